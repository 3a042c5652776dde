/*
 * Contract for video fragments: subclasses implement play, start, stop and release, and
 * releaseResources runs automatically whenever the fragment's view is destroyed. Mute, placeholder
 * and visibility hooks are no-ops unless overridden.
 */
package happy.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class BaseVideoFragment extends BaseFragment {
    /**
     * Set in onAttach alongside BaseFragment.mContext, so both hold the same host context.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public abstract void playUrl(String url);

    public abstract void startPlayback();

    public abstract void stopPlayback();

    public abstract void releaseResources();

    public void setMute(boolean mute) {
    }

    public void setPlaceholder(Drawable drawable) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    public void onVisibilityChanged(boolean visible) {
    }
}
