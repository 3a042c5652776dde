/*
 * Runs a face liveness check on camera preview frames and walks the user through a sequence of
 * motions read from the launching intent. For the first second, onPreviewFrame only sends event
 * 5000 once and asks for more frames. After that it sends event 5001, starts detection and copies
 * frames into a shared buffer. A single worker thread polls every 2 ms, creates the SDK lazily
 * under the fragment lock and hands each copied frame to processFrame, which advances through the
 * motions. When every motion passes, or tracking is lost, notifyResult pauses, passes the SDK's
 * images and video to the callback and releases the SDK.
 */
package com.welvarex.liveness.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvarex.liveness.LFLivenessSDK;
import com.welvarex.liveness.util.MotionSequenceParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 检测页面，所有检测在这个类中进行
 */
public class FaceOverlapFragment extends CameraOverlapFragment implements Camera.PreviewCallback {
    /**
     * Set on the first preview frame; onPreviewFrame measures its one-second delay from this time.
     */
    private long startTime;
    private boolean firstFrame = true;
    /**
     * True while event 5000 has not yet been sent; cleared after the first send.
     */
    private boolean warnSent = true;
    /**
     * Becomes true once the delay has passed and startDetecting ran; the worker loop processes no
     * frame before then.
     */
    private boolean timeoutSent = false;

    /**
     * Set by onPreviewFrame after copying a frame and cleared by the worker after processing it;
     * while true, incoming frames are not copied.
     */
    private boolean frameReady = false;
    /**
     * Holds one 640x480 frame at 12 bits per pixel, 640 * 480 * 3 / 2 = 460800 bytes; also used as
     * the lock between copying and detection.
     */
    private byte[] frameBuffer;

    private LFLivenessSDK.LFLivenessMotion[] motionSequence;
    private boolean[] motionDone;
    /**
     * Index of the motion being checked; it equals motionSequence.length once all motions have
     * passed.
     */
    private int motionIndex = 0;

    private ExecutorService executor;

    /** 设置跌打线程是否退出，每次页面切换时都要重新初始化为false */
    private boolean stopped = false;

    /** 判断是否暂停检测，如果为true，则threadPool中断不进行sdk检测处理*/
    public boolean paused = true;

    /**
     * Created lazily by initSdk on the worker thread and set back to null by releaseSdk, always
     * under the fragment lock.
     */
    private LFLivenessSDK liveness = null;
    public boolean sdkAvailable = false;

    /**
     * Result of begin; processFrame runs no detection while it is false.
     */
    private boolean initialized = false;
    private int pendingCount = 0;

    /**
     * Receives motion prompts, the 5000 and 5001 status events and final results; on results the
     * fourth argument carries the bytes from getVideo.
     */
    public interface OverlapCallback {
        void onEvent(int action, int step, byte[] detectImageJPEGBytes,
                byte[] videoBytes, LFLivenessSDK.LFLivenessImageResult[] imageResults);
    }

    private OverlapCallback callback;

    public void setCallback(OverlapCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Activity activity = getActivity();
        String motionSequenceStr = activity.getIntent().getStringExtra("com.welvarex.liveness.motionSequence");
        motionSequence = MotionSequenceParser.parse(motionSequenceStr);
        // An empty parsed sequence leaves motionDone null; restartDetection skips it then.
        if (motionSequence.length > 0) {
            motionDone = new boolean[motionSequence.length];
            for (int i = 0; i < motionSequence.length; ++i) {
                motionDone[i] = false;
            }
        }

        // Allocates the frame buffer and registers this fragment for preview frames before any
        // frame arrives.
        resetState();
        stopped = false;
        return view;
    }

    /**
     * ORs the output-type and complexity values named by the "outType" and "complexity" extras
     * into the flags passed to begin; the intent must carry extras or getString throws.
     */
    private int buildFlags() {
        Activity activity = getActivity();
        Bundle bundle = activity.getIntent().getExtras();

        // 根据策略选择属性构建参数值
        LFLivenessSDK.LFLivenessOutputType outTypeStr = LFLivenessSDK.LFLivenessOutputType.getOutputTypeByValue(bundle.getString("outType"));
        LFLivenessSDK.LFLivenessComplexity complexity = LFLivenessSDK.LFLivenessComplexity.getComplexityByValue(bundle.getString("complexity"));

        return outTypeStr.getValue() | complexity.getValue();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The same executor is reused until shutdownExecutor nulls it; each onResume queues
        // another loop, which runs on the single thread only after an earlier loop ends.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 在线程中每隔2毫秒检测是否有    获取人脸图像
                while (!stopped) {

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // While paused, end is called on every pass, so any detection in progress is
                    // stopped.
                    if (paused) {
                        if (liveness != null)
                            liveness.end();
                        continue;
                    } else {
                        if (!paused && timeoutSent && frameReady) {
                            // Locks the fragment, so releaseSdk and the result getters wait for
                            // initialization and detection to finish.
                            synchronized (FaceOverlapFragment.this) {
                                // Checked again after taking the lock, since a pause may have
                                // happened while waiting for it.
                                if (!paused) {
                                    initSdk();

                                    processFrame();
                                }
                            }
                            // Clearing this lets onPreviewFrame copy the next frame.
                            frameReady = false;
                        }
                    }
                }

                // 页面切换销毁线程，这时liveness不为空
                if (liveness != null)
                    releaseSdk();
            }
        });
    }

    /**
     * Ends, releases and drops the SDK so that the next initSdk creates a fresh instance; it does
     * nothing when none exists.
     */
    private void releaseSdk() {
        synchronized (this) {
            if (liveness != null) {

                liveness.end();
                liveness.release();
                liveness = null;
            }
        }
    }

    private void processFrame() {
        LFLivenessSDK.DetectResult detectResult = null;
        try {
            // 线程中获取人脸图像
            if (liveness != null && motionIndex < motionSequence.length && initialized) {
                // Holding the buffer lock keeps onPreviewFrame from overwriting the frame during
                // detection.
                synchronized (frameBuffer) {
                    // 检测人脸 并获取图像
                    detectResult = liveness.detectFrame(frameBuffer, 640, 480, cameraInfo.orientation, motionSequence[motionIndex]);
                }
            }
        } catch (Exception e) {
            // If the exception came from detectFrame, detectResult is still null here, so no
            // status is set and the frame is skipped.
            if (detectResult != null) detectResult.setStatus(LFLivenessSDK.LFDetectStatus.INTERNAL_ERROR.getValue());
            e.printStackTrace();
        }
        
        if(detectResult == null) {
            return;
        }

        // Tracking loss ends the check and reports the step reached.
        if (motionIndex < motionSequence.length && detectResult.getStatus() == LFLivenessSDK.LFDetectStatus.TRACKING_MISSED.getValue()) {
            // 人脸丢失
            notifyResult(-2044447950, motionIndex);
        }

        // 当前动作检测通过
        if (detectResult.getStatus() == LFLivenessSDK.LFDetectStatus.PASSED.getValue() && detectResult.getValid()) {
            // With three motions, a pass at index 0 moves to index 1 and prompts the next motion,
            // while a pass at index 2 makes the index 3, equal to the length, and reports the
            // final result.
            if (motionIndex < motionSequence.length) {
                motionDone[motionIndex] = true;
                if (motionDone[motionIndex]) {
                    motionIndex++;
                    // Feeds the same frame once more with motion NONE before notifying.
                    liveness.detectFrame(frameBuffer, 640, 480, cameraInfo.orientation, LFLivenessSDK.LFLivenessMotion.NONE);
                    if (motionIndex == motionSequence.length) {
                        // 所有动作检测通过
                        notifyResult(-2044447951, motionIndex);
                    } else {
                        notifyMotion(true);
                    }
                }
            }
        }

        requestPreviewFrame();
    }

    /**
     * Runs on the worker thread while it holds the fragment lock; Java monitors are reentrant, so
     * the getters and releaseSdk do not block here. Pausing first keeps the loop from detecting
     * again, and releasing last means a later start creates a new SDK.
     */
    private void notifyResult(int action, int step) {
        pauseDetecting();
        if (callback != null) {
            // 获取人脸图像
            byte[] detectImage = getDetectImage();
            // 获取最佳人脸图像
            byte[] bestImage = getBestImage();
            // 结果图像
            LFLivenessSDK.LFLivenessImageResult[] imageResults = getImageResults();
            callback.onEvent(action, step, detectImage, bestImage, imageResults);
        }
        releaseSdk();
    }

    /**
     * The worker loop keeps running in the paused state until onDestroy stops it.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseDetecting();
        releaseSdk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        shutdownExecutor();
        if (frameBuffer != null) {
            frameBuffer = null;
        }
    }

    /**
     * Returns getResult after ending detection, or null when no SDK exists or the call throws.
     */
    private byte[] getDetectImage() {
        try {
            synchronized (this) {
                if (liveness != null) {
                    // 停止检测
                    liveness.end();
                    // 获取人脸图像
                    return liveness.getResult();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private LFLivenessSDK.LFLivenessImageResult[] getImageResults() {
        try {
            synchronized (this) {
                if (liveness != null) {
                    liveness.end();
                    LFLivenessSDK.LFLivenessImageResult[] imageResults = liveness.getImages();
                    return imageResults;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the bytes of getVideo after ending detection, or null when no SDK exists or the call
     * throws.
     */
    private byte[] getBestImage() {
        try {
            synchronized (this) {
                if (liveness != null) {
                    // 停止检测
                    liveness.end();
                    // 获取最佳人脸图像
                    return liveness.getVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void resetState() {
        motionIndex = 0;
        frameBuffer = new byte[640 * 480 * 3 / 2];

        setPreviewCallback(this);
        requestPreviewFrame();
    }

    /**
     * Codes from initialize map to error types: -9 to 5, -14 to 4, -15 to 6, -100 to 7, and any
     * other nonzero code, or any Throwable, to 3. After a failed initialize the instance stays
     * set, so the next pass does not retry it; if getInstance throws, liveness stays null and the
     * next pass tries again.
     */
    private void initSdk() {

        if (liveness == null) {
            try {
                int errorType = 0;
                liveness = LFLivenessSDK.getInstance(getActivity());
                int code = liveness.initialize();
                if (code == 0) {
                    sdkAvailable = true;
                } else {
                    sdkAvailable = false;
                    switch (code) {
                        case -9:
                            errorType = 5;
                            break;
                        case -100:
                            errorType = 7;
                            break;
                        case -15:
                            errorType = 6;
                            break;
                        case -14:
                            errorType = 4;
                            break;
                        default:
                            errorType = 3;
                            break;
                    }
                    
                }
    
                if (sdkAvailable) {
                    initialized = liveness.begin(buildFlags());
                } else {
                    notifyInitError(errorType);
                }
                
            } catch (Throwable e) {
                notifyInitError(3);
            }

        }

    }

    /**
     * Setting stopped ends the worker loop, which then releases the SDK itself; the wait lasts at
     * most 100 ms, and the executor is dropped either way.
     */
    private void shutdownExecutor() {
        stopped = true;
        sdkAvailable = false;

        executor.shutdown();
        try {
            executor.awaitTermination(100, TimeUnit.MILLISECONDS);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        executor = null;
    }

    /**
     * Sends the current motion's value and index only when initialCall is true; motionIndex must
     * be inside the sequence.
     */
    void notifyMotion(boolean initialCall) {
        if (callback == null) {
            return;
        }
        if (initialCall) {
            callback.onEvent(motionSequence[motionIndex].getValue(), motionIndex, null, null, null);
        }

    }

    /**
     * Any progress already made forces the UI notification, so the user is prompted again from the
     * first motion.
     */
    public void restartDetection(boolean notifyUI) {
        if (motionIndex > 0) {
            notifyUI = true;
        }
        for (int i = 0, n = motionDone == null ? 0 : motionDone.length; i < n; ++i) {
            motionDone[i] = false;
        }
        motionIndex = 0;
        notifyMotion(notifyUI);
    }

    /**
     * For example, the first frame at time 0 sets startTime; frames up to 1000 ms later only
     * request the next frame, and the first frame after that sends 5001 and starts detection. Both
     * events need a callback, and without one detection never starts.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (firstFrame) {
            startTime = System.currentTimeMillis();
            firstFrame = false;
        }
        long now = System.currentTimeMillis();
        boolean timeout = now - startTime > 1000;

        if (!timeout) {
            if (warnSent && callback != null) {
                callback.onEvent(5000, 1, null, null, null);
                warnSent = false;
            }
            requestPreviewFrame();
        } else {
            if (!timeoutSent && callback != null) {
                callback.onEvent(5001, 1, null, null, null);
                timeoutSent = true;
                startDetecting();
            }

            // Copies only while detecting and after the last frame was consumed; a frame larger
            // than the buffer is dropped.
            if (!(paused || frameReady)) {
                synchronized (frameBuffer) {
                    if (data != null && frameBuffer != null && frameBuffer.length >= data.length) {
                        System.arraycopy(data, 0, frameBuffer, 0, data.length);
                        frameReady = true;
                    }
                }
            }
        }
    }

    public void pauseDetecting() {
        paused = true;
    }

    public void startDetecting() {
        restartDetection(false);
        paused = false;
        requestPreviewFrame();
    }

    public void notifyTimeout() {
        notifyResult(-2044447949, motionIndex);
    }

    /**
     * Ignored while paused or before the SDK is ready. The first three values are joined with
     * trailing spaces, for example "0.1 9.8 0.2 ", so values needs at least three elements; sensor
     * types other than the four mapped ones are dropped.
     */
    public void sendSensorData(int type, float[] values) {
        if (paused || liveness == null || !sdkAvailable) {
            return;
        }

        StringBuilder sb = new StringBuilder("");
        sb.append(values[0]).append(" ").append(values[1]).append(" ").append(values[2]).append(" ");

        LFLivenessSDK.LFWrapperSequentialInfo info = null;
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                info = LFLivenessSDK.LFWrapperSequentialInfo.ACCLERATION;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                info = LFLivenessSDK.LFWrapperSequentialInfo.MAGNETIC_FIELD;
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                info = LFLivenessSDK.LFWrapperSequentialInfo.ROTATION_RATE;
                break;
            case Sensor.TYPE_GRAVITY:
                info = LFLivenessSDK.LFWrapperSequentialInfo.GRAVITY;
                break;

            default:
                break;
        }

        if (info != null) {
            try {
                liveness.addSequentialInfo(info.getValue(), sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
