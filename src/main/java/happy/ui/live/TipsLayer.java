package happy.ui.live;

import android.content.Context;

import happy.util.DebugLog;

/**
 * 直播间的提示：显示第几条提示
 */
public class TipsLayer {
    private TipListener tipListener;

    public TipsLayer(Context context) {
    }

    public void setTipListener(TipListener listener) {
        this.tipListener = listener;
    }

    public void showTip(int index) {
        showTip(index, false);
    }

    public void showTip(int index, boolean isBroadcast) {
        DebugLog.d("TipsLayer", "tip " + index + (isBroadcast ? " (room)" : ""));
    }
}
