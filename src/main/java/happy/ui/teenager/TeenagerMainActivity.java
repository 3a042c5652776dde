/*
 * The teen-mode home screen: it loads the teen home URL into a web view, starts a TeenTimerTask on
 * a Timer, and creates and dispatches an EventDispatcher. The quit button opens
 * SetPasswordActivity with type 4, the check-and-turn-off flow. onDestroy cancels the task and the
 * timer, calls dispatch again and releases the web view.
 */
package happy.ui.teenager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.pelnenix.live.R;

import happy.ui.base.BaseMainActivity;
import happy.net.EventDispatcher;
import happy.util.ApiUrls;
import happy.view.webView.CrystalWebView;

import java.util.Timer;

/**
 * 功能描述: 青少年模式首页面
 */

public class TeenagerMainActivity extends BaseMainActivity {

    private CrystalWebView webView;
    private Timer timer;
    private EventDispatcher keepAliveHelper;
    private TeenTimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_main);
        initWebView();
        scheduleTimer();
        keepAliveHelper = new EventDispatcher(this);
        keepAliveHelper.dispatch();

        findViewById(R.id.teen_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeenagerMainActivity.this, SetPasswordActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });
    }

    private void initWebView() {
        webView = (CrystalWebView) findViewById(R.id.web);
        webView.setShowProgress(false);
        webView.loadUrl(ApiUrls.getTeenagerHomeUrl());
    }

    private void scheduleTimer() {
        timerTask = new TeenTimerTask(this);
        timer = new Timer();
        // 每5分钟执行一次
        timer.schedule(timerTask, 0, 5 * 60 * 1000);
    }

    @Override
    public boolean interceptBackKey(int count) {
        // The back key is handed to the web view, and the method returns what goBack() reports; it
        // returns false when there is no web view.
        if (webView != null) {
            return webView.goBack();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        Log.i("TeenagerMainActivity", "onDestroy: ");
        // Cancelling the task and the timer before super.onDestroy stops further runs once the
        // activity is gone.
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
        if (keepAliveHelper != null)
            keepAliveHelper.dispatch();
        if (webView != null)
            webView.release(true);
        super.onDestroy();
    }
}
