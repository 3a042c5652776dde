/*
 * Stand-in for the Agora custom video source (io.agora.rtc.mediaio), which can't be had here: the
 * callbacks the app implements. The stand-in engine never calls them.
 */
package io.agora.rtc.mediaio;

public interface IVideoSource {

	boolean onInitialize(IVideoFrameConsumer consumer);

	boolean onStart();

	void onStop();

	void onDispose();

	int getBufferType();
}
