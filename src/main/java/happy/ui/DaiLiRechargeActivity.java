/*
 * Opens a recharge web page whose base address comes from the config key "DaiLiRechargeURL", with
 * JavaScript on and zoom off. The hardware back key steps back through page history, except on
 * home.aspx under that base address, where it falls through to the default handling.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnenix.live.R;

import happy.ui.base.BaseActivity;
import happy.util.ChatColorResolver;

public class DaiLiRechargeActivity extends BaseActivity {
	/**
	 * Kept as a field so onKeyDown can compare the current page with the home page under this base
	 * address.
	 */
	String url;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_li_recharge);
		
		WebView webView = (WebView) findViewById(R.id.daili_recharge_view);
		url =ChatColorResolver.getConfigString(this, "DaiLiRechargeURL");

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dai_li_recharge, menu);
		return true;
	}

	// 监听返回键，webview跳转时如果可以返回，则返回上个页面，否则返回上个activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		WebView daiLiWebView = (WebView) this
				.findViewById(R.id.daili_recharge_view);
		if ((keyCode == KeyEvent.KEYCODE_BACK) && daiLiWebView.canGoBack()) {
			// Exact string match only: the current URL must equal the base address plus
			// "/home.aspx", so an added query or different case does not count as home.
			if (daiLiWebView.getUrl().equals(
					url + "/home.aspx")) {
				return super.onKeyDown(keyCode, event);
			}
			daiLiWebView.goBack();
			// After each step back the page scale is reset to 100 percent.
			daiLiWebView.setInitialScale(100);
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
