/*
 * Base fragment that records its host context and logs creation under its concrete class name. It
 * hands any arguments Bundle to the getExtraData hook. When isAllScreen is true on KitKat or
 * later, it makes the host activity's status bar translucent with a transparent tint. mParentView
 * caches the root view once the activity is created, and instance points to the fragment from
 * onCreate until onDestroy.
 */
package happy.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnenix.live.R;
import com.zalveren.lib.util.SystemBarTintManager;

import happy.util.DebugLog;

public class BaseFragment extends Fragment{
    /**
     * Set again in onCreate; both assignments give the concrete subclass's simple name.
     */
    public String TAG = this.getClass().getSimpleName();
    protected static final String IS_ALL_SCREEN = "IS_ALL_SCREEN";
    protected Context mContext;
    protected View mParentView;

    //全屏设置
    public boolean isAllScreen = true;

    public BaseFragment instance = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        TAG = this.getClass().getSimpleName();

        DebugLog.i(TAG, "onCreate time " + this);

        // getExtraData runs only when arguments were supplied, before the status-bar setup.
        if (getArguments() != null) {
            getExtraData(getArguments());
        }

        // The flag is read once here, so a subclass must set isAllScreen to false before onCreate
        // to leave the status bar unchanged.
        if (isAllScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this.getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null if the subclass's onCreateView returned no view.
        mParentView = getView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Relies on getActivity() being non-null, which holds while onCreate runs after onAttach.
        Window win = getActivity().getWindow();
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
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
    protected void getExtraData(Bundle extras){

    }
}
