/*
 * Stand-in for the native part of RTMPDeliver (the librtmp_android / libMyDeliver streaming
 * libraries, which can't be had here), as a Robolectric shadow named in robolectric.properties.
 * There is no stream: connect and send fail with -1; close stays a no-op.
 */
package shadows;

import com.example.deliver.RTMPDeliver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RTMPDeliver.class)
public class ShadowRTMPDeliver {

	@Implementation
	protected static int RtmpConnect(int nFactor, String url) {
		return -1;
	}

	@Implementation
	protected static int RtmpSend(int nFactor, byte[] buffer, int start, int end) {
		return -1;
	}
}
