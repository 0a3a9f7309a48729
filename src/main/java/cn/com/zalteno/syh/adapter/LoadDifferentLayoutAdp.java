/*
 * Builds the home page list, where each of the first nine positions gets its own view type and
 * layout. When no row is supplied, getView inflates layouts home1 to home8 for positions 1 to 8.
 * Only positions 1 and 2 get images, loaded through MyApplication.loadImage from the bean's bean1
 * and bean2 lists.
 */
package cn.com.zalteno.syh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.HomBean;
import cn.com.zalteno.syh.bean.HomeBean1;
import cn.com.zalteno.syh.bean.HomeBean2;
import cn.com.zalteno.syh.main.R;

import java.util.List;

public class LoadDifferentLayoutAdp extends BaseAdapter {

	private Context context;
	private List<HomBean> list;
	public LoadDifferentLayoutAdp(Context context, List<HomBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HomBean getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	// Each position has its own layout, so a row is only recycled for the same position.
	@Override
	public int getViewTypeCount() {
		// The list uses types 0 to getViewTypeCount() - 1, and 9 covers positions 0 to 8 as
		// returned below.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: position 4 has type 4, while position 12 gets IGNORE_ITEM_VIEW_TYPE, so the
		// list never hands such a row a recycled view.
		return position < 9 ? position : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is fetched for every position, though only positions 1 and 2 read from it.
		HomBean mBean = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		
			// The layout and images are set only when convertView is null. A recycled view, which
			// comes from the same position, is returned as given. Position 0 and positions above 8
			// return the passed convertView unchanged.
			if (convertView == null) {
				// 根据不同的位置选择不同的 布局文件
				if (position == 1) {
					// Passing parent with false applies the parent's layout params without
					// attaching the row; the ListView adds the row itself.
					convertView = inflater.inflate(
							R.layout.home1, parent, false);
					viewHolder1 view_one = new viewHolder1();
					view_one.mImage = (ImageView) convertView
							.findViewById(R.id.home_one_image);
					// The index is the position, 1, so the bean's bean1 list must hold at least
					// two entries.
					MyApplication.loadImage(mBean.getBean1().get(position).getImage(), view_one.mImage, null);
				}
				if (position == 2) {
					convertView = inflater.inflate(
							R.layout.home2, parent, false);
					viewHolder2 view_two = new viewHolder2();
					view_two.mImage1 = (ImageView) convertView
							.findViewById(R.id.home_two_image1);
					view_two.mImage2 = (ImageView) convertView
							.findViewById(R.id.home_two_image2);
					view_two.mImage3 = (ImageView) convertView
							.findViewById(R.id.home_two_image3);
					// The index here is 2, so bean2 needs at least three entries, and all three
					// images come from that one entry.
					MyApplication.loadImage(mBean.getBean2().get(position).getSquare_image(), view_two.mImage1, null);
					MyApplication.loadImage(mBean.getBean2().get(position).getRectangle1_image(), view_two.mImage2, null);
					MyApplication.loadImage(mBean.getBean2().get(position).getRectangle2_image(), view_two.mImage3, null);
				}
				if (position == 3) {
					convertView = inflater.inflate(
							R.layout.home3, parent, false);
					viewHolder3 view_three = new viewHolder3();
					
				}
				if (position == 4) {
					convertView = inflater.inflate(
							R.layout.home4, parent, false);
					viewHolder4 view_four = new viewHolder4();
				}
				if (position == 5) {
					convertView = inflater.inflate(
							R.layout.home5, parent, false);
					viewHolder5 view_five = new viewHolder5();
				}
				if (position == 6) {
					convertView = inflater.inflate(
							R.layout.home6, parent, false);
					viewHolder6 view_six = new viewHolder6();
					
				}
				if (position == 7) {
					convertView = inflater.inflate(
							R.layout.home7, parent, false);
					viewHolder7 view_sever = new viewHolder7();
					
				}
				if (position == 8) {
					convertView = inflater.inflate(
							R.layout.home8, parent, false);
					viewHolder7 view_end = new viewHolder7();
					
				}
		}
		return convertView;

	}

	/**
	 * Holds the single image of layout home1.
	 */
	class viewHolder1 {
		ImageView mImage;
	}

	/**
	 * Holds the square image and the two rectangle images of layout home2, in that order.
	 */
	class viewHolder2 {
		ImageView mImage1, mImage2, mImage3;
	}

	class viewHolder3 {

	}

	class viewHolder4 {

	}

	class viewHolder5 {

	}

	class viewHolder6 {
		
	}

	class viewHolder7 {

	}

	class viewHolder8 {

	}

}
