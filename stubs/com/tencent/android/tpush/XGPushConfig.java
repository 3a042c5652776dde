/*
 * Stand-in for the XG (Tencent) push SDK configuration (com.tencent.android.tpush), which can't be
 * had here: there is no push service, so the setting does nothing.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
