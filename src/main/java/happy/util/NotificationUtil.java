/*
 * Builds Notification objects from a NotificationConfig with NotificationCompat.Builder in three
 * forms: plain title and text, a RemoteViews body, or an expanded big-picture style. Icon, time,
 * intent, ticker, defaults, auto-cancel, large icon and ongoing all come from the config in each
 * form.
 */
package happy.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import happy.entity.NotificationConfig;

public class NotificationUtil {
	public static Notification getNotification(Context sCtx,PendingIntent sPendingIntent,NotificationConfig sNotificationConfig){
		 NotificationCompat.Builder builder=new NotificationCompat.Builder(sCtx); 
		 builder.setContentTitle(sNotificationConfig.getContentTitle())//设置标题  
			 		.setSmallIcon(sNotificationConfig.getIcon())//设置通知图标  
					.setWhen(sNotificationConfig.getWhen())  
					.setContentIntent(sNotificationConfig.getmPendingIntent())
					.setDefaults(sNotificationConfig.getDefaults()) 
					.setTicker(sNotificationConfig.getTickerText())
					.setAutoCancel(sNotificationConfig.isAutoCancel())
					.setLargeIcon(sNotificationConfig.getBigIconbitmap())
					.setOngoing(sNotificationConfig.isOnGoing())
					.setContentText(sNotificationConfig.getContentText());
		 Notification noti=builder.getNotification();
		 // Replaces every flag the builder set, including those from setAutoCancel and setOngoing,
		 // so the config's getFlags alone decides the final flags.
		 noti.flags = sNotificationConfig.getFlags();
		 noti.defaults = sNotificationConfig.getDefaults();
		 return noti;	 
	}
	/**
	 * The RemoteViews from the config replaces the standard title and text layout. Flags and
	 * defaults are then overwritten exactly as in getNotification.
	 */
	public static Notification getRemoveViewNotification(Context sCtx,PendingIntent sPendingIntent,NotificationConfig sNotificationConfig){
		 NotificationCompat.Builder builder=new NotificationCompat.Builder(sCtx); 
		 builder.setSmallIcon(sNotificationConfig.getIcon())//设置通知图标  
					.setWhen(sNotificationConfig.getWhen())  
					.setContentIntent(sNotificationConfig.getmPendingIntent())
					.setDefaults(sNotificationConfig.getDefaults()) 
					.setTicker(sNotificationConfig.getTickerText())
					.setAutoCancel(sNotificationConfig.isAutoCancel())
					.setLargeIcon(sNotificationConfig.getBigIconbitmap())
					.setOngoing(sNotificationConfig.isOnGoing())
					.setContent(sNotificationConfig.getmRemoteViews());
		 Notification noti=builder.getNotification();
		 noti.flags = sNotificationConfig.getFlags();
		 noti.defaults = sNotificationConfig.getDefaults();
		 return noti;
	}
	/**
	 * Unlike the two methods above, this one does not overwrite flags, so the builder's
	 * auto-cancel and ongoing flags remain.
	 */
	public static Notification getBigPicNotifaction(Context sCtx,PendingIntent sPendingIntent,NotificationConfig sNotificationConfig){
		NotificationCompat.Builder builder=new NotificationCompat.Builder(sCtx); 
		Bitmap bitmap = sNotificationConfig.getBigIconbitmap(); 
		builder.setSmallIcon(sNotificationConfig.getIcon())//设置通知图标  
					.setWhen(sNotificationConfig.getWhen())  
					.setContentIntent(sNotificationConfig.getmPendingIntent())
					.setDefaults(sNotificationConfig.getDefaults()) 
					.setTicker(sNotificationConfig.getTickerText())
					.setAutoCancel(sNotificationConfig.isAutoCancel())
					.setLargeIcon(sNotificationConfig.getBigIconbitmap())
					.setOngoing(sNotificationConfig.isOnGoing())
					.setContentText(sNotificationConfig.getContentText())
					.setTicker(sNotificationConfig.getTickerText())
					.setContentTitle(sNotificationConfig.getContentTitle());
		// Without a bitmap no style is set, and the result is an ordinary title-and-text
		// notification.
		if(bitmap !=null){
			// 大图样式  
			NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();   
			picStyle.bigPicture(sNotificationConfig.getBigIconbitmap());   
			builder.setStyle(picStyle);  
		}
		return builder.getNotification();
	}
	
}
