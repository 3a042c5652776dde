package happy.ui.live;

/**
 * 主播在直播间的工具：美颜设置、切换摄像头、关闭声音
 */
public interface RoomActionListener {
    /**
     * Each method is one host tool button.
     */
    void clickBeautySetting();

    void clickSwitchCamera();

    void clickCloseAudio();
}
