package cn.com.zalteno.syh.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers the member's alias and tag with the push service.
 */
public class JpushUtil {

	public void setAlias(Context context, String alias) {
		JPushInterface.setAlias(context, alias);
	}

	public void setTag(Context context, String tag) {
		Set<String> tags = new HashSet<String>();
		tags.add(tag);
		JPushInterface.setTags(context, tags);
	}
}
