package cn.com.zalteno.syh.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.com.zalteno.syh.application.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Requests one location fix when opened. The back image closes the screen.
 */
public class NearMapActivity extends BaseActivity implements View.OnClickListener {
	private MyApplication mMyApp;
	/** 监听 定位 **/
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListenner();
	private ImageView mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_map_activity);
		mMyApp = (MyApplication) getApplication();
		initLocation();
		setView();
	}
	private void setView() {
		mBack = (ImageView) findViewById(R.id.image_fanhui);
		mBack.setOnClickListener(this);
	}
	private void initLocation() {
		// Uses the application-wide LocationClient instead of creating one per screen.
		mLocationClient = MyApplication.app.mLocationClient;
		// The listener is registered before start() so the first fix is not missed.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/** 定位SDK监听函数 **/
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("MyLocationListenner");
			if (location != null) {
				System.out.println(location.getRadius()+":"+location.hasAddr());
				/** 读取位置 **/
				String province = location.getProvince();
				String city = location.getCity();
				String district = location.getDistrict();

				// 位置
				double weidu = location.getLatitude();
				double jingdu = location.getLongitude();
				// Stops after the first non-null fix, so only one location is taken. A null fix
				// keeps the client running until the next callback.
				mLocationClient.stop();
				mLocationClient.unRegisterLocationListener(myListener);
			}
		}

		/**
		 * Empty: POI results are not used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.image_fanhui:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
