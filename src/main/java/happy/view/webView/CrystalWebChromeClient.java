package happy.view.webView;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * CrystalWebView 的进度回调：进度条跟着页面加载进度走
 */
public class CrystalWebChromeClient extends WebChromeClient {

    private CrystalWebView crystalWebView;

    public CrystalWebChromeClient(CrystalWebView crystalWebView) {
        this.crystalWebView = crystalWebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The progress bar may be missing, so it is only updated when there is one; newProgress
        // runs 0 to 100.
        if (crystalWebView.getLoading() != null) {
            crystalWebView.getLoading().setProgress(newProgress);
        }
    }
}
