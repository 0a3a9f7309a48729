/*
 * Shows an article's HTML in a WebView, fetched by a JSON GET that carries either a param appended
 * to the URL or a title query value taken from the intent. On status 1, every "id=" and
 * "opentype=" in the content becomes "id:" and "opentype:". The WebViewClient intercepts link URLs
 * of those forms: "id:" links open GoodsActivity with that goods id, and "opentype:share" asks for
 * login when no user is present. All of this setup runs only when isNetWorkConnected reports a
 * connection; otherwise just a toast appears.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class PreferentialActivity extends BaseActivity {

	private WebView wv;
	/**
	 * Base article URL; onCreate appends the param extra to it when one is present.
	 */
	private String url = "https://www.mall.example/mobile/"
			+ "index.php?articlecontroller/getArticleByTitle.htm?";
	public static Context context;
	private ProgressDialog progressDialog;
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private String param;// 图片点击跳转参数
	private boolean noNetwork = false;// 为true时表示无网络连接
	private TextView textViewTitle;
	private ImageView imageback;
	private String title;// 标题
	private String from;// 从广播推送而来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sales_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.sales_title);
		textViewTitle = (TextView) findViewById(R.id.title_order_name);
		findViewById(R.id.title_bar_back_btn).setOnClickListener(new GoBackListener());
		textViewTitle.setOnClickListener(new GoBackListener());

		// When offline, initView never runs, so wv and progressDialog stay null and nothing below
		// is set up.
		if (!isNetWorkConnected()) {
			noNetwork = true;
			Toast.makeText(getApplicationContext(), "无法连接到网络，请稍候再试",
					Toast.LENGTH_SHORT).show();
		} else {
			context = this;
			initView();
			param = getIntent().getStringExtra("param");
			if (getIntent().getStringExtra("from") != null) {
				from = getIntent().getStringExtra("from");
			}

			title = getIntent().getStringExtra("title");
			if (title != null) {
				textViewTitle.setText(title);
			} else {
				textViewTitle.setText("");

			}

			RequestParams params = new RequestParams();
			// A param extra takes precedence and goes into the URL; otherwise the title extra, or
			// failing that the parameter extra, is sent as the title query value.
			if (param != null) {
				url += param;
			} else {
				if (title != null) {// 网络访问url
					params.put("title", title);
				} else {
					params.put("title", getIntent().getStringExtra("parameter"));
				}
			}

			Log.i("PreferentialLog", "articleId  url =" + url + params);

			asyncHttpClient.get(url, params, new JsonHttpResponseHandler() {

				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {

					try {

						String mess = response.getString("message");
						Integer status = response.getInt("status");
						// Status 1 carries result.title and result.content. Once title is set
						// here, onPageStarted closes the dialog when the content starts loading.
						if (status == 1) {
							JSONObject result = response
									.getJSONObject("result");
							title = result.getString("title");
							// For example, a link "id=25" loads as the URL "id:25", which
							// shouldOverrideUrlLoading turns into openGoods(25).
							String str = result.getString("content").replace(
									"id=", "id:");
							String content = str.replace("opentype=",
									"opentype:");
							// With a null base URL and an empty history URL, the content is loaded
							// as inline HTML.
							wv.loadDataWithBaseURL(null, content, "text/html",
									"utf-8", "");
						} else {
							progressDialog.dismiss();
							Toast.makeText(PreferentialActivity.this, mess,
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}

				}

				public void onFailure(
						int statusCode,
						org.apache.http.Header[] headers,
						Throwable throwable,
						org.json.JSONObject errorResponse) {
					// 判断网络是否连接
					if (noNetwork) {
						progressDialog.dismiss();
						Log.i("StoreActivity", "无网络连接。。。");
					} else {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					progressDialog.dismiss();
					Toast.makeText(PreferentialActivity.this, "连接超时，请检查您的网络状态！",
							Toast.LENGTH_SHORT).show();
				}

			});
			// The reply handler runs on this thread only after onCreate returns, so this client is
			// in place before the content loads.
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if (title != null) {
						textViewTitle.setText(title);
						progressDialog.dismiss();
					}

				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.i("webURl", url);
					// Every URL returns true, so the WebView never navigates itself; only
					// opentype:share and id: links trigger actions, and the rest are ignored.
					if (url != null && url.trim().length() > 0) {
						if (url.trim().equalsIgnoreCase("opentype:share")) {
							if (MyApplication.app.getUserBean() == null) {
								Toast.makeText(PreferentialActivity.this,
										"请登录", Toast.LENGTH_SHORT).show();
							}

						} else if (url.startsWith("id:")) {
							// The text after "id:" is parsed as an int goods id.
							openGoods(Integer.parseInt(url.substring(3)));

						}
					}
					return true;

				}
			});

		}
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		wv = (WebView) findViewById(R.id.sales_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// Shown as soon as the view is set up, and kept until a page starts loading, the status is
		// not 1, parsing fails or the request fails.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
	}

	private class GoBackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// When the intent's from extra is "MyReceiver", MainActivity is started before this
			// screen finishes; onBackPressed follows the same rule.
			if (from != null && from.equals("MyReceiver")) {
				Intent intent = new Intent(PreferentialActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

	public void openGoods(Integer goods_id) {
		Intent intent = new Intent(this, GoodsActivity.class);
		Bundle bundle = new Bundle();
		// GoodsActivity receives the id as a string extra under goods_id.
		intent.putExtra("goods_id", String.valueOf(goods_id));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		if (from != null && from.equals("MyReceiver")) {
			Intent intent = new Intent(PreferentialActivity.this,
					MainActivity.class);
			startActivity(intent);

		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}

}
