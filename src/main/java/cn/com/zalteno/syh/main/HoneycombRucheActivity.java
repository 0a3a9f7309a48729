/*
 * Shows a special-topic page. It reads special_id from the launching intent and, if one is
 * present, fetches a JSON description from the shop server. The result fills an auto-scrolling
 * banner pager and fixed groups of image views, each taken from a set position in the datas array.
 * Each image view's tag holds the value a click passes on, and onClick sends that value as gc_id
 * to GoodsListActivity. A single-thread scheduler advances currentItem1 every five seconds and
 * posts to handlers1 so the pager moves on the main thread, while the page-change listener writes
 * the shown page back and redraws the indicator dots.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.util.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HoneycombRucheActivity extends BaseActivity implements View.OnClickListener {
	private MyPagerAdapter1 mYAdapter1;
	private ViewPager mViewPager1;
	private LinearLayout mLinearLayoutView1;
	/**
	 * Banner image views in the order of adv_list. The adapter, the dot rows and the timer task
	 * all index this list, so its size is the page count.
	 */
	private ArrayList<ImageView> data1 = new ArrayList<ImageView>();
	/**
	 * Always set to the same value as currentItem1 by the page listener. The dot-drawing test
	 * compares against it.
	 */
	private int oldPosition1 = 0;
	/**
	 * Index the pager should show. The timer task writes it on its worker thread, and the page
	 * listener writes it on the main thread.
	 */
	private int currentItem1 = 0;
	/**
	 * Runs the auto-scroll task. It stays null until the first successful load, and that null is
	 * how initDate knows it must build the dots and start the timer.
	 */
	private ScheduledExecutorService scheduledExecutor1;
	private ScheduledExecutorService scheduledExecutors1;
	private ImageView imageViewViewPage1;
	private Context context;
	private static final String TAG = "HoneycombRucheActivity";
	/**
	 * When true, the next successful load rebuilds the dots and restarts the timer even though one
	 * already exists. The load then resets it to false.
	 */
	public boolean ifAgainUpload1 = false;
	private ProgressDialog progressDialog;
	private RelativeLayout mRelViewPager1;
	private TextView mGoodsSearch;
	private ImageView mImageBack;
	private ImageView mImage11;
	private ImageView mImage12;
	private ImageView mImage13;
	private ImageView mImage14;
	private ImageView mImage15;
	private ImageView mImage16;
	private ImageView mImage17;
	private ImageView mImage18;
	private ImageView mImage19;
	private ImageView mImage20;
	private ImageView mImage21;
	private ImageView mImage22;
	private ImageView mImage23;
	private ImageView mImage31;
	private ImageView mImage32;
	private ImageView mImage33;
	private ImageView mImage34;
	private ImageView mImage91;
	private ImageView mImage92;
	private ImageView mImage93;
	private ImageView mImage94;
	private ImageView mImageLin1;
	private ImageView mImageLin2;
	/**
	 * Stays empty unless the intent extras carry special_id. It is appended as-is to the request
	 * URL.
	 */
	private String special_id = "";
	/**
	 * Shared scratch fields for onClick. Each handled click overwrites them before starting
	 * GoodsListActivity.
	 */
	private String tag;
	private Intent goodslist_intent;
	private Bundle goodslist_bundle;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * This lets the timer thread move the pager without touching views off the UI thread.
	 */
	private Handler handlers1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			mViewPager1.setCurrentItem(currentItem1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honey_ruch_activity);
		context = HoneycombRucheActivity.this;
		// Built once here and shown by initDate for the request. It cannot be dismissed by
		// touching outside.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据。。。");
		initView();
	}

	private void initView() {
		mRelViewPager1 = (RelativeLayout) findViewById(R.id.rel_view_pager);
		// The pager layout is inflated separately and then attached into rel_view_pager. The pager
		// and the dot row are looked up on the inflated view itself, which works before it is
		// attached.
		View mMainViewPager1 = getLayoutInflater().inflate(R.layout.main_one_view_pager, null);
		mViewPager1 = (ViewPager) mMainViewPager1.findViewById(R.id.vp_page1);
		mLinearLayoutView1 = (LinearLayout) mMainViewPager1.findViewById(R.id.ll_view_scolc1);
		mRelViewPager1.addView(mMainViewPager1);

		// 搜索
		mGoodsSearch = (TextView) findViewById(R.id.main_one_text_search);
		mGoodsSearch.setOnClickListener(this);

		// 返回键
		mImageBack = (ImageView) findViewById(R.id.image_fanhui);

		// Ten rectangle slots filled from the home9 section in order: mImage11 gets rectangle1 and
		// so on up to mImage20, which gets rectangle10.
		mImage11 = (ImageView) findViewById(R.id.home_fc_image11);
		mImage12 = (ImageView) findViewById(R.id.home_fc_image12);
		mImage13 = (ImageView) findViewById(R.id.home_fc_image13);
		mImage14 = (ImageView) findViewById(R.id.home_fc_image14);
		mImage15 = (ImageView) findViewById(R.id.home_fc_image15);
		mImage16 = (ImageView) findViewById(R.id.home_fc_image16);
		mImage17 = (ImageView) findViewById(R.id.home_fc_image17);
		mImage18 = (ImageView) findViewById(R.id.home_fc_image18);
		mImage19 = (ImageView) findViewById(R.id.home_fc_image19);
		mImage20 = (ImageView) findViewById(R.id.home_fc_image20);
		mImage11.setOnClickListener(this);
		mImage12.setOnClickListener(this);
		mImage13.setOnClickListener(this);
		mImage14.setOnClickListener(this);
		mImage15.setOnClickListener(this);
		mImage16.setOnClickListener(this);
		mImage17.setOnClickListener(this);
		mImage18.setOnClickListener(this);
		mImage19.setOnClickListener(this);
		mImage20.setOnClickListener(this);

		// Filled from the home2 section: mImage21 gets the square entry, and mImage22 and mImage23
		// get rectangle1 and rectangle2.
		mImage21 = (ImageView) findViewById(R.id.home_fc_image21);
		mImage22 = (ImageView) findViewById(R.id.home_fc_image22);
		mImage23 = (ImageView) findViewById(R.id.home_fc_image23);
		mImage21.setOnClickListener(this);
		mImage22.setOnClickListener(this);
		mImage23.setOnClickListener(this);

		// 四个导航图片
		mImage31 = (ImageView) findViewById(R.id.home_fc_image31);
		mImage32 = (ImageView) findViewById(R.id.home_fc_image32);
		mImage33 = (ImageView) findViewById(R.id.home_fc_image33);
		mImage34 = (ImageView) findViewById(R.id.home_fc_image34);
		mImage31.setOnClickListener(this);
		mImage32.setOnClickListener(this);
		mImage33.setOnClickListener(this);
		mImage34.setOnClickListener(this);

		// Filled from items 0 to 3 of the home7 section, which is datas[6], in that order.
		mImage91 = (ImageView) findViewById(R.id.home_fc_image91);
		mImage92 = (ImageView) findViewById(R.id.home_fc_image92);
		mImage93 = (ImageView) findViewById(R.id.home_fc_image93);
		mImage94 = (ImageView) findViewById(R.id.home_fc_image94);
		mImage91.setOnClickListener(this);
		mImage92.setOnClickListener(this);
		mImage93.setOnClickListener(this);
		mImage94.setOnClickListener(this);

		// Wide images loaded from the two home1 sections at datas[2] and datas[4]. They get an
		// image but never a tag.
		mImageLin1 = (ImageView) findViewById(R.id.home_fc_image1);
		mImageLin2 = (ImageView) findViewById(R.id.home_fc_image2);
		mImageLin1.setOnClickListener(this);
		mImageLin2.setOnClickListener(this);

		// The request is made only when the extras carry special_id. Otherwise no dialog appears
		// and every image view stays empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("special_id") != null) {
			special_id = bundle.getString("special_id");
			initDate();
		}

		// The back handler is attached last, after the optional load has been started.
		mImageBack.setOnClickListener(this);

	}

	/**
	 * Requests the page description and fills the views section by section. Each section is read
	 * from a fixed index of datas, so the server's order of sections decides which views get which
	 * data.
	 */
	private void initDate() {
		progressDialog.show();
		// Calling setContentView after show() replaces the dialog's default layout with
		// custom_progressdialog.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is 10000 ms, which is ten seconds.
		client.setTimeout(10000);
		String url = "http://www.shop.example/mobile/index.php?act=index&op=special&special_id=" + special_id;
		Log.i(TAG, "蜂巢URL =" + url);
		// The library posts these callbacks to the thread that made the request, here the main
		// thread, so they update views directly.
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
				System.out.println("obj = " + obj.toString());

				// 1、解析整个json
				try {
					// Only code 200 is parsed. Any other code, or an exception before the
					// per-section blocks (for example a missing datas or adv_list), ends parsing
					// with nothing shown.
					int code = obj.getInt("code");
					if (code == 200) {

						JSONArray datas = obj.getJSONArray("datas");

						// 首页轮播图
						JSONObject home0 = datas.getJSONObject(0);
						// Banners come from datas[0].adv_list.item. Each entry makes one new
						// ImageView appended to data1.
						JSONArray homes = home0.getJSONObject("adv_list").getJSONArray("item");
						for (int i = 0; i < homes.length(); i++) {
							JSONObject infos = homes.getJSONObject(i);
							// 3、将图片地址添加到数据源中
							imageViewViewPage1 = new ImageView(context);
							imageViewViewPage1.setScaleType(ImageView.ScaleType.FIT_XY);
							// In org.json, get throws when the key is missing and returns
							// JSONObject.NULL (whose text is "null") for a JSON null. A present
							// null therefore becomes "", while a missing key throws.
							String url_image = (infos.get("image") != null && !infos.get("image").toString().equals("null")) ? infos
									.getString("image") : "";
							MyApplication.loadImage(url_image, imageViewViewPage1, null);
							data1.add(imageViewViewPage1);
						}
						// 七、将信息加载到内嵌viewpager

						mYAdapter1 = new MyPagerAdapter1();

						// On the first load scheduledExecutor1 is null, so dots and the timer are
						// set up. Later loads do this only when ifAgainUpload1 asks for it.
						if (scheduledExecutor1 == null || ifAgainUpload1) {
							mLinearLayoutView1.removeAllViews();
							for (int i = 0; i < data1.size(); i++) {
								View view = new View(context);
								// Each dot is 20×20 px with 5 px margins on both sides. No
								// background is set here, so dots appear only after onPageSelected
								// draws them.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
								params.setMargins(5, 0, 5, 0);
								view.setLayoutParams(params);
								mLinearLayoutView1.addView(view);
							}
							// Stopping before starting shuts down any earlier executors before new
							// ones replace the fields, so a reload does not leave two timers
							// advancing the pager.
							setDotStop1();
							setDotTimes1();

							ifAgainUpload1 = false;
						}
						// The adapter and listener are attached after data1 is complete, so
						// getCount sees every banner.
						mViewPager1.setAdapter(mYAdapter1);
						mViewPager1.setOnPageChangeListener(new MyOnPageChangeListener1());
						try {
							// Each later section has its own try, so a missing or malformed
							// section only leaves its own views empty. A missing key throws at its
							// first get, skipping the rest of that section.
							JSONObject home1 = datas.getJSONObject(1).getJSONObject("home9");
							String home1_1 = (home1.get("rectangle1_image") != null && !home1.get("rectangle1_image")
									.toString().equals("null")) ? home1.getString("rectangle1_image") : "";
							MyApplication.loadImage(home1_1, mImage11, null);
							mImage11.setTag((home1.get("rectangle1_data") != null && !home1.get("rectangle1_data")
									.toString().equals("null")) ? home1.getString("rectangle1_data") : "");

							String home1_2 = (home1.get("rectangle2_image") != null && !home1.get("rectangle2_image")
									.toString().equals("null")) ? home1.getString("rectangle2_image") : "";
							MyApplication.loadImage(home1_2, mImage12, null);
							mImage12.setTag((home1.get("rectangle2_data") != null && !home1.get("rectangle2_data")
									.toString().equals("null")) ? home1.getString("rectangle2_data") : "");

							String home1_3 = (home1.get("rectangle3_image") != null && !home1.get("rectangle3_image")
									.toString().equals("null")) ? home1.getString("rectangle3_image") : "";
							MyApplication.loadImage(home1_3, mImage13, null);
							mImage13.setTag((home1.get("rectangle3_data") != null && !home1.get("rectangle3_data")
									.toString().equals("null")) ? home1.getString("rectangle3_data") : "");

							String home1_4 = (home1.get("rectangle4_image") != null && !home1.get("rectangle4_image")
									.toString().equals("null")) ? home1.getString("rectangle4_image") : "";
							MyApplication.loadImage(home1_4, mImage14, null);
							mImage14.setTag((home1.get("rectangle4_data") != null && !home1.get("rectangle4_data")
									.toString().equals("null")) ? home1.getString("rectangle4_data") : "");

							String home1_5 = (home1.get("rectangle5_image") != null && !home1.get("rectangle5_image")
									.toString().equals("null")) ? home1.getString("rectangle5_image") : "";
							MyApplication.loadImage(home1_5, mImage15, null);
							mImage15.setTag((home1.get("rectangle5_data") != null && !home1.get("rectangle5_data")
									.toString().equals("null")) ? home1.getString("rectangle5_data") : "");

							String home1_6 = (home1.get("rectangle6_image") != null && !home1.get("rectangle6_image")
									.toString().equals("null")) ? home1.getString("rectangle6_image") : "";
							MyApplication.loadImage(home1_6, mImage16, null);
							mImage16.setTag((home1.get("rectangle6_data") != null && !home1.get("rectangle6_data")
									.toString().equals("null")) ? home1.getString("rectangle6_data") : "");

							String home1_7 = (home1.get("rectangle7_image") != null && !home1.get("rectangle7_image")
									.toString().equals("null")) ? home1.getString("rectangle7_image") : "";
							MyApplication.loadImage(home1_7, mImage17, null);
							mImage17.setTag((home1.get("rectangle7_data") != null && !home1.get("rectangle7_data")
									.toString().equals("null")) ? home1.getString("rectangle7_data") : "");

							String home1_8 = (home1.get("rectangle8_image") != null && !home1.get("rectangle8_image")
									.toString().equals("null")) ? home1.getString("rectangle8_image") : "";
							MyApplication.loadImage(home1_8, mImage18, null);
							mImage18.setTag((home1.get("rectangle8_data") != null && !home1.get("rectangle8_data")
									.toString().equals("null")) ? home1.getString("rectangle8_data") : "");

							String home1_9 = (home1.get("rectangle9_image") != null && !home1.get("rectangle9_image")
									.toString().equals("null")) ? home1.getString("rectangle9_image") : "";
							MyApplication.loadImage(home1_9, mImage19, null);
							mImage19.setTag((home1.get("rectangle9_data") != null && !home1.get("rectangle9_data")
									.toString().equals("null")) ? home1.getString("rectangle9_data") : "");

							String home1_10 = (home1.get("rectangle10_image") != null && !home1.get("rectangle10_image")
									.toString().equals("null")) ? home1.getString("rectangle10_image") : "";
							MyApplication.loadImage(home1_10, mImage20, null);
							mImage20.setTag((home1.get("rectangle10_data") != null && !home1.get("rectangle10_data")
									.toString().equals("null")) ? home1.getString("rectangle10_data") : "");
						} catch (Exception e) {
							Log.i(TAG, "Exception 1 home9 tract");
							e.printStackTrace();
						}

						try {
							// Only the image is read here. mImageLin1 gets no tag.
							JSONObject home2 = datas.getJSONObject(2).getJSONObject("home1");
							String imageUrl = (home2.get("image") != null && !home2.get("image").toString().equals("null")) ? home2
									.getString("image") : "";
							MyApplication.loadImage(imageUrl, mImageLin1, null);
						} catch (Exception e) {
							Log.i(TAG, "Exception 2 home1 tract");
							e.printStackTrace();
						}
						try {
							// Square plus two rectangles, mapped onto mImage21 to mImage23.
							JSONObject home3 = datas.getJSONObject(3).getJSONObject("home2");
							String home3_1 = (home3.get("square_image") != null && !home3.get("square_image").toString()
									.equals("null")) ? home3.getString("square_image") : "";
							MyApplication.loadImage(home3_1, mImage21, null);
							mImage21.setTag((home3.get("square_data") != null && !home3.get("square_data").toString()
									.equals("null")) ? home3.getString("square_data") : "");

							String home3_2 = (home3.get("rectangle1_image") != null && !home3.get("rectangle1_image")
									.toString().equals("null")) ? home3.getString("rectangle1_image") : "";
							MyApplication.loadImage(home3_2, mImage22, null);
							mImage22.setTag((home3.get("rectangle1_data") != null && !home3.get("rectangle1_data")
									.toString().equals("null")) ? home3.getString("rectangle1_data") : "");

							String home3_3 = (home3.get("rectangle2_image") != null && !home3.get("rectangle2_image")
									.toString().equals("null")) ? home3.getString("rectangle2_image") : "";
							MyApplication.loadImage(home3_3, mImage23, null);
							mImage23.setTag((home3.get("rectangle2_data") != null && !home3.get("rectangle2_data")
									.toString().equals("null")) ? home3.getString("rectangle2_data") : "");
						} catch (Exception e) {
							Log.i(TAG, "Exception 3 home2 tract");
							e.printStackTrace();
						}

						try {
							// The second home1 section, at datas[4], feeds mImageLin2.
							JSONObject home4 = datas.getJSONObject(4).getJSONObject("home1");
							String imageUrl = (home4.get("image") != null && !home4.get("image").toString().equals("null")) ? home4
									.getString("image") : "";
							MyApplication.loadImage(imageUrl, mImageLin2, null);
						} catch (Exception e) {
							Log.i(TAG, "Exception 4 home1 tract");
							e.printStackTrace();
						}

						try {
							// The item array must hold at least four entries. With three,
							// getJSONObject(3) throws before any tag or image is set, so all four
							// views stay empty.
							JSONObject home5 = datas.getJSONObject(5).getJSONObject("home3");
							JSONArray home5s = home5.getJSONArray("item");
							String url1 = home5s.getJSONObject(0).getString("image");
							String url2 = home5s.getJSONObject(1).getString("image");
							String url3 = home5s.getJSONObject(2).getString("image");
							String url4 = home5s.getJSONObject(3).getString("image");

							// Tags are set before images load. Both come from the same item index:
							// item 0 goes to mImage31, item 3 to mImage34.
							mImage31.setTag((home5s.getJSONObject(0).get("data") != null && !home5s.getJSONObject(0)
									.get("data").toString().equals("null")) ? home5s.getJSONObject(0).getString("data")
									: "");
							mImage32.setTag((home5s.getJSONObject(1).get("data") != null && !home5s.getJSONObject(1)
									.get("data").toString().equals("null")) ? home5s.getJSONObject(1).getString("data")
									: "");
							mImage33.setTag((home5s.getJSONObject(2).get("data") != null && !home5s.getJSONObject(2)
									.get("data").toString().equals("null")) ? home5s.getJSONObject(2).getString("data")
									: "");
							mImage34.setTag((home5s.getJSONObject(3).get("data") != null && !home5s.getJSONObject(3)
									.get("data").toString().equals("null")) ? home5s.getJSONObject(3).getString("data")
									: "");

							MyApplication.loadImage(url1, mImage31, null);
							MyApplication.loadImage(url2, mImage32, null);
							MyApplication.loadImage(url3, mImage33, null);
							MyApplication.loadImage(url4, mImage34, null);
						} catch (Exception e) {
							Log.i(TAG, "Exception 4 home3 tract");
							e.printStackTrace();
						}

						try {
							// Same four-item rule as home3. Here datas[6].home7 feeds mImage91 to
							// mImage94.
							JSONObject home7 = datas.getJSONObject(6).getJSONObject("home7");
							JSONArray home7s = home7.getJSONArray("item");
							String url1 = home7s.getJSONObject(0).getString("image");
							String url2 = home7s.getJSONObject(1).getString("image");
							String url3 = home7s.getJSONObject(2).getString("image");
							String url4 = home7s.getJSONObject(3).getString("image");

							mImage91.setTag((home7s.getJSONObject(0).get("data") != null && !home7s.getJSONObject(0)
									.get("data").toString().equals("null")) ? home7s.getJSONObject(0).getString("data")
									: "");
							mImage92.setTag((home7s.getJSONObject(1).get("data") != null && !home7s.getJSONObject(1)
									.get("data").toString().equals("null")) ? home7s.getJSONObject(1).getString("data")
									: "");
							mImage93.setTag((home7s.getJSONObject(2).get("data") != null && !home7s.getJSONObject(2)
									.get("data").toString().equals("null")) ? home7s.getJSONObject(2).getString("data")
									: "");
							mImage94.setTag((home7s.getJSONObject(3).get("data") != null && !home7s.getJSONObject(3)
									.get("data").toString().equals("null")) ? home7s.getJSONObject(3).getString("data")
									: "");

							MyApplication.loadImage(url1, mImage91, null);
							MyApplication.loadImage(url2, mImage92, null);
							MyApplication.loadImage(url3, mImage93, null);
							MyApplication.loadImage(url4, mImage94, null);
						} catch (Exception e) {
							Log.i(TAG, "Exception 7 home3 tract");
							e.printStackTrace();
						}

					}

				} catch (Exception e) {
				}

			}

			// Used when the error body parsed as JSON. The dialog is closed and a timeout toast is
			// shown.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();

			}

			// Used when the error body was not JSON. It shows its own message.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(context, "连接超时，请检查您的网络状态!", Toast.LENGTH_SHORT).show();
			}

			// The library calls onFinish after success or failure. It is the only dismiss on the
			// success path.
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			}

		});
	}

	/**
	 * The first move comes five seconds after the start, then five seconds after each run ends
	 * (fixed delay). The second executor is created alongside so setDotStop1 can find both.
	 */
	private void setDotTimes1() {
		scheduledExecutor1 = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutors1 = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutor1.scheduleWithFixedDelay(new ViewPagerTask1(), 5, 5, TimeUnit.SECONDS);
	}

	private void setDotStop1() {
		// Both executors are shut down only when both exist. Before the first load neither is set,
		// and this does nothing.
		if (scheduledExecutor1 != null && scheduledExecutors1 != null) {
			scheduledExecutor1.shutdown();
			scheduledExecutors1.shutdown();
		}
	}

	/**
	 * Stops the timer so it no longer posts page changes after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		setDotStop1();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The handled image cases all follow one pattern. They read the view's tag string set
		// during parsing, pass it through Util.SplitString, and start GoodsListActivity with the
		// result as gc_id.
		switch (v.getId()) {
		// 返回键
		case R.id.image_fanhui:
			HoneycombRucheActivity.this.finish();
			break;
		// 搜索框
		case R.id.main_one_text_search:
			// Opens the search screen with extra search=SEARCH under request code 1.
			Intent search_input_intent = new Intent(context, SearchGoodsActivity.class);
			search_input_intent.putExtra("search", "SEARCH");
			startActivityForResult(search_input_intent, 1);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.home_fc_image11:
			tag = (String) mImage11.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.home_fc_image31:
			tag = (String) mImage31.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.home_fc_image33:
			tag = (String) mImage33.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.home_fc_image32:
			tag = (String) mImage32.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.home_fc_image34:
			tag = (String) mImage34.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;

		case R.id.home_fc_image91:
			tag = (String) mImage91.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			break;
		case R.id.home_fc_image92:
			tag = (String) mImage92.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			break;
		case R.id.home_fc_image93:
			tag = (String) mImage93.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			break;
		case R.id.home_fc_image94:
			tag = (String) mImage94.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, tag);
			goodslist_intent = new Intent(HoneycombRucheActivity.this, GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			break;

		// Other registered views, such as mImage12 to mImage23 and the two wide images, land here
		// and do nothing on click.
		default:
			break;
		}

	}

	/**
	 * Keeps the timer and the dots in step with the page actually shown, whether it was swiped or
	 * auto-advanced.
	 */
	private class MyOnPageChangeListener1 implements ViewPager.OnPageChangeListener {
		private View view;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Writing the position back makes the next timer tick continue from a page the user
			// swiped to, instead of from the old index.
			currentItem1 = position;
			oldPosition1 = position;
			mLinearLayoutView1.removeAllViews();
			for (int i = 0; i < data1.size(); i++) {
				view = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
				params.setMargins(5, 0, 5, 0);
				view.setLayoutParams(params);
				// Since oldPosition1 equals currentItem1 here, the selected index gets dot_normal
				// and every other index gets dot_focused. For example, with four banners and
				// position 2, index 2 is dot_normal and indices 0, 1 and 3 are dot_focused.
				if (i != oldPosition1) {
					if (currentItem1 == i) {
						view.setBackgroundResource(R.drawable.dot_normal);
					} else {
						view.setBackgroundResource(R.drawable.dot_focused);
					}
				} else {
					view.setBackgroundResource(R.drawable.dot_normal);
				}
				mLinearLayoutView1.addView(view);
			}

		}

	}

	// 适配器，适用于Viewpager首页轮播图
	private class MyPagerAdapter1 extends PagerAdapter {
		/**
		 * One page per banner. Changing data1 without a new adapter or notifyDataSetChanged leaves
		 * the pager's count stale.
		 */
		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key object returned by instantiateItem is the view itself, so a page matches by
			// identity.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each banner ImageView exists once, so the pager adds and removes that same view as
			// pages enter and leave its window.
			container.addView(data1.get(position));
			return data1.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data1.get(position));
		}
	}

	// 执行图片滚动
	private class ViewPagerTask1 implements Runnable {
		@Override
		public void run() {
			// Wraps from the last banner back to the first. With three banners the index goes 0,
			// 1, 2, 0. It needs data1 non-empty, since a remainder by zero throws and stops
			// further runs.
			currentItem1 = (currentItem1 + 1) % data1.size();
			handlers1.obtainMessage().sendToTarget();
		}
	}

}
