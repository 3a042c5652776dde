package happy.util.ui;

import android.content.Context;
import android.content.SharedPreferences;

import happy.application.AppStatus;

/**
 * 青少年模式的累计使用时长(毫秒)，存在 TEEN_MODE 配置文件里，重启后仍在
 */
public class TeenTimeManager {

	private static TeenTimeManager instance;

	public static synchronized TeenTimeManager getInstance() {
		if (instance == null) {
			instance = new TeenTimeManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return AppStatus.mContext.getSharedPreferences("TEEN_MODE", Context.MODE_PRIVATE);
	}

	public long getUsedTime() {
		return prefs().getLong("usedTime", 0L);
	}

	public void setUsedTime(long usedTime) {
		// apply writes to disk in the background, but a getUsedTime right after already sees the
		// new value. It reads 0 before any write.
		prefs().edit().putLong("usedTime", usedTime).apply();
	}
}
