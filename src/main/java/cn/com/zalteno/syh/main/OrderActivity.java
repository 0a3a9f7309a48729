/*
 * Shows the signed-in member's orders in a pull-to-refresh list split into two tabs, whose value
 * "1" or "0" is sent to the server as on_off_line. Creation, tab taps and pull-down call initDate
 * with mode 0, which restarts at page 1 and empties the shared list. Pull-up calls it with mode 1,
 * which fetches the page held in curpage and appends to the same list. Each reply is parsed into
 * one OrderBean per order. A single OrderAdapter over that list is created on the first non-empty
 * result and only notified afterwards, while onFinish closes the progress dialog and the refresh
 * spinner after every request.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.OrderAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.OrderBean;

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

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView mOnLin1, mOnLin2;
	private View mViewLin1, mViewLin2;
	private ImageView mImageback;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Sent unchanged as the page query value of every request; no shown code assigns it.
	 */
	private int page = 10; // 每页显示列数
	/**
	 * Backing list of the adapter, which is built over this same instance, so it is only mutated
	 * in place and every change must be followed by an adapter notification.
	 */
	public List<OrderBean> list = new ArrayList<OrderBean>();
	/**
	 * Current tab value sent as on_off_line: "1" for the first tab, "0" for the second; onClick
	 * switches it before reloading.
	 */
	public String onlin = "1";
	/**
	 * Reset to 1 on a mode 0 load and advanced by one after a reply is parsed without error and
	 * the list is non-empty. For example, a reload asks for page 1, ten orders arrive, curpage
	 * becomes 2, and the next pull-up asks for page 2.
	 */
	private int curpage = 1;// 当前的页面
	private OrderAdapter adapter;
	private ListView mListView;

	private ProgressDialog progressDialog;

	private static final String TAG = "OrderActivity";
	/**
	 * Static reference to the latest instance, set in onCreate and used by the refresh listener to
	 * format its timestamp.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据。。。");
		context = OrderActivity.this;
		initView();
		// Only fetches when a user with a key is present; otherwise the list stays empty until a
		// refresh or a tab tap.
		if (MyApplication.app.getUserBean() != null) {
			if (MyApplication.app.getUserBean().getKey() != null) {
				initDate(onlin, 0);
			}
		}
	}

	private void initView() {
		mOnLin1 = (TextView) findViewById(R.id.text_on_lin1);
		mOnLin2 = (TextView) findViewById(R.id.text_on_lin2);
		mViewLin1 = findViewById(R.id.view_lin1);
		mViewLin2 = findViewById(R.id.view_lin2);

		mImageback = (ImageView) findViewById(R.id.goods_back);
		mImageback.setOnClickListener(this);

		mOnLin1.setOnClickListener(this);
		mOnLin2.setOnClickListener(this);

		/**
		 * 下拉刷新
		 */
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		// BOTH enables pull-down and pull-up; onRefresh tells them apart by the current mode.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 刷新及加载
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Date and time text shown as the last-updated or last-loaded label.
						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Pull from start reloads page 1 (mode 0); the other direction appends the
						// next page (mode 1).
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// 下拉刷新
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在刷新");// 刷新时
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setReleaseLabel("释放开始刷新");// 下来达到一定距离时，显示的提示
							mPullToRefreshListView
									.getLoadingLayoutProxy()
									.setLastUpdatedLabel(
											"最后更新时间:" + label);
							mPullToRefreshListView
									.setBackgroundColor(getResources().getColor(android.R.color.black));
							initDate(onlin, 0);
						} else {
							// 上拉操作
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在加载");// 刷新时
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setReleaseLabel("释放开始加载");// 上拉达到一定距离时，显示的提示
							mPullToRefreshListView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("最后加载时间:" + label);
							initDate(onlin, 1);
						}
					}
				});

	}

	/**
	 * 加载订单数据
	 * 
	 * @param i 0为重新加载第一页，1为加载下一页
	 */
	public void initDate(final String onlin, final int i) {
		// Without a key no request is sent, so onFinish will not run; the spinner is stopped here
		// instead of being left spinning.
		if (MyApplication.app.getUserBean() == null
				|| MyApplication.app.getUserBean().getKey() == null) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		// Mode 0 restarts paging and empties the shared list, so the reply replaces the shown
		// orders; mode 1 keeps both, so the reply is appended.
		if (i == 0) {
			curpage = 1;
			if (list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}

		}

		progressDialog.show();
		// Called after show so it replaces the layout the dialog installs when it is first
		// created.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		// 请求参数
		RequestParams params = new RequestParams();
		// The tab value and user key go in the POST body, while the page size and page number go
		// in the query string.
		params.put("on_off_line", onlin);
		params.put("key", MyApplication.app.getUserBean().getKey());
		// 创建网络请求
		AsyncHttpClient clinet = new AsyncHttpClient();
		// Ten-second timeout; a timeout ends in one of the onFailure overloads.
		clinet.setTimeout(10 * 1000);
		System.out
				.println("orderURl =https://www.mall.example/mobile/index.php?act=member_order&op=order_list&on_off_line="
						+ onlin);
		System.out
				.println("curpage" + curpage + "/page" + page + "/on_off_line"
						+ onlin);
		clinet.post(
				"https://www.mall.example/mobile/index.php?act=member_order&op=order_list&page="
						+ page + "&curpage=" + curpage, params,
				new JsonHttpResponseHandler() {
					// Reassigned for each group while parsing, so it only ever holds the last
					// group's order array.
					private JSONArray order_list;
					private JSONArray extend_order_goods;

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject obj) {
						Log.i(TAG, "obj = " + obj.toString());
						try {
							// Only code 200 is parsed; any other code adds nothing and falls
							// through to the empty-list check below.
							int code = obj.getInt("code");
							if (code == 200) {
								boolean hasmore = obj.getBoolean("hasmore");
								int page_total = obj.getInt("page_total");
								JSONObject datas = obj.getJSONObject("datas");
								// Expected layout: datas.order_group_list is an array of groups,
								// each holding an order_list array, and every order becomes one
								// OrderBean appended to list.
								JSONArray order_group_list = datas
										.getJSONArray("order_group_list");
								for (int ii = 0; ii < order_group_list.length(); ii++) {
									JSONObject ogl = order_group_list
											.getJSONObject(ii);
									order_list = ogl
											.getJSONArray("order_list");
									for (int j = 0; j < order_list.length(); j++) {
										JSONObject order = order_list
												.getJSONObject(j);
										OrderBean b = new OrderBean();
										// org.json reads a JSON null back as the text "null" and
										// getString throws on a missing key. This pattern
										// therefore maps null to a default (0, "" or "0.00"),
										// while a missing key aborts the parse through the catch.
										b.setOrder_id(order.getString(
												"order_id") != null
												&& !order.getString("order_id")
														.equals("null") ? order
												.getInt("order_id") : 0);
										b.setGoods_id(order.getString(
												"goods_id") != null
												&& !order.getString("goods_id")
														.equals("null") ? order
												.getInt("goods_id") : 0);
										b.setStore_id(order.getString(
												"store_id") != null
												&& !order.getString("store_id")
														.equals("null") ? order
												.getInt("store_id") : 0);
										b.setOrder_sn(order.getString(
												"order_sn") != null
												&& !order.getString("order_sn")
														.equals("null") ? order
												.getString("order_sn") : "");
										b.setAdd_time(order.getString(
												"add_time") != null
												&& !order.getString("add_time")
														.equals("null") ? order
												.getString("add_time") : "");
										b.setCheck_code(order.getString(
												"check_code") != null
												&& !order
														.getString("check_code")
														.equals("null") ? order
												.getString("check_code") : "");
										b.setGoods_amount(order.getString(
												"goods_amount") != null
												&& !order.getString(
														"goods_amount").equals(
														"null") ? order
												.getString("goods_amount")
												: "0.00");
										b.setOrder_amount(order.getString(
												"order_amount") != null
												&& !order.getString(
														"order_amount").equals(
														"null") ? order
												.getString("order_amount")
												: "0.00");
										// Boolean flags are read without the null check, so a null
										// or missing flag throws and ends the parse.
										b.setIf_back_order(order
												.getBoolean("if_back_order"));
										b.setIf_cancel(order
												.getBoolean("if_cancel"));
										b.setIf_receive(order
												.getBoolean("if_receive"));
										b.setIf_lock(order
												.getBoolean("if_lock"));
										b.setIf_deliver(order
												.getBoolean("if_deliver"));
										b.setState_desc(order.getString(
												"state_desc") != null
												&& !order
														.getString("state_desc")
														.equals("null") ? order
												.getString("state_desc") : "");
										b.setAdd_time(order.getString(
												"add_time") != null
												&& !order.getString("add_time")
														.equals("null") ? order
												.getString("add_time") : "");
										b.setOrder_state(order.getString(
												"order_state") != null
												&& !order
														.getString("order_state")
														.equals("null") ? order
												.getString("order_state") : "");
										b.setLock_state(order.getString(
												"lock_state") != null
												&& !order
														.getString("lock_state")
														.equals("null") ? order
												.getInt("lock_state") : 0);
										b.setPay_sn(order.getString("pay_sn") != null
												&& !order.getString("pay_sn")
														.equals("null") ? order
												.getString("pay_sn") : "");
										b.setPayment_code(order
												.getString("payment_code") != null
												&& !order
														.getString(
																"payment_code")
														.equals("null") ? order
												.getString("payment_code")
												: "0");
										b.setStore_name(order
												.getString("store_name") != null
												&& !order
														.getString("store_name")
														.equals("null") ? order
												.getString("store_name") : "");
										// 只取订单中的第一件商品
										JSONObject obj_extend = order
												.getJSONArray("extend_order_goods")
												.getJSONObject(0);
										// Goods fields come from the first entry of
										// extend_order_goods; if that array is empty,
										// getJSONObject(0) above throws and the catch stops the
										// parse.
										b.setGoods_name(obj_extend
												.getString("goods_name") != null
												&& !obj_extend.getString(
														"goods_name")
														.equals("null") ? obj_extend
												.getString("goods_name")
												: "");
										// Prices are read as doubles with 0 for a JSON null, while
										// goods_num stays a string.
										b.setGoods_price(obj_extend
												.getString("goods_price") != null
												&& !obj_extend
														.getString(
																"goods_price")
														.equals("null") ? obj_extend
												.getDouble("goods_price")
												: 0);
										b.setGoods_pay_price(obj_extend
												.getString("goods_pay_price") != null
												&& !obj_extend
														.getString(
																"goods_pay_price")
														.equals("null") ? obj_extend
												.getDouble("goods_pay_price")
												: 0);
										b.setGoods_num(obj_extend
												.getString("goods_num") != null
												&& !obj_extend.getString(
														"goods_num").equals(
														"null") ? obj_extend
												.getString("goods_num")
												: "");
										b.setGoods_image_url(obj_extend
												.getString("goods_image_url") != null
												&& !obj_extend
														.getString(
																"goods_image_url")
														.equals("null") ? obj_extend
												.getString("goods_image_url")
												: "");
										list.add(b);
									}
								}
							}
							// Decided on the whole list rather than on this reply's count, so in
							// mode 1 earlier pages alone are enough to advance curpage.
							if (list.size() > 0) {
								curpage += 1;
								// The adapter is created the first time the list holds orders and
								// then reused, so later replies only notify it.
								if (adapter == null) {
									if (list.size() > 0) {
										adapter = new OrderAdapter(
												OrderActivity.this, list);
										mListView.setAdapter(adapter);
									} else {
										Toast.makeText(OrderActivity.this,
												"暂无订单", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								// An empty list after the reply shows the no-orders toast, and an
								// existing adapter is notified so it redraws the empty list.
								Toast.makeText(OrderActivity.this, "暂无订单",
										Toast.LENGTH_SHORT).show();

								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}

						} catch (Exception e) {
							// Any JSON exception lands here. Orders parsed before the failure stay
							// in list and are shown by the notify, and curpage is not advanced.
							mPullToRefreshListView.onRefreshComplete();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(OrderActivity.this, "网络连接超时，请稍候再试",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// This overload handles failures that carry a parsed JSON body; the next
						// one handles a plain-text body, and both close the dialog and the spinner
						// themselves.
						progressDialog.dismiss();
						mPullToRefreshListView.onRefreshComplete();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(OrderActivity.this, "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers,
							String responseString, Throwable throwable) {
						progressDialog.dismiss();
						mPullToRefreshListView.onRefreshComplete();
						Toast.makeText(OrderActivity.this, "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();

					}

					// Runs at the end of each request, after success or failure, so the spinner
					// and dialog also close after a parse exception.
					@Override
					public void onFinish() {
						mPullToRefreshListView.onRefreshComplete();
						progressDialog.dismiss();
						super.onFinish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen. Each tab tap recolors the labels and underline bars to mark
		// itself, then reloads from page 1 with its on_off_line value.
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.text_on_lin1:
			// 换色
			mOnLin1.setTextColor(getResources().getColor(R.color.title_yello));
			mOnLin2.setTextColor(getResources().getColor(
					R.color.textcloreblack));
			mViewLin1.setBackgroundColor(getResources().getColor(
					R.color.title_yello));
			mViewLin2.setBackgroundColor(getResources().getColor(R.color.white));

			onlin = "1";
			initDate(onlin, 0);
			break;
		case R.id.text_on_lin2:
			// 换色
			mOnLin1.setTextColor(getResources().getColor(
					R.color.textcloreblack));
			mOnLin2.setTextColor(getResources().getColor(R.color.title_yello));
			mViewLin1.setBackgroundColor(getResources().getColor(R.color.white));
			mViewLin2.setBackgroundColor(getResources().getColor(
					R.color.title_yello));
			onlin = "0";
			initDate(onlin, 0);
			break;
		}

	}

	// 去掉list中重复的元素
	public ArrayList<OrderBean> getListData(List<OrderBean> list) { // 用来返回去除重复元素后的list
		// Works on a shallow copy so the caller's list is not altered; orders are compared by
		// order_id.
		ArrayList<OrderBean> copylist = new ArrayList<OrderBean>();
		for (int t = 0; t < list.size(); t++) { // 将list中的元素备份到copylist中
			copylist.add(list.get(t));
		}
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (i != j) { // 不和自己相比
					if (list.get(i).getOrder_id() == list.get(j).getOrder_id()) { // 两两相比找重复的
						copylist.remove(j);
					}
				}
			}
		}
		return copylist;
	}

}
