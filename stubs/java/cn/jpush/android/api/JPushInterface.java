// Stand-in for the push service SDK, which no package registry serves. There is no push server here:
// it makes this device's registration id once and keeps it, and keeps the alias and tags that the app
// sets. A notification the user opened reaches the app as the broadcast ACTION_NOTIFICATION_OPENED.
package cn.jpush.android.api;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences p = prefs(context);
		String id = p.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			p.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void setAlias(Context context, String alias) {
		prefs(context).edit().putString("alias", alias).commit();
	}

	public static void setTags(Context context, Set<String> tags) {
		prefs(context).edit().putStringSet("tags", new HashSet<String>(tags)).commit();
	}
}
