package com.RenteTix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 把一张图片缩小、模糊后设为视图的背景（个人页、直播间的毛玻璃背景）。
 */
public class NativeImage extends JniImage {

	/** 先缩小到 1/SCALE 再模糊，快而且更柔和 */
	private static final int SCALE = 8;
	private static final int BLUR_RADIUS = 8;

	/**
	 * @return 设到 view 上的背景；图片或视图为空时什么也不做，返回 null
	 */
	public static Drawable blurBitmapToView(Bitmap bitmap, View view, Context context) {
		if (bitmap == null || view == null || context == null) {
			return null;
		}
		// Each side stays at least 1 pixel. A 5-pixel-wide image would give 5 / 8 = 0, and
		// createScaledBitmap rejects a zero size.
		int w = Math.max(1, bitmap.getWidth() / SCALE);
		int h = Math.max(1, bitmap.getHeight() / SCALE);
		// copy(..., true) always gives a mutable ARGB_8888 bitmap, whatever the source's config.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		blurBitmap(small, BLUR_RADIUS);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), small);
		view.setBackgroundDrawable(drawable);
		return drawable;
	}
}
