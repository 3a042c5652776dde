/*
 * Shows an admin or anchor back-office web page in a WebView, picked by AppStatus.isAdmin, and
 * turns some of the page's links into native screens. Links containing "golinkface" run a chain of
 * checks: bound phone, then ID code, then authentication state, and finally a permission request
 * that leads to ExchangeHelper.startDetect. Detection results come back through onActivityResult
 * with request code 22. Permission results come back with request code 100, which must match the
 * code given to PermissionHelper. The back key steps through WebView history before the activity
 * closes.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.verify.ExchangeHelper;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.CollectionUtils;
import happy.util.HallUrlProvider;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.PermissionHelper;
import happy.util.TextMasker;
import happy.util.ToastUtil;

public class ExchangeDollsActivity extends BaseActivity{
	private WebView webView;
	/**
	 * Created at the end of onCreate, and used later by the permission callbacks and
	 * onActivityResult.
	 */
	private ExchangeHelper exchangeHelper;
	/**
	 * Created lazily on the first liveness request, then reused; each request replaces its
	 * callback.
	 */
	private PermissionHelper permissionHelper;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_dolls);

		webView = (WebView) findViewById(R.id.exchange_dollys_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持webview支持js功能
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持打开新窗口
		webSettings.setSupportZoom(true);//启用支持缩放
		webSettings.setBuiltInZoomControls(false);//设置内置的缩放控件
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置缓存机制
		webSettings.setPluginState(WebSettings.PluginState.ON); //支持插件

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		//把 mixedContentMode 设为：0
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setSupportMultipleWindows(true);

		webView.setWebViewClient(new UrlHandlerClient());//Web视图
		webView.setWebChromeClient(new WebChromeClient());//辅助Web视图
		// Both branches below overwrite this value, so the empty default is never loaded.
		String url="";
		if (AppStatus.isAdmin)
		{
			url = ApiUrls.getAdminUrl();//管理员
			ExchangeDollsActivity.this.setTitle(getString(R.string.administrators_root));
		}else
		{
			url = ApiUrls.getAnchorUrl();//主播
			ExchangeDollsActivity.this.setTitle(getString(R.string.anchor_root));
		}

		// The chosen base URL goes through HallUrlProvider.buildUrl and then
		// NetworkUtil2.formatUrl before it is loaded.
		url= HallUrlProvider.buildUrl(this,url);
		LogUtil.e(TAG,"管理后台 url : "+url);
		webView.loadUrl(NetworkUtil2.formatUrl(url));

		exchangeHelper = new ExchangeHelper(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log(TAG,"onActivityResult requestCode： "+requestCode);
		LogUtil.log(TAG,"onActivityResult resultCode： "+resultCode);
		// Only request code 22 is passed to the helper; all other codes are ignored here.
		if (requestCode== 22){
			exchangeHelper.handleActivityResult(data,resultCode);
		}
	}

	public class UrlHandlerClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Both paths return true, so the WebView never navigates by itself. URLs that match no
			// rule are loaded explicitly below, and any URL containing "tel:" is not loaded at
			// all.
			if (url.indexOf("tel:") < 0) {

				LogUtil.e("sang","url =>"+url);
				// Parsed only so the oauthphone branch can read its query parameters.
				Uri uri = Uri.parse(url);
				//1.活体检测
				if(TextMasker.contains(url,"golinkface")){//直接启动
					//先判断手机号
					if(TextUtils.isEmpty(UserInformation.getInstance().getBindPhone())){//没有绑定手机号
						// Only the first unmet step is handled on each tap. For example, a user
						// with a bound phone but no ID code gets the second tip and is sent to
						// VerifiedNameActivity; scanning is reached only when both are set.
						ToastUtil.show(R.string.certified_tip1);
						String url1 = ApiUrls.getBindPhoneUrl();
						String weburl = HallUrlProvider.buildUrl(ExchangeDollsActivity.this,url1);

						Intent intent = new Intent(ExchangeDollsActivity.this,WebViewBannerActivity.class);
						intent.putExtra("weburl",weburl);
						intent.putExtra("webtitle",getString(R.string.bind_phone));
						startActivity(intent);
					}else if(TextUtils.isEmpty(UserInformation.getInstance().getBindIDCode())){//没有绑定身份证
						ToastUtil.show(R.string.certified_tip2);
						Intent intent = new Intent(ExchangeDollsActivity.this,VerifiedNameActivity.class);
						startActivity(intent);
					}else if(!UserInformation.getInstance().getAuthenticationState()){//未进行扫描
						requestPermission();
					}else{
						ToastUtil.show(R.string.verify_success_tip4);
					}
				}else if(url.contains("oauthphone")){
					// The "phone" and "have" query values are passed on as extras, and are null
					// when the URL lacks them.
					HallUrlProvider.handleUrl(url);
					Intent intent = new Intent(ExchangeDollsActivity.this,VerifiedNameActivity.class);
					intent.putExtra("phone",uri.getQueryParameter("phone"));
					intent.putExtra("isHave",uri.getQueryParameter("have"));
					startActivity(intent);

				} else if(url.contains("bindphone")) {
					String weburl = HallUrlProvider.buildUrl(ExchangeDollsActivity.this,ApiUrls.getBindPhoneUrl());
					Intent intent = new Intent(ExchangeDollsActivity.this,WebViewBannerActivity.class);
					intent.putExtra("weburl",weburl);
					intent.putExtra("webtitle",getString(R.string.bind_phone));
					startActivity(intent);
				}
				else {
					// Loading in the same view keeps the page in history, which onKeyDown relies
					// on for back navigation.
					view.loadUrl(url);
				}
				return true;
			}
			return true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			// Back walks the page history first, and closes the activity only when there is no
			// earlier page.
			if (webView.canGoBack())
				webView.goBack();//返回上一页面
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**申请权限，授权后开始检测
	 */
	private void requestPermission() {
		if(CollectionUtils.isNull(permissionHelper)){
			permissionHelper = new PermissionHelper(this,100);
		}
		// Denial opens the system Settings screen and finishes this activity, so the user must
		// grant access and come back.
		permissionHelper.setPermissionCallback(new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted() {
				exchangeHelper.startDetect();
			}

			@Override
			public void onDenied() {
				ToastUtil.show("请手动开启权限并重启APP");
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
				finish();
			}
		});
		permissionHelper.requestPermissions(PermissionHelper.PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// 100 matches the code given to PermissionHelper in requestPermission. Only the first
		// result is checked: {GRANTED, DENIED} still starts detection, and an empty array counts
		// as a denial and closes the screen.
		if(requestCode==100) {
			//权限平台上设置的权限回调结果
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				exchangeHelper.startDetect();
			}else{
				finish();
				ToastUtil.show("授权失败");
			}
		}
	}
}
