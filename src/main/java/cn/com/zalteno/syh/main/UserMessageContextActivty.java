/*
 * Lets the logged-in member view and complete their profile: it loads real name, mobile number and
 * email from the shop's mobile endpoint into edit fields, then posts edited values back. onCreate
 * shows a progress dialog and calls initView, which binds the views and starts getUserMessage.
 * onClick routes the back and save buttons, and save goes through PerFectUserContion, which checks
 * the fields before posting. Both requests read the session key from
 * MyApplication.app.getUserBean() and share the single progressDialog field, which each request's
 * onFinish closes.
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
 * Handles its own clicks: the back image and save button both register this activity as listener
 * in initView.
 */
public class UserMessageContextActivty extends BaseActivity implements View.OnClickListener{
	private ImageView mBackImage;
	private Button mButonprefect;
	private static final String TAG = "UserContextActivty";
	private EditText mEdName;
	private EditText mEdPass;
	private EditText mEdPassQueRen;
	private EditText mEdRealName;
	private EditText mEdmob_phone;
	private EditText mEdEmail;
	/**
	 * Held so the anonymous response handlers can build toasts without qualifying the outer
	 * instance.
	 */
	private Context context;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message_context_activity);
		context=this;
		 // setContentView is called after show() because showing the dialog builds its default
		 // layout, which the custom layout then replaces; calling it earlier would be overwritten.
		 progressDialog = new ProgressDialog(this);
		 progressDialog.setCanceledOnTouchOutside(false);
		 progressDialog.show();
		 progressDialog.setContentView(R.layout.custom_progressdialog);
		initView();
	}
	private void initView()
	{
		mBackImage = (ImageView) findViewById(R.id.goods_back);
		mButonprefect=(Button) findViewById(R.id.text_perfect_user);
		mButonprefect.setOnClickListener(this);
		mBackImage.setOnClickListener(this);
		mEdName=(EditText) findViewById(R.id.edit_true_name);
		// The user name comes from the login bean and the field is disabled, so the save request
		// always sends this name, which the save response check compares against.
		mEdName.setText(MyApplication.app.getUserBean().getUserName());
		mEdName.setEnabled(false);
		mEdPass=(EditText) findViewById(R.id.edit_pass);
		mEdPassQueRen=(EditText) findViewById(R.id.edit_pass_queren);
		mEdRealName=(EditText) findViewById(R.id.edit_real_name);
		mEdmob_phone=(EditText) findViewById(R.id.edit_mob_phone);
		mEdEmail=(EditText) findViewById(R.id.edit_tel_phone);
		// Fetches the profile right away; it shows the already-visible dialog again, which has no
		// further effect.
		getUserMessage();
	}
	private void getUserMessage(){
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params=new RequestParams();
		params.put("act","member_info_all");
		params.put("op", "back_input_memberinfo");
		params.put("key", MyApplication.app.getUserBean().getKey());
		params.put("member_id", MyApplication.app.getUserBean().getUser_num());
		AsyncHttpClient client=new AsyncHttpClient();
		// Timeout is in milliseconds, so 10*1000 gives ten seconds.
		client.setTimeout(10*1000);
		Log.i(TAG, "获取用户信息URL ="+"https://www.shop.example/mobile/index.php?");
		client.post("https://www.shop.example/mobile/index.php?", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			Log.i(TAG, "obj = "+response.toString());
				try {
					// getInt throws if "code" is absent or not numeric, which lands in the catch
					// and shows the same timeout toast as a non-200 code.
					if (response.getInt("code")==200) {
					JSONObject messageObject=response.getJSONObject("datas").getJSONObject("member_info");
					String name;
					String mob_phone;
					String email;
					// unset fields come back as the text "null"
					name=messageObject.getString("member_truename")!=null&&messageObject.getString("member_truename").equals("null")==false?messageObject.getString("member_truename"):"";
					// getString throws when a key is missing, so if any of the three keys is
					// absent the catch runs before the setText calls and none of the fields is
					// filled.
					mob_phone=messageObject.getString("member_mobile")!=null&&messageObject.getString("member_mobile").equals("null")==false?messageObject.getString("member_mobile"):"";
					email=messageObject.getString("member_email")!=null&&messageObject.getString("member_email").equals("null")==false?messageObject.getString("member_email"):"";
					mEdRealName.setText(name);
					mEdmob_phone.setText(mob_phone);
					mEdEmail.setText(email);
					}else {
						Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
				}
			}
			// onSuccess does not dismiss the dialog itself; it relies on onFinish, which runs
			// after either outcome.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(UserMessageContextActivty.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
			}

			// This overload is reached when the body could not be parsed as JSON, for example an
			// HTML error page.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(UserMessageContextActivty.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
			}

			// Dismissing here as well as in onFailure is harmless, since dismissing an already
			// closed dialog does nothing.
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			}
			
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.text_perfect_user:
			PerFectUserContion();
			break;
		default:
			break;
		}
	}
	private void PerFectUserContion(){
		// Checks run in order and stop at the first failure, so only one toast is shown per tap.
		if (mEdName.getText().toString().trim().equals("")) {
			Toast.makeText(UserMessageContextActivty.this, "请填写用户名",Toast.LENGTH_SHORT).show();
		}else {
			if (mEdRealName.getText().toString().trim().equals("")) {
				Toast.makeText(UserMessageContextActivty.this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
			}else {
				// The trimmed mobile number must be exactly 11 characters; "1381234567" (10
				// characters) is rejected with the same prompt as an empty field.
				if (mEdmob_phone.getText().toString().trim().equals("")||mEdmob_phone.getText().toString().trim().length()!=11) {
					Toast.makeText(UserMessageContextActivty.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
				}else {
					progressDialog.show();
					progressDialog.setContentView(R.layout.custom_progressdialog);
					RequestParams params=new RequestParams();
					params.put("act","member_info_all");
					params.put("op", "fill");
					params.put("key", MyApplication.app.getUserBean().getKey());
					params.put("member_name", mEdName.getText().toString());
					params.put("passwd", "");
					params.put("true_name", mEdRealName.getText().toString());
					params.put("mob_phone", mEdmob_phone.getText().toString());
					// Email is not validated, so an empty value is sent when the field is left
					// blank.
					params.put("email", mEdEmail.getText().toString());
					params.put("has_passwd", 1);
					params.put("change_passwd", 0);
					AsyncHttpClient client=new AsyncHttpClient();
					client.setTimeout(10*1000);
					Log.i(TAG, "保存用户信息URL ="+"https://www.shop.example/mobile/index.php?");
					client.post("https://www.shop.example/mobile/index.php?", params, new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
						Log.i(TAG, "obj = "+response.toString());
							try {
								if (response.getInt("code")==200) {
								JSONObject messageObject=response.getJSONObject("datas");
								// The activity closes only when the returned username matches the
								// logged-in name; any other name leaves the screen open with no
								// message.
								if (messageObject.getString("username").equals(MyApplication.app.getUserBean().getUserName())) {
									Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
									finish();
								}
								}else {
									Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							progressDialog.dismiss();
							super.onFailure(statusCode, headers, throwable, errorResponse);
							Toast.makeText(UserMessageContextActivty.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							progressDialog.dismiss();
							Toast.makeText(UserMessageContextActivty.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							// Runs after the success or failure callbacks, so the dialog reshown
							// at the start of the save closes on every outcome.
							progressDialog.dismiss();
							super.onFinish();
						}
						
					});
				}
			}
		}

	}
}
