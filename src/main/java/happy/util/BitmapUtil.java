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
}
