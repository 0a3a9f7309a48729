/*
 * Runs the app's main screen, where five bottom tabs switch among fragment pages in
 * R.id.id_content and the chosen tab's label and icon are highlighted. On creation it reads the
 * installed version name and requests the server's latest version name and download URL. If the
 * two names differ, a dialog offers to start UpdateService. It also starts the application's
 * shared location client, copies the first non-null fix into MyApplication and then detaches. The
 * back key exits only on a second press within two seconds.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.dialog.CustomDialog;
import cn.com.zalteno.syh.interf.IBtnCallListener;
import cn.com.zalteno.syh.service.UpdateService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.jauker.widget.BadgeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,IBtnCallListener{

	private static final String TAG = "MainActivity";
	private ImageView mImage1,mImage2,mImage3,mImage4,mImage5; 
	private TextView Text_1,Text_2,Text_3,Text_4,Text_5;
	private LinearLayout Tab_1,Tab_2,Tab_3,Tab_4,Tab_5;
	/**
	 * One badge per tab, built in setView; only tab one's badge is ever removed, when that tab is
	 * selected.
	 */
	private BadgeView mBgView1,mBgView2,mBgView3,mBgView4,mBgView5;
    /**
     * Replaced by a new transaction on each setTabSelection or transferMsg call, since a
     * FragmentTransaction can be committed only once.
     */
    public FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    /**
     * Tab pages are made on first selection and afterwards hidden or shown, except tabs four and
     * five, which are rebuilt each time they are chosen.
     */
    private MainTabOne mTab01;
    private MainTabTwo mTab02;
    private MainTabThree mTab03;
    private MainTabFour  mTab04;
    public  MainTabFive  mTab05;
    /**
     * Holds the most recently attached fragment that implements IBtnCallListener; it is left
     * unchanged when a fragment does not implement it.
     */
    private IBtnCallListener btnCallListener;   

    /**
     * Taken from MyApplication in initLocation rather than built here; myListener unregisters
     * itself after the first non-null fix.
     */
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListenner();
    public  static Context context;
    
    private Bundle bundle=null;
    private MyApplication mMyApp;
    
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime ;//退出时间
    /**
     * Filled by getServerVersion from the server reply; stays empty if the request fails or the
     * reply code is not 200.
     */
    public static String down_url="";
    public static String VersionPath = "http://www.shop.example/mobile/index.php?act=api_index&op=apk_version";
    /**
     * Set from the installed package by getDataVersion; checkVersion compares versionName with
     * server_versionName.
     */
    public static int localVersion = 0;
    public static int serverVersion = 0;
    public static String downloadDir = "download/";
    public static String versionName="";
    public static String server_versionName="";
    /**
     * Number of the page last shown by setTabSelection or transferMsg: 1, 2, 4 or 5, so indices 2
     * and 3 both give 4.
     */
    public static int ClickType = 0;
    public static int mPosionOne = -1;
    
    /**
     * Copied from MyApplication in setView before the new location fix arrives, so these hold
     * whatever the application had stored earlier.
     */
    private String StrProvince="";
  	private String StrCity="";
  	private String StrCounty="";
  	public static final String KEY_TITLE = "标题：";
    public static final String KEY_MESSAGE = "内容：";
    public static final String KEY_EXTRAS = "详情";
  	
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "cn.com.zalteno.syh.main.MESSAGE_RECEIVED_ACTION";
  	
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made anew by setTabSelection below, so the saved ones are not restored under them.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		// The version request is asynchronous, so any update dialog appears after onCreate has
		// returned.
		getDataVersion();
		Intent intent = getIntent();
		if (intent != null) {
			// Launch extras are kept here and stay null when the intent has none.
			bundle = getIntent().getExtras();
		}
		
		
		context = this;
		// Must be set before setView, which reads the stored location strings from it.
		mMyApp = (MyApplication)getApplication();
		setView();
		
		// fragmentManager must exist, and setView must have bound the views, before
		// setTabSelection starts a transaction and colours the tab labels.
		fragmentManager = getFragmentManager();
        setTabSelection(0);
	}

	private void getDataVersion() {
		try {
			PackageInfo packageinfo = null;
			packageinfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			localVersion = packageinfo.versionCode;
			versionName = packageinfo.versionName;
			// Errors raised while starting the request are only printed, so startup goes on
			// without a version check.
			try {
				getServerVersion();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
    
    private void getServerVersion(){
    	AsyncHttpClient client = new AsyncHttpClient();
		// Ten-second timeout; on timeout or failure the callbacks do nothing beyond the defaults.
		client.setTimeout(10000);
		client.get(VersionPath,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							System.out.println(response.toString()+"---------htt");
							try {
								// The "code" field in the JSON body decides success, not the HTTP
								// status; any other code is ignored and a missing "datas" field
								// throws a JSONException that is only printed.
								int code = response.getInt("code");
								 if(code==200){
									 JSONObject content = response.getJSONObject("datas");
									 server_versionName = content.getString("version");
									 down_url = content.getString("url");
									 checkVersion();
								 }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,throwable);
						}
						@Override
						public void onFinish() {
							super.onFinish();
						}
				    });
    }
    
    private void checkVersion() {
   	System.out.println(versionName+"-------"+server_versionName);
		// Exact string comparison, so any difference counts as new: with "1.0" installed and
		// "1.0.1" on the server, the dialog appears.
		if (!versionName.equals(server_versionName)) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("版本更新");
			builder.setMessage("发现新版本,建议立即更新使用!");
			builder.setPositiveButton("更新",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// The service is started with no extras; the download address is left
							// in the static field down_url.
							Intent updateIntent = new Intent(MainActivity.this,UpdateService.class);
							startService(updateIntent);
							dialog.dismiss();
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			Dialog dialog = builder.create();
			dialog.show();
		}
	}
    
    private void setView(){
    	Tab_1 = (LinearLayout)findViewById(R.id.home_tab_1);
    	Tab_2 = (LinearLayout)findViewById(R.id.home_tab_2);
    	Tab_3 = (LinearLayout)findViewById(R.id.home_tab_3);
    	Tab_4 = (LinearLayout)findViewById(R.id.home_tab_4);
    	Tab_5 = (LinearLayout)findViewById(R.id.home_tab_5);
    	
    	Tab_1.setOnClickListener(this);
    	Tab_2.setOnClickListener(this);
    	Tab_3.setOnClickListener(this);
    	Tab_4.setOnClickListener(this);
    	Tab_5.setOnClickListener(this);
    	
    	Text_1 = (TextView)findViewById(R.id.home_text_1);
    	Text_2 = (TextView)findViewById(R.id.home_text_2);
    	Text_3 = (TextView)findViewById(R.id.home_text_3);
    	Text_4 = (TextView)findViewById(R.id.home_text_4);
    	Text_5 = (TextView)findViewById(R.id.home_text_5);
    	
    	mImage1 = (ImageView)findViewById(R.id.home_image_title1);
    	mImage2 = (ImageView)findViewById(R.id.home_image_title2);
    	mImage3 = (ImageView)findViewById(R.id.home_image_title3);
    	mImage4 = (ImageView)findViewById(R.id.home_image_title4);
    	mImage5 = (ImageView)findViewById(R.id.home_image_title5);
    	
    	
    	mBgView1=new BadgeView(this);
    	mBgView2=new BadgeView(this);
    	mBgView3=new BadgeView(this);
    	mBgView4=new BadgeView(this);
    	mBgView5=new BadgeView(this);
    	
    	// The fix arrives later through MyLocationListenner, so the reads below do not see it.
    	initLocation();
    	
    	StrProvince = mMyApp.getProvince();
    	StrCity = mMyApp.getDistrict();
    	StrCounty = mMyApp.getCity();
    	
    	Log.i(TAG,"Location = "+StrProvince+StrCity+StrCounty);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View arg0) {
		// Maps each tab's layout id to a page index from 0 to 4.
		switch (arg0.getId()) {  
        case R.id.home_tab_1:
            setTabSelection(0);
            break;  
        case R.id.home_tab_2:
            setTabSelection(1);
            break;  
        case R.id.home_tab_3:
            setTabSelection(2);
            break;  
        case R.id.home_tab_4:
            setTabSelection(3);
            break;  
        case R.id.home_tab_5:
            setTabSelection(4);
            break;  
        default:  
            break;  
        }
	}
	
	@SuppressLint("NewApi")
    private void setTabSelection(int index){
    	resetBtn();
        transaction = fragmentManager.beginTransaction();  
        hideFragments(transaction);  
        switch (index) {  
        case 0:
        	Text_1.setTextColor(getResources().getColor(R.color.title_yello));
        	mImage1.setImageResource(R.drawable.home_shouye_on);
        	mImage2.setImageResource(R.drawable.home_fenlei_bl);
        	// mImage3 is not changed by any branch of this switch.
        	mImage4.setImageResource(R.drawable.home_gouwuche_bl);
        	mImage5.setImageResource(R.drawable.home_geren_bl);
        	Tab_1.removeView(mBgView1);
        	ClickType = 1;
            if (mTab01 == null) {  
            	mTab01 = new MainTabOne();  
                transaction.add(R.id.id_content, mTab01);  
            } else {  
                transaction.show(mTab01);
            }  
            break;
        case 1:
        	Text_2.setTextColor(getResources().getColor(R.color.title_yello));
        	mImage1.setImageResource(R.drawable.home_shouye_bl);
        	mImage2.setImageResource(R.drawable.home_fenlei_on);
        	mImage4.setImageResource(R.drawable.home_gouwuche_bl);
        	mImage5.setImageResource(R.drawable.home_geren_bl);
        	ClickType = 2;
            if (mTab02 == null) {  
            	mTab02 = new MainTabTwo();  
                transaction.add(R.id.id_content, mTab02);  
            } else {  
                transaction.show(mTab02);  
            }
            break;  
        case 2:
        // Index 2 shares this branch, so the third tab also opens page four.
        case 3:
        	Text_4.setTextColor(getResources().getColor(R.color.title_yello));
        	mImage1.setImageResource(R.drawable.home_shouye_bl);
        	mImage2.setImageResource(R.drawable.home_fenlei_bl);
        	mImage4.setImageResource(R.drawable.home_gouwuche_on);
        	mImage5.setImageResource(R.drawable.home_geren_bl);
        	ClickType = 4;
        	// Removing and nulling the old page makes the check below always build a fresh
        	// MainTabFour, so this page is recreated on every visit.
        	if(mTab04!=null){
        		this.transaction.remove(mTab04);
        		mTab04 = null;
        	}
            if (mTab04 == null) {  
            	mTab04 = new MainTabFour();  
                transaction.add(R.id.id_content, mTab04);  
            } else {  
                transaction.show(mTab04);  
            }
            break;  
        case 4:
        	Text_5.setTextColor(getResources().getColor(R.color.title_yello));
        	mImage1.setImageResource(R.drawable.home_shouye_bl);
        	mImage2.setImageResource(R.drawable.home_fenlei_bl);
        	mImage4.setImageResource(R.drawable.home_gouwuche_bl);
        	mImage5.setImageResource(R.drawable.home_geren_on);
        	ClickType = 5;
        	if(mTab05!=null){
        		this.transaction.remove(mTab05);
        		mTab05 = null;
        	}
            if (mTab05 == null) {  
            	mTab05 = new MainTabFive();  
                transaction.add(R.id.id_content, mTab05);  
            } else {  
                transaction.show(mTab05);  
            }
            break;  
        default:  
            break;  
    	}
        // commit only schedules the change, so the fragments update after this method returns.
        transaction.commit();  
    }  
	
	/**
	 * Only label colours are reset here; each setTabSelection branch sets every icon it uses
	 * itself.
	 */
	private void resetBtn() {  
    	Text_1.setTextColor(getResources().getColor(R.color.title_home_black));
    	Text_2.setTextColor(getResources().getColor(R.color.title_home_black));
    	Text_3.setTextColor(getResources().getColor(R.color.title_home_black));
    	Text_4.setTextColor(getResources().getColor(R.color.title_home_black));
    	Text_5.setTextColor(getResources().getColor(R.color.title_home_black));
    }
	
	@SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {  
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        }
        if (mTab05 != null) {
            transaction.hide(mTab05);
        }
    }
	
	@Override
    public void onAttachFragment(Fragment fragment) {
        try {
       	 btnCallListener=(IBtnCallListener)fragment;
        } catch (Exception e) {
        }
        super.onAttachFragment(fragment);
    }
	
	@Override
	public void transferMsg() {
		resetBtn();
		Text_1.setTextColor(getResources().getColor(R.color.redliang));
    	mImage1.setImageResource(R.drawable.shouyeh);
    	mImage2.setImageResource(R.drawable.fenleih);
    	mImage3.setImageResource(R.drawable.gouwucheh);
    	mImage4.setImageResource(R.drawable.gerenh);
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        ClickType = 1;
	if (mTab01 == null) {  
        	mTab01 = new MainTabOne();  
             transaction.add(R.id.id_content, mTab01);  
            } else {  
                transaction.show(mTab01);  
            }  
        transaction.commit();
	}
	
    private void initLocation() {
		// The shared client from MyApplication.app is started and asked for a fix at once; the
		// listener registered here receives it.
		mLocationClient = MyApplication.app.mLocationClient;
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
    
    @Override
    	public void onPause() {
    		super.onPause();
    		Log.i(TAG,"onPause----------->");
    		// Statistics pause and resume calls are paired with the activity's own onPause and
    		// onResume.
    		StatWrapper.onPause(this);	
    	}

    	@Override
    	public void onResume() {
    		super.onResume();
    		Log.i(TAG,"onResume----------->");
    		StatWrapper.onResume(this);
    	}

    	@Override
    	public void onDestroy() {
    		super.onDestroy();
    		Log.i(TAG,"onDestroy----------->");
    	}
    	
    	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
    			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
    			// ms is 1500 ms later, not over 2000, so the activity finishes and System.exit(0)
    			// ends the process; a press at 13000 ms would show the toast again.
    			if((System.currentTimeMillis()-exitTime) > 2000){
    				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
    			    exitTime = System.currentTimeMillis();
    			} else {
    			    finish();
    			    System.exit(0);
    			}
    	    	return true;
    	    	} else {
					return super.onKeyDown(keyCode, event);
    	    	} 
    	 
    	}
    	
    	/*=======================================================
    	 * 百度地图定位监听
    	 */
    	/**
    	* 实现定位回调监听
    	*/
    	public class MyLocationListenner implements BDLocationListener {
    		
    		/**
    		 * Null fixes are ignored, so the listener stays registered until a non-null location
    		 * arrives.
    		 */
    		public void onReceiveLocation(BDLocation location) {  
    			System.out.println("MyLocationListenner");
    			
    			if(location != null){
    				System.out.println(location.getRadius()+":"+location.hasAddr());
    				
    				// Province, city, district and coordinates are stored in MyApplication, where
    				// setView reads the place names on the next creation.
    				mMyApp.setProvince(location.getProvince());
    				mMyApp.setCity(location.getCity());
    				mMyApp.setDistrict(location.getDistrict());
    				mMyApp.setLocalLat(location.getLatitude());
    				mMyApp.setLocalLng(location.getLongitude());
    				
    	    		// Stopping and unregistering after the first fix means one location is
    	    		// recorded for each launch of this activity.
    	    		mLocationClient.stop();
    	    		mLocationClient.unRegisterLocationListener(myListener);

    	    		System.out.println(location.getProvince()+" and "+location.getCity()+" and "+location.getDistrict());
    	    		
    	    		 if(!"".equals(location.getCity())&&location.getCity()!=null){
    	    		}
    			}
    			
    			
    		}
    		
    		/**
    		 * Point-of-interest results are accepted and dropped.
    		 */
    		public void onReceivePoi(BDLocation poiLocation) {
    		}
    	}
    	
    	/**
    	 * Forwards activity pause and resume to Baidu's StatService so its session timing follows
    	 * this screen.
    	 */
    	static class StatWrapper {
    		public static void onResume(Context context) {
    			StatService.onResume(context);
    		}
    		public static void onPause(Context context) {
    			StatService.onPause(context);
    		}
    	}
	
	
}
