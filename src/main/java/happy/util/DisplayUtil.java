package happy.util;

import android.content.Context;

/**
 * dp 与像素换算，四舍五入到整像素。
 */
public class DisplayUtil {

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 同 dp2px，供直播间手势距离使用 */
	public static int dip2px_(Context context, float dpValue) {
		return dp2px(context, dpValue);
	}
}
