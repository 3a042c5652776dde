/*
 * Loads two native libraries once, when the class is loaded, and asks the native side to
 * initialize the class; create() hands out instances only when that initialization returned a
 * positive value. An instance drives a native handle: createHandle builds it from license JSON and
 * three model paths, the input, begin, end and result calls work on it, and destroyHandle frees
 * it.
 */
package com.welvarex.liveness;

import android.util.Log;

class LFLivenessJNI {

    private static final String TAG = LFLivenessJNI.class.getSimpleName();

    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("cvfinance_api");
            System.loadLibrary("lf_liveness");
            // A positive return marks the libraries usable; zero or a negative value leaves loaded
            // false, as does a missing library caught below.
            int nRet = nativeClassInit();
            if (nRet > 0) {
                loaded = true;
            }
            if (nRet == 0) {
                loaded = false;
            }
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "finance library not found!");
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

    private LFLivenessJNI() {
    }

    /**
     * Throws instead of returning null, so LFLivenessSDK.initialize and getLicenseTime reach their
     * exception paths when native setup failed.
     */
    static public LFLivenessJNI create() throws Exception {
        if (loaded) {
            return new LFLivenessJNI();
        }
        throw new Exception("Finance library not found!!");
    }

    private native static int nativeClassInit();

    private long nativeHandle = 0L;

    /**
     * Returns the native status code unchanged; LFLivenessSDK.initialize passes it straight back
     * to its own caller.
     */
    public int createHandle(String licenseJson, String detectModelPath, String trackModelPath, String livenessModelPath) {
        return cv_finance_create_wrapper_handle(licenseJson, detectModelPath, trackModelPath, livenessModelPath);
    }

    private native int cv_finance_create_wrapper_handle(String licenseJson, String detectModelPath, String trackModelPath, String livenessModelPath);

    public native void cv_finance_destroy_wrapper_handle();

    public void destroyHandle() {
        cv_finance_destroy_wrapper_handle();
    }


    /**
     * LFLivenessSDK.detectFrame passes the frame width as step, rotation as a count of quarter
     * turns and the timestamp in seconds.
     */
    public native LFLivenessSDK.FrameResult[] cv_finance_wrapper_input(byte[] data, int format, int width, int height, int step,
                                                         int rotate, int motion, int subComplexity, int controlSeq, int mirror,
                                                         double timestamp);


    public native int cv_finance_wrapper_begin(int wordType);

    public native int cv_finance_wrapper_end();

    public native byte[] cv_finance_wrapper_get_result() throws Exception;

    public native byte[] cv_finance_wrapper_get_video() throws Exception;

    public native LFLivenessSDK.LFLivenessImageResult[] cv_finance_wrapper_get_images(int imgType, int imgNum) throws Exception;

    public native byte[] cv_finance_wrapper_get_license_time(String licenseJson) throws Exception;

    public native int cv_finance_wrapper_set_static_info(int staticInfoType, String value);

    public native int cv_finance_wrapper_add_sequential_info(int sequentialInfoType, String value);

}
