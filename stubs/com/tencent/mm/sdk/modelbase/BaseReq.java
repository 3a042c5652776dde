/*
 * Stand-in for the WeChat SDK request base (com.tencent.mm.sdk.modelbase), which can't be had
 * here: the type IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
