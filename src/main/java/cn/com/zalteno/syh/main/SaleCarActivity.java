/*
 * Shows a promotional page for one special_id passed in the launching intent: it fetches a JSON
 * page description, then fills two image carousels, several banner strips, tile grids and a goods
 * list from fixed positions of the response's datas array. onCreate shows a progress dialog, binds
 * the views in setView and starts initData. The asynchronous response handler loads image URLs
 * into those views and stores each clickable tile's link data as its view tag. onClick later reads
 * a tag, passes it through Util.SplitString and opens either a goods list or a single goods
 * screen; the dialog closes when the request fails or finishes, or at once when no special_id was
 * given.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zalteno.syh.adapter.mGoodsAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.util.Util;
import cn.com.zalteno.syh.view.CaseListView;
import cn.com.zalteno.syh.view.ImageCycleView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as the click listener for every tappable view, and onClick tells them apart by
 * view id; the response handler and onClick share state only through view tags and the goods
 * fields.
 */
public class SaleCarActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SaleCarActivity";
	private ProgressDialog progressDialog;
	ArrayList<String> data1 = new ArrayList<String>();//用于保存第一处网络的动态图片
	ArrayList<String> data2 = new ArrayList<String>();//用于保存第二处网络的动态图片
	private CaseListView mListview;//用于显示商品列表
	/**
	 * Stays null until the goods section of a response is parsed without error; it is built over
	 * the GoodsList object itself, so later changes to that list reach it through
	 * notifyDataSetChanged.
	 */
	private mGoodsAdapter mGAdapter;
	/**
	 * Filled from datas[11].goods.item, one GoodsBean per entry in response order, and shared with
	 * mGAdapter.
	 */
	private ArrayList<GoodsBean> GoodsList = new ArrayList<GoodsBean>();
	private ImageCycleView mAdView,mAdView1;//动态图片
	private ImageView mImageBack,himage5,himage6,himage7,himage8,himage9,himage10,himage11,
	himage12,himage13,himage14,himage15,himage16,himage17,image_car1,image_car2,image_car3,
	image_car4,image_car5,image_car6,hline1,hline2,hline3,hline4;//返回按钮和横线3.5:2.1和方形2:2一半图片
	private TextView mGoodsSearch;//搜索条虚拟按钮
	private ScrollView scrollView;// 下拉滚动框

	private String special_id,tag;//special_id 表示该页面唯一标识，tag表示商品ID
	private Intent goodslist_intent,goods_intent;//商品类型跳转与点击图片跳转对应商品ID
	private Bundle goodslist_bundle,goods_bundle;//商品类型跳转与点击图片跳转对应商品ID
	/**
	 * Called once per activity instance; the progress dialog must exist before initData runs,
	 * because initData and the response callbacks show and dismiss this same dialog object.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_car_activity);
		//判断加载进度状态条
		progressDialog = new ProgressDialog(SaleCarActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);// 设置点击对话框外侧运行操作其他的控件
		progressDialog.show();// 显示加载进度 条对话框
		// Swaps the dialog's standard content for the custom_progressdialog layout after it is
		// already showing.
		progressDialog.setContentView(R.layout.custom_progressdialog);
		// special_id is the only extra read; it is kept in a field and also passed straight to
		// initData.
		Bundle extras = getIntent().getExtras();
		// Without special_id no request is made and the dialog is closed. setView runs before
		// initData so that the view fields the response handler writes to are already assigned.
		// The call after the if covers the path without special_id.
		if (extras.getString("special_id") != null) {
			special_id = extras.getString("special_id");
			Log.i("SaleCarActivity", "special_id =" + special_id);
			setView();
			initData(special_id);// 调用获取数据方法
		} else {
			progressDialog.dismiss();
		}
		setView();
	}
	//初始化获取资源
	private void setView(){
		mGoodsSearch = (TextView)findViewById(R.id.main_one_text_search);// 搜索虚拟按钮灰色填充且黑色带搜索字样
		mGoodsSearch.setOnClickListener(this);
	    scrollView = (ScrollView) findViewById(R.id.goods_activity_scrollview);
		// Scrolls the page to 20 pixels from the top.
		scrollView.smoothScrollTo(0, 20);
		mListview = (CaseListView) findViewById(R.id.m_list_view);
		mImageBack = (ImageView)this.findViewById(R.id.image_fanhui);//返回键
	    mImageBack.setOnClickListener(this);
	    mAdView = (ImageCycleView) findViewById(R.id.ad_view);//动态图片初始化
	    mAdView1 = (ImageCycleView) findViewById(R.id.ad_view1);//动态图片初始化1
	    image_car1= (ImageView) findViewById(R.id.image_car1);//方形2:2一半图片
	    image_car2= (ImageView) findViewById(R.id.image_car2);//方形2:2一半图片
	    image_car3= (ImageView) findViewById(R.id.image_car3);//方形2:2一半图片
	    image_car4= (ImageView) findViewById(R.id.image_car4);//方形2:2一半图片
	    image_car5= (ImageView) findViewById(R.id.image_car5);//方形2:2一半图片
	    image_car6= (ImageView) findViewById(R.id.image_car6);//方形2:2一半图片
	    himage5= (ImageView) findViewById(R.id.image5);//真正获取图片
	    himage6= (ImageView) findViewById(R.id.godos_image6);//真正获取图片
	    himage7= (ImageView) findViewById(R.id.godos_image7);//真正获取图片
	    himage8= (ImageView) findViewById(R.id.godos_image8);//真正获取图片
	    himage9= (ImageView) findViewById(R.id.image9);//真正获取图片
	    // The four hline views get no listener, and neither does himage9, so taps on them do
	    // nothing.
	    himage10= (ImageView) findViewById(R.id.image10);//真个获取图片
	    himage11= (ImageView) findViewById(R.id.image11);//真个获取图片
	    himage12= (ImageView) findViewById(R.id.image12);//真个获取图片
	    himage13= (ImageView) findViewById(R.id.image13);//真个获取图片
	    himage14= (ImageView) findViewById(R.id.image14);//真个获取图片
	    himage15= (ImageView) findViewById(R.id.image15);//真个获取图片
	    himage16= (ImageView) findViewById(R.id.image16);//真个获取图片
	    himage17= (ImageView) findViewById(R.id.image17);//真个获取图片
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
	    hline1= (ImageView) findViewById(R.id.imageline1);//长横3.5：2.1
	    hline2= (ImageView) findViewById(R.id.imageline2);//长横3.5：2.1
	    hline3= (ImageView) findViewById(R.id.imageline3);//长横3.5：2.1
	    hline4= (ImageView) findViewById(R.id.imageline4);//长横3.5：2.1
	}
/**
 * 接口设置
 */
	
	private void initData(String specialId) {
	     // The dialog is shown again here because onCreate may already have shown it; the second
	     // content swap keeps the custom layout.
	     progressDialog.show();
	     progressDialog.setContentView(R.layout.custom_progressdialog);
	    AsyncHttpClient	client = new AsyncHttpClient();
	    
		    // Connection and response timeout of 10000 ms, so a silent server ends the request
		    // with onFailure after about 10 seconds.
		    client.setTimeout(10000);
		    // specialId is appended as-is to the query string. Only the JSONObject overload of
		    // onSuccess is overridden, so a body that is a top-level JSON array or plain text is
		    // not processed here.
		    client.get("http://www.shop.example/mobile/index.php?act=index&op=special&special_id="+specialId, new JsonHttpResponseHandler(){
		        @Override
		        public void onSuccess(int statusCode, Header[] headers,
		                JSONObject response) {
		        	// Prints the whole response to standard output, followed by a dash marker,
		        	// before any parsing.
		        	System.out.println(response.toString() +"----------");
		            super.onSuccess(statusCode, headers, response);
		            try {
		                // A code other than 200 skips all parsing; nothing is loaded and the
		                // dialog still closes in onFinish.
		                int code = response.getInt("code");
		                if (code == 200) {// 正确请求数据
		                    JSONArray arr = response
		                            .getJSONArray("datas");//总数组
		                    if (response.getJSONArray("datas") != null) {
		                    	//广播动态图片1的获取对象
		                    	JSONArray advItems = arr.getJSONObject(0).getJSONObject("adv_list").getJSONArray("item");
		                    	//动态数组添加至list中准备广播
		                    	for (int x = 0; x < advItems.length(); x++) {
		                    		// Each carousel item must be a JSON object with an image key,
		                    		// otherwise getJSONObject or getString throws and the outer
		                    		// catch ends the parsing of the whole page.
		                    		JSONObject itemobj = advItems.getJSONObject(x);
		                    		//判断image是否为空
		                    		if (itemobj.getString("image") != null && !itemobj.getString("image").equals("")) {
		                    			data1.add(itemobj.getString("image"));
		                    		}
		                    	}
		                    	// data1 is handed to the first carousel together with its
		                    	// listener; the listener only decides how each URL is loaded,
		                    	// while clicks on carousel images do nothing.
		                    	mAdView.setImageResources(data1, mAdCycleViewListener);
		            		//2处理获取图片横条
		                    	JSONObject lineob = arr.getJSONObject(1)
		            	                    .getJSONObject("home1");
		            	            // The ternary maps a JSON null to an empty URL: "image": null
		            	            // yields JSONObject.NULL, whose toString is "null", so
		            	            // loadImage gets ""; "image": "a.jpg" passes "a.jpg". A
		            	            // missing image key makes get throw instead, which stops all
		            	            // later sections.
		            	            MyApplication.loadImage(lineob.get("image") != null
		            	                    && !lineob.get("image").toString().equals("null") ? lineob
		            	                    .getString("image") : "", hline1, null);
		            		//3处理方形六拼一混合图片最多6个
		            	    JSONObject obhome0 = arr.getJSONObject(2)
		            	                    .getJSONObject("home3").getJSONArray("item").getJSONObject(0);
		            	    // datas[2].home3.item must contain at least six objects; with five,
		            	    // getJSONObject(5) throws, the outer catch ends parsing, and the views
		            	    // from hline2 onward keep their layout defaults while image_car1 to 6
		            	    // get no images or tags.
		            	    JSONObject obhome1 = arr.getJSONObject(2)
	            	                    .getJSONObject("home3").getJSONArray("item").getJSONObject(1);
		            	    JSONObject obhome2= arr.getJSONObject(2)
		            	                    .getJSONObject("home3").getJSONArray("item").getJSONObject(2);
		            	    JSONObject obhome3 = arr.getJSONObject(2)
		            	                    .getJSONObject("home3").getJSONArray("item").getJSONObject(3);
		            	    JSONObject obhome4 = arr.getJSONObject(2)
		            	                    .getJSONObject("home3").getJSONArray("item").getJSONObject(4);
		            	    JSONObject obhome5 = arr.getJSONObject(2)
		            	                    .getJSONObject("home3").getJSONArray("item").getJSONObject(5);
		            	    
		            	    MyApplication.loadImage(obhome0.get("image") != null
	            	                    && !obhome0.get("image").toString().equals("null") ? obhome0
	            	                    .getString("image") : "", image_car1, null);
		            	    MyApplication.loadImage(obhome1.get("image") != null
	            	                    && !obhome1.get("image").toString().equals("null") ? obhome1
	            	                    .getString("image") : "", image_car2, null);
		            	   MyApplication.loadImage(obhome2.get("image") != null
	            	                    && !obhome2.get("image").toString().equals("null") ? obhome2
	            	                    .getString("image") : "", image_car3, null);
		            	  MyApplication.loadImage(obhome3.get("image") != null
	            	                    && !obhome3.get("image").toString().equals("null") ? obhome3
	            	                    .getString("image") : "", image_car4, null);
		            	 MyApplication.loadImage(obhome4.get("image") != null
	            	                    && !obhome4.get("image").toString().equals("null") ? obhome4
	            	                    .getString("image") : "", image_car5, null);
		            	 MyApplication.loadImage(obhome5.get("image") != null
	            	                    && !obhome5.get("image").toString().equals("null") ? obhome5
	            	                    .getString("image") : "", image_car6, null);
		            	 // Each tag holds the tile's data string, or "" for a JSON null; onClick
		            	 // reads it back later, so a tap before the response arrives finds no tag
		            	 // set.
		            	 image_car1.setTag(obhome0.get("data") != null
	            	                    && !obhome0.get("data").toString().equals("null") ? obhome0
	            	                    .getString("data") : "");
		            	 image_car2.setTag(obhome1.get("data") != null
	            	                    && !obhome1.get("data").toString().equals("null") ? obhome1
	            	                    .getString("data") : "");
		            	 image_car3.setTag(obhome2.get("data") != null
	            	                    && !obhome2.get("data").toString().equals("null") ? obhome2
	            	                    .getString("data") : "");
		            	 image_car4.setTag(obhome3.get("data") != null
	            	                    && !obhome3.get("data").toString().equals("null") ? obhome3
	            	                    .getString("data") : "");
		            	 image_car5.setTag(obhome4.get("data") != null
	            	                    && !obhome4.get("data").toString().equals("null") ? obhome4
	            	                    .getString("data") : "");
		            	 image_car6.setTag(obhome5.get("data") != null
	            	                    && !obhome5.get("data").toString().equals("null") ? obhome5
	            	                    .getString("data") : "");
		            	//4处理长横条2
		            	JSONObject obhome1_line = arr.getJSONObject(3)
		            	                    .getJSONObject("home1");
		            	// Second banner strip, taken from datas[3].home1 with the same
		            	// null-to-empty rule.
		            	MyApplication.loadImage(obhome1_line.get("image") != null
		            	                    && !obhome1_line.get("image").toString().equals("null") ? obhome1_line
		            	                    .getString("image") : "", hline2, null);
		            
		            	//5处理广播动态图片2
		            	JSONArray advItems1 = arr.getJSONObject(4).getJSONObject("adv_list")
		            			.getJSONArray("item");
		                	
		                // Same filtering as the first carousel, but the items come from datas[4]
		                // and go into data2 for mAdView1.
		                for (int y = 0; y < advItems1.length(); y++) {
		                		JSONObject itemobj1 = advItems1.getJSONObject(y);
		                		if (itemobj1.getString("image") != null
		                        		&& !itemobj1.getString("image").equals("")) {
		                			data2.add(itemobj1.getString("image"));
		                		}
		                	}
		                // The second carousel gets its own listener object, which behaves the same
		                // as the first.
		                mAdView1.setImageResources(data2, mAdCycleViewListener1);
		                //6处理长横条3
		            	JSONObject ob2 = arr.getJSONObject(5)
		            	                    .getJSONObject("home1");
	            	 // Third banner strip from datas[5].home1.
	            	 MyApplication.loadImage(ob2.get("image") != null
		            	                    && !ob2.get("image").toString().equals("null") ? ob2
		            	                    .getString("image") : "", hline3, null);

	            	 //7广播精选推荐
	            	 JSONObject ob3 = arr.getJSONObject(6)
	            	                    .getJSONObject("home1");
	            	 // himage5 gets an image here but no tag, so its taps carry no link data.
	            	 MyApplication.loadImage(ob3.get("image") != null
	            	                    && !ob3.get("image").toString().equals("null") ? ob3
	            	                    .getString("image") : "", himage5, null);
	            	//8方形＋2条横条1
	            	 JSONObject ob4 = arr.getJSONObject(7)
		            	                    .getJSONObject("home2");
	            	 // datas[7].home2 uses distinct keys for one square and two rectangles; each
	            	 // image key pairs with its own data key, which becomes the tag for himage6,
	            	 // himage7 and himage8.
	            	 MyApplication.loadImage(ob4.get("square_image") != null
	            	                    && !ob4.get("square_image").toString().equals("null") ? ob4
	            	                    .getString("square_image") : "", himage6, null);
	            	 // This tag is later sent to GoodsActivity as goods_id rather than to the
	            	 // goods list screen.
	            	 himage6.setTag(ob4.get("square_data") != null
	            	                    && !ob4.get("square_data").toString().equals("null") ? ob4
	            	                    .getString("square_data") : "");
	            	 MyApplication.loadImage(ob4.get("rectangle1_image") != null
	            	                    && !ob4.get("rectangle1_image").toString().equals("null") ? ob4
	            	                    .getString("rectangle1_image") : "", himage7, null);
	            	 himage7.setTag(ob4.get("rectangle1_data") != null
	            	                    && !ob4.get("rectangle1_data").toString().equals("null") ? ob4
	            	                    .getString("rectangle1_data") : "");
	            	 MyApplication.loadImage(ob4.get("rectangle2_image") != null
	            	                    && !ob4.get("rectangle2_image").toString().equals("null") ? ob4
	            	                    .getString("rectangle2_image") : "", himage8, null);
	            	 himage8.setTag(ob4.get("rectangle2_data") != null
	            	                    && !ob4.get("rectangle2_data").toString().equals("null") ? ob4
	            	                    .getString("rectangle2_data") : "");
	            	 //9长横条5
	            	 JSONObject ob5 = arr.getJSONObject(8)
	            	                    .getJSONObject("home1");
	            	// Fourth banner strip from datas[8].home1.
	            	MyApplication.loadImage(ob5.get("image") != null
		            	                    && !ob5.get("image").toString().equals("null") ? ob5
		            	                    .getString("image") : "", hline4, null);
	            	
	            	//10处理长横条6
	            	 JSONObject ob6 = arr.getJSONObject(9)
		            	                    .getJSONObject("home1");
	            	 // datas[9].home1 feeds himage9, which is shown but never tagged or clickable.
	            	 MyApplication.loadImage(ob6.get("image") != null
		            	                    && !ob6.get("image").toString().equals("null") ? ob6
		            	                    .getString("image") : "", himage9, null);
	            	 //11方格4格
	            	JSONObject ob2_1 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(0);;
	    	         // datas[10].home7.item must hold at least eight objects; entries 0 to 7 feed
	    	         // himage10 to himage17 in order, each with an image and a data tag.
	    	         MyApplication.loadImage(ob2_1.get("image") != null
	    	                     && !ob2_1.get("image").toString().equals("null") ? ob2_1
	    	                     .getString("image") : "", himage10, null);
	    	         himage10.setTag(ob2_1.get("data") != null
		            	                    && !ob2_1.get("data").toString().equals("null") ? ob2_1
		            	                    .getString("data") : "");
	    	         // Second home7 entry, for himage11.
	    	         JSONObject ob2_2 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(1);;
	    	         MyApplication.loadImage(ob2_2.get("image") != null
	    	                     && !ob2_2.get("image").toString().equals("null") ? ob2_2
	    	                     .getString("image") : "", himage11, null);
	    	         himage11.setTag(ob2_2.get("data") != null
		            	                    && !ob2_2.get("data").toString().equals("null") ? ob2_2
		            	                    .getString("data") : "");
	    	         // Third home7 entry, for himage12.
	    	         JSONObject ob2_3 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(2);;
	    	         MyApplication.loadImage(ob2_3.get("image") != null
	    	                     && !ob2_3.get("image").toString().equals("null") ? ob2_3
	    	                     .getString("image") : "", himage12, null);
	    	         himage12.setTag(ob2_3.get("data") != null
		            	                    && !ob2_3.get("data").toString().equals("null") ? ob2_3
		            	                    .getString("data") : "");
	    	         // Fourth home7 entry, for himage13.
	    	         JSONObject ob2_4 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(3);;
	    	         MyApplication.loadImage(ob2_4.get("image") != null
	    	                     && !ob2_4.get("image").toString().equals("null") ? ob2_4
	    	                     .getString("image") : "", himage13, null);
	    	         himage13.setTag(ob2_4.get("data") != null
		            	                    && !ob2_4.get("data").toString().equals("null") ? ob2_4
		            	                    .getString("data") : "");
	            	 //12新广告1和2
	    	         JSONObject ob2_5 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(4);;
	    	         // Fifth home7 entry, for himage14; the same at-least-eight rule applies.
	    	         MyApplication.loadImage(ob2_5.get("image") != null
	    	                     && !ob2_5.get("image").toString().equals("null") ? ob2_5
	    	                     .getString("image") : "", himage14, null);
	    	         himage14.setTag(ob2_5.get("data") != null
		            	                    && !ob2_5.get("data").toString().equals("null") ? ob2_5
		            	                    .getString("data") : "");
	    	         JSONObject ob2_6 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(5);;
	    	         // Sixth home7 entry, for himage15.
	    	         MyApplication.loadImage(ob2_6.get("image") != null
	    	                     && !ob2_6.get("image").toString().equals("null") ? ob2_6
	    	                     .getString("image") : "", himage15, null);
	    	         himage15.setTag(ob2_6.get("data") != null
		            	                    && !ob2_6.get("data").toString().equals("null") ? ob2_6
		            	                    .getString("data") : "");
	    	         
	    	         // Seventh home7 entry, for himage16.
	    	         JSONObject ob2_7 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(6);;
	    	         MyApplication.loadImage(ob2_7.get("image") != null
	    	                     && !ob2_7.get("image").toString().equals("null") ? ob2_7
	    	                     .getString("image") : "", himage16, null);
	    	         himage16.setTag(ob2_7.get("data") != null
		            	                    && !ob2_7.get("data").toString().equals("null") ? ob2_7
		            	                    .getString("data") : "");
	    	         
	    	         // Eighth and last home7 entry, for himage17; a missing one throws before any
	    	         // goods are read.
	    	         JSONObject ob2_8 = arr.getJSONObject(10)
		            	                    .getJSONObject("home7").getJSONArray("item").getJSONObject(7);;
	    	         MyApplication.loadImage(ob2_8.get("image") != null
	    	                     && !ob2_8.get("image").toString().equals("null") ? ob2_8
	    	                     .getString("image") : "", himage17, null);
	    	         himage17.setTag(ob2_8.get("data") != null
		            	                    && !ob2_8.get("data").toString().equals("null") ? ob2_8
		            	                    .getString("data") : "");
		         		
		     		//获取商品数据
		     		if (GoodsList.size() > 0) {
							// mGAdapter is only touched when the list already holds goods, which
							// on the first response it does not, so the null adapter is never
							// reached on that path.
							GoodsList.clear();
							mGAdapter.notifyDataSetChanged();
					}
					// This inner try catches every exception from the goods section and only
					// prints it. A bad goods entry therefore leaves the banners and tiles
					// already loaded, but the list may end up with no adapter. Goods added before
					// the failing entry stay in GoodsList.
					try {
						JSONArray array = arr.getJSONObject(11).getJSONObject("goods")
								.getJSONArray("item");
						// With three entries where the second lacks goods_image, the first
						// GoodsBean is added, getString throws on the second, and the loop stops,
						// leaving one item in GoodsList.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							GoodsBean gobean = new GoodsBean();
							// org.json's getInt and getDouble also accept numeric strings such as
							// "12"; non-numeric text throws a JSONException into the catch below.
							gobean.setGoods_id(obj.getInt("goods_id"));
							gobean.setGoods_name(obj.getString("goods_name"));
							gobean.setGoods_promotion_price(obj
									.getDouble("goods_promotion_price"));
							gobean.setGoods_image(obj.getString("goods_image"));
							GoodsList.add(gobean);
						}
						
						// Built after the loop, so the adapter sees the complete list at the
						// moment it is attached.
						mGAdapter = new mGoodsAdapter(SaleCarActivity.this,
								GoodsList);
						mListview.setAdapter(mGAdapter);
					}catch (Exception e) {
						// Catching Exception here keeps goods errors from reaching the outer
						// JSONException handler; parsing has no later step to skip.
						e.printStackTrace();
					}
		                    }
		                }
		            } catch (JSONException e) {
		                // Any missing key or wrong type above lands here; views already filled
		                // keep their images and tags, and later ones stay as the layout made them.
		                e.printStackTrace();
		            }

		        }

		        @Override
		        public void onFailure(int statusCode, Header[] headers,
		                String responseString, Throwable throwable) {
		        	// Closes the dialog as soon as a failure or timeout is reported.
		        	progressDialog.dismiss();
		            super.onFailure(statusCode, headers, responseString, throwable);
		        }

		        @Override
		        public void onFinish() {
		        	// This library calls onFinish after either outcome, so the dialog also closes
		        	// after a successful parse.
		        	progressDialog.dismiss();
		            super.onFinish();
		        }

		    });
		}
/**
 * 获得动态数据第一项  网络获取
 */
		/** 图片广播回调接口 */
		private	ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

			// Carousel taps are received but ignored.
			public void onImageClick(int position, View imageView) {//广播回调的接口
				
			}

			// The carousel calls this for each URL it shows, so its images go through the same
			// loader as the other views.
			public void displayImage(String imageURL, ImageView imageView) {
				MyApplication.loadImage(imageURL, imageView, null);
			}
		};
	
		/**
		 * 获得动态数据第二项  网络获取
		 */
		/** 图片广播回调接口 */
		private	ImageCycleView.ImageCycleViewListener mAdCycleViewListener1 = new ImageCycleView.ImageCycleViewListener() {

			// Taps on the second carousel are also ignored.
			public void onImageClick(int position, View imageView) {//广播回调的接口
				
			}

			// Same loading as the first carousel's listener.
			public void displayImage(String imageURL, ImageView imageView) {
			  	MyApplication.loadImage(imageURL, imageView, null);
			}
        };
	
/*
 *商品点击事件
*/    
		@Override
		public void onClick(View v) {
			// Only the back button, the search bar, image_car1 to image_car6 and godos_image6 to
			// godos_image8 act here. The other tiles that register this listener fall to default
			// and do nothing.
			switch (v.getId()){
			// Closes this screen and returns to whatever started it.
			case R.id.image_fanhui:
		        this.finish();
		        break;
			case R.id.main_one_text_search:
				// The search screen is opened with the fixed extra search=SEARCH and request code
				// 1.
				Intent intent = new Intent(this, SearchGoodsActivity.class);
				intent.putExtra("search", "SEARCH");
				startActivityForResult(intent,1);
				// Each navigation from this screen uses the platform's slide-in-left and
				// slide-out-right animations.
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.image_car1:
			case R.id.image_car3:
			case R.id.image_car5:
			case R.id.image_car2:
				// Reads the tag that the response handler stored on whichever of these four tiles
				// was tapped.
				tag = ((String) v.getTag());
				// The stored data string is passed through Util.SplitString, and only that result
				// is sent on.
				tag = Util.SplitString(tag);
				Log.i(TAG, "获取tag 对象" + tag);
				goodslist_intent = new Intent(SaleCarActivity.this,GoodsListActivity.class);
				goodslist_bundle = new Bundle();
				// Tiles image_car1 to 6 open GoodsListActivity with the split tag as gc_id_c,
				// while godos_image6 to 8 open GoodsActivity with it as goods_id.
				goodslist_bundle.putString("gc_id_c", tag);
				goodslist_intent.putExtras(goodslist_bundle);
				startActivity(goodslist_intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.image_car4:
				// Reads the tag through the image_car4 field, which is the same view that was
				// tapped.
				tag = ((String) image_car4.getTag());
				tag = Util.SplitString(tag);
				Log.i(TAG, "获取tag 对象" + tag);
				goodslist_intent = new Intent(SaleCarActivity.this,GoodsListActivity.class);
				goodslist_bundle = new Bundle();
				goodslist_bundle.putString("gc_id_c", tag);
				goodslist_intent.putExtras(goodslist_bundle);
				startActivity(goodslist_intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.image_car6:
				// Reads the tag through the image_car6 field, the tapped view.
				tag = ((String) image_car6.getTag());
				tag = Util.SplitString(tag);
				Log.i(TAG, "获取tag 对象" + tag);
				goodslist_intent = new Intent(SaleCarActivity.this,GoodsListActivity.class);
				goodslist_bundle = new Bundle();
				goodslist_bundle.putString("gc_id_c", tag);
				goodslist_intent.putExtras(goodslist_bundle);
				startActivity(goodslist_intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.godos_image6:
				// The square tile's data leads to the single goods screen instead of a list.
				tag = ((String) himage6.getTag());
				tag = Util.SplitString(tag);
				Log.i(TAG, "获取tag 对象" + tag);
				goods_intent = new Intent(SaleCarActivity.this,GoodsActivity.class);
				goods_bundle = new Bundle();
				goods_bundle.putString("goods_id", tag);
				goods_intent.putExtras(goods_bundle);
				// Started for a result with request code 3, the code all three godos_image tiles
				// use.
				startActivityForResult(goods_intent,3);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
				
			case R.id.godos_image7:
				// Same flow as godos_image6 with the first rectangle's data.
				tag = ((String) himage7.getTag());
				tag = Util.SplitString(tag);
				Log.i(TAG, "获取tag 对象" + tag);
				goods_intent = new Intent(SaleCarActivity.this,GoodsActivity.class);
				goods_bundle = new Bundle();
				goods_bundle.putString("goods_id", tag);
				goods_intent.putExtras(goods_bundle);
				startActivityForResult(goods_intent,3);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.godos_image8:
				// Same flow with the second rectangle's data.
				tag = ((String) himage8.getTag());
				tag = Util.SplitString(tag);
				Log.i(TAG, "获取tag 对象" + tag);
				goods_intent = new Intent(SaleCarActivity.this,GoodsActivity.class);
				goods_bundle = new Bundle();
				goods_bundle.putString("goods_id", tag);
				goods_intent.putExtras(goods_bundle);
				startActivityForResult(goods_intent,3);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			// Reached by himage5 and himage10 to himage17, which are registered but have no case.
			default:
				break;
				}
			};
		}
