/*
 * Loads the signed-in member's fanquan records from the mall endpoint, turns each JSON entry into
 * a FanQuanBean and shows them in a list whose rows open ReturnTicketDetailActivity. onCreate
 * builds the progress dialog before initView, because initView immediately calls initDate, which
 * shows that dialog and starts the asynchronous POST. The success callback fills mList, and the
 * item listener later reads mList by row position, so the adapter and the listener share that one
 * collection. Each way the request can end dismisses the dialog, through onFinish or one of the
 * onFailure overloads.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.FanQuanAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.FanQuanBean;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "TransactionDetailsActivity";
	private Context context;
	private ImageView mBack;
	/**
	 * Shared by the adapter and the item click listener; a row position indexes straight into this
	 * list, so rows and entries must stay in the same order.
	 */
	private List<FanQuanBean> mList = new ArrayList<FanQuanBean>();
	private FanQuanAdapter mAdapter;
	private ListView mListView;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans_detai_activity);
		context = this;
		// Built here, before initView, because initDate shows it at once;
		// setCanceledOnTouchOutside(false) stops a tap outside from hiding it while the request
		// runs.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示ʾ");
		progressDialog.setMessage("正在加载中");		
		initView();
	}
	
	
	private void initView(){
		mBack =  (ImageView) findViewById(R.id.goods_back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_fanquan);
		initDate();
	}
	
	
	/**
	 * Posts act, op and the session key from MyApplication's user bean as form parameters with a
	 * 10 second timeout; the handler touches views and toasts directly because loopj delivers
	 * callbacks on the thread that started the request, here the main thread.
	 */
	private void initDate() {
		progressDialog.show();
		// Called after show() so the custom layout replaces the content the dialog builds when it
		// is first shown.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act", "member_mycommissions");
		params.put("op", "fanquan_list");
		params.put("key",MyApplication.app.getUserBean().getKey());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		Log.i(TAG, "交易明细URl = https://www.mall.example/mobile/index.php?");
		client.post("https://www.mall.example/mobile/index.php?",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i(TAG, "obj = " + response.toString());
						try {
							// Only code 200 is read as data; any other code shows the timeout
							// toast, and any exception while parsing is caught and ignored.
							int code = response.getInt("code");
							if (code == 200) {
								JSONObject datas = response.getJSONObject("datas");
								JSONArray fanquan_list = datas.getJSONArray("fanquan_list");
								// An empty fanquan_list never builds an adapter and shows a
								// no-records toast instead.
								if(fanquan_list.length()>0){
								for(int i = 0;i<fanquan_list.length();i++){
									JSONObject info = fanquan_list.getJSONObject(i);
									FanQuanBean bean = new FanQuanBean();
									// Every field uses the same guard: a JSON null prints as the
									// text "null", so {"common_id": null} gives the default "0". A
									// key absent from the entry makes info.get throw, which leaves
									// the loop for the catch before the adapter is set.
									String common_id = info.get("common_id")!=null&&!info.get("common_id").toString().equals("null")?info.getString("common_id"):"0";
									bean.setCommon_id(common_id);
									String id = info.get("id")!=null&&!info.get("id").toString().equals("null")?info.getString("id"):"0";
									bean.setId(id);
									String member_id = info.get("member_id")!=null&&!info.get("member_id").toString().equals("null")?info.getString("member_id"):"0";
									bean.setMember_id(member_id);
									String fanquan_order_num = info.get("fanquan_order_num")!=null&&!info.get("fanquan_order_num").toString().equals("null")?info.getString("fanquan_order_num"):"0";
									bean.setFanquan_order_num(fanquan_order_num);
									// Text-like fields such as fanquan_type default to an empty
									// string, while ids, counts and dates default to "0".
									String fanquan_type = info.get("fanquan_type")!=null&&!info.get("fanquan_type").toString().equals("null")?info.getString("fanquan_type"):"";
									bean.setFanquan_type(fanquan_type);
									String fanquan_date = info.get("fanquan_date")!=null&&!info.get("fanquan_date").toString().equals("null")?info.getString("fanquan_date"):"0";
									bean.setFanquan_date(fanquan_date);
									String is_overdue = info.get("is_overdue")!=null&&!info.get("is_overdue").toString().equals("null")?info.getString("is_overdue"):"";
									bean.setIs_overdue(is_overdue);
									String is_return = info.get("is_return")!=null&&!info.get("is_return").toString().equals("null")?info.getString("is_return"):"";
									bean.setIs_return(is_return);
									String description = info.get("description")!=null&&!info.get("description").toString().equals("null")?info.getString("description"):"";
									bean.setDescription(description);
									String company = info.get("company")!=null&&!info.get("company").toString().equals("null")?info.getString("company"):"";
									bean.setCompany(company);
									String overdue_alive = info.get("overdue_alive")!=null&&!info.get("overdue_alive").toString().equals("null")?info.getString("overdue_alive"):"";
									bean.setOverdue_alive(overdue_alive);
									String overdue_date = info.get("overdue_date")!=null&&!info.get("overdue_date").toString().equals("null")?info.getString("overdue_date"):"0";
									bean.setOverdue_date(overdue_date);
									// freeze_date alone also treats an empty string as missing, so
									// both null and "" become "0".
									String freeze_date = info.get("freeze_date")!=null&&!info.get("freeze_date").toString().equals("null")&&!info.get("freeze_date").toString().equals("")?info.getString("freeze_date"):"0";
									bean.setFreeze_date(freeze_date);
									String freeze_alive = info.get("freeze_alive")!=null&&!info.get("freeze_alive").toString().equals("null")?info.getString("freeze_alive"):"0";
									bean.setFreeze_alive(freeze_alive);
									// Amounts are read with getDouble, which also accepts numeric
									// strings, so "12.5" gives 12.5 and a null gives 0.00.
									double totle_cash = info.get("totle_cash")!=null&&!info.get("totle_cash").toString().equals("null")?info.getDouble("totle_cash"):0.00;
									bean.setTotle_cash(totle_cash);
									double balance = info.get("balance")!=null&&!info.get("balance").toString().equals("null")?info.getDouble("balance"):0.00;
									bean.setBalance(balance);
									mList.add(bean);
								}
								// The adapter is built only after the whole array has converted,
								// so the list stays empty until every entry succeeds.
								mAdapter = new FanQuanAdapter(context, mList);
								mListView.setAdapter(mAdapter);
								mListView.setOnItemClickListener(new MyOnItemClickListener());
								}else{
									Toast.makeText(context, "暂无反券明细", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
						}
					}
					// Failure with a JSON error body: hides the dialog and shows the timeout
					// toast; onFinish dismisses it again, which does nothing to a dismissed
					// dialog.
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						super.onFailure(statusCode, headers, throwable,errorResponse);
						Toast.makeText(context, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
					}
					// Failure whose body was not JSON: same dismissal and toast, without calling
					// super.
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					  progressDialog.dismiss();
					  Toast.makeText(context, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
					}
					// Runs after success or failure, so this is where the dialog is hidden when
					// onSuccess returns normally.
					public void onFinish() {
						progressDialog.dismiss();
						super.onFinish();
					}
				});
	}

	
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so only its id needs a case.
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		}
	}
	
	/**
	 * 为Listview的点击事件添加监听器
	 *
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// Passes the tapped FanQuanBean as a Serializable extra under "fanquan" and starts
				// the detail screen with request code 3; the slide animations replace the default
				// transition.
				Intent intent = new Intent(context,ReturnTicketDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("fanquan", mList.get(position));
				intent.putExtras(mBundle);
				startActivityForResult(intent, 3);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			
			}
		}
}
