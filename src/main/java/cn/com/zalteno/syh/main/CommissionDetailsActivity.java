/*
 * Shows the signed-in user's commission detail records in a list. onCreate prepares a modal
 * progress dialog and then calls initView, which binds the back button and list and starts
 * initDate at once. initDate posts the act, op and user key parameters, shows the dialog, and
 * parses each element of datas.commissions_details into a CommissionDetailBean appended to mList.
 * When at least one record arrives, a new CommissionAdapter is bound. The dialog is closed by
 * onFinish and by both failure callbacks.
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

import cn.com.zalteno.syh.adapter.CommissionAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.CommissionDetailBean;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionDetailsActivity extends BaseActivity implements View.OnClickListener{
	private final static String  TAG = "CommissionDetailsActivity";
	private Context context;
	private ImageView mBack;
	
	private ListView mListView;
	
	private ProgressDialog progressDialog;
	private CommissionAdapter mAdapter;
	/**
	 * Filled only inside onSuccess; since initDate runs once per onCreate, the list starts empty
	 * for each load.
	 */
	private List<CommissionDetailBean> mList = new ArrayList<CommissionDetailBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_commission_activity);
		context = this;
		// Must be built before initView, because initView calls initDate, which shows this dialog
		// immediately.
		progressDialog = new ProgressDialog(CommissionDetailsActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示ʾ");
		progressDialog.setMessage("正在加载中");
		initView();
	}
	

	
	
	private void initView() {
		mBack  = (ImageView) findViewById(R.id.goods_back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_commission_mingxi);
		initDate();
	}
	private void initDate() {
		progressDialog.show();
		// Called after show() so the dialog window exists; it replaces the standard progress
		// content with the custom layout.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act", "member_mycommissions");
		params.put("op", "commissions_details");
		// Requires MyApplication.app.getUserBean() to return a non-null bean, otherwise getKey()
		// throws NullPointerException here, before any request is sent.
		params.put("key", MyApplication.app.getUserBean().getKey());
		AsyncHttpClient mClient = new AsyncHttpClient();
		// Timeout in milliseconds, so 10000 is ten seconds.
		mClient.setTimeout(10000);
		Log.i(TAG, "交易明细URl = https://www.shop.example/mobile/index.php?");
		mClient.post("https://www.shop.example/mobile/index.php?", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i(TAG,"obj = "+response.toString());
				try {
					// Only a body code of 200 is parsed; any other code shows the timeout toast
					// and leaves the list unbound.
					if (response.getInt("code") == 200) {
						JSONObject datas = response.getJSONObject("datas");
						
						JSONArray commissions_details = datas.getJSONArray("commissions_details");
						if (commissions_details.length() > 0) {
							for (int i = 0; i < commissions_details.length();i++) {
								JSONObject commission = commissions_details.getJSONObject(i);
								CommissionDetailBean comBean = new CommissionDetailBean();
								// JSONObject.get throws JSONException when a key is absent, so a
								// missing field aborts the loop through the catch below and no
								// adapter is set. A JSON null or the string "null" becomes the
								// default, so {"id":null} gives id 0, while {"id":"12"} gives 12
								// through getInt's string coercion.
								comBean.setId(commission.get("id") != null && !commission.get("id").toString().equals("null")
										?commission.getInt("id"):0);
								comBean.setBuyer_id(commission.get("buyer_id") != null && !commission.get("buyer_id").toString().equals("null")
										?commission.getInt("buyer_id"):0);
								comBean.setMember_id(commission.get("member_id") != null && !commission.get("member_id").toString().equals("null")
										?commission.getInt("member_id"):0);
								// Unlike the numeric fields, the default date is the string "0",
								// not an empty string.
								comBean.setDate(commission.get("date") != null && !commission.get("date").toString().equals("null")
										?commission.getString("date"):"0");
								comBean.setOrder_num(commission.get("order_num") != null && !commission.get("order_num").toString().equals("null")
										?commission.getInt("order_num"):0);
								comBean.setDescription(commission.get("description") != null && !commission.get("description").toString().equals("null")
										?commission.getString("description"):"");
								comBean.setOrder_price(commission.get("order_price") != null && !commission.get("order_price").toString().equals("null")
										?commission.getDouble("order_price"):0);
								comBean.setCommissions(commission.get("commissions") != null && !commission.get("commissions").toString().equals("null")?
										commission.getDouble("commissions"):0);
								mList.add(comBean);
							}
							// Reached only after every entry parsed without an exception, so the
							// adapter always sees the complete array.
							mAdapter = new CommissionAdapter(context,mList);
							mListView.setAdapter(mAdapter);
						}else {
							// An empty commissions_details array gives this toast and no adapter.
							Toast.makeText(context, "暂无反券明细", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// The dialog is also dismissed in onFinish, so this call only makes sure it closes
				// before the toast.
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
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

		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
			
			default:
				break;
		}
	}
	
	
	
}
