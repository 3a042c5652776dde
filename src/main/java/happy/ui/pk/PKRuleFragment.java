/*
 * Shows the PK rules web page in a bottom sheet that can't be swiped away or cancelled by a tap
 * outside it; its back button closes the sheet.
 */
package happy.ui.pk;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnenix.live.R;

import happy.util.ApiUrls;

public class PKRuleFragment extends BottomSheetDialogFragment {
    public WebView mWebView;

    @Override
    int getLayoutId() {
        return R.layout.fm_pk_rule;
    }

    @Override
    protected void initViews() {
        mWebView = (WebView) mContentView.findViewById(R.id.wv_rule);
        // The LOAD_NO_CACHE call below replaces this mode, so the page is loaded from the network
        // rather than the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = ApiUrls.getRuleUrl();

        mWebView.loadUrl(url);

        mContentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the page has history it steps back once; the sheet is then dismissed either
                // way.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                dismiss();
            }
        });
    }

    @Override
    protected boolean isHideable() {
        return false;
    }
}
