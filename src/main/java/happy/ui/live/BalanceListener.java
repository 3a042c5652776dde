package happy.ui.live;

/**
 * 直播间操作栏三个按钮的回调
 */
public interface BalanceListener {
    /**
     * Each method stands for one action bar button.
     */
    void onPrimaryAction();

    void onExtraAction();

    void onSecondaryAction();
}
