/*
 * Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk.openapi), which can't be had
 * here: the API it answers behaves as if WeChat is not installed. sendReq answers false and opens
 * nothing, so the mini-program payment never starts (the order stays unpaid).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
