/*
 * Stand-in for the ShareSDK WechatMoments platform (cn.sharesdk.wechat.moments), which can't be had here:
 * see Platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
