/*
 * Loads one special page chosen by the special_id extra and fills a fixed layout from it: a banner
 * carousel, two wide images, three tiles and a goods list. initDate sends a single GET. Its
 * success callback walks the datas array by position, builds the banner ImageViews into data1,
 * then draws the indicator dots and starts a timer. ViewPagerTask1 advances currentItem1 on a
 * background thread and posts to handlers1, which moves the pager on the UI thread;
 * MyOnPageChangeListener1 writes the same index back when the user swipes and redraws the dots.
 * The tiles carry data strings as view tags, which onClick turns into a gc_id for
 * GoodsListActivity.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.mGoodsAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.util.Util;
import cn.com.zalteno.syh.view.CaseListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HoneyScombRucheActivity extends BaseActivity implements View.OnClickListener{
	private static final  String TAG="HoneycombRucheActivity";
	//所有控件的声明
	private CaseListView mListview;
	private ScrollView scrollView;
	private RelativeLayout mRelViewPager1;
	private ImageView mImage21,mImage22,mImage23;
	private ImageView mImageLin1,mImageLin2;
	private ImageView mImageBack;
	private TextView mGoodsSearch;
	private LinearLayout mLinearLayoutView1;
	private ImageView imageViewViewPage1;
	private Context context;//window context
	private MyPagerAdapter1 mYAdapter1;	
	private ProgressDialog progressDialog;
		
	
	/**
	 * Banner pages in server order; both the pager adapter and the timer's modulo read its size.
	 */
	private ArrayList<ImageView> data1 = new ArrayList<ImageView>();//广告遍历的数据
	private ViewPager mViewPager1;	
	private int oldPosition1=0;//用于点上的切换。记录当前的位置点。
	/**
	 * Index the pager should show; the timer task writes it off the UI thread and onPageSelected
	 * writes it on the UI thread.
	 */
	private int currentItem1 = 0;	
	/**
	 * Drives ViewPagerTask1. While it is null no banner has loaded yet, which lets the check in
	 * onSuccess build the dots and start the timer on the first load.
	 */
	private ScheduledExecutorService scheduledExecutor1;
	private ScheduledExecutorService scheduledExecutors1;
	/**
	 * When set true before a reload, onSuccess rebuilds the dots and restarts the timer even
	 * though one already exists; it is cleared right after.
	 */
	public boolean ifAgainUpload1 = false;
	private String special_id = "";
	private String tag;//点击时候的保存的Tag，
	/**
	 * Backing list for mGAdapter, emptied and refilled on each successful load.
	 */
	private ArrayList<GoodsBean> GoodsList = new ArrayList<GoodsBean>();
	private mGoodsAdapter mGAdapter;
	private Intent goodslist_intent;
	private Bundle goodslist_bundle;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honey_ruch_szy_activity);//主页面
		context=this;
		//初始化ProgressDialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据。。。");
		initView();		
	}
	/**
	 * 初始化一些控件和一些需要的数据
	 */
	private void initView() {
		mListview = (CaseListView) findViewById(R.id.m_list_viewss);
		mRelViewPager1 = (RelativeLayout) findViewById(R.id.rel_view_pager);//广告ViewPager整体布局
		View mMainViewPager1 = getLayoutInflater().inflate(R.layout.main_one_view_pager, null);//需要的布局
		mViewPager1 = (ViewPager) mMainViewPager1.findViewById(R.id.vp_page1);//滑动的图片
		mLinearLayoutView1 = (LinearLayout) mMainViewPager1.findViewById(R.id.ll_view_scolc1);//点
		mRelViewPager1.addView(mMainViewPager1);//加载需要的布局View 
		scrollView =(ScrollView)findViewById(R.id.scrollview_pushtoreshscrollview);//防止进入画面时自动滑动
		scrollView.smoothScrollTo(0, 20);//防止进入画面时自动滑动
		mGoodsSearch=(TextView)findViewById(R.id.main_one_text_search);//搜索商品
		mGoodsSearch.setOnClickListener(this);
		mImageBack=(ImageView)findViewById(R.id.image_fanhui);//返回按钮
		mImageBack.setOnClickListener(this);
		mImage21=(ImageView)findViewById(R.id.home_fc_image21);
		mImage22=(ImageView)findViewById(R.id.home_fc_image22);
		mImage23=(ImageView)findViewById(R.id.home_fc_image23);
		mImage21.setOnClickListener(this);
		mImage22.setOnClickListener(this);
		mImage23.setOnClickListener(this);//方形图片
		mImageLin1=(ImageView)findViewById(R.id.home_fc_image1);//第一行1矩形图片
		mImageLin2=(ImageView)findViewById(R.id.home_fc_image2);//第一行2矩形图片
		mImageLin1.setOnClickListener(this);
		
		Bundle bundle = this.getIntent().getExtras();//获取数据		
		// Data is fetched only when the launching intent carries special_id; otherwise the screen
		// keeps its empty layout.
		if(bundle.getString("special_id") != null){
			special_id = bundle.getString("special_id");
			initDate();
		}	
	}
	/*
	 * 初始化数据
	 */
	private void initDate() {
		//显示数据加载框
		progressDialog.show();
		// Called after show() so this custom layout replaces the default one the dialog installs
		// when it is first shown.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		AsyncHttpClient cilent = new AsyncHttpClient();
		// Ten-second timeout; when it expires, one of the onFailure overloads below runs.
		cilent.setTimeout(10000);
		String url = "http://www.store.example/mobile/index.php?act=index&op=special&special_id="+special_id;
		Log.i(TAG, "蜂巢URL ="+url);
		cilent.get(url, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println("obj = "+response.toString());
				try{
					// Any code other than 200 leaves the screen as it is; onFinish still closes
					// the progress dialog.
					int code = response.getInt("code");
					if(code == 200){
						// Sections are read by position: 0 banner, 1 first wide image, 2 three
						// tiles, 3 second wide image (also under key home1), 4 goods.
						JSONArray datas = response.getJSONArray("datas");
						//默认摇摆ViewPager
						JSONArray item = datas.getJSONObject(0).getJSONObject("adv_list").getJSONArray("item");
						for(int i = 0; i < item.length(); i++){
							JSONObject jsonItem = item.getJSONObject(i);
							imageViewViewPage1 = new ImageView(context);
							imageViewViewPage1.setScaleType(ImageView.ScaleType.FIT_XY);
							// A value whose text is "null" becomes an empty URL. A missing key
							// makes get throw, which ends this handler through the outer catch.
							String ima = (jsonItem.get("image")!=null&&!jsonItem.get("image").toString().equals("null"))?jsonItem.getString("image"):"";
							MyApplication.loadImage(ima, imageViewViewPage1,null);
							data1.add(imageViewViewPage1);
						}							
					
						mYAdapter1 = new MyPagerAdapter1();
						// Dots are rebuilt and the timer restarted only on the first load or when
						// ifAgainUpload1 asks for it; later loads just swap the adapter.
						if(scheduledExecutor1 == null || ifAgainUpload1){
							mLinearLayoutView1.removeAllViews();
							// One 20x20 px view per banner image with 5 px side margins. Their
							// backgrounds are set in onPageSelected.
							for(int i=0;i<data1.size();i++){
								View view = new View(context);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
								params.setMargins(5, 0, 5, 0);
								view.setLayoutParams(params);
								mLinearLayoutView1.addView(view);
							}
							// Shuts down any previous executors before new ones are created, so
							// only one timer advances the pager.
							setDotStop1();
							setDotTimes1();
							ifAgainUpload1 = false;
						}
						
						mViewPager1.setAdapter(mYAdapter1);
						mViewPager1.setOnPageChangeListener(new MyOnPageChangeListener1());
						
						//获取第二行home1第一个大图片
						try{
							JSONObject home1 = datas.getJSONObject(1).getJSONObject("home1");
							String ima = (home1.get("image")!=null&&!home1.get("image").toString().equals("null"))?home1.getString("image"):"";
							MyApplication.loadImage(ima, mImageLin1,null);
						
						}catch(Exception e){
							Log.i(TAG, "Exception 2 home1 tract");
							e.printStackTrace();
						}
						
						//获取第二行后三个图片、每个有个tag点击时候需要用到的一些数据
						try{
							JSONObject home2 = datas.getJSONObject(2).getJSONObject("home2");
							String ima1 = (home2.get("square_image")!=null&&!home2.get("square_image").toString().equals("null"))?home2.getString("square_image"):"";
							MyApplication.loadImage(ima1, mImage21,null);
							// These strings become the view tags that onClick reads when a tile is
							// tapped.
							String tag = (home2.get("square_data")!=null&&!home2.get("square_data").toString().equals("null"))?home2.getString("square_data"):"";
							mImage21.setTag(tag);
							ima1 = (home2.get("rectangle1_image")!=null&&!home2.get("rectangle1_image").toString().equals("null"))?home2.getString("rectangle1_image"):"";
							MyApplication.loadImage(ima1, mImage22,null);
							tag = (home2.get("rectangle1_data")!=null&&!home2.get("rectangle1_data").toString().equals("null"))?home2.getString("rectangle1_data"):"";
							mImage22.setTag(tag);
							ima1 = (home2.get("rectangle2_image")!=null&&!home2.get("rectangle2_image").toString().equals("null"))?home2.getString("rectangle2_image"):"";
							MyApplication.loadImage(ima1, mImage23,null);
							tag = (home2.get("rectangle2_data")!=null&&!home2.get("rectangle2_data").toString().equals("null"))?home2.getString("rectangle2_data"):"";
							mImage23.setTag(tag);
						}catch(Exception e){
							Log.i(TAG, "Exception 3 home2 tract");
							e.printStackTrace();
						}
					
						//获取第三行home3大图片
						try{
							JSONObject home3 = datas.getJSONObject(3).getJSONObject("home1");
							String ima = (home3.get("image")!=null&&!home3.get("image").toString().equals("null"))?home3.getString("image"):"";
							MyApplication.loadImage(ima, mImageLin2,null);
						}catch(Exception e){
							Log.i(TAG, "Exception 2 home1 tract");
							e.printStackTrace();
						}
					//获取商品信息、放入GoodsList中
						if(GoodsList.size() > 0){
							GoodsList.clear();
							mGAdapter.notifyDataSetChanged();
						}
						JSONArray mGoodsArray = datas.getJSONObject(4).getJSONObject("goods").getJSONArray("item");
						for(int i = 0; i < mGoodsArray.length(); i++){
							JSONObject mGItem = mGoodsArray.getJSONObject(i);
							GoodsBean bean = new GoodsBean();
							// Each good needs goods_id, goods_name, goods_promotion_price and
							// goods_image. A missing field throws and stops the list from being
							// built.
							bean.setGoods_id(mGItem.getInt("goods_id"));
							bean.setGoods_name(mGItem.getString("goods_name"));
							bean.setGoods_promotion_price(mGItem.getDouble("goods_promotion_price"));
							bean.setGoods_image(mGItem.getString("goods_image"));
							GoodsList.add(bean);
						}
						// A new adapter is made on every load and replaces the previous one on the
						// list view.
						mGAdapter = new mGoodsAdapter(HoneyScombRucheActivity.this,GoodsList);
						mListview.setAdapter(mGAdapter);
						
					}
				}catch(Exception e){
				
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Runs when the server answer carries a JSON body; the overload below handles a
				// plain-text body or a network failure such as the timeout.
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(context,"网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(context, "连接超时，请检查您的网络状态!",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			}
		});
	}
	//viewpager每个时间的置换──
	private void setDotTimes1() {
		// Both executors are created together, but only the first one gets the banner task.
		scheduledExecutor1 = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutors1 = Executors.newSingleThreadScheduledExecutor();		
		// First switch after 5 s, then 5 s after each previous run ends (fixed delay, not fixed
		// rate).
		scheduledExecutor1.scheduleWithFixedDelay(
				new ViewPagerTask1(), 5,5, TimeUnit.SECONDS);
	}
	//viewpager的停止──
	private void setDotStop1() {					
		// Both executors are non-null only after setDotTimes1 has run, so on the first load this
		// does nothing.
		if (this.scheduledExecutor1 != null&&this.scheduledExecutors1!=null) {
			this.scheduledExecutor1.shutdown();
			this.scheduledExecutors1.shutdown();
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the timers so no task posts to handlers1 after the activity is gone.
		setDotStop1();
		super.onDestroy();
	}
	//定时切换到下一张广告图片
	private class ViewPagerTask1 implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread. With 3 images, index 2 wraps to 0: (2+1)%3 = 0.
			currentItem1 = (currentItem1 + 1) % data1.size();
			handlers1.obtainMessage().sendToTarget();
		}
	}
	/**
	 * Created while the activity is built on the main thread, so it binds to the main looper.
	 * handleMessage therefore runs on the UI thread, and the empty message only prompts it to read
	 * currentItem1.
	 */
	private Handler handlers1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			mViewPager1.setCurrentItem(currentItem1);
		}
	};
	/**
	 * 广告条滑动切换点的状态监听器
	**/
	private class MyOnPageChangeListener1 implements ViewPager.OnPageChangeListener{
		private View view;
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the timer in step with manual swipes: the next tick continues from the page
			// the user chose.
			currentItem1 = arg0;
			oldPosition1 = arg0;
			mLinearLayoutView1.removeAllViews();

			for(int i=0;i<data1.size();i++){
				view = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
				params.setMargins(5, 0, 5, 0);
				view.setLayoutParams(params);
				// Both sides equal the selected index, so exactly that dot gets dot_normal and
				// every other dot gets dot_focused.
				if(i==oldPosition1||currentItem1 == i){
					view.setBackgroundResource(R.drawable.dot_normal);
				}else{
					view.setBackgroundResource(R.drawable.dot_focused);
				}
				mLinearLayoutView1.addView(view);
			}
		}
	}
	/**
	 * 界面轮播图片的填充适配
	 */
	private class MyPagerAdapter1 extends PagerAdapter{
		/**
		 * Pages are the views stored in data1. instantiateItem adds the stored view and returns it
		 * as its key, isViewFromObject matches by identity, and destroyItem only detaches the view
		 * so it can be added again.
		 */
		@Override
		public int getCount() {
			return data1.size() ;
		}		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data1.get(position));
			return data1.get(position);
		}		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
			container.removeView(data1.get(position));
		}
	}

//按钮的响应事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_fanhui:
			finish();
			break;
		case R.id.main_one_text_search://首页搜索
			Intent intent = new Intent(context,SearchGoodsActivity.class);
			intent.putExtra("search", "SEARCH");
			// Request code 1; the search screen is told it was opened from here through the
			// "search" extra.
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
			
		case R.id.home_fc_image21://三张方形图片接收点击事件
			tag = (String) mImage21.getTag();
			// The tag holds the tile's *_data string from home2; Util.SplitString derives the
			// gc_id passed to the goods list.
			tag = Util.SplitString(tag);
			Log.i(TAG, "获取tag 对象"+tag);
			goodslist_intent = new Intent(this,GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.home_fc_image22:
			
			tag = (String) mImage22.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, "获取tag 对象"+tag);
			goodslist_intent = new Intent(this,GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.home_fc_image23:
			tag = (String) mImage23.getTag();
			tag = Util.SplitString(tag);
			Log.i(TAG, "获取tag 对象"+tag);
			goodslist_intent = new Intent(this,GoodsListActivity.class);
			goodslist_bundle = new Bundle();
			goodslist_bundle.putString("gc_id", tag);
			goodslist_intent.putExtras(goodslist_bundle);
			startActivity(goodslist_intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		default:
			break;
		}
			
	}
	
}
