/*
 * Shows the goods-category screen, with a left list of top-level categories, a grid of recommended
 * brands and an expandable list of second-level categories. Each list is filled by its own
 * asynchronous request. initDate loads the left list, Get_recommend_list loads the brand grid, and
 * a tap on a left row calls Get_child_all for that row's gc_id. The lists LeftBean, gridviewBean
 * and choiceList are kept across requests and appended to, so the click handlers clear them before
 * reloading. onCreateView must run before onActivityCreated, because the latter starts both first
 * requests and attaches views that initView inflated.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.ExpandAdapter;
import cn.com.zalteno.syh.adapter.GoodsLeftAdapter;
import cn.com.zalteno.syh.adapter.GoodsLeftGridviewAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.ChoiceBean;
import cn.com.zalteno.syh.bean.GoodsBrandName;
import cn.com.zalteno.syh.bean.GoodsCalss;
import cn.com.zalteno.syh.bean.ValueItem;
import cn.com.zalteno.syh.view.CustomGridView;
import cn.com.zalteno.syh.view.MyExpandableListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 */
@SuppressLint("NewApi")
public class MainTabTwo extends Fragment implements View.OnClickListener{
	/**
	 * Tag for every Log call in this fragment, including the request parameters and raw responses.
	 */
	private static final String TAG = "MainTabTwo";
	private TextView mGoodsSearch;
	/** 添加listview */
	private ListView mListLeftGoods;

	/** 加载网络失败 */
	private RelativeLayout mLingetHttpUrl;
	
	/** 推荐品牌 **/
	private TextView tv_brank,tv_brank_lin;
	
	private RelativeLayout mRelPinPai;
	private RelativeLayout mRellBrand1, mRellBrand2, mRellBrand3;
	/** 品牌推荐 */
	private GoodsLeftGridviewAdapter gridviewAdapter;
	/** 品牌专区 */
	private ExpandAdapter adapter;
	private MyExpandableListView expandableList;

	/**
	 * Reassigned to a new GoodsCalss on each parse iteration, so every LeftBean entry is a
	 * distinct object.
	 */
	private GoodsCalss bean;
	/**
	 * Top-level categories in server order; list position equals ListView position, which
	 * onItemClick uses to look up gc_id.
	 */
	private List<GoodsCalss> LeftBean = new ArrayList<GoodsCalss>();

	private GoodsLeftAdapter gleftAdapter;
	/**
	 * Brands from the recommend request; responses are appended, so it is cleared before each
	 * reload to avoid duplicate cells.
	 */
	private List<GoodsBrandName> gridviewBean = new ArrayList<GoodsBrandName>();
	/** 标记 选择条件 */
	List<ChoiceBean> choiceList = new ArrayList<ChoiceBean>();
	/**
	 * Child category names compared against each parsed child in Get_child_all; any exact match
	 * marks that ValueItem selected.
	 */
	List<String> selectFilter = new ArrayList<String>();
	/** activity提示加载数据 **/
	private ProgressDialog progressDialog;
	/** listview点击标记 **/
	public int mPosionOne = -1;
	public int mPosionH = 0;
	
	/** 品牌推荐GridView样式 **/
	private GridView mGridview;
	private ImageView ImageBrand1,ImageBrand2;
	private View BrandView1,BrandView2,BrandView3;
	/**
	 * Set only when the host activity is a MainActivity; otherwise it stays null.
	 */
	Context mainActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created before initView and before onActivityCreated, because both first requests show
		// this dialog immediately.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据。。。");
		View view = inflater.inflate(R.layout.main_tab_two, container, false);
		initView(view);
		return view;
	}

	/**
	 * Binds the fragment's own views and inflates three detached layouts, which onActivityCreated
	 * later attaches to the containers found here.
	 */
	private void initView(View view) {
		/** 转MainActivity */
		if (getActivity() instanceof MainActivity) {
			mainActivity = getActivity();
		} 
		mLingetHttpUrl =(RelativeLayout) view.findViewById(R.id.gethttp_url_double);
		mLingetHttpUrl .setOnClickListener(this);
		
		tv_brank = (TextView) view.findViewById(R.id.tv_brank_one_child);
		tv_brank_lin = (TextView) view.findViewById(R.id.text_item_pinipaituijian);
		mGoodsSearch = (TextView) view.findViewById(R.id.main_one_text_search);
		mGoodsSearch.setOnClickListener(this);

		// 添加左边ListView
		mListLeftGoods = (ListView) view.findViewById(R.id.list_left_name);
		//品牌推荐布局
		BrandView1=getActivity().getLayoutInflater().inflate(R.layout.tuijiandepinpai, null);
		ImageBrand1 = (ImageView) BrandView1.findViewById(R.id.image_tuijian_guanggao1);
		ImageBrand2 = (ImageView) BrandView1.findViewById(R.id.image_tuijian_guanggao2);
		// 品牌专区布局
		BrandView2= getActivity().getLayoutInflater().inflate(R.layout.pinpai,null);
		// The inflated view is a CustomGridView, held through the GridView type.
		mGridview =(CustomGridView) BrandView2.findViewById(R.id.gridview_pinpaituijian);
		
		//品牌店铺布局
		BrandView3= getActivity().getLayoutInflater().inflate(R.layout.expandlist,null);
		expandableList = (MyExpandableListView) BrandView3.findViewById(R.id.category_items);
		/** 推荐品牌 **/
		mRelPinPai = (RelativeLayout)view.findViewById(R.id.relative_item_pinipaituijian);
		mRelPinPai.setOnClickListener(this);
		
		mRellBrand1 =(RelativeLayout) view.findViewById(R.id.tuijian);
		mRellBrand2 = (RelativeLayout) view.findViewById(R.id.pinpaituijian);
		mRellBrand3 = (RelativeLayout) view.findViewById(R.id.expand_goods_list);
		
	}

	/**
	 * Runs after onCreateView, so every field set in initView exists. The two requests run in
	 * parallel and share one dialog, so whichever finishes first dismisses it.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Get_recommend_list(1);
		initDate();
		/** 品牌廍布局 **/
		mRellBrand3.addView(BrandView3);
		mRellBrand2.addView(BrandView2);
		// The recommended-advert area stays hidden until a left row is tapped.
		mRellBrand1.setVisibility(View.GONE);
		
	}

	/**
	 * Loads the top-level categories; also used by the retry view's click.
	 */
	private void initDate() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		// On retry the old rows are dropped first. gleftAdapter is non-null here because LeftBean
		// only gains rows in the success block that also creates it.
		if(LeftBean.size()>0){
			LeftBean.clear();
			gleftAdapter.notifyDataSetChanged();
		}
		// 请求参数
		RequestParams params = new RequestParams();
		params.put("act", "goods_class");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// Timeout in milliseconds; a timeout reaches one of the onFailure overloads.
		asyncHttpClient.setTimeout(5000);
		Log.i(TAG, "goods_class =http://shop.example/mobile/index.php?"+params.toString());
		asyncHttpClient.post("http://shop.example/mobile/index.php?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i(TAG, "obj ="+response.toString());
						try {
							// Only code 200 is parsed; any other code leaves the list as it was
							// and shows no message.
							if (response.getInt("code") == 200) {
								JSONObject JsonObject_datas = response.getJSONObject("datas");
								JSONArray  JsonArr_class_list = JsonObject_datas.getJSONArray("class_list");
								for(int i=0;i < JsonArr_class_list.length();i++){
									JSONObject o =JsonArr_class_list.getJSONObject(i);
									bean =new GoodsCalss();
									// For a present key, get never returns Java null; a JSON null
									// is JSONObject.NULL, whose toString is "null", so
									// {"gc_id":null} becomes 0. A missing key makes get throw, and
									// the catch below then skips the adapter setup while keeping
									// the rows already added.
									bean.setGc_id((o.get("gc_id")==null||o.get("gc_id").toString().equals("null")) ? 0:o.getInt("gc_id"));
									bean.setType_id((o.get("type_id")==null||o.get("type_id").toString().equals("null")) ? 0:o.getInt("type_id"));
									bean.setGc_parent_id((o.get("gc_parent_id")==null||o.get("gc_parent_id").toString().equals("null")) ? 0:o.getInt("gc_parent_id"));
									bean.setCommis_rate((o.get("commis_rate")==null||o.get("commis_rate").toString().equals("null")) ? 0:o.getInt("commis_rate"));
									bean.setGc_sort((o.get("gc_sort")==null||o.get("gc_sort").toString().equals("null")) ? 0:o.getInt("gc_sort"));
									bean.setGc_virtual((o.get("gc_virtual")==null||o.get("gc_virtual").toString().equals("null")) ? 0:o.getInt("gc_virtual"));
									bean.setText((o.get("text")==null||o.get("text").toString().equals("null")) ? "":o.getString("text"));
									bean.setGc_name((o.get("gc_name")==null||o.get("gc_name").toString().equals("null")) ? "":o.getString("gc_name"));
									bean.setType_name((o.get("type_name")==null||o.get("type_name").toString().equals("null")) ? "":o.getString("type_name"));
									LeftBean.add(bean);
								}
								
								// A new adapter is built on every successful load over the same
								// LeftBean list.
								gleftAdapter = new GoodsLeftAdapter(
										getActivity(), LeftBean);
								mListLeftGoods.setAdapter(gleftAdapter);
								/** 给listview条目设置监听 **/
								mListLeftGoods.setOnItemClickListener(new MyLiftListItemClickListener());
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Only this overload, used for a JSON error body, reveals the retry view;
						// the string overload below shows a toast only.
						progressDialog.dismiss();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getActivity(), "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
						mLingetHttpUrl.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						progressDialog.dismiss();
						Toast.makeText(getActivity(),"连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFinish() {
						// Runs after success or failure, so the dialog is dismissed even when
						// parsing threw.
						progressDialog.dismiss();
						super.onFinish();
					}
				});
	}

	/** 获取品牌推荐数据 **/
	protected void Get_recommend_list(int go_id) {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act", "brand");
		params.put("op", "recommend_list");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(5000);
		Log.i(TAG, "recommend_list =http://shop.example/mobile/index.php?"+params.toString());
		asyncHttpClient.post("http://shop.example/mobile/index.php?", params,
				new JsonHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i(TAG, "obj ="+response.toString());
						try {
							if (response.getInt("code") == 200) {
								JSONObject JsonObject_datas = response
										.getJSONObject("datas");
								JSONArray JsonArr_brand_list = JsonObject_datas
										.getJSONArray("brand_list");
								// If any brand entry fails to parse, the jump to this catch also
								// skips building the grid adapter.
								try {
									for (int i = 0; i < JsonArr_brand_list
											.length(); i++) {
										JSONObject o = JsonArr_brand_list
												.getJSONObject(i);
										GoodsBrandName goodbrand = new GoodsBrandName();
										goodbrand.setBrand_id((o.get("brand_id") == null || o.get(
														"brand_id").toString()
														.equals("null")) ? 0 : o.getInt("brand_id"));
										goodbrand.setBrand_pic((o.get("brand_pic") == null || o.get(
														"brand_pic").toString()
														.equals("null")) ? ""
														: o.getString("brand_pic"));
										goodbrand.setBrand_name((o.get("brand_name") == null || o.get(
														"brand_name").toString()
														.equals("null")) ? ""
														: o.getString("brand_name"));
										// Appends to the shared list, which is why both click
										// paths clear gridviewBean before calling this method
										// again.
										gridviewBean.add(goodbrand);
									}
									// The grid adapter is rebuilt on each success over the same
									// list object.
									gridviewAdapter = new GoodsLeftGridviewAdapter(
											getActivity(), gridviewBean);
									mGridview.setAdapter(gridviewAdapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getActivity(), "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						progressDialog.dismiss();
						Toast.makeText(getActivity(),"连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
						super.onFinish();
					}
				});
	}

	/** 获取二级分类数据 **/
	protected void Get_child_all(int go_id) {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(5000);
		// Unlike the other two requests, this one is a GET with the category id put straight into
		// the query string, for example gc_id=5 for a row whose getGc_id() is 5.
		String flUrl = "http://shop.example/mobile/index.php?act=goods_class&op=get_child_all&gc_id=" + go_id;
		Log.i(TAG, "分类-获取二级分类接口URL  ="+ flUrl);
		asyncHttpClient.get(flUrl,
				new JsonHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i(TAG, "obj ="+response.toString());
						try {
							if (response.getInt("code") == 200) {
								JSONObject JsonObject_datas = response
										.getJSONObject("datas");
								JSONArray JsonArr_class_list = JsonObject_datas
										.getJSONArray("class_list");
								try {
									for (int i = 0; i < JsonArr_class_list.length(); i++) {
										JSONObject choiceObj = JsonArr_class_list.getJSONObject(i);
										// A group without a "child" array throws here; groups
										// already added stay in choiceList and the rest are
										// skipped.
										JSONArray choiceArra = choiceObj.getJSONArray("child");
										ChoiceBean choice = new ChoiceBean();
										List<ValueItem> valueItems = new ArrayList<ValueItem>();
										for (int j = 0; j < choiceArra
												.length(); j++) {
											JSONObject o = choiceArra.getJSONObject(j);
											ValueItem valueItem = new ValueItem();
											valueItem.setGc_name((o.get("gc_name") == null || o.get("gc_name").toString()
															.equals("null")) ? "" : o.getString("gc_name"));
											valueItem.setGc_id((o.get("gc_id") == null || o.get("gc_id").toString()
															.equals("null")) ? 0 : o.getInt("gc_id"));
											// Each child is checked against every filter name, so
											// with 3 children and 2 filters this makes 6
											// comparisons; duplicate names only set true again.
											for(int k = 0; k < selectFilter.size(); k++){
												if(valueItem.getGc_name().equals(selectFilter.get(k))){
													valueItem.setSelecte(true);
												}
											}
											valueItems.add(valueItem);
										}
										choice.setValueItems(valueItems);
										choice.setGc_name((choiceObj.get("gc_name") == null || choiceObj.get("gc_name").toString()
														.equals("null")) ? "" : choiceObj.getString("gc_name"));
										choice.setGc_id((choiceObj.get("gc_id") == null || choiceObj.get("gc_id").toString()
														.equals("null")) ? 0 : choiceObj.getInt("gc_id"));
										choiceList.add(choice);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								// The adapter is created once and keeps the choiceList reference,
								// so later loads only notify. If the first load is empty, the
								// toast shows and the next load tries again.
								if (adapter == null) {
									if(choiceList != null && choiceList.size() > 0){
										adapter = new ExpandAdapter(getActivity(), choiceList);
										expandableList.setAdapter(adapter);
										expandableList.setGroupIndicator(null);
										/** 子控件不获取焦点 */
										expandableList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
									}else{
										Toast.makeText(getActivity(), "暂无商品", Toast.LENGTH_SHORT).show();
									}
								}
								else {
									adapter.notifyDataSetChanged();
								}
								// Every group is expanded after each load, because the list is
								// always meant to be shown fully open.
								if(adapter != null){
									//让上面的一集选项全部展开
									for (int i = 0; i < adapter.getGroupCount(); i++) {
										expandableList.expandGroup(i);
										
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						progressDialog.dismiss();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getActivity(), "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						progressDialog.dismiss();
						Toast.makeText(getActivity(),"连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
						super.onFinish();
					}
				});
	}

	/**
	 * Dispatches the search box, the recommended-brand tab and the retry view by view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/** 打开搜索页面 **/
		case R.id.main_one_text_search:
			
			/**通过Intent进行搜索**/ 
			Intent intent1 = new Intent(getActivity(), SearchGoodsActivity.class);
			// The "search" extra tells SearchGoodsActivity how it was opened; the result comes
			// back with requestCode 1.
			intent1.putExtra("search", "SEARCH");
			startActivityForResult(intent1, 1);
			/** 动画 **/
			getActivity().overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		
		// Switches back to the brand tab: hides the advert area, highlights the tab, clears both
		// lists and reloads the brands.
		case R.id.relative_item_pinipaituijian:
			mRellBrand1.setVisibility(View.GONE);
			tv_brank.setTextColor(getActivity().getResources().getColor(R.color.title_yello));
			tv_brank_lin.setBackgroundResource(R.color.title_yello);
			mRelPinPai.setBackgroundResource(R.color.white);
			/** 标记单击item位置-1 */
			mPosionOne = -1;
			// Position -1 means that no left row is selected; it is mirrored into the shared
			// MyApplication.mPosion.
			MyApplication.mPosion = mPosionOne;
			
			if (gleftAdapter != null) {
				gleftAdapter.notifyDataSetChanged();
			}
			if(gridviewBean != null){
				gridviewBean.clear();
			}
			if (gridviewAdapter != null) {
				gridviewAdapter.notifyDataSetChanged();
			}
			if(choiceList != null){
				choiceList.clear();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			Get_recommend_list(1);
			break;
			//重新请求数据
		case R.id.gethttp_url_double:
			// Hides the retry view before reloading; a failure with a JSON error body shows it
			// again.
			mLingetHttpUrl.setVisibility(View.GONE);
			initDate();
			break;
		default:
			break;
		}
	}

	/** 左边ListView条目 */
	public class MyLiftListItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Switches to a category: dims the brand tab, shows the advert area, records the position,
		 * clears the brand and child lists, then loads the children.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			/** 设置推荐品牌 分类切换条***/
			tv_brank.setTextColor(getActivity().getResources().getColor(R.color.text_fenlei));
			tv_brank_lin.setBackgroundResource(R.color.bbbbbb);
			mRelPinPai.setBackgroundResource(R.color.bbbbbb);
			/*** 默认 Gone，点击条目时才显示**/
			mRellBrand1.setVisibility(View.VISIBLE);
			
			/** 标记单击item位置 */
			mPosionOne = position;
			// The selected row index is published app-wide through MyApplication.mPosion.
			MyApplication.mPosion = mPosionOne;
			if(gridviewBean != null){
				gridviewBean.clear();
			}
			if (gridviewAdapter != null) {
				gridviewAdapter.notifyDataSetChanged();
			}
			if(choiceList != null){
				choiceList.clear();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// position is valid for LeftBean, because the list adapter was built from that same
			// list.
			Get_child_all(LeftBean.get(position).getGc_id());
			// Refreshes the left list after the selection has changed.
			gleftAdapter.notifyDataSetChanged();
		}
	}

}
