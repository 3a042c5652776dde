package happy.util;

import android.content.Context;

import java.util.List;
import java.util.Map;

import happy.entity.GiftItemEntity;
import happy.entity.UserInformation;

/**
 * 本地文件缓存：用户资料、礼物表
 */
public class FileCacheUtil {
	private static final String USER_INFO = "UserInformation";

	/**
	 * 读出缓存的用户资料，没有时返回 null
	 */
	public static UserInformation loadUserInfo(Context context) {
		Object o = LocalCache.readObject(context, USER_INFO);
		// A missing cache, or an object of another type, reads as null.
		return o instanceof UserInformation ? (UserInformation) o : null;
	}

	/**
	 * 缓存可送的礼物
	 */
	public static void saveGiftList(Context context, List<GiftItemEntity> gifts) {
		LocalCache.writeObject(context, gifts, "GiftList");
	}

	/**
	 * 缓存礼物编号到图片地址的表
	 */
	public static void saveGiftImages(Context context, Map<Integer, String> images) {
		LocalCache.writeObject(context, images, "GiftImages");
	}

	/**
	 * 以 key 为名缓存全部礼物
	 */
	public static void saveAllGifts(Context context, List<GiftItemEntity> gifts, String key) {
		// The key is chosen by the caller; the other caches here use fixed names.
		LocalCache.writeObject(context, gifts, key);
	}
}
