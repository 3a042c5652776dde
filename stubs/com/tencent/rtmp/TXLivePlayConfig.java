/*
 * Stand-in for the Tencent LiteAV player configuration (com.tencent.rtmp), which can't be had
 * here: the settings are accepted and have no effect.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

	public void setAutoAdjustCacheTime(boolean auto) {
	}

	public void setMinAutoAdjustCacheTime(float seconds) {
	}

	public void setMaxAutoAdjustCacheTime(float seconds) {
	}

	public void enableAEC(boolean enable) {
	}
}
