/*
 * Stand-in for the Heepay payment plugin (com.heepay.plugin.api), which can't be had here: no
 * payment screen opens and no result comes back, so the order stays unpaid.
 */
package com.heepay.plugin.api;

import android.app.Activity;

public class HeepayPlugin {

	/**
	 * Opens nothing, unlike Heepay, which starts its payment screen.
	 */
	public static void pay(Activity activity, String params) {
	}
}
