/*
 * Stand-in for the WeChat OpenSDK entry point (com.tencent.mm.opensdk.openapi), which can't be had
 * here: the call the app makes. WXAPIFactory's answer behaves as if WeChat is not installed.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean sendReq(BaseReq req);
}
