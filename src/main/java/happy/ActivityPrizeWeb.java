/*
 * Shows a prize page in a WebView under a title bar, loading the URL that DataLoader.GetPrize
 * builds from the user id, room id, peer id, the constant 2, a cached key and the MAC value. Links
 * stay inside the same WebView. A progress dialog is shown as each page starts loading and
 * cancelled when it finishes. The title's back button and the hardware back key both step back
 * through the WebView history, and close the activity only when there is no history left.
 */
package happy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.entity.AVConfig;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.view.TitleView;

public class ActivityPrizeWeb extends BaseActivity
{
    private WebView wbPrize;
    /**
     * Created in onCreate before loadUrl is called, because the page callbacks in MyWebClient use
     * it as soon as the first page starts.
     */
    private LoadingDiaLog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizewarded);
        
        loadingDialog = new LoadingDiaLog();
        
        TitleView tvTitle = new TitleView((RelativeLayout)findViewById(R.id.title_layout), "抽奖", true);
        // The title view's left button becomes an icon-only back button: its text is cleared and a
        // back drawable is set as its background.
        Button btnLeft = tvTitle.getLeftButton();
        btnLeft.setText("");
        btnLeft.setBackgroundResource(R.drawable.back);
        btnLeft.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // wbPrize is assigned further down in onCreate. Clicks only arrive after onCreate
                // returns, so the field is set by the time this runs.
                if (wbPrize.canGoBack())
                {
                    wbPrize.goBack();
                }
                else
                {
                    finish();
                }
            }
        });

        wbPrize = (WebView)findViewById(R.id.wv_prize);
        WebSettings websetting = wbPrize.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setSupportZoom(true);// 支持缩放
        websetting.setBuiltInZoomControls(false);
        // Pages are always fetched from the network and never served from the WebView cache, so
        // each visit shows current prize data.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setPluginState(WebSettings.PluginState.ON);
        websetting.setSupportMultipleWindows(true);
        wbPrize.setWebViewClient(new MyWebClient());
        wbPrize.setWebChromeClient(new MyWebChromeClient());
        // The key is read fresh from CachePref and becomes part of the prize URL.
        String key = CachePref.getKey();
        wbPrize.loadUrl(DataLoader.GetPrize(AppStatus.MYID, AVConfig.m_nRoomID, AVConfig.peerid, 2, key, AppStatus.MAC));
    }

    public class LoadingDiaLog
    {

        /**
         * Built with the activity as its context when LoadingDiaLog is constructed, and reused for
         * every page load.
         */
        ProgressDialog dialog = new ProgressDialog(ActivityPrizeWeb.this);

        public void loading()
        {
            dialog.setTitle("");
            dialog.setMessage("正在加载...");
            // The user can dismiss the dialog with back, but not by tapping outside it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

        public void cancel()
        {
            dialog.cancel();
        }
    }

    public class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            return super.onJsAlert(view, url, message, result);
        }

    }

    public class MyWebClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every navigation is loaded into this same WebView. Returning true tells the WebView
            // that the app has handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {

            loadingDialog.loading();
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            loadingDialog.cancel();
            super.onPageFinished(view, url);
        }

    }

    @Override
    protected void onResume()
    {
        getWindow().setSoftInputMode(3);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A back press is consumed in both cases: it either goes back one page or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (wbPrize.canGoBack())
            {
                wbPrize.goBack();//返回上个页面
                
                return true;
            }else{
                finish();
                return true;
            }

        }
        // Keys other than back also return true, so they never reach the superclass handling.
        return true;
    }

}
