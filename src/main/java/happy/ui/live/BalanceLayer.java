package happy.ui.live;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 直播间的选项层：房间层告诉它选中哪一项、能否操作；代码里没有别处读这些，所以它什么也不显示
 */
public class BalanceLayer implements AnimationHost {

    /**
     * The context and root are not kept, so this layer adds no view and none of its setters change
     * anything on screen.
     */
    public BalanceLayer(Context context, ViewGroup root) {
    }

    public void setTipListener(TipListener listener) {
    }

    public void select(int index) {
    }

    public void refresh() {
    }

    public void setInteractive(boolean interactive) {
    }

    @Override
    public void onAnimationStopped() {
    }

    @Override
    public void onAnimationDismissed() {
    }
}
