package happy.cache;

import android.content.Context;
import android.util.LruCache;

/**
 * 字节缓存（礼物动画等原始数据），进程内单例，按字节数限制为可用内存的 1/16。
 */
public class ByteCache {
	private static ByteCache instance;
	private final LruCache<String, byte[]> mCache;

	private ByteCache(Context context) {
		// The limit is in bytes, matching sizeOf. For example, a 256 MB heap gives a 16 MB cache.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 16);
		mCache = new LruCache<String, byte[]>(maxSize) {
			@Override
			protected int sizeOf(String key, byte[] value) {
				return value.length;
			}
		};
	}

	public static synchronized ByteCache getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the process-wide instance from pinning an
			// activity.
			instance = new ByteCache(context.getApplicationContext());
		}
		return instance;
	}
}
