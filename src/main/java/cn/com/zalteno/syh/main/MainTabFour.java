/*
 * Shows the logged-in member's shopping cart as a list, keeps a selection of items that share one
 * payment type, totals the selected goods price and freight, and passes the chosen cart ids to the
 * order screen. Every network call posts to the same mobile endpoint with act, op and key
 * parameters through AsyncHttpClient, and the results are handled in JsonHttpResponseHandler
 * callbacks. getCartList rebuilds the shared list from the server and installs a new CartAdapter
 * over it. The adapter's delete and quantity actions call the server and then call getCartList
 * again. Selection state lives in static fields of GoodsCartUtile keyed by list position: map
 * holds each row's tick, map1 and islist hold the selected positions, and MoneyTotal,
 * frient_Money, map1Money and map1fra hold running totals, which the listeners, the adapter and
 * the reload all update.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.CartBean;
import cn.com.zalteno.syh.bean.CartListBean;
import cn.com.zalteno.syh.interf.IBtnCallListener;
import cn.com.zalteno.syh.util.Arith;
import cn.com.zalteno.syh.util.GoodsCartUtile;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart tab fragment. The host activity must implement IBtnCallListener, because onAttach casts it.
 * The cart views are bound only when a user key exists at view creation.
 */
@SuppressLint("NewApi")
public class MainTabFour extends Fragment implements View.OnClickListener,IBtnCallListener{
	private static final String TAG = "MainTabFour";
	private ProgressDialog progressDialog;
	private ImageView mImageBack;
    /**
     * Static, so it holds the last activity that created this fragment's view until another one
     * replaces it.
     */
    public static Context mContext;
    private int ClickType;
    private TextView mPricvehJ,mPricveZongE;
    private ListView listView;
    private RelativeLayout qugouwu;
    private RelativeLayout quJieSuan;
    /**
     * The same list instance is handed to each CartAdapter, so clearing or refilling it here
     * changes what the adapter shows.
     */
    public List<CartBean> list=new ArrayList<CartBean>();
    /**
     * Select-all box. Its listener selects every item whose payment type code matches the item at
     * GoodsCartUtile.sf.
     */
    public CheckBox product_quan_choose;
    private CartBean cartbean;
    private CartListBean cartlistbean;
    private CartAdapter cartadapter;
    /**
     * Summary values copied from the cart response. The footer labels are driven by the
     * GoodsCartUtile totals instead.
     */
    private double sum;
    private double freight_insure_total;
    private String pay_str;
    /**
     * Set in onAttach from the host activity.
     */
    IBtnCallListener btnCallListener;
    StringBuilder cart_id_Str = new StringBuilder();
    private String Append_cart_id = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The progress dialog is built once here and shown again for each cart or member-check
		// request.
		View newsLayout = inflater.inflate(R.layout.main_tab_four, container,
				false);
		progressDialog=new ProgressDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据。。。");
		ClickType = MainActivity.ClickType;
		
		mContext=getActivity();
		// Without a user key initView is skipped, so the list, label and checkbox fields stay
		// unset. getCartList relies on those fields.
		if (MyApplication.app.getUserBean()==null||MyApplication.app.getUserBean().getKey()==null){
			Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
		}else{
			String UserKey=MyApplication.app.getUserBean().getKey();
			String UserName=MyApplication.app.getUserBean().getUserName();
			Log.i(TAG, "userKey length ="+UserKey.length());
			Log.i(TAG, "UserName ="+UserName);
			initView(newsLayout);
		}
		
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the cart after a child screen returns, such as after ordering or editing member
		// info, as long as a user name is present.
		if (MyApplication.app.getUserBean()==null||MyApplication.app.getUserBean().getUserName()==null){
		}else{
			getCartList(0);
		}
	}

	/**
	 * Zeroes the shared selection totals and selected positions, so a new view never starts with
	 * figures left over from an earlier one.
	 */
	private void initView(View view) {
		GoodsCartUtile.map1.clear();
		GoodsCartUtile.MoneyTotal=0.0;
		GoodsCartUtile.frient_Money=0.0;
		GoodsCartUtile.map1Money=0.0;
		GoodsCartUtile.map1fra=0.0;
		GoodsCartUtile.islist.clear();
		listView=(ListView) view.findViewById(R.id.cart_list);
		mPricvehJ=(TextView) view.findViewById(R.id.text_heji_price);
		mPricveZongE=(TextView) view.findViewById(R.id.text_zonge_price);
		qugouwu=(RelativeLayout) view.findViewById(R.id.qugouwu);
		quJieSuan=(RelativeLayout) view.findViewById(R.id.relative_qujiesuan);
		quJieSuan.setOnClickListener(this);
		product_quan_choose=(CheckBox) view.findViewById(R.id.selproduct_quanxian_main_four);
		// The cart is requested before the select-all listener is attached, so the
		// setChecked(false) inside getCartList does not fire that listener on this first load.
		getCartList(0);
		product_quan_choose.setOnCheckedChangeListener(new MoreCheckChangeListener());
		
	}
	
	/**
	 * Gives every row an explicit unticked entry in map and records its quantity in mapNum.
	 * getView relies on map having an entry for each position.
	 */
	private void getData() {
		if (list!=null) {
			for (int i = 0; i < list.size(); i++) {
				GoodsCartUtile.map.put(i, false);
				GoodsCartUtile.mapNum.put(i,list.get(i).getGoods_num());
			}
		}
	}

	/**
	 * 获取购物车列表
	 */
	public void getCartList(final int first) {
		// Shows the dialog before any work is done. onFinish dismisses it whatever the outcome,
		// including the early returns inside onSuccess.
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		// If select-all was ticked, unticking it here runs MoreCheckChangeListener with isCheck
		// false. That resets the shared totals before the reload.
		product_quan_choose.setChecked(false);
		// Only first == 0 empties the list. Any other value would append the fetched items to the
		// rows already there.
		if (first==0) {
			list.clear();
			if (cartadapter!=null) cartadapter.notifyDataSetChanged();//列表已清空，通知适配器
		}
		mPricvehJ.setText("0.0");
		mPricveZongE.setText("0.0");
		GoodsCartUtile.clearSelection();//重新加载的列表从未选开始
		RequestParams params = new RequestParams();
		params.put("act", "member_cart");
		params.put("op", "cart_list");
		params.put("key",MyApplication.app.getUserBean().getKey());
	    Log.i(TAG, "获取购物车列表请求Url = https://www.shop.example/mobile/index.php?");
		AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
		// The timeout is in milliseconds, so a request is abandoned after 10 seconds and lands in
		// onFailure.
		asyncHttpClient.setTimeout(10000);
		asyncHttpClient.post("https://www.shop.example/mobile/index.php?",params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject objectResponse) {
				try {
					Log.i(TAG, "购物车返回值response = "+String.valueOf(objectResponse.toString()));
					// A body code other than 200 means the server rejected the call, even though
					// the HTTP request itself succeeded.
					if (objectResponse.getInt("code")==200) {
						GoodsCartUtile.map.clear();
						JSONObject datas = objectResponse.getJSONObject("datas");
						// An "error" key inside datas is how an empty cart is reported. The loop
						// returns before cart_list is read, because that key is then missing.
						Iterator<String> keys = datas.keys();
						while(keys.hasNext()){
							String key = keys.next();
							System.out.println("key值 = " + key);
							if ("error".equals(key)) {
								progressDialog.dismiss();
								Toast.makeText(getActivity(), "购物车暂无商品",Toast.LENGTH_SHORT).show();
								return;
							}
						}
						JSONArray array = datas.getJSONArray("cart_list");
						// An empty cart_list also ends the load. The list was already cleared
						// above, so no rows are shown.
						if (array.length()<=0) {
							Toast.makeText(getActivity(), "购物车暂无商品",Toast.LENGTH_SHORT).show();
							return;
						}
						sum = datas.getDouble("sum");
						freight_insure_total = datas.getDouble("freight_insure_total");
						pay_str = datas.getString("pay_str");
						for (int j = 0; j < array.length(); j++) {
						JSONObject cartItem = (JSONObject)array.get(j);
						cartbean=new CartBean();
						// JSONObject.get throws when a key is absent, so this guard only catches a
						// JSON null, whose toString is "null". For example, "cart_id": null
						// becomes 0 and "store_name": null becomes "".
						cartbean.setCart_id((cartItem.get("cart_id")==null||cartItem.get("cart_id").toString().equals("null"))?0:cartItem.getInt("cart_id"));
						cartbean.setBuyer_id((cartItem.get("buyer_id")==null||cartItem.get("buyer_id").toString().equals("null"))?0:cartItem.getInt("buyer_id"));
						cartbean.setStore_id((cartItem.get("store_id")==null||cartItem.get("store_id").toString().equals("null"))?0:cartItem.getInt("store_id"));
						cartbean.setGoods_id((cartItem.get("goods_id")==null||cartItem.get("goods_id").toString().equals("null"))?0:cartItem.getInt("goods_id"));
						cartbean.setGoods_num((cartItem.get("goods_num")==null||cartItem.get("goods_num").toString().equals("null"))?0:cartItem.getInt("goods_num"));
						cartbean.setPay_type((cartItem.get("pay_type")==null||cartItem.get("pay_type").toString().equals("null"))?"":cartItem.getString("pay_type"));
						cartbean.setFreight_insure(cartItem.getDouble("freight_insure"));
						cartbean.setPay_type_code((cartItem.get("pay_type_code")==null||cartItem.get("pay_type_code").toString().equals("null"))?"":cartItem.getString("pay_type_code"));
						cartbean.setStore_name((cartItem.get("store_name")==null||cartItem.get("store_name").toString().equals("null"))?"":cartItem.getString("store_name"));
						cartbean.setGoods_name((cartItem.get("goods_name")==null||cartItem.get("goods_name").toString().equals("null"))?"":cartItem.getString("goods_name"));
						cartbean.setGoods_image_url((cartItem.get("goods_image_url")==null||cartItem.get("goods_image_url").toString().equals("null"))?"":cartItem.getString("goods_image_url"));
						cartbean.setGoods_price((cartItem.get("goods_price")==null||cartItem.get("goods_price").toString().equals("null"))?0:cartItem.getDouble("goods_price"));
						cartbean.setGoods_sum((cartItem.get("goods_sum")==null||cartItem.get("goods_sum").toString().equals("null"))?0:cartItem.getDouble("goods_sum"));
						// Every fetched item starts unselected, matching the cleared selection in
						// GoodsCartUtile.
						cartbean.setChecked(false);
						cartbean.setGoodsChecked(0);
						list.add(cartbean);
						}
						// getData must run before the adapter is built, because getView looks up
						// map for every position.
						getData();
						// A fresh adapter is built on each successful load. Its constructor
						// re-adds the amounts of any positions still in map1 to map1Money and
						// map1fra.
						cartadapter=new CartAdapter(getActivity(), list,product_quan_choose,mPricvehJ,mPricveZongE);
					    listView.setAdapter(cartadapter);
					    qugouwu.setVisibility(View.VISIBLE);
				   }else{
					   Toast.makeText(getActivity(),"连接异常", Toast.LENGTH_LONG).show();
				   }
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			}
			
			// The library calls this overload when the failure body parses as JSON, and the next
			// one when it does not.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				try {
					progressDialog.dismiss();
			        Toast.makeText(getActivity(), "网络连接超时，请稍候再试",Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "连接超时，请检查您的网络状态！",Toast.LENGTH_SHORT).show();
			}
		});
   }
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host activity does not implement IBtnCallListener.
		btnCallListener=(IBtnCallListener)activity;
		super.onAttach(activity);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_qujiesuan:
			// Checkout needs a non-empty cart, a logged-in user and at least one selected position
			// in islist. Each missing condition shows its own toast or, for an empty cart,
			// nothing.
			if (!list.isEmpty()) {
					if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null) {
						if (GoodsCartUtile.islist.isEmpty()) {
							Toast.makeText(getActivity(), "请选中您要结算的商品", Toast.LENGTH_LONG).show();
						}else{
							checkMemberInfoAll();
						}
					}else{
						Toast.makeText(getActivity(), "请您先登录，再购买商品", Toast.LENGTH_LONG).show();
					}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Asks the server whether the member's profile is complete. On "success" it opens the order
	 * screen with the selected cart ids. On "fail" it opens the member-info screen with an empty
	 * store. Other results and exceptions are ignored.
	 */
	private void checkMemberInfoAll() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params=new RequestParams();
		params.put("act", "member_index");
	    params.put("op", "checkMemberInfoAll");
		params.put("key",MyApplication.app.getUserBean().getKey());
		AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
		asyncHttpClient.setTimeout(10000);
		Log.i(TAG, "检测用户信息URL =https://www.shop.example/mobile/index.php?");
		asyncHttpClient.post("https://www.shop.example/mobile/index.php?",params, new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject obj) {
			Log.i(TAG, "obj = "+String.valueOf(obj.toString()));
			try {
				if (obj.getInt("code")==200) {
					JSONObject datas = obj.getJSONObject("datas");
					String result = datas.getString("result");
					if (result.equals("success")) {
						Intent intent=new Intent(getActivity(), EdOrderActivty.class);
						Bundle bundle=new Bundle();
						// getCartId reads islist at this moment, when the response arrives, so
						// selection changes made while the request was pending are included.
						String cart_id = getCartId();
						Log.i(TAG, "商品id + 数量amount ="+cart_id);
						bundle.putString("cart_id",cart_id);
						bundle.putString("type","goodsCart");
						intent.putExtras(bundle);
						startActivity(intent);
						getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					}else if(result.equals("fail")){
						Intent intent=new Intent(getActivity(), UserContextActivty.class);
						Bundle bundle=new Bundle();
						bundle.putInt("store_id",0);
						bundle.putString("store_name","");
						intent.putExtras(bundle);
						startActivity(intent);
						getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						return;
					}
				}else{
					Toast.makeText(getActivity(), "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			progressDialog.dismiss();
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(getActivity(), "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			progressDialog.dismiss();
			Toast.makeText(getActivity(), "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFinish() {
			progressDialog.dismiss();
			super.onFinish();
		}
	});
	}
	
	/**
	 * 获取购物车id
	 */
	protected String getCartId() {
		// Builds "cartId|quantity" pairs for each selected position, in islist order, separated by
		// commas. For example, islist [0, 2], where row 0 has cart 15 with quantity 1 and row 2
		// has cart 27 with quantity 3, gives "15|1,27|3".
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < GoodsCartUtile.islist.size(); i++) {
			sb.append(list.get(GoodsCartUtile.islist.get(i)).getCart_id()).append("|").append(list.get(GoodsCartUtile.islist.get(i)).getGoods_num()).append(",");
		}
     	// Drops the trailing comma. This needs at least one entry, which onClick ensures before
     	// the member check starts.
     	String cartId = sb.substring(0,sb.length()-1);
     	Log.i(TAG, "append_Str ="+cartId);
		return cartId;
	}
	
	@Override
	public void transferMsg() {
		System.out.println("由Activity中传送来的消息");
	}
	
	 /**
     * 多选按钮的点击监听事件
     */
    public class MoreCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Payment type code of the reference item. Only items with this code are affected by
         * select-all.
         */
        private String payTypeCode; 

        @Override
        public void onCheckedChanged(CompoundButton buttonView,boolean isCheck) {
        	// GoodsCartUtile.sf is the position of the last single item ticked, or 0 after a
        	// deselect. Select-all therefore picks the payment type of that row.
        	if (!list.isEmpty()) {
				 payTypeCode = list.get(GoodsCartUtile.sf).getPay_type_code();
        	}else{
        		product_quan_choose.setChecked(false);
        	}
            // Rebuilds the selection from nothing each time, so ticking select-all replaces any
            // single selections instead of adding to them.
            GoodsCartUtile.map1.clear();
            GoodsCartUtile.MoneyTotal=0.0;
            GoodsCartUtile.frient_Money=0.0;
            GoodsCartUtile.map1Money=0.0;
            GoodsCartUtile.map1fra=0.0;
            GoodsCartUtile.islist.clear();
            if (list.isEmpty()) {
            	   Toast.makeText(getActivity(), "购物车是空的，快去添加商品吧", Toast.LENGTH_SHORT).show();
			}else{
				// Totals are accumulated as price × quantity plus each item's freight. For
				// example, items priced 10.0 × 2 and 5.0 × 1 with freight 3.0 and 1.0 give 25.0
				// and 4.0.
				if (isCheck==true) {
					for (int i = 0; i <list.size(); i++) {
						if (list.get(i).getPay_type_code().equals(payTypeCode)) {
							 GoodsCartUtile.map.put(i, true);
							 GoodsCartUtile.map1.put(i, true);
							 int goodsNum = list.get(i).getGoods_num();
							 GoodsCartUtile.MoneyTotal=GoodsCartUtile.MoneyTotal+(list.get(i).getGoods_price()*goodsNum);
							 GoodsCartUtile.frient_Money=GoodsCartUtile.frient_Money+list.get(i).getFreight_insure();
							 GoodsCartUtile.islist.add(i);
						} else{
							 GoodsCartUtile.map.put(i, false);
						}
					}
				}else{
					// On untick, only rows with the matching payment type are cleared in map. Rows
					// of other types already showed as unticked.
					GoodsCartUtile.MoneyTotal=0.0;
					GoodsCartUtile.frient_Money=0.0;
					for (int i = 0; i <list.size(); i++) {
						if (list.get(i).getPay_type_code().equals(payTypeCode)) {
							 GoodsCartUtile.map.put(i, false);
						}
					}
				}
				GoodsCartUtile.map1Money=GoodsCartUtile.MoneyTotal;//全选的合计即已选合计
				GoodsCartUtile.map1fra=GoodsCartUtile.frient_Money;
				mPricvehJ.setText(String.valueOf(Arith.round(GoodsCartUtile.MoneyTotal)));
				mPricveZongE.setText(String.valueOf(Arith.round(GoodsCartUtile.frient_Money)));
				// Redraws every row so that the tick images follow the new map values.
				cartadapter.notifyDataSetChanged();
		   }
      }
    }
	
	/**
	 * Binds cart rows and handles the per-row tick, delete and quantity actions. Its changes to
	 * the shared selection and totals are written straight to the footer labels passed into the
	 * constructor.
	 */
	public class CartAdapter extends BaseAdapter {
		private static final String TAG = "CartAdapter";
		private ProgressDialog progressDialog;
		private String userKey;
		Context context;
		private List<CartBean> list;
		private String CheckPayType="";
		private CheckBox selectAllBox;
		/**
		 * Index 0 is the unticked image and index 1 the ticked image, matching false and true in
		 * GoodsCartUtile.map.
		 */
		int res[] = { R.drawable.table_gouwuche_onclick_no,R.drawable.table_gouwuche_onclick_ok };
		TextView tvmoney,tvyunfei;
		public CartAdapter(Context context, List<CartBean> list,
				CheckBox cb, TextView tv, TextView tv2) {
			this.context = context;
			this.list = list;
			this.selectAllBox = cb;
			this.tvmoney = tv;
			this.tvyunfei = tv2;
			// Adds the amounts of positions already in map1 onto map1Money and map1fra. The outer
			// loop repeats the full pass once for each entry in map1.
			if (!GoodsCartUtile.map1.isEmpty()) {
				for (int i = 0; i < GoodsCartUtile.map1.size(); i++) {
					Set<Map.Entry<Integer, Boolean>> set = GoodsCartUtile. map1.entrySet();
					Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, Boolean> entry = it.next();
						int position = entry.getKey();
						int goodsNum = list.get(position).getGoods_num();
						GoodsCartUtile. map1Money += list.get(position).getGoods_price()*goodsNum;
						GoodsCartUtile.map1fra+=list.get(position).getFreight_insure();
					}
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int posion, View view, ViewGroup parent) {
			// Uses the holder pattern: views are found once per inflated row and reused when the
			// ListView recycles the row.
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.cart_product_add_iten_item, null);
				holder.textView_storename = (TextView) view.findViewById(R.id.textView_storename);
				holder.mImageDel = (ImageView) view.findViewById(R.id.image_del);
				holder.product_name=(TextView) view.findViewById(R.id.product_name);
				holder.product_num=(TextView) view.findViewById(R.id.product_counts);
				holder.product_image=(ImageView) view.findViewById(R.id.product_image);
				holder.product_price=(TextView) view.findViewById(R.id.product_price);
				holder.product_goods_item_price_zongjia=(TextView) view.findViewById(R.id.text_goods_zongjia);
				holder.product_goods_item_price_baofei=(TextView) view.findViewById(R.id.text_goods_yunbao);
				holder.text_pay_type_1=(TextView) view.findViewById(R.id.text_pay_type_1);
				holder.text_pay_type_2=(TextView) view.findViewById(R.id.text_pay_type_2);
				holder.text_pay_type_3=(TextView) view.findViewById(R.id.text_pay_type_3);
				holder.text_pay_type_4=(TextView) view.findViewById(R.id.text_pay_type_4);
				holder.text_pay_types=(TextView) view.findViewById(R.id.text_pay_types);
				holder.productJian=(ImageView) view.findViewById(R.id.product_jian);
				holder.productJia=(ImageView) view.findViewById(R.id.product_jia);
				holder.product_check = (ImageView) view.findViewById(R.id.selproductsdsf);
				view.setTag(holder);
			} else {
				   holder = (ViewHolder) view.getTag();
			}
			//设置数据
			final CartBean bean = list.get(posion);
			holder.textView_storename.setText(bean.getStore_name());
			MyApplication.loadImage(bean.getGoods_image_url(), holder.product_image, null);
            // The tag records which position this recycled row currently shows. The tick listener
            // compares against it.
            holder.product_check.setTag(posion);
            String payType = bean.getPay_type_code();
            holder.text_pay_types.setText(payType);
            holder.product_goods_item_price_baofei.setText(""+bean.getFreight_insure());
			holder.product_check.setOnClickListener(new MYOnCheckedChangeListener(posion,bean,holder));
			holder.product_check.setTag(posion);
			// map holds an entry for each position after getData, so a row shows the ticked image
			// only where map is true.
			if (!GoodsCartUtile.map.isEmpty()) {
				if (GoodsCartUtile. map.get(posion) == true) {
					holder.product_check.setImageResource(res[1]);
				} else if (GoodsCartUtile.map.get(posion) == false) {
					holder.product_check.setImageResource(res[0]);
				}
			}
			//删除购物车商品
			holder.mImageDel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i(TAG, "goodsid = "+bean.getGoods_id());
							// Deletion is by cart id. The position is passed along so the
							// selection state for that row can be removed.
							DelGoodToShoppingCart(posion, bean.getCart_id());
						}
             });
			holder.product_num.setText(""+bean.getGoods_num());
			holder.productJian.setOnClickListener(new LessMyClickListener(posion,bean,holder));
			holder.productJia.setOnClickListener(new PlusMyClickListener(posion,bean,holder));
			holder.product_name.setText(bean.getGoods_name());
			holder.product_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, GoodsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("goods_id", ""+bean.getGoods_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.product_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					Intent intent=new Intent(context,GoodsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("goods_id", ""+ bean.getGoods_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.product_price.setText("￥"+bean.getGoods_price());
			holder.product_goods_item_price_zongjia.setText("￥"+(bean.getGoods_sum()));
			holder.product_goods_item_price_baofei.setText("￥"+(bean.getFreight_insure()));
			return view;
		}
		
		
		/**
		 * 删除购物车商品
		 */
		protected void DelGoodToShoppingCart(final int posion, final Integer Cart_id) {
			// Each delete builds its own dialog in the adapter's field. It is separate from the
			// fragment's dialog that getCartList shows.
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在获取数据。。。");
			progressDialog.show();
			progressDialog.setContentView(R.layout.custom_progressdialog);
			final RequestParams params=new RequestParams();
			// If no user is logged in, userKey keeps its earlier value, or null on first use.
			if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null) {
				userKey = MyApplication.app.getUserBean().getKey();
			}
	        params.put("key", userKey);
	        params.put("act", "member_cart");
	        params.put("op", "cart_del");
	        params.put("cart_id", Cart_id);
	        Log.i(TAG, "删除请求 = https://www.shop.example/mobile/index.php?");
			AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
			asyncHttpClient.setTimeout(10000);
			asyncHttpClient.post("https://www.shop.example/mobile/index.php?",params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject object) {
					try {
						Log.i(TAG, "删除返回值 = "+String.valueOf(object.toString()));
						if (object.getInt("code")==200) {
							// Removes every trace of the deleted position from the shared
							// selection maps and from islist before the list is reloaded.
							if (GoodsCartUtile.map.containsKey(posion)) {
								GoodsCartUtile.map.remove(posion);
							}
							if (GoodsCartUtile.map1.containsKey(posion)) {
								GoodsCartUtile.map1.remove(posion);
							}
							if (GoodsCartUtile.mapNum.containsKey(posion)) {
								GoodsCartUtile.mapNum.remove(posion);
							}
							if (GoodsCartUtile.islist.contains(posion)) {
								for (int i = 0; i < GoodsCartUtile.islist.size(); i++) {
									if (GoodsCartUtile.islist.get(i)==posion) {
										GoodsCartUtile.islist.remove(i);
									}
								}
							}
							// Subtracts the deleted row's price × quantity and freight from the
							// selected totals, and shows the result until the reload resets the
							// labels to "0.0".
							int goodsNum = list.get(posion).getGoods_num();
							GoodsCartUtile.map1Money-=(list.get(posion).getGoods_price()*goodsNum);
							GoodsCartUtile.map1fra-=list.get(posion).getFreight_insure();
							tvmoney.setText(String.valueOf(Arith.round(GoodsCartUtile.map1Money)));
							tvyunfei.setText(String.valueOf(Arith.round(GoodsCartUtile.map1fra)));
							// Calls the fragment's getCartList, which clears the list and
							// selection and refetches, so positions are renumbered after every
							// delete.
							getCartList(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();	
					}	
				}
				
				@Override
				public void onFinish() {
					progressDialog.dismiss();
					super.onFinish();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					progressDialog.dismiss();
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Toast.makeText(getActivity(), "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
				}
			});
			
			
		}

		/**
		 * Caches the row's child views so getView can skip repeated findViewById calls on recycled
		 * rows.
		 */
		class ViewHolder {
			private TextView textView_storename;
			private ImageView mImageDel;
			private TextView product_name;
			private ImageView product_image;
			private TextView product_num;
			private TextView product_price;
			private TextView product_goods_item_price_zongjia;
			private TextView product_goods_item_price_baofei;
			private  TextView text_pay_type_1;
			private  TextView text_pay_type_2;
			private  TextView text_pay_type_3;
			private  TextView text_pay_type_4;
			private  TextView text_pay_types;
			private ImageView productJian;
			private ImageView productJia;
			private ImageView product_check;
		}


		/**
		 *执行店铺商品增减修改请求
		 */
		public void ChangeGoodNum(final int storePosion, final CartBean goodsBean,
				int goodsNum, final TextView product_num) {
			// Sends the new quantity for one cart item. On success the whole cart is reloaded,
			// which also clears the current selection.
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在获取数据。。。");
			progressDialog.show();
			progressDialog.setContentView(R.layout.custom_progressdialog);
			final RequestParams params=new RequestParams();
			if (MyApplication.app.getUserBean()!=null&&MyApplication.app.getUserBean().getKey()!=null) {
				userKey = MyApplication.app.getUserBean().getKey();
			}
	        params.put("key", userKey);
	        params.put("act", "member_cart");
	        params.put("op", "cart_edit_quantity");
	        params.put("quantity", goodsNum);
	        params.put("cart_id", goodsBean.getCart_id());
	        Log.i(TAG, "增减数量请求 = https://www.shop.example/mobile/index.php?");
			AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
			asyncHttpClient.setTimeout(10000);
			asyncHttpClient.post("https://www.shop.example/mobile/index.php?",params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject object) {
					try {
						Log.i(TAG, "增减数量返回值 = "+String.valueOf(object.toString()));
						if (object.getInt("code")==200) {
							JSONObject datas = object.getJSONObject("datas");
							datas.getDouble("goods_price");
							datas.getDouble("total_price");
							// The reload refreshes prices and per-item totals from the server
							// instead of recalculating them here.
							getCartList(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();	
					}	
				}
				
				@Override
				public void onFinish() {
					progressDialog.dismiss();
					super.onFinish();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					progressDialog.dismiss();
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Toast.makeText(getActivity(), "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
				}
			});
			
			
		}
	
	
		/**
		 * Toggles one row in the selection. All selected rows must share a payment type code, and
		 * the totals change by that row's price × quantity and freight.
		 */
		public class MYOnCheckedChangeListener implements View.OnClickListener {
			
			int goodsid;
			int goodsPosion=0;
			ViewHolder holder;
			CartBean bean; 

			MYOnCheckedChangeListener(int storePosion, CartBean bean, ViewHolder h) {
				this.goodsPosion  = storePosion;
				this.bean = bean;
				this.holder = h;
			}

			@Override
			public void onClick(View v) {
				// Only acts when the row still shows the position this listener was created for.
				if ((Integer) holder.product_check.getTag() == goodsPosion) {
					// The listener is detached while select-all is unticked. Otherwise
					// MoreCheckChangeListener would run and wipe the whole selection.
					selectAllBox.setOnCheckedChangeListener(null);
					selectAllBox.setChecked(false);//只取消全选的勾，已选的商品不清空
					selectAllBox.setOnCheckedChangeListener(new MoreCheckChangeListener());
					// With nothing selected, any row may start the selection, and its payment type
					// becomes the one later rows must match.
					if (GoodsCartUtile.map1.isEmpty()) {
						GoodsCartUtile.map.put(goodsPosion, true);
						GoodsCartUtile.map1.put(goodsPosion, true);
						// Stored so that select-all later uses this row's payment type.
						GoodsCartUtile.sf =goodsPosion ;
						holder.product_check.setImageResource(res[1]);
						int goodsNum = list.get(goodsPosion).getGoods_num();
						GoodsCartUtile.map1Money=GoodsCartUtile.map1Money+list.get(goodsPosion).getGoods_price()*goodsNum;
						GoodsCartUtile.map1fra=GoodsCartUtile.map1fra+list.get(goodsPosion).getFreight_insure();
						GoodsCartUtile.islist.add(goodsPosion);
					}else{
						// Takes the last key the map1 iteration yields as the reference row. All
						// selected rows share one payment type, so any of them would do.
						int lastPosition=0;
						if (GoodsCartUtile.map1.containsKey(goodsPosion)==false) {
							Set<Map.Entry<Integer, Boolean>> set = GoodsCartUtile.map1.entrySet();
							Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
							while (it.hasNext()) {
								Map.Entry<Integer, Boolean> entry = it.next();
								lastPosition=entry.getKey();
							}
							// A row with a different payment type code is refused with a toast and
							// stays unticked. The totals are left unchanged.
							if (list.get(lastPosition).getPay_type_code().equals(list.get(goodsPosion).getPay_type_code())) {
								GoodsCartUtile.map.put(goodsPosion, true);
								GoodsCartUtile.map1.put(goodsPosion, true);
								GoodsCartUtile.sf =goodsPosion;
								holder.product_check.setImageResource(res[1]);
								int goodsNum = list.get(goodsPosion).getGoods_num();
								GoodsCartUtile.map1Money=GoodsCartUtile.map1Money+(list.get(goodsPosion).getGoods_price()*goodsNum);
								GoodsCartUtile.map1fra=GoodsCartUtile.map1fra+list.get(goodsPosion).getFreight_insure();
								GoodsCartUtile.islist.add(goodsPosion);
							}else{
								Toast.makeText(context, "请选择支付方式相同的项", Toast.LENGTH_SHORT).show();
								GoodsCartUtile.map1.remove(goodsPosion);
								GoodsCartUtile.map.put(goodsPosion, false);
                                GoodsCartUtile.sf =0 ;
								holder.product_check.setImageResource(res[0]);
							}
						}else{
							// Clicking a row that is already selected deselects it and subtracts
							// its amounts. For example, a 12.5 × 2 item with freight 4.0 lowers
							// the totals by 25.0 and 4.0.
							GoodsCartUtile.map1.remove(goodsPosion);
							GoodsCartUtile.map.put(goodsPosion, false);
							holder.product_check.setImageResource(res[0]);
							int goodsNum = list.get(goodsPosion).getGoods_num();
							GoodsCartUtile.map1Money=GoodsCartUtile.map1Money-list.get(goodsPosion).getGoods_price()*goodsNum;
							GoodsCartUtile.map1fra=GoodsCartUtile.map1fra-list.get(goodsPosion).getFreight_insure();
							 GoodsCartUtile.sf = 0;
							if (GoodsCartUtile.islist.contains(goodsPosion)) {
								for (int i = 0; i < GoodsCartUtile.islist.size(); i++) {
									if (GoodsCartUtile.islist.get(i)==goodsPosion) {
										GoodsCartUtile.islist.remove(i);
									}
								}
							}
						}
					}
				  }
				  
					// The labels are refreshed even when the tag check failed, so they always show
					// the current shared totals.
					tvmoney.setText(String.valueOf(Arith.round(GoodsCartUtile.map1Money)));
					tvyunfei.setText(String.valueOf(Arith.round(GoodsCartUtile.map1fra)));
				}
         }
		
		/**
		 * "+"的监听
		 *
		 */
		public class PlusMyClickListener implements View.OnClickListener {
			CartBean bean;
			ViewHolder holder;
			int poss = 0;

			public PlusMyClickListener(int posion, CartBean b, ViewHolder h) {
				this.poss = posion;
				this.bean = b;
				this.holder = h;
			}

			@Override
			public void onClick(View v) {
				// The displayed count is raised before the request, so the row shows the new
				// number at once. The reload then replaces it with the server's value.
				int nume = Integer.parseInt(holder.product_num.getText().toString());
				nume = nume + 1;
				holder.product_num.setText(nume + "");
				Log.i(TAG, nume + "");
				ChangeGoodNum(poss,bean, Integer.parseInt(holder.product_num.getText().toString()),holder.product_num);
			}
		}
		/**
		 * "-"的监听
		 */
		public class LessMyClickListener implements View.OnClickListener {
			CartBean bean;
			ViewHolder holder;
			int pos = 0;

			public LessMyClickListener(int posion,CartBean b, ViewHolder h) {
				this.pos = posion;
				this.bean = b;
				this.holder = h;
			}

			@Override
			public void onClick(View v) {
				// Quantity never goes below 1. At 1 the click only resets the text and sends no
				// request.
				if (Integer.parseInt(holder.product_num.getText().toString()) <= 1) {
					holder.product_num.setText("1");
				} else {
					int nume = Integer.parseInt(holder.product_num.getText().toString());
					nume = nume - 1;
					holder.product_num.setText(nume + "");
					Log.i(TAG, nume + "");
					ChangeGoodNum(pos,bean, Integer.parseInt(holder.product_num.getText().toString()),holder.product_num);
				}
			}
		}
		
	}
}
