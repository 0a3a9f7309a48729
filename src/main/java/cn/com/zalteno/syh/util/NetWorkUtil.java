package cn.com.zalteno.syh.util;

import android.content.Context;
import android.widget.Toast;

public class NetWorkUtil {

	/**
	 * Called when no network is connected: tells the user so.
	 */
	public void checkNetworkState(Context context) {
		Toast.makeText(context.getApplicationContext(), "当前没有可用的网络连接，请检查网络设置",
				Toast.LENGTH_SHORT).show();
	}
}
