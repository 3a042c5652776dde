/*
 * Stand-in for the Agora RTC engine (io.agora.rtc), which can't be had here: there is no media.
 * Joining a channel succeeds locally: the handler hears onJoinChannelSuccess (and after leaving,
 * onLeaveChannel) on the main thread, and a custom video source set on the engine is initialized
 * and started while it is in the channel (the frames it hands over are dropped). Nobody else is
 * ever seen in the channel, preview and remote views stay blank, and enableLocalVideo,
 * switchCamera and the publishing calls (setLiveTranscoding, add/removePublishStreamUrl) answer a
 * failure code.
 * CreateRendererView gives a plain SurfaceView on which nothing is drawn. After destroy() the
 * engine reports nothing more.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

	/** The code enableLocalVideo and the publishing calls answer: there is no media to work on. */
	private static final int UNAVAILABLE = -1;

	/** The one engine of the app, as in the SDK. */
	private static RtcEngine instance;

	private final IRtcEngineEventHandler handler;
	private final Handler main = new Handler(Looper.getMainLooper());
	private String channel;
	private IVideoSource videoSource;

	/** Takes the frames of a custom video source; with no media they go nowhere. */
	private static final IVideoFrameConsumer DROP = new IVideoFrameConsumer() {
		@Override
		public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
		}
	};

	private RtcEngine(IRtcEngineEventHandler handler) {
		this.handler = handler;
	}

	public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
		instance = new RtcEngine(handler);
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.disposeSource();
			instance = null;
		}
	}

	public static SurfaceView CreateRendererView(Context context) {
		return new SurfaceView(context);
	}

	public int setChannelProfile(int profile) {
		return 0;
	}

	public int setClientRole(int role) {
		return 0;
	}

	public int enableVideo() {
		return 0;
	}

	public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
		channel = channelName;
		report(new Runnable() {
			@Override
			public void run() {
				handler.onJoinChannelSuccess(channelName, uid, 0);
			}
		});
		startSource();
		return 0;
	}

	public int leaveChannel() {
		if (channel == null) {
			return 0;
		}
		channel = null;
		if (videoSource != null) {
			videoSource.onStop();
		}
		report(new Runnable() {
			@Override
			public void run() {
				handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
			}
		});
		return 0;
	}

	public int setupLocalVideo(VideoCanvas local) {
		return 0;
	}

	public int setupRemoteVideo(VideoCanvas remote) {
		return 0;
	}

	public int startPreview() {
		return 0;
	}

	public int stopPreview() {
		return 0;
	}

	public int muteLocalAudioStream(boolean muted) {
		return 0;
	}

	public boolean setVideoSource(IVideoSource source) {
		disposeSource();
		videoSource = source;
		if (channel != null) {
			startSource();
		}
		return true;
	}

	public int setLocalVideoRenderer(IVideoSink render) {
		return 0;
	}

	public int enableLocalVideo(boolean enabled) {
		return UNAVAILABLE;
	}

	public int switchCamera() {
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

	private void startSource() {
		final IVideoSource source = videoSource;
		if (source != null) {
			report(new Runnable() {
				@Override
				public void run() {
					if (source == videoSource && source.onInitialize(DROP)) {
						source.onStart();
					}
				}
			});
		}
	}

	private void disposeSource() {
		if (videoSource != null) {
			videoSource.onStop();
			videoSource.onDispose();
			videoSource = null;
		}
	}

	/** Events come on the main thread, and only while this engine is the app's engine. */
	private void report(final Runnable event) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (instance == RtcEngine.this) {
					event.run();
				}
			}
		});
	}
}
