/*
 * Stand-in for the Tencent LiteAV pusher configuration (com.tencent.rtmp), which can't be had
 * here: the settings are accepted and have no effect.
 */
package com.tencent.rtmp;

public class TXLivePushConfig {

	public void enableNearestIP(boolean enable) {
	}

	public void setTouchFocus(boolean enable) {
	}

	public void enableAEC(boolean enable) {
	}

	public void setFrontCamera(boolean front) {
	}
}
