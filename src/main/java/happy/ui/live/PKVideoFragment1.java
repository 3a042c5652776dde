/*
 * Runs one side of a two-host video session. The local camera preview goes through a
 * SurfaceTexture on a GLSurfaceView in the left board, gets faceunity beauty processing on the GL
 * thread, and is pushed as NV21 bytes into an Agora custom video source. The remote host's stream
 * is shown in the right board. onViewCreated builds the GL view and joins the channel, and
 * onResume opens the camera and installs the video source. The renderer's onSurfaceCreated starts
 * the camera preview, and camera callbacks hand frames to onDrawFrame through previewFrame,
 * previewFrameLock and the cameraIdle flag. onPause tears down camera and GL state, and
 * releaseResources also leaves the channel.
 */
package happy.ui.live;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.Texture2dProgram;
import com.android.zalveren.display.authpack;
import com.faceunity.wrapper.faceunity;
import com.pelnenix.live.R;

import happy.ui.base.BaseBeautyVideoFragment;
import happy.util.DebugLog;
import happy.util.ToastUtil;
import happy.video.AgoraEngineManager;
import happy.video.AgoraEventListener;
import happy.video.AspectFrameLayout;
import happy.video.CameraHelper;
import happy.video.FrameProcessor;
import happy.video.FrameTimer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The fragment is its own Camera.PreviewCallback: startPreview registers it with
 * setPreviewCallbackWithBuffer(this), so onPreviewFrame below receives every camera frame.
 */
public class PKVideoFragment1 extends BaseBeautyVideoFragment implements Camera.PreviewCallback {

    /**
     * Read from the args with a default of true; it selects which of the two ids in the args
     * becomes remoteUid.
     */
    private boolean pkFrom;
    private int myUid;
    private int remoteUid;
    /**
     * Set only after a successful join; playUrl checks it to decide whether to publish now or
     * leave that to onJoinChannelSuccess.
     */
    private boolean channelJoined;
    private String publishUrl;
    private AgoraEngineManager engineManager;
    private String channelName;
    private SurfaceView remoteRenderView;
    private GLSurfaceView glView;
    private AspectFrameLayout leftBoard;
    private FrameLayout rightBoard;

    /**
     * Each callback that touches views or fragment fields posts its work to the UI thread with
     * runOnUiThread rather than doing it in the callback.
     */
    private AgoraEventListener agoraListener = new AgoraEventListener() {
        @Override
        public void onEvent(String event) {
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            // Masking with 0xFFFFFFFFL logs the int uid as an unsigned 32-bit value, so a uid of
            // -1 is printed as 4294967295.
            DebugLog.d(TAG, "onJoinChannelSuccess channel = "+channel+" uid = "+(uid & 0xFFFFFFFFL));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "onJoinChannelSuccess runOnUiThread ");
                    // The transcoding layout is set before the publish URL is added, so a stream
                    // published here already uses the two-host layout.
                    updateTranscoding();
                    if (!TextUtils.isEmpty(publishUrl)) {
                        addPublishUrl();
                    }
                    // Set last, so a playUrl call arriving after this point publishes directly
                    // instead of waiting for this callback.
                    channelJoined = true;
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            DebugLog.d(TAG, "onUserJoined uid = "+(uid&0xFFFFFFFFL));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the remoteUid taken from the fragment args, not the uid this callback
                    // reports, so any user joining brings up the configured remote host's stream.
                    showRemoteVideo(remoteUid);
                }
            });
        }

        @Override
        public void onStreamPublished(String url, int error) {
            DebugLog.d(TAG, "onStreamPublished. url = "+url);
            DebugLog.d(TAG, "onStreamPublished. error = "+error);
        }

        @Override
        public void onError(int err) {
            DebugLog.e(TAG, "onError err = "+err);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            DebugLog.d(TAG, "onUserOffline uid = "+uid);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the right board whichever uid went offline.
                    removeRemoteVideo();
                }
            });
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            DebugLog.d(TAG, "onLeaveChannel.");
        }
    };

    @Override
    protected void getExtraData(Bundle args) {
        pkFrom = args.getBoolean("pk_from", true);
        channelName = args.getString("pk_channel");
        myUid = args.getInt("my_id");
        int remoteUid1 = args.getInt("pk_from_id");
        int remoteUid2 = args.getInt("pk_to_id");
        // For example, when pk_from is true the remote host is pk_to_id, and when it is false the
        // remote host is pk_from_id.
        remoteUid = pkFrom ? remoteUid2 : remoteUid1 ;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isAllScreen = false;
        super.onCreate(savedInstanceState);
        // Created once per fragment; releaseResources releases it and sets it to null, and later
        // engine calls depend on it still being set.
        engineManager = new AgoraEngineManager(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pk_video1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftBoard = view.findViewById(R.id.pk_board_left);
        rightBoard = view.findViewById(R.id.pk_board_right);

        glView = new GLSurfaceView(getActivity());
        leftBoard.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // GLSurfaceView requires the client version to be set before setRenderer, which starts the
        // GL thread.
        glView.setEGLContextClientVersion(2);
        renderer = new PKVideoRenderer();
        glView.setRenderer(renderer);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only on requestRender; onDrawFrame requests
        // the next render on every path, which keeps the draw loop running.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        initEngine();
        DebugLog.e(TAG, "onViewCreated ");
    }

    private PKVideoRenderer renderer;

    private void initEngine() {
        // The listener is registered before joinChannel, so onJoinChannelSuccess cannot fire
        // before it is attached.
        engineManager.getEventHandler().addListener(agoraListener);
        engineManager.getWorker().configEngine(true);
        engineManager.getWorker().joinChannel(channelName, myUid);
        // Created once and reused by showRemoteVideo for every remote join.
        remoteRenderView = RtcEngine.CreateRendererView(getActivity());
    }

    @Override
    public void onResume() {
        DebugLog.e(TAG, "onResume");
        super.onResume();
        // Does nothing when a camera is already open; the preview itself starts only once the
        // renderer has created its SurfaceTexture.
        openCamera(cameraFacing, previewWidth, previewHeight);
        glView.onResume();
        // Runs on every resume and hands the engine a new IVideoSource object each time.
        setupVideoSource();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.e(TAG, "onPause");
        if (camera != null) {
            releaseCamera();
        }
        if (glView != null) {
            // GL teardown is queued onto the GL thread before glView.onPause, because textures,
            // programs and faceunity state belong to that thread's GL context.
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.releaseRenderResources();
                    renderer.destroySurfaceTexture();
                    // Zeroed along with destroying all faceunity items, so no draw uses the handle
                    // of a destroyed item; onSurfaceCreated creates a new one.
                    faceItemHandle = 0;
                    faceunity.fuDestroyAllItems();
                    faceunity.fuOnDeviceLost();
                    frameIndex = 0;
                }
            });
            glView.onPause();
        }

        FrameTimer.reset();
    }

    @Override
    public void playUrl(String url) {
        // Kept even before joining; onJoinChannelSuccess publishes it if it is non-empty.
        publishUrl = url;
        if (channelJoined) {
            addPublishUrl();
        }
    }

    @Override
    public void releaseResources() {
        DebugLog.d(TAG, "close");
        // Runs the same camera and GL teardown as the lifecycle pause, whether or not that pause
        // has already happened.
        onPause();
        if (engineManager != null) {
            // Local video is stopped and the publish URL removed before leaving the channel and
            // releasing the engine; nulling engineManager makes a second call skip this block.
            engineManager.getRtcEngine().enableLocalVideo(false);
            removePublishUrl();
            engineManager.getWorker().leaveChannel();
            engineManager.release();
            engineManager = null;
        }
        // With glView null, a later onPause skips the GL teardown block.
        glView = null;
    }

    private int surfaceWidth, surfaceHeight;

    /**
     * Handed over by the engine in onInitialize; onDrawFrame uses it only while sourceRunning is
     * true.
     */
    private IVideoFrameConsumer frameConsumer;
    /**
     * Written by the engine's source callbacks and read on the GL thread before each frame is
     * pushed.
     */
    private boolean sourceRunning ;
    private void setupVideoSource() {
        IVideoSource videoSource = new IVideoSource() {

            @Override
            public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
                frameConsumer = iVideoFrameConsumer;
                return true;
            }

            @Override
            public boolean onStart() {
                sourceRunning = true;
                return true;
            }

            @Override
            public void onStop() {
                sourceRunning = false;
            }

            @Override
            public void onDispose() {
                sourceRunning = false;

            }

            @Override
            public int getBufferType() {
                // BYTE_ARRAY matches the consumeByteArrayFrame call that onDrawFrame makes on
                // frameConsumer.
                return MediaIO.BufferType.BYTE_ARRAY.intValue();
            }
        };

        engineManager.getWorker().setVideoSource(videoSource);
        // The local sink accepts every frame and discards it; the local picture is drawn only by
        // the GL view in the left board.
        engineManager.getWorker().setLocalVideoRenderer(new IVideoSink() {
            @Override
            public boolean onInitialize() {
                return true;
            }

            @Override
            public boolean onStart() {
                return true;
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDispose() {

            }

            @Override
            public int getBufferType() {
                return 0;
            }

            @Override
            public int getPixelFormat() {
                return 0;
            }

            @Override
            public void consumeByteBufferFrame(ByteBuffer byteBuffer, int i, int i1, int i2, int i3, long l) {

            }

            @Override
            public void consumeByteArrayFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {

            }

            @Override
            public void consumeTextureFrame(int i, int i1, int i2, int i3, int i4, long l, float[] floats) {

            }

            @Override
            public long getEGLContextHandle() {
                return 0;
            }
        });
    }

    public void showRemoteVideo(int remoteId) {
        // A view can have only one parent, so remoteRenderView is detached from any earlier
        // container before it is added to the right board again.
        if (remoteRenderView.getParent() != null) {
            ((ViewGroup) remoteRenderView.getParent()).removeAllViews();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both z-order flags are false, so the remote surface is not placed on top of the window's
        // other surfaces.
        remoteRenderView.setZOrderOnTop(false);
        remoteRenderView.setZOrderMediaOverlay(false);
        remoteRenderView.setLayoutParams(params);
        if (rightBoard.getChildCount() > 0) {
            rightBoard.removeAllViews();
        }
        rightBoard.addView(remoteRenderView);
        // Binds remoteId's stream to the view only after the view is attached to the right board.
        engineManager.getWorker().setupRemoteVideo(remoteRenderView, remoteId);

    }

    public void removeRemoteVideo() {
        if (rightBoard.getChildCount() > 0) {
            rightBoard.removeAllViews();
        }
    }

    private void updateTranscoding() {
        // The transcoding layout is built from both uids, so the published stream combines the
        // local and remote hosts.
        engineManager.getRtcEngine().setLiveTranscoding(engineManager.createLiveTranscoding(myUid, remoteUid));
    }

    private void addPublishUrl() {
        // The true argument enables transcoding, so the layout set in updateTranscoding applies to
        // this URL.
        engineManager.getRtcEngine().addPublishStreamUrl(publishUrl, true);
    }

    public void removePublishUrl() {
        engineManager.getRtcEngine().removePublishStreamUrl(publishUrl);
    }

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Requested preview size only; openCamera replaces both values with the size that CameraHelper
     * chooses.
     */
    private int previewWidth = 640, previewHeight = 360;
    private Camera camera;

    private void openCamera(int type, int wishWidth, int wishHeight) {
        DebugLog.d(TAG, "openCamera");
        if (camera != null) {
            return;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // Stays 0 when no camera has the requested facing, but camera is then still null and the
        // method returns before using it.
        int cameraId = 0;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == type) {
                try {
                    // If opening throws, camera stays null, the loop still stops at this camera,
                    // and the null check below ends the method with a toast.
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                cameraFacing = type;
                cameraId = i;
                break;
            }
        }
        if (camera == null) {
            ToastUtil.showToast("摄像头被占用！！！");
            return;
        }
        DebugLog.d(TAG, "openCamera  mCamera: "+camera);
        cameraOrientation = CameraHelper.getCameraOrientation(cameraId);
        CameraHelper.setCameraDisplayOrientation(getActivity(), cameraId, camera);
        Camera.Parameters parameters = camera.getParameters();
        CameraHelper.configParameters(parameters);
        // Returns {width, height}, which replace the requested size and are later used for the
        // buffer size, the aspect ratio and the frames sent to Agora.
        int[] previewSize = CameraHelper.choosePreviewSize(parameters, wishWidth, wishHeight);
        previewWidth = previewSize[0];
        previewHeight = previewSize[1];

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ratio is height over width; for 640x360 it is 360 / 640 = 0.5625.
                leftBoard.setAspectRatio((previewHeight * 1.0f / previewWidth));
            }
        });

        camera.setParameters(parameters);
    }

    /**
     * Three callback buffers are allocated on the first startPreview and reused after that.
     */
    private byte[][] previewBuffers;
    /**
     * True means no new camera frame since the last draw. The camera thread sets it false, and the
     * GL thread and releaseCamera set it true.
     */
    private boolean cameraIdle = true;

    private int cameraOrientation;

    private int frameIndex = 0;
    private int faceItemHandle = 0;
    private float filterLevel = 1.0F;
    private int faceShapeType = 3;
    private float faceShapeLevel = 0.5F;

    private void releaseCamera() {
        DebugLog.e(TAG, "release camera");
        cameraIdle = true;
        if (camera != null) {
            try {
                camera.stopPreview();
                // Texture and callback are detached before release; any exception is caught and
                // camera is left unchanged in that case.
                camera.setPreviewTexture(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cameraIdle = true;
    }

    private void startPreview(SurfaceTexture oesSurfaceTexture) {
        DebugLog.e(TAG, "handleCameraStartPreview");
        if (camera == null) {
            return;
        }
        if (previewBuffers == null) {
            DebugLog.e(TAG, "allocate preview callback buffer");
            // The size is one NV21 frame of width × height × 3/2 bytes; for 640x360 that is 345600
            // bytes per buffer.
            previewBuffers = new byte[3][previewWidth * previewHeight * 3 / 2];
        }
        // With buffered callbacks the camera delivers a frame only while a queued buffer is free,
        // so three buffers let capture run ahead of the copy.
        camera.setPreviewCallbackWithBuffer(this);
        for (int i = 0; i < 3; i++) {
            camera.addCallbackBuffer(previewBuffers[i]);
        }
        try {
            // If setting the texture throws, the exception is printed and startPreview still runs.
            camera.setPreviewTexture(oesSurfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    private byte[] previewFrame; //传递到gl线程
    private final Object previewFrameLock = new Object();

    /**
     * Runs on the camera callback thread. The data is copied into previewFrame under
     * previewFrameLock before the buffer goes back to the camera queue.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) { //camera thread call
        synchronized (previewFrameLock) {
            // The copy buffer is reallocated only when the frame size changes; otherwise each
            // frame overwrites the same array.
            if (previewFrame == null || previewFrame.length != data.length) {
                previewFrame = new byte[data.length];
            }
            System.arraycopy(data, 0, previewFrame, 0, data.length);
        }
        // Without returning the buffer, callbacks stop once all three queued buffers are in use.
        this.camera.addCallbackBuffer(data);
        // Cleared only after the copy finishes, so onDrawFrame never sees the flag for a frame
        // that is not yet copied.
        cameraIdle = false;
    }

    @Override
    public void startPlayback() {

    }

    @Override
    public void stopPlayback() {

    }

    /**
     * Every method runs on the GLSurfaceView's GL thread, either as a renderer callback or through
     * the queueEvent in onPause.
     */
    class PKVideoRenderer implements GLSurfaceView.Renderer{

        /**
         * The last texture returned by faceunity; it is redrawn while the camera is idle and is 0
         * before the first processed frame.
         */
        int fuFrameTexture;
        FrameProcessor frameProcessor;
        /**
         * Null until processFrame first allocates it; after that it holds the copy that is sent to
         * Agora.
         */
        private byte[] nv21Buffer;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            DebugLog.e(TAG, "onSurfaceCreated fu version " + faceunity.fuGetVersion());
            // One program draws plain 2D textures such as faceunity output; the external-OES one
            // here is used to create the camera texture id.
            rectTexture = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
            rectOes = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            oesTextureId = rectOes.createTextureObject();
            frameProcessor = new FrameProcessor();
            // Must follow createTextureObject, because the new SurfaceTexture is bound to
            // oesTextureId.
            switchSurfaceTexture();

            try {
                InputStream v3bundle = getActivity().getAssets().open("v3.bundle");
                // available() is taken as the full asset size, and the whole bundle is read into
                // one array with a single read.
                int len = v3bundle.available();
                byte[] v3 = new byte[len];
                int len1 = v3bundle.read(v3);
                v3bundle.close();
                // fuSetup runs before the beauty item is created from its package below.
                faceunity.fuSetup(v3, null, authpack.recoverBuffer());
                DebugLog.e(TAG, "fuSetup v3 len " + len1);
                InputStream beautificationbundle = getActivity().getAssets().open("face_beautification.bundle");
                len = beautificationbundle.available();
                byte[] beautification = new byte[len];
                int len2 = beautificationbundle.read(beautification);
                Log.i("devInfo", "beautification len " + len2);
                beautificationbundle.close();
                // The handle is used in every draw's fuItemSetParam calls and is passed to
                // processFrame in the items array.
                faceItemHandle = faceunity.fuCreateItemFromPackage(beautification);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            DebugLog.e(TAG, "onSurfaceChanged " + width + " " + height);
            GLES20.glViewport(0, 0, width, height);
            // Saved in fragment fields each time the surface size changes.
            surfaceWidth = width;
            surfaceHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            FrameTimer.tick(TAG);
            //相机无新帧时重绘上一帧
            if (cameraIdle) {
                // Redraws the last processed texture with the last transform matrix, and requests
                // another render so the loop keeps polling for new frames.
                rectTexture.drawFrame(fuFrameTexture, transformMatrix);
                glView.requestRender();
                return;
            }
            // Reset before latching the image, so a frame that arrives during processing sets it
            // false again and is picked up on the next draw.
            cameraIdle = true;
            try {
                // updateTexImage latches the newest camera image into the OES texture, and the
                // transform matrix it yields is reused for this draw and for idle redraws.
                cameraSurfaceTexture.updateTexImage();
                cameraSurfaceTexture.getTransformMatrix(transformMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All beauty parameters are set again on every processed frame, so changes to these
            // fields take effect on the next camera frame.
            faceunity.fuItemSetParam(faceItemHandle, "filter_level", filterLevel);
            faceunity.fuItemSetParam(faceItemHandle, "color_level", skinRuddy);
            faceunity.fuItemSetParam(faceItemHandle, "blur_level", skinSmooth);
            //皮肤检测设置
            faceunity.fuItemSetParam(faceItemHandle, "skin_detect", 1.0);
            faceunity.fuItemSetParam(faceItemHandle, "nonshin_blur_scale", skinTone);
            faceunity.fuItemSetParam(faceItemHandle, "filter_name", filterName);
            faceunity.fuItemSetParam(faceItemHandle, "cheek_thinning", eyeEnlarge);
            faceunity.fuItemSetParam(faceItemHandle, "eye_enlarging", faceThin);
            faceunity.fuItemSetParam(faceItemHandle, "face_shape", faceShapeType);
            faceunity.fuItemSetParam(faceItemHandle, "face_shape_level", faceShapeLevel);
            faceunity.fuItemSetParam(faceItemHandle, "red_level", eyeBrighten);

            // Until the first camera callback has copied a frame, the draw only requests another
            // render.
            if (previewFrame == null || previewFrame.length == 0) {
                DebugLog.e(TAG, "camera nv21 bytes null");
                glView.requestRender();
                return;
            }

            // Reads previewFrame, which the camera thread writes under previewFrameLock; the copy
            // in processFrame takes the same lock.
            // frameIndex restarts at 0 after each pause.
            fuFrameTexture = processFrame(previewFrame, nv21Buffer, oesTextureId, previewWidth, previewHeight, frameIndex++, new int[]{faceItemHandle, 0}, cameraFacing);
            // Draws the processed texture with the camera SurfaceTexture's transform matrix.
            rectTexture.drawFrame(fuFrameTexture, transformMatrix);
            glView.requestRender();

            float[] identity = new float[]{
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1 };
            if (sourceRunning) {
                // Pushes the bytes processFrame left in nv21Buffer as NV21 at the preview size,
                // with rotation 270 and a millisecond timestamp.
                frameConsumer.consumeByteArrayFrame(nv21Buffer, MediaIO.PixelFormat.NV21.intValue(), previewWidth, previewHeight, 270, System.currentTimeMillis());
            }

        }


        private int oesTextureId;
        /**
         * Replaces any existing camera SurfaceTexture with a new one on oesTextureId; faceunity is
         * told of the camera change only when an old texture existed.
         */
        public void switchSurfaceTexture() {
            DebugLog.e(TAG, "switchCameraSurfaceTexture");
            if (cameraSurfaceTexture != null) {
                faceunity.fuOnCameraChange();

                destroySurfaceTexture();
            }
            cameraSurfaceTexture = new SurfaceTexture(oesTextureId);
            // If the UI thread gets here while camera is null, for example after the open failed,
            // startPreview returns without starting.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // startPreview runs on the UI thread and returns without starting when camera
                    // is null.
                    startPreview(cameraSurfaceTexture);
                }
            });
        }

        //在GLSurfaceView的onPause()方法回调中释放以下资源
        public void releaseRenderResources() {
            // Releases both draw objects and sets them to null; onSurfaceCreated creates them
            // again when a new surface comes up.
            DebugLog.d(TAG, "notifyPause ");
            redLevel = 0;
            if (rectTexture != null) {
                rectTexture.release(false);
                rectTexture = null;
            }
            if (rectOes != null) {
                rectOes.release(false);
                rectOes = null;
            }
        }


        public void destroySurfaceTexture() {
            DebugLog.d(TAG, "destroySurfaceTexture ");
            if (cameraSurfaceTexture != null) {
                // Releases the texture the camera was drawing into; onPause calls this after the
                // camera itself has been released.
                cameraSurfaceTexture.release();
                cameraSurfaceTexture = null;
            }
        }

        private FullFrameRect rectTexture, rectOes;
        private SurfaceTexture cameraSurfaceTexture;

        int redLevel = 0;
        int noShinBlur = 0;
        float[] faceLandmarks = new float[150];
        float[] faceExtra = new float[46];
        float[] handBuf = new float[4];
        float[] pointBuf = new float[2];
        float[] countBuf = new float[1];
        /**
         * Filled by getTransformMatrix on each processed frame and reused unchanged for idle
         * redraws.
         */
        final float[] transformMatrix = new float[16];

        protected int processFrame(byte[] img, byte[] readBackImg, int tex, int w, int h, int frameId, int[] items, int flags) {

            // On the first call nv21Buffer is null, so a buffer of the frame's length is
            // allocated, and the assignment below keeps it for later calls.
            if (readBackImg == null) {
                readBackImg = new byte[img.length];
            }
            // Taken under the same lock as onPreviewFrame, so the camera thread cannot overwrite
            // previewFrame halfway through this copy.
            synchronized (previewFrameLock) {
                System.arraycopy(img, 0, readBackImg, 0, img.length);
            }

            /*camera facing: 非前置摄像头时水平翻转*/
            int isFrontFacing = flags != Camera.CameraInfo.CAMERA_FACING_FRONT ? 32 : 0;

            //外部OES纹理 | 回读
            flags = 3;
            // flags arrives holding the camera facing and is replaced by 3 plus the facing bit; a
            // back camera (facing 0) gives 3 | 32 = 35, and the front camera (facing 1) gives 3.
            flags = flags | isFrontFacing;
            // Stored in the renderer field, so onDrawFrame sends Agora whatever faceunity leaves
            // in this array.
            nv21Buffer = readBackImg;
            return faceunity.fuDualInputToTexture(readBackImg, tex, flags, w, h, frameId, items);
        }

    }
}
