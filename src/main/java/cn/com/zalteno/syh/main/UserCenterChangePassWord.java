/*
 * Drives one screen that changes the login password, changes or creates the payment password, or
 * recovers a password, picking the mode from the "Type" intent extra ("0", "1" or "2"). Tapping
 * the send button makes a six-digit code on the device and posts it with the phone number to the
 * SMS endpoint; on status 1 it records StartTime, starts the 60-second TimeCount and calls
 * onMessage to log the send. Submitting routes to SubmitMessOnClickListener (modes 0 and 2, by
 * phone number) or SubmitCapitalOnClickListener (mode 1, by member id). Both compare the typed
 * code with randNum, check the password length and the 30-minute window, then post. randNum,
 * StartTime and userid are the shared state that ties these steps together.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * 修改登录密码、修改支付密码及找回密码
 */
public class UserCenterChangePassWord extends BaseActivity {

	/**
	 * Shown while the SMS send and send-record requests run; yanDialog covers the
	 * password-existence checks and the submit requests.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set from the "status" field of the onMessage response.
	 */
	private int status;
	private ProgressDialog yanDialog;
	private Context context;
	private TextView BtGetAuthCode, SubmitMess, title_place_name;
	private ImageView title_bar_back_btn;
	private EditText EdTel, EdAuthCode, EdNewPassW;
	/**
	 * randNum is regenerated on every tap of the send button and is what both submit paths compare
	 * against; it is null before the first tap, and String.equals(null) returns false, so any
	 * submit then fails the code check.
	 */
	private String Telnumber, randNum;
	/**
	 * StartTime is set only when the send request returns status 1; Endtime is taken at submit
	 * time. If no send has succeeded, StartTime is still 0, so the difference is far above 30
	 * minutes and the code counts as expired.
	 */
	private long StartTime, Endtime;
	private TimeCount timeCount;
	private Intent intent;
	/**
	 * Stays null unless onCreate finds a logged-in user bean with a non-null user name.
	 */
	private Integer userid;// 用户ID
	private String user_password;// 用户新密码

	// 发送短信验证码接口
	private String messagePath = "https://www.shop-server.example:8080/shop_server/indexcontroller/sendPhoneMobMsg.htm?";
	// 短信发送记录接口
	private final String setMessageRecordUrl = "https://www.shop-server.example:8080/shop_server/indexcontroller/setMessageRecord.htm?";
	// 修改登陆密码接口
	private final String UpdatePwdByPhoneMobUrl = "https://www.shop-server.example:8080/shop_server/membercontroller/updatePwdByPhoneMob.htm?";
	// 修改服务器支付密码接口
	private final String UpdatePwdByMemberIdUrl = "https://www.shop-server.example:8080/shop_server/useraccountcontroller/updatePwdByMemberId.htm?";
	// 判断用户服务器支付密码接口
	private final String InspectPassUrl = "https://www.shop-server.example:8080/shop_server/useraccountcontroller/getAccountPwExist.htm?";
	// 判断用户登陆密码接口
	private final String getMemberPwdExistUrl = "https://www.shop-server.example:8080/shop_server/membercontroller/getMemberPwdExist.htm?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_changezhifupassword);
		context = UserCenterChangePassWord.this;
		// 60000 ms total in 1000 ms steps gives about sixty onTick calls, each showing the seconds
		// left on the send button.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		// userid is only read when a user bean with a user name exists; it feeds the memberId and
		// userId request parameters.
		if (MyApplication.app.getUserBean() != null
				&& MyApplication.app.getUserBean().getUserName() != null) {
			userid = MyApplication.app.getUserBean().getUserId();
		}
		setupView();
	}

	// 实例化组件
	private void setupView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		yanDialog = new ProgressDialog(this);
		yanDialog.setCanceledOnTouchOutside(false);

		intent = getIntent();
		title_place_name = (TextView) findViewById(R.id.title_place_name);
		EdTel = (EditText) findViewById(R.id.ed_usercenter_tel);

		// Modes "0" and "1" lock the phone field to the logged-in user's number and immediately
		// ask the server whether that password exists. Mode "2" leaves the field editable, and any
		// other value keeps the layout's default title and field state.
		if (intent.getStringExtra("Type").equals("0")) {
			title_place_name.setText("修改登录密码");
			EdTel.setEnabled(false);
			// 判断用户登陆密码
			getMemberPwdExist();
		} else if (intent.getStringExtra("Type").equals("1")) {
			title_place_name.setText("修改支付密码");
			EdTel.setEnabled(false);
			// 判断用户服务器支付密码
			InspectPass();
		} else if (intent.getStringExtra("Type").equals("2")) {
			title_place_name.setText("找回密码");
			EdTel.setEnabled(true);
		}

		title_bar_back_btn = (ImageView) findViewById(R.id.title_bar_back_btn);
		title_bar_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		if (MyApplication.app.getUserBean() != null
				&& MyApplication.app.getUserBean().getUserName() != null) {
			// Runs after the mode check, so in mode "2" the field is prefilled but can still be
			// edited. Appending "" turns whatever getPhoneMob returns into text.
			EdTel.setText(MyApplication.app.getUserBean().getPhoneMob() + "");
		}

		EdAuthCode = (EditText) findViewById(R.id.ed_usercenter_yanzhengma);
		EdNewPassW = (EditText) findViewById(R.id.ed_usercenter_newpass);

		BtGetAuthCode = (TextView) findViewById(R.id.tv_usercenter_sendmess);
		SubmitMess = (TextView) findViewById(R.id.tv_usercenter_sub);

		SubmitMess.setOnClickListener(new SubmitinfoOnClickListener());
		BtGetAuthCode.setOnClickListener(new PhoneOnClickListener());
	}

	/*
	 * 判断用户服务器支付密码
	 */
	private void InspectPass() {
		// Asks whether the member already has a payment password. The dialog is shown before the
		// request and closed in onFinish or onFailure.
		yanDialog.show();
		yanDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("memberId", userid);

		System.out.println("InspectPassUrl = " + InspectPassUrl + params.toString());
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// A 10-second timeout; a timeout reaches the onFailure overloads, which close the dialog
		// and show the timeout toast.
		asyncHttpClient.setTimeout(10 * 1000);
		asyncHttpClient.post(InspectPassUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Any parse error is swallowed by the empty catch, which leaves the
							// title as "change payment password".
							int result = response.getInt("result");
							String status = response.getString("status");
							String message = response.getString("message");
							// A result other than 1 only retitles the screen and prompts the user
							// to create a password; the submit path is the same either way.
							if (result != 1) {
								title_place_name.setText("创建支付密码");
								Toast.makeText(context, "请创建支付密码", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						yanDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试",
								Toast.LENGTH_LONG).show();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						yanDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试",
								Toast.LENGTH_LONG).show();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFinish() {
						// onSuccess never dismisses yanDialog, so this callback is what closes it
						// after a successful response.
						yanDialog.dismiss();

						super.onFinish();
					}
				});

	}

	/**
	 * Checks in a fixed order: the code must equal randNum, the password must be non-empty and at
	 * least 6 characters, and the code must be under 30 minutes old. Only then does it post
	 * memberId and newPwd. For example "12345" passes the code check but gets the too-short toast,
	 * and no request is sent.
	 */
	public void SubmitCapitalOnClickListener() {
		if (!EdAuthCode.getText().toString().trim().equals(randNum)) {
			Toast.makeText(context, "请正确输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			Telnumber = EdTel.getText().toString().trim();
			user_password = EdNewPassW.getText().toString().trim();
			if (user_password.length() <= 0) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (user_password.length() < 6 && user_password.length() > 0) {
				Toast.makeText(context, "密码输入至少6为密码", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 获取当前的时间
				Endtime = System.currentTimeMillis();// 时间戳
				// 验证码30分钟内有效
				if ((Endtime - StartTime) > 1000 * 60 * 30) {
					// Reached when more than 1,800,000 ms (30 × 60 × 1000) have passed since
					// StartTime. A submit 31 minutes after the send gives 1,860,000 ms, so no
					// request is sent.
					Toast.makeText(this, "验证码已失效，请重新获取", Toast.LENGTH_SHORT).show();
				} else {

					yanDialog.show();
					yanDialog.setContentView(R.layout.custom_progressdialog);
					RequestParams params = new RequestParams();
					params.put("memberId", userid);
					params.put("newPwd", user_password);

					System.out
							.println("UpdatePwdByMemberIdUrl = " + UpdatePwdByMemberIdUrl);
					AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
					asyncHttpClient.setTimeout(10 * 1000);
					asyncHttpClient.post(UpdatePwdByMemberIdUrl,
							params, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									super.onSuccess(statusCode, headers,
											response);
									try {
										String status = response.getString("status");
										// Status "1" finishes the activity, but the server's
										// message is still toasted on the next lines for every
										// status.
										if (status.equals("1")) {
											finish();
										}
										String message = response.getString("message");
										Toast.makeText(context,
												message,
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString,
										Throwable throwable) {
									yanDialog.dismiss();
									Toast.makeText(
											getApplicationContext(),
											"网络连接超时，请稍候再试",
											Toast.LENGTH_LONG).show();
									super.onFailure(statusCode, headers,
											responseString, throwable);
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									yanDialog.dismiss();
									Toast.makeText(
											getApplicationContext(),
											"网络连接超时，请稍候再试",
											Toast.LENGTH_LONG).show();
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
								}

								@Override
								public void onFinish() {
									yanDialog.dismiss();

									super.onFinish();
								}
							});
				}
			}
		}
	}

	/**
	 * Same flow as InspectPass but for the login password, sending the id under "userId" instead
	 * of "memberId".
	 */
	private void getMemberPwdExist() {
		yanDialog.show();
		yanDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("userId", userid);

		System.out.println("getMemberPwdExist = " + getMemberPwdExistUrl + params.toString());
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(10 * 1000);
		asyncHttpClient.post(getMemberPwdExistUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String status = response.getString("status");
							// A result other than 1 only retitles the screen to "create login
							// password"; a missing field throws and is silently ignored.
							int result = response.getInt("result");
							String message = response.getString("message");
							if (result != 1) {
								title_place_name.setText("创建登录密码");
								Toast.makeText(context, "请创建登录密码", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						yanDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试",
								Toast.LENGTH_LONG).show();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						yanDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试",
								Toast.LENGTH_LONG).show();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFinish() {
						yanDialog.dismiss();

						super.onFinish();
					}
				});

	}

	// 通过手机号修改登录密码
	public void SubmitMessOnClickListener() {

		// Fields are read before validation here, unlike SubmitCapitalOnClickListener, so
		// Telnumber is updated even when the code check fails.
		Telnumber = EdTel.getText().toString().trim();
		user_password = EdNewPassW.getText().toString().trim();

		if (!EdAuthCode.getText().toString().trim().equals(randNum)) {
			Toast.makeText(context, "请正确输入验证码", Toast.LENGTH_SHORT).show();
		} else if (user_password.length() <= 0) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (user_password.length() < 6 && user_password.length() > 0) {
			Toast.makeText(context, "密码输入至少6为密码", Toast.LENGTH_SHORT).show();
		} else {
			// 获取当前的时间
			Endtime = System.currentTimeMillis();// 时间戳
			// 验证码30分钟内有效
			if ((Endtime - StartTime) > 1000 * 60 * 30) {
				Toast.makeText(this, "验证码已失效，请重新获取", Toast.LENGTH_SHORT).show();
			} else {
				// 修改登陆密码
				yanDialog.show();
				yanDialog.setContentView(R.layout.custom_progressdialog);
				RequestParams params = new RequestParams();
				// The account is identified by the phone number in the field at submit time, not
				// by userid, which is what lets mode "2" work without a logged-in user.
				params.add("phoneMob", Telnumber);
				params.add("password", user_password);

				System.out.println("UpdatePwdByPhoneMobUrl = " + UpdatePwdByPhoneMobUrl);
				AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
				asyncHttpClient.setTimeout(10 * 1000);
				asyncHttpClient.post(UpdatePwdByPhoneMobUrl, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									String status = response.getString("status");
									String message = response.getString("message");
									if (status.equals("1")) {
										// The slide transition is set before finish so the screen
										// animates out on success.
										overridePendingTransition(
												android.R.anim.slide_in_left,
												android.R.anim.slide_out_right);
										finish();
									}
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								yanDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"网络连接超时，请稍候再试",
										Toast.LENGTH_LONG).show();
								super.onFailure(statusCode, headers,
										responseString, throwable);

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								yanDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"网络连接超时，请稍候再试",
										Toast.LENGTH_LONG).show();
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}

							@Override
							public void onFinish() {
								yanDialog.dismiss();

								super.onFinish();
							}
						});

			}
		}
	}

	// 短信验证码发送记录接口
	public void onMessage() {

		// Called only from the successful send callback, while progressDialog is still showing; it
		// shows the dialog again and closes it when this logging request ends.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("tel", EdTel.getText().toString().trim());
		params.put("status", 1);

		System.out.println("setMessageRecord = " + setMessageRecordUrl + params.toString());
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(10 * 1000);
		asyncHttpClient.post(setMessageRecordUrl, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Stores the server status in the field; the message is read but not
							// shown.
							status = response.getInt("status");
							String message = response.getString("message");
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// noNetwork is inherited from BaseActivity. When it is set, the failure is
						// only logged; otherwise a timeout toast is shown.
						if (noNetwork) {
							progressDialog.dismiss();
							Log.i("StoreActivity", "无网络连接。。。");
						} else {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
						}
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						progressDialog.dismiss();
						Toast.makeText(UserCenterChangePassWord.this, "发送成功",
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}

				});

	}

	@Override
	public void onBackPressed() {
		// finish is called first so the slide transition applies to the closing activity, then the
		// default back handling runs.
		this.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}


	/**
	 * Builds a new code on each tap and, when the number is 11 characters long and no countdown is
	 * blocking the button, posts it to the SMS endpoint.
	 */
	public class PhoneOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Telnumber = EdTel.getText().toString().trim();

			// 生成6位数字验证码
			randNum = "";
			// Each nextInt(10) appends exactly one digit from 0 to 9, so the loop runs six times
			// and leading zeros are kept, for example "043917". This happens before the number is
			// checked, so even a rejected tap replaces randNum.
			SecureRandom random = new SecureRandom();
			while (randNum.length() < 6) {
				randNum += random.nextInt(10);
			}
			switch (arg0.getId()) {
			case R.id.tv_usercenter_sendmess:
				// Only numbers exactly 11 characters long are sent; anything else falls through to
				// the validation toasts below.
				if (Telnumber.length() == 11) {
					// During the countdown onTick keeps the button unclickable, and this check
					// skips the request while that holds.
					if (BtGetAuthCode.isClickable()) {
						progressDialog.show();
						progressDialog.setContentView(R.layout.custom_progressdialog);
						RequestParams params = new RequestParams();
						params.put("tel", Telnumber);
						params.put("msgCode", randNum);
						params.put("phoneMobExist", 1);// 1需要判断，0不需要判断

						System.out.println("发送验证码：" + messagePath);
						// No timeout is set on this client, unlike the other requests, so the
						// library default applies.
						AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
						asyncHttpClient.post(messagePath, params,
								new JsonHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										try {
											Integer status = response.getInt("status");
											// On status 1 the dialog is left open and onMessage
											// takes it over and closes it; any other status closes
											// it and shows the server's message.
											if (status == 1) {
												StartTime = System.currentTimeMillis();
												timeCount.start();// 开始计时
												onMessage();
											} else {
												progressDialog.dismiss();
												String message = response.getString("message");
												Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										super.onSuccess(statusCode, headers,
												response);
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											Throwable throwable,
											JSONObject errorResponse) {
										if (noNetwork) {
											progressDialog.dismiss();
											Log.i("StoreActivity", "无网络连接。。。");
										} else {
											progressDialog.dismiss();
											Toast.makeText(
													getApplicationContext(),
													"网络连接超时，请稍候再试",
													Toast.LENGTH_SHORT).show();
										}
										super.onFailure(statusCode, headers,
												throwable, errorResponse);
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											String responseString,
											Throwable throwable) {
										progressDialog.dismiss();
										Toast.makeText(
												UserCenterChangePassWord.this,
												"连接超时，请检查您的网络状态！",
												Toast.LENGTH_SHORT).show();
									}

								});
					}
				} else {
					// A non-empty number that is not 11 characters gets the invalid-number toast;
					// an empty field gets the prompt to enter a number.
					if (EdTel.getText().toString().trim().length() > 0
							|| EdTel.getText().toString().trim().length() == 11) {
						Toast.makeText(UserCenterChangePassWord.this,
								"电话号码无效", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UserCenterChangePassWord.this,
								"请输入电话号码", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}

	}

	// 提交请求
	private class SubmitinfoOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Modes "0" and "2" share the phone-based update and mode "1" uses the member-id
			// update; any other Type value makes the submit button do nothing.
			if (intent.getStringExtra("Type").equals("0")) {
				//修改登陆密码
				SubmitMessOnClickListener();
			} else if (intent.getStringExtra("Type").equals("1")) {
				//修改、设置支付密码
				SubmitCapitalOnClickListener();
			} else if (intent.getStringExtra("Type").equals("2")) {
				//找回密码
				SubmitMessOnClickListener();
			}
		}
	}


	/**
	 * Locks the send button for 60 seconds after a successful send by showing the remaining
	 * seconds, then unlocks it for a resend.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			BtGetAuthCode.setText("重新获取验证码");
			// Re-enabling here is what lets PhoneOnClickListener's isClickable check pass again.
			BtGetAuthCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			BtGetAuthCode.setClickable(false);
			// Integer division truncates, so 59,400 ms left shows as 59 seconds.
			BtGetAuthCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}


}
