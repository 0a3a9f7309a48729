/*
 * Builds one list row per FanQuanBean coupon record, showing its balance, its total amount and
 * dates converted by Util.getYMDTimes. The status image, both side backgrounds and the date texts
 * are picked from three string flags on the bean, checked in order: freeze_alive, then
 * overdue_alive, then is_overdue. Each call inflates a new row, so convertView is never reused and
 * no state carries over between rows.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalteno.syh.bean.FanQuanBean;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.Util;

import java.util.List;

public class FanQuanAdapter extends BaseAdapter  {

	private static final String TAG = "FanQuanAdapter";
	private Context context;
	private List<FanQuanBean> list;
	/**
	 * Status images: index 0 when the coupon is not frozen and overdue_alive is "0", index 1 when
	 * it is frozen, and index 2 when overdue_alive is "1".
	 */
	private int[] resourceImage = {R.drawable.coupony,R.drawable.coupond,R.drawable.coupong};
	public FanQuanAdapter(Context context, List<FanQuanBean> list){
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
		View view =  inflater.inflate(R.layout.fan_quan_item, null);
		TextView mMessage = (TextView) view.findViewById(R.id.text_fanquan_message);
		TextView mTime = (TextView) view.findViewById(R.id.text_fanquan_time);
		TextView mBianHao = (TextView) view.findViewById(R.id.text_fanquan_bianhao);
		TextView mJiner = (TextView) view.findViewById(R.id.text_fanquan_jiner);
		TextView mZongJine = (TextView) view.findViewById(R.id.text_fanquan_zongjiner);
		ImageView mZhuangTai = (ImageView) view.findViewById(R.id.text_fanquan_zhuangtai);
		RelativeLayout  rl = (RelativeLayout) view.findViewById(R.id.fanquan_lin_lift);
		RelativeLayout  rr = (RelativeLayout) view.findViewById(R.id.fanquan_lin_right);
		Log.i(TAG, "返券时间="+bean.getFanquan_date()+"/n冻结时间"+bean.getFreeze_date());
		String Time = Util.getYMDTimes(bean.getFanquan_date());
		String Time1 = "";
		String Time_gq = Util.getYMDTimes(bean.getOverdue_date());
		// A freeze date of "0" means there is none, and Time1 then stays empty, so a frozen coupon
		// would show the unfreeze label with no date. A null flag here throws before any text is
		// set.
		if(bean.getFreeze_date().equals("0")){
			mTime.setText("");
		}else{
			Time1 = Util.getYMDTimes(bean.getFreeze_date());
		}
		mJiner.setText("￥"+bean.getBalance());
		mZongJine.setText("总返券 ￥"+bean.getTotle_cash());
		// Long.parseLong throws NumberFormatException for a non-numeric overdue date, which stops
		// the whole row from being built.
		long time_gq = Long.parseLong(bean.getOverdue_date());
		
		// A frozen coupon overrides every expiry case. Otherwise the order number fills mBianHao
		// and overdue_alive picks the look. Example: freeze_alive "0", overdue_alive "0" and
		// is_overdue "1" give image 0, the return time in mMessage and the expiry date in mTime.
		if(bean.getFreeze_alive().equals("1")){
			mZhuangTai.setImageResource(resourceImage[1]);
			rl.setBackgroundResource(R.drawable.couponw);
			rr.setBackgroundColor(Color.parseColor("#B9B9B9"));
			mTime.setText("解冻时间："+Time1);
			mBianHao.setText("有效时间："+Time);
		}else {
			mBianHao.setText(bean.getFanquan_order_num());
			
			// Flag values other than "0" or "1" match no branch and leave the inflated layout's
			// default image and texts.
			if(bean.getOverdue_alive().equals("0")){
			if(bean.getIs_overdue().equals("0")){
			mZhuangTai.setImageResource(resourceImage[0]);
			rl.setBackgroundResource(R.drawable.couponw);
			rr.setBackgroundColor(Color.parseColor("#FAF3AA"));
			mTime.setText("永久有效");
			mMessage.setText("返券时间："+Time);
				}else if(bean.getIs_overdue().equals("1")){
					mZhuangTai.setImageResource(resourceImage[0]);
					rl.setBackgroundResource(R.drawable.couponw);
					rr.setBackgroundColor(Color.parseColor("#FAF3AA"));
					mMessage.setText("返券时间："+Time);
					mTime.setText("过期时间： "+Time_gq);
					
				}
			}else if(bean.getOverdue_alive().equals("1")){
					mZhuangTai.setImageResource(resourceImage[2]);
					rl.setBackgroundResource(R.drawable.couponh);
					rr.setBackgroundColor(Color.parseColor("#FAF3AA"));
					mMessage.setText("返券时间："+Time);
					mTime.setText("过期时间： "+Time_gq);
				}
		}
		return view;
	}
	
	/**
	 * 获取当前时间（秒）
	 */
	 public static long getDate() {
	        
		 // Integer division drops the milliseconds, so 12,345 ms becomes 12 s.
		 Long tsLong = System.currentTimeMillis() / 1000;
		 return tsLong;
	 }
}
