/*
 * Edits or creates a shipping address on a form that is pre-filled from a serialized UserAddress
 * when one arrives in the launching intent, and left empty otherwise. Tapping the area field opens
 * ChooseAreaActivity for request code 6, whose reply stores the area text and the city and area
 * ids in fields. The save button validates the inputs and posts a member_address request, choosing
 * address_add or address_edit by whether an address was passed in. A successful save returns
 * result 3 and closes the screen. Both network calls share one ProgressDialog, which is shown
 * before a request and dismissed by its callbacks.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserAddress;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddressEdittextActivity extends BaseActivity implements View.OnClickListener{
	private EditText mEdName,mEdmob_phone,mEdtel_phone,mAddress;
	private TextView mArea_info,mArea_BaoCun;
	private LinearLayout  mLin;
	private ProgressDialog progressDialog;
	private Context context;
	private static final String TAG="AddressEdittextActivity";
	private String area_name_append;
	/**
	 * These stay empty until an address is loaded or an area is picked, and PostInfo refuses to
	 * save while the city id is still empty.
	 */
	private String area_city_id = "",area_Area_id = "";
	private String Str_Edtel_phone;
	/**
	 * Null means a new address is being added; a non-null value switches the save to an edit and
	 * supplies its address_id.
	 */
	private UserAddress Address;
	private ImageView mBackImage;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit_activity);
		context = this;
		// Created once and reused by both requests; because a touch outside cannot close it, it
		// stays up until a request callback dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		initView();
	}
	private void initView() {
		mBackImage = (ImageView)findViewById(R.id.goods_back);
		mBackImage.setOnClickListener(this);
		mEdName =  (EditText)findViewById(R.id.edit_true_name);
		mEdmob_phone = (EditText)findViewById(R.id.edit_mob_phone);
		mEdtel_phone = (EditText)findViewById(R.id.edit_tel_phone);
		mLin = (LinearLayout)findViewById(R.id.addressmessage);
		mArea_info = (TextView)findViewById(R.id.text_addcsq);
		mArea_BaoCun = (TextView)findViewById(R.id.address_baocun);
		mArea_BaoCun.setOnClickListener(this);
		mArea_info.setOnClickListener(this);
		mAddress = (EditText)findViewById(R.id.text_addjd);
		intent = getIntent();
		// The form is filled only when the caller passes an "AddressBeans" extra. The ids are
		// turned into strings so they can be checked with equals("") and sent exactly like the
		// values returned by the picker.
		if(intent != null && intent.getSerializableExtra("AddressBeans")!=null)
		{
			Address = (UserAddress)intent.getSerializableExtra("AddressBeans");
			mEdName.setText(Address.getTrue_name());
			mEdmob_phone.setText(Address.getMob_phone());
			mEdtel_phone.setText(Address.getTel_phone());
			mLin.setVisibility(View.VISIBLE);
			mAddress.setText(Address.getAddress());
			mArea_info.setText(Address.getArea_info());
			area_city_id = String.valueOf(Address.getCity_id());
			area_Area_id = String.valueOf(Address.getArea_id());
		}
		
	}
	/**获取地区地址id
	 * 
	 */
	private void initAreaDate(){
		progressDialog.show();
		// Called after show() so that the custom layout replaces the one ProgressDialog installs
		// when it is first shown.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act","member_address");
		params.put("op","area_list");
		params.put("key",MyApplication.app.getUserBean().getKey());
		Log.i(TAG,"获取地区地址id Url = https://shop.example/mobile/index.php?");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(10000);
		asyncHttpClient.post("https://shop.example/mobile/index.php?",params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try{
					Log.i(TAG,"购物车返回值response = "+response.toString());
					// A response whose code is not 200 is reported the same way as a timeout.
					if (response.getInt("code")==200){
						response.getJSONObject("datas").getJSONArray("area_list");
					}else{
						Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
					}

				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				// Runs after both success and failure, so the dialog always closes; calling
				// dismiss again on a closed dialog does nothing.
				progressDialog.dismiss();
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			// This overload receives failures whose body could not be parsed as JSON.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(context, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_back:// 返回
			finish();
			break;
		case R.id.text_addcsq://地区
			Intent chooseAreaIntent = new Intent(AddressEdittextActivity.this,ChooseAreaActivity.class);
			// Request code 6 must match the case in onActivityResult, or the picked area is
			// ignored.
			AddressEdittextActivity.this.startActivityForResult(chooseAreaIntent, 6);
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right); 
			break;
		case R.id.address_baocun://保存地址id
			PostInfo();
			break;
		default:
			break;
		}
	}
	private void PostInfo(){
		// The checks run in order and stop at the first problem: name, then a mobile number of
		// exactly 11 trimmed characters (so "1380000000", with 10 digits, is rejected), then the
		// street address, the area text and the city id.
		if(mEdName.getText().toString().trim().equals("")){
			Toast.makeText(context, "请输入您的姓名", Toast.LENGTH_LONG).show();
		}else if(mEdmob_phone.getText().toString().trim().length()!=11){
			Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG).show();
		}else {
			// The landline number is optional and is sent as an empty string when left blank.
			if(mEdtel_phone.getText().toString().trim().equals("")){
				Str_Edtel_phone = "";
			}else{
				Str_Edtel_phone = mEdtel_phone.getText().toString().trim() ;
			}
			
			if(mAddress.getText().toString().trim().equals("")){
				Toast.makeText(context, "请输入详细地址", Toast.LENGTH_LONG).show();
			} else if(mArea_info.getText().toString().equals("")){
				Toast.makeText(context, "请选择所在地区", Toast.LENGTH_LONG).show();
			} else if(area_city_id.equals("")){
				Toast.makeText(context, "请选择所在地区", Toast.LENGTH_LONG).show();
			}else{
				progressDialog.show();
				progressDialog.setContentView(R.layout.custom_progressdialog);
				RequestParams params = new RequestParams();
				params.put("act","member_address");
				// An edit needs the existing address id, while an add sends none.
				params.put("op",Address==null?"address_add":"address_edit");
				if(Address!=null) params.put("address_id",Address.getAddress_id());
				params.put("key",MyApplication.app.getUserBean().getKey());
				params.put("member_name","");
				params.put("passwd","");
				params.put("true_name",mEdName.getText().toString().trim());
				params.put("mob_phone",mEdmob_phone.getText().toString().trim());
				params.put("tel_phone",Str_Edtel_phone);
				params.put("city_id",area_city_id);
				params.put("area_id",area_Area_id);
				params.put("address",mAddress.getText().toString().trim());
				params.put("area_info",mArea_info.getText().toString());
				Log.i(TAG,"保存地址id Url = https://shop.example/mobile/index.php?");
				AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
				asyncHttpClient.setTimeout(10000);
				asyncHttpClient.post("https://shop.example/mobile/index.php?",params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try{
							Log.i(TAG,"保存地址返回值response = "+response.toString());
							if (response.getInt("code")==200){
								JSONObject datas = response.getJSONObject("datas");
								Intent intent = new Intent();
								// Result code 3 with an empty intent reports a completed save to
								// the launching activity; nothing from datas is passed back.
								setResult(3, intent);
								finish();
							}else{
								Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
							}

						}catch(Exception e){
							// A missing code or datas field ends up here, and the screen stays
							// open with no message shown.
							e.printStackTrace();
						}
					}
					@Override
					public void onFinish() {
						progressDialog.dismiss();
						super.onFinish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();

						super.onFailure(statusCode, headers, throwable, errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						progressDialog.dismiss();
						Toast.makeText(context, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		}	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the picker sends no data, the earlier area text and ids are kept.
		if (data==null) {
			return;
		}
		switch (requestCode) {
		case 6:
			area_name_append = data.getStringExtra("area_name_append");
			area_city_id  =  data.getStringExtra("area_city_id");
			area_Area_id  =  data.getStringExtra("area_Area_id");
			System.out.println("names =="+area_name_append+area_city_id+area_Area_id);
			// This text is what PostInfo sends as area_info, together with the ids stored above.
			mArea_info .setText(area_name_append);
			
			break;
		}
	}
}
