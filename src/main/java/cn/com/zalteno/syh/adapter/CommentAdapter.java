/*
 * Feeds a grid of recommended goods. Each cell shows the goods image loaded through
 * MyApplication.loadImage, the goods name, and the price after a yuan sign. Taps are handled by
 * GoodsActivity's inner IntentOnClickListener, built for that cell's goods item. Because of that,
 * the context must be a GoodsActivity: with any other context, binding a cell throws a
 * ClassCastException.
 */
package cn.com.zalteno.syh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.main.GoodsActivity;
import cn.com.zalteno.syh.main.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

	//关联商品信息列表
	private List<GoodsBean> commendList;
	//传递上下文
	private Context context;
	
	public CommentAdapter(List<GoodsBean> commendList,Context context)
	{
		this.commendList=commendList;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return commendList.size();
	}

	@Override
	public Object getItem(int position) {
		return commendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
			// Each call inflates a new cell and ignores convertView.
			View view=View.inflate(context, R.layout.gridview_list_item_tuijian, null);
			
		
			LinearLayout mLin=(LinearLayout) view.findViewById(R.id.item_goods_tuijain);
			
			ImageView	mImage	=(ImageView ) view.findViewById(R.id.image_tuijian_gridview);
			
			TextView	mTextName	=(TextView) view.findViewById(R.id.text_gridview_tuijian);
			
			TextView	mTextPrice=(TextView) view.findViewById(R.id.text_tuijain_price);
			
			
			
			MyApplication.loadImage(commendList.get(position).getGoods_image_url(), mImage,null);
			
			mTextName.setText(commendList.get(position).getGoods_name());
			
			mTextPrice.setText("￥"+commendList.get(position).getGoods_price());

			// The tag holds the same GoodsBean that is also passed straight to the listener's
			// constructor.
			mLin.setTag(commendList.get(position));
			//是要设置点击事件，查看详情
			mLin.setOnClickListener(((GoodsActivity) context).new IntentOnClickListener(commendList.get(position)));
			
		
		return view;
	}
	

	
}
