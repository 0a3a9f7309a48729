/*
 * Shows one store's page. It reads the store id and name from the launching intent, puts the name
 * in two text fields, then sends two asynchronous GET requests: one for the store detail, whose
 * address fills a text field, and one for the store's goods list, which fills mList and the list
 * view. Five tab rows each set the key request value, highlight their own icon, text and underline
 * while resetting the other four, and then request the goods list again. Both requests share one
 * progress dialog, and the goods callbacks share mList, mGAdapter and key with the tab handler.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.mGoodsAdapter;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.view.CaseListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class StoreActivity  extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "StoreActivity";
	private Context context;
	private ProgressDialog progressDialog;
	
	private ImageView mback;
	
	/**
	 * Filled from the intent extras. Bundle.getInt returns 0 when there is no store_id extra, and
	 * that 0 is then sent as store_id in both requests.
	 */
	private Integer store_id ;
	private String store_name;
	private CaseListView mListView;
	private mGoodsAdapter  mGAdapter;
	/**
	 * Backing list for the goods adapter. The same instance is cleared and refilled for each tab,
	 * so any adapter built over it sees the current goods.
	 */
	private List<GoodsBean> mList = new ArrayList<GoodsBean>();
	/**
	 * Value sent as the key request parameter. It starts at 4 for the first load, and the tab rows
	 * set it to 4, 4, 3, 2 and 1 in order.
	 */
	private Integer key = 4;
	
	private TextView mStoreName;
	private TextView mStoreNames;
	private TextView mStoreAddress;
	
	/**
	 * The five tab rows. In onClick, the same index in the image, text and underline groups below
	 * is styled together with its row.
	 */
	private LinearLayout mLin1;
	private LinearLayout mLin2;
	private LinearLayout mLin3;
	private LinearLayout mLin4;
	private LinearLayout mLin5;
	
	private ImageView mImageStore1;
	private ImageView mImageStore2;
	private ImageView mImageStore3;
	private ImageView mImageStore4;
	private ImageView mImageStore5;
	
	private TextView mTextStore1;
	private TextView mTextStore2;
	private TextView mTextStore3;
	private TextView mTextStore4;
	private TextView mTextStore5;
	
	private View mViewStore1;
	private View mViewStore2;
	private View mViewStore3;
	private View mViewStore4;
	private View mViewStore5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity);
		context = this;
		progressDialog = new ProgressDialog(this);
		// Touching outside cannot dismiss the dialog, so only the request callbacks below hide it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示ʾ");
		progressDialog.setMessage("正在加载中");
	  	
	  	// Without extras initView never runs. No views are bound, no listeners are set and no
	  	// request is sent, so only the bare layout shows.
	  	Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			store_id = bundle.getInt("store_id");
			store_name = bundle.getString("store_name");
			initView();
		};
	}
	
	/**
	 * Binds the header, tab and list views and the click listeners, then starts both requests. The
	 * detail request is sent first, but the two replies may arrive in either order.
	 */
	private void initView() {
		mListView = (CaseListView) findViewById(R.id.list_mlit_store);
		mback = (ImageView)findViewById(R.id.goods_back);
		mStoreName = (TextView)findViewById(R.id.text_goodsmsee);
		mStoreNames = (TextView)findViewById(R.id.text_name_gs);
		mStoreAddress = (TextView)findViewById(R.id.text_adress);
		
		mStoreName.setText(store_name);
		mStoreNames.setText(store_name);
		
		mback.setOnClickListener(this);
		
		mLin1 = (LinearLayout)findViewById(R.id.lin_store1);
		mLin2 = (LinearLayout)findViewById(R.id.lin_store2);
		mLin3 = (LinearLayout)findViewById(R.id.lin_store3);
		mLin4 = (LinearLayout)findViewById(R.id.lin_store4);
		mLin5 = (LinearLayout)findViewById(R.id.lin_store5);
		
		mImageStore1 = (ImageView)findViewById(R.id.image_store1);
		mImageStore2 = (ImageView)findViewById(R.id.image_store2);
		mImageStore3 = (ImageView)findViewById(R.id.image_store3);
		mImageStore4 = (ImageView)findViewById(R.id.image_store4);
		mImageStore5 = (ImageView)findViewById(R.id.image_store5);
		
		mTextStore1 = (TextView)findViewById(R.id.text_store1);
		mTextStore2 = (TextView)findViewById(R.id.text_store2);
		mTextStore3 = (TextView)findViewById(R.id.text_store3);
		mTextStore4 = (TextView)findViewById(R.id.text_store4);
		mTextStore5 = (TextView)findViewById(R.id.text_store5);
		
		mViewStore1 = findViewById(R.id.view_store1);
		mViewStore2 = findViewById(R.id.view_store2);
		mViewStore3 = findViewById(R.id.view_store3);
		mViewStore4 = findViewById(R.id.view_store4);
		mViewStore5 = findViewById(R.id.view_store5);
		
		mLin1.setOnClickListener(this);
		mLin2.setOnClickListener(this);
		mLin3.setOnClickListener(this);
		mLin4.setOnClickListener(this);
		mLin5.setOnClickListener(this);
		
	    initStoreDate();
	    initStoreBrandDate();
	}
	/**
	 * 店铺商品推荐  
     */
	private void initStoreBrandDate() {
		progressDialog.show();
    	progressDialog.setContentView(R.layout.custom_progressdialog);
		// mList is only filled inside a reply handler whose finally block then sets mGAdapter, so
		// mGAdapter is never null when the list has items. Clearing and notifying empties the
		// shown list while the new tab loads.
		if ( mList.size() > 0) {
			mList.clear();
			mGAdapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.put("act", "store");
		params.put("op", "goods_list");
		params.put("key", key);
		params.put("order", 1);
		params.put("page", 10);//每页数量
		params.put("curpage", 1);//当前页码
		params.put("store_id", store_id);//店铺id
		// RequestParams.toString yields the encoded query string, so the parameters travel in the
		// URL itself. For store 7 on the first tab, the query holds act=store, op=goods_list,
		// key=4, order=1, page=10, curpage=1 and store_id=7.
		String goodsUrl = "http://www.shop.example/mobile/index.php?"+params.toString();
		Log.i(TAG, " 店铺推荐  请求Url = http://www.shop.example/mobile/index.php?" + params.toString());
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
        //设置链接超时
		asyncHttpClient.setTimeout(5000);  
		// Captures the key this request was sent with. When the user switches tabs before the
		// reply arrives, key has changed and the late reply is dropped by the check below.
		final Integer sentKey = key;
		asyncHttpClient.get(goodsUrl, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            	
            	try {
            		// A body without an int code throws here and goes to the catch. The finally
            		// block still rebuilds the adapter over whatever mList holds.
            		Integer code = response.getInt("code");
                	// Only a body code of 200 for the tab still chosen fills the list, replacing
                	// what an earlier reply put there. Any other reply leaves it as it is and
                	// shows no message.
                	if (code==200 && sentKey.equals(key)) {
                		// Clears again inside the callback because two replies can both pass the
                		// key check, for example after tapping the first and then the second tab,
                		// which both send 4. Without this the second reply would append to the
                		// first.
                		mList.clear();
                		JSONObject datas = response.getJSONObject("datas");
                		// A body missing datas or goods_list throws here, after the clear, so the
                		// list shows empty.
                		JSONArray goods_list = datas.getJSONArray("goods_list");
                		for (int i = 0; i < goods_list.length(); i++) {
                			GoodsBean bean = new GoodsBean();
                			JSONObject goods_info = goods_list.getJSONObject(i);
                			// Each field follows the same rule: a JSON null value, or the text
                			// "null", becomes a default (0, empty string or 0.00). A key that is
                			// absent makes get throw instead; the catch then ends the loop,
                			// keeping the goods added so far.
                			bean.setGoods_id(goods_info.get("goods_id") == null || goods_info.get("goods_id").toString().equals("null")?
                					0 : goods_info.getInt("goods_id"));
                			bean.setGoods_name(goods_info.get("goods_name") == null || goods_info.get("goods_name").toString().equals("null")?
                					"" : goods_info.getString("goods_name"));
                			bean.setGoods_image(goods_info.get("goods_image") == null || goods_info.get("goods_image").toString().equals("null")?
                					"" : goods_info.getString("goods_image"));
                			// setGoods_image runs a second time with goods_image_url, so the bean
                			// keeps that value. goods_image must still be present, or the get in
                			// the previous call throws.
                			bean.setGoods_image(goods_info.get("goods_image_url") == null || goods_info.get("goods_image_url").toString().equals("null")?
                					"" : goods_info.getString("goods_image_url"));
                			bean.setEvaluation_good_star(goods_info.get("evaluation_good_star") == null || goods_info.get("evaluation_good_star").toString().equals("null")?
                					0 : goods_info.getInt("evaluation_good_star"));
                			
                			// The goods_price field is stored as the promotion price, and
                			// goods_marketprice as the market price. Either may arrive as a number
                			// or a numeric string, since getDouble accepts both.
                			bean.setGoods_promotion_price(goods_info.get("goods_price") == null || goods_info.get("goods_price").toString().equals("null")?
                					0.00 : goods_info.getDouble("goods_price"));
                			bean.setGoods_marketprice(goods_info.get("goods_marketprice") == null || goods_info.get("goods_marketprice").toString().equals("null")?
                					0.00 : goods_info.getDouble("goods_marketprice"));
                			mList.add(bean);
						}
                	}
            	} catch (Exception e) {
            		e.printStackTrace();
            	} finally {
            		// A new adapter is built over the same mList after every reply, so the goods
            		// read before a failing item still show and the next tab can clear them.
            		mGAdapter = new  mGoodsAdapter(context,mList);
            		mListView.setAdapter(mGAdapter);
            	}
            }
            @Override  
            public void onFinish() {  
            	// The library calls onFinish after success and after failure alike. The dialog is
            	// shared with the detail request, so whichever request finishes first hides it.
            	progressDialog.dismiss();
            	super.onFinish();  
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            	progressDialog.dismiss();
            	Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(context, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			}
        });
        
	}

	/**
	 * 店铺信息
     */
	private void initStoreDate() {
		// Uses a 10000 ms timeout, where the goods request uses 5000 ms. The query holds only
		// act=store, op=store_detail and store_id.
		progressDialog.show();
    	progressDialog.setContentView(R.layout.custom_progressdialog);
    	
		RequestParams params = new RequestParams();
		params.put("act", "store");
		params.put("op", "store_detail");
		params.put("store_id", store_id);//店铺id
		String detailUrl = "http://www.shop.example/mobile/index.php?"+params.toString();
		Log.i(TAG, "店铺详情请求Url = http://www.shop.example/mobile/index.php?" + params.toString());
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
        //设置链接超时
		asyncHttpClient.setTimeout(10000);  
		asyncHttpClient.get(detailUrl, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            
            	try {
            		Integer code = response.getInt("code");
                	// Only a body code of 200 changes the address. Any other code, or a missing
                	// code, leaves the field as the layout set it, with no message shown.
                	if (code==200) {
                		JSONObject datas = response.getJSONObject("datas");
                		JSONObject store_pf = datas.getJSONObject("store_pf");
                		JSONObject store_info = datas.getJSONObject("store_info");
                		
                		String area_info = store_info.getString("area_info");
                		String store_address = store_info.getString("store_address");
                		
                		// Joins area_info and store_address with one space. If either key is
                		// missing, the getString call above throws and the field is left
                		// unchanged.
                		mStoreAddress.setText(area_info +" "+ store_address);
                		
                		store_pf.getJSONObject("store_desccredit");
                		store_pf.getJSONObject("store_servicecredit");
                		store_pf.getJSONObject("store_deliverycredit");
                	}
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
            @Override  
            public void onFinish() {  
            	progressDialog.dismiss();
            	super.onFinish();  
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            	progressDialog.dismiss();
            	Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(context, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			}
        });
	}

	@Override
	public void onClick(View v) {
		// Only the back image and the five tab rows register this listener.
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		// Each tab case follows one pattern. It sets key, gives its own icon the drawable ending
		// in 2 and the others the one ending in 1, colours its text and underline store_red while
		// the rest get store_black text and a white underline, then reloads the goods.
		case R.id.lin_store1:
			this.key = 4;
			mImageStore1.setImageResource(R.drawable.store12);
			mImageStore2.setImageResource(R.drawable.store21);
			mImageStore3.setImageResource(R.drawable.store31);
			mImageStore4.setImageResource(R.drawable.store41);
			mImageStore5.setImageResource(R.drawable.store51);
			
			mTextStore1.setTextColor(getResources().getColor(R.color.store_red));
			mTextStore2.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore3.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore4.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore5.setTextColor(getResources().getColor(R.color.store_black));
			
			mViewStore1.setBackgroundColor(getResources().getColor(R.color.store_red));
			mViewStore2.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore3.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore4.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore5.setBackgroundColor(getResources().getColor(R.color.white));
			
			initStoreBrandDate();
			break;
		case R.id.lin_store2:
			// Sends key 4 like the first tab, so a reply requested from either of these two tabs
			// passes the key check while the other tab is selected.
			this.key = 4;
			mImageStore1.setImageResource(R.drawable.store11);
			mImageStore2.setImageResource(R.drawable.store22);
			mImageStore3.setImageResource(R.drawable.store31);
			mImageStore4.setImageResource(R.drawable.store41);
			mImageStore5.setImageResource(R.drawable.store51);
			
			mTextStore1.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore2.setTextColor(getResources().getColor(R.color.store_red));
			mTextStore3.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore4.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore5.setTextColor(getResources().getColor(R.color.store_black));
			
			mViewStore1.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore2.setBackgroundColor(getResources().getColor(R.color.store_red));
			mViewStore3.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore4.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore5.setBackgroundColor(getResources().getColor(R.color.white));
			
			initStoreBrandDate();
			break;
		case R.id.lin_store3:
			// Tabs three to five send keys 3, 2 and 1.
			this.key = 3;
			mImageStore1.setImageResource(R.drawable.store11);
			mImageStore2.setImageResource(R.drawable.store21);
			mImageStore3.setImageResource(R.drawable.store32);
			mImageStore4.setImageResource(R.drawable.store41);
			mImageStore5.setImageResource(R.drawable.store51);
			
			mTextStore1.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore2.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore3.setTextColor(getResources().getColor(R.color.store_red));
			mTextStore4.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore5.setTextColor(getResources().getColor(R.color.store_black));
			
			mViewStore1.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore2.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore3.setBackgroundColor(getResources().getColor(R.color.store_red));
			mViewStore4.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore5.setBackgroundColor(getResources().getColor(R.color.white));
			
			initStoreBrandDate();
			break;
		case R.id.lin_store4:
			this.key = 2;
			mImageStore1.setImageResource(R.drawable.store11);
			mImageStore2.setImageResource(R.drawable.store21);
			mImageStore3.setImageResource(R.drawable.store31);
			mImageStore4.setImageResource(R.drawable.store42);
			mImageStore5.setImageResource(R.drawable.store51);
			
			mTextStore1.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore2.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore3.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore4.setTextColor(getResources().getColor(R.color.store_red));
			mTextStore5.setTextColor(getResources().getColor(R.color.store_black));
			
			mViewStore1.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore2.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore3.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore4.setBackgroundColor(getResources().getColor(R.color.store_red));
			mViewStore5.setBackgroundColor(getResources().getColor(R.color.white));
			
			initStoreBrandDate();
			break;
		case R.id.lin_store5:
			this.key = 1;
			mImageStore1.setImageResource(R.drawable.store11);
			mImageStore2.setImageResource(R.drawable.store21);
			mImageStore3.setImageResource(R.drawable.store31);
			mImageStore4.setImageResource(R.drawable.store41);
			mImageStore5.setImageResource(R.drawable.store52);
			
			mTextStore1.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore2.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore3.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore4.setTextColor(getResources().getColor(R.color.store_black));
			mTextStore5.setTextColor(getResources().getColor(R.color.store_red));
			
			mViewStore1.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore2.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore3.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore4.setBackgroundColor(getResources().getColor(R.color.white));
			mViewStore5.setBackgroundColor(getResources().getColor(R.color.store_red));
			
			initStoreBrandDate();
			break;

		default:
			break;
		}
	}
}
