/*
 * First step of registration or password recovery: takes a mobile number, checks its format with
 * TextTools.isMobileNO, and opens UserRegionAvtivity with that number and the regin_or_find mode
 * it was given, under request code 3. When that screen returns data, the username and password are
 * copied into a new result intent with result code 3 and this screen finishes as well, so the
 * credentials pass back to whichever screen opened this one.
 */
package cn.com.zalteno.syh.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.zalteno.syh.tools.TextTools;

public class UserRegisterFirstActivty extends BaseActivity implements View.OnClickListener{
	private final static String TAG ="UserRegisterFirstActivty";
	private EditText mNameTV;
	private Button mRegisterBnt;
	private ImageView ImageBack;//返回前一页
	private String regin_or_find;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_first_activty);
		Bundle bundle=getIntent().getExtras();
		// Views and click listeners are set up only when the mode extra is present.
		if(bundle.getString("regin_or_find")!=null){
			regin_or_find=bundle.getString("regin_or_find");
			Log.i(TAG, "regin_or_find ="+regin_or_find);
			initUI();
		}
	}

	private void initUI(){
		mNameTV = (EditText)findViewById(R.id.name);
		mRegisterBnt = (Button)findViewById(R.id.bnt_register);//下一步

		ImageBack = (ImageView)findViewById(R.id.title_bar_back_btn);

		mRegisterBnt.setOnClickListener(this);
		ImageBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_back_btn:
			finish();
			break;
		case R.id.bnt_register:
			//进行手机号或者用户名注册

			String regName = mNameTV.getText().toString().trim();

			// An empty field is rejected before the format check.
			if(TextUtils.isEmpty(regName)){
				Toast.makeText(this	, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			boolean is_mobile = TextTools.isMobileNO(regName);
			if(!is_mobile){
				Toast.makeText(this, "手机号码格式不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentRg = new Intent(UserRegisterFirstActivty.this,UserRegionAvtivity.class);
			Bundle bundleRg = new Bundle();
			bundleRg.putString("regin_or_find", regin_or_find);
			bundleRg.putString("mobile", regName);
			intentRg.putExtras(bundleRg);
			// Request code 3 is what onActivityResult matches to forward the credentials.
			startActivityForResult(intentRg, 3);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			break;
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; leaving the next screen without setting a result gives
		// null data, so nothing is forwarded and this screen stays open.
		if(data!=null&&requestCode==3){//关闭的时候，把用户名,密码传回来
			String UserName=data.getStringExtra("userName");
			String UserPass=data.getStringExtra("passWord");
			System.out.println("UserName  ="+UserName);
			Intent intent=new Intent();
			intent.putExtra("userName", UserName);
			intent.putExtra("passWord", UserPass);
			Log.i(TAG, "userName="+UserName);
			setResult(3,intent);
			finish();
		}
	}
}
