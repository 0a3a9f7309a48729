/*
 * Branch-company screen with a search bar, a back button, a ViewPager banner and eight fixed image
 * slots, all filled from one JSON request made in onCreate. initView must run before initDate
 * because the asynchronous success callback writes into the views that initView looks up. The
 * response is read by position in its datas array: entry 0 feeds the banner, entries 1 to 4 each
 * fill one single image, and entry 5 fills a four-image grid. Some views are also tagged with a
 * string from the response. Failures show a short toast, and clicks either open search or close
 * the screen.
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
 * 分公司点击分公司按钮之后进入的界面
 *
 */
public class BranchCompanyActivity extends Activity implements View.OnClickListener {
	/**
	 * Banner pager; it receives its adapter only after the banner list has been parsed.
	 */
	private ViewPager fengongsi_viewpager;
	private ImageView imageView11,
	imageView21,
	imageView31,
	imageView32,
	imageView41,
	imageView42,
	imageview1,
	imageview2;
	private TextView mGoodsSearch;
	private ImageView mImageBack;
	/**
	 * Endpoint requested once per creation, by initDate.
	 */
	private String url = "http://www.shop.example/mobile/index.php?act=index&op=special&special_id=75";
	/**
	 * Banner pages, one per adv_list item; the adapter is built over this same list.
	 */
	private ArrayList<ImageView> imageviews = new ArrayList<ImageView>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fengongsi_activity_main);
		initView();
		initDate();
	}

	public void initView() {
		mGoodsSearch = (TextView) findViewById(R.id.main_one_text_search);
		mGoodsSearch.setOnClickListener(this);
		mImageBack = (ImageView) findViewById(R.id.image_fanhui);// 返回按钮的点击事件
		mImageBack.setOnClickListener(this);
		fengongsi_viewpager = (ViewPager) findViewById(R.id.fengongsi_viewpager);
		imageView11 = (ImageView) findViewById(R.id.imageview11);
		imageView21 = (ImageView) findViewById(R.id.imageview21);
		imageView31 = (ImageView) findViewById(R.id.imageview31);
		imageView32 = (ImageView) findViewById(R.id.imageview32);
		imageView41 = (ImageView) findViewById(R.id.imageview41);
		imageView42 = (ImageView) findViewById(R.id.imageview42);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
	}

	public void initDate() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is in milliseconds, so a request gives up after 10 seconds and ends in
		// onFailure.
		client.setTimeout(10000);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("obj", "obj = " + response.toString());

				try {
					// Any code other than 200 leaves every view empty and shows no message; a
					// missing code or datas key jumps to the outer catch.
					int code = response.getInt("code");
					if (code == 200) {
						JSONArray jsonDatas = response.getJSONArray("datas");
						// The banner source is datas[0].adv_list.item; if any key on this path is
						// absent, nothing below runs, including setting the adapter.
						JSONArray adv_list_array = jsonDatas.getJSONObject(0)
								.getJSONObject("adv_list")
								.getJSONArray("item");
						// ViewPage显示的图片填充
						for (int i = 0; i < adv_list_array.length(); i++) {
							JSONObject object = adv_list_array.getJSONObject(i);
							ImageView imageView = new ImageView(
									BranchCompanyActivity.this);
							imageView
									.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT));
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageviews.add(imageView);
							// JSONObject.get throws on a missing key rather than returning null,
							// so this guard only turns a JSON null (which prints as "null") into
							// an empty string. A missing image key aborts the whole loop through
							// the outer catch.
							String s = object.get("image") == null
									|| object.get("image").toString()
											.equals("null") ? "" : object
									.getString("image");
							MyApplication.loadImage(s, imageView, null);
						}
						// Built after the loop so the pager sees every banner view at once; with
						// an empty item array it gets an adapter with no pages.
						FangChanViewPagerAdapter fengongsiViewPagerAdapter = new FangChanViewPagerAdapter(
								imageviews);
						fengongsi_viewpager.setAdapter(fengongsiViewPagerAdapter);
						// Each slot has its own try, so a malformed or short datas array blanks
						// only that slot and later slots still load. For example, with a datas
						// array of length 3, imageview1 and imageView11 are filled, then entries 3
						// to 5 each throw and are logged.
						try {
							JSONObject home1 = jsonDatas.getJSONObject(1)
									.getJSONObject("home1");
							String s = home1.get("image") == null
									|| home1.get("image").toString()
											.equals("null") ? "" : home1
									.getString("image");
							MyApplication.loadImage(s, imageview1, null);
						} catch (Exception e) {
							Log.i("333", "Exception 2 home1 tract");
							e.printStackTrace();
						}
						try {
							JSONObject home1 = jsonDatas.getJSONObject(2)
									.getJSONObject("home1");
							String s = home1.get("image") == null
									|| home1.get("image").toString()
											.equals("null") ? "" : home1
									.getString("image");
							MyApplication.loadImage(s, imageView11, null);
						} catch (Exception e) {
							Log.i("333", "Exception 2 home1 tract");
							e.printStackTrace();
						}
						try {
							JSONObject home1 = jsonDatas.getJSONObject(3)
									.getJSONObject("home1");
							String s = home1.get("image") == null
									|| home1.get("image").toString()
											.equals("null") ? "" : home1
									.getString("image");
							MyApplication.loadImage(s, imageview2, null);
						} catch (Exception e) {
							Log.i("333", "Exception 2 home1 tract");
							e.printStackTrace();
						}
						try {
							JSONObject home1 = jsonDatas.getJSONObject(4)
									.getJSONObject("home1");
							String s = home1.get("image") == null
									|| home1.get("image").toString()
											.equals("null") ? "" : home1
									.getString("image");
							MyApplication.loadImage(s, imageView21, null);
							// The tag is set after the image load starts, so a missing hotmap_data
							// key still shows the image but leaves the tag unset.
							imageView21.setTag(home1.getString("hotmap_data"));
						} catch (Exception e) {
							Log.i("333", "Exception 2 home1 tract");
							e.printStackTrace();
						}
						try {
							JSONObject home3 = jsonDatas.getJSONObject(5)
									.getJSONObject("home3");
							// Exactly four items are read; fewer than four throws before any grid
							// image loads, and any extra items are ignored.
							JSONArray home3array = home3.getJSONArray("item");
							JSONObject imageObject1 = home3array
									.getJSONObject(0);
							JSONObject imageObject2 = home3array
									.getJSONObject(1);
							JSONObject imageObject3 = home3array
									.getJSONObject(2);
							JSONObject imageObject4 = home3array
									.getJSONObject(3);
							String s1 = imageObject1.get("image") == null
									|| imageObject1.get("image").toString()
											.equals("null") ? "" : imageObject1
									.getString("image");
							String s2 = imageObject2.get("image") == null
									|| imageObject2.get("image").toString()
											.equals("null") ? "" : imageObject2
									.getString("image");
							String s3 = imageObject3.get("image") == null
									|| imageObject3.get("image").toString()
											.equals("null") ? "" : imageObject3
									.getString("image");
							String s4 = imageObject4.get("image") == null
									|| imageObject4.get("image").toString()
											.equals("null") ? "" : imageObject4
									.getString("image");
							MyApplication.loadImage(s1, imageView31, null);
							MyApplication.loadImage(s2, imageView32, null);
							MyApplication.loadImage(s3, imageView41, null);
							MyApplication.loadImage(s4, imageView42, null);
							// Tags are set only after all four loads, so a missing data key leaves
							// the images shown but that tag and the later ones unset.
							imageView31.setTag(imageObject1.getString("data"));
							imageView32.setTag(imageObject2.getString("data"));
							imageView41.setTag(imageObject3.getString("data"));
							imageView42.setTag(imageObject4.getString("data"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("0000", "Exception 0adv_list  tract");
				}
			}

			// Called when the error body parses as JSON; the other overload handles non-JSON
			// bodies, and both show the same toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(BranchCompanyActivity.this,
						"\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(BranchCompanyActivity.this,
						"\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5", Toast.LENGTH_SHORT)
						.show();
			}

			// Only defers to the base class.
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Search opens SearchGoodsActivity with request code 1 and a search extra, the back image
		// closes this screen, and other ids are ignored.
		switch (arg0.getId()) {
		case R.id.main_one_text_search:
			Intent intent = new Intent(this,
					SearchGoodsActivity.class);
			intent.putExtra("search", "SEARCH");
			this.startActivityForResult(intent, 1);
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		case R.id.image_fanhui:
			finish();
			break;

		default:
			break;
		}
	}
}
