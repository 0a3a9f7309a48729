/*
 * Drives a two-level category list. Each group is a ChoiceBean, and its ValueItems are laid out
 * three to a child row. getChildrenCount turns an item count into a row count, and getChildView
 * maps child row r to items 3r, 3r+1 and 3r+2, hiding any slot past the end. Tapping a group
 * header opens GoodsListActivity with the group's gc_id; tapping an item opens
 * GoodsListSearchActivity with the item's trimmed name as "sname". setData replaces the whole
 * source, and because mData is public, callers can also replace it directly.
 */
package cn.com.zalteno.syh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.bean.ChoiceBean;
import cn.com.zalteno.syh.bean.ValueItem;
import cn.com.zalteno.syh.main.GoodsListActivity;
import cn.com.zalteno.syh.main.GoodsListSearchActivity;
import cn.com.zalteno.syh.main.R;

import java.util.List;

/**
 * Expandable数据适配器
 *
 */
public class ExpandAdapter extends BaseExpandableListAdapter
{
	/**
	 * Used for inflating layouts and starting activities. It is cast to Activity for transitions,
	 * so it must be an Activity.
	 */
	private Context mContext = null;
	
	// 定义加载器
	private LayoutInflater mInflater = null;
	
	// 父选的数据源
	public List<ChoiceBean> mData = null;
	
    public ExpandAdapter(Context ctx,List<ChoiceBean> list)
    {
		this.mContext = ctx;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mData = list;

    }
    /**
     * Only swaps the reference. The list view shows the new data after the adapter's
     * data-set-changed notification.
     */
    public void setData(List<ChoiceBean> list)
    {
    	this.mData = list;
    }
    public int getGroupCount()
    {
		return mData.size()<0?0:mData.size();
    }

	// 每行显示3项，计算行数
	public int getChildrenCount(int groupPosition)
	{
		// 0, 1 or 2 items give 1 row; 6 items give 2 rows; 7 items give 7/3+1 = 3 rows.
		imageNum = mData.get(groupPosition).getValueItems().size();
		if(imageNum<3)
			imageNum=1;
		else if(imageNum%3==0)//刚好是3的倍数
			imageNum=imageNum/3;
		else
			imageNum=imageNum/3+1; 
		
		return imageNum;
	}
	/**
	 * Static, so it holds only the last count computed by any instance; each getChildrenCount call
	 * overwrites it.
	 */
	public static int imageNum ;

	public ChoiceBean getGroup(int groupPosition)
	{
		return mData.get(groupPosition);
	}


	public String getChild(int groupPosition, int childPosition)
	{
		// Indexes items one at a time, while getChildView treats childPosition as a row of three
		// items.
		return mData.get(groupPosition).getValueItems().get(childPosition).getGc_name();
	}


	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}


	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}


	public boolean hasStableIds()
	{
		// Ids are positions, so they do not stay stable when the data changes.
		return false;
	}


	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,ViewGroup parent)
	{		
		GroupViewHolder groupHolder = null;
		// 判断是否重用还是创建
		if(convertView ==null)
		{
			// 创建指定组的布局
			convertView = mInflater.inflate(R.layout.group_item_layout, null);
		
		}
		
		// The header area opens the goods list for this group. Its listener is set again on every
		// bind, so a reused view always uses the current groupPosition.
		RelativeLayout mTypeGoods=(RelativeLayout) convertView.findViewById(R.id.goods_type_into_search);
		// 实例化ViewHolder
		groupHolder = new GroupViewHolder();
		// 初始化布局中的控件
		groupHolder.mGroupName= (TextView) convertView.findViewById(R.id.group_name);
		// 给组的布局控件赋予值
		
		groupHolder.mGroupName.setText(mData.get(groupPosition).getGc_name());
		
		mTypeGoods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(mContext,GoodsListActivity.class);
				
				Bundle bundle=new Bundle();
				// gc_id is passed as a String: 42 becomes "42".
				bundle.putString("gc_id",String.valueOf(mData.get(groupPosition).getGc_id()));
				
				
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				//动画
				((Activity)mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				
				
			}
		});
		return convertView;
	}


	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent)
	{
		
		// 判断指定位置的视图是否被重用
		if(convertView ==null)
		{
			// 通过加载器加载布局
			convertView = mInflater.inflate(R.layout.child_item_layout, null);
		}
		// 实例化ViewHolder
		ChildViewHolder childHolder = new ChildViewHolder();
		// 初始化布局中的控件
		childHolder.mChildName1 = (TextView) convertView.findViewById(R.id.item_name1);
		childHolder.mChildName2 = (TextView) convertView.findViewById(R.id.item_name2);
		childHolder.mChildName3 = (TextView) convertView.findViewById(R.id.item_name3);
		
		// 判断位置是否超出集合长度
		if((childPosition*3)<=(mData.get(groupPosition).getValueItems().size()-1))
		{
			// 给子选的布局控件赋予值
			childHolder.mChildName1.setVisibility(View.VISIBLE);
			// Unselected items get a white background. A selected item keeps whatever background
			// the layout or an earlier bind gave it, because nothing resets it here.
			childHolder.mChildName1.setText(mData.get(groupPosition).getValueItems().get(childPosition*3).getGc_name());
			// 判断是否被选择来改变背景色
			if(!mData.get(groupPosition).getValueItems().get(childPosition*3).isSelecte())
				childHolder.mChildName1.setBackgroundColor(Color.WHITE);

			childHolder.mChildName1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					
					Intent intent=new Intent(mContext, GoodsListSearchActivity.class);
					Bundle bundle=new Bundle();
					// The item is read again from mData at click time, so the search uses whatever
					// sits at that index when the tap happens.
					bundle.putString("sname",mData.get(groupPosition).getValueItems().get(childPosition*3).getGc_name().trim());
					
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
					((Activity)mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					
					
				}
			});

	
			
			
		}
		else
			childHolder.mChildName1.setVisibility(View.INVISIBLE);
		// Slot two holds index 3r+1. With 7 items, row 2 shows index 6 in slot one, while indexes
		// 7 and 8 are beyond size-1 = 6, so slots two and three become INVISIBLE.
		if((childPosition*3+1)<=(mData.get(groupPosition).getValueItems().size()-1))
		{
			childHolder.mChildName2.setVisibility(View.VISIBLE);
			childHolder.mChildName2.setText(mData.get(groupPosition).getValueItems().get(childPosition*3+1).getGc_name());
			// 判断是否被选择来改变背景色
			if(!mData.get(groupPosition).getValueItems().get(childPosition*3+1).isSelecte())
				childHolder.mChildName2.setBackgroundColor(Color.WHITE);
			
			childHolder.mChildName2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					Intent intent=new Intent(mContext, GoodsListSearchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("sname",mData.get(groupPosition).getValueItems().get(childPosition*3+1).getGc_name().trim());
					
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
					((Activity)mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					
					
				}
			});
			
			
		}
		else
			childHolder.mChildName2.setVisibility(View.INVISIBLE);
		// Slot three holds index 3r+2. Unlike the other two slots, a selected item here also shows
		// a long Toast with its name every time the row is bound.
		if((childPosition*3+2)<=(mData.get(groupPosition).getValueItems().size()-1))
		{
			childHolder.mChildName3.setVisibility(View.VISIBLE);
			childHolder.mChildName3.setText(mData.get(groupPosition).getValueItems().get(childPosition*3+2).getGc_name());
			// 判断是否被选择来改变背景色
			if(mData.get(groupPosition).getValueItems().get(childPosition*3+2).isSelecte())
				Toast.makeText(mContext, mData.get(groupPosition).getValueItems().get(childPosition*3+2).getGc_name(), Toast.LENGTH_LONG).show();
			else
				childHolder.mChildName3.setBackgroundColor(Color.WHITE);
			
			childHolder.mChildName3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					Intent intent=new Intent(mContext, GoodsListSearchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("sname",mData.get(groupPosition).getValueItems().get(childPosition*3+2).getGc_name().trim());
					
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
					((Activity)mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					
					
				}
			});
			
			
		}
		else
			childHolder.mChildName3.setVisibility(View.INVISIBLE);
		
		// The same view is returned whether it was newly inflated or reused. The holder is rebuilt
		// on each call and never stored as a tag.
		return convertView;
	
	}

	
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		
		// Always true, so the list view treats every child row as selectable.
		return true;
	}
	private class GroupViewHolder
	{
		TextView mGroupName;// 组名称
		TextView mGroupCount;
	}
	
	private class ChildViewHolder
	{
		TextView mChildName1; // 选项名称
		TextView mChildName2; // 选项名称
		TextView mChildName3; // 选项名称
	}

}
