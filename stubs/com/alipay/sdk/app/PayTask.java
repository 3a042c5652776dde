/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app), which can't be had here: the order is
 * never paid. pay() answers at once with the result string of a payment the user cancelled
 * (resultStatus 6001), which the callers parse as "not paid".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
