// Stand-in for the usage-statistics SDK, which no package registry serves: it records each page start
// and end in the log instead of sending them anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.i(TAG, "page start " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "page end " + context.getClass().getName());
	}
}
