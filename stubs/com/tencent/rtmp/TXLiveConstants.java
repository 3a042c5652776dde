/*
 * Stand-in for the Tencent LiteAV constants (com.tencent.rtmp), which can't be had here: the event
 * codes and Bundle keys the app reads. The stand-in engine never sends them.
 */
package com.tencent.rtmp;

public class TXLiveConstants {

	/** Bundle key of an event's message text. */
	public static final String EVT_MSG = "EVT_MSG";
	/** Bundle key of the video bitrate in a network status report. */
	public static final String NET_STATUS_VIDEO_BITRATE = "VIDEO_BITRATE";

	public static final int PLAY_EVT_PLAY_BEGIN = 2004;
	public static final int PLAY_ERR_NET_DISCONNECT = -2301;

	public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
}
