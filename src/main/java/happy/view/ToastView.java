package happy.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 一条固定内容的提示，需要时 show
 */
public class ToastView {
	private final Context context;
	private final String text;

	public ToastView(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	public void show() {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
