/*
 * Lists the signed-in user's saved addresses and reloads them after a new one is added. onCreate
 * shows a progress dialog, and initView reads an optional type extra and wires the back and
 * new-address buttons before GetAddressList posts the request with the user key. A successful
 * reply fills listbean with UserAddress beans from datas.address_list and sets a fresh
 * AddressAdapter on the list. Tapping new address starts AddressEdittextActivity with request code
 * 3, and a returned result code 3 with data runs GetAddressList again.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.AddressAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserAddress;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该Activity用来显示编辑地址
 */

public class AddressActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AddressActivity";// 日志标签
	/**
	 * Static and public, so it holds the most recently created instance; it serves as the context
	 * for the adapter, the toasts and the edit intent.
	 */
	public static Context context;// 上下文对象
	private ImageView mBackImage;// 结束当前界面的按钮对象
	private TextView mNewAddress;// 新建地址的按钮的对象
	private AddressAdapter adapter;// 地址列表适配器对象
	private ListView mListView;
	private List<UserAddress> listbean = new ArrayList<UserAddress>();
	private ProgressDialog progressDialog;
	public String type = "";

	/**
	 * 显示对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		// GetAddressList shows the dialog again. Calling show() on a dialog already showing has
		// no further effect.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		initView();
	}

	/**
	 * 初始化窗口的对象
	 */
	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// getExtras() must return a bundle, so this screen expects to be started with extras; a
		// missing type key keeps the empty default.
		if(bundle.getString("type")!=null){
			type = bundle.getString("type");
		}
		mBackImage = (ImageView) findViewById(R.id.goods_back);
		mBackImage.setOnClickListener(this);
		mNewAddress = (TextView) findViewById(R.id.textView_xinjianaddress);
		mNewAddress.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_address_add);
		GetAddressList();
	}

	/**
	 * 获取地址列表
	 */
	public void GetAddressList() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		// Clearing before the new request keeps a reload from adding the same addresses again on
		// top of the old rows, and the notify empties the visible list while the reply is awaited.
		if(listbean.size()>0){
			listbean.clear();
			adapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.put("act", "member_address");
		params.put("op", "address_list");
		params.put("key", MyApplication.app.getUserBean().getKey());
		Log.i(TAG, "获取地址列表请求Url = https://shop.example/mobile/index.php?");
		AsyncHttpClient client = new AsyncHttpClient();
		// After five seconds the request ends in one of the onFailure overloads, which close the
		// dialog with a toast.
		client.setTimeout(5000);
		client.post("https://shop.example/mobile/index.php?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							Log.i(TAG, "获取地址列表返回值response = "
									+ response.toString());
							int code = response.getInt("code");
							// With a code other than 200 no rows are added, but the adapter below
							// is still built, so the list shows empty with no message.
							if (code == 200) {
								JSONArray array = response.getJSONObject(
										"datas").getJSONArray("address_list");
								for (int i = 0; i < array.length(); i++) {
									UserAddress bean = new UserAddress();
									JSONObject object = array.getJSONObject(i);
									// Each field uses the same guard: a JSON null prints as "null"
									// and becomes 0 or an empty string, e.g. area_id: null gives 0
									// and area_id: 12 gives 12. A missing key makes get throw, and
									// the catch only prints the stack trace, so no adapter is set.
									bean.setAddress_id((object.get("address_id") != null && !object
											.get("address_id").toString()
											.equals("null")) ? object
											.getInt("address_id") : 0);
									bean.setMember_id((object.get("member_id") != null && !object
											.get("member_id").toString()
											.equals("null")) ? object
											.getInt("member_id") : 0);
									bean.setTrue_name((object.get("true_name") != null && !object
											.get("true_name").toString()
											.equals("null")) ? object
											.getString("true_name") : "");
									bean.setArea_id((object.get("area_id") != null && !object
											.get("area_id").toString()
											.equals("null")) ? object
											.getInt("area_id") : 0);
									bean.setDlyp_id((object.get("dlyp_id") != null && !object
											.get("dlyp_id").toString()
											.equals("null")) ? object
											.getInt("dlyp_id") : 0);
									bean.setCity_id((object.get("city_id") != null && !object
											.get("city_id").toString()
											.equals("null")) ? object
											.getInt("city_id") : 0);
									bean.setArea_info((object.get("area_info") != null && !object
											.get("area_info").toString()
											.equals("null")) ? object
											.getString("area_info") : "");
									bean.setAddress((object.get("address") != null && !object
											.get("address").toString()
											.equals("null")) ? object
											.getString("address") : "");
									bean.setTel_phone((object.get("tel_phone") != null && !object
											.get("tel_phone").toString()
											.equals("null")) ? object
											.getString("tel_phone") : "");
									bean.setMob_phone((object.get("mob_phone") != null && !object
											.get("mob_phone").toString()
											.equals("null")) ? object
											.getString("mob_phone") : "");
									// is_default is kept as a string rather than parsed.
									bean.setIs_default((object.get("is_default") != null && !object
											.get("is_default").toString()
											.equals("null")) ? object
											.getString("is_default") : "");
									listbean.add(bean);
								}
							}
							// Each successful load creates a new adapter over the same listbean,
							// replacing the previous one.
							adapter = new AddressAdapter(context, listbean);
							mListView.setAdapter(adapter);
						} catch (Exception e) {
							// Parse errors are only logged; the dialog still closes in onFinish
							// and no toast appears.
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						// Runs after success or failure, so the dialog closes on every path.
						progressDialog.dismiss();
						super.onFinish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						Toast.makeText(context, "网络连接超时，请稍候再试",
								Toast.LENGTH_LONG).show();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// This overload receives the reply as text, for example when it cannot be
						// parsed as JSON.
						progressDialog.dismiss();
						Toast.makeText(context, "连接超时，请检查您的网络状态！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 响应控件的单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.textView_xinjianaddress:
			Intent intent = new Intent(context, AddressEdittextActivity.class);
			// The request code 3 is not checked on return; onActivityResult reacts only to the
			// result code.
			startActivityForResult(intent, 3);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned result code of 3 with a non-null data intent reloads the list;
		// cancelling or returning without data leaves the current rows.
		if (data != null) {
			switch (resultCode) {
			case 3:
				GetAddressList();
				break;
			default:
				break;
			}
		}
	}
}
