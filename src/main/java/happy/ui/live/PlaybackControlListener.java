package happy.ui.live;

/**
 * 直播间操作栏的回调：三个操作按钮、礼物声音开关、拖动数值
 */
public interface PlaybackControlListener {
    void onPrimaryAction();

    void onExtraAction();

    void onToggleSound();

    void onSecondaryAction();

    /**
     * PlaybackLayer's click handler never calls this; only the four button callbacks are called
     * from it.
     */
    void onValueChanged(int rate);
}
