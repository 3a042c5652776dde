/*
 * Stand-in for the WeChat SDK payment request (com.tencent.mm.sdk.modelpay), which can't be had
 * here: the fields the app fills. The stand-in API never sends it, so nothing is paid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
