package happy.ui.live;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 直播间的特效层：数值变化时告诉监听者
 */
public class LiveEffectLayer implements AnimationHost {
    private ValueListener valueListener;

    public LiveEffectLayer(Context context, ViewGroup root) {
    }

    public void setValueListener(ValueListener listener) {
        this.valueListener = listener;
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
