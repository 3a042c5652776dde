package happy.ui.live;

/**
 * 直播间滑动监听
 */
public interface SlideListener {
    /**
     * Required; onAnchorChanged has an empty default, so implementers may leave it out.
     */
    void onSlide(int state);

    /** 滑到了另一个主播(需先交给滑动视图主播列表) */
    default void onAnchorChanged(int userId) {
    }
}
