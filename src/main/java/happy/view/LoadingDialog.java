package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnenix.live.R;

/**
 * 加载中对话框：转圈加一行提示文字，布局同 SendingProgressDialog（progress_dialog）。
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView loadingMsg = (TextView) findViewById(R.id.tv_loadingmsg);
		// The null check tolerates a layout without tv_loadingmsg; the message is then ignored.
		if (loadingMsg != null) {
			loadingMsg.setText(message);
		}
	}
}
