package happy.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，进程内单例，按位图字节数限制为可用内存的 1/8。
 */
public class ImageCache {
	private static ImageCache instance;
	private final LruCache<String, Bitmap> mCache;

	private ImageCache(Context context) {
		// The limit is in bytes. For example, a 256 MB heap allows 32 MB of bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Measured in bytes to match maxSize. A 1080x1920 ARGB_8888 bitmap counts about
				// 8.3 MB.
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding on to an activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}
}
