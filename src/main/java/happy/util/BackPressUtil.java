package happy.util;

/**
 * 连按返回键判断
 */
public class BackPressUtil {

	private static long lastPressTime;

	/**
	 * 距上一次按下不超过 millis 毫秒时返回 true；否则记下这次按下的时间并返回 false
	 */
	public static boolean isPressedAgainWithin(long millis) {
		long now = System.currentTimeMillis();
		if (now - lastPressTime <= millis) {
			// Reset so a third quick press starts a new pair instead of matching again.
			lastPressTime = 0;
			return true;
		}
		lastPressTime = now;
		return false;
	}
}
