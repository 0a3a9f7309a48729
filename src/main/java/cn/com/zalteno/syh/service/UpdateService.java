/*
 * Each start of the service downloads the new APK on a background thread, saves it under the app's
 * files folder and opens the system installer on it. The service stops itself whether the download
 * succeeds or fails.
 */
package cn.com.zalteno.syh.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import cn.com.zalteno.syh.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Version update: downloads the new APK from MainActivity.down_url into the app's files folder
 * under MainActivity.downloadDir, hands it to the package installer and stops.
 */
public class UpdateService extends Service {
	private static final String TAG = "UpdateService";

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The download runs off the main thread because Android does not allow network access
		// there.
		new Thread() {
			@Override
			public void run() {
				try {
					File apkFile = downloadApk(MainActivity.down_url);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					Log.i(TAG, "下载失败 " + e);
				} finally {
					stopSelf();
				}
			}
		}.start();
		// If the system kills the service, it is not recreated for this start.
		return START_NOT_STICKY;
	}

	private File downloadApk(String downUrl) throws Exception {
		File dir = new File(getFilesDir(), MainActivity.downloadDir);
		dir.mkdirs();
		// The file takes the URL's last path segment, so ".../app/syh.apk" gives "syh.apk". A URL
		// ending in "/" gives an empty name and falls back to "update.apk".
		String name = downUrl.substring(downUrl.lastIndexOf('/') + 1);
		File apkFile = new File(dir, name.length() > 0 ? name : "update.apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(apkFile);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		return apkFile;
	}
}
