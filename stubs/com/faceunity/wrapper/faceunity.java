/*
 * Stand-in for the FaceUnity beauty engine (com.faceunity.wrapper), which can't be had here: no
 * beautification. fuDualInputToTexture passes the input texture through unchanged; the other calls
 * do nothing and answer 0 (no item handle).
 */
package com.faceunity.wrapper;

public class faceunity {

	public static int fuSetup(byte[] v3data, byte[] ardata, byte[] authdata) {
		return 0;
	}

	public static String fuGetVersion() {
		return "stand-in (no engine)";
	}

	public static int fuCreateItemFromPackage(byte[] data) {
		return 0;
	}

	public static int fuItemSetParam(int item, String name, double value) {
		return 0;
	}

	public static int fuItemSetParam(int item, String name, String value) {
		return 0;
	}

	/**
	 * Gives back tex unchanged; FaceUnity returns a processed texture.
	 */
	public static int fuDualInputToTexture(byte[] img, int tex, int flags, int w, int h, int frameId, int[] items) {
		return tex;
	}

	public static void fuOnCameraChange() {
	}

	public static void fuDestroyAllItems() {
	}

	public static void fuOnDeviceLost() {
	}
}
