package happy.ui.live;

/**
 * 直播间里播放动画的一层(礼物特效等)：房间暂停时停掉动画，恢复时可继续
 */
public interface AnimationHost {

    /** 房间暂停(如主播离开)：停掉正在播放的动画 */
    default void pauseAnimation() {
        // By default a pause only reports the stop; resumeAnimation does nothing unless
        // overridden.
        onAnimationStopped();
    }

    /** 房间恢复 */
    default void resumeAnimation() {
    }

    void onAnimationStopped();

    void onAnimationDismissed();
}
