/*
 * Shows a promotion page built from one server response. onCreate reads special_id from the
 * starting Intent, binds the views in setView and, when the id is present, starts initData.
 * initData fetches a JSON array with a fixed layout in which each index feeds given views: two
 * image carousels, banner lines, six category images, a block of feature images and a goods list
 * at index 11. Items that carry a data value keep it as their view's tag, and onClick turns that
 * tag into the gc_id passed to GoodsListActivity. The shared progressDialog is shown before the
 * request and closed by the response handler, or at once when no id is given.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zalteno.syh.adapter.mGoodsAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.util.Util;
import cn.com.zalteno.syh.view.CaseListView;
import cn.com.zalteno.syh.view.ImageCycleView;
import cn.com.zalteno.syh.view.ImageCycleView.ImageCycleViewListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, so onClick dispatches on the view id.
 */
public class SpecialActivity extends BaseActivity implements OnClickListener{
	
	private static final String TAG = "SpecialActivity"; 
     /*促销页面*/
	private String tag;
	/**
	 * Filled in order from the six items of the home3 block at datas index 2; each keeps its
	 * item's data string as its tag for onClick.
	 */
	private ImageView image_car1,image_car2,image_car3,image_car4,image_car5,image_car6;
	/**
	 * himage5 and himage9 come from home1 blocks at indexes 6 and 9, himage6 to himage8 from the
	 * home2 block at index 7, and himage10 to himage17 from the eight home7 items at index 10.
	 */
	private ImageView himage5,himage6,himage7,himage8,himage9,himage10,himage11,himage12,himage13,himage14,himage15,himage16,himage17;
	/**
	 * Banner lines filled from the home1 blocks at datas indexes 1, 3, 5 and 8; they get no click
	 * listener.
	 */
	private ImageView hline1,hline2,hline3,hline4;
	
	private ScrollView scrollView;
	/**
	 * mAdView shows the adv_list at datas index 0 and mAdView1 the one at index 4.
	 */
	private ImageCycleView mAdView,mAdView1;
	private TextView mGoodsSearch;
	private CaseListView mListview;
	private mGoodsAdapter mGAdapter;
	private ImageView mImageBack;
	private ProgressDialog progressDialog;
	/**
	 * Reused by every category click; each click stores a fresh Intent and Bundle here.
	 */
	private Intent goodslist_intent ;//跳转到商品列表的Intent
	private Bundle goodslist_bundle;//加载gc_id的Bundle
	private Intent goods_intent;
	private Bundle goods_bundle;
	private String special_id;
	
	/**
	 * Image URLs for the two carousels. This class only appends to them and never clears them.
	 */
	ArrayList<String> data1=new ArrayList<String>();
	ArrayList<String> data2=new ArrayList<String>();
	/**
	 * Goods parsed from datas index 11, backing mGAdapter.
	 */
	private ArrayList<GoodsBean> GoodsList = new ArrayList<GoodsBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_car_activity);
		// One dialog shared by onCreate, initData and the response handler.
		progressDialog = new ProgressDialog(this);
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.show();
    	// Set after show(), because showing the ProgressDialog builds its default layout, which
    	// this call then replaces with the custom one.
    	progressDialog.setContentView(R.layout.custom_progressdialog);
    	// Data is loaded only when the starting Intent carries "special_id". Otherwise the views
    	// are bound but stay empty, and the dialog is closed.
    	Bundle bundle = this.getIntent().getExtras();  
    	if(bundle.getString("special_id")!=null)
        {
        	special_id = bundle.getString("special_id");
        	Log.i(TAG,"special_id ="+special_id);
        	// setView must run before initData so the view fields exist when the response handler
        	// fills them.
        	setView();
        	initData(special_id);
         }
    	else
        {
        	progressDialog.dismiss();
         }
    	// Runs in both branches, so the views are bound and clickable even without an id.
    	setView();
	}
	
	private void setView(){
		mGoodsSearch = (TextView) findViewById(R.id.main_one_text_search);
		mGoodsSearch.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.goods_activity_scrollview);
		scrollView.smoothScrollTo(0, 20);
		mListview = (CaseListView) findViewById(R.id.m_list_view);
		mImageBack = (ImageView) findViewById(R.id.image_fanhui);
		mImageBack.setOnClickListener(this);
		mAdView=(ImageCycleView) findViewById(R.id.ad_view);
		mAdView1=(ImageCycleView) findViewById(R.id.ad_view1);
		
		image_car1=(ImageView) findViewById(R.id.image_car1);
		image_car2=(ImageView) findViewById(R.id.image_car2); 
		image_car3=(ImageView) findViewById(R.id.image_car3);
		image_car4=(ImageView) findViewById(R.id.image_car4);
		image_car5=(ImageView) findViewById(R.id.image_car5);
		image_car6=(ImageView) findViewById(R.id.image_car6);
		
		himage5=(ImageView) findViewById(R.id.image5);
		himage6=(ImageView) findViewById(R.id.godos_image6);
		himage7=(ImageView) findViewById(R.id.godos_image7);
		himage8=(ImageView) findViewById(R.id.godos_image8);
		himage9=(ImageView) findViewById(R.id.image9);
		himage10=(ImageView) findViewById(R.id.image10);
		himage11=(ImageView) findViewById(R.id.image11);
		himage12=(ImageView) findViewById(R.id.image12);
		himage13=(ImageView) findViewById(R.id.image13);
		himage14=(ImageView) findViewById(R.id.image14);
		himage15=(ImageView) findViewById(R.id.image15);
		himage16=(ImageView) findViewById(R.id.image16);
		himage17=(ImageView) findViewById(R.id.image17);
		
		image_car1.setOnClickListener(this);
		image_car2.setOnClickListener(this);
		image_car3.setOnClickListener(this);
		image_car4.setOnClickListener(this);
		image_car5.setOnClickListener(this);
		image_car6.setOnClickListener(this);
		himage5.setOnClickListener(this);
		himage6.setOnClickListener(this);
		himage7.setOnClickListener(this);
		himage8.setOnClickListener(this);
		
		himage10.setOnClickListener(this);
		himage11.setOnClickListener(this);
		himage12.setOnClickListener(this);
		himage13.setOnClickListener(this);
		himage14.setOnClickListener(this);
		himage15.setOnClickListener(this);
		himage16.setOnClickListener(this);
		himage17.setOnClickListener(this);
		
		hline1=(ImageView) findViewById(R.id.imageline1);
		hline2=(ImageView) findViewById(R.id.imageline2);
		hline3=(ImageView) findViewById(R.id.imageline3);
		hline4=(ImageView) findViewById(R.id.imageline4);
	}
	
	private void initData(String spi_id) {
		progressDialog.show();
    	progressDialog.setContentView(R.layout.custom_progressdialog);
		// A new client for each call, with a 10000 ms (10 second) timeout.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		// special_id is appended to the query as given. The handler's callbacks run after this
		// method has returned.
		client.get("http://www.shop.example/mobile/index.php?act=index&op=special&special_id="+spi_id, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			
				System.out.println(response.toString() + "----------");
				super.onSuccess(statusCode, headers, response);
				try {
					// getInt throws if code is missing. Any code other than 200 leaves every view
					// untouched, and onFinish still closes the dialog.
					int code = response.getInt("code");
					if (code == 200) {
						JSONArray arr = response.getJSONArray("datas");
						// getJSONArray throws rather than returning null, so a missing or
						// non-array datas already ends in the outer catch.
						if(response.getJSONArray("datas")!=null){
						// Every position below is fixed: an index past the end of datas or a
						// missing key throws JSONException, which skips all later steps, while
						// views filled before that point keep their images.
						JSONArray advItems = arr.getJSONObject(0)
								.getJSONObject("adv_list").getJSONArray("item");
						for (int i = 0; i < advItems.length(); i++) {
							JSONObject advItem = advItems.getJSONObject(i);
							// Entries with an empty image string are left out, so the carousel can
							// hold fewer images than adv_list has items.
							if (advItem.getString("image") != null && !advItem.getString("image").equals("")) {
								data1.add(advItem.getString("image"));
							}
						}
						
						mAdView.setImageResources(data1, mAdCycleViewListener);	
						JSONObject ob=arr.getJSONObject(1).getJSONObject("home1");
							
					    // JSONObject.get throws for a missing key and never returns null, so this
					    // check only catches a JSON null, whose toString is "null". Example:
					    // "image": null loads "", and "image": "a.jpg" loads "a.jpg". The same
					    // pattern guards every image and data value below.
					    MyApplication.loadImage(ob.get("image") != null && !ob.get("image").toString().equals("null")?ob.getString("image"):"", hline1, null);
					    // Items 0 to 5 of home3 map to image_car1 to image_car6; fewer than six
					    // items throws at the first missing index.
					    JSONObject obhome0=arr.getJSONObject(2).getJSONObject("home3").getJSONArray("item").getJSONObject(0);						
					    JSONObject obhome1=arr.getJSONObject(2).getJSONObject("home3").getJSONArray("item").getJSONObject(1);
					    JSONObject obhome2=arr.getJSONObject(2).getJSONObject("home3").getJSONArray("item").getJSONObject(2);
					    JSONObject obhome3=arr.getJSONObject(2).getJSONObject("home3").getJSONArray("item").getJSONObject(3);
					    JSONObject obhome4=arr.getJSONObject(2).getJSONObject("home3").getJSONArray("item").getJSONObject(4);
					    JSONObject obhome5=arr.getJSONObject(2).getJSONObject("home3").getJSONArray("item").getJSONObject(5);
					    
					    MyApplication.loadImage(obhome0.get("image") != null && !obhome0.get("image").toString().equals("null")?obhome0.getString("image"):"", image_car1, null);
					    MyApplication.loadImage(obhome1.get("image") != null && !obhome1.get("image").toString().equals("null")?obhome1.getString("image"):"", image_car2, null);
					    MyApplication.loadImage(obhome2.get("image") != null && !obhome2.get("image").toString().equals("null")?obhome2.getString("image"):"", image_car3, null);
					    MyApplication.loadImage(obhome3.get("image") != null && !obhome3.get("image").toString().equals("null")?obhome3.getString("image"):"", image_car4, null);
					    MyApplication.loadImage(obhome4.get("image") != null && !obhome4.get("image").toString().equals("null")?obhome4.getString("image"):"", image_car5, null);
					    MyApplication.loadImage(obhome5.get("image") != null && !obhome5.get("image").toString().equals("null")?obhome5.getString("image"):"", image_car6, null);
					    
					    // The data string becomes the tag that onClick reads for gc_id; a JSON
					    // null gives an empty tag.
					    image_car1.setTag(obhome0.get("data") != null && !obhome0.get("data").toString().equals("null")?obhome0.getString("data"):"");
					    image_car2.setTag(obhome1.get("data") != null && !obhome1.get("data").toString().equals("null")?obhome1.getString("data"):"");
					    image_car3.setTag(obhome2.get("data") != null && !obhome2.get("data").toString().equals("null")?obhome2.getString("data"):"");
					    image_car4.setTag(obhome3.get("data") != null && !obhome3.get("data").toString().equals("null")?obhome3.getString("data"):"");
					    image_car5.setTag(obhome4.get("data") != null && !obhome4.get("data").toString().equals("null")?obhome4.getString("data"):"");
					    image_car6.setTag(obhome5.get("data") != null && !obhome5.get("data").toString().equals("null")?obhome5.getString("data"):"");
					    
					    JSONObject ob3=arr.getJSONObject(3).getJSONObject("home1");
						
					    MyApplication.loadImage(ob3.get("image") != null && !ob3.get("image").toString().equals("null")?ob3.getString("image"):"", hline2, null);
					    
					    // The second carousel is built the same way as the first, from the
					    // adv_list at index 4.
					    JSONArray advItems1 = arr.getJSONObject(4)
								.getJSONObject("adv_list").getJSONArray("item");
						for (int i = 0; i < advItems1.length(); i++) {
							JSONObject advItem = advItems1.getJSONObject(i);
							if (advItem.getString("image") != null && !advItem.getString("image").equals("")) {
								data2.add(advItem.getString("image"));
							}
						}
					  
						mAdView1.setImageResources(data2, mAdCycleViewListener1);
						JSONObject ob5=arr.getJSONObject(5).getJSONObject("home1");	
					    MyApplication.loadImage(ob5.get("image") != null && !ob5.get("image").toString().equals("null")?ob5.getString("image"):"", hline3, null);
						JSONObject ob6=arr.getJSONObject(6).getJSONObject("home1");	
					    MyApplication.loadImage(ob6.get("image") != null && !ob6.get("image").toString().equals("null")?ob6.getString("image"):"", himage5, null);
					    JSONObject ob7=arr.getJSONObject(7).getJSONObject("home2");	
					    
					    // home2 has one square slot and two rectangle slots, each with its own
					    // image key and data key.
					    MyApplication.loadImage(ob7.get("square_image") != null && !ob7.get("square_image").toString().equals("null")?ob7.getString("square_image"):"", himage6, null);
					    himage6.setTag(ob7.get("square_data") != null && !ob7.get("square_data").toString().equals("null")?ob7.getString("square_data"):"");
					    MyApplication.loadImage(ob7.get("rectangle1_image") != null && !ob7.get("rectangle1_image").toString().equals("null")?ob7.getString("rectangle1_image"):"", himage7, null);
					    himage7.setTag(ob7.get("rectangle1_data") != null && !ob7.get("rectangle1_data").toString().equals("null")?ob7.getString("rectangle1_data"):"");
					    MyApplication.loadImage(ob7.get("rectangle2_image") != null && !ob7.get("rectangle2_image").toString().equals("null")?ob7.getString("rectangle2_image"):"", himage8, null);
					    himage8.setTag(ob7.get("rectangle2_data") != null && !ob7.get("rectangle2_data").toString().equals("null")?ob7.getString("rectangle2_data"):"");
					    
              
					    JSONObject ob8=arr.getJSONObject(8).getJSONObject("home1");	
					    MyApplication.loadImage(ob8.get("image") != null && !ob8.get("image").toString().equals("null")?ob8.getString("image"):"", hline4, null);
					    JSONObject ob9=arr.getJSONObject(9).getJSONObject("home1");	
					    MyApplication.loadImage(ob9.get("image") != null && !ob9.get("image").toString().equals("null")?ob9.getString("image"):"", himage9, null);
					    
					    // home7 needs at least eight items, 0 to 7, to fill himage10 to himage17.
					    JSONObject ob10=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(0);
					    MyApplication.loadImage(ob10.get("image") != null && !ob10.get("image").toString().equals("null")?ob10.getString("image"):"", himage10, null);
					    himage10.setTag(ob10.get("data") != null && !ob10.get("data").toString().equals("null")?ob10.getString("data"):"");
					    
					    JSONObject ob101=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(1);	
					    
					    MyApplication.loadImage(ob101.get("image") != null && !ob101.get("image").toString().equals("null")?ob101.getString("image"):"", himage11, null);
					    himage11.setTag(ob101.get("data") != null && !ob101.get("data").toString().equals("null")?ob101.getString("data"):"");
					    JSONObject ob102=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(2);	
					    MyApplication.loadImage(ob102.get("image") != null && !ob102.get("image").toString().equals("null")?ob102.getString("image"):"", himage12, null);
					    himage12.setTag(ob102.get("data") != null && !ob102.get("data").toString().equals("null")?ob102.getString("data"):"");
					    JSONObject ob103=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(3);	
					    MyApplication.loadImage(ob103.get("image") != null && !ob103.get("image").toString().equals("null")?ob103.getString("image"):"", himage13, null);
					    himage13.setTag(ob103.get("data") != null && !ob103.get("data").toString().equals("null")?ob103.getString("data"):"");
					    JSONObject ob104=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(4);	
					    MyApplication.loadImage(ob104.get("image") != null && !ob104.get("image").toString().equals("null")?ob104.getString("image"):"", himage14, null);
					    himage14.setTag(ob104.get("data") != null && !ob104.get("data").toString().equals("null")?ob104.getString("data"):"");
					    JSONObject ob105=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(5);	
					    MyApplication.loadImage(ob105.get("image") != null && !ob105.get("image").toString().equals("null")?ob105.getString("image"):"", himage15, null);
					    himage15.setTag(ob105.get("data") != null && !ob105.get("data").toString().equals("null")?ob105.getString("data"):"");
					    JSONObject ob106=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(6);	
					    MyApplication.loadImage(ob106.get("image") != null && !ob106.get("image").toString().equals("null")?ob106.getString("image"):"", himage16, null);
					    himage16.setTag(ob106.get("data") != null && !ob106.get("data").toString().equals("null")?ob106.getString("data"):"");
					    JSONObject ob107=arr.getJSONObject(10).getJSONObject("home7").getJSONArray("item").getJSONObject(7);	
					    MyApplication.loadImage(ob107.get("image") != null && !ob107.get("image").toString().equals("null")?ob107.getString("image"):"", himage17, null);
					    himage17.setTag(ob107.get("data") != null && !ob107.get("data").toString().equals("null")?ob107.getString("data"):"");

						// The list starts empty, so on the first response this branch is skipped
						// while mGAdapter is still unset.
						if(GoodsList.size() > 0){
							GoodsList.clear();
							mGAdapter.notifyDataSetChanged();
						}
						// An inner try, so a bad goods block only loses the list and not the views
						// filled above.
						try{
						JSONArray goods = arr.getJSONObject(11).getJSONObject("goods").getJSONArray("item");
						for (int i = 0; i < goods.length(); i++) {
							JSONObject goodsitem = goods.getJSONObject(i);
							GoodsBean bean = new GoodsBean();
							// goods_id must read as an int and goods_promotion_price as a double.
							// A missing or unreadable field ends the loop in the catch below,
							// keeping the beans already added but leaving the adapter unset.
							bean.setGoods_id(goodsitem.getInt("goods_id"));
							bean.setGoods_name(goodsitem.getString("goods_name"));
							
							bean.setGoods_promotion_price(goodsitem.getDouble("goods_promotion_price"));
							bean.setGoods_image(goodsitem.getString("goods_image"));
							GoodsList.add(bean);
						}
						// The adapter is made only after the loop ends, so the list shows all
						// parsed goods at once.
						mGAdapter = new mGoodsAdapter(SpecialActivity.this, GoodsList);
						mListview.setAdapter(mGAdapter);
						}catch(Exception e){
							// the goods block is optional; ignore it if missing or malformed
							e.printStackTrace();
						}
						}		   
					}
				} catch (JSONException e) {
					// Parse errors are only printed, and onFinish still closes the dialog.
					e.printStackTrace();
				}
		

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Closed here and again in onFinish; dismissing a dialog that is no longer showing
				// has no effect.
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				// The library calls onFinish after onSuccess or onFailure, so this is where a
				// successful load closes the dialog.
				progressDialog.dismiss();
				super.onFinish();
			}
		});
	}
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener(){

		// Taps on carousel images do nothing.
		@Override
		public void onImageClick(int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Each carousel URL goes through the app-wide image loader, with no callback.
			MyApplication.loadImage(imageURL, imageView, null);
		}
		
	};
	/**
	 * Behaves like mAdCycleViewListener, as a separate instance for mAdView1.
	 */
	private ImageCycleViewListener mAdCycleViewListener1 = new ImageCycleViewListener(){

		@Override
		public void onImageClick(int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			MyApplication.loadImage(imageURL, imageView, null);
		}
		
	};
	/**
	 * Only the search box, the back image and image_car1 to image_car6 act here. Other images
	 * registered with this listener fall through to default and do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_one_text_search:
			Intent intent = new Intent(this, SearchGoodsActivity.class);
			intent.putExtra("search", "SEARCH");
			// Started with request code 1 and a slide transition.
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.image_fanhui:
			this.finish();
			break;
		case R.id.image_car1:
		case R.id.image_car3:
		case R.id.image_car5:
		// These four read the tag from the clicked view. image_car4 and image_car6 below read it
		// through their fields, which hold the same views, so all six behave alike.
		case R.id.image_car2:
			
			// The tag is the data string set in onSuccess. Until a response has set it, getTag
			// returns null.
			tag=(String) view.getTag();
			tag=Util.SplitString(tag);
			Log.i(TAG, "获取tag 对象"+tag);
			 //跳转到二级分类列表
			 goodslist_intent = new Intent(this,GoodsListActivity.class);
			 goodslist_bundle = new Bundle();
			 // The converted tag is passed to GoodsListActivity as gc_id.
			 goodslist_bundle.putString("gc_id", tag);
			 goodslist_intent.putExtras(goodslist_bundle);
			 startActivity(goodslist_intent);
			 overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.image_car4:
			
			tag=(String) image_car4.getTag();
			tag=Util.SplitString(tag);
			Log.i(TAG, "获取tag 对象"+tag);
			 //跳转到二级分类列表
			 goodslist_intent = new Intent(this,GoodsListActivity.class);
			 goodslist_bundle = new Bundle();
			 goodslist_bundle.putString("gc_id", tag);
			 goodslist_intent.putExtras(goodslist_bundle);
			 startActivity(goodslist_intent);
			 overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.image_car6:
			
			tag=(String) image_car6.getTag();
			tag=Util.SplitString(tag);
			Log.i(TAG, "获取tag 对象"+tag);
			 //跳转到二级分类列表
			 goodslist_intent = new Intent(this,GoodsListActivity.class);
			 goodslist_bundle = new Bundle();
			 goodslist_bundle.putString("gc_id", tag);
			 goodslist_intent.putExtras(goodslist_bundle);
			 startActivity(goodslist_intent);
			 overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

}
