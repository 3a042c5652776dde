/*
 * Shows a ranking web page in a WebView, taking the page address and title from the launching
 * Intent's "weburl" and "webtitle" extras. loadRankPage appends the current user id as a query
 * parameter and passes the address through WebURLUtil and NetworkUtil2. It then enables
 * JavaScript, mixed content and no-cache loading before loading the page. RankWebViewClient
 * decides where each link goes: one ending in a numeric "#" fragment opens GifRankActivity, and
 * any other loads in place. Page start and finish show and hide the shared loading dialog. The
 * back key steps through WebView history before closing the activity.
 */
package happy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.ui.base.BaseActivity;
import happy.util.DebugLog;
import happy.util.NetworkUtil2;
import happy.util.WebURLUtil;
import happy.view.LoadingDialog;
import happy.GifRankActivity;

public class WebViewRankListActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_rank_list);

		// The dialog must exist before loadRankPage runs, because RankWebViewClient.onPageStarted
		// calls show() on it without a null check.
		initLoadingDialog();

		loadRankPage();

	}

	private void loadRankPage() {
		webView = (WebView) findViewById(R.id.wv_content);
		// The "weburl" extra is required; contains() is called on it below, so a missing extra
		// throws NullPointerException.
		String url = getIntent().getStringExtra("weburl");
		String webtitle = getIntent().getStringExtra("webtitle");
		setTitle(webtitle);
		// Picks the separator so the id joins any existing query: "a/b?x=1" becomes
		// "a/b?x=1&myidx=ID", while "a/b" becomes "a/b?myidx=ID".
		if (url.contains("?")) {
			url = url + "&myidx=" + AppStatus.MYID;
		} else {
			url = url + "?myidx=" + AppStatus.MYID;
		}
		url = WebURLUtil.MosaicInfo(this, url);
		url = NetworkUtil2.encodeUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// setMixedContentMode exists only from API 21, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		/**
		 * 不允许使用缓存
		 */
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		/**
		 * 支持flash
		 */
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new RankWebViewClient());
		webView.setWebChromeClient(new RankChromeClient());

		DebugLog.e(TAG, "周月星榜 url : " + url);
		webView.loadUrl(url);
	}

	@Override
	protected void onStart() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onStart();
	}

	public void initLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, getString(R.string.loading));
		}
	}

	/**
	 * 继承WebViewClient
	 */
	class RankWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A '#' at index 0 or absent falls through to a normal load. For ".../rank#25" gidStr
			// is "25" and GifRankActivity opens with gif_id 25. A non-numeric fragment leaves
			// nLiveId at 0 but still launches that screen.
			int index = url.lastIndexOf('#');
			if (index > 0) {
				String gidStr = url.substring(index + 1, url.length());
				int nLiveId = 0;
				try {
					nLiveId = Integer.parseInt(gidStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(WebViewRankListActivity.this, GifRankActivity.class);//跳转至gif排行榜界面
				intent.putExtra("gif_id", nLiveId);
				startActivity(intent);
				return true;
			}
			// Loading manually and returning true keeps every other link inside this WebView
			// instead of handing it to an external browser.
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingDialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Dismiss is null-guarded here, but onPageStarted relies on initLoadingDialog having
			// run in onCreate.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	class RankChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
		// Returning true for every key code consumes all key presses, not only back, so none reach
		// the default activity handling.
		return true;
	}
}
