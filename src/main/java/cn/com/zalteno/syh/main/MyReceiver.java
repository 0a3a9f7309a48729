package cn.com.zalteno.syh.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/**
 * Push receiver: when the member opens a pushed notification, it shows the pushed article in
 * PreferentialActivity. The notification's extras (a JSON object) carry "param" (the article
 * query appended to the article URL) and/or "parameter" (an article title).
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String param = null;
			String parameter = null;
			try {
				JSONObject extras = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				param = extras.has("param") ? extras.getString("param") : null;
				parameter = extras.has("parameter") ? extras.getString("parameter") : null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent i = new Intent(context, PreferentialActivity.class);
			i.putExtra("param", param);
			i.putExtra("title", title);
			i.putExtra("parameter", parameter);
			i.putExtra("from", "MyReceiver");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
