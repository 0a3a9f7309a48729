/*
 * Shows one goods item loaded from the server. onCreate takes the id from a "goods_id" string
 * extra or from a serialized "goods" GoodsBean. initView binds the widgets, then initDate sends a
 * GET whose JSON fills bean, the image pager, the text fields, a recommendation grid and
 * storeBean. A single ProgressDialog is shown before each request and dismissed in that request's
 * failure and onFinish callbacks. The single onClick switch gates most actions on a user key in
 * MyApplication.app. It opens a SelectPicPopupWindow whose two buttons lead to checkMemberInfoAll
 * or AddToGoodsCart, both of which send the shared MyApplication.Goodsnum and reset it to 1 on
 * success.
 */
package cn.com.zalteno.syh.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.CommentAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.bean.StoreBean;
import cn.com.zalteno.syh.dialog.MessageCustomDialog;
import cn.com.zalteno.syh.tools.TextTools;
import cn.com.zalteno.syh.view.CustomGridView;
import cn.com.zalteno.syh.view.SelectPicPopupWindow;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every widget registered with this as listener is routed into onClick below, which dispatches on
 * the view id.
 */
public class GoodsActivity extends BaseActivity implements OnClickListener
{
	private static final String TAG = "GoodsActivity";
	/** 商品ID **/
	private Integer goods_id;
	private RelativeLayout mRelTuijian, mRelgoods_tuwen,mLingetHttpUrl;
	/**
	 * One ImageView per comma-separated image path; initDate fills it and MyPagerAdapter reads it
	 * by position.
	 */
	private ArrayList<ImageView> data = new ArrayList<ImageView>();
	/**
	 * One dialog shared by the detail, member-check, collect and cart requests; each request shows
	 * it again before posting.
	 */
	private ProgressDialog progressDialog;
	private ViewPager mViewPager;
	private MyPagerAdapter mYAdapter;
	/**
	 * Stays null until the detail response arrives with code 200, so click cases that read it
	 * expect initDate to have succeeded.
	 */
	private GoodsBean bean;
	/**
	 * Built from the store_info object of the detail response; its store name is forwarded to
	 * StoreActivity and UserContextActivty.
	 */
	private StoreBean storeBean;
	private GridView mGridview;
	private LinearLayout mLinearLayoutView, mLinearLayoutAddGoods, mLinmessage, mLinGWC, mRelInToStore,LinGoodsShouCang;
	private View mMainAddViewGridview;
	private RelativeLayout mRelgoods_jingle;
	/** 商品简短信息 **/
	private TextView mGoods_Meark, mGoods_Freight, mGoods_price, mGoods_Market_price, mGoods_salenum, mGoods_huodongmessage, mGoods_storage;
	private TextView mGoods_sale, mGoods_addCar,TvGoodsName,TvGoodsShouCang;
    /**商品收藏*/
    private ImageView mBackImage, productJian, productJia,productshoucang;
	private ImageView imageViewViewPage;
	/**
	 * Set to the current instance in onCreate and used for toasts, intents, the adapter and
	 * dialog().
	 */
	public static Context context;
	private TextView product_num;
	private Button BtIntoStore;
	/**
	 * The raw comma-separated image string as received, passed whole under the "image" extra to
	 * the image viewer and the cart screen.
	 */
	private String GoodsTitleImage;
	private ArrayList<GoodsBean> commend_list = new ArrayList<GoodsBean>();
	private CommentAdapter adapter;
	private SelectPicPopupWindow menuWindow;
	private ScrollView scrollView;
	private String param;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Takes the id from the extras; when the extras hold neither key, nothing is bound and no
		// request starts, so the dialog shown here stays up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_activity);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);// 设置进度条对话框以外的屏幕不可以点击
		// The custom layout replaces the dialog's default content; the same
		// show-then-setContentView pair is repeated before each request.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		Bundle bundle = getIntent().getExtras();
		// The string extra must parse as an integer, otherwise Integer.valueOf throws here.
		if (bundle.getString("goods_id") != null)
		{
			goods_id = Integer.valueOf(bundle.getString("goods_id"));
			Log.i(TAG, "goods_activity 获取goodsid=" + goods_id);
			initView();
		}
		// When both extras are present, the id from the bean overwrites the string one and
		// initView runs a second time, starting a second request.
		GoodsBean goodsBean = (GoodsBean) getIntent().getSerializableExtra("goods");
		if (goodsBean != null)
		{
			goods_id = goodsBean.getGoods_id();
			System.out.println(goods_id);
			initView();
 		}
	}

	/** 初始化控件 **/
	private void initView()
	{
		// Binds every view and listener used later, and must finish before initDate because the
		// response callbacks write straight into these fields.
		mLingetHttpUrl=(RelativeLayout) findViewById(R.id.gethttp_url_double);
		 mLingetHttpUrl.setOnClickListener(this);
		mRelTuijian = (RelativeLayout) findViewById(R.id.rel_goods_tuijian);
		// The recommendation grid comes from its own layout and is added as a child of mRelTuijian
		// rather than found in the activity layout.
		mMainAddViewGridview = getLayoutInflater().inflate(R.layout.addgridview, null);
		mViewPager = (ViewPager) findViewById(R.id.vp_page);
		mLinearLayoutView = (LinearLayout) findViewById(R.id.ll_view_scolc);
		TvGoodsName = (TextView) findViewById(R.id.text_goods_name_title);
		TvGoodsShouCang=(TextView) findViewById(R.id.text_shoucang);
		LinGoodsShouCang=(LinearLayout) findViewById(R.id.lin_text_shoucang);
		LinGoodsShouCang.setOnClickListener(this);

		mGridview = (CustomGridView) mMainAddViewGridview.findViewById(R.id.gridview_pinpaituijian);
		// Keeps the grid from taking focus inside the enclosing ScrollView.
		mGridview.setFocusable(false);
		mRelTuijian.addView(mMainAddViewGridview);
        scrollView=(ScrollView) findViewById(R.id.goods_activity_scrollview);
		scrollView.smoothScrollTo(0, 20);
		mLinearLayoutAddGoods = (LinearLayout) findViewById(R.id.rel_goods_addgoodscar);
		mBackImage = (ImageView) findViewById(R.id.goods_back);
		mBackImage.setOnClickListener(this);
		mLinmessage = (LinearLayout) findViewById(R.id.rel_goods_message);
		mLinGWC = (LinearLayout) findViewById(R.id.qugouwuche);
		mRelgoods_jingle = (RelativeLayout) findViewById(R.id.miaoshutextcxmark);
		mRelgoods_tuwen = (RelativeLayout) findViewById(R.id.goods_tuwen);
		mRelInToStore = (LinearLayout) findViewById(R.id.into_dianqu);
		mRelInToStore.setOnClickListener(this);
		mLinGWC.setOnClickListener(this);
		mRelgoods_tuwen.setOnClickListener(this);
		mGoods_Freight = (TextView) findViewById(R.id.textyunbeofei);
		mGoods_Meark = (TextView) findViewById(R.id.textcxmark);
		mGoods_price = (TextView) findViewById(R.id.text_goods_price);
		mGoods_Market_price = (TextView) findViewById(R.id.text_goods_market_price);
		mGoods_salenum = (TextView) findViewById(R.id.text_goods_sail_num);
		mGoods_huodongmessage = (TextView) findViewById(R.id.text_goods_huodongname_messagfe);
		mGoods_storage = (TextView) findViewById(R.id.text_goods_kucun);
        mGoods_sale=(TextView) findViewById(R.id.text_goumai);
        mGoods_sale.setOnClickListener(this);
        mGoods_addCar=(TextView) findViewById(R.id.text_jiarugouwucar);
        mGoods_addCar.setOnClickListener(this);
        BtIntoStore=(Button) findViewById(R.id.butt_into_store);
        BtIntoStore.setOnClickListener(this);
		//产品数量
		product_num = (TextView) findViewById(R.id.product_counts);
		productJian = (ImageView) findViewById(R.id.product_jian);
		productJia = (ImageView) findViewById(R.id.product_jia);
		productshoucang= (ImageView) findViewById(R.id.image_goods_shoucang);
		productJia.setOnClickListener(this);
		productJian.setOnClickListener(this);
		// The request starts only after every target view is bound.
		initDate();
	}

	/** 初始化数据 **/
	private void initDate()
	{
		// The dialog is shown again here because the retry tap on gethttp_url_double calls
		// initDate directly.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(10000);
		// goods_id is appended to the query string as text.
		String gsUrl = "http://www.mall.example/mobile/index.php?act=goods&op=goods_detail&goods_id=" + goods_id;
		System.out.println("goods =" + gsUrl);
		httpClient.get(gsUrl, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				Log.i(TAG, "obj = " + response.toString());
				try
				{
					// Only code 200 is parsed; any other code just shows a no-data toast.
					if (response.getInt("code") == 200)
					{
						bean = new GoodsBean();
						JSONObject obj = response.getJSONObject("datas");
						/** 遍历key值 **/

						Iterator<String> keys = obj.keys();
						// Any "error" key in datas stops the parse, dismisses the dialog, shows
						// the server's message and hides the content; bean is then an empty
						// GoodsBean, not null.
						while (keys.hasNext())
						{
							Object key = keys.next();
							System.out.println("key值 = " + key);
							if ("error".equals(key))
							{
								progressDialog.dismiss();
								Toast.makeText(context, obj.getString("error"), Toast.LENGTH_SHORT).show();
								scrollView.setVisibility(View.GONE);
								return;
							}
						}

						// Every field uses the same pattern. JSONObject.get throws for a missing
						// key, which ends the whole parse in the catch below, while an explicit
						// JSON null (whose toString is "null") becomes the default. For example
						// "goods_price": null gives 0.
						GoodsTitleImage = (obj.get("goods_image") != null && !obj.get("goods_image").toString().equals("null")) ? obj.getString("goods_image") : "";
						JSONObject goods_info = obj.getJSONObject("goods_info");
						JSONObject store_info = obj.getJSONObject("store_info");
						JSONArray Objlist = obj.getJSONArray("goods_commend_list");
						bean.setGoods_name((goods_info.get("goods_name") != null && !goods_info.get("goods_name").toString().equals("null")) ? goods_info.getString("goods_name") : "");
						bean.setGoods_jingle((goods_info.get("goods_jingle") != null && !goods_info.get("goods_jingle").toString().equals("null")) ? goods_info.getString("goods_jingle") : "");
						bean.setPay_type((goods_info.get("pay_type") != null && !goods_info.get("pay_type").toString().equals("null")) ? goods_info.getString("pay_type") : "");
						bean.setStore_id((goods_info.get("store_id") != null && !goods_info.get("store_id").toString().equals("null")) ? goods_info.getInt("store_id") : 0);
						bean.setGoods_discount((goods_info.get("goods_discount") != null && !goods_info.get("goods_discount").toString().equals("null")) ? goods_info.getInt("goods_discount") : 0);
						bean.setAreaid_1((goods_info.get("areaid_1") != null && !goods_info.get("areaid_1").toString().equals("null")) ? goods_info.getInt("areaid_1") : 0);
						bean.setAreaid_2((goods_info.get("areaid_2") != null && !goods_info.get("areaid_2").toString().equals("null")) ? goods_info.getInt("areaid_2") : 0);
						bean.setFanquan_type((goods_info.get("fanquan_type") != null && !goods_info.get("fanquan_type").toString().equals("null")) ? goods_info.getInt("fanquan_type") : 0);
						bean.setGoods_click((goods_info.get("goods_click") != null && !goods_info.get("goods_click").toString().equals("null")) ? goods_info.getInt("goods_click") : 0);
						bean.setGoods_salenum((goods_info.get("goods_salenum") != null && !goods_info.get("goods_salenum").toString().equals("null")) ? goods_info.getInt("goods_salenum") : 0);
						bean.setGoods_storage((goods_info.get("goods_storage") != null && !goods_info.get("goods_storage").toString().equals("null")) ? goods_info.getInt("goods_storage") : 0);
                        bean.setStore_id((goods_info.get("store_id") != null && !goods_info.get("store_id").toString().equals("null")) ? goods_info.getInt("store_id") : 0);
						bean.setGoods_collect((goods_info.get("goods_collect") != null && !goods_info.get("goods_collect").toString().equals("null")) ? goods_info.getInt("goods_collect") : 0);
						bean.setMax_buy_num((goods_info.get("max_buy_num") != null && !goods_info.get("max_buy_num").toString().equals("null")) ? goods_info.getInt("max_buy_num") : 0);
						bean.setGoods_price((goods_info.get("goods_price") != null && !goods_info.get("goods_price").toString().equals("null")) ?  goods_info.getDouble("goods_price") : 0);
						bean.setGoods_marketprice((goods_info.get("goods_marketprice") != null && !goods_info.get("goods_marketprice").toString().equals("null")) ? goods_info.getDouble("goods_marketprice") : 0);
						// Freight is kept as text and defaults to "0.0", so the label reads "￥0.0"
						// when the server sends null.
						bean.setGoods_freight((goods_info.get("goods_freight") != null && !goods_info.get("goods_freight").toString().equals("null")) ? goods_info.getString("goods_freight") : "0.0");
						bean.setGoods_costprice((goods_info.get("goods_costprice") != null && !goods_info.get("goods_costprice").toString().equals("null")) ? goods_info.getDouble("goods_costprice") : 0);
						bean.setGoods_promotion_price((goods_info.get("goods_promotion_price") != null && !goods_info.get("goods_promotion_price").toString().equals("null")) ? goods_info.getDouble("goods_promotion_price") : 0);
						// "a.jpg,b.jpg" gives two pages. An empty GoodsTitleImage splits to one
						// empty string, so there is still one page and StrArr[0] is "".
						String[] StrArr = GoodsTitleImage.split(",");
						for (int i = 0; i < StrArr.length; i++)
						{
							String Str = StrArr[i];
							imageViewViewPage = new ImageView(context);
							imageViewViewPage.setScaleType(ScaleType.FIT_XY);
							MyApplication.loadImage(StrArr[i], imageViewViewPage, null);
							data.add(imageViewViewPage);
							imageViewViewPage.setOnClickListener(new MyOnPageClickListener());
						}
						// The first image path becomes the bean's goods_url, and bean is handed to
						// SelectPicPopupWindow.
						bean.setGoods_url(StrArr[0]);
						// The adapter is attached only after data is filled, so getCount sees
						// every page at once.
						mYAdapter = new MyPagerAdapter();
						mViewPager.setAdapter(mYAdapter);
						/** 设置商品名称 **/
						TvGoodsName.setText(bean.getGoods_name());
						// The extra description row is made visible only when the text is
						// non-empty.
						if (bean.getGoods_jingle() != null && !bean.getGoods_jingle().equals(""))
						{
							mRelgoods_jingle.setVisibility(View.VISIBLE);
							mGoods_Meark.setText(bean.getGoods_jingle());
						}
						/** 设置商品运费 */
						mGoods_Freight.setText("￥" + bean.getGoods_freight());
						/** 设置商品现价 **/
						mGoods_price.setText(bean.getGoods_price() + "");
						/** 设置商品原价 */
						mGoods_Market_price.setText("￥" + bean.getGoods_marketprice());
						// Replaces the plain market-price text set just above with the result of
						// TextTools.setDeleteLine on the same string.
						mGoods_Market_price.setText(TextTools.setDeleteLine("￥" + bean.getGoods_marketprice()));
						/** 设置商品销售量 **/
						mGoods_salenum.setText(bean.getGoods_salenum() + "");
						/** 设置商品库存 **/
						mGoods_storage.setText(bean.getGoods_storage() + "件");
						/** 判断是否为已收藏 **/
						if (bean.getGoods_collect()==1)
						{   
							// A goods_collect of 1 shows the collected state at load. Disabling
							// the TextView leaves the listener on lin_text_shoucang in place.
							TvGoodsShouCang.setText("已收藏");
							TvGoodsShouCang.setTextColor(getResources().getColor(R.color.title_yello_yell));
							productshoucang.setImageResource(R.drawable.goods_shoucangyello);
							TvGoodsShouCang.setEnabled(false);
						}
						/** 加载推荐商品列表 **/

						for (int j = 0; j < Objlist.length(); j++)
						{
							// Only id, image url, name and price are read for each recommended
							// item; a missing key in any entry aborts the rest of the parse.
							GoodsBean gBean = new GoodsBean();
							JSONObject oj = Objlist.getJSONObject(j);
							gBean.setGoods_id((oj.get("goods_id") != null && !oj.get("goods_id").toString().equals("null")) ? oj.getInt("goods_id") : 0);
							gBean.setGoods_image_url((oj.get("goods_image_url") != null && !oj.get("goods_image_url").toString().equals("null")) ? oj.getString("goods_image_url") : "");
							gBean.setGoods_name((oj.get("goods_name") != null && !oj.get("goods_name").toString().equals("null")) ? oj.getString("goods_name") : "");
							gBean.setGoods_price((oj.get("goods_price") != null && !oj.get("goods_price").toString().equals("null")) ? oj.getDouble("goods_price") : 0);
							commend_list.add(gBean);
						}

						// The grid adapter gets the list after every recommended entry has been
						// added.
						adapter = new CommentAdapter(commend_list, context);
						mGridview.setAdapter(adapter);
						storeBean = new StoreBean();
						storeBean.setAvatar((store_info.get("avatar") != null && !store_info.get("avatar").toString().equals("null")) ? store_info.getString("avatar") : "");
						storeBean.setStore_name((store_info.get("store_name") != null && !store_info.get("store_name").toString().equals("null")) ? store_info.getString("store_name") : "");
						storeBean.setMember_id((store_info.get("member_id") != null && !store_info.get("member_id").toString().equals("null")) ? store_info.getInt("member_id") : 0);
						// Content and bottom bar are shown only when parsing reached this point;
						// an exception earlier leaves them as the layout set them.
						if (bean != null)
						{
							scrollView.setVisibility(View.VISIBLE);
							mLinearLayoutAddGoods.setVisibility(View.VISIBLE);
						}
					} else
					{
						// Non-200 responses leave bean as it was, which is null on a first load.
						Toast.makeText(context, "暂无数据", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e)
				{
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				// Both failure variants dismiss the dialog and reveal the retry area, whose tap
				// hides it again and reruns initDate.
				progressDialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(GoodsActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
				mLingetHttpUrl.setVisibility(View.VISIBLE);
			}

			// 请求失败时调用此回调
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				// Failure variant for a body that is not JSON; it behaves like the JSON variant
				// above.
				progressDialog.dismiss();
				Toast.makeText(GoodsActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
				mLingetHttpUrl.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish()
			{
				// Runs after success or failure, so this is the dismissal for a successful parse,
				// which does not dismiss the dialog itself.
				progressDialog.dismiss();
				super.onFinish();
			}

		});
	}

	/**
	 * Pages are the ImageViews in data themselves. instantiateItem returns the view as its key
	 * object, which is why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Adds the stored view for this position; the adapter never creates views itself.
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the same stored view, leaving it in data so it can be added again when the
			// page returns.
			container.removeView(data.get(position));
		}

	}

	/**
	 * Each pager image shares this listener, which passes the whole image string rather than the
	 * tapped position.
	 */
	private class MyOnPageClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// 这个是给 image
			Intent intent = new Intent(context, ImageLockActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("image", GoodsTitleImage);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.fangdaset, R.anim.fadeanimal);
		}
	}

	@Override
	public void onClick(View v)
	{
	   // Login checks throughout test both getUserBean() and its key for null before using them.
	   switch (v.getId())
	   {
	    // The minus button clamps at 1. For example "3" becomes "2", while "1" or anything lower
	    // is set to "1". The counter text must hold an integer or parseInt throws.
	    case R.id.product_jian:
		  if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null)
		  {
			 if (Integer.parseInt(product_num.getText().toString()) <= 1)
			 {
				product_num.setText("1");
			 } else
			 {
			  int nume = Integer.parseInt(product_num.getText().toString());
			  nume--;
			  product_num.setText(nume + "");
			  Log.i(TAG, "" + nume);
			  // 显示数字变化
			 }
			 Integer num = Integer.valueOf(product_num.getText().toString());
			 Integer.valueOf(num - 1);
		  } else
		  {
			Toast.makeText(context, "请您先登录，再购买产品", Toast.LENGTH_LONG).show();
		  }
		  break;
	   // The plus button has no upper bound here; max_buy_num is checked only in the buy and
	   // add-to-cart cases against MyApplication.Goodsnum.
	   case R.id.product_jia:
		   if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null)
		   {
			 int nume = Integer.parseInt(product_num.getText().toString());
			 nume++;
			 product_num.setText(nume + "");
			 Log.i(TAG, "" + nume);
		   } else
		   {
			Toast.makeText(context, "请您先登录，再购买产品", Toast.LENGTH_LONG).show();
		   }
		 break;
	  case R.id.goods_back:
		 finish();
		 break;
	   // Retry hides the retry area and reruns the full detail request.
	   case R.id.gethttp_url_double:
		  mLingetHttpUrl.setVisibility(View.GONE);
		  initDate();
		break;
	  case R.id.into_dianqu:
		// The condition dereferences bean, so a tap before a successful load throws; when logged
		// in, the store id and name go to StoreActivity.
		if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null&&bean.getStore_id()!= null)
		{
		 Intent intent = new Intent(context, StoreActivity.class);
		 Bundle bundle = new Bundle();
		 bundle.putInt("store_id", bean.getStore_id());
		 bundle.putString("store_name",String.valueOf(storeBean.getStore_name()));
		 intent.putExtras(bundle);
		 startActivity(intent);
		 overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else
		{
		  Toast.makeText(context, "请您先登录，再添加收藏", Toast.LENGTH_LONG).show();
		}
		break;
	  case  R.id.lin_text_shoucang:
		  // The collect request needs a user key, so it is sent only when one exists.
		  if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null)
		  {
			  ShouCang();
		  } else
		  {
			Toast.makeText(context, "请您先登录，再添加收藏", Toast.LENGTH_LONG).show();
		  }
		break;
	  case R.id.qugouwuche:
		// Opens the cart screen and passes along the raw image string.
		if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null)
		  {
			  Intent intent=new Intent(context, GoodsCarActivity.class);
			  Bundle bundle = new Bundle();
			  bundle.putString("image", GoodsTitleImage);
			  intent.putExtras(bundle);
			  startActivity(intent);
			  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		  } else
		  {
			Toast.makeText(context, "请您先登录，再添加收藏", Toast.LENGTH_LONG).show();
		  }
		  break;
	   case  R.id.text_goumai:
			// A max_buy_num of 0 or less means no limit. With max 5 and Goodsnum 6 the toast shows
			// and no popup opens. Buy and add-to-cart open the same popup, and the button tapped
			// in it picks the action.
			if (bean.getMax_buy_num() > 0 && MyApplication.Goodsnum > bean.getMax_buy_num())
			{
			    Toast.makeText(context, "超过该商品最大购买量", Toast.LENGTH_LONG).show();
			} else
			{
			  if (bean != null)
			  {
				if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null)
				{
				  menuWindow=new SelectPicPopupWindow(GoodsActivity.this, itemsOnClick,bean);
				  menuWindow.showAtLocation((View) this.findViewById(R.id.popumain), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
				} else
				{
				  Toast.makeText(context, "请您先登录，再购买产品", Toast.LENGTH_LONG).show();
				}
			  }
			}
			break;
	   case  R.id.text_jiarugouwucar:
		   // Same checks as the buy case, opening the same popup.
		   if (bean.getMax_buy_num() > 0 && MyApplication.Goodsnum > bean.getMax_buy_num())
		   {
		    Toast.makeText(context, "超过该商品最大购买量", Toast.LENGTH_LONG).show();
		   } else
		   {
			if (bean != null)
			{
			 if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null)
			 {
			  menuWindow=new SelectPicPopupWindow(GoodsActivity.this, itemsOnClick,bean);
			  menuWindow.showAtLocation((View) this.findViewById(R.id.popumain), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
			 } else
			 {
			  Toast.makeText(context, "请您先登录，再购买产品", Toast.LENGTH_LONG).show();
			 }
			}
		   }
		   break;
		case R.id.butt_into_store:
			// Same navigation to StoreActivity as into_dianqu.
			if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null&&bean.getStore_id()!= null)
			{
			 Intent intent = new Intent(context, StoreActivity.class);
			 Bundle bundle = new Bundle();
			 bundle.putInt("store_id", bean.getStore_id());
			 bundle.putString("store_name",String.valueOf(storeBean.getStore_name()));
			 intent.putExtras(bundle);
			 startActivity(intent);
			 overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			} else
			{
			  Toast.makeText(context, "请您先登录，再添加收藏", Toast.LENGTH_LONG).show();
			}
			break;
	   case R.id.goods_tuwen:
			// Needs only goods_id, so it works without login and before the detail response.
			Intent intent = new Intent(context, StoreImageReadActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", String.valueOf(goods_id));;
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
	   default:
		break;
	   }
	}

   /**
    * 检测用户是否还能够下单
    */
    private void checkMemberInfoAll()
    {
	 // Called from the popup, which opens only after a login check, so the user key read below
	 // exists.
	 progressDialog.show();
	 progressDialog.setContentView(R.layout.custom_progressdialog);
	 RequestParams params = new RequestParams();
	 params.put("act", "member_index");
	 params.put("op", "checkMemberInfoAll");
	 params.put("key", MyApplication.app.getUserBean().getKey());
	 AsyncHttpClient client = new AsyncHttpClient();
	 client.setTimeout(10000);
	 Log.i(TAG, "检测用户信息URL =https://www.mall.example/mobile/index.php?");
	 client.post("https://www.mall.example/mobile/index.php?", params, new JsonHttpResponseHandler()
	  {
		 @Override
		 public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		 {
			Log.i(TAG, "obj = " + response.toString());
			try
			{
			  // Non-200 codes show the timeout toast, the same message as a network failure.
			  if (response.getInt("code") == 200)
			  {
				JSONObject obj = response.getJSONObject("datas");
				String result = obj.getString("result");
				if (result.equals("success"))
				{
				  // The cart id joins id and quantity with a bar. Goods 57 with Goodsnum 3 gives
				  // "57|3". Goodsnum is reset to 1 before the order screen starts.
				  String cart_id = goods_id + "|" + MyApplication.Goodsnum;
				  Log.i(TAG, "Goods_id =" + cart_id);
				  Intent intent = new Intent(context, EdOrderActivty.class);
				  Bundle bundle = new Bundle();
				  bundle.putString("cart_id", cart_id);
				  bundle.putString("type", "goods");
				  intent.putExtras(bundle);
				  MyApplication.Goodsnum=1;
				  startActivity(intent);
				  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				} else if (result.equals("fail"))
				{
				  // A "fail" result opens UserContextActivty with the store id and name; any other
				  // result value does nothing.
				  Intent intent = new Intent(context, UserContextActivty.class);
				  Bundle bundle = new Bundle();
				  bundle.putInt("store_id", bean.getStore_id());
				  bundle.putString("store_name", String.valueOf(storeBean.getStore_name()));
				  intent.putExtras(bundle);
				  startActivity(intent);
				  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			  } else
			  {
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
			  }
			} catch (Exception e)
			{
			}
		 }

		 @Override
		 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		 {
			progressDialog.dismiss();
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(GoodsActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();

		 }

		 @Override
		 public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		 {
		   progressDialog.dismiss();
		   Toast.makeText(GoodsActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
		 }

		 @Override
		 public void onFinish()
		 {
		   progressDialog.dismiss();
		   super.onFinish();
		 }
	 });

    }

	/** 收藏商品 **/
	private void ShouCang()
	{
	  // Posts act member_favorites, op favorites_add, with goods_id and the user key.
	  progressDialog.show();
	  progressDialog.setContentView(R.layout.custom_progressdialog);
	  RequestParams param = new RequestParams();
	  param.put("act", "member_favorites");
	  param.put("op", "favorites_add");
	  param.put("goods_id", goods_id);
	  param.put("key", MyApplication.app.getUserBean().getKey());
	  Log.i(TAG, "添加收藏请求Url = https://www.mall.example/mobile/index.php?");
	  AsyncHttpClient httpClient = new AsyncHttpClient();
	  httpClient.setTimeout(10000);
	  httpClient.post("https://www.mall.example/mobile/index.php?", param, new JsonHttpResponseHandler()
	   {
		 @Override
		 public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		 {
			try
			{
			  Log.i(TAG, "购物车返回值response = " + response.toString());
			  if (response.getInt("code") == 200)
			  {
				// A numeric datas of 1 marks success and switches the label and icon to the
				// collected look, without disabling the TextView.
				if (response.getInt("datas") == 1)
				{
				  TvGoodsShouCang.setText("已收藏");
				  TvGoodsShouCang.setTextColor(getResources().getColor(R.color.title_yello_yell));
				  productshoucang.setImageResource(R.drawable.goods_shoucangyello);
				  Toast.makeText(context, "商品已添加到收藏", Toast.LENGTH_SHORT).show();

				} else
				{
				  // Otherwise the error string under datas is looked up by scanning its keys and
				  // shown once.
				  if (response.getJSONObject("datas").getString("error") != null)
				  {
					JSONObject json = response.getJSONObject("datas");
					Iterator<String> keys = json.keys();
					while (keys.hasNext())
					{
					  Object key = keys.next();
					  System.out.println("key值 = " + key);
					  if ("error".equals(key))
					  {
						Toast.makeText(context, json.getString("error"), Toast.LENGTH_SHORT).show();
						break;
						}
					  }
				  }
				}
			  } else
			  {
				Toast.makeText(context, "连接异常", Toast.LENGTH_LONG).show();
			  }
			} catch (Exception e)
			{
			  e.printStackTrace();
			}

		 }

		 @Override
		 public void onFinish()
		 {
		   progressDialog.dismiss();
		   super.onFinish();
		 }

		 @Override
		 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		 {
		   progressDialog.dismiss();
		   Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
		   super.onFailure(statusCode, headers, throwable, errorResponse);
		 }

		 @Override
		 public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		 {
		  progressDialog.dismiss();
		  Toast.makeText(context, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
		 }
     });
  }

	/** 添加商品到购物车 **/
	private void AddToGoodsCart()
	{
	  // Posts the cart-add request with quantity taken from the shared MyApplication.Goodsnum.
	  progressDialog.show();
	  progressDialog.setContentView(R.layout.custom_progressdialog);
	  RequestParams params = new RequestParams();
	  params.put("act", "member_cart");
	  params.put("op", "cart_add");
	  params.put("key", MyApplication.app.getUserBean().getKey());
	  params.put("goods_id", goods_id);
	  params.put("quantity",MyApplication.Goodsnum );
	  AsyncHttpClient httpClient = new AsyncHttpClient();
	  httpClient.setTimeout(10000);
	  Log.i(TAG, "addToCart =https://www.mall.example/mobile/index.php?");
	  httpClient.post("https://www.mall.example/mobile/index.php?", params, new JsonHttpResponseHandler()
	  {
		 @Override
		 public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		 {
			Log.i(TAG, "obj = " + response.toString());
			try
			{
			  if (response.getInt("code") == 200)
			  {
				// datas is read as text, so a numeric 1 from the server also matches "1".
				if (response.getString("datas").equals("1"))
				{
				  // On success the prompt dialog is shown and the shared quantity returns to 1 for
				  // the next purchase.
				  dialog();
				  MyApplication.Goodsnum=1;
				} else
				{
				  Toast.makeText(context, response.getJSONObject("datas").getString("error"), Toast.LENGTH_SHORT).show();
				}
			  } else
			  {
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
			  }
			} catch (Exception e)
			{

			}
		 }

		 @Override
		 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		 {
		   progressDialog.dismiss();
		   super.onFailure(statusCode, headers, throwable, errorResponse);
		   Toast.makeText(GoodsActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();

		 }

		 @Override
		 public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		 {
		   progressDialog.dismiss();
		   Toast.makeText(GoodsActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();

		 }

		 @Override
		 public void onFinish()
		 {
		   progressDialog.dismiss();
		   super.onFinish();
		 }
	   });

	}
    
	public void dialog()
	{
	 // Builds a two-button prompt: the positive button opens the cart with the image string, the
	 // negative one just closes it.
	 MessageCustomDialog.Builder builder = new MessageCustomDialog.Builder(context);
	 builder.setTitle("提示信息").setMessage("您的商品已添加到购物车！是否去购物车购买？").setPositiveButton("去购物车", new DialogInterface.OnClickListener()
	  {
		 public void onClick(DialogInterface dialog, int which)
		 {
		   // Uses the static context field set in onCreate.
		   Intent intent=new Intent(GoodsActivity.context, GoodsCarActivity.class);
		   Bundle bundle = new Bundle();
		   bundle.putString("image", GoodsTitleImage);
		   intent.putExtras(bundle);
		   startActivity(intent);
		   overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		  dialog.dismiss();
		 }
	  }).setNegativeButton("再逛逛", new DialogInterface.OnClickListener()
	   {
		  public void onClick(DialogInterface dialog, int which)
		  {
			dialog.dismiss();
		  }
	  });
	  Dialog dialog = builder.create();
	  dialog.show();
	}


	public class IntentOnClickListener implements OnClickListener
	{
		/**
		 * Expected to hold a GoodsBean; onClick casts it and throws ClassCastException for any
		 * other type.
		 */
		Object bean;

		/** Activity之间跳转 **/
		public IntentOnClickListener(Object bean)
		{
			this.bean = bean;

		}

		@Override
		public void onClick(View v)
		{
			// Opens a fresh GoodsActivity for the given bean under request code 3 and finishes
			// this one; the new screen reads the id from the "goods" extra.
			goods_id = ((GoodsBean) bean).getGoods_id();
			Intent intent = new Intent(context, GoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods", (GoodsBean) bean);
			intent.putExtras(bundle);
			GoodsActivity.this.startActivityForResult(intent, 3);
			finish();
		}
	}

	private OnClickListener itemsOnClick = new OnClickListener()
	{

		public void onClick(View v)
		{
			// The popup is dismissed before either request starts; btone leads to the member check
			// and order, bttwo to adding the item to the cart.
			menuWindow.dismiss();
			switch (v.getId())
			{
			case R.id.btone_pup_jili:
				checkMemberInfoAll();
				break;
			case R.id.bttwo_pup_addcart:
			    AddToGoodsCart();
				break;
			default:
				break;
			}

		}

	};

}
