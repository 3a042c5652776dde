package happy.ui.live;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 直播间的选项层：记着选中的一项，能否操作由房间决定
 */
public class BalanceLayer implements AnimationHost {
    private TipListener tipListener;
    private int selected = -1;
    private boolean interactive = true;

    public BalanceLayer(Context context, ViewGroup root) {
    }

    public void setTipListener(TipListener listener) {
        this.tipListener = listener;
    }

    public void select(int index) {
        selected = index;
    }

    public void refresh() {
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void onAnimationStopped() {
    }

    @Override
    public void onAnimationDismissed() {
    }
}
