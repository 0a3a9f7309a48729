/*
 * Loads the logged-in member's points history from the server and shows it in a list. onCreate
 * builds a progress dialog and calls initView, which binds the views and then calls initDate.
 * initDate shows the dialog and posts the request, and the response handler parses each record
 * into a bean, appends it to mList and binds an adapter. The dialog is dismissed in the failure
 * callbacks and in onFinish, and the back image closes the screen.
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

import cn.com.zalteno.syh.adapter.IntegerDetialAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.IntegerDetailBean;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralDetailsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "IntegralDetailsActivity";
	private Context context;
	private ProgressDialog progressDialog;//弹出式框框
	private ListView mListView;
	/**
	 * Filled only by the success callback and passed as-is to the adapter; records are appended,
	 * never replaced.
	 */
	private List<IntegerDetailBean> mList=new ArrayList<IntegerDetailBean>();
	private IntegerDetialAdapter mAdapter;
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_integral_activity);
		context=this;
		// Created before initView because initDate shows this dialog right away.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false); // 设置 ProgressDialog 的 Touch 范围
		progressDialog.setTitle("提示ʾ");
		progressDialog.setMessage("正在加载中");
		// Must follow setContentView, since findViewById looks up views in that layout.
		initView();
	}

	private void initView() {
		mBack=(ImageView) findViewById(R.id.goods_back);
		mBack.setOnClickListener(this);
		mListView=(ListView) findViewById(R.id.list_integeral_mingxi);
		initDate();
	}
	private void initDate() {
		progressDialog.show();
		// Replaces the dialog's default content with the custom layout once it is showing.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params=new RequestParams();
		params.put("act", "member_mycommissions");
		params.put("op", "points_details");
		// Assumes a user bean is already set on the application; its key identifies the member to
		// the server.
		params.put("key", MyApplication.app.getUserBean().getKey());
		AsyncHttpClient client=new AsyncHttpClient();
		// Timeout in milliseconds, so 10 seconds.
		client.setTimeout(10000);
		// 日志中不输出请求参数，避免泄露用户 key
		String urlmingxi="https://www.shop.example/mobile/index.php?";
		Log.i(TAG, "交易明细URl = "+urlmingxi);
		client.post("https://www.shop.example/mobile/index.php?",params,
				new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject obj) {
				Log.i(TAG, "obj = "+obj.toString());

				try {
					// Only code 200 leads to parsing; any other code shows the same message as a
					// timeout.
					if(obj.getInt("code")==200){
						// Expects a datas object holding a points_details array; if either is
						// missing, a JSONException is thrown and handled by the catch below.
						JSONArray jsonarray=obj.getJSONObject("datas").getJSONArray("points_details");
						if(jsonarray.length()>0){

							for(int i=0;i<jsonarray.length();i++){
								JSONObject jsonobj=jsonarray.getJSONObject(i);
								IntegerDetailBean pointsBean=new IntegerDetailBean();
								// Each field falls back to a default when its value is JSON null.
								// For example, "pl_points": null gives 0, while "pl_points": "35"
								// is parsed by getInt to 35. An absent key makes get throw, which
								// ends the loop in the catch.
								pointsBean.setPl_id(jsonobj.get("pl_id") == null
										|| jsonobj.get("pl_id").toString()
										.equals("null") ? 0 : jsonobj
												.getInt("pl_id"));
								pointsBean.setPl_memberid(jsonobj.get("pl_memberid") == null
										|| jsonobj.get("pl_memberid").toString()
										.equals("null") ? 0 : jsonobj
												.getInt("pl_memberid"));
								pointsBean.setPl_adminid(jsonobj.get("pl_adminid") == null
										|| jsonobj.get("pl_adminid").toString()
										.equals("null") ? 0 : jsonobj
												.getInt("pl_adminid"));
								pointsBean.setPl_points(jsonobj.get("pl_points") == null
										|| jsonobj.get("pl_points").toString()
										.equals("null") ? 0 : jsonobj
												.getInt("pl_points"));
								pointsBean.setPl_membername(jsonobj.get("pl_membername") == null
										|| jsonobj.get("pl_membername").toString()
										.equals("null") ? "" : jsonobj
												.getString("pl_membername"));
								pointsBean.setPl_adminname(jsonobj.get("pl_adminname") == null
										|| jsonobj.get("pl_adminname").toString()
										.equals("null") ? "" : jsonobj
												.getString("pl_adminname"));
								// The time defaults to the string "0", while the other text fields
								// default to an empty string.
								pointsBean.setPl_addtime(jsonobj.get("pl_addtime") == null
										|| jsonobj.get("pl_addtime").toString()
										.equals("null") ? "0" : jsonobj
												.getString("pl_addtime"));
								pointsBean.setPl_desc(jsonobj.get("pl_desc") == null
										|| jsonobj.get("pl_desc").toString()
										.equals("null") ? "" : jsonobj
												.getString("pl_desc"));
								pointsBean.setPl_stage(jsonobj.get("pl_stage") == null
										|| jsonobj.get("pl_stage").toString()
										.equals("null") ? "" : jsonobj
												.getString("pl_stage"));
								mList.add(pointsBean);

							}
							// A new adapter is built once, after every record has been added.
							mAdapter = new IntegerDetialAdapter(context, mList);
							mListView.setAdapter(mAdapter);
						}
						else
						{
							// Reached when the server returns code 200 with an empty array.
							Toast.makeText(context, "暂无返券明细", Toast.LENGTH_LONG).show();
						}					
					}
					else
					{
						Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any parse error ends up here with the timeout message; beans added before
					// the error stay in mList.
					Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
				}
			}

			/*
			 * (non-Javadoc) 当访问时，后台没反应，或局域网有问题时返回
			 * 
			 * @see
			 * com.loopj.android.http.JsonHttpResponseHandler#onFailure(int,
			 * org.apache.http.Header[], java.lang.Throwable,
			 * org.json.JSONObject)
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Variant called when the failed response body was parsed as JSON.
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "网络连接超时，请稍候再试",
						Toast.LENGTH_SHORT).show();
			}

			/*
			 * (non-Javadoc) 当访问时，后台没反应，或局域网有问题时返回
			 * 
			 * @see
			 * com.loopj.android.http.JsonHttpResponseHandler#onFailure(int,
			 * org.apache.http.Header[], java.lang.String, java.lang.Throwable)
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Variant called when the failed response body is plain text.
				progressDialog.dismiss();
				Toast.makeText(context, "网络连接超时，请稍候再试",
						Toast.LENGTH_SHORT).show();
			}

			/*
			 * (non-Javadoc)关闭滚动条
			 * 
			 * @see
			 * com.loopj.android.http.JsonHttpResponseHandler#onFinish()
			 */
			@Override
			public void onFinish() {
				// Runs after success as well as failure, so this is where the dialog closes on the
				// success path.
				progressDialog.dismiss();
				super.onFinish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener.
		switch(v.getId()){
		case R.id.goods_back:
			finish();
			break;
		}
	}


}
