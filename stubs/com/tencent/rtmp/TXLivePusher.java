/*
 * Stand-in for the Tencent LiteAV pusher (com.tencent.rtmp), which can't be had here: there is no
 * camera or streaming engine. startPusher answers a failure code, no events are fired, nothing is
 * ever pushed.
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

	public TXLivePusher(Context context) {
	}

	public void setConfig(TXLivePushConfig config) {
	}

	public void setPushListener(ITXLivePushListener listener) {
	}

	public void startCameraPreview(TXCloudVideoView view) {
	}

	public void stopCameraPreview(boolean clearLastFrame) {
	}

	/** Answers -1: the stream cannot be pushed. */
	public int startPusher(String url) {
		return -1;
	}

	public void stopPusher() {
	}

	public void pausePusher() {
	}

	public void resumePusher() {
	}

	public boolean isPushing() {
		return false;
	}

	public void switchCamera() {
	}

	/** Answers false: there is no flash light. */
	public boolean turnOnFlashLight(boolean enable) {
		return false;
	}

	public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
		return false;
	}
}
