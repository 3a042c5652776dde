/*
 * Hosts the lottery-draw web page in a WebView whose address is built from the current user index,
 * room ID, peer ID, a fresh token and the channel ID. Back navigation, from both the title bar
 * arrow and the hardware key, walks the WebView history first and finishes the activity once none
 * is left. PrizeWebViewClient keeps every link inside this WebView and shows a progress dialog
 * from each page start to its finish.
 */
package happy.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.TokenUtil;
import happy.view.TitleBar;

public class ActivityPrizeWeb extends BaseActivity {

	private WebView webView;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prizewarded);

		// Created before any load, because PrizeWebViewClient shows and hides it from the first
		// page start.
		loadingDialog = new LoadingDialog();

		TitleBar tb = new TitleBar(
				(RelativeLayout) findViewById(R.id.title_layout),
				getString(R.string.lottery_draw), true);
		// webView is assigned a few lines later; this works because the listener only runs on a
		// tap after onCreate has finished.
		tb.getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		webView = (WebView) findViewById(R.id.wv_prize);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// Every load is fetched from the network, never from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportMultipleWindows(true);
		webView.setWebViewClient(new PrizeWebViewClient());
		webView.setWebChromeClient(new PrizeChromeClient());

		// A new token is made each time the page is opened.
		String md5token = TokenUtil.createToken();
		String url = ApiUrls.getPrizeUrl(AppStatus.userIdx, AVConfig.m_nRoomID,
				AVConfig.peerid, 2, md5token, AppStatus.channelId);
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden whenever the page returns to the front.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	// 监听返回键，webview跳转时如果可以返回，则返回上个页面，否则返回上个activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		// Returns true for every key, so no key event reaches the default handling.
		return true;
	}

	public class PrizeChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	public class PrizeWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps every navigation in this WebView
			// instead of an outside browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Fires for each page start, redirects included, so the dialog may be shown several
			// times per navigation.
			loadingDialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingDialog.dismiss();
			super.onPageFinished(view, url);
		}
	}

	public class LoadingDialog {
		ProgressDialog progressDialog;

		public LoadingDialog() {
			progressDialog = new ProgressDialog(ActivityPrizeWeb.this);
		}

		public void show() {
			progressDialog.setTitle("");
			progressDialog.setMessage(getString(R.string.loading));
			// The user can cancel the dialog with back but not by touching outside it.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		public void dismiss() {
			progressDialog.cancel();
		}
	}
}
