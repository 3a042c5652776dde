/*
 * Stand-in for the Agora engine event handler (io.agora.rtc), which can't be had here: only the
 * RtcStats type that the app's listeners take as a parameter. No events are ever sent.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

	public static class RtcStats {
	}
}
