// Stand-in for the location SDK, which no package registry serves. There is no device here: the fix it
// reports is the one the system property "stub.location" gives, as
// "latitude,longitude,province,city,district"; without it there is no fix and nothing is reported.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix, delivered on the main thread; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = currentFix();
				if (location == null || !started) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private static BDLocation currentFix() {
		String setting = System.getProperty("stub.location");
		if (setting == null) {
			return null;
		}
		String[] p = setting.split(",");
		return new BDLocation(Double.parseDouble(p[0]), Double.parseDouble(p[1]), p[2], p[3], p[4]);
	}
}
