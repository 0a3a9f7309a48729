/*
 * Shows the signed-in member's profile for completion: the username is fixed from the local user
 * bean, while real name, mobile and email are loaded from the server and can be saved back.
 * onCreate shows the progress dialog and calls initView, which binds the fields and calls
 * getUserMessage to post a member_info_all request whose result fills the three editable fields.
 * Tapping the perfect button runs PerFectUserContion, which validates the form and posts the fill
 * operation; a success whose returned username matches the local one closes the screen. Both
 * requests share progressDialog and hide it in their onFinish and failure callbacks.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 完善用户详细信息页面
 *
 */
public class UserContextActivty extends BaseActivity implements View.OnClickListener{

	private Context context;
	private ImageView mBackImage;
	private Button mButonprefect;
	private EditText mEdName;
	private EditText mEdPass;
	private EditText mEdPassQueRen;
	private EditText mEdRealName;
	private EditText mEdmob_phone;
	private EditText mEdEmail;
	/**
	 * One dialog serves both the load and the save request; each shows it and that request's
	 * callbacks hide it.
	 */
	private ProgressDialog progressDialog;
	private static final String TAG = "UserContextActivty";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_context_activity);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		// Shown before the fields exist; getUserMessage shows it again, and only the load
		// request's callbacks hide it.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		initView();
	}
	
	
/**
 * 初始化控件
 */
	private void initView(){
		mBackImage = (ImageView) findViewById(R.id.goods_back);
		mButonprefect = (Button) findViewById(R.id.text_perfect_user);
		mButonprefect.setOnClickListener(this);
		mBackImage.setOnClickListener(this);
		mEdName = (EditText) findViewById(R.id.edit_true_name);
		mEdName.setText(MyApplication.app.getUserBean().getUserName());
		// Disabled, so the member_name sent on save is always the stored username placed here.
		mEdName.setEnabled(false);
		mEdPass = (EditText) findViewById(R.id.edit_pass);
		mEdPassQueRen = (EditText) findViewById(R.id.edit_pass_queren);
		mEdRealName = (EditText) findViewById(R.id.edit_real_name);
		mEdmob_phone = (EditText) findViewById(R.id.edit_mob_phone);
		mEdEmail = (EditText) findViewById(R.id.edit_tel_phone);
		getUserMessage();
	}
	
/**
 * 获取用户信息
 */
	private void getUserMessage() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act", "member_info_all");
		params.put("op", "back_input_memberinfo");
		params.put("key",MyApplication.app.getUserBean().getKey());
		// The lookup sends the bean's user number as member_id alongside the session key.
		params.put("member_id",MyApplication.app.getUserBean().getUser_num());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		Log.i(TAG, "获取用户信息URL =https://www.mall.example/mobile/index.php?");
		client.post("https://www.mall.example/mobile/index.php?",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i(TAG, "obj = " + response.toString());
						try {
							int code = response.getInt("code");
							if (code == 200) {
								JSONObject datas = response.getJSONObject("datas");
								JSONObject member_info = datas.getJSONObject("member_info");
								String member_truename = "";
								// Each field stays "" unless the server value is present and not
								// the text "null", so a JSON null shows an empty box; a missing
								// key throws and lands in the catch with nothing filled.
								if( member_info.getString("member_truename")!=null&&!member_info.getString("member_truename").equals("null")){
								member_truename = member_info.getString("member_truename");
								}
								String member_mobile = "";
								if(member_info.getString("member_mobile")!=null&&!member_info.getString("member_mobile").equals("null")){
								member_mobile = member_info.getString("member_mobile");
								}
								String member_email = "";
								if(member_info.getString("member_email")!=null&&!member_info.getString("member_email").equals("null")){
								member_email= member_info.getString("member_email");
								}
								// The boxes are filled only after all three values have been read,
								// so a failure partway leaves every box unchanged.
								mEdRealName.setText(member_truename);
								mEdmob_phone.setText(member_mobile);
								mEdEmail.setText(member_email);
							
							} else {
								Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
						}
					}
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						super.onFailure(statusCode, headers, throwable,errorResponse);
						Toast.makeText(UserContextActivty.this, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
					}
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					  progressDialog.dismiss();
					  Toast.makeText(UserContextActivty.this, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
					}
					// Runs after either outcome of the load, hiding the dialog when onSuccess
					// returns normally.
					public void onFinish() {
						progressDialog.dismiss();
						super.onFinish();
					}
				});
	} 
	@Override
	public void onClick(View v) {
		// The back image closes the screen; the perfect button starts validation and saving.
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.text_perfect_user:
			PerFectUserContion();
		    break;
		}
	}
		/**
		 * Checks run in order: username, real name, then mobile; the first failure shows its toast
		 * and nothing is sent. The mobile must be exactly 11 characters after trimming, so a
		 * 10-character entry is rejected; email is not checked.
		 */
		private void PerFectUserContion(){
		if(mEdName.getText().toString().trim().equals("")){
			Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
		}else if(mEdRealName.getText().toString().trim().equals("")){
			Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
		}else if(mEdmob_phone.getText().toString().trim().equals("")||mEdmob_phone.getText().toString().trim().length()!=11){
			Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
		}else{
			progressDialog.show();
			progressDialog.setContentView(R.layout.custom_progressdialog);
			RequestParams params = new RequestParams();
			params.put("act", "member_info_all");
			params.put("op", "fill");
			params.put("key",MyApplication.app.getUserBean().getKey());
			// Validation trims, but the raw text is sent, so surrounding spaces reach the server.
			params.put("member_name", mEdName.getText().toString());
			params.put("passwd", "");
			params.put("true_name", mEdRealName.getText().toString());
			params.put("mob_phone", mEdmob_phone.getText().toString());
			params.put("email", mEdEmail.getText().toString());
			params.put("has_passwd",1);
			params.put("change_passwd",0);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(10000);
			Log.i(TAG, "保存用户信息URL =https://www.mall.example/mobile/index.php?");
			client.post("https://www.mall.example/mobile/index.php?",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Log.i(TAG, "obj = " + response.toString());
							try {
								int code = response.getInt("code");
								// Success needs code 200 and a returned username equal to the
								// stored one; then it toasts and finishes. With code 200 but a
								// different name, nothing is shown and the screen stays open.
								if (code == 200) {
									JSONObject datas = response.getJSONObject("datas");
									String username = datas.getString("username");
									if(username.equals(MyApplication.app.getUserBean().getUserName())){
										Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
										finish();
									}
								} else {
									Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								// A missing datas or username key throws here and shows the same
								// timeout toast.
								Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
							}
						}
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							// Failure with a JSON error body hides the dialog and shows the
							// timeout toast; the later onFinish dismissal then does nothing.
							progressDialog.dismiss();
							super.onFailure(statusCode, headers, throwable,errorResponse);
							Toast.makeText(UserContextActivty.this, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
						}
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						  progressDialog.dismiss();
						  Toast.makeText(UserContextActivty.this, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
						}
						public void onFinish() {
							// Runs after either outcome of the save, so the dialog never stays up
							// once the request has ended.
							progressDialog.dismiss();
							super.onFinish();
						}
					});
		}
		
		
	}
}
