package happy.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 透明状态栏下的界面: bind(界面).apply() 让界面内容从状态栏下方开始，不被状态栏盖住
 */
public class StatusBarHelper {
	private final Activity activity;

	private StatusBarHelper(Activity activity) {
		this.activity = activity;
	}

	public static StatusBarHelper bind(Activity activity) {
		return new StatusBarHelper(activity);
	}

	/**
	 * 在 setContentView 之后调用
	 */
	public void apply() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Child 0 is the root from setContentView. Before that call there is no child and apply
		// does nothing.
		View root = content == null ? null : content.getChildAt(0);
		if (root != null) {
			root.setFitsSystemWindows(true);
			// Re-dispatches insets that may already have been applied to the window.
			root.requestApplyInsets();
		}
	}
}
