/*
 * Stand-in for the Agora constants (io.agora.rtc), which can't be had here: the channel profile
 * and client roles the app's engine manager sets, with the SDK's values.
 */
package io.agora.rtc;

public class Constants {

	public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

	public static final int CLIENT_ROLE_BROADCASTER = 1;

	public static final int CLIENT_ROLE_AUDIENCE = 2;
}
