/*
 * Base activity that reports each resume and pause to the stats service and checks connectivity
 * once, when created. If no network is connected it sets noNetwork and passes itself to
 * NetWorkUtil.checkNetworkState, all before the framework's onCreate runs. Subclasses can read
 * noNetwork after calling super.onCreate; the flag is set only there and nothing here clears it.
 */
package cn.com.zalteno.syh.main;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import cn.com.zalteno.syh.util.NetWorkUtil;

import com.baidu.mobstat.StatService;

public class BaseActivity extends Activity{
	private static final String TAG = BaseActivity.class.getName();
	/**
	 * True only when the check at creation found no connected network.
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
	
   
     /**
      * Static helper so each lifecycle method makes a single call into the stats library.
      */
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
		// A null active network means there is no connection at all, and a present one may still
		// be connecting, so both tests are needed.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo!= null && networkInfo.isConnected()) {
			return true;
		}
		return false;
     }
     
}
