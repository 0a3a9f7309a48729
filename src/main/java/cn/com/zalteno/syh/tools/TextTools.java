package cn.com.zalteno.syh.tools;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class TextTools {

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1\\d{10}");
	}

	/**
	 * The text with a line through it (e.g. the market price).
	 */
	public static CharSequence setDeleteLine(String text) {
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
