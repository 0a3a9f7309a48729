/*
 * Adapts a list of balance-change records to list rows. getCount, getItem and getItemId read
 * straight from the list passed in. getView inflates a new account_detial_item row for each
 * position and fills it with the record's description, its add time formatted by Util.getYMDTime,
 * and its amount between a yuan sign and 元.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalteno.syh.bean.AccountDetailBean;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.Util;

import java.util.List;

//余额变动
public class AccountDetailAdapter extends BaseAdapter {
	/**
	 * Used only to get a LayoutInflater in getView.
	 */
	private Context context;
    /**
     * The constructor stores the caller's list reference, and getCount and getItem read it
     * directly on every call.
     */
    private List<AccountDetailBean> list;

    public AccountDetailAdapter(Context context,List<AccountDetailBean> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AccountDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids move when items are inserted or removed.
        return position;
    }

    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AccountDetailBean bean = getItem(position);
        // A new row is inflated on every call and convertView is never reused, which the
        // ViewHolder lint suppression above allows.
        View view = inflater.inflate(R.layout.account_detial_item, null);
        
        TextView mlg_desc = (TextView) view.findViewById(R.id.text_lg_desc);
        TextView madd_time = (TextView) view.findViewById(R.id.text_lg_add_time);
        TextView mav_amount = (TextView) view.findViewById(R.id.text_lg_av_amount);
        
        mlg_desc.setText(bean.getLg_desc());
        
        String Time= Util.getYMDTime(bean.getLg_add_time());
        madd_time.setText("时间："+Time);
        
        // An amount of 12.5 shows as ￥12.5元.
        mav_amount.setText("￥"+bean.getLg_av_amount()+"元");
        
        
        return view;
    }
}
