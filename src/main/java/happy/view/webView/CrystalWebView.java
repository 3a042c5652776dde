/*
 * Combines a WebView with a loading bar and an error label inflated from custom_webview in one
 * FrameLayout, and configures the WebView's settings and its two clients once, at construction.
 * Both clients are given this wrapper, through which getLoading and getErrorView reach the bar and
 * the label. Pages load through loadUrl or through the WebView returned by getmWebView, and
 * release ends its use by blanking and destroying the WebView.
 */
package happy.view.webView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.util.FragmentUtils;

/**
 * @ClassName: CrystalWebView
 * @Description: webView。
 */
public class CrystalWebView extends FrameLayout {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;
    private Context context;
    private boolean showProgress = true;

    public CrystalWebView(Context context) {
        this(context, null);
    }

    public CrystalWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initViews, which uses it to create the WebView and inflate the layout.
        this.context = context;
        initViews();
        configureWebView();
    }

    private void initViews() {
        // The WebView is added before inflating, so the progress bar and error label, as later
        // children of the FrameLayout, are drawn on top of it.
        ensureWebView();
        LayoutInflater.from(context).inflate(R.layout.custom_webview, this, true);
        progressBar = (ProgressBar) findViewById(R.id.web_loding);
        errorView = (TextView) findViewById(R.id.web_error);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error label reloads whatever URL the WebView currently reports.
                webView.loadUrl(webView.getUrl());
            }
        });
    }

    private void ensureWebView() {
        // Created only once; getmWebView also calls this, so it returns the instance created in
        // the constructor.
        if (webView == null) {
            webView = new WebView(context);
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(webView, layoutParams);
        }
    }

    private void configureWebView() {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js自动打开窗口
        mWebSettings.setSupportZoom(true); // 支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebSettings.setPluginState(WebSettings.PluginState.ON); // 支持插件
        mWebSettings.setSupportMultipleWindows(true); // 设置支持多窗口

        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置缓存模式：优先使用缓存
        mWebSettings.setSaveFormData(true); // 参数 表示webview可以保存表单数据
        mWebSettings.setSavePassword(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAppCacheMaxSize(8388608);// 设置缓冲大小为8M
        // AppStatus.application may still be null here, in which case no app cache path is set.
        if (AppStatus.application != null) {
            mWebSettings.setAppCachePath(AppStatus.application.getCacheDir()
                    .getAbsolutePath());// 设置缓存路径
        }
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        // The layer type is set on this wrapper, not on the WebView: hardware from API 19,
        // software below it.
        if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets HTTPS pages load some HTTP content under the WebView's compatibility rules; the
            // setting exists only from API 21.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new CrystalWebViewClient(this));
        webView.setWebChromeClient(new CrystalWebChromeClient(this));
    }

    public ProgressBar getLoading() {
        return progressBar;
    }

    public TextView getErrorView() {
        return errorView;
    }

    public WebView getmWebView() {
        ensureWebView();
        return webView;
    }

    public boolean goBack() {
        boolean canGoBack = false;
        if (webView.canGoBack()) {
            canGoBack = true;
            webView.goBack();
        }
        // Returns false when there is no history to go back to, so a caller can handle the back
        // action itself.
        return canGoBack;
    }

    /**
     * 释放资源
     *
     * @param isClearCache 释放资源的时候，是否清理缓存
     */
    public void release(boolean isClearCache) {
        // The steps run in order: stop loading, replace the page with an empty document, turn
        // JavaScript off, clear history, optionally clear the cache including disk files, detach
        // the children, and destroy the WebView last, after it has left the view tree.
        webView.stopLoading(); // 停止所有加载
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        if (isClearCache) {
            webView.clearCache(isClearCache);
        }
        removeAllViews(); // 删除此控件所有子View。
        this.removeAllViews();
        webView.destroy(); // 销毁webview
    }

    /**
     * whether to show the progress bar
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        // Applies the visibility at once to the inflated progress bar.
        FragmentUtils.setVisible(progressBar, this.showProgress);
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void loadUrl(String url) {
        if (null != webView) {
            webView.loadUrl(url);
        }
    }
}
