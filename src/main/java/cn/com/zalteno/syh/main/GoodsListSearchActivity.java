/*
 * Shows a goods search list: onCreate reads an optional sname keyword from the intent extras,
 * builds the views and asks the shop server for goods with AsyncHttpClient. initData(0) empties
 * goodsList, sends keyType, the keyword and fixed act, op and page values, and on success turns
 * each goods_list entry into a GoodsBean appended to the list the adapter also holds. The four
 * ordering tabs set keyType and call initData(0) again, and pulling the list down does the same,
 * while pulling up only closes the indicator. Tapping a row opens GoodsActivity with that
 * GoodsBean as a serializable extra.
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

public class GoodsListSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "GoodsListActivity";
	private Context context;
	private ImageView titleBack;
	/**
	 * Shared by onCreate and every initData call; success, both failure overloads and the type
	 * other than 0 each dismiss it.
	 */
	public  ProgressDialog progressDialog;

	private TextView mTvtype0,mTvtype1,mTvtype2,mTvtype3;
	private View mView0,mView1,mView2,mView3;
	
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	
	private GoodsListViewAdapter adapter;
	
	/**
	 * Sent as the keyword parameter; stays empty unless the launching intent carries a non-null
	 * sname string.
	 */
	private String sname = "";
	private Integer pageNum = 1;
	private Integer nextPage = 1;
	private Integer maxPage = 0;
	/**
	 * The same list instance is handed to the adapter in initView, so items are added or cleared
	 * in place and followed by notifyDataSetChanged; assigning a new list here would leave the
	 * adapter showing the old one.
	 */
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
	/**
	 * Sent as the key parameter. The tabs map to it out of order: order_type0 gives 4, order_type1
	 * gives 1, order_type2 gives 3 and order_type3 gives 2, so the start value 4 matches the first
	 * tab.
	 */
	private int keyType = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_activity);
		
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		// show() comes before setContentView because the dialog installs its own layout when first
		// shown, which would replace a custom view set earlier.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null && bundle.getString("sname") != null){
			sname = bundle.getString("sname");
			System.out.println("sname  = " + sname);
		}
		// initData(0) can run before initView because goodsList is still empty, so its clear
		// branch never reaches the adapter, which stays null until initView; the handlers that use
		// the adapter and list view run only after a reply arrives.
		initData(0);
		initView();
	}

	private void initView() {
		titleBack = (ImageView) findViewById(R.id.title_bar_back_btn);
		mTvtype0 = (TextView) findViewById(R.id.order_type0);
		mTvtype1 = (TextView) findViewById(R.id.order_type1);
		mTvtype2 = (TextView) findViewById(R.id.order_type2);
		mTvtype3 = (TextView) findViewById(R.id.order_type3);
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
		// Rows and item clicks belong to the inner ListView that the pull-to-refresh widget wraps.
		mListView = mPullToRefreshListView.getRefreshableView();
		adapter = new GoodsListViewAdapter(context,goodsList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new MyOnItemClickListener());
		// BOTH makes pull-down and pull-up each call onRefresh. The current mode tells them apart.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Abbreviated current date and time, shown as the last-updated line for
						// either pull direction.
						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 下拉刷新业务
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在刷新");
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setPullLabel("下拉刷新");
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setReleaseLabel("释放开始刷新");
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("最后更新时间:" + label);
							mPullToRefreshListView.setBackgroundColor(android.R.color.black);
							//刷新内容
							initData(0);
						// 上拉加载更多
						} else {
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在加载");
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setPullLabel("上拉加载更多");
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setReleaseLabel("释放开始加载");
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("最后加载时间:" + label);
							mPullToRefreshListView.onRefreshComplete();
							initData(1);
						}
					}
				});
	}

	/**
	 * Shows the progress dialog on entry; with type 0 it empties goodsList, resets nextPage to 1
	 * and sends one GET whose handlers fill the list and close the dialog and pull indicator.
	 */
	private void initData(final int type) {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		if(type==0){
			if(goodsList.size() > 0){
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			nextPage = 1;
			RequestParams params = new RequestParams();  
			// Read when the request is built, so a tab handler must set keyType before calling
			// initData(0).
			params.put("key", this.keyType);   
		    params.put("act", "goods");  
		    params.put("op", "goods_list");
		    params.put("page", 10);
		    params.put("keyword", this.sname);
	          
		    // The client appends params to the base URL as the query string, each value encoded, so
		    // a keyword such as "100%纯棉" reaches the server as typed.
		    String URL = "http://www.shop.example/mobile/index.php?";  
		    Log.i(TAG, URL+params.toString()); 
		    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
		    asyncHttpClient.setTimeout(10000);  
		    asyncHttpClient.get(URL, params, new JsonHttpResponseHandler(){  
		    	  
						@Override  
			            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {     
							System.out.println(response.toString());
							try {
								
								// Only a body whose code field is 200 adds goods; any other code
								// adds nothing but still reaches the nextPage increment and the
								// finally block. A missing code or datas key makes org.json throw
								// JSONException, which the catch below takes.
								if(response.getInt("code") == 200){
									JSONArray goods_list = response.getJSONObject("datas").getJSONArray("goods_list");
									// The last-page toast needs both an empty goods_list and items
									// already in the list.
									if(goods_list.length() == 0 && goodsList.size() > 0){
										Toast.makeText(context, "当前是最后一页！", Toast.LENGTH_SHORT).show();
									}
									
									for(int i = 0; i < goods_list.length(); i ++){
										JSONObject o = goods_list.getJSONObject(i);
										GoodsBean bean = new GoodsBean();
										// Each field check guards against JSON null, which
										// org.json holds as JSONObject.NULL whose toString is
										// "null", and substitutes 0, 0.0 or an empty string; for
										// example "goods_price": null gives a price of 0. A key
										// absent from an entry makes get throw, which ends the
										// loop and keeps the entries already added.
										bean.setGoods_id(o.get("goods_id") != null && !o.get("goods_id").toString().equals("null")? o.getInt("goods_id") : 0);
										bean.setGoods_salenum(o.get("goods_salenum") != null && !o.get("goods_salenum").toString().equals("null")? o.getInt("goods_salenum") : 0);
										bean.setEvaluation_good_star(o.get("evaluation_good_star") != null && !o.get("evaluation_good_star").toString().equals("null")?o.getInt("evaluation_good_star"):0);
										bean.setGoods_name(o.get("goods_name") != null && !o.get("goods_name").toString().equals("null")?o.getString("goods_name"):"");
										bean.setGoods_image_url(o.get("goods_image_url") != null && !o.get("goods_image_url").toString().equals("null")?o.getString("goods_image_url"):"");
										bean.setGoods_image(o.get("goods_image") != null && !o.get("goods_image").toString().equals("null")?o.getString("goods_image"):"");
										bean.setGoods_price(o.get("goods_price") != null && !o.get("goods_price").toString().equals("null")?o.getDouble("goods_price"):0);
										bean.setGoods_marketprice(o.get("goods_marketprice") != null && !o.get("goods_marketprice").toString().equals("null")?o.getDouble("goods_marketprice"):0);
										goodsList.add(bean);
									}
								}
								// Reached only when parsing did not throw.
								nextPage = nextPage+1;
							} catch (Exception e) {
								// An exception anywhere in parsing is only printed; the finally
								// block still refreshes the list and closes the dialog and the
								// pull indicator.
								e.printStackTrace();
							}finally{
								adapter.notifyDataSetChanged();// 动态更新了listitem的话，记得发出通知事件
								mPullToRefreshListView.onRefreshComplete();
								progressDialog.dismiss();
							}
						}
						// JsonHttpResponseHandler routes a failure to one of these two overloads
						// depending on how the error body parses; both close the dialog and the
						// pull indicator so the screen is not left waiting.
						@Override
		                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		                	// Both branches dismiss the dialog. noNetwork only chooses
		                	// between a log line and a toast.
		                	if(noNetwork){
		                		progressDialog.dismiss();
		                		Log.i("StoreActivity", "无网络连接。。。");
		                	}else{
		                		progressDialog.dismiss();
		                		Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
		                	}
		                	mPullToRefreshListView.onRefreshComplete();
		                    super.onFailure(statusCode, headers, throwable, errorResponse);
		                } 
		                @Override
		                public void onFailure(int statusCode, Header[] headers,
		                        String responseString, Throwable throwable) {
		                	progressDialog.dismiss();
		                	mPullToRefreshListView.onRefreshComplete();
		                	Toast.makeText(GoodsListSearchActivity.this, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
		                }
		                
		    });
		} else {
			// Any type other than 0 only ends the pull indicator and closes the dialog shown above.
			mPullToRefreshListView.onRefreshComplete();
			progressDialog.dismiss();
		}
	}

	/**
	 * Row clicks. position runs one ahead of goodsList, so position 1 opens goodsList.get(0).
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			Intent intent = new Intent(context, GoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods", goodsList.get(position-1));
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
			// Called right after starting the activity so the slide animations apply to this
			// transition.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
	
	
	/**
	 * The back button finishes the activity; each ordering tab sets keyType, returns all four tabs
	 * to unselected colors, marks its own label and underline view in title_yello, empties the
	 * list and reloads through initData(0).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn:
			finish();
			break;
		case R.id.order_type0:
			keyType = 4;
			resetBtn();
			mTvtype0.setTextColor(getResources().getColor(R.color.title_yello));
			mView0.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if(goodsList.size() > 0){
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			nextPage = 1;
			initData(0);
			break;
		case R.id.order_type1:
			keyType = 1;
			resetBtn();
			mTvtype1.setTextColor(getResources().getColor(R.color.title_yello));
			mView1.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if(goodsList.size() > 0){
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			nextPage = 1;
			initData(0);
			break;
		case R.id.order_type2:
			keyType = 3;
			resetBtn();
			mTvtype2.setTextColor(getResources().getColor(R.color.title_yello));
			mView2.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if(goodsList.size() > 0){
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			nextPage = 1;
			initData(0);
			break;
		case R.id.order_type3:
			keyType = 2;
			resetBtn();
			mTvtype3.setTextColor(getResources().getColor(R.color.title_yello));
			mView3.setBackgroundColor(getResources().getColor(R.color.title_yello));
			if(goodsList.size() > 0){
				goodsList.clear();
				adapter.notifyDataSetChanged();
			}
			nextPage = 1;
			initData(0);
			break;

		default:
			break;
		}
	}

	/**
	 * Puts all four tab labels back to textcloreblack and all four underline views to white, so
	 * only the tab highlighted afterward stands out.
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

}
