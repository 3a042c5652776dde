/*
 * Base for top-level screens. On resume it reloads the cached user profile when the in-memory
 * nickname is empty, then copies the user id into AVConfig. It turns the back key into a
 * double-press exit. Subclasses get the first chance to handle back through interceptBackKey.
 */
package happy.ui.base;

import android.app.NotificationManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelnenix.live.R;
import com.umeng.analytics.MobclickAgent;

import happy.counter.AppCounter;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.UserInformation;
import happy.util.FileCacheUtil;
import happy.util.ToastUtil;
import happy.util.Utility;

public abstract class BaseMainActivity extends BaseActivity {

    private long lastBackPressTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // An empty nickname is taken to mean the singleton lost its data, so it is refilled from
        // the file cache.
        if(TextUtils.isEmpty(UserInformation.getInstance().getNickName())) {
            UserInformation userInfo = FileCacheUtil.loadUserInfo(this);
            UserInformation.getInstance().setUserInformation(userInfo);
            AVConfig.m_nUserID = UserInformation.getInstance().getUserId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeat events of a held back key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if(interceptBackKey(keyCode)){
                return true;
            }
            // Two presses within 2000 ms exit. A press at 10000 after one at 9000 exits, while a
            // press at 12500 shows the tip again and restarts the window. The initial 0 makes the
            // first press always show the tip.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showToast(R.string.exit_tips);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppCounter.Mark(6);
                // All of the app's notifications are cleared before the process exits.
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancelAll();
                Utility.exitApp(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Return true to consume the back press before the exit logic runs.
     */
    public abstract boolean interceptBackKey(int keyCode);

}
