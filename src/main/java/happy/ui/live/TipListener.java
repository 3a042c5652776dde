package happy.ui.live;

/**
 * 直播间提示的回调：选中第几条，或点了提示
 */
public interface TipListener {
    /**
     * Both methods have empty defaults, so implementers override only the ones they need.
     */
    default void onTipSelected(int selected) {
    }

    default void onTipClicked() {
    }
}
