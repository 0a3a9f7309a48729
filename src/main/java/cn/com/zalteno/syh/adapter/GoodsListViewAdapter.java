/*
 * Binds GoodsBean items into ListView rows: each row loads the goods image and shows the name, the
 * price after a yuan sign and the sales count after a sales label.
 */
package cn.com.zalteno.syh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.main.R;

import java.util.List;

/**
 * Rows of the goods lists (category list and search results): image, name, price and sales.
 * The list is kept by reference; the screens refill it and call notifyDataSetChanged.
 */
public class GoodsListViewAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsBean> list;

	public GoodsListViewAdapter(Context context, List<GoodsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates the row layout only when no recycled row is offered. A recycled row still shows
		// its last item, so every view below is set again to overwrite it.
		if (view == null) {
			view = View.inflate(context, R.layout.goods_list_view_item, null);
		}
		ImageView mImage = (ImageView) view.findViewById(R.id.image_goods_list_item);
		TextView mTextName = (TextView) view.findViewById(R.id.text_goods_list_name);
		TextView mTextPrice = (TextView) view.findViewById(R.id.text_goods_list_price);
		TextView mTextSalenum = (TextView) view.findViewById(R.id.text_goods_list_salenum);

		GoodsBean bean = getItem(position);
		// Passes no listener. The image loads asynchronously with the shared cache options built
		// in MyApplication.onCreate.
		MyApplication.loadImage(bean.getGoods_image_url(), mImage, null);
		mTextName.setText(bean.getGoods_name());
		// The double is joined in its default string form, so a price of 12.5 shows as ￥12.5.
		mTextPrice.setText("￥" + bean.getGoods_price());
		mTextSalenum.setText("销量：" + bean.getGoods_salenum());
		return view;
	}
}
