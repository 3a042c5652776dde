/*
 * Relaunches an app two seconds after start: the start intent names the package, and the posted
 * task fetches that package's launch intent. It starts that intent in a fresh, cleared task and
 * then stops the service. The Handler is created on the thread that builds the service, so the
 * task runs there.
 */
package happy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import happy.util.DebugLog;

public class RestartService extends Service {
    private String packageName;
    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLog.i("onStartCommand");
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                // CLEAR_TASK together with NEW_TASK removes the task's existing activities first,
                // so the app opens at its launch screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                stopSelf();
            }
        }, 2000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
