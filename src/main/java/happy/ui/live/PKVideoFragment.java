/*
 * Runs one anchor's side of a two-anchor PK video session: it joins a channel with its own uid,
 * previews the local camera on one board and shows the partner's video on the other when the
 * partner joins. Engine callbacks arrive through the listener and are posted to the UI thread.
 * There, the join callback sets a two-up transcoding layout and publishes to the stream URL. The
 * URL can come from playUrl before or after the join, and the joined flag and publishUrl make both
 * orders work. releaseResources stops publishing, leaves the channel and frees the engine.
 */
package happy.ui.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.live.R;

import happy.ui.base.BasePushFragment;
import happy.util.DebugLog;
import happy.video.AgoraEngineManager;
import happy.video.AgoraEventListener;
import happy.video.AspectFrameLayout;
import happy.video.LivePreviewer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class PKVideoFragment extends BasePushFragment {
    private AgoraEngineManager engine;
    private LivePreviewer previewer;

    private String channelName;
    // 本身的id
    private int myUid;

    // 是否为邀请人
    private boolean isInitiator;

    // pk的另一个主播id
    private int aimUid;
    private String layoutMode = "none";
    /**
     * Set true only on the UI thread after a successful join; it gates publishing from playUrl and
     * leaving the channel on release.
     */
    private boolean joined;

    private AspectFrameLayout leftBoard;
    private AspectFrameLayout rightBoard;
    private SurfaceView remoteView;

    /**
     * Decides which physical board holds the local video; leftBoard and rightBoard always mean
     * local and remote after onViewCreated.
     */
    private boolean isLocalOnLeft;
    private boolean isNewVersion;

    /**
     * Null until playUrl is called.
     */
    private String publishUrl;

    private AgoraEventListener engineListener = new AgoraEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The mask prints uid as unsigned, so a uid of -1 logs as 4294967295.
            DebugLog.d(TAG, "onJoinChannelSuccess channel = " + channel + " uid = " + (0xFFFFFFFFL&uid));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "onJoinChannelSuccess runOnUiThread ");
                    // The transcoding layout is set before publishing so that the pushed stream
                    // uses the two-up layout. If playUrl already supplied a URL, publishing starts
                    // here; otherwise playUrl starts it, because joined is now true.
                    updateTranscoding();
                    if (!TextUtils.isEmpty(publishUrl)) {
                        startPublishing();
                    }
                    joined = true;
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            DebugLog.d(TAG, "onUserJoined uid = " + uid);
            DebugLog.d(TAG, "onUserJoined remoteId = " + aimUid);
            // Only the PK partner's video is shown; other users joining the channel are ignored.
            if (uid == aimUid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.d(TAG, "onUserJoined runOnUiThread");
                        showRemoteVideo(aimUid);
                    }
                });
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            DebugLog.d(TAG, "onStreamPublished. url = " + url);
            DebugLog.d(TAG, "onStreamPublished. error = " + error);
        }

        @Override
        public void onStreamUnpublished(String url) {
            DebugLog.d(TAG, "onStreamUnpublished. url = " + url);
        }

        @Override
        public void onError(int err) {
            DebugLog.e(TAG, "onError err = " + err);
        }

        @Override
        public void onUserOffline(int uid, int elapsed) {
            DebugLog.d(TAG, "onUserOffline uid = " + uid);
            // Only the partner going offline clears the remote board.
            if (uid == aimUid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearRightBoard();
                    }
                });
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            DebugLog.d(TAG, "onLeaveChannel.");
        }
    };

    public PKVideoFragment() {
        // Required empty public constructor
    }

    /**
     * The keys must match those read back in getExtraData.
     */
    public static PKVideoFragment newInstance(boolean isInitiator, boolean isNewVersion, String channelName, int myUid, int fromUid, int toUid) {
        PKVideoFragment fragment = new PKVideoFragment();
        Bundle args = new Bundle();
        args.putBoolean("pk_from", isInitiator);
        args.putBoolean("pk_version", isNewVersion);
        args.putString("pk_channel", channelName);
        args.putInt("my_id", myUid);
        args.putInt("pk_from_id", fromUid);
        args.putInt("pk_to_id", toUid);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getExtraData(Bundle arguments) {
        // Both flags default to true when the argument is missing.
        isInitiator = arguments.getBoolean("pk_from", true);
        isNewVersion = arguments.getBoolean("pk_version", true);
        channelName = arguments.getString("pk_channel");
        myUid = arguments.getInt("my_id");
        // 邀请PK的主播id
        int fromUid = arguments.getInt("pk_from_id");
        // 被邀请PK的主播id
        int toUid = arguments.getInt("pk_to_id");

        // The partner is whoever this anchor is not: with fromUid 100 and toUid 200, the initiator
        // gets aimUid 200 and the invited anchor gets 100.
        aimUid = isInitiator ? toUid : fromUid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pk_video1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an invited anchor on the old version gets its boards swapped. For that anchor the
        // local video sits on the physical right, so the inviter appears on the left on both
        // screens.
        isLocalOnLeft = isInitiator || isNewVersion;
        if (isLocalOnLeft) {
            leftBoard = (AspectFrameLayout) view.findViewById(R.id.pk_board_left);
            rightBoard = (AspectFrameLayout) view.findViewById(R.id.pk_board_right);
        } else {
            leftBoard = (AspectFrameLayout) view.findViewById(R.id.pk_board_right);
            rightBoard = (AspectFrameLayout) view.findViewById(R.id.pk_board_left);
        }

        engine = new AgoraEngineManager(getActivity());
        // The previewer is given the board picked for the local side.
        previewer = new LivePreviewer(getActivity(), engine, leftBoard);
        previewer.setLayoutMode(layoutMode);
        initEngine();
        DebugLog.e(TAG, "onViewCreated ");
    }

    private void initEngine() {
        DebugLog.d(TAG, "initEngine channel： " + channelName);
        // The listener is registered before joinChannel so that the join callback cannot be
        // missed.
        engine.getEventDispatcher().addListener(engineListener);

        engine.getWorker().prepare(true);
        engine.getWorker().joinChannel(channelName, myUid);

        // One renderer view is created here and reused each time the partner's video is shown.
        remoteView = RtcEngine.CreateRendererView(getActivity());
    }

    @Override
    public void onResume() {
        DebugLog.d(TAG, "onResume");
        super.onResume();
        // previewer is null after releaseResources, so resuming a released fragment does nothing.
        if (previewer != null) {
            previewer.resume();
        }
    }

    @Override
    public void onPause() {
        DebugLog.d(TAG, "onPause");
        super.onPause();
        if (previewer != null) {
            previewer.pause();
        }
    }

    @Override
    public void startPlayback() {

    }

    @Override
    public void stopPlayback() {

    }

    @Override
    public void playUrl(String url) {
        // The URL is stored so the join callback can publish it if the join has not finished yet.
        publishUrl = url;
        if (joined) {
            startPublishing();
        }
    }

    @Override
    public void releaseResources() {
        DebugLog.d(TAG, "close");
        // stopPublishing must run while engine is still set, because it does nothing once engine
        // is null. A second call finds both fields null and does nothing.
        if (previewer != null) {
            stopPublishing();
            previewer.release();
            previewer = null;
        }

        if (engine != null) {
            engine.getRtcEngine().enableLocalVideo(false);
            // The channel is left only if the join succeeded.
            if (joined) {
                engine.getWorker().leaveChannel();
            }
            // The listener is removed before the engine is released.
            engine.getEventDispatcher().removeListener(engineListener);
            engine.release();
            engine = null;
        }
    }

    /**
     * The parameter shadows the field of the same name and carries the same value when called from
     * onUserJoined.
     */
    public void showRemoteVideo(int aimUid) {
        // The board is cleared first so that the reused remoteView is never added while it already
        // has this parent, which Android rejects.
        if (rightBoard.getChildCount() > 0) {
            rightBoard.removeAllViews();
        }
        rightBoard.addView(remoteView);

        if (engine != null && engine.getWorker() != null) {
            engine.getWorker().setupRemoteVideo(remoteView, aimUid);
        }
    }

    public void clearRightBoard() {
        if (rightBoard.getChildCount() > 0) {
            rightBoard.removeAllViews();
        }
    }

    private void updateTranscoding(){
        if (engine != null && engine.getRtcEngine() != null) {
            // The uid order in the transcoding layout mirrors the screen. For an invited anchor on
            // the old version, aimUid goes left and myUid goes right.
            int leftUid = isLocalOnLeft ? myUid : aimUid;
            int rightUid = isLocalOnLeft ? aimUid : myUid;
            engine.getRtcEngine().setLiveTranscoding(engine.createTranscoding(leftUid, rightUid));
        }
    }

    private void startPublishing() {
        if (engine != null && engine.getRtcEngine() != null) {
            // The true flag makes the engine push the transcoded two-anchor layout rather than the
            // local stream alone.
            engine.getRtcEngine().addPublishStreamUrl(publishUrl, true);
        }
    }

    public void stopPublishing() {
        if (engine != null && engine.getRtcEngine() != null) {
            // Removes the same URL that startPublishing added.
            engine.getRtcEngine().removePublishStreamUrl(publishUrl);
        }
    }

    /** The anchor's camera button (LiveShowActivity.setCamera) calls this, as it does VideoTxPushFragment's: each call switches the camera. */
    @Override
    public void setMute(boolean mute) {
        if (engine != null && engine.getRtcEngine() != null) {
            engine.getRtcEngine().switchCamera();
        }
    }
}
