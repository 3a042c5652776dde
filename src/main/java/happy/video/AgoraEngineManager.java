package happy.video;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArrayList;

import happy.util.DebugLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

/**
 * PK 视频用的声网引擎: 建引擎, 把引擎事件分给登记的 AgoraEventListener (getEventDispatcher),
 * 进出频道与画面绑定 (getWorker), 以及两个主播左右并排的合流布局 (createTranscoding).
 */
public class AgoraEngineManager {
    private static final String TAG = "AgoraEngineManager";
    /** 声网分配给 app 的 App ID */
    private static final String APP_ID = "YOUR_RTC_APP_ID";
    /** 合流后每个主播占的画面大小, 两人左右并排 */
    private static final int BOARD_WIDTH = 360;
    private static final int BOARD_HEIGHT = 640;

    private final EventDispatcher dispatcher = new EventDispatcher();
    private final Worker worker = new Worker();
    private RtcEngine rtcEngine;

    public AgoraEngineManager(Context context) {
        try {
            // The application context keeps the engine from holding an Activity. On failure
            // rtcEngine stays null, and getRtcEngine returns null.
            rtcEngine = RtcEngine.create(context.getApplicationContext(), APP_ID, dispatcher);
        } catch (Exception e) {
            DebugLog.e(TAG, "create engine failed: " + e);
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public EventDispatcher getEventDispatcher() {
        return dispatcher;
    }

    /** 同 getEventDispatcher */
    public EventDispatcher getEventHandler() {
        return dispatcher;
    }

    public Worker getWorker() {
        return worker;
    }

    /** 合流布局: leftUid 在左, rightUid 在右 */
    public LiveTranscoding createTranscoding(int leftUid, int rightUid) {
        LiveTranscoding transcoding = new LiveTranscoding();
        // The canvas is 720 x 640. The left board is at x 0 and the right at x 360, each 360 x
        // 640.
        transcoding.width = BOARD_WIDTH * 2;
        transcoding.height = BOARD_HEIGHT;
        // The mixed stream is 800 Kbps at 15 fps.
        transcoding.videoBitrate = 800;
        transcoding.videoFramerate = 15;
        transcoding.addUser(user(leftUid, 0));
        transcoding.addUser(user(rightUid, BOARD_WIDTH));
        return transcoding;
    }

    /** 同 createTranscoding */
    public LiveTranscoding createLiveTranscoding(int leftUid, int rightUid) {
        return createTranscoding(leftUid, rightUid);
    }

    private LiveTranscoding.TranscodingUser user(int uid, int x) {
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        user.x = x;
        user.y = 0;
        user.width = BOARD_WIDTH;
        user.height = BOARD_HEIGHT;
        return user;
    }

    /** 销毁引擎, 之后不再有事件 */
    public void release() {
        RtcEngine.destroy();
        // After release rtcEngine is null, so Worker and LivePreviewer calls must not follow it.
        rtcEngine = null;
    }

    /**
     * 频道操作
     */
    public class Worker {

        /** 直播模式, broadcaster 为主播 (否则观众), 打开视频 */
        public void prepare(boolean broadcaster) {
            // Runs before joinChannel so the channel is joined in live mode with this role.
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            rtcEngine.enableVideo();
        }

        /** 同 prepare */
        public void configEngine(boolean broadcaster) {
            prepare(broadcaster);
        }

        public void joinChannel(String channel, int uid) {
            DebugLog.d(TAG, "joinChannel " + channel + " uid " + uid);
            // No token and empty optional info are passed.
            rtcEngine.joinChannel(null, channel, "", uid);
        }

        public void leaveChannel() {
            rtcEngine.leaveChannel();
        }

        /** 把 uid 的画面放到 view 上 */
        public void setupRemoteVideo(SurfaceView view, int uid) {
            // HIDDEN fills the view, keeps the aspect ratio and crops what overflows.
            rtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }

        /** 用自己送来的画面代替引擎采集的摄像头 */
        public void setVideoSource(IVideoSource source) {
            rtcEngine.setVideoSource(source);
        }

        public void setLocalVideoRenderer(IVideoSink sink) {
            rtcEngine.setLocalVideoRenderer(sink);
        }

        /** 同 setLocalVideoRenderer */
        public void setVideoSink(IVideoSink sink) {
            setLocalVideoRenderer(sink);
        }
    }

    /**
     * 引擎事件: 依次交给登记的监听
     */
    public static class EventDispatcher extends IRtcEngineEventHandler {
        /**
         * Copy-on-write lets a listener add or remove listeners from inside a callback without
         * disturbing the loop in progress.
         */
        private final CopyOnWriteArrayList<AgoraEventListener> listeners = new CopyOnWriteArrayList<AgoraEventListener>();

        public void addListener(AgoraEventListener listener) {
            // A listener registered twice still gets each event once.
            listeners.addIfAbsent(listener);
        }

        /** 同 addListener */
        public void addEventListener(AgoraEventListener listener) {
            addListener(listener);
        }

        public void removeListener(AgoraEventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Called inline on whatever thread the engine reports on. A listener that touches
            // views must post to the main thread itself.
            for (AgoraEventListener l : listeners) {
                l.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AgoraEventListener l : listeners) {
                l.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AgoraEventListener l : listeners) {
                l.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (AgoraEventListener l : listeners) {
                l.onLeaveChannel(stats);
            }
        }

        @Override
        public void onError(int err) {
            for (AgoraEventListener l : listeners) {
                l.onError(err);
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            for (AgoraEventListener l : listeners) {
                l.onStreamPublished(url, error);
            }
        }

        @Override
        public void onStreamUnpublished(String url) {
            for (AgoraEventListener l : listeners) {
                l.onStreamUnpublished(url);
            }
        }
    }
}
