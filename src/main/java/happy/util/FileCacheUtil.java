package happy.util;

import android.content.Context;

import happy.entity.UserInformation;

/**
 * 本地文件缓存：用户资料
 */
public class FileCacheUtil {
	private static final String USER_INFO = "UserInformation";

	/**
	 * 读出缓存的用户资料，没有时返回 null
	 */
	public static UserInformation loadUserInfo(Context context) {
		Object o = LocalCache.readObject(context, USER_INFO);
		return o instanceof UserInformation ? (UserInformation) o : null;
	}
}
