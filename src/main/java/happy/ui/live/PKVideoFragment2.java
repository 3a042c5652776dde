/*
 * Runs one side of a two-party PK video session over the Agora RTC engine. In onViewCreated it
 * places the local board left or right depending on which side started the PK. It then joins the
 * channel and registers a byte-array video source and a sink. It also starts a VideoEncoder on the
 * local board, whose encoded NV21 frames are pushed into the consumer the engine handed to that
 * source. When the join succeeds, on the UI thread, it sets live transcoding for both PK ids and
 * adds the publish URL if playUrl already stored one; a later playUrl adds it directly once
 * channelJoined is true. The engine callbacks, the encoder callback and releaseResources share
 * frameConsumer and sourceActive, and releaseResources tears the engine down once.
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
import android.widget.FrameLayout;

import com.pelnenix.live.R;

import happy.ui.base.BaseVideoFragment;
import happy.util.DebugLog;
import happy.video.AgoraEngineManager;
import happy.video.AgoraEventListener;
import happy.video.VideoEncoder;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

import java.nio.ByteBuffer;

public class PKVideoFragment2 extends BaseVideoFragment {
    private AgoraEngineManager streamManager;
    //是否是发起PK
    private boolean pkFrom;
    private FrameLayout leftBoard, rightBoard;//左右表演版
    private String pkChannel;
    /**
     * myId is the uid used to join the channel, pkFromId and pkToId both feed the transcoding
     * layout, and remoteId is the peer's uid derived from them in getExtraData.
     */
    private int myId, remoteId, pkFromId, pkToId;
    private SurfaceView remoteView;
    //原始推流地址
    private String publishUrl;
    /**
     * Becomes true only on the UI thread after the join succeeds; playUrl uses it to decide
     * whether to publish immediately or leave it to the join callback.
     */
    private boolean channelJoined;

    private VideoEncoder videoEncoder;
    /**
     * Assigned by the engine through the video source's onInitialize; until then onEncode drops
     * every frame.
     */
    private IVideoFrameConsumer frameConsumer;
    /**
     * Turned on by the source's onStart and by the encoder's onPrepared, and off by onStop,
     * onDispose and releaseResources; onEncode pushes frames only while it is true.
     */
    private boolean sourceActive;

    @Override
    protected void getExtraData(Bundle arg) {
        // A bundle without "pk_from" is treated as the side that started the PK.
        pkFrom = arg.getBoolean("pk_from", true);
        pkChannel = arg.getString("pk_channel");
        myId = arg.getInt("my_id");
        pkFromId = arg.getInt("pk_from_id");
        pkToId = arg.getInt("pk_to_id");
        // For example, with pkFromId 5 and pkToId 9, the starting side gets remoteId 9 and the
        // invited side gets remoteId 5.
        remoteId = pkFrom ? pkToId : pkFromId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //不使用全屏显示
        isAllScreen = false;
        super.onCreate(savedInstanceState);
        // Created here so it already exists when onViewCreated wires the engine and when the join
        // callbacks use it.
        streamManager = new AgoraEngineManager(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pk_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // leftBoard always holds the local encoder output and rightBoard the remote view, so the
        // starting side sees itself on the left and the invited side sees itself on the right.
        if (pkFrom) {
            leftBoard = view.findViewById(R.id.pk_board_left);
            rightBoard = view.findViewById(R.id.pk_board_right);
        } else {
            leftBoard = view.findViewById(R.id.pk_board_right);
            rightBoard = view.findViewById(R.id.pk_board_left);
        }
        initRtcEngine();

        // Runs after the boards are assigned, because the encoder is built over leftBoard.
        startEncoder();

        DebugLog.d(TAG, "onViewCreated ");
    }

    private void initRtcEngine() {
        // Registered before joinChannel so the join-success callback has a listener to reach.
        streamManager.getEventHandler().addEventListener(channelListener);
        streamManager.getWorker().configEngine(true);
        streamManager.getWorker().joinChannel(pkChannel, myId);

        // A single renderer view is created here and reused by each setupRemoteView call, which
        // first detaches it from any earlier parent.
        remoteView = RtcEngine.CreateRendererView(getActivity());

        setupVideoSource();
    }

    private void setupVideoSource() {
        // The engine calls onInitialize with the consumer that onEncode feeds; getBufferType
        // declares that frames arrive as byte arrays.
        IVideoSource videoSource = new IVideoSource() {
            @Override
            public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
                DebugLog.d(TAG, "IVideoSource nInitialize " + iVideoFrameConsumer);
                frameConsumer = iVideoFrameConsumer;
                return true;
            }

            @Override
            public boolean onStart() {
                DebugLog.d(TAG, "IVideoSource onStart ");
                sourceActive = true;
                return true;
            }

            @Override
            public void onStop() {
                DebugLog.d(TAG, "IVideoSource onStop ");
                sourceActive = false;
            }

            @Override
            public void onDispose() {
                DebugLog.d(TAG, "IVideoSource onDispose ");
                sourceActive = false;
            }

            @Override
            public int getBufferType() {
                DebugLog.d(TAG, "IVideoSource getBufferType ");
                return MediaIO.BufferType.BYTE_ARRAY.intValue();
            }
        };
        streamManager.getWorker().setVideoSource(videoSource);

        IVideoSink videoSink = new IVideoSink() {
            @Override
            public boolean onInitialize() {
                DebugLog.d(TAG, "IVideoSink onInitialize ");
                return true;
            }

            @Override
            public boolean onStart() {
                DebugLog.d(TAG, "IVideoSink onStart ");
                return true;
            }

            @Override
            public void onStop() {
                DebugLog.d(TAG, "IVideoSink onStop ");

            }

            @Override
            public void onDispose() {

            }

            @Override
            public int getBufferType() {
                return 0;
            }

            @Override
            public void consumeByteArrayFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {

            }

            @Override
            public void consumeByteBufferFrame(ByteBuffer byteBuffer, int i, int i1, int i2,
                                               int i3, long l) {

            }

            @Override
            public void consumeTextureFrame(int i, int i1, int i2, int i3, int i4, long l,
                                            float[] floats) {

            }

            @Override
            public int getPixelFormat() {
                return 0;
            }

            @Override
            public long getEGLContextHandle() {
                return 0;
            }
        };
        streamManager.getWorker().setVideoSink(videoSink);
    }

    /**
     * 启动编码器
     */
    private void startEncoder() {
        // The encoder works at 360 by 640 over leftBoard, the same size reported with each frame
        // in onEncode; encoding starts only from onPrepared, which prepare() below leads to.
        videoEncoder = new VideoEncoder(getActivity(), leftBoard, 360, 640, 800, new VideoEncoder.Callback() {
            @Override
            public void onPrepared() {
                videoEncoder.startEncoding();
                // Set here as well as in onStart, so frames may flow before the engine reports the
                // source started; onEncode drops frames until frameConsumer is assigned.
                sourceActive = true;
            }

            @Override
            public void onEncode(byte[] output) {
                if (!sourceActive || frameConsumer == null) {
                    return;
                }
                //添加的视频会顺时针旋转90°
                frameConsumer.consumeByteArrayFrame(output, MediaIO.PixelFormat.NV21.intValue(),
                        360, 640, 270, System.currentTimeMillis());
            }

            @Override
            public void onEncodeStatus(int status) {
                DebugLog.e(TAG, "OnEncodeStatus status: " + status);
            }
        });
        // The frame rate is set before prepare() so it is in place when encoding starts.
        videoEncoder.setFrameRate(15);
        videoEncoder.prepare();
    }

    @Override
    public void playUrl(String publishUrl) {
        // The URL is always stored, so the join callback can publish it if the join completes
        // later; an empty URL is skipped there.
        this.publishUrl = publishUrl;
        if (channelJoined) {
            addPublishUrl();
        }
    }

    @Override
    public void releaseResources() {
        DebugLog.d(TAG, "close");
        // Cleared first so encoder callbacks stop pushing frames while the engine is being torn
        // down.
        sourceActive = false;
        // The null check makes repeated calls harmless; the manager is released only once.
        if (streamManager != null) {
            // The publish URL is removed before leaving the channel and releasing the manager.
            removePublishUrl();
            streamManager.getWorker().leaveChannel();
            streamManager.release();
            streamManager = null;
        }
    }

    @Override
    public void startPlayback() {

    }

    @Override
    public void stopPlayback() {

    }

    public void switchCamera() {

    }

    public void closeAudio() {

    }

    /**
     * Moves the shared renderer view into rightBoard: it clears the old parent and any children of
     * rightBoard, then binds the view to the given uid.
     */
    public void setupRemoteView(int uid) {
        if (remoteView.getParent() != null) {
            ((ViewGroup) remoteView.getParent()).removeAllViews();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both z-order flags are off, so the remote surface is drawn in the normal window layer
        // rather than above other views.
        remoteView.setZOrderOnTop(false);
        remoteView.setZOrderMediaOverlay(false);
        remoteView.setLayoutParams(layoutParams);
        if (rightBoard.getChildCount() > 0) {
            rightBoard.removeAllViews();
        }
        rightBoard.addView(remoteView);

        streamManager.getWorker().setupRemoteVideo(remoteView, uid);
    }

    private void setTranscoding() {
        // The layout is built from pkFromId and pkToId in that order on both sides, so both sides
        // publish the same combined arrangement.
        streamManager.getRtcEngine().setLiveTranscoding(
                streamManager.createTranscoding(pkFromId, pkToId));
    }

    private void addPublishUrl() {
        streamManager.getRtcEngine().addPublishStreamUrl(publishUrl, true);
    }

    public void removePublishUrl() {
        streamManager.getRtcEngine().removePublishStreamUrl(publishUrl);
    }

    /**
     * Engine callbacks that touch views or fragment state hop to the UI thread through
     * getActivity().
     */
    private AgoraEventListener channelListener = new AgoraEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            DebugLog.d(TAG, "onJoinChannelSuccess channel = " + channel +
                    " uid = " + (uid & 0xffffffffL));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "onJoinChannelSuccess runOnUiThread ");
                    setTranscoding();

                    if (!TextUtils.isEmpty(publishUrl)) {
                        addPublishUrl();
                    }

                    // Set last, so a playUrl call arriving before this point is still picked
                    // up by the isEmpty check above.
                    channelJoined = true;
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            DebugLog.d(TAG, "onUserJoined uid = " + (uid & 0xffffffffL));

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Renders the peer chosen in getExtraData, remoteId, into rightBoard.
                    setupRemoteView(remoteId);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            DebugLog.d(TAG, "onUserOffline uid = " + uid);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
            DebugLog.d(TAG, "onLeaveChannel.");
        }

        @Override
        public void onStreamPublished(String url, int error) {
            DebugLog.d(TAG, "onStreamPublished. url = " + url);
            DebugLog.d(TAG, "onStreamPublished. error = " + error);
        }

        @Override
        public void onError(int err) {
            DebugLog.e(TAG, "onError err = " + err);
        }

        @Override
        public void onStreamUnpublished(String url) {

        }
    };
}
