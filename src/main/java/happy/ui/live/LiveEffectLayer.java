package happy.ui.live;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 直播间的特效层：房间层登记了数值变化的监听，代码里没有什么会改这个数值，所以监听不会被叫到
 */
public class LiveEffectLayer implements AnimationHost {
    public LiveEffectLayer(Context context, ViewGroup root) {
    }

    /**
     * The listener is not stored, so onValueChanged is never called from this class.
     */
    public void setValueListener(ValueListener listener) {
    }

    @Override
    public void onAnimationStopped() {
    }

    @Override
    public void onAnimationDismissed() {
    }

    public interface ValueListener {
        void onValueChanged(int number);
    }
}
