/*
 * Shows a goods item's detail page in a WebView. The goods id arrives as a string extra, is parsed
 * to an Integer and appended to the page URL, and links followed inside the page load in the same
 * WebView. The back image finishes the activity.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class StoreImageReadActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "StoreImageReadActivity";
	private Context context;
	private ProgressDialog progressDialog;
	
	private ImageView mback;
	private Integer goods_id;
	
	private WebView goodsContentWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_image_activity);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示ʾ");
		progressDialog.setMessage("正在加载中");
	  	
		initView();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// getExtras must return a bundle here. With no goods_id extra, goods_id stays null and the
		// URL ends in goods_id=null; a non-numeric string makes Integer.valueOf throw.
		if (bundle.getString("goods_id") != null) {
			goods_id = Integer.valueOf(bundle.getString("goods_id"));
		}
		mback = (ImageView)findViewById(R.id.goods_back);
		mback.setOnClickListener(this);
		
		goodsContentWebView = (WebView) findViewById(R.id.goods_content_webview);
		goodsContentWebView.loadUrl("http://www.shop.example/wap/tmpl/product_info.html?goods_id="+goods_id);
		goodsContentWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Loading the URL in this view and returning true keeps every followed link inside
				// this WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;

		default:
			break;
		}
	}

}
