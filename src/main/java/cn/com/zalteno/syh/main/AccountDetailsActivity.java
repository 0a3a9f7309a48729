/*
 * Shows a list of account detail records fetched from the shop server. onCreate builds a progress
 * dialog, initView wires the back button and list view, and initDate posts the request with the
 * user key and parses the reply. Each entry of datas.pd_details becomes an AccountDetailBean
 * appended to mList, which backs the AccountDetailAdapter set on the list. Every error path ends
 * in a toast, and onFinish closes the dialog once the request ends either way.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.AccountDetailAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.AccountDetailBean;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返利明细的Activity
 */
public class AccountDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "AccountDetailsActivity";
	/**
	 * Filled only by the success callback and never cleared, so a second call of initDate would
	 * append to the earlier rows.
	 */
	private List<AccountDetailBean> mList = new ArrayList<AccountDetailBean>();
	private ListView mListView;
	private AccountDetailAdapter mAdapter;
	private Context context;
	private ProgressDialog progressDialog;
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_account_activity);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示ʾ");
		progressDialog.setMessage("正在加载中");
		// Must come after the dialog is built, because initView calls initDate, which shows it at
		// once.
		initView();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.goods_back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_account_mingxi);
		initDate();
	}

	private void initDate() {
		progressDialog.show();
		// The custom layout is set after show() so that it replaces the content the dialog has
		// just built.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act", "member_mycommissions");
		params.put("op", "available_predeposit_details");
		// The request needs the stored user key, so getUserBean() must return a user when this
		// screen opens.
		params.put("key", MyApplication.app.getUserBean().getKey());
		AsyncHttpClient client = new AsyncHttpClient();
		// After five seconds the request ends in one of the onFailure overloads, which close the
		// dialog and show a toast.
		client.setTimeout(5000);
		Log.i(TAG,
				"交易明细URl = https://shop.example/mobile/index.php?");
		client.post("https://shop.example/mobile/index.php?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i(TAG, "obj = " + response.toString());
						try {
							// Any code other than 200 is treated like a failed connection and only
							// shows a toast.
							if (response.getInt("code") == 200) {
								JSONArray jsonArray = response.getJSONObject(
										"datas").getJSONArray("pd_details");
								// An empty pd_details array shows a no-details toast and leaves
								// the list without an adapter.
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject mObject = jsonArray
												.getJSONObject(i);
										AccountDetailBean AdBean = new AccountDetailBean();
										// Each field uses the same guard: a JSON null prints as
										// "null" and maps to 0 or an empty string, while a missing
										// key makes get throw and sends the whole parse to the
										// catch block. For example lg_id: null gives 0 and lg_id:
										// 7 gives 7.
										AdBean.setLg_id(mObject.get("lg_id") != null
												&& !mObject.get("lg_id").toString().equals("null") ? mObject
												.getInt("lg_id") : 0);
										AdBean.setLg_member_id(mObject.get("lg_member_id") != null
												&& !mObject.get("lg_member_id").toString().equals("null") ? mObject
												.getInt("lg_member_id") : 0);
										
										AdBean.setLg_member_name(mObject.get("lg_member_name") != null
												&& !mObject.get("lg_member_name").toString().equals("null") ? mObject
												.getString("lg_member_name") : "");
										
										AdBean.setLg_admin_name(mObject.get("lg_admin_name") != null
												&& !mObject.get("lg_admin_name").toString().equals("null") ? mObject
												.getString("lg_admin_name") : "");
										
										AdBean.setLg_type(mObject.get("lg_type") != null
												&& !mObject.get("lg_type").toString().equals("null") ? mObject
												.getString("lg_type") : "");
										
										AdBean.setLg_add_time(mObject.get("lg_add_time") != null
												&& !mObject.get("lg_add_time").toString().equals("null") ? mObject
												.getString("lg_add_time") : "");
										
										AdBean.setLg_desc(mObject.get("lg_desc") != null
												&& !mObject.get("lg_desc").toString().equals("null") ? mObject
												.getString("lg_desc") : "");
										
										// Amounts are read as doubles, so 12.5 stays 12.5, and a
										// null amount becomes 0.
										AdBean.setLg_av_amount(mObject.get("lg_av_amount") != null
												&& !mObject.get("lg_av_amount").toString().equals("null") ? mObject
												.getDouble("lg_av_amount") : 0);
										
										AdBean.setLg_freeze_amount(mObject.get("lg_freeze_amount") != null
												&& !mObject.get("lg_freeze_amount").toString().equals("null") ? mObject
												.getDouble("lg_freeze_amount") : 0);
										mList.add(AdBean);
									}
									// The adapter is built once, after the loop. If an exception
									// stops the loop partway, the rows already parsed stay in
									// mList but no adapter is set.
									mAdapter = new AccountDetailAdapter(context,
											mList);
									mListView.setAdapter(mAdapter);
								} else {
									Toast.makeText(context, "暂无反券明细", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(context, "网络连接超时，请稍候再试",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// Reached by a JSON error such as a missing datas or pd_details key;
							// onFinish still closes the dialog afterwards.
							Toast.makeText(context, "网络连接超时，请稍候再试",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(context, "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						progressDialog.dismiss();
						Toast.makeText(context, "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
						super.onFinish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so any other id falls through.
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;

		default:
			break;
		}
	}
}
