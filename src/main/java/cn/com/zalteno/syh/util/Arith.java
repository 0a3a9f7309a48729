package cn.com.zalteno.syh.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money amounts (double sums carry binary rounding errors).
 */
public class Arith {

	/**
	 * An accumulated amount rounded half up to 2 decimals (fen).
	 */
	public static double round(double v) {
		return new BigDecimal(Double.toString(v)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * v1 - v2, computed exactly.
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
}
