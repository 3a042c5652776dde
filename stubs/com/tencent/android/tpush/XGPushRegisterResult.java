/*
 * Stand-in for the XG push SDK registration result (com.tencent.android.tpush), which can't be had
 * here: never delivered; it holds no token.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	public String getToken() {
		return null;
	}
}
