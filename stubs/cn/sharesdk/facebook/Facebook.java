/*
 * Stand-in for the ShareSDK Facebook platform (cn.sharesdk.facebook), which can't be had here:
 * see Platform.
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

	public static final String NAME = "Facebook";

	public Facebook() {
		super(NAME);
	}
}
