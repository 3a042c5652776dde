package happy.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import happy.application.AppStatus;
import happy.entity.NotificationConfig;

/**
 * 按通知配置在指定通知渠道上发出系统通知
 */
public class NotificationHelper {

	public static NotificationCompat.Builder createBuilder(Context context, NotificationConfig config, String channelId) {
		// Channels exist only from API 26. Creating one with an id that already exists keeps that
		// channel. The id is also its visible name.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
		}
		return new NotificationCompat.Builder(context, channelId)
				.setContentTitle(config.getContentTitle())
				.setContentText(config.getContentText())
				.setSmallIcon(config.getIcon())
				.setLargeIcon(config.getBigIconbitmap())
				.setWhen(config.getWhen())
				.setTicker(config.getTickerText())
				.setContentIntent(config.getmPendingIntent())
				.setDefaults(config.getDefaults())
				.setAutoCancel(config.isAutoCancel())
				.setOngoing(config.isOnGoing());
	}

	public static void show(NotificationCompat.Builder builder) {
		NotificationManager nm = (NotificationManager) AppStatus.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// A clock-based id makes each call post a new notification instead of replacing the last.
		// Only distinct ids matter, so the int cast keeps the low 32 bits.
		nm.notify((int) System.currentTimeMillis(), builder.build());
	}
}
