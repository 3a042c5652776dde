/*
 * Stand-in for the zxing QR scanner screen (com.karics.library.zxing.android), which can't be had
 * here: there is no camera, so nothing is scanned. The screen finishes at once with
 * RESULT_CANCELED.
 */
package com.karics.library.zxing.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
