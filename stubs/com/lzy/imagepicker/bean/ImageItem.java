/*
 * Replacement for the unserved library ImagePicker (com.lzy.widget:imagepicker, refused by the
 * registry), written from this app's callers: one picked image, returned in the result extra.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Only path; the library's item also carries name, size and dimensions.
 */
public class ImageItem implements Serializable {

	/** Path of the image file. */
	public String path;
}
