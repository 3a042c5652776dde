/*
 * Stand-in for the ShareSDK SinaWeibo platform (cn.sharesdk.sina.weibo), which can't be had here:
 * see Platform.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
