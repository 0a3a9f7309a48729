/*
 * Collects an SMS verification code and a new password for a mobile number handed over by the
 * previous screen, then posts either a registration or a password-reset request, chosen by the
 * regin_or_find extra. onCreate reads the extras, builds the views, requests a code at once and
 * starts a 60-second countdown that keeps the code button unclickable; the button can later
 * request a code again. initView wires the submit button to one of two listeners. Both submit
 * methods check the same four fields and post form parameters; on a code-200 reply with no error
 * key they return the username and password under result code 3 and finish. All three requests
 * share one ProgressDialog.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegionAvtivity extends BaseActivity{
	private final static String TAG ="RegionAvtivity";
	private Context context;
	private ProgressDialog progressDialog;
	private TextView TvMess;
	private ImageView ImageBack;
	private String type="";
	private EditText EdUserMobile,EdUserpwd,EdUserpwd2,EdUseryz;
	private Button Bt_submint,Bt_yz;
	/**
	 * "regin" selects registration; any other value selects password recovery, both for the page
	 * title and for the submit listener.
	 */
	private String regin_or_find;
	/**
	 * Taken from the extras and sent as member_name when a code is requested, so editing the
	 * number field does not change where codes go.
	 */
	private  String mobile;//手机号
	/**
	 * Read from the input fields at submit time and sent back in the result intent.
	 */
	private  String  UserName,UserPass;//用户名，密码  
	private int status;
	/** 计数器 */
	private int mTimeCount = 0;
	/* 定时提醒Handler */
	private Handler mMsgHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_region_activity);
		progressDialog = new ProgressDialog(this);
		// Touching outside does not close the dialog, but the back key still cancels it, and the
		// cancel listener then dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在注册。。。");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressDialog.dismiss();
			}
		});

		context=this;
		// Both extras must be non-null, or the views are never looked up and no code is requested.
		Bundle bundle=getIntent().getExtras();
		if(bundle.getString("regin_or_find")!=null&&bundle.getString("mobile")!=null){
			regin_or_find=bundle.getString("regin_or_find");
			mobile=(bundle.getString("mobile"));
			regin_or_find.equals("regin");
			Log.i(TAG, "regin_or_find ="+regin_or_find+"mobile ="+mobile);
			// Must run first, because setText, getNoteCode and initVerifyTimer all use views that
			// initView looks up.
			initView();
			EdUserMobile.setText(mobile);
			getNoteCode();//初始化获取验证码
			initVerifyTimer();//初始化验证码时间
		}
		// The request failure handlers read the flag set here to choose between only logging and
		// showing a timeout toast.
		if(!isNetWorkConnected()){
			noNetwork = true;
			Toast.makeText(getApplicationContext(), "无法连接到网络，请稍候再试", Toast.LENGTH_SHORT).show();
		}
	}
	private void initView(){
		TvMess=(TextView)findViewById(R.id.text_zhucexinyonghu);//标题
		if(regin_or_find.equals("regin")){
			TvMess.setText("新用户注册");
		}else{
			TvMess.setText("找回密码");
		}


		ImageBack=(ImageView)findViewById(R.id.title_bar_back_btn);	//返回建
		ImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		EdUserMobile=(EditText)findViewById(R.id.name);
		EdUseryz=(EditText)findViewById(R.id.verifycodeet);//验证码
		EdUserpwd=(EditText)findViewById(R.id.pwd);
		EdUserpwd2=(EditText)findViewById(R.id.pwd2);
		Bt_yz=(Button)findViewById(R.id.bnt_get_verify);//获取验证码
		Bt_yz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNoteCode();
			}
		});


		Bt_submint=(Button)findViewById(R.id.login_submit);


		if(regin_or_find.equals("regin")){
			Bt_submint.setOnClickListener(new SubmitinfoOnClickListener());
		}else{
			Bt_submint.setOnClickListener(new FindPassWordOnClickListener());
		}


	}
	/**
	 * 获取验证码
	 */
	private void getNoteCode(){

		// Checks the mobile field from the extras, not the text box.
		if(TextUtils.isEmpty(mobile)) {
			Toast.makeText(context, "手机号码不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("member_name",mobile);
		AsyncHttpClient AsycnPostClient = new AsyncHttpClient();
		// Ten-second timeout, in milliseconds.
		AsycnPostClient.setTimeout(10000);
		String Get_code="https://api.example/mobile/index.php?act=login&op=get_code&";
		Log.i(TAG, "获取验证码请求="+Get_code+params.toString());
		AsycnPostClient.post(Get_code, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Log.i(TAG, "返回码"+response.toString());
				try {
					// A 200 reply whose datas equals the sent text restarts the countdown and
					// shows a toast; a 200 reply with any other datas text does neither and leaves
					// the dialog to onFinish.
					if(response.getInt("code")==200){
						String datas=response.getString("datas");
						if(datas.equals("发送成功")){

							initVerifyTimer();
							Toast.makeText(context, "验证码已发送",Toast.LENGTH_LONG).show();
						}
					}else{
						// A non-200 reply also restarts the countdown, so the button stays locked
						// for another minute.
						progressDialog.dismiss();
						initVerifyTimer();
					}
				} catch (JSONException e) {
					// A reply without a code or datas field is only printed; onFinish still closes
					// the dialog.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				progressDialog.dismiss();
				initVerifyTimer();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}
		});

	}

	public void SubmitMessOnClickListener(){
		UserName=EdUserMobile.getText().toString().trim();
		String Useryz=EdUseryz.getText().toString().trim();
		UserPass=EdUserpwd.getText().toString().trim();
		String confirmPass=EdUserpwd2.getText().toString().trim();
		System.out.println(UserName);
		// The checks stop at the first failure: code, password, confirmation, then whether the two
		// passwords match.
		if(TextUtils.isEmpty(Useryz)){
			Toast.makeText(context, "验证码不能为空",Toast.LENGTH_SHORT).show();
			return;
		}if(TextUtils.isEmpty(UserPass)){
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}if(TextUtils.isEmpty(confirmPass)){
			Toast.makeText(context, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}if(!confirmPass.equals(UserPass)){
			Toast.makeText(context, "俩次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}

		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("code", Useryz);
		params.put("username",UserName);
		params.put("password", UserPass);
		params.put("client","android");
		params.put("password_confirm",confirmPass);
		String URLRe="https://api.example/mobile/index.php?act=login&op=registerforapp&";
		Log.i(TAG, "用户注册请求="+URLRe);
		AsyncHttpClient AsycnPostClient = new AsyncHttpClient();
		AsycnPostClient.setTimeout(10000);
		AsycnPostClient.post(URLRe, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				Log.i(TAG, "注册response ="+response.toString());
				try {
					// Any other code only closes the dialog, with no message.
					if(response.getInt("code")==200){
						JSONObject datas=response.getJSONObject("datas");
						// An "error" key anywhere in datas shows its text and aborts; only a datas
						// object without that key counts as success.
						Iterator<String> it = datas.keys();
						while(it.hasNext()){//遍历JSONObject
							String key = it.next();
							System.out.println("key值 = "+key);
							if("error".equals(key)){
								progressDialog.dismiss();
								Toast.makeText(context, datas.getString("error"), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						//注册成功结束当前页面
						Intent intent=new Intent();
						intent.putExtra("userName", UserName);
						intent.putExtra("passWord",UserPass);
						Log.i(TAG, "userName="+UserName);
						setResult(3,intent);
						//关闭软键盘
						try {
							InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
							//相当于隐藏了软键盘   先关闭软键盘，再结束当前页面的活动
							imm.hideSoftInputFromWindow(EdUserMobile.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(EdUseryz.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(EdUserpwd.getWindowToken(), 0);
						}finally{
							((SplashActivity)SplashActivity.context).getShoppingCartMess();
						}
						finish();
					}
					// Also reached after finish() on success, so the dialog is closed before the
					// screen goes away.
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {

				// This variant handles failures whose body parses as JSON; noNetwork, set in
				// onCreate, decides between only logging and a timeout toast.
				if (noNetwork) {
					progressDialog.dismiss();
					Log.i("StoreActivity", "无网络连接。。。");
				} else {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			// This variant handles failures that have a text body or none, and it always shows a
			// toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(UserRegionAvtivity.this, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			}});
	}
	//处理【找回密码】请求code,username,client,password,re_password
	public void FindPasswordformobile(){
		UserName=EdUserMobile.getText().toString().trim();
		String Useryz=EdUseryz.getText().toString().trim();
		UserPass=EdUserpwd.getText().toString().trim();
		String confirmPass=EdUserpwd2.getText().toString().trim();
		System.out.println(UserName);
		if(TextUtils.isEmpty(Useryz)){
			Toast.makeText(context, "验证码不能为空",Toast.LENGTH_SHORT).show();
			return;
		}if(TextUtils.isEmpty(UserPass)){
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}if(TextUtils.isEmpty(confirmPass)){
			Toast.makeText(context, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}if(!confirmPass.equals(UserPass)){
			Toast.makeText(context, "俩次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("code", Useryz);
		params.put("username",UserName);
		params.put("client","android");
		params.put("password", UserPass);
		params.put("re_password",confirmPass);
		String URLRe="https://api.example/mobile/index.php?act=login&op=find_passwordformobile&";
		Log.i(TAG, "找回密码请求="+URLRe);
		AsyncHttpClient AsycnPostClient = new AsyncHttpClient();
		AsycnPostClient.setTimeout(10000);
		AsycnPostClient.post(URLRe, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				Log.i(TAG, "找回密码response ="+response.toString());
				try {
					if(response.getInt("code")==200){
						JSONObject datas=response.getJSONObject("datas");
						Iterator<String> it = datas.keys();
						while(it.hasNext()){//遍历JSONObject
							String key = it.next();
							System.out.println("key值 = "+key);
							if("error".equals(key)){
								progressDialog.dismiss();
								Toast.makeText(context, datas.getString("error"), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						//找回密码成功结束当前页面
						Intent intent=new Intent();
						intent.putExtra("userName", UserName);
						intent.putExtra("passWord",UserPass);
						Log.i(TAG, "userName="+UserName);
						setResult(3,intent);
						//关闭软键盘
						try {
							InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
							//相当于隐藏了软键盘   先关闭软键盘，再结束当前页面的活动
							imm.hideSoftInputFromWindow(EdUserMobile.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(EdUseryz.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(EdUserpwd.getWindowToken(), 0);
						}finally{
							((SplashActivity)SplashActivity.context).getShoppingCartMess();
						}
						finish();
					}
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {

				if (noNetwork) {
					progressDialog.dismiss();
					Log.i("StoreActivity", "无网络连接。。。");
				} else {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(UserRegionAvtivity.this, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			}});
	}

	/**
	 * Clears the old handler's queued ticks so that two countdowns never lower the same counter.
	 * Example: the first tick comes after 100 ms and shows "60秒", leaving 59; later ticks come
	 * every 1000 ms; the tick that shows "1秒" leaves 0, and the next one turns the button back on,
	 * about 60 seconds after the start.
	 */
	private void initVerifyTimer() {
		if(mMsgHandler != null){
			mMsgHandler.removeCallbacksAndMessages(null);
		}
		mMsgHandler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
					case 1:
						// 计时器
						removeMessages(1);
						if (mTimeCount <= 0) {
							Bt_yz.setClickable(true);
							Bt_yz.setText("重新获取");
							mTimeCount = 0;
						} else {
							Bt_yz.setText(mTimeCount + "秒");
							mTimeCount--;
							mMsgHandler.sendEmptyMessageDelayed(1, 1000);
						}
						break;
				}

				super.handleMessage(msg);
			}
		};

		// The button stays unclickable until a tick finds the counter at 0.
		Bt_yz.setClickable(false);
		mTimeCount = 60;
		// 开始倒计时
		mMsgHandler.sendEmptyMessageDelayed(1, 100);
	}
	//点击
	private class SubmitinfoOnClickListener implements  View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			SubmitMessOnClickListener();
		}
	}
	/**
	 * Used only in password-recovery mode.
	 */
	private class FindPassWordOnClickListener implements  View.OnClickListener {
		@Override
		public void onClick(View v) {
			FindPasswordformobile();
		}
	}
}
