/*
 * Turns TeamBean entries into list rows, loading the avatar from wx_img and converting the long
 * join time to a string before Util.getYMDTime formats it for display.
 */
package cn.com.zalteno.syh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.TeamBean;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.Util;

import java.util.List;

/**
 * Rows of one level of the member's team: avatar, name, sex, mobile and join time.
 */
public class TeamAdapter extends BaseAdapter {

	private Context context;
	private List<TeamBean> list;

	public TeamAdapter(Context context, List<TeamBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TeamBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses convertView when one is given. A recycled row still holds the last member's data,
		// so each view is reset below.
		if (view == null) {
			view = View.inflate(context, R.layout.team_item, null);
		}
		ImageView mImage = (ImageView) view.findViewById(R.id.image_team_item);
		TextView mTextName = (TextView) view.findViewById(R.id.text_team_name);
		TextView mTextSex = (TextView) view.findViewById(R.id.text_team_sex);
		TextView mTextMobile = (TextView) view.findViewById(R.id.text_team_mobile);
		TextView mTextTime = (TextView) view.findViewById(R.id.text_team_time);

		TeamBean bean = getItem(position);
		// Loads the avatar through the shared image loader with no listener, so this adapter never
		// sees load failures.
		MyApplication.loadImage(bean.getWx_img(), mImage, null);
		mTextName.setText(bean.getMember_name());
		mTextSex.setText(bean.getMember_sex());
		mTextMobile.setText(bean.getMember_mobile());
		// member_time is the join time in Unix seconds.
		mTextTime.setText("时间：" + Util.getYMDTime(String.valueOf(bean.getMember_time())));
		return view;
	}
}
