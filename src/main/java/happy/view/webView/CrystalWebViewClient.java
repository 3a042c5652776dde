package happy.view.webView;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import happy.util.FragmentUtils;

/**
 * CrystalWebView 的页面回调：加载中显示进度条，出错显示出错提示(点一下重新加载)
 */
public class CrystalWebViewClient extends WebViewClient {

    private CrystalWebView crystalWebView;

    public CrystalWebViewClient(CrystalWebView crystalWebView) {
        this.crystalWebView = crystalWebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new load clears an earlier error view. The bar shows only when isShowProgress() is
        // true.
        FragmentUtils.setVisible(crystalWebView.getErrorView(), false);
        FragmentUtils.setVisible(crystalWebView.getLoading(), crystalWebView.isShowProgress());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is hidden when loading ends, whether or not it was shown.
        FragmentUtils.setVisible(crystalWebView.getLoading(), false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On error the bar goes away and the error view stays until the next onPageStarted hides
        // it.
        FragmentUtils.setVisible(crystalWebView.getLoading(), false);
        FragmentUtils.setVisible(crystalWebView.getErrorView(), true);
    }
}
