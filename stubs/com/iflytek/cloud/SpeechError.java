/*
 * Stand-in for the iFlytek speech error (com.iflytek.cloud), which can't be had here: never
 * delivered; it describes the recognizer as unavailable.
 */
package com.iflytek.cloud;

public class SpeechError {

	/**
	 * withCode is ignored; iFlytek appends the error code when true.
	 */
	public String getPlainDescription(boolean withCode) {
		return "speech recognizer unavailable";
	}
}
