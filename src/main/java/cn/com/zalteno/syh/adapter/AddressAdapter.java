/*
 * Shows the user's delivery addresses and handles the actions on each row. getView inflates a
 * takegoodslist row, fills in name, phone and area plus address, and attaches four listeners. The
 * row body carries the UserAddress itself as its tag. The edit, delete and default controls carry
 * the row position, which the listeners parse back to index the same list. A row tap while
 * AddressActivity's type is "order" hands the address back with result 3; edit opens
 * AddressEdittextActivity for result 3; delete posts address_del and then asks AddressActivity to
 * reload. The code relies on the static context fields of this adapter and of AddressActivity
 * pointing at the live activity.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserAddress;
import cn.com.zalteno.syh.main.AddressActivity;
import cn.com.zalteno.syh.main.AddressEdittextActivity;
import cn.com.zalteno.syh.main.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

//收货地址列表Adapter
public class AddressAdapter extends BaseAdapter {
	private static final String TAG = "AddressAdapter";
	private List<UserAddress> list;
	private View.OnClickListener onClickListener;
	/**
	 * Static, so every instance and every listener uses the context from the most recent
	 * constructor call, both for inflating rows and for starting or finishing activities.
	 */
	public static Context context;
	public static Boolean Open=false;
	public AddressAdapter(Context context, List<UserAddress> list) 
	{
		AddressAdapter.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserAddress getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{

		View view =null;
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			final UserAddress bean = getItem(position);
			view = inflater.inflate(R.layout.takegoodslist, null);

			TextView name = (TextView) view.findViewById(R.id.take_goods_name);//收货人姓名
			TextView tel = (TextView) view.findViewById(R.id.take_goods_tel);//电话
			TextView add = (TextView) view.findViewById(R.id.take_goods_add);//地址
			
			Button edadd = (Button) view.findViewById(R.id.take_goods_ed);//编辑按钮
			Button deladd = (Button) view.findViewById(R.id.take_goods_del);//删除按钮
			
			final RelativeLayout rel_tureaddress = (RelativeLayout) view.findViewById(R.id.rel_tureaddress);//选中默认地址
			RelativeLayout lin_Add=(RelativeLayout) view.findViewById(R.id.item_adresss);
			// The row body keeps the bean itself, so MyAddressClickListener can cast the tag back
			// without going through list.
			lin_Add.setTag(bean);
			lin_Add.setOnClickListener(new MyAddressClickListener()); 
			
			
			// The buttons keep the position as an Integer tag. Listeners turn it back into an
			// index with toString and parseInt, so list must keep the same order between binding
			// and the click.
			deladd.setTag(position);
			deladd.setOnClickListener(new DelCompileOnClickListener());
			
			edadd.setTag(position);
			edadd.setOnClickListener(new CompileOnClickListener());

			rel_tureaddress.setTag(position);
			rel_tureaddress.setOnClickListener(new PitchOnAddressCompileOnClickListener());	
			
			// Area info and street address are joined by one space: area "A B" and address "C"
			// give "A B C".
			add.setText(bean.getArea_info()+" "+bean.getAddress());//地址
			// toString on the name or phone throws if either is null, and any exception while
			// binding is caught below, where its stack trace is printed.
			name.setText(bean.getTrue_name().toString());
			tel.setText(bean.getMob_phone().toString());
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}

		return view;
		
	}
	public class MyAddressClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v)
		{
			// This is the UserAddress set as the tag in getView.
			UserAddress BEAN=(UserAddress) v.getTag();
			// A tap selects the address only when the address screen's type is "order"; with any
			// other type the tap does nothing.
			if(((AddressActivity) AddressActivity.context).type.equals("order")){
				
				Intent intent=new Intent();
				// The address goes in as a Serializable extra and is returned under result code 3
				// before the activity closes.
				intent.putExtra("address", BEAN);
				((Activity)context).setResult(3, intent);
				((Activity)context).finish();
			}
		}
	}



	//选中默认地址
	public class PitchOnAddressCompileOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			UserAddress address=list.get(Integer.parseInt(v.getTag().toString()));
			bundle.putSerializable("EcmAddressBeans", address);
			System.out.println("EcmAddressBeans=="+list.get(Integer.parseInt(v.getTag().toString())));
			intent.putExtras(bundle);
		}

	}
	//编辑地址
	public class CompileOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Passes the address under "AddressBeans" and starts the editor with request code 3,
			// so the result returns to the hosting activity's onActivityResult.
			Intent intent=new Intent(context, AddressEdittextActivity.class);
			Bundle bundle=new Bundle();
			UserAddress address=list.get(Integer.parseInt(v.getTag().toString()));
			bundle.putSerializable("AddressBeans", address);
			System.out.println("AddressBeans=="+list.get(Integer.parseInt(v.getTag().toString())));
			intent.putExtras(bundle);
			
			((Activity)context).startActivityForResult(intent, 3);
			//动画
			((Activity)context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}

	}

	//删除编辑地址
	public class DelCompileOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v)
		{
			DelCompile(v);
		}
	}
	//删除收货地址
	public void DelCompile(View v)
	{
		// The id is looked up by position before the request. The request also carries the act and
		// op routing values and the user's key from MyApplication.
		final Integer addid = list.get(Integer.parseInt(v.getTag().toString())).getAddress_id();
		RequestParams params=new RequestParams();
		params.put("act", "member_address");
		params.put("op", "address_del");
		params.put("address_id", addid );
		params.put("key",MyApplication.app.getUserBean().getKey());
		//提交,发送
		AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
		// The request times out after 10000 ms.
		asyncHttpClient.setTimeout(10000);
		Log.i(TAG, "删除address = "+"https://shop.example/mobile/index.php?"+"address_id="+addid);
		// The params are sent as a form-encoded POST body. Only the JSON-object onSuccess is
		// overridden, so any other response does nothing here.
		asyncHttpClient.post("https://shop.example/mobile/index.php?",params,new JsonHttpResponseHandler() 
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
			{
				try {
					// Only a "code" of 200 refreshes the activity through GetAddressList. Other
					// codes, a missing field and request failures all leave the list as it is.
					if(response.getInt("code")==200){
						((AddressActivity) AddressActivity.context).GetAddressList();
					}
				} catch (Exception e) {
				}
			}
		});
	
	}

	
	//设置默认收货地址
	public class DefaultAddressCompileOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
		}
	}

	
	
}
