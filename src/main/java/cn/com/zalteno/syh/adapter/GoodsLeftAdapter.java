/*
 * Fills the category list on the left with one GoodsCalss name per row. The row whose position
 * equals the shared MyApplication.mPosion is highlighted. The view fields hold only the last row
 * built and are overwritten on every getView call.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsCalss;
import cn.com.zalteno.syh.main.R;

import java.util.List;

public class GoodsLeftAdapter extends BaseAdapter  {

	private Context context;
	private List<GoodsCalss> list;
	private TextView TextChild;
	private TextView BackItem;
	private RelativeLayout relative_item;
	private int mPosion;
	private LayoutInflater inflater;

	public GoodsLeftAdapter(Context context, List<GoodsCalss> list) {
		this.context = context;
		this.list = list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodsCalss getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.brand_list_lift, null);
		//RelativeLayout里面嵌套的布局
		relative_item = (RelativeLayout) view.findViewById(R.id.relative_item);
		TextChild = (TextView) view.findViewById(R.id.tv_brank_one_child);
		BackItem = (TextView) view.findViewById(R.id.text_item_lin);
		// The index is read again on each call, so a changed MyApplication.mPosion shows once the
		// rows are rebuilt.
		mPosion = MyApplication.mPosion;
		//设置选中时条目背景的变化及黄线显示
		if(position == mPosion){
			relative_item.setBackgroundResource(R.color.white);
			TextChild.setTextColor(context.getResources().getColor(R.color.title_yello));
			BackItem.setBackgroundResource(R.color.title_yello);
		}
		
		TextChild.setText(list.get(position).getGc_name());
		// The tag carries the row position as an Integer for code that reads it from the text
		// view.
		TextChild.setTag(Integer.valueOf(position));
		return view;
	}
}
