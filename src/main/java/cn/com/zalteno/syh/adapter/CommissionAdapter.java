/*
 * Turns commission-change records into list rows. Each position gets a new commission_detial_item
 * row, filled with the description, the date formatted by Util.getYMDTime after a 时间 label, and
 * the commission amount between a yuan sign and 元; a commission of 8 shows as ￥8元.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalteno.syh.bean.CommissionDetailBean;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.Util;

import java.util.List;

//佣金变动
public class CommissionAdapter extends BaseAdapter {
	private Context context;
    /**
     * The constructor stores the caller's list reference, and count, item and row reads go
     * straight to it.
     */
    private List<CommissionDetailBean> list;

    public CommissionAdapter(Context context, List<CommissionDetailBean> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommissionDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        CommissionDetailBean bean = getItem(position);
        // convertView is ignored, so every row is inflated anew, which the lint suppression above
        // allows.
        View view = inflater.inflate(R.layout.commission_detial_item, null);
        
        TextView mlg_desc = (TextView) view.findViewById(R.id.text_lg_desc);
        TextView madd_time = (TextView) view.findViewById(R.id.text_lg_add_time);
        TextView mav_amount = (TextView) view.findViewById(R.id.text_lg_av_amount);
        //描述
        mlg_desc.setText(bean.getDescription());
        //添加时间
        String Time= Util.getYMDTime(bean.getDate());
        madd_time.setText("时间："+Time);
        //变动金额
        mav_amount.setText("￥"+bean.getCommissions()+"元");
        
        return view;
    }
}
