/*
 * Gives screens built on the support FragmentActivity the same behaviour as BaseActivity. Resume
 * and pause are forwarded to the stats service. When no connected network is found, onCreate sets
 * noNetwork and calls NetWorkUtil.checkNetworkState before super.onCreate runs.
 */
package cn.com.zalteno.syh.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.com.zalteno.syh.util.NetWorkUtil;

import com.baidu.mobstat.StatService;

public class BaseFragmentActivity extends FragmentActivity{
	private static final String TAG = BaseActivity.class.getName();
	/**
	 * Stays false when the network was connected at creation; it is set only in onCreate and never
	 * reset here.
	 */
	public boolean noNetwork;
	@Override
	 public void onResume() {  
	   StatWrapper.onResume(this);
	   super.onResume();  
	 }  
	 
	   
	 @Override  
	 public void onPause() {  
	   StatWrapper.onPause(this);
	   super.onPause();  
	 }  
	
   
     static class StatWrapper {  
       public static void onResume(Context context) {  
         StatService.onResume(context);  
        }  
       
       public static void onPause(Context context) {  
         StatService.onPause(context);  
       }  
    }   
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
     	// The check runs before super.onCreate, so the flag is already set when a subclass's
     	// onCreate continues after its super call.
     	if (!isNetWorkConnected()) {
     		noNetwork = true;
     		NetWorkUtil netWorkUtil = new NetWorkUtil();
     		netWorkUtil.checkNetworkState(this);
			
		}
     	super.onCreate(savedInstanceState);
     }
     @Override
     protected void onStart() {
     	super.onStart();
     	Log.d(TAG, TAG+" onStart");
     }
     //判断网络连接
     public boolean isNetWorkConnected(){
		//获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null result means no active network, and a non-null one may still be connecting, so
		// both tests are required.
		if (networkInfo!= null && networkInfo.isConnected()) {
			return true;
		}
		return false;
     }
     
}
