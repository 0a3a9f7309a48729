/*
 * Shows a themed page for one special, chosen by the "special_id" extra of the starting intent.
 * onCreate opens a custom progress dialog and binds the layout's views through initView. It then
 * calls initDate, which sends one HTTP GET and fills the page from the JSON reply: two carousels,
 * a set of fixed image slots and a goods grid, each read by position from the "datas" array. Image
 * slots that receive a "data" value keep it as their view tag; onClick turns that tag into a
 * goods_id and opens GoodsActivity. The search bar opens SearchGoodsActivity, and the back arrow
 * finishes the activity.
 */
package cn.com.zalteno.syh.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalteno.syh.adapter.FangChanViewPagerAdapter;
import cn.com.zalteno.syh.adapter.mGoodsAdapter_long;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.util.Util;
import cn.com.zalteno.syh.view.CustomGridView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of its own views: each listener set in initView is this activity, and onClick
 * tells the views apart by their id.
 */
public class JiuShuiActivity_main extends Activity implements OnClickListener
{
	private static final String TAG = "JiuShuiActivity_main";

	// 九宫格布局搜索条
	private TextView mGoodsSearch;

	private ImageView mImageBack;

	// 进度显示
	private ProgressDialog progressDialog;

	/**
	 * Set in onCreate only when the extras hold a non-null "special_id"; it becomes the last query
	 * parameter of the request URL.
	 */
	private String special_id; // 专题代码id，由Intent传入

	// 第1个广告轮播
	private ViewPager viewpager11; // 第一个viewpager对象，轮播图对象

	/**
	 * One ImageView is appended for each entry of datas[0].adv_list.item in the success callback;
	 * the list is not cleared before it is filled.
	 */
	private ArrayList<ImageView> imageviews11 = new ArrayList<ImageView>(); // 子图片集合对象

	/*
	 * 第2个自定义模板
	 */
	// 第2个自定义模板对象初始化
	private ImageView imageview21;
	/**
	 * Slots 21 to 23 receive the images of home3 items 0, 2 and 4; they get no tag and no click
	 * listener.
	 */
	private ImageView imageview22;
	private ImageView imageview23;

	/*
	 * 第3个自定义模板
	 */
	// 第3个自定义模板对象初始化
	private ImageView imageview31;
	/**
	 * Slots 31 to 33 receive home3 items 1, 3 and 5, together with their "data" values as view
	 * tags, which onClick reads.
	 */
	private ImageView imageview32;
	private ImageView imageview33;
	// 自定义模板中跳转所需货号
	private String tag;

	/*
	 * 第4个广告轮播
	 */
	private ViewPager viewpager41;

	// 子图片集合对象
	private ArrayList<ImageView> imageviews41 = new ArrayList<ImageView>();

	/*
	 * 第5个自定义模板，一张图
	 */
	private ImageView imageview51;

	/*
	 * 第6个自定义模板，一方两长
	 */
	private ImageView imageview61;

	/**
	 * Receives home2's rectangle1 image and keeps rectangle1_data as its tag, so a tap opens that
	 * goods entry.
	 */
	private ImageView imageview71;

	/**
	 * Receives home2's rectangle2 image with rectangle2_data as its tag; clickable like
	 * imageview71.
	 */
	private ImageView imageview72;

	/*
	 * 第7个自定义模板，一张图
	 */
	private ImageView imageview81;

	/*
	 * 第8个自定义模板，一行四个
	 */
	private ImageView imageview91;
	/**
	 * First row of four: home7 items 0 to 3; images only, with no listener.
	 */
	private ImageView imageview92;
	private ImageView imageview93;
	private ImageView imageview94;

	/*
	 * 第9个 自定义模板，一行四个
	 */
	private ImageView imageview101;
	/**
	 * Second row of four: home7 items 4 to 7; images only, with no listener.
	 */
	private ImageView imageview102;
	private ImageView imageview103;
	private ImageView imageview104;

	/*
	 * 第10个 自定义模板，长商品显示
	 */
	// 商品预览列表
	private CustomGridView gridview_105;

	// 将获得的商品信息，存放到集合里面
	private ArrayList<GoodsBean> goods_List;

	// 商品预览intent 跳转
	private Intent goods_intent;
	/**
	 * Rebuilt on every goods click, so no extras carry over from an earlier tap.
	 */
	private Bundle goods_bundle;

	/**
	 * 加载activity布局资源
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiushuiactivity_main);

		// 进度显示
		progressDialog = new ProgressDialog(this);
		// With outside touches ignored, the dialog stays up until onFinish or onFailure of the
		// request dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The custom layout is set after show() so that it replaces the content ProgressDialog
		// installs when it is first shown.
		progressDialog.setContentView(R.layout.custom_progressdialog);

		Intent intent_Bundle = getIntent();
		Bundle special_id_bundle = intent_Bundle.getExtras();
		// Views are bound and data is requested only when the extra holds a special_id; otherwise
		// neither step runs.
		if (special_id_bundle.getString("special_id") != null)
		{
			special_id = special_id_bundle.getString("special_id");
			Log.i("JiuShuiActivity_main", "special_id =" + special_id);

			// initView must run before initDate, because the response callback writes into the
			// fields that initView binds.
			initView(); // 控件初始化
			initDate(special_id); // 加载接口数据
		}

	}

	/***
	 * 九宫格各对象初始化
	 */
	public void initView()
	{
		// 顶部搜索条TextView初始化
		mGoodsSearch = (TextView) findViewById(R.id.main_one_text_search);
		// 搜索条，添加点击事件
		mGoodsSearch.setOnClickListener(this);

		// 返回箭头对象初始化
		mImageBack = (ImageView) findViewById(R.id.image_fanhui);

		// 返回箭头点击事件
		mImageBack.setOnClickListener(this);

		// 第1个广告轮播对象初始化
		viewpager11 = (ViewPager) findViewById(R.id.title_viewpager11);

		// 第4个广告轮播对象初始化
		viewpager41 = (ViewPager) findViewById(R.id.title_viewpager41);

		// 第2个自定义模板对象初始化
		imageview21 = (ImageView) findViewById(R.id.imageview21);
		// Each slot field is bound to the layout view with the same name, so renaming a view id
		// requires changing the matching lookup here.
		imageview22 = (ImageView) findViewById(R.id.imageview22);
		imageview23 = (ImageView) findViewById(R.id.imageview23);

		// 第3个自定义模板对象初始化
		imageview31 = (ImageView) findViewById(R.id.imageview31);
		imageview32 = (ImageView) findViewById(R.id.imageview32);
		imageview33 = (ImageView) findViewById(R.id.imageview33);

		// 第3个自定义模板跳转各商品预览
		imageview31.setOnClickListener(this);
		// Only slots 31 to 33, 61, 71 and 72 get this activity as their listener; taps on the
		// other image slots do nothing.
		imageview32.setOnClickListener(this);
		imageview33.setOnClickListener(this);

		// 第5个自定义模板对象初始化
		imageview51 = (ImageView) findViewById(R.id.imageview51);

		// 第6个自定义模板对象初始化
		imageview61 = (ImageView) findViewById(R.id.imageview61);
		// 第6个自定义模板跳转各商品预览
		imageview61.setOnClickListener(this);

		imageview71 = (ImageView) findViewById(R.id.imageview71);

		imageview72 = (ImageView) findViewById(R.id.imageview72);

		// 第6个自定义模板跳转各商品预览
		imageview72.setOnClickListener(this);

		// The listener is set after imageview72's, but the order has no effect because each view
		// keeps its own listener.
		imageview71.setOnClickListener(this);

		// 第7个自定义模板对象初始化
		imageview81 = (ImageView) findViewById(R.id.imageview81);

		// 第8个自定义模板对象初始化
		imageview91 = (ImageView) findViewById(R.id.imageview91);
		imageview92 = (ImageView) findViewById(R.id.imageview92);
		imageview93 = (ImageView) findViewById(R.id.imageview93);
		imageview94 = (ImageView) findViewById(R.id.imageview94);

		// 第9个自定义模板对象初始化
		imageview101 = (ImageView) findViewById(R.id.imageview101);
		imageview102 = (ImageView) findViewById(R.id.imageview102);
		imageview103 = (ImageView) findViewById(R.id.imageview103);
		imageview104 = (ImageView) findViewById(R.id.imageview104);

		// 第10 个长商品显示商品预览列表
		gridview_105 = (CustomGridView) findViewById(R.id.gridview_105);
	}

	/**
	 * JiuShuiActivity_main Json 数据处理
	 * 
	 * @param special_id
	 *            内容为专题代码id
	 */
	private void initDate(String special_id)
	{
		// Shows the dialog again and re-applies the custom layout, so the spinner is visible for
		// this request even if the dialog had been dismissed.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);

		// A new client per call; setTimeout takes milliseconds, so requests give up after 10
		// seconds.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(10000);
		// special_id is appended to the query as it is, without encoding.
		String url = "http://www.shop.example/mobile/index.php?act=index&op=special&special_id="
				+ special_id;
		Log.i("url------------->", url.toString());
		// The handler's callbacks are posted to the thread that made the request, here the main
		// thread, so they may touch views directly.
		httpClient.get(url, new JsonHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{

				super.onSuccess(statusCode, headers, response);
				// Prints the whole reply to standard output.
				System.out.println("obj = " + response.toString());

				try
				{
					// Only a reply whose "code" is 200 is rendered; for any other code nothing is
					// filled, though onFinish still dismisses the dialog.
					if (response.getInt("code") == 200)
					{
						// "datas" is read by position: 0 carousel, 1 home3 with six items, 2
						// carousel, 3 home1, 4 home2, 5 home1, 6 home7 with eight items, 7 goods
						// list.
						JSONArray json_array = response.getJSONArray("datas");
						/*
						 * 第1个广告轮播
						 */
						JSONObject item11_object = json_array.getJSONObject(0);
						JSONObject adv_list_item11_object = item11_object
								.getJSONObject("adv_list");
						JSONArray item11_array = adv_list_item11_object
								.getJSONArray("item");
						for (int i = 0; i < item11_array.length(); i++)
						{
							// item11_object is reused as the loop variable and now holds the i-th
							// carousel entry.
							item11_object = item11_array.getJSONObject(i);

							ImageView imageview = new ImageView(
									JiuShuiActivity_main.this);
							imageview.setScaleType(ImageView.ScaleType.FIT_XY);
							imageview
									.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.FILL_PARENT,
											ViewGroup.LayoutParams.FILL_PARENT));
							// JSONObject.get throws JSONException on a missing key, and a JSON
							// null comes back as JSONObject.NULL, whose toString is "null"; that
							// case loads an empty string instead.
							MyApplication
									.loadImage(
											(item11_object.get("image") != null && !item11_object
													.get("image").toString()
													.equals("null")) ? item11_object
													.getString("image") : "",
											imageview, null);

							imageviews11.add(imageview);
						}
						FangChanViewPagerAdapter viewpagerAdapter11 = new FangChanViewPagerAdapter(
								imageviews11);
						// The adapter is set once, after every page view is built, so the carousel
						// appears complete.
						viewpager11.setAdapter(viewpagerAdapter11);

						/*
						 * 第2、3个自定义模板的内容
						 */
						try
						{
							// Has its own try, so a short home3 array stops only this section;
							// slots already loaded keep their images and later sections still run.
							JSONObject item21_object = json_array
									.getJSONObject(1);
							JSONObject home3_object = item21_object
									.getJSONObject("home3");
							JSONArray home3_array = home3_object
									.getJSONArray("item");

							// Items alternate between the two rows: even indices 0, 2 and 4 go to
							// slots 21 to 23, and odd indices 1, 3 and 5 go to slots 31 to 33. For
							// example, item 3 fills imageview32 and gives it its data tag.
							JSONObject image21_object = home3_array
									.getJSONObject(0);
							JSONObject image22_object = home3_array
									.getJSONObject(1);
							JSONObject image23_object = home3_array
									.getJSONObject(2);

							JSONObject image24_object = home3_array
									.getJSONObject(3);
							JSONObject image25_object = home3_array
									.getJSONObject(4);
							JSONObject image26_object = home3_array
									.getJSONObject(5);

							MyApplication
									.loadImage((image21_object.get("image") != null && !image21_object
											.get("image").toString()
											.equals("null")) ? image21_object
											.getString("image") : "",
											imageview21, null);

							MyApplication
									.loadImage((image22_object.get("image") != null && !image22_object
											.get("image").toString()
											.equals("null")) ? image22_object
											.getString("image") : "",
											imageview31, null);
							// The tag is the item's "data" string, or "" for JSON null; onClick
							// reads it back as the goods reference.
							imageview31
									.setTag((image22_object.get("data") != null && !image22_object
											.get("data").toString()
											.equals("null")) ? image22_object
											.getString("data") : "");

							MyApplication
									.loadImage((image23_object.get("image") != null && !image23_object
											.get("image").toString()
											.equals("null")) ? image23_object
											.getString("image") : "",
											imageview22, null);

							MyApplication
									.loadImage((image24_object.get("image") != null && !image24_object
											.get("image").toString()
											.equals("null")) ? image24_object
											.getString("image") : "",
											imageview32, null);
							imageview32
									.setTag((image24_object.get("data") != null && !image24_object
											.get("data").toString()
											.equals("null")) ? image24_object
											.getString("data") : "");
							MyApplication
									.loadImage((image25_object.get("image") != null && !image25_object
											.get("image").toString()
											.equals("null")) ? image25_object
											.getString("image") : "",
											imageview23, null);

							MyApplication
									.loadImage((image26_object.get("image") != null && !image26_object
											.get("image").toString()
											.equals("null")) ? image26_object
											.getString("image") : "",
											imageview33, null);
							imageview33
									.setTag((image26_object.get("data") != null && !image26_object
											.get("data").toString()
											.equals("null")) ? image26_object
											.getString("data") : "");

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						/*
						 * 第4个广告轮播
						 */
						JSONObject item41_object = json_array
								.getJSONObject(2);
						JSONObject adv_list_item41_object = item41_object
								.getJSONObject("adv_list");
						JSONArray item41_array = adv_list_item41_object
								.getJSONArray("item");
						for (int i = 0; i < item41_array.length(); i++)
						{
							item41_object = item41_array.getJSONObject(i);

							ImageView imageview = new ImageView(
									JiuShuiActivity_main.this);
							imageview.setScaleType(ImageView.ScaleType.FIT_XY);
							imageview
									.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.FILL_PARENT,
											ViewGroup.LayoutParams.FILL_PARENT));
							MyApplication
									.loadImage(
											(item41_object.get("image") != null && !item41_object
													.get("image").toString()
													.equals("null")) ? item41_object
													.getString("image") : "",
											imageview, null);

							imageviews41.add(imageview);
						}
						FangChanViewPagerAdapter viewpagerAdapter41 = new FangChanViewPagerAdapter(
								imageviews41);
						viewpager41.setAdapter(viewpagerAdapter41);

						/*
						 * 第5个自定义模板的内容
						 */
						try
						{
							// Index 3 holds a single "home1" image for imageview51.
							JSONObject item51_object = json_array
									.getJSONObject(3);
							JSONObject home1_object = item51_object
									.getJSONObject("home1");
							MyApplication
									.loadImage((home1_object.get("image") != null && !home1_object
											.get("image").toString()
											.equals("null")) ? home1_object
											.getString("image") : "",
											imageview51, null);
						}
						catch (Exception e)
						{
							Log.i("333", "Exception 3 home1 tract");
							e.printStackTrace();
						}
						/*
						 * 第6个自定义模板的内容
						 */
						try
						{
							// home2 maps its square image to imageview61 and its two rectangle
							// images to imageview71 and imageview72; the matching *_data fields
							// become their tags.
							JSONObject item61_object = json_array
									.getJSONObject(4);
							JSONObject home2_object = item61_object
									.getJSONObject("home2");
							MyApplication
									.loadImage((home2_object
											.get("square_image") != null && !home2_object
											.get("square_image").toString()
											.equals("null")) ? home2_object
											.getString("square_image") : "",
											imageview61, null);
							MyApplication
									.loadImage((home2_object
											.get("rectangle1_image") != null && !home2_object
											.get("rectangle1_image")
											.toString().equals("null")) ? home2_object
											.getString("rectangle1_image")
											: "", imageview71, null);
							MyApplication
									.loadImage((home2_object
											.get("rectangle2_image") != null && !home2_object
											.get("rectangle2_image")
											.toString().equals("null")) ? home2_object
											.getString("rectangle2_image")
											: "", imageview72, null);
							// Tags are set after all three images are loaded, so a missing image
							// key leaves all three slots without a tag.
							imageview61
									.setTag((home2_object.get("square_data") != null && !home2_object
											.get("square_data").toString()
											.equals("null")) ? home2_object
											.getString("square_data") : "");
							imageview71
									.setTag((home2_object
											.get("rectangle1_data") != null && !home2_object
											.get("rectangle1_data").toString()
											.equals("null")) ? home2_object
											.getString("rectangle1_data") : "");
							imageview72
									.setTag((home2_object
											.get("rectangle2_data") != null && !home2_object
											.get("rectangle2_data").toString()
											.equals("null")) ? home2_object
											.getString("rectangle2_data") : "");
						}
						catch (Exception e)
						{
							Log.i("4444", "Exception 4 home2 tract");
							e.printStackTrace();
						}
						/*
						 * 第7个自定义模板的内容
						 */
						try
						{
							// Index 5 is another single "home1" block, shown in imageview81.
							JSONObject item81_object = json_array
									.getJSONObject(5);
							JSONObject home1_object = item81_object
									.getJSONObject("home1");
							MyApplication
									.loadImage((home1_object.get("image") != null && !home1_object
											.get("image").toString()
											.equals("null")) ? home1_object
											.getString("image") : "",
											imageview81, null);
						}
						catch (Exception e)
						{
							Log.i("555", "Exception 5 home1 tract");
							e.printStackTrace();
						}
						/*
						 * 第8、9个自定义模板的内容
						 */
						try
						{
							// All eight home7 items are read before any image is loaded, so with
							// fewer than eight items getJSONObject throws and none of the eight
							// slots gets an image.
							JSONObject item91_object = json_array
									.getJSONObject(6);
							JSONObject home7_object = item91_object
									.getJSONObject("home7");
							JSONArray home7_array = home7_object
									.getJSONArray("item");

							JSONObject image91_object = home7_array
									.getJSONObject(0);
							JSONObject image92_object = home7_array
									.getJSONObject(1);
							JSONObject image93_object = home7_array
									.getJSONObject(2);
							JSONObject image94_object = home7_array
									.getJSONObject(3);

							JSONObject image101_object = home7_array
									.getJSONObject(4);
							JSONObject image102_object = home7_array
									.getJSONObject(5);
							JSONObject image103_object = home7_array
									.getJSONObject(6);
							JSONObject image104_object = home7_array
									.getJSONObject(7);

							// These values go to loadImage without the JSON-null check used in the
							// other sections.
							String image91_str = image91_object
									.getString("image");// 第一排四个小图
							String image92_str = image92_object
									.getString("image");
							String image93_str = image93_object
									.getString("image");
							String image94_str = image94_object
									.getString("image");
							String image101_str = image101_object
									.getString("image");// 第二排四个小图
							String image102_str = image102_object
									.getString("image");
							String image103_str = image103_object
									.getString("image");
							String image104_str = image104_object
									.getString("image");

							MyApplication.loadImage(image91_str, imageview91,
									null);
							MyApplication.loadImage(image92_str, imageview92,
									null);
							MyApplication.loadImage(image93_str, imageview93,
									null);
							MyApplication.loadImage(image94_str, imageview94,
									null);
							MyApplication.loadImage(image101_str, imageview101,
									null);
							MyApplication.loadImage(image102_str, imageview102,
									null);
							MyApplication.loadImage(image103_str, imageview103,
									null);
							MyApplication.loadImage(image104_str, imageview104,
									null);
						}
						catch (Exception e)
						{
							Log.i("666", "Exception 6 home7 tract");
							e.printStackTrace();
						}
						/*
						 * 第10个自定义模板，商品预览列表加载，遍历goods_array
						 */
						try
						{
							// A fresh list on each success, so the grid shows only goods from the
							// latest reply.
							goods_List = new ArrayList<GoodsBean>();
							JSONObject item121_object = json_array
									.getJSONObject(7);
							JSONObject goods_object = item121_object
									.getJSONObject("goods");
							JSONArray goods_array = goods_object
									.getJSONArray("item");
							for (int ii = 0; ii < goods_array.length(); ii++)
							{
								GoodsBean goodsBean = new GoodsBean();
								// optJSONObject returns null for an entry that is not an object;
								// the opt call below then throws, which the catch at the end of
								// this section handles, and the grid is not set.
								JSONObject goods_inner = goods_array
										.optJSONObject(ii);
								// opt returns null for a missing key, so missing fields and JSON
								// nulls both fall back to 0 or "". getInt also converts numeric
								// strings: {"goods_id":"12"} gives 12, while
								// "goods_promotion_price":null gives 0.
								goodsBean
										.setGoods_id((goods_inner.opt("goods_id") != null && !goods_inner
												.get("goods_id").toString()
												.equals("null")) ? goods_inner
												.getInt("goods_id") : 0);
								goodsBean
										.setGoods_name((goods_inner.opt("goods_name") != null && !goods_inner
												.get("goods_name").toString()
												.equals("null")) ? goods_inner
												.getString("goods_name") : "");
								goodsBean
										.setGoods_promotion_price((goods_inner
												.opt("goods_promotion_price") != null && !goods_inner
												.get("goods_promotion_price")
												.toString().equals("null")) ? goods_inner
												.getDouble("goods_promotion_price")
												: 0);
								goodsBean
										.setGoods_image((goods_inner
												.opt("goods_image") != null && !goods_inner
												.get("goods_image").toString()
												.equals("null")) ? goods_inner
												.getString("goods_image") : "");
								goods_List.add(goodsBean);
								Log.i("goods_List", goodsBean.getGoods_image());
							}
							// The adapter is built after the loop, so the grid receives the full
							// list at once.
							mGoodsAdapter_long goodAdapter_long = new mGoodsAdapter_long(
									JiuShuiActivity_main.this, goods_List);
							gridview_105.setAdapter(goodAdapter_long);
						}
						catch (Exception e)
						{
							Log.i("7777", "Exception 7 goods tract");
							e.printStackTrace();
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable)
			{
				// Dismissing here as well as in onFinish is harmless, because dismiss on a dialog
				// that is already hidden does nothing.
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);

			}

			@Override
			public void onFinish()
			{
				// The library calls onFinish after either success or failure, so this dismissal
				// covers both.
				progressDialog.dismiss();
				super.onFinish();
			}

		});
	}

	/***
	 * 九宫格各按钮点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.image_fanhui: // 返回上一层activity
			// Closes this page and returns to the activity that started it.
			finish();
			break;

		case R.id.main_one_text_search: // 启动SearchGoodsActivity 商品搜索
			// The "search" extra set to "SEARCH" is handed to the search screen, which is opened
			// with request code 1.
			Intent intent = new Intent(this, SearchGoodsActivity.class).putExtra(
					"search", "SEARCH");
			startActivityForResult(intent, 1);
			// 设置切换动画，从左边进入，右边退出
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;

		case R.id.imageview31: // 根据各tag（商品货号）跳转至商品预览
			// The tag is null until the response has set it; Util.SplitString turns the stored
			// data string into the goods_id that is sent.
			tag = (String) imageview31.getTag();
			tag = Util.SplitString(tag);
			// 获取tag 对象
			Log.i("JiuShuiActivity_main", "获取tag 对象" + tag);
			goods_intent = new Intent(JiuShuiActivity_main.this,
					GoodsActivity.class);
			goods_bundle = new Bundle();
			goods_bundle.putString("goods_id", tag);
			goods_intent.putExtras(goods_bundle);
			// Goods pages are started with request code 3.
			startActivityForResult(goods_intent, 3);
			// 设置切换动画，从左边进入，右边退出
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;

		// Same steps as imageview31, using the tag of home3 item 3.
		case R.id.imageview32: // 根据各tag（商品货号）跳转至商品预览
			tag = (String) imageview32.getTag();
			tag = Util.SplitString(tag);
			// 获取tag 对象
			Log.i("JiuShuiActivity_main", "获取tag 对象" + tag);
			goods_intent = new Intent(JiuShuiActivity_main.this,
					GoodsActivity.class);
			goods_bundle = new Bundle();
			goods_bundle.putString("goods_id", tag);
			goods_intent.putExtras(goods_bundle);
			startActivityForResult(goods_intent, 3);
			// 设置切换动画，从左边进入，右边退出
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;

		// Same steps, using the tag of home3 item 5.
		case R.id.imageview33: // 根据各tag（商品货号）跳转至商品预览
			tag = (String) imageview33.getTag();
			tag = Util.SplitString(tag);
			// 获取tag 对象
			Log.i("JiuShuiActivity_main", "获取tag 对象" + tag);
			goods_intent = new Intent(JiuShuiActivity_main.this,
					GoodsActivity.class);
			goods_bundle = new Bundle();
			goods_bundle.putString("goods_id", tag);
			goods_intent.putExtras(goods_bundle);
			startActivityForResult(goods_intent, 3);
			// 设置切换动画，从左边进入，右边退出
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		// Same steps, using home2's square_data tag.
		case R.id.imageview61: // 根据各tag（商品货号）跳转至商品预览
			tag = (String) imageview61.getTag();
			tag = Util.SplitString(tag);
			// 获取tag 对象
			Log.i("JiuShuiActivity_main", "获取tag 对象" + tag);
			goods_intent = new Intent(JiuShuiActivity_main.this,
					GoodsActivity.class);
			goods_bundle = new Bundle();
			goods_bundle.putString("goods_id", tag);
			goods_intent.putExtras(goods_bundle);
			startActivityForResult(goods_intent, 3);
			// 设置切换动画，从左边进入，右边退出
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		// Same steps, using home2's rectangle1_data tag.
		case R.id.imageview71: // 根据各tag（商品货号）跳转至商品预览
			tag = (String) imageview71.getTag();
			tag = Util.SplitString(tag);
			// 获取tag 对象
			Log.i("JiuShuiActivity_main", "获取tag 对象" + tag);
			goods_intent = new Intent(JiuShuiActivity_main.this,
					GoodsActivity.class);
			goods_bundle = new Bundle();
			goods_bundle.putString("goods_id", tag);
			goods_intent.putExtras(goods_bundle);
			startActivityForResult(goods_intent, 3);
			// 设置切换动画，从左边进入，右边退出
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		// Same steps, using home2's rectangle2_data tag.
		case R.id.imageview72: // 根据各tag（商品货号）跳转至商品预览
			tag = (String) imageview72.getTag();
			tag = Util.SplitString(tag);
			// 获取tag 对象
			Log.i("JiuShuiActivity_main", "获取tag 对象" + tag);
			goods_intent = new Intent(JiuShuiActivity_main.this,
					GoodsActivity.class);
			goods_bundle = new Bundle();
			goods_bundle.putString("goods_id", tag);
			goods_intent.putExtras(goods_bundle);
			startActivityForResult(goods_intent, 3);
			// 设置切换动画，从左边进入，右边退出
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}

	}
}
