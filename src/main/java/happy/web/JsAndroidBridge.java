package happy.web;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 网页中的 jsAndroid 对象，属于打开网页的界面和它的 WebView
 */
public class JsAndroidBridge {
	/**
	 * Both are fixed at construction; one bridge serves one screen and its web view.
	 */
	private final Activity activity;
	private final WebView webView;

	public JsAndroidBridge(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
}
