/*
 * Stand-in for the Agora custom video source (io.agora.rtc.mediaio), which can't be had here: the
 * callbacks the app implements. The stand-in engine initializes and starts the source while it is
 * in a channel, stops it on leaving and disposes of it when replaced or destroyed.
 */
package io.agora.rtc.mediaio;

public interface IVideoSource {

	boolean onInitialize(IVideoFrameConsumer consumer);

	boolean onStart();

	void onStop();

	void onDispose();

	int getBufferType();
}
