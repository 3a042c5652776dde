/*
 * Stand-in for the iFlytek recognition listener (com.iflytek.cloud), which can't be had here: the
 * callbacks the app implements. The stand-in recognizer never calls them.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

	void onVolumeChanged(int volume, byte[] data);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
