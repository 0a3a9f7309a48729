/*
 * Supplies grid cells for a list of GoodsBrandName entries. Each cell shows the brand picture,
 * loaded through MyApplication.loadImage, and the brand name. A new cell is inflated on every
 * call, and convertView is not reused.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBrandName;
import cn.com.zalteno.syh.main.R;

import java.util.List;

public class GoodsLeftGridviewAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsBrandName> list;
	private TextView TextChild;
	private TextView BackItem;
	private RelativeLayout relative_item;
	private int mPosion;

	public GoodsLeftGridviewAdapter(Context context, List<GoodsBrandName> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodsBrandName getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View.inflate with a null root returns the cell as inflated without attaching it; the
		// grid adds it itself.
		View view = View.inflate(context, R.layout.gridview_list_item, null);
		ImageView mImage = (ImageView) view.findViewById(R.id.image_gridview);
		TextView mTextName = (TextView) view.findViewById(R.id.text_gridview);
		// The picture and the name are read from the same list entry, so they always belong to one
		// brand.
		MyApplication.loadImage(list.get(position).getBrand_pic(), mImage, null);
		mTextName.setText(list.get(position).getBrand_name());
		return view;
	}
}
