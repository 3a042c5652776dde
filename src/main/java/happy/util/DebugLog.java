/*
 * Routes logging to android.util.Log behind one compile-time switch; the one-argument overloads
 * forward to the tagged ones with a fixed default tag, and showException prints a stack trace or
 * logs "null".
 */
package happy.util;

import android.util.Log;

/**
 * 统一打印管理
 * 
 */
public class DebugLog {
	// 是否允许打印log
	private static final boolean showLog = true;
	private static final String TAG = "happy88";

	public static void v(String tag, String content) {
		// showLog is a constant, so with it false each call does nothing.
		if (showLog) {
			Log.v(tag, content);
		}
	}

	public static void i(String tag, String content) {
		if (showLog) {
			Log.i(tag, content);
		}
	}

	/**
	 * 用Log.d打印
	 */
	public static void d(String tag, String content) {
		if (showLog) {
			Log.d(tag, content);
		}
	}

	/**
	 * 用Log.w打印
	 */
	public static void w(String tag, String content) {
		if (showLog) {
			Log.w(tag, content);
		}
	}

	public static void e(String tag, String content) {
		if (showLog) {
			Log.e(tag, content);
		}
	}

	public static void v(String content) {
		v(TAG, content);
	}

	public static void i(String content) {
		i(TAG, content);
	}

	public static void d(String content) {
		d(TAG, content);
	}

	public static void w(String content) {
		w(TAG, content);
	}

	public static void e(String content) {
		e(TAG, content);
	}

	/**
	 * @Des 打印exception到console
	 */
	public static void showException(Exception e) {
		// A null argument logs "null" at error level rather than failing.
		if (e == null) {
			DebugLog.e("null");
		} else {
			// printStackTrace goes to standard error, not through Log, so showLog does not stop
			// it.
			e.printStackTrace();
		}
	}

	/**
	 * @Des 打印exception到console
	 */
	public static void showException(OutOfMemoryError e) {
		if (e == null) {
			DebugLog.e("null");
		} else {
			e.printStackTrace();
		}
	}

	/**
	 * @Des 打印exception到console
	 */
	public static void showException(Throwable e) {
		if (e == null) {
			DebugLog.e("null");
		} else {
			e.printStackTrace();
		}
	}
}
