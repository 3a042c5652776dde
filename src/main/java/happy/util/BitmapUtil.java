package happy.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 界面显示工具
 */
public class BitmapUtil {

	/**
	 * 打开或关闭全屏(隐藏状态栏)
	 */
	public static void setFullscreen(Activity activity, boolean fullscreen) {
		if (fullscreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 与给定颜色对比明显的描边色：亮色配黑，暗色配白
	 */
	public static int getContrastColor(int color) {
		// Weighted brightness in 0..1; pure red gives 0.299, below 0.5, so white is returned.
		double luminance = (0.299 * android.graphics.Color.red(color) + 0.587 * android.graphics.Color.green(color)
				+ 0.114 * android.graphics.Color.blue(color)) / 255;
		return luminance > 0.5 ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
	}
}
