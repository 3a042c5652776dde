package happy.ui.live;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * 直播间的等级条：显示当前数值，拖动后把选中的等级告诉监听者
 */
public class VolumeLayer implements AnimationHost, SeekBar.OnSeekBarChangeListener {
    private final SeekBar bar;
    private LevelListener levelListener;

    public VolumeLayer(Context context, ViewGroup root) {
        bar = new SeekBar(context);
        // Range is 0 to 100; SeekBar clamps setValue input to this range.
        bar.setMax(100);
        bar.setOnSeekBarChangeListener(this);
        root.addView(bar);
    }

    public void setLevelListener(LevelListener listener) {
        this.levelListener = listener;
    }

    public void setValue(int value) {
        bar.setProgress(value);
    }

    public void setInteractive(boolean interactive) {
        // A disabled bar ignores touches, so no level is reported while it is off.
        bar.setEnabled(interactive);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reported once when the drag ends, not on every step; setValue never reaches this, so
        // programmatic changes are not echoed back.
        if (levelListener != null) {
            levelListener.onLevelSelected(seekBar.getProgress());
        }
    }

    @Override
    public void onAnimationStopped() {
    }

    @Override
    public void onAnimationDismissed() {
    }

    public interface LevelListener {
        void onLevelSelected(int level);

        void onMessage(String name, int checkId, int count);
    }
}
