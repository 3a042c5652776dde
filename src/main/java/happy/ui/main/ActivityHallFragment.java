/*
 * Hosts an in-app web "activity hall" page and routes the links it opens. The hall address is
 * built once in initView and kept in url. That field is reloaded whenever the fragment is shown
 * again, and it is used as the reference host when deciding whether a link stays inside the
 * WebView. HallWebViewClient intercepts every navigation and sends it to one of three places: an
 * install or view intent, a game launch, or loadOrOpen. Its page callbacks drive the loading
 * dialog and the title bar's back button, so initTitle must run before initView starts loading.
 */
package happy.ui.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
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

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.bridge.JsAndroidBridge;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseFragment;
import happy.util.ToastUtil;
import happy.util.NetworkUtil2;
import happy.util.HallUrlProvider;
import happy.util.ApiUrls;
import happy.util.LogUtil;
import happy.view.LoadingDialog;
import happy.view.TitleBar;

/**
 * Fragment whose fields persist across configuration changes, while its view and WebView are
 * rebuilt through onActivityCreated.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class ActivityHallFragment extends BaseFragment {

    private View view = null;

    // Stays null until initView runs, which is why onHiddenChanged and the back button check it
    // first.
    public WebView webView = null;

    // Address of the hall page. It is reused when the fragment is re-shown and as the same-host
    // reference in loadOrOpen.
    private String url = null;

    private LoadingDialog m_progressDialog = null;

    private TitleBar titleView = null;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads the raw url each time the fragment becomes visible; the first load in initView
        // passes it through NetworkUtil2.formatUrl instead.
        if (!hidden) {
            if (webView != null)
                webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields when the activity is recreated; only the view
        // hierarchy is inflated again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_hall, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view from onCreateView is required by both init methods below.
        view = getView();

        // The title bar must exist before initView starts loading, because onPageStarted sets the
        // visibility of its back button.
        initTitle();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void initTitle() {
        titleView = new TitleBar((RelativeLayout) view.findViewById(R.id.title_layout),
                getString(R.string.activity_title), true);
        titleView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only steps back through WebView history and never leaves the
                // fragment.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        // Starts hidden; onPageStarted shows it once there is history to go back to.
        titleView.getBackButton().setVisibility(View.GONE);
    }

    /**
     * 初始化页面, 加载活动大厅网页并进行一些设定
     */
    @SuppressLint("InlinedApi")
    public void initView() {
        webView = (WebView) view.findViewById(R.id.activity_hall_webview);
        // Superseded below, where the cache mode is set again to LOAD_NO_CACHE; that later mode is
        // the one in effect.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings only exist from API 21, so the call is guarded by version.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can reach the bridge under the global name jsAndroid.
        webView.addJavascriptInterface(new JsAndroidBridge(getActivity(), webView), "jsAndroid");

        url = HallUrlProvider.buildUrl(getActivity(), ApiUrls.activityHallUrl());

        LogUtil.e("main", "url : " + url);
        // Every override here only delegates to the default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new HallWebViewClient());

        webView.loadUrl(NetworkUtil2.formatUrl(url));
    }

    // Looks the package up first and shows a toast if it is not found. Otherwise it stops the
    // package's background processes and starts the named activity directly by component, passing
    // the current user's name and password as extras.
    private void playCocos2dxGame(String packName, String sActitvity) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getActivity().getPackageManager().getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            ToastUtil.show(R.string.app_unstalled_tip);
        } else {
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(packName); //杀掉后台
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(packName, sActitvity);
            intent.setComponent(componentName);
            // NEW_TASK puts the game in its own task, and RESET_TASK_IF_NEEDED brings that task to
            // a fresh state if it is already running.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            Bundle bundle = new Bundle();
            bundle.putString("appid", "2");
            bundle.putString("uid", AppStatus.currentUser.GetUserName());
            bundle.putString("upwd", AppStatus.currentUser.GetPassword());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    // Compares the link's host with the hall page's host, ignoring case. Same-host links load in
    // this WebView; all others go to an external ACTION_VIEW handler, and if no app can handle
    // them the link is dropped after logging. If url has no host, every link opens externally.
    private void loadOrOpen(WebView view, Uri uri, String link) {
        String hallHost = Uri.parse(url).getHost();
        if (hallHost != null && hallHost.equalsIgnoreCase(uri.getHost())) {
            view.loadUrl(link);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 活动大厅web界面的一些操作回调
     */
    public class HallWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any link containing "tel:" is consumed and nothing is opened.
            if (url.indexOf("tel:") >= 0) {
                return true;
            }
            Uri uri = Uri.parse(url);
            // Matching is by substring anywhere in the link, so ".apk" in a query string also
            // triggers this branch.
            if (url.contains(".apk")) {// 以下载安装包结尾的开始安装
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (url.contains("game")) {  //如果url中包含game,则启动游戏
                String gameKey = uri.getQueryParameter("type");
                if (gameKey == null) {
                    loadOrOpen(view, uri, url);
                } else {
                    // For type=game with a gameID, the uri is viewed only when that package is
                    // found on the device. Without a gameID, the link opens in
                    // WebViewBannerActivity under the "weburl" extra.
                    if (gameKey.equals("game")) {
                        String packageName = uri.getQueryParameter("gameID");
                        if (packageName != null) {
                            ApplicationInfo applicationInfo = null;
                            try {
                                applicationInfo = getActivity().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (applicationInfo == null) {
                                ToastUtil.show(R.string.app_installed_tip);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
                            intent.putExtra("weburl", uri.toString());
                            startActivity(intent);
                        }
                    } else if (gameKey.equals("2dxgame")) {    //如果是cocos2d游戏
                        // Both values may be null if the query parameters are absent; they are
                        // passed on unchanged.
                        String packagName = uri.getQueryParameter("packName");       //cocos2d游戏的包名
                        String sActivity = uri.getQueryParameter("sActivity");  //cocos2d游戏MainActivity名字
                        playCocos2dxGame(packagName, sActivity);
                    } else {
                        loadOrOpen(view, uri, url);
                    }
                }
            } else {
                loadOrOpen(view, uri, url);
            }
            // Always returns true, so the WebView never navigates on its own. In-place loads
            // happen only through loadOrOpen's loadUrl.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the loading dialog at the start of every page load, including redirects.
            // onPageFinished hides it again.
            initSendingDialog(getString(R.string.activity_started_tip));
            // Back button visibility tracks whether the WebView has history at this moment.
            if (webView.canGoBack()) {
                titleView.getBackButton().setVisibility(View.VISIBLE);
            } else {
                titleView.getBackButton().setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (m_progressDialog != null) {
                m_progressDialog.dismissDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 初始化发送框
     */
    protected void initSendingDialog(String string) {
        // The dialog is built only once, so its text stays the one given on the first call; later
        // strings are ignored and the existing dialog is shown again.
        if (m_progressDialog == null)
            m_progressDialog = new LoadingDialog(getActivity(), string);
        m_progressDialog.showDialog();
    }
}
