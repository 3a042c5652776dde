package com.welvarex.liveness.ui;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.welvarex.liveness.R;

import java.io.IOException;

/**
 * 相机预览页面: 打开前置摄像头, 以 640x480 NV21 预览, 按需取一帧交给子类检测;
 * 相机打不开(无权限或被占用)时把错误码交给 LivenessActivity
 */
public class CameraOverlapFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String TAG = "CameraOverlapFragment";

    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    /** 当前摄像头的信息, orientation 用于检测时旋转图像 */
    protected Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private Camera.PreviewCallback mPreviewCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welvarex_fragment_camera_overlap, container, false);
        SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.surfaceViewCamera);
        surfaceView.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        // 优先前置摄像头, 没有时用第一个
        int cameraId = -1;
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        // With no front camera, the loop left the last camera's info behind, so camera 0's info is
        // read again.
        if (cameraId < 0 && count > 0) {
            cameraId = 0;
            Camera.getCameraInfo(cameraId, cameraInfo);
        }
        if (cameraId < 0) {
            Log.e(TAG, "no camera");
            notifyInitError(LivenessActivity.RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED);
            return;
        }
        try {
            // open throws RuntimeException when permission is missing or the camera is in use; the
            // catch below handles it.
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            // 竖屏显示, 前置摄像头预览是镜像的
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Example: orientation 270 gives 90. The % 360 turns orientation 0 into 0 rather
                // than 360.
                mCamera.setDisplayOrientation((360 - cameraInfo.orientation) % 360);
            } else {
                mCamera.setDisplayOrientation(cameraInfo.orientation);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera: " + e.getMessage());
            // Releases a camera that opened but then failed in setParameters.
            releaseCamera();
            notifyInitError(LivenessActivity.RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED);
            return;
        }
        // If the surface does not exist yet, startPreview returns and surfaceCreated starts the
        // preview later.
        startPreview();
    }

    private void startPreview() {
        // Both openCamera and surfaceCreated call this. Whichever comes second actually starts the
        // preview.
        if (mCamera == null || mSurfaceHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview: " + e.getMessage());
            releaseCamera();
            notifyInitError(LivenessActivity.RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED);
            return;
        }
        requestPreviewFrame();
    }

    private void releaseCamera() {
        Camera camera = mCamera;
        // The field is cleared first, so requestPreviewFrame sees null rather than a released
        // camera.
        mCamera = null;
        if (camera != null) {
            // The callback is removed before stopPreview, so no frame arrives during release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
    }

    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    /**
     * 请求下一帧预览, 帧到达时交给 setPreviewCallback 设置的回调
     */
    protected void requestPreviewFrame() {
        Camera camera = mCamera;
        if (camera == null || mPreviewCallback == null) {
            return;
        }
        try {
            // One frame per call; the callback has to request the next frame itself.
            camera.setOneShotPreviewCallback(mPreviewCallback);
        } catch (RuntimeException e) {
            // 检测线程请求时相机可能刚被释放
            Log.e(TAG, "request frame: " + e.getMessage());
        }
    }

    /**
     * 相机或活体 SDK 初始化失败, 在主线程以错误码结束 LivenessActivity
     *
     * @param errorType LivenessActivity.RESULT_* 错误码
     */
    protected void notifyInitError(final int errorType) {
        final Activity activity = getActivity();
        // When detached, getActivity is null and the error is dropped. The same happens under any
        // other activity.
        if (!(activity instanceof LivenessActivity)) {
            return;
        }
        // This may be called off the main thread, for example from detection.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((LivenessActivity) activity).onErrorHappen(errorType);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // The camera is kept open, so the next surfaceCreated restarts the preview on the same
        // camera.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
