package happy.ui.teenager;

import android.app.Activity;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimerTask;

import happy.util.ui.TeenTimeManager;

/**
 * 青少年模式的定时检查：累计使用时长满 40 分钟要输入密码才能继续(type 3)，
 * 22:00 至次日 6:00 不能使用，要输入密码(type 5)
 */
public class TeenTimerTask extends TimerTask {

    /** 每天可用时长 */
    static final long USE_LIMIT = 40 * 60 * 1000L;

    /**
     * 超时后置为 false，打开验证界面；验证成功后 SetPasswordActivity 把它置回 true，
     * 在这之前不再打开第二个验证界面
     */
    public static boolean timeoutVerified = true;

    private final Activity activity;
    private long lastRunTime;

    public TeenTimerTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        TeenTimeManager manager = TeenTimeManager.getInstance();
        // The first run only records the time; later runs add the gap since the previous run, e.g.
        // a 60 s period adds 60 000 ms per run.
        if (lastRunTime > 0) {
            manager.setUsedTime(manager.getUsedTime() + now - lastRunTime);
        }
        lastRunTime = now;

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The night check comes first and ignores timeoutVerified, so it starts the verify screen
        // on every run from 22:00 until 6:00; SINGLE_TOP keeps the screens from stacking.
        if (hour >= 22 || hour < 6) {
            startVerify(5);
        } else if (manager.getUsedTime() >= USE_LIMIT && timeoutVerified) {
            // Cleared before posting so the next run cannot open a second verify screen before
            // this one succeeds.
            timeoutVerified = false;
            startVerify(3);
        }
    }

    private void startVerify(final int type) {
        // TimerTask runs on the timer thread, so starting the activity is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the start if the activity is closing by the time the post runs.
                if (activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(activity, SetPasswordActivity.class);
                intent.putExtra("type", type);
                // 上一个验证界面还在最上面时不再叠一个
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }
}
