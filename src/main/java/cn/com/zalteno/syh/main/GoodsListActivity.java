/*
 * Shows a pull-to-refresh list of goods fetched from the shop's mobile endpoint, optionally
 * filtered by category ids passed in the launching intent. onCreate reads those ids, starts the
 * first load with initData(0) and then wires the views in initView; the HTTP callback fills
 * goodsList, which the adapter shares, and then refreshes the adapter and hides the progress
 * dialog. Tapping a sort tab changes keyType, restyles the tabs through resetBtn and reloads page
 * one. Pulling down reloads, while tapping an item opens GoodsActivity with that item's bean.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.GoodsListViewAdapter;
import cn.com.zalteno.syh.bean.GoodsBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
	
	
	private static final String TAG = "GoodsListActivity";
	
	private String sname = "";
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private GoodsListViewAdapter adapter;
	private ImageView titleBack;
	private Context context;
	public ProgressDialog progressDialog;
	private Integer pageNum = 1;
	private Integer nextPage = 1;
	private Integer maxPage = 0;
	private TextView mTvtype0, mTvtype1, mTvtype2, mTvtype3;
	private View mView0, mView1, mView2, mView3;
	/**
	 * The adapter is built over this same list, so every clear or add here must be followed by
	 * notifyDataSetChanged for the ListView to match.
	 */
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
	// 排序方式
	private int keyType = 4;
	/**
	 * Sent as the gc_id_2 request parameter; an empty string means the filter is left out.
	 */
	private String gc_id = "";
	/**
	 * Sent as the gc_id request parameter; an empty string means the filter is left out.
	 */
	private String gc_id_c = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_activity);
		this.context = this;
		
		// The same dialog is reused by every load; initData shows it again and each response path
		// dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The custom layout is set after show() so that the dialog's own layout, installed when it
		// is first shown, does not replace it.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		
		//获取intent中的数据
		Bundle bundle = getIntent().getExtras();
		// Either extra may be absent; the matching field then stays empty and initData omits that
		// filter.
		if (bundle != null ) {
			if (bundle.getString("gc_id") != null) {
				this.gc_id = bundle.getString("gc_id");
				System.out.println("gc_id  = " + gc_id);
			}
			if (bundle.getString("gc_id_c") != null) {
				this.gc_id_c = bundle.getString("gc_id_c");
				System.out.println("gc_id_c  = " + gc_id_c);
			}
		}
		
		// Running before initView works because goodsList is still empty, so initData skips the
		// adapter, and the response callback that uses the adapter and list view arrives later on
		// the main thread.
		initData(0);
		initView();
	}
	private void initView() {
		titleBack = (ImageView) findViewById(R.id.title_bar_back_btn);
		//排序
		mTvtype0 = (TextView) findViewById(R.id.order_type0);
		mTvtype1 = (TextView) findViewById(R.id.order_type1);
		mTvtype2 = (TextView) findViewById(R.id.order_type2);
		mTvtype3 = (TextView) findViewById(R.id.order_type3);
		//排序下面的view
		mView0 = findViewById(R.id.view_order_type0);
		mView1 = findViewById(R.id.view_order_type1);
		mView2 = findViewById(R.id.view_order_type2);
		mView3 = findViewById(R.id.view_order_type3);
		
		
		titleBack.setOnClickListener(this);
		mTvtype0.setOnClickListener(this);
		mTvtype1.setOnClickListener(this);
		mTvtype2.setOnClickListener(this);
		mTvtype3.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		mListView = mPullToRefreshListView.getRefreshableView();
		// The adapter receives goodsList itself, so later changes to that list become visible
		// after notifyDataSetChanged.
		adapter = new GoodsListViewAdapter(context, goodsList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new MyOnItemClickListener());
		
		// 可以上拉加载
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 监听事件
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formatted as an abbreviated date and time, then shown as the last-updated text
				// of whichever direction was pulled.
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// 下拉刷新
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// Update the LastUpdatedLabel
					mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
					mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
					mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
					mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
					mPullToRefreshListView.setBackgroundColor(android.R.color.black);

					// A pull from the top discards the current items and requests page one again.
					initData(0);
				}
				// 上拉刷新
				else {
					mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
					mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
					mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
					mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);

					// A pull from the bottom makes no request; it only ends the refresh indicator
					// so the list stops showing the loading state.
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		});
	}
	/**
	 * Only type 0 does work: it clears the list and fetches page one with the current sort key and
	 * filters. Any other type just ends the refresh indicator.
	 */
	private void initData(int type) {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		if (type == 0) {
			if (goodsList.size() > 0) {
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			this.nextPage = 1;
			
			RequestParams params = new RequestParams();
			params.put("act", "goods");
			params.put("op", "goods_list");
			// keyType is the sort mode chosen in onClick; the default of 4 corresponds to the
			// first tab.
			params.put("key", keyType);
			// Requests 10 goods per page and always asks for page 1, regardless of nextPage.
			params.put("page", 10);
			params.put("curpage", 1);
			// The field names swap here: gc_id_c goes out as gc_id, and gc_id goes out as gc_id_2.
			if (!gc_id_c.equals("")) {
				params.put("gc_id", gc_id_c);
			}
			if (!gc_id.equals("")) {
				params.put("gc_id_2", gc_id);
			}
			Log.i(TAG, "http://www.shop.example/mobile/index.php?" + params.toString());
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// Ten seconds; a timeout ends in one of the onFailure overloads.
			httpClient.setTimeout(10000);
			// params.toString() yields the encoded query string, so the request is sent as a GET
			// with those parameters in the URL.
			httpClient.get("http://www.shop.example/mobile/index.php?" + params.toString(), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
					System.out.println(result.toString());
					try {
						int code = result.getInt("code");
						// Any other code adds no items, but nextPage is still incremented and the
						// finally block still runs.
						if (code == 200) {
							JSONObject datas = result.getJSONObject("datas");
							JSONArray goodsListArray = datas.getJSONArray("goods_list");
							// An empty page while items are already shown is reported as the last
							// page; an empty first load shows nothing.
							if (goodsListArray.length() == 0 && goodsList.size() > 0) {
								Toast.makeText(context, "当前是最后一页！", Toast.LENGTH_SHORT).show();
							}
							for (int i = 0; i < goodsListArray.length(); i++) {
								JSONObject g = goodsListArray.getJSONObject(i);
								GoodsBean goods = new GoodsBean();
								// Each field falls back to 0, 0.0 or "" when its value is JSON
								// null, whose toString() is "null". A missing key makes get()
								// throw, which jumps to the catch block, so items parsed before
								// that point stay in the list. For example, "goods_price": null
								// gives a price of 0.0.
								goods.setGoods_id(g.get("goods_id") == null || (g.get("goods_id").toString().equals("null")) ? 0 : g.getInt("goods_id"));
								//成交量
								goods.setGoods_salenum(g.get("goods_salenum") == null || (g.get("goods_salenum").toString().equals("null")) ? 0 : g.getInt("goods_salenum"));
								goods.setEvaluation_good_star(g.get("evaluation_good_star") == null || (g.get("evaluation_good_star").toString().equals("null")) ? 0 : g.getInt("evaluation_good_star"));
								goods.setGoods_name(g.get("goods_name") == null || (g.get("goods_name").toString().equals("null")) ? "" : g.getString("goods_name"));
								goods.setGoods_image_url(g.get("goods_image_url") == null || (g.get("goods_image_url").toString().equals("null")) ? "" : g.getString("goods_image_url"));
								goods.setGoods_image(g.get("goods_image") == null || (g.get("goods_image").toString().equals("null")) ? "" : g.getString("goods_image"));
								goods.setGoods_price(g.get("goods_price") == null || (g.get("goods_price").toString().equals("null")) ? 0.0d : g.getDouble("goods_price"));
								goods.setGoods_marketprice(g.get("goods_marketprice") == null || (g.get("goods_marketprice").toString().equals("null")) ? 0.0d : g.getDouble("goods_marketprice"));
								
								goodsList.add(goods);
							}
						}
						nextPage += 1;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						adapter.notifyDataSetChanged();
						mPullToRefreshListView.onRefreshComplete();
						progressDialog.dismiss();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// noNetwork is inherited; it only chooses between logging and showing a
					// timeout toast, and both branches dismiss the dialog.
					if (noNetwork) {
						progressDialog.dismiss();
						Log.i("StoreActivity", "无网络连接。。。");
					} else {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
					}
					mPullToRefreshListView.onRefreshComplete();
					// Passes the call on to the base handler after the UI has been reset.
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					progressDialog.dismiss();
					mPullToRefreshListView.onRefreshComplete();
					Toast.makeText(GoodsListActivity.this, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_bar_back_btn:
			finish();
			break;
		// Tab-to-key mapping: tab 0 sends 4, tab 1 sends 1, tab 2 sends 3 and tab 3 sends 2. Each
		// tab highlights itself after resetBtn clears all four, then reloads page one.
		case R.id.order_type0: 
			keyType = 4;
			resetBtn();
			mTvtype0.setTextColor(getResources().getColor(R.color.title_yello));
			mView0.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if (goodsList.size() > 0) {
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			this.nextPage = 1;
			initData(0);
			break;
		case R.id.order_type1:
			keyType = 1;
			resetBtn();
			mTvtype1.setTextColor(getResources().getColor(R.color.title_yello));
			mView1.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if (goodsList.size() > 0) {
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			this.nextPage = 1;
			initData(0);
			break;
		case R.id.order_type2:
			keyType = 3;
			resetBtn();
			mTvtype2.setTextColor(getResources().getColor(R.color.title_yello));
			mView2.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if (goodsList.size() > 0) {
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			this.nextPage = 1;
			initData(0);
			break;
		case R.id.order_type3:
			keyType = 2;
			resetBtn();
			mTvtype3.setTextColor(getResources().getColor(R.color.title_yello));
			mView3.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if (goodsList.size() > 0) {
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			this.nextPage = 1;
			initData(0);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Returns all four tabs and their underline views to the unselected colours so that exactly
	 * one can be highlighted afterwards.
	 */
	private void resetBtn() {
		mTvtype0.setTextColor(getResources().getColor(R.color.textcloreblack));
		mTvtype1.setTextColor(getResources().getColor(R.color.textcloreblack));
		mTvtype2.setTextColor(getResources().getColor(R.color.textcloreblack));
		mTvtype3.setTextColor(getResources().getColor(R.color.textcloreblack));
		mView0.setBackgroundColor(getResources().getColor(R.color.white));
		mView1.setBackgroundColor(getResources().getColor(R.color.white));
		mView2.setBackgroundColor(getResources().getColor(R.color.white));
		mView3.setBackgroundColor(getResources().getColor(R.color.white));
	}
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, GoodsActivity.class);
			Bundle bundle = new Bundle();
			// The refreshable list reports positions one higher than the index in goodsList, so
			// the first goods row arrives as position 1 and maps to index 0.
			GoodsBean goodsBean = goodsList.get(position - 1);
			bundle.putSerializable("goods", goodsBean);
			intent.putExtras(bundle);
			// 发送方式为 startActivityForResult 方法来实现。
			startActivityForResult(intent, 3);
			// 设置Activity切换时的动画
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
	}


}
