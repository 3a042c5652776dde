package happy.video;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * 摄像头的设置: 安装角度, 预览显示方向, 预览格式与对焦, 选预览大小.
 */
public class CameraHelper {

    /** 摄像头画面相对屏幕自然方向的安装角度 */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // In degrees: 0, 90, 180 or 270.
        return info.orientation;
    }

    /** 按屏幕当前的旋转摆正预览 (前置摄像头的预览是镜像的) */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so the rotation is reversed. Orientation 270 gives 90
            // at rotation 0 and gives 0 at rotation 90.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // For the back camera, orientation 90 at rotation 90 gives 0. Adding 360 keeps the
            // result non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** NV21 预览, 能连续对焦时连续对焦 */
    public static void configParameters(Camera.Parameters parameters) {
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // A device may list no focus modes; its default focus mode is then kept.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /** 选支持的预览大小中最接近 wishWidth x wishHeight 的一个并设上, 返回 {宽, 高} */
    public static int[] choosePreviewSize(Camera.Parameters parameters, int wishWidth, int wishHeight) {
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Distance is |width diff| + |height diff|, and on a tie the size listed first is
            // kept. Wishing 640 x 360 picks 640x480 (120) over 800x480 (280).
            if (best == null || Math.abs(size.width - wishWidth) + Math.abs(size.height - wishHeight)
                    < Math.abs(best.width - wishWidth) + Math.abs(best.height - wishHeight)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        return new int[]{best.width, best.height};
    }
}
