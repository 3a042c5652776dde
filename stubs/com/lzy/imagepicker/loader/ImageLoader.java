/*
 * Replacement for the unserved library ImagePicker (com.lzy.widget:imagepicker, refused by the
 * registry), written from this app's callers: the image loader the app hands to the picker.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

	void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

	void clearMemoryCache();
}
