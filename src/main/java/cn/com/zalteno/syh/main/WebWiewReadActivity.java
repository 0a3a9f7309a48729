/*
 * Shows the com_webview_activity layout and does no further setup.
 */
package cn.com.zalteno.syh.main;

import android.os.Bundle;

public class WebWiewReadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_webview_activity);
		
	}
}
