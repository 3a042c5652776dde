/*
 * Hosts a WebView for a page whose URL, title and type come from the launching intent. The type
 * decides the extra query parameters and the JavaScript bridge: "income" and "modifyPass" expose
 * myincome, while "ranklist" and "intimacy" expose ranklist. The host of the starting URL is
 * saved, and the WebViewClient records each started page's URL, so clickMyIncome returns the
 * cached key only while the current page's host equals that starting host. Links load in the same
 * view, except tel: links, which are consumed with no action, and URLs containing "gopay", which
 * open the recharge screen.
 */
package happy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.Utility;
import happy.view.SendingProgressDialog;
import happy.view.TitleView;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class OldWebViewActivity extends BaseActivity {
	// type is dereferenced in initTitle and init, so the launching intent has to carry a "type"
	// extra.
	String type, title, url;
	private WebView webView;
	RelativeLayout errRl;
	private SendingProgressDialog m_progressDialog;
	private String key = null;
	// Host of the first URL loaded, after type-specific parameters are appended; clickMyIncome
	// compares against it.
	private String startHost = null;
	// Volatile because onPageStarted writes it on the UI thread, while WebView calls bridge
	// methods such as clickMyIncome on a different thread.
	private volatile String pageUrl = null;

	private static String hostOf(String u) {
		if (u == null) {
			return null;
		}
		return Uri.parse(u).getHost();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_webview);
		// The key is read once here and later handed to pages through clickMyIncome.
		key = CachePref.getKey();
		// gataData runs first because initTitle and init both read type, title and url.
		gataData();
		initTitle();
		init();
	}

	private void gataData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		url = intent.getStringExtra("weburl");
		title = intent.getStringExtra("webtitle");
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initTitle() {
		TitleView titleView = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), title, true);
		// The back button hides the keyboard, then steps back through web history and finishes
		// only when there is none left.
		titleView.getLeftButton().setText("");
		titleView.getLeftButton().setBackgroundResource(R.drawable.back);
		titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard(v.getWindowToken());
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		// For income pages the right button becomes 68 dp wide (136 px at density 2) and loads the
		// income record page in the same view; the margins are raw pixels.
		if (type.equals("income")) {
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) titleView
					.getRightButton().getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			float density = getResources().getDisplayMetrics().density;
			params.width = (int) (68 * density);
			params.setMargins(0, 5, 10, 5);
			titleView.getRightButton().setLayoutParams(params);
			titleView.getRightButton().setText("记录");
			titleView.getRightButton().setVisibility(View.VISIBLE);
			titleView.getRightButton().setOnClickListener(
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							webView.loadUrl(DataLoader.incomeRec());
						}
					});
		}
	}

	private void init() {

		webView = (WebView) findViewById(R.id.webview_content);
		errRl = (RelativeLayout) findViewById(R.id.err_rl);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置让js可以直接打开windows（如：window.open）
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// 缓存使用
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 打开插件支持
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 允许多窗口
		webView.getSettings().setSupportMultipleWindows(true);
		if (type.equals("income")) {
			webView.addJavascriptInterface(new IncomeJavaScriptInterface(),
					"myincome");
			// Parameters are joined with "?", so the incoming URL is expected to have no query
			// string of its own.
			url = url + "?level="
					+ UserInformation.getInstance().getBaseLevel() + "&uid="
					+ AppStatus.MYID;
		}else if (type.equals("ranklist")||type.equals("intimacy")){
			webView.addJavascriptInterface(new RankHeadJSInterface(this), "ranklist");
		}
		else if (type.equals("modifyPass")) {
			url = url + "?LoginType="
					+ UserInformation.getInstance().getLoginType();
			webView.addJavascriptInterface(new IncomeJavaScriptInterface(),
					"myincome");
		}
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			public void onReceivedTitle(WebView view, String mtitle) {
				super.onReceivedTitle(view, mtitle);
			}

			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});

		webView.setWebViewClient(new MyWebViewClient());
		// The host is taken after the parameters are appended; appending a query does not change
		// it.
		startHost = hostOf(url);
		webView.loadUrl(url);
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true in every case means WebView never navigates by itself; every page
			// load goes through the explicit loadUrl here.
			if (url.indexOf("tel:") < 0) {
				if (url.contains("gopay")) {
					Intent rechargeIntent = new Intent(OldWebViewActivity.this,
							NewReChargeDetailActivity.class);
					startActivity(rechargeIntent);
				} else {
					view.loadUrl(url);
				}

			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Recorded before the page's scripts run, so bridge calls check the host of the page
			// that is loading now.
			pageUrl = url;
			initSendingDialog("努力加载中...");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (m_progressDialog != null) {
				m_progressDialog.stop();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error swaps the WebView for the error layout.
			webView.setVisibility(View.GONE);
			errRl.setVisibility(View.VISIBLE);
		}
	}

	// One dialog is created lazily and restarted for each page start; onPageFinished stops it.
	protected void initSendingDialog(String message) {
		if (m_progressDialog == null) {
			m_progressDialog = new SendingProgressDialog(this, message);
		}
		m_progressDialog.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 供网页调用：获取key及弹出提示。
	 */
	public class IncomeJavaScriptInterface {
		IncomeJavaScriptInterface() {
		}

		@JavascriptInterface
		public String clickMyIncome() {
			// The host comparison ignores case; for a null page URL, a page without a host, or a
			// page on another host, null is returned instead of the key.
			String host = hostOf(pageUrl);
			if (host != null && host.equalsIgnoreCase(startHost)) {
				return key;
			}
			return null;
		}

		@JavascriptInterface
		public void alertMsg(String msg) {
			Toast.makeText(OldWebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public class RankHeadJSInterface{
		Context mContext;
		RankHeadJSInterface(){

		}
		RankHeadJSInterface(Context mContext){
			this.mContext = mContext;
		}
		@JavascriptInterface
		public void clickHeadImage(int uid){
			// Without a connection only a toast is shown; otherwise the user's profile opens with
			// the uid passed from the page as an int extra.
			if(!Utility.isNetworkConnected(OldWebViewActivity.this)){
				Toast.makeText(OldWebViewActivity.this, "请检查网络", 0).show();
				return;
			}
			Intent intent = new Intent(mContext, OtherPersonInfoActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
		}
	}
}
