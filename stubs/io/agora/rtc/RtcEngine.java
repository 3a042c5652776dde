/*
 * Stand-in for the Agora RTC engine (io.agora.rtc), which can't be had here: there is no engine,
 * so nobody joins, publishes or renders. The instance calls the app makes answer a failure code.
 * CreateRendererView gives a plain SurfaceView on which nothing is drawn.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;

public class RtcEngine {

	/** The code every call answers: the engine is not available. */
	private static final int UNAVAILABLE = -1;

	public static SurfaceView CreateRendererView(Context context) {
		return new SurfaceView(context);
	}

	public int enableLocalVideo(boolean enabled) {
		return UNAVAILABLE;
	}

	public int setLiveTranscoding(LiveTranscoding transcoding) {
		return UNAVAILABLE;
	}

	public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
		return UNAVAILABLE;
	}

	public int removePublishStreamUrl(String url) {
		return UNAVAILABLE;
	}
}
