/*
 * Replacement for the unserved library Banner 1.4.x (com.youth.banner:banner, refused by the
 * registry), written from this app's callers: the caller's image loader, which makes each page's
 * ImageView and loads one entry of the image list into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

	/** path: one entry of the list given to Banner.setImages, as the caller put it there. */
	public abstract void displayImage(Context context, Object path, ImageView imageView);

	public ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
