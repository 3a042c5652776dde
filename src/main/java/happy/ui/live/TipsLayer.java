package happy.ui.live;

import android.content.Context;

import happy.util.DebugLog;

/**
 * 直播间的提示：记下要显示第几条提示(代码里没有提示的内容，也没有人点它)
 */
public class TipsLayer {
    public TipsLayer(Context context) {
    }

    public void setTipListener(TipListener listener) {
    }

    public void showTip(int index) {
        // Same as the broadcast form with false; only the log text differs.
        showTip(index, false);
    }

    public void showTip(int index, boolean isBroadcast) {
        DebugLog.d("TipsLayer", "tip " + index + (isBroadcast ? " (room)" : ""));
    }
}
