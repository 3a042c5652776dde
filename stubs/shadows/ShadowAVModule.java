/*
 * Stand-in for the native part of AVModule (the libAVModule audio/video relay engine, which can't
 * be had here), as a Robolectric shadow named in robolectric.properties.
 * AVInit opens a session as the device's engine does and hands back its handle, so the callers'
 * own paths for a started engine run (the anchor's capture input and encoder, the viewers'
 * outputs); no media goes anywhere, and every other native call keeps the instrumented no-op.
 */
package shadows;

import com.NordaTra.AVModule;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AVModule.class)
public class ShadowAVModule {

	private static final AtomicInteger HANDLES = new AtomicInteger();

	@Implementation
	protected int AVInit(AVModule obj, String szServerIP, int port, int roomid, int userid, int bufferTime,
			int videoCodec, int width, int height, int frame, int quality, int openVideo, int audioCodec,
			int sampleRate, int channels, int bitRate, int bitSample, int openAudio, int IPVersion) {
		return HANDLES.incrementAndGet();
	}
}
