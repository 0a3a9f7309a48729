package cn.com.zalteno.syh.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/**
	 * Takes the id out of a tile's "data" string: the last run of digits ("12" from "12" or
	 * "gc_id,12"). null stays null; a value without digits gives "".
	 */
	public static String SplitString(String data) {
		if (data == null) {
			return null;
		}
		String[] parts = data.split("[^0-9]+");
		return parts.length == 0 ? "" : parts[parts.length - 1];
	}

	/**
	 * Unix time in seconds (as text) to "yyyy-MM-dd HH:mm:ss"; "" when it is not a number.
	 */
	public static String getYMDTime(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Unix time in seconds (as text) to the date only, "yyyy-MM-dd"; "" when it is not a number.
	 */
	public static String getYMDTimes(String time) {
		return format(time, "yyyy-MM-dd");
	}

	private static String format(String time, String pattern) {
		try {
			long seconds = Long.parseLong(time.trim());
			return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
		} catch (Exception e) {
			return "";
		}
	}
}
