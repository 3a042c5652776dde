/*
 * Stand-in for the XG (Tencent) push SDK manager (com.tencent.android.tpush), which can't be had
 * here: there is no push service, so registration fails at once through the callback's onFail
 * and no token is ever given.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		if (callback != null) {
			callback.onFail(null, -1, "push service unavailable");
		}
	}
}
