/*
 * Loads the signed-in user's favorites and lists them; tapping a row opens GoodsActivity with that
 * GoodsBean. onCreate builds the progress dialog and calls initView, which wires the clicks and
 * starts initDate. initDate clears any earlier rows, posts the member_favorites/favorites_list
 * request with the user key, and parses each favorites_list element into a GoodsBean in list. A
 * new FootMarkAdapter is then bound. The two header tabs only swap text and underline colours and
 * do not change the data. MyOnItemClickListener maps a row position directly to an index in list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.FootMarkAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 足迹
 */
public class FootMarkActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG =  "FootMarkActivity";
	private ImageView mBack;
	/**
	 * Public and static, so it holds the most recently created instance and can be read outside
	 * this class.
	 */
	public static Context context;
	private ProgressDialog progressDialog;
	private TextView mShouCang;
	private TextView mLishi;
	private View mViewSC;
	private View mViewLS;
	
	
	private RelativeLayout mRel1;
	private RelativeLayout mRel2;
	
	private ListView mListView;
	
	/**
	 * Reassigned for each parsed element; after parsing it points at the last bean, while every
	 * bean stays reachable through list.
	 */
	private GoodsBean goodsBean;
	private FootMarkAdapter fAdapter;
	/**
	 * Shared by the adapter and the item click listener, so row positions and list indexes must
	 * stay in step.
	 */
	private List<GoodsBean> list = new ArrayList<GoodsBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foot_mark_activity);
		context = this;
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据。。。");
		initView();
	}
	private void initView() {
		mBack = (ImageView) findViewById(R.id.goods_back);
		mListView = (ListView) findViewById(R.id.list_shoucang_and_liulan);
		mRel1  = (RelativeLayout) findViewById(R.id.rel_foot_shoucang);
		mRel2  = (RelativeLayout) findViewById(R.id.rel_foot_liulan);
		mShouCang = (TextView) findViewById(R.id.text_shoucang);
		mLishi    = (TextView) findViewById(R.id.text_liulanlishi);
		mViewSC = findViewById(R.id.view_shoucang);
		mViewLS = findViewById(R.id.view_liulanlishi);
		mBack.setOnClickListener(this);
		mRel1.setOnClickListener(this);
		mRel2.setOnClickListener(this);
		initDate();
	}
	/**
	 * Public so it can be called again to reload. The clear step relies on fAdapter having been
	 * created by an earlier onSuccess.
	 */
	public void initDate() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		if (list.size()>0) {
			// Notifying straight after the clear keeps the ListView from showing stale rows while
			// the new request is in flight.
			list.clear();
			fAdapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.put("act", "member_favorites");
		params.put("op", "favorites_list");
		params.put("key", MyApplication.app.getUserBean().getKey());
		Log.i(TAG, "足迹请求Url = https://www.shop.example/mobile/index.php?");
		AsyncHttpClient mClient  = new AsyncHttpClient();
		mClient.setTimeout(10000);
		mClient.post("https://www.shop.example/mobile/index.php?", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					Log.i(TAG, "购物车返回值response = "+response.toString());
					// A code other than 200 skips parsing but still falls through to bind an
					// adapter over the current, possibly empty, list.
					if (response.getInt("code") == 200) {
						JSONObject datas = response.getJSONObject("datas");
						JSONArray favorites_list = datas.getJSONArray("favorites_list");
						for (int i = 0; i < favorites_list.length(); i++) {
							goodsBean = new GoodsBean();
							JSONObject o = favorites_list.getJSONObject(i);
							// Absent keys make get throw, which jumps to the catch and shows the
							// toast. JSON null or the string "null" maps to the default, so
							// {"goods_price":null} gives 0.0.
							goodsBean.setGoods_id(o.get("goods_id") != null &&
									!o.get("goods_id").toString().equals("null")
									?o.getInt("goods_id"):0);
							goodsBean.setGoods_name(o.get("goods_name")!=null 
									&& !o.get("goods_name").toString().equals("null")
									?o.getString("goods_name"):"");
							goodsBean.setGoods_price(o.get("goods_price") != null && !o.get("goods_price").toString().equals("null")
									?o.getDouble("goods_price"):0);
							goodsBean.setStore_id(o.get("store_id") != null && !o.get("store_id").toString().equals("null")
									?o.getInt("store_id"):0);
							goodsBean.setFav_id(o.get("fav_id") != null && !o.get("fav_id").toString().equals("null")
									?o.getInt("fav_id"):0);
							goodsBean.setGoods_image_url(o.get("goods_image_url") != null && !o.get("goods_image_url").toString().equals("null")
									?o.getString("goods_image_url"):"");
							list.add(goodsBean);
						}
					}
					// A fresh adapter and listener are created on every successful callback,
					// including an empty favorites_list, which leaves an empty list rather than a
					// message.
					fAdapter = new FootMarkAdapter(list, context);
					mListView.setAdapter(fAdapter);
						mListView.setOnItemClickListener(new MyOnItemClickListener());
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
				// The toast is raised before delegating to the superclass; onFinish dismisses the
				// dialog again afterwards.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(context, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.rel_foot_shoucang:
			// Only colours change here; the list keeps showing the favorites loaded by initDate
			// whichever tab is selected.
			mShouCang.setTextColor(getResources().getColor(R.color.title_yello));
			mLishi.setTextColor(getResources().getColor(R.color.textcloreblack));	
			mViewSC.setBackgroundColor(getResources().getColor(R.color.title_yello));
			mViewLS.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.rel_foot_liulan:
			mShouCang.setTextColor(getResources().getColor(R.color.textcloreblack));
			mLishi.setTextColor(getResources().getColor(R.color.title_yello));
			mViewSC.setBackgroundColor(getResources().getColor(R.color.white));
			mViewLS.setBackgroundColor(getResources().getColor(R.color.title_yello));
			break;
			default:
				break;
		}
	}
	/**
	 * Uses position directly as an index into list, which matches only while list backs the bound
	 * adapter. putSerializable requires GoodsBean to be Serializable. The request code 3 is sent
	 * with the result request.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(context, GoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods", list.get(position));
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		
	}
	
	
}
