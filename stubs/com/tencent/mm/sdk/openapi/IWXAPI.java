/*
 * Stand-in for the WeChat SDK entry point (com.tencent.mm.sdk.openapi), which can't be had here:
 * the calls the app makes. WXAPIFactory's answer behaves as if WeChat is not installed.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
