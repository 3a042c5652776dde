/*
 * Stand-in for the Tencent LiteAV player (com.tencent.rtmp), which can't be had here: there is no
 * streaming engine. startPlay answers a failure code, no events are fired, nothing ever plays.
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

	public static final int PLAY_TYPE_LIVE_RTMP = 0;

	public TXLivePlayer(Context context) {
	}

	public void setPlayerView(TXCloudVideoView view) {
	}

	public void setConfig(TXLivePlayConfig config) {
	}

	public void setRenderMode(int mode) {
	}

	public void setPlayListener(ITXLivePlayListener listener) {
	}

	/** Answers -1: the stream cannot be played. */
	public int startPlay(String url, int playType) {
		return -1;
	}

	public int stopPlay(boolean clearLastFrame) {
		return 0;
	}

	public void pause() {
	}

	public void resume() {
	}

	public boolean isPlaying() {
		return false;
	}

	public void setMute(boolean mute) {
	}
}
