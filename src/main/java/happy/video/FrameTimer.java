package happy.video;

import happy.util.DebugLog;

/**
 * 渲染帧率统计: 每帧 tick 一次, 每满一秒打印一次帧数.
 */
public class FrameTimer {
    /**
     * The state is static, so all callers share one count whatever tag they pass.
     */
    private static long startTime;
    private static int frames;

    public static synchronized void tick(String tag) {
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        frames++;
        if (now - startTime >= 1000) {
            // Integer rate: 31 frames over 1033 ms logs 30.
            DebugLog.d(tag, "fps " + frames * 1000 / (now - startTime));
            startTime = now;
            frames = 0;
        }
    }

    public static synchronized void reset() {
        startTime = 0;
        frames = 0;
    }
}
