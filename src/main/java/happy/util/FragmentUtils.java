package happy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 界面小工具：显示/隐藏视图，从右往左排版时的横向位移
 */
public class FragmentUtils {

	/**
	 * visible 为 true 时显示，否则隐藏(GONE)；view 为 null 时不做事
	 */
	public static void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 横向位移：从右往左排版(如阿拉伯语)时方向相反
	 */
	public static float convertX(float x) {
		// Returns -x in right-to-left layouts, so movements are mirrored.
		return NetworkUtil2.isRtl() ? -x : x;
	}

	/**
	 * 收起当前焦点视图的软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		// With no focused view there is no window token, so nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 取图片地址对应的位图(先内存缓存，再磁盘缓存或网络)；地址为空或取不到时返回 null
	 */
	public static Bitmap loadBitmap(Context context, String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// loadImageSync blocks until the image is decoded, so this must not run on the main
		// thread.
		return ImageLoader.getInstance().loadImageSync(url);
	}

	/**
	 * 界面销毁时解开视图树里的背景与图片，让位图早些回收
	 */
	public static void releaseViews(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// Clearing the callback drops the drawable's reference back to this view.
			background.setCallback(null);
			view.setBackground(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				releaseViews(group.getChildAt(i));
			}
		}
	}

	/**
	 * 把 fragment 加进容器(已加过的不再加)；界面状态已保存时也提交
	 */
	public static void addFragment(Fragment fragment, FragmentManager manager, int containerId) {
		// The isAdded check keeps the same fragment from being added twice, which the manager
		// rejects.
		if (fragment != null && !fragment.isAdded()) {
			// commitAllowingStateLoss avoids the exception thrown after onSaveInstanceState; the
			// change can then be lost if the state is restored.
			manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 移除 fragment；为 null 或未加入时不做事
	 */
	public static void removeFragment(Fragment fragment, FragmentManager manager) {
		if (fragment != null && fragment.isAdded()) {
			manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}
}
