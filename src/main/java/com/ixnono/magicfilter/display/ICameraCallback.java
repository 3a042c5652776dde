/*
 * Callback contract delivering camera output as YUV420 bytes, ARGB bytes, or a Bitmap.
 */
package com.ixnono.magicfilter.display;

import android.graphics.Bitmap;

public interface ICameraCallback {

    void onYUV420DataReady(byte[] data);

    void onARGBDataReady(byte[] data);

    void onImageReady(Bitmap bitmap);
}
