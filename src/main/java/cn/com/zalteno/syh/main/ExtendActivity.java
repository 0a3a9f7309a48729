/*
 * Menu screen with two rows: the first opens QrCodeActivity, the second opens TeamActivity, and
 * the back image finishes this activity.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ExtendActivity extends BaseActivity implements View.OnClickListener{
	private final static String TAG = "ExtendActivity";
	private Context context;
	private ProgressDialog progressDialog;
	
	private RelativeLayout mRel_one;
	private RelativeLayout mRel_two;
	private ImageView mBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extend_activity);
		context = this;
		initView();
	}
	private void initView() {
		mBack = (ImageView) findViewById(R.id.goods_back);
		
		mRel_one = (RelativeLayout) findViewById(R.id.rel_extend_one);
		mRel_two = (RelativeLayout) findViewById(R.id.rel_extend_two);
		mRel_one.setOnClickListener(this);
		mRel_two.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		case R.id.rel_extend_one:
			Intent intentone = new Intent(context, QrCodeActivity.class);
			// Both rows use request code 1. overridePendingTransition must come directly after
			// startActivityForResult so the slide animation applies to that transition.
			startActivityForResult(intentone, 1);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.rel_extend_two:
			Intent intentTwo = new Intent(context, TeamActivity.class);
			startActivityForResult(intentTwo, 1);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
			default:
				break;
		}
	}
	
}
