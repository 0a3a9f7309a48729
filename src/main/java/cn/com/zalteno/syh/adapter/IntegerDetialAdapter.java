/*
 * Lists IntegerDetailBean point records. Each row shows the description, the time converted by
 * Util.getYMDTime and the point amount. Rows are inflated anew on every call.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalteno.syh.bean.IntegerDetailBean;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.Util;

import java.util.List;

public class IntegerDetialAdapter extends BaseAdapter {

	private Context context;
	private List<IntegerDetailBean> list;
	public IntegerDetialAdapter(Context context, List<IntegerDetailBean> list){
		this.context = context;
		this.list = list;
		
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public IntegerDetailBean getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		IntegerDetailBean bean = getItem(position);
		View view =  inflater.inflate(R.layout.integer_detial_item, null);
		TextView mlg_desc = (TextView) view.findViewById(R.id.text_lg_desc);
		TextView madd_time = (TextView) view.findViewById(R.id.text_lg_add_time);
		TextView mav_amount = (TextView) view.findViewById(R.id.text_lg_av_amount);
		// Labels are prefixed in code, so an empty description still shows "描述：".
		mlg_desc.setText("描述："+bean.getPl_desc());
		// This uses Util.getYMDTime, a different helper from the getYMDTimes the coupon adapters
		// use.
		String Time = Util.getYMDTime(bean.getPl_addtime());
		madd_time.setText("时间："+Time);
		// Points are wrapped as given, so 50 becomes "￥50分".
		mav_amount.setText("￥"+bean.getPl_points()+"分");
		return view;
	}
	
}
