/*
 * Stand-in for the Agora engine event handler (io.agora.rtc), which can't be had here: the
 * callbacks the app's engine manager passes on, each empty as in the SDK, and the RtcStats type
 * that onLeaveChannel carries. The stand-in engine sends only onJoinChannelSuccess and
 * onLeaveChannel; the others come from a real channel, which there isn't here.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

	public static class RtcStats {
	}

	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onUserJoined(int uid, int elapsed) {
	}

	public void onUserOffline(int uid, int reason) {
	}

	public void onLeaveChannel(RtcStats stats) {
	}

	public void onError(int err) {
	}

	public void onStreamPublished(String url, int error) {
	}

	public void onStreamUnpublished(String url) {
	}
}
