package happy.video;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import happy.util.DebugLog;

/**
 * PK 的自采集画面: 前置摄像头的预览显示在画板上, 开始编码后每帧转成 width x height 的竖向 NV21
 * 交给 Callback.onEncode (交给引擎的是未压缩的 NV21, 码率由引擎自己定, 这里用不上).
 * 预览面建好时打开摄像头, 预览面销毁 (画板离开界面) 时释放.
 */
public class VideoEncoder implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "VideoEncoder";
    /** onEncodeStatus: 摄像头打不开 */
    public static final int STATUS_NO_CAMERA = -1;

    public interface Callback {
        /** 摄像头预览已开始 */
        void onPrepared();

        void onEncode(byte[] output);

        void onEncodeStatus(int status);
    }

    private final Activity activity;
    private final FrameLayout board;
    private final int width;
    private final int height;
    private final Callback callback;
    private int frameRate = 15;

    private Camera camera;
    private int previewWidth, previewHeight;
    private int cameraOrientation;
    private byte[] output;
    private boolean encoding;

    /**
     * bitrate is accepted but not stored.
     */
    public VideoEncoder(Activity activity, FrameLayout board, int width, int height, int bitrate, Callback callback) {
        this.activity = activity;
        this.board = board;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** 把预览面放到画板上, 预览面建好后打开摄像头 */
    public void prepare() {
        SurfaceView preview = new SurfaceView(activity);
        preview.getHolder().addCallback(this);
        board.addView(preview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startEncoding() {
        encoding = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first front camera wins. With none, cameraId stays -1 and no camera is opened.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        if (cameraId >= 0) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                DebugLog.e(TAG, "open camera " + cameraId + " failed: " + e);
            }
        }
        if (camera == null) {
            // Same status whether there is no front camera or open threw.
            callback.onEncodeStatus(STATUS_NO_CAMERA);
            return;
        }
        // Kept for rotate, which treats 270 specially and every other value as 90.
        cameraOrientation = CameraHelper.getCameraOrientation(cameraId);
        CameraHelper.setCameraDisplayOrientation(activity, cameraId, camera);
        Camera.Parameters parameters = camera.getParameters();
        CameraHelper.configParameters(parameters);
        // 摄像头是横向的, 按竖向画面的高 x 宽选
        int[] size = CameraHelper.choosePreviewSize(parameters, height, width);
        // A portrait 360 x 640 asks for 640 x 360, so previewWidth is the landscape width.
        previewWidth = size[0];
        previewHeight = size[1];
        int[] fpsRange = null;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            // Ranges are frames per second x 1000. Among ranges containing the rate, the lowest
            // top wins: for 15 fps, [15000,15000] beats [7000,30000].
            if (range[0] <= frameRate * 1000 && frameRate * 1000 <= range[1] && (fpsRange == null || range[1] < fpsRange[1])) {
                fpsRange = range;
            }
        }
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        camera.setParameters(parameters);
        // NV21 takes 1.5 bytes per pixel, so 360 x 640 gives 345600 bytes. This one array is
        // reused for every frame.
        output = new byte[width * height * 3 / 2];
        for (int i = 0; i < 3; i++) {
            // Three buffers let the camera fill one while another is being converted.
            camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
        }
        camera.setPreviewCallbackWithBuffer(this);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            DebugLog.e(TAG, "preview display: " + e);
        }
        // The display is set before startPreview. If setting it fails, that is only logged and the
        // preview still starts.
        camera.startPreview();
        // Fires only after the preview has started. The STATUS_NO_CAMERA path returns before it.
        callback.onPrepared();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // encoding is cleared and the frame callback removed before release, so no frame is
        // handled for a released camera.
        encoding = false;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (encoding) {
            rotate(data, previewWidth, previewHeight, output, width, height, cameraOrientation);
            // The same output array is passed every frame, so the receiver must use or copy it
            // before the next frame.
            callback.onEncode(output);
        }
        // Hands the buffer back. Without this the camera runs out of buffers and frames stop.
        camera.addCallbackBuffer(data);
    }

    /**
     * 横向 NV21 (sw x sh) 按安装角度 (90 顺时针, 270 逆时针) 转成竖向, 再按最近点缩放到 dw x dh
     */
    private static void rotate(byte[] src, int sw, int sh, byte[] dst, int dw, int dh, int orientation) {
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                // Rotation swaps the axes, so dest x scales over the source height and dest y over
                // the source width. 640 x 360 in and 360 x 640 out is 1:1.
                int rx = x * sh / dw;
                int ry = y * sw / dh;
                // At 90, dest (x, y) reads source (y, sh-1-x); at 270 it reads (sw-1-y, x).
                int sx = orientation == 270 ? sw - 1 - ry : ry;
                int sy = orientation == 270 ? rx : sh - 1 - rx;
                dst[y * dw + x] = src[sy * sw + sx];
            }
        }
        // VU 交错, 长宽各一半
        int cw = sw / 2, ch = sh / 2;
        for (int y = 0; y < dh / 2; y++) {
            for (int x = 0; x < dw / 2; x++) {
                int rx = x * ch / (dw / 2);
                int ry = y * cw / (dh / 2);
                int sx = orientation == 270 ? cw - 1 - ry : ry;
                int sy = orientation == 270 ? rx : ch - 1 - rx;
                // The chroma plane starts after the sw*sh luma bytes. Each chroma row is sw bytes
                // holding cw VU pairs.
                int s = sw * sh + sy * sw + sx * 2;
                // Output chroma follows the dw*dh luma in the same layout, and both bytes of a
                // pair move together.
                int d = dw * dh + y * dw + x * 2;
                dst[d] = src[s];
                dst[d + 1] = src[s + 1];
            }
        }
    }
}
