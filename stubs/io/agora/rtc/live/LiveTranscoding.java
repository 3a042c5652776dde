/*
 * Stand-in for the Agora transcoding layout (io.agora.rtc.live), which can't be had here: the
 * output size, rates and the place of each user in the mixed picture, as the app's engine manager
 * fills them in. The stand-in engine does not mix anything.
 */
package io.agora.rtc.live;

public class LiveTranscoding {

	public int width;
	public int height;
	public int videoBitrate;
	public int videoFramerate;

	/**
	 * The user is dropped here, while the SDK adds it to the layout.
	 */
	public int addUser(TranscodingUser user) {
		return 0;
	}

	public static class TranscodingUser {
		public int uid;
		public int x;
		public int y;
		public int width;
		public int height;
	}
}
