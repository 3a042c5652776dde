/*
 * Stand-in for the ShareSDK GooglePlus platform (cn.sharesdk.google), which can't be had here:
 * see Platform.
 */
package cn.sharesdk.google;

import cn.sharesdk.framework.Platform;

public class GooglePlus extends Platform {

	public static final String NAME = "GooglePlus";

	public GooglePlus() {
		super(NAME);
	}
}
