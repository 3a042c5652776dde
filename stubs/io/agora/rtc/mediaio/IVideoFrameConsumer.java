/*
 * Stand-in for the Agora frame consumer (io.agora.rtc.mediaio), which can't be had here: the call
 * the app makes to hand frames to the engine. The stand-in engine's consumer drops the frames.
 */
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {

	void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
