package happy.ui.live;

/**
 * 直播间滑动监听
 */
public interface SlideListener {
    void onSlide(int state);

    void onAnchorChanged(int userId);
}
