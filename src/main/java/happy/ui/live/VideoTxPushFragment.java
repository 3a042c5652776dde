/*
 * Publishes the camera feed with a Tencent TXLivePusher and previews it in a TXCloudVideoView. The
 * push URL can arrive before or after onViewCreated; isInited decides whether startLive runs at
 * once or after the pusher exists. startLive posts the real startPusher call 200 ms later.
 * onNetStatus counts status reports with zero video bitrate in retryCount, and above 10 it
 * restarts preview and push through restartLive. isReconnecting blocks overlapping restarts until
 * a report with bitrate resets both fields.
 */
package happy.ui.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.live.R;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import happy.ui.base.BaseVideoFragment;
import happy.util.DebugLog;

/**
 * Dicription: 腾讯推流直播
 */
public class VideoTxPushFragment extends BaseVideoFragment {

    private TXCloudVideoView videoView;
    private TXLivePusher pusher;
    /**
     * Kept after setConfig so that restartLive can apply it again and setMute can change its
     * front-camera flag.
     */
    private TXLivePushConfig pushConfig;

    private Drawable background;
    private boolean isInited;
    private String pushUrl;
    /**
     * Counts status reports with zero video bitrate; it is reset only when a report with bitrate
     * arrives during a reconnect.
     */
    private int retryCount = 0;
    /**
     * True from the start of restartLive until the next report with non-zero bitrate.
     */
    private boolean isReconnecting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds true while the base onCreate runs.
        isAllScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoView = view.findViewById(R.id.video_tx_view);
        if (background != null) {
            videoView.setBackground(background);
        }

        pusher = new TXLivePusher(getActivity());
        pushConfig = new TXLivePushConfig();
        pushConfig.enableNearestIP(false);
        //禁用手动聚焦。
        pushConfig.setTouchFocus(false);
        pushConfig.enableAEC(true);
        pusher.setConfig(pushConfig);
        pusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(final int event, Bundle param) {
                DebugLog.d(TAG, "onPushEvent " + event);
                String msg = param.getString(TXLiveConstants.EVT_MSG);
                msg = "receive event: " + event + ", " + msg;
                DebugLog.d(TAG, msg);
            }

            @Override
            public void onNetStatus(Bundle status) {
                // Reports with bitrate outside a reconnect do not reset the count. For example,
                // eleven zero-bitrate reports since the last reconnect bring retryCount to 11 and
                // trigger a restart.
                if (status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) == 0) {
                    retryCount++;
                    DebugLog.d(TAG, "onNetStatus 未采集到数据 " + retryCount);
                } else {
                    //重连成功，并重置重连次数
                    if (isReconnecting) {
                        retryCount = 0;
                        isReconnecting = false;
                        DebugLog.d(TAG, "onNetStatus 重连成功" + retryCount);
                    }
                }
                // This stays true on every later report until a reconnect resets retryCount, so
                // the isReconnecting check in restartLive limits it to one restart at a time.
                if (retryCount > 10) {
                    DebugLog.d(TAG, "onNetStatus first" + retryCount);
                    restartLive();
                }
            }
        });
        // Preview starts here without any URL; pushing begins only when startLive runs.
        pusher.startCameraPreview(videoView);
        pusher.setBeautyFilter(1, 5, 5, 5);

        isInited = true;
        DebugLog.d(TAG, "onViewCreated");
        // Starts pushing now when playUrl was called before the view existed.
        if (!TextUtils.isEmpty(pushUrl)) {
            startLive();
        }
    }

    @Override
    public void setPlaceholder(Drawable background) {
        this.background = background;
        if (videoView != null) {
            videoView.setBackground(background);
        }
    }

    private void restartLive() {
        DebugLog.d(TAG, "reStartLive " + retryCount);
        // Repeated calls during a reconnect return here, because onNetStatus keeps calling this
        // while retryCount stays above 10.
        if (isReconnecting) return;
        isReconnecting = true;
        // Stops preview and push, applies the stored config again, then starts preview and push in
        // that order.
        pusher.stopCameraPreview(true);
        pusher.stopPusher();
        pusher.setConfig(pushConfig);
        pusher.startCameraPreview(videoView);
        startLive();
    }

    @Override
    public void playUrl(String playUrl) {
        DebugLog.d(TAG, "start pushUrl：" + isInited);
        // Stored even before init, so that onViewCreated and restartLive can use it later.
        pushUrl = playUrl;

        if (isInited) {
            startLive();
        }
    }

    private void startLive() {
        DebugLog.d(TAG, "startLive");
        // new Handler() binds to the calling thread's Looper. The null check covers
        // releaseResources running during the 200 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "startLive 开始推流 url：" + pushUrl);
                if (pusher != null) {
                    pusher.startPusher(pushUrl);
                }
            }
        }, 200);
    }

    @Override
    public void releaseResources() {
        DebugLog.d(TAG, "closeVideo");
        try {
            if (pusher != null) {
                pusher.stopCameraPreview(true);
                pusher.stopPusher();
                // Removing the listener stops onNetStatus from counting or restarting after
                // release.
                pusher.setPushListener(null);
                videoView.onDestroy();
                pusher = null;
            }
        } catch (Exception e) {
            DebugLog.showException(e);
        }
    }

    @Override
    public void stopPlayback() {
        DebugLog.d(TAG, "暂停推流");
        if (videoView != null) {
            videoView.onResume();
        }
        if (pusher != null) {
            pusher.pausePusher();
        }
    }

    @Override
    public void startPlayback() {
        DebugLog.d(TAG, "恢复推流");
        if (videoView != null) {
            videoView.onResume();
        }
        if (pusher != null) {
            pusher.resumePusher();
        }
    }

    @Override
    public void setMute(boolean mute) {
        // When mute is true, the flashlight is turned off through onVisibilityChanged(false).
        if (mute) {
            //关闭闪光灯
            onVisibilityChanged(false);
        }
        // switchCamera runs only while pushing, but the config flag below is updated either way,
        // so a later setConfig in restartLive uses it.
        if (pusher != null && pusher.isPushing()) {
            //切换摄像头
            pusher.switchCamera();
        }
        //是否为前置摄像头
        pushConfig.setFrontCamera(mute);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        // Does nothing once releaseResources has nulled the pusher.
        if (pusher != null) {
            //开关相机闪光灯
            pusher.turnOnFlashLight(isVisibleToUser);
        }
    }
}
