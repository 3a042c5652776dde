package com.welvarex.liveness.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 环形进度条的控制类: 每个动作限时, 倒计时结束回调 onTimeout
 */
public class TimeController {

    /** 每个动作的限时, 毫秒 */
    private static final int MAX_TIME = 10000;
    /** 刷新间隔, 毫秒 */
    private static final int TICK = 100;

    public interface TimeoutCallback {
        void onTimeout();
    }

    private final CircleTimeView mTimeView;
    /**
     * The main looper makes ticks, setTime and the timeout callback run on the UI thread whichever
     * thread created this.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TimeoutCallback mCallback;
    private long mStartTime;

    public TimeController(CircleTimeView timeView) {
        mTimeView = timeView;
    }

    public void setCallback(TimeoutCallback callback) {
        mCallback = callback;
    }

    /**
     * 从头开始倒计时, 正在进行的倒计时作废
     */
    public void start() {
        // Drops any pending tick so repeated start calls never leave two countdown loops running.
        mHandler.removeCallbacks(mTick);
        mStartTime = SystemClock.uptimeMillis();
        mHandler.post(mTick);
    }

    /**
     * Only cancels the pending tick; the ring keeps its last drawn value and no timeout fires.
     */
    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Time left comes from elapsed uptime, not from a count of ticks, so late ticks do not
            // stretch the limit. It is clamped at 0.
            int left = (int) Math.max(0, MAX_TIME - (SystemClock.uptimeMillis() - mStartTime));
            mTimeView.setTime(left, MAX_TIME);
            if (left > 0) {
                mHandler.postDelayed(this, TICK);
            } else if (mCallback != null) {
                mCallback.onTimeout();
            }
        }
    };
}
