package happy.application;

import android.app.Activity;

/**
 * 查找仍在运行的界面(界面登记在 AppStatus.activityList)
 */
public class ActivityHolder {

	/** The live screen of that class, or null when none is registered. */
	public static Activity getActivity(String className) {
		// Matches on the fully qualified class name. If several instances are registered, the
		// earliest one wins.
		for (Activity activity : AppStatus.activityList) {
			if (activity.getClass().getName().equals(className)) {
				return activity;
			}
		}
		return null;
	}
}
