/*
 * Holds the settings for one system notification: flags, defaults, icons, texts, intent and time.
 * It builds no Notification itself. The static factories each create a fresh instance, fill it for
 * one style and return it, and the setters let a caller adjust single values afterwards. onGoing,
 * autoCancel and flags are separate fields: no setter updates the others, so a reader of both the
 * booleans and the bits gets whatever each was last set to.
 */
package happy.entity;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.pelnenix.live.R;

/**
 * 
 *         系统通知配置文件
 */
public class NotificationConfig {

    /***************************************************************************
     * 默认为false,设置该通知不能被取消，一般与FLAG_ONGOING_EVENT一起使用
     */
    private boolean onGoing = false;

    /**
     * Bit set of Notification.FLAG_* values; it starts at 0, so the factories' |= calls give
     * exactly the bits they name.
     */
    private int flags;

    /**
     * Bit set of Notification.DEFAULT_* values; every factory sets DEFAULT_ALL.
     */
    private int defaults;

    /**
     * Drawable resource id for the small icon.
     */
    private int icon;

    private RemoteViews mRemoteViews;
    
    private PendingIntent mPendingIntent;
    
    /**
     * Decoded anew from a resource on each factory call, so each config owns its own Bitmap.
     */
    private Bitmap bigIconbitmap;
    
    private String tickerText;
    
    private String contentTitle;
    
    private String contentText;
    
    /**
     * 为false系统不自动删除，反之自动删除
     */
    private boolean autoCancel = false;
    
    /**
     * Creation time in epoch milliseconds, taken from System.currentTimeMillis() in the factories.
     */
    private long when;
    
    /**
     * Context kept so that later users of this config can reach resources; the factories store the
     * one they receive.
     */
    private Context mCtx;


    /***
     * 系统默认通知(带RemoteViews)
     */
    public static NotificationConfig getDefault(Context sCtx,
            PendingIntent sPendingIntent, RemoteViews sRemoteViews,
            String contentTitle, String contentText) {
        // Same setup as the four-argument getDefault, plus the custom RemoteViews layout.
        NotificationConfig sNotificationConfig = new NotificationConfig();
        sNotificationConfig.mCtx = sCtx;
        sNotificationConfig.onGoing = false;
        // Both FLAG_AUTO_CANCEL and FLAG_ONGOING_EVENT are set here while onGoing stays false, so
        // the bits and the boolean differ for this style.
        sNotificationConfig.flags |= Notification.FLAG_AUTO_CANCEL;
        sNotificationConfig.flags |= Notification.FLAG_ONGOING_EVENT;
        sNotificationConfig.defaults |= Notification.DEFAULT_ALL;
        sNotificationConfig.icon = R.drawable.ic_noti;
        sNotificationConfig.autoCancel = true;
        sNotificationConfig.when = System.currentTimeMillis();
        // sCtx must be non-null here, because its Resources are needed to decode the large icon.
        sNotificationConfig.bigIconbitmap = BitmapFactory.decodeResource(
                sCtx.getResources(), R.drawable.ic_notification);
        sNotificationConfig.mPendingIntent = sPendingIntent;
        sNotificationConfig.tickerText = "新消息";
        sNotificationConfig.mRemoteViews = sRemoteViews;
        sNotificationConfig.contentTitle = contentTitle;
        sNotificationConfig.contentText = contentText;
        return sNotificationConfig;
    }

    /**
     * 系统通知配置(长期)
     */
    public static NotificationConfig getDefaultOnGoing(Context sCtx,
            PendingIntent sPendingIntent, String contentTitle, String contentText) {
        NotificationConfig sNotificationConfig = new NotificationConfig();
        sNotificationConfig.mCtx = sCtx;
        sNotificationConfig.onGoing = true;
        // Persistent style: FLAG_ONGOING_EVENT together with FLAG_NO_CLEAR, autoCancel off and an
        // empty ticker, so the notification shows no ticker text.
        sNotificationConfig.flags |= Notification.FLAG_ONGOING_EVENT;
        sNotificationConfig.flags |= Notification.FLAG_NO_CLEAR;
        sNotificationConfig.defaults |= Notification.DEFAULT_ALL;
        sNotificationConfig.icon = R.drawable.ic_noti;
        sNotificationConfig.autoCancel = false;
        sNotificationConfig.when = System.currentTimeMillis();
        sNotificationConfig.bigIconbitmap = BitmapFactory.decodeResource(
                sCtx.getResources(), R.drawable.ic_notification);
        sNotificationConfig.mPendingIntent = sPendingIntent;
        sNotificationConfig.tickerText = "";
        sNotificationConfig.contentTitle = contentTitle;
        sNotificationConfig.contentText = contentText;
        return sNotificationConfig;
    }

    /**
     * 默认
     */
    public static NotificationConfig getDefault(Context sCtx,
            PendingIntent sPendingIntent, String contentTitle, String contentText) {
        // Like the RemoteViews variant but leaves mRemoteViews null, so only the title and text
        // carry content.
        NotificationConfig sNotificationConfig = new NotificationConfig();
        sNotificationConfig.mCtx = sCtx;
        sNotificationConfig.onGoing = false;
        sNotificationConfig.flags |= Notification.FLAG_AUTO_CANCEL;
        sNotificationConfig.flags |= Notification.FLAG_ONGOING_EVENT;
        sNotificationConfig.defaults |= Notification.DEFAULT_ALL;
        sNotificationConfig.icon = R.drawable.ic_noti;
        sNotificationConfig.bigIconbitmap = BitmapFactory.decodeResource(
                sCtx.getResources(), R.drawable.ic_notification);
        sNotificationConfig.autoCancel = true;
        sNotificationConfig.when = System.currentTimeMillis();
        sNotificationConfig.mPendingIntent = sPendingIntent;
        sNotificationConfig.tickerText = "新消息";
        sNotificationConfig.contentTitle = contentTitle;
        sNotificationConfig.contentText = contentText;
        return sNotificationConfig;
    }

    /********************************************** Accessor ******************************************/

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getDefaults() {
        return defaults;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public boolean isOnGoing() {
        return onGoing;
    }

    public void setOnGoing(boolean onGoing) {
        this.onGoing = onGoing;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Bitmap getBigIconbitmap() {
        return bigIconbitmap;
    }

    public void setBigIconbitmap(Bitmap bigIconbitmap) {
        this.bigIconbitmap = bigIconbitmap;
    }
    
    public RemoteViews getmRemoteViews() {
        return mRemoteViews;
    }

    public void setmRemoteViews(RemoteViews mRemoteViews) {
        this.mRemoteViews = mRemoteViews;
    }

    public PendingIntent getmPendingIntent() {
        return mPendingIntent;
    }

    public void setmPendingIntent(PendingIntent mPendingIntent) {
        this.mPendingIntent = mPendingIntent;
    }

    public Context getmCtx() {
        return mCtx;
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
    
}
