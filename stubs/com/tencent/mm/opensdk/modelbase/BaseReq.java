/*
 * Stand-in for the WeChat OpenSDK request base (com.tencent.mm.opensdk.modelbase), which can't be
 * had here: the type IWXAPI.sendReq takes.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
