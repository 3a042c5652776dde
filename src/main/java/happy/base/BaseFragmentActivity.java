/*
 * FragmentActivity base that, on API 19 and above, makes the status bar translucent with a
 * transparent tint, and keeps a public self-reference in instance between onCreate and onDestroy.
 */
package happy.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.pelnenix.live.R;
import com.zalveren.lib.util.SystemBarTintManager;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Set to this in onCreate and cleared in onDestroy, so it is null outside that span.
     */
    public FragmentActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(instance);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Reads the window through instance, so it only works after onCreate has assigned it.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = instance.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
