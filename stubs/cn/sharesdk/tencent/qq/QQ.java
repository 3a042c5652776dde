/*
 * Stand-in for the ShareSDK QQ platform (cn.sharesdk.tencent.qq), which can't be had here:
 * see Platform.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
