/*
 * Loads the MImage native library and declares static native routines that take a Bitmap, or an
 * int pixel array with its width and height, plus a blur radius.
 */
package com.RenteTix;

import android.graphics.Bitmap;
import android.util.Log;

public class JniImage {

	static {
		try {
			System.loadLibrary("MImage");
		} catch (Exception e) {
			Log.e("Native", "at jni load lib failed!!!");
		}
	}
    //模糊图片:java调用jni 功能
    protected static native void  blurBitmap(Bitmap bitmap, int blurRadius);
    protected static native void  blurPixels(int[] data, int w, int h, int blurRadius);
    protected static native void  FastBlurNative(Bitmap bitmap, int blurRadius);
    /**
     * Takes separate source and destination arrays, each with its own width and height.
     */
    protected static native void  FastZoom(int[] src, int src_w, int src_h, int[] dst, int dst_w, int dst_h);
}
