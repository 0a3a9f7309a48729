/*
 * Lists the change history of FanQuanBean records. Each row shows the changed amount, its
 * description and the change date converted by Util.getYMDTimes. A new row is inflated on every
 * call, and convertView is ignored.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalteno.syh.bean.FanQuanBean;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.Util;

import java.util.List;

public class FanQuanDetailAdapter extends BaseAdapter {

	private Context context;
	private List<FanQuanBean> list;
	public FanQuanDetailAdapter(Context context, List<FanQuanBean> list){
		this.context = context;
		this.list = list;
		
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public FanQuanBean getItem(int position) {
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
		FanQuanBean bean = getItem(position);
		View view =  inflater.inflate(R.layout.fan_quan_detail_item, null);
		TextView mMessage = (TextView) view.findViewById(R.id.text_description);
		TextView mTime = (TextView) view.findViewById(R.id.text_change_date);
		TextView mPrice = (TextView) view.findViewById(R.id.text_change_cash);
		// The amount is shown as given with the 元 suffix, so "20" becomes "20元". No number
		// formatting is applied.
		mPrice.setText(bean.getChange_cash()+"元");
		mMessage.setText(bean.getDescription());
		// This is the same date helper the coupon list uses, so both screens show change and
		// return dates in one format.
		String Time = Util.getYMDTimes(bean.getChange_date());
		mTime.setText(Time);
		return view;
	}

}
