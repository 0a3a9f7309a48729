/*
 * Lists areas so the user can pick an address region step by step. Each row shows an area name and
 * carries its AreaInfo as its tag. A tap appends the id plus a comma to ChooseAreaActivity's
 * area_Area_id, appends the name plus a space to StrArea, shows StrArea in mTeArea, and calls
 * GetAreaInfo with that id.
 */
package cn.com.zalteno.syh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalteno.syh.bean.AreaInfo;
import cn.com.zalteno.syh.main.ChooseAreaActivity;
import cn.com.zalteno.syh.main.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private Context context;
	private List<AreaInfo> list;

	public AreaAdapter(List<AreaInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AreaInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not reused.
		View view = inflater.inflate(R.layout.area_choose_item, null);

		TextView mAreaName = (TextView) view.findViewById(R.id.text_area_name);
		mAreaName.setText(list.get(position).getArea_name());
		mAreaName.setTag(list.get(position));
		mAreaName.setOnClickListener(new AreaOnClickListener());

		return view;
	}

	class AreaOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Picking area 11 and then area 1101 leaves area_Area_id ending in "11,1101," and
			// StrArea ending in both names, each followed by a space. This listener only appends
			// to them and never clears them.
			AreaInfo bean = (AreaInfo) v.getTag();
			int area_id = bean.getArea_id();
			String area_name = bean.getArea_name();

			((ChooseAreaActivity) ChooseAreaActivity.context).area_Area_id += String
					.valueOf(area_id) + ",";
			((ChooseAreaActivity) ChooseAreaActivity.context).StrArea += area_name
					+ " ";
			((ChooseAreaActivity) ChooseAreaActivity.context).mTeArea
					.setText(((ChooseAreaActivity) ChooseAreaActivity.context).StrArea);

			((ChooseAreaActivity) ChooseAreaActivity.context)
					.GetAreaInfo(String.valueOf(area_id));
		}

	}
}
