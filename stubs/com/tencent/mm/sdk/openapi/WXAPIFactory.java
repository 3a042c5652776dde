/*
 * Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi), which can't be had here: the
 * API it answers behaves as if WeChat is not installed. registerApp succeeds, the installed and
 * supported checks answer false, and sendReq answers false and sends nothing, so a sign-in or
 * payment never happens (the order stays unpaid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
