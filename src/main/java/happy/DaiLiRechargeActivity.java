/*
 * Shows the page whose address is stored under the config key "DaiLiRechargeURL", in a WebView
 * with JavaScript on and zoom off. The back key steps back through the page history. When the
 * current page is exactly that address followed by "/home.aspx", back falls through to the default
 * activity handling.
 */
package happy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnenix.live.R;

import happy.base.BaseActivity;
import happy.util.BaseConfig;

public class DaiLiRechargeActivity extends BaseActivity {
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_li_recharge);
        
        WebView rechargeView = (WebView)findViewById(R.id.daili_recharge_view);
        String sDaiLiUrl = BaseConfig.GetConfig(this, "DaiLiRechargeURL");
        WebSettings wSetting = rechargeView.getSettings();
        wSetting.setJavaScriptEnabled(true);
        wSetting.setSupportZoom(false);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        rechargeView.setWebViewClient(new WebViewClient());
        rechargeView.setWebChromeClient(new WebChromeClient());
        rechargeView.loadUrl(sDaiLiUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dai_li_recharge, menu);
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The WebView is looked up again by id because onCreate only keeps it in a local variable.
        WebView rechargeView = (WebView)findViewById(R.id.daili_recharge_view);
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && rechargeView.canGoBack()) {
            String sUrl = rechargeView.getUrl();
            String sDaiLiUrl = BaseConfig.GetConfig(this, "DaiLiRechargeURL") + "/home.aspx";
            // Example: if the config value is base, only a current URL equal to base +
            // "/home.aspx" counts as home. Any other URL goes back one step and resets the initial
            // scale to 100.
            boolean b1 = (sUrl.equals(sDaiLiUrl));
            if (b1)
                result = super.onKeyDown(keyCode, event);
            else {
                rechargeView.goBack();
                rechargeView.setInitialScale(100);
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
