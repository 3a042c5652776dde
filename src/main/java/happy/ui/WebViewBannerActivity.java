/*
 * Shows a web page passed in by intent and links it to native screens, other apps, file pickers
 * and an image upload. parseIntent reads the url, title and user index, and may jump straight to a
 * live room, recharge or profile screen; initWebView then sets up settings, JS bridges and clients
 * and loads the page. CustomWebViewClient takes navigations and turns payment schemes, apk links,
 * game links and in-app keywords into intents. File choosers from the page and
 * JsBridge.localOpenFileUpload both go through startActivityForResult, and onActivityResult routes
 * by request code: 1 and 2 answer the WebView's file callbacks, while 3 (camera) and 4 (gallery)
 * decode a bitmap for uploadImage. uploadUrl, imageType and userId are written by the bridge and
 * must be set before a code 3 or 4 result arrives.
 */
package happy.ui;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.BaseItemsDialog;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomLauncher;
import happy.util.BitmapUtil;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ImageUtil;
import happy.util.NetworkUtil2;
import happy.util.StatusBarHelper;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.WebURLUtil;
import happy.web.JsAndroidBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;
import happy.NewReChargeDetailActivity;
import happy.OtherPersonInfoActivity;
import happy.VerifiedNameActivity;

/**
 * webview中可以打开微信，支付宝，支付等
 *
 *
 */
public class WebViewBannerActivity extends BaseActivity {
    private static final String TAG = WebViewBannerActivity.class.getSimpleName();
    private WebView webView = null;
    RelativeLayout errorLayout;
    private TextView liveNameView;

    private View titleLayout;

    /**
     * Callback for request code 1, and below it the array callback for code 2; each is cleared
     * after one answer, so the page gets exactly one reply per chooser.
     */
    private ValueCallback<Uri> fileCallback = null;
    private ValueCallback<Uri[]> fileCallbackArray = null;

    /**
     * Created lazily by initBitmapOptions on the first image result and reused for every decode
     * after that.
     */
    private BitmapFactory.Options bitmapOptions = null;
    /**
     * These three are filled from JavaScript by localOpenFileUpload and read later by uploadImage,
     * possibly after the activity has been paused for the camera or gallery.
     */
    private String uploadUrl;
    private String imageType;
    private String userId;
    private String tempPhotoPath;
    private BaseItemsDialog photoDialog = null;

    String url;
    String title;
    /**
     * Taken from the "lrUserIdx" extra; only a value above 0 is appended to the url.
     */
    int userIndex = 0;

    /**
     * Set by parseIntent when the start url contains "fullscreen"; initWebView reads it to hide
     * the title bar.
     */
    private boolean fullscreen = false;

    /**
     * Fields initialize in declaration order, so this is already the activity when
     * liveRoomLauncher below is built with it.
     */
    private Context context = this;

    /**
     * The launcher's toLiveActivity is redirected to start the live screen from this activity.
     */
    private LiveRoomLauncher liveRoomLauncher = new LiveRoomLauncher(context) {
        @Override
        protected void toLiveActivity(Intent intent) {
            WebViewBannerActivity.this.context.startActivity(intent);
        }
    };

    /**
     * inSampleSize 4 decodes at a quarter of the width and height, and RGB_565 uses 2 bytes per
     * pixel: a 4000x3000 photo becomes 1000x750, about 1.5 MB instead of 48 MB at full size in
     * ARGB_8888.
     */
    private void initBitmapOptions() {
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 4;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initWebView, which looks up every view by id.
        setContentView(R.layout.activity_web_bannerview);
        StatusBarHelper.bind(this).apply();
        // finish() inside parseIntent does not return from onCreate, so initWebView still runs
        // afterwards.
        parseIntent();
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 解析intent
    private void parseIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("weburl");
        url = NetworkUtil2.normalizeUrl(url);
        title = intent.getStringExtra("webtitle");
        userIndex = intent.getIntExtra("lrUserIdx", 0);
        // Checked after normalizing; an empty url shows a toast and closes the screen.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(R.string.error_tip_url_null);
            finish();
            return;
        }

        // All keyword checks are plain substring matches anywhere in the url, query string
        // included, and they are not exclusive: a url holding several keywords triggers each
        // branch.
        if (url.contains("fullscreen")) {
            fullscreen = true;
        }
        if (url.contains("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if(url.contains("enterRoom")){
            int curEnd = url.endsWith("/") ? url.length() - 1 : url.length();
            String roomStr = url.substring(url.lastIndexOf(":") + 1, curEnd);
            liveRoomLauncher.enterRoom(Integer.valueOf(roomStr));
            finish();
        }

        // contains is case-sensitive, so this matches "gopay" only, while the WebView client
        // checks "goPay".
        if(url.contains("gopay")){
            startActivity(new Intent(this,NewReChargeDetailActivity.class));
            finish();
        }

       // Same parsing as enterRoom; the number after the last colon is passed as the int extra
       // "uid".
       if(url.contains("goPerson")){
           int curEnd = url.endsWith("/") ? url.length() - 1 : url.length();
           String pidStr = url.substring(url.lastIndexOf(":") + 1, curEnd);
           Intent i = new Intent(context, OtherPersonInfoActivity.class);
           i.putExtra("uid", Integer.valueOf(pidStr));
           startActivity(i);
           finish();
       }
    }

    /**
     * 初始化网页
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_content);
        // 公共头部
        liveNameView = (TextView) findViewById(R.id.tv_live_name);

        errorLayout = (RelativeLayout) findViewById(R.id.err_rl);

        titleLayout = findViewById(R.id.title_rl);

        // The title bar is hidden only for fullscreen start urls; onKeyDown shows it again when
        // going back.
        if (fullscreen) {
            titleLayout.setVisibility(View.GONE);
        }

        // The on-screen back button always closes the screen, unlike the hardware back key, which
        // first steps back through web history.
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        liveNameView.setText(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);// 网页与js的交互能力
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
        webSettings.setDomStorageEnabled(true);// h5离线、本地存储
        webSettings.setBuiltInZoomControls(false);// 是否显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 适应屏幕大小
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The same JsBridge class is exposed under two names, so pages calling either
        // "JsInterface" or "android" reach closeGame and localOpenFileUpload; both instances write
        // the same activity fields.
        webView.addJavascriptInterface(new JsBridge(), "JsInterface");
        webView.addJavascriptInterface(new JsBridge(), "android");
        // A third bridge object, bound to this WebView, is exposed to pages as "jsAndroid".
        webView.addJavascriptInterface(new JsAndroidBridge(this, webView), "jsAndroid");
        // Pages are always fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 加载需要显示的网页
        url = WebURLUtil.MosaicInfo(this, url);
        // The index is appended with '&', so a url ending in "?a=1" becomes "?a=1&lrUserIdx=7" for
        // index 7.
        if (userIndex > 0) {
            url = url + "&lrUserIdx=" + userIndex;
        }

        DebugLog.d(TAG, "url = " + url);
        // The clients are attached before loadUrl so the very first navigation already goes
        // through them.
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.loadUrl(url);
    }

    // 按返回键操作并且不让wenView finish
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back undoes what the client may have applied for "fullscreen" or "landscape" urls by
        // restoring the title bar, portrait orientation and non-fullscreen mode, then steps back
        // in history; with no history the screen closes. The key is consumed in both cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 如果返回到上一级页面
            if (webView.canGoBack()) {
                titleLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                BitmapUtil.setFullscreen(WebViewBannerActivity.this, false);
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Downloads are not saved here; the url goes to an ACTION_VIEW intent so another app on the
     * device handles it.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            Uri downloadUri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, downloadUri);
            startActivity(i);
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the url; false, which the super call also
         * returns, lets it load. The order of checks below decides which branch wins.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Payment schemes open in their own apps. If none is installed, the toast appears and
            // the activity finishes, but the catch does not return, so the checks below still run.
            if(url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")){
                try{
                    // 以下固定写法
                    DebugLog.w(TAG,"汇付宝支付启动微信客户端");
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }catch(ActivityNotFoundException e){
                    ToastUtil.showToast(R.string.app_unstalled_tip2);
                    WebViewBannerActivity.this.finish();
                }
            }

            // Any url containing "tel:" is swallowed: nothing is dialed and the page does not
            // navigate.
            if (url.indexOf("tel:") >= 0) {
                // 如果是app电话
                return true;
            }

            // These only change the window; navigation then continues through the checks below.
            if (url.contains("fullscreen")) {
                BitmapUtil.setFullscreen(WebViewBannerActivity.this, true);
                titleLayout.setVisibility(View.GONE);
            }
            if (url.contains("landscape")) {
                WebViewBannerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            Uri uri = null;
            DebugLog.i("sang", "url =>" + url);

            uri = Uri.parse(url);

            // 调用外置浏览器进行显示（外置交由系统处理）  “解析参数:browser”
            String bws = uri.getQueryParameter("browser");
            if ("system".equals(bws)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }

            // The apk url is handed to another app, then control reaches the final return false,
            // so the WebView also goes on loading it.
            if (url.contains(".apk")) {
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            } else if (url.contains("game")) {
                String type = uri.getQueryParameter("type");
                DebugLog.i("sang", "000000000000---url =>" + url);
                // For type=game, gameID is treated as a package name. If it is not installed the
                // url is loaded in the page; if it is, the url goes to an ACTION_VIEW intent. Both
                // paths end at the final return false.
                if (type != null && type.equals("game")) {
                    String gameID = uri.getQueryParameter("gameID");
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = getPackageManager().getApplicationInfo(gameID,
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // 检查游戏是否安装
                    if (applicationInfo == null) {
                        // 表示游戏没有安装， 则去web拉新
                        view.loadUrl(url);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else if (type != null && type.equals("2dxgame")) {
                    DebugLog.i("sang", "1111111");
                    String pageUrl = view.getUrl();
                    String startHost = Uri.parse(WebViewBannerActivity.this.url).getHost();
                    if (pageUrl != null && startHost != null && startHost.equals(Uri.parse(pageUrl).getHost())) {
                        launchPackage(uri.getQueryParameter("packName"), uri.getQueryParameter("sActivity"));
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                // In-app keywords: each opens a native screen and returns true so the WebView
                // stays on its page. Unlike parseIntent, the activity stays open for enterRoom,
                // goPerson and goPay.
                if(url.contains("enterRoom")){
                    int curEnd = url.endsWith("/") ? url.length() - 1 : url.length();
                    String roomStr = url.substring(url.lastIndexOf(":") + 1, curEnd);
                    liveRoomLauncher.enterRoom(Integer.valueOf(roomStr));
                    return true;
                }

               if(url.contains("goPerson")){
                   int curEnd = url.endsWith("/") ? url.length() - 1 : url.length();
                   String pidStr = url.substring(url.lastIndexOf(":") + 1, curEnd);
                   Intent i = new Intent(context, OtherPersonInfoActivity.class);
                   i.putExtra("uid", Integer.valueOf(pidStr));
                   startActivity(i);
                   return true;
               }

                if(url.contains("goPay")){
                    Intent i = new Intent(WebViewBannerActivity.this,NewReChargeDetailActivity.class);
                    startActivity(i);
                    return true;
                }

                // The phone query parameter, or null if it is absent, is stored on the
                // UserInformation singleton before VerifiedNameActivity starts, and this screen
                // closes.
                if(url.contains("oauthPhone")){
                    Intent i = new Intent(WebViewBannerActivity.this,VerifiedNameActivity.class);
                    String phone = uri.getQueryParameter("phone");
                    UserInformation.getInstance().setBindPhone(phone);
                    startActivity(i);
                    finish();
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            // Reached only by the apk and game branches, which let the WebView continue loading.
            return false;
        }

        // 针对type=2dxgame 启动包名的 gamename
        private void launchPackage(String gamename, String sActivity) {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = getPackageManager().getApplicationInfo(gamename,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 检查游戏是否安装
            if (applicationInfo == null) {
                // 表示游戏没有安装

                ToastUtil.showToast(R.string.app_unstalled_tip);

            } else {
                // gamename是包名
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Kills the package's background processes, so a cached instance is dropped before
                // the launch.
                am.killBackgroundProcesses(gamename);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(gamename, sActivity));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setAction("android.intent.action.VIEW");
                Bundle bundle = new Bundle();
                bundle.putString("appid", "2");// 平台号
                bundle.putString("uid", AppStatus.m_UserInfo.GetUserName()); // uid
                bundle.putString("upwd", AppStatus.m_UserInfo.GetPassword());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * On a load error the WebView is hidden and the error layout is shown; nothing in this
         * class switches them back.
         */
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) { // 连接错误时执行的函数
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 1 single-Uri chooser, 2 array chooser, 3 camera, 4 gallery.
        if (requestCode == 1) {
            if (fileCallback == null) {
                return;
            }
            // Cancel or missing data still answers the callback, with null, so the page's pending
            // file request is settled.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == 2) {
            if (fileCallbackArray == null) {
                return;
            }

            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null) {
                // Only getData is read, so at most one file is returned, wrapped in a one-element
                // array.
                fileCallbackArray.onReceiveValue(new Uri[] { result });
            } else {
                fileCallbackArray.onReceiveValue(null);
            }
            fileCallbackArray = null;
        } else if (requestCode == 4) {
            // A cancelled or empty gallery pick only logs; nothing is uploaded and the page gets
            // no reply.
            if (resultCode != RESULT_OK || intent == null) {
                DebugLog.i(TAG, "相册选择回调错误 data == null");
                return;
            }
            Uri uri = intent.getData();

            if (uri == null) {
                DebugLog.i(TAG, "相册选择回调错误 data.getData() == null");
                return;
            }
            if (bitmapOptions == null) {
                initBitmapOptions();
            }
            // The content Uri is turned into a file path first, because decodeFile needs a path,
            // not a Uri.
            uploadImage(BitmapFactory.decodeFile(getPathFromUri(this,uri), bitmapOptions));
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (bitmapOptions == null) {
                    initBitmapOptions();
                }
                // The camera wrote to the fixed file live_image.jpg at the external storage root,
                // the same file takePhoto gave as EXTRA_OUTPUT. The EXIF angle is read from that
                // file before decoding and is then applied to the smaller bitmap.
                int angle = readExifRotation(Environment.getExternalStorageDirectory() + "/live_image.jpg");
                Bitmap photoBp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                        + "/live_image.jpg", bitmapOptions);
                photoBp = rotateBitmap(photoBp, angle);
                if (photoBp != null) {
                    uploadImage(photoBp);
                }
            }
        }
    }

    /**
     * Schemeless and file Uris return their path; content Uris return the MediaStore DATA column
     * of the first row. Any other scheme, a null cursor, an empty result or a missing column gives
     * null.
     */
    private String getPathFromUri(Context context, Uri uri) {
        if(uri == null){
            return null;
        }
        String scheme = uri.getScheme();
        String ret = null;

        if(scheme == null){
            ret = uri.getPath();
        }else if(ContentResolver.SCHEME_FILE.equals(scheme)){
            ret = uri.getPath();
        }else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},null,null,null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    int column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if(column_index > -1){
                        ret = cursor.getString(column_index);
                    }
                }
                cursor.close();
            }
        }
        return ret;
    }

    public class JsBridge {

        /**
         * 关闭游戏
         */
        @JavascriptInterface
        public void closeGame() {
            // 关闭WebviewActivity
            WebViewBannerActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 选择文件上传
         */
        @JavascriptInterface
        public void localOpenFileUpload(String callBackFun, String uploadurl, String type, String imageuserid) {
            DebugLog.i(TAG, "tester at localOpenFileUpload" + uploadurl);
            uploadUrl = uploadurl;
            imageType = type;
            userId = imageuserid;

            WebViewBannerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String model = Build.MODEL; // 手机型号
                    if (model.equalsIgnoreCase("SM-N9008S") || model.equalsIgnoreCase("SM-N9002")
                            || model.equalsIgnoreCase("SM-N9006") || model.equalsIgnoreCase("SM-N9008")
                            || model.equalsIgnoreCase("SM-N9009") || model.equalsIgnoreCase("SM-N9008V")) {
                        pickFromGallery(4);
                    } else {
                        createPhotoDialog();
                        photoDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Every chooser entry point stores its callback in an activity field and overwrites any
     * request still pending; onActivityResult answers it later.
     */
    private class FileChooserChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true takes charge of the callback, which is answered under request code 2
            // with images only.
            fileCallbackArray = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*"); // 过滤文件格式
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    2);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    1);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile,
                String acceptType, String capture) {
            fileCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*"); // 过滤文件格式
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    1);
        }

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
        
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 跳转系统图库
    private void pickFromGallery(int req) {
        // ACTION_PICK over external images returns a content Uri that getPathFromUri resolves;
        // every caller passes 4.
        Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(in, req);
    }

    // 拍照
    private void takePhoto(final int req) {
        // Any exception while building the path or starting the camera is printed, and then no
        // result arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            final String dic = getFilesDir().getAbsolutePath() + "/icon/";
            String path = ImageUtil.initImagePath("/happy88/icon/", dic) + System.currentTimeMillis()
                    + "_temp.jpg";

            tempPhotoPath = path;

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, tempPhotoPath);

            // The camera writes the full image to live_image.jpg at the external storage root,
            // which request code 3 reads back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "live_image.jpg")));
            startActivityForResult(intent, req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取拍照后的文件旋转角度
    private int readExifRotation(String filename) {
        try {
            ExifInterface exifInterface = new ExifInterface(filename);
            int mOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (mOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a rotated copy with filtering. If memory runs out, the original is returned. The
     * original is recycled only when a different bitmap came back, so for 0 degrees, when
     * createBitmap can return the same instance, it is not recycled. Callers must use only the
     * returned bitmap.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotateDegree);
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError ex) {

        }
        if (newBitmap == null) {
            newBitmap = bitmap;
        }
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    private byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the full JPEG quality, so the base64 payload grows with the decoded
        // size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private String encodeBase64(Bitmap bitmap) {
        // JPEG bytes of the bitmap are encoded with Decoder.BASE64Encoder; the result becomes the
        // "base64" form field.
        Decoder.BASE64Encoder base64Encoder = new Decoder.BASE64Encoder();
        byte[] jpegBytes = bitmapToJpegBytes(bitmap);
        return base64Encoder.encode(jpegBytes);
    }

    private void uploadImage(Bitmap photoBp) {
        // Without an upload url from the bridge there is nowhere to post, so only a failure toast
        // appears.
        if (TextUtils.isEmpty(uploadUrl)) {
            // 此处应该做地址为空的提示
            ToastUtil.showToast(R.string.upload_fail_tip);
            return;
        }

        // The token is the MD5 of a fixed key string, a '-' and the user id; for user id 42 that
        // is the MD5 of the key followed by "-42".
        String sign = Utility.md5("YOUR_UPLOAD_TOKEN_KEY" + "-" + userId);
        RequestParams rp = new RequestParams();
        rp.put("base64", encodeBase64(photoBp));
        rp.put("userid", userId);
        rp.put("imagetype", imageType);
        rp.put("token", sign);

        HttpUtil.post(uploadUrl, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable e) {

                DebugLog.e("======throw======" + e);
                ToastUtil.showToast(R.string.register_upload_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] arg1, byte[] result) {
                try {
                    String resultString = new String(result, "utf-8");
                    JSONObject jsonObject = new JSONObject(resultString);
                    DebugLog.i(TAG, "上传头像返回 =》" + jsonObject);

                    // Code 100 means success: data.showimageurl is passed back to the page by
                    // calling its ComparisonSizeImage function with the url and image type. Any
                    // other code shows the server's msg.
                    int status = jsonObject.optInt("code");
                    if (status == 100) {
                        String returnUrl = jsonObject.getJSONObject("data").getString("showimageurl");

                        // 根据返回到js中用于更新
                        String appUrl = "javascript:ComparisonSizeImage('" + returnUrl + "','" + imageType + "')";
                        webView.loadUrl(appUrl);
                    } else {
                        // getString throws when msg is missing; that and any JSON error only reach
                        // the catch below, with no toast.
                        if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog is built once and reused; item 0 opens the camera (request 3), and any other item
     * opens the gallery (request 4).
     */
    private void createPhotoDialog() {
        if (photoDialog != null) {
            return;
        }
        photoDialog = new BaseItemsDialog(WebViewBannerActivity.this) {
            @Override
            public BaseItemsDialogInfo setDialogInfo() {
                BaseItemsDialogInfo content = new BaseItemsDialogInfo();
                content.title = getString(R.string.upload_photo_title);
                content.itemsText = new String[] { getString(R.string.upload_photo_type1),
                        getString(R.string.upload_photo_type2) };
                return content;
            }

            // 0 拍照，1 从相册选
            @Override
            public void itemClick(int which) {
                if (which == 0) {
                    takePhoto(3);
                } else {
                    pickFromGallery(4);
                }
            }
        };
    }

}
