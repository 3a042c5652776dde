/*
 * Wraps a CustomProgressDialog, a centered dialog with one text line, behind start and stop calls
 * that swallow any exception thrown while showing or closing it. The dialog also closes itself as
 * soon as its window loses focus.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnenix.live.R;

public class SendingProgressDialog {
	private final String message = "正在发送中,请稍候...";
	public CustomProgressDialog dialog;

	
	public SendingProgressDialog(Context paramContext) {
		// Passing null means the message line is set to null text and shows as empty, rather than
		// using the message field.
		this(paramContext, null);
	}

	public SendingProgressDialog(Context paramContext, String paramString) {
		dialog = new CustomProgressDialog(paramContext, paramString);
	}
	
	public void start() {
		try {
			dialog.show();
		} catch (Exception localException) {
		}
	}

	public void stop() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
			}
		} catch (Exception localException) {
		}
	}

	public class CustomProgressDialog extends Dialog {

		public CustomProgressDialog(Context paramContext, String paramString) {
			this(paramContext, R.style.CustomProgressDialog, paramString);
			setContentView(R.layout.progress_dialog);
			getWindow().getAttributes().gravity = Gravity.CENTER;
			TextView loadingMsg = (TextView) findViewById(R.id.tv_loadingmsg);
			if (loadingMsg != null)
				loadingMsg.setText(paramString);
		}

		/**
		 * Applies the given style, then sets the progress layout, centers the window and fills the
		 * text view when the layout contains one.
		 */
		public CustomProgressDialog(Context paramContext,
				int paramInt, String paramString) {
			super(paramContext, paramInt);
			setContentView(R.layout.progress_dialog);
			getWindow().getAttributes().gravity = Gravity.CENTER;
			TextView loadingMsg = (TextView) findViewById(R.id.tv_loadingmsg);
			if (loadingMsg != null)
				loadingMsg.setText(paramString);
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			// Losing focus, for example when another window comes to the front, dismisses the
			// dialog.
			if (!hasFocus) {
				dismiss();
			}
		}
	}

}
