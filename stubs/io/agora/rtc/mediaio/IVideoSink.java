/*
 * Stand-in for the Agora custom video renderer (io.agora.rtc.mediaio), which can't be had here:
 * the callbacks the app implements. The stand-in engine never calls them.
 */
package io.agora.rtc.mediaio;

import java.nio.ByteBuffer;

public interface IVideoSink {

	boolean onInitialize();

	boolean onStart();

	void onStop();

	void onDispose();

	int getBufferType();

	int getPixelFormat();

	long getEGLContextHandle();

	void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);

	void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp);

	void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
