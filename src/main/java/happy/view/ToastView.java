package happy.view;

import android.content.Context;

import happy.util.ToastUtil;

/**
 * 一条固定内容的提示，需要时用程序的 ToastUtil 显示
 */
public class ToastView {
	/**
	 * context is not kept. Each show() passes the same text to ToastUtil.
	 */
	private final String text;

	public ToastView(Context context, String text) {
		this.text = text;
	}

	public void show() {
		ToastUtil.showToast(text);
	}
}
