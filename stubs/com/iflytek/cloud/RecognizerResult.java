/*
 * Stand-in for the iFlytek recognition result (com.iflytek.cloud), which can't be had here: never
 * delivered; it holds an empty JSON object.
 */
package com.iflytek.cloud;

public class RecognizerResult {

	/**
	 * Fixed text; iFlytek gives the recognized speech as JSON.
	 */
	public String getResultString() {
		return "{}";
	}
}
