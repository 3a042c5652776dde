/*
 * Shows a web page in a WebView, configured by the launching intent's URL, title, back behaviour,
 * share flag and target class. onCreate calls gataData first so that init can set the title, hide
 * the share icon and load the URL from those fields. Links on the starting page's host load in
 * place, while other links open in an external viewer. Three JavaScript bridges let the page open
 * another app, a user profile or a URL. The back view and the hardware back key both go through
 * finish_action, which decides where the user lands.
 */
package happy;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.base.BaseActivity;
import happy.util.ToastUtil;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView titleTxt;
    String title;
    RelativeLayout errRl;
    View lyBack;
    String url;


    /**
     * 点击返回需要到达别处的配置参数
     */
    private int close_action_type = 0;
    /**
     * Target activity, read from the "class" extra and used only when close_action_type is 2.
     */
    Class<?> action_class;

    private ImageView ivShare;
    /**
     * Defaults to false, so the share icon stays hidden unless the intent passes share=true.
     */
    private Boolean isShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        gataData();
        init();
        lyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish_action();
            }
        });
    }

    /**
     * Every branch finishes this activity. Types 1 and 2 first start MainActivity or action_class
     * with an empty intent, and an unknown value such as 5 only finishes.
     */
    private void finish_action(){
        Intent intent = new Intent();
        switch (close_action_type){
            case 0://关闭当前activity
                finish();
                break;
            case 1://关闭当前activity 开启 MainActivity
                intent.setClass(WebViewActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2://跳转别处
                intent.setClass(WebViewActivity.this,action_class);
                startActivity(intent);
                finish();
                break;
            default:
                finish();
                break;
        }

    }

    private void init() {
        webView = (WebView) findViewById(R.id.webview_content);
        titleTxt = (TextView) findViewById(R.id.tv_live_name);
        errRl = (RelativeLayout) findViewById(R.id.err_rl);
        lyBack = findViewById(R.id.ly_back);
        ivShare = (ImageView) findViewById(R.id.tv_right);

        titleTxt.setText(title);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Confirms each alert at once and returns true, so page alerts never show a
                // dialog.
                result.confirm();
                return true;

            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Mixed content mode exists only from API 21, so older versions keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if(!isShare){
            ivShare.setVisibility(View.INVISIBLE);
        }

        webView.addJavascriptInterface(new Js_interface(), "Js_interface");//跳转微信
        webView.addJavascriptInterface(new JsPerson(), "Js_to_person");//跳转到别的用户界面
        webView.addJavascriptInterface(new JsopenUrl(), "Js_url");//打开新的页面
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
    }

    private void gataData() {
        Intent intent = getIntent();
        // If reading an extra throws, for example a bad cast of the class extra, the stack trace
        // is printed and the fields not yet read keep their defaults.
        try {
            url = intent.getStringExtra("weburl");
            title = intent.getStringExtra("webtitle");
            close_action_type = intent.getIntExtra("close_action", 0);
            isShare = intent.getBooleanExtra("share", false);
            action_class = (Class<?>) intent.getSerializableExtra("class");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Compares against the host of the URL this activity was opened with, not the current
            // page's host. For example, with start host m.example.com, a link to m.example.com/a
            // loads here, while a link to another host, or any URL containing "weixin", goes to
            // ACTION_VIEW. Returning true stops the WebView from loading the link itself.
            String startHost = Uri.parse(WebViewActivity.this.url).getHost();
            if(!url.contains("weixin") && startHost != null && startHost.equalsIgnoreCase(Uri.parse(url).getHost())){
                view.loadUrl(url);
            }else{
                Intent intent = new Intent(Intent.ACTION_VIEW,	Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps the page for the error layout.
            webView.setVisibility(View.GONE);
            errRl.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Resends the form data automatically instead of asking the user.
            resend.sendToTarget();
        }

    }

    public class Js_interface{
	@JavascriptInterface
	public void jump_weixin(){
	    // Bridge methods are called off the UI thread, so starting the activity is posted to it.
	    runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    try {
			Intent intent_weixin = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
			intent_weixin.setAction(Intent.ACTION_MAIN);
			intent_weixin.addCategory(Intent.CATEGORY_LAUNCHER);
			intent_weixin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent_weixin.setComponent(cmp);
			// If the named component is not installed, startActivityForResult throws, and the
			// catch turns that into a toast.
			startActivityForResult(intent_weixin, 0);
		    } catch(Exception e){
			ToastUtil.showToast("跳转失败，请检查手机是否已安装微信！");
		    }
		}
	    });
	}
    }

    public class JsPerson{
        @JavascriptInterface
        public void GoPerson(final int uid){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The uid from the page is passed unchanged as the "uid" extra.
                    Intent intent = new Intent(WebViewActivity.this,OtherPersonInfoActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            });
        }
    }

    public class JsopenUrl {
        @JavascriptInterface
        public void openUrl(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the given URL outside this WebView through ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs finish_action. Returning false reports every key, back included, as
        // unhandled.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            finish_action();
        return false;
    }
}
