/*
 * Replacement for the unserved library ImagePicker (com.lzy.widget:imagepicker, refused by the
 * registry), written from this app's callers: the shared picker settings. The picking screen is
 * ui.ImageGridActivity.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

	/** Result code the picking screen answers with when images were chosen. */
	public static final int RESULT_CODE_ITEMS = 1004;
	/** Result extra: an ArrayList of bean.ImageItem. */
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

	private static ImagePicker instance;

	private ImageLoader imageLoader;
	private boolean multiMode = true;
	private boolean crop = true;

	private ImagePicker() {
	}

	public static synchronized ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public boolean isMultiMode() {
		return multiMode;
	}

	/** false: one image is picked at a time. */
	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public boolean isCrop() {
		return crop;
	}

	/** true: a single picked image is cropped before it is returned. */
	public void setCrop(boolean crop) {
		this.crop = crop;
	}
}
