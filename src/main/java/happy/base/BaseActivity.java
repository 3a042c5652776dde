/*
 * Base activity that registers each instance with AppStatus for its lifetime, logs lifecycle
 * events, and on API 19 and above makes the status bar translucent with a transparent tint.
 * Subclasses wire up a shared title bar through setTitle, whose back and right views send clicks
 * to back() and the overridable clickRight(). It also offers navigation helpers, a 500 ms click
 * debounce, a Handler that forwards messages to a DoHandler through weak references, and a one-way
 * error report sent over HTTP with a Base64 JSON payload.
 */
package happy.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.zalveren.lib.util.SystemBarTintManager;

import happy.application.AppStatus;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Replaced in onCreate with the runtime subclass name, so each subclass logs under its own
     * tag.
     */
    public String TAG = BaseActivity.class.getSimpleName();// 日志Tag
    /**
     * Milliseconds of the last accepted click; it starts at 0, so the first canClicked call always
     * passes.
     */
    protected long clickTime;// 点击时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with AppStatus.unregister in onDestroy.
        AppStatus.register(this);
        TAG = getClass().getSimpleName();

        DebugLog.v(TAG, "onCreate time " + this);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip the tinting
        // entirely.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
        }

    }

    /**
     * The flag change only takes effect once the modified attributes are written back with
     * setAttributes.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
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

        DebugLog.v(TAG, "onDestroy " + this);

        setContentView(R.layout.ac_null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.v(TAG, "onPause " + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.v(TAG, "onResume " + this);
    }

    /**
     * Needs title_center_text and rl_back in the current layout; unlike the two-int overload,
     * there is no null check here.
     */
    public void setTitle(String str_tittle) {
        TextView tv_title = (TextView) findViewById(R.id.title_center_text);
        tv_title.setText(str_tittle);

        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    /**
     * Returns early when the layout has no title bar; an id of 0 or less skips that part, so
     * setTitle(0, 0) only wires the back button and leaves the right button hidden.
     */
    public void setTitle(int centerStringId, int rightStringId) {
        if (findViewById(R.id.title_center_text) == null) {
            return;
        }
        if (centerStringId > 0) {
            TextView tv_title = (TextView) findViewById(R.id.title_center_text);
            tv_title.setText(centerStringId);
        }

        findViewById(R.id.rl_back).setOnClickListener(this);

        if(rightStringId > 0){
            Button bt_right = (Button)findViewById(R.id.title_right_btn);
            bt_right.setText(rightStringId);
            bt_right.setVisibility(View.VISIBLE);
            bt_right.setOnClickListener(this);
        }

    }

    protected void next(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    protected void nextWithoutFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Rejected clicks do not move clickTime: with clickTime 10000, a click at 10300 returns false,
     * and one at 10501 returns true and sets clickTime to 10501.
     */
    protected boolean canClicked() {
        boolean result = false;
        if ((System.currentTimeMillis() - clickTime) > 500L) {
            result = true;
            clickTime = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Holds the activity and callback weakly so queued messages do not keep a finished activity
     * alive; messages are dropped once either is collected, so the caller must keep its own strong
     * reference to the DoHandler.
     */
    public static class BaseHandler extends Handler {
        WeakReference<Activity> activitys;
        WeakReference<DoHandler> functions;

        public BaseHandler(Activity activity, DoHandler function) {
            activitys = new WeakReference<>(activity);
            functions = new WeakReference<>(function);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activitys.get();
            DoHandler function = functions.get();

            if (activity != null && function != null && msg != null) {
                try {
                    DebugLog.v("handler nCommand: " + msg.what);
                    function.doHandler(msg);
                } catch (Exception e) {
                    DebugLog.showException(e);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views other than rl_back and title_right_btn are ignored unless a subclass overrides
        // onClick.
        int id = v.getId();
        if (id == R.id.rl_back) {
            back();
        } else if (id == R.id.title_right_btn) {
            clickRight();
        }
    }

    public void back() {
        finish();
    }

    /**
     * Empty by default; subclasses override it to react to the right button shown by setTitle(int,
     * int).
     */
    public void clickRight() {
    }

    /**
     * If building or encoding the JSON fails, info stays empty and the request is still sent; the
     * response handler ignores the reply.
     */
    public void upErrorInfo(String url, int port, String errer, int type, String uid){
        JSONObject json = new JSONObject();
        String info = "";
        try {
            json.put("url", url);
            json.put("port", port);
            json.put("error", errer);
            json.put("ptype", "android");
            json.put("appName", AppStatus.Channel);
            json.put("appVersion", 237);
            json.put("pver", android.os.Build.VERSION.SDK_INT);
            // Base64.DEFAULT inserts line breaks into long output, and they stay in the parameter
            // value.
            info = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams param = new RequestParams();
        param.put("type",type);
        param.put("id",uid);
        param.put("info",info);
        HttpUtil.get(DataLoader.getAddException(), param, new JsonHttpResponseHandler() {

        });
    }

}
