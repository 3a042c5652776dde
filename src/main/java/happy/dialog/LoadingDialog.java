package happy.dialog;

import android.content.Context;

import happy.view.SendingProgressDialog;

/**
 * 全局唯一的加载中对话框：show 打开(先关掉旧的)，dismiss 关闭
 */
public class LoadingDialog {
	private static SendingProgressDialog dialog;

	public static void show(Context context) {
		// Only one dialog exists at a time. dismiss does nothing when none is open.
		dismiss();
		dialog = new SendingProgressDialog(context);
		dialog.start();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.stop();
			dialog = null;
		}
	}
}
