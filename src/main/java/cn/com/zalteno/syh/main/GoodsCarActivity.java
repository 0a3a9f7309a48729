/*
 * Shows the signed-in user's shopping cart, lets the user select rows that share one payment type
 * code, change quantities or delete rows, and then passes the selected cart ids to checkout.
 * getCartList posts the cart-list request, rebuilds `list` of CartBean from the JSON, seeds
 * GoodsCartUtile's static maps and installs a fresh CartAdapter; the adapter's delete and quantity
 * handlers post their own requests and then call getCartList(0) to reload everything. Selection
 * state lives in static GoodsCartUtile fields keyed by list position: map drives the check icons,
 * map1 and islist hold the chosen positions, and map1Money and map1fra hold the running goods and
 * freight totals shown in the two total TextViews. Per-row clicks (MYOnCheckedChangeListener) and
 * the select-all box (MoreCheckChangeListener) both rewrite that shared state. The settle button
 * runs a member-info check and, on success, builds a "cart_id|goods_num" string from islist for
 * the order screen.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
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
 * 购物车界面
 */
@SuppressLint("NewApi")
public class GoodsCarActivity extends BaseActivity implements View.OnClickListener, IBtnCallListener {

    private static final String TAG = "MainTabFour";
    /**
     * Assigned this activity in onCreate; being static, it can be read by other classes without an
     * instance of this activity.
     */
    public static Context mContext;
    private ListView listView;
    /**
     * Select-all box; the adapter receives it and briefly detaches its listener when a single row
     * is clicked.
     */
    public CheckBox product_quan_choose;
    /**
     * Filled from the "pay_str" field of each non-empty cart response.
     */
    private String pay_str;
    /**
     * Cart rows in server order. A row's index here is the key used by every GoodsCartUtile map
     * and by islist, so any change to the order or length must be followed by a full reload. The
     * CartAdapter holds this same list object.
     */
    public List<CartBean> list = new ArrayList<CartBean>();
    private CartListBean cartlistbean;
    private CartBean cartbean;
    private CartAdapter cartadapter;
    /**
     * Server-side totals from the cart response; the totals shown on screen are computed from the
     * current selection instead.
     */
    private double sum;
    private double freight_insure_total;
    /**
     * Shared by getCartList and checkMemberInfoAll; the adapter creates its own dialog for each
     * delete or quantity request.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout quJieSuan;
    IBtnCallListener btnCallListener;
    StringBuilder cart_id_Str = new StringBuilder();//购物车 数据

    private TextView mPricvehJ;//商品合计
    private TextView mPricveZongE;//总运费

    private RelativeLayout qugouwu;
    private ImageView mImageBack; //返回键
    /**
     * Copied from the static MainActivity.ClickType when the activity is created.
     */
    private int ClickType; //判读是从哪一页面转过来的
    private String Append_cart_id = "";
    /**
     * The loading dialog is built first because getCartList shows it. Without a user key, only a
     * login toast appears and initView is skipped, so the views stay unbound and getCartList must
     * not run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_four);
        progressDialog=new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在获取数据。。。");
        ClickType = MainActivity.ClickType;//获取点击信息的根源 由那一个页面进入静态变量值
        mContext = this;//获取上下文环境
        if (MyApplication.app.getUserBean() ==null ||  MyApplication.app.getUserBean().getKey()==null ) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }else {
        String userName = MyApplication.app.getUserBean().getUserName();//得到用户名称
        Log.i(TAG, "UserName =" + MyApplication.app.getUserBean().getUserName());

            initView();//初始化view
        }
    }


    /**
     * Reloads the whole cart when a launched screen returns, but only when a user name is known.
     * With no user, the existing list stays as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (MyApplication.app.getUserBean()==null || MyApplication.app.getUserBean().getUserName() == null){

        }else {
            getCartList(0);
        }
    }

    /**
     * 初始化界面并查询购物车列表
     */
    private void initView() {
        // GoodsCartUtile fields are static and outlive this activity, so the selection, the totals
        // and islist are reset here. Otherwise totals from an earlier visit would carry over into
        // the new list.
        GoodsCartUtile.map1.clear();
        GoodsCartUtile.MoneyTotal=0.00;
        GoodsCartUtile.frient_Money=0.00;
        GoodsCartUtile.map1Money = 0.00;//判断选择的 key  相同的 值
        GoodsCartUtile.map1fra = 0.00;
        GoodsCartUtile.islist.clear();
        listView = (ListView) findViewById(R.id.cart_list);
        mPricvehJ = (TextView) findViewById(R.id.text_heji_price);
        mPricveZongE = (TextView) findViewById(R.id.text_zonge_price);
        qugouwu =(RelativeLayout)findViewById(R.id.qugouwu) ;
        quJieSuan = (RelativeLayout) findViewById(R.id.relative_qujiesuan);
        quJieSuan.setOnClickListener(this);
        product_quan_choose = (CheckBox) findViewById(R.id.selproduct_quanxian_main_four);
        // Runs before the select-all listener is attached, so the setChecked(false) inside
        // getCartList triggers no listener on the first load.
        getCartList(0);//加载购物车列表
        product_quan_choose.setOnCheckedChangeListener(new MoreCheckChangeListener());

    }

    //初始化购物车数据
    private void getData() {
        // For each row, puts false into map and the row's quantity into mapNum, keyed by position.
        // It runs after list is filled and before the adapter is built, so getView finds an entry
        // for every row.
        if (list!=null){
            for (int t= 0; t<list.size(); t++){
                GoodsCartUtile.map.put(t, false);
                GoodsCartUtile.mapNum.put(t,list.get(t).getGoods_num());
            }
        }
    }

    /**
     * 获取购物车数据列表
     * 获取商品列表集合和显示商品列表的数量
     */
    public void getCartList(final int first) {
        // With first == 0 the existing rows are discarded. Any other value keeps them and appends
        // the response rows: with 3 rows loaded and 3 returned, list would hold 6.
        progressDialog.show();
        progressDialog.setContentView(R.layout.custom_progressdialog);
        // This runs before list.clear(). If the box was checked and its listener is attached,
        // MoreCheckChangeListener fires with false against the old rows and clears the selection
        // totals.
        product_quan_choose.setChecked(false);
        if(first==0){
            list.clear();
            // The adapter shares this list, so it is notified right after the clear; the ListView
            // then sees the new size before the asynchronous response arrives.
            if (cartadapter != null) cartadapter.notifyDataSetChanged();//列表已清空，通知适配器
        }
        mPricvehJ.setText("0.0");
        mPricveZongE.setText("0.0");
        GoodsCartUtile.clearSelection();//重新加载的列表从未选开始
        RequestParams params = new RequestParams();
        params.put("act", "member_cart");
        params.put("op", "cart_list");
        params.put("key", MyApplication.app.getUserBean().getKey());
        Log.i(TAG, "获取购物车列表请求Url = https://shop.example/mobile/index.php?");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Ten-second timeout, in milliseconds.
        asyncHttpClient.setTimeout(10000);
        asyncHttpClient.post("https://shop.example/mobile/index.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject objectResponse) {
                try {
                    Log.i(TAG, "购物车返回值response = " + objectResponse.toString());
                    // Only a "code" of 200 is parsed; any other code shows the connection toast
                    // and leaves the list as it was after the clear.
                    if (objectResponse.getInt("code") == 200) {
                        // Cleared here and refilled by getData once the rows are parsed.
                        GoodsCartUtile.map.clear();//订单信息
                        JSONObject datas = objectResponse.getJSONObject("datas");
                        // If datas has an "error" key, the empty-cart toast is shown and the
                        // method returns before reading cart_list. The list was already cleared
                        // above when first is 0, so the screen shows no rows.
                        Iterator<String> keys = datas.keys();
                        while (keys.hasNext()) {
                            Object key = keys.next();
                            System.out.println("key值 = " + key);
                            if ("error".equals(key)) {
                                progressDialog.dismiss();
                                Toast.makeText(GoodsCarActivity.this,"购物车暂无商品",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // getJSONArray throws JSONException when "cart_list" is absent. The catch
                        // below only prints it, and onFinish still dismisses the dialog.
                        JSONArray cart_list = datas.getJSONArray("cart_list");
                        if (cart_list.length() > 0) {
                            /**
                             * 总金额
                             */
                            sum = datas.getDouble("sum");
                            /**
                             * 总运费金
                             */
                            freight_insure_total = datas.getDouble("freight_insure_total");
                            // getString throws if "pay_str" is absent, which ends parsing before
                            // any row is added.
                            pay_str = datas.getString("pay_str");
                            for (int j = 0; j < cart_list.length(); j++) {
                                JSONObject cartItem = (JSONObject) cart_list.get(j);
                                cartbean = new CartBean();
                                // Each guarded field is read with JSONObject.get, which throws for
                                // a missing key; a JSON null (its toString is "null") becomes 0,
                                // "" or 0.0. freight_insure, by contrast, is read with getDouble
                                // directly and has no default.
                                cartbean.setCart_id((cartItem.get("cart_id") != null && !cartItem.get("cart_id").toString().equals("null")) ? cartItem.getInt("cart_id") : 0);
                                cartbean.setBuyer_id((cartItem.get("buyer_id") != null && !cartItem.get("buyer_id").toString().equals("null")) ? cartItem.getInt("buyer_id") : 0);
                                cartbean.setStore_id((cartItem.get("store_id") != null && !cartItem.get("store_id").toString().equals("null")) ? cartItem.getInt("store_id") : 0);
                                cartbean.setGoods_id((cartItem.get("goods_id") != null && !cartItem.get("goods_id").toString().equals("null")) ? cartItem.getInt("goods_id") : 0);
                                cartbean.setGoods_num((cartItem.get("goods_num") != null && !cartItem.get("goods_num").toString().equals("null")) ? cartItem.getInt("goods_num") : 0);
                                cartbean.setPay_type((cartItem.get("pay_type") != null && !cartItem.get("pay_type").toString().equals("null")) ? cartItem.getString("pay_type") : "");
                                cartbean.setFreight_insure(cartItem.getDouble("freight_insure"));
                                cartbean.setPay_type_code((cartItem.get("pay_type_code") != null && !cartItem.get("pay_type_code").toString().equals("null")) ? cartItem.getString("pay_type_code") : "");
                                cartbean.setStore_name((cartItem.get("store_name") != null && !cartItem.get("store_name").toString().equals("null")) ? cartItem.getString("store_name") : "");
								cartbean.setGoods_name((cartItem.get("goods_name") != null && !cartItem.get("goods_name").toString().equals("null")) ? cartItem.getString("goods_name") : "");
								cartbean.setGoods_image_url((cartItem.get("goods_image_url") != null && !cartItem.get("goods_image_url").toString().equals("null")) ? cartItem.getString("goods_image_url") : "");
								cartbean.setGoods_price((cartItem.get("goods_price") != null && !cartItem.get("goods_price").toString().equals("null")) ? cartItem.getDouble("goods_price") : 0.0);
								cartbean.setGoods_sum((cartItem.get("goods_sum") != null && !cartItem.get("goods_sum").toString().equals("null")) ? cartItem.getDouble("goods_sum") : 0.0);
                                // Every row starts unchecked, which matches the false entries that
                                // getData writes.
                                cartbean.setChecked(false);
                                cartbean.setGoodsChecked(0);
                                list.add(cartbean);
                            }
                            
                            //初始化数据
                            getData();
                            // A new adapter is built on every successful load. Its constructor
                            // adds the goods total and freight of any positions still in map1 onto
                            // map1Money and map1fra.
                            cartadapter = new CartAdapter(GoodsCarActivity.this, list, product_quan_choose, mPricvehJ,mPricveZongE);
                            listView.setAdapter(cartadapter);
                            // This view is made visible only when rows arrived.
                            qugouwu.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(GoodsCarActivity.this, "购物车暂无商品", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GoodsCarActivity.this, "连接异常", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any parse error is only printed; the dialog is closed in onFinish.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                // The library calls onFinish after both success and failure, so the dialog is
                // dismissed on every path, including the early "error" return.
                progressDialog.dismiss();
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(GoodsCarActivity.this,"网络连接超时，请稍候再试",Toast.LENGTH_LONG).show();;
                } catch (Exception e) {
                }
                // The toast is shown before the parent handler runs; the empty catch keeps a toast
                // failure from skipping that call.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Variant used when the failed response body is not JSON; it does not call the
                // parent handler.
                progressDialog.dismiss();
                Toast.makeText(GoodsCarActivity.this,"连接超时，请检查您的网络状态！",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 购物车适配器
     *
     */
    public  class CartAdapter extends BaseAdapter {
        private static final String TAG = "CartAdapter";
        Context context;
        /**
         * Same object as the activity's list, so a reload that clears the activity list also
         * empties the adapter.
         */
        private List<CartBean> list;
        /**
         * Replaced with a new dialog for each delete or quantity request.
         */
        private ProgressDialog progressDialog;
        /**
         * Refreshed before each request only when the user and key are present; otherwise the
         * value from the previous request is sent.
         */
        private String userKey; //用户Key
        /**
         * The activity's select-all box, passed in so that a single-row click can untick it.
         */
        private CheckBox checkBox;

        //多选
        private String CheckPayType = "";
        /**
         * Index 0 is the unchecked icon and index 1 the checked icon; getView and the row click
         * listener use these indexes.
         */
        int[] res = {R.drawable.table_gouwuche_onclick_no, R.drawable.table_gouwuche_onclick_ok};

        /**
         * Goods total and freight total views, written from map1Money and map1fra after each
         * selection or delete.
         */
        TextView tvmoney;
        TextView tvyunfei;

        /**
         * When map1 is empty, nothing is added. Otherwise, for the positions in map1, price ×
         * quantity is added to map1Money and freight to map1fra. Each key in map1 must be a valid
         * index into the new list.
         */
        public CartAdapter(Context context, List<CartBean> list, CheckBox cb,TextView tv1,TextView tv2) {
            this.context = context;
            this.list = list;
            this.checkBox = cb;
            this.tvmoney=tv1;
            this.tvyunfei=tv2;
            if (GoodsCartUtile.map1.isEmpty()) {
            } else {
                for (int i = 0; i < GoodsCartUtile.map1.size(); i++) {
                    Set<Map.Entry<Integer, Boolean>> set = GoodsCartUtile.map1.entrySet();
                    Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = it.next();
                        int position = entry.getKey();
                        int goodsNum = list.get(position).getGoods_num();
                        GoodsCartUtile.map1Money = GoodsCartUtile.map1Money + (list.get(position).getGoods_price()*goodsNum);
                        GoodsCartUtile.map1fra=GoodsCartUtile.map1fra+list.get(position).getFreight_insure();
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
            // The row position doubles as the id; there is no stable id, which fits the full
            // reload after every change.
            return position;
        }

        @Override
        public View getView(final int posion, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.cart_product_add_iten_item, null);
                holder.textView_storename = (TextView) view.findViewById(R.id.textView_storename);//商户名称
                holder.mImageDel = (ImageView) view.findViewById(R.id.image_del); //删除商品
                holder.product_name = (TextView) view.findViewById(R.id.product_name);//商品名称
                holder.product_num = (TextView) view.findViewById(R.id.product_counts);//商品数量
                holder.product_image = (ImageView) view.findViewById(R.id.product_image);//商品图片
                holder.product_price = (TextView) view.findViewById(R.id.product_price);//商品单价
                holder.product_goods_item_price_zongjia = (TextView) view.findViewById(R.id.text_goods_zongjia);//商品总价
                holder.product_goods_item_price_baofei = (TextView) view.findViewById(R.id.text_goods_yunbao);//商品运保费
                holder.text_pay_type_1= (TextView) view.findViewById(R.id.text_pay_type_1);
                holder.text_pay_type_2= (TextView) view.findViewById(R.id.text_pay_type_2);
                holder.text_pay_type_3= (TextView) view.findViewById(R.id.text_pay_type_3);
                holder.text_pay_type_4= (TextView) view.findViewById(R.id.text_pay_type_4);
                holder.text_pay_types=(TextView) view.findViewById(R.id.text_pay_types);
                holder.productJian=(ImageView) view.findViewById(R.id.product_jian);//数量减
                holder.productJia=(ImageView) view.findViewById(R.id.product_jia);//数量加
                holder.product_check=(ImageView) view.findViewById(R.id.selproductsdsf);//选择或取消商品
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CartBean bean = list.get(posion);//获取商品信息
            holder.textView_storename.setText(bean.getStore_name());
            
            //加载商品图片
            MyApplication.loadImage(bean.getGoods_image_url(), holder.product_image,null);
            
            // The tag carries the bound position; the check listener compares it with its own
            // captured position before acting.
            holder.product_check.setTag(posion);//选择或取消商品 设置tag
            String payType=bean.getPay_type_code();
            holder.text_pay_types.setText(payType);
            // This text is replaced at the end of this method with the ￥-prefixed value.
            holder.product_goods_item_price_baofei.setText(""+bean.getFreight_insure());
            holder.product_check.setOnClickListener(new MYOnCheckedChangeListener(posion, bean, holder));
            holder.product_check.setTag(posion);//选择或取消商品 设置tag
            // When map is empty, the icon is left as the layout or the previous binding set it.
            // Otherwise map's entry for this position picks res[1] (selected) or res[0].
            if (GoodsCartUtile.map.isEmpty()) {
            } else {
                if (GoodsCartUtile.map.get(posion)) {
                    holder.product_check.setImageResource(res[1]);
                } else if (!GoodsCartUtile.map.get(posion)) {
                    holder.product_check.setImageResource(res[0]);
                }
            }
            // 删除商品
            holder.mImageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // Deletion goes to the server first; local state changes only in the success
                      // handler of DelGoodToShoppingCart.
                      Log.i(TAG, "goodsid = " + bean.getGoods_id());
                     /*
                     1、去除所有集合中的id 【 float 和true】数据
                     2、 ListView重新加数据，购物车重新向服务的重新请求数据
                      */
                    DelGoodToShoppingCart(posion, bean.getCart_id());
                }

            });
            //设置数量
            holder.product_num.setText("" + bean.getGoods_num());
            //减
            holder.productJian.setOnClickListener(new LessMyClickListener(posion, bean, holder));
            //加
            holder.productJia.setOnClickListener(new PlusMyClickListener(posion, bean, holder));
            // Clicking the name opens GoodsActivity with goods_id passed as a string extra.
            holder.product_name.setText(bean.getGoods_name());
            holder.product_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击文字跳转商品详情
                    Intent intent = new Intent(context, GoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", "" + bean.getGoods_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Clicking the image does the same as clicking the name: it opens GoodsActivity for
            // this goods_id.
            holder.product_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击商品图片跳转商品详情
                    Intent intent = new Intent(context, GoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", "" + bean.getGoods_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.product_price.setText("￥"+bean.getGoods_price());
            // goods_sum is shown as the server sent it; it is not recomputed from price × quantity
            // here.
            holder.product_goods_item_price_zongjia.setText("￥"+bean.getGoods_sum());
            holder.product_goods_item_price_baofei.setText("￥"+bean.getFreight_insure());
            return view;
        }

        /**
         * 删除指定的商品
         *
         */
        protected void DelGoodToShoppingCart(final int posion, final Integer Cart_id) {
            // Posts cart_del for one cart id. When the response code is 200, the position is
            // removed from map, map1, mapNum and islist, the row's price × quantity and freight
            // are subtracted from the running totals, and the cart is reloaded.
            progressDialog =new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在获取数据。。。");
            progressDialog.show();
            progressDialog.setContentView(R.layout.custom_progressdialog);
            RequestParams params = new RequestParams();
            if (MyApplication.app.getUserBean()!=null && MyApplication.app.getUserBean().getKey()!=null){
                userKey = MyApplication.app.getUserBean().getKey(); //获取用户key
            }
            params.put("key", userKey);
            params.put("act", "member_cart");
            params.put("op", "cart_del");
            // The server identifies the row by cart_id; the position is used only for the local
            // maps.
            params.put("cart_id",Cart_id);
            Log.i(TAG, "删除请求 = https://shop.example/mobile/index.php?");
            //创建异步请求服务器
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            //设置超时 10 s
            asyncHttpClient.setTimeout(10000);
            //开始请求
            asyncHttpClient.post("https://shop.example/mobile/index.php?", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                    try {
                        Log.i(TAG, "删除返回值 = " + object.toString());
                        // Any other code changes nothing locally; onFinish still closes the
                        // dialog.
                        if (object.getInt("code") == 200) {
                            //删除成功 在重新请求一遍
                            // 去除所有集合中下面删除的id数据 ， 判断集合中是否存在则删除
                            if (GoodsCartUtile.map.containsKey(posion)) {
                                GoodsCartUtile.map.remove(posion);
                            }
                            if (GoodsCartUtile.map1.containsKey(posion)) {
                                GoodsCartUtile.map1.remove(posion);
                            }
                            if (GoodsCartUtile.mapNum.containsKey(posion)) {
                                GoodsCartUtile.mapNum.remove(posion);
                            }

                            /**
                             * 删除islist 集合中 选中的id
                             */
                            if (GoodsCartUtile.islist.contains(posion)) {
                                for (int i = 0; i < GoodsCartUtile.islist.size(); i++) {
                                    if (GoodsCartUtile.islist.get(i)==posion){
                                        GoodsCartUtile.islist.remove(i);
                                    }
                                }
                            }

                            // The row is read before getCartList(0) clears list; after that call,
                            // this position may no longer exist or may point to another row.
                            int  deGoodsNum = list.get(posion).getGoods_num();
                            // For example, price 8.0 and quantity 3 subtract 24.0 from map1Money.
                            GoodsCartUtile.map1Money = GoodsCartUtile.map1Money -(list.get(posion).getGoods_price() *deGoodsNum);//1、数量减
                            GoodsCartUtile.map1fra = GoodsCartUtile.map1fra-list.get(posion).getFreight_insure();
                            tvmoney.setText(""+ Arith.round(GoodsCartUtile.map1Money));
                             tvyunfei.setText(""+ Arith.round(GoodsCartUtile.map1fra));
                            // Deleting shifts every later row down one index, so all
                            // position-keyed state is rebuilt from a fresh load rather than
                            // patched.
                            getCartList(0);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Dismissing here is repeated by onFinish; calling dismiss on a closed
                        // dialog has no further effect.
                        progressDialog.dismiss();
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
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // The toast follows the parent handler call in this variant.
                    Toast.makeText(GoodsCarActivity.this,"连接超时，请检查您的网络状态！",Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    progressDialog.dismiss();
                    Toast.makeText(GoodsCarActivity.this,"连接超时，请检查您的网络状态！",Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * 根据购物车id 修改商品数量，成功后重新加载购物车列表
         */
        public void ChangeGoodNum(final int storePosion, final CartBean goodsBean, final int goodsNum, final TextView product_num) {
            // Posts cart_edit_quantity with the new quantity and the cart id; on code 200 the
            // whole cart is reloaded.
            progressDialog =new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在获取数据。。。");
            progressDialog.show();
            progressDialog.setContentView(R.layout.custom_progressdialog);
            RequestParams params = new RequestParams();
            if (MyApplication.app.getUserBean()!=null && MyApplication.app.getUserBean().getKey()!=null){
                userKey = MyApplication.app.getUserBean().getKey(); //获取用户key
            }
            params.put("key", userKey);
            params.put("act", "member_cart");
            params.put("op", "cart_edit_quantity");
            // This is the absolute new count, already shown in the row by the click listener, not
            // a +1/−1 delta.
            params.put("quantity", goodsNum);
            params.put("cart_id", goodsBean.getCart_id());
            Log.i(TAG, "增减数量请求 = https://shop.example/mobile/index.php?");
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setTimeout(10000);
            asyncHttpClient.post("https://shop.example/mobile/index.php?", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                    try {
                        Log.i(TAG, "增减数量返回值 = " + object.toString());
                        if (object.getInt("code") == 200) {
                            JSONObject datas = object.getJSONObject("datas");

                            //商品单价
                            Double goods_price = datas.getDouble("goods_price");
                            //商品总价
                            Double total_price = datas.getDouble("total_price");
                            // The reload replaces every row, so the row's count and sum come from
                            // the server again; the two parsed doubles must be present, or the
                            // JSONException path runs and no reload happens.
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
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    progressDialog.dismiss();
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Toast.makeText(GoodsCarActivity.this,"连接超时，请检查您的网络状态！",Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    progressDialog.dismiss();
                    Toast.makeText(GoodsCarActivity.this,"连接超时，请检查您的网络状态！",Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Caches the row's child views so that getView does not call findViewById on each bind; an
         * instance is stored as the inflated view's tag.
         */
        class ViewHolder {
            private TextView textView_storename; //商户名称
            private ImageView mImageDel; //删除键
            private TextView product_name; //商品名称
            private TextView product_price; //商品价格
            private ImageView product_image; //商品图片
            private ImageView productJian; //减
            private TextView product_num; //商品数量
            private ImageView productJia; //加
            private ImageView product_check;//判断是否选中此商品
            private TextView text_pay_type_1;
            private TextView text_pay_type_2;
            private TextView text_pay_type_3;
            private TextView text_pay_type_4;
            private TextView text_pay_types;//支付方式
            private TextView product_goods_item_price_zongjia;//商品总价
            private TextView product_goods_item_price_baofei; //运保费

        }


        /**
         * Reads the count from the row's TextView rather than the bean, increments it, shows it
         * and sends it. For example, "3" becomes "4" and quantity 4 is sent. This listener sets no
         * upper bound.
         */
        public class PlusMyClickListener implements View.OnClickListener {
            int poss = 0;
            CartBean bean;
            ViewHolder holder;

            public PlusMyClickListener(int posion, CartBean b, ViewHolder h) {
                this.poss = posion;
                this.bean = b;
                this.holder = h;
            }

            public void onClick(View v) {
                int nume = Integer.parseInt(holder.product_num.getText().toString());//得到商品数量
                ++nume;
                holder.product_num.setText(nume + "");
                Log.i(TAG, nume + "");
                ChangeGoodNum(poss, bean, Integer.parseInt(holder.product_num.getText().toString()), holder.product_num);
            }

        }

        /**
         * A count of 1 or less is reset to "1" and nothing is sent, so this button never asks for
         * fewer than 1. For example, "2" becomes "1" and quantity 1 is sent.
         */
        public class LessMyClickListener implements View.OnClickListener {
            int pos = 0;
            CartBean bean;
            ViewHolder holder;

            public LessMyClickListener(int posion, CartBean b, ViewHolder h) {
                this.pos = posion;
                this.bean = b;
                this.holder = h;
            }

            public void onClick(View v) {
                if (Integer.parseInt(holder.product_num.getText().toString()) <= 1) {
                    holder.product_num.setText(1 + "");
                } else {
                    int nume = Integer.parseInt(holder.product_num.getText().toString());//得到商品数量
                    --nume;
                    holder.product_num.setText(nume+"");
                    Log.i(TAG, nume + "");
                    ChangeGoodNum(pos, bean, Integer.parseInt(holder.product_num.getText().toString()), holder.product_num);
                }
            }
        }

        //多选
        public class MYOnCheckedChangeListener implements View.OnClickListener {
            /**
             * goodsPosion is the row this listener was built for; lastPosition is overwritten
             * while map1 is scanned for a selected row to compare payment types with.
             */
            int goodsPosion; int lastPosition;
            CartBean bean;
            ViewHolder holder;
            int goodsid;

            MYOnCheckedChangeListener(int storePosion, CartBean bean, ViewHolder h) {
                this.goodsPosion = storePosion;
                this.bean = bean;
                this.holder = h;
            }

            /**
             * Handles three cases. With nothing selected, this row is selected. If this row is
             * already in map1, it is deselected and its amounts are subtracted. Otherwise the row
             * is selected only when its pay_type_code equals that of the last key the map1
             * iterator returns; if not, a toast appears and the row stays unselected. Both totals
             * are redrawn afterwards in every case.
             */
            @Override
            public void onClick(View v) {
                // Acts only when the view's tag still matches the captured position.
                if ((Integer) holder.product_check.getTag() == goodsPosion) {
                    // The listener is detached so that unticking select-all does not run
                    // MoreCheckChangeListener, which would clear map1 and the totals. A fresh
                    // listener is attached afterwards.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(false);//只取消全选的勾，已选的商品不清空
                    checkBox.setOnCheckedChangeListener(new MoreCheckChangeListener());
                    if (GoodsCartUtile.map1.isEmpty()) {
                        GoodsCartUtile.map.put(goodsPosion, true);
                        GoodsCartUtile.map1.put(goodsPosion, true);
                        // sf records the most recently selected position; select-all reads the
                        // reference payment type from that row. Deselecting sets it to 0, so
                        // select-all then uses row 0's type.
                        GoodsCartUtile.sf = goodsPosion;
                        holder.product_check.setImageResource(res[1]);
                        // For example, price 12.5, quantity 2 and freight 3.0 add 25.0 to
                        // map1Money and 3.0 to map1fra.
                        int  deGoodsNum = list.get(goodsPosion).getGoods_num();
                        GoodsCartUtile.map1Money = GoodsCartUtile.map1Money + (list.get(goodsPosion).getGoods_price() * deGoodsNum);
                        GoodsCartUtile.map1fra = GoodsCartUtile.map1fra+list.get(goodsPosion).getFreight_insure();
                        GoodsCartUtile.islist.add(goodsPosion);
                    }else if (GoodsCartUtile.map1.containsKey(goodsPosion)) {
                        GoodsCartUtile.map1.remove(goodsPosion);
                        GoodsCartUtile.map.put(goodsPosion, false);
                        holder.product_check.setImageResource(res[0]);
                        int  deGoodsNum = list.get(goodsPosion).getGoods_num();
                        GoodsCartUtile.map1Money = GoodsCartUtile.map1Money - (list.get(goodsPosion).getGoods_price() * deGoodsNum);//1、数量减
                        GoodsCartUtile.map1fra = GoodsCartUtile.map1fra - list.get(goodsPosion).getFreight_insure();
                        GoodsCartUtile.sf = 0;
                        // Removes the deselected position from islist so that getCartId does not
                        // send it to checkout.
                        if (GoodsCartUtile.islist.contains(goodsPosion)) {
                            for (int i = 0; i < GoodsCartUtile.islist.size(); i++) {
                                if (GoodsCartUtile.islist.get(i) == goodsPosion) {
                                    GoodsCartUtile.islist.remove(i);
                                }
                            }
                        }
                    }else {
                        //取最后一个已选中商品，比较支付方式
                        Set<Map.Entry<Integer, Boolean>> set = GoodsCartUtile.map1.entrySet();
                        // After this loop, lastPosition holds the final key the iterator returned;
                        // which key that is depends on map1's iteration order.
                        Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
                        while(it.hasNext()){
                            Map.Entry<Integer, Boolean> entry = it.next();
                            lastPosition= entry.getKey();
                        }
                        if (!list.get(lastPosition).getPay_type_code().equals(list.get(goodsPosion).getPay_type_code())) {
                            Toast.makeText(context,"请选择支付方式相同的项",Toast.LENGTH_SHORT).show();
                            GoodsCartUtile.map1.remove(goodsPosion);
                            GoodsCartUtile.map.put(goodsPosion, false);
                            GoodsCartUtile.sf = 0;
                            holder.product_check.setImageResource(res[0]);
                        }else {
                            // Same bookkeeping as the first-selection case: the icon, map, map1,
                            // sf, both totals and islist are all updated together.
                            GoodsCartUtile.map.put(goodsPosion, true);
                            GoodsCartUtile.map1.put(goodsPosion, true);
                            GoodsCartUtile.sf = goodsPosion;
                            holder.product_check.setImageResource(res[1]);
                            int  deGoodsNum = list.get(goodsPosion).getGoods_num();
                            GoodsCartUtile.map1Money = GoodsCartUtile.map1Money + (list.get(goodsPosion).getGoods_price() * deGoodsNum);
                            GoodsCartUtile.map1fra = GoodsCartUtile.map1fra+list.get(goodsPosion).getFreight_insure();
                            GoodsCartUtile.islist.add(goodsPosion);
                        }
                    }
                }
                // Both totals are redrawn through Arith.round after every click, including a
                // rejected one.
                tvmoney.setText(""+ Arith.round(GoodsCartUtile.map1Money));
                tvyunfei.setText(""+ Arith.round(GoodsCartUtile.map1fra));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * The settle button does nothing when the cart is empty. It needs a user key and at least one
     * position in islist, because getCartId assumes a non-empty selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_qujiesuan:
                if (!list.isEmpty()) {
                    if (MyApplication.app.getUserBean() !=null &&  MyApplication.app.getUserBean().getKey()!=null) {
                        if (GoodsCartUtile.islist.isEmpty()) {
                            Toast.makeText(this, "请选中您要结算的商品", Toast.LENGTH_LONG).show();
                        } else {
                            checkMemberInfoAll();  //检测用户信息
                        }
                    }else {
                        Toast.makeText(this, "请您先登录，再购买商品", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }


    /**
     * 检测用户信息
     */
    private void checkMemberInfoAll() {
        // Asks the server to check the member's profile. A result of "success" opens
        // EdOrderActivty with the cart_id string and type "goodsCart". A result of "fail" opens
        // UserContextActivty with store_id 0 and an empty store_name. Any other result does
        // nothing.
        progressDialog.show();
        progressDialog.setContentView(R.layout.custom_progressdialog);
        RequestParams params = new RequestParams();
        params.put("act", "member_index");
        params.put("op", "checkMemberInfoAll");
        params.put("key",MyApplication.app.getUserBean().getKey());
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(10000);
        Log.i(TAG, "检测用户信息URL =https://shop.example/mobile/index.php?");
        asyncHttpClient.post("https://shop.example/mobile/index.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                Log.i(TAG, "obj = " + obj.toString());
                try {
                    // A non-200 code shows the timeout toast; parse errors are swallowed, and
                    // onFinish closes the dialog.
                    if (obj.getInt("code") == 200) {
                        JSONObject datas = obj.getJSONObject("datas");
                        String result = datas.getString("result");
                        if (result.equals("success")) {
                            Intent intent = new Intent(GoodsCarActivity.this, EdOrderActivty.class);
                            Bundle bundle = new Bundle();
                            // Built only at this point, so the rows and quantities are read from
                            // the list as last loaded.
                            String cartId =getCartId();
                            Log.i(TAG, "商品id + 数量amount =" + cartId);
                            bundle.putString("cart_id", cartId);
                            bundle.putString("type","goodsCart");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Uses the platform's slide animations for the switch to the order
                            // screen.
                            overridePendingTransition(android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        } else if (result.equals("fail")) {
                            Intent intent = new Intent(GoodsCarActivity.this, UserContextActivty.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("store_id", 0);
                            bundle.putString("store_name", "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    } else {
                        // Reached when the response code is not 200.
                        Toast.makeText(GoodsCarActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                progressDialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(GoodsCarActivity.this, "网络连接超时，请稍候再试",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(GoodsCarActivity.this, "网络连接超时，请稍候再试",
                        Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
                progressDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     *   多选赋值 ，拼接 购物车id|数量 的订单参数
     */

   protected String getCartId() {

        // Joins each selected position as cart_id|goods_num in islist order. For example, islist
        // [0, 2] with rows (11, qty 2) and (15, qty 1) gives "11|2,15|1," and the last character
        // is then cut to "11|2,15|1". islist must not be empty, or substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < GoodsCartUtile.islist.size(); i++) {
            sb.append(list.get(GoodsCartUtile.islist.get(i)).getCart_id()).append("|").append
                    (list.get(GoodsCartUtile.islist.get(i)).getGoods_num()).append(",");
        }
        String append_Str = sb.substring(0, sb.length() - 1);
        Log.i(TAG, "append_Str =" + append_Str.toString());
        return append_Str.toString();
    }
    /**
     * 多选切换监听事件
     */
    private String payType;
    /**
     * Select-all handler. It always clears map1, islist and all totals first. When checked, it
     * selects every row whose pay_type_code matches that of row sf.
     */
    public class MoreCheckChangeListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
            /*******
             * 以支付方式是否相同，为选中前提条件
             * 1、购物车为空时取消全选
             * 2、清空已选数据并重新计算合计
             * 3、只选中支付方式与当前选中项相同的商品
             */
            if (list.isEmpty()) {
                // Keeps the box unticked when there are no rows; the empty-cart toast follows
                // below.
                product_quan_choose.setChecked(false);
            }else {
                // The reference payment type comes from the last row selected through a click, or
                // row 0 by default.
                payType = list.get(GoodsCartUtile.sf).getPay_type_code();
            }
            GoodsCartUtile.map1.clear();//订单信息
            GoodsCartUtile.MoneyTotal=0.00;
            GoodsCartUtile.frient_Money=0.00;
            GoodsCartUtile.map1Money = 0.00;//判断选择的 key  相同的 值
            GoodsCartUtile.map1fra = 0.00;
            GoodsCartUtile.islist.clear();
            if (list.isEmpty()) {
                Toast.makeText(GoodsCarActivity.this,"购物车是空的，快去添加商品吧",Toast.LENGTH_SHORT).show();
            }else {
                // For example, rows with codes A, B, A, a reference type of A, prices 10×1, 4×3
                // and 5×2, and freight 1, 2 and 1 select rows 0 and 2, giving MoneyTotal 20 and
                // frient_Money 2. Row 1 is marked false.
                if (isCheck) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getPay_type_code().equals(payType)) {
                            GoodsCartUtile.map.put(i, true);
                            GoodsCartUtile.map1.put(i, true);
                            int  deGoodsNum = list.get(i).getGoods_num();
                            GoodsCartUtile.MoneyTotal = GoodsCartUtile.MoneyTotal + (list.get(i).getGoods_price() * deGoodsNum);
                            GoodsCartUtile.frient_Money = GoodsCartUtile.frient_Money+list.get(i).getFreight_insure();
                            GoodsCartUtile.islist.add(i);
                        }else {
                            GoodsCartUtile.map.put(i,false);
                        }
                    }
                } else {
                    // Only rows matching the reference type get false in map; other rows keep
                    // their map value. map1 and islist were already cleared above, so nothing
                    // stays selected for checkout.
                    GoodsCartUtile.MoneyTotal =0.00;
                    GoodsCartUtile.frient_Money =0.00;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getPay_type_code().equals(payType)) {
                            GoodsCartUtile.map.put(i, false);
                        }
                    }
                }
                // Copied so that later single-row clicks add to or subtract from the select-all
                // total instead of starting from zero.
                GoodsCartUtile.map1Money = GoodsCartUtile.MoneyTotal;//全选的合计即已选合计
                GoodsCartUtile.map1fra = GoodsCartUtile.frient_Money;
                mPricvehJ.setText("" + Arith.round(GoodsCartUtile.MoneyTotal));
                mPricveZongE.setText("" + Arith.round(GoodsCartUtile.frient_Money));
                // Redraws the check icons from map; this needs cartadapter to exist, which a load
                // that returned rows ensures.
                cartadapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Callback from IBtnCallListener; here it only prints a message to standard output.
     */
    @Override
    public void transferMsg() {
        System.out.println("由Activity中传送来的消息");
    }
}
