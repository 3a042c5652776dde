/*
 * Stand-in for grafika's full-screen quad renderer (com.android.grafika.gles), which can't be had
 * here: createTextureObject answers a fresh GL texture name (the caller runs it on the GL thread),
 * drawFrame draws nothing, release does nothing.
 */
package com.android.grafika.gles;

import android.opengl.GLES20;

public class FullFrameRect {

	public FullFrameRect(Texture2dProgram program) {
	}

	public int createTextureObject() {
		int[] names = new int[1];
		GLES20.glGenTextures(1, names, 0);
		return names[0];
	}

	public void drawFrame(int textureId, float[] texMatrix) {
	}

	public void release(boolean doEglCleanup) {
	}
}
