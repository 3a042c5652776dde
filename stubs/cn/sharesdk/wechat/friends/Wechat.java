/*
 * Stand-in for the ShareSDK Wechat platform (cn.sharesdk.wechat.friends), which can't be had here:
 * see Platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
