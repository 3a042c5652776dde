package happy.ui.live;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelnenix.live.R;

/**
 * 直播间底部的操作栏：三个操作按钮、礼物声音开关和播放进度
 */
public class PlaybackLayer implements AnimationHost, View.OnClickListener {
    private final LinearLayout bar;
    private final Player player;
    private PlaybackControlListener controlListener;

    public PlaybackLayer(Context context, ViewGroup root) {
        bar = new LinearLayout(context);
        bar.setId(R.id.room_control_bar);
        // onClick dispatches by view id, not position, so reordering these buttons does not change
        // which callback runs.
        addButton(context, R.id.room_action_primary, "互动");
        addButton(context, R.id.room_action_secondary, "分享");
        addButton(context, R.id.room_action_extra, "更多");
        addButton(context, R.id.room_sound, "声音");
        // The horizontal style gives a determinate bar; the default style is an indeterminate
        // spinner that ignores progress.
        player = new Player(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
        bar.addView(player.progress);
        // 在底部
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(bar, lp);
    }

    private void addButton(Context context, int id, String text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF5E35B1);
        button.setOnClickListener(this);
        bar.addView(button);
    }

    /** 房间层把自己交来；操作栏不需要它做什么 */
    public PlaybackLayer attachTo(RoomLayerFragment fragment) {
        // Returns this so the call can be chained with the setters.
        return this;
    }

    /** 操作栏没有会变的状态，这个监听不会被叫到 */
    public void setStatusListener(StatusListener listener) {
    }

    public void setControlListener(PlaybackControlListener listener) {
        this.controlListener = listener;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setControlListener are dropped.
        if (controlListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.room_action_primary) {
            controlListener.onPrimaryAction();
        } else if (id == R.id.room_action_secondary) {
            controlListener.onSecondaryAction();
        } else if (id == R.id.room_action_extra) {
            controlListener.onExtraAction();
        } else if (id == R.id.room_sound) {
            controlListener.onToggleSound();
        }
    }

    @Override
    public void onAnimationStopped() {
    }

    @Override
    public void onAnimationDismissed() {
    }

    public interface StatusListener {
        void onStatusChanged();

        void onMessage(String dataSource, int rate, int count);
    }

    /** 播放进度条 */
    public static class Player {
        final ProgressBar progress;

        Player(ProgressBar progress) {
            this.progress = progress;
        }

        public void stop() {
            // Only the position is reset; max keeps the last duration.
            progress.setProgress(0);
        }

        public void updateProgress(int position, int duration) {
            // Max is set before progress because ProgressBar clamps progress to the current max:
            // with an old max of 100, position 150 of 200 would otherwise stay at 100.
            progress.setMax(duration);
            progress.setProgress(position);
        }

        public void setDisplayEnabled(boolean enabled) {
            // GONE rather than INVISIBLE, so the bar gives up its space in the row.
            progress.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
