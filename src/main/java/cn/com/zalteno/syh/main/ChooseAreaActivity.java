/*
 * Lets the user drill down through area levels to pick an address region. Each call to GetAreaInfo
 * posts a parent area_id, starting from an empty one, and refills arealist with the child areas,
 * which the grid shows through a new AreaAdapter. The view and the string fields are public and
 * the context is static, so other classes can reach them. When a level loads with no children, the
 * confirm button appears; tapping it returns the shown area text and the last two ids in
 * area_Area_id with result code 6.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.AreaAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.AreaInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 2.省市区联动
 * 
 * 
 */
public class ChooseAreaActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ChooseAreaActivity";
	/**
	 * 1返回键
	 */
	private ImageView mImageback;
	/**
	 * 收货地址Gridview
	 */
	private GridView mGridView;

	/**
	 * 3.地址 bean集合
	 */
	private List<AreaInfo> arealist = new ArrayList<AreaInfo>();
	private AreaAdapter mAdapter;

	/**
	 * Set in onCreate to the newest instance and used for toasts and for building the adapter.
	 */
	public static Context context;

	public TextView mTeArea;
	/**
	 * 5.下一步或完成按钮
	 */
	private TextView mTeOK;

	private String area_id = "";

	public String StrArea = "";
	/**
	 * The ids tapped, each followed by a comma. The confirm button splits on the comma and takes
	 * the last two as city and area, so "1,12,345," gives city "12" and area "345". A single id throws.
	 */
	public String area_Area_id = "";

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_area_activity);
		context = ChooseAreaActivity.this;
		// The dialog is up before the first request starts, and GetAreaInfo shows it again on each
		// later level.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		initView();
	}

	private void initView() {

		mGridView = (GridView) findViewById(R.id.grid_area_choose);
		mTeArea = (TextView) findViewById(R.id.text_srea);
		mTeOK = (TextView) findViewById(R.id.text_queding_fanhui);
		mImageback = (ImageView) findViewById(R.id.goods_back);
		mImageback.setOnClickListener(this);
		mTeOK.setOnClickListener(this);
		GetAreaInfo(area_id);

	}

	public void GetAreaInfo(final String area_id) {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		// Empties the grid while the next level loads. mAdapter cannot be null here, because the
		// list is only filled in onSuccess, which creates the adapter right after.
		if (arealist.size() > 0) {
			arealist.clear();
			mAdapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.put("act", "member_address");
		params.put("op", "area_list");
		// The user key is sent with the request but left out of the log line below.
		params.put("key", MyApplication.app.getUserBean().getKey());
		params.put("area_id", area_id);
		// 不输出用户key
		Log.i(TAG, "省市区Url = https://www.shop.example/mobile/index.php?act=member_address&op=area_list&area_id="
				+ area_id);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(10000);
		asyncHttpClient.post("https://www.shop.example/mobile/index.php?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							Log.i(TAG, "购物车返回值response = "
									+ response.toString());
							int code = response.getInt("code");

							if (code == 200) {
								JSONObject jsonObject = response
										.getJSONObject("datas");
								JSONArray area_list = jsonObject
										.getJSONArray("area_list");
								for (int i = 0; i < area_list.length(); i++) {
									AreaInfo area = new AreaInfo();
									JSONObject o = area_list.getJSONObject(i);
									// A null or "null" area_id becomes 0, and a null or "null"
									// name becomes "".
									area.setArea_id(o.get("area_id") == null
											|| o.get("area_id").toString()
													.equals("null") ? 0 : o
											.getInt("area_id"));
									area.setArea_name(o.get("area_name") == null
											|| o.get("area_name").toString()
													.equals("null") ? ""
											: o.getString("area_name"));
									arealist.add(area);
								}
							} else {
								Toast.makeText(context, "网络连接超时，请稍候再试",
										Toast.LENGTH_LONG).show();
							}

							// A new adapter is built even when the code is not 200, so a failed
							// level shows an empty grid.
							mAdapter = new AreaAdapter(arealist, context);
							mGridView.setAdapter(mAdapter);

							// An empty level that loaded means there is nothing deeper to choose, so
							// the confirm button appears; a failed load shows no confirm button.
							if (code == 200 && arealist.size() < 1) {
								mTeOK.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						// Dismisses the dialog after success as well; the failure handlers also
						// dismiss it themselves.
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
						progressDialog.dismiss();
						Toast.makeText(context, "连接超时，请检查您的网络状态！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.text_queding_fanhui:
			Intent intent = new Intent();
			String[] id = area_Area_id.split(",");
			intent.putExtra("area_name_append", mTeArea.getText().toString());
			intent.putExtra("area_city_id", id[id.length - 2]);
			intent.putExtra("area_Area_id", id[id.length - 1]);
			Log.i(TAG, "area_city_id=" + id[id.length - 2]);
			Log.i(TAG, "area_Area_id=" + id[id.length - 1]);
			Log.i(TAG, "area_name_append=" + mTeArea.getText().toString());
			// Result code 6 carries the area text, the city id and the area id back to the
			// activity that started this one.
			setResult(6, intent);
			finish();
			break;

		default:
			break;
		}

	}

}
