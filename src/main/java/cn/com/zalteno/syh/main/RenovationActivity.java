/*
 * Fetches one fixed JSON page over HTTP and fills a renovation-themed screen with it: a banner
 * ViewPager and eight fixed "floors" of ImageViews. onCreate first binds every view in initView,
 * then initDate sends the GET request. The success callback reads the "datas" array strictly by
 * position; each index has its own layout key and its own mapping onto the fixed views. Images are
 * loaded through MyApplication.loadImage, and each item's "data" string is stored as the view's
 * tag. Clicks are handled only for the back and search controls.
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
 * 装修
 */
public class RenovationActivity extends Activity implements View.OnClickListener {
    private ViewPager shanzhuangxiu_viewpager; //ViewPager对象;
    /**
     * Pages for the banner ViewPager. Each successful response appends one ImageView per banner
     * item, and nothing clears the list, so the adapter receives every page added so far.
     */
    private ArrayList<ImageView> imageviews = new ArrayList<ImageView>();//动画页集合；
    private ImageView mImageBack;  //返回按钮
    private TextView mGoodsSearch;//搜索商品
    /**
     * Endpoint queried by initDate. Its response is parsed by array position, not by name, so the
     * order of entries in "datas" decides which floor each entry fills.
     */
    private String url = "http://www.shop.example/mobile/index.php?act=index&op=special&special_id=64";

    //楼层1
    private ImageView imageview11;  //1-1
    private ImageView imageview12; //1-2
    private ImageView imageview13; //1-3
    private ImageView imageview14; //1-4

    //楼层2
    private ImageView imageview21; //2-1
    private ImageView imageview22; //2-2
    private ImageView imageview23; //2-3
    private ImageView imageview24; //2-4

    //楼层3
    private ImageView imageview31; //3-1


    //楼层4---
    private ImageView imageview41; //4-1
    /**
     * Floors 4 and 5 are filled from a single "home3" entry: items 0 and 1 go to 4-1 and 4-2, and
     * items 2 and 3 go to 5-1 and 5-2.
     */
    private ImageView imageview42; //4-2

    //楼层5---
    private ImageView imageview51; //5-1
    private ImageView imageview52; //5-2

    //楼层6
    private ImageView imageview61; //6-1
    private ImageView imageview62; //6-2


    //楼层7---
    private ImageView imageview71; //7-1
    private ImageView imageview72; //7-2

    //楼层8---
    private ImageView imageview81; //8-1
    private ImageView imageview82; //8-2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shanzhuangxiu_activity_main);
        // initView must run before initDate, because the request callback writes straight into the
        // view fields that initView assigns.
        initView();
        initDate();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mGoodsSearch = (TextView) findViewById(R.id.main_one_text_search); //点击事件:搜索商品
        mGoodsSearch.setOnClickListener(this);
        mImageBack = (ImageView) findViewById(R.id.image_fanhui);   //返回键
        mImageBack.setOnClickListener(this);

        // Stays empty until the request succeeds and an adapter is built from the banner items.
        shanzhuangxiu_viewpager = (ViewPager) findViewById(R.id.shanzhuangxiutitle_viewpager); //广告商动画展示Viewpager


        //楼层1
        imageview11 = (ImageView) findViewById(R.id.imageview11);
        imageview12 = (ImageView) findViewById(R.id.imageview12);
        imageview13 = (ImageView) findViewById(R.id.imageview13);
        imageview14 = (ImageView) findViewById(R.id.imageview14);

        //楼层2
        imageview21 = (ImageView) findViewById(R.id.imageview21);
        imageview22 = (ImageView) findViewById(R.id.imageview22);
        imageview23 = (ImageView) findViewById(R.id.imageview23);
        imageview24 = (ImageView) findViewById(R.id.imageview24);

        //楼层3
        imageview31 = ((ImageView) findViewById(R.id.imageview31));

        //楼层4---
        imageview41 = (ImageView) findViewById(R.id.imageview41);
        imageview42 = (ImageView) findViewById(R.id.imageview42);


        //楼层5---
        imageview51 = (ImageView) findViewById(R.id.imageview51);
        imageview52 = (ImageView) findViewById(R.id.imageview52);

        //楼层6
        imageview61 = (ImageView) findViewById(R.id.imageview61);
        imageview62 = (ImageView) findViewById(R.id.imageview62);

        //楼层7---
        imageview71 = (ImageView) findViewById(R.id.imageview71);
        imageview72 = (ImageView) findViewById(R.id.imageview72);

        //楼层8---
        imageview81 = (ImageView) findViewById(R.id.imageview81);
        imageview82 = (ImageView) findViewById(R.id.imageview82);


    }

    /**
     * 网络请求并解析
     */
    public void initDate() {
        // A new client is created on every call; nothing is cancelled or reused between calls.
        AsyncHttpClient client = new AsyncHttpClient();
        // 10000 ms is a 10-second limit, after which one of the onFailure overloads shows the
        // timeout toast.
        client.setTimeout(10000);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                Log.i("obj", "obj = " + obj.toString());

                try {
                    // Only code 200 is processed. Any other code falls through silently, with no
                    // toast and no views filled.
                    int code = obj.getInt("code");
                    if (code == 200) {
                        //解析后的成功的字符串
                        JSONArray datas = obj.getJSONArray("datas");

                        //1.解析楼层0  Viewpager展示广告
                        JSONObject adv_list = datas.getJSONObject(0);
                        // The banner entry is not wrapped in its own try, so a missing "adv_list"
                        // or "item" throws a JSONException to the outer catch and skips every
                        // floor below it.
                        JSONObject adv_list_obj = adv_list.getJSONObject("adv_list");
                        JSONArray item = adv_list_obj.getJSONArray("item");
                        // One page is built per banner item; an empty "item" array gives an
                        // adapter with no pages.
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject jsonobject = item.getJSONObject(i);
                            ImageView imageview = new ImageView(RenovationActivity.this);
                            imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageviews.add(imageview);
                            String picture = "";
                            // org.json's get throws for a missing key instead of returning null,
                            // and a JSON null prints as "null". This test therefore turns a JSON
                            // null image into "" while a missing key still throws.
                            if (jsonobject.get("image") != null && !jsonobject.get("image").toString().equals("null")) {
                                picture = jsonobject.getString("image");
                            }
                            MyApplication.loadImage(picture, imageview, null);
                        }
                        // The adapter is given the whole shared list, so pages appended by earlier
                        // responses stay in it.
                        FangChanViewPagerAdapter shanzhuangxiuViewPagerAdapter = new FangChanViewPagerAdapter(imageviews);
                        shanzhuangxiu_viewpager.setAdapter(shanzhuangxiuViewPagerAdapter);


                        // 解析楼层1    4个图片
                        try {

                            // Each floor has its own try/catch, so a malformed entry only leaves
                            // that floor unfilled and parsing goes on with the next index. Entry 1
                            // is expected to hold a "home7" object with an "item" array.
                            JSONObject fon1_obj = datas.getJSONObject(1);
                            JSONObject home7_obj = fon1_obj.getJSONObject("home7");
                            JSONArray home7_array = home7_obj.getJSONArray("item");
                            // All four items are fetched before any image loads. An array shorter
                            // than 4 throws at the first missing index, so this floor then gets no
                            // images and no tags.
                            JSONObject item_0 = home7_array.getJSONObject(0);//解析楼层1item中的数据 item0
                            JSONObject item_1 = home7_array.getJSONObject(1);//解析楼层1item中的数据 item1
                            JSONObject item_2 = home7_array.getJSONObject(2);//解析楼层1item中的数据 item2
                            JSONObject item_3 = home7_array.getJSONObject(3);//解析楼层1item中的数据 item3

                            String picture1 = item_0.getString("image");
                            String picture2 = item_1.getString("image");
                            String picture3 = item_2.getString("image");
                            String picture4 = item_3.getString("image");

                            MyApplication.loadImage(picture1, imageview11, null);
                            MyApplication.loadImage(picture2, imageview12, null);
                            MyApplication.loadImage(picture3, imageview13, null);
                            MyApplication.loadImage(picture4, imageview14, null);

                            // Each item's "data" string becomes the tag of the view showing that
                            // item's image, pairing view and item by position.
                            String data1 = item_0.getString("data");
                            String data2 = item_1.getString("data");
                            String data3 = item_2.getString("data");
                            String data4 = item_3.getString("data");

                            imageview11.setTag(data1);
                            imageview12.setTag(data2);
                            imageview13.setTag(data3);
                            imageview14.setTag(data4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 解析楼层2    4个图片
                        try {

                            // Entry 2 has the same "home7" shape as entry 1, but its links come
                            // from different items.
                            JSONObject floor1_obj = datas.getJSONObject(2);
                            JSONObject home7_obj = floor1_obj.getJSONObject("home7");
                            JSONArray home7_array = home7_obj.getJSONArray("item");
                            JSONObject item_0 = home7_array.getJSONObject(0);// item0
                            JSONObject item_1 = home7_array.getJSONObject(1);// item1
                            JSONObject item_2 = home7_array.getJSONObject(2);// item2
                            JSONObject item_3 = home7_array.getJSONObject(3);// item3


                            String picture1 = item_0.getString("image");
                            String picture2 = item_1.getString("image");
                            String picture3 = item_2.getString("image");
                            String picture4 = item_3.getString("image");


                            // Images come from items 0 to 3 and are loaded before any link is
                            // read, so an array of 4 to 7 items still shows the images but leaves
                            // these tags unset.
                            MyApplication.loadImage(picture1, imageview21, null);
                            MyApplication.loadImage(picture2, imageview22, null);
                            MyApplication.loadImage(picture3, imageview23, null);
                            MyApplication.loadImage(picture4, imageview24, null);

                            // 链接数据取自 item4 ~ item7
                            String data1 = home7_array.getJSONObject(4).getString("data");
                            String data2 = home7_array.getJSONObject(5).getString("data");
                            String data3 = home7_array.getJSONObject(6).getString("data");
                            String data4 = home7_array.getJSONObject(7).getString("data");

                            // Tags come from items 4 to 7, so this floor needs at least 8 items:
                            // image i pairs with item i + 4, for example 2-1 with item 4.
                            imageview21.setTag(data1);
                            imageview22.setTag(data2);
                            imageview23.setTag(data3);
                            imageview24.setTag(data4);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        //解析楼层3
                        try {
                            JSONObject floor2_obj = datas.getJSONObject(3);
                            // Floor 3 is a single "home1" object with no item array, so it has one
                            // image and no tag.
                            JSONObject home1_obj = floor2_obj.getJSONObject("home1");

                            String picture = "";
                            if (home1_obj.get("image") != null &&
                                    !home1_obj.get("image").toString().equals("null")) {
                                picture = home1_obj.getString("image");
                            }
                            MyApplication.loadImage(picture, imageview31, null);

                        } catch (Exception e) {
                            Log.i("333", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }

                        // 解析楼层4、5
                        try {
                            // Entry 4 carries the four items for floors 4 and 5. Unlike floors 1
                            // and 2, each image is checked for JSON null and falls back to "".
                            JSONObject floor5_obj = datas.getJSONObject(4);
                            JSONObject home3_obj = floor5_obj.getJSONObject("home3");
                            JSONArray home3_array = home3_obj.getJSONArray("item");
                            JSONObject item_0 = home3_array.getJSONObject(0);
                            JSONObject item_1 = home3_array.getJSONObject(1);
                            JSONObject item_2 = home3_array.getJSONObject(2);
                            JSONObject item_3 = home3_array.getJSONObject(3);


                            String picture1 = "";
                            if (item_0.get("image") != null && !item_0.get("image").toString().equals("null")) {
                                picture1 = item_0.getString("image");
                            }

                            String picture2 = "";
                            if (item_1.get("image") != null && !item_1.get("image").toString().equals("null")) {
                                picture2 = item_1.getString("image");
                            }

                            String picture3 = "";
                            if (item_2.get("image") != null && !item_2.get("image").toString().equals("null")) {
                                picture3 = item_2.getString("image");
                            }

                            String picture4 = "";
                            if (item_3.get("image") != null && !item_3.get("image").toString().equals("null")) {
                                picture4 = item_3.getString("image");
                            }

                            MyApplication.loadImage(picture1, imageview41, null);
                            MyApplication.loadImage(picture2, imageview42, null);
                            MyApplication.loadImage(picture3, imageview51, null);
                            MyApplication.loadImage(picture4, imageview52, null);

                            // Links are read after the images are loaded, so a missing "data" key
                            // throws here and leaves the images shown with no tags set.
                            String data1 = item_0.getString("data");
                            String data2 = item_1.getString("data");
                            String data3 = item_2.getString("data");
                            String data4 = item_3.getString("data");


                            imageview41.setTag(data1);
                            imageview42.setTag(data2);
                            imageview51.setTag(data3);
                            imageview52.setTag(data4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            //解析楼层6-1
                            JSONObject floor11_obj = datas.getJSONObject(5);
                            // Floor 6 takes two separate "home1" entries, index 5 for 6-1 and
                            // index 6 for 6-2, each with one image and no tag.
                            JSONObject home1_obj = floor11_obj.getJSONObject("home1");

                            String picture = "";
                            if (home1_obj.get("image") != null &&
                                    !home1_obj.get("image").toString().equals("null")) {
                                picture = home1_obj.getString("image");
                            }
                            MyApplication.loadImage(picture, imageview61, null);

                        } catch (Exception e) {
                            Log.i("333", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }


                        try {
                            //解析楼层6-2
                            JSONObject floor12_obj = datas.getJSONObject(6);
                            // Same shape as the 6-1 block, but reads entry 6 and fills
                            // imageview62.
                            JSONObject home1_obj = floor12_obj.getJSONObject("home1");

                            String picture = "";
                            if (home1_obj.get("image") != null &&
                                    !home1_obj.get("image").toString().equals("null")) {
                                picture = home1_obj.getString("image");
                            }
                            MyApplication.loadImage(picture, imageview62, null);

                        } catch (Exception e) {
                            Log.i("333", "Exception 2 home1 tract");
                            e.printStackTrace();
                        }

                        try {
                            // 解析楼层7、8
                            JSONObject floor3_obj = datas.getJSONObject(7);
                            // Entry 7 is split across floors 7 and 8 in the same way entry 4 is
                            // split across floors 4 and 5.
                            JSONObject home3_obj = floor3_obj.getJSONObject("home3");
                            JSONArray home3_array = home3_obj.getJSONArray("item");
                            JSONObject item_0 = home3_array.getJSONObject(0);
                            JSONObject item_1 = home3_array.getJSONObject(1);
                            JSONObject item_2 = home3_array.getJSONObject(2);
                            JSONObject item_3 = home3_array.getJSONObject(3);

                            String picture1 = "";
                            if (item_0.get("image") != null && !item_0.get("image").toString().equals("null")) {
                                picture1 = item_0.getString("image");
                            }

                            String picture2 = "";
                            if (item_1.get("image") != null && !item_1.get("image").toString().equals("null")) {
                                picture2 = item_1.getString("image");
                            }

                            String picture3 = "";
                            if (item_2.get("image") != null && !item_2.get("image").toString().equals("null")) {
                                picture3 = item_2.getString("image");
                            }

                            String picture4 = "";
                            if (item_3.get("image") != null && !item_3.get("image").toString().equals("null")) {
                                picture4 = item_3.getString("image");
                            }

                            MyApplication.loadImage(picture1, imageview71, null);
                            MyApplication.loadImage(picture2, imageview72, null);
                            MyApplication.loadImage(picture3, imageview81, null);
                            MyApplication.loadImage(picture4, imageview82, null);


                            String data1 = item_0.getString("data");
                            String data2 = item_1.getString("data");
                            String data3 = item_2.getString("data");
                            String data4 = item_3.getString("data");


                            imageview71.setTag(data1);
                            imageview72.setTag(data2);
                            imageview81.setTag(data3);
                            imageview82.setTag(data4);

                        } catch (Exception e) {
                            Log.i("66", "Exception 5 home3 tract");
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // Reached only for failures outside the per-floor blocks: the "code" read, the
                    // "datas" array, or the banner entry.
                    e.printStackTrace();
                    Log.i("0000", "Exception 0adv_list  tract");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Runs when the server returns a JSON error body; the superclass handling runs
                // before the toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(RenovationActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Runs when the response body could not be read as JSON, and shows the same toast.
                Toast.makeText(RenovationActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back and search controls have listeners; the floor images have no click
        // handling here.
        switch (v.getId()) {
            case R.id.image_fanhui:
                finish();
                break;
            case R.id.main_one_text_search: //搜索商品
                // Opens the search screen with extra "search" = "SEARCH" and request code 1.
                Intent intent = new Intent(this, SearchGoodsActivity.class);
                intent.putExtra("search", "SEARCH");
                startActivityForResult(intent, 1);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            default:
                break;
        }
    }
}
