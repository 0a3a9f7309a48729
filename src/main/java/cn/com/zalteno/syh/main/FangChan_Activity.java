/*
 * Builds a property-themed landing screen from one JSON request keyed by the special_id extra.
 * onCreate binds the views in initView and then calls initDate. initDate's response handler fills
 * an ad carousel, a series of image tiles and a goods list, reading fixed positions in the
 * response's datas array. It stores each tile's link value in that view's tag. onClick later reads
 * those tags back to open a goods list, a single goods page or the search screen, so a tile only
 * carries a destination once the response has arrived; before that its getTag returns null.
 */
package cn.com.zalteno.syh.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import org.json.JSONObject;

/**
 * Acts as its own click listener: every clickable view registered in initView routes into onClick,
 * which switches on the view id.
 */
public class FangChan_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when logging the received id and the tags read on each tile click.
     */
    private static final String TAG = "FangChan_Activity";

    /**
     * Base address of the page request; initDate appends the special_id value directly, so an id
     * of 5 produces the base text followed by 5.
     */
    private String url = "http://www.shop.example/mobile/index.php?act=index&op=special&special_id=";

    /**
     * Backing list for the goods adapter; it is filled in the response handler and cleared first
     * if it already holds entries, so a repeated load does not append duplicates.
     */
    private ArrayList<GoodsBean> GoodsList = new ArrayList<>();

    /**
     * Created only after the goods list has been filled in the response handler.
     */
    private mGoodsAdapter mGAdapter;
    /**
     * List of goods built from the last datas entry; it gets an adapter only once parsing of the
     * goods items finishes.
     */
    private CaseListView mListview;

    private ViewPager fc_viewPager;

    /**
     * Carousel that receives adImageUrls once the first datas entry has been parsed.
     */
    private ImageCycleView mAdView;
    private ScrollView scrollView;

    /**
     * Scratch bundle and intent reused by the gc_id string cases in onClick; each click replaces
     * them with fresh objects.
     */
    private Bundle goodslist_bundle;
    private Intent goodslist_intent;

    /**
     * Scratch bundle for the goods_id cases and the serializable gc_id cases in onClick.
     */
    private Bundle goods_bundle;

    /**
     * Holds the tag read from the tapped tile during onClick and is overwritten on every tile
     * click.
     */
    private String tag;

    /**
     * Stays empty unless the launching intent carries a special_id extra.
     */
    private String special_id = "";

    /**
     * Ad image URLs collected from the first datas entry; entries whose image string is empty are
     * left out.
     */
    ArrayList<String> adImageUrls = new ArrayList<>();

    // 主界面商品更多
    private ImageView imageview1, imageview2, imageview3, imageview4;

    //当前页面的搜索框；
    private TextView mGoodsSearch;

    //新房
    private ImageView xinfang_title;//新房主题
    private ImageView xinfang_iv_1_1;//新房和二手房上一部分
    private ImageView xinfang_iv_3_1,xinfang_iv_3_2,xinfang_iv_3_3;
    private ImageView xinfang_iv_4_1,xinfang_iv_4_2;//广告位

    //二手房
    private ImageView ershoutitle_imageview;//二手房主题
    private ImageView ershoufang_iv_1_2;//二手房右
    private ImageView ershoufang_iv_5_1,ershoufang_iv_5_2,ershoufang_iv_5_3,ershoufang_iv_5_4;

    //租房
    private ImageView zufang_iv_1_3;

    //商铺
    private ImageView shangpuchushou_iv_1_4;

    //商城出租
    private ImageView shangchengchuzu_iv2_1;

    //写字楼
    private ImageView xiezilou_iv_2_2;

    //生意转让
    private ImageView shengyizhuanrang_iv_2_3;

    //车位
    private ImageView chewei_iv_2_4;

    //出租房主题
    private ImageView chuzufang_title_image;
    private ImageView chuzufang_iv_6_1,chuzufang_iv_6_2;

    //热门搜索主题
    private ImageView remensousuo_title_imageview;

    // 返回
    private ImageView mImageBack;

    /**
     * Reads the special_id extra. Only when it is present are the views bound and the request
     * sent, so without it the layout shows with no listeners and no data. initView has to run
     * before initDate because the response handler writes into the views that initView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { // 方法开始..
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fangchan_activity_main);

        // The launcher passes the page id in its extras under the key special_id.
        Bundle data = getIntent().getExtras();
        if (data.getString("special_id") != null) {
            special_id = data.getString("special_id");

            Log.i(TAG, "special_id =" + special_id);

            initView();
            initDate(special_id);

        } // 判断语句结束...

    }// 方法开始结束..

    /**
     * Connects the carousel to the image loader. Taps on a carousel image do nothing, and each
     * image the carousel asks for is loaded by URL into the view it supplies through
     * MyApplication.loadImage.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {// 单击图片事件
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            MyApplication.loadImage(imageURL, imageView, null);
        }
    };

    /**
     * Binds every view used by the response handler and onClick. It registers this activity as
     * click listener on the back button, the search box and each tile that leads somewhere. The
     * four imageview1 to imageview4 banners and the section title images get no listener, so
     * tapping them does nothing.
     */
    private void initView() {

        mGoodsSearch = (TextView) findViewById(R.id.main_one_text_search);
        mGoodsSearch.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.goods_activity_scrollview);
        // Scrolls the page, with animation, to a vertical offset of 20 pixels.
        scrollView.smoothScrollTo(0, 20);

        mAdView = (ImageCycleView) findViewById(R.id.ad_view);

        mListview = (CaseListView) findViewById(R.id.m_list_view);
        

        // 更多
        imageview1 = (ImageView) findViewById(R.id.imageview1);
        imageview2 = (ImageView) findViewById(R.id.imageview2);
        imageview3 = (ImageView) findViewById(R.id.imageview3);
        imageview4 = (ImageView) findViewById(R.id.imageview4);

        // Top row of four tiles. Their tags come from datas entry 1, and on click each tag is
        // passed through Util.SplitString before being sent as gc_id.
        xinfang_iv_1_1 = (ImageView) findViewById(R.id.imageView1_1);
        xinfang_iv_1_1.setOnClickListener(this);
        ershoufang_iv_1_2 = (ImageView) findViewById(R.id.imageView1_2);
        ershoufang_iv_1_2.setOnClickListener(this);
        zufang_iv_1_3 = (ImageView) findViewById(R.id.imageView1_3);
        zufang_iv_1_3.setOnClickListener(this);
        shangpuchushou_iv_1_4 = (ImageView) findViewById(R.id.imageView1_4);
        shangpuchushou_iv_1_4.setOnClickListener(this);

        // Second row of four tiles. It is filled from datas entry 2 and handled on click the same
        // way as the top row.
        shangchengchuzu_iv2_1 = (ImageView) findViewById(R.id.imageview2_1);
        shangchengchuzu_iv2_1.setOnClickListener(this);

        xiezilou_iv_2_2 = (ImageView) findViewById(R.id.imageview2_2);
        xiezilou_iv_2_2.setOnClickListener(this);

        shengyizhuanrang_iv_2_3 = (ImageView) findViewById(R.id.imageview2_3);
        shengyizhuanrang_iv_2_3.setOnClickListener(this);

        chewei_iv_2_4 = (ImageView) findViewById(R.id.imageview2_4);
        chewei_iv_2_4.setOnClickListener(this);

        // New-home section: the title comes from datas entry 4, three tiles from entry 5 and two
        // tiles from entry 6. These five tiles open a single goods page with their tag as
        // goods_id.
        xinfang_title = (ImageView) findViewById(R.id.xinfang_title_imageview);
        xinfang_iv_3_1 = (ImageView) findViewById(R.id.imageview3_1);
        xinfang_iv_3_2 = (ImageView) findViewById(R.id.imageview3_2);
        xinfang_iv_3_3 = (ImageView) findViewById(R.id.imageview3_3);
        xinfang_iv_4_1 = (ImageView) findViewById(R.id.imageview4_1);
        xinfang_iv_4_2 = (ImageView) findViewById(R.id.imageview4_2);
        xinfang_iv_3_1.setOnClickListener(this);
        xinfang_iv_3_2.setOnClickListener(this);
        xinfang_iv_3_3.setOnClickListener(this);
        xinfang_iv_4_1.setOnClickListener(this);
        xinfang_iv_4_2.setOnClickListener(this);

        // Second-hand section: the title comes from entry 8 and four tiles from entry 9. These
        // tiles open the goods list with the raw tag as gc_id.
        ershoutitle_imageview = (ImageView) findViewById(R.id.ershoufang_title_imageview);
        ershoufang_iv_5_1 = (ImageView) findViewById(R.id.imageview5_1);
        ershoufang_iv_5_2 = (ImageView) findViewById(R.id.imageview5_2);
        ershoufang_iv_5_3 = (ImageView) findViewById(R.id.imageview5_3);
        ershoufang_iv_5_4 = (ImageView) findViewById(R.id.imageview5_4);
        ershoufang_iv_5_1.setOnClickListener(this);
        ershoufang_iv_5_2.setOnClickListener(this);
        ershoufang_iv_5_3.setOnClickListener(this);
        ershoufang_iv_5_4.setOnClickListener(this);

        // Rental section: the title comes from entry 11 and two tiles from entry 12, and the tiles
        // are handled on click like the second-hand ones.
        chuzufang_title_image = (ImageView) findViewById(R.id.chuzufang_title_imageview);
        chuzufang_iv_6_1 = (ImageView) findViewById(R.id.imageview6_1);
        chuzufang_iv_6_2 = (ImageView) findViewById(R.id.imageview6_2);
        chuzufang_iv_6_1.setOnClickListener(this);
        chuzufang_iv_6_2.setOnClickListener(this);

        // Hot-search title image, loaded from entry 14; it has no click listener.
        remensousuo_title_imageview = (ImageView) findViewById(R.id.remensousuo_title_imageview);

        //返回
        mImageBack = (ImageView)findViewById(R.id.image_fanhui);
        mImageBack.setOnClickListener(this);

    }

    /**
     * Requests the page JSON for the given id and lays its content into the views. The response's
     * datas array is read by fixed position, 0 through 15, with each position mapped to one
     * section. Sections 1 to 14 each sit in their own try block, so a missing or malformed entry
     * leaves only that section blank. Failures while reading entry 0 or entry 15 end the handler
     * through the outer catch.
     */
    private void initDate(String id) {
        AsyncHttpClient c = new AsyncHttpClient();
        // 10 * 1000 milliseconds gives a 10-second timeout.
        c.setTimeout(10 * 1000);

        String URL = url + id;
        Log.i("url------------->", URL.toString());

        // The handler runs asynchronously once the request finishes; this onSuccess overload is
        // the one called when the body parses as a JSON object.
        c.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("obj = " + response.toString());
                JSONObject obj1;
                try {
                    // Only a body whose code field equals 200 is used; any other value leaves the
                    // screen unfilled, and a missing code field throws into the outer catch.
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONArray datas = response.getJSONArray("datas");

                        JSONArray item;


                        //广告
                        obj1 = datas.getJSONObject(0);
                        obj1 = obj1.getJSONObject("adv_list");
                        item = obj1.getJSONArray("item");
                        for (int i = 0; i < item.length(); i++) {
                            obj1 = item.getJSONObject(i);
                            if (obj1.getString("image") == null || obj1.getString("image").equals("")) {
                                continue;
                            }
                            adImageUrls.add(obj1.getString("image"));
                        }
                        // The carousel receives the complete list after the loop, not one item at
                        // a time.
                        mAdView.setImageResources(adImageUrls, mAdCycleViewListener);

                        //0
                        try {

                            // Entry 1 feeds the top row under home7.item, with items 0 to 3 mapped
                            // left to right onto the four tiles.
                            obj1 = datas.getJSONObject(1);
                            obj1 = obj1.getJSONObject("home7");
                            item = obj1.getJSONArray("item");

                            //图片
                            String image1 = item.getJSONObject(0).getString("image");
                            String image2 = item.getJSONObject(1).getString("image");
                            String image3 = item.getJSONObject(2).getString("image");
                            String image4 = item.getJSONObject(3).getString("image");

                            //数据
                            xinfang_iv_1_1.setTag(item.getJSONObject(0).getString("data"));
                            ershoufang_iv_1_2.setTag(item.getJSONObject(1).getString("data"));
                            zufang_iv_1_3.setTag(item.getJSONObject(2).getString("data"));
                            shangpuchushou_iv_1_4.setTag(item.getJSONObject(3).getString("data"));

                            //加载
                            MyApplication.loadImage(image1,xinfang_iv_1_1,null);
                            MyApplication.loadImage(image2,ershoufang_iv_1_2,null);
                            MyApplication.loadImage(image3,zufang_iv_1_3,null);
                            MyApplication.loadImage(image4,shangpuchushou_iv_1_4,null);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //1
                        try {

                            // Entry 2 has the same home7 layout and fills the second row of tiles
                            // in the same order.
                            obj1 = datas.getJSONObject(2);
                            obj1 = obj1.getJSONObject("home7");
                            item = obj1.getJSONArray("item");

                            //图片
                            String image1 = item.getJSONObject(0).getString("image");
                            String image2 = item.getJSONObject(1).getString("image");
                            String image3 = item.getJSONObject(2).getString("image");
                            String image4 = item.getJSONObject(3).getString("image");

                            //数据
                            shangchengchuzu_iv2_1.setTag(item.getJSONObject(0).getString("data"));
                            xiezilou_iv_2_2.setTag(item.getJSONObject(1).getString("data"));
                            shengyizhuanrang_iv_2_3.setTag(item.getJSONObject(2).getString("data"));
                            chewei_iv_2_4.setTag(item.getJSONObject(3).getString("data"));

                            //加载
                            MyApplication.loadImage(image1,shangchengchuzu_iv2_1,null);
                            MyApplication.loadImage(image2,xiezilou_iv_2_2,null);
                            MyApplication.loadImage(image3,shengyizhuanrang_iv_2_3,null);
                            MyApplication.loadImage(image4,chewei_iv_2_4,null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //2
                        try {
                            // Entries of type home1 carry a single image; here entry 3 fills the
                            // first banner.
                            obj1 = datas.getJSONObject(3);
                            obj1 = obj1.getJSONObject("home1");
                            // A JSON null value prints as null, so that case loads an empty string
                            // instead of that text. A missing key makes get throw, and the catch
                            // skips only this banner.
                            MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "", imageview1, null);

                        } catch (Exception e) {
                            Log.i("333", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }

                        //3
                        try {
                            // Entry 4 fills the new-home section title.
                            obj1 = datas.getJSONObject(4);
                            obj1 = obj1.getJSONObject("home1");
                            MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "", xinfang_title, null);

                        } catch (Exception e) {
                            Log.i("333", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }

                        //4
                        try {
                            // Entry 5, of type home2, supplies one square slot and two rectangle
                            // slots. Each slot is an image plus a data value, and the data becomes
                            // the tile's tag and later the goods_id sent to GoodsActivity.
                            obj1 = datas.getJSONObject(5);
                            obj1 = obj1.getJSONObject("home2");

                            // Slots are loaded one after another. If the rectangle2 keys are
                            // missing, the first two tiles are already filled when the exception
                            // stops the rest.
                            MyApplication.loadImage(obj1.get("square_image") != null && !obj1.get("square_image").toString().equals("null") ? obj1.getString("square_image") : "", xinfang_iv_3_1,
                                    null);
                            xinfang_iv_3_1.setTag(obj1.get("square_data") != null && !obj1.get("square_data").toString().equals("null") ? obj1.getString("square_data") : "");

                            MyApplication.loadImage(obj1.get("rectangle1_image") != null && !obj1.get("rectangle1_image").toString().equals("null") ? obj1.getString("rectangle1_image") : "", xinfang_iv_3_2,
                                    null);
                            xinfang_iv_3_2.setTag(obj1.get("rectangle1_data") != null && !obj1.get("rectangle1_data").toString().equals("null") ? obj1.getString("rectangle1_data") : "");

                            MyApplication.loadImage(obj1.get("rectangle2_image") != null && !obj1.get("rectangle2_image").toString().equals("null") ? obj1.getString("rectangle2_image") : "", xinfang_iv_3_3,
                                    null);
                            xinfang_iv_3_3.setTag(obj1.get("rectangle2_data") != null && !obj1.get("rectangle2_data").toString().equals("null") ? obj1.getString("rectangle2_data") : "");

                        } catch (Exception e) {
                            Log.i("888", "Exception 6 home1 tract");
                            e.printStackTrace();
                        }

                        //5
                        try {
                            // Entry 6, of type home3, gives an item array whose first two elements
                            // fill the two ad tiles. Any extra items are ignored, and with fewer
                            // than two items getJSONObject(1) throws before either tile is filled.
                            obj1 = datas.getJSONObject(6);
                            obj1 = obj1.getJSONObject("home3");
                            item = obj1.getJSONArray("item");
                            JSONObject obj = item.getJSONObject(0);
                            JSONObject obj2 = item.getJSONObject(1);

                            MyApplication.loadImage(obj.get("image") != null && !obj.get("image").toString().equals("null") ? obj.getString("image") : "", xinfang_iv_4_1, null);
                            xinfang_iv_4_1.setTag(obj.get("data") != null && !obj.get("data").toString().equals("null") ? obj.getString("data") : "");

                            MyApplication.loadImage(obj2.get("image") != null && !obj2.get("image").toString().equals("null") ? obj2.getString("image") : "", xinfang_iv_4_2, null);
                            xinfang_iv_4_2.setTag(obj2.get("data") != null && !obj2.get("data").toString().equals("null") ? obj2.getString("data") : "");
                        } catch (Exception e) {
                            Log.i("8888888", "Exception 8 home1 tract");
                            e.printStackTrace();
                        }
                        //6
                        try {
                        	// Entry 7 fills the second banner.
                        	obj1 = datas.getJSONObject(7);
                        	obj1 = obj1.getJSONObject("home1");
                        	MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "",imageview2, null);

                        } catch (Exception e) {
                            Log.i("333", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }
                        //7
                        try {
                            // Entry 8 fills the second-hand section title.
                            obj1 = datas.getJSONObject(8);
                            obj1 = obj1.getJSONObject("home1");
                            MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "", ershoutitle_imageview, null);

                        } catch (Exception e) {
                            Log.i("333", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }

                        //8
                        try {

                            // Entry 9, of type home5, adds a third rectangle to the home2 layout,
                            // giving four image and data pairs for the four second-hand tiles,
                            // filled in order.
                            obj1 = datas.getJSONObject(9);
                            obj1 = obj1.getJSONObject("home5");

                            MyApplication.loadImage(obj1.get("square_image") != null && !obj1.get("square_image").toString().equals("null")?obj1.getString("square_image"):"",ershoufang_iv_5_1,null);
                            ershoufang_iv_5_1.setTag(obj1.get("square_data") != null && !obj1.get("square_data").toString().equals("null")?obj1.getString("square_data"):"");

                            MyApplication.loadImage(obj1.get("rectangle1_image") != null && !obj1.get("rectangle1_image").toString().equals("null")?obj1.getString("rectangle1_image"):"",ershoufang_iv_5_2,null);
                            ershoufang_iv_5_2.setTag(obj1.get("rectangle1_data") != null && !obj1.get("rectangle1_data").toString().equals("null")?obj1.getString("rectangle1_data"):"");

                            MyApplication.loadImage(obj1.get("rectangle2_image") != null && !obj1.get("rectangle2_image").toString().equals("null")?obj1.getString("rectangle2_image"):"",ershoufang_iv_5_3,null);
                            ershoufang_iv_5_3.setTag(obj1.get("rectangle2_data") != null && !obj1.get("rectangle2_data").toString().equals("null")?obj1.getString("rectangle2_data"):"");

                            MyApplication.loadImage(obj1.get("rectangle3_image") != null && !obj1.get("rectangle3_image").toString().equals("null")?obj1.getString("rectangle3_image"):"",ershoufang_iv_5_4,null);
                            ershoufang_iv_5_4.setTag(obj1.get("rectangle3_data") != null && !obj1.get("rectangle3_data").toString().equals("null")?obj1.getString("rectangle3_data"):"");

                        } catch (Exception e) {
                            Log.i("14", "Exception 13 home1 tract");
                            e.printStackTrace();
                        }
                        //9
                        try {
                            // Entry 10 fills the third banner.
                            obj1 = datas.getJSONObject(10);
                            obj1 = obj1.getJSONObject("home1");
                            MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "", imageview3, null);
                        } catch (Exception e) {
                            Log.i("10", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }

                        //10
                        try {
                            // Entry 11 fills the rental section title.
                            obj1 = datas.getJSONObject(11);
                            obj1 = obj1.getJSONObject("home1");
                            MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "", chuzufang_title_image, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //11
                        try {
                            // Entry 12 has the same home3 layout as entry 6 and fills the two
                            // rental tiles.
                            obj1 = datas.getJSONObject(12);
                            obj1 = obj1.getJSONObject("home3");
                            item = obj1.getJSONArray("item");
                            JSONObject obj = item.getJSONObject(0);
                            JSONObject obj2 = item.getJSONObject(1);

                            MyApplication.loadImage(obj.get("image") != null && !obj.get("image").toString().equals("null") ? obj.getString("image") : "", chuzufang_iv_6_1, null);
                            chuzufang_iv_6_1.setTag(obj.get("data") != null && !obj.get("data").toString().equals("null") ? obj.getString("data") : "");

                            MyApplication.loadImage(obj2.get("image") != null && !obj2.get("image").toString().equals("null") ? obj2.getString("image") : "", chuzufang_iv_6_2, null);
                            chuzufang_iv_6_2.setTag(obj2.get("data") != null && !obj2.get("data").toString().equals("null") ? obj2.getString("data") : "");
                        } catch (Exception e) {
                            Log.i("8888888", "Exception 8 home1 tract");
                            e.printStackTrace();
                        }

                        //12
                        try {

                        	// Entry 13 fills the fourth banner.
                        	obj1 = datas.getJSONObject(13);
                            obj1 = obj1.getJSONObject("home1");
                            MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "", imageview4, null);
                        }  catch (Exception e) {
                            Log.i("13", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }


                        //13
                        try {
                            // Entry 14 fills the hot-search title.
                            obj1 = datas.getJSONObject(14);
                            obj1 = obj1.getJSONObject("home1");
                            MyApplication.loadImage(obj1.get("image") != null && !obj1.get("image").toString().equals("null") ? obj1.getString("image") : "", remensousuo_title_imageview, null);
                        } catch (Exception e) {
                            Log.i("14", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }

                        // A non-empty list holds goods from an earlier response; it is emptied and
                        // the current adapter is told before the new goods are added.
                        if (GoodsList.size() > 0) {
                            GoodsList.clear();
                            mGAdapter.notifyDataSetChanged();
                        }
                        JSONArray goodsItems;
                        JSONObject goods;
                        GoodsBean data;
                        //第15项：商品列表信息
                        obj1 = datas.getJSONObject(15);
                        obj1 = obj1.getJSONObject("goods");
                        goodsItems = obj1.getJSONArray("item");
                        for (int i = 0; i < goodsItems.length(); i++) {
                            goods = goodsItems.getJSONObject(i);
                            data = new GoodsBean();
                            data.setGoods_id(goods.getInt("goods_id"));
                            data.setGoods_name(goods.getString("goods_name"));
                            data.setGoods_promotion_price(goods.getDouble("goods_promotion_price"));
                            data.setGoods_image(goods.getString("goods_image"));
                            GoodsList.add(data);
                        }
                        // A new adapter is built over the refilled list and attached, replacing
                        // any earlier one.
                        mGAdapter = new mGoodsAdapter(FangChan_Activity.this, GoodsList);
                        mListview.setAdapter(mGAdapter);

                    }// 判断语句结束...
                } catch (Exception e) {

                }

            }// onSuccess 方法结束...
        });// AsyncHttpClient方法结束...

    }

    /**
     * Routes every registered click by view id. The back image finishes the activity, and the
     * search box opens SearchGoodsActivity with request code 1. The other cases read the tapped
     * tile's tag, which the response set, and start one of two screens, each with the same slide
     * transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_fanhui:
                finish();

                break;

            case R.id.main_one_text_search:
                Intent it = new Intent(this, SearchGoodsActivity.class);
                // The search extra is fixed text.
                it.putExtra("search", "SEARCH");
                startActivityForResult(it, 1);
                // Replaces the default transition with a slide in from the left; it follows the
                // start call so that it applies to the activity just started.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;
            // Top-row and second-row tiles: the tag goes through Util.SplitString and is sent as
            // the gc_id string to GoodsListActivity. Plain startActivity is used, so no result
            // comes back here.
            case R.id.imageView1_1:
                tag = (String) xinfang_iv_1_1.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;
            case R.id.imageView1_2:
                tag = (String) ershoufang_iv_1_2.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageView1_3:
                tag = (String) zufang_iv_1_3.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageView1_4:
                tag = (String) shangpuchushou_iv_1_4.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageview2_1:
                tag = (String) shangchengchuzu_iv2_1.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.imageview2_2:
                tag = (String) xiezilou_iv_2_2.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;
            case R.id.imageview2_3:
                tag = (String) shengyizhuanrang_iv_2_3.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageview2_4:
                tag = (String) chewei_iv_2_4.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, tag);
                goodslist_intent = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            // New-home tiles pass the raw tag as goods_id to GoodsActivity and start it for result
            // with request code 3.
            case R.id.imageview3_1:
                tag = (String) xinfang_iv_3_1.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent1 = new Intent(FangChan_Activity.this, GoodsActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putString("goods_id", tag);
                goods_intent1.putExtras(goods_bundle);
                startActivityForResult(goods_intent1, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageview3_2:
                tag = (String) xinfang_iv_3_2.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent2 = new Intent(FangChan_Activity.this, GoodsActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putString("goods_id", tag);
                goods_intent2.putExtras(goods_bundle);
                startActivityForResult(goods_intent2, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageview3_3:
                tag = (String) xinfang_iv_3_3.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent3 = new Intent(FangChan_Activity.this, GoodsActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putString("goods_id", tag);
                goods_intent3.putExtras(goods_bundle);
                startActivityForResult(goods_intent3, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageview4_1:
                tag = (String) xinfang_iv_4_1.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent4 = new Intent(FangChan_Activity.this, GoodsActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putString("goods_id", tag);
                goods_intent4.putExtras(goods_bundle);
                startActivityForResult(goods_intent4, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.imageview4_2:
                tag = (String) xinfang_iv_4_2.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent5 = new Intent(FangChan_Activity.this, GoodsActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putString("goods_id", tag);
                goods_intent5.putExtras(goods_bundle);
                startActivityForResult(goods_intent5, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            // Second-hand and rental tiles pass the raw tag, without Util.SplitString, as gc_id to
            // GoodsListActivity. They store it with putSerializable rather than putString and
            // start the screen with request code 3.
            case R.id.imageview5_1:
                tag = (String) ershoufang_iv_5_1.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent6 = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putSerializable("gc_id", tag);
                goods_intent6.putExtras(goods_bundle);
                startActivityForResult(goods_intent6, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.imageview5_2:
            	tag = (String) ershoufang_iv_5_2.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent7 = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putSerializable("gc_id", tag);
                goods_intent7.putExtras(goods_bundle);
                startActivityForResult(goods_intent7, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.imageview5_3:
            	tag = (String) ershoufang_iv_5_3.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent8 = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putSerializable("gc_id", tag);
                goods_intent8.putExtras(goods_bundle);
                startActivityForResult(goods_intent8, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.imageview5_4:
            	tag = (String) ershoufang_iv_5_4.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent9 = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putSerializable("gc_id", tag);
                goods_intent9.putExtras(goods_bundle);
                startActivityForResult(goods_intent9, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.imageview6_1:
            	tag = (String) chuzufang_iv_6_1.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent10 = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putSerializable("gc_id", tag);
                goods_intent10.putExtras(goods_bundle);
                startActivityForResult(goods_intent10, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.imageview6_2:
                tag = (String) chuzufang_iv_6_2.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent goods_intent11 = new Intent(FangChan_Activity.this, GoodsListActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putSerializable("gc_id", tag);
                goods_intent11.putExtras(goods_bundle);
                startActivityForResult(goods_intent11, 3);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            // Any id without a case here is ignored.
            default:
                break;
        }

    }

}// class 类的结束...
