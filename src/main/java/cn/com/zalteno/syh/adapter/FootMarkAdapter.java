/*
 * Shows a list of GoodsBean items, each with its name, its price, an image fetched through
 * MyApplication.loadImage and a delete icon. A tap on the icon reaches DelCompile through
 * DelCompileOnClickListener. DelCompile reads the row position stored in the icon's tag and posts
 * a favorites_del request with that item's goods id and the user's key. On code 200 it makes
 * FootMarkActivity reload its data through the static context that activity exposes.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.main.FootMarkActivity;
import cn.com.zalteno.syh.main.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FootMarkAdapter extends BaseAdapter {

	private static final String TAG = "FootMarkAdapter";
	public Context context;
	private List<GoodsBean> mList;
	public FootMarkAdapter(List<GoodsBean> mList, Context context) {
		this.mList = mList;
		this.context =  context;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GoodsBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	 @SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater inflater = LayoutInflater.from(context);
		 GoodsBean mBean = getItem(position);
		View view = inflater.inflate(R.layout.foot_item_one, null);
		TextView price = (TextView) view.findViewById(R.id.text_goods_price_foot);
		TextView name = (TextView) view.findViewById(R.id.text_goods_name_foot);
		ImageView image = (ImageView) view.findViewById(R.id.image_foot_image);
		ImageView delimage = (ImageView) view.findViewById(R.id.image_del_foot);
		name.setText(mBean.getGoods_name());
		price.setText("￥"+mBean.getGoods_price());
		MyApplication.loadImage(mBean.getGoods_image_url(), image, null);
		// The position tag is what lets the shared click handler find this row's item later.
		delimage.setTag(position);
		delimage.setOnClickListener(new DelCompileOnClickListener());
		return view;
	}
	public void DelCompile(View view) {
		// The tag is read back at click time, so the index refers to whatever mList holds at that
		// moment.
		int position = Integer.parseInt(view.getTag().toString());
		Integer goodsId = mList.get(position).getGoods_id();
		// 删除
		RequestParams params = new RequestParams();
		params.put("act",
				"member_favorites");
		params.put("op", "favorites_del");
		params.put("fav_id",
				goodsId);
		// This needs a logged-in user: if getUserBean() returns null, getKey() throws before any
		// request is sent.
		params.put("key",
				MyApplication.app.getUserBean().getKey());
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The timeout is in milliseconds, so this is 10 seconds.
		asyncHttpClient.setTimeout(10000);
		Log.i(TAG, "删除address = https://www.mall.example/mobile/index.php? fav_id=" + goodsId);
		asyncHttpClient.post("https://www.mall.example/mobile/index.php?", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {

							// A missing or non-integer code throws JSONException, which is caught,
							// so the list stays as it was.
							int code = response
									.getInt("code");
							if (code == 200) {

								((FootMarkActivity) FootMarkActivity.context).initDate();
								
							}

						} catch (Exception e) {

						}
					}
				});
	
		
	}
	/**
	 * The class is inner, not static, so it can call DelCompile on its enclosing adapter. getView
	 * creates one listener per row.
	 */
	public class DelCompileOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			DelCompile(v);
		}
	}
}
