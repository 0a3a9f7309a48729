/*
 * Hosts five bottom tabs that swap fragments in the id_content_two container. Every tab click goes
 * through setTabSelection, which resets the label colors, begins a FragmentTransaction, hides each
 * fragment already created, then highlights the chosen tab and either creates and adds its
 * fragment on first use or shows the existing one before committing. Fragments stay in fields once
 * created, so switching back shows the same instance rather than building a new one. The static
 * ClickType records the selected tab as 1 to 5, and transferMsg, called through IBtnCallListener,
 * returns to the first tab by the same steps.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.interf.IBtnCallListener;

import com.baidu.location.LocationClient;

@SuppressLint("NewApi")
public class HomeDecorationActivity extends BaseFragmentActivity implements View.OnClickListener,IBtnCallListener{
	private static final String TAG = "MainActivity";
	/**
	 * Static reference set to the current instance in onCreate, readable by other classes without
	 * holding the activity.
	 */
	public static Context context;
	private LocationClient mLocationClient = null;
	private Bundle bundle;
	private String StrProvince = "";
	private String StrCity = "";
	private String StrCounty = "";
	
	private FragmentManager fragmentManager;
	
	private LinearLayout Tab_1, Tab_2, Tab_3, Tab_4,Tab_5;
	private TextView Text_1, Text_2, Text_3, Text_4,Text_5;
	private ImageView mImage1,mImage2,mImage3,mImage4,mImage5;
	
	private MyApplication mMyApp;
	private long exitTime;
	
	/**
	 * Set by setTabSelection and transferMsg to the selected tab number, the index plus one; it is
	 * 0 before any selection.
	 */
	public static int ClickType = 0;
	public static int mPosionOne = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made anew by setTabSelection below, so the saved ones are not restored under them.
		super.onCreate(null);
		setContentView(R.layout.home_decore_activity);
		Intent intent = getIntent();
		if(intent != null)
			bundle = getIntent().getExtras();
		context = this;
		mMyApp = (MyApplication) getApplication();
		
		// setView must run before setTabSelection, which writes to the labels and icons it looks
		// up, and fragmentManager must be set before it too, since every transaction begins from
		// it.
		setView();
		
		this.fragmentManager = getFragmentManager();
		
		//首页面被直接调用
		setTabSelection(0);
	}
	
	private void setView() {
		Tab_1 = (LinearLayout) findViewById(R.id.id_tab_1);
		Tab_2 = (LinearLayout) findViewById(R.id.id_tab_2);
		Tab_3 = (LinearLayout) findViewById(R.id.id_tab_3);
		Tab_4 = (LinearLayout) findViewById(R.id.id_tab_4);
		Tab_5 = (LinearLayout) findViewById(R.id.id_tab_5);
		
		Tab_1.setOnClickListener(this);
		Tab_2.setOnClickListener(this);
		Tab_3.setOnClickListener(this);
		Tab_4.setOnClickListener(this);
		Tab_5.setOnClickListener(this);
		
		
		Text_1 = (TextView) findViewById(R.id.id_text_1);
		Text_2 = (TextView) findViewById(R.id.id_text_2);
		Text_3 = (TextView) findViewById(R.id.id_text_3);
		Text_4 = (TextView) findViewById(R.id.id_text_4);
		Text_5 = (TextView) findViewById(R.id.id_text_5);
		
		mImage1	 = (ImageView) findViewById(R.id.main_image_title1);
		mImage2	 = (ImageView) findViewById(R.id.main_image_title2);
		mImage3	 = (ImageView) findViewById(R.id.main_image_title3);
		mImage4	 = (ImageView) findViewById(R.id.main_image_title4);
		mImage5	 = (ImageView) findViewById(R.id.main_image_title5);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_settings is claimed here: returning true marks it handled without doing
		// anything, and other items go to the default handling.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.id_tab_1: //首页
			setTabSelection(0);
			break;
		case R.id.id_tab_2://分类
			setTabSelection(1);
			break;
		case R.id.id_tab_3://发现
			setTabSelection(2);
			break;
		case R.id.id_tab_4://购物车
			setTabSelection(3);
			break;
		case R.id.id_tab_5://个人中心
			setTabSelection(4);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		resetBtn();
		// A new transaction per call; hiding everything first leaves only the chosen fragment
		// visible after commit.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			//首页
			Text_1.setTextColor(getResources().getColor(R.color.redliang));
			mImage1.setImageResource(R.drawable.shouyeho);
			mImage2.setImageResource(R.drawable.fenleih);
			mImage3.setImageResource(R.drawable.faxianh);
			mImage4.setImageResource(R.drawable.gouwucheh);
			mImage5.setImageResource(R.drawable.gerenh);
			ClickType = 1;
			if (mTab01 == null) {
				mTab01 = new MainTabOne();
				transaction.add(R.id.id_content_two, mTab01);
			} else {
				transaction.show(mTab01);
			}
			break;
		case 1:
			//分类
			Text_2.setTextColor(getResources().getColor(R.color.redliang));
			mImage1.setImageResource(R.drawable.shouyeh);
			mImage2.setImageResource(R.drawable.fenleiho);
			mImage3.setImageResource(R.drawable.faxianh);
			mImage4.setImageResource(R.drawable.gouwucheh);
			mImage5.setImageResource(R.drawable.gerenh);
			ClickType = 2;
			if (mTab02 == null) {
				mTab02 = new MainTabTwo();
				transaction.add(R.id.id_content_two, mTab02);
			} else {
				transaction.show(mTab02);
			}
			break;
		case 2:
			//发现
			Text_3.setTextColor(getResources().getColor(R.color.redliang));
			mImage1.setImageResource(R.drawable.shouyeh);
			mImage2.setImageResource(R.drawable.fenleih);
			mImage3.setImageResource(R.drawable.faxianho);
			mImage4.setImageResource(R.drawable.gouwucheh);
			mImage5.setImageResource(R.drawable.gerenh);
			ClickType = 3;
			if (mTab03 == null) {
				mTab03 = new MainTabThree();
				transaction.add(R.id.id_content_two, mTab03);
			} else {
				transaction.show(mTab03);
			}
			break;
		case 3:
			//购物车
			Text_4.setTextColor(getResources().getColor(R.color.redliang));
			mImage1.setImageResource(R.drawable.shouyeh);
			mImage2.setImageResource(R.drawable.fenleih);
			mImage3.setImageResource(R.drawable.faxianh);
			mImage4.setImageResource(R.drawable.gouwucheho);
			mImage5.setImageResource(R.drawable.gerenh);
			ClickType = 4;
			if (mTab04 == null) {
				mTab04 = new MainTabFour();
				transaction.add(R.id.id_content_two, mTab04);
			} else {
				transaction.show(mTab04);
			}
			break;
		case 4:
			//个人中心
			Text_5.setTextColor(getResources().getColor(R.color.redliang));
			mImage1.setImageResource(R.drawable.shouyeh);
			mImage2.setImageResource(R.drawable.fenleih);
			mImage3.setImageResource(R.drawable.faxianh);
			mImage4.setImageResource(R.drawable.gouwucheh);
			mImage5.setImageResource(R.drawable.gerenho);
			ClickType = 5;
			if (mTab05 == null) {
				mTab05 = new MainTabFive();
				transaction.add(R.id.id_content_two, mTab05);
			} else {
				transaction.show(mTab05);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Only label colors are reset here; each tab case sets all the icons itself.
	 */
	private void resetBtn() {
		Text_1.setTextColor(getResources().getColor(R.color.black));
		Text_2.setTextColor(getResources().getColor(R.color.black));
		Text_3.setTextColor(getResources().getColor(R.color.black));
		Text_4.setTextColor(getResources().getColor(R.color.black));
		Text_5.setTextColor(getResources().getColor(R.color.black));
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
	
	/**
	 * Holds the transaction most recently begun by setTabSelection or transferMsg.
	 */
	public  FragmentTransaction transaction;
	private MainTabOne mTab01;
	private MainTabTwo mTab02;
	private MainTabThree mTab03;
	private MainTabFour mTab04;
	public MainTabFive mTab05;
	public static final String MESSAGE_RECEIVED_ACTION = "cn.com.zalteno.syh.main.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "标题：";
	public static final String KEY_MESSAGE = "内容：";
	public static final String KEY_EXTRAS = "详情";
	public static boolean isForeground = false;
	
	@Override
	public void transferMsg() {
		resetBtn();
		//首页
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
			transaction.add(R.id.id_content_two, mTab01);
		} else {
			transaction.show(mTab01);
		}
		transaction.commit();
	}
	/**
	 * These lifecycle overrides only log after calling the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause----------->");
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume----------->");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy----------->");
	}

}
