package happy.video;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网引擎事件的监听, 登记在 AgoraEngineManager 的事件分发上; 只需覆写关心的事件.
 */
public abstract class AgoraEventListener {

    /** 事件的文字说明 (分发只走下面各自的方法, 不发这个) */
    public void onEvent(String event) {
    }

    /**
     * Every method defaults to a no-op, so subclasses override only the events they need. The
     * dispatcher calls them on the engine's callback thread.
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }
}
