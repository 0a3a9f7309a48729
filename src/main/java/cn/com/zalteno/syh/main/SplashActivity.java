package cn.com.zalteno.syh.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserBean;
import cn.com.zalteno.syh.util.DBHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Start of the app: puts back the member who logged in earlier (the localuser row that login
 * writes and logout deletes), then opens MainActivity. It stays reachable through the static
 * context so that login, register and password reset can refresh the member's cart information.
 */
public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";
	public static Context context;
	/** Number of lines in the logged-in member's cart, from the last getShoppingCartMess(). */
	public static int cartNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getLocalUser();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/** 读取本地保存的登录用户 */
	private void getLocalUser() {
		DBHelper dbHelper = new DBHelper(getApplicationContext(), "syh.db", null, 5);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Each login adds a row and logout deletes them all, so the newest row is the member.
		Cursor cursor = db.query("localuser", new String[] { "user_name", "user_key" }, null, null, null, null, "_id DESC", "1");
		if (cursor.moveToFirst()) {
			UserBean user = new UserBean();
			user.setUserName(cursor.getString(0));
			user.setKey(cursor.getString(1));
			MyApplication.app.setUser(user);
		}
		cursor.close();
		db.close();
	}

	/**
	 * 获取购物车信息: reads the logged-in member's cart and keeps its number of lines in cartNum.
	 * Does nothing when no member is logged in. It touches no view, as this activity has
	 * usually finished by then.
	 */
	public void getShoppingCartMess() {
		if (MyApplication.app.getUserBean() == null || MyApplication.app.getUserBean().getKey() == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("act", "member_cart");
		params.put("op", "cart_list");
		params.put("key", MyApplication.app.getUserBean().getKey());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post("https://www.shop.example/mobile/index.php?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getInt("code") == 200) {
						JSONObject datas = response.getJSONObject("datas");
						// datas.error means the cart is empty.
						cartNum = datas.has("cart_list") ? datas.getJSONArray("cart_list").length() : 0;
						Log.i(TAG, "cartNum = " + cartNum);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
