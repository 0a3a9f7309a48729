package cn.com.zalteno.syh;

import org.junit.Test;

import cn.com.zalteno.syh.util.Arith;

import static org.junit.Assert.assertEquals;

/** The money rules the cart totals and the order's difference rest on. */
public class ArithTest {

	@Test
	public void sumsRoundHalfUpToFenAndDifferencesAreExact() {
		assertEquals(0.3, Arith.round(0.1 + 0.2), 0); // 0.30000000000000004
		assertEquals(2.68, Arith.round(2.675), 0); // half up, though the double is just below 2.675
		assertEquals(2.67, Arith.round(2.674), 0);
		assertEquals(0.2, Arith.sub(1.1, 0.9), 0); // 0.20000000000000007 in plain doubles
		assertEquals(-0.01, Arith.sub(29.9, 29.91), 0);
	}
}
