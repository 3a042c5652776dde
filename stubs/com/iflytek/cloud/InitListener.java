/*
 * Stand-in for the iFlytek init listener (com.iflytek.cloud), which can't be had here: the
 * callback the app implements. The stand-in recognizer calls it with a non-zero code.
 */
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
