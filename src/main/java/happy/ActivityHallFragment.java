/*
 * Shows a remote hall page in a WebView and decides what each link tapped inside it does. initView
 * builds the page URL from DataLoader.getActivityHall through WebURLUtil.MosaicInfo and loads it,
 * and MyWebViewClient then takes over every navigation: APK and game links go to other apps, and
 * everything else is reloaded in place. The flags isFirstLoadWebView and isBackOpreation are
 * shared by the title back button, onHiddenChanged and onPageStarted to decide when the back
 * button is shown. onActivityCreated runs initTitle before initView because the page callbacks use
 * titleView.
 */
package happy;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.util.DataLoader;
import happy.util.WebURLUtil;
import happy.view.SendingProgressDialog;
import happy.view.TitleView;
import happy.ui.base.BaseFragment;

/**
 * 事件大厅
 * 
 */

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ActivityHallFragment extends BaseFragment {

	private View view = null;
	private WebView webView = null;
	// Hall URL, set once in initView; onHiddenChanged reloads it, and its host is compared against
	// for 2dxgame links.
	private String url = null;

	private SendingProgressDialog m_progressDialog = null;
	private TitleView titleView = null;

	// 是否第一次加载webView
	private boolean isFirstLoadWebView = true;
	// Set after a back press and cleared by the next onPageStarted, so the page reached by going
	// back hides the back button.
	private boolean isBackOpreation = false;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every time the fragment becomes visible again the hall page is reloaded from the start,
		// and the first-load flag is set so the back button hides again.
		if (!hidden) {
			if (webView != null) {
				isFirstLoadWebView = true;
				webView.loadUrl(url);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance across configuration changes; onActivityCreated still
		// rebuilds the title and WebView for the new views.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_hall, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = getView();
		initTitle();
		initView();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private void initTitle() {

		titleView = new TitleView((RelativeLayout) view.findViewById(R.id.title_layout), "动态", true);
		titleView.getLeftButton().setText("");
		titleView.getLeftButton().setBackgroundResource(R.drawable.back);
		titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goBack starts a new page load, and the flag set next makes onPageStarted hide
				// the button again.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
					isBackOpreation = true;
				}
			}
		});
		// Starts hidden; onPageStarted shows it only once the user has moved past the first page.
		titleView.getLeftButton().setVisibility(View.GONE);
	}

	@SuppressLint("InlinedApi")
	public void initView() {
		webView = (WebView) view.findViewById(R.id.activity_hall_webview);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		WebSettings webSettings = webView.getSettings();
		// 支持JS
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets the page load http resources even when the page itself comes over https.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 允许弹出浏览器
		webView.getSettings().setSupportMultipleWindows(true);

		// The URL is built before the clients are attached, so MyWebViewClient can read it for
		// host checks.
		url = WebURLUtil.MosaicInfo(getActivity(), DataLoader.getActivityHall());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String mtitle) {
				super.onReceivedTitle(view, mtitle);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(url);

	}

	/** 第三方游戏打开 */
	private void playCocos2dxGame(String packName, String startActivityString) {
		// getApplicationInfo throws NameNotFoundException for an unknown package, which leaves
		// info null and leads to the toast.
		ApplicationInfo info = null;
		try {
			info = this.getActivity().getPackageManager().getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			Toast.makeText(this.getActivity(), "该应用未安装, 请先下载", Toast.LENGTH_SHORT).show();

		} else {
			ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			// Stops any background process of the game first, so it starts fresh and receives the
			// extras below.
			mActivityManager.killBackgroundProcesses(packName);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packName, startActivityString));
			int launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
			intent.setFlags(launchFlags);
			intent.setAction("android.intent.action.VIEW");
			Bundle bundle = new Bundle();
			// The game receives the fixed appid "2" plus the current user's name and password from
			// AppStatus.
			bundle.putString("appid", "2");
			bundle.putString("uid", AppStatus.m_UserInfo.GetUserName());
			bundle.putString("upwd", AppStatus.m_UserInfo.GetPassword());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 等待加载框
	 */
	protected void initSendingDialog(String message) {

		// The dialog is created once, so the message from the first call stays; later calls only
		// restart it.
		if (m_progressDialog == null) {
			m_progressDialog = new SendingProgressDialog(getActivity(), message);
		}

		m_progressDialog.start();
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// tel: 链接不处理
			if (url.indexOf("tel:") < 0) {
				Uri uri = Uri.parse(url);
				// Any URL containing ".apk" is handed to the system as an ACTION_VIEW intent
				// instead of being loaded.
				if (url.contains(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.contains("game")) {
					String type = uri.getQueryParameter("type");
					if ("game".equals(type)) {
						String gameID = uri.getQueryParameter("gameID");
						ApplicationInfo info = null;
						try {
							info = getActivity().getPackageManager().getApplicationInfo(gameID, PackageManager.GET_UNINSTALLED_PACKAGES);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						if (info == null) {
							Toast.makeText(getActivity(), "应用暂未安装，请点击下载", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					} else if ("2dxgame".equals(type)) {
						String packName = uri.getQueryParameter("packName");
						String startActivityString = uri.getQueryParameter("sActivity");
						String pageUrl = view.getUrl();
						String hallHost = Uri.parse(ActivityHallFragment.this.url).getHost();
						// The native game starts only when the page showing the link has the same
						// host as the hall URL. If either host is null, or the hosts differ, the
						// tap is consumed and nothing happens.
						if (pageUrl != null && hallHost != null && hallHost.equals(Uri.parse(pageUrl).getHost())) {
							playCocos2dxGame(packName, startActivityString);
						}

					} else {
						// URLs that contain "game" but have some other type, or no type at all,
						// load as ordinary pages.
						view.loadUrl(url);
					}
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			initSendingDialog("正在加载活动大厅,请稍后...");
			// The first load, and a load right after a back press, hide the back button and clear
			// both flags. Any other navigation shows it.
			if (isFirstLoadWebView || isBackOpreation) {
				isFirstLoadWebView = false;
				isBackOpreation = false;
				titleView.getLeftButton().setVisibility(View.GONE);
			} else {
				if (titleView != null) {
					if (!isBackOpreation) {
						titleView.getLeftButton().setVisibility(View.VISIBLE); // 显示返回键
					}
				}
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the dialog that onPageStarted opened; a load that never finishes leaves it
			// showing.
			if (m_progressDialog != null) {
				m_progressDialog.stop();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
