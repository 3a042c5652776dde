/*
 * Stand-in for the WeChat OpenSDK mini-program launch (com.tencent.mm.opensdk.modelbiz), which
 * can't be had here: the request fields the app fills. The stand-in API never sends it.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

	public static class Req extends BaseReq {

		public static final int MINIPROGRAM_TYPE_RELEASE = 0;

		public String userName;
		public String path;
		public int miniprogramType;
	}
}
