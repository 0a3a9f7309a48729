/*
 * Logs a user in by username and password, then stores the session locally and registers push
 * settings. Login validates the fields, reads all pending order numbers from the local
 * "localorder" table into one quoted list, and posts it with the credentials. On a code-200 reply
 * without an "error" key, the user's name and key go into MyApplication and a "localuser" row,
 * pending orders are deleted, and JPush alias and tag are set. The register and find-password
 * links open UserRegisterFirstActivty with request code 3; its result fills the fields and logs in
 * automatically.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserBean;
import cn.com.zalteno.syh.util.DBHelper;
import cn.com.zalteno.syh.util.JpushUtil;
import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

public class TheLoginActivity extends BaseActivity {
	private static final String TAG = "TheLoginActivity";

	private TextView titlename, Regoin, FindPassw;
	private ImageView ImageBack, imageBack;
	/**
	 * Static so the HTTP callbacks and JPush calls can reach the activity; set in onCreate.
	 */
	public static Context context;
	private EditText username;
	private EditText password;
	private Button loginSubmit;
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private ProgressDialog progressDialog;
	/**
	 * Checked once in onCreate; the JSON failure handler uses it to log quietly instead of showing
	 * a timeout toast.
	 */
	private boolean noNetwork = false;
	private Cursor cursor;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		this.context = this;

		if (!isNetWorkConnected()) {
			noNetwork = true;
			Toast.makeText(getApplicationContext(), "无法连接到网络，请稍候再试",
					Toast.LENGTH_SHORT).show();
		}
		
		initView();
		
		// Created after initView; the cancel listener closes the dialog when the user backs out,
		// though the request keeps running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在登录。。。");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				progressDialog.dismiss();
			}
		});
		
	}

	/*
	 * Functionality: initialize view. Argument: none. Return: none.
	 */
	private void initView() {
		intent = new Intent();
		ImageBack = (ImageView) findViewById(R.id.title_bar_back_btn);
		ImageBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		Regoin = (TextView) findViewById(R.id.tv_nnewuser);
		FindPassw = (TextView) findViewById(R.id.tv_zhaohuimima);
		FindPassw.setOnClickListener(new FindPassWordOnClickListener());
		
		Regoin.setOnClickListener(new RegionOnClickListener());

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		loginSubmit = (Button) findViewById(R.id.login_submit);
		loginSubmit.setOnClickListener(new TheLoginOnClickListener());

		// Opens database "syh.db" at schema version 5; db stays open for Login and its callback
		// until onDestroy closes it.
		dbHelper = new DBHelper(getApplicationContext(), "syh.db", null, 5);
		db = dbHelper.getWritableDatabase();

	}

	@Override
	protected void onDestroy() {

		db.close();
		super.onDestroy();
	}

	/**
	 * login checking
	 */
	public void Login() {
		String user_name = username.getText().toString().trim();
		String user_pass = password.getText().toString().trim();
		if (user_name.length() == 0) {
			Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (user_pass.length() == 0) {
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			
			// All columns of every row are read; column 1 is taken as the order number.
			cursor = db.query("localorder", null, null, null, null, null, null);
			// Starts with the placeholder "'0'" (3 characters); each row appends ",'x'". With one
			// row "A1" the text becomes "'0','A1'", 8 characters.
			String localOrderSn = "'0'";
			while(cursor.moveToNext()){
				localOrderSn +=",'"+cursor.getString(1)+"'";
			}
			cursor.close();
			
			progressDialog.show();
			progressDialog.setContentView(R.layout.custom_progressdialog);
			RequestParams params = new RequestParams();
			params.put("act", "login");
			params.put("username", username.getText().toString().trim());
			params.put("password", password.getText().toString().trim());
			params.put("client", "android");
			// Longer than 5 only when at least one row was appended, since each adds at least 3
			// characters; with no rows the parameter is left out.
			if(localOrderSn.length()>5){
				params.put("localOrderSn", localOrderSn);
			}
			Log.i("login", "https://www.mall.example/mobile/index.php?");
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.setTimeout(10000);
			httpClient.post(
					"https://www.mall.example/mobile/index.php?",
					params, new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								Log.i(TAG, response.toString());
								// Inside a code-200 reply, an "error" key in datas marks a
								// rejected login: its text is shown and the method returns before
								// anything is stored.
								if (response.getInt("code") == 200) {
									JSONObject datas = response
											.getJSONObject("datas");
									Iterator<String> it = datas.keys();
									while(it.hasNext()){
										String str_it = it.next();
										if("error".equals(str_it)){
											progressDialog.dismiss();
											Toast.makeText(TheLoginActivity.this,
													datas.getString(str_it), Toast.LENGTH_SHORT)
													.show();
											return;
										}
									}
									
									UserBean user = new UserBean();
									// The literal text "null" is stored as an empty string; a
									// missing field throws and ends in the outer catch, which only
									// prints the trace.
									if (datas.getString("username") != null && !datas.getString("username").equals("null")) {
										user.setUserName(datas
												.getString("username"));
									} else {
										user.setUserName("");
									}
									if (datas.getString("key") != null && !datas.getString("key").equals("null")) {
										user.setKey(datas.getString("key"));
									} else {
										user.setKey("");
									}

									MyApplication.app.setUser(user);
									
									// Pending orders were sent with this login, so the table is
									// emptied before the new user row is written.
									db.delete("localorder", null, null);

									ContentValues values = new ContentValues();
									values.put("user_name", user.getUserName());
									values.put("user_key", user.getKey());
									// The JPush registration ID is kept with the user, and the
									// same ID becomes the push alias below.
									values.put("reg_id", JPushInterface.getRegistrationID(context));
									db.insert("localuser", "_id", values);
									
									finish();
									
									JpushUtil jp = new JpushUtil();
									jp.setAlias(context, JPushInterface.getRegistrationID(context));
									jp.setTag(TheLoginActivity.context, MyApplication.app.getUserBean().getGradeId().toString());
									// The finally block calls SplashActivity's cart refresh even
									// if hiding the keyboard fails; it needs
									// SplashActivity.context to hold a SplashActivity.
									try {
										InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
									} catch (Exception e) {
										e.printStackTrace();
									} finally{
										
										((SplashActivity)SplashActivity.context).getShoppingCartMess();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							if (noNetwork) {
								progressDialog.dismiss();
								Log.i("StoreActivity", "无网络连接。。。");
							} else {
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
							}
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						// Called when the failure reply is not JSON; unlike the overload above it
						// always shows a toast.
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							progressDialog.dismiss();
							Toast.makeText(TheLoginActivity.this,
									"连接超时，请检查您的网络状态！",
									Toast.LENGTH_SHORT).show();
						};
					});
		}
	}
	

	private Intent intent;

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		String UserName, UserPass;
		// Any result code is accepted as long as data comes back; request code 3 is shared by both
		// register and find-password screens.
		if ((intent != null) && (requestCode == 3)) {
			UserName = intent.getStringExtra("userName");
			UserPass = intent.getStringExtra("passWord");
			System.out
					.println("UserName  2=" + UserName);
			username.setText(UserName);
			password.setText(UserPass);
			Login();
		}
	}

	/**
	 * Sends "find" under "regin_or_find"; RegionOnClickListener opens the same screen with
	 * "regin".
	 */
	public class FindPassWordOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intentRg = new Intent(TheLoginActivity.this,
					UserRegisterFirstActivty.class);
			Bundle bundleRg = new Bundle();
			bundleRg.putString("regin_or_find", "find");
			intentRg.putExtras(bundleRg);
			startActivityForResult(intentRg, 3);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	public class RegionOnClickListener implements View.OnClickListener {
		public void onClick(View v) {

			Intent intentRg = new Intent(TheLoginActivity.this,
					UserRegisterFirstActivty.class);

			Bundle bundleRg = new Bundle();
			bundleRg.putString("regin_or_find", "regin");
			intentRg.putExtras(bundleRg);
			startActivityForResult(intentRg, 3);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	

	/**
	 * Sends the login request each time the submit button is tapped.
	 */
	private class TheLoginOnClickListener implements View.OnClickListener {
		public void onClick(View view) {
			Login();
		}
	}
}
