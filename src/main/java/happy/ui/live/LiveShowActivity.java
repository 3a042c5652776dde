/*
 * Runs a live-streaming room screen for either the broadcasting anchor or a viewer, built on a
 * Cocos2d-x activity that plays native gift animations. Room events reach uiHandler as Message
 * objects from a SocketClient, a CallController, the home anchor adapter and the activity itself.
 * A switch on msg.what turns each event into chat lines, gift effects, lucky-award displays, PK
 * mode changes or video fragment swaps. The blocking socket login runs on a HandlerThread through
 * workHandler, and AVConfig and AppStatus hold the current room, peer and user. Gift effects go
 * through hasEffect, which queues a BigGiftShowBean and a native animation order; the native start
 * and end callbacks show and dismiss those banners.
 */
package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;
import happy.dialog.GiftNoteDialog;
import happy.dialog.LineSelectDialog;
import happy.entity.ActiveEntity;
import happy.entity.LiveInfoBean;
import happy.entity.UserInfo;
import happy.ui.base.BaseVideoFragment;
import happy.util.LogUtil;
import happy.view.FloatingGiftView;
import happy.view.HomeAnchorAdapter;
import happy.view.MoreMenuFactory;
import happy.view.NewLiveShowFactory;
import happy.view.RoomRankView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.cocos2dx.lib.Cocos2dxActivity;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import com.pelnenix.live.R;
import happy.application.AppStatus;
import happy.dialog.ProtocolDialog;
import happy.entity.AVConfig;
import happy.entity.BigGiftShowBean;
import happy.entity.ColorEgg;
import happy.entity.ForbiddenUser;
import happy.entity.GiftItemEntity;
import happy.entity.KickUser;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.SpareBean;
import happy.entity.UserEffect;
import happy.entity.UserInformation;
import happy.net.AnimFontItem;
import happy.net.DividendMessage;
import happy.net.GiftMessage;
import happy.net.NoticeMessage;
import happy.net.ServerMessages;
import happy.net.ServerMessages.AwardMessage;
import happy.net.ServerMessages.PkInviteData;
import happy.net.SocketClient;
import happy.ui.WebViewBannerActivity;
import happy.util.BitmapUtil;
import happy.util.DialogCallbacks;
import happy.util.ToastUtil;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.WindowManager;
import com.RenteTix.NativeImage;
import com.nineoldandroids.animation.Animator;
import happy.application.ActivityHolder;
import happy.util.CallController;
import happy.util.CollectionUtils;
import happy.util.TokenUtil;
import java.io.InputStream;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import happy.ui.main.MainActivity;
import happy.util.ApiUrls;
import happy.util.HttpUtil2;
import happy.util.NetworkUtil2;
import happy.view.CircularImage;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import android.view.MotionEvent;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import happy.util.DensityUtil;
import java.util.regex.Pattern;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import com.umeng.analytics.MobclickAgent;
import happy.ui.NewLogin;
import java.math.BigInteger;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import happy.util.CacheKeyUtils;
import happy.util.CocosIdMapper;
import happy.util.PictureLoader;
import happy.util.PixValue;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationUser;
import happy.dialog.ConfirmDialog;
import happy.dialog.InputDialog;
import happy.dialog.beauty.BeautyDialogFragment;
import happy.entity.SimpleGiftInfo;
import happy.ui.base.BaseBeautyVideoFragment;

/**
 * The Handler subclasses below are anonymous inner classes that hold a reference to this activity.
 * release() removes their pending callbacks and messages and then nulls both handler fields when
 * the room is torn down.
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity {
    private static final String TAG = LiveShowActivity.class.getSimpleName();
    /**
     * Static, so every instance of this activity shares it. getIntentData copies AVConfig.isLive
     * into it. True selects the push fragment, the home-key receiver, the end-live confirmation on
     * back and anchor-only chat lines. False selects viewer playback, swiping between rooms and
     * the home anchor panel.
     */
    public static boolean isAnchor = true;
    /**
     * Native animation bridge. It stays null when createAnimation cannot find the cocos directory.
     * addAnimationOrder, playAnimation and closeAnimation then return at once, so banners still go
     * into BigGiftlist but no native playback and no playStart callback happen.
     */
    public AnimationModule jniAnimation = null;
    /**
     * Reconnect scheduling: linkServer schedules m_TimerTask on this daemon Timer after 2 s and
     * then every 10 s. Each path that cancels one of the pair also sets it to null, and a new pair
     * is built only after the old ones have been cancelled.
     */
    private Timer m_Timer;
    /**
     * True while the room socket is connected. reConnect returns at once while it is set.
     * linkServer and netNone clear it, and enterRoomSuccess and a successful reConnect set it.
     */
    private boolean m_bLinked = false;
    private TimerTask m_TimerTask = null;
    /**
     * Attempts made by the current reconnect timer. After ten attempts, the next tick posts a 1132
     * message with arg1 3 instead and resets the count, so attempts resume on the following tick
     * in a new round of ten. enterRoomSuccess also resets it to 0.
     */
    private int reconnectCount = 0;


    /**
     * Guards one-time handling of the first self-info message (1127): entry effects and the myInfo
     * replacement happen only while it is true. onResume does not start reconnecting until it is
     * false. changeRoom sets it back to true when it disconnects for a room switch.
     */
    boolean isfristInit = true;
    /**
     * Popup created lazily by showPopWindows and reused for every small gift banner.
     * giftPlayEndRunnable and a screen-clearing swipe dismiss it.
     */
    PopupWindow giftwindows;
    /**
     * Fragment currently inside R.id.LiveShow_Video: a push fragment for an anchor, a player for a
     * viewer, or a PK fragment. closeVideo releases, removes and nulls it, so initVideoData and
     * setPKVideo always start from an empty container.
     */
    private BaseVideoFragment mVideoFragment;
    private View mVideoLayout;
    /**
     * Room connection. enterRoom replaces it on every login. Each disconnect path (linkServer,
     * netNone, failtoEnterRoom, release) closes it, clears its handler and sets it to null, so
     * most callers test for null first.
     */
    public SocketClient m_Socket = null;

    /**
     * animSet and animSetTwo are the two bullet-screen lanes used by animBulletScreen. One shared
     * end listener, registered in init, replays the oldest queued AnimFontItem whenever either
     * lane finishes.
     */
    private AnimatorSet animSetTwo = new AnimatorSet();
    private AnimatorSet animSet = new AnimatorSet();
    /**
     * Bullet-screen items waiting for a lane. They are appended when both lanes are busy and
     * removed from the head by the lane end listener. Collections.synchronizedList synchronizes
     * each single add, remove or size call. release clears the list and sets it to null.
     */
    private List<AnimFontItem> animFont = Collections.synchronizedList(new ArrayList<AnimFontItem>());
    /**
     * Single lane for runway gift animations in animWorldBulletScreen. Gifts that arrive while it
     * runs wait in giftWorld, and this set's end listener starts them one at a time.
     */
    private AnimatorSet animSetWorld = new AnimatorSet();
    private List<GiftMessage> giftWorld = new ArrayList<>();
    /**
     * Only message 1136 clears it, after the first successful room entry.
     */
    private boolean isFirstInRoom = true;

    /**
     * Item animation and layout controller created together with the first HomeAnchorAdapter in
     * initHomeAchorData. They are reused each time the anchor panel is shown, so its rows animate
     * in normal order with a 0.3 delay fraction.
     */
    private Animation animation;
    private LayoutAnimationController controller;
    /**
     * Directory holding the native animation assets. createAnimation picks it under external
     * storage when that is mounted, and under the system root otherwise.
     */
    File cocosdir;

    /**
     * Gift note dialog, created on the first showZYDialog call and shown again on later calls.
     */
    GiftNoteDialog zyDialog;
    TextView vMoveUsername, vMoveContent;
    /**
     * Added to the server's audience count in message 1297 before the total is displayed.
     */
    public int AchorNum;
    /**
     * Last GiftMessage shown by showjiehu. sendJiehu sends its giftIndex and logs its itemName.
     * The lucky-award handlers hide the view when a win of 500x or more is for this same item id.
     */
    private GiftMessage jiehuItem;
    public boolean isMusicOpen;

    /**
     * Scratch values overwritten for every gift message. Effectid is the gift's parsed effect id
     * and EffectNum the minimum count from factory.getEffectNum. A native effect plays only when
     * Effectid > 0 and the gift count reaches EffectNum.
     */
    int Effectid;
    int EffectNum;
    /**
     * Drawable cached by addOneDrawable on first use.
     */
    Drawable oneDrawable;
    /**
     * Transparent full-size overlay that initview adds inside mainrRelativeLayout. The factory
     * builds the room widgets into it, so a horizontal swipe that moves it by its own width slides
     * every widget off screen at once.
     */
    public RelativeLayout mainLayout;
    /**
     * Root layout from activity_liveshow. Vertical swipes move its Y to reveal the neighbouring
     * room, and freshBackImg paints the blurred anchor image into it.
     */
    public RelativeLayout mainrRelativeLayout;
    /**
     * Builds and owns the room widgets. initview creates it before the work thread starts the
     * login, so socket messages find it in place. release() destroys its views but keeps the
     * reference.
     */
    public NewLiveShowFactory factory;

    /**
     * Shared image loader used for heads, gift icons and swipe previews.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * True while the home anchor panel is open. Only viewers can open it; a touch-down on the room
     * or a vertical swipe folds it.
     */
    public boolean isShowHome = false;
    /**
     * Anchor count shown on the home button. It is set from arg1 of messages 1151 and 1286 and
     * from the list size in initHomeAchorData.
     */
    private int homeAnchorNum = 0;
    /**
     * Home panel data. initHomeAchorData rebuilds homeAchorList and homeAchorMap together from
     * m_Socket.config, with the anchor id string as map key. The adapter is given the same list
     * instance.
     */
    public HomeAnchorAdapter homeAchorAdapter = null;
    public Map<String, UserInfo> homeAchorMap = new HashMap<>();
    public List<UserInfo> homeAchorList = new ArrayList<>();
    /**
     * Set by message 1136, and by changeRoom when it re-enters on the existing socket; netNone
     * clears it. While false, onTouchEvent ignores all touches and the home button does nothing.
     */
    private boolean isLoginRoomSuccess = false;

    /**
     * Id of the anchor that most recently left the mic, taken from message 1138 when no network
     * exit is pending. initHomeAchorData and changeRoom remove that anchor from the panel and set
     * this back to 0; message 1136 also resets it.
     */
    private int downMicAchorId = 0;
    MoreMenuFactory moreFactory;
    /**
     * Line selection dialog, created once in showLineDialog and reused.
     */
    LineSelectDialog lineDialog;

    TextView kingname;
    /**
     * Popup created lazily by showKingWindows for banner types 11 to 15.
     */
    PopupWindow kingwindows;

    String VideoIP;

    /**
     * Drawable cached by addFirstDrawable on first use.
     */
    Drawable firstDrawable;

    /**
     * Preview of the neighbouring room that slides in during a vertical swipe. It starts one view
     * height above or below the screen and follows the finger.
     */
    private ImageView nextAnchorImage;
    /**
     * updateNextImage compares the requested bean with this one by reference and skips the
     * download when they are the same.
     */
    LiveInfoBean nextImageBean;//需要预加载的图片显示

    /**
     * Room chosen by getNextAnchor for the current swipe. ACTION_DOWN clears it and ACTION_MOVE
     * fills it once. A completed swipe stores it in AVConfig.bean and passes it to
     * updateAnchorInfo.
     */
    LiveInfoBean nextLiveInfo;

    /**
     * touchTime holds the ACTION_DOWN time and is reused as the gesture duration on ACTION_UP.
     * tempDistance holds either the current travel threshold or the preview view height, in
     * pixels.
     */
    long touchTime;
    int tempDistance;
    /**
     * A quarter of the screen height in pixels, set in initMoveGift. hasEffect derives the
     * vertical offsets of gift banners from it.
     */
    int offsetY;
    /**
     * Player for gift sounds. playMusic assigns a new player for each sound, and
     * giftPlayEndRunnable stops and releases it.
     */
    MediaPlayer mediaPlayer;
    private View moblineView;
    View loadingView;

    SearchUserDialog searchUserDialog;

    /**
     * Set by message 1306 and cleared when the peer anchor enters again (1130). While it is set, a
     * 1138 leave message does not end the show.
     */
    boolean EXCEPTION_LEAVE = false;//是否是异常退出

    /**
     * Blurred anchor background produced by NativeImage.blurBitmapToView. Viewer players use it as
     * their placeholder, PK switches paint it into the video layout, and onDestroy clears its
     * callback.
     */
    private Drawable headImage = null;

    /**
     * Activities fetched by getActiveList that apply to this room and are running now. Their count
     * becomes MaxSize for the splash rotation.
     */
    public List<ActiveEntity> activeList = new ArrayList<>();

    /**
     * Floating banner used by message 1140 when arg1 is 2.
     */
    private FloatingGiftView showFloatingView = null;
    /**
     * Created lazily by switchViewToPkMode through initPkFunction. It is released and nulled when
     * PK mode ends or the room changes, so each user must allow for null.
     */
    private PkWatcherHelper pkWatcherHelper;

    /**
     * Rank view whose runway receives large-gift broadcasts for the current peer (1209).
     * changeRoom clears it.
     */
    public RoomRankView roomFrRankView = null;

    /**
     * Hidden-entry mode copied from AVConfig.isSecret. It is passed to the socket login and to the
     * factory, and it triggers a toast on each self-info message.
     */
    public boolean isYinShen = false;
    /**
     * User with id "0", level 0 and the hidden-user display name, filled in by initUserInfo. It
     * replaces the real sender wherever a message marks the sender as hidden.
     */
    public UserInfo secretOne = new UserInfo();
    /**
     * Filled from the locally stored UserInformation in initUserInfo. The server's own UserInfo
     * replaces it on the first qualifying 1127 message.
     */
    public UserInfo myInfo = new UserInfo();

    /**
     * Background looper named work_thread for the blocking socket connect (message 1141). release
     * removes its messages and nulls workHandler, and onDestroy quits the thread.
     */
    private HandlerThread workThread;
    private Handler workHandler;

    /**
     * Registered in init only for anchors. When the system closes dialogs because of home, recent
     * apps, lock or assist, it sends the leave tip with code 0; onResume later sends code 1.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        private String LOG_TAG = "HomeReceiver";
        private String SYSTEM_DIALOG_REASON_KEY = "reason";
        private String SYSTEM_DIALOG_REASON_RECENT_APPS
                = "recentapps";
        private String SYSTEM_DIALOG_REASON_HOME_KEY
                = "homekey";
        private String SYSTEM_DIALOG_REASON_LOCK
                = "lock";
        private String SYSTEM_DIALOG_REASON_ASSIST
                = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Any other reason, including a missing extra, is ignored, because each comparison
                // calls equals on the constant rather than on reason.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                LogUtil.b(LOG_TAG, "reason: " + reason);

                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    //短按Home键
                    sendHostLeaveOrBackTip(0);
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    sendHostLeaveOrBackTip(0);
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    sendHostLeaveOrBackTip(0);
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    // samsung 长按Home键
                    sendHostLeaveOrBackTip(0);
                }
            }
        }
    };

    /**
     * Set by every sendHostLeaveOrBackTip call that finds a socket. onResume for anchors sends the
     * back tip and then clears it.
     */
    private boolean isAnchorLeave = false;

    /**
     * Maps 'x' and the digits '0' to '9' to drawable ids, filled in the static block. getNumImage
     * turns a count into img tags whose src is the drawable id, and imageGetter renders them.
     */
    static final HashMap<Character, Integer> numMap =
            new HashMap<Character, Integer>();

    /**
     * Delay in milliseconds between splash messages (1299). getActiveList sets it from the
     * activities' displayTime, given in seconds: 5 becomes 5000, and a zero displayTime becomes
     * 2000.
     */
    int DisplayTime = 2000;

    /**
     * Cropped preview bitmap from updateNextImage. When a swipe switches rooms without reloading
     * the head image, updateAnchorInfo paints it as the new background.
     */
    Bitmap loadedNextImage;

    /**
     * Values for moveDirection in onTouchEvent: positive for a vertical gesture (1 up, 2 down),
     * negative for a horizontal one (-1 closing the clear mode, -2 opening it), 0 until a
     * direction is locked. onTouchEvent writes the literal numbers.
     */
    static final int MOVE_DIRECTION_DOWN = 2;
    static final int MOVE_DIRECTION_UP = 1;
    static final int MOVE_DIRECTION_LEFT = -1;
    static final int MOVE_DIRECTION_RIGHT = -2;



    /**
     * Last hot-flag payload from message 1285, kept so changeRoom can apply it again after a
     * switch.
     */
    private String hot_json = null;

    /**
     * Login watchdog: enterRoom stamps enterRoomTime, clears isConnectedServer and posts 1542 for
     * 10 s later. If the connect has not succeeded by then, 1542 reports a failure and starts
     * linkServer.
     */
    long enterRoomTime = 0l;
    boolean isConnectedServer = false;
    /**
     * Runnable that keeps the splash rotation going; each 1299 message reposts it after
     * DisplayTime.
     */
    ActiveSplashTimer activeSplashTimer = new ActiveSplashTimer();

    /**
     * Main-thread dispatcher created while the activity is constructed. SocketClient,
     * CallController and HomeAnchorAdapter are each given this handler, and the activity also
     * posts to it. Each case casts msg.obj to the type its sender uses. The outer try/catch logs
     * any exception, so one bad message does not crash the room.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Logged as room login success. A system line is added, and startLive starts
                    // pushing for an anchor unless PK is running. enterRoomSuccess stops the
                    // reconnect timer and marks the link up.
                    case 1134:
                        LogUtil.info("LiveShowActivity", "WM_ENTER_ROOM_SUCCESS 登录房间成功");
                        factory.addSystemMsg("系统消息:房间登录成功!", false);
                        startLive();
                        enterRoomSuccess();
                        break;
                    case 1136:
                        // Room entry confirmed. This enables touches and the home button through
                        // isLoginRoomSuccess, marks the app as in a room, and forgets any pending
                        // mic-leave id.
                        downMicAchorId = 0;
                        isLoginRoomSuccess = true;
                        AppStatus.isInRoom = true;
                        if (isFirstInRoom)
                            isFirstInRoom = false;
                        break;
                    case 1025:
                        // No network: netNone(0) drops the socket, timers and video, clears the
                        // login flag and posts an offline tip.
                        LogUtil.error("LiveShowActivity", "无网络----取消重连线程");
                        netNone(0);
                        break;
                    case 1026: // 网络可用再重连服务器
                        LogUtil.error("LiveShowActivity", "uiHandler 网络可用之后重连服务器.");
                        linkServer();
                        break;
                    case 1267: // 断线重连成功后...停止断线重连的线程
                        LogUtil.debug("rb---断线重连成功后...停止并重置线程");
                        // Posted by reConnect on the timer thread after enterRoom succeeds; the
                        // timer is cancelled here on the main thread.
                        if (m_TimerTask != null) {
                            m_TimerTask.cancel();
                            m_TimerTask = null;
                        }
                        if (m_Timer != null) {
                            m_Timer.cancel();
                            m_Timer = null;
                        }
                        break;
                    case 1133: // 与服务器断开连接,重新连接
                        LogUtil.error("LiveShowActivity", "与服务器断开连接...");
                        // Also posted by workThreadHandleMessage when login fails while
                        // NetworkUtil2.networkState > 0. linkServer starts the timed reconnect
                        // loop.
                        linkServer();
                        break;
                    case 1135:
                        // Room login refused. arg1 is the failure type (2 shows only a generic
                        // toast) and obj is the reason; obj must be non-null because toString is
                        // called on it.
                        failtoEnterRoom(msg.arg1, msg.obj.toString());
                        break;
                    case 1138:
                        {LogUtil.error("LiveShowActivity", "主播下麦 WM_COMPERE_LEAVE msg.arg1: " + msg.arg1);
                        if (!EXCEPTION_LEAVE) {     //如果不是网络导致的
                            // Remembered so initHomeAchorData and changeRoom can drop this anchor
                            // from the panel.
                            downMicAchorId = msg.arg1;
                            // Only a viewer whose current peer left ends the show here. Dialogs
                            // close, PK and native animations are reset, and release() tears down
                            // handlers, socket, video and timers; the activity itself stays open.
                            if (downMicAchorId == AVConfig.peerid && !isAnchor) //主播下麦
                            {
                                CloseAllDialog();
                                jumpEndUi();
                                AppStatus.isInRoom = false;
                                release();
                            }
                        }
                        break;}

                    //自己被踢出房间
                    case 1177: {
                        // Builds the kick text. The reason line is added only when it differs from
                        // the type, the type is always added, and the duration only when time is
                        // positive. Type 11 makes failtoEnterRoom show the text, exit the room UI,
                        // release or drop the socket and finish.
                        LogUtil.error("LiveShowActivity", "自己被踢出房间.");
                        KickUser kickUser = (KickUser) msg.obj;
                        StringBuilder errorSB=new StringBuilder();
                        if(!kickUser.reason.equals(kickUser.type)){
                            errorSB.append(getString(R.string.be_kicked_tip1,kickUser.reason));
                        }
                        errorSB.append(getString(R.string.be_kicked_tip2,kickUser.type));
                        if(kickUser.time>0)
                            errorSB.append(getString(R.string.be_kicked_tip3,kickUser.time));
                        failtoEnterRoom(11,errorSB.toString());
                        break;
                    }

                    case 1124:
                        ToastUtil.show(msg.obj.toString());
                        break;
                    case 1132:
                        // arg1 picks the display: 1 the not-enough-cash prompt, 2 the send-fail
                        // tip plus a toast, 3 a system chat line, anything else a toast.
                        // enterRoom, the reconnect timer and the 1542 watchdog post it with arg1
                        // 3.
                        if (msg.arg1 == 1) {
                            factory.showCashNotEnough();
                            LogUtil.error("LiveShowActivity","hqmtest at 币值不足");
                        }
                        else if(msg.arg1==2) {
                            factory.showSendFailTip();
                            ToastUtil.show(msg.obj.toString());
                        }
                        else if(msg.arg1==3)
                            factory.addSystemMsg(msg.obj.toString(),false);
                        else
                            ToastUtil.show(msg.obj.toString());
                        break;
                    case 1150: {
                        LogUtil.info("LiveShowActivity", "uiHandler 显示临时公告信息.");
                        // Temporary notice, shown as a system line through sysinfo_tip.
                        NoticeMessage notice = (NoticeMessage) msg.obj;
                        factory.addSystemMsg(getString(R.string.sysinfo_tip,notice.content), false);
                        break;
                    }
                    case 1149:
                        break;
                    case 1125: {
                        // Private message, shown only when this user is the sender or the
                        // receiver. Empty content returns without drawing anything.
                        AnimFontItem item = (AnimFontItem) msg.obj;
                        if (item.fromUserId == myInfo.getIntID()
                                || item.toUserId == myInfo.getIntID()) {
                            LogUtil.info("私聊下发包", item.fromUserId + "--->" + item.toUserId);
                            if (TextUtils.isEmpty(item.content))
                                return;
                            // A sender counts as visible when fromUserId is positive and fromHead
                            // is not the hidden-user marker literal. Otherwise secretOne supplies
                            // the name and the linked user.
                            boolean isNormalSecretMsg = (item.fromUserId > 0 && !(!TextUtils
                                    .isEmpty(item.fromHead) && item.fromHead
                                    .equals("神秘人"))) ? true : false; // 判断是否不是神秘人发言
                            UserInfo fromUser = isNormalSecretMsg ? SearchUserInfo(item.fromUserId) : secretOne;
                            String fromTo = "";
                            // The line is the sender name, a colon, the live_sendmsgprivate text,
                            // @ and the receiver name, a comma, then the content with face codes
                            // replaced.
                            fromTo = fromUser.GetName()
                                    + ":"
                                    + getString(R.string.live_sendmsgprivate)
                                    + "@"
                                    + item.toUserName
                                    + ", "
                                    + replaceFace(item.content);
                            factory.addChatMsg(fromTo, fromUser,
                                    factory.chatStyle,
                                    2);
                        }
                        break;
                    }
                    case 1126: {
                        // Room chat is dropped unless this user or the current peer is the sender
                        // or the receiver. Empty content is dropped too.
                        final AnimFontItem item2 = (AnimFontItem) msg.obj;
                        if (TextUtils.isEmpty(item2.content))
                            return;
                        boolean isSecretMsg = false;
                        boolean isReceive = false;
                        if ( item2.fromUserId == AppStatus.myUserIdx
                                || item2.toUserId == AppStatus.myUserIdx
                                || item2.fromUserId == AVConfig.peerid
                                || item2.toUserId == AVConfig.peerid) {
                            isReceive = true;
                        }
                        if (!isReceive) {
                            break;
                        }
                        boolean isNormalSecretMsg = (item2.fromUserId > 0 && !(!TextUtils
                                .isEmpty(item2.fromHead) && item2.fromHead
                                .equals("神秘人"))) ? true : false; // 判断是否不是神秘人发言
                        UserInfo fromUser_1 = isNormalSecretMsg ? SearchUserInfo(item2.fromUserId) : secretOne;
                        // A message counts as addressed to the whole room when its target is the
                        // peer or a non-positive id. Otherwise it gets an "@name, " prefix and
                        // both users are linked. Example: toUserId 0 gives "A:hello", while a
                        // target viewer B gives "A:@B, hello".
                        isSecretMsg = !(item2.toUserId != AVConfig.peerid && item2.toUserId > 0);
                        String destAndChat = "";
                        if (!isSecretMsg) { // 对某个观众说
                            destAndChat = "@" + item2.toUserName + ", ";
                        }
                        String result = fromUser_1.GetName()
                                + ":"
                                + destAndChat + replaceFace(item2.content);
                        if (isSecretMsg) {
                            factory.addChatMsg(result, fromUser_1,
                                    factory.chatStyle,
                                    0);
                        } else {
                            UserInfo[] fromTo_1 = new UserInfo[2];
                            fromTo_1[0] = fromUser_1;
                            fromTo_1[1] = SearchUserInfo(item2.toUserId);
                            factory.addChatMsg(result, fromTo_1,
                                    factory.chatStyle,
                                    0);
                        }
                        break;
                    }
                    case 1127: {
                        // Self info after login. The user list and audience count are refreshed
                        // every time, and the lottery box count at the end.
                        factory.refreshUserList();
                        factory.refreshAudienceCount();
                        UserInfo selfInfo = (UserInfo) msg.obj;
                        // Runs once per room entry, and only when this user is not the host and
                        // the host is the current peer.
                        if (isfristInit && selfInfo.getHostidx() != selfInfo.getIntID()
                                && selfInfo.getHostidx() == AVConfig.peerid) {
                            isfristInit = false;
                            if (selfInfo.userEffectList.size() > 0) {
                                getUserEffect(selfInfo, false);
                            } else if (selfInfo.getSependLevel() >= AppStatus.showEnterLevel) {
                                UserEffect ejectEffect = new UserEffect(4, 100);
                                RoomUserSimpleInfo roomUserSimpleInfo = new RoomUserSimpleInfo(selfInfo, ejectEffect);
                                factory.showEnterEffect(roomUserSimpleInfo);
                            }
                            // The anchor's own effects use isload true, which makes getUserEffect
                            // turn types 1 to 3 into a welcome bullet-screen item.
                            if (m_Socket.anchorInfo != null && m_Socket.anchorInfo.userEffectList.size() > 0) {
                                getUserEffect(m_Socket.anchorInfo, true);
                            }
                            // From here on myInfo carries the server's ids, which the private chat
                            // and PK checks compare against.
                            myInfo = selfInfo;
                        }
                        if (isYinShen) {
                            ToastUtil.show(R.string.secret_enter_tip);
                        }
                        showLotterCount();
                        break;
                    }
                    case 1128: {
                        LogUtil.info("显示普通道具");
                        GiftMessage giftMessage = (GiftMessage) msg.obj;
                        // Cash is refreshed when this user sent or received the gift.
                        if (giftMessage.fromUserId == AppStatus.myUserIdx || giftMessage.toUserId == AppStatus.myUserIdx) {
                            factory.refreshCash();
                        }
                        // Gifts between other users are ignored unless this user or the current
                        // peer is on either end.
                        if (giftMessage.toUserId == AppStatus.myUserIdx || giftMessage.fromUserId == AppStatus.myUserIdx
                                || giftMessage.toUserId == AVConfig.peerid || giftMessage.fromUserId == AVConfig.peerid) {
                            GiftItemEntity entity = factory.getGiftById(giftMessage.itemId);
                            if (entity == null) {
                                LogUtil.error("LiveShowActivity", "显示普通道具 礼物不存在 id = " + giftMessage.itemId);
                                break;
                            }
                            LogUtil.debug("普通道具EffectId" + entity.EffectId);
                            // A missing effect id means no native effect, so the gift goes to
                            // showGiftItem.
                            if (entity.EffectId == null) {
                                Effectid = 0;
                            } else {
                                Effectid = Integer.valueOf(entity.EffectId);
                            }
                            EffectNum = factory.getEffectNum(entity);
                            // Examples: EffectNum 1 and count 3 queues three animations; EffectNum
                            // 10 and count 12 queues one; count 5 against EffectNum 10 falls
                            // through to showGiftItem. Gifts that play an effect always get a chat
                            // line through addChatGift.
                            if (Effectid > 0 && giftMessage.count >= EffectNum) {
                                // 单个特效的道具按数量逐个播放
                                if (EffectNum < 2) {
                                    for (int i = 0; i < giftMessage.count; i++) {
                                        hasEffect(false, Effectid, null, null, giftMessage.count,
                                                giftMessage.fromUserName, giftMessage.fromUserId, giftMessage.toUserName,
                                                giftMessage.toUserId, entity.sItemname, entity.sUnitname, 0, 0, "", 0);
                                    }
                                } else {
                                    hasEffect(false, Effectid, null, null, giftMessage.count,
                                            giftMessage.fromUserName, giftMessage.fromUserId, giftMessage.toUserName,
                                            giftMessage.toUserId, entity.sItemname, entity.sUnitname, 0, 0, "", 0);
                                }
                                addChatGift(giftMessage);
                            } else {
                                LogUtil.debug("showGiftItem==================>");
                                // The flag decides whether showGiftItem may add a chat line: never
                                // for item 202, and never when this user is both sender and
                                // receiver.
                                showGiftItem(giftMessage, giftMessage.itemId != 202
                                        && (giftMessage.fromUserId != AppStatus.myUserIdx || giftMessage.toUserId != AppStatus.myUserIdx));
                            }
                        }

                        showLotterCount();
                        break;
                    }
                    case 1129: {
                        LogUtil.info("显示大型道具");
                        // Big gift. The chat line is added first, so it appears even when the item
                        // is unknown and the effect is skipped.
                        GiftMessage bigGift = (GiftMessage) msg.obj;
                        if (bigGift.toUserId == AppStatus.myUserIdx || bigGift.fromUserId == AppStatus.myUserIdx
                                || bigGift.toUserId == AVConfig.peerid || bigGift.fromUserId == AVConfig.peerid) {
                            addChatGift(bigGift);
                            GiftItemEntity entity = factory.getGiftById(bigGift.itemId);
                            if (entity == null) {
                                LogUtil.error("LiveShowActivity", "显示普通道具 礼物不存在 id = " + bigGift.itemId);
                                break;
                            }
                            Effectid = Integer.valueOf(entity.EffectId);
                            EffectNum = factory.getEffectNum(entity);
                            if (Effectid > 0 && bigGift.count >= EffectNum) {
                                // A hidden sender reaches hasEffect with id 0, which shows
                                // secretOne's name and the base URL as head. Because fromUserId is
                                // overwritten for a hidden gift that plays an effect, the cash
                                // check below then only matches this user as receiver.
                                if (bigGift.isHidden) {
                                    bigGift.fromUserId = 0;
                                }
                                hasEffect(false, Effectid, null, null, bigGift.count,
                                        bigGift.fromUserName, bigGift.fromUserId, bigGift.toUserName,
                                        bigGift.toUserId, entity.sItemname, entity.sUnitname, 0, 0, "", 0);
                            }
                        }
                        if (bigGift.fromUserId == AppStatus.myUserIdx || bigGift.toUserId == AppStatus.myUserIdx) {
                            factory.refreshCash();
                        }
                        showLotterCount();
                        break;
                    }
                    // 幸运大礼物
                    case 1139: {
                        // Lucky award for a gift in this room; msg.obj is the award JSON.
                        LogUtil.info("LiveShowActivity", "uiHandler 幸运道具中奖信息 ");
                        JSONObject luck_json = (JSONObject) msg.obj;
                        LogUtil.error("LiveShowActivity", "lucky json = " + luck_json);
                        // from_self drives most of the display: own wins add nCash to local cash
                        // at once and list each multiple tier.
                        boolean from_self = (luck_json.optInt("nFromUseridx") == AppStatus.myUserIdx);
                        long totalCash = luck_json.optLong("nCash");
                        long crash;
                        String from_name = "";
                        // nReserve4 equal to "1" marks a hidden sender. Other senders' names are
                        // Base64 text, followed by their id in parentheses.
                        if (luck_json.optString("nReserve4").equals("1")) {
                            from_name = secretOne.m_sName;
                        } else if (from_self) {
                            m_Socket.selfInfo.m_nUserCash += luck_json.optLong("nCash");
                            factory.refreshCash();
                            from_name = getString(R.string.lucky_award_you);
                        } else {
                            from_name = new String(Base64.decode(luck_json.optString("username").getBytes(), Base64.DEFAULT)) + "(" +
                                    luck_json.optInt("nFromUseridx") + ")";
                        }
                        GiftItemEntity item3 = getGiftItem(luck_json.optInt("nItemindex"));
                        String item_name = item3.sItemname;
                        if (TextUtils.isEmpty(item_name)) {
                            item_name = getString(R.string.lucky_award_gift);
                        }
                        String award_info = "";
                        // beishuSum weights each tier counter by its multiple. Example: nOdds10 =
                        // 2 and nOdds50 = 1 give 2*10 + 1*50 = 70.
                        int[] beishus = new int[]{(luck_json.optInt("nOdds10")), (luck_json.optInt("nOdds50")),
                                (luck_json.optInt("nOdds100")), (luck_json.optInt("nOdds500"))};
                        int beishuSum = (luck_json.optInt("nOdds10")) * 10 + (luck_json.optInt("nOdds50")) * 50 + (luck_json.optInt("nOdds100")) * 100 + (luck_json.optInt("nOdds500")) * 500;
                        if (from_self) {
                            String[] beishus_text = new String[]{"10", "50", "100", "500"};
                            StringBuilder sb_1 = new StringBuilder();
                            int j = 0;
                            // Only non-zero tiers are listed, comma separated, each as the
                            // multiple, the x and reward labels, the count and the times label;
                            // the total follows. The tiers above give two entries and a total of
                            // 70.
                            for (int i = 0; i < beishus.length; i++) {
                                if (beishus[i] > 0) {
                                    if (j > 0) {
                                        sb_1.append(", ");
                                    }
                                    sb_1.append(beishus_text[i]).append(getString(R.string.lucky_award_x)).append(getString(R.string.lucky_award_reward)).append(beishus[i]).append(getString(R.string.lucky_award_times));
                                    j++;
                                }
                            }

                            sb_1.append(", ").append(getString(R.string.lucky_award_total)).append(beishuSum).append(getString(R.string.lucky_award_x)).append(getString(R.string.lucky_award_reward));

                            award_info = sb_1.toString();

                            LogUtil.debug("中奖倍数=====>" + beishuSum);
                            //中奖获得500倍，房间内隐藏截胡
                            if (beishuSum >= 500 && jiehuItem != null) {
                                // Hidden only when the win is for the same item as the pending
                                // view.
                                if (luck_json.optInt("nItemindex") == jiehuItem.itemId) {
                                    LogUtil.debug("房间内中了500倍 隐藏截胡");
                                    if (factory.jiehuView.getVisibility() == View.VISIBLE) {
                                        factory.jiehuView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Own wins always display, so no value estimate is needed.
                            crash = 0;
                        } else {
                            // For other users the value is the item's unit value times beishuSum;
                            // value 10 and sum 70 give 700. The chat line appears only if that
                            // reaches AppStatus.luckyShowCash.
                            award_info = beishuSum + getString(R.string.lucky_award_x) + getString(R.string.lucky_award_reward);
                            long itemvalue = Long.valueOf(item3.sItemvalue);
                            crash = itemvalue * beishuSum;
                        }
                        if (from_self || crash >= AppStatus.luckyShowCash) {
                            String in_show = getString(
                                    R.string.lucky_award_tip1, from_name, item_name,
                                    award_info);
                            UserInfo from_user = null;
                            // Visible senders with a non-zero id get a UserInfo built from the
                            // JSON name and levels. Hidden or id-0 senders use secretOne.
                            if (luck_json.optInt("nFromUseridx") != 0 && !luck_json.optString("nReserve4").equals("1")) {
                                from_user = new UserInfo();
                                from_user.SetID(luck_json.optString("nFromUseridx"));
                                from_user.SetName(from_name);
                                from_user.SetLevel((luck_json.optInt("nLevel")));
                                from_user.setSependLevel((luck_json.optInt("nMobLevel")));
                            } else {
                                from_user = secretOne;
                            }
                            LogUtil.error("LiveShowActivity", "lucky user level = " + from_user.GetLevel() + ", " + from_user.getSependLevel());
                            factory.addChatMsg(in_show, from_user, 2, 0);
                        }
                        // The odds overlay appears only for the 50x tiers and above. A win made
                        // only of 10x tiers skips it.
                        if (luck_json.optInt("nOdds50") > 0 ||
                                luck_json.optInt("nOdds100") > 0 || luck_json.optInt("nOdds500") > 0) {
                            factory.showLuckyOdds(luck_json);
                        }

                        LogUtil.info("LiveShowActivity", "totalCash = " + totalCash);
                        LogUtil.info("LiveShowActivity", "beishuSum = " + beishuSum);
                        LogUtil.info("LiveShowActivity", "crash = " + crash);
                        // Bands by nCash: [100000, 10000000) uses the icon_coin pair, [10000000,
                        // 62500000) the start pair, [62500000, 125000000) the purple pair,
                        // [125000000, 250000000) the blue pair, and 250000000 and above the
                        // yuanbao pair. Below 100000 nothing falls.
                        if (from_self) {
                            // 按中奖金额播放不同的掉落动画
                            if (totalCash >= 100000 && totalCash < 10000000) {
                                factory.playFallAnim(
                                        new int[]{
                                                R.drawable.icon_coin1,
                                                R.drawable.icon_coin2});
                            } else if (totalCash < 62500000 && totalCash >= 10000000) {
                                factory.playFallAnim(
                                        new int[]{
                                                R.drawable.start,
                                                R.drawable.start_0});
                            } else if (totalCash < 125000000 && totalCash >= 62500000) {
                                factory.playFallAnim(
                                        new int[]{
                                                R.drawable.icon_purple,
                                                R.drawable.icon_purple_0});
                            } else if (totalCash < 250000000 && totalCash >= 125000000) {
                                factory.playFallAnim(
                                        new int[]{
                                                R.drawable.icon_blue,
                                                R.drawable.icon_blue_0});
                            } else if (totalCash >= 250000000) {
                                factory.playFallAnim(
                                        new int[]{
                                                R.drawable.yuanbao,
                                                R.drawable.yuanbao2});
                            }
                        }
                        break;
                    }

                    case 1130: { //用户进房间
                        LogUtil.verbose("LiveShowActivity", "用户进房间");
                        UserInfo user = (UserInfo) msg.obj;
                        // The peer entering again clears EXCEPTION_LEAVE, so a later 1138 ends the
                        // show normally.
                        if (user.getIntID() == AVConfig.peerid)
                            EXCEPTION_LEAVE = false;
                        // The entry chat line appears only for users whose host is the current
                        // peer. The last argument is 1 for levels below 11 and 0 from level 11 up.
                        if (user != null && user.getHostidx() > 0 && user.getHostidx() == AVConfig.peerid) {
                            UserInfo enter_user = user.clone();
                            String userName = enter_user.m_sName;
                            String in_show = getString(R.string.user_enter_tip, userName);
                            factory.addChatMsg(in_show, enter_user, 0, user.GetLevel() < 11 ? 1 : 0);
                        }

                        // Equipped effects for this room play through getUserEffect. Otherwise a
                        // high enough spend level gets the default scroll-in effect. The audience
                        // count refreshes either way.
                        if (user.userEffectList.size() > 0 && user.getHostidx() == AVConfig.peerid) {
                            getUserEffect(user, false);
                        } else {
                            int sependLevel = user.getSependLevel();
                            //滚屏显示消费等级达标的游客
                            if (sependLevel >= AppStatus.showEnterLevel) {
                                UserEffect ejectEffect = new UserEffect(4, 100);
                                RoomUserSimpleInfo roomUserSimpleInfo = new RoomUserSimpleInfo(user, ejectEffect);
                                factory.showEnterEffect(roomUserSimpleInfo);
                            }
                        }
                        factory.refreshAudienceCount();
                        break;
                    }

                    case 1176:
                        // Once the room name is known, the title is set on AppStatus.liveActivity
                        // when it exists, and the audience number comes from AVConfig.AchorNum.
                        if (m_Socket.roomInfo.m_sRoomName != null
                                && !m_Socket.roomInfo.m_sRoomName.equals("")) {
                            if(AppStatus.liveActivity!=null)
                                AppStatus.liveActivity.setTitle(m_Socket.roomInfo.m_sRoomName);
                            factory
                                    .setAudienceNum(AVConfig.AchorNum);
                        }
                        break;

                    case 1131:
                        factory.refreshAudienceCount();
                        break;

                    case 1178: {
                        if (msg.obj == null)
                            return;
                        DividendMessage dividend = (DividendMessage) msg.obj;
                        // Only types 510 and 550 are shown, choosing the wealth or fireworks text.
                        // Role 0 maps to the user label, 2 to manager, and any other value to
                        // anchor. Other types return without a line.
                        if (dividend != null && (dividend.type == 510 || dividend.type == 550)) {
                            String dividendName = dividend.isHidden ? secretOne.m_sName : dividend.userName;
                            String roleName = getString(dividend.role == 0 ? R.string.dividend_user
                                    : dividend.role == 2 ? R.string.dividend_manager : R.string.dividend_anchor);
                            String dividendTip = getString(dividend.type == 510 ? R.string.dividend_wealth
                                    : R.string.dividend_fireworks, dividendName, dividend.info, roleName,
                                    Integer.valueOf(dividend.count));
                            // Hidden dividends become a system line, so no user is linked.
                            if (dividend.isHidden) {
                                factory.addSystemMsg(dividendTip, true);
                                break;
                            }
                            UserInfo dividendUser = SearchUserInfo(dividend.userId);
                            factory.addChatMsg(dividendTip, dividendUser, 2, 0);
                            break;
                        }
                        return;
                    }

                    case 1204:
                        LogUtil.error("LiveShowActivity", "来电话了或者打电话，关闭视频");
                        // Playback stops when a call starts (1204) and restarts after it (1205).
                        // Both do nothing once the fragment is gone.
                        if (mVideoFragment != null) {
                            mVideoFragment.stopPlayback();
                        }
                        break;
                    case 1205:
                        LogUtil.error("LiveShowActivity", "挂电话时------打开视频");
                        if (mVideoFragment != null) {
                            mVideoFragment.startPlayback();
                        }
                        break;
                    case 1206:
                        break;

                    case 1151:
                        LogUtil.error("LiveShowActivity", "WM_ACHOR_LIST_END");
                        // Viewers only. arg1 carries the anchor count for the home button and
                        // panel.
                        if (isAnchor)
                            return;
                        homeAnchorNum = msg.arg1;
                        factory.showHomeAnchors(isShowHome,
                                homeAnchorNum);
                        break;

                    case 1282: {
                        // A tapped panel entry switches rooms with isChangeHome false, so
                        // changeRoom keeps the current socket and re-enters on it.
                        int achorId = msg.arg1;
                        getAchorInfo(achorId,false);
                        break;
                    }

                    case 1281:
                        // Rebuilds the panel from the socket's anchor list and shows it.
                        initHomeAchorData(true);
                        factory.showHomeAnchors(isShowHome,
                                homeAnchorNum);
                        break;

                    case 1286:
                        if (isAnchor)
                            return;
                        // The anchor count changed; an open panel is cleared and rebuilt by
                        // posting 1281.
                        homeAnchorNum = msg.arg1;
                        factory.showHomeAnchors(isShowHome, homeAnchorNum);
                        if (isShowHome && !isAnchor) {
                            homeAchorList.clear();
                            uiHandler.obtainMessage(1281).sendToTarget();
                        }
                        break;
                    case 1164:
                    case 1165:
                    case 1166:
                        break;
                    case 1167:
                        // arg2 > 0 means obj is a String to toast; otherwise obj is an
                        // AnimFontItem for the bullet screen.
                        if (msg.arg2 > 0) {
                            ToastUtil.show((String) msg.obj);
                        } else {
                            final AnimFontItem spItem = (AnimFontItem) msg.obj;
                            animBulletScreen(spItem);
                        }
                        break;
                    case 1287:
                        // Official message JSON carrying an sinfo field.
                        showSendMobMsg(msg.obj.toString());
                        break;

                    case 1290:
                        // Game broadcast JSON; setGameView shows only game id "1".
                        showGameMsg(msg.obj.toString());
                        break;
                    case 1291:
                    case 1292:
                    case 1293:
                        break;
                    case 1277:
                        ToastUtil.show((String) msg.obj);
                        break;
                    case 1278:
                        // The server asks for diagnostics; arg1 and arg2 are sent back with the
                        // report.
                        getItInfo(msg.arg1, msg.arg2);
                        break;
                    case 1294: {
                        AwardMessage awardMessage = (AwardMessage) msg.obj;
                        // result 1 shows the award only to its own user and updates the box count.
                        // 0 and -100 show different failure toasts. Other results are ignored.
                        if (awardMessage.result == 1) {
                            if (awardMessage.userId == AppStatus.myUserIdx) {
                                showAwardMsg(awardMessage);
                                factory.boxCountText.setText(" " + awardMessage.remain);
                            }
                        } else if (awardMessage.result == 0) {
                            ToastUtil.show(R.string.box_open_fail_tip1);
                        } else if (awardMessage.result == -100) {
                            ToastUtil.show(R.string.box_open_fail_tip2);
                        }

                        break;
                    }
                    case 1295:
                        try {
                            // Builds an official bullet item from JSON. touseridx is used as both
                            // the sender and the target id, and parse errors are only printed.
                            JSONObject gonggaoObject = new JSONObject(msg.obj.toString());
                            AnimFontItem msg_item = new AnimFontItem();
                            msg_item.fromHead = gonggaoObject.getString("HeadUrl");
                            msg_item.userName = gonggaoObject.getString("UserName");
                            msg_item.fromUserId = Integer.parseInt(gonggaoObject.getString("touseridx"));
                            msg_item.targetUserId = Integer.parseInt(gonggaoObject.getString("touseridx"));
                            msg_item.title = getString(R.string.official_message);
                            msg_item.msgType = 0;
                            msg_item.content = getString(R.string.charm_congratulations);
                            animBulletScreen(msg_item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1274: {
                        SpareBean bean = (SpareBean) msg.obj;
                        // Cash applies only when data2 matches the current room id and data3 the
                        // peer id, both compared as decimal strings.
                        if (TextUtils.equals(bean.getData2().toString(), String.valueOf(AVConfig.m_nRoomID)))
                            if (TextUtils.equals(bean.getData3().toString(), String.valueOf(AVConfig.peerid))) {
                                long money = Long.valueOf(bean.getData4().toString());
                                factory.updateCash(money, -1, -1);
                            }
                        break;
                    }
                    case 1296:
                        // A consumption level rise, shown only for this user and only for a
                        // positive new level.
                        if (msg.arg1 == AppStatus.myUserIdx && msg.arg2 > 0) {
                            factory.addSystemMsg(getString(R.string.comsuption_up,
                                    msg.arg2), false);
                        }
                        break;
                    case 1297: {
                        ServerMessages.AudienceCountMessage countMessage = (ServerMessages.AudienceCountMessage) msg.obj;
                        // The displayed audience is the server count plus AchorNum.
                        factory.setAudienceNum(countMessage.count + AchorNum);
                        break;
                    }
                    case 1298: {
                        ServerMessages.RoomCashMessage cashMessage = (ServerMessages.RoomCashMessage) msg.obj;
                        // Only a positive anchor cash updates the display; the user-cash argument
                        // is passed as -1.
                        if (cashMessage.anchorCash > 0L && factory != null) {
                            factory.updateCash(-1L, cashMessage.anchorCash, cashMessage.anchorBeans);
                        }
                        break;
                    }
                    case 1299:
                        // arg1 1 shows slide arg2; anything else hides the splash. Each message
                        // reposts activeSplashTimer after DisplayTime, so the first 1299 from
                        // getActiveList (arg1 0) starts a loop that runs until release removes the
                        // callbacks.
                        if (msg.arg1 == 1) {
                            factory.showSplash(msg.arg2);
                        } else {
                            factory.hideSplash();
                        }
                        if (uiHandler != null) {
                            uiHandler.postDelayed(activeSplashTimer, DisplayTime);
                        }
                        break;
                    case 1285:
                        // Stored for changeRoom and handed to updateHotFlag.
                        hot_json = msg.obj.toString();
                        updateHotFlag(hot_json);
                        break;
                    case 1306:
                        // Marks the next peer leave as network-caused, so 1138 will not end the
                        // show.
                        EXCEPTION_LEAVE = true;
                        break;
                    case 1314: {
                        String phone_gift = (String) msg.obj;
                        showZYGift(phone_gift);
                        break;
                    }
                    case 1209: {
                        ServerMessages.SWJBroadcastMessage swjBroadcastMessage = (ServerMessages.SWJBroadcastMessage) msg.obj;
                        // Large-gift runway only for gifts to the current peer.
                        if (swjBroadcastMessage.anchorId == AVConfig.peerid) {
                            LogUtil.info("LiveShowActivity", "hqmtest uiHandler 手机大额礼物跑道");
                            roomFrRankView.addRunway(swjBroadcastMessage);
                        }
                        break;
                    }
                    // 电分配比
                    case 1211: {
                        ServerMessages.RoomElectricityMessage electricityMessage = (ServerMessages.RoomElectricityMessage) msg.obj;
                        factory.electricityText.setText(electricityMessage.value + "");
                        break;
                    }

                    case 1210: {
                        final ServerMessages.ServerTipsMessage tipsMessage = (ServerMessages.ServerTipsMessage) msg.obj;
                        if (tipsMessage != null) {
                            if (!TextUtils.isEmpty(tipsMessage.url)) {
                                // A non-empty url gets roomid appended after ? or &, depending on
                                // whether it already has a query. Examples: "a/b" becomes
                                // "a/b?roomid=5" and "a/b?x=1" becomes "a/b?x=1&roomid=5".
                                tipsMessage.url = tipsMessage.url.trim() + (tipsMessage.url.contains("?") ? "&" : "?")
                                        + "roomid=" + AVConfig.m_nRoomID;
                            }
                            // showType 1 opens a dialog whose confirm button opens the url in
                            // WebViewBannerActivity; cancelable 1 adds a cancel button. Other show
                            // types use the factory's inline tip.
                            if (tipsMessage.showType == 1) {
                                String cancelTitle = "";
                                ProtocolDialog dialog;
                                if (tipsMessage.cancelable == 1) {
                                    cancelTitle = getString(R.string.cancel);
                                    dialog = new ProtocolDialog(LiveShowActivity.this, true);
                                } else {
                                    dialog = new ProtocolDialog(LiveShowActivity.this, false);
                                }
                                dialog.setTopIcon(R.drawable.tips_top_icon);
                                dialog.setContent(getString(R.string.tips), tipsMessage.content, cancelTitle, tipsMessage.confirmText);
                                dialog.setCallback(new DialogCallbacks.ConfirmCallback() {

                                    @Override
                                    public void CancelClick() {

                                    }

                                    @Override
                                    public void AgreeClick() {
                                        if (TextUtils.isEmpty(tipsMessage.url)) return;
                                        Intent intent = new Intent(LiveShowActivity.this, WebViewBannerActivity.class);
                                        intent.putExtra("weburl", tipsMessage.url);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            } else {
                                factory.showServerTip(tipsMessage.content, tipsMessage.url);
                            }
                        }
                        break;
                    }

                    case 1531:
                        // In PrivateType 10 the message is dropped before anything else happens.
                        if (AVConfig.PrivateType == 10) // 双画面模式
                            return;
                        break;
                    case 1542:
                        // Watchdog posted by enterRoom 10 s earlier. If the connect has not
                        // succeeded, the failure line is shown and reconnection starts.
                        if (!isConnectedServer) {
                            enterRoomTime = 0;
                            uiHandler.obtainMessage(
                                    1132,
                                    3, 0, getString(R.string.room_server_connect_fail))
                                    .sendToTarget();
                            linkServer();
                        }

                        break;

                    case 1284:
                        LogUtil.info("LiveShowActivity", "uiHandler 大礼物  " + msg.obj);
                        try {
                            // Cross-room big gift JSON. The name fields are Base64, and nHide > 0
                            // replaces the sender name and id with secretOne's. Missing id fields
                            // stay null and empty ones become "0".
                            JSONObject json_big = new JSONObject(msg.obj.toString());
                            int hidden = json_big.optInt("nHide");
                            String fromUserName = null;
                            if (json_big.has("FUserName")) {
                                fromUserName = json_big.get("FUserName").toString().trim();
                                fromUserName = new String(Base64.decode(fromUserName, Base64.DEFAULT));
                            }
                            if (hidden > 0) {
                                fromUserName = secretOne.m_sName;
                            }
                            String toUserName = null;
                            if (json_big.has("TUserName")) {
                                toUserName = json_big.get("TUserName").toString().trim();
                                toUserName = new String(Base64.decode(toUserName, Base64.DEFAULT));
                            }
                            String fromUserIdx = null;
                            if (json_big.has("nFIdx")) {
                                fromUserIdx = json_big.get("nFIdx").toString();
                                if (TextUtils.isEmpty(fromUserIdx)) fromUserIdx = "0";
                            }
                            if (hidden > 0) {
                                fromUserIdx = secretOne.GetID();
                            }
                            String toUserIdx = null;
                            if (json_big.has("nTIdx")) {
                                toUserIdx = json_big.get("nTIdx").toString();
                                if (TextUtils.isEmpty(toUserIdx)) toUserIdx = "0";
                            }
                            String toRoomName = null;
                            if (json_big.has("roomName")) {
                                toRoomName = json_big.get("roomName").toString().trim();
                                toRoomName = new String(Base64.decode(toRoomName, Base64.DEFAULT));
                            }
                            int num = 1;
                            if (json_big.has("itemnum")) {
                                String numT = json_big.getString("itemnum");
                                num = Integer.parseInt(numT.toString());
                            }

                            String fromHead = null;
                            String toHead = null;
                            if (json_big.has("itemidx")) { //有道具才播放特效
                                String itemid_s = json_big.getString("itemidx");
                                int itemIdx = Integer.parseInt(itemid_s.toString());
                                if (json_big.has("szFHead")) {
                                    fromHead = json_big.get("szFHead").toString();
                                }
                                if (json_big.has("szTHead")) {
                                    toHead = json_big.get("szTHead").toString();
                                }
                                GiftItemEntity item_big = factory.getGiftById(itemIdx);
                                if (item_big == null) {
                                    LogUtil.error("LiveShowActivity", "显示大道具 礼物不存在 id = " + itemIdx);
                                    return;
                                }
                                Effectid = Integer.valueOf(item_big.EffectId);
                                EffectNum = factory.getEffectNum(item_big);
                                if (Effectid > 0 && num >= EffectNum) { //大道具送出
                                    LogUtil.error("LiveShowActivity", "hiden = " + hidden);
                                    // A hidden sender is passed with id 0, so hasEffect shows the
                                    // hidden name.
                                    if (hidden == 0) {
                                        hasEffect(false, Effectid, fromHead, toHead, num,
                                                fromUserName, Integer.valueOf(fromUserIdx), toUserName, Integer.valueOf(toUserIdx),
                                                item_big.sItemname, item_big.sUnitname, 0, 0, "", 0);
                                    } else {
                                        hasEffect(false, Effectid, fromHead, toHead, num,
                                                fromUserName, 0, toUserName, Integer.valueOf(toUserIdx),
                                                item_big.sItemname, item_big.sUnitname, 0, 0, "", 0);
                                    }
                                }
                            }

                            StringBuffer fUserName_1 = new StringBuffer();
                            int target_useridx = Integer.valueOf(toUserIdx);
                            UserInfo user_2 = SearchUserInfo(target_useridx);
                            if (target_useridx == AVConfig.peerid) { //被大道具砸中
                                int fromUseridx = Integer.valueOf(fromUserIdx);
                                // The sender is cloned so the shared user-list entry is not
                                // changed; hidden or id-0 senders use secretOne.
                                UserInfo fromUser = hidden == 0 && fromUseridx > 0 ? SearchUserInfo(fromUseridx).clone() : secretOne;
                                fUserName_1.append(fromUserName).append(getString(R.string.big_gift_take)).append(toUserName).append(getString(R.string.big_gift_hot1));
                                factory.addChatMsg(fUserName_1.toString(), new UserInfo[]{fromUser, user_2}, 0, 0);
                                return;
                            }

                            // With no room name, a one-user line names the receiver. With a room
                            // name, the room is wrapped in a UserInfo with id -1 as the second
                            // link.
                            if (TextUtils.isEmpty(toRoomName)) {
                                fUserName_1.append(toUserName).append(getString(R.string.big_gift_hot1));
                                factory.addChatMsg(fUserName_1.toString(), user_2, 0, 0);
                                return;
                            }

                            UserInfo userInfo = new UserInfo(-1, toRoomName, 0, 0);
                            fUserName_1.append(toUserName).append(getString(R.string.big_gift_in)).append(toRoomName).append(getString(R.string.big_gift_hot2));
                            factory.addChatMsg(fUserName_1.toString(), new UserInfo[]{user_2, userInfo}, 0, 0);
                        } catch (Exception e) {
                            LogUtil.printException(e);
                        }
                        break;

                    case 1280: {
                        // obj is the new amount as text. It is passed as the user cash, with the
                        // other two arguments set to -1.
                        Long money = Long.valueOf(msg.obj.toString());
                        factory.updateCash(money, -1, -1);
                        break;
                    }

                    case 1629:
                        // PK is over: the punishment view is hidden, the PK UI is switched off and
                        // the normal video is restored.
                        factory.showPkPunish(false);
                        switchViewToPkMode(false);
                        leavePKVideo();
                        break;
                    case 1627: {
                        ServerMessages.PkNoticeMessage notice = (ServerMessages.PkNoticeMessage)msg.obj;
                        // A notice with a target anchor, a non-negative remaining time and a stage
                        // other than end updates the stage timer. Anything else tears PK mode
                        // down.
                        if (notice.toAnchorId > 0 && notice.remainTime >= 0 && notice.stage != PkWatcherHelper.STAGE_END) {
                            pkWatcherHelper.setStage(notice.stage, (long) notice.remainTime);
                        } else {
                            switchViewToPkMode(false);
                            factory.showPkPunish(false);
                            leavePKVideo();
                        }
                        break;
                    }
                    case 1628: {
                        ServerMessages.PkCashInfo cashInfo = (ServerMessages.PkCashInfo) msg.obj;
                        if (pkWatcherHelper != null) {
                            LogUtil.error("LiveShowActivity", " pk币 PK_CASH_INFO");
                            pkWatcherHelper.setCash(cashInfo.fromCash, cashInfo.toCash, cashInfo.fromAnchorId, cashInfo.toAnchorId);
                        }
                        break;
                    }
                    case 1630: {
                        // The PK first-win bonus is added to local cash. Only a positive amount
                        // shows a line and refreshes the cash display.
                        long longValue = (Long) msg.obj;
                        m_Socket.selfInfo.SetUserCash(m_Socket.selfInfo.m_nUserCash + longValue);
                        if (factory != null && longValue > 0L) {
                            factory.addSystemMsg(getString(R.string.sysinfo_tip_pk_first_win, Long.valueOf(longValue)), false);
                            factory.refreshCash();
                        }
                        break;
                    }
                    case 1631: { //接收到pk信息后(必须优先处理这个)
                        LogUtil.info("LiveShowActivity", "PK_ROOM_INIT_INFO PK初始化");
                        mainrRelativeLayout.setBackground(ContextCompat.getDrawable(LiveShowActivity.this, R.color.color_room_background));
                        // Stream ids and the video url arrive as bytes that are decoded as UTF-8
                        // and passed through BitmapUtil.clean; names are Base64.
                        ServerMessages.PkRoomInitInfo pkInit = (ServerMessages.PkRoomInitInfo) msg.obj;
                        if (pkInit.toAnchorId > 0 && pkInit.remainTime >= 0 && pkInit.stage != PkWatcherHelper.STAGE_END) {
                            switchViewToPkMode(true);
                            //分别取得两边流id
                            pkWatcherHelper.setStreamIds(BitmapUtil.clean(new String(pkInit.fromStreamId, "UTF-8")),
                                    BitmapUtil.clean(new String(pkInit.toStreamId, "UTF-8")));
                            // 201200 or 201300 chooses the PK intro effect by
                            // pkWatcherHelper.isLeftAnchor(). The four-string hasEffect overload
                            // maps both heads and decoded names into the banner.
                            hasEffect(pkWatcherHelper.isLeftAnchor() ? 201200 : 201300, BitmapUtil.clean(pkInit.fromHead).trim(),
                                    BitmapUtil.clean(pkInit.toHead).trim(),
                                    new String(Base64.decode(BitmapUtil.clean(pkInit.fromName), Base64.DEFAULT)),
                                    new String(Base64.decode(BitmapUtil.clean(pkInit.toName), Base64.DEFAULT)));
                            pkWatcherHelper.setCash(pkInit.fromCash, pkInit.toCash, pkInit.fromAnchorId, pkInit.toAnchorId);
                            pkWatcherHelper.setStage(pkInit.stage, (long) pkInit.remainTime);//播放时间
                            pkWatcherHelper.setAnchors(pkInit.fromAnchorId, pkInit.toAnchorId);//设置主播id
                            pkWatcherHelper.setNames(pkInit.fromName, pkInit.toName, pkInit.fromAnchorId, pkInit.toAnchorId);
                            factory.setPkAnchors(pkInit.fromAnchorId, pkInit.toAnchorId);
                            // During the punish stage only the from-anchor sees the punishment
                            // view.
                            if (myInfo.getIntID() == pkInit.fromAnchorId && pkInit.stage == PkWatcherHelper.STAGE_PUNISH) {//惩罚时间
                                factory.showPkPunish(true);
                            }
                            setPKVideo(myInfo.getIntID() == pkInit.fromAnchorId, BitmapUtil.clean(new String(pkInit.videoUrl, "UTF-8")),
                                    pkInit.fromAnchorId, pkInit.toAnchorId, pkWatcherHelper.getLeftView(), pkWatcherHelper.getRightView());
                        } else {
                            switchViewToPkMode(false);
                            factory.showPkPunish(false);
                        }
                        break;
                    }

                    case 1625: {
                        PkInviteData pkItem = (PkInviteData) msg.obj;
                        // Reply to this user's invite: 0 refused, -1 error, 1 accepted. Acceptance
                        // enters PK at once with zero cash, STAGE_PK and time 0, using the same
                        // steps as 1631.
                        switch (pkItem.result) {
                            case 0:
                                ToastUtil.show(R.string.string_pk_invite_refuse);
                                break;
                            case -1:
                                ToastUtil.show(R.string.string_pk_invite_error);
                                break;
                            case 1:
                                ToastUtil.show(R.string.string_pk_invite_accept);
                                //应答
                                switchViewToPkMode(true);
                                pkWatcherHelper.setStreamIds(BitmapUtil.clean(new String(pkItem.fromStreamId,"UTF-8")),
                                        BitmapUtil.clean(new String(pkItem.toStreamId, "UTF-8")));
                                factory.setPkAnchors(pkItem.fromAnchorId, pkItem.toAnchorId);
                                hasEffect(pkWatcherHelper.isLeftAnchor()?201200:201300,BitmapUtil.clean(pkItem.fromHead).trim(),
                                        BitmapUtil.clean(pkItem.toHead).trim(),
                                        new String(Base64.decode(BitmapUtil.clean(pkItem.fromName), Base64.DEFAULT)),
                                        new String(Base64.decode(BitmapUtil.clean(pkItem.toName),Base64.DEFAULT)));
                                pkWatcherHelper.setCash(0L, 0L, pkItem.fromAnchorId, pkItem.toAnchorId);
                                pkWatcherHelper.setStage(PkWatcherHelper.STAGE_PK, 0L);
                                pkWatcherHelper.setAnchors(pkItem.fromAnchorId, pkItem.toAnchorId);
                                mainrRelativeLayout.setBackground(ContextCompat.getDrawable(LiveShowActivity.this, R.color.color_room_background));
                                //pk信息
                                pkWatcherHelper.setNames(pkItem.fromName, pkItem.toName,
                                        pkItem.fromAnchorId, pkItem.toAnchorId);
                                //视频
                                setPKVideo(myInfo.getIntID() == pkItem.fromAnchorId,
                                        BitmapUtil.clean(new String(pkItem.videoUrl,"UTF-8")), pkItem.fromAnchorId, pkItem.toAnchorId,
                                        pkWatcherHelper.getLeftView(),pkWatcherHelper.getRightView());
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    case 1624: {
                        PkInviteData pkRequest = (PkInviteData)msg.obj;
                        // Incoming invite: -6, -5, -3, -2 and -1 are shown as toasts; any other
                        // result opens the accept dialog.
                        switch (pkRequest.result) {
                            case -6:
                                ToastUtil.show(R.string.string_pk_not_support);
                                break;
                            case -5:
                                ToastUtil.show(R.string.string_pk_invite_full);
                                break;
                            case -3:
                                ToastUtil.show(R.string.string_pk_invite_to_fast);
                                break;
                            case -2:
                                ToastUtil.show(R.string.string_pk_invite_version_to_low);
                                break;
                            case -1:
                                ToastUtil.show(R.string.string_pk_invite_busy);
                                break;
                            default:
                                showPkInviteDialog(pkRequest);
                                break;
                        }
                        break;
                    }

                    case 1316:
                        ToastUtil.show((String) msg.obj);
                        break;
                    case 1288: {
                        ForbiddenUser forbiddenUser = (ForbiddenUser) msg.obj;
                        // result 1 means success. The issuer's own user card updates, and a system
                        // line names the operator (name and id for anchors, a manager label for
                        // viewers). Other results show a forbid or resume failure toast.
                        if (forbiddenUser.result == 1) {
                            if (forbiddenUser.fromUserId == AVConfig.m_nUserID) {
                                if (factory.userCardPanel != null) {
                                    factory.userCardPanel.setForbidden(forbiddenUser.toUserId, forbiddenUser.isForbidden);
                                }
                            }

                            final String toUserName = forbiddenUser.toUserName;
                            final String fromUserName = isAnchor ? (forbiddenUser.fromUserName + "(" + forbiddenUser.fromUserId + ")") :
                                    getString(R.string.authority_manager);
                            final String content = getString(forbiddenUser.isForbidden ? R.string.authority_forbidden : R.string.authority_forbidden_resume,
                                    toUserName, fromUserName);

                            factory.addSystemMsg(content, false);
                        } else {
                            String string = getString(forbiddenUser.isForbidden ? R.string.authority_forbidden_fail : R.string.authority_forbidden_resume_fail);
                            ToastUtil.show(string);
                        }
                        break;
                    }
                    case 1330: {
                        if (isAnchor) {
                            LogUtil.debug("收到截胡包 主播不显示");
                            return;
                        }
                        LogUtil.debug("handler收到截胡包");
                        // Viewers only. showjiehu keeps the message for sendJiehu.
                        GiftMessage item = (GiftMessage) msg.obj;
                        showjiehu(item);
                        break;
                    }
                    case 1140: {
                        LogUtil.error("LiveShowActivity", "！！！！！！！中奖广播------！" + msg.arg1);
                        // Win broadcast JSON. arg1 2 shows a floating banner, arg1 3 a native
                        // effect or falling yuanbao, and every case adds a chat line.
                        JSONObject win_json = (JSONObject) msg.obj;
                        int itemidx = win_json.optInt("itemidx");
                        GiftItemEntity win_item = factory.getGiftById(itemidx);
                        if (win_item == null) {
                            LogUtil.error("LiveShowActivity", "！！！！！！！中奖广播--------礼物居然找不到！！！！！！！！");
                            return;
                        }

                        // Same weighting as in 1139; nOdds500 = 1 gives 500, which hides a pending
                        // view for the same item.
                        int beishuSum = (win_json.optInt("nOdds10")) * 10 + (win_json.optInt("nOdds50")) * 50 + (win_json.optInt("nOdds100")) * 100 +
                                (win_json.optInt("nOdds500")) * 500;
                        if (beishuSum >= 500 && jiehuItem != null) {
                            if (itemidx == jiehuItem.itemId) {
                                LogUtil.debug("全区有人中了500倍 隐藏截胡");
                                if (factory.jiehuView.getVisibility() == View.VISIBLE) {
                                    factory.jiehuView.setVisibility(View.GONE);
                                }
                            }
                        }

						// Hidden winners keep fidx 0 and get the secret name and id labels, with
						// no head.
						boolean isHiden = win_json.optInt("nHide") == 0 ? false : true;
                        int fidx = 0;
						String fromHead = null;
                        String fromName = isHiden ? getString(R.string.secret_user) : new String(Base64.decode(win_json.optString("FUserName").getBytes(), Base64.DEFAULT));
                        String fIdx = isHiden ? getString(R.string.secret_id) : ("" + (fidx = win_json.optInt("nFIdx")));
                        if (!isHiden) {
                            fromHead = win_json.optString("szFHead");
                        }
                        if (msg.arg1 == 2) {
                            /**
                             * 显示幸运大礼物中奖历
                             */
                            BigGiftShowBean bean = new BigGiftShowBean();
							bean.setHeadImage(fromHead);
                            bean.setMultiple(beishuSum);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(getString(R.string.winner_float_tip1, fromName, fIdx, win_item.sItemname));
                            bean.setGiftCnt(builder);
                            showFloatingView.show(bean);
                        } else if (msg.arg1 == 3) {
                            // The native effect plays unless the win happened in the current
                            // peer's room by someone else; in that case only the yuanbao drawables
                            // fall.
                            if (AVConfig.peerid != win_json.optInt("zbIdx") || win_json.optInt("nFIdx") == AppStatus.myUserIdx) {
                                hasEffect(false, 201000, fromHead, win_json.optString("szTHead"), 0,
                                        fromName, fidx , new String(Base64.decode(win_json.optString("TUserName").getBytes(), Base64.DEFAULT)),
                                        win_json.optInt("nTIdx"), win_item.sItemname, win_item.sUnitname, 0, beishuSum, "", 0);
                            } else {
                                if (factory != null) {
                                    factory.playFallAnim(
                                            new int[] {
                                                    R.drawable.yuanbao,
                                                    R.drawable.yuanbao2 });
                                }
                            }
                        }

                        String tipString = fromName + "送出的" + win_item.sItemname + "中" +
                                beishuSum + "倍奖励";
                        UserInfo user = new UserInfo(fidx, fromName, win_json.optInt("nFUserLevel"), win_json.optInt("nFLevel"));
                        factory.addChatMsg(tipString, user, 2, 0);
                        break;
                    }

                    case 1301:
                        factory.addSystemMsg(R.string.secret_enter_tip2, false);
                        break;

                    case 1302: // 收到开播返回包
                        LogUtil.info("LiveShowActivity", "------开播返回包: "+msg.arg1);
                        // A non-positive arg1 is reported with anchor_exception4, both as a toast
                        // and as a system line.
                        if (msg.arg1 <= 0) {
                            ToastUtil.show(R.string.anchor_exception4);
                            factory.addSystemMsg(getString(R.string.anchor_exception4),false);
                        }
                        break;

                    case 1312: {
                        int arg1 = msg.arg1;
                        int arg2 = msg.arg2;
                        HashMap linkInfo = (HashMap) msg.obj;
                        // The link-mic request parameters come in a map; the socket handles the
                        // reply using arg1 and arg2.
                        int fromUserId = (Integer) linkInfo.get("nFromUserID");
                        int toUserId = (Integer) linkInfo.get("nToUserID");
                        int linkType = (Integer) linkInfo.get("type");
                        LogUtil.error("tbr", "被连麦的人处理连麦的类型：" + linkType);
                        m_Socket.handleLinkMic(fromUserId, toUserId, arg1, arg2, linkType);
                        break;
                    }
                    case 1313:
                        // obj is the target id; arg2 and arg1 are passed in that order.
                        m_Socket.requestLinkMic(((Integer) msg.obj).intValue(), msg.arg2, msg.arg1, 0);
                        break;

                    case 1328:
                        factory.familyPanel.update(msg.obj.toString());
                        break;

                    case 1276: //房间收到关注主播的消息
                        // Anchors only, for the current peer, and only when the follower is in the
                        // room user map under its id string.
                        if (isAnchor && msg.arg2 == AVConfig.peerid
                                && m_Socket.roomInfo.m_mapUserList.containsKey("" + msg.arg1)) {
                            UserInfo follower = m_Socket.roomInfo.m_mapUserList.get("" + msg.arg1);
                            LogUtil.info("LiveShowActivity", "username = " + follower.GetName());
                            factory.addChatMsg(getString(R.string.following_anchor, follower.GetName()), follower, 0, 0);
                        }
                        break;

                    case 1279: {
                        JSONObject inviteJson = new JSONObject((String) msg.obj);
                        // Invite result for this user's own card. A JSON parse error falls through
                        // to the outer catch.
                        if (msg.arg1 == UserInformation.getInstance().getUserId()
                                && factory != null && factory.userCardPanel != null) {
                            factory.userCardPanel.onInviteResult(inviteJson, msg.arg2);
                        }
                        break;
                    }

                    case 1528:
                        ToastUtil.show(R.string.kick_one_fail);
                        break;
                    case 1529: {
                        KickUser kickedUser = (KickUser) msg.obj;
                        // Kick notice about another user. Anchors see the operator's name and id,
                        // viewers a manager label; a non-zero time appends the duration.
                        String operatorName = isAnchor ? kickedUser.fromUserName + "(" + kickedUser.fromUserId + ")"
                                : getString(R.string.authority_manager);
                        String kickTip = getString(R.string.be_kicked_msg1, kickedUser.toUserName, operatorName, kickedUser.type);
                        String kickContent = kickedUser.time != 0
                                ? kickTip + getString(R.string.be_kicked_msg2, Integer.valueOf(kickedUser.time)) : kickTip;
                        factory.addSystemMsg(kickContent, false);
                        break;
                    }
                    case 1530:
                        factory.addSystemMsg(getString(R.string.sysinfo_tip, msg.obj), false);
                        break;

                    case 1534:
                        LogUtil.info("LiveShowActivity","uiHandler 彩蛋");
                        colorEggInfoShow((ColorEgg)msg.obj);
                        break;
                    case 1532:
                        LogUtil.error("LiveShowActivity","uiHandler 推荐麦上麦");
                        break;
                    case 1533:
                        LogUtil.error("LiveShowActivity","uiHandler 推荐麦下麦");
                        break;
                    case 1535://改视频IP
                        // Only logged.
                        LogUtil.error("LiveShowActivity","uiHandler 改视频ip "+(String)msg.obj);
                        break;
                }
            } catch (Exception e) {
                // Any exception from a case, including casts and JSON parsing, is logged and the
                // message is dropped.
                LogUtil.printException(e);
            }
        }


    };



    /**
     * Increments pager and posts 1299 with arg1 1 and arg2 = pager % MaxSize. With MaxSize 3 this
     * cycles slides 1, 2, 0, 1 and so on.
     */
    class ActiveSplashTimer implements Runnable {
        @Override
        public void run() {
            pager++;
            uiHandler.obtainMessage(1299, 1, pager % MaxSize).sendToTarget();
        }
    }
    /**
     * Per-gesture touch state. lastX and lastY hold the ACTION_DOWN point, dx and dy the offset
     * from it, startMove the 5 dp threshold and moveDirection the locked axis. All are reset on
     * ACTION_UP.
     */
    float lastX = 0.0F;
    float lastY = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;
    /**
     * True while the overlay is slid off to the right. Gift popups are not shown and are dismissed
     * while it is set.
     */
    boolean isClearShow = false;
    int startMove = 0;
    int moveDirection = 0;

    /**
     * 按资源id取图片
     */
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String imageId) {
            // The source is a drawable id in decimal text, as written by getNumImage. Bounds are
            // set to the intrinsic size so Html draws it at natural size.
            int id = Integer.parseInt(imageId);
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Created on the first startPhoneListenerService call with uiHandler; stopPhoneListenerService
     * stops it during release.
     */
    private CallController pCallController = null;

    /**
     * FIFO of banner beans. hasEffect appends them and giftPlayStartRunnable removes one at a
     * time; changeRoom clears it.
     */
    List<BigGiftShowBean> BigGiftlist = new ArrayList<>();
    Runnable giftPlayStartRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread when a native animation starts, and shows the oldest queued
            // banner.
            LogUtil.d("LiveShowActivity", "giftPlayStartRunnable: " + BigGiftlist.size());
            if (BigGiftlist != null && BigGiftlist.size() > 0) {
                BigGiftShowBean mBigGiftShowBean = BigGiftlist.remove(0);

                LogUtil.d("LiveShowActivity", "giftPlayStartRunnable  bean: " + mBigGiftShowBean);
                // Types up to 10 use the gift popup and 11 to 15 the name popup. Type 99 plays a
                // sound and then shows as type 5. Type 98 adds a danmu and plays a sound only with
                // gift audio on. Types 20, 30 and 40 are consumed without a popup. Popups are
                // skipped while isClearShow.
                if (mBigGiftShowBean.getTpye() <= 10) {
                    if (!isClearShow) {
                        showPopWindows(mBigGiftShowBean);
                    }

                } else if (mBigGiftShowBean.getTpye() <= 15) {
                    if (!isClearShow) {
                        showKingWindows(mBigGiftShowBean);
                    }

                } else if (mBigGiftShowBean.getTpye() == 99) {
                    playMusic(R.raw.titanic);
                    mBigGiftShowBean.setTpye(5);
                    if (!isClearShow) {
                        showPopWindows(mBigGiftShowBean);
                    }

                } else if (mBigGiftShowBean.getTpye() == 98) {
                    showceishenDanmu(mBigGiftShowBean);
                    if (GiftAudioStatic) {
                        playMusic(R.raw.caishen);
                    }
                }
            }
        }
    };
    Runnable giftPlayEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs when a native animation ends. Exceptions from stop or release are swallowed,
            // and both popups are dismissed.
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (Exception e) {
            }

            if (giftwindows != null) {
                giftwindows.dismiss();
            }
            if (kingwindows != null) {
                kingwindows.dismiss();
            }
        }
    };

    /**
     * True while the end-live dialog is open, and after its exit button. canBackFinish lets back
     * close an anchor's room only then.
     */
    boolean IsEnding = false;
    boolean IsFlashOpen = false;
    boolean IsFilterOpen = true;
    boolean isMirroron = false;
    /**
     * setFlash refuses while this is true; setCamera toggles it.
     */
    boolean isCameraFront = true;
    int lineType = 0;
    /**
     * Loaded from TokenUtil in init and saved by setGiftAudio. It only gates the type-98 sound.
     */
    boolean GiftAudioStatic = true;
    /**
     * Diagnostics JSON built by getItInfo and sent once the WAN lookup finishes.
     */
    JSONObject itInfo = null;
    /**
     * Splash index and slide count. MaxSize starts at 1 so pager % MaxSize is valid before
     * getActiveList sets the real count.
     */
    int pager = 0;
    int MaxSize = 1;

    static {
        // Only 'x' and '0' to '9' are keys, so numMap.get returns null for any other character.
        numMap.put('x', R.drawable.num);
        numMap.put('0', R.drawable.num_0);
        numMap.put('1', R.drawable.num_1);
        numMap.put('2', R.drawable.num_2);
        numMap.put('3', R.drawable.num_3);
        numMap.put('4', R.drawable.num_4);
        numMap.put('5', R.drawable.num_5);
        numMap.put('6', R.drawable.num_6);
        numMap.put('7', R.drawable.num_7);
        numMap.put('8', R.drawable.num_8);
        numMap.put('9', R.drawable.num_9);
    }

    private void initBackImg() {
        // Loads the peer head image synchronously through ImageLoader.loadImageSync, so the caller
        // waits for the download, then crops and blurs it.
        Bitmap bitmap = initAnchorImage(AVConfig.peerHeadImg);
        freshBackImg(bitmap);
    }

    private void freshBackImg(Bitmap bitmap) {
        // Keeps the blurred drawable in headImage for viewer placeholders and PK transitions.
        headImage = NativeImage.blurBitmapToView(bitmap, mainrRelativeLayout, this);
    }

    private Bitmap initAnchorImage(final String url) {
        String aurl;
        if (!url.startsWith("http"))
            aurl = "http://" + url;
        else
            aurl = url;
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(aurl);
        if (bitmap == null) {
            InputStream is = this.getResources().openRawResource(R.drawable.bg);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        }

        bitmap = cutAnchorBitmap(bitmap);
        return bitmap;
    }

    private Bitmap cutAnchorBitmap(Bitmap bitmap) {
        // Center crop to AVConfig.m_nWidth x m_nHeight: scale by the larger ratio so both sides
        // cover the target, then cut out the middle. Example: a 400x400 image for 540x960 has
        // ratios 1.35 and 2.4, so scale 2.4 gives 960x960, cropped from x = 210, y = 0.
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleHeight = (float) AVConfig.m_nHeight / height;
        float scaleWidth = (float) AVConfig.m_nWidth / width;

        float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - AVConfig.m_nWidth) / 2,
                (bitmap.getHeight() - AVConfig.m_nHeight) / 2, AVConfig.m_nWidth, AVConfig.m_nHeight);
        return bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in init, so a restored instance can return early.
        init(savedInstanceState);

    }

    void init(Bundle savedInstanceState) {
        // A fresh launch builds the room. With saved state the room is not rebuilt: a toast is
        // shown, the app's launch activity starts with CLEAR_TOP, and this one finishes.
        // onSaveInstanceState writes values this path never reads.
        if (savedInstanceState == null) {
            LogUtil.e("LiveShowActivity", "zkzszd savedInstanceState is null");
            // Role and hidden mode must be known before initview, because the factory receives
            // isYinShen and the listeners check isAnchor.
            getIntentData();
            AppStatus.isLiveRoomOpen = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_liveshow);
            initview();
            AppStatus.liveShowActivity = this;
            ActivityHolder.addActivity(this);

            // createAnimation must come before initMoveGift, which registers the native callbacks
            // only when jniAnimation exists.
            createAnimation();
            initMoveGift();

            GiftAudioStatic = TokenUtil.isGiftAudioOn();

            initUserInfo();
            addLookRecord();
            startPhoneListenerService();
            // Anchors only; onDestroy unregisters under the same isAnchor check.
            if (isAnchor)
                registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            initBackImg();
            initVideoData();

            // Shared by both bullet lanes. Whenever either lane finishes, the oldest queued item
            // goes back through animBulletScreen, which picks whichever lane is free.
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animFont != null && animFont.size() > 0) {
                        AnimFontItem item = animFont.remove(0);
                        animBulletScreen(item);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            };
            animSet.addListener(listener);
            animSetTwo.addListener(listener);
            animSetWorld.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The runway queue is drained one gift per finished animation.
                    if (giftWorld != null && giftWorld.size() > 0) {
                        GiftMessage info = giftWorld.remove(0);
                        animWorldBulletScreen(info, true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            // Created last, so message 1141 (the blocking login) runs after the views, factory and
            // animation callbacks exist.
            workThread = new HandlerThread("work_thread");
            workThread.start();
            workHandler = new Handler(workThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    workThreadHandleMessage(msg);
                }
            };
            workHandler.sendMessage(workHandler.obtainMessage(1141));
        } else {
            LogUtil.e("LiveShowActivity", "zkzszd savedInstanceState is not null");
            ToastUtil.show(R.string.room_init_exception);
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void initVideoData() {
        LogUtil.i("LiveShowActivity", "initVideoData");
        // Discards any previous fragment first, so repeated calls never stack fragments. An
        // anchor's push fragment gets no URL here; startLive supplies it.
        closeVideo();
        if (headImage == null) {
            initBackImg();
        }
        if (mVideoLayout == null) {
            mVideoLayout = findViewById(R.id.LiveShow_Video);
        }
        if (isAnchor) {
            mVideoFragment = new VideoRtmpPushFragment();
        } else {
            // Viewers get a player for the peer with the blurred head as placeholder and start at
            // once, using the PK play URL when the helper has a non-empty one.
            mVideoFragment = VideoTxPlayFragment.newInstance(0, AVConfig.peerid);
            mVideoFragment.setPlaceholder(headImage);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.LiveShow_Video, mVideoFragment, "video");
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing.
        ft.commitAllowingStateLoss();
        if (!isAnchor) {
            mVideoFragment.playUrl(CollectionUtils.isNotEmpty(pkWatcherHelper)
                    && CollectionUtils.isNotEmpty(pkWatcherHelper.getPlayUrl())
                    ? pkWatcherHelper.getPlayUrl()
                    : AVConfig.PlayUrl);
        }
    }

    private void startLive() {
        // 如果在PK直播模式下，不再播放主播自己的直播视频
        if (pkWatcherHelper != null && pkWatcherHelper.isPking()) {
            return;
        }

        if (mVideoFragment == null) {
            initVideoData();
        }

        // Anchors push to getVideoPushUrl and report the same URL to the server. For viewers this
        // only makes sure a fragment exists.
        if (isAnchor) {
            mVideoFragment.playUrl(getVideoPushUrl());

            if (m_Socket != null) {
                LogUtil.e("LiveShowActivity", "\u53d1\u9001\u5f00\u64ad\u8bf7\u6c42socket");
                m_Socket.sendStartLive(getVideoPushUrl());
            }
        }
    }

    private String getVideoPushUrl() {
        // The PK push URL is used only while PK is running and the URL is non-empty; otherwise
        // AVConfig.PushFlowUrl.
        if (pkWatcherHelper == null || !pkWatcherHelper.isPking()
                || !CollectionUtils.isNotEmpty(pkWatcherHelper.getPushUrl())) {
            return AVConfig.PushFlowUrl;
        } else {
            return pkWatcherHelper.getPushUrl();
        }
    }

    /**
     * 进入PK视频
     */
    private void setPKVideo(final boolean isPKFrom, String channel, final int fromUserId, int toUserId,
                            final String pkPushUrl, String extra) {
        // Viewers only rebuild their player, which picks up the PK play URL. Anchors close the
        // current fragment and, 200 ms later, add a PK fragment that pushes to pkPushUrl, or to
        // AVConfig.PushFlowUrl when that is empty.
        LogUtil.i("LiveShowActivity", "setPKVideo isAnchor = " + isAnchor);
        if (!isAnchor) {
            // 连麦时，在子播界面试试取backgroud图片填充
            mVideoLayout.setBackground(headImage);
            initVideoData();
            return;
        }
        if (headImage != null) {
            mVideoLayout.setBackground(headImage);
        }
        LogUtil.i("LiveShowActivity", "setPKVideo isPKFrom = " + isPKFrom
                + ", channel: " + channel
                + ", fromUserId: " + fromUserId
                + ", toUserId: " + toUserId
        );
        closeVideo();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("LiveShowActivity", "setPKVideo pk");
                mVideoFragment = PKVideoFragment.newInstance(isPKFrom, CollectionUtils.isEmpty(pkPushUrl),
                        channel, myInfo.getIntID(), fromUserId, toUserId);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.LiveShow_Video, mVideoFragment, "pk");
                ft.commitAllowingStateLoss();
                mVideoFragment.playUrl(CollectionUtils.isEmpty(pkPushUrl) ? AVConfig.PushFlowUrl : pkPushUrl);
            }
        }, 200);
    }

    /**
     * 退出PK视频
     */
    private void leavePKVideo() {
        // Does nothing without a fragment. Otherwise the video closes, headImage fills the layout,
        // and after 1 s for anchors or 2 s for viewers the normal fragment is rebuilt. Anchors
        // then push to AVConfig.PushFlowUrl again.
        if (mVideoFragment == null) {
            return;
        }
        closeVideo();
        if (headImage != null) {
            mVideoLayout.setBackground(headImage);
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initVideoData();
                if (isAnchor) {
                    mVideoFragment.playUrl(AVConfig.PushFlowUrl);
                }
            }
        }, isAnchor ? 1000 : 2000);
    }

    /**
     * 初始化自己用户的信息
     */
    void initUserInfo() {
        // secretOne gets id "0", level 0 and the secret_user name. myInfo is filled from the
        // stored UserInformation until the server sends self info.
        secretOne.SetID("0");
        secretOne.SetName(getString(R.string.secret_user));
        secretOne.SetLevel(0);
        secretOne.setSependLevel(0);
        UserInformation myUserInfo = UserInformation.getInstance();
        myInfo.SetID("" + myUserInfo.getUserId());
        myInfo.SetName(myUserInfo.getNickName());
        myInfo.SetLevel(myUserInfo.getBaseLevel());
        myInfo.setSependLevel(myUserInfo.getConsumptionLevel());
        myInfo.setM_sUserPhoto(myUserInfo.getHeadImage());
    }

    /**
     * Code 0 comes from onStop and the home-key receiver, code 1 from onResume. isAnchorLeave is
     * set for any code when a socket exists, so onResume clears it right after sending code 1.
     */
    public void sendHostLeaveOrBackTip(int code) {
        if (m_Socket != null) {
            m_Socket.sendLeaveOrBackTip(code);
            isAnchorLeave = true;
        }
    }

    private void getIntentData() {
        // The intent's extras are not read; role and hidden mode come from AVConfig.
        getIntent();
        isAnchor = AVConfig.isLive;
        isYinShen = AVConfig.isSecret;
    }

    public static int dip2px(Context ctx, float px) {
        // Multiplies by the display density and rounds half up. Examples: density 1.5 and 10 give
        // (int)(15 + 0.5) = 15; density 3 and 4.5 give 14.
        float k = ctx.getResources().getDisplayMetrics().density;
        return (int) (px * k + 0.5f);
    }

    private void initview() {
        mainrRelativeLayout = (RelativeLayout) findViewById(R.id.liveshow_main);
        // mainLayout is a transparent full-size child, so a horizontal swipe can move all room
        // widgets together.
        mainLayout = new RelativeLayout(this);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setBackgroundColor(0x0000000);
        mainrRelativeLayout.addView(mainLayout, layoutParams);
        CreatFramelayout(mainLayout);

        findViewById(R.id.room_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors get the end-live dialog instead of finishing.
                if (canBackFinish()) {
                    finish();
                }
            }
        });
        factory = new NewLiveShowFactory(this, mainLayout, isYinShen);
        factory.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewers only, after login. The first tap opens the panel, hides the other views
                // and posts 1281 to fill it. The second tap clears the list and adapter and
                // restores the views.
                if (isLoginRoomSuccess) {
                    if (!isAnchor) {
                        if (!isShowHome) {
                            isShowHome = true;
                            if (factory != null) factory.setViewsVisible(false);
                            uiHandler.obtainMessage(1281).sendToTarget();
                        } else {
                            isShowHome = false;
                            homeAchorList.clear();
                            if (homeAchorAdapter != null) {
                                homeAchorAdapter.getDataList().clear();
                                homeAchorAdapter.notifyDataSetChanged();
                            }
                            factory.homeAnchorListLayout.setVisibility(View.GONE);
                            if (factory != null) {
                                factory.setViewsVisible(true);
                                factory.updateHomeButton(isShowHome, homeAnchorNum);
                            }
                        }
                    }
                }
            }
        });
        factory.firstAnchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag holds an anchor id. Tapping another anchor switches rooms; tapping
                // the current peer shows a toast. Anchors cannot switch.
                if (isAnchor) {
                    ToastUtil.show(R.string.anchor_exception3);
                    return;
                }
                int id = (int) factory.firstAnchorView.getTag();
                if (id != AVConfig.peerid) {
                    getAchorInfo(id, true);
                } else {
                    ToastUtil.show(R.string.user_exception1);
                }
            }
        });
        factory.secondAnchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnchor) return;
                int id = (int) factory.secondAnchorView.getTag();
                if (id != AVConfig.peerid) {
                    getAchorInfo(id, true);
                } else {
                    ToastUtil.show(R.string.user_exception1);
                }
            }
        });

        showFloatingView = new FloatingGiftView(this);
        roomFrRankView = new RoomRankView(this);

        nextAnchorImage = (ImageView) findViewById(R.id.next_anchor_image);
    }



	private void initHomeAchorData(boolean home) {
		// Without a socket the panel keeps its old data.
		if (m_Socket == null)
			return;
		if(!homeAchorList.isEmpty())
			homeAchorList.clear();
		if(!homeAchorMap.isEmpty())
			homeAchorMap.clear();
		// Follows the order of m_Socket.config.anchorIDList, keeping only ids present in
		// m_mapUserList and skipping duplicates.
		for(int  k= 0; k < m_Socket.config.anchorIDList.size(); k++){
			int anchorID = m_Socket.config.anchorIDList.get(k);
			String szID = String.valueOf(anchorID);
			if (!m_Socket.config.m_mapUserList.containsKey(szID))
				continue;
			UserInfo ui = m_Socket.config.m_mapUserList.get(szID);
			if(!homeAchorMap.containsKey(szID))
				homeAchorMap.put(szID, ui);
			if(homeAchorList.contains(ui))
				continue;
			else
				homeAchorList.add(ui);
		}
		// 移除刚下麦的主播
		Iterator<UserInfo> it = homeAchorList.iterator();
		// Removes at most one entry, the anchor that just left the mic, and resets downMicAchorId.
		while (it.hasNext()) {
			UserInfo ui1 = it.next();
			if (ui1.getIntID() == downMicAchorId) {
				it.remove();
				downMicAchorId = 0;
				homeAchorMap.remove(ui1.GetID());
				break;
			}
		}
		// The adapter is created once, together with the layout animation; later calls replace its
		// data and peer id.
		if(homeAchorAdapter== null){
			homeAchorAdapter = new HomeAnchorAdapter(this, uiHandler, homeAchorList, AVConfig.peerid);
			factory.homeAnchorView.setAdapter(homeAchorAdapter);
			
			animation = AnimationUtils.loadAnimation(this, R.anim.list_anim);
			controller = new LayoutAnimationController(animation, 1.0f);
			controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
			controller.setDelay(0.3f);
		}else {
			homeAchorAdapter.setPeerId(AVConfig.peerid);
			homeAchorAdapter.setData(homeAchorList);
			homeAchorAdapter.notifyDataSetChanged();
		}
		homeAnchorNum = homeAchorList.size();
		// home true shows the list with the row animation; false hides it.
		if (home) {
			factory.homeAnchorView.setVisibility(View.VISIBLE);
			
			factory.homeAnchorView.setLayoutAnimation(controller);
		}else{
			factory.homeAnchorView.setVisibility(View.GONE);
		}
	}

	protected void workThreadHandleMessage(Message msg) {
		// Runs on work_thread. 1141 performs the blocking connect. A failure with
		// NetworkUtil2.networkState > 0 asks uiHandler to reconnect (1133); success fetches the
		// activity list. showEmptyState is called whenever AppStatus.roomDataList is empty.
		try{
			switch (msg.what) {
				case 1141:{
					boolean boLoginOK = enterRoom();
					if (!boLoginOK) {
						LogUtil.error("LiveShowActivity", "登录房间失败");
						if (NetworkUtil2.networkState > 0)
							uiHandler.sendMessage(uiHandler.obtainMessage(1133));
					}else{
						getActiveList();
					}
					if(AppStatus.roomDataList.isEmpty()){
						factory.showEmptyState();
					}
					} break;
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void getActiveList(){
		RequestParams params = new RequestParams();
		params.put("Channel", AppStatus.channelId);
		String token = TokenUtil.getToken();
		HttpUtil2.post(ApiUrls.getActiveListUrl(), token, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Status 0 replaces the list. Entries are kept only for this room or room 0, and
				// only when already started and not yet ended, using strict comparisons;
				// non-positive times are dropped.
				if (response.optInt("Status") == 0){ //0: succeed.
					if(activeList != null && activeList.size() > 0)
						activeList.clear();
					JSONArray info = response.optJSONArray("Info");
					if(info != null && info.length()>0){
						ActiveEntity item;
						long time = System.currentTimeMillis();
						for(int i = 0; i<info.length(); i++){
							JSONObject o = info.optJSONObject(i);
							item = new ActiveEntity(o);
							if(item.roomId != 0 && item.roomId != AVConfig.m_nRoomID)
								continue;
							if(item.startTime<=0 || time<=item.startTime)
								continue;
							if(item.endTime<=0 || time>=item.endTime)
								continue;
							
							// DisplayTime takes the last kept entry's seconds and is converted
							// after the loop: 5 becomes 5000 ms, and 0 becomes 2000.
							DisplayTime = item.displayTime;
							activeList.add(item);
						}
						if(DisplayTime == 0){
							DisplayTime = 2000;
						} else {
							DisplayTime = DisplayTime * 1000;
						}
						// A non-empty list sets MaxSize and starts the splash loop.
						if(activeList.size() > 0) {
							MaxSize = activeList.size();
							if(uiHandler!=null){
								uiHandler.sendEmptyMessage(1299);
							}
						}
					}	
				}
			}
		});
	}

	// 显示礼物图标并播放动画
	private void showjiehu(GiftMessage item) {
		// Resolves giftId to a picture and item name by scanning AppStatus.giftItems. The icon URL
		// comes from AppStatus.giftPicUrls, and the factory animation starts if present. jiehuItem
		// keeps the message for sendJiehu.
		jiehuItem = item;
		LogUtil.error("LiveShowActivity", "showjiehu");
		factory.jiehuView.setVisibility(View.VISIBLE);
		String picName = null;
		for (GiftItemEntity g : AppStatus.giftItems) {
			if (Integer.valueOf(g.sIndex) == item.giftId) {
				picName = g.sPicname;
				jiehuItem.itemName = g.sItemname;
				break;
			}
		}
		String picUrl = AppStatus.giftPicUrls.get(picName);
		imageLoader.displayImage(picUrl, factory.jiehuIcon,
				AppStatus.displayOptions);

		if(factory.jiehuAnimation!=null){
			factory.jiehuAnimation.start();
		}
	}

	private void showGameMsg(String msg) {
		if(msg==null || TextUtils.isEmpty(msg)){
			return;
		}
		String HeadUrl = "";
		String UserName = "";
		int UsrIdx = -1;
		String gameID = "0";
		String gameContent = "";
		String gamePath = "";
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if (json.has("HeadUrl")) {
				HeadUrl = json.getString("HeadUrl");
				if (!HeadUrl.startsWith("http")) {
					HeadUrl = "http://" + HeadUrl;
				}
			}
			if (json.has("touseridx")) {
				UsrIdx = Integer.parseInt(json.getString("touseridx"));
			}
			if (json.has("UserName")) {
				UserName = json.getString("UserName");
			}
			if (json.has("GameID")) {
				gameID = json.getString("GameID");
			}
			if (json.has("GameContent")) {
				gameContent = json.getString("GameContent");
			}

			if (json.has("GamePath")) {
				gamePath = json.getString("GamePath");
				if (!gamePath.startsWith("http")) {
					gamePath = "http://" + gamePath;
				}
			}

			// JSON errors and any other exception are only logged.
			setGameView(gameID, UsrIdx, UserName, HeadUrl, gameContent,
					gamePath, json.optString("GameTitle"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.debug("json解析异常");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("游戏信息下发异常");
		}

	}
	
	/**
	 * 资源礼物
	 */
	protected void showZYGift(String msg){
		// Feeds the JSON into hasEffect as item 600 with userLevel 0, so the sender appears as
		// name(id) rather than hidden. The Adv text becomes the item name that follows the decree
		// sender text, and roomidx goes into the nLabTime parameter.
		JSONObject obj;
		try {
			obj = new JSONObject(msg);
			hasEffect(false, 600,
					obj.optString("szFHead"), obj.optString("szTHead"), obj.optInt("itemnum"),
					obj.optString("FUserName"), obj.optInt("nFIdx"), obj.optString("TUserName"), obj.optInt("nTIdx"),
					obj.optString("Adv"), "", obj.optInt("roomidx"), 0, "", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setGameView(String gameID, final int UsrIdx, String userName,
			String headUrl, String gameContent, final String gamePath,
			final String gameTitle) {
		// Only game id "1" is shown. The banner starts just off the right edge (right margin equal
		// to minus its measured width). It moves left by screenWidth + width over (screenWidth +
		// width) * 5 ms at constant speed, then removes itself. Example: a 1080 px screen and a
		// 300 px banner give 1380 px in 6900 ms.
		LogUtil.info("LiveShowActivity", "setGameView gameID: " + gameID);
		if (TextUtils.isEmpty(gameID)) {
			return;
		}
		if (!TextUtils.equals(gameID, "1")) {
			return;
		}

		final View gameGoView = getLayoutInflater().inflate(
				R.layout.liveshow_game_show_msg, null);
		TextView gameGo = (TextView) gameGoView
				.findViewById(R.id.game_show_go);

		TextView name = (TextView) gameGoView.findViewById(R.id.game_show_name);
		TextView content = (TextView) gameGoView
				.findViewById(R.id.game_show_content);
		CircularImage icon = (CircularImage) gameGoView
				.findViewById(R.id.game_show_icon);
		imageLoader.displayImage(headUrl, icon, AppStatus.displayOptions);
		
		name.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				factory.showUserCard(UsrIdx);
			}
		});

		name.setText(userName);
		content.setText(gameContent);
		

		gameGo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LiveShowActivity.this,
						WebViewBannerActivity.class);
				intent.putExtra("webtitle", gameTitle);
				intent.putExtra("weburl", gamePath);
				LiveShowActivity.this.startActivity(intent);
			}
		});


		// Measured without constraints so its width is known before layout.
		gameGoView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		int measuredWidth = gameGoView.getMeasuredWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		layoutParams.leftMargin = -1;
		layoutParams.rightMargin = -measuredWidth;
		

		final RelativeLayout rootLayout = (RelativeLayout) factory.getRootLayout();
		rootLayout.addView(gameGoView, layoutParams);

		// 从右向左横穿屏幕，结束后移除
		ObjectAnimator oa = ObjectAnimator.ofFloat(gameGoView, "translationX",
				-MainActivity.screenWidth - measuredWidth);
		oa.setDuration((MainActivity.screenWidth + measuredWidth) * 5);
		oa.setInterpolator(new LinearInterpolator());
		oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = animation.getAnimatedFraction();
				if (value >= 1.0f) {
					rootLayout.removeView(gameGoView);
				}
			}

		});
		oa.start();
		
	}

	/**
	 * The box count comes from AppStatus.currentUser, which showAwardMsg updates.
	 */
	private void showLotterCount() {
		// 显示宝箱数量
		long xiJiang = AppStatus.currentUser.m_nUserTreasureBox;
		factory.treasureBoxText.setText(" " + xiJiang);
	}

	protected void showAwardMsg(AwardMessage msg) { // 中奖消息

		// Updates the stored box count and local cash before building the text. Other users' names
		// come from UTF-8 bytes and are shown with their id; own awards omit the name. awardType 1
		// also queues effect 201100, a type-20 banner.
		String awardMsg = "";

		AppStatus.currentUser.m_nUserTreasureBox = msg.treasureBox;

		if (m_Socket != null && m_Socket.myInfo != null) { // 更新本地彩金

			m_Socket.myInfo.m_nUserCash += msg.cash;

		}

		try {
			if(msg.userId!=UserInformation.getInstance().getUserId()){
				awardMsg = getString(R.string.award_message, new String(msg.nameBytes, "UTF-8"), msg.userId, msg.awardType,
						msg.cash);
			}else{
				awardMsg = getString(R.string.award_message1, msg.awardType, msg.cash);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if(msg.awardType==1){
			hasEffect(201100);
		}
		
		factory.showMessage(awardMsg, true);
	}
	
	private void getUserEffect(UserInfo user, Boolean isload){	
		// isload false handles entry effects of types 4 and 5. Type 4 with itemIdX 1 to 5 or 100
		// uses the factory's entry view; any other type 4 or 5 plays native item 100000 + index
		// (index 7 gives 100007). isload true turns types 1 to 3 into a welcome bullet item, with
		// anchor or user text chosen by id.
		int size = user.getUserEffectList().size();
		if(size<=0){
			return;
		}
		List<UserEffect> effects = user.getUserEffectList();
		for(int i = 0; i<size; i++){
			UserEffect ue = effects.get(i);
			LogUtil.error("LiveShowActivity", "getUserEffect -- type: " + ue.itemType);
			LogUtil.error("LiveShowActivity", "getUserEffect -- username: " + user.GetName());
			if(!isload && (ue.itemType == 4 || ue.itemType == 5)){
				RoomUserSimpleInfo item = new RoomUserSimpleInfo(user,ue);
				if(ue.itemType == 4 && ue.itemIdX>0 && (ue.itemIdX<6 || ue.itemIdX==100)){
					factory.showUserEffect(item);
				} else {
					hasEffect(true, 100000 + ue.index, item.headurl, "", 0,
							item.nickname, item.uid, "", 0,
							"", "", 0, 0, "", 0);
				}
			} else if(isload && (ue.itemType == 1 || ue.itemType == 2 || ue.itemType == 3)){
				AnimFontItem item = new AnimFontItem();
				item.userPhoto = user.getM_sUserPhoto(); 
				item.userName = user.GetName();
				item.userId = user.getIntID();
				item.sourceUserId = user.getIntID();
				item.effectName = ue.itemName;
				
				if(item.userId == AVConfig.peerid){ 
					item.welcomeText = this.getString(R.string.welcome_anchor);
				} else {
					item.welcomeText = this.getString(R.string.welcome_user);
				}
				item.offsetX = -100;
				animBulletScreen(item);
			}
		}
	}
	
	private void showGiftMsg(GiftMessage item) {
		// Text built from room_gift_msg2, with the gift name looked up by id.
		String msg = getString(R.string.room_gift_msg2, item.fromName, item.toName, item.giftCount, factory.getGiftNameById(item.giftId));
		factory.showMessage(msg, true);
	}
	
	private void showSendMobMsg(String msg) {
		try {
			// Parse failures are only printed.
			JSONObject obj = new JSONObject(msg);
			String sinfo = obj.getString("sinfo");
			String sendMsg = getString(R.string.official_tip, sinfo);
			factory.showMessage(sendMsg, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jumpEndUi() { // 准备结束界面啦。
		// Resets the PK views and stops native animations before the caller releases the room.
		LogUtil.info("LiveShowActivity", "当前主播下麦，跳出结束界面");
		factory.resetPkView();
		switchViewToPkMode(false);
		closeAnimation();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until room login succeeds. Viewers drag vertically to slide the room
		// and a preview of the neighbour. Any user can drag horizontally to slide the widgets off
		// and back. The first axis to pass the 5 dp threshold locks moveDirection for the gesture.
		if(!isLoginRoomSuccess){
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//收回右边黄页
			LogUtil.e("onTouchEvent", "ACTION_DOWN");
			// Folding the panel on touch-down is what closes it when the room is tapped.
			foldHomeAchorList();
			/************************ 上下滑动 ************************/
			lastX = event.getX();
			lastY = event.getY();
			//开始滑动的最小距离
			startMove = DensityUtil.dip2px(this, 5);
			//0:无方向   1向上滑   2向下滑
			moveDirection=0;
			nextLiveInfo = null;
			nextImageBean = null;
			touchTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			//主角为非网红   区分左右滑动还是   上下滑动
			if (!isAnchor && moveDirection > 0 && nextLiveInfo != null) {
				// A switch needs more than 80 dp of travel, a gesture longer than 100 ms, and a
				// locked direction that matches the sign of dy. Example: 120 dp down over 300 ms
				// with moveDirection 2 switches to the previous entry.
				dy = mainrRelativeLayout.getY();
				//滑动超过80dp才切换主播
				tempDistance = DensityUtil.dip2px(this, 80);
				touchTime = System.currentTimeMillis() - touchTime;
				//成功滑到底部一个主播
				if (dy > tempDistance && touchTime > 100 && moveDirection == 2) {
					// The preview and the room animate together for 200 ms. The end listener
					// resets the root Y before loading the new room.
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator paramAnonymousAnimator) {
							super.onAnimationEnd(paramAnonymousAnimator);
							mainrRelativeLayout.setY(0.0F);
							//进入下个主播房间
							AVConfig.bean = nextLiveInfo;
							updateAnchorInfo(nextLiveInfo, false, true);
						}
					});
					ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[] { nextAnchorImage.getY(), 0.0F });
					ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[] { dy, MainActivity.screenHeight });
					animatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
					animatorSet.setDuration(200L).start();
				} else if ((dy < -tempDistance) && (touchTime > 100) && (moveDirection == 1)) {
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator paramAnonymousAnimator) {
							super.onAnimationEnd(paramAnonymousAnimator);
							mainrRelativeLayout.setY(0.0F);
							AVConfig.bean = nextLiveInfo;
							updateAnchorInfo(nextLiveInfo, false, true);
						}
					});
					ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[] { nextAnchorImage.getY(), 0.0F });
					ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[] { mainrRelativeLayout.getY(), -MainActivity.screenHeight });
					animatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
					animatorSet.setDuration(200L).start();
				} else {
					// Failed swipe: the room snaps back and the preview retreats off screen.
					ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[] { mainrRelativeLayout.getY(), 0.0F }).setDuration(200L).start();
					//滑动失败   隐藏滑动到底部或者顶部的另一个主播
					float f2 = nextAnchorImage.getY();
					float f1 = nextAnchorImage.getHeight();
					// The preview returns upward when dy was positive (it came from above) and
					// downward otherwise.
					if(dy > 0){
						f1 = -nextAnchorImage.getHeight();
					}
					ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[] { f2, f1 });
					localObjectAnimator.setDuration(200L);
					localObjectAnimator.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator paramAnonymousAnimator) {
							nextAnchorImage.setImageResource(android.R.color.transparent);
							nextAnchorImage.setVisibility(View.GONE);
							super.onAnimationEnd(paramAnonymousAnimator);
						}
					});
					localObjectAnimator.start();
				}
			} else if (moveDirection < 0) {
				// Horizontal release: opening needs a rightward drag of more than 80 dp, closing a
				// leftward one; anything shorter snaps back to the current state. Opening also
				// dismisses the gift popups.
				dx = event.getX() - lastX;
				tempDistance = DensityUtil.dip2px(this, 80);
				//滑动左右排行榜
				if (isClearShow && dx < -tempDistance) {
					ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), 0}).setDuration(500).start();
					isClearShow = false;
				} else if (!isClearShow && dx > tempDistance) {
					ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), mainLayout.getWidth()}).setDuration(500).start();
					isClearShow = true;
					if (giftwindows != null) {
						giftwindows.dismiss();
					}
					if (kingwindows != null) {
						kingwindows.dismiss();
					}
				} else {
					if (!isClearShow) {
						ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), 0}).setDuration(200).start();
					} else {
						ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), mainLayout.getWidth()}).setDuration(200).start();
					}
				}
				
			}
			// Gesture state is cleared for the next touch.
			lastX = 0;
			lastY = 0;
			dx = dy = 0;
			startMove = 0;
			//重置滑动方向
			moveDirection = 0;
			tempDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			dx = event.getX() - lastX;
			dy = event.getY() - lastY;
			// Vertical handling is for viewers only, and only while no horizontal direction is
			// locked.
			if (!isAnchor && Math.abs(dy) >= startMove && moveDirection >= 0) {// 竖向滑动
				tempDistance = nextAnchorImage.getHeight();
				// Dragging down fetches the previous list entry and places the preview above;
				// dragging up fetches the next entry and places it below. With no neighbour the
				// move is ignored, and the upward case also shows a toast.
				if (dy >= startMove) {
					if (nextLiveInfo == null) {
						nextLiveInfo = getNextAnchor(true);
						if (nextLiveInfo == null) {
							break;
						}
					}
					moveDirection = 2;
					if (nextAnchorImage.getVisibility() == View.GONE) {
						nextAnchorImage.setY(-tempDistance);
						nextAnchorImage.setBackgroundResource(R.drawable.defaulthead);
						nextAnchorImage.setVisibility(View.VISIBLE);
					}
					updateNextImage(nextLiveInfo);
					// The preview follows the finger, starting one view height off screen.
					nextAnchorImage.setY(-tempDistance + dy);
					mainrRelativeLayout.setY(dy);
				} else if (dy <= -startMove) {
					if (nextLiveInfo == null) {
						nextLiveInfo = getNextAnchor(false);
						if (nextLiveInfo == null) {
							ToastUtil.show(R.string.refresh_nomoredata);
							break;
						}
					}
					moveDirection = 1;
					if (nextAnchorImage.getVisibility() == View.GONE) {
						nextAnchorImage.setY(tempDistance);
						nextAnchorImage.setBackgroundResource(R.drawable.defaulthead);
						nextAnchorImage.setVisibility(View.VISIBLE);
					}
					updateNextImage(nextLiveInfo);
					nextAnchorImage.setY(tempDistance + dy);
					mainrRelativeLayout.setY(dy);
				}
			} else if (Math.abs(dx) >= startMove && moveDirection <= 0) {
				// A rightward drag opens only when not cleared; a leftward drag closes only when
				// cleared, starting from width + dx.
				if (dx >= startMove && !isClearShow) {
					moveDirection = -2;
					mainLayout.setX(dx);
				} else if (dx <= -startMove && isClearShow) {
					moveDirection = -1;
					mainLayout.setX(mainLayout.getWidth() + dx);
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

    /**
     * 获取下一个直播间
     */
	LiveInfoBean getNextAnchor(boolean isUp) {
		// Needs at least two rooms, with the current bean present in the list. The new index is
		// also written to AVConfig.liveSlidePos. Upward stops at the first entry; downward wraps
		// from the last entry to the first. Example: three rooms at index 2 give index 0 going
		// down and index 1 going up.
		if (AVConfig.showList == null || AVConfig.bean == null || AVConfig.showList.size() < 2) {
			return null;
		}

		AVConfig.liveSlidePos = AVConfig.showList.indexOf(AVConfig.bean);
		if (AVConfig.liveSlidePos < 0) {
			return null;
		}
		//取列表中的上一个
		if (isUp) {
			//已经是列表第一个
			if (AVConfig.liveSlidePos == 0) {
				return null;
			} else {
				//下个主播  与下个房间信息
				AVConfig.liveSlidePos--;
				return AVConfig.showList.get(AVConfig.liveSlidePos);
			}
		} else {
			if (AVConfig.liveSlidePos >= AVConfig.showList.size() - 1) {
				AVConfig.liveSlidePos = 0;
				return AVConfig.showList.get(0);
			} else {
				AVConfig.liveSlidePos++;
				return AVConfig.showList.get(AVConfig.liveSlidePos);
			}
		}
	}

	/**
	 * 设置上下滑动界面   主播头像  由于下载过程很耗时   做了缓存 如果先前有就直接提取
	 */
	@SuppressLint("ResourceType")
	private void updateNextImage(final LiveInfoBean nextLiveInfo) {
		// The same bean returns without reloading. Both outcomes, the downloaded image or the
		// bundled bg at a quarter size on failure, are cropped and kept in loadedNextImage.
		if (nextImageBean == nextLiveInfo) {
			return;
		}
		nextImageBean = nextLiveInfo;
		if (nextImageBean == null) {
			return;
		}
		String imgHeadUrl = nextImageBean.imgHeadUrl;
		if (!imgHeadUrl.startsWith("http")) {
			imgHeadUrl = "http://" + imgHeadUrl;
		}
		imageLoader.loadImage(imgHeadUrl, AppStatus.headImageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				InputStream is = getResources().openRawResource(R.drawable.bg);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 4;
				Bitmap bitmapBg = BitmapFactory.decodeStream(is, null, options);
				loadedNextImage = cutAnchorBitmap(bitmapBg);
				nextAnchorImage.setImageBitmap(loadedNextImage);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loadedNextImage = cutAnchorBitmap(loadedImage);
				nextAnchorImage.setImageBitmap(loadedNextImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 切换竖向滑动时 收回右边黄页
	 */
	public void foldHomeAchorList() {
		// Closes the panel, clears the list and adapter, and restores the home state. Nothing
		// happens when the panel is already closed.
		if (isShowHome) {
			isShowHome = false;
			factory.setHomeAnchorListShown(isShowHome, homeAnchorNum);
			homeAchorList.clear();
			if (homeAchorAdapter != null) {
				homeAchorAdapter.getDataList().clear();
				homeAchorAdapter.notifyDataSetChanged();
			}
			factory.homeAnchorLayout.setVisibility(View.GONE);
			if (factory != null) {
				factory.refreshHomeState(true);
			}
		}
	}

	private boolean enterRoom() {
		// Runs on work_thread. The old socket is dropped, a new one gets the login and room data,
		// and connect runs synchronously. The 1542 watchdog is posted before connecting.
		try {
			if (m_Socket != null) {
				m_Socket.setHandler((Handler) null);
				m_Socket.close();
				m_Socket = null;
			}
			LogUtil.d("LiveShowActivity", "房间socket连接");
			m_Socket = new SocketClient(this, uiHandler);
			m_Socket.setLoginInfo(AppStatus.loginUser, AVConfig.peerid, isYinShen);
			m_Socket.setRoomInfo(AVConfig.m_sIP, AVConfig.m_nPort, String.valueOf(AVConfig.m_nRoomID), AVConfig.userInputPassword);
			
			enterRoomTime = System.currentTimeMillis();
			isConnectedServer = false;
			uiHandler.sendEmptyMessageDelayed(1542, 10000); // 10s
																	// 未能登陆，弹窗提示
			boolean connected = m_Socket.connect(AVConfig.m_sIP, AVConfig.m_nPort);
			// On failure the endpoint is reported with type 4. enterRoomTime was stamped just
			// before connecting, so the 30 s message shows only when the connect call itself took
			// that long.
			if (connected == false) {
				LogUtil.e("LiveShowActivity", "房间socket连接失败 -- " + AVConfig.m_sIP + ":" + AVConfig.m_nPort);
				upErrorInfo(AVConfig.m_sIP, AVConfig.m_nPort, getString(R.string.enter_room_fail), 4, String
						.valueOf(AppStatus.errorReportId));
				if (System.currentTimeMillis() - enterRoomTime > 30 * 1000) { // 30s
					enterRoomTime = 0;
					uiHandler.obtainMessage(1132, 3, 0, "服务器连接失败，请重新进入房间").sendToTarget();
				}
				return false;
			} else {
				isConnectedServer = true;
				LogUtil.d("LiveShowActivity", "socket可以连接.");
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("LiveShowActivity", "enterRoom Failed.");
			return false;
		}
	}

	/**
	 * 检查观众是否在线
	 */
	public boolean hasUser(int effectUserId) {
		// Ids below 10 count as absent. Other ids are looked up as strings in
		// roomData.m_mapUserList.
		if (effectUserId < 10) {
			return false;
		}
		if (m_Socket == null) {
			return false;
		}
		return (m_Socket.roomData != null && !m_Socket.roomData.m_mapUserList.isEmpty() && (UserInfo) m_Socket.roomData.m_mapUserList
				.get(String.valueOf(effectUserId)) != null);
	}
	
	/**
	 * 将消息中的表情代码替换成 "[表情名]"
	 */
	protected String replaceFace(String msg) {
		// The faceMap scan runs only when the message contains an uppercase ASCII letter; each key
		// found is replaced by "[name]". Any exception leaves msg as given. Example: with a key
		// "ABC" named smile, "hi ABC" becomes "hi [smile]".
		try {
			Pattern p = Pattern.compile(".*[A-Z]+.*");

			if (p.matcher(msg).find()) {
				for (String key : AppStatus.faceMap.keySet()) {
					if (msg.contains(key)) {
						msg = msg.replace(key, "[" + AppStatus.faceMap.get(key).sName + "]");
					}
				}
			}

		} catch (Exception e) {
		}
		return msg;
	}

	protected int getLev(int effectUserId) {
		// The peer's level comes from AVConfig and other levels from the room user map; 0 when
		// unknown.
		if (effectUserId == AVConfig.peerid) {
			return AVConfig.baseLevel;
		}
		if (m_Socket == null) {
			return 0;
		}
		if (m_Socket.roomData != null && !m_Socket.roomData.m_mapUserList.isEmpty()) {
			UserInfo user = (UserInfo) m_Socket.roomData.m_mapUserList.get(String.valueOf(effectUserId));
			if (user != null) {
				return user.m_nLevel;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	protected void showGiftItem(GiftMessage msg, boolean bAddChatList) {
		// Writes the unit value into msg.giftValue and shows the gift. A chat line is added only
		// when requested and unit value * count, computed in long to avoid int overflow, exceeds
		// AppStatus.chatGiftMinValue; 100 * 5 = 500 is one such product. Unknown gifts get a line
		// whenever one is requested.
		GiftItemEntity g = getGiftItem(msg);
		if (g != null) {
			int unitValue = msg.giftValue = Integer.valueOf(g.sItemvalue);
			factory.showGift(msg);
			long value = (long) unitValue * msg.giftCount;
			LogUtil.d("LiveShowActivity", "showGiftItem value = " + value);
			if (bAddChatList && value > AppStatus.chatGiftMinValue) {
				addChatGift(msg);
			}

		} else if (bAddChatList) {
			addChatGift(msg);
		}
	}

	private void addChatGift(GiftMessage msg) {
		// Hidden senders use secretOne. Visible senders are cloned and renamed "name(id)", so the
		// shared room entry stays unchanged. Without the sender in the room nothing is added.
		UserInfo userFrom = null;
		if (msg.isSecret) {
			userFrom = secretOne;
		} else {
			userFrom = SearchUserInfo(msg.fromUserId);
		}
		if (userFrom == null) {
			return;
		}
		if (!msg.isSecret) {
			userFrom = userFrom.clone();
			userFrom.SetName(msg.fromUserName + "(" + msg.fromUserId + ")");
		}
		UserInfo userTo = null;
		String strName2 = null;
		// Gifts to the peer use the anchor label and a one-user line; gifts to others need the
		// receiver in the room.
		if (msg.toUserId == AVConfig.peerid) {
			strName2 = getString(R.string.anchor);
		} else {
			userTo = SearchUserInfo(msg.toUserId);
			if (userTo == null) {
				return;
			}
			strName2 = userTo.GetName();
		}
		String strGift = factory.getGiftName(msg.giftId);
		String strChat = getString(R.string.room_gift_msg1, userFrom.GetName(), strName2,
				msg.giftCount, strGift);
		if(!TextUtils.isEmpty(msg.extraText)){
			strChat+=getString(R.string.gift_gives_add, msg.extraText);
		}
		if (userTo == null) {
			factory.addChatMessage(strChat, userFrom, 2, 0);
		} else {
			UserInfo[] users = new UserInfo[] { userFrom, userTo };
			factory.addChatMessageToUsers(strChat, users, 2, 0);
		}
	}

	private String getUserName(int userid) {
		// Returns the peer's name from AVConfig, an empty string without a socket, the room
		// entry's name, or else secretOne's name.
		if (userid == AVConfig.peerid) {
			return AVConfig.NikeName;
		}
		if (m_Socket == null) {
			return "";
		}
		if (m_Socket.roomData != null && !m_Socket.roomData.m_mapUserList.isEmpty()) {
			UserInfo user = m_Socket.roomData.m_mapUserList.get(String.valueOf(userid));
			if (user != null) {
				return user.m_sName;
			}
		}
		return secretOne.m_sName;
	}

	private GiftItemEntity getGiftItem(GiftMessage msg) {
		// Matches sIndex against the gift id as decimal text; null when nothing matches.
		if (msg == null) {
			return null;
		}
		for (GiftItemEntity g : AppStatus.giftList) {
			if (TextUtils.equals(g.sIndex, String.valueOf(msg.giftId))) {
				return g;
			}
		}
		return null;
	}

	public GiftItemEntity getGiftItem(int giftID) {
		// Non-positive ids return null without scanning.
		if (giftID <= 0) {
			return null;
		}
		for (GiftItemEntity g : AppStatus.giftList) {
			if (TextUtils.equals(g.sIndex, String.valueOf(giftID))) {
				return g;
			}
		}
		return null;
	}

	public UserInfo SearchUserInfo(int userID) {
		// Linear scan of m_userList. Returns null without a socket or room data, for an empty
		// list, or when nothing matches.
		if (m_Socket != null && m_Socket.roomData != null && !m_Socket.roomData.m_userList.isEmpty()) {
			for (UserInfo u : m_Socket.roomData.m_userList) {
				if (u != null && userID == u.getIntID()) {
					return u;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/************************ 网络连接 ************************/
	
	private void enterRoomSuccess() {
		// Cancels the reconnect pair only when the task exists, then marks the link up and resets
		// the counter.
		LogUtil.e("LiveShowActivity", "enterRoomSuccess");
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
			
			m_Timer.cancel();
			m_Timer = null;
		}
		reconnectCount = 0;
		m_bLinked = true;
		if (factory != null) {
			factory.onEnterRoomSuccess();
		}
	}

	private void failtoEnterRoom(int nType, String sError) {
		// Type 2 only toasts a generic text; other types show sError and make the factory exit the
		// room. Anchors release everything and viewers drop the socket; the activity finishes
		// either way.
		if (nType != 2) {
			ToastUtil.showText(sError);
			factory.exitRoom(this,false);
		} else {
			ToastUtil.showText("登录房间失败");
		}
		if (isAnchor) {
			release();
		} else {
			if (m_Socket != null) {
				m_Socket.close();
				m_Socket.setHandler((Handler) null);
				m_Socket = null;
			}
		}
		finish();
	}

	private void linkServer() {
		// Drops the socket and video first. With no network it stops there, and a later 1026
		// network-available message calls this again. Otherwise any old timer is replaced by a
		// daemon timer that runs reConnect after 2 s and then every 10 s, at 2, 12, 22 s and so
		// on.
		LogUtil.d("LiveShowActivity", "linkServer");
		m_bLinked = false;
		if (m_Socket != null) {
			m_Socket.close();
			m_Socket.setHandler((Handler) null);
			m_Socket = null;
		}
		closeVideo();
		if (NetworkUtil2.isNetworkAvailable(this) == false) { // 无网络
			return;
		}
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		m_TimerTask = new TimerTask() {
			public void run() {
				LogUtil.e("LiveShowActivity", "m_TimerTask count:" + reconnectCount);
				if (reconnectCount++ < 10) {
					reConnect();
				} else {
					uiHandler.obtainMessage(1132, 3, 0, getString(R.string.reconnect_server))
							.sendToTarget();
					reconnectCount = 0;
				}
			}
		};
		m_Timer = new Timer(true);
		m_Timer.schedule(m_TimerTask, 2000, 10000);
	}

	private void reConnect() {
		// Runs on the timer thread and skips while linked. Only the top activity reconnects, and
		// only on netType 11 or 22; otherwise a no-net message is posted. A background instance
		// cancels its timer, and onResume restarts it.
		LogUtil.d("LiveShowActivity", "m_bLinked -- " + m_bLinked);
		if (m_bLinked) {
			return;
		}
		boolean nforegroud = ActivityHolder.getTopActivity() == this;
		if (nforegroud) {
			if (NetworkUtil2.netType != 11 && NetworkUtil2.netType != 22) {
				String ss = getString(R.string.no_net);
				uiHandler.sendMessage(uiHandler.obtainMessage(1132, ss));
			} else {
				if (enterRoom() == false) {
					m_bLinked = false;
				} else {
					m_bLinked = true;
					uiHandler.sendMessage(uiHandler.obtainMessage(1267));
				}
			}
		} else {
			if (m_TimerTask != null) {
				m_TimerTask.cancel();
				m_TimerTask = null;
			}
			if (m_Timer != null) {
				m_Timer.cancel();
				m_Timer = null;
			}
		}

	}



    private void netNone(int state)
    {
        m_bLinked = false;
        if (m_Timer != null)
        {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_TimerTask != null)
        {
            m_TimerTask.cancel();
            m_TimerTask = null;
        }

        if (m_Socket != null)
        {
            m_Socket.close();
            m_Socket.setHandler((Handler) null);
            m_Socket = null;
        }
        closeVideo();
        isLoginRoomSuccess = false;
        if (state == 0)
        {
            factory.addTipMessage(
                    getString(R.string.official_tip,
                            getString(R.string.no_net)), false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Anchors coming back from the background send code 1 and restart the push.
        if (isAnchor)
        {
            if (isAnchorLeave)
            {
                sendHostLeaveOrBackTip(1);
                if (mVideoFragment != null)
                {
                    mVideoFragment.startPlayback();
                    LogUtil.e("LiveShowActivity", "onResume " + (mVideoFragment != null));
                }

                isAnchorLeave = false;
            }
        }

        // Any open chat input is hidden along with the keyboard.
        if (factory != null && factory.chatInput.inputPanel != null)
        {
            factory.chatInput.inputPanel.hide();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Reconnects only after the first self info has arrived (isfristInit false), while
        // unlinked, and when netType is 11 or 22.
        if (!isfristInit
                && (!m_bLinked && (NetworkUtil2.netType == 11 || NetworkUtil2.netType == 22)))
        {
            LogUtil.e("LiveShowActivity", "\u7f51\u7edc\u6062\u590d\u540e\u91cd\u8fde\u670d\u52a1\u5668");
            linkServer();
        }
    }

    @Override
    protected void onPause()
    {
        LogUtil.e("LiveShowActivity", "onPause " + (mVideoFragment != null));
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        // Viewers refresh the peer info before super.onStart.
        if (factory != null)
        {
            if (!isAnchor)
            {
                factory.refreshPeerInfo(AVConfig.peerid);
            }

        }
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        LogUtil.e("LiveShowActivity", "onStop " + (mVideoFragment != null));
        // Sends the leave tip with code 0 whenever a socket exists, for viewers as well as
        // anchors.
        sendHostLeaveOrBackTip(0);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        LogUtil.e("LiveShowActivity", "zkzszd on onSaveInstanceState 1");
        // Saves the role and the AVConfig room fields; init does not restore from them.
        outState.putBoolean("isAnchor", isAnchor);

        outState.putInt("Npos", AVConfig.Npos);
        outState.putString("Domain", AVConfig.Domain);
        outState.putString("SvIP", AVConfig.SvIP);
        outState.putInt("m_nRoomID", AVConfig.m_nRoomID);
        outState.putString("m_sIP", AVConfig.m_sIP);
        outState.putInt("peerid", AVConfig.peerid);
        outState.putInt("VideoType", AVConfig.VideoType);
        outState.putInt("Videoport", AVConfig.Videoport);

        outState.putString("userInputPassword", AVConfig.userInputPassword);
        outState.putString("peerHeadImg", AVConfig.peerHeadImg);
        outState.putString("NikeName", AVConfig.NikeName);
        outState.putLong("onlineCount", AVConfig.onlineCount);
        outState.putInt("baseLevel", AVConfig.baseLevel);
        outState.putString("livehome", AVConfig.livehome);
        outState.putLong("intimacyDay", AVConfig.intimacyDay);

    }

    @Override
    protected void onDestroy()
    {
        LogUtil.e("LiveShowActivity", "onDestroy");
        // release runs only when the factory exists. The receiver is unregistered under the same
        // isAnchor condition used to register it.
        AppStatus.liveActivity = null;
        ActivityHolder.remove(this);
        if (mVideoFragment != null)
        {
            mVideoFragment.releaseResources();
        }
        if (pkWatcherHelper != null)
        {
            pkWatcherHelper.release();
            pkWatcherHelper = null;
        }
        if (factory != null)
        {
            release();
        }
        
        if (headImage != null)
        {
            headImage.setCallback(null);
            headImage = null;
        }
        if (isAnchor && factory != null)
        {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
        if (workThread != null)
        {
            workThread.quit();
        }
        System.gc();
        super.onDestroy();
    }

    void release()
    {
        // Tears down everything the room uses. Afterwards uiHandler, workHandler, m_Socket, the
        // animation sets and both queues are null. Errors from closing the video or stopping the
        // call listener are ignored.
        factory.releaseViews();
        factory.destroy();
        if (workHandler != null)
        {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }

        if (uiHandler != null)
        {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (m_Socket != null)
        {
            m_Socket.close();
            m_Socket.setHandler((Handler) null);
            m_Socket = null;
        }

        try
        {
            closeVideo();
            stopPhoneListenerService();
        }
        catch (Exception e)
        {
        }
        if (m_TimerTask != null)
        {
            m_TimerTask.cancel();
            m_TimerTask = null;
        }
        if (m_Timer != null)
        {
            m_Timer.cancel();
            m_Timer = null;
        }

        closeAnimation();//关闭应该飞的动画

        if(animSet != null)
        {
            animSet.cancel();
            animSet = null;
        }

        if (animFont != null)
        {
            animFont.clear();
            animFont = null;
        }

        if(animSetWorld != null)
        {
            animSetWorld.cancel();
            animSetWorld = null;
        }

        if (giftWorld != null)
        {
            giftWorld.clear();
            giftWorld = null;
        }
    }

    /**
     * 关闭video播放
     */
    private void closeVideo()
    {
        // Releases the fragment before removing it; commitAllowingStateLoss lets this run after
        // state has been saved.
        LogUtil.debug("LiveShowActivity", "closeVideo");
        try
        {
            if (mVideoFragment != null)
            {
                mVideoFragment.releaseResources();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.remove(mVideoFragment);
                fragmentTransaction.commitAllowingStateLoss();
                mVideoFragment = null;
            }
        }
        catch (Exception localException)
        {
            LogUtil.printException(localException);
        }
    }

    /**
     * 公聊区飘动画
     * 
     * @param item
     */
    private void animBulletScreen(final AnimFontItem item)
    {
        // Uses lane 1 when idle, else lane 2, else queues the item in animFont. msgType -100 uses
        // the official layout, and hidden official items are dropped. Each lane slides from
        // screenWidth to -screenWidth over 10 s.
        String sName = item.sName;
        String headUrl = item.headUrl;
        if (null != headUrl && !headUrl.startsWith("http"))
        {
            headUrl = "http://" + headUrl;
        }
        // Hidden items store 0 as the head tag instead of sendId.
        long sendId = item.isSecret ? 0 : item.sendId;

        if (!animSet.isRunning())
        {
            factory.bulletLayout1.setVisibility(View.GONE);
            factory.officialLayout1.setVisibility(View.GONE);
            if (item.msgType == -100)
            {
                if (item.isSecret)
                {
                    return;
                }
                factory.officialLayout1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(headUrl, factory.officialHead1,
                        AppStatus.imageOptions);
                factory.officialTitle1.setText(item.label);
                factory.officialName1.setText(sName);
                String text = replaceFace(item.content);
                factory.officialContent1.setText(text);
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.officialLayout1,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSet.play(animR);
                animSet.setDuration(10 * 1000);
                animSet.start();
            }
            else
            {

                // The head shows when the item is not hidden and either the label equals the
                // escaped literal or sName is set. Otherwise a default head and a hidden-user name
                // are used.
                if (!item.isSecret
                        && ("\u5b98\u65b9\u6d88\u606f".equals(item.label) || !TextUtils.isEmpty(item.sName)))
                {// 如果是官方消息或者有其他信息，显示头像
                    imageLoader.displayImage(headUrl, factory.bulletHead1,
                            AppStatus.imageOptions);
                    factory.bulletHead1.setClickable(true);
                }
                else
                {// 否则隐藏头像
                    factory.bulletHead1.setImageResource(R.drawable.defaulthead);
                    factory.bulletHead1.setClickable(false);

                    // If this user is the hidden sender, their own id is shown with the hidden
                    // suffix; other hidden senders get secretOne's name.
                    if (item.sendId == AppStatus.selfUserId)
                    {
                        sName = item.sendId + getString(R.string.room_user_hiden);
                    }
                    else
                    {
                        sName = secretOne.m_sName + getString(R.string.room_user_hiden);
                    }
                }

                factory.bulletLayout1.setVisibility(View.VISIBLE);

                factory.bulletHead1.setTag(sendId);
                factory.bulletLayout1.setTag(item.tagId);
                if (item.clickType == 0)
                {// 可点击
                    factory.bulletLayout1.setClickable(true);
                    factory.bulletTitle1.setVisibility(View.VISIBLE);
                    factory.bulletTitle1.setText(item.label);
                    // The title's width is known only after layout, so the name margin is set 1 s
                    // later.
                    factory.bulletTitle1.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName1
                                    .getLayoutParams();
                            params.setMargins(factory.bulletTitle1.getWidth(), 0, 0, 2);

                            factory.bulletName1.setLayoutParams(params);
                        }
                    }, 1000);
                }
                else
                {// 不可点击
                    // Non-clickable items hide the title and reset the margin at once.
                    factory.bulletLayout1.setClickable(false);
                    factory.bulletTitle1.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName1
                            .getLayoutParams();
                    params.setMargins(0, 0, 0, 2);

                    factory.bulletName1.setLayoutParams(params);
                }

                factory.bulletName1.setText(sName);

                String text = replaceFace(item.content);
                factory.bulletContent1.setText(text);
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.bulletLayout1,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSet.play(animR);
                animSet.setDuration(10 * 1000);
                animSet.start();
            }
        }
        else if (!animSetTwo.isRunning())
        {
            // Lane 2 repeats the lane 1 steps on the second set of views.
            factory.bulletLayout2.setVisibility(View.GONE);
            factory.officialLayout2.setVisibility(View.GONE);

            if (item.msgType == -100)
            {
                if (item.isSecret)
                {
                    return;
                }
                factory.officialLayout2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(headUrl, factory.officialHead2,
                        AppStatus.imageOptions);
                factory.officialTitle2.setText(item.label);
                factory.officialName2.setText(sName);
                String text = replaceFace(item.content);
                factory.officialContent2.setText(text);
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.officialLayout2,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSetTwo.play(animR);
                animSetTwo.setDuration(10 * 1000);
                animSetTwo.start();
            }
            else
            {
                if (!item.isSecret
                        && ("\u5b98\u65b9\u6d88\u606f".equals(item.label) || !TextUtils.isEmpty(item.sName)))
                {// 如果是官方消息或者有其他信息，显示头像
                    imageLoader.displayImage(headUrl, factory.bulletHead2,
                            AppStatus.imageOptions);
                    factory.bulletHead2.setClickable(true);
                }
                else
                {// 否则隐藏头像
                    factory.bulletHead2.setImageResource(R.drawable.defaulthead);
                    factory.bulletHead2.setClickable(false);

                    if (item.sendId == AppStatus.selfUserId)
                    {
                        sName = item.sendId + getString(R.string.room_user_hiden);
                    }
                    else
                    {
                        sName = secretOne.m_sName + getString(R.string.room_user_hiden);
                    }
                }

                factory.bulletLayout2.setVisibility(View.VISIBLE);

                factory.bulletHead2.setTag(sendId);
                factory.bulletLayout2.setTag(item.tagId);
                if (item.clickType == 0)
                {// 可点击
                    factory.bulletLayout2.setClickable(true);
                    factory.bulletTitle2.setVisibility(View.VISIBLE);
                    factory.bulletTitle2.setText(item.label);

                    factory.bulletTitle2.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName2
                                    .getLayoutParams();
                            params.setMargins(factory.bulletTitle2.getWidth(), 0, 0, 2);

                            factory.bulletName2.setLayoutParams(params);
                        }
                    }, 1000);
                }
                else
                {// 不可点击
                    factory.bulletLayout2.setClickable(false);
                    factory.bulletTitle2.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName2
                            .getLayoutParams();
                    params.setMargins(0, 0, 0, 2);

                    factory.bulletName2.setLayoutParams(params);
                }
                factory.bulletName2.setText(sName);

                String text = replaceFace(item.content);
                factory.bulletContent2.setText(text);
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.bulletLayout2,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSetTwo.play(animR);
                animSetTwo.setDuration(10 * 1000);
                animSetTwo.start();
            }

        }
        else
        {
            animFont.add(item);
        }
    }

    /**
     * 跑道礼物飞动画
     * 
     * @param item
     */
    public void animWorldBulletScreen(GiftMessage item, boolean isWorld)
    {
        // Only one runway gift animates at a time. While animSetWorld.isRunning() is true, the message is
        // appended to giftWorld.
        if (!animSetWorld.isRunning())
        {
            // Resolves the picture and name by sIndex. Without a big image in
            // AppStatus.giftBigImageMap the gift becomes a chat line instead and the lane is not
            // started. Sender upId 0 means hidden.
            int index = item.giftIndex;
            int type = item.upId;
            int userId = item.ownerId;
            String upName;
            if (item.upId == 0)
            {
                upName = secretOne.m_sName;
            }
            else
            {
                upName = item.upName;
            }
            String giftName = item.giftName;
            int giftNum = item.giftNum;
            factory.worldSenderName.setText(upName);
            // 根据index具体值来取值
            String picNameDB = null;
            String giftNameString = null;
            for (GiftItemEntity userInfo : AppStatus.giftList)
            {
                int i = Integer.valueOf(userInfo.sIndex);
                if (i == index)
                {
                    picNameDB = userInfo.sPicname;
                    giftNameString = userInfo.sItemname;
                    break;
                }
            }
            if (!AppStatus.giftBigImageMap.containsKey(picNameDB))
            {// 没有高清大图，转为公聊区普通效果图
                UserInfo up = null;
                if (item.upId == 0)
                {
                    up = secretOne;
                }
                else
                {
                    up = SearchUserInfo(item.upId);
                }
                UserInfo owner = SearchUserInfo(item.ownerId);
                String msg = null;
                // Items 2001 and 2002 use fixed names.
                if (index == 2001)
                {
                    giftNameString = getString(R.string.room_gift_spaceship);
                }
                else if (index == 2002)
                {
                    giftNameString = getString(R.string.room_gift_cruise_missile);
                }
                msg = getString(
                        R.string.room_gift_msg1, upName, giftName,
                        giftNum, giftNameString);
                factory.addChatMessage(
                        msg,
                        new UserInfo[]
                                { up, owner }, 2,
                        0);
                return;
            }
            factory.worldGiftName.setText(giftName);
            imageLoader.displayImage(
                    AppStatus.giftBigImageMap.get(picNameDB),
                    factory.worldGiftImage, AppStatus.imageOptions);
            // The count is drawn as images: getNumImage produces the img tags and imageGetter
            // resolves them.
            factory.worldGiftCount.setText(Html.fromHtml(getNumImage("" + giftNum),
                    imageGetter, null));
            factory.worldLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animR = ObjectAnimator.ofFloat(
                    factory.worldLayout, "x",
                    new float[]
                    { MainActivity.screenWidth, -MainActivity.screenWidth });
            animSetWorld.play(animR);
            animSetWorld.setDuration(10 * 1000);
            animSetWorld.start();
        }
        else
        {
            giftWorld.add(item);
        }
    }

    public String getNumImage(String numStr)
    {
        // Starts with the 'x' image, then adds one tag per character; "25" yields tags for x, 2
        // and 5. Empty input returns null.
        StringBuffer numSB = new StringBuffer();
        numSB.append("<img src='").append(numMap.get('x')).append("'/>");
        if (!TextUtils.isEmpty(numStr))
        {
            char[] numArray = numStr.toCharArray();

            for (char num : numArray)
            {
                numSB.append("<img src='").append(numMap.get(num)).append("'/>");
            }
            return numSB.toString();
        }
        return null;
    }

    // 送结婚
    public boolean sendJiehu(int owner_id, int type)
    {
        // Refuses an offline peer, id 0 or a missing socket. Logged-in users send
        // jiehuItem.giftIndex with the show_present preference (default true) and log a statistics
        // event; others get the login prompt with nType 1. The catch block also returns true.
        if (owner_id == AVConfig.peerid && !AppStatus.anchorOnline)
        {
            ToastUtil.show(R.string.anchor_leave);
            return false;
        }

        if (owner_id == 0)
        {
            ToastUtil.show(R.string.anchor_id_fail);
            return false;
        }
      if (m_Socket == null)
      {
          ToastUtil.show(R.string.no_net);
          return false;
      }
      /** 如果已经登陆 */
      boolean bLogined = ((AppStatus) getApplicationContext())
              .isLogin();
      if (bLogined)
      {
          try
          {
              boolean ditcher = getSharedPreferences(
                      "happy88Properties",
                      MODE_PRIVATE)
                      .getBoolean(
                              "show_present",
                              true);
              m_Socket.sendGift(
                      Integer.valueOf(jiehuItem.giftIndex),
                      owner_id, type, ditcher);
              try
              {
                  HashMap<String, String> map = new HashMap<String, String>();
                  map.put("name", jiehuItem.itemName + "");
                  map.put("quantity", type + "");
                  MobclickAgent.onEvent(this, "item_send", map);
              }
              catch (Exception e)
              {
              }
              return true;
          }
          catch (Exception e)
          {
              e.printStackTrace();
              return true;
          }
      }
      // 未登录
      Login(1);
     return false;
    }

    // 发送礼物
    public boolean sendItem(int owner_id, GiftItemEntity item, int type)
    {
        // Same checks as sendJiehu. The numeric TypeDB picks the call: 200 and 300 go as prop
        // items, 400 and 410 only to the peer or an anchor on the mic, and any other type as a
        // normal gift with show_present.
        if (owner_id == AVConfig.peerid && !AppStatus.anchorOnline)
        {
            ToastUtil.show(R.string.anchor_leave);
            return false;
        }

        if (owner_id == 0)
        {
            ToastUtil.show(R.string.anchor_id_fail);
            return false;
        }
        if (m_Socket == null)
        {
            ToastUtil.show(R.string.no_net);
            return false;
        }
        /** 如果已经登陆 */
        boolean bLogined = ((AppStatus) getApplicationContext())
                .isLogin();
        if (bLogined)
        {
            try
            {
                int itemType = Integer.parseInt(item.TypeDB);
                switch (itemType)
                {
                    default:
                        boolean ditcher = getSharedPreferences(
                                "happy88Properties",
                                MODE_PRIVATE)
                                .getBoolean(
                                        "show_present",
                                        true);
                        m_Socket.sendGift(
                                Integer.valueOf(item.sIndex),
                                owner_id, type, ditcher);
                        break;
                    case 200:
                    case 300:
                        m_Socket.sendPropItem(Integer.valueOf(item.sIndex),
                                owner_id, type,0);
                        break;
                    case 400:
                    case 410:
                        if (owner_id == AVConfig.peerid
                                || m_Socket.roomInfo.anchorIDList
                                        .contains(owner_id))
                        {// 在麦上面的才能赠送
                            m_Socket.sendAnchorItem(Integer.valueOf(item.sIndex),
                                    owner_id, type, 0);
                        }

                        else
                        {
                            ToastUtil.show(R.string.anchor_not_live_no_send);
                        }
                        break;
                }

                try
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", item.sItemname + "");
                    map.put("quantity", type + "");
                    MobclickAgent.onEvent(this, "item_send", map);
                }
                catch (Exception e)
                {
                }
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return true;
            }
        }

        // 未登录
        Login(1);
        return false;
    }

    @SuppressWarnings("deprecation")
    private void Login(int nType)
    {
        // nType 0 to 3 choose specific prompts, anything else login_please2. OK opens NewLogin
        // with com_from 4.
        int nTip;
        switch (nType)
        {
            case 0:
                nTip = R.string.login_please3;
                break;
            case 1:
                nTip = R.string.login_please4;
                break;
            case 2:
                nTip = R.string.login_please5;
                break;
            case 3:
                nTip = R.string.login_please6;
                break;
            default:
                nTip = R.string.login_please2;
                break;
        }
        AlertDialog dlg = new AlertDialog.Builder(LiveShowActivity.this)
                .setTitle(R.string.login_please)
                .setMessage(nTip)
                .setPositiveButton(R.string.ok,
                        new android.content.DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                Intent intent = new Intent();
                                intent.setClass(LiveShowActivity.this,
                                        NewLogin.class);
                                intent.putExtra("com_from", 4); //$NON-NLS-1$
                                startActivity(intent);
                            }
                        })
                .setNeutralButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {

                            }
                        }).create();
        dlg.show();
    }
    
    private void startPhoneListenerService()
    {
        // CallController receives uiHandler; cases 1204 and 1205 stop and restart playback.
        if (pCallController == null)
        {
            pCallController = new CallController(this, uiHandler);
        }
        
        if (pCallController != null)
        {
            pCallController.startListening();
        }
    }
    
    private void stopPhoneListenerService()
    {
        if (pCallController != null)
        {
            pCallController.stopListening();
        }
    }

    /**
     * 往buff中int值
     * 
     * @param value
     *            int值
     * @param buff
     *            byte[]
     * @param current
     *            起始位置
     * @return 操作成功或失败,false为失败（越界）
     */
    static boolean CopyByteFromInt(int value, byte[] buff, int current)
    {
        // Writes four bytes little-endian starting at current, and returns false without writing
        // when they don't fit. Example: 0x01020304 is stored as 04, 03, 02, 01.
        if ((current + 3) >= buff.length)
        {
            return false;
        }
        buff[current + 3] = (byte) ((value >> 24) & 0xFF);
        buff[current + 2] = (byte) ((value >> 16) & 0xFF);
        buff[current + 1] = (byte) ((value >> 8) & 0xFF);
        buff[current + 0] = (byte) (value & 0xFF);
        return true;
    }

    /**
     * 将字节码转换为int值
     * 
     * @param buff
     *            byte[]
     * @param current
     *            起始位置
     * @param isASK
     *            是否为ASK
     * @return int值
     */
    static int CopyIntFromByte(byte[] buff, int current, boolean isASK)
    {
        // Returns 0 when the four bytes from current don't fit in buff.
        if ((current + 3) >= buff.length)
        {
            return 0;
        }
        int nDstInt = 0;
        if (isASK)
        {
            nDstInt = nDstInt | (((int) buff[current + 0]) & 0xFF);
            nDstInt = nDstInt | (((int) buff[current + 1]) & 0xFF);

        }
        else
        {
            nDstInt = nDstInt | (((int) buff[current + 3]) & 0xFF);
            nDstInt = nDstInt | (((int) buff[current + 2]) & 0xFF);
        }
        return nDstInt;
    }
    
    public static String binary(byte[] bytes, int radix)
    {
        // Reads the bytes as an unsigned big-endian magnitude; {0x01, 0x00} in radix 2 gives
        // "100000000".
        return (new BigInteger(1, bytes).toString(radix));
    }
    
    /**
     * 把byte转为字符串的bit
     */
    public static String byte2bits(byte b)
    {
        // Setting bit 8 guarantees at least nine binary digits, and the last eight are kept.
        // Examples: 5 gives "00000101" and -1 gives "11111111".
        int z = b;
        z |= 256;
        String str = Integer.toBinaryString(z);
        int len = str.length();
        return str.substring(len - 8, len);
    }
    
    private void hasEffect(int pos)
    {
        // Shortcut without names or heads. Since nameUserId is 0, the banner shows secretOne's
        // name.
        hasEffect(pos, "", "", "", "");
    }
    
    private void hasEffect(int pos, String effectPicUrl, String pk_block, 
                           String pk_block2, String partner_head)
    {
        // Arguments map as follows: effectPicUrl to the sender head, pk_block to the receiver
        // head, pk_block2 to the sender name, partner_head to the receiver name, with all ids 0.
        // PK calls pass both heads and the decoded names.
        hasEffect(false, pos, effectPicUrl, pk_block, 0, pk_block2, 0, partner_head, 0, 
                "", "", 0, 0, "", 0);
    }




    public void hasEffect(boolean isMultiple, int nItemIndex, String imgHeadUrl, String toHeadUrl, int nToUserIdx,
                          String nUserIdx, int nameUserId, String toFirstName, int firstname, String name,
                          String milStr, int nLabTime, int multiple, String multimedia, int userLevel) {
        // Maps the item to a native id; a non-positive id does nothing. Builds a banner, queues a
        // native order through one of the set*Params helpers, and appends the banner to
        // BigGiftlist for giftPlayStartRunnable.
        LogUtil.d("LiveShowActivity", "hasEffect m_nItemIndex --- " + nItemIndex);
        final int cocosId = CocosIdMapper.toCocosId(nItemIndex);
        LogUtil.d("LiveShowActivity", "hasEffect cocosId --- " + cocosId);
        if (cocosId <= 0) {
            LogUtil.e("LiveShowActivity", "hasEffect cocosId 不对");
            return;
        }
        BigGiftShowBean bigGiftShowBean = new BigGiftShowBean();
        // Relative head paths get the ApiUrls base prefix.
        if (!TextUtils.isEmpty(imgHeadUrl) && !imgHeadUrl.startsWith("http")) {
            imgHeadUrl = ApiUrls.getBaseUrl() + imgHeadUrl;
        }
        if (!TextUtils.isEmpty(toHeadUrl) && !toHeadUrl.startsWith("http")) {
            toHeadUrl = ApiUrls.getBaseUrl() + toHeadUrl;
        }
        // Sender id 0 means hidden: secretOne's name, with the base URL as head.
        if (nameUserId == 0) {
            bigGiftShowBean.setUserNameCnt(secretOne.m_sName);
            imgHeadUrl = ApiUrls.getBaseUrl();
        } else {
            bigGiftShowBean.setUserNameCnt(nUserIdx + "[" + nameUserId + "]");
        }
        bigGiftShowBean.setHeadImage(imgHeadUrl);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String firstNameStr;
        // Receiver names longer than 6 characters keep 5 plus "...". Example: "abcdefghi" with id
        // 42 becomes "abcde...[42]".
        if (toFirstName.length() > 6) {
            firstNameStr = toFirstName.substring(0, 5) + "..." + "[" + firstname + "]";
        } else {
            firstNameStr = toFirstName + "[" + firstname + "]";
        }

        sb.append(getString(R.string.room_effect_fragment1, firstNameStr));
        sb.append(addOneDrawable());
        // Compact mode adds the unit text before the item name; otherwise a space.
        if (NetworkUtil2.useCompactText()) {
            sb.append(milStr);
        } else {
            sb.append(" ");
        }
        sb.append(name);

        // Multiple-count effects drop the text. cocosId 220 uses type 13 at -offsetY*3/5 and
        // others type 11 at -offsetY/3; on a 1920 px screen these are -288 and -160.
        if (isMultiple) {
            sb.clear();
            bigGiftShowBean.setUserNameCnt(nUserIdx + "(" + nameUserId + ")");
            if (cocosId == 220) {

                setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 13, 0, -offsetY * 3 / 5, cocosId, imgHeadUrl);
            } else {
                setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 11, 0, -offsetY / 3, cocosId, imgHeadUrl);
            }
        } else {
            // The item id picks the banner type and offset; most sit at -offsetY, and item 201 at
            // +offsetY/3.
            switch (nItemIndex) {
                case 203:
                case 208:
                case 210:
                case 211:
                case 212:
                case 501:
                case 503:
                    setLargeGiftParams(bigGiftShowBean, 1, 0, -offsetY, cocosId);
                    break;
                case 201:
                    setLargeGiftParams(bigGiftShowBean, 2, 0, offsetY / 3, cocosId);

                    break;

                case 207:
                case 303:
                case 20210:
                    setLargeGiftParams(bigGiftShowBean, 0, 0, -offsetY, cocosId);
                    break;

                case 204:
                case 502:
                case 504:
                    setLargeGiftParams(bigGiftShowBean, 4, 0, -offsetY, cocosId);
                    break;

                case 209:
                case 20213:
                    setLargeGiftParams(bigGiftShowBean, 5, 0, -offsetY, cocosId);
                    break;

                // PK intro effects use type 30 with both heads.
                case 201200:
                case 201300:
                    LogUtil.d("LiveShowActivity", "hasEffect PK特效");
                    bigGiftShowBean.setTpye(30);
                    setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 30, 0, -offsetY, cocosId, imgHeadUrl, toHeadUrl);
                    break;
                case 40009:
                    setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 99, 0, -offsetY, cocosId, imgHeadUrl, toHeadUrl);
                    break;
                case 40005: {
                    // Item 40005 replaces the text with the hot-icon variant and shifts 50 dp
                    // horizontally.
                    sb.clear();
                    sb.append(getString(R.string.room_effect_fragment2, firstNameStr));
                    sb.append(addFirstDrawable());
                    sb.append(getString(R.string.room_effect_fragment3));
                    setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 5, PixValue.dip.valueOf(50), 0, cocosId, imgHeadUrl,
                            toHeadUrl);
                    break;
                }
                case 40006:
                    setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 3, 0, -offsetY, cocosId, imgHeadUrl, toHeadUrl);
                    break;
                case 40007:
                    setLargeGiftParams(bigGiftShowBean, 3, 0, -offsetY / 2, cocosId);
                    break;
                case 40008:
                    setLargeGiftParams(bigGiftShowBean, 5, 0, -offsetY / 2, cocosId);
                    break;
                case 201100:
                    bigGiftShowBean.setTpye(20);
                    setBaseGiftParams(bigGiftShowBean, 20, cocosId);
                    break;
                case 600: {
                    // Decree: userLevel 1 hides the sender. The sender text plus the item name
                    // becomes the native text, and the receiver name(id) the native nickname.
                    bigGiftShowBean.setTpye(20);
                    sb.clear();

                    String senderName = userLevel == 1 ? secretOne.m_sName : nUserIdx + "(" + nameUserId + ")";
                    String receiverName = toFirstName + "(" + firstname + ")";

                    senderName = getString(R.string.decree_from, senderName);
                    receiverName = getString(R.string.decree_to, receiverName);
                    String decreeText = senderName + name;
                    setGiftParams(bigGiftShowBean, 2, cocosId, receiverName, decreeText);
                    break;
                }
                case 201000:
                    // Win effect: type 98, so giftPlayStartRunnable shows a danmu. Compact mode
                    // cuts long sender names to 5 characters plus "...".
                    bigGiftShowBean.setTpye(98);
                    bigGiftShowBean.setUserNameCnt(nUserIdx + "(" + nameUserId + ")");
                    sb.clear();
                    bigGiftShowBean.setMultiple(multiple);
                    String secret = nameUserId == 0 ? getString(R.string.secret_id) : nameUserId + "";
                    sb.append(getString(R.string.winner_float_tip1,
                            (NetworkUtil2.useCompactText() && nUserIdx.length() > 6) ? nUserIdx.substring(0, 5) + "..." : nUserIdx,
                            secret, name));
                    setBaseGiftParams(bigGiftShowBean, 98, cocosId);
                    break;

                default:
                    // Any other item falls back to type 40 without a position.
                    bigGiftShowBean.setTpye(40);
                    setBaseGiftParams(bigGiftShowBean, 40, cocosId);
            }
        }
        bigGiftShowBean.setGiftCnt(sb);
        BigGiftlist.add(bigGiftShowBean);
    }

    private void setBaseGiftParams(BigGiftShowBean bigGiftShowBean, int type, final int cocosId) {
        // Sets only the type; the native order has empty heads and plays at once.
        bigGiftShowBean.setTpye(type);
        addAnimationOrder(cocosId, "", "");
        playAnimation();
    }

    private void setGiftParams(BigGiftShowBean bigGiftShowBean, int type, final int cocosId, String receiverName, String text) {
        // Also passes the receiver name and text to the native order.
        bigGiftShowBean.setTpye(type);
        addAnimationOrder(cocosId, "", "", receiverName, text);
        playAnimation();
    }

    private void setLargeGiftParams(BigGiftShowBean bigGiftShowBean, int type, int x, int y, final int cocosId) {
        // Sets the type and position, with no heads.
        bigGiftShowBean.setTpye(type);
        bigGiftShowBean.setPosition(x, y);
        addAnimationOrder(cocosId, "", "");
        playAnimation();
    }

    private void setLargeGiftParamsWithHeadphoto(BigGiftShowBean bigGiftShowBean, int type, int x, int y, final int cocosId,
                                                 String urlHead) {
        // An empty URL plays at once with the default head asset. Otherwise the image downloads to
        // a cache file named by CacheKeyUtils and plays with that path, or with the default head
        // on failure.
        bigGiftShowBean.setTpye(type);
        bigGiftShowBean.setPosition(x, y);
        if (TextUtils.isEmpty(urlHead)) {
            addAnimationOrder(cocosId, "assets/animation/defaulthead.png", "");
            playAnimation();
            return;
        }
        List<String> list = new ArrayList<String>();
        final List filenamelList = new ArrayList();
        list.add(urlHead);
        filenamelList.add(CacheKeyUtils.getFileName(urlHead));
        final PictureLoader loadPictureUtil = new PictureLoader(list, filenamelList);
        loadPictureUtil.start();
        loadPictureUtil.setListener(new PictureLoader.PictureLoadListener() {

            @Override
            public void onFailure() {
                addAnimationOrder(cocosId, "assets/animation/defaulthead.png", "");
                playAnimation();
            }

            @Override
            public void OnCompleted() {
                addAnimationOrder(cocosId, loadPictureUtil.getFilePath((String) filenamelList.get(0)), "");
                playAnimation();
            }
        });

    }

    private void setLargeGiftParamsWithHeadphoto(BigGiftShowBean bigGiftShowBean, int type, int x, int y, final int cocosId,
                                                 String urlHead, String toUrlHead) {
        // Needs both URLs; otherwise both heads use the default asset.
        bigGiftShowBean.setTpye(type);
        bigGiftShowBean.setPosition(x, y);
        if (!TextUtils.isEmpty(urlHead) && !TextUtils.isEmpty(toUrlHead)) {
            List<String> list = new ArrayList<String>();
            final List filenamelList = new ArrayList();
            list.add(urlHead);
            list.add(toUrlHead);
            filenamelList.add(CacheKeyUtils.getFileName(urlHead));
            filenamelList.add(CacheKeyUtils.getFileName(toUrlHead));
            final PictureLoader loadPictureUtil = new PictureLoader(list, filenamelList);
            loadPictureUtil.start();
            loadPictureUtil.setListener(new PictureLoader.PictureLoadListener() {

                @Override
                public void onFailure() {
                    LogUtil.d("LiveShowActivity", "OnCompleted");
                    addAnimationOrder(cocosId, "assets/animation/defaulthead.png", "assets/animation/defaulthead.png");
                    playAnimation();
                }

                @Override
                public void OnCompleted() {
                    LogUtil.d("LiveShowActivity", "OnCompleted");
                    addAnimationOrder(cocosId, loadPictureUtil.getFilePath((String) filenamelList.get(0)),
                            loadPictureUtil.getFilePath((String) filenamelList.get(1)));
                    playAnimation();
                }
            });

        } else {
            addAnimationOrder(cocosId, "assets/animation/defaulthead.png", "assets/animation/defaulthead.png");
            playAnimation();
        }
    }

    // 动画事件设置监听
    void initMoveGift() {
        // Bridges the native start and end callbacks to the UI-thread runnables; they are skipped
        // when getContext() returns null. offsetY is a quarter of the screen height, so 1920 px
        // gives 480.
        if (jniAnimation != null) {
            jniAnimation.setDoAnimationStatus(new AnimationModule.DoAnimationStatus() {
                @Override
                public void playStart() {
                    if (LiveShowActivity.getContext() != null) {
                        runOnUiThread(giftPlayStartRunnable);
                    }
                }

                @Override
                public void playEnd() {
                    if (LiveShowActivity.getContext() != null) {
                        runOnUiThread(giftPlayEndRunnable);
                    }
                }
            });
        }
        offsetY = getResources().getDisplayMetrics().heightPixels / 4;
    }

    private void playMusic(int url) {
        // Creates a player for the raw resource on each call and starts it; giftPlayEndRunnable
        // stops and releases it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer = MediaPlayer.create(this, url);
        mediaPlayer.start();
    }

    protected void showceishenDanmu(BigGiftShowBean bigGiftShowBean) {
        // Type-98 banners go to the factory's danmu view.
        factory.danmuView.addDanmu(bigGiftShowBean);
    }

    void showPopWindows(BigGiftShowBean bigGiftShowBean) {
        // The popup is built once at 42 dp height, not focusable, with a transparent background.
        // Text, color and background come from the bean, and it is shown centred on mainLayout,
        // shifted by the bean's offsets.
        if (giftwindows == null) {
            View contentView = getLayoutInflater().inflate(R.layout.giftam, null);
            vMoveContent = (TextView) contentView.findViewById(R.id.giftcontent);
            vMoveUsername = (TextView) contentView.findViewById(R.id.giftsender);
            giftwindows = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    PixValue.dip.valueOf(42));
            giftwindows.setFocusable(false);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            giftwindows.setBackgroundDrawable(dw);
            giftwindows.setAnimationStyle(R.style.movegift_popwindow_anim_style);
        }
        vMoveContent.setText(bigGiftShowBean.getGiftCnt());
        vMoveContent.setTextColor(bigGiftShowBean.getContentColor());
        vMoveContent.setBackgroundResource(bigGiftShowBean.getBGimg());
        vMoveUsername.setText("");
        vMoveUsername.append(bigGiftShowBean.getUserNameCnt());
        giftwindows.showAtLocation(mainLayout, Gravity.CENTER, bigGiftShowBean.offsetX, bigGiftShowBean.offsetY);
    }

    void showKingWindows(BigGiftShowBean bigGiftShowBean) {
        // Works like showPopWindows at 29 dp, but shows only the sender name.
        if (kingwindows == null) {
            View contentView = getLayoutInflater().inflate(R.layout.kingam, null);
            kingname = (TextView) contentView.findViewById(R.id.giftcontent);
            kingwindows = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    PixValue.dip.valueOf(29));
            kingwindows.setFocusable(false);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            kingwindows.setBackgroundDrawable(dw);
            kingwindows.setAnimationStyle(R.style.movegift_popwindow_anim_style);
        }
        kingname.setText(bigGiftShowBean.getUserNameCnt());
        kingwindows.showAtLocation(mainLayout, Gravity.CENTER, bigGiftShowBean.offsetX, bigGiftShowBean.offsetY);
    }

    public void getAchorInfo(final int roomid, final boolean isChangeHome) {
        // Fetches room info. On code 1, with liveRoomInfo present and not "null", it switches
        // rooms with isChangeRoom true; failure shows a toast. The parameter is used as the id in
        // the room-info URL.
        RequestParams params = new RequestParams();
        String token = TokenUtil.getToken();
        HttpUtil2.request(ApiUrls.getRoomInfoUrl(roomid), token, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    if (response.getInt("code") == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        LiveInfoBean liveInfo = null;
                        if (!jsonObject.getString("liveRoomInfo").equals("null")
                                && !TextUtils.isEmpty(jsonObject.getString("liveRoomInfo"))) {
                            JSONObject jo = new JSONObject(jsonObject.getString("liveRoomInfo"));
                            liveInfo = new LiveInfoBean(jo);
                            LogUtil.d("LiveShowActivity", "主播信息获取成功开始进房间");
                            updateAnchorInfo(liveInfo, true, isChangeHome);
                        }

                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.show(R.string.change_room_fail);
            }


            @Override
            public void onFinish() {

            }

        });

    }

    private void updateAnchorInfo(LiveInfoBean liveInfo, boolean isChangeRoom, final boolean isChangeHome) {
        // Rewrites the shared AVConfig for the new room and forces viewer mode. AppStatus.ispType
        // picks the server: 1 RsIP, 2 WtRsIP with WtRsPort, 3 YdIp, 4 BgpIp, anything else RsIP.
        // Types 3 and 4 use RsPort.
        if (liveInfo == null) {
            return;
        }
        AVConfig.isLive = false;
        AVConfig.m_nRoomID = liveInfo.roomID;
        if (AppStatus.ispType == 1) {
            AVConfig.m_sIP = liveInfo.RsIP;
            AVConfig.m_nPort = liveInfo.RsPort;
        } else if (AppStatus.ispType == 2) {
            AVConfig.m_sIP = liveInfo.WtRsIP;
            AVConfig.m_nPort = liveInfo.WtRsPort;
        } else if (AppStatus.ispType == 3) {
            AVConfig.m_sIP = liveInfo.YdIp;
            AVConfig.m_nPort = liveInfo.RsPort;
        } else if (AppStatus.ispType == 4) {
            AVConfig.m_sIP = liveInfo.BgpIp;
            AVConfig.m_nPort = liveInfo.RsPort;
        } else {
            AVConfig.m_sIP = liveInfo.RsIP;
            AVConfig.m_nPort = liveInfo.RsPort;
        }
        AVConfig.peerid = liveInfo.userID;
        AVConfig.peerHeadImg = liveInfo.imgHeadUrl;
        AVConfig.peerLevel = liveInfo.baseLevel;
        AVConfig.NikeName = liveInfo.nick;
        AVConfig.onlineCount = Long.parseLong(liveInfo.onlineCount);
        AVConfig.Domain = liveInfo.Domain;
        AVConfig.SvIP = liveInfo.SvIP;
        AVConfig.Videoport = liveInfo.Videoport;
        AVConfig.VideoType = liveInfo.VideoType;
        AVConfig.baseLevel = liveInfo.baseLevel;
        AVConfig.livehome = liveInfo.roomName;
        AVConfig.Npos = liveInfo.Npos;
        AVConfig.PrivateType = liveInfo.PrivateType;
        AVConfig.PlayUrl = liveInfo.PlayUrl;

        if (!AVConfig.peerHeadImg.startsWith("http")) {
            AVConfig.peerHeadImg = "http://" + AVConfig.peerHeadImg;
        }
        // isChangeRoom loads the new head before switching; otherwise the swipe preview bitmap
        // becomes the background.
        if (isChangeRoom) {
            imageLoader.loadImage(AVConfig.peerHeadImg, AppStatus.headImageOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    initBackImg();
                    changeRoom(isChangeHome);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    freshBackImg(loadedImage);
                    changeRoom(isChangeHome);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            freshBackImg(loadedNextImage);
            changeRoom(isChangeHome);
        }

    }


    private void changeRoom(boolean isLandScape) {
        // isLandScape true disconnects silently with netNone(1) and logs in again later on
        // work_thread. False keeps the socket, points it at the new peer and enters directly.
        if (headImage == null) {
            initBackImg();
        }
        if (isLandScape) {
            netNone(1);
        }

        // All per-room UI, queues and native animations are cleared before the new room's views
        // are set.
        factory.clearChatList();
        factory.clearGiftList();
        factory.clearEffects();
        if (animFont != null && animFont.size() > 0) {
            animFont.clear();
        }

        if (factory.roomDialog != null) {
            factory.roomDialog.dismiss();
        }

        if (roomFrRankView != null) {
            roomFrRankView.clear();
        }

        factory.resetPanels();
        closeAnimation();
        if (BigGiftlist != null) {
            BigGiftlist.clear();
        }

        // createAnimation builds a module only when none exists.
        createAnimation();
        foldHomeAchorList();
        factory.setRoomReady(false);

        factory.resetTopBar();


        factory.setAnchorId(AVConfig.peerid);
        factory.setOnlineCount(AVConfig.onlineCount, 0, -1);

        factory.resetBottomBar();

        factory.refreshAnchorViews();
        factory.refreshRoomViews();

        if (!isLandScape) {
            m_Socket.setHandler(uiHandler);
            m_Socket.setPeerId(AVConfig.peerid);

            homeAchorAdapter.setAnchorId(AVConfig.peerid);


            // Drops the anchor that just left the mic from the panel.
            if (downMicAchorId != 0) {
                Iterator<UserInfo> iterator =   homeAchorAdapter.getList().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().GetID().equals(downMicAchorId + "")) {
                        iterator.remove();
                        downMicAchorId = 0;
                    }
                }
            }
            homeAchorAdapter.notifyDataSetChanged();

            m_Socket.enterRoom(AVConfig.peerid);

            AppStatus.isInRoom = true;

            isLoginRoomSuccess = true;
        } else {
            isfristInit = true;
        }
        updateHotFlag(hot_json);
        if (!isLandScape) {
            factory.showTip(getString(R.string.init_step1), false);
        } else {
            factory.showTip(getString(R.string.change_room_ing), false);
        }
        // The video is rebuilt for the new peer and the visit is recorded.
        initVideoData();

        addLookRecord();

        if (pkWatcherHelper != null) {//判断退出房间是否在Pk状态
            // PK state from the old room is cleared.
            pkWatcherHelper.setInPk(false);
            factory.setPkMode(false);
            pkWatcherHelper.release();
            pkWatcherHelper = null;
        }
        if (isLandScape) {
            // workThreadHandleMessage handles 1141 by msg.what alone.
            workHandler.obtainMessage(1141, 1, 0)
                    .sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 refreshes own cash and level using the socket's own id.
        if (requestCode == 1) {
            if (m_Socket != null) {
                if (m_Socket == null) {
                    return;
                }

                requestPersonal(Integer.parseInt(m_Socket.myInfo.GetID()));
            }
        }
    }



    public void requestPersonal(int userId)
    {
        RequestParams params = new RequestParams();
        String token = TokenUtil.getToken();
        HttpUtil2.requestWithToken(ApiUrls.getPersonalUrl(userId), token, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    if (response.getInt("code") == 1)
                    {
                        JSONObject data = response.getJSONObject("data");
                        m_Socket.userInfo.SetUserCash(data.getLong("Crystal"));
                        m_Socket.userInfo.SetLevel(data.getInt("BaseLevel"));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.show(R.string.no_net);
            }

            @Override
            public void onFinish()
            {
                Log.i("hck", "onFinish");
            }
        });
    }

    SpannableString addFirstDrawable()
    {
        // One-character string whose character is drawn as the cached hot icon at 27x15 dp on the
        // baseline; the bounds are reset on each call.
        SpannableString sp = null;
        sp = new SpannableString("1");
        if (firstDrawable == null)
        {
            firstDrawable = getResources().getDrawable(R.drawable.icon_cocos_hot);
        }
        firstDrawable.setBounds(0, 0, PixValue.dip.valueOf(27.0F), PixValue.dip.valueOf(15.0F));
        ImageSpan span = new ImageSpan(firstDrawable, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(span, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    SpannableString addOneDrawable()
    {
        // Same pattern with the number icon at 10x19 dp.
        SpannableString sp = null;
        sp = new SpannableString("1");
        if (oneDrawable == null)
        {
            oneDrawable = getResources().getDrawable(R.drawable.icon_cocos_num1);
        }
        oneDrawable.setBounds(0, 0, PixValue.dip.valueOf(10.0F), PixValue.dip.valueOf(19.0F));
        ImageSpan span = new ImageSpan(oneDrawable, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(span, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    public void upErrorInfo(String url, int port, String error, final int type, final String id)
    {
        // Collects the failed endpoint, all four addresses of AVConfig.bean, the network type and
        // the main IP. The JSON is encoded as UTF-8 Base64 and posted with type and id; the
        // response is ignored. Any exception sends empty info.
        JSONObject object = new JSONObject();
        String info = "";
        try
        {
            object.put("url", url);
            object.put("port", port);
            object.put("error", error);
            object.put("ver", 331);
            object.put("requestType", "android");
            object.put("roomip", AVConfig.bean.RsIP + "," + AVConfig.bean.WtRsIP + "," + AVConfig.bean.YdIp + "," + AVConfig.bean.BgpIp);
            object.put("network", AppStatus.netType);
            object.put("tesp", AppStatus.mainIp);
            info = Base64.encodeToString(object.toString().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e)
        {
            e.printStackTrace();
            info = "";
        }

        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        params.put("info", info);
        HttpUtil2.request(ApiUrls.getErrorReportUrl(), params, new JsonHttpResponseHandler()
        {
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back without repeat asks canBackFinish. Skipping super.onKeyDown keeps back from closing
        // the activity while the end dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            boolean result = canBackFinish();
            if (!result)
            {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    boolean canBackFinish()
    {
        // Anchors must confirm through the end-live dialog; viewers and an anchor who has
        // confirmed can leave.
        if (isAnchor && !IsEnding)
        {
            ShowEndLiveDialog();
            return false;
        }
        return true;
    }

    protected void addAnimationOrder(int nType, String sFrIcon, String sToIcon)
    {
        addAnimationOrder(nType, sFrIcon, sToIcon, "", "");
    }

    public void addAnimationOrder(int nType, String sFrIcon, String sToIcon, String sToNickname, String sText)
    {
        // Packs the heads, nickname and text into StAnimationUser and the type into
        // StAnimationGift, and queues them natively; playAnimation starts the queue.
        if (jniAnimation == null)
        {
            return;
        }
        StAnimationUser stUser = new StAnimationUser();
        StAnimationGift stGift = new StAnimationGift();
        stUser.sFrIcon = sFrIcon;
        stUser.sToIcon = sToIcon;
        stUser.sToNickname = sToNickname;
        stUser.sText = sText;
        stGift.nType = nType;
        jniAnimation.addOrder(stUser, stGift);
    }

    public void playAnimation()
    {
        if (jniAnimation == null)
        {
            return;
        }
        jniAnimation.playAnimation();
    }

    protected void closeAnimation()
    {
        if (jniAnimation == null)
        {
            return;
        }
        jniAnimation.cleanOrder();
        jniAnimation.closeAnimation();
    }

    public void createAnimation()
    {
        // One module per activity. It needs live/cocos under external storage when mounted, or
        // under the system root otherwise; without that directory jniAnimation stays null. The
        // config file is AnimationConfig.json in that directory.
        if (jniAnimation != null)
        {
            return;
        }
        if (Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED))
        {
            cocosdir = new File(Environment.getExternalStorageDirectory()
                    + "/live/", "cocos");
        } else
        {
            cocosdir = new File(Environment.getRootDirectory() + "/live/",
                    "cocos");
        }
        if (!cocosdir.exists())
        {
            return;
        }
        jniAnimation = new AnimationModule();
        jniAnimation.create();
        jniAnimation.setPathFile(cocosdir.getAbsolutePath() + "/",
                "AnimationConfig.json");
    }

    public void ShowMoreWindows()
    {
        // A new menu is built on every call.
        moreFactory = new MoreMenuFactory(LiveShowActivity.this, isAnchor);
    }

    public void setFlash()
    {
        // Refused on the front camera; the toggled flag is passed to onVisibilityChanged.
        if (isCameraFront)
        {
            ToastUtil.show(R.string.camera_open_flash_fail);
            return;
        }
        IsFlashOpen = !IsFlashOpen;

        if (mVideoFragment != null)
        {
            mVideoFragment.onVisibilityChanged(IsFlashOpen);
        }
    }

    public void setFilter()
    {
        // Only flips the flag.
        IsFilterOpen = !IsFilterOpen;
    }

    public void setJingXiang()
    {
        isMirroron = !isMirroron;
    }

    public void setCamera()
    {
        // Toggles the camera flag and passes it to setMute.
        isCameraFront = !isCameraFront;
        if (mVideoFragment != null)
        {
            mVideoFragment.setMute(isCameraFront);
        }
    }

    public void showLineDialog()
    {
        // Created once. clickSure stores lineType, picks the address pair as updateAnchorInfo
        // does, and re-runs the login on work_thread through 1141. Without AVConfig.bean it only
        // closes.
        if (lineDialog == null)
        {
            lineDialog = new LineSelectDialog(LiveShowActivity.this, lineType)
            {
                @Override
                public void clickSure(int type)
                {
                    LiveShowActivity.this.lineType = type;
                    if (AVConfig.bean == null)
                    {
                        this.dismiss();
                        return;
                    }

                    if (type == 1)
                    {
                        AVConfig.m_sIP = AVConfig.bean.RsIP;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    } else if (type == 2)
                    {
                        AVConfig.m_sIP = AVConfig.bean.WtRsIP;
                        AVConfig.m_nPort = AVConfig.bean.WtRsPort;
                    } else if (type == 3)
                    {
                        AVConfig.m_sIP = AVConfig.bean.YdIp;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    } else if (type == 4)
                    {
                        AVConfig.m_sIP = AVConfig.bean.BgpIp;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    } else
                    {
                        AVConfig.m_sIP = AVConfig.bean.RsIP;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    }
                    this.dismiss();
                    Message msg = workHandler.obtainMessage(1141, 1, 0);
                    msg.sendToTarget();
                }
            };
            lineDialog.show();
        } else
        {
            lineDialog.show();
        }
    }

    public void showZYDialog(final int nToUserID, final int giftid)
    {
        // Created once; sends the entered note from AVConfig.m_nUserID with type 1.
        if (zyDialog == null)
        {
            zyDialog = new GiftNoteDialog(LiveShowActivity.this)
            {
                @Override
                public void clickSure(String info)
                {
                    if (m_Socket != null)
                    {
                        m_Socket.sendGiftNote(AVConfig.m_nUserID, nToUserID, 1, info, giftid);
                    }
                }
            };
            zyDialog.show();
        } else
        {
            zyDialog.show();
        }
    }

    public void setGiftAudio()
    {
        // Toggles and saves the gift sound setting, then adds a system line.
        GiftAudioStatic = !GiftAudioStatic;
        TokenUtil.saveGiftAudio(GiftAudioStatic);
        if (GiftAudioStatic)
        {
            factory.addSystemMessage(getString(R.string.room_awards_audio_open), false);
        } else
        {
            factory.addSystemMessage(getString(R.string.room_awards_audio_closed), false);
        }
    }

    public void sendLineMic(int avType, int AVWay, int opType, int level)
    {
        // Reorders the arguments for the socket call: opType, avType, AVWay, the constant 1, then
        // level.
        if (m_Socket != null)
        {
            m_Socket.sendLineMic(opType, avType, AVWay, 1, level);
        }
    }

    public void sendCloseLineMic(int avType, int AVWay, int op, int level)
    {
        // Passes 0 as the last argument in place of level.
        if (m_Socket != null)
        {
            m_Socket.sendCloseLineMic(avType, AVWay, op, 0);
        }
    }

    public void ShowEndLiveDialog()
    {
        // IsEnding is set first, so a second back press finishes. Cancel clears it. Exit logs out,
        // closes the socket and releases the factory views and video, leaving it set.
        IsEnding = true;
        ConfirmDialog dialog = new ConfirmDialog(LiveShowActivity.this, false)
        {
            @Override
            public void rightButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();
                IsEnding = false;
            }

            @Override
            public void leftButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();

                if (m_Socket != null)
                {
                    m_Socket.logout();
                    m_Socket.close();
                }
                if (factory != null) factory.release();

                // 关闭视频
                closeVideo();
            }

            @Override
            public DialogInfo intiDialogInfo()
            {
                DialogInfo di = new DialogInfo();
                di.rightButtonText = getString(R.string.cancel);
                di.leftButtonText = getString(R.string.living_exit2);
                di.message = getString(R.string.living_end_sure_msg);
                return di;
            }
        };
        dialog.show();
    }

    void colorEggInfoShow(ColorEgg info)
    {
        // Own wins show the lucky_award_you text. Gifts are joined as count, unit and name,
        // separated by commas.
        LogUtil.debug("LiveShowActivity", "colorEggInfoShow " + info);
        String name = info.userName;
        if (info.userId == UserInformation.getInstance().getUserId())
        {
            name = getString(R.string.lucky_award_you);
        }
        StringBuffer giftBuffer = new StringBuffer();
        for (int i = 0; i < info.gifts.size(); i++)
        {
            if (i > 0)
            {
                giftBuffer.append(", ");
            }
            SimpleGiftInfo giftInfo = info.gifts.get(i);
            giftBuffer.append(giftInfo.numer + giftInfo.unit);
            giftBuffer.append(giftInfo.name);
        }
        String text = getString(R.string.color_egg_send_msg, name, info.eggName, giftBuffer.toString());
        if (factory != null)
        {
            factory.addSystemMessage(text, true);
        }
    }

    void getItInfo(final int UserID1, final int UserId2)
    {
        // Collects IPs, room, ports, a fixed 540*960 resolution, the socket's ipList and app and
        // device info, then asks the myip endpoint; code 0 adds WanIpInfo. Success and both
        // failure callbacks send itInfo through the socket, so the report goes out even without
        // WAN data.
        itInfo = new JSONObject();
        try
        {
            itInfo.put("mainIp", AppStatus.mainIp);
            itInfo.put("firstVideoIp", AppStatus.firstVideoIp); // 第一个视频节点IP
            itInfo.put("curVideoIp", AppStatus.curVideoIp);  // 当前接入的视频节点IP

            itInfo.put("rate", 0);
            //房间号
            itInfo.put("roomID", "" + AVConfig.m_nRoomID);
            //直播间的IP（包括端口）
            itInfo.put("roomIp", AVConfig.m_sIP + ":" + AVConfig.m_nPort);

            itInfo.put("VideoPort", AVConfig.Videoport);
            //分辨率
            itInfo.put("resolution", "540*960");
            if (m_Socket != null && m_Socket.ipList.isEmpty() == false)
            {
                JSONArray ipArr = new JSONArray();
                for (int i = 0; i < m_Socket.ipList.size(); i++)
                {
                    ipArr.put(m_Socket.ipList.get(i));
                }

                itInfo.put("iplist", ipArr);
            }

            //app相关信息
            JSONObject appInfo = new JSONObject();
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);

            appInfo.put("appName", (String) packageManager.getApplicationLabel(applicationInfo));    //app的名称
            appInfo.put("appBuildVersion", AppStatus.appVersion);    //app的版本号
            appInfo.put("appVersion", AppStatus.appVersion);    //app版本
            appInfo.put("pVer", Build.VERSION.RELEASE);    //手机的系统版本
            appInfo.put("pModel", Build.MODEL);    //手机的型号
            appInfo.put("pName", Build.BRAND);    //手机的厂商名称
            appInfo.put("ptype", "Android"); //手机的系统
            itInfo.put("appInfo", appInfo);

            RequestParams params = new RequestParams();
            HttpUtil2.requestWithToken(ApiUrls.getBaseUrl() + "myip", "", params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    super.onSuccess(statusCode, headers, response);
                    LogUtil.debug("getIp", "response: " + response);
                    if (response != null && response.optInt("code") == 0)
                    {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null)
                        {
                            try
                            {
                                JSONObject object = new JSONObject();
                                object.put("region", data.optString("region"));
                                object.put("isp", data.optString("isp")); //运营商
                                object.put("city", data.optString("city"));//城市
                                object.put("ip", data.optString("ip")); // IP
                                itInfo.put("WanIpInfo", object);
                            } catch (JSONException e)
                            {
                                LogUtil.error(e);
                            }
                        }
                    }
                    if (m_Socket != null)
                    {
                        m_Socket.sendItInfo(itInfo.toString(), UserID1, UserId2, 1);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (m_Socket != null)
                    {
                        m_Socket.sendItInfo(itInfo.toString(), UserID1, UserId2, 1);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (m_Socket != null)
                    {
                        m_Socket.sendItInfo(itInfo.toString(), UserID1, UserId2, 1);
                    }
                }
            });
        } catch (Exception e)
        {
            LogUtil.error(e);
        }
    }

    protected void CloseAllDialog()
    {
        // Dismisses only the dialogs that exist, or are showing where that is checked.
        if (zyDialog != null && zyDialog.isShowing())
        {
            zyDialog.dismiss();
        }
        if (lineDialog != null && lineDialog.isShowing())
        {
            lineDialog.dismiss();
        }
        if (moreFactory != null)
        {
            moreFactory.dismiss();
        }
    }

    public void showSearchUserDialog()
    {
        // Created once and reused.
        if (searchUserDialog == null)
        {
            searchUserDialog = new SearchUserDialog(LiveShowActivity.this);
        }
        searchUserDialog.show();
    }

    void addLookRecord()
    {
        // Reports a visit to the peer; the responses are not used.
        RequestParams params = new RequestParams();
        String token = TokenUtil.getToken();
        HttpUtil2.requestWithToken(ApiUrls.getLookRecordUrl(AVConfig.peerid), token, params, new JsonHttpResponseHandler()
        {

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish()
            {
                LogUtil.debug("hck", "onFinish");
            }
        });
    }


    public void showBeauty()
    {
        // The current fragment is cast to BaseBeautyVideoFragment for the beauty panel.
        BeautyDialogFragment fragment = new BeautyDialogFragment();
        fragment.show(getSupportFragmentManager(), (BaseBeautyVideoFragment) mVideoFragment);
    }


    class SearchUserDialog extends InputDialog
    {
        public SearchUserDialog(Context context)
        {
            super(context);
        }

        @Override
        public InputDialog.InputDialogInfo setDialogInfo()
        {
            // Reuses any existing dialog info and resets its text to empty.
            InputDialog.InputDialogInfo dialogInfo = this.dialogInfo == null ? new InputDialog.InputDialogInfo() : this.dialogInfo;
            dialogInfo.title = getString(R.string.user_search_title);
            dialogInfo.content = getString(R.string.user_search_content);
            dialogInfo.text = "";
            return dialogInfo;
        }

        @Override
        public void clickSure(CharSequence content)
        {
            // Accepts trimmed digits only. The user card shows when the id is in the room;
            // otherwise a user_not_in toast appears.
            if (!TextUtils.isEmpty(content))
            {
                String value = content.toString().trim();
                if (TextUtils.isDigitsOnly(value))
                {
                    int userId = Integer.parseInt(value);
                    if (SearchUserInfo(userId) != null)
                    {
                        factory.showUserInfo(userId);
                    } else
                    {
                        /**< 用户不在房间 **/
                        ToastUtil.show(R.string.user_not_in);
                    }
                }
            }
        }
    }

    /**
     * 邀请PK
     */
    public void showPkInviteDialog(ServerMessages.PkInviteData data)
    {
        // The nickname bytes are Base64 text. The button labelled accept sends reply 0 and the one
        // labelled refuse sends reply 1. The dialog closes itself after 15 s without sending a
        // reply.
        String target = BitmapUtil.asString(data.nickname);
        String userName = new String(Base64.decode(target, Base64.DEFAULT));
        final ConfirmDialog invitePkDialog = new ConfirmDialog(LiveShowActivity.this, false)
        {
            @Override
            public void rightButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();
                if (m_Socket != null && data != null)
                {
                    data.reply = 0;
                    m_Socket.replyPkInvite(data);
                }
            }

            @Override
            public void leftButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();
                if (m_Socket != null)
                {
                    data.reply = 1;
                    m_Socket.replyPkInvite(data);
                }
            }

            @Override
            public DialogInfo intiDialogInfo()
            {
                DialogInfo di = new DialogInfo();
                di.rightButtonText = getString(R.string.string_pk_btn_invite_accept);
                di.leftButtonText = getString(R.string.string_pk_btn_invite_refuse);
                di.message = getString(R.string.string_pk_btn_invite_title, userName);
                return di;
            }
        };
        if (!invitePkDialog.isShowing())
        {
            invitePkDialog.show();
        }

        mainLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (invitePkDialog != null && invitePkDialog.isShowing())
                {
                    invitePkDialog.dismiss();
                }
            }
        }, 15 * 1000);
    }

    /**
     * 初始化PK回调。
     */
    private void initPkFunction()
    {
        // Creates the helper once. Only onChangeRoom acts, switching rooms through getAchorInfo
        // with isChangeHome true.
        if (null != pkWatcherHelper)
        {
            return;
        }
        pkWatcherHelper = new PkWatcherHelper(this);
        pkWatcherHelper.setListener(new PkWatcherListener()
        {
            @Override
            public void onChangeRoom(int m_nRoomID)
            {
                getAchorInfo(m_nRoomID, true);
            }

            @Override
            public void onSetPkVideo(boolean success, String video_ip, int video_port, int video_userID, String fr_icon, String to_icon)
            {

            }

            @Override
            public void onSetPkButtonState(boolean isRequest)
            {

            }

            @Override
            public void onLeavePKVideo()
            {

            }

            @Override
            public void showCocosAnimation(int nType, String sFrIcon, String sToIcon, String sToNickname, String sText)
            {
            }

            @Override
            public void onSetPkToUserId(int userId, int giftId)
            {
            }

            @Override
            public void onSwitchViewToPkMode(boolean enable)
            {
            }
        });
    }

    /**
     * 切换PK模式UI
     */
    private void switchViewToPkMode(boolean enable)
    {
        // Creates the helper if needed, then toggles PK in it and in the factory. Disabling
        // releases and nulls the helper, so the next enable starts fresh.
        if (pkWatcherHelper == null)
        {
            initPkFunction();
        }
        if (pkWatcherHelper == null || factory == null)
        {
            return;
        }
        pkWatcherHelper.switchPkMode(enable);
        if (enable)
        {
            factory.resetForPk();
            factory.setPkMode(true);
        } else
        {
            factory.setPkMode(false);
            pkWatcherHelper.release();
            pkWatcherHelper = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Forwarded to PermissionUtil.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void updateHotFlag(String roomFlagUrl)
    {
    }
}
