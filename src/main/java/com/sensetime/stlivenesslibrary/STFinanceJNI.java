/*
 * Loads two native libraries when the class is first used and exposes their functions through JNI,
 * along with integer codes for results, pixel format, complexity, log level and output type. A
 * static flag records whether native class initialization succeeded, and getInstance refuses to
 * build an object otherwise. Each instance passes a license string and three model paths to native
 * code, which keeps its state in the handle field, and destroyInstance hands that state back.
 * Frames go in as byte arrays and come back as arrays of the inner result classes.
 */
package com.sensetime.stlivenesslibrary;

import android.util.Log;

public class STFinanceJNI {
    public static final int CV_E_DELNOTFOUND = -5;
    public static final int CV_E_FACE_OUTOF_BOUND = -10;
    public static final int CV_E_FACE_TOO_CLOSE = -12;
    public static final int CV_E_FACE_TOO_FAR = -11;
    public static final int CV_E_FAIL = -4;
    public static final int CV_E_HANDLE = -2;
    public static final int CV_E_INVALIDARG = -1;
    public static final int CV_E_NOT_BEGIN = -6;
    public static final int CV_E_NOT_END = -7;
    public static final int CV_E_NO_VIDEO = -9;
    public static final int CV_E_OUTOFMEMORY = -3;
    public static final int CV_E_TRACKING_MISSED = -8;
    public static final int CV_LIVENESS_NONE = -1;
    public static final int CV_OK = 0;
    public static final int CV_PIX_FMT_NV21 = 3;
    public static final int WRAPPER_COMPLEXITY_EASY = 0;
    public static final int WRAPPER_COMPLEXITY_HARD = 512;
    public static final int WRAPPER_COMPLEXITY_HELL = 768;
    public static final int WRAPPER_COMPLEXITY_NORMAL = 256;
    public static final int WRAPPER_LOG_LEVEL_ALL = 32;
    public static final int WRAPPER_LOG_LEVEL_ONLY_EXTERN = 0;
    public static final int WRAPPER_LOG_LEVEL_SINGLE_FRAME = 16;
    public static final int WRAPPER_OUTPUT_TYPE_HIGH_QUALITY_VIDEO = 3;
    public static final int WRAPPER_OUTPUT_TYPE_LOW_QUALITY_VIDEO = 2;
    public static final int WRAPPER_OUTPUT_TYPE_MULTI_IMAGE = 1;
    public static final int WRAPPER_OUTPUT_TYPE_P5 = 4;
    public static final int WRAPPER_OUTPUT_TYPE_SINGLE_IMAGE = 0;
    /**
     * Set only by the static initializer below. It stays false if loading a library throws
     * UnsatisfiedLinkError, or if native init returns a negative value, because neither branch
     * there matches.
     */
    private static boolean sInitialized = false;
    // Native wrapper handle, managed by the native library.
    private long handle = 0;

    /**
     * A non-static inner class, so Java code can only create it with an enclosing STFinanceJNI
     * instance. Its public fields act as slots for per-face results.
     */
    public class CVFinance {
        public float left = 0.0f;
        public float top = 0.0f;
        public float right = 0.0f;
        public float bottom = 0.0f;
        public float score = 0.0f;
        /**
         * Preallocated with 42 floats. The number of points is held in points_count rather than
         * implied by the array length.
         */
        public float[] points_array = new float[42];
        public int points_count = 0;
        public int yaw = 0;
        public int pitch = 0;
        public int roll = 0;
        public int eye_dist = 0;
        public int ID = 0;
        public boolean passed = false;
        public int message = 0;
        public int trackStatus = 0;

        public CVFinance() {
        }
    }

    public class CVFinanceFrame {
        public byte[] image = null;
        public int length = 0;
        public int motion = 0;

        public CVFinanceFrame() {
        }
    }

    public class CVRect {
        public float left = 0.0f;
        public float top = 0.0f;
        public float right = 0.0f;
        public float bottom = 0.0f;

        public CVRect() {
        }
    }

    /**
     * Builds a new object on every call rather than reusing one, so each caller owns its own
     * native handle and releases it through destroyInstance. It throws before any native call when
     * the libraries did not initialize, and exceptions from native handle creation reach the
     * caller unchanged.
     */
    public static STFinanceJNI getInstance(String licenseString, String detectorModelPath, String trackerModelPath, String livenessModelPath) throws Exception {
        if (!sInitialized) {
            throw new Exception("Finance library not found!!");
        }
        STFinanceJNI jniObj = new STFinanceJNI();
        try {
            jniObj.createWrapperHandle(licenseString, detectorModelPath, trackerModelPath, livenessModelPath);
            return jniObj;
        } catch (Exception e1) {
            throw e1;
        }
    }

    /**
     * Private so that getInstance, with its initialization check, is the only way to obtain an
     * instance from outside the class.
     */
    private STFinanceJNI() {
    }

    // Loads the native libraries; the library counts as available only if native init reports a positive result.
    static {
        try {
            System.loadLibrary("cvfinance_api");
            System.loadLibrary("st_finance");
            int result = nativeClassInit();
            if (result > 0) {
                sInitialized = true;
            }
            if (result == 0) {
                sInitialized = false;
            }
        } catch (UnsatisfiedLinkError e) {
            // The error is logged and swallowed, so class loading still succeeds. The failure
            // surfaces later as the exception thrown by getInstance.
            Log.d("zcx", "finance library not found!");
            Log.d("zcx", e.getLocalizedMessage());
        }
    }

    private void createWrapperHandle(String licenseString, String detectorModelPath, String trackerModelPath, String livenessModelPath) throws Exception {
        try {
            cv_finance_create_wrapper_handle(licenseString, detectorModelPath, trackerModelPath, livenessModelPath);
        } catch (Exception e1) {
            throw e1;
        }
    }

    public void destroyInstance() {
        // Delegates to the native destroy call, which works on the handle set up by
        // createWrapperHandle.
        cv_finance_destroy_wrapper_handle();
    }

    private static native int nativeClassInit();

    private native void cv_finance_create_wrapper_handle(String licenseString, String detectorModelPath, String trackerModelPath, String livenessModelPath) throws Exception;

    public native void cv_finance_destroy_wrapper_handle();

    public native int cv_finance_wrapper_begin(int config);

    public native CVFinance[] cv_finance_wrapper_input(byte[] image, int pixelFormat, int width, int height, int stride, int orientation, int param6, int param7, int param8, int param9, double timestamp);

    public native byte[] cv_finance_wrapper_get_result() throws Exception;

    public native CVFinanceFrame[] cv_finance_wrapper_get_images(int type, int count) throws Exception;

    public native int cv_finance_wrapper_end();

    public native int cv_finance_wrapper_set_static_info(int key, String value);

    public native int cv_finance_wrapper_add_sequential_info(int key, String value);
}
