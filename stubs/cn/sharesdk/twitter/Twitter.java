/*
 * Stand-in for the ShareSDK Twitter platform (cn.sharesdk.twitter), which can't be had here:
 * see Platform.
 */
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {

	public static final String NAME = "Twitter";

	public Twitter() {
		super(NAME);
	}
}
