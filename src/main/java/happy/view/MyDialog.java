/*
 * Static helpers that wrap a view in a dialog with a transparent background that ignores outside
 * taps, show it at a given window size, and dismiss it. show applies the width and height to the
 * window attributes before Dialog.show, so callers pass pixel sizes or LayoutParams constants.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog {

	public static Dialog getMyDialog(Context ctx, View sView) {
		Dialog sDialog = new Dialog(ctx);
		sDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		sDialog.setCanceledOnTouchOutside(false);
		sDialog.setContentView(sView);
		return sDialog;
	}

	public static void show(Dialog sDialog, int width, int height) {
		Window dialogWindow = sDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width;
		lp.height = height;

		dialogWindow.setAttributes(lp);
		sDialog.show();
	}
	public static void gone(Dialog sDialog) {
	    sDialog.dismiss();
    }
}
