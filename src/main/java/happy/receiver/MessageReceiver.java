/*
 * Receives push-service callbacks and mostly logs what they report. When the push library reports
 * a notification as shown, the receiver builds and displays a local notification with the same
 * title and content through NotificationHelper. It attaches a launcher intent to the Start screen
 * only when ActivityHolder holds a MainActivity instance. Results for register, tag set and tag
 * delete are logged with success or the error code. The click callback logs an empty marker, and
 * pass-through messages are ignored.
 */
package happy.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import happy.application.ActivityHolder;
import happy.entity.NotificationConfig;
import happy.MainActivity;
import happy.Start;
import happy.util.NotificationHelper;

/**
 * 推送接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // A null context or a null event shows nothing, and this check guards the title and
        // content reads below.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        Log.i("MessageReceiver", "onNotifactionShowedResult: " + notifiShowedRlt.getTitle());
        Log.i("MessageReceiver", "onNotifactionShowedResult: " + notifiShowedRlt.getContent());
        Log.i("MessageReceiver", "onNotifactionShowedResult: " + notifiShowedRlt.getNotificationActionType());
        PendingIntent pendingIntent=null;
        // The notification gets a tap action only while the main activity is held; otherwise
        // pendingIntent stays null and is passed to NotificationConfig.getDefault as null.
        if(ActivityHolder.getActivity(MainActivity.class.getName()) != null){
            // A MAIN/LAUNCHER intent with NEW_TASK and RESET_TASK_IF_NEEDED acts like tapping the
            // app icon. It brings an existing task to the front instead of stacking another Start
            // screen on top.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(context, Start.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // With request code 0 and flags 0, a later call with an equal intent returns the same
            // PendingIntent instead of a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, 0, intent, 0);
            pendingIntent = contentIntent;
        }
        NotificationHelper.show(NotificationHelper.createBuilder(context, NotificationConfig.getDefault(context,pendingIntent,notifiShowedRlt.getTitle(),notifiShowedRlt.getContent()),"Crystal"));
    }

    private Intent updateListIntent = new Intent(
            "com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode != XGPushBaseReceiver.SUCCESS) {
            text = "反注册失败" + errorCode;
        }
    }

    // 设置tag
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Success and failure are both written to the debug log under the same tag; only the
        // message text differs, and the failure text includes the error code.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
            Log.d("TPushReceiver", text);

        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
            Log.d("TPushReceiver", text);
        }

    }

    // 删除tag
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
            Log.d("TPushReceiver", text);
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
            Log.d("TPushReceiver", text);
        }

    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        Log.i("MessageReceiver", "onNotifactionClickedResult: ");
    }

    // 注册
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // The token is read only on success, and a failure logs the error code instead.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            // 在这里拿token
            text = message + "注册成功";
            String token = message.getToken();
            Log.i("MessageReceiver", "onRegisterResult: " + text);
        } else {
            text = message + "注册失败，错误码：" + errorCode;
            Log.i("MessageReceiver", "onRegisterResult: " + text);
        }
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

}
