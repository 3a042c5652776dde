/*
 * Common base for the app's activities. It applies the saved language before the context attaches
 * and registers the activity with AppStatus for its lifetime. On KitKat and later it makes the
 * status bar translucent. It wires a shared title bar (back area and right button) to one onClick.
 * It also offers navigation helpers, a 500 ms click debounce, an error reporter that posts
 * Base64-encoded JSON, and analytics calls in onResume and onPause. MessageHandler passes messages
 * to a DoHandler only while both it and its activity are still reachable.
 */
package happy.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelnenix.live.R;
import com.zalveren.lib.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import happy.application.AppStatus;
import happy.application.language.LanguageManager;
import happy.base.DoHandler;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Overwritten in onCreate with the concrete subclass's simple name, so log lines identify the
	 * actual screen.
	 */
	public String TAG = "CrystalLive";
	/**
	 * Time in milliseconds of the last click accepted by canClicked; starts at 0, so the first
	 * click always passes.
	 */
	protected long clickTime;


	@Override
	protected void attachBaseContext(Context newBase) {
		// Read from the raw newBase because the localized context does not exist yet; when no
		// language was saved, an empty string is passed to wrap.
		SharedPreferences sp = newBase.getSharedPreferences("setting_language", MODE_PRIVATE);
		String language = sp.getString("language", "");
		DebugLog.d("new language===>" + language);
		//调用wrap方法将Context传入
		LanguageManager.init(newBase);
		newBase = LanguageManager.wrap(newBase, language);
		super.attachBaseContext(newBase);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with AppStatus.unregister in onDestroy, so the activity is registered exactly
		// from creation to destruction.
		AppStatus.register(this);
		TAG = this.getClass().getSimpleName();
		DebugLog.i(TAG,"onCreate time "+this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.transparent);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every layout set through this override gets its back arrow swapped for a right-to-left
		// variant when isRtl() is true; layouts without title_back return early untouched.
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		if(title_back == null) return;
		title_back.setImageResource(NetworkUtil2.isRtl() ? R.drawable.ar_back : R.drawable.back);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR and AND-NOT change only the translucent-status bit, leaving every other window
			// flag as it was.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppStatus.unregister(this);
		DebugLog.i(TAG,"onDestroy "+this);
		// This goes through the override above, so the title_back lookup runs again against
		// ac_null and returns early if that layout has none.
		setContentView(R.layout.ac_null);
	}

	/**
	 * Requires the current layout to contain title_center_text and rl_back; unlike the two
	 * overloads below, it does not check for them first.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.title_center_text)).setText(title);
		findViewById(R.id.rl_back).setOnClickListener(this);
	}

	/**
	 * Ids of 0 or less skip the matching part: the centre text stays unchanged, and the right
	 * button stays hidden unless btnTextId is positive.
	 */
	public void setTitle(int textId, int btnTextId) {
		if (findViewById(R.id.title_center_text) != null) {
			if (textId > 0)
				((TextView) findViewById(R.id.title_center_text)).setText(textId);
			findViewById(R.id.rl_back).setOnClickListener(this);
			if (btnTextId > 0) {
				Button btn_right = ((Button) findViewById(R.id.title_right_btn));
				btn_right.setText(btnTextId);
				btn_right.setVisibility(View.VISIBLE);
				btn_right.setOnClickListener(this);
			}
		}
	}

	/**
	 * The right image only appears for a positive drawable id. Its taps reach onClick, which has
	 * no case for title_right_pic, so a subclass must override onClick to react to it.
	 */
	public void setTitle(String title, int btnImageId) {
		if (findViewById(R.id.title_center_text) != null) {
			((TextView) findViewById(R.id.title_center_text)).setText(title);
			findViewById(R.id.rl_back).setOnClickListener(this);
			if (btnImageId > 0) {
				ImageView imageView = ((ImageView) findViewById(R.id.title_right_pic));
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(btnImageId);
				imageView.setOnClickListener(this);
			}
		}
	}

	protected void next(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		finish();
	}

	protected void nextWithoutFinish(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	protected boolean canClicked() {
		// Debounce example: with clickTime 1000, a call at 1400 returns false and leaves clickTime
		// alone, while a call at 1600 returns true and moves clickTime to 1600.
		if (System.currentTimeMillis() - clickTime > 500) {
			clickTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				back();
				break;
			case R.id.title_right_btn:
				clickRight();
				break;
		}
	}

	/**
	 * Empty hook run when title_right_btn is tapped; subclasses override it to act.
	 */
	public void clickRight() {

	}

	public void back() {
		finish();
	}

	/**
	 * 上传错误信息
	 * @param url 请求的URL
	 * @param port 端口号
	 * @param error 错误信息
	 * @param nType 类型
	 * @param nErrorID 编号
	 */
	public void upErrorInfo(String url, int port, String error, int nType, String nErrorID) {
		JSONObject json = new JSONObject();
		// If building the JSON throws, info stays "" and the report is still posted with only type
		// and id filled in.
		String info = "";
		try {
			json.put("url", url);
			json.put("port", port);
			json.put("error", error);
			json.put("ptype", "android");
			json.put("appName", "桃花秀场");
			json.put("appVersion", 331);
			json.put("pver", Build.VERSION.SDK_INT);


			byte[] byteArray = json.toString().getBytes(StandardCharsets.UTF_8);
			// Base64.DEFAULT wraps its output with line breaks, so the info parameter can contain
			// newlines.
			info = Base64.encodeToString(byteArray,Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}


		RequestParams params = new RequestParams();
		params.put("type", nType);
		params.put("id", nErrorID);
		params.put("info",info);
		// The empty handler ignores the server's reply and any failure.
		HttpUtil.post(DataLoader.getAddException(), params, new JsonHttpResponseHandler() {
		});
	}

    @Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }

	/**
	 * Static and holding only weak references, so a queued message does not keep the activity or
	 * listener alive.
	 */
	public static class MessageHandler extends Handler {
		 WeakReference<Activity> activityRef;
		 WeakReference<DoHandler> listenerRef;

		public MessageHandler(Activity activity, DoHandler listener) {
			this.activityRef = new WeakReference<>(activity);
			this.listenerRef = new WeakReference<>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			Activity activity = activityRef.get();
			DoHandler listener = listenerRef.get();
			// Messages arriving after the activity or listener has been collected are dropped
			// silently.
			if (activity == null || listener == null || msg == null) {
				return;
			}
			try {
				DebugLog.i("handler nCommand: " + msg.what);
				listener.doHandler(msg);
			} catch (Exception e) {
				// Exceptions from doHandler are logged, not rethrown, so one bad message cannot
				// crash the looper.
				DebugLog.showException(e);
			}
		}
	}
}
