/*
 * Stand-in for the native part of AVModule (the libAVModule audio/video engine, which can't be had
 * here), as a Robolectric shadow named in robolectric.properties. AVInit, the one setup call whose
 * result the code checks, gives a session handle (1, non-zero), so the module's Java side runs as on a
 * device: inputs and outputs are made, views shown. No media is sent or received: the other natives
 * stay as instrumentation leaves them (no-ops giving 0, which GetNetRate reads as no packet loss).
 */
package shadows;

import com.NordaTra.AVModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AVModule.class)
public class ShadowAVModule {

	@Implementation
	protected int AVInit(AVModule obj, String szServerIP, int port, int roomid, int userid,
			int bufferTime, int videoCodec, int width, int height,
			int frame, int quality, int openVideo, int audioCodec,
			int sampleRate, int channels, int bitRate, int bitSample,
			int openAudio, int IPVersion) {
		return 1;
	}
}
