/*
 * Plays a live stream with a Tencent TXLivePlayer that draws into a TXCloudVideoView, using the
 * play type and peer user id taken from the fragment arguments. playUrl can be called before or
 * after onViewCreated: the URL is always stored, and isInited decides whether playback starts at
 * once or when the view is ready. A mute request is kept in muted and reaches the player only
 * after the play-begin event sets hasStarted. Some error events are passed to the optional
 * PlayEventListener, and releaseResources drops the player so later calls do nothing.
 */
package happy.ui.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.live.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import happy.ui.base.BaseVideoFragment;
import happy.util.DebugLog;
import happy.util.NetworkUtil2;

/**
 * Dicription: 腾讯播放直播
 */
public class VideoTxPlayFragment extends BaseVideoFragment {


    private View rootView;
    private TXCloudVideoView videoView;
    private TXLivePlayer player;

    /**
     * Set at the end of onViewCreated; until then playUrl only stores the URL.
     */
    private boolean isInited;
    //是否再次播放
    private boolean isReady = true;
    /**
     * Stored URL after the user query has been handled in playUrl; startShow reads it.
     */
    private String playUrl;
    /**
     * Kept so that a placeholder set before the view exists is applied in onViewCreated.
     */
    private Drawable background;
    private PlayEventListener listener;
    /**
     * Becomes true on the play-begin event; setMute2 only calls the player after that.
     */
    private boolean hasStarted = false;
    /**
     * Passed as the second argument of startPlay; it is 0 when the argument is missing.
     */
    private int playType;

    private int userId;//播放对方id

    /**
     * getExtraData reads the arguments back under these same key strings, so the keys must match
     * in both places.
     */
    public static VideoTxPlayFragment newInstance(int playType, int userId) {
        VideoTxPlayFragment fragment = new VideoTxPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PLAY_TYPE", playType);
        bundle.putInt("PLAY_USER_ID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getExtraData(Bundle bundle) {
        playType = bundle.getInt("PLAY_TYPE", 0);
        userId = bundle.getInt("PLAY_USER_ID", 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_player, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoView = view.findViewById(R.id.video_tx_view);
        // The player is created only here, so any earlier call sees a null player and just records
        // state.
        player = new TXLivePlayer(getActivity());
        player.setPlayerView(videoView);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        // Setting min and max both to 1 leaves the auto-adjust cache range a single value.
        config.setMinAutoAdjustCacheTime(1);
        config.setMaxAutoAdjustCacheTime(1);
        config.enableAEC(true);
        player.setConfig(config);

        //设置视频的画面显示模式
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                DebugLog.d(TAG, "event: " + event);
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    hasStarted = true;
                    DebugLog.d(TAG, "onPlayEvent bMute = " + muted);
                    // Applies a mute that was requested before playback began, when setMute2 could
                    // only record it.
                    if (muted) {
                        setMute2(muted);
                    }
                } else if (event == 3005 || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    // listener is null before setListener is called and after releaseResources.
                    if (listener != null) {
                        listener.onPlayFailed();
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });
        if (background != null) {
            videoView.setBackground(background);
        }
        isInited = true;
        DebugLog.d(TAG, "onViewCreated");
        // Starts playback now when playUrl was called before the view existed.
        if (!TextUtils.isEmpty(playUrl)) {
            startShow();
        }
    }

    @Override
    public void playUrl(String playUrl) {
        DebugLog.d(TAG, "startPlayer isInited：" + isInited);
        DebugLog.d(TAG, "startPlayer playUrl：" + playUrl);
        // playUrl must be non-null, because contains is called on it below on every path that gets
        // past this check.
        if (player != null && player.isPlaying() && playUrl.equals(this.playUrl)) {
            //如果正在播放同一个地址的视频则不做处理
            return;
        }
        // A URL that already holds "?user=" is kept as it is. Any other URL is passed to
        // NetworkUtil2.appendUserId with userId, which is 0 when no argument was given.
        this.playUrl = playUrl.contains("?user=") ? playUrl : NetworkUtil2.appendUserId(playUrl, userId);
        if (isInited) {
            startShow();
        }
    }

    @Override
    public void setPlaceholder(Drawable background) {
        this.background = background;
        if (videoView != null) {
            videoView.setBackground(background);
        }
    }

    private void startShow() {
        DebugLog.d(TAG, "startShow 开始播放 url：" + playUrl);
        DebugLog.d(TAG, "startShow 开始播放 type：" + playType);
        if (player != null) {
            player.startPlay(playUrl, playType);
        }
    }

    @Override
    public void releaseResources() {
        DebugLog.d(TAG, "closeVideo");
        try {
            background = null;
            if (player != null) {
                // With the player nulled, startShow, stopPlayback, startPlayback and setMute2 skip
                // their player calls. The listener is also dropped, so failures are no longer
                // reported.
                player.stopPlay(true);
                videoView.onDestroy();
                player = null;
            }
            if (listener != null) {
                listener = null;
            }
        } catch (Exception e) {
            DebugLog.showException(e);
        }
    }

    @Override
    public void stopPlayback() {
        DebugLog.d(TAG, "暂停视频");
        // Pauses only while playing, and startPlayback resumes only while not playing, so repeated
        // calls do not repeat the player call.
        if (player != null && player.isPlaying()) {
            player.pause();
            DebugLog.d(TAG, "显示封面");
        }
    }

    @Override
    public void startPlayback() {
        DebugLog.d(TAG, "恢复视频");
        if (player != null && !player.isPlaying()) {
            player.resume();
        }
    }

    public void setListener(PlayEventListener listener) {
        this.listener = listener;
    }

    private boolean muted = false;

    /**
     * Always records the flag, so the play-begin event can apply it later if playback has not
     * started yet.
     */
    public void setMute2(boolean bMute) {
        DebugLog.d(TAG, "setMute");
        muted = bMute;
        if (hasStarted && player != null) {
            player.setMute(bMute);
            DebugLog.d(TAG, "mPlayerManager setMute");
        }
    }

    public interface PlayEventListener {
        void onPlayFailed();
    }
}
