/*
 * Stand-in for the iFlytek speech recognizer (com.iflytek.cloud), which can't be had here: the
 * recognizer is unavailable. createRecognizer answers an object (never null: the app cancels and
 * destroys it without a check) and tells the InitListener a non-zero code; startListening answers
 * that code and never calls the RecognizerListener. The other calls do nothing.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

	/** The code reported for every attempt: the speech component is not available. */
	private static final int UNAVAILABLE = 21001;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(UNAVAILABLE);
		}
		return new SpeechRecognizer();
	}

	private SpeechRecognizer() {
	}

	public boolean setParameter(String key, String value) {
		return false;
	}

	/**
	 * Always fails; iFlytek answers 0 once listening starts.
	 */
	public int startListening(RecognizerListener listener) {
		return UNAVAILABLE;
	}

	public void stopListening() {
	}

	public void cancel() {
	}

	public boolean destroy() {
		return true;
	}
}
