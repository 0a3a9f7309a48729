/*
 * Fetches one JSON page from the server and fills a screen of promotional images: a swiping
 * carousel, ten grid images in two rows, two single banners, and three more rows below. initView
 * must run before initDate, because the response callback writes images and tags into the views
 * that initView finds. The response is read by position in its "datas" array, and every section
 * after the carousel has its own try block, so one missing section leaves only its own images
 * empty. A failure while reading the carousel skips every later section. Tapping a grid image
 * shows the tag string the response stored on it; back closes the screen and search opens the
 * goods search.
 */
package cn.com.zalteno.syh.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.FangChanViewPagerAdapter;
import cn.com.zalteno.syh.application.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌孵化中心
 *
 */

public class BrandIncubatorActivity extends Activity implements View.OnClickListener {
	/**
	 * 1搜索
	 */
	private TextView mGoodsSearch;
	/**
	 * 2上边返回
	 */
	private ImageView mImageBack;
	/**
	 * 3.轮播的viewpager
	 */
	private ViewPager fuhua_viewpager;

	/**
	 * 多出来的两张单独广告
	 * 
	 */
	private ImageView imageview1, imageview2;
	// 第一行五个控件
	private ImageView imageview11, imageview12, imageview13, imageview14,
			imageview15;
	// 第二行五个控件
	private ImageView imageview21, imageview22, imageview23, imageview24,
			imageview25;
	// 第三行三个控件
	private ImageView imageview31, imageview32, imageview33;
	// 第四行两个控件
	private ImageView imageview41, imageview42;
	// 第五行两个控件
	private ImageView imageview51, imageview52;
	/**
	 * 存储轮播的imageview
	 */
	private ArrayList<ImageView> imageviews = new ArrayList<ImageView>();

	/**
	 * Address of the single GET request made by initDate; the reply is expected to carry an int
	 * "code" and a "datas" array.
	 */
	private String url = "http://www.shop.example/mobile/index.php?act=index&op=special&special_id=66";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinpaifuhua_activity_main);
		// The views must exist first, since the network callback in initDate writes straight into
		// them.
		initView();
		initDate();

	}

	/**
	 * Looks up every view and sends taps on the search text, the back arrow and the grid images to
	 * onClick, which tells them apart by view id.
	 */
	public void initView() {
		mGoodsSearch = (TextView) findViewById(R.id.main_one_text_search);
		mGoodsSearch.setOnClickListener(this);
		mImageBack = (ImageView) findViewById(R.id.image_fanhui);
		mImageBack.setOnClickListener(this);

		// ViewPager
		fuhua_viewpager = (ViewPager) findViewById(R.id.fuhua_viewpager);

		// 第一行
		imageview11 = (ImageView) findViewById(R.id.imageview11);
		imageview12 = (ImageView) findViewById(R.id.imageview12);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		imageview14 = (ImageView) findViewById(R.id.imageview14);
		imageview15 = (ImageView) findViewById(R.id.imageview15);
		// 第二行
		imageview21 = (ImageView) findViewById(R.id.imageview21);
		imageview22 = (ImageView) findViewById(R.id.imageview22);
		imageview23 = (ImageView) findViewById(R.id.imageview23);
		imageview24 = (ImageView) findViewById(R.id.imageview24);
		imageview25 = (ImageView) findViewById(R.id.imageview25);
		// 第三行
		imageview31 = (ImageView) findViewById(R.id.imageview31);
		imageview32 = (ImageView) findViewById(R.id.imageview32);
		imageview33 = (ImageView) findViewById(R.id.imageview33);
		// 第四行
		imageview41 = (ImageView) findViewById(R.id.imageview41);
		imageview42 = (ImageView) findViewById(R.id.imageview42);
		// 第五行
		imageview51 = (ImageView) findViewById(R.id.imageview51);
		imageview52 = (ImageView) findViewById(R.id.imageview52);
		// 两张单独
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		imageview11.setOnClickListener(this);
		imageview12.setOnClickListener(this);
		imageview13.setOnClickListener(this);
		imageview14.setOnClickListener(this);

		imageview21.setOnClickListener(this);
		imageview22.setOnClickListener(this);
		imageview23.setOnClickListener(this);
		imageview24.setOnClickListener(this);
		imageview25.setOnClickListener(this);

		imageview31.setOnClickListener(this);
		imageview32.setOnClickListener(this);
		imageview33.setOnClickListener(this);

		imageview41.setOnClickListener(this);
		imageview42.setOnClickListener(this);
		imageview51.setOnClickListener(this);
		imageview52.setOnClickListener(this);

		imageview15.setOnClickListener(this);

		imageview11.setOnClickListener(this);

	}

	/**
	 * Starts one asynchronous request and returns at once; the views are filled later in
	 * onSuccess. Nothing here guards against a second call, which would append a second set of
	 * carousel pages to imageviews.
	 */
	public void initDate() {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The timeout is in milliseconds, so a request gives up after 10 seconds and lands in one
		// of the onFailure overloads.
		asyncHttpClient.setTimeout(10000);
		// The client is created on the UI thread from onCreate, so these callbacks run there and
		// can change views directly.
		asyncHttpClient.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject obj) {
				Log.i("obj", "obj = " + obj.toString());
				try {
					// Only code 200 fills the screen; any other code does nothing and shows no
					// message.
					int code = obj.getInt("code");
					if (code == 200) {

						// Sections are picked by position: 0 holds the carousel, 1 holds "home9",
						// 2 and 4 each hold a "home1", 3 holds "home2" and 5 holds "home3".
						JSONArray arr = obj.getJSONArray("datas");
						JSONArray adv_list = arr.getJSONObject(0)
								.getJSONObject("adv_list").getJSONArray("item");
						// Adds one full-size page per advert item; FIT_XY stretches each image to
						// fill the page whatever its aspect ratio, so three items give a carousel
						// of three pages.
						for (int i = 0; i < adv_list.length(); i++) {
							JSONObject o = adv_list.getJSONObject(i);
							ImageView imageView = new ImageView(
									BrandIncubatorActivity.this);
							imageView.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageviews.add(imageView);
							// A JSON null prints as "null", so both a null value and a literal
							// "null" string become an empty URL. A missing "image" key makes get()
							// throw instead, which ends the whole parse in the outer catch.
							String url = o.get("image") == null
									|| o.get("image").toString().equals("null") ? ""
									: o.getString("image");
							
							MyApplication.loadImage(url, imageView,null);
						}

						// The adapter is set only after the loop has run, so the carousel shows
						// every page at once rather than growing page by page.
						FangChanViewPagerAdapter fuhuaViewPagerAdapter = new FangChanViewPagerAdapter(
								imageviews);
						fuhua_viewpager.setAdapter(fuhuaViewPagerAdapter);

						try {

							// rectangle1 to rectangle5 go to the first row (imageview11 to
							// imageview15), and rectangle6 to rectangle10 go to the second row
							// (imageview21 to imageview25).
							JSONObject home9 = arr.getJSONObject(1)
									.getJSONObject("home9");

							// 添加图片
							String image11 = home9
									.getString("rectangle1_image");
							String image12 = home9
									.getString("rectangle2_image");
							String image13 = home9
									.getString("rectangle3_image");
							String image14 = home9
									.getString("rectangle4_image");
							String image15 = home9
									.getString("rectangle5_image");
							String image21 = home9
									.getString("rectangle6_image");
							String image22 = home9
									.getString("rectangle7_image");
							String image23 = home9
									.getString("rectangle8_image");
							String image24 = home9
									.getString("rectangle9_image");
							String image25 = home9
									.getString("rectangle10_image");
							
							// 添加图片点击标志
							imageview11.setTag(home9.getString("rectangle1_data"));
							imageview12.setTag(home9.getString("rectangle2_data"));
							imageview13.setTag(home9.getString("rectangle3_data"));
							imageview14.setTag(home9.getString("rectangle4_data"));
							imageview15.setTag(home9.getString("rectangle5_data"));
							imageview21.setTag(home9.getString("rectangle6_data"));
							imageview22.setTag(home9.getString("rectangle7_data"));
							imageview23.setTag(home9.getString("rectangle8_data"));
							imageview24.setTag(home9.getString("rectangle9_data"));
							imageview25.setTag(home9.getString("rectangle10_data"));

									
							MyApplication.loadImage(image11, imageview11,null);
							MyApplication.loadImage(image12, imageview12,null);
							MyApplication.loadImage(image13, imageview13,null);
							MyApplication.loadImage(image14, imageview14,null);
							MyApplication.loadImage(image15, imageview15,null);
							MyApplication.loadImage(image21, imageview21,null);
							MyApplication.loadImage(image22, imageview22,null);
							MyApplication.loadImage(image23, imageview23,null);
							MyApplication.loadImage(image24, imageview24,null);
							MyApplication.loadImage(image25, imageview25,null);	
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("1111", "Exception 1 home9 tract");
						}
						// The "home1" at position 2 supplies the first single banner, imageview1.
						try {

							// 获取home1
							JSONObject home1 = arr.getJSONObject(2).getJSONObject(
									"home1");
							String url1 = home1.get("image") == null
									|| home1.get("image").toString()
											.equals("null") ? "" : home1
									.getString("image");
							
							MyApplication.loadImage(url1, imageview1,null);

						} catch (Exception e) {
							Log.i("2222", "Exception 2 home1 tract");
							e.printStackTrace();
						}
						// "home2" fills the third row: square_image goes to imageview31, and
						// rectangle1 and rectangle2 go to imageview32 and imageview33.
						try {

							JSONObject home2 = arr.getJSONObject(3).getJSONObject(
									"home2");
							// 获取图片url添加到第三行的三个imageview
							String url1 = home2.get("square_image") == null
									|| home2.get("square_image").toString()
											.equals("null") ? "" : home2
									.getString("square_image");
							String url2 = home2.get("rectangle1_image") == null
									|| home2.get("rectangle1_image").toString()
											.equals("null") ? "" : home2
									.getString("rectangle1_image");
							String url3 = home2.get("rectangle2_image") == null
									|| home2.get("rectangle2_image").toString()
											.equals("null") ? "" : home2
									.getString("rectangle2_image");
							
							MyApplication.loadImage(url1, imageview31,null);
							MyApplication.loadImage(url2, imageview32,null);
							MyApplication.loadImage(url3, imageview33,null);
							// These tags are set after the loads have been started, so a missing
							// data key here still leaves the three images in place and only skips
							// the tags.
							imageview32.setTag(home2.getString("rectangle1_data"));
							imageview33.setTag(home2.getString("rectangle2_data"));		
						} catch (Exception e) {
							Log.i("333", "Exception 3 home2 tract");
							e.printStackTrace();
						}
						try {

							// A second "home1", at position 4, supplies the other single banner,
							// imageview2.
							JSONObject home1 = arr.getJSONObject(4).getJSONObject(
									"home1");
							String url5 = home1.get("image") == null
									|| home1.get("image").toString()
											.equals("null") ? "" : home1
									.getString("image");
							
							MyApplication.loadImage(url5, imageview2,null);

						} catch (Exception e) {
							Log.i("444", "Exception 4 home1 tract");
							e.printStackTrace();
						}
						try {

							// "home3" must hold at least four items. Items 0 and 1 fill row four
							// and items 2 and 3 fill row five; with only three items,
							// getJSONObject(3) throws before any of the four images load.
							JSONObject home3 = arr.getJSONObject(5).getJSONObject(
									"home3");
							JSONArray home3array = home3.getJSONArray("item");
							JSONObject jsonObject = home3array.getJSONObject(0);
							JSONObject jsonObject1 = home3array.getJSONObject(1);
							JSONObject jsonObject2 = home3array.getJSONObject(2);
							JSONObject jsonObject3 = home3array.getJSONObject(3);
							
							String url41 = jsonObject.get("image") == null || jsonObject.get("image").toString().equals("null")
									? "" : jsonObject.getString("image");
							String url42 = jsonObject1.get("image") == null || jsonObject1.get("image").toString().equals("null")
									? "" : jsonObject1.getString("image");
							String url51 = jsonObject2.get("image") == null || jsonObject2.get("image").toString().equals("null")
									? "" : jsonObject2.getString("image");
							String url52 = jsonObject3.get("image") == null || jsonObject3.get("image").toString().equals("null")
									? "" : jsonObject3.getString("image");
		
							
							MyApplication.loadImage(url41, imageview41,null);
							MyApplication.loadImage(url42, imageview42,null);
							MyApplication.loadImage(url51, imageview51,null);
							MyApplication.loadImage(url52, imageview52,null);
							
							// Each item's "data" string becomes the tag that onClick shows for
							// that image.
							imageview41.setTag(jsonObject.getString("data"));
							imageview42.setTag(jsonObject1.getString("data"));
							imageview51.setTag(jsonObject2.getString("data"));
							imageview52.setTag(jsonObject3.getString("data"));
						} catch (Exception e) {
							Log.i("555", "Exception 5 home3 tract");
							e.printStackTrace();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("0000", "Exception 0adv_list  tract");
				}

			}

			// Handles a failure whose body parsed as JSON; the same timeout message is shown
			// whatever the status code or cause.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(BrandIncubatorActivity.this,
						"网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
			}

			// Handles a failure whose body was not JSON, for example a timeout with no body, and
			// shows the same message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(BrandIncubatorActivity.this,
						"网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
			}

			// Runs after success or failure alike and adds nothing beyond the library's own
			// handling.
			@Override
			public void onFinish() {
				super.onFinish();

			}
		});
	}

	/**
	 * Each grid case shows the tag that onSuccess stored on that view. If the response has not
	 * arrived yet or that section failed, getTag() is null and the toast reads "null".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_fanhui:
			finish();
			break;
		case R.id.main_one_text_search:
			// Opens the search screen with the extra "search" set to "SEARCH" and request code 1,
			// then replaces the default transition with a slide.
			Intent intent = new Intent(this, SearchGoodsActivity.class);
			intent.putExtra("search", "SEARCH");
			// 开启
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.imageview11:
			Toast.makeText(this, ""+imageview11.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview21:
			Toast.makeText(this, ""+imageview21.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview32:
			Toast.makeText(this, ""+imageview32.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview41:
			Toast.makeText(this, ""+imageview41.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview42:
			Toast.makeText(this, ""+imageview42.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview22:
			Toast.makeText(this, ""+imageview22.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview23:
			Toast.makeText(this, ""+imageview23.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview33:
			Toast.makeText(this, ""+imageview33.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview51:
			Toast.makeText(this, ""+imageview51.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview52:
			Toast.makeText(this, ""+imageview52.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview12:
			Toast.makeText(this, ""+imageview12.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview13:
			Toast.makeText(this, ""+imageview13.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview14:
			Toast.makeText(this, ""+imageview14.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview15:
			Toast.makeText(this, ""+imageview15.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview24:
			Toast.makeText(this, ""+imageview24.getTag(), Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageview25:
			Toast.makeText(this, ""+imageview25.getTag(), Toast.LENGTH_SHORT).show();
			break;


		default:
			break;
		}
	}

}
