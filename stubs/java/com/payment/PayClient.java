// Stand-in for the payment service that a recharge pays through: that service can't be had here and,
// like billing, is not rebuilt. It takes the amount and always answers unpaid.
package com.payment;

import android.util.Log;

public class PayClient {
	private static final String TAG = "PayClient";
	private static PayClient service = new PayClient();

	public static PayClient get() {
		return service;
	}

	/** Pays the amount; true once it is paid. */
	public boolean pay(String amount) {
		Log.i(TAG, "pay " + amount + ": unpaid");
		return false;
	}
}
