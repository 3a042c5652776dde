/*
 * Shows a management web page, chosen by the user's base level, in a WebView and intercepts link
 * clicks to run an identity verification flow. A "golinkface" link checks for a bound phone and ID
 * code, then startLiveness opens LivenessNoteActivity, which records a capture to
 * SDCARD_STORAGE_PATH + FILE_NAME. On RESULT_OK, faceAuthorizationResult uploads that file with
 * the manifest credentials and the user's head image URL. The returned verify_score goes through
 * uiHandler (message 888) to a second request, and that request's result sets the authentication
 * state. getWelvaRexKEY runs in onCreate, so the credential fields are filled before any upload.
 */
package happy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sensetime.stlivenesslibrary.ui.LivenessNoteActivity;
import com.sensetime.stlivenesslibrary.util.Utils;
import com.pelnenix.live.R;
import com.welvarex.liveness.ui.LivenessActivity;

import happy.base.BaseActivity;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.WebURLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import happy.ui.WebViewBannerActivity;

public class ExchangeDollsActivity extends BaseActivity {
	private WebView webView;
	/**
	 * The liveness screen gets this directory as "liveness_path". onActivityResult later joins it
	 * with FILE_NAME to find the recorded file, so both sides must use the same path.
	 */
	private String SDCARD_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "sjlive_welvarex"
			+ File.separator;
	private String FILE_NAME = "sjlivenessFile";
	/**
	 * getWelvaRexKEY fills both fields from manifest meta-data. They stay empty if that lookup
	 * fails.
	 */
	private String WelvaRexID = "";
	private String WelvaRexSECRET = "";

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_dolls);
		webView = (WebView) findViewById(R.id.exchange_dollys_view);

		// 设定属性
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置JavaScript可用
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// The page is always fetched fresh, never served from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// setMixedContentMode only exists from API level 21.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// url:webview链接地址
		String url = "";
		// A base level of 36 selects the administration root and its title. Every other level gets
		// the anchor root.
		if (UserInformation.getInstance().getBaseLevel() == 36) {
			url = DataLoader.getAdministrationRoot();
			super.setTitle("家族长管理后台");
		} else {
			url = DataLoader.getAnchorRoot();
			super.setTitle("主播管理后台");
		}
		getWelvaRexKEY();
		url = WebURLUtil.MosaicInfo(ExchangeDollsActivity.this, url);

		webView.loadUrl(url);
	}

	/**
	 * Builds a plan with fixed identifiers and a four-step BLINK, MOUTH, NOD, YAW sequence. The
	 * plan is parsed back into a map, and each map value is passed as its own extra to
	 * LivenessNoteActivity.
	 */
	private void startLiveness() {

		// 2、构造JSON，包含参数:
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("uuid", "903200040r00w030");
			json.put("userid", "465265394802761728");
			json.put("plan", "liveface");
			json.put("num", "55885875");
			json.put("outType", "video");
			json.put("action", "8");

			// 3、构造JSONARRAY
			JSONArray member = new JSONArray();
			// 3.1、获取配置参数
			float[] threhold = Utils.getThreshold("0.5 0.5 0.5 0.5");
			// Step i takes threshold[i] and lost[i], so both space-separated strings must hold at
			// least four values.
			boolean[] mLostValue = Utils.getLost("false false false false");

			// 3.1BLINK
			JSONObject object11 = new JSONObject();
			object11.put("action", "BLINK");
			object11.put("threshold", threhold[0]);
			object11.put("lost", mLostValue[0]);

			// 3.2 MOUTH
			JSONObject object21 = new JSONObject();
			object21.put("action", "MOUTH");
			// add scale/threhold to JSONObject
			object21.put("threshold", threhold[1]);
			// add lost/random to JSONObject
			object21.put("lost", mLostValue[1]);
			// 3.3 NOD
			JSONObject object31 = new JSONObject();
			object31.put("action", "NOD");
			// add scale/threhold to JSONObject
			object31.put("threshold", threhold[2]);
			// add lost/random to JSONObject
			object31.put("lost", mLostValue[2]);
			// 3.4 YAW
			JSONObject object41 = new JSONObject();
			object41.put("action", "YAW");
			// add scale/threhold to JSONObject
			object41.put("threshold", threhold[3]);
			// add lost/random to JSONObject
			object41.put("lost", mLostValue[3]);

			// The explicit indices fix the order in which the actions are requested.
			member.put(0, object11);
			member.put(1, object21);
			member.put(2, object31);
			member.put(3, object41);
			json.put("sequence", member);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonStr = json.toString();
		HashMap<String, String> map = null;
		try {
			// 解析
			map = Utils.getPlanFromJson(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(LivenessActivity.SEQUENCE_JSON, jsonStr);
		bundle.putString("uuid", map.get("uuid"));
		bundle.putString("userid", map.get("userid"));
		bundle.putString("plan", map.get("plan"));
		bundle.putString(LivenessActivity.EXTRA_MOTION_SEQUENCE, map.get("action"));
		bundle.putString("threshold", map.get("threshold"));
		bundle.putString("lost", map.get("lost"));
		bundle.putString("num", map.get("num"));
		bundle.putString("outType", map.get("outType"));
		// The map's "action" string goes under EXTRA_MOTION_SEQUENCE, while "action" itself is
		// sent as the int 8.
		bundle.putInt("action", 8);
		// 设置存储
		intent.putExtra("liveness_path", SDCARD_STORAGE_PATH);
		intent.putExtra("liveness_file_name", FILE_NAME);
		intent.putExtras(bundle);
		intent.setClass(ExchangeDollsActivity.this,
				LivenessNoteActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked: any RESULT_OK starts the upload, and every other result is
		// ignored.
		switch (resultCode) {
		case RESULT_OK:
			// 活体检测完成，上传检测文件进行认证
			faceAuthorizationResult(SDCARD_STORAGE_PATH + FILE_NAME);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取LinkFace的 KEY;
	 */
	private void getWelvaRexKEY() {
		ApplicationInfo appInfo;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// Both keys are read from the application's meta-data. A NameNotFoundException leaves
			// the fields empty.
			WelvaRexID = appInfo.metaData.getString("WelvaRexID");
			WelvaRexSECRET = appInfo.metaData.getString("WelvaRexSECRET");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created during activity construction on the main thread, so it handles messages on that
	 * thread. It receives the score sent from the upload callback and forwards it as "semblance".
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 888) {
				RequestParams params = new RequestParams();
				params.put("semblance", msg.obj);
				String key = CachePref.getKey();
				HttpUtil.get(DataLoader.getAuthorizationResult(), key, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);

								DebugLog.e("ferro",
										"quillon人证合一对比结果  =>"
												+ response.toString());
								try {
									int code = response.getInt("code");
									String msg = response.getString("msg");
									// A code of 1 marks the user as authenticated, so a later
									// "golinkface" click shows the already-verified toast instead
									// of starting another capture.
									if (code == 1) {
										ToastUtil.showToast("恭喜你成功通过认证！");
										UserInformation.getInstance()
												.setAuthenticationState(true);
									} else {
										ToastUtil.showToast(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									String responseString, Throwable throwable) {
								super.onFailure(statusCode, headers,
										responseString, throwable);
								// Any HTTP or network failure shows the same generic toast.
								ToastUtil.showToast("服务器或网路异常！");
							};
						});
			}
		}
	};

	/**
	 * 人脸认证
	 * 
	 * @param filePath
	 */
	private void faceAuthorizationResult(String filePath) {
		File file = new File(filePath);
		RequestParams params = new RequestParams();
		params.put("api_id", WelvaRexID);
		params.put("api_secret", WelvaRexSECRET);
		params.put("selfie_auto_rotate", Boolean.valueOf(true));
		String head_url = UserInformation.getInstance().getHeadImage();
		if (!TextUtils.isEmpty(head_url)&& !head_url.startsWith("http")) {

			head_url = "http://" + head_url;
		}
		params.put("selfie_url", head_url);
		try {
			// If the file is missing, the exception is only printed and the request is still
			// posted without the file.
			params.put("liveness_data_file", file, "application/octet-stream");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.post(DataLoader.postFaceAuthorization(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Every failure status shows the same hint, asking the user to set their
						// own photo as the avatar.
						ToastUtil.showToast("请先将个人资料头像修改成本人头像\n再进行人证合一！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String s = new String(responseBody, "utf-8");
							JSONObject json = new JSONObject(s);
							DebugLog.e("ferro",
									"quillon 上传活体照片返回 =》" + json.toString());
							// Only a "status" of "OK" continues. verify_score is boxed as a Double
							// and posted to uiHandler, which sends the second request.
							if (json.getString("status").equals("OK")) {
								double verify_score = json
										.getDouble("verify_score");

								uiHandler
										.obtainMessage(888, Double.valueOf(verify_score))
										.sendToTarget();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击系统的返回键，如果当前的WebView可以回到上一层，则回到上一层
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the WebView history first and closes the activity only when there is none
			// left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 拨打电话的 tel: 链接不处理
			if (url.indexOf("tel:") < 0) {

				DebugLog.e("ferro", "url =>" + url);
				Uri uri = Uri.parse(url);

				// Checks run in order: bound phone, then ID code, then the authentication state.
				// The first missing prerequisite opens its screen and returns early.
				if (url.contains("golinkface")) {

					if (TextUtils.isEmpty(UserInformation.getInstance()
							.getBindPhone())) {
						ToastUtil.showToast("人证合一需要先绑定手机！");
						String urlBindPhone = DataLoader.getBindPhone();
						urlBindPhone = WebURLUtil.MosaicInfo(
								ExchangeDollsActivity.this, urlBindPhone);
						Intent intent = new Intent(ExchangeDollsActivity.this,
								WebViewBannerActivity.class);
						intent.putExtra("weburl", urlBindPhone);
						intent.putExtra("webtitle", "绑定手机");
						startActivity(intent);
						return true;
					}
					if (TextUtils.isEmpty(UserInformation.getInstance()
							.getBindIDCode())) {
						ToastUtil.showToast("人证合一需要先实名认证！");
						Intent intent = new Intent(ExchangeDollsActivity.this,
								VerifiedNameActivity.class);
						startActivity(intent);
						return true;
					}
					if (!UserInformation.getInstance().getAuthenticationState()) {
						startLiveness();
					} else {
						ToastUtil.showToast("你已认证通过!");
					}

				} else if (url.contains("oauthphone")) {
					// The "phone" and "have" query parameters of the clicked URL go to
					// VerifiedNameActivity as "phone" and "isHave".
					WebURLUtil.URLRequest(url);
					Intent intent = new Intent(ExchangeDollsActivity.this,
							VerifiedNameActivity.class);
					intent.putExtra("phone", uri.getQueryParameter("phone"));
					intent.putExtra("isHave", uri.getQueryParameter("have"));
					startActivity(intent);
				} else if (url.contains("bindphone")) {
					String Url = WebURLUtil
							.MosaicInfo(ExchangeDollsActivity.this,
									DataLoader.getBindPhone());
					Intent intent = new Intent(ExchangeDollsActivity.this,
							WebViewBannerActivity.class);
					intent.putExtra("weburl", Url);
					intent.putExtra("webtitle", "绑定手机");
					startActivity(intent);
				} else {
					// Returning true stops the WebView's own navigation, so ordinary links load
					// only through this explicit loadUrl.
					view.loadUrl(url);
				}
			}
			return true;
		}
	}
}
