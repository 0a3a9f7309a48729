/*
 * Shows how many people sit at each of three team levels under the logged-in user and lets the
 * user open the list for one level. onCreate builds a progress dialog and calls initView, which
 * binds the views and click handlers and then calls initDate. initDate posts the user's key to the
 * mall server; the JSON reply fills the three count labels. Tapping a level row starts
 * TreamPersonnelActivity with that level number, and the back icon closes the screen.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles its own clicks: back icon and the three level rows, dispatched by view id in onClick.
 */
public class TeamActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "TeamActivity";
	private ImageView mBack;
	private RelativeLayout mRel1,mRel2,mRel3;
	private TextView mtext1,mtext2,mtext3;
	private Context mContext;
	private ProgressDialog progressDialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tream_activity);
		mContext = this;
		// The dialog must exist before initView runs, because initView ends by calling initDate,
		// which shows it at once.
		progressDialog = new ProgressDialog( mContext );
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据。。。");
		initView();
	}
	
	private void initView(){
		mBack = (ImageView) findViewById(R.id.goods_back);
		
		mRel1 = (RelativeLayout) findViewById(R.id.yiji_tream);
		mRel2 = (RelativeLayout) findViewById(R.id.erji_tream);
		mRel3 = (RelativeLayout) findViewById(R.id.sanji_tream);
		
		mtext3 = (TextView) findViewById(R.id.text_third_lower_num);
		mtext1 = (TextView) findViewById(R.id.text_first_lower_num);
		mtext2 = (TextView) findViewById(R.id.text_second_lower_num);
		
		mBack.setOnClickListener(this);
		mRel1.setOnClickListener(this);
		mRel2.setOnClickListener(this);
		mRel3.setOnClickListener(this);
		
		// Loading runs once per creation of the activity; nothing here reloads the counts on
		// resume.
		initDate();
	}
	
	private void initDate(){
		progressDialog.show();
		// Set after show, so the custom layout replaces the content the dialog builds when it is
		// first shown.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act", "member_mylower");
		params.put("op", "member_mylower_list");
		// Sent as the literal four-letter text, not as an absent value.
		params.put("userOpenid", "null");
		// Needs a user bean already stored in MyApplication, as TheLoginActivity does after a
		// successful login; the key identifies the member to the server.
		params.put("key", MyApplication.app.getUserBean().getKey());
		Log.i(TAG, "我的团队请求三级下级Url = https://www.mall.example/mobile/index.php?");
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Timeout is in milliseconds, so 10 seconds.
		httpClient.setTimeout(10000);
		httpClient.post("https://www.mall.example/mobile/index.php?", params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					// Only code 200 updates the labels; any other code leaves them unchanged and
					// shows no message, while a missing field or non-integer value throws into the
					// catch below and shows a toast.
					if(response.getInt("code") == 200){
						JSONObject datas = response.getJSONObject("datas");
						Integer first_lower_num = datas.getInt("first_lower_num");
						Integer second_lower_num = datas.getInt("second_lower_num");
						Integer third_lower_num = datas.getInt("third_lower_num");
						// For example first_lower_num 12 shows the text "共12人" on the first row.
						mtext1.setText("共"+first_lower_num+"人");
						mtext2.setText("共"+second_lower_num+"人");
						mtext3.setText("共"+third_lower_num+"人");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "数据异常，请稍候再试", Toast.LENGTH_LONG).show();
				}
			};
			// Runs after success as well, so the dialog is closed on every outcome.
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			};
			// Called when the failure reply parses as JSON; the other overload covers a reply that
			// does not.
			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
				progressDialog.dismiss();
				Toast.makeText(mContext, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			};
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(mContext, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			};
		});
	}
	
	public void onClick(View view) {
		Intent intent;
		Bundle bundle;
		// The three rows differ only in the "Lower_grade" value, 1, 2 or 3, which
		// TreamPersonnelActivity receives in its extras.
		switch (view.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.yiji_tream:
			intent = new Intent(this, TreamPersonnelActivity.class);
			bundle = new Bundle();
			bundle.putInt("Lower_grade", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.erji_tream:
			intent = new Intent(this, TreamPersonnelActivity.class);
			bundle = new Bundle();
			bundle.putInt("Lower_grade", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.sanji_tream:
			intent = new Intent(this, TreamPersonnelActivity.class);
			bundle = new Bundle();
			bundle.putInt("Lower_grade", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		}
	}
	

}
