/*
 * Loads an order preview from the server, lets the user split the total across account balances,
 * and submits the order. onCreate reads the cart_id and type extras and calls initView. initView
 * binds the views and wires four balance toggles, then starts goodsCartInitDate when type is
 * "goodsCart" and InitDate otherwise. Both loaders post op=buy_step1 and fill shared fields
 * (balances, ZongPrice, cart_id, address_id, vat_hash, mPayTypeCode, pay_type_str) plus the goods
 * list. The FanQuan and YuCunKuan listeners split ZongPrice and write what is left unpaid into
 * mTVChajiaPrice; onClick refuses to submit while that is positive, then CartPostToOrder or
 * PostToOrder checks the amounts and posts op=buy_step2, opening OrderActivity on a pay_sn.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.zalteno.syh.adapter.OrderListAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.bean.UserAddress;
import cn.com.zalteno.syh.util.Arith;
import cn.com.zalteno.syh.view.CaseListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All order state lives in fields. The step1 handlers, the toggle listeners, the submit methods
 * and onActivityResult all read and write the same values, and none of them resets the others'
 * state between requests.
 */
public class EdOrderActivty extends BaseActivity implements View.OnClickListener {

	private CaseListView mListView;
	private OrderListAdapter mAdapter;
	/**
	 * Only ever grows here: each parsed goods element is appended, and the adapter is rebuilt over
	 * this same list, so it holds every item parsed since the activity started.
	 */
	private List<GoodsBean> goodsBeans = new ArrayList<>();

	/**
	 * Starts as the extra passed in and is sent to buy_step1 unchanged. The cart path rewrites it
	 * from the parsed items afterwards, and buy_step2 receives whichever value it holds at submit
	 * time.
	 */
	private String cart_id = "";
	// 下单请求地址
	private String url;

	private Context context;
	private ImageView mImageBack;

	// 用户信息
	private TextView mUserName, mUserAddress, mUserTel, mFanQuanPrice,
			mShouHuoAddress, mPay_type, mYunBaoFeiPrice;

	/**
	 * Balances come from the step1 response, and a JSON null is read as 0. ZongPrice is the order
	 * total that the toggles split and the submit checks compare against; it stays 0 until step1
	 * succeeds.
	 */
	private double available_fanquan, available_predeposit,
			available_commissions, commissions_ratio, total_freight_insure,
			ZongPrice;
	private ToggleButton TbFanQuan, TbYuCunKuan, TbYongJin, TbJiFen;
	/**
	 * The submit methods parse these fields with Double.valueOf. The listeners write plain numbers
	 * such as "60.0". A blank or non-numeric field throws NumberFormatException, which onClick
	 * catches.
	 */
	private EditText mEdFanQuan, mEdYuCunKuan, mEdYongJin, mEdJiFen,
			mUserLiuYan;
	/**
	 * mChajiaPrice is the row that shows the amount still unpaid, and mTVChajiaPrice holds that
	 * amount as text. onClick parses the text to decide whether submission is allowed.
	 */
	private LinearLayout mLin, mChajiaPrice;
	private TextView mTotalFenQuan, mTotalYuCunKuan, mTotalYongJin,
			mTotalJiFen, mZongPrice, mTVChajiaPrice;
	private int available_points;
	private RelativeLayout mRelJiFen, mRelYongJin, mRelYnCunKuan,
			mRelFanQuan, mRelTiJiao;

	/**
	 * Flags sent to buy_step2 as 0 or 1. The toggle listeners set them, so they follow the last
	 * toggle change rather than the amounts in the fields.
	 */
	private int pd_pay = 0;
	private int fanquan_pay = 0;
	private int commissions_pay = 0;
	private int points_pay = 0;
	/**
	 * Comes from the keys of pay_fanquan_total in the step1 reply: 1, 2, 3, 4, 5, 23, 234 or 2345,
	 * each with its own label and pay_type_str. It stays 0 when no key matches. For 0, 234 and
	 * 2345 the submit methods run no amount check.
	 */
	private int mPayTypeCode = 0;
	private String pay_type_str;
	private String order_mess;
	/**
	 * Reused buffer for the "cartId|count," list. It is cleared with setLength(0) before each
	 * rebuild, so entries never double up across pay_type keys.
	 */
	StringBuilder cart_id_Str = new StringBuilder();
	// 收货地址ID
	private String address_id = "";

	private ProgressDialog progressDialog;

	/**
	 * inv_id, vat_hash and freight_hash are filled from the step1 reply. Of these, vat_hash is the
	 * one sent back in buy_step2.
	 */
	private String inv_id, vat_hash, freight_hash, area_city_id,
			area_Area_id, area_name_append;

	/**
	 * The progress dialog is shown first and only then given the custom layout. The dialog sets up
	 * its own content when first shown, so replacing it must happen after show(). Without extras
	 * no views are bound and no request is sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ed_oredr_activity);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			cart_id = bundle.getString("cart_id");
			Log.i(TAG, "cart_id =" + cart_id.toString());
			type = bundle.getString("type");
			initView();
		}
	}

	/**
	 * Either "goodsCart" or some other value. It chooses both the step1 loader and the step2
	 * submitter, so both stages follow the same path.
	 */
	private String type;

	/**
	 * Must run after setContentView and after type is read. It binds views, installs the click and
	 * toggle listeners, and finally starts the step1 load, so the listeners are in place before
	 * any balance is known.
	 */
	private void initView() {
		mUserName = (TextView) findViewById(R.id.address_ed_user_name);
		mPay_type = (TextView) findViewById(R.id.text_zhifufangshi);
		mImageBack = (ImageView) findViewById(R.id.goods_back);
		mUserAddress = (TextView) findViewById(R.id.address_ed_user_address);
		mUserTel = (TextView) findViewById(R.id.address_ed_user_tel);
		mUserLiuYan = (EditText) findViewById(R.id.order_liuyan);
		mYunBaoFeiPrice = (TextView) findViewById(R.id.text_yunbaofei_price);
		mFanQuanPrice = (TextView) findViewById(R.id.text_fanquan_price);
		mShouHuoAddress = (TextView) findViewById(R.id.text_xuanzeshouhuodizhi);
		mZongPrice = (TextView) findViewById(R.id.text_goods_zongprice_order);
		mLin = (LinearLayout) findViewById(R.id.user_shouhuodizhi);
		mChajiaPrice = (LinearLayout) findViewById(R.id.haixuzhifu_price);
		mTVChajiaPrice = (TextView) findViewById(R.id.text_goods_chajia);
		mRelTiJiao = (RelativeLayout) findViewById(R.id.tjuiao_order_rel);
		mListView = (CaseListView) findViewById(R.id.my_ed_order_listview);
		mRelTiJiao.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mShouHuoAddress.setOnClickListener(this);
		mRelFanQuan = (RelativeLayout) findViewById(R.id.relative_zhifupay_fanquan);
		mRelYnCunKuan = (RelativeLayout) findViewById(R.id.relative_zhifupay_yucunkuan);
		mRelYongJin = (RelativeLayout) findViewById(R.id.relative_zhifupay_yongjin);
		mRelJiFen = (RelativeLayout) findViewById(R.id.relative_zhifupay_jifen);

		mTotalFenQuan = (TextView) findViewById(R.id.total_fanquan);
		mTotalYuCunKuan = (TextView) findViewById(R.id.total_yucunkuan);
		mTotalYongJin = (TextView) findViewById(R.id.total_yongjin);
		mTotalJiFen = (TextView) findViewById(R.id.total_jifen);

		mEdFanQuan = (EditText) findViewById(R.id.edit_fanquna);
		mEdYuCunKuan = (EditText) findViewById(R.id.edit_yucunkuan);
		mEdYongJin = (EditText) findViewById(R.id.edit_yongjin);
		mEdJiFen = (EditText) findViewById(R.id.edit_jifen);

		TbFanQuan = (ToggleButton) findViewById(R.id.toggleButton_fanquan);
		TbYuCunKuan = (ToggleButton) findViewById(R.id.toggleButton_yucunkuan);
		TbYongJin = (ToggleButton) findViewById(R.id.toggleButton_yongjin);
		TbJiFen = (ToggleButton) findViewById(R.id.toggleButton_jifen);
		// Splits ZongPrice with FanQuan applied first and YuCunKuan taking the rest. Example:
		// ZongPrice 100, available_fanquan 60, available_predeposit 30, both toggles on. FanQuan
		// gets 60; the difference of 40 exceeds 30, so YuCunKuan gets 30 and the unpaid row shows
		// 10. With available_fanquan 120, FanQuan alone covers 100 and YuCunKuan is zeroed.
		TbFanQuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Setting the state it already has does not fire the listener again, because
				// CompoundButton only notifies on an actual change.
				TbFanQuan.setChecked(isChecked);
				if (isChecked == true) {
					// FanQuan alone. A shortfall such as total 100 against a FanQuan balance of 60
					// shows the toast and leaves 40 as the unpaid amount.
					if (TbYuCunKuan.isChecked() == false) {
						mEdYuCunKuan.setText("0.0");
						pd_pay = 0;
						fanquan_pay = 1;
						if (ZongPrice <= available_fanquan) {
							mEdFanQuan.setText(ZongPrice + "");
							mChajiaPrice.setVisibility(View.GONE);
							mTVChajiaPrice.setText("0.0");
						} else if (ZongPrice > available_fanquan) {
							mEdFanQuan.setText(available_fanquan + "");
							Toast.makeText(context, "账户返券不足", Toast.LENGTH_LONG)
									.show();
							mChajiaPrice.setVisibility(View.VISIBLE);
							mTVChajiaPrice.setText(Arith.sub(ZongPrice,
									available_fanquan)
									+ "");
						}
					} else if (TbYuCunKuan.isChecked() == true) {
						if (ZongPrice <= available_fanquan) {
							mEdFanQuan.setText(ZongPrice + "");
							fanquan_pay = 1;
							pd_pay = 0;
							mEdYuCunKuan.setText("0.0");
							// Unchecking YuCunKuan fires its own listener with false while FanQuan
							// is already checked. That branch rewrites the same FanQuan amount and
							// a zero YuCunKuan amount, so the values set here remain consistent.
							TbYuCunKuan.setChecked(false);
							mChajiaPrice.setVisibility(View.GONE);
							mTVChajiaPrice.setText("0.0");
						} else if (ZongPrice > available_fanquan) {
							fanquan_pay = 1;
							pd_pay = 1;

							// The gap FanQuan leaves. YuCunKuan covers it up to its balance, and
							// any excess stays visible as the unpaid amount.
							double chajia = Arith.sub(ZongPrice,
									available_fanquan);
							mEdFanQuan.setText(available_fanquan + "");

							if (chajia <= available_predeposit) {
								mEdYuCunKuan.setText(chajia + "");
								mChajiaPrice.setVisibility(View.GONE);
								mTVChajiaPrice.setText("0.0");
							} else {
								mEdYuCunKuan.setText(available_predeposit + "");
								mChajiaPrice.setVisibility(View.VISIBLE);
								mTVChajiaPrice.setText(Arith.sub(chajia,
										available_predeposit)
										+ "");
							}

						}
					}
				} else {
					// FanQuan turned off. With YuCunKuan off, the whole total becomes unpaid. With
					// it on, YuCunKuan covers up to its balance; for example, total 100 and
					// balance 30 leave 70.
					if (TbYuCunKuan.isChecked() == false) {
						fanquan_pay = 0;
						pd_pay = 0;
						mChajiaPrice.setVisibility(View.VISIBLE);
						mTVChajiaPrice.setText(ZongPrice + "");
					} else if (TbYuCunKuan.isChecked() == true) {
						pd_pay = 1;
						fanquan_pay = 0;
						if (ZongPrice <= available_predeposit) {
							mEdYuCunKuan.setText(ZongPrice + "");
						} else {
							mEdYuCunKuan
									.setText(available_predeposit + "");
							mChajiaPrice.setVisibility(View.VISIBLE);
							mTVChajiaPrice.setText(Arith.sub(ZongPrice,
									available_predeposit) + "");
						}
					}
					// Runs in both sub-cases, so FanQuan never keeps an amount once its toggle is
					// off.
					mEdFanQuan.setText("0.0");
				}
			}

		});

		// Mirrors the FanQuan listener. Whenever both toggles are on, FanQuan is applied first and
		// YuCunKuan only takes what FanQuan leaves.
		TbYuCunKuan
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						TbYuCunKuan.setChecked(isChecked);
						if (isChecked == true) {
							// YuCunKuan alone. For example, total 100 and balance 30 put 30 in the
							// field and show 70 unpaid along with the toast.
							if (TbFanQuan.isChecked() == false) {
								mEdFanQuan.setText("0.0");
								if (ZongPrice <= available_predeposit) {
									mChajiaPrice.setVisibility(View.GONE);
									mTVChajiaPrice.setText("0.0");
									mEdYuCunKuan.setText(ZongPrice + "");
									pd_pay = 1;
									fanquan_pay = 0;
								} else {
									mEdYuCunKuan
											.setText(available_predeposit + "");
									pd_pay = 1;
									fanquan_pay = 0;
									Toast.makeText(context, "账户余额不足",
											Toast.LENGTH_LONG).show();
									mChajiaPrice.setVisibility(View.VISIBLE);
									mTVChajiaPrice.setText(Arith.sub(ZongPrice,
											available_predeposit)
											+ "");
								}
							} else if (TbFanQuan.isChecked() == true) {
								// FanQuan alone covers the total, so YuCunKuan is switched back
								// off. That setChecked(false) re-enters this listener through the
								// unchecked branch, which with FanQuan on writes the same FanQuan
								// amount and a zero YuCunKuan amount.
								if (ZongPrice <= available_fanquan) {
									mEdFanQuan.setText(ZongPrice + "");
									fanquan_pay = 1;
									pd_pay = 0;
									TbYuCunKuan.setChecked(false);
									mEdYuCunKuan.setText("0.0");
								} else if (ZongPrice > available_fanquan) {
									mEdFanQuan.setText(available_fanquan + "");
									// This call, and the later TbYuCunKuan.setChecked(true),
									// matches the current state, so neither fires a listener.
									TbFanQuan.setChecked(true);
									fanquan_pay = 1;
									double cha = Arith.sub(ZongPrice,
											available_fanquan);
									// Same chain as the FanQuan listener. For example, total 100,
									// FanQuan 60 and YuCunKuan 30 give cha 40, YuCunKuan 30 and 10
									// unpaid.
									if (cha <= available_predeposit) {
										mEdYuCunKuan.setText(cha + "");
										pd_pay = 1;
										mChajiaPrice
												.setVisibility(View.GONE);
										mTVChajiaPrice.setText("0.0");
									} else {
										mEdYuCunKuan
												.setText(available_predeposit + "");
										TbYuCunKuan.setChecked(true);
										pd_pay = 1;
										Toast.makeText(context, "账户余额不足",
												Toast.LENGTH_LONG).show();
										mChajiaPrice
												.setVisibility(View.VISIBLE);
										mTVChajiaPrice.setText(Arith.sub(cha,
												available_predeposit)
												+ "");
									}

								}
							}
						} else {
							// YuCunKuan turned off. With FanQuan also off, both fields are zeroed
							// and the whole total is unpaid. With FanQuan on, FanQuan covers up to
							// its balance and the shortfall stays unpaid.
							if (TbFanQuan.isChecked() == false) {
								mEdFanQuan.setText("0.0");
								mEdYuCunKuan.setText("0.0");
								pd_pay = 0;
								fanquan_pay = 0;
								mChajiaPrice.setVisibility(View.VISIBLE);
								mTVChajiaPrice.setText(ZongPrice + "");
							} else if (TbFanQuan.isChecked() == true) {
								if (ZongPrice <= available_fanquan) {
									mEdFanQuan.setText(ZongPrice + "");
									fanquan_pay = 1;
									pd_pay = 0;
								} else if (ZongPrice > available_fanquan) {
									mEdFanQuan.setText(available_fanquan + "");
									fanquan_pay = 1;
									pd_pay = 0;
									Toast.makeText(context, "账户返券不足",
											Toast.LENGTH_LONG).show();
									mChajiaPrice.setVisibility(View.VISIBLE);
									mTVChajiaPrice.setText(Arith.sub(ZongPrice,
											available_fanquan)
											+ "");
								}

								// Runs in both FanQuan sub-cases, so YuCunKuan keeps no amount
								// after being turned off.
								mEdYuCunKuan.setText("0.0");

							}
						}

					}
				});

		// Only the flag changes when this toggle is turned on; no amount is filled in, so the
		// YongJin field keeps what the user typed. Turning it off resets the field to "0.0".
		TbYongJin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				TbYongJin.setChecked(isChecked);
				if (isChecked == true) {
					commissions_pay = 1;
				} else {
					mEdYongJin.setText("0.0");
					commissions_pay = 0;
				}

			}
		});

		// Same pattern as YongJin. The reset value "0" still parses with Double.valueOf at submit
		// time.
		TbJiFen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				TbJiFen.setChecked(isChecked);
				if (isChecked == true) {
					points_pay = 1;
				} else {
					mEdJiFen.setText("0");
					points_pay = 0;
				}

			}
		});
		// The two loaders differ in request parameters and in how the total, freight and address
		// text are built.
		if (type.equals("goodsCart")) {
			goodsCartInitDate();
		} else {
			InitDate();
		}

	}

	/**
	 * Posts buy_step1 with ifcart=1 and fills balances, pay type rows, goods list, total, cart_id
	 * and address from the reply. Any parse failure, including a missing key, lands in the catch
	 * and shows the connection error toast. Fields assigned before the failure keep their new
	 * values.
	 */
	private void goodsCartInitDate() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		url = "https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step1&";
		params.put("key", MyApplication.app.getUserBean().getKey());
		// At this point cart_id is still the raw extra. It is replaced after the goods are parsed.
		params.put("cart_id", cart_id);
		params.put("ifcart", "1");
		params.put("total_freight_insure", "0");
		params.put("mobile_flag", "android");
		Log.i(TAG, "下单请求Url = " + url);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// 10 * 1000 milliseconds is a 10-second limit for connecting and for waiting on the
		// response.
		asyncHttpClient.setTimeout(10 * 1000);
		asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {

			// One reference reused across elements. Each element gets a fresh GoodsBean before
			// being filled, so the list never shares instances.
			private GoodsBean goodsBean;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject objectResponse) {
				try {
					Log.i(TAG, "下单返回商品信息response = "
							+ objectResponse.toString());
					// Any code other than 200 shows the generic connection error and leaves every
					// field as it was.
					int code = objectResponse.getInt("code");
					if (code == 200) {
						JSONObject obj = objectResponse.getJSONObject("datas");
						Iterator<String> keys = obj.keys();

						// 返回数据中含有error时提示错误并结束
						while (keys.hasNext()) {
							String key = keys.next();
							System.out.println("key值 = " + key);
							if ("error".equals(key)) {
								progressDialog.dismiss();
								Toast.makeText(context, obj.getString("error"),
										Toast.LENGTH_SHORT).show();

								return;
							}
						}

						// A JSON null prints as "null" and is read as 0. An absent key makes get
						// throw into the outer catch, so these fields must be present in every
						// reply.
						available_predeposit = obj
								.get("available_predeposit") == null
								|| obj.get("available_predeposit")
										.toString().equals("null") ? 0
								: obj.getDouble("available_predeposit");
						available_fanquan = obj
								.get("available_fanquan") == null
								|| obj.get("available_fanquan")
										.toString().equals("null") ? 0
								: obj.getDouble("available_fanquan");
						// Read with getInt, so a fractional points value from the server is cut to
						// its integer part by the JSON conversion.
						available_points = obj
								.get("available_points") == null
								|| obj.get("available_points")
										.toString().equals("null") ? 0
								: obj.getInt("available_points");
						available_commissions = obj
								.get("available_commissions") == null
								|| obj.get("available_commissions")
										.toString().equals("null") ? 0
								: obj.getDouble("available_commissions");
						commissions_ratio = obj
								.get("commissions_ratio") == null
								|| obj.get("commissions_ratio")
										.toString().equals("null") ? 0
								: obj.getDouble("commissions_ratio");

						total_freight_insure = obj
								.get("total_freight_insure") == null
								|| obj.get("total_freight_insure")
										.toString().equals("null") ? 0
								: obj.getDouble("total_freight_insure");

						// Shows the balances next to each toggle. The listeners later compare
						// against the same numeric fields, not this text.
						mTotalFenQuan.setText("￥" + available_fanquan);

						mTotalYuCunKuan.setText("￥"
								+ available_predeposit);
						mTotalYongJin.setText("￥"
								+ available_commissions);
						mTotalJiFen.setText(available_points + "");

						// pay_type_cart_list holds two maps. pay_fanquan_total has pay type codes
						// as keys and a FanQuan figure as values; pay_type has arrays of goods as
						// values.
						JSONObject pay_type_cart_list = obj
								.getJSONObject("pay_type_cart_list");

						JSONObject pay_type = pay_type_cart_list
								.getJSONObject("pay_type");

						JSONObject pay_fanquan_total = pay_type_cart_list
								.getJSONObject("pay_fanquan_total");

						Iterator<String> fanquan_total = pay_fanquan_total
								.keys();
						// Row visibilities only ever turn on. With several keys, the rows add up
						// while the label, mPayTypeCode, pay_type_str and mFanQuanPrice keep the
						// last key's values. Key "1" sets no pay_type_str.
						while (fanquan_total.hasNext()) {
							Object type_keys = fanquan_total.next();
							// 返券金额
							double FanQuanPrice = pay_fanquan_total
									.getDouble(String.valueOf(type_keys));
							mFanQuanPrice.setText("￥" + FanQuanPrice);
							System.out.println("最大返券金额  = "
									+ FanQuanPrice);
							System.out.println("key值 type_keys= "
									+ type_keys);
							// Codes with more than one digit list several balances; for example,
							// "23" shows both the YuCunKuan and FanQuan rows.
							if (String.valueOf(type_keys).equals("1")) {
								mPay_type.setText("第三方支付");
								mPayTypeCode = 1;
							} else if (String.valueOf(type_keys)
									.equals("2")) {
								mPay_type.setText("余额支付");
								mPayTypeCode = 2;
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款]";
							} else if (String.valueOf(type_keys)
									.equals("3")) {
								mPay_type.setText("返券支付");
								mPayTypeCode = 3;
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								pay_type_str = "[返券]";
							} else if (String.valueOf(type_keys)
									.equals("4")) {
								mPay_type.setText("佣金支付");
								mPayTypeCode = 4;
								mRelYongJin
										.setVisibility(View.VISIBLE);
								pay_type_str = "[佣金]";
							} else if (String.valueOf(type_keys)
									.equals("5")) {
								mPay_type.setText("积分支付");
								mPayTypeCode = 5;
								mRelJiFen.setVisibility(View.VISIBLE);
								pay_type_str = "[积分]";
							} else if (String.valueOf(type_keys)
									.equals("23")) {
								mPay_type.setText("余额+返券支付");
								mPayTypeCode = 23;
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款][返券]";
							} else if (String.valueOf(type_keys)
									.equals("234")) {
								mPayTypeCode = 234;
								mPay_type.setText("余额+返券+佣金支付");
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								mRelYongJin.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款][返券][佣金]";
							} else if (String.valueOf(type_keys)
									.equals("2345")) {
								mPayTypeCode = 2345;
								mPay_type.setText("余额+返券+佣金+积分支付");
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								mRelYongJin.setVisibility(View.VISIBLE);
								mRelJiFen.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款][返券][佣金][积分]";
							}
						}

						// Each key's array is parsed into goodsBeans, and the totals below are
						// recomputed from the whole list after each key.
						Iterator<String> pay_type_keys = pay_type
								.keys();
						while (pay_type_keys.hasNext()) {
							Object type_keys = pay_type_keys.next();
							System.out.println("key值 type_keys= "
									+ type_keys);
							JSONArray goodArr = pay_type
									.getJSONArray(String
											.valueOf(type_keys));
							for (int i1 = 0; i1 < goodArr.length(); i1++) {
								JSONObject goods = goodArr
										.getJSONObject(i1);
								goodsBean = new GoodsBean();
								goodsBean.setGoods_num(goods
										.get("goods_num") == null
										|| goods.get("goods_num")
												.toString()
												.equals("null") ? 0
										: goods.getInt("goods_num"));
								goodsBean
										.setCart_id(goods
												.get("cart_id") == null
												|| goods.get("cart_id")
														.toString()
														.equals("null") ? 0
												: goods.getInt("cart_id"));
								goodsBean
										.setCart_id(goods
												.get("cart_id") == null
												|| goods.get("cart_id")
														.toString()
														.equals("null") ? 0
												: goods.getInt("cart_id"));

								goodsBean
										.setGoods_id(goods
												.get("goods_id") == null
												|| goods.get("goods_id")
														.toString()
														.equals("null") ? 0
												: goods.getInt("goods_id"));
								goodsBean
										.setStore_id(goods
												.get("store_id") == null
												|| goods.get("store_id")
														.toString()
														.equals("null") ? 0
												: goods.getInt("store_id"));
								// String fields fall back to "0" or "" when the JSON value is
								// null, and numeric ones to 0 or 0.0. An absent key still throws.
								goodsBean
										.setGoods_commonid(goods
												.get("goods_commonid") == null
												|| goods.get(
														"goods_commonid")
														.toString()
														.equals("null") ? "0"
												: goods.getString("goods_commonid"));

								goodsBean
										.setGc_id(goods.get("gc_id") == null
												|| goods.get("gc_id")
														.toString()
														.equals("null") ? "0"
												: goods.getString("gc_id"));
								goodsBean
										.setGoods_name(goods
												.get("goods_name") == null
												|| goods.get("goods_name")
														.toString()
														.equals("null") ? ""
												: goods.getString("goods_name"));
								goodsBean
										.setStore_name(goods
												.get("store_name") == null
												|| goods.get("store_name")
														.toString()
														.equals("null") ? ""
												: goods.getString("store_name"));
								goodsBean
										.setGoods_total(goods
												.get("goods_total") == null
												|| goods.get("goods_total")
														.toString()
														.equals("null") ? 0.0
												: goods.getDouble("goods_total"));
								goodsBean
										.setGoods_image(goods
												.get("goods_image") == null
												|| goods.get("goods_image")
														.toString()
														.equals("null") ? ""
												: goods.getString("goods_image"));// 商品图片
								goodsBean
										.setGoods_image_url(goods
												.get("goods_image_url") == null
												|| goods.get(
														"goods_image_url")
														.toString()
														.equals("null") ? ""
												: goods.getString("goods_image_url"));// 商品图概图URL

								goodsBean
										.setGoods_storage(goods
												.get("goods_storage") == null
												|| goods.get("goods_storage")
														.toString()
														.equals("null") ? 0
												: goods.getInt("goods_storage"));// 商品库存
								goodsBean
										.setGoods_price(goods
												.get("goods_price") == null
												|| goods.get("goods_price")
														.toString()
														.equals("null") ? 0.0
												: goods.getDouble("goods_price"));// 商品价格
								// Only this loader reads freight_insure per item; InitDate leaves
								// it at the GoodsBean default.
								goodsBean
										.setFreight_insure(goods
												.get("freight_insure") == null
												|| goods.get("freight_insure")
														.toString()
														.equals("null") ? 0.0
												: goods.getDouble("freight_insure"));// 运费
								goodsBeans.add(goodsBean);
							}

							// A new adapter is built over the shared list after each key, so the
							// list view shows every item parsed so far.
							mAdapter = new OrderListAdapter(goodsBeans,
									context);
							mListView.setAdapter(mAdapter);
							// Empty arrays skip this block, leaving ZongPrice at its previous
							// value (0 on first load) and cart_id as the raw extra.
							if (goodsBeans.size() > 0) {
								Double[] goodsPriceArr = new Double[goodsBeans
										.size()];
								Double[] goodsTotalArr = new Double[goodsBeans
										.size()];
								Double[] goodsFreightArr = new Double[goodsBeans
										.size()];
								cart_id_Str.setLength(0);
								for (int i2 = 0; i2 < goodsBeans.size(); i2++) {
									Double goodsPrice = goodsBeans
											.get(i2).getGoods_price();
									Double goodsTotal = goodsBeans
											.get(i2).getGoods_total();
									Double freightInsure = goodsBeans
											.get(i2)
											.getFreight_insure();
									goodsPriceArr[i2] = goodsPrice;
									goodsTotalArr[i2] = goodsTotal;
									goodsFreightArr[i2] = freightInsure;
									// 拼接为 "购物车ID|数量," 的形式
									cart_id_Str
											.append(goodsBeans.get(i2)
													.getCart_id()
													+ "|"
													+ goodsBeans
															.get(i2)
															.getGoods_num()
													+ ",");
									// Drops the trailing comma from what has been appended so far.
									// It is recomputed on every pass, so after the last item it
									// holds the full list; for example, cart 12 with 2 pieces and
									// cart 15 with 1 piece give "12|2,15|1".
									cart_id = cart_id_Str.toString()
											.substring(
													0,
													cart_id_Str
															.length() - 1);
									Log.i(TAG, "cart_id_Str----Append="
											+ cart_id_Str.toString());
									Log.i(TAG, "cart_id----Append="
											+ cart_id_Str.toString());
									Log.i(TAG,
											"cart_id="
													+ cart_id
															.toString());

								}

								// ZongPrice becomes the rounded sum of goods_total over every
								// item, e.g. 19.9 + 5.1 = 25.0. It replaces any earlier value,
								// whereas InitDate adds to the existing one.
								Double tem = 0.0;
								for (int o = 0; o < goodsTotalArr.length; o++) {
									tem += goodsTotalArr[o];
								}
								ZongPrice = Arith.round(tem);
								mZongPrice.setText("￥"
										+ ZongPrice);
								Log.i(TAG, "总金额  =" + ZongPrice);
								// The freight shown is the sum of per-item freight_insure.
								// buy_step2 is sent the total_freight_insure field from the reply
								// instead.
								Double Freight_insure = 0.0;
								for (int f = 0; f < goodsFreightArr.length; f++) {
									Freight_insure += goodsFreightArr[f];
								}
								mYunBaoFeiPrice.setText("￥"
										+ Freight_insure);
							}
						}

						// An empty address_info object leaves the address views and address_id
						// untouched, so the user has to pick an address through AddressActivity.
						JSONObject address_info = obj
								.getJSONObject("address_info");
						if (address_info != null
								&& address_info.length() != 0) {
							address_id = address_info
									.getString("address_id");
							Log.i(TAG, "address_id =" + address_id);
							String member_id = address_info
									.getString("member_id");
							String true_name = address_info
									.getString("true_name");
							String city_id = address_info
									.getString("city_id");
							String area_info = address_info
									.getString("area_info");
							String address = address_info
									.getString("address");
							String tel_phone = address_info
									.getString("tel_phone");
							String mob_phone = address_info
									.getString("mob_phone");
							String is_default = address_info
									.getString("is_default");
							address_info.getString("dlyp_id");
							Log.i(TAG, "<地市address_info>\n" + address_id
									+ "\n" + member_id + "\n"
									+ true_name + "\n" + city_id + "\n"
									+ area_info + "\n" + address + "\n"
									+ tel_phone + "\n" + mob_phone
									+ "\n" + is_default);
							// The phone shown is mob_phone; tel_phone is only logged. The address
							// text is area_info followed by a space and the street address.
							mUserName.setText(true_name);
							mUserTel.setText(mob_phone);
							mUserAddress.setText(area_info + " "
									+ address);
							mLin.setVisibility(View.VISIBLE);
						}
						// 发票
						JSONObject inv_info = obj
								.getJSONObject("inv_info");
						String content = inv_info.getString("content");
						inv_id = inv_info.getString("inv_id");
						Log.i(TAG, "发票 = " + content);
						vat_hash = obj.getString("vat_hash");
						freight_hash = obj.getString("freight_hash");

					} else {
						Toast.makeText(context, "连接异常", Toast.LENGTH_LONG)
								.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "连接异常", Toast.LENGTH_LONG)
							.show();
				}
			}

			// The loopj handler calls onFinish after success or failure, so the dialog comes down
			// even when onSuccess returned early or threw.
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			}

			// The failure variant used when the error body parsed as JSON. The String variant
			// below covers bodies that did not, such as timeouts with no response.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG)
						.show();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				progressDialog.dismiss();
				// 访问失败的操作
				Toast.makeText(context, "连接超时，请检查您的网络状态！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Same buy_step1 request as goodsCartInitDate but sent with only key and cart_id. Here cart_id
	 * is never rewritten, the total is accumulated item by item, and the freight shown is the
	 * reply's total rather than a per-item sum.
	 */
	private void InitDate() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);

		RequestParams params = new RequestParams();
		url = "https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step1&";

		params.put("key", MyApplication.app.getUserBean().getKey());
		params.put("cart_id", cart_id);
		Log.i(TAG, "下单请求Url = " + url);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(10 * 1000);
		asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {

			private GoodsBean goodsBean;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject objectResponse) {
				try {
					Log.i(TAG, "下单返回商品信息response = "
							+ objectResponse.toString());
					int code = objectResponse.getInt("code");
					if (code == 200) {
						JSONObject obj = objectResponse.getJSONObject("datas");
						Iterator<String> keys = obj.keys();

						// 返回数据中含有error时提示错误并结束
						while (keys.hasNext()) {
							String key = keys.next();
							System.out.println("key值 = " + key);
							if ("error".equals(key)) {
								progressDialog.dismiss();
								Toast.makeText(context, obj.getString("error"),
										Toast.LENGTH_SHORT).show();

								return;
							}
						}

						// Same null handling as the cart loader: a JSON null becomes 0, and an
						// absent key throws into the outer catch.
						available_predeposit = obj
								.get("available_predeposit") == null
								|| obj.get("available_predeposit")
										.toString().equals("null") ? 0
								: obj.getDouble("available_predeposit");
						available_fanquan = obj
								.get("available_fanquan") == null
								|| obj.get("available_fanquan")
										.toString().equals("null") ? 0
								: obj.getDouble("available_fanquan");
						available_points = obj
								.get("available_points") == null
								|| obj.get("available_points")
										.toString().equals("null") ? 0
								: obj.getInt("available_points");
						available_commissions = obj
								.get("available_commissions") == null
								|| obj.get("available_commissions")
										.toString().equals("null") ? 0
								: obj.getDouble("available_commissions");
						commissions_ratio = obj
								.get("commissions_ratio") == null
								|| obj.get("commissions_ratio")
										.toString().equals("null") ? 0
								: obj.getDouble("commissions_ratio");

						total_freight_insure = obj
								.get("total_freight_insure") == null
								|| obj.get("total_freight_insure")
										.toString().equals("null") ? 0
								: obj.getDouble("total_freight_insure");
						// Shows the freight total straight from the reply; no per-item freight is
						// read on this path.
						mYunBaoFeiPrice.setText("￥"
								+ total_freight_insure);
						mTotalFenQuan.setText("￥" + available_fanquan);

						mTotalYuCunKuan.setText("￥"
								+ available_predeposit);
						mTotalYongJin.setText("￥"
								+ available_commissions);
						mTotalJiFen.setText(available_points + "");

						JSONObject pay_type_cart_list = obj
								.getJSONObject("pay_type_cart_list");

						JSONObject pay_type = pay_type_cart_list
								.getJSONObject("pay_type");

						JSONObject pay_fanquan_total = pay_type_cart_list
								.getJSONObject("pay_fanquan_total");

						Iterator<String> fanquan_total = pay_fanquan_total
								.keys();
						// Same pay type mapping as the cart loader. Rows add up across keys, while
						// the label, code and pay_type_str keep the last key's values.
						while (fanquan_total.hasNext()) {
							Object type_keys = fanquan_total.next();
							// 返券金额
							double FanQuanPrice = pay_fanquan_total
									.getDouble(String.valueOf(type_keys));
							mFanQuanPrice.setText("￥" + FanQuanPrice);
							System.out.println("最大返券金额  = "
									+ FanQuanPrice);
							System.out.println("key值 type_keys= "
									+ type_keys);

							if (String.valueOf(type_keys).equals("1")) {
								mPay_type.setText("第三方支付");
								mPayTypeCode = 1;
							} else if (String.valueOf(type_keys)
									.equals("2")) {
								mPay_type.setText("余额支付");
								mPayTypeCode = 2;
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款]";
							} else if (String.valueOf(type_keys)
									.equals("3")) {
								mPay_type.setText("返券支付");
								mPayTypeCode = 3;
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								pay_type_str = "[返券]";
							} else if (String.valueOf(type_keys)
									.equals("4")) {
								mPay_type.setText("佣金支付");
								mPayTypeCode = 4;
								mRelYongJin
										.setVisibility(View.VISIBLE);
								pay_type_str = "[佣金]";
							} else if (String.valueOf(type_keys)
									.equals("5")) {
								mPay_type.setText("积分支付");
								mPayTypeCode = 5;
								mRelJiFen.setVisibility(View.VISIBLE);
								pay_type_str = "[积分]";
							} else if (String.valueOf(type_keys)
									.equals("23")) {
								mPay_type.setText("余额+返券支付");
								mPayTypeCode = 23;
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款][返券]";
							} else if (String.valueOf(type_keys)
									.equals("234")) {
								mPayTypeCode = 234;
								mPay_type.setText("余额+返券+佣金支付");
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								mRelYongJin.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款][返券][佣金]";
							} else if (String.valueOf(type_keys)
									.equals("2345")) {
								mPayTypeCode = 2345;
								mPay_type.setText("余额+返券+佣金+积分支付");
								mRelFanQuan
										.setVisibility(View.VISIBLE);
								mRelYnCunKuan
										.setVisibility(View.VISIBLE);
								mRelYongJin.setVisibility(View.VISIBLE);
								mRelJiFen.setVisibility(View.VISIBLE);
								pay_type_str = "[预存款][返券][佣金][积分]";
							}
						}

						Iterator<String> pay_type_keys = pay_type
								.keys();
						while (pay_type_keys.hasNext()) {
							Object type_keys = pay_type_keys.next();
							System.out.println("key值 type_keys= "
									+ type_keys);
							JSONArray goodArr = pay_type
									.getJSONArray(String
											.valueOf(type_keys));
							// Each goods element becomes a new GoodsBean, appended to the shared
							// list and added to the running total.
							for (int i = 0; i < goodArr.length(); i++) {
								JSONObject goods = goodArr
										.getJSONObject(i);
								goodsBean = new GoodsBean();
								goodsBean.setGoods_num(goods
										.get("goods_num") == null
										|| goods.get("goods_num")
												.toString()
												.equals("null") ? 0
										: goods.getInt("goods_num"));
								goodsBean
										.setCart_id(goods
												.get("cart_id") == null
												|| goods.get("cart_id")
														.toString()
														.equals("null") ? 0
												: goods.getInt("cart_id"));

								goodsBean
										.setGoods_id(goods
												.get("goods_id") == null
												|| goods.get("goods_id")
														.toString()
														.equals("null") ? 0
												: goods.getInt("goods_id"));
								goodsBean
										.setStore_id(goods
												.get("store_id") == null
												|| goods.get("store_id")
														.toString()
														.equals("null") ? 0
												: goods.getInt("store_id"));
								goodsBean
										.setGoods_commonid(goods
												.get("goods_commonid") == null
												|| goods.get(
														"goods_commonid")
														.toString()
														.equals("null") ? "0"
												: goods.getString("goods_commonid"));
								goodsBean
										.setGc_id(goods.get("gc_id") == null
												|| goods.get("gc_id")
														.toString()
														.equals("null") ? "0"
												: goods.getString("gc_id"));
								goodsBean
										.setGoods_name(goods
												.get("goods_name") == null
												|| goods.get("goods_name")
														.toString()
														.equals("null") ? ""
												: goods.getString("goods_name"));
								goodsBean
										.setStore_name(goods
												.get("store_name") == null
												|| goods.get("store_name")
														.toString()
														.equals("null") ? ""
												: goods.getString("store_name"));
								goodsBean
										.setGoods_total(goods
												.get("goods_total") == null
												|| goods.get("goods_total")
														.toString()
														.equals("null") ? 0.0
												: goods.getDouble("goods_total"));
								goodsBean
										.setGoods_image(goods
												.get("goods_image") == null
												|| goods.get("goods_image")
														.toString()
														.equals("null") ? ""
												: goods.getString("goods_image"));// 商品图片
								goodsBean
										.setGoods_image_url(goods
												.get("goods_image_url") == null
												|| goods.get(
														"goods_image_url")
														.toString()
														.equals("null") ? ""
												: goods.getString("goods_image_url"));// 商品图概图URL

								goodsBean
										.setGoods_storage(goods
												.get("goods_storage") == null
												|| goods.get("goods_storage")
														.toString()
														.equals("null") ? 0
												: goods.getInt("goods_storage"));// 商品库存
								goodsBean
										.setGoods_price(goods
												.get("goods_price") == null
												|| goods.get("goods_price")
														.toString()
														.equals("null") ? 0.0
												: goods.getDouble("goods_price"));// 商品价格
								goodsBeans.add(goodsBean);
								// Adds to ZongPrice's current value, which starts at the field
								// default 0, and rounds after every item; items 19.9 then 5.1 give
								// 19.9 and then 25.0. A second successful load would add onto the
								// first total.
								ZongPrice = Arith.round(ZongPrice + goodsBean.getGoods_total());
								mZongPrice.setText("￥"
										+ ZongPrice);
							}

							// The adapter is rebuilt after each key so the list shows every item
							// parsed so far.
							mAdapter = new OrderListAdapter(goodsBeans,
									context);
							mListView.setAdapter(mAdapter);
						}

						JSONObject address_info = obj
								.getJSONObject("address_info");
						if (address_info != null
								&& address_info.length() != 0) {
							address_id = address_info
									.getString("address_id");
							Log.i(TAG, "address_id =" + address_id);
							String member_id = address_info
									.getString("member_id");
							String true_name = address_info
									.getString("true_name");
							String city_id = address_info
									.getString("city_id");
							String area_info = address_info
									.getString("area_info");
							String address = address_info
									.getString("address");
							String tel_phone = address_info
									.getString("tel_phone");
							String mob_phone = address_info
									.getString("mob_phone");
							String is_default = address_info
									.getString("is_default");
							address_info.getString("dlyp_id");
							Log.i(TAG, "<地市address_info>\n" + address_id
									+ "\n" + member_id + "\n"
									+ true_name + "\n" + city_id + "\n"
									+ area_info + "\n" + address + "\n"
									+ tel_phone + "\n" + mob_phone
									+ "\n" + is_default);
							mUserName.setText(true_name);
							mUserTel.setText(mob_phone);
							// Unlike the cart path, only area_info is shown here, without the
							// street address.
							mUserAddress.setText(area_info);
							mLin.setVisibility(View.VISIBLE);
						}
						// 发票
						JSONObject inv_info = obj
								.getJSONObject("inv_info");
						String content = inv_info.getString("content");
						inv_id = inv_info.getString("inv_id");
						Log.i(TAG, "发票 = " + content);
						// vat_hash is stored for buy_step2. A missing hash key throws into the
						// catch after the goods and address are already shown.
						vat_hash = obj.getString("vat_hash");
						freight_hash = obj.getString("freight_hash");

					} else {
						Toast.makeText(context, "连接异常", Toast.LENGTH_LONG)
								.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "连接异常", Toast.LENGTH_LONG)
							.show();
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
				Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG)
						.show();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				progressDialog.dismiss();
				// 访问失败的操作
				Toast.makeText(context, "连接超时，请检查您的网络状态！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		// Request code 5. onActivityResult accepts the result by resultCode 3 and the "address"
		// extra, not by this code.
		case R.id.text_xuanzeshouhuodizhi:

			Intent intent4 = new Intent(this, AddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "order");
			intent4.putExtras(bundle);
			startActivityForResult(intent4, 5);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.tjuiao_order_rel:
			// 仍有差价未支付时不能提交
			if (Double.valueOf(mTVChajiaPrice.getText().toString()) > 0) {
				Toast.makeText(context, "请选中支付方式，或您的账户金额不足", Toast.LENGTH_LONG).show();
				return;
			}

			// Both submitters parse the amount fields. A blank or non-numeric field throws
			// NumberFormatException, which is reported here as a missing amount.
			try {
				if (type.equals("goodsCart")) {
					CartPostToOrder();
				} else {
					PostToOrder();
				}
			} catch (NumberFormatException e) {
				// 支付金额输入框为空或不是数字
				Toast.makeText(context, "请选中支付金额", Toast.LENGTH_LONG).show();
			}

			break;
		}

	}

	/**
	 * Checks the amounts against mPayTypeCode, then posts buy_step2 with ifcart=1. Codes 2 to 5
	 * need the matching toggle on and its field exactly equal to ZongPrice; for a total of 25.0
	 * either "25.0" or "25" passes. Code 23 needs either toggle on and the rounded sum of both
	 * fields equal to ZongPrice. Codes 0, 234 and 2345 skip the checks.
	 */
	private void CartPostToOrder() {
		if (mPayTypeCode == 1) {
			// Code 1 only shows a toast and returns, so nothing is posted.
			Toast.makeText(context, "暂不支持第三方支付", Toast.LENGTH_LONG).show();
		} else {
			if (mPayTypeCode == 2) {
				if (!TbYuCunKuan.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (Double.valueOf(mEdYuCunKuan.getText().toString()
							.trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 3) {
				if (!TbFanQuan.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (Double
							.valueOf(mEdFanQuan.getText().toString().trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 4) {
				if (!TbYongJin.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (Double
							.valueOf(mEdYongJin.getText().toString().trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 5) {
				if (!TbJiFen.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					// The JiFen field is compared with ZongPrice directly, the same way as the
					// money balances.
					if (Double.valueOf(mEdJiFen.getText().toString().trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 23) {
				// Either toggle is enough. For example, YuCunKuan 40.0 plus FanQuan 60.0 rounds to
				// 100.0 and matches a total of 100.0; 40.0 plus 50.0 is refused.
				if (TbFanQuan.isChecked() || (TbYuCunKuan.isChecked() == true)) {
					Double double1 = Double.valueOf(mEdYuCunKuan.getText()
							.toString().trim());
					Double double2 = Double.valueOf(mEdFanQuan.getText()
							.toString().trim());
					double sum = Arith.round(double1 + double2);
					if (sum != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				}
			}

			// A message that is blank after trimming is sent as an empty string.
			if (mUserLiuYan.getText().toString().trim().equals("")) {
				order_mess = "";
			} else {
				order_mess = mUserLiuYan.getText().toString().trim();
			}
			progressDialog.show();
			progressDialog.setContentView(R.layout.custom_progressdialog);
			RequestParams params = new RequestParams();
			// The amounts are parsed again here without trim, so each field must already hold a
			// plain number. Flags and amounts are sent independently, so a flag of 0 can go out
			// next to a non-zero amount.
			params.put("commissions_ratio", commissions_ratio);
			params.put("key", MyApplication.app.getUserBean().getKey());
			params.put("ifcart", "1");
			// In the cart path this is the rebuilt "cartId|count" list, not the original extra.
			params.put("cart_id", cart_id);
			params.put("address_id", address_id);
			params.put("vat_hash", vat_hash);
			params.put("offpay_hash", "");
			params.put("offpay_hash_batch", "");
			params.put("pay_name", "online");
			params.put("total_freight_insure", total_freight_insure);
			params.put("order_mess", order_mess);
			// rcb_pay, password, offpay_hash, offpay_hash_batch, pay_name and pay_type are
			// constant on every submission.
			params.put("rcb_pay", 0);
			params.put("password", "undefined");
			params.put("pd_pay", pd_pay);
			params.put("used_pd", Double.valueOf(mEdYuCunKuan.getText()
					.toString()));
			params.put("fanquan_pay", fanquan_pay);
			params.put("used_fanquan", Double.valueOf(mEdFanQuan.getText()
					.toString()));
			params.put("commissions_pay", commissions_pay);
			params.put("used_commissions",
					Double.valueOf(mEdYongJin.getText().toString()));
			params.put("points_pay", points_pay);
			params.put("used_points",
					Double.valueOf(mEdJiFen.getText().toString()));
			params.put("pay_type_str", pay_type_str);
			params.put("pay_type", "mobile");

			Log.i(TAG, "下单提交请求Url = " + "https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step2");
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(10 * 1000);
			asyncHttpClient.post("https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step2", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject objectResponse) {
							try {
								Log.i(TAG, "下单提交返回商品信息response = "
										+ objectResponse.toString());
								int code = objectResponse.getInt("code");
								if (code == 200) {

									JSONObject obj = objectResponse
											.getJSONObject("datas");
									// A key named error in datas shows its text and stops before
									// pay_sn is read.
									Iterator<String> keys = obj.keys();
									while (keys.hasNext()) {
										String key = keys.next();
										System.out.println("key值 = " + key);
										if ("error".equals(key)) {
											progressDialog.dismiss();
											Toast.makeText(context,
													obj.getString("error"),
													Toast.LENGTH_SHORT).show();

											return;
										}

									}
									// A non-empty pay_sn opens OrderActivity and finishes this
									// screen. An empty one leaves the screen as it is with no
									// message. A missing pay_sn throws into the catch, which only
									// prints the trace.
									String pay_sn = obj
											.getString("pay_sn");
									if (!pay_sn.equals("")) {
										// 下单成功，跳转至订单页
										Intent intent1 = new Intent(
												EdOrderActivty.this,
												OrderActivity.class);
										startActivityForResult(
												intent1, 1);
										overridePendingTransition(
												android.R.anim.slide_in_left,
												android.R.anim.slide_out_right);
										finish();
									}

								} else {
									Toast.makeText(context, "连接异常",
											Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Dismisses the dialog after success or failure, including the early
						// return on an error key.
						@Override
						public void onFinish() {
							progressDialog.dismiss();
							super.onFinish();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							progressDialog.dismiss();
							Toast.makeText(context, "网络连接超时，请稍候再试",
									Toast.LENGTH_LONG).show();
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							progressDialog.dismiss();
							// 访问失败的操作
							Toast.makeText(context, "连接超时，请检查您的网络状态！",
									Toast.LENGTH_SHORT).show();
						}

					});
		}
	}

	/**
	 * Same checks, parameters and response handling as CartPostToOrder, except that ifcart is "0".
	 * Changes to one usually need the same change in the other.
	 */
	private void PostToOrder() {
		if (mPayTypeCode == 1) {
			Toast.makeText(context, "暂不支持第三方支付", Toast.LENGTH_LONG).show();
		} else {
			if (mPayTypeCode == 2) {
				if (!TbYuCunKuan.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (Double.valueOf(mEdYuCunKuan.getText().toString()
							.trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 3) {
				if (!TbFanQuan.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (Double
							.valueOf(mEdFanQuan.getText().toString().trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 4) {
				if (!TbYongJin.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (Double
							.valueOf(mEdYongJin.getText().toString().trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 5) {
				if (!TbJiFen.isChecked()) {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				} else {
					if (Double.valueOf(mEdJiFen.getText().toString().trim()) != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			if (mPayTypeCode == 23) {
				if (TbFanQuan.isChecked() || (TbYuCunKuan.isChecked() == true)) {
					Double double1 = Double.valueOf(mEdYuCunKuan.getText()
							.toString().trim());
					Double double2 = Double.valueOf(mEdFanQuan.getText()
							.toString().trim());
					double sum = Arith.round(double1 + double2);
					if (sum != ZongPrice) {
						Toast.makeText(context, "请选中支付金额",
								Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					Toast.makeText(context, "请选中支付方式", Toast.LENGTH_LONG).show();
					return;
				}
			}

			if (mUserLiuYan.getText().toString().trim().equals("")) {
				order_mess = "";
			} else {
				order_mess = mUserLiuYan.getText().toString().trim();
			}
			progressDialog.show();
			progressDialog.setContentView(R.layout.custom_progressdialog);
			RequestParams params = new RequestParams();
			params.put("commissions_ratio", commissions_ratio);
			params.put("key", MyApplication.app.getUserBean().getKey());
			// The only parameter that differs from the cart submission.
			params.put("ifcart", "0");
			// Here cart_id is still the value received in the extras.
			params.put("cart_id", cart_id);
			params.put("address_id", address_id);
			params.put("vat_hash", vat_hash);
			params.put("offpay_hash", "");
			params.put("offpay_hash_batch", "");
			params.put("pay_name", "online");
			params.put("total_freight_insure", total_freight_insure);
			params.put("order_mess", order_mess);
			params.put("rcb_pay", 0);
			params.put("password", "undefined");
			params.put("pd_pay", pd_pay);
			params.put("used_pd", Double.valueOf(mEdYuCunKuan.getText()
					.toString()));
			params.put("fanquan_pay", fanquan_pay);
			params.put("used_fanquan", Double.valueOf(mEdFanQuan.getText()
					.toString()));
			params.put("commissions_pay", commissions_pay);
			params.put("used_commissions",
					Double.valueOf(mEdYongJin.getText().toString()));
			params.put("points_pay", points_pay);
			params.put("used_points",
					Double.valueOf(mEdJiFen.getText().toString()));
			params.put("pay_type_str", pay_type_str);
			params.put("pay_type", "mobile");

			Log.i(TAG, "下单提交请求Url = " + "https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step2");
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(10 * 1000);
			asyncHttpClient.post("https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step2", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject objectResponse) {
							try {
								Log.i(TAG, "下单提交返回商品信息response = "
										+ objectResponse.toString());
								int code = objectResponse.getInt("code");
								if (code == 200) {

									JSONObject obj = objectResponse
											.getJSONObject("datas");
									Iterator<String> keys = obj.keys();
									while (keys.hasNext()) {
										String key = keys.next();
										System.out.println("key值 = " + key);
										if ("error".equals(key)) {
											progressDialog.dismiss();
											Toast.makeText(context,
													obj.getString("error"),
													Toast.LENGTH_SHORT).show();

											return;
										}

									}
									String pay_sn = obj
											.getString("pay_sn");
									if (!pay_sn.equals("")) {
										// 下单成功，跳转至订单页
										Intent intent1 = new Intent(
												EdOrderActivty.this,
												OrderActivity.class);
										startActivityForResult(
												intent1, 1);
										overridePendingTransition(
												android.R.anim.slide_in_left,
												android.R.anim.slide_out_right);
										finish();
									}

								} else {
									Toast.makeText(context, "连接异常",
											Toast.LENGTH_LONG).show();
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
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							progressDialog.dismiss();
							Toast.makeText(context, "网络连接超时，请稍候再试",
									Toast.LENGTH_LONG).show();
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							progressDialog.dismiss();
							// 访问失败的操作
							Toast.makeText(context, "连接超时，请检查您的网络状态！",
									Toast.LENGTH_SHORT).show();
						}

					});
		}
	}

	private UserAddress address;

	/**
	 * Any request code is accepted. A result code of 3 with data carries a UserAddress under
	 * "address", which replaces the shown name, phone and area-plus-street text, and the
	 * address_id used by the next buy_step2.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 3) {
			address = new UserAddress();
			{
				address = (UserAddress) data.getSerializableExtra("address");
				mUserName.setText(address.getTrue_name());
				mUserAddress.setText(address.getArea_info() + " "
						+ address.getAddress());
				mUserTel.setText(address.getMob_phone());
				// Stored as text because buy_step2 sends address_id as a string parameter, the
				// same form the step1 reply provides.
				address_id = String.valueOf(address.getAddress_id());
				Log.i(TAG, "addressId=" + address.getAddress_id());
			}
		}
	}

	/**
	 * Log tag shared by every log call in this class, including those in the anonymous handlers.
	 */
	private static final String TAG = "EdOrderActivty";
}
