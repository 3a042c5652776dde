/*
 * Stand-in for the native part of JniImage (the libMImage image library, which can't be had
 * here), as a Robolectric shadow named in robolectric.properties. It does the work in plain Java:
 * a box blur (one horizontal and one vertical pass over all four channels) in place, and a
 * nearest-neighbour resize for FastZoom.
 */
package shadows;

import android.graphics.Bitmap;

import com.RenteTix.JniImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniImage.class)
public class ShadowJniImage {

	@Implementation
	protected static void blurBitmap(Bitmap bitmap, int blurRadius) {
		// An immutable bitmap can't be written from Java, so it is left as it is.
		if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable())
			return;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		blurPixels(pixels, w, h, blurRadius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	@Implementation
	protected static void FastBlurNative(Bitmap bitmap, int blurRadius) {
		blurBitmap(bitmap, blurRadius);
	}

	@Implementation
	protected static void blurPixels(int[] data, int w, int h, int blurRadius) {
		if (data == null || w <= 0 || h <= 0 || blurRadius < 1 || data.length < w * h)
			return;
		int[] line = new int[Math.max(w, h)];
		for (int y = 0; y < h; y++)
			boxBlur(data, y * w, 1, w, blurRadius, line);
		for (int x = 0; x < w; x++)
			boxBlur(data, x, w, h, blurRadius, line);
	}

	// Averages each of the n pixels at data[start + i*step] over its neighbours within radius,
	// edges clamped, channel by channel (ARGB).
	private static void boxBlur(int[] data, int start, int step, int n, int radius, int[] line) {
		for (int i = 0; i < n; i++)
			line[i] = data[start + i * step];
		int window = 2 * radius + 1;
		int a = 0, r = 0, g = 0, b = 0;
		for (int k = -radius; k <= radius; k++) {
			int p = line[Math.min(Math.max(k, 0), n - 1)];
			a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
		}
		for (int i = 0; i < n; i++) {
			data[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
			int out = line[Math.max(i - radius, 0)];
			int in = line[Math.min(i + radius + 1, n - 1)];
			a += (in >>> 24) - (out >>> 24);
			r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
			g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
			b += (in & 0xff) - (out & 0xff);
		}
	}

	@Implementation
	protected static void FastZoom(int[] src, int src_w, int src_h, int[] dst, int dst_w, int dst_h) {
		if (src == null || dst == null || src_w <= 0 || src_h <= 0 || dst_w <= 0 || dst_h <= 0
				|| src.length < src_w * src_h || dst.length < dst_w * dst_h)
			return;
		for (int y = 0; y < dst_h; y++) {
			int sy = (int) ((long) y * src_h / dst_h);
			for (int x = 0; x < dst_w; x++) {
				int sx = (int) ((long) x * src_w / dst_w);
				dst[y * dst_w + x] = src[sy * src_w + sx];
			}
		}
	}
}
