/*
 * Replacement for the unserved library ImagePicker (com.lzy.widget:imagepicker, refused by the
 * registry), written from this app's callers: the gallery / camera screen. Choosing from the
 * device's gallery or camera is a device's job, so this screen returns at once with nothing
 * chosen (RESULT_CANCELED); callers act only on ImagePicker.RESULT_CODE_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;

public class ImageGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
