package happy.video;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 主播自己的预览: 引擎采集的摄像头画面显示在给定的画板上, 随界面开始/暂停, 可关掉/打开自己的声音.
 */
public class LivePreviewer {
    /** 引擎默认采集的画面大小 (横向) */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 360;

    private final AgoraEngineManager engine;
    private final AspectFrameLayout board;
    private final SurfaceView localView;
    private boolean muted;

    public LivePreviewer(Context context, AgoraEngineManager engine, AspectFrameLayout board) {
        this.engine = engine;
        this.board = board;
        localView = RtcEngine.CreateRendererView(context);
        board.addView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // uid 0 in the canvas stands for the local user.
        engine.getRtcEngine().setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /** 画板比例: "none" 不限定 (照布局给的大小), 其它按预览画面的高宽比 */
    public void setLayoutMode(String mode) {
        // 360 / 640 = 0.5625, so a board 1080 wide is 607 high.
        board.setAspectRatio("none".equals(mode) ? 0 : PREVIEW_HEIGHT * 1f / PREVIEW_WIDTH);
    }

    public void resume() {
        engine.getRtcEngine().startPreview();
    }

    public void pause() {
        engine.getRtcEngine().stopPreview();
    }

    /** 关掉/打开自己的声音 */
    public void toggleMute() {
        muted = !muted;
        // muted starts false, so the first call mutes.
        engine.getRtcEngine().muteLocalAudioStream(muted);
    }

    public void release() {
        // Order: stop the preview, detach the canvas, then remove the view it drew into.
        engine.getRtcEngine().stopPreview();
        engine.getRtcEngine().setupLocalVideo(null);
        board.removeView(localView);
    }
}
