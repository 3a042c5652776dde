package happy.ui.live;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import happy.event.ChatReceivedEvent;
import happy.util.PixValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间的消息层：逐条显示房间里的消息和系统提示，最多留 20 条
 */
public class MessageLayer implements AnimationHost {
    private static final int MAX_LINES = 20;
    private final Context context;
    private final LinearLayout lines;

    public MessageLayer(Context context, ViewGroup root) {
        this.context = context;
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        // 在上方, 让开房间的主播号、日期和关闭按钮
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topMargin = PixValue.dip.valueOf(48);
        root.addView(lines, lp);
        // Registered here and removed only in release; a layer dropped without release stays
        // subscribed and keeps receiving chat events.
        EventBus.getDefault().register(this);
    }

    /** 房间里的系统提示(如礼物音效开关) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatReceivedEvent event) {
        StringBuilder text = new StringBuilder();
        for (Object part : event.chat.getContent()) {
            text.append(part);
        }
        // System tips pass -1 as checkId and 0 as level; showMessage does not read either.
        showMessage(text.toString(), -1, 0);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /** 礼物特效由房间层直接交给 CocosFragment，消息层不用它 */
    public void setCocosFragment(CocosFragment cocosFragment) {
    }

    /** 显示一条消息 */
    public void showMessage(String text, int checkId, int level) {
        TextView line = new TextView(context);
        line.setTextColor(Color.WHITE);
        line.setText(text);
        lines.addView(line);
        // Caps the list at MAX_LINES rows: adding the 21st row removes the oldest row at index 0.
        if (lines.getChildCount() > MAX_LINES) {
            lines.removeViewAt(0);
        }
    }

    @Override
    public void onAnimationStopped() {
    }

    @Override
    public void onAnimationDismissed() {
    }
}
