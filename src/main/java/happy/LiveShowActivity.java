package happy;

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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.NordaTra.MagicModule;
import com.NordaTra.VideoPlay;
import com.nineoldandroids.animation.AnimatorSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;
import happy.entity.AVModelConfigBean;
import happy.ui.NewLogin;
import happy.entity.ActiveEntity;
import happy.entity.LiveInfoBean;
import happy.entity.UserInfo;
import happy.socket.ChatFont;
import happy.socket.GiftItem;
import happy.socket.RoomSocket;
import happy.util.DebugLog;
import happy.view.BaseListDialog;
import happy.view.HomeAchorAdapter;
import happy.view.NewLiveShowFactory;
import happy.view.PopTrackerFactory;
import happy.view.ShowFloatingView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.cocos2dx.lib.Cocos2dxActivity;
import happy.ui.WebViewBannerActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import com.pelnenix.live.R;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.BigGiftShowBean;
import happy.entity.ForbiddenUser;
import happy.entity.GiftItemEntity;
import happy.entity.KickUser;
import happy.entity.PrivatePhoneInfo;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.SpareBean;
import happy.entity.UserEffect;
import happy.socket.MeteorItem;
import happy.socket.Struct;
import happy.socket.TempMSG;
import happy.util.ToastUtil;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.WindowManager;
import android.widget.Toast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.tencent.rtmp.TXLivePlayConfig;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.HttpUtil;
import happy.util.MyPhoneCallController;
import java.io.InputStream;
import java.nio.ShortBuffer;
import org.apache.http.Header;
import org.json.JSONException;
import android.graphics.Color;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import happy.util.Utility;
import happy.view.CircularImage;
import java.util.Iterator;
import org.json.JSONArray;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import happy.util.DisplayUtil;
import java.io.UnsupportedEncodingException;
import android.app.ActivityManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.regex.Pattern;
import android.app.Dialog;
import com.umeng.analytics.MobclickAgent;
import java.math.BigInteger;
import happy.util.DownLoadPictureUtil;
import happy.util.ImageUtil;
import happy.util.PixValue;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import com.RenteTix.NativeImage;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationUser;
import happy.dialog.BaseDialog;
import java.net.InetAddress;

/**
 * Extends Cocos2dxActivity so the JNI AnimationModule can draw gift animations inside this
 * activity, and implements IAVCallback for AVModule callbacks. Results from sockets, timers and
 * background threads mostly reach the UI by posting numbered messages to uiHandler.
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback {

    private static final String TAG = "LiveShowActivity";
    /**
     * Static, so the value outlives an instance; getIntentData overwrites it from the launching
     * intent. It selects anchor behaviour (camera input, open-live request, home-key receiver,
     * end-live dialog) or audience behaviour (video output, swipe switching, recommend bubble).
     */
    public static boolean isAnchor = true;
    /**
     * Maps the digit characters '0' to '9', plus the 'x' key that getNumImage puts before every
     * number, to drawable ids; getNumImage writes these ids into img tags and imageGetter turns
     * them back into drawables.
     */
    static final HashMap<Character, Integer> numMap = new HashMap<Character, Integer>();
    private BroadcastReceiver rec = null;// 网络类型变化监听接收器
    // 处理聊天或礼物信息等
    public NewLiveShowFactory factory;
    // 显示界面布局

    public RelativeLayout mainLayout;
    public RelativeLayout mainrRelativeLayout;

    /**
     * When it is non-null, StartAV takes buffer, codec, size, frame rate, quality and audio
     * settings from it instead of the built-in profile for audience VideoType 2.
     */
    public AVModelConfigBean avbean;// 接口返回的对象信息

    /**
     * Replaced on each StartAV. closeVideo, failtoEnterRoom and release close it and set it to
     * null, so the code that uses it checks for null first.
     */
    public AVModule m_avmodule = null;// 用于操作音视频
    /**
     * Created once in createAnimation and kept for the life of the activity. closeAnimation clears
     * its orders but does not null it, so the playStart/playEnd listener set in initMoveGift
     * survives room switches.
     */
    public AnimationModule jniAnimation = null;
    /**
     * Set by enterRoomSuccess and by a successful reConnect, and cleared by linkServer and
     * netNone. reConnect does nothing while it is true, and onResume starts a reconnect when it is
     * false.
     */
    private boolean m_bLinked = false;// 是否连接成功
    /**
     * Reconnect task scheduled by linkServer; it is created and cancelled together with m_Timer.
     */
    private TimerTask m_TimerTask = null;
    /**
     * Counts reConnect attempts in the current cycle; after 10 the task posts a chat notice and
     * resets it to 0, and enterRoomSuccess also resets it.
     */
    private int reconnectCount = 0;// 重连次数

    /**
     * Values that moveDirection takes in onTouchEvent: negative for horizontal clear-show swipes,
     * positive for vertical anchor-switch swipes, 0 while no direction is locked.
     */
    static final int MOVE_DIRECTION_LEFT = -1;
    static final int MOVE_DIRECTION_RIGHT = -2;
    static final int MOVE_DIRECTION_UP = 1;
    static final int MOVE_DIRECTION_DOWN = 2;
    private Timer m_Timer;
    /**
     * True until the first own-user message (1127) has played this user's entrance effects.
     * changeRoom sets it back when the socket is rebuilt, and onResume only tries to reconnect
     * once it is false.
     */
    boolean isfristInit = true;
    /**
     * Room socket. enterRoom rebuilds it, and linkServer, netNone, failtoEnterRoom and release set
     * it to null, so handler cases that dereference it assume the room has been entered.
     */
    public RoomSocket m_Socket = null;// 用于聊天等的服务器
    // 礼物动画
    private AnimatorSet animSetTwo = new AnimatorSet();
    // 动画以及聊天记录显示列表LinearLayout
    private AnimatorSet animSet = new AnimatorSet();
    /**
     * Synchronized list of bullet-screen messages waiting while both animSet and animSetTwo are
     * running; the shared end listener installed in init pops its head and plays it.
     */
    private List<ChatFont> animFont = Collections.synchronizedList(new ArrayList<ChatFont>());

    // 全服广播
    private AnimatorSet animSetWorld = new AnimatorSet();
    /**
     * World-broadcast gifts waiting while animSetWorld runs; the end listener of animSetWorld pops
     * the head and plays it.
     */
    private List<GiftItem> giftWorld = new ArrayList<GiftItem>();

    /**
     * Created on demand by ShowTieTuWindows for the sticker panel, with the anchor's MagicModule.
     */
    PopTrackerFactory trackerFactory;

    // 加速进入房间
    private Timer timerVideoIp = null;
    /**
     * Timer and task that sample AVModule packet loss every 5 s once a video position is confirmed
     * (1136). Both are cancelled before a new pair is made, and again in release.
     */
    private TimerTask taskVideoIp = null;
    /**
     * Becomes false on the first 1136 message; later 1136 messages wait 1.2 s before they
     * continue.
     */
    private boolean isFirstInRoom = true;// 第一次进入

    ImageLoader imageLoader = ImageLoader.getInstance();
    public boolean isShowHome = false;// 是否显示home
    public HomeAchorAdapter homeAchorAdapter = null;
    /**
     * Maps user id to mic position key, filled in initHomeAchorData. An existing entry is not
     * replaced, so the first position seen for a user is kept. homeAchorChangeRoom1,
     * checkRecommendMic and sendItem read it.
     */
    public Map<Integer, Integer> achorPosMap = new HashMap<Integer, Integer>();
    /**
     * Same anchors as homeAchorList, keyed by user id string; used to look up an anchor's info
     * when switching to them.
     */
    public Map<String, UserInfo> homeAchorMap = new HashMap<String, UserInfo>();// 存储房间内man的信息
    /**
     * Anchors on a mobile video mic (type 1) who are also in the room user map, shown in the home
     * anchor drop-down.
     */
    public List<UserInfo> homeAchorList = new ArrayList<UserInfo>();

    /**
     * Set when a video position is confirmed or when a same-socket room change completes, and
     * cleared by netNone. Touch gestures and the home-list button do nothing until it is true.
     */
    private boolean isLoginRoomSuccess = false;// 是否登录成功
    /**
     * Id of the anchor who last went down mic. A list rebuild drops that anchor once and then
     * resets the value to 0.
     */
    private int downMicAchorId = 0;
    /**
     * Fallback video addresses that AnalysisIPTask splits from AVConfig.SvIP; StartAV takes them
     * from the front.
     */
    private String[] videoIPArray = null;
    /**
     * Set when the anchor drops (1306) and cleared when the anchor enters again (1130). While it
     * is set, a down-mic event (1138) is ignored, so the audience is not sent to the end screen.
     */
    boolean EXCEPTION_LEAVE = false;

    /**
     * Cropped anchor head used as the room background. bt_avmodule_img holds the same pixels as
     * little-endian RGB565 bytes for AVModule.SetBitmap.
     */
    private Bitmap blurHeadBitmap = null;// 高斯模糊头像
    private byte[] bt_avmodule_img = null;

    // 活动
    public List<ActiveEntity> activeList = new ArrayList<ActiveEntity>();// 存放活动数据
    private ShowFloatingView showFloatingView = null;

    /**
     * Hidden-entry flag from the intent. It is passed to RoomSocket and to the factory, and the
     * own-user message shows a toast about it.
     */
    public boolean isYinShen = false;
    /**
     * Low-balance dialog, built on the first 1132 message with arg1 1 and reused after that.
     */
    private BaseListDialog listDialog = null;
    /**
     * Options of the low-balance dialog, in click-position order: onCreate adds two, and
     * getBorrowingChannelInfo may add a third, whose position 2 opens BorrowingChannelUrl.
     */
    private List<String> listDialogContent = new ArrayList<String>();
    private String BorrowingChannelTittle = "";
    private String BorrowingChannelUrl = "";
    /**
     * Placeholder sender for hidden or mysterious messages; initUserInfo gives it id "0", the name
     * 神秘人 and level 0.
     */
    public UserInfo secretOne = new UserInfo();
    /**
     * Starts from UserInformation in initUserInfo and is replaced by the room's own-user record on
     * the first 1127 message; private-chat filtering compares ids against it.
     */
    public UserInfo myInfo = new UserInfo();

    // 系统广播监听按键
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        private String LOG_TAG = "HomeReceiver";
        private String SYSTEM_DIALOG_REASON_KEY = "reason";
        private String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_CLOSE_SYSTEM_DIALOGS carries its trigger in the "reason" extra; any other
            // reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                DebugLog.i(LOG_TAG, "reason: " + reason);

                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)
                        || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)
                        || SYSTEM_DIALOG_REASON_LOCK.equals(reason)
                        || SYSTEM_DIALOG_REASON_ASSIST.equals(reason))
                {
                    // Home键、最近任务、锁屏或助手：发送主播离开提示
                    sendHostLeaveOrBackTip(0);
                }
            }
        }
    };
    /**
     * Set when a leave tip has been sent, so onResume sends the back tip (1) once and then clears
     * it.
     */
    private boolean isAnchorLeave = false;
    /**
     * True once StartAV has succeeded for the current video session. initAVModuleData will not
     * start video again until closeVideo, a reconnect or a room change resets it.
     */
    boolean m_bStartAV = false;
    /**
     * Mic anchor count that is added to the low-price mic count in message 1297.
     */
    public int AchorNum;

    /**
     * User id shown in the connected-mic bubble, 0 when there is none; addMoblineShow and
     * removeMoblineShow keep it in step with moblineView.
     */
    public int moblineIdx;
    private View moblineView;
    private VideoPlay videoPlay;

    /**
     * Effect id and minimum send count of the gift being handled, looked up from the factory for
     * each gift message.
     */
    int EffectNum;
    int Effectid;
    private Animation animation;
    private LayoutAnimationController controller;
    Drawable firstDrawable;
    PopupWindow giftwindows;
    TextView kingname;
    PopupWindow kingwindows;
    /**
     * Cropped head of the anchor previewed during a vertical swipe; it becomes the room background
     * when the swipe commits.
     */
    Bitmap loadedNextImage;
    View loadingView;
    TXLivePlayer mLivePlayer;
    private TXCloudVideoView mVideoView;
    MediaPlayer mediaPlayer;
    private ViewGroup myVideo;
    private ImageView nextAnchorImage;
    /**
     * nextImageBean is the anchor whose head is loading into nextAnchorImage, so repeated move
     * events skip reloading it; nextLiveInfo is the swipe target chosen on the first qualifying
     * move.
     */
    LiveInfoBean nextImageBean;
    LiveInfoBean nextLiveInfo;
    /**
     * A quarter of the screen height, set in initMoveGift and used to place gift pop-ups above or
     * below the centre.
     */
    int offsetY;
    Drawable oneDrawable;
    /**
     * Anchor shown in the recommend-mic bubble, 0 when there is none; recommendAnchorPos is that
     * anchor's mic position from achorPosMap.
     */
    int recommendAnchorId;
    int recommendAnchorPos;
    /**
     * Scratch distance for onTouchEvent: the preview image height while moving, then the commit
     * threshold on release.
     */
    int tempDistance;
    private ViewGroup toVideo;
    TextView vMoveContent;
    TextView vMoveUsername;
    /**
     * Match-parent layout params for the anchor's video output, built in initview and passed to
     * InsertOutput.
     */
    public LinearLayout.LayoutParams videoLinearLayout;
    /**
     * Handler on a background looper that runs workThreadHandleMessage, so connecting the room
     * socket stays off the UI thread.
     */
    private Handler workHandler;
    private HandlerThread workThread;
    /**
     * Mic position of the current video. StartAV stores it, and the packet-loss timer passes it to
     * SetBaseInfo when it switches address.
     */
    private int posAchor = 1;

    /**
     * Anchor camera pipeline created in InsertInput; the filter, mirror, flash, camera and sticker
     * methods below call it directly.
     */
    private MagicModule mMagicModule = null;// 用于处理美颜




    /**
     * Last hot-list JSON (1285), kept so updateHotFlag can check the rank badge again after the
     * anchor changes.
     */
    private String hot_json = null;


    /**
     * Main-thread hub for numbered messages from RoomSocket, the worker thread, timers,
     * AnalysisIPTask and the phone listener. Each case updates UI or state for one event. Any
     * Exception thrown inside a case is logged and swallowed, so one bad packet does not stop
     * later messages.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int nCommand = msg.what;
                switch (nCommand) {
                    // Plain toast of the message text.
                    case 1124: {

                        ToastUtil.showToast(msg.obj.toString());
                        break;
                    }
                    case 1125: {
                        // 公屏面对面(私聊，密聊)

                        ChatFont privateFont = (ChatFont) msg.obj;
                        // Private chat is shown only when this user is the sender or the receiver.
                        if (privateFont.colorFromUser != myInfo.getIntID()
                                && privateFont.colorToUser != myInfo.getIntID()) {
                            return;
                        }
                        DebugLog.i("私聊下发包", privateFont.colorFromUser + "--->"
                                + privateFont.colorToUser);
                        if (!TextUtils.isEmpty(privateFont.sChatContent)) {
                            // A positive sender id counts as a real user unless sFacePath carries
                            // the "神秘人" marker; otherwise the shared secretOne placeholder is used
                            // as sender.
                            boolean isUser =
                                    privateFont.colorFromUser > 0
                                            && (TextUtils.isEmpty(privateFont.sFacePath) || !privateFont.sFacePath.equals("神秘人"));
                            UserInfo fromUser = isUser ? SearchUserInfo(privateFont.colorFromUser) : secretOne;
                            // Builds "name:" + private-chat label + "@receiver, " + the content
                            // with face keys replaced.
                            String content = fromUser.GetName() + ":"
                                    + getString(R.string.live_sendmsgprivate) + "@"
                                    + privateFont.sToUser + ", "
                                    + replaceFace(privateFont.sChatContent);
                            factory.addChatMsg(content, fromUser,
                                    factory.CONTENT_TYPE_CHAT, factory.EVENT_PRIVATE_CHAT);
                        }
                    }
                    break;
                    case 1126: {
                        // 公屏聊天
                        ChatFont publicFont = (ChatFont) msg.obj;
                        // Public chat is shown only when it involves this user or the current
                        // anchor; empty content is dropped.
                        if (!TextUtils.isEmpty(publicFont.sChatContent)
                                && (publicFont.colorFromUser == AppStatus.MYID
                                || publicFont.colorToUser == AppStatus.MYID
                                || publicFont.colorFromUser == AVConfig.peerid
                                || publicFont.colorToUser == AVConfig.peerid)) {
                            boolean isUser =
                                    publicFont.colorFromUser > 0
                                            && (TextUtils.isEmpty(publicFont.sFacePath) || !publicFont.sFacePath.equals("神秘人"));
                            UserInfo fromUser = isUser ? SearchUserInfo(publicFont.colorFromUser) : secretOne;
                            // 对主播说或者未指定对象
                            boolean toAnchor = publicFont.colorToUser == AVConfig.peerid
                                    || publicFont.colorToUser <= 0;
                            String content = fromUser.GetName() + ":"
                                    + (toAnchor ? "" : "@" + publicFont.sToUser + ", ")
                                    + replaceFace(publicFont.sChatContent);
                            if (toAnchor) {
                                factory.addChatMsg(content, fromUser,
                                        factory.CONTENT_TYPE_CHAT, 0);
                            } else {
                                factory.addChatMsg(content,
                                        new UserInfo[]{fromUser, SearchUserInfo(publicFont.colorToUser)},
                                        factory.CONTENT_TYPE_CHAT, 0);
                            }
                        }
                    }
                    break;
                    case 1127: {
                        // Own user record arrived: the text font and the user list are refreshed
                        // first.
                        factory.initTextFont();
                        factory.updateUsersData();
                        UserInfo myinfo = (UserInfo) msg.obj;
                            /*
                             * 自己第一次进房间，身份是用户而不是主播
							 */
                        if (isfristInit && myinfo.getHostidx() != myinfo.getIntID() && myinfo.getHostidx() == AVConfig.peerid) {
                            isfristInit = false;
                            // An entrance-effect list takes precedence; without one, a spend level
                            // at or above AVConfig.ShowLevel still gets the default small entrance
                            // built from UserEffect(4, 100).
                            if (myinfo.userEffectList.size() > 0) {
                                getUserEffect(myinfo, false);
                            } else if (myinfo.getSependLevel() >= AVConfig.ShowLevel) {
                                UserEffect usereffect = new UserEffect(4, 100);
                                RoomUserSimpleInfo roomUserSimpleInfo = new RoomUserSimpleInfo(myinfo, usereffect);
                                factory.addCuteEnter(roomUserSimpleInfo);
                            }
                            // The anchor's text effects (types 1-3) become welcome bullet banners
                            // through getUserEffect(..., true).
                            if (m_Socket.anchorInfo != null && m_Socket.anchorInfo.userEffectList.size() > 0) {
                                getUserEffect(m_Socket.anchorInfo, true);
                            }
                            myInfo = myinfo;
                        }
                        if (isYinShen) {
                            ToastUtil.showToast("您已隐身进入房间");
                        }
                        DebugLog.i("LiveShowActivity", "myinfo = " + myinfo);
                        // Refreshes the treasure box count from AppStatus.
                        showLotterCount();
                    }
                    break;
                    case 1128: {
                        DebugLog.v("本主播送礼");
                        GiftItem gi = (GiftItem) msg.obj;
                        // Cash is refreshed whenever this user is on either side of the gift.
                        if (gi.m_nFromUserID == AppStatus.MYID || gi.m_nToUserID == AppStatus.MYID) {
                            factory.setUserCash();
                        }
                        // Gift visuals are limited to gifts that involve this user or the current
                        // anchor.
                        if (gi.m_nToUserID == AppStatus.MYID
                                || gi.m_nFromUserID == AppStatus.MYID
                                || gi.m_nToUserID == AVConfig.peerid
                                || gi.m_nFromUserID == AVConfig.peerid) {
                            Effectid = Integer.valueOf(factory
                                    .getGiftEffectID(gi.m_nItemIndex));
                            EffectNum = factory.getGiftEffectNum(gi.m_nItemIndex);
                            // A gift with an effect id and a count at or above the effect
                            // threshold gets the big animation plus a chat line. For example, with
                            // a threshold of 10, sending 9 falls through to showGiftItem.
                            if (Effectid > 0 && gi.m_nSendNum >= EffectNum) {
                                hasEffect(Effectid, null, null, gi.m_nSendNum,
                                        gi.m_sFromUserName, gi.m_nFromUserID,
                                        gi.m_sToUserName, gi.m_nToUserID, "", 0, 0, "");
                                addChatGift(gi);
                            } else {
                                // On the plain path, chat is suppressed for item 202 and for gifts
                                // this user sends to themself.
                                showGiftItem(gi, (gi.m_nItemIndex != 202 && !(gi.m_nFromUserID == AppStatus.MYID && gi.m_nToUserID == AppStatus.MYID)));
                            }
                        }

                        showLotterCount();

                    }
                    break;

                    case 1129: {
                        GiftItem gItem = (GiftItem) msg.obj;
                        if (gItem.m_nToUserID == AppStatus.MYID || gItem.m_nFromUserID == AppStatus.MYID
                                || gItem.m_nToUserID == AVConfig.peerid || gItem.m_nFromUserID == AVConfig.peerid) {
                            // This variant writes the chat line first for every matching gift,
                            // then adds the big effect when the threshold is met.
                            addChatGift(gItem);
                            Effectid = Integer.valueOf(factory.getGiftEffectID(gItem.m_nItemIndex));
                            EffectNum = factory.getGiftEffectNum(gItem.m_nItemIndex);
                            if (Effectid > 0 && gItem.m_nSendNum >= EffectNum) {
                                // Hidden senders are set to id 0, so hasEffect shows them as "神秘人"
                                // with the default head.
                                if (gItem.hiden) {
                                    gItem.m_nFromUserID = 0;
                                }
                                hasEffect(Effectid, null, null, gItem.m_nSendNum,
                                        gItem.m_sFromUserName, gItem.m_nFromUserID,
                                        gItem.m_sToUserName, gItem.m_nToUserID, "", 0, 0, "");
                            }
                        }
                        if (gItem.m_nFromUserID == AppStatus.MYID || gItem.m_nToUserID == AppStatus.MYID) {
                            factory.setUserCash();
                        }

                        showLotterCount();
                    }
                    break;

                    case 1130: {
						/*
						 * 有用户进房间
						 */
                        DebugLog.d("LiveShowActivity", "用户进房间");
                        UserInfo userInfo = (UserInfo) msg.obj;
                        // The anchor coming back clears the exception-leave flag that 1306 set.
                        if (userInfo.getIntID() == AVConfig.peerid) {
                            EXCEPTION_LEAVE = false;
                        }
                        if (userInfo != null) {
                            UserInfo user = userInfo.clone();
                            String name = user.m_sName;
                            // Users whose host is the current anchor get "进入了房间", others "进入了家族";
                            // levels below 11 also carry the guest-enter event flag.
                            String content = name + (userInfo.getHostidx() > 0 && userInfo.getHostidx() == AVConfig.peerid ?
                                    "进入了房间" : "进入了家族");
                            factory.addChatMsg(content, user,
                                    factory.CONTENT_TYPE_INFO, userInfo.GetLevel() <
                                            11 ? factory.EVENT_GUEST_ENTER_ROOM : 0);
                        }
                        // The effect list counts only when the user's host is the current anchor;
                        // otherwise the spend-level threshold decides whether the default entrance
                        // plays.
                        if (userInfo.userEffectList.size() > 0 && userInfo.getHostidx() == AVConfig.peerid) {
                            getUserEffect(userInfo, false);
                        } else if (userInfo.getSependLevel() >= AVConfig.ShowLevel) {
                            UserEffect usereffect = new UserEffect(4, 100);
                            RoomUserSimpleInfo roomUserSimpleInfo = new RoomUserSimpleInfo(userInfo, usereffect);
                            factory.addCuteEnter(roomUserSimpleInfo);
                        }
                        factory.updateUsersData();
                    }
                    break;
                    case 1131: {
                        factory.updateUsersData();
                    }
                    break;
                    case 1132: {
						/*
						 * 用户余额不足，需要立即充值
						 */
                        if (msg.arg1 == 1) {
                            if (listDialog == null) {
                                listDialog = new BaseListDialog(LiveShowActivity.this, "余额不足", listDialogContent);
                                listDialog.addListener(new BaseListDialog.CDialogInterface() {

                                    @Override
                                    public void onItemClick(final int position, String data) {
                                        final Intent intent = new Intent();
                                        // Positions follow listDialogContent: 0 closes the dialog,
                                        // 1 opens recharge, 2 opens the borrowing page fetched in
                                        // getBorrowingChannelInfo.
                                        switch (position) {
                                            case 0:
                                                listDialog.dismiss();
                                                break;
                                            case 1:
                                                intent.setClass(LiveShowActivity.this, NewReChargeDetailActivity.class);
                                                startActivity(intent);
                                                break;
                                            case 2:
                                                intent.setClass(LiveShowActivity.this, WebViewBannerActivity.class);
                                                intent.putExtra("weburl", BorrowingChannelUrl);
                                                intent.putExtra("webtitle", BorrowingChannelTittle);
                                                startActivity(intent);
                                                break;
                                        }
                                    }
                                });
                            }
                            DebugLog.e("LiveShowActivity", "zkzszd at 币值不足");
                            listDialog.show();
                        } else {
                            Bundle bundle = getIntent().getExtras();
                            bundle.getInt(AppStatus.fromActiviy);
                            ToastUtil.showToast(msg.obj.toString());

                        }
                    }
                    break;

                    case 1133:
                        /*
                         * 服务器断开连接，重新连接服务器
						 */
                        DebugLog.e("LiveShowActivity", "与服务器断开连接...");
                        // Server connection lost: drops the socket and video and starts the
                        // reconnect timer.
                        linkServer();
                        break;

                    case 1134:
                        /*
                         * 进入对应的房间成功之后，如果身份是主播，就发送开播请求，等待服务器返回开播结果。
						 */
                        if (isAnchor && m_Socket != null) {
                            DebugLog.e("LiveShowActivity", "发送开播请求socket");
                            m_Socket.createLiving();
                        }
                        // Cancels any reconnect timer, resets the retry count and marks the link
                        // as up.
                        enterRoomSuccess();
                        break;

                    case 1135: {
                        int nErrorcode = msg.arg1;
                        String sDescription = msg.obj.toString();
                        // Room entry refused: the reason is shown (except for code 2) and the
                        // activity finishes.
                        failtoEnterRoom(nErrorcode, sDescription);
                        break;
                    }
                    case 1136: {

                        // arg2 is the confirmed video position; video restarts only when it
                        // differs from AVConfig.Npos.
                        if (AVConfig.Npos != msg.arg2) {
                            initVideoData(msg.arg2);
                        }
                        downMicAchorId = 0;
                        isLoginRoomSuccess = true;
                        AppStatus.inRoomIsLiving = true;
                        /*
                         * 进入房间成功之后，开启定时器，定时检测丢包率并切换视频IP
						 */
                        if (isFirstInRoom) {
                            isFirstInRoom = false;
                        } else {
                            // On re-entry this handler's thread, the UI thread, sleeps 1.2 s
                            // before it reads the private phone info.
                            Thread.sleep(1200);
                        }

                        // A non-zero target on this position means a connected-mic guest is
                        // already there, so the guest bubble is added.
                        int toUserIdx = m_Socket.m_RoomInfo.m_privatePhoneInfo
                                .get(msg.arg2).getToUserIdx();
                        if (toUserIdx != 0) {
                            moblineIdx = toUserIdx;
                            addMoblineShow(moblineIdx);
                        }

                        // The previous sampler is cancelled so only one packet-loss timer runs.
                        if (timerVideoIp != null) {
                            timerVideoIp.cancel();
                            timerVideoIp = null;
                        }
                        if (taskVideoIp != null) {
                            taskVideoIp.cancel();
                            taskVideoIp = null;
                        }
                        timerVideoIp = new Timer();
                        taskVideoIp = new TimerTask() {
                            // num counts samples with loss above 15 since the last switch; i is
                            // the next index in m_Socket.ipList to try.
                            int num = 0;
                            int i = 0;

                            public void run() {
                                if (m_avmodule != null) {
                                    // GetNetRate packs loss values into one int; splitting it into
                                    // little-endian bytes lets each part be read.
                                    int rate = m_avmodule.GetNetRate();
                                    byte[] rateByte = new byte[4];
                                    CopyByteFromInt(rate, rateByte, 0);
                                    // Low 16 bits of the rate; the high half is computed and
                                    // discarded. Example: rate 0x00121864 gives l_Rate 0x1864, and
                                    // the second byte below, l_Rate_Low, is 0x18 = 24.
                                    int l_Rate = CopyIntFromByte(rateByte, 0, true); // 视频丢包率
                                    CopyIntFromByte(rateByte, 0, false);
                                    if (l_Rate != 0) {
                                        // The value tested is the second byte of the rate (bits
                                        // 8-15), masked to 0..255.
                                        int l_Rate_Low = rateByte[1] & 0xFF;
                                        // At 100 or more the address switches at once: to the next
                                        // untried ipList entry, or to entry 0 once every entry has
                                        // been tried.
                                        if (l_Rate_Low >= 100) {
                                            if (m_Socket != null && !m_Socket.ipList.isEmpty()) {
                                                if (i < m_Socket.ipList.size()) {
                                                    m_avmodule.SetBaseInfo(m_Socket.ipList.get(i),
                                                            m_Socket.m_RoomInfo.m_nTransPort, posAchor,
                                                            (int) AppStatus.MYID, 500);
                                                    AppStatus.curVideoIp = m_Socket.ipList.get(i);
                                                    // i only grows, so once the list is exhausted every
                                                    // later switch goes to entry 0.
                                                    i++;
                                                } else {
                                                    AppStatus.curVideoIp = m_Socket.ipList.get(0);
                                                    m_avmodule.SetBaseInfo(m_Socket.ipList.get(0),
                                                            m_Socket.m_RoomInfo.m_nTransPort, posAchor,
                                                            (int) AppStatus.MYID, 500);
                                                }
                                                num = 0;
                                            }
                                        } else if (l_Rate_Low > 15) {
                                            num++;

                                            if (num > 8) {
                                                if (m_Socket != null && m_Socket.ipList.size() > 0) {
													/*
													 * 丢包率持续偏高，自动切换视频IP
													 */
                                                    if (i < m_Socket.ipList.size()) {
                                                        m_avmodule.SetBaseInfo(m_Socket.ipList.get(i),
                                                                m_Socket.m_RoomInfo.m_nTransPort, posAchor,
                                                                (int) AppStatus.MYID, 500);
                                                        AppStatus.curVideoIp = m_Socket.ipList.get(i);
                                                        i++;
                                                    } else {
                                                        AppStatus.curVideoIp = m_Socket.ipList.get(0);
                                                        m_avmodule.SetBaseInfo(m_Socket.ipList.get(0),
                                                                m_Socket.m_RoomInfo.m_nTransPort, posAchor,
                                                                (int) AppStatus.MYID, 500);
                                                    }
                                                    num = 0;
                                                }
                                            }

                                        }
                                    } else {
                                        DebugLog.i("LiveShowActivity",
                                                "视频丢包率-----小于15,不切换视频IP");
                                    }
                                }
                            }
                        };
                        // First sample after 5 s, then one every 5 s, on the Timer's own thread.
                        timerVideoIp.schedule(taskVideoIp, 5000, 5000);
                    }
                    break;

                    case 1138: {
                        // Ignored while the anchor is flagged as dropped (1306).
                        if (!EXCEPTION_LEAVE) {
                            downMicAchorId = msg.arg1;
                            // The watched anchor leaving ends the show for the audience: the end
                            // screen opens, the living flag goes off and everything is released.
                            if (downMicAchorId == AVConfig.peerid && !isAnchor) {
                                jumpEndUi();
                                AppStatus.inRoomIsLiving = false;
                                release();
                            } else {
								/* 下麦的是推荐麦上的用户 关闭推荐麦上的视频 */
                                if (recommendAnchorId > 0 && downMicAchorId == recommendAnchorId) {
                                    removeRecommendMic();
                                }
                            }
                        }
                    }
                    break;

                    case 1139: {
						/* 幸运道具中中奖 */
                        DebugLog.i("LiveShowActivity", "uiHandler 幸运道具中奖信息 ");
                        String luckyName;
                        String name1;
                        Struct.AVOddsRes oddsRes = (Struct.AVOddsRes) msg.obj;
                        StringBuilder luckyMsg = new StringBuilder();
                        boolean isMe = oddsRes.nFromUseridx == AppStatus.MYID; // 是自己
                        // nReserve[4] == 1 hides the sender; the id is set to 0 so the chat line
                        // uses secretOne.
                        if (oddsRes.nReserve[4] == 1) {
                            name1 = "神秘人";
                            oddsRes.nFromUseridx = 0;
                        } else if (isMe) {
                            // Own prize cash is added locally before the shown balance is
                            // refreshed.
                            m_Socket.m_myInfo.m_nUserCash += oddsRes.nCash;
                            factory.setUserCash();
                            name1 = "您";
                        } else {
                            // Other senders' names arrive as GBK bytes in szReserve; the id is
                            // added in parentheses.
                            name1 = new String(oddsRes.szReserve, "gbk").trim() + "(" + oddsRes.nFromUseridx + ")";
                        }
                        luckyMsg.append(name1);
                        luckyMsg.append("送出的");
                        // Falls back to "幸运道具" when the gift name is empty.
                        luckyName = !TextUtils.isEmpty(getGiftName(oddsRes.nindex)) ? getGiftName(oddsRes.nindex) : "幸运道具";
                        luckyMsg.append(luckyName + "中");

                        // Total multiplier: for example nOdds10 = 2 and nOdds50 = 1 give 2*10 +
                        // 1*50 = 70.
                        int beishuSum = oddsRes.nOdds10 * 10 + oddsRes.nOdds50 * 50 + oddsRes.nOdds100 * 100 + oddsRes.nOdds500 * 500;
                        long cash = 0;
                        // Own wins list each tier that hit, for example "10倍2次, 50倍1次, 合计70倍".
                        if (isMe) {
                            int[] odds = new int[]{oddsRes.nOdds10, oddsRes.nOdds50, oddsRes.nOdds100, oddsRes.nOdds500};
                            String[] beishu = new String[]{"10倍", "50倍", "100倍", "500倍"};
                            int beishuCount = 0;
                            for (int i = 0; i < odds.length; i++) {
                                if (odds[i] > 0) {
                                    if (beishuCount > 0) {
                                        luckyMsg.append(", ");
                                    }
                                    luckyMsg.append(beishu[i]);
                                    luckyMsg.append(odds[i]);
                                    luckyMsg.append("次");
                                    beishuCount++;
                                }
                            }
                            luckyMsg.append(", 合计");
                            luckyMsg.append(beishuSum);
                            luckyMsg.append("倍");

                        } else {
                            luckyMsg.append(beishuSum);
                            luckyMsg.append("倍奖励");

                            // For others the prize is the multiplier times the gift value, e.g. 70
                            // × 100 = 7000; it decides below whether the line is shown.
                            GiftItemEntity gift = getGiftItem(oddsRes.nindex);
                            if (gift != null) {
								/* 奖励币值 */
                                cash = beishuSum * Long.valueOf(gift.sItemvalue);
                            }
                        }

                        // Own wins are always printed; others only when the prize reaches
                        // AVConfig.showlotteryNB.
                        if (isMe || cash >= AVConfig.showlotteryNB) {
                            UserInfo user;
                            if (oddsRes.nFromUseridx == 0) {
                                user = secretOne;
                            } else {
                                // Cloned so renaming does not change the shared room user record.
                                user = SearchUserInfo(oddsRes.nFromUseridx).clone();
                                user.SetName(name1);
                            }
                            factory.addChatMsg(luckyMsg.toString(), user, factory.CONTENT_TYPE_GIFT, 0);
                        }
						/* 50倍以上飘屏动画 */
                        if (oddsRes.nOdds50 > 0 || oddsRes.nOdds100 > 0 || oddsRes.nOdds500 > 0) {
                            factory.luckyMultiple(oddsRes);
                        }
                    }
                    break;

                    case 1140: {
                        DebugLog.i("LiveShowActivity", "zkzszd uiHandler 中奖广播 ");
                        Struct.AVOddsDrawn avOddsDrawn = (Struct.AVOddsDrawn) msg.obj;
                        String gif_name = getGiftName(avOddsDrawn.itemidx);
                        // Same weighted sum as in 1139.
                        int beishu = avOddsDrawn.nOdds10 * 10 + avOddsDrawn.nOdds50 * 50
                                + avOddsDrawn.nOdds100 * 100 + avOddsDrawn.nOdds500 * 500;
                        int fIdx = 0;
                        String f_head_url = null;
                        String fName;
                        String str_fidx;
                        // nHide 0 uses the sender's name, id and head; otherwise the sender shows
                        // as "神秘人" with id text "神秘ID", and fIdx stays 0.
                        if (avOddsDrawn.nHide == 0) {
                            fName = avOddsDrawn.FUserName;
                            fIdx = avOddsDrawn.nFIdx;
                            f_head_url = avOddsDrawn.szFHead;
                            str_fidx = "" + fIdx;
                        } else {
                            fName = "神秘人";
                            str_fidx = "神秘ID";
                        }
                        // arg1 picks the display: 2 adds a floating banner, 3 queues effect
                        // 2990001, which hasEffect turns into a type 98 floating notice with
                        // music.
                        if (msg.arg1 == 2) {
                            BigGiftShowBean bean = new BigGiftShowBean();
                            bean.setHeadImage(f_head_url);
                            bean.setFamilyName(fName);
                            bean.setMultiple(beishu);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append("恭喜" + fName + "[" + str_fidx + "]"
                                    + "送出" + gif_name + "中");
                            bean.setGiftCnt(builder);
                            bean.setRoomIDX(Integer.valueOf(avOddsDrawn.zbIdx));
                            showFloatingView.addFloatingView(bean);
                        } else if (msg.arg1 == 3) {
                            hasEffect(Integer.valueOf("2990001"), f_head_url, avOddsDrawn.szTHead,
                                    0, fName, fIdx, avOddsDrawn.TUserName, avOddsDrawn.nTIdx,
                                    gif_name, Integer.valueOf(avOddsDrawn.zbIdx), beishu, avOddsDrawn.roomName);
                        }

                        // Wins from another room also get a chat line that names that room,
                        // carried by a UserInfo with id -1.
                        if (!avOddsDrawn.roomidx.equals(String.valueOf(AVConfig.m_nRoomID))) {
                            String str_content = fName + "在"
                                    + avOddsDrawn.roomName + "家族"
                                    + "送出的" + gif_name + "中"
                                    + beishu + "倍奖励";
                            UserInfo user = SearchUserInfo(avOddsDrawn.nFIdx);
                            UserInfo home = new UserInfo(-1, avOddsDrawn.roomName, 0, 0);
                            factory.addChatMsg(str_content, new UserInfo[]{user, home}, factory.CONTENT_TYPE_GIFT, 0);
                        }

                        break;
                    }

                    case 1167: {
						/* 弹幕信息 */
                        ChatFont tBulletScreen = (ChatFont) msg.obj;
                        // Played on a free bullet track, or queued in animFont.
                        animBulletScreen(tBulletScreen);
                        break;
                    }

                    case 1150: {
						/* 临时公告信息 */
                        DebugLog.i("LiveShowActivity", "uiHandler 显示临时公告信息.");
                        TempMSG tempMSG = (TempMSG) msg.obj;
                        factory.addChatMsg("系统广播:" + tempMSG.m_sMessage, false);
                        break;
                    }

                    case 1205: {
                        DebugLog.e("LiveShowActivity", "挂电话时------打开视频");
                        // Phone call ended: resumes the stream or the anchor's audio.
                        openAudioShow(AVConfig.peerid);
                        break;
                    }

                    case 1204: {
                        DebugLog.e("LiveShowActivity", "来电话了或者打电话，关闭视频");
                        // Phone call started: pauses the stream or mutes the anchor's audio.
                        cancelAudioShow(AVConfig.peerid);
                        break;
                    }

                    case 1151: {
                        // When the compere list no longer contains the watched anchor, the
                        // audience handles it as the anchor going down mic by posting 1138.
                        if (!isAnchor) {
                            boolean isEndLive = true;
                            for (int i = 0; i < m_Socket.m_RoomInfo.m_nCompereID.length; i++) {
                                if (AVConfig.peerid == m_Socket.m_RoomInfo.m_nCompereID[i]) {
                                    isEndLive = false;
                                    break;
                                }
                            }
                            if (isEndLive) {
                                AppStatus.inRoomIsLiving = false;
                                uiHandler.sendMessage(uiHandler.obtainMessage(1138, AVConfig.peerid, 0));
                            }
                        }
                    }
                    break;

                    case 1176: {
                        // Only a non-empty room name updates the title and the person count.
                        if (m_Socket.m_RoomInfo.m_sRoomName != null && !m_Socket.m_RoomInfo.m_sRoomName.equals("")) {

                            if (AppStatus.INTENT_ROOM != null) {
                                AppStatus.INTENT_ROOM
                                        .setTitle(m_Socket.m_RoomInfo.m_sRoomName);
                            }

                            factory.setPersonNumData(AVConfig.AchorNum);

                        }
                        break;
                    }
                    case 1178: {
                        if (null != msg.obj) {
                            MeteorItem item = (MeteorItem) msg.obj;
                            // Only items 510 and 550 produce a dividend line; nReceiveType 0 reads
                            // 人, 2 reads 管理员, and any other value reads 主持人.
                            if (null != item && (item.m_nItemIndex == 510 || item.m_nItemIndex == 550)) {
                                StringBuffer buffer = new StringBuffer();
                                buffer.append(item.isHiden ? "神秘人" : item.m_sFromUserName);
                                buffer.append("为家族[");
                                buffer.append(item.m_sRoomName);
                                buffer.append("]所有");
                                buffer.append(item.nReceiveType == 0 ? "人" : item.nReceiveType == 2 ? "管理员" : "主持人");
                                if (item.m_nItemIndex == 510) {
                                    buffer.append("迎来一位财神，");
                                } else {
                                    buffer.append("绽放一束烟花，");
                                }
                                buffer.append("您分红：");
                                buffer.append(item.m_sCash);
                                buffer.append("币");
                                if (item.isHiden) {
                                    factory.addChatMsg(buffer.toString(), true);
                                } else {
                                    UserInfo user = SearchUserInfo(item.m_nFromUserID);
                                    factory.addChatMsg(buffer.toString(), user, factory.CONTENT_TYPE_GIFT, 0);
                                }
                            }
                        }
                    }
                    break;

                    case 1177: {
						/* 自己被踢出房间 */
                        DebugLog.e("LiveShowActivity", "自己被踢出房间.");
                        KickUser beKick = (KickUser) msg.obj;
                        StringBuilder reason = new StringBuilder();
                        // A reason equal to the kick type is not repeated; a positive time adds
                        // the minutes.
                        if (!beKick.reason.equals(beKick.type)) {
                            reason.append("因为");
                            reason.append(beKick.reason);
                            reason.append("，");
                        }
                        reason.append("您被管理员");
                        reason.append(beKick.type);
                        if (beKick.time > 0) {
                            reason.append(beKick.time);
                            reason.append("分钟");
                        }
                        // Reuses the room-failure path with a code other than 2, so the text is
                        // toasted and the activity finishes.
                        failtoEnterRoom(11, reason.toString());
                        break;
                    }

                    case 1529: {
						/*
						 * 踢人或者管理员广播
						 */
                        KickUser kickUser = (KickUser) msg.obj;
                        StringBuilder builder = new StringBuilder();
                        builder.append("系统消息: ");
                        builder.append(kickUser.toUserName);
                        builder.append("被");
                        // Anchors see who acted, with their id; the audience sees only "管理员".
                        if (isAnchor) {
                            builder.append(kickUser.fromUserName);
                            builder.append("(");
                            builder.append(kickUser.fromUserId);
                            builder.append(")");
                        } else {
                            builder.append("管理员");
                        }
                        builder.append(kickUser.type);
                        if (kickUser.time != 0) {
                            builder.append(kickUser.time);
                            builder.append("分钟");
                        }
                        factory.addChatMsg(builder.toString(), false);
                        break;
                    }

                    case 1528:
                        ToastUtil.showToast("踢人失败：您的权限不够！");
                        break;

                    case 1530:
                        factory.addChatMsg("系统消息:  " + msg.obj, false);
                        break;

                    case 1532:
					/* 推荐麦上麦 */
                        DebugLog.e("LiveShowActivity", "uiHandler 推荐麦上麦");
                        checkRecommendMic();
                        break;

                    case 1533:
					/* 推荐麦下麦 */
                        DebugLog.e("LiveShowActivity", "uiHandler 推荐麦下麦");
                        removeRecommendMic();
                        break;

                    case 1531:
					/* 推荐麦上麦判断 */
                        checkRecommendMic();
                        break;

                    case 1287: {

                        // msg.obj is JSON whose "sinfo" value is shown as an official message.
                        showSendMobMsg(msg.obj.toString());
                    }
                    break;
                    case 1284: {
                        // 上热一
                        String fromUserName = null, toUserName = null, fromUserIDX = null, toUserIDX = null,
                                liveHome = null, iconUrl1 = null, iconUrl2 = null;
                        int itemIDX, hiden, itemNum = 1;
                        // Every field is optional; missing ids stay null and blank ids become "0".
                        // Any parse failure ends the case through the catch below.
                        try {
                            JSONObject showJson = new JSONObject(msg.obj.toString());
                            if (showJson.has("FUserName")) {
                                fromUserName = showJson.get("FUserName").toString();
                            }
                            hiden = showJson.optInt("nHide");
                            if (showJson.has("TUserName")) {
                                toUserName = showJson.get("TUserName").toString();
                            }
                            if (showJson.has("nFIdx")) {
                                fromUserIDX = showJson.get("nFIdx").toString();
                                if (TextUtils.isEmpty(fromUserIDX)) {
                                    fromUserIDX = "0";
                                }
                            }
                            if (showJson.has("nTIdx")) {
                                toUserIDX = showJson.get("nTIdx").toString();
                                if (TextUtils.isEmpty(toUserIDX)) {
                                    toUserIDX = "0";
                                }
                            }
                            if (showJson.has("roomName")) {
                                liveHome = showJson.get("roomName").toString();
                            }
                            if (showJson.has("itemnum")) {
                                itemNum = Integer.parseInt(showJson.getString("itemnum"));
                            }
                            if (showJson.has("itemidx")) {
                                itemIDX = Integer.parseInt(showJson.getString("itemidx"));
                                if (showJson.has("szFHead")) {
                                    iconUrl1 = showJson.get("szFHead").toString();
                                }
                                if (showJson.has("szTHead")) {
                                    iconUrl2 = showJson.get("szTHead").toString();
                                }
                                Effectid = Integer.valueOf(factory.getGiftEffectID(itemIDX));
                                EffectNum = factory.getGiftEffectNum(itemIDX);
                                // Same effect-threshold rule as gift messages; a hidden sender
                                // passes id 0 so the effect shows a mysterious sender.
                                if (Effectid > 0 && itemNum >= EffectNum) {
                                    if (hiden == 0) {
                                        hasEffect(Effectid, iconUrl1, iconUrl2, itemNum, fromUserName,
                                                Integer.valueOf(fromUserIDX), toUserName, Integer.valueOf(toUserIDX),
                                                "", 0, 0, "");
                                    } else {
                                        // 神秘人
                                        hasEffect(Effectid, iconUrl1, iconUrl2, itemNum, fromUserName,
                                                0, toUserName, Integer.valueOf(toUserIDX),
                                                "", 0, 0, "");
                                    }
                                }
                            }
                            StringBuffer sb = new StringBuffer();
                            int toUserId = Integer.valueOf(toUserIDX);
                            UserInfo toUser = SearchUserInfo(toUserId);
                            // To the current anchor the line reads "sender带着anchor，上热一啦！" with
                            // both users attached; otherwise only the receiver, optionally with a
                            // room-name pseudo user.
                            if (toUserId == AVConfig.peerid) {
                                int fromUserId = Integer.valueOf(fromUserIDX);
                                UserInfo fUser;

                                if (hiden == 0 && fromUserId > 0) {
                                    fUser = SearchUserInfo(fromUserId).clone();
                                } else {
                                    fUser = secretOne;
                                }

                                sb.append(fromUserName).append("带着").append(toUserName).append("，上热一啦！");
                                factory.addChatMsg(sb.toString(), new UserInfo[]{fUser, toUser},
                                        factory.CONTENT_TYPE_INFO, 0);
                            } else {
                                if (TextUtils.isEmpty(liveHome)) {
                                    sb.append(toUserName).append("，上热一啦！");
                                    factory.addChatMsg(sb.toString(), toUser, factory.CONTENT_TYPE_INFO, 0);
                                } else {
                                    UserInfo home = new UserInfo(-1, liveHome, 0, 0);
                                    sb.append(toUserName).append("在").append(liveHome).append("家族，上热一啦！");
                                    factory.addChatMsg(sb.toString(), new UserInfo[]{toUser, home}, factory.CONTENT_TYPE_INFO, 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    case 1285: {
                        // 热门列表信息
                        hot_json = msg.obj.toString();
                        // Kept in hot_json so the badge can be recomputed after switching anchors.
                        updateHotFlag(hot_json);
                    }
                    break;

                    case 1299: {
						/*
						 * 随机展示一个房间活动
						 */
                        int dex = (int) (Math.random() * activeList.size());
                        ActiveEntity entity = activeList.get(dex);
                        factory.initRoomActive(entity);

                        break;
                    }

                    case 1276: {
                        // Prints "name 关注了我" only when arg1 is the current anchor and that id is
                        // in the room's user map.
                        if (m_Socket.m_RoomInfo.m_mapUserList.containsKey("" + msg.arg1)) {
                            if (msg.arg1 == AVConfig.peerid) {
                                UserInfo user = m_Socket.m_RoomInfo.m_mapUserList.get("" + msg.arg1);
                                factory.addChatMsg(user.GetName() + "\t关注了我", false);
                            }
                        }
                        break;
                    }
                    case 1277: {
                        ToastUtil.showToast((String) msg.obj);
                        break;
                    }

                    case 1278: {
                        // Answers a network-info query with the loss rate and the main, first and
                        // current video addresses, sent through sendLookUserNetInfo with arg1 and
                        // arg2 as received.
                        int m_Rate = 0;
                        if (m_avmodule != null) {
                            int rate = m_avmodule.GetNetRate();
                            byte[] rateByte = new byte[4];
                            CopyByteFromInt(rate, rateByte, 0);
                            m_Rate = CopyIntFromByte(rateByte, 0, true);
                        }

                        // Built by hand as a JSON object with string values; the 1279 case parses
                        // the same four keys.
                        String msgRec = "{\"mainIp\":\"" + AppStatus.mainIp + "\",\"firstVideoIp\":\"" + AppStatus.firstVideoIp + "\",\"curVideoIp\":\"" + AppStatus.curVideoIp + "\",\"rate\":\"" + m_Rate + "\"}";
                        if (m_Socket != null) {
                            m_Socket.sendLookUserNetInfo(msgRec, msg.arg1, msg.arg2, 1);
                        }

                        break;
                    }

                    case 1279: {
                        String rec = (String) msg.obj;
                        // The peer's report; getString throws when a key is missing, and the outer
                        // catch logs it.
                        JSONObject obj = new JSONObject(rec);
                        String mainIp = obj.getString("mainIp");
                        String firstVideoIp = obj.getString("firstVideoIp");
                        String curVideoIp = obj.getString("curVideoIp");
                        String rate = obj.getString("rate");

                        int m_Rate = 0;
                        if (m_avmodule != null) {
                            int m_rate = m_avmodule.GetNetRate();
                            byte[] rateByte = new byte[4];
                            CopyByteFromInt(m_rate, rateByte, 0);
                            m_Rate = CopyIntFromByte(rateByte, 0, true);
                        }

                        String showString = "主播大厅ip:" + mainIp + "，第一次视频连接ip:" + firstVideoIp + "，当前看视频连接ip:" + curVideoIp + "，丢包率:" + rate
                                + "\r\n\r\n自己大厅ip:" + AppStatus.mainIp + "，自己第一次视频连接ip:" + AppStatus.firstVideoIp + "，自己当前看视频连接ip:" + AppStatus.curVideoIp
                                + "，自己的丢包率:" + m_Rate;

                        // Shows the peer's addresses and loss rate next to this device's own
                        // values.
                        AlertDialog alertDialog = new AlertDialog.Builder(LiveShowActivity.this)
                                .setTitle("网络信息")
                                .setMessage(showString)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();

                        alertDialog.show();
                        break;
                    }

                    case 1280: {
                        // 更新用户亲密度
                        factory.setIntimacy(msg.obj.toString());
                        break;
                    }

                    case 1281: {
                        // Rebuilds the home anchor list and shows it.
                        initHomeAchorData(true);
                        break;
                    }

                    case 1282: {
                        int achorId = msg.arg1;
                        // Switches to the anchor whose id is in arg1, keeping the current socket.
                        getAchorInfo(achorId, false);
                        break;
                    }

                    case 1286: { // 连麦人数的更新
                        SparseArray<PrivatePhoneInfo> privatePhoneInfos = (SparseArray<PrivatePhoneInfo>) msg.obj;
                        int ppNum = 0;
                        // Counts positions whose mobile video type is 1; for example entries with
                        // types 1, 0, 1 give 2.
                        for (int i = 0; i < privatePhoneInfos.size(); i++) {
                            PrivatePhoneInfo privatePhoneInfo = privatePhoneInfos.get(privatePhoneInfos
                                    .keyAt(i));
                            if (privatePhoneInfo != null
                                    && privatePhoneInfo.getMobileVedioType() == 1) {
                                ppNum += 1;
                            }
                        }
                        // Anchors always show 0.
                        if (isAnchor) {
                            ppNum = 0;
                        }
                        factory.updataLiveHome(ppNum);
                        // An open home list is cleared and rebuilt through 1281.
                        if (isShowHome && !isAnchor) {
                            homeAchorList.clear();
                            uiHandler.obtainMessage(1281).sendToTarget();
                        }
                        break;
                    }

                    case 1290: {
                        // 显示游戏消息
                        showGameMsg(msg.obj.toString());
                        break;
                    }

                    case 1288: {
                        ForbiddenUser forbidden = (ForbiddenUser) msg.obj;
                        // result 1 means the change was applied; otherwise a toast says this user
                        // may not make it.
                        if (forbidden.result == 1) {
                            // When this user made the change and the profile dialog is open, its
                            // mute tag is updated.
                            if (forbidden.fromUserId == AVConfig.m_nUserID
                                    && factory.personalInfoDialog != null) {
                                // 根据结果更新禁言状态
                                factory.personalInfoDialog.updateTag(forbidden.toUserId, forbidden.isForbidden);
                            }
                            StringBuilder str = new StringBuilder();
                            str.append("系统消息: ");
                            str.append(forbidden.toUserName);
                            str.append("被");
                            if (isAnchor) {
                                str.append(forbidden.fromUserName);
                                str.append("(");
                                str.append(forbidden.fromUserId);
                                str.append(")");
                            } else {
                                str.append("管理员");
                            }
                            str.append("设置");
                            str.append(forbidden.isForbidden ? "禁止" : "恢复");
                            str.append("发言");
                            factory.addChatMsg(str.toString(), false);
                        } else {
                            ToastUtil.showToast(forbidden.isForbidden ? "您不能禁言TA" : "您不能恢复TA的发言");
                        }
                        break;
                    }

                    case 1292: {
                        // arg2 0 starts showing the connected-mic guest given in arg1.
                        if (msg.arg2 == 0) {
                            addMoblineShow(msg.arg1);
                        }
                        break;
                    }

                    case 1293: {
						/* 连麦结束 */
                        if (moblineIdx != 0) {
                            // Only the guest currently shown ends the bubble.
                            if (msg.arg1 == moblineIdx) {
                                removeMoblineShow();
                            }
                        }
                        break;
                    }
                    case 1294: {
                        // 开宝箱
                        Struct.AVOpenTBox AVOpenTBox = (Struct.AVOpenTBox)
                                msg.obj;
                        // nRet 1 is success, 0 is too few boxes and -100 is a pool that is too
                        // small. On success the opener gets the award line and box count; for
                        // other users the count is refreshed only when nPos is 3 or less.
                        if (AVOpenTBox.nRet == 1) {
                            // 自己开奖
                            if (AVOpenTBox.nUserIdx == AppStatus.MYID) {
                                // 文字和广播
                                showAwardMsg(AVOpenTBox);
                                factory.tv_box.setText("X " + AVOpenTBox.nOwnBox);
                            } else {
                                // 别人开奖
                                if (AVOpenTBox.nPos <= 3) {
                                    // 更新宝箱数量
                                    factory.tv_box.setText("X " + AVOpenTBox.nOwnBox);
                                }
                            }
                        } else if (AVOpenTBox.nRet == 0) {
                            ToastUtil.showToast("宝箱数不足，开奖失败");
                        } else if (AVOpenTBox.nRet == -100) {
                            ToastUtil.showToast("奖池奖金数低于10万,无法开启神秘宝箱,幸运道具刷起来,大奖马上HOLD不住!");
                        }
                    }
                    break;

                    case 1295: {
                        // 魅力值破亿弹幕
                        try {
                            JSONObject json = new JSONObject(msg.obj.toString());
                            ChatFont chatFont = new ChatFont();
                            chatFont.sFacePath = json.getString("HeadUrl");
                            chatFont.sFromUser = json.getString("UserName");
                            // touseridx is used as both sender and host id, so tapping the banner
                            // switches to that user's room.
                            chatFont.colorFromUser = Integer.parseInt(json.getString("touseridx"));
                            chatFont.currentHostID = Integer.parseInt(json.getString("touseridx"));
                            chatFont.livehome = "官方消息";
                            chatFont.nIsMobileLittleHorn = 0;
                            chatFont.sChatContent = "魅力值破亿啦，前去膜拜!";
                            animBulletScreen(chatFont);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    case 1296: {
                        // 升级提示
                        if (msg.arg1 == AppStatus.MYID) {
                            if (msg.arg2 > 0) {
                                factory.addChatMsg("祝福: 恭喜您的消费等级提升到" + msg.arg2 + "级！", false);
                            }
                        }
                        break;
                    }

                    case 1297: // 低价连麦人数更新
                        Struct.TAVMultiroomReMobNum roomNum = (Struct.TAVMultiroomReMobNum) msg.obj;
                        // The low-price mic count plus AchorNum becomes the person count shown.
                        factory.setPersonNumData(roomNum.dwNum + AchorNum);
                        break;

                    case 1298: {
                        // 今日亲密度
                        Struct.AVTodayHostLoveLiness loveLiness = (Struct.AVTodayHostLoveLiness) msg.obj;
                        // Skipped when today's count is zero or the factory is missing.
                        if (loveLiness.todayIntegralCnt > 0 && factory != null) {
                            factory.setDayIntimacy(loveLiness.todayIntegralCnt,
                                    loveLiness.loveliness);
                        }
                        break;
                    }
                    case 1301:
                        factory.addChatMsg("系统消息: 号外，有人潜水啦！", false);
                        break;
                    case 1274: {
                        SpareBean spareBean = (SpareBean) msg.obj;
                        // Applied only when data2 names this room and data3 the current anchor.
                        if (TextUtils.equals(spareBean.getData2().toString(),
                                String.valueOf(AVConfig.m_nRoomID))) {
                            if (TextUtils.equals(spareBean.getData3().toString(),
                                    String.valueOf(AVConfig.peerid))) {
                                factory.setIntimacy(spareBean.getData4().toString());
                            }
                        }
                        break;
                    }

                    case 1305: {
                        // AnalysisIPTask result: msg.obj carries the address and arg1 the mic
                        // position.
                        initAVModuleData(msg.obj.toString(), msg.arg1);
                        break;
                    }
                    case 1302: {
                        // 开播返回包
                        DebugLog.e("LiveShowActivity", "--------------------开播返回包");
                        // Open-live reply: the position assigned by the server becomes
                        // AVConfig.Npos before video starts.
                        AVConfig.Npos = msg.arg1;
                        initVideoData(msg.arg1);
                    }
                    break;
                    case 1306://主播掉线
                        // Marks the anchor as dropped, so a following 1138 is ignored until the
                        // anchor enters again.
                        EXCEPTION_LEAVE = true;
                        break;
                    case 1267:
                        System.out
                                .println("yu---断线重连成功后...停止并重置线程");
                        // After a successful reconnect: video restarts at the saved position and
                        // the reconnect timer stops.
                        initVideoData(AVConfig.Npos);
                        if (m_TimerTask != null) {
                            m_TimerTask.cancel();
                            m_TimerTask = null;
                        }
                        if (m_Timer != null) {
                            m_Timer.cancel();
                            m_Timer = null;
                        }
                        break;
                    case 1025: {
                        DebugLog.e("LiveShowActivity", "无网络----取消重连线程");
                        // No network: stops reconnecting, drops the socket and video, and prints a
                        // notice.
                        netNone(0);
                        break;
                    }
                    case 1026: {
                        DebugLog.e("LiveShowActivity",
                                "uiHandler 网络可用之后重连服务器.");
                        // Network is back: starts the reconnect timer.
                        linkServer();
                        break;
                    }
                }
            } catch (Exception e) {
                DebugLog.showException(e);
            }
        }
    };


    /**
     * Touch state for onTouchEvent: the down point, the current deltas, the 5 dp start threshold
     * and the locked direction.
     */
    float lastX = 0.0F;
    float lastY = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;
    /**
     * True while the overlay is swiped off to the right; gift pop-ups are then not shown, and open
     * ones are dismissed when the mode starts.
     */
    boolean isClearShow = false;
    int startMove = 0;
    int moveDirection = 0;
    // source 为图片资源 id
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int rId = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(rId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    /**
     * Created with uiHandler in startPhoneListenerService; stopPhoneListenerService, called from
     * release, unregisters it.
     */
    private MyPhoneCallController pCallController = null;
    // 等待播放的大礼物
    List<BigGiftShowBean> BigGiftlist = new ArrayList<>();
    /**
     * Runs on the UI thread when the JNI animation reports a start. It takes the oldest queued
     * bean and shows it by type: up to 10 the gift pop-up, 11 to 15 the name strip, 99 plays music
     * and then shows as type 5, and 98 shows the floating notice with music. Other types, such as
     * 20, show nothing. Pop-ups are skipped in clear-show mode; the type 98 notice is not.
     */
    Runnable giftPlayStartRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.v("LiveShowActivity", "giftPlayStartRunnable: " + BigGiftlist.size());
            if (BigGiftlist != null && BigGiftlist.size() > 0) {
                BigGiftShowBean bean = BigGiftlist.remove(0);
                DebugLog.v("LiveShowActivity", "giftPlayStartRunnable  bean: " + bean);
                if (bean.getTpye() <= 10) {
                    if (!isClearShow) {
                        showPopWindows(bean);
                    }
                } else if (bean.getTpye() <= 15) {
                    if (!isClearShow) {
                        showKingWindows(bean);
                    }
                } else if (bean.getTpye() == 99) {
                    playMusic(R.raw.titanic);
                    bean.setTpye(5);
                    if (!isClearShow) {
                        showPopWindows(bean);
                    } else if (bean.getTpye() <= 15) {
                        if (!isClearShow) {
                            showKingWindows(bean);
                        } else if (bean.getTpye() == 99) {
                            playMusic(R.raw.titanic);
                            bean.setTpye(5);
                            if (!isClearShow) {
                                showPopWindows(bean);
                            }
                        } else if (bean.getTpye() == 98) {
                            showceishenDanmu(bean);
                            playMusic(R.raw.caishen);
                        }
                    }
                } else if (bean.getTpye() == 98) {
                    showceishenDanmu(bean);
                    playMusic(R.raw.caishen);
                }
            }
        }
    };
    /**
     * Runs when the animation ends: stops and releases the music player, ignoring player errors,
     * and dismisses both pop-ups.
     */
    Runnable giftPlayEndRunnable = new Runnable() {
        @Override
        public void run() {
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
     * Set while the end-live dialog is open, so back presses do not open a second one.
     */
    boolean IsEnding = false;
    /**
     * Camera state for the anchor tools; IsFalseOpen is the flash state, and isCamerafront decides
     * whether stickers or the flash are allowed.
     */
    boolean IsTietuOpen = false;
    boolean IsFalseOpen = false;
    boolean IsFilterOpen = true;
    boolean isMirroron = false;
    boolean isCamerafront = true;
    /**
     * Second AVModule used only for the small recommend-mic video; null when no bubble is open.
     */
    AVModule recommendModule = null;

    static {
        // Key 'x' is the prefix image; the keys '0' to '9' map to their digit drawables.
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

    /**
     * Asks the server for a borrowing channel. On code 1 with a "Url" field it adds "去借钱" as
     * option 2 of the low-balance dialog and stores its URL and title; failures are only logged.
     */
    private void getBorrowingChannelInfo() {
        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        params.put("isandroid", "1");
        params.put("channel", AppStatus.Channel);
        params.put("version", AppStatus.currentVersionName);
        HttpUtil.get(DataLoader.getBorrowingChannel(), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    try {
                        if (response.getInt("code") == 1) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.has("Url")) {
                                listDialogContent.add("去借钱");
                                BorrowingChannelUrl = data.getString("Url");
                                BorrowingChannelTittle = data.getString("Title");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e("LiveShowActivity", "statusCode =>" + statusCode + ", headers:" + headers.toString() + ", responseString:" + responseString);
            }
        });

    }

    /**
     * 加载主播头像作为背景，并转换为视频模块使用的图片数据
     */
    private void initVideoModleBlurImg() {
        // Synchronous image load, so the calling thread waits until the anchor head is fetched or
        // the fallback is decoded.
        freshVideoModleBlurImg(initAnchorImage(AVConfig.peerHeadImg));
    }

    /**
     * 设置背景图片，并保存为视频模块使用的字节数组
     *
     * @param bitmap
     */
    private void freshVideoModleBlurImg(Bitmap bitmap) {
        // Keeps the bitmap, sets it as the main layout background, and stores its RGB565 bytes for
        // AVModule.SetBitmap in initAVModuleData.
        blurHeadBitmap = bitmap;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.liveshow_main);
        Drawable drawable = new BitmapDrawable(blurHeadBitmap);
        layout.setBackground(drawable);
        this.bt_avmodule_img = getAVModuleImgByte(blurHeadBitmap);
    }

    /**
     * 下载主播图片，根据默认初始值裁剪图片 下载后的图片要求：保证长宽比不变，同时使最小的边能完全覆盖显示区，最长的边能部分显示
     *
     * @param url 图片url
     * @return 下载后的图片
     */
    private Bitmap initAnchorImage(String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        Bitmap loadedImage = imageLoader.loadImageSync(url);
        if (loadedImage == null) {// 如果图片获取失败，使用背景图（本地图片）替代
            InputStream is = getResources().openRawResource(R.drawable.bg);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The fallback background is decoded at 1/4 size in each dimension.
            options.inSampleSize = 4;

            loadedImage = BitmapFactory.decodeStream(is, null, options);
        }
        return cutAnchorBitmap(loadedImage);
    }

    /**
     * 裁剪图片
     *
     * @param loadedImage
     * @return
     */
    private Bitmap cutAnchorBitmap(Bitmap loadedImage) {
        // Scales evenly by the larger of the two target ratios so the image covers the target,
        // then takes the centred region of the target size.
        Matrix matrix = new Matrix();
        // 按比例缩放图片
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        // 计算出这次要缩放的比例
        float h = (float) AVConfig.m_nHeight / height;
        float w = (float) AVConfig.m_nWidth / width;
        // Example: a 360x640 target and a 500x500 head give ratios 1.28 and 0.72; 1.28 scales it
        // to 640x640, and the crop starts at x = (640-360)/2 = 140, y = 0.
        h = h > w ? h : w;
        // 放大缩小比例的倍数
        matrix.postScale(h, h);
        Bitmap dstbmp = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
        // 将上面创建的Bitmap转换成width*height大小
        Bitmap rotaBitmap = Bitmap.createBitmap(dstbmp, (dstbmp.getWidth() - AVConfig.m_nWidth) / 2, (dstbmp.getHeight() - AVConfig.m_nHeight) / 2, AVConfig.m_nWidth, AVConfig.m_nHeight);
        return rotaBitmap;
    }

    /**
     * Converts to RGB565, one short per pixel, then writes each short low byte first; a 360x640
     * image gives 230400 pixels and 460800 bytes.
     */
    private byte[] getAVModuleImgByte(Bitmap bitmap) {
        DebugLog.v("LiveShowActivity", "SetBackground");
        Bitmap mRGB565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);

        int mBitmapSize = mRGB565Bitmap.getWidth() * mRGB565Bitmap.getHeight();
        ShortBuffer mBuf = ShortBuffer.allocate(mBitmapSize);
        short[] des_l = mBuf.array();
        byte[] des_z = new byte[des_l.length * 2];
        // Fills the short buffer's backing array, which des_l refers to.
        mRGB565Bitmap.copyPixelsToBuffer(mBuf);

        // convert short[] to byte[], low byte first
        for (int i = 0; i < des_l.length; i++) {
            des_z[i * 2] = (byte) (des_l[i] >> 0);
            des_z[i * 2 + 1] = (byte) (des_l[i] >> 8);
        }
        return des_z;
    }

    /**
     * The two dialog options are added after init, and the borrowing request answers
     * asynchronously, so "去借钱" lands at position 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.e("LiveShowActivity", "tracer onCreate 1");
        init(savedInstanceState);

        listDialogContent.add("我没钱");
        listDialogContent.add("去充值");
        getBorrowingChannelInfo();
    }

    /**
     * A fresh start sets up layout, animation, listeners and video, then asks the worker thread to
     * enter the room. A restored instance instead opens the app's launch activity with CLEAR_TOP
     * and finishes.
     */
    void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            DebugLog.e("LiveShowActivity", "tracer savedInstanceState is null");
            // Must run first: isAnchor, isYinShen and avbean steer the rest of setup.
            getIntentData();
            setContentView(R.layout.activity_liveshow);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Registers this instance in AppStatus; onDestroy removes it.
            AppStatus.roomApplication = this;
            AppStatus.activityList.add(this);
            // createAnimation must come before initMoveGift, which attaches the play callbacks to
            // the module that createAnimation creates.
            createAnimation();
            initMoveGift();
            initUserInfo();
            startPhoneListenerService();
            if (isAnchor) {
                // Only anchors listen for home, recent apps, lock and assist, so leave tips are
                // sent only while broadcasting.
                registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }

            initview();

            if (!isAnchor) {
                // The audience background and the AVModule background bytes are prepared before
                // video starts.
                initVideoModleBlurImg();
            }
            // Shared by both bullet-screen tracks: whichever track finishes pulls the next queued
            // message from animFont.
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (animFont == null || animFont.size() <= 0)
                        return;
                    ChatFont item02 = animFont.remove(0);
                    animBulletScreen(item02);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            };
            animSet.addListener(listener);
            animSetTwo.addListener(listener);
            // Pops the next queued world gift when a world banner finishes.
            animSetWorld.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (giftWorld == null || giftWorld.size() <= 0)
                        return;
                    animWorldBulletScreen(giftWorld.remove(0), true);

                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            // The audience starts video right away; anchors wait for the open-live reply (1302).
            if (!isAnchor)
                initVideoData(AVConfig.Npos);

            // Worker looper for room entry; onDestroy quits it.
            workThread = new HandlerThread("work_thread");
            workThread.start();
            workHandler = new Handler(workThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    workThreadHandleMessage(msg);
                }
            };

            // 1141 makes the worker thread enter the room.
            workHandler.sendMessage(workHandler.obtainMessage(1141));

        } else {
            DebugLog.e("LiveShowActivity", "tracer savedInstanceState is not null");
            ToastUtil.showToast("程序已被异常结束，正在重新进入!");
            Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * secretOne is the placeholder sender for hidden users; myInfo starts from the logged-in
     * profile until the room sends its own record.
     */
    void initUserInfo() {
        secretOne.SetID("0");
        secretOne.SetName("神秘人");
        secretOne.SetLevel(0);
        secretOne.setSependLevel(0);
        UserInformation user = UserInformation.getInstance();
        myInfo.SetID(user.getUserId() + "");
        myInfo.SetName(user.getNickName());
        myInfo.SetLevel(user.getBaseLevel());
        myInfo.setSependLevel(user.getConsumptionLevel());
        myInfo.setM_sUserPhoto(user.getHeadImage());
    }

    /**
     * 0 is sent on leaving and 1 on return; isAnchorLeave is set only when a socket exists to
     * carry the tip.
     */
    public void sendHostLeaveOrBackTip(int iswhat) {
        if (m_Socket != null) {
            m_Socket.sendHostLeaveOrBackTip(iswhat);
            isAnchorLeave = true;
        }
    }

    private void getIntentData() {
        Intent in = getIntent();
        // Defaults: audience, visible entry and no custom AV profile.
        isAnchor = in.getBooleanExtra("isAnchor", false);
        isYinShen = in.getBooleanExtra("isYinShen", false);
        avbean = (AVModelConfigBean) in.getSerializableExtra("avconfigbean");
    }

    /**
     * Closes any current video first, then uses TXLivePlayer for PrivateType 10, or resolves a
     * video address on AnalysisIPTask, which posts 1305 to start AVModule.
     */
    private void initVideoData(int pos) {
        DebugLog.e("LiveShowActivity", "初始化视频 ################### PrivateType = " + AVConfig.PrivateType);
        closeVideo();
        if (AVConfig.PrivateType == 10) {
            initTencentPlayer();
        } else {
            new AnalysisIPTask(pos).start();
        }
    }

    /**
     * Plays AVConfig.PlayUrl as RTMP live in mVideoView and hides the AVModule views; an empty URL
     * toasts and returns.
     */
    private void initTencentPlayer() {
        String path = AVConfig.PlayUrl;
        DebugLog.e("LiveShowActivity", "initTencentPlayer path = " + path);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "矮油！视频地址被偷啦···", Toast.LENGTH_LONG).show();
            return;
        }
        mVideoView.setVisibility(View.VISIBLE);
        myVideo.setVisibility(View.GONE);
        toVideo.setVisibility(View.GONE);
        // Any earlier player is stopped and its view released before a new one is created.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mVideoView.onDestroy();
            mLivePlayer = null;
        }
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mVideoView);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        // Cache time adjusts on its own between 1 and 5 s.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(1);
        mPlayConfig.setMaxAutoAdjustCacheTime(5);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setRenderMode(0);
        mLivePlayer.startPlay(path, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
    }

    /**
     * Starts AVModule once per video session: m_bStartAV blocks repeats until closeVideo or a room
     * change clears it, and a failed StartAV returns without adding input or output.
     */
    private void initAVModuleData(String VideoIP, int pos) {
        DebugLog.e("LiveShowActivity", "initAVModuleData ip:" + VideoIP + ", pos: "
                + pos);
        if (!m_bStartAV && StartAV(pos, VideoIP)) {
            m_bStartAV = true;
        } else {
            return;
        }
        if (!isAnchor) {
            // For the audience, the cropped anchor head becomes the video module's background.
            m_avmodule.SetBitmap(bt_avmodule_img);
        }
        InsertInput();
    }

    /**
     * Switches to the AVModule views, replaces any existing module and initialises a new one for
     * the address and position. On any Init failure the new module is closed, set to null, and
     * false is returned.
     */
    public boolean StartAV(int pos, String VideoIP) {

        DebugLog.e("LiveShowActivity", "StartAV m_avmodule: " + m_avmodule);
        mVideoView.setVisibility(View.GONE);
        myVideo.setVisibility(View.VISIBLE);
        toVideo.setVisibility(View.VISIBLE);
        if (m_avmodule != null) {
            m_avmodule.Close();
            m_avmodule = null;
        }
        m_avmodule = new AVModule(this);

        // An empty address falls back to the first entry of videoIPArray, and that entry is then
        // removed so a later retry moves on to the next one.
        if (VideoIP == null || VideoIP.equals("")) {
            if (videoIPArray.length == 0) {
                m_avmodule.Close();
                m_avmodule = null;
                return false;
            }
            VideoIP = videoIPArray[0];
            videoIPArray = removeVideoArrayIp(videoIPArray);

        }
        posAchor = pos;
        DebugLog.e("LiveShowActivity", "AVConfig.VideoType:" + AVConfig.VideoType);
        DebugLog.e("LiveShowActivity", "avbean:" + avbean);
        AppStatus.curVideoIp = VideoIP;
        // VideoType 2: the audience uses avbean's profile when present and a fixed profile
        // otherwise, while anchors use the audio and video info the room socket received. Other
        // video types use another fixed profile.
        if (AVConfig.VideoType == 2) {
            if (!isAnchor) {
                if (avbean == null) {
                    if (!m_avmodule.Init(VideoIP, AVConfig.Videoport, pos, (int) AppStatus.MYID, 1000, 0, 360, 640, 8, 50, 0, 7, 32000, 1, 48000, 16, 1, 4)) {
                        m_avmodule.Close();
                        m_avmodule = null;
                        return false;
                    }
                } else {
                    if (!m_avmodule.Init(VideoIP, AVConfig.Videoport, pos, (int) AppStatus.MYID, avbean.getBufferTime(), avbean.getVideoCodec(), avbean.getWidth(), avbean.getHeight(), avbean.getFrame(),
                            avbean.getQuality(), avbean.getOpenVideo(), avbean.getAudioCodec(), avbean.getRate(), avbean.getChannels(), avbean.getBitRate(), avbean.getBitSample(), avbean.getOpenAudio(),
                            4)) {
                        m_avmodule.Close();
                        m_avmodule = null;
                        return false;
                    }
                }
            } else {
                DebugLog.e("LiveShowActivity", "m_live_audioInfo:" + m_Socket.m_RoomInfo.m_live_audioInfo);
                DebugLog.e("LiveShowActivity", "m_live_videoInfo:" + m_Socket.m_RoomInfo.m_live_videoInfo);
                if (!m_avmodule.Init(VideoIP, AVConfig.Videoport, pos, (int) AppStatus.MYID, m_Socket.m_RoomInfo.m_live_audioInfo.nSetBufferTime, m_Socket.m_RoomInfo.m_live_videoInfo.nCodecType,
                        m_Socket.m_RoomInfo.m_live_videoInfo.nCapWidth, m_Socket.m_RoomInfo.m_live_videoInfo.nCapHeight, m_Socket.m_RoomInfo.m_live_videoInfo.nCapFrame,
                        m_Socket.m_RoomInfo.m_live_videoInfo.nBitRate, 0, m_Socket.m_RoomInfo.m_live_audioInfo.nCodecType, m_Socket.m_RoomInfo.m_live_audioInfo.nSample,
                        m_Socket.m_RoomInfo.m_live_audioInfo.nChannels, m_Socket.m_RoomInfo.m_live_audioInfo.nBitRate, m_Socket.m_RoomInfo.m_live_audioInfo.nBitSample, 1, 4)) {
                    m_avmodule.Close();
                    m_avmodule = null;
                    return false;
                }
            }

        } else {
            if (!m_avmodule.Init(VideoIP, AVConfig.Videoport, pos, (int) AppStatus.MYID, 1000, 0, 320, 240, 15, 12, 0, 1, 44100, 2, 48000, 16, 1, 4)) {
                m_avmodule.Close();
                m_avmodule = null;
                return false;
            }
        }
        return true;
    }



	/**
	 * Returns a copy without element 0, e.g. {a, b, c} becomes {b, c}; StartAV checks for an empty
	 * array before it calls this.
	 */
	private String[] removeVideoArrayIp(String[] videoIPArray) {
		String[] tmp = new String[videoIPArray.length - 1];
		int index = 0;
		boolean hasRemove = false;
		for (int i = 0; i < videoIPArray.length; i++) {
			if (!hasRemove && i == 0) {
				hasRemove = true;
				continue;
			} else {
				tmp[index] = videoIPArray[i];
				index++;
			}

		}
		return tmp;
	}

	/**
	 * 区分是主播还是观众，主播插入音视频输入，观众插入音视频输出
	 */
	private void InsertInput() {
		// Anchor: camera input through MagicModule, whose encoder callback posts a 1277 toast,
		// with one text for status 0 and another for any other status. Audience: an output view of
		// the anchor's stream in toVideo.
		if (isAnchor) {
			m_avmodule.InsertInput(false);
			mMagicModule = new MagicModule(this, toVideo, -1, -1, 360, 640,
					800, new MagicModule.IEncoderCallback() {

						@Override
						public void OnEncoderStatus(int status) {
							String info = null;
							if (status == 0) {
								info = "抱歉，机型不匹配无法开播";
							} else {
								info = "开播失败，请检查摄像头是否被占用";
							}
							uiHandler.obtainMessage(1277,
									0, 0, info).sendToTarget();
						};
					});
			// Links MagicModule to m_avmodule and selects filter 6.
			mMagicModule.SetAVModule(m_avmodule);
			mMagicModule.SetFilter(6);
		} else {
			videoPlay = m_avmodule.InsertOutput(AVConfig.peerid, toVideo,
					videoLinearLayout, VideoPlay.WindowState.NORMAL);
			videoPlay.SetPlayRect();
		}
	}

	/**
	 * Rounds to the nearest pixel: density 1.5 and 15 dp give (int)(22.5 + 0.5) = 23.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Finds the video containers, lays a transparent full-size overlay for the room controls over
	 * the main layout, builds the factory on it, and wires the home-list and bullet-screen clicks.
	 */
	private void initview() {

		mainrRelativeLayout = (RelativeLayout) findViewById(R.id.liveshow_main);
		myVideo = (ViewGroup) findViewById(R.id.LiveShow_Video1);
		toVideo = (ViewGroup) findViewById(R.id.LiveShow_Video2);
		mVideoView = (TXCloudVideoView) findViewById(R.id.txvideo_view);

		videoLinearLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		mainrRelativeLayout.addView(mainLayout, Params);
		CreatFramelayout(mainLayout);
		factory = new NewLiveShowFactory(this, mainLayout, isYinShen);

		factory.tv_live_home_linear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ignored until the room has been entered.
				if (!isLoginRoomSuccess) {
					return;
				}
				// Opening hides the recommend bubble and room activities and asks for the list
				// (1281). Closing clears the list and brings back the recommend bubble, either by
				// showing the known anchor or by checking again.
				if (!isShowHome) {
					isShowHome = true;
					changHomeArrorIcon(isShowHome);
					showRecommendView(false);
					if (factory != null) {
						factory.showRoomActive(false);
					}
					uiHandler.obtainMessage(1281)
							.sendToTarget();
				} else {
					isShowHome = false;
					changHomeArrorIcon(isShowHome);
					homeAchorList.clear();
					if (homeAchorAdapter != null) {
						homeAchorAdapter.getList().clear();
						homeAchorAdapter.notifyDataSetChanged();
					}
					factory.tv_live_home_list.setVisibility(View.GONE);
					if (recommendAnchorId > 0) {// 推荐麦位是否有主播展示
						showRecommendView(true);
					} else {
						checkRecommendMic();
					}
					if (factory != null) {
						factory.showRoomActive(true);
					}
				}
			}
		});

		factory.bulletScreenRelative
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isAnchor) {// 主播
							ToastUtil.showToast("您是主播，无法传送哦！");
						} else {
							// The tag is the host id that animBulletScreen set; a different host
							// starts a room switch that rebuilds the socket.
							int idx = (Integer) factory.bulletScreenRelative
									.getTag();
							DebugLog.e("LiveShowActivity", "111111111111111111111 idx:"
									+ idx);
							if (idx != AVConfig.peerid) {
								getAchorInfo(idx, true);
							} else {
								ToastUtil.showToast("你已在当前房间~！");
							}
						}
					}
				});
		factory.bulletScreenRelative2
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isAnchor) {
							int idx = (Integer) factory.bulletScreenRelative2
									.getTag();
							DebugLog.e("LiveShowActivity", "22222222222222222222 idx:"
									+ idx);
							if (idx != AVConfig.peerid) {
								getAchorInfo(idx, true);
							} else {
								ToastUtil.showToast("你已在当前房间~！");
							}
						}
					}
				});

		showFloatingView = new ShowFloatingView(this);
		nextAnchorImage = (ImageView) findViewById(R.id.next_anchor_image);

	}

	/**
	 * Up arrow while the list is open, down arrow otherwise.
	 */
	public void changHomeArrorIcon(Boolean b) {
		if (b) {
			factory.tv_live_arror.setImageResource(R.drawable.icon_arror_up);
		} else {
			factory.tv_live_arror.setImageResource(R.drawable.icon_arror);
		}

	}

	/**
	 * Rebuilds homeAchorList and homeAchorMap from the room's mic positions, records each user's
	 * position in achorPosMap, and drops the anchor who just went down mic.
	 */
	private void initHomeAchorData(boolean isShowView) {
		if (m_Socket != null) {
			if (!homeAchorList.isEmpty()) {
				homeAchorList.clear();
			}
			if (!homeAchorMap.isEmpty()) {
				homeAchorMap.clear();
			}
			for (int i = 0; i < m_Socket.m_RoomInfo.m_privatePhoneInfo.size(); i++) {
				int key = m_Socket.m_RoomInfo.m_privatePhoneInfo.keyAt(i);
				PrivatePhoneInfo privatePhoneInfo = m_Socket.m_RoomInfo.m_privatePhoneInfo
						.get(key);
				if (privatePhoneInfo != null) {
					if (!achorPosMap.containsKey(privatePhoneInfo.getnUserID())) {
						achorPosMap.put(privatePhoneInfo.getnUserID(), key);
					}
					// Only type 1 positions whose user is also in the room user map count as
					// listed anchors.
					if (privatePhoneInfo.getMobileVedioType() == 1) {// 是主播
						if (m_Socket.m_RoomInfo.m_mapUserList
								.containsKey(""
										+ privatePhoneInfo.getnUserID())) {
							UserInfo homeAchorInfo = m_Socket.m_RoomInfo.m_mapUserList
									.get(""
											+ privatePhoneInfo.getnUserID());
							if (!homeAchorMap.containsKey(String
									.valueOf(privatePhoneInfo.getnUserID()))) {
								homeAchorMap.put(
										String.valueOf(privatePhoneInfo
												.getnUserID()),
										homeAchorInfo);
							}
							if (!homeAchorList.contains(homeAchorInfo)) {
								homeAchorList.add(homeAchorInfo);
							}
						}
					}
				}
			}

			// Removes the first match and resets downMicAchorId, so the next rebuild keeps that
			// anchor if they come back.
			for (Iterator<UserInfo> iter = homeAchorList.iterator(); iter
					.hasNext();) {
				UserInfo achor = iter.next();
				if (achor.getIntID() == downMicAchorId) {
					iter.remove();
					downMicAchorId = 0;
					homeAchorMap.remove(achor.GetID());
					break;
				}
			}

			// The first build creates the adapter and a layout animation with a 0.3 delay between
			// items; later builds hand the new list to the adapter.
			if (homeAchorAdapter == null) {
				homeAchorAdapter = new HomeAchorAdapter(this,
						uiHandler, homeAchorList, AVConfig.peerid);
				factory.tv_live_home_list.setAdapter(homeAchorAdapter);
				animation = AnimationUtils.loadAnimation(this, R.anim.list_anim);
				controller = new LayoutAnimationController(animation, 1.0f);
				controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
				controller.setDelay(0.3f);
			} else {
				homeAchorAdapter.setAnchoridx(AVConfig.peerid);
				homeAchorAdapter.setList(homeAchorList);
				homeAchorAdapter.notifyDataSetChanged();
			}
			if (isShowView) {
				factory.tv_live_home_list.setVisibility(View.VISIBLE);
				factory.tv_live_home_list.setLayoutAnimation(controller);
			} else {
				factory.tv_live_home_list.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs on the worker thread. 1141 connects the room socket; on failure it posts 1132 with arg1
	 * 0, so the UI only toasts, and, when a network is present, 1133 to start reconnecting. On
	 * success it loads room activities, and face data is loaded if none is cached yet.
	 */
	protected void workThreadHandleMessage(Message msg) {
		try {
			int nCommand = msg.what;
			switch (nCommand) {
			// 进入房间
			case 1141:
				if (!enterRoom()) {
					DebugLog.e("LiveShowActivity", "登录房间失败");
					String sMessage = "服务器连接失败，请稍后再试...";
					uiHandler.sendMessage(uiHandler.obtainMessage(
							1132, sMessage));
					if (Utility.netState > 0) {
						uiHandler.sendMessage(uiHandler
								.obtainMessage(1133));
					}
				} else {
					getActiveList();
				}
				if (AppStatus.allFaceHotKeyMap.isEmpty()) {
					factory.loadFaceXmlAll();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps entries whose RERoomID is 0 or equals the current room; if any were kept, 1299 shows a
	 * random one. A non-zero Status or an empty Info adds nothing.
	 */
	private void getActiveList() {
		RequestParams params = new RequestParams();
		params.put("Channel", AppStatus.Channel);
		params.put("AppPackage", "com.pelnenix.live");
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.getActive(), key, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						int Status = response.optInt("Status");
						if (Status == 0) {
							JSONArray jsonArray = response
									.optJSONArray("Info");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj = jsonArray.optJSONObject(i);
									ActiveEntity entity = new ActiveEntity();
									entity.setRERoomID(obj.optInt("RERoomID"));
									if (obj.optInt("RERoomID") == 0
											|| obj.optInt("RERoomID") == AVConfig.m_nRoomID) {
										entity.setRETitle(obj
												.optString("RETitle"));
										entity.setREOrder(obj.optInt("REOrder"));
										entity.setREState(obj.optInt("REState"));
										entity.setDisplayTime(obj
												.optInt("DisplayTime"));
										entity.setStartDate(obj
												.optString("StartDate"));
										entity.setEndDate(obj
												.optString("EndDate"));
										entity.setRELink(obj
												.optString("RELink"));
										entity.setREImageUrl(obj
												.optString("REImageUrl"));
										activeList.add(entity);
									}
								}
							} else {
								return;
							}
							if (activeList.size() > 0) {
								if (uiHandler != null) {
									uiHandler
											.sendEmptyMessage(1299);
								}
							}

						}
					}

				});
	}

	/**
	 * Switches to another anchor on the same socket: updates AVConfig, background and intimacy,
	 * then restarts video at that anchor's mic position and clears chat and gift state. changeInt
	 * 1 forces the switch even when the position matches the current one.
	 */
	private void homeAchorChangeRoom1(int achorId, int changeInt) {
		if (achorPosMap.size() == 0) {
			initHomeAchorData(false);
		}
		if (achorId != AVConfig.peerid) {
			int newAchorPos = achorPosMap.get(achorId);
			if (newAchorPos != posAchor || changeInt == 1) {
				UserInfo achorInfo = homeAchorMap.get(String.valueOf(achorId));
				if (achorInfo != null) {
					AVConfig.peerid = achorId;
					AVConfig.peerHeadImg = achorInfo.getM_sUserPhoto();
					if (!TextUtils.isEmpty(AVConfig.peerHeadImg)
							&& !AVConfig.peerHeadImg.startsWith("http")) {
						AVConfig.peerHeadImg = "http://"
								+ AVConfig.peerHeadImg;
					}
					AVConfig.NikeName = achorInfo.GetName();
					factory.updatePeerInfo();
					initVideoModleBlurImg();
					factory.isMyFriend(AVConfig.peerid);
					m_Socket.setRoomHandler(uiHandler);
					m_Socket.sendLookAchorIntimacy(AVConfig.peerid);
					updateHotFlag(hot_json);

					homeAchorAdapter.setAnchoridx(AVConfig.peerid);
					if (downMicAchorId != 0) {
						for (Iterator<UserInfo> iter = homeAchorAdapter
								.getList().iterator(); iter.hasNext();) {
							UserInfo achor = iter.next();
							if (achor.GetID().equals("" + downMicAchorId)) {
								iter.remove();
								downMicAchorId = 0;
							}
						}
					}
					homeAchorAdapter.notifyDataSetChanged();
					m_Socket.setHostidx(AVConfig.peerid);
					// Cleared so initAVModuleData can start the new video.
					m_bStartAV = false;
					initVideoData(newAchorPos);
					AppStatus.inRoomIsLiving = true;
					// 清除直播界面状态
					factory.clearChatList();
					factory.addChatMsg("开始获取视频...", false);
					factory.clearGiftProgress();
					factory.clearGiftShow();

					if (animFont.size() > 0) {
						animFont.clear();
					}
					factory.clearHorn();
					removeMoblineShow();
					if (recommendAnchorId > 0
							&& recommendAnchorId == AVConfig.peerid) {
						removeRecommendMic();
					}

					// A guest already connected on the new position gets the bubble.
					int toUserIdx = m_Socket.m_RoomInfo.m_privatePhoneInfo.get(
							newAchorPos).getToUserIdx();
					if (toUserIdx != 0) {
						moblineIdx = toUserIdx;
						addMoblineShow(moblineIdx);
					}
					// Queued animation orders and beans are dropped before the module is used
					// again.
					closeAnimation();
					BigGiftlist.clear();
					createAnimation();

				}
			}
		}

	}

	/**
	 * 游戏消息下发
	 * 
	 * @param msg
	 */
	private void showGameMsg(String msg) {
		if (msg == null || TextUtils.isEmpty(msg))
			return;
		String headUrl = "";
		String userName = "";
		String gameID = "0";
		String gameContent = "";
		String gamePath = "";
		int useridx = -1;

		try {
			JSONObject jsonMsg = new JSONObject(msg);
			if (jsonMsg.has("HeadUrl")) {
				headUrl = jsonMsg.getString("HeadUrl");
				if (!headUrl.startsWith("http"))
					headUrl = "http://" + headUrl;
			}
			if (jsonMsg.has("touseridx")) {
				String touseridx = jsonMsg.getString("touseridx");
				useridx = Integer.parseInt(touseridx);
			}
			if (jsonMsg.has("UserName")) {
				userName = jsonMsg.getString("UserName");
			}
			if (jsonMsg.has("GameID")) {
				gameID = jsonMsg.getString("GameID");
			}
			if (jsonMsg.has("GameContent")) {
				gameContent = jsonMsg.getString("GameContent");
			}
			if (jsonMsg.has("GamePath")) {
				gamePath = jsonMsg.getString("GamePath");
				if (!gamePath.startsWith("http"))
					gamePath = "http://" + gamePath;
			}

			setGameView(gameID, useridx, userName, headUrl, gameContent,
					gamePath);

		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.e("json解析异常");
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("游戏信息下发异常");
		}
	}

	/**
	 * 设置游戏View
	 */
	private void setGameView(String gameID, final int userIDX, String userName,
			String headUrl, String gameContent, final String gamePath) {
		// Only GameID "1" has a view; it slides from the right edge to the left across the screen
		// over 10 s and is removed when the animation reaches its end.
		if (!TextUtils.isEmpty(gameID) && TextUtils.equals(gameID, "1")) {
			final View gameView = getLayoutInflater().inflate(
					R.layout.liveshow_game_show_msg, null);
			TextView gameGoTV = (TextView) gameView
					.findViewById(R.id.game_show_go);
			TextView gameNameTV = (TextView) gameView
					.findViewById(R.id.game_show_name);
			TextView gameContentTV = (TextView) gameView
					.findViewById(R.id.game_show_content);
			CircularImage icon = (CircularImage) gameView
					.findViewById(R.id.game_show_icon);
			imageLoader.displayImage(headUrl, icon, AppStatus.options);
			gameNameTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					factory.showPersonalInfoDialog(userIDX);
				}
			});
			gameNameTV.setText(userName);
			gameContentTV.setText(gameContent);
			gameGoTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(LiveShowActivity.this,
							WebViewBannerActivity.class);
					i.putExtra("webtitle", "富豪赛车");
					i.putExtra("weburl", gamePath);
					startActivity(i);
				}
			});

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			final RelativeLayout rlv = factory.getMainView();
			rlv.addView(gameView, params);

			ObjectAnimator oa = ObjectAnimator.ofFloat(gameView,
					"translationX",
					new float[] { MainActivity.screenWidth, -MainActivity.screenWidth });
			oa.setDuration(10000);
			oa.setInterpolator(new LinearInterpolator());
			oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float fraction = valueAnimator.getAnimatedFraction();
					if (fraction >= 1) {
						rlv.removeView(gameView);
					}
				}
			});
			oa.start();
		}
	}

                  // 下一个需要加载图片的对象

    /**
     * 显示箱子数量
     */
    private void showLotterCount() {
        // Shows the count cached in AppStatus, which showAwardMsg updates.
        long count = AppStatus.m_UserInfo.m_nUserTreasureBox;
        factory.tv_box.setText("X " + count);
    }

    /**
     * 显示中奖信息
     *
     * @param aVOpenTBox
     */
    protected void showAwardMsg(Struct.AVOpenTBox aVOpenTBox) {
        // 更新箱子数量
        String awardTxt = "";
        // Box count and cash come from the open result; position 1 also plays effect 10991000,
        // whose bean type is 20, so it adds no pop-up.
        AppStatus.m_UserInfo.m_nUserTreasureBox = aVOpenTBox.nOwnBox;
        if (m_Socket != null && m_Socket.m_myInfo != null)
            m_Socket.m_myInfo.m_nUserCash += aVOpenTBox.nReWardNum;
        try {
            // The user name arrives as GBK bytes; if decoding fails, the chat line is empty.
            awardTxt = getString(R.string.award_message, new String(aVOpenTBox.szUserName, "GBK"),
                    aVOpenTBox.nUserIdx, aVOpenTBox.nPos, aVOpenTBox.nReWardNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        switch (aVOpenTBox.nPos) {
            case 1:
                hasEffect(10991000, "", "", 0, "", 0, "", 0, "", 0, 0, "");
                break;
        }
        factory.addChatMsg(awardTxt, true);
    }

    /**
     * 添加连麦
     */
    private void addMoblineShow(final int moblineIdx) {

        // 删除连麦请求被接受后的界面显示
        if (this.moblineIdx != 0) {
            // Only one guest bubble at a time: the previous one is removed first.
            removeMoblineShow();
        }
        this.moblineIdx = moblineIdx;
        moblineView = getLayoutInflater().inflate(R.layout.liveshow_mobline_show, null);
        ImageView moblineBg = (ImageView) moblineView.findViewById(R.id.tv_live_mobline_bg);
        RelativeLayout moblineVideo = (RelativeLayout) moblineView.findViewById(R.id.tv_live_mobline_video);
        CircularImage moblineIcon = (CircularImage) moblineView.findViewById(R.id.tv_live_mobline_icon);
        String userPhoto = factory.SearchUserPhoto(moblineIdx);
        if (!TextUtils.isEmpty(userPhoto) && !userPhoto.startsWith("http")) {
            userPhoto = "http://" + userPhoto;
        }
        imageLoader.displayImage(userPhoto, moblineIcon, AppStatus.options);
        moblineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                factory.showPersonalInfoDialog(moblineIdx);
            }
        });
        // The background is an AnimationDrawable that keeps running while the bubble is shown.
        AnimationDrawable anim = (AnimationDrawable) moblineBg.getBackground();
        anim.start();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The guest's video is drawn into moblineVideo as a circle; 1x1 params are passed to
        // InsertOutput.
        LinearLayout.LayoutParams prewparams = new LinearLayout.LayoutParams(1, 1);
        m_avmodule.InsertOutput(moblineIdx, moblineVideo, prewparams, VideoPlay.WindowState.CIRCLE);
        // 显示连麦者
        factory.intimacyBottom.addView(moblineView, params);
        factory.addChatMsg("麦序已开始...", false);
    }

    /**
     * 移除连麦
     */
    private void removeMoblineShow() {
        // The output is deleted only when the module still exists; removing the view and the
        // closing chat line depend only on moblineView.
        if (moblineIdx != 0 && m_avmodule != null) {
            m_avmodule.DeleteOutput(moblineIdx);
            moblineIdx = 0;
        }
        if (moblineView != null) {
            factory.intimacyBottom.removeView(moblineView);
            moblineView = null;
            factory.addChatMsg("麦序已结束!", false);
        }
    }


    /**
     * 获取并处理效果
     */
    private void getUserEffect(UserInfo userInfo, Boolean textEffect) {
        // Entrance effects (type 4) play when textEffect is false; text effects (types 1-3) become
        // welcome bullets when it is true.
        int index = userInfo.getUserEffectList().size();
        List<UserEffect> effectlist = userInfo.getUserEffectList();
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                UserEffect usereffect = effectlist.get(i);
                DebugLog.e("LiveShowActivity", "getUserEffect -- type: " + usereffect.getItemType());
                DebugLog.e("LiveShowActivity", "getUserEffect -- username: " + userInfo.GetName());
                if (!textEffect && usereffect.getItemType() == 4) { //是否进入特效
                    RoomUserSimpleInfo roomUserSimpleInfo = new RoomUserSimpleInfo(userInfo, usereffect);
                    // Item ids 1 to 5 and 100 use the small entrance; the other ids map to
                    // hasEffect ids, e.g. item 6 to 11990006, which hasEffect matches as
                    // 11*1000000 + 990*1000 + 6.
                    switch (usereffect.getItemIdX()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 100:
                            factory.addCuteEnter(roomUserSimpleInfo);
                            break;
                        case 6:
                            hasEffect(11990006, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 7:
                            hasEffect(11990007, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 1000:
                            hasEffect(99991000, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 1001:
                            hasEffect(99991001, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 1002:
                            hasEffect(99991002, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 2000:
                            hasEffect(999992000, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3000:
                            hasEffect(22990001, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3001:
                            hasEffect(22990002, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3002:
                            hasEffect(22990003, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3003:
                            hasEffect(22990004, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;

                        case 3100:
                            hasEffect(22990100, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                    }
                } else if (textEffect) { //是否进入飘字效果
                    if (usereffect.getItemType() == 1 || usereffect.getItemType() == 2 || usereffect.getItemType() == 3) {
                        ChatFont chatFont = new ChatFont();
                        chatFont.sFacePath = userInfo.getM_sUserPhoto();
                        chatFont.sFromUser = userInfo.GetName();
                        chatFont.colorFromUser = userInfo.getIntID();
                        chatFont.currentHostID = userInfo.getIntID();
                        chatFont.livehome = usereffect.getItemName();
                        // The anchor's own banner says welcome; anyone else's announces an
                        // arrival.
                        if (chatFont.colorFromUser == AVConfig.peerid)
                            chatFont.sChatContent = "欢迎来到我的直播间!";
                        else
                            chatFont.sChatContent = "大驾光临，速来接驾!";
                        // fromSex -100 sends the banner to the welcome tracks (views 3 and 4) in
                        // animBulletScreen.
                        chatFont.fromSex = -100;
                        animBulletScreen(chatFont);
                    }
                }
            }
        }
    }

    /**
     * 显示主播下麦后的界面
     */
    private void jumpEndUi() {
        DebugLog.i("LiveShowActivity", "当前主播下麦，跳出结束界面");
        factory.showEndLiveActivity();

    }

    /**
     * Expects {"hot":[{"n1":id, ..., "n10":id}, ...]}. If the anchor's id sits at nK, the rank-K
     * icon goes left of the intimacy text; e.g. "n3":"12345" with anchor 12345 gives rank 3. The
     * arrow on the right is set first.
     */
    private void updateHotFlag(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                Drawable arrawDrawable = getResources().getDrawable(R.drawable.go);
                arrawDrawable.setBounds(0, 0, arrawDrawable.getIntrinsicWidth(), arrawDrawable.getIntrinsicHeight());
                factory.intimacy.setCompoundDrawables(null, null, arrawDrawable, null);
                JSONArray hots = new JSONObject(json).getJSONArray("hot");
                for (int i = 0; i < hots.length(); i++) {
                    JSONObject jo = (JSONObject) hots.get(i);
                    for (int j = 0; j < 10; j++) {
                        if (jo.has("n" + (j + 1))) {
                            String hotIdx = jo.get("n" + (j + 1)).toString();
                            if (!TextUtils.isEmpty(hotIdx) && TextUtils.equals(hotIdx, String.valueOf(AVConfig.peerid))) {
                                Drawable hotDrawable = Utility.getHotIconDrawable(this, j + 1);
                                if (hotDrawable != null) {
                                    hotDrawable.setBounds(0, 0, hotDrawable.getIntrinsicWidth(), hotDrawable.getIntrinsicHeight());
                                    factory.intimacy.setCompoundDrawables(hotDrawable, null, arrawDrawable, null);
                                }
                                // Stops scanning this object only; a later object in the array can
                                // still replace the icon.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示礼物消息
     *
     * @param gItem
     */
    private void showGiftMsg(GiftItem gItem) {
        // Formats "from 送给 to N个gift,起飞!" as a system chat line.
        StringBuffer sb = new StringBuffer();
        sb.append(gItem.m_sFromUserName);
        sb.append("\t送给\t");
        sb.append(gItem.m_sToUserName);
        sb.append("\t");
        sb.append(gItem.m_nItemNum);
        sb.append("个");
        sb.append(getGiftName(gItem.m_nItemIndex));
        sb.append(",起飞!");
        factory.addChatMsg(sb.toString(), true);
    }

    /**
     * 显示官方消息
     *
     * @param json
     */
    private void showSendMobMsg(String json) {
        // A missing "sinfo" or bad JSON is logged and dropped.
        try {
            JSONObject jo = new JSONObject(json);
            String msg = jo.getString("sinfo");
            factory.addChatMsg("官方消息:" + msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swipe gestures after room entry: vertical drags switch anchors for the audience, and
     * horizontal drags toggle clear-show mode. Vertical wins when both axes pass the 5 dp start
     * threshold. Once a direction is set (positive for vertical, negative for horizontal), the
     * other axis is ignored until release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isLoginRoomSuccess) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.e("onTouchEvent", "ACTION_DOWN");
                // Any touch closes the home anchor list.
                foldHomeAchorList();
                //down记录点击的位置
                lastX = event.getX();
                lastY = event.getY();
                startMove = DisplayUtil.dip2px_(this, 5);
                moveDirection = 0;
                nextLiveInfo = null;
                nextImageBean = null;
                break;
            case MotionEvent.ACTION_MOVE:
                dx = event.getX() - lastX;
                dy = event.getY() - lastY;
                DebugLog.e("onTouchEvent", "dx: " + dx);
                DebugLog.e("onTouchEvent", "dy: " + dy);
                // 观众才可以上下滑
                if ((!isAnchor && Math.abs(dy) >= startMove && moveDirection >= 0)) {
                    tempDistance = nextAnchorImage.getHeight();
                    if (dy >= startMove) {
                        if (nextLiveInfo == null) {
                            nextLiveInfo = getNextAnchor(true);
                            if (nextLiveInfo == null) {
                                ToastUtil.showToast("没有更多啦");
                                break;
                            }
                        }

                        moveDirection = 2;
                        if (nextAnchorImage.getVisibility() == View.GONE) {
                            // The preview starts one image height off-screen and follows the
                            // finger together with the main layout.
                            nextAnchorImage.setY(-tempDistance);
                            nextAnchorImage.setBackgroundResource(R.drawable.defaulthead);
                            nextAnchorImage.setVisibility(View.VISIBLE);
                        }
                        updateNextImage(nextLiveInfo);
                        nextAnchorImage.setY(-tempDistance + dy);
                        mainrRelativeLayout.setY(dy);
                    } else {
                        if (nextLiveInfo == null) {
                            nextLiveInfo = getNextAnchor(false);
                            if (nextLiveInfo == null)
                                break;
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
                } else if ((Math.abs(dx) >= startMove && moveDirection <= 0)) {
                    // 左右滑动切换干净秀
                    if (dx >= startMove && !isClearShow) {
                        moveDirection = -2;
                        mainLayout.setX(dx);

                    } else if (dx <= -startMove && isClearShow) {
                        moveDirection = -1;
                        mainLayout.setX(mainLayout.getWidth() + dx);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a vertical drag past a quarter of the screen height animates the
                // switch over 200 ms and then applies the new anchor; a shorter drag animates both
                // views back.
                if (!isAnchor && moveDirection > 0 && nextLiveInfo != null) {
                    dy = mainrRelativeLayout.getY();
                    tempDistance = MainActivity.screenHeight / 4;
                    if (dy > tempDistance && moveDirection == 2) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The preloaded head becomes the background before the switch.
                                if (loadedNextImage != null) {
                                    freshVideoModleBlurImg(loadedNextImage);
                                    loadedNextImage = null;
                                }
                                mainrRelativeLayout.setY(0);
                                // 切换到下一个主播
                                AVConfig.bean = nextLiveInfo;
                                // Switches without loading the head again and with isChangeHome
                                // true, so the socket is rebuilt.
                                updateAnchorInfo(nextLiveInfo, false, true);
                            }
                        });
                        ObjectAnimator nextAnima = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[]{nextAnchorImage.getY(), 0});
                        ObjectAnimator mainAnima = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[]{dy, MainActivity.screenHeight});
                        animatorSet.play(nextAnima).with(mainAnima);
                        animatorSet.setDuration(200).start();

                    } else if (dy < -tempDistance && moveDirection == 1) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (loadedNextImage != null) {
                                    freshVideoModleBlurImg(loadedNextImage);
                                    loadedNextImage = null;
                                }
                                mainrRelativeLayout.setY(0);
                                // 切换到下一个主播
                                AVConfig.bean = nextLiveInfo;
                                updateAnchorInfo(nextLiveInfo, false, true);
                            }
                        });
                        ObjectAnimator nextAnima = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[]{nextAnchorImage.getY(), 0});
                        ObjectAnimator mainAnima = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[]{mainrRelativeLayout.getY(), -MainActivity.screenHeight});
                        animatorSet.play(nextAnima).with(mainAnima);
                        animatorSet.setDuration(200).start();
                    } else {
                        ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[]{mainrRelativeLayout.getY(), 0}).setDuration(200).start();
                        float startY = nextAnchorImage.getY();
                        float endY = nextAnchorImage.getHeight();
                        // The preview returns to the side it came from.
                        if (dy > 0)
                            endY = -nextAnchorImage.getHeight();
                        ObjectAnimator nextAnima = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[]{startY, endY});
                        nextAnima.setDuration(200);
                        nextAnima.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                nextAnchorImage.setImageResource(android.R.color.transparent);
                                nextAnchorImage.setVisibility(View.GONE);
                                super.onAnimationEnd(animation);
                            }
                        });
                        nextAnima.start();
                    }
                } else if (moveDirection < 0) {
                    dx = event.getX() - lastX;
                    // The horizontal release threshold is 80 dp; shorter drags snap back to the
                    // current mode over 200 ms.
                    tempDistance = DisplayUtil.dip2px_(this, 80);
                    // 松开时判断是否切换干净秀
                    if (isClearShow && dx < -tempDistance) {    // 干净秀时向左滑够距离，则恢复界面
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{mainLayout.getX(), 0}).setDuration(500).start();
                        isClearShow = false;
                    } else if (!isClearShow && dx > tempDistance) {// 向右滑够距离，则进入干净秀
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{mainLayout.getX(), mainLayout.getWidth()}).setDuration(500).start();
                        isClearShow = true;
                        if (giftwindows != null) {
                            giftwindows.dismiss();
                        }
                        if (kingwindows != null) {
                            kingwindows.dismiss();
                        }
                    } else if (!isClearShow) {
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{dx, 0}).setDuration(200).start();
                    } else {
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{dx, mainLayout.getWidth()}).setDuration(200).start();
                    }
                }
                // Gesture state is reset; ACTION_UP then falls through to default, which does
                // nothing.
                lastX = 0;
                lastY = 0;
                dx = 0;
                dy = 0;
                startMove = 0;
                moveDirection = 0;
                tempDistance = 0;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the neighbour of AVConfig.bean in AVConfig.showList. Previous does not wrap (null at
     * index 0); next wraps to index 0. Lists shorter than 2, or a bean not in the list, give null.
     * Example with 5 entries: next from index 4 is 0.
     */
    LiveInfoBean getNextAnchor(boolean isPre) {
        LiveInfoBean info = null;
        if (AVConfig.showList != null && AVConfig.bean != null && AVConfig.showList.size() >= 2) {
            int pos = AVConfig.showList.indexOf(AVConfig.bean);
            if (pos >= 0) {
                if (isPre) {
                    if (pos != 0)
                        info = AVConfig.showList.get(pos - 1);
                } else {
                    if (pos >= AVConfig.showList.size() - 1)
                        info = AVConfig.showList.get(0);
                    else
                        info = AVConfig.showList.get(pos + 1);
                }
            }

        }
        return info;
    }



	/**
	 * Loads and crops the preview anchor's head once per anchor; on failure the local background
	 * is cropped instead. The result stays in loadedNextImage until the swipe commits.
	 */
	private void updateNextImage(LiveInfoBean room) {
		if (nextImageBean == room) {
			return;
		}
		nextImageBean = room;
		if (nextImageBean != null) {
			String imageUrl = nextImageBean.imgHeadUrl;
			if (!imageUrl.startsWith("http")) {
				imageUrl = "http://"+imageUrl;
			}
			
			imageLoader.loadImage(imageUrl, 
					AppStatus.options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					//使用默认图
					InputStream is = getResources().openRawResource(R.drawable.bg);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = false;
					opt.inSampleSize = 4;
					Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
					loadedNextImage = cutAnchorBitmap(bm);
					nextAnchorImage.setImageBitmap(loadedNextImage);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					loadedNextImage = cutAnchorBitmap(loadedImage);
					nextAnchorImage.setImageBitmap(loadedNextImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
	
	
	/**
	 * Closes the home list if it is open, bringing back the recommend bubble and the room
	 * activities.
	 */
	public void foldHomeAchorList(){
		
		if(isShowHome){
			isShowHome = false;
			changHomeArrorIcon(isShowHome);
			homeAchorList.clear();
			if(homeAchorAdapter!=null){
				homeAchorAdapter.getList().clear();
				homeAchorAdapter.notifyDataSetChanged();
			}
			factory.tv_live_home_list.setVisibility(View.GONE);
			if (recommendAnchorId>0) {
				showRecommendView(true);
			}else{
				checkRecommendMic();
			}
			
			if (factory!=null) {
				factory.showRoomActive(true);
			}
		}
		
	}
	
	/** 重连socket */
	private boolean enterRoom() {
		// Replaces any socket with a new RoomSocket set up with the user, anchor and room address,
		// and connects. It returns false on refusal or exception, and a refused connection is
		// reported through upErrorInfo. The connect runs on the calling thread, which here is the
		// worker thread or the reconnect timer thread.
		boolean ret = false;
		try {
			if (m_Socket != null) {
				// The old socket's handler is cleared before it quits the room.
				m_Socket.setHandler(null);
				m_Socket.QuitRoom();
				m_Socket = null;
			}
			DebugLog.e("LiveShowActivity", "房间socket连接");
			m_Socket = new RoomSocket(this, uiHandler);
			m_Socket.setUserInfo(AppStatus.m_UserInfo, AVConfig.peerid,isYinShen);
			m_Socket.SetRoomInfo(AVConfig.m_sIP, AVConfig.m_nPort,
					String.valueOf(AVConfig.m_nRoomID), AVConfig.userInputPassword);
			if (!m_Socket.connectServer(AVConfig.m_sIP,
					AVConfig.m_nPort)) {
				ret = false;
				DebugLog.e("LiveShowActivity",
						"房间socket连接失败" + AVConfig.m_sIP + ":"
								+ AVConfig.m_nPort);
				upErrorInfo(AVConfig.m_sIP, AVConfig.m_nPort, "登录房间失败", 4,
						String.valueOf(AppStatus.MYID));
			} else {
				DebugLog.i("LiveShowActivity", "房间连接成功.");
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
			DebugLog.e("LiveShowActivity", "enterRoom Failed.");
		}
		return ret;
	}

	/**
	 * Ids below 10 count as absent; otherwise the room's user map is checked.
	 */
	public boolean hasUser(int uid) {
		if (uid < 10) {
			return false;
		}
		if (m_Socket != null && m_Socket.m_RoomInfo != null) {
			if (!m_Socket.m_RoomInfo.m_mapUserList.isEmpty()) {
				UserInfo m_UserInfo = m_Socket.m_RoomInfo.m_mapUserList
						.get(String.valueOf(uid));
				if (m_UserInfo != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/** 替换特殊字符为表情 */
	protected String replaceFace(String sChatContent) {
		// Face keys are searched only when the text contains an uppercase ASCII letter. Each key
		// found is replaced by "[name]", e.g. a key "AB" named "smile" turns "hiAB" into
		// "hi[smile]". Any exception returns the text as processed so far.
		boolean hasFound = false;
		String tmpContent = sChatContent;
		try {
			hasFound = Pattern.compile(".*[A-Z]+.*").matcher(tmpContent)
					.find();
			if (!hasFound) {
				return sChatContent;
			}
			for (String sKey : AppStatus.allFaceHotKeyMap.keySet()) {
				if (tmpContent.contains(sKey)) {
					tmpContent = tmpContent.replace(sKey,
							"[" + AppStatus.allFaceHotKeyMap.get(sKey).sName + "]");
				}
			}
			return tmpContent;
		} catch (Exception e) {
		}
		return tmpContent;
	}
	
	/** 获取等级 */
	protected int getLev(int nUserid) {
		// The anchor's level comes from AVConfig, others' from the user map, with 0 when unknown.
		if (nUserid == AVConfig.peerid) {
			return AVConfig.baseLevel;
		} else if (m_Socket != null && m_Socket.m_RoomInfo != null
				&& !m_Socket.m_RoomInfo.m_mapUserList.isEmpty()) {
			UserInfo m_UserInfo = m_Socket.m_RoomInfo.m_mapUserList
					.get(String.valueOf(nUserid));
			if (m_UserInfo != null) {
				return m_UserInfo.m_nLevel;
			}
		}
		return 0;
	}
	
	/** 获取名字 */
	protected String getGiftName(int index) {
		// Looks in AppStatus.m_ItemsSelectList and returns "礼物" when no index matches.
		for (GiftItemEntity ge : AppStatus.m_ItemsSelectList) {
			if (ge.sIndex.equals(String.valueOf(index))) {
				return ge.sItemname;
			}
		}
		return "礼物";
	}

	/** 显示礼物 */
	protected void showGiftItem(GiftItem obj,boolean isShowChat) {
		// Shows the gift item; chat is added only when allowed and the total value exceeds
		// AVConfig.showgiftNB, e.g. value 10 × 100 sent = 1000 against a threshold of 500. Unknown
		// gifts go straight to chat when allowed.
		GiftItemEntity ge = getGiftItem(obj);
		if (ge != null) {
			factory.addGiftShowItem(obj);
			long val = Long.valueOf(ge.sItemvalue) * obj.m_nSendNum;
			if (isShowChat && val > AVConfig.showgiftNB) {
				addChatGift(obj);
			}
		} else {
			if(isShowChat){
				addChatGift(obj);
			}
		}
	}

	private void addChatGift(GiftItem gift) {
		DebugLog.v("LiveShowActivity", "addChatGift gift " + gift);
		StringBuilder info = new StringBuilder();
		// Hidden senders use secretOne as it is; visible senders are cloned and renamed
		// "name(id)", so the room's record keeps its name. A sender, or a non-anchor receiver,
		// missing from the room list drops the line.
		UserInfo sfrom = null;
		if(gift.hiden){
			sfrom = secretOne;
		}else{
			sfrom = SearchUserInfo(gift.m_nFromUserID);
		}
		if (sfrom != null) {
			if (!gift.hiden) {
				sfrom=sfrom.clone();
				sfrom.SetName(gift.m_sFromUserName + "("
						+ gift.m_nFromUserID + ")");
			}
			
			info.append(sfrom.GetName());
		} else {
			return;
		}
		UserInfo sto = null;
		if (gift.m_nToUserID == AVConfig.peerid) {
			info.append("送了主播");
		} else {
			sto = SearchUserInfo(gift.m_nToUserID);
			if (sto != null) {
				info.append("送给");
				info.append(sto.GetName());
			} else {
				return;
			}
		}
		info.append(gift.m_nSendNum);
		info.append("个");
		info.append(getGiftName(gift.m_nItemIndex));
		if (!TextUtils.isEmpty(gift.m_sMemo)) {
			info.append(", 赠言:");
			info.append(gift.m_sMemo);
		}
		if (sto == null) {
			factory.addChatMsg(info.toString(), sfrom,
					factory.CONTENT_TYPE_GIFT, 0);
		} else {
			factory.addChatMsg(info.toString(), new UserInfo[] { sfrom,
					sto }, factory.CONTENT_TYPE_GIFT, 0);
		}
	}
	
	/** 获取当前用户名字 */
	private String getUserName(int uid) {
		// Returns the anchor name from AVConfig, "" without a socket, and "神秘人" when the user is
		// not in the room.
		if (uid == AVConfig.peerid) {
			return AVConfig.NikeName;
		}
		if (m_Socket == null) {
			return "";
		}
		if (m_Socket.m_RoomInfo != null
				&& !m_Socket.m_RoomInfo.m_mapUserList.isEmpty()) {
			UserInfo m_UserInfo = m_Socket.m_RoomInfo.m_mapUserList
					.get(String.valueOf(uid));
			if (m_UserInfo != null) {
				return m_UserInfo.m_sName;
			}
		}
		return "神秘人";
	}

	/** 获取礼品信息 */
	private GiftItemEntity getGiftItem(GiftItem obj) {
		// Matches by index in AppStatus.m_ItemsList; null input or no match gives null.
		if (obj == null) {
			return null;
		}
		for (GiftItemEntity ge : AppStatus.m_ItemsList) {
			if (TextUtils.equals(ge.sIndex,
					String.valueOf(obj.m_nItemIndex))) {
				return ge;
			}
		}
		return null;
	}

	private GiftItemEntity getGiftItem(int nItemIndex) {
		// Indexes of 0 or less are rejected at once.
		if (nItemIndex <= 0) {
			return null;
		}
		for (GiftItemEntity ge : AppStatus.m_ItemsList) {
			if (TextUtils.equals(ge.sIndex,
					String.valueOf(nItemIndex))) {
				return ge;
			}
		}
		return null;
	}
	
	/** 查询用户信息 */
	public UserInfo SearchUserInfo(int userid) {
		// Linear search of the room's user list; null when there is no socket, no room info or no
		// match.
		UserInfo ui = null;
		if (m_Socket == null || m_Socket.m_RoomInfo == null) {
			return ui;
		}
		if (m_Socket.m_RoomInfo.m_userList.isEmpty()) {
			return ui;
		}
		for (UserInfo user : m_Socket.m_RoomInfo.m_userList) {
			if (user != null && userid == user.getIntID()) {
				ui = user;
				break;
			}
		}
		return ui;
	}
	
	/** 连接成功 */
	private void enterRoomSuccess() {
		// The reconnect timer pair is cancelled together, and reconnectCount starts over.
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
			m_Timer.cancel();
			m_Timer = null;
		}
		reconnectCount = 0;
		if (Utility.netState == 22) {
		}
		m_bLinked = true;
	}

	/** 连接失败 */
	private void failtoEnterRoom(int nReason, String sReason) {
		// Code 2 closes silently; other codes toast the reason and hide the input. Anchors release
		// everything, while the audience only closes video and socket. The activity finishes in
		// both cases.
		switch (nReason) {
		case 2:
			break;
		default:
			Toast.makeText(this, sReason, Toast.LENGTH_LONG).show();
			factory.toggleInput(this, false);
			break;
		}
		if (isAnchor) {
			release();
		} else {
			if (m_avmodule != null) {
				m_avmodule.Close();
				m_avmodule = null;
			}
			if (m_Socket != null) {
				m_Socket.QuitRoom();
				m_Socket.setHandler(null);
				m_Socket = null;
			}
		}
		this.finish();
	}
	
	/** 重连接服务器 */
	private void linkServer() {
		DebugLog.i("LiveShowActivity", "linkServer");
		// Marks the link as down, drops the socket and video, then retries every 10 s after a 2 s
		// delay on a daemon Timer.
		m_bLinked = false;
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_Socket != null) {
			m_Socket.QuitRoom();
			m_Socket.setHandler(null);
			m_Socket = null;
		}
		closeVideo();

		m_TimerTask = new TimerTask() {
			public void run() {
				DebugLog.e("LiveShowActivity",
						"m_TimerTask count:" + reconnectCount);
				// Post-increment: ticks that find counts 0 to 9 retry, and the 11th tick posts a
				// notice and resets, so retries repeat in cycles of 11 ticks.
				if (reconnectCount++ < 10) {
					reConnect();
				} else {

					if (factory != null) {
						factory.addChatMsg("正在重新连接服务器", false);
					}
					reconnectCount = 0;
				}

			}
		};
		m_Timer = new Timer(true);
		m_Timer.schedule(m_TimerTask, 2 * 1000, (10 * 1000));
	}
	
	/** 重连 */
	private void reConnect() {
		DebugLog.i("LiveShowActivity", "m_bLinked -- " + m_bLinked);
		// Retries only while this activity is the top or base activity of one of the app's tasks
		// and the network state is 11 or 22; when it is neither, the timer is stopped.
		if (!m_bLinked) {
			boolean bCurActivity = false;
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> m_aryRunningTaskInfo = am
					.getRunningTasks(100);
			if (m_aryRunningTaskInfo.size() > 0) {
				for (int i = 0; i < m_aryRunningTaskInfo.size(); i++) {
					if (getPackageName().equals(
							m_aryRunningTaskInfo.get(i).baseActivity
									.getPackageName())) {
						String strTopClassName = m_aryRunningTaskInfo.get(i).topActivity
								.getClassName();
						String strBaseClassName = m_aryRunningTaskInfo.get(i).baseActivity
								.getClassName();
						if (strBaseClassName.equals(LiveShowActivity.class
								.getName())
								|| strTopClassName.equals(LiveShowActivity.class
										.getName())) {
							bCurActivity = true;
							break;
						}
					}
				}
			}
			if (bCurActivity) {
				// Without a usable network it posts 1132 with arg1 0, which toasts the text.
				if (!(Utility.netState == 11 || Utility.netState == 22)) {
					String sMessage = "网络未连接，请重设网络！";
					uiHandler.sendMessage(uiHandler.obtainMessage(
							1132, sMessage));
				} else {
					if (!enterRoom()) {
						m_bLinked = false;
					} else {
						m_bLinked = true;
						// Cleared so the restarted video can start; 1267 restarts it on the UI
						// thread.
						m_bStartAV = false;
						uiHandler
								.sendMessage(uiHandler
										.obtainMessage(1267));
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
	}

	/** 网络断开 */
	private void netNone(int type) {
		// Type 0 prints a network warning; type 1 is used by room switches and stays silent.
		m_bLinked = false;
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Socket != null) {
			m_Socket.QuitRoom();
			m_Socket.setHandler(null);
			m_Socket = null;
		}
		closeVideo();
		isLoginRoomSuccess = false;
		if (type == 0) {
			factory.addChatMsg("系统消息:网络异常，请检查网络!", false);
		}
	}

	/**
	 * Queued messages are removed and both handlers set to null before the socket and video are
	 * closed; then the phone listener, timers, animations and bullet queues are released. Many of
	 * these fields end up null, so a later call here skips them.
	 */
	void release() {
		factory.clearHandleMesseQuee();
		if (workHandler != null) {
			workHandler.removeCallbacksAndMessages(null);
			workHandler = null;
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if (m_Socket != null) {
			m_Socket.QuitRoom();
			m_Socket.setHandler(null);
			m_Socket = null;
		}
		// Errors while closing video are ignored.
		try {
			closeVideo();
			stopPhoneListenerService();
			if (m_avmodule != null) {
				m_avmodule.Close();
				m_avmodule = null;
			}
			if (videoPlay != null) {
				videoPlay.Stop();
				videoPlay.Close();
			}
		} catch (Exception e) {
		}

		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		closeAnimation();

		if (taskVideoIp != null) {
			taskVideoIp.cancel();
			taskVideoIp = null;
		}
		if (timerVideoIp != null) {
			timerVideoIp.cancel();
			timerVideoIp = null;
		}

		if (animSet != null) {
			animSet.cancel();
			animSet = null;
		}
		if (animFont != null) {
			animFont.clear();
			animFont = null;
		}
		if (animSetWorld != null) {
			animSetWorld.cancel();
			animSetWorld = null;
		}
		if (giftWorld != null) {
			giftWorld.clear();
			giftWorld = null;
		}

	}

	/**
	 * Extra audio data from AVModule is ignored.
	 */
	@Override
	public void OnAudioOtherData(byte[] arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An anchor coming back after a leave tip sends the back tip once.
		if (isAnchor && isAnchorLeave) {
			sendHostLeaveOrBackTip(1);
			isAnchorLeave = false;
		}
		if (factory != null && factory.mshareSdk.mloadingDiaLog != null) {
			factory.mshareSdk.mloadingDiaLog.cancel();
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		// After the first room entry, a lost link is retried on resume when the network state is
		// 11 or 22.
		if (!isfristInit && !m_bLinked) {
			if (Utility.netState == 11 || Utility.netState == 22) {
				DebugLog.e("LiveShowActivity", "网络恢复后重连服务器");
				linkServer();
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		// The audience refreshes the follow state of the anchor before the activity is shown.
		if (factory != null && !isAnchor) {
			factory.isMyFriend(AVConfig.peerid);
		}
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves AVConfig values; init treats any saved state as a restart and relaunches instead
		// of reading them.
		super.onSaveInstanceState(outState);
		DebugLog.e("LiveShowActivity", "zkzszd on onSaveInstanceState 1");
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
	protected void onStop() {
		DebugLog.e("LiveShowActivity", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		DebugLog.e("LiveShowActivity", "onDestroy");
		// factory is set only in initview, which a restored instance does not reach, so release
		// runs only for instances that were fully set up.
		AppStatus.roomApplication = null;
		AppStatus.activityList.remove(this);
		if (factory != null) {
			factory.destroySpeech();
			release();
		}
		if (workThread != null) {
			workThread.quit();
		}
		super.onDestroy();
	}



	// 两条弹幕轨道都在播放时，弹幕先放入队列
	private void animBulletScreen(ChatFont tBulletScreen) {
		// Fills the first free track, animSet and then animSetTwo, or queues the message. Each
		// track has a normal banner and a welcome banner (fromSex -100); the matching one is
		// filled and slid from the right edge past the left over 10 s.
		String username = tBulletScreen.sFromUser;
		String head = tBulletScreen.sFacePath;
		if (head != null && !head.startsWith("http")) {
			head = "http://" + head;
		}
		// Hidden senders tag the head with 0.
		long sendUseridx = tBulletScreen.hiden ? 0 : tBulletScreen.colorFromUser;
		if (!animSet.isRunning()) {
			factory.bulletScreenRelative.setVisibility(View.GONE);
			factory.bulletScreenRelative3.setVisibility(View.GONE);
			// Welcome banners from hidden users are not shown.
			if (tBulletScreen.fromSex == -100) {
				if (!tBulletScreen.hiden) {
					factory.bulletScreenRelative3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(head, factory.sendUserHead3, AppStatus.options);
					factory.roomname3.setText(tBulletScreen.livehome);
					factory.sendUserName3.setText(username);
					String msg = replaceFace(tBulletScreen.sChatContent);
					factory.bulletScreenText3.setText(msg);
					ObjectAnimator anim = ObjectAnimator.ofFloat(
							factory.bulletScreenRelative3, "x",
							new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
					animSet.play(anim);
					animSet.setDuration(10000);
					animSet.start();
				}
			} else {
				// Visible users with a name, and official messages, get their head and a clickable
				// sender. Otherwise the default head is shown without a click, labelled with the
				// user's own id for themself or "神秘人" for others, followed by "[隐身]".
				if (!tBulletScreen.hiden && ("官方消息".equals(tBulletScreen.livehome)
						|| !TextUtils.isEmpty(tBulletScreen.sFromUser))) {
					imageLoader.displayImage(head, factory.sendUserHead, AppStatus.options);
					factory.sendUserHead.setClickable(true);
				} else {
					// 隐身用户显示默认头像
					factory.sendUserHead.setImageResource(R.drawable.defaulthead);
					factory.sendUserHead.setClickable(false);
					if (tBulletScreen.colorFromUser == AppStatus.MYID) {
						username = String.valueOf(tBulletScreen.colorFromUser) + "[隐身]";
					} else {
						username = "神秘人[隐身]";
					}
				}
				factory.bulletScreenRelative.setVisibility(View.VISIBLE);
				factory.sendUserHead.setTag(Long.valueOf(sendUseridx));
				// The host id tag lets a click switch to that host's room.
				factory.bulletScreenRelative.setTag(Integer.valueOf(tBulletScreen.currentHostID));
				// nIsMobileLittleHorn 0 shows the room name and, 1 s later, indents the user name
				// by the room name's laid-out width; otherwise the name sits flush left.
				if (tBulletScreen.nIsMobileLittleHorn == 0) {
					factory.bulletScreenRelative.setClickable(true);
					factory.roomname.setVisibility(View.VISIBLE);
					factory.roomname.setText(tBulletScreen.livehome);
					factory.roomname.postDelayed(new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName.getLayoutParams();
							int r_width = factory.roomname.getWidth();
							laParams.setMargins(r_width, 0, 0, 2);
							factory.sendUserName.setLayoutParams(laParams);
						}
					}, 1000);
				} else {
					factory.bulletScreenRelative.setClickable(false);
					factory.roomname.setVisibility(View.GONE);
					LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName.getLayoutParams();
					laParams.setMargins(0, 0, 0, 2);
					factory.sendUserName.setLayoutParams(laParams);
				}
				factory.sendUserName.setText(username);
				String msg = replaceFace(tBulletScreen.sChatContent);
				factory.bulletScreenText.setText(msg);
				ObjectAnimator anim = ObjectAnimator.ofFloat(
						factory.bulletScreenRelative, "x",
						new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
				animSet.play(anim);
				animSet.setDuration(10000);
				animSet.start();
			}
		} else if (!animSetTwo.isRunning()) {
			factory.bulletScreenRelative2.setVisibility(View.GONE);
			factory.bulletScreenRelative4.setVisibility(View.GONE);
			if (tBulletScreen.fromSex == -100) {
				if (!tBulletScreen.hiden) {
					factory.bulletScreenRelative4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(head, factory.sendUserHead4, AppStatus.options);
					factory.roomname4.setText(tBulletScreen.livehome);
					factory.sendUserName4.setText(username);
					String msg = replaceFace(tBulletScreen.sChatContent);
					factory.bulletScreenText4.setText(msg);
					ObjectAnimator anim = ObjectAnimator.ofFloat(
							factory.bulletScreenRelative4, "x",
							new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
					animSetTwo.play(anim);
					animSetTwo.setDuration(10000);
					animSetTwo.start();
				}
			} else {
				if (!tBulletScreen.hiden && ("官方消息".equals(tBulletScreen.livehome)
						|| !TextUtils.isEmpty(tBulletScreen.sFromUser))) {
					imageLoader.displayImage(head, factory.sendUserHead2, AppStatus.options);
					factory.sendUserHead2.setClickable(true);
				} else {
					// 隐身用户显示默认头像
					factory.sendUserHead2.setImageResource(R.drawable.defaulthead);
					factory.sendUserHead2.setClickable(false);
					if (tBulletScreen.colorFromUser == AppStatus.MYID) {
						username = String.valueOf(tBulletScreen.colorFromUser) + "[隐身]";
					} else {
						username = "神秘人[隐身]";
					}
				}
				factory.bulletScreenRelative2.setVisibility(View.VISIBLE);
				factory.sendUserHead2.setTag(Long.valueOf(sendUseridx));
				factory.bulletScreenRelative2.setTag(Integer.valueOf(tBulletScreen.currentHostID));
				if (tBulletScreen.nIsMobileLittleHorn == 0) {
					factory.bulletScreenRelative2.setClickable(true);
					factory.roomname2.setVisibility(View.VISIBLE);
					factory.roomname2.setText(tBulletScreen.livehome);
					factory.roomname2.postDelayed(new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName2.getLayoutParams();
							int r_width = factory.roomname2.getWidth();
							laParams.setMargins(r_width, 0, 0, 2);
							factory.sendUserName2.setLayoutParams(laParams);
						}
					}, 1000);
				} else {
					factory.bulletScreenRelative2.setClickable(false);
					factory.roomname2.setVisibility(View.GONE);
					LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName2.getLayoutParams();
					laParams.setMargins(0, 0, 0, 2);
					factory.sendUserName2.setLayoutParams(laParams);
				}
				factory.sendUserName2.setText(username);
				String msg = replaceFace(tBulletScreen.sChatContent);
				factory.bulletScreenText2.setText(msg);
				ObjectAnimator anim = ObjectAnimator.ofFloat(
						factory.bulletScreenRelative2, "x",
						new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
				animSetTwo.play(anim);
				animSetTwo.setDuration(10000);
				animSetTwo.start();
			}
		} else {
			// Both tracks are busy: the shared end listener plays this message later.
			animFont.add(tBulletScreen);
		}
	}

	/**
	 * Plays a world gift banner, or queues it while one is running; a gift whose picture has no
	 * URL goes to chat instead.
	 */
	public void animWorldBulletScreen(GiftItem gItem,boolean isShowHead) {

		if (!animSetWorld.isRunning()) {
			String s_name = "";
			String t_name = "";
			String gift_name = null;
			String gift_pic_name=null;
			String content = "";

			int num = gItem.m_nSendNum;

			int sItemIDX = gItem.m_nItemIndex;
			int m_nFromUserID = gItem.m_nFromUserID;
			int m_nToUserID = gItem.m_nToUserID;
			if (gItem.m_nFromUserID == 0) {
				s_name = "神秘人";
			} else {
				s_name = gItem.m_sFromUserName;
			}
			t_name = gItem.m_sToUserName;
			factory.sendWorldUName.setText(s_name);
			// 根据giftindex找到礼物图片名和礼物名
			Iterator<GiftItemEntity> iterator = AppStatus.m_ItemsSelectList.iterator();
			while (iterator.hasNext()) {
				GiftItemEntity _item = iterator.next();
				if (Integer.valueOf(_item.sIndex) == gItem.m_nItemIndex) {
					gift_name = _item.sPicname;
					gift_pic_name=_item.sItemname;
					break;
				}
			}
			if (!AppStatus.m_ItemsURL.containsKey(gift_name)) {
				UserInfo fromUser;
				if(gItem.m_nFromUserID==0)
				{
					fromUser=secretOne;
				}
				else
				{
					fromUser = SearchUserInfo(gItem.m_nFromUserID);
				}
				UserInfo toUser = SearchUserInfo(gItem.m_nToUserID);
				// Items 2001 and 2002 get fixed display names in the chat fallback.
				if(sItemIDX==2001){
					gift_pic_name="宇宙飞船";
				}else if(sItemIDX==2002){
					gift_pic_name="巡航导弹";
				}

				content = s_name + "送给" + t_name + num + "个"+gift_pic_name;
				factory.addChatMsg(content, new UserInfo[]{fromUser, toUser}, factory.CONTENT_TYPE_GIFT, 0);
				return;
			}

			factory.receiveWorldUName.setText(t_name);
			imageLoader
					.displayImage(
							AppStatus.m_ItemsURL.get(gift_name),
							factory.worldImage,
							AppStatus.options);
			// The count is drawn as images through getNumImage and imageGetter.
			factory.show_gift_num.setText(Html.fromHtml(getNumImage(String.valueOf(num)), imageGetter, null));

			factory.bulletScreenWorld.setVisibility(View.VISIBLE);
			ObjectAnimator anim = ObjectAnimator.ofFloat(
					factory.bulletScreenWorld, "x",
					new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
			animSetWorld.play(anim);
			animSetWorld.setDuration(10000);
			animSetWorld.start();
		} else {
			giftWorld.add(gItem);
		}
}
	/**
	 * Builds img tags for the 'x' prefix and then each character, e.g. "12" gives tags for 'x',
	 * '1' and '2'; empty input returns null.
	 */
	public String getNumImage(String string){
		String html1="<img src='";
		String html2="'/>";
		StringBuffer sb=new StringBuffer();
		sb.append(html1).append(numMap.get('x')).append(html2);
		if(!TextUtils.isEmpty(string)){
			char[] chars=string.toCharArray();
			for(char c:chars){
				sb.append(html1).append(numMap.get(c)).append(html2);
			}
			return sb.toString();
		}
		return null;
	}
	/*
	 * 恢复播放或打开连麦音频
	 */
	public void openAudioShow(int onMicID){

		DebugLog.e("LiveShowActivity","openAudioShow----onMicID: "+onMicID);
        // PrivateType 10 resumes TXLivePlayer; otherwise audio for the given mic user (id above 0)
        // is turned on.
        if (AVConfig.PrivateType == 10) {
			if(mLivePlayer!=null){
                mLivePlayer.resume();
            }
        } else {
            //开始打开音频
            if (onMicID > 0) {
                openAudio(onMicID);
            }
        }
	}


	/*
	 * 暂停播放或关闭连麦音频
	 */
	public void cancelAudioShow(int onMicID){
		DebugLog.e("LiveShowActivity", "正在关闭音频，视频" + "----onMicID: " + onMicID);
		// PrivateType 10 pauses the player; otherwise the user's audio is muted.
		if (AVConfig.PrivateType == 10) {
			if(mLivePlayer!=null){
				mLivePlayer.pause();
			}
		}else {
            if (onMicID > 0 && m_avmodule != null) {
                try {
                    m_avmodule.SetAudioStatus(onMicID, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * This and the three helpers below set one user's video or audio status, 0 for cancel and 1
	 * for open, only for ids above 0 while the module exists, and log any failure.
	 */
	private void cancelVideo(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetVideoStatus(onMicID, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void cancelAudio(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetAudioStatus(onMicID, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openAudio(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetAudioStatus(onMicID, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openVideo(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetVideoStatus(onMicID, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean sendItem(int to_userid,GiftItemEntity gift,int nItemNum){
		// Checks in order: anchor not live, id 0, no socket, then login. TypeDB 200 and 300 use
		// the luxury send; 400 and 410 use the multi send, allowed only to the current anchor or a
		// user with a known mic position; anything else uses the plain send. Sends by logged-in
		// users also record a MobclickAgent item_send event.
		boolean isSendSuccess=true;
		if(to_userid==AVConfig.peerid&&!AppStatus.inRoomIsLiving) {
			ToastUtil
					.showToast("当前主播不在房间");
			isSendSuccess=false;
		}else if(to_userid==0){
			ToastUtil.showToast("主播ID异常");
			isSendSuccess=false;
		}else if(m_Socket==null){
			ToastUtil.showToast("网络异常，请检查网络");
			isSendSuccess=false;
		}else{
			AppStatus app = (AppStatus) getApplicationContext();
			if (app.isLogined()) {
				try{

					// A non-numeric TypeDB throws and is caught below, so nothing is sent.
					int typeDB = Integer.parseInt(gift.TypeDB);

					switch (typeDB) {
						case 200:
						case 300:
							m_Socket.conferItemLuxurious(Integer.valueOf(gift.sIndex), to_userid, nItemNum,0);
							break;
						case 400:
						case 410:
							if (to_userid != AVConfig.peerid && !achorPosMap.containsKey(to_userid)) {
								ToastUtil.showToast("非开播主播不能赠送该礼物");
							} else {
								m_Socket.conferMultiItem(Integer.valueOf(gift.sIndex), to_userid, nItemNum,0);
							}
							break;
						default:
							m_Socket.conferItem(Integer.valueOf(gift.sIndex), to_userid, nItemNum);
							break;
					}
					try {
						HashMap<String, String> send = new HashMap<String, String>();
						send.put("name", "" + gift.sItemname);
						send.put("quantity", "" + nItemNum);
						MobclickAgent.onEvent(this, "item_send", send);
					} catch (Exception e) {
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();

				}
			} else {
				isSendSuccess=false;
				Login(1);
			}
		}
		return isSendSuccess;
	}

	/**
	 * type selects the guest message: 0 chat, 1 gift, 2 profile, 3 favourite; the confirm button
	 * opens NewLogin with com_from 4.
	 */
	private void Login(int type) {
		String Message="请登录或注册！";
		   switch (type) {
		   case  0:
			   Message="游客无法发言，请登录或注册！";
			   break; 
		   case 1:
			   Message="游客无法送礼物，请登录或注册！";
			   break;
		   case 2:
			   Message="游客无法查看信息，请登录或注册！";
			   break;
		   case 3:
			   Message="游客无法收藏房间，请登录或注册！";
			   break;
		}
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle("请登录")
		.setMessage(Message)
		.setPositiveButton(
				"确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						Intent intent = new Intent();
						intent.setClass(LiveShowActivity.this, NewLogin.class);
						intent.putExtra("com_from", 4);
						startActivity(intent);
					}
				})
		.setNeutralButton(
				"取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				}).create();
		dialog.show();
	}
	private void startPhoneListenerService(){
		// Created once and registered with uiHandler.
		if(pCallController==null){
			pCallController =new MyPhoneCallController(LiveShowActivity.this, uiHandler);
		}
		if(pCallController!=null){
			pCallController.registerPhoneListener();
		}
	}


	private void stopPhoneListenerService(){
		if(pCallController!=null){
			pCallController.cancelPhoneListener();
		}
	}

	/**
	 * Writes nSrc little-endian: 0x00121864 becomes {0x64, 0x18, 0x12, 0x00}. Returns false
	 * without writing when fewer than 4 bytes remain.
	 */
	static boolean CopyByteFromInt(int nSrc,byte[] dst ,int dstBegin)
	{
		if (dstBegin+4>dst.length)
			return false;
		dst[dstBegin+3] = (byte) ((nSrc>>24)&0xff);
		dst[dstBegin+2] = (byte) ((nSrc>>16)&0xff);
		dst[dstBegin+1] = (byte) ((nSrc>>8)&0xff);
		dst[dstBegin+0] = (byte) ((nSrc>>0)&0xff);


		return true;
	}

	/**
	 * isLower true reads bytes 0-1 (the low 16 bits) and false reads bytes 2-3 (the high 16 bits),
	 * each unsigned; with {0x64, 0x18, 0x12, 0x00} these are 0x1864 and 0x0012. The first shift of
	 * zero has no effect.
	 */
	static int CopyIntFromByte(byte[] src,int srcBegin,boolean isLower)
	{
		if (srcBegin+3>src.length)
			return 0;
		int nDst=0;
		if (isLower)
		{
			nDst<<=16;
			nDst|=(0x000000ff&(int)(src[srcBegin+1]));
			nDst<<=8;
			nDst|=(0x000000ff&(int)(src[srcBegin+0]));
		}
		else
		{
			nDst<<=16;
			nDst|=(0x000000ff&(int)(src[srcBegin+3]));
			nDst<<=8;
			nDst|=(0x000000ff&(int)(src[srcBegin+2]));
		}

		return nDst;
	}

	/**
	 * Reads the bytes as an unsigned big-endian number, e.g. {0x01, 0x00} in radix 2 gives
	 * "100000000".
	 */
	public static String binary(byte[] bytes, int radix){
	   // 这里的1代表正数
	   return new BigInteger(1, bytes).toString(radix);// 使用指定的基数去计算字符串所表示的大整数
	}
	/**
	 * OR-ing in 256 guarantees at least nine bits, so the last eight keep their leading zeros: 5
	 * becomes "00000101". A negative byte is sign-extended, but its last eight bits are still
	 * right, e.g. -1 gives "11111111".
	 */
	public static String byte2bits(byte b) 
	{ 
	   int z = b; 
	   z |= 256; 
	   String str = Integer.toBinaryString(z); 
	   int len = str.length(); 
	   return str.substring(len - 8, len); 
	}

	/**
	 * Stops whichever video path is active: the anchor's MagicModule, TXLivePlayer, and, when
	 * AVModule was started, its input, the anchor output, the guest bubble and the recommend
	 * bubble. Errors are ignored.
	 */
	private void closeVideo(){
		DebugLog.i("LiveShowActivity","closeVideo m_bStartAV："+m_bStartAV);


		try {
            if(isAnchor){
                if(mMagicModule !=null){
                    mMagicModule.onPause();
                    mMagicModule.onDestroy();
                    mMagicModule =null;
                }
            }

			if(mLivePlayer!=null){
				mLivePlayer.stopPlay(true);
				mVideoView.onDestroy();
				mLivePlayer=null;
			}
			if (m_bStartAV) {
				m_avmodule.DeleteInput();
				m_avmodule.SetInputAudioStatus(0);
				m_avmodule.DeleteOutput(AVConfig.peerid);
				removeMoblineShow();
				removeRecommendMic();
				m_avmodule.Close();
				m_avmodule=null;
				m_bStartAV = false;
			}
		} catch (Exception e) {
		}
	}

	
   

	/**
	 * Turns an effect id into a BigGiftShowBean (type, text, position) and a JNI animation order,
	 * queues the bean and starts playback. Ids that use head images download them first and add
	 * the order in the download callback, with the default head on failure; ids without a case
	 * still queue a bean.
	 */
	private void hasEffect(final int m_nItemIndex,
			final String fromUrl,final String toUrl, int m_nItemNum,
			final String fromUsername, final int fromUserid,
			final String toUsername, final int toUserId, String giftName, int roomIdx, int muti , String familyName){ // 特效
		
		String fromheadurl = fromUrl;
		String toheadurl = toUrl;
		// Relative head paths get DataLoader.IMAGEURL as prefix.
		if(!TextUtils.isEmpty(fromheadurl) && !fromheadurl.startsWith("http")){
			fromheadurl = DataLoader.IMAGEURL + fromheadurl;
		}
		if(!TextUtils.isEmpty(toheadurl) && !toheadurl.startsWith("http")){
			toheadurl =DataLoader.IMAGEURL + toheadurl;
		}
		
		final BigGiftShowBean giftbean = new BigGiftShowBean();
		// Sender id 0 shows "神秘人" with the bare image base as head.
		if(fromUserid==0)
		{
			giftbean.setUserNameCnt("神秘人");
			fromheadurl=DataLoader.IMAGEURL;
		}
		else giftbean.setUserNameCnt(fromUsername+"["+ fromUserid+"]");
		giftbean.setHeadImage(fromheadurl);
		
		final SpannableStringBuilder builder = new SpannableStringBuilder();	
		// Receiver names longer than 6 characters are cut to 5 plus "...", e.g. "ABCDEFG" becomes
		// "ABCDE..."; names of 6 or fewer stay whole.
		if(toUsername.length() > 6){
			builder.append("送了" + toUsername.substring(0, 5) + "..."+ "[" + toUserId + "]");
		}else{
			builder.append("送了" + toUsername + "[" + toUserId + "]");
		}

		
		final List<String> urlList = new ArrayList<String>();
		final List<String> filenamelList = new ArrayList<String>();
		
		switch(m_nItemIndex){
		case 20210:
			//520
			giftbean.setTpye(0);
			// addOneDrawable puts the count image before the gift text.
			builder.append(addOneDrawable());
			builder.append("场520kiss");
			// Pop-ups sit offsetY away from the centre; e.g. a 1920 px screen gives an offsetY of
			// 480.
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(129,"","");
			break;
		case 20213:
			giftbean.setTpye(5);
			builder.append(addOneDrawable());
			builder.append("场ROSEONLY");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(115,"","");
			break;
		case 10991000:
			giftbean.setTpye(20);
			addAnimationOrder(110,"","");
			break;
		case 201:
			giftbean.setTpye(2);
			builder.append(addOneDrawable());
			builder.append("束烟花");
			giftbean.setPosition(0, offsetY / 3);
			addAnimationOrder(105,"","");
			break;
		case 208:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个阳光豪宅");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(117,"","");
			break;
		case 209:
			giftbean.setTpye(5);
			builder.append(addOneDrawable());
			builder.append("个春暖花开");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(119,"","");
			break;
		case 210:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个一生一世");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(122,"","");
			break;
		case 211:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个我爱你");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(121,"","");
			break;
		case 212: // 摇钱树
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个摇钱树");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(128,"","");
			break;
		case 204: // 蛋糕
			giftbean.setTpye(4);
			builder.append(addOneDrawable());
			builder.append("个蛋糕");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(102,"","");
			break;
		case 504:
			giftbean.setTpye(4);
			builder.append(addOneDrawable());
			builder.append("个怦然心动");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(134,"","");
			break;
		case 502:
			giftbean.setTpye(4);
			builder.append(addOneDrawable());
			builder.append("个天空之城");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(132,"","");
			break;
		case 40008: // 一吻定情
			giftbean.setTpye(5);
			builder.append(addOneDrawable());
			builder.append("个一吻定情");
			giftbean.setPosition(0, -offsetY/2);
			addAnimationOrder(113,"","");
			break;
		case 501:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个金话筒");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(131,"","");
			break;
		case 503: // 双水晶舞鞋
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("双水晶舞鞋");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(133,"","");
			break;
		case 207:
			giftbean.setTpye(0);
			builder.append(addOneDrawable());
			builder.append("场车队");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(116,"","");
			break;
		case 203:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("辆跑车");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(101,"","");
			break;
		case 303:// 飞机
			giftbean.setTpye(0);
			builder.append(addOneDrawable());
			builder.append("架飞机");
			giftbean.setPosition(0, -offsetY/2);
			addAnimationOrder(103,"","");
			break;
		case 40009: // 泰坦尼克
			// Type 99 is shown as a type 5 pop-up with music by giftPlayStartRunnable; empty head
			// URLs become "test" before the download.
			giftbean.setTpye(99);
			if(TextUtils.isEmpty(fromheadurl))
				fromheadurl="test";
			if(TextUtils.isEmpty(toheadurl))
				toheadurl="test";
			builder.append(addOneDrawable());
			builder.append("个泰坦尼克");
			giftbean.setPosition(0, -offsetY);
			urlList.add(fromheadurl);
			urlList.add(toheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			filenamelList.add(ImageUtil.getFileNameFromUrl(toheadurl));		
			final DownLoadPictureUtil downLoadPictureUtil5 = new DownLoadPictureUtil(urlList,
					filenamelList);		
			downLoadPictureUtil5.downs();
			downLoadPictureUtil5.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(118,"assets/animation/defaulthead.png","assets/animation/defaulthead.png");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(118,downLoadPictureUtil5.getImage(filenamelList.get(0)),downLoadPictureUtil5.getImage(filenamelList.get(1)));
				}
			});		
			break;
		case 40005:
			giftbean.setTpye(5);
			// This pop-up sits 50 dp right of centre, and its text is replaced with "带receiver占领"
			// plus the hot icon.
			giftbean.setPosition(PixValue.dip.valueOf(50.0F), 0);
			builder.clear();;
			if(toUsername.length() > 6)	
			builder.append("带" + toUsername.substring(0, 5) + "..." + "[" + toUserId
							+ "]" + "占领");
			else 
			builder.append("带" + toUsername + "[" + toUserId+ "]" + "占领");
			
			builder.append(addFirstDrawable());
			builder.append("啦");
			urlList.add(fromheadurl);
			urlList.add(toheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			filenamelList.add(ImageUtil.getFileNameFromUrl(toheadurl));
			final DownLoadPictureUtil downLoadPictureUtil2 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil2.downs();
			downLoadPictureUtil2.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(106,"file:///android_asset/animation/defaulthead.png","file:///android_asset/animation/defaulthead.png");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(106,downLoadPictureUtil2.getImage(filenamelList.get(0)),downLoadPictureUtil2.getImage(filenamelList.get(1)));
				}
			});		
			
			break;
		case 40006: // 游轮			
			giftbean.setTpye(3);
			builder.append(addOneDrawable());
			builder.append("艘轮船");
			giftbean.setPosition(0, -offsetY );
			urlList.add(fromheadurl);
			urlList.add(toheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			filenamelList.add(ImageUtil.getFileNameFromUrl(toheadurl));		
			final DownLoadPictureUtil downLoadPictureUtil3 = new DownLoadPictureUtil(urlList,
					filenamelList);		
			downLoadPictureUtil3.downs();
			downLoadPictureUtil3.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(104,"assets/animation/defaulthead.png","assets/animation/defaulthead.png");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(104,downLoadPictureUtil3.getImage(filenamelList.get(0)),downLoadPictureUtil3.getImage(filenamelList.get(1)));
				}
			});
			break;
		case 40007:
			giftbean.setTpye(3);
			builder.append(addOneDrawable());
			builder.append("个一起看海");
			giftbean.setPosition(0, -offsetY/2 );
			addAnimationOrder(114,"","");
			break;
			
		case 99991000:
			// Bean types 11, 12 and 13 in these three cases give orders 107, 108 and 109 (type +
			// 96).
			giftbean.setTpye(11);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY / 3);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil4 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil4.downs();
			downLoadPictureUtil4.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(giftbean.getTpye() + 96, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(giftbean.getTpye() + 96, downLoadPictureUtil4.getImage(filenamelList.get(0)),"");
				}
			});
			
			break;
	
		
		case 99991001:
			giftbean.setTpye(12);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY/3);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil5_1 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil5_1.downs();
			downLoadPictureUtil5_1.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(giftbean.getTpye() + 96, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(giftbean.getTpye() + 96, downLoadPictureUtil5_1.getImage(filenamelList.get(0)),"");
				}
			});
			
			break;
		case 99991002:
			giftbean.setTpye(13);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY/3);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil5_2 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil5_2.downs();
			downLoadPictureUtil5_2.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(giftbean.getTpye() + 96, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(giftbean.getTpye() + 96, downLoadPictureUtil5_2.getImage(filenamelList.get(0)),"");
				}
			});
			
			break;
		case 2990001:
			// Type 98 goes to the floating notice with music, carrying family name, room and
			// multiplier.
			giftbean.setTpye(98);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			String str_from_id;
			if (fromUserid == 0) {
			    str_from_id = "神秘ID";
			} 
			else { 
			    str_from_id = ""+fromUserid;
			}
			builder.clear(); 
			giftbean.setFamilyName(familyName);
			giftbean.setRoomIDX(roomIdx);
			giftbean.setMultiple(muti);
			// the sender's name is the one shortened here
			if(fromUsername != null && fromUsername.length() > 6){
				builder.append("恭喜" + fromUsername.substring(0, 5)+ "..." + "[" + str_from_id + "]"+ "送出"+giftName+"中");
			}
			else {
				builder.append("恭喜" + fromUsername+ "[" + str_from_id + "]"+ "送出"+giftName+"中");
			}
			addAnimationOrder(120,"","");
			break;
		case 999992000:
			// Same bean type as 99991002, but with order 123 and a position 3/5 of offsetY from
			// centre.
			giftbean.setTpye(13);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY*3/5);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil7 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil7.downs();
			downLoadPictureUtil7.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(123, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(123, downLoadPictureUtil7.getImage(filenamelList.get(0)),"");
				}
			});						
			break;
			
		
			
			case 22990003 :
				giftbean.setTpye(13);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);
				
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil16_3 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil16_3.downs();
				downLoadPictureUtil16_3.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						addAnimationOrder(126, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder( 126, downLoadPictureUtil16_3.getImage(filenamelList.get(0)),"");
					}
				});			
				break;
				
				case 22990004 :
					giftbean.setTpye(13);
					giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
					giftbean.setPosition(0, -offsetY/3);
					
					urlList.add(fromheadurl);
					filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
					final DownLoadPictureUtil downLoadPictureUtil16_4 = new DownLoadPictureUtil(urlList,
							filenamelList);
					
					downLoadPictureUtil16_4.downs();
					downLoadPictureUtil16_4.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
						@Override
						public void onFailure() {	
							addAnimationOrder(127, "assets/animation/defaulthead.png"	,"");						
						}	
						
						@Override
						public void OnCompleted() {
							addAnimationOrder(127, downLoadPictureUtil16_4.getImage(filenamelList.get(0)),"");
						}
					});			
					break;
				case 22990100 :
					giftbean.setTpye(13);
					giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
					giftbean.setPosition(0, PixValue.dip.valueOf(50.0F));
					
					urlList.add(fromheadurl);
					filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
					final DownLoadPictureUtil downLoadPictureUtil16_5 = new DownLoadPictureUtil(urlList,
							filenamelList);
					
					downLoadPictureUtil16_5.downs();
					downLoadPictureUtil16_5.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
						@Override
						public void onFailure() {	
							addAnimationOrder(130, "assets/animation/defaulthead.png"	,"");						
						}	
						
						@Override
						public void OnCompleted() {
							addAnimationOrder(130, downLoadPictureUtil16_5.getImage(filenamelList.get(0)),"");
						}
					});			
					break;
			case 22990001 :
				giftbean.setTpye(13);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);
				
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil16 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil16.downs();
				downLoadPictureUtil16.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						addAnimationOrder(124, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder( 124, downLoadPictureUtil16.getImage(filenamelList.get(0)),"");
					}
				});			
				break;
			case 22990002 :
				giftbean.setTpye(13);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);
				
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil16_2 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil16_2.downs();
				downLoadPictureUtil16_2.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						addAnimationOrder(125, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder( 125, downLoadPictureUtil16_2.getImage(filenamelList.get(0)),"");
					}
				});			
				break;
				
			// 11990006: bean type 12 and order 112 (type + 100).
			case 11 * 1000000 + 990 * 1000 + 6:
				giftbean.setTpye(12);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);

				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil10 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil10.downs();
				downLoadPictureUtil10.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						addAnimationOrder(giftbean.getTpye() + 100, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder(giftbean.getTpye() + 100, downLoadPictureUtil10.getImage(filenamelList.get(0)),"");
					}
				});
				
			
				break;
				
			  // 11990007: bean type 11 and order 111.
			  case 11 * 1000000 + 990 * 1000  + 7:
				giftbean.setTpye(11);
				giftbean.setUserNameCnt(fromUsername + "("+ fromUserid + ")");
				giftbean.setPosition(0, -offsetY/3);
	
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil11 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil11.downs();
				downLoadPictureUtil11.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				
					@Override
					public void onFailure() {	
						addAnimationOrder(giftbean.getTpye() + 100, "assets/animation/defaulthead.png"	,"");						
					}	
				
					@Override
					public void OnCompleted() {
						addAnimationOrder(giftbean.getTpye() + 100, downLoadPictureUtil11.getImage(filenamelList.get(0)),"");
					}
				});
				break;
			default:
				break;
		}
		
		
		// The text is attached after the switch, so cases that cleared or rewrote the builder are
		// covered.
		giftbean.setGiftCnt(builder);
		BigGiftlist.add(giftbean);
		
		DebugLog.d("LiveShowActivity", "hasEffect giftbean: "+ giftbean);
		
		// Playback starts now, even when the order is still waiting on a download.
		playAnimation();
	};



	/**
	 * Moves the animation module's start and end callbacks onto the UI thread, where each start
	 * takes one queued bean. Also sets offsetY to a quarter of the screen height.
	 */
	void initMoveGift() {
		if (jniAnimation != null) {
			jniAnimation.setDoAnimationStatus(new AnimationModule.DoAnimationStatus() {
				@Override
				public void playStart() {
					if (LiveShowActivity.getContext() != null) {
						LiveShowActivity.this.runOnUiThread(giftPlayStartRunnable);
					}
				}

				@Override
				public void playEnd() {
					if (LiveShowActivity.getContext() != null) {
						LiveShowActivity.this.runOnUiThread(giftPlayEndRunnable);
					}
				}
			});
		}

		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// 取屏幕高度的1/4
		this.offsetY = screenHeight / 4;
	}

	/**
	 * Replaces mediaPlayer with a player for the raw resource and starts it; giftPlayEndRunnable
	 * stops and releases it.
	 */
	private void playMusic(int RawID){
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
  
		mediaPlayer = MediaPlayer.create(this,RawID);
		mediaPlayer.start();
	}
	
	/**
	 * 弹出财神到来
	 */
	protected void showceishenDanmu(BigGiftShowBean notice){
		factory.caishenFloatingView.showView(notice);
	}

	/**
	 * 弹出礼物 例如15连击7豪华
	 */
	void showPopWindows(BigGiftShowBean notice) {

		// The pop-up is inflated once and reused, and only text, colour and background change per
		// bean. It does not take focus, has a transparent background, is 42 dp tall, and is placed
		// from the centre by the bean's offsets.
		if (giftwindows == null) {
			View view = this.getLayoutInflater().inflate(R.layout.giftam,
					null);
			vMoveContent = (TextView) view.findViewById(R.id.giftcontent);
			vMoveUsername = (TextView) view.findViewById(R.id.giftsender);

			giftwindows = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					PixValue.dip.valueOf(42.0F));
			giftwindows.setFocusable(false);

			ColorDrawable dw = new ColorDrawable(0x00000000);
			giftwindows.setBackgroundDrawable(dw);
			giftwindows.setAnimationStyle(R.style.movegift_popwindow_anim_style);

		}
		vMoveContent.setText(notice.getGiftCnt());
		vMoveContent.setTextColor(notice.getContentColor());
		vMoveContent.setBackgroundResource(notice.getBGimg());

		vMoveUsername.setText("");
		vMoveUsername.append(notice.getUserNameCnt());

		giftwindows.showAtLocation(mainLayout, Gravity.CENTER, notice.offsetX,
				notice.offsetY);
	}

	/**
	 * 弹出国王动画
	 */
	void showKingWindows(BigGiftShowBean notice) {

		// Same reuse pattern for a 29 dp strip that shows only the user name.
		if (kingwindows == null) {
			View view = this.getLayoutInflater().inflate(R.layout.kingam,
					null);
			kingname = (TextView) view.findViewById(R.id.giftcontent);

			kingwindows = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					PixValue.dip.valueOf(29.0F));
			kingwindows.setFocusable(false);

			ColorDrawable dw = new ColorDrawable(0x00000000);
			kingwindows.setBackgroundDrawable(dw);
			kingwindows.setAnimationStyle(R.style.movegift_popwindow_anim_style);

		}

		kingname.setText(notice.getUserNameCnt());

		kingwindows.showAtLocation(mainLayout, Gravity.CENTER, notice.offsetX,
				notice.offsetY);
	}
	
	/**
	 * Fetches a user's detail. When it has a non-empty liveRoomInfo that is not "null", switches
	 * to that room with the blurred head as background; isChangeHome true rebuilds the socket.
	 */
	public void getAchorInfo(final int id, final boolean isChangeHome){
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.UserDetail(id), key, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						if (!data.getString("liveRoomInfo").equals("null")
                                && !TextUtils.isEmpty(data.getString("liveRoomInfo"))) {
                            JSONObject beanData = new JSONObject(data.getString("liveRoomInfo"));
							LiveInfoBean beanEntity = new LiveInfoBean(beanData);
							DebugLog.e("LiveShowActivity", "主播信息获取成功开始进房间");
							updateAnchorInfo(beanEntity, true, isChangeHome);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

            @Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast("切换房间失败");
			}

            @Override
            public void onFinish() {
            }
        });
	}
	
	/**
	 * Copies the anchor into AVConfig. AppStatus.yyShopCurrent picks the server address: 1 RsIP, 2
	 * WtRsIP with WtRsPort, 3 YdIp, 4 BgpIp, anything else RsIP.
	 */
	private void updateAnchorInfo(LiveInfoBean beanEntity, boolean isLoadImage, boolean isChangeHome){
		if(beanEntity != null) {
            AVConfig.m_nRoomID = beanEntity.roomID;
            if (AppStatus.yyShopCurrent == 1) {
                AVConfig.m_sIP = beanEntity.RsIP;
                AVConfig.m_nPort = beanEntity.RsPort;
            } else if (AppStatus.yyShopCurrent == 2) {
                AVConfig.m_sIP = beanEntity.WtRsIP;
                AVConfig.m_nPort = beanEntity.WtRsPort;
            } else if (AppStatus.yyShopCurrent == 3) {
                AVConfig.m_sIP = beanEntity.YdIp;
                AVConfig.m_nPort = beanEntity.RsPort;
            } else if (AppStatus.yyShopCurrent == 4) {
                AVConfig.m_sIP = beanEntity.BgpIp;
                AVConfig.m_nPort = beanEntity.RsPort;
            } else {
                AVConfig.m_sIP = beanEntity.RsIP;
                AVConfig.m_nPort = beanEntity.RsPort;
            }
            AVConfig.peerid = beanEntity.userID;
            AVConfig.peerHeadImg = beanEntity.imgHeadUrl;
            AVConfig.NikeName = beanEntity.nick;
            AVConfig.onlineCount = Long.parseLong(beanEntity.onlineCount);
            AVConfig.Domain = beanEntity.Domain;
            AVConfig.SvIP = beanEntity.SvIP;
            AVConfig.Videoport = beanEntity.Videoport;
            AVConfig.VideoType = beanEntity.VideoType;
			AVConfig.baseLevel = beanEntity.baseLevel;
            AVConfig.livehome = beanEntity.roomName;
            AVConfig.Npos = beanEntity.Npos;
            AVConfig.PrivateType = beanEntity.PrivateType;
            AVConfig.PlayUrl = beanEntity.PlayUrl;

            if (!AVConfig.peerHeadImg.startsWith("http")) {
                AVConfig.peerHeadImg = "http://" + AVConfig.peerHeadImg;
            }
            // When loading, changeRoom runs from the image callback after the blurred background
            // is set, on success or on failure.
            if (isLoadImage) {
                imageLoader.loadImage(AVConfig.peerHeadImg, AppStatus.options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        Drawable draw1 = LiveShowActivity.this.getResources().getDrawable(R.drawable.defaulthead);
                        BitmapDrawable bd = (BitmapDrawable) draw1;
                        Bitmap bitmap = bd.getBitmap();
                        NativeImage.blurBitmapToView(bitmap, mainrRelativeLayout, LiveShowActivity.this);
						changeRoom(isChangeHome);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        NativeImage.blurBitmapToView(loadedImage, mainrRelativeLayout, LiveShowActivity.this);
						changeRoom(isChangeHome);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
				changeRoom(isChangeHome);
			}
        }
	}
	
	/**
	 * Resets chat, gifts, bullets and animations for the new anchor. isChangeHome drops the socket
	 * (netNone(1)) and enters again through the worker thread; otherwise the same socket is
	 * pointed at the new host. Video restarts in both cases.
	 */
	private void changeRoom(boolean isChangeHome){
		if(isChangeHome){
			netNone(1);
		}
		factory.clearChatList();	// 清除聊天记录
		factory.clearGiftProgress(); // 清除礼物进度
		factory.clearGiftShow(); // 清除画面动画礼物
		// 礼物清除
		if (animFont != null & animFont.size() > 0) {
			animFont.clear();
		}
		factory.clearHorn();
		closeAnimation();
		// 清除高级礼物队列
		if(BigGiftlist != null){
			BigGiftlist.clear();
		}
		// 重新创建飞行动画
		createAnimation();
		if(recommendAnchorId > 0 && recommendAnchorId == AVConfig.peerid) {
			this.removeRecommendMic();
		}
		// 收起主播列表
		foldHomeAchorList();
		factory.showRoomActive(false);	// 房间动态的按钮

		factory.updatePeerInfo();	// 更新主播信息
		factory.isMyFriend(AVConfig.peerid);	// 查询是否是自己的朋友
		factory.setIntimacy(AVConfig.onlineCount + "");	// 主播人气值
		factory.setDayIntimacy(AVConfig.intimacyDay, 0L);	// 今日收益
		
		// Same-socket path: points the socket at the new host, refreshes the anchor list and marks
		// the room as live and entered.
		if(!isChangeHome){
			m_Socket.setRoomHandler(uiHandler);
			m_Socket.sendLookAchorIntimacy(AVConfig.peerid);//发送看当前主播排行请求
            homeAchorAdapter.setAnchoridx(AVConfig.peerid);	// 将当前主播的信息赋值给主播列表
            if(downMicAchorId != 0){
                for (Iterator<UserInfo> iter = homeAchorAdapter.getList().iterator(); iter.hasNext();) {
                    UserInfo achor = iter.next();
                    if(achor.GetID().equals(new StringBuilder(downMicAchorId + "").toString())) {
                        iter.remove();
                        downMicAchorId = 0;
                    }
                }
            }
			homeAchorAdapter.notifyDataSetChanged();	// 刷新列表
			m_Socket.setHostidx(AVConfig.peerid);	// 将主播id存入socket中
            AppStatus.inRoomIsLiving = true;	// 在房间内是否直播成功
            isLoginRoomSuccess = true;	// 是否登录成功
        } else {
			// Rebuilt socket: the next own-user message plays the entrance effects again.
			isfristInit = true;
		}
		updateHotFlag(hot_json);

		m_bStartAV = false;		// 该标志会影响初始化视频
		factory.addChatMsg("开始获取视频...", false);
		initVideoData(AVConfig.Npos);
		if(isChangeHome){
			// 通知工作线程创建视频
			workHandler.obtainMessage(1141, 1, 0).sendToTarget();
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 refreshes this user's cash and level from the server.
        if (requestCode == 1) {
            if (m_Socket != null) {
                if (m_Socket != null) {
                    requestPersonal(Integer.parseInt(m_Socket.m_myInfo.GetID()));
                }
            }
        }
    }
	
	/**
	 * Updates m_Socket.m_myInfo's cash from "Crystal" and its level from "BaseLevel" when code is
	 * 1.
	 */
	public void requestPersonal(final int uid) {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.UserDetail(uid), key, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						m_Socket.m_myInfo.SetUserCash(data.getLong("Crystal"));
						m_Socket.m_myInfo.SetLevel(data.getInt("BaseLevel"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast("加载失败，请检查网络");
			}

			@Override
			public void onFinish() {
				Log.i("hck", "onFinish");
			}
		});
	}
	
	/** 创建飞行动画 */
	public void createAnimation()
	{
		// Created once; later calls keep the existing module and its callbacks.
		if(jniAnimation == null) {
			jniAnimation = new AnimationModule();
			
			jniAnimation.create();

			jniAnimation.setPathFile(
					"assets/animation/",
					"AnimationConfig.json");
		}
	}

	/**
	 * Queues one animation of the given type with sender and receiver head paths.
	 */
	public void addAnimationOrder(int type, String fromic, String toic) {
		if (jniAnimation != null) {
			StAnimationUser fromUser = new StAnimationUser();
			StAnimationGift animationData = new StAnimationGift();

			fromUser.sFrIcon = fromic;
			fromUser.sToIcon = toic;
			animationData.nType = type;
			jniAnimation.addOrder(fromUser, animationData);
		}
	}

	/** 开始播放动画 */
	public void playAnimation() {
		if(jniAnimation != null){
			jniAnimation.playAnimation();
		}
	}
	/** 关闭动画 */
	protected void closeAnimation()
	{
		// Clears queued orders and closes the current animation; the module stays allocated.
		if (jniAnimation != null) {
			jniAnimation.cleanOrder(); 
			jniAnimation.closeAnimation();
		}
	}

	/**
	 * 房间级别热度图标
	 */
	SpannableString addFirstDrawable(){
		// A one-character spannable whose "1" is replaced by the hot icon at 27x15 dp.
		SpannableString msp = new SpannableString("1");
		if(firstDrawable == null){
			firstDrawable = getResources().getDrawable(
					R.drawable.icon_cocos_hot);
		}

		firstDrawable.setBounds(0, 0,
				PixValue.dip.valueOf(27.0F),
				PixValue.dip.valueOf(15.0F));
		msp.setSpan(new ImageSpan(firstDrawable,
				ImageSpan.ALIGN_BASELINE), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	SpannableString addOneDrawable(){
		// The same, with the count icon at 10x19 dp.
		SpannableString msp = new SpannableString("1");
		if(oneDrawable == null){
			oneDrawable = getResources().getDrawable(
					R.drawable.icon_cocos_num1);
		}

		oneDrawable.setBounds(0, 0,
				PixValue.dip.valueOf(10.0F),
				PixValue.dip.valueOf(19.0F));
		msp.setSpan(new ImageSpan(oneDrawable,
				ImageSpan.ALIGN_BASELINE), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	public void upErrorInfo(String url, int port, String errer, int type, String uid) {
		// Reports a failure: url, port and error go as Base64 of UTF-8 JSON, with type and user id
		// as parameters. The response is ignored.
		JSONObject json = new JSONObject();
		String info = "";
		try {
			json.put("url", url);
			json.put("port", port);
			json.put("error", errer);
			info = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("id", uid);
		params.put("info", info);
		HttpUtil.get(DataLoader.getAddException(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press (repeat count 0) is checked; repeats from holding the key are
		// passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!canBackFinish())
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean canBackFinish()
	{
		// Back first closes the chat input; next, an anchor who is not already ending gets the
		// end-live dialog; otherwise the activity may close.
		if (factory == null || factory.isHideChatView()) {
			if (IsEnding == false && isAnchor) {
	            ShowEndLiveDialog();
	            return false;
	        }
			return true;
		}
		factory.hideChatView();
		return false;
	}
    
	public void ShowEndLiveDialog()
	{
        // Set before the dialog shows and cleared by cancel, so canBackFinish does not stack
        // dialogs.
        IsEnding = true;
        
		BaseDialog endLiveDialog = new BaseDialog(this, false) {

			@Override
			public void rightButtonClick(BaseDialog dilog) {
				// BaseDialog calls this from its left button tv_cancle ("取消"), which only cancels;
				// its right button tv_ok ("退出直播") calls leftButtonClick, which ends the live show.
				dilog.dismiss();
				LiveShowActivity.this.IsEnding = false;

			}

			@Override
			public void leftButtonClick(BaseDialog dilog) {
				dilog.dismiss();
				// Ending leaves the mic position, ends the broadcast and shows the end screen;
				// IsEnding stays set.
				if(m_Socket != null)
				{
					m_Socket.PrivatePhoneLeave(AVConfig.Npos);
					m_Socket.EndLiving();	
				}
				if(factory != null)
				{
				    factory.showEndLiveActivity();
				}
				
			}

			@Override
			public DialogInfo intiDialogInfo() {
				DialogInfo info = new DialogInfo();// 自定义DialogINfo 实例
				info.leftButtonText = "取消";
				info.rightButtonText = "退出直播";
				info.dialogContentText = "您确定要结束直播么？";
				return info;
			}
		};
		endLiveDialog.show();
	}
	
	public void setTietu(){
		ShowTieTuWindows();
	}
	
	/** 贴图窗口 */
	private void ShowTieTuWindows()
	{
		// Stickers need the front camera.
		if(!isCamerafront) {
			ToastUtil.showToast("后置摄像头无法使用贴图");
		} else {
			trackerFactory = new PopTrackerFactory(this, mMagicModule);
		}
	}
	
	/** 闪光灯 */
	public void setFlash(){
		// The flash needs the back camera; IsFalseOpen is toggled and applied.
		if(isCamerafront) {
			ToastUtil.showToast("前置摄像头无法打开闪光灯");
		} else {
			IsFalseOpen = !IsFalseOpen;
			mMagicModule.setFlashOn(IsFalseOpen);
		}
	}
	
	/** 使用滤镜 */
	public void setFilter(){
		// This setter and the two after it toggle local state and apply it to mMagicModule.
		IsFilterOpen = !IsFilterOpen;
		mMagicModule.setFilterOn(IsFilterOpen);
	}
	
	/** 设置镜像 */
	public void setJingXiang(){
		isMirroron = !isMirroron;
		mMagicModule.setMirror(isMirroron);
	}
	
	/** 交换摄像头 */
	public void setCamera(){
		isCamerafront = !isCamerafront;
		mMagicModule.swapCamera(isCamerafront);
	}

    /** 查看推荐的主播信息 */
    public void clickRecommendMic() {
        DebugLog.i("LiveShowActivity", "clickRecommendMic ");
        // Switches rooms on the same socket when a recommend anchor is shown.
        if (this.recommendAnchorId > 0) {
            getAchorInfo(this.recommendAnchorId, false);
        }
    }

    /**
     * 设置连麦浮动窗的显示内容
     * 
     * @param anchorId
     *            主播id
     * @param anchorImageUrl
     *            主播头像地址
     */
    void updateRecommendView(final int anchorId, final String anchorImageUrl) {
        DebugLog.i("LiveShowActivity", "updateRecommendView recommendAnchorId = "
                + recommendAnchorId);
        // Ignores ids of 0 or less and the anchor already shown; a different anchor first closes
        // the old bubble.
        if (anchorId > 0 && this.recommendAnchorId != anchorId) {
            if (this.recommendAnchorId > 0) {
                closeRecommendVideo();
            }
            this.recommendAnchorId = anchorId;
            this.imageLoader.loadImage(anchorImageUrl, AppStatus.options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            factory.vRecommendMic.setImageResource(R.drawable.defaulthead);
                            showRecommendView(true);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                            // On success the head becomes both the bubble image and the recommend
                            // video background, then the bubble is shown.
                            factory.vRecommendMic.setImageBitmap(loadedImage);
                            openRecommendVideo(loadedImage);
                            showRecommendView(true);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * 显示、隐藏连麦浮动窗
     * 
     * @param isShow
     *            显示/隐藏
     */
    void showRecommendView(boolean isShow) {
        DebugLog.i("LiveShowActivity", "showRecommendView " + isShow);
        // Acts only when a recommend anchor is set and its video module exists.
        if (this.recommendAnchorId > 0 && recommendModule != null) {
            if (isShow) {
                this.factory.lyRecommendMic.setVisibility(View.VISIBLE);
            } else {
                this.factory.lyRecommendMic.setVisibility(View.GONE);
            }
        }
    }

 // 推荐麦所在的位置

    public class AnalysisIPTask extends Thread {
        /**
         * Mic position passed through to 1305 as arg1.
         */
        private int pos;


        public AnalysisIPTask(int pos) {
            this.pos = pos;
        }

        @Override
        public void run() {

            String VideoIP = null;
            // Anchors take the room socket's transfer address and port and force VideoType 2. The
            // audience resolves AVConfig.Domain by DNS, or, without a domain or on failure, splits
            // AVConfig.SvIP on ';' into fallback addresses, e.g. "a;b;c" gives three.
            if (isAnchor) {
                if (m_Socket == null) {
                    DebugLog.e("LiveShowActivity", "m_Socket出现异常，导致 StartAV 失败");
                    return;
                }
                VideoIP = m_Socket.m_RoomInfo.m_sTransIP; // 主播IP
                AVConfig.Videoport = m_Socket.m_RoomInfo.m_nTransPort; // 主播port
                AVConfig.VideoType = 2;
            } else {


                try {
                    if (TextUtils.isEmpty(AVConfig.Domain)) {
                        videoIPArray = AVConfig.SvIP.split(";");
                    } else {
                        VideoIP = InetAddress.getByName(AVConfig.Domain)
                                .getHostAddress();

                    }

                } catch (Exception e) {

                    DebugLog.e("LiveShowActivity", "VideoIP 视频连接IP获取失败，即将获取备用ip");

                    videoIPArray = AVConfig.SvIP.split(";");

                }
            }
            // 1305: 视频IP解析完成
            uiHandler.obtainMessage(1305, pos, 0, VideoIP).sendToTarget();


        }
    }

    /**
     * 打开推荐麦视频
     */
    void openRecommendVideo(Bitmap mBitmap) {

        DebugLog.i("LiveShowActivity", "openRecommendVideo recommendAnchorPos: "
                + recommendAnchorPos);

        // On first use it creates its own AVModule at the current video address with a fixed
        // 120x120 profile and position 999; on failure the bubble is hidden. The anchor's output
        // is drawn as a circle with audio off.
        if (recommendAnchorId > 0) {

            if (recommendModule == null) {
                recommendModule = new AVModule(this);

                DebugLog.i("LiveShowActivity",
                        "openRecommendVideo m_Socket.m_RoomInfo.m_live_videoInfo: "
                                + m_Socket.m_RoomInfo.m_live_videoInfo);

                DebugLog.i("LiveShowActivity",
                        "openRecommendVideo m_Socket.m_RoomInfo.m_live_audioInfo: "
                                + m_Socket.m_RoomInfo.m_live_audioInfo);

                boolean ret = recommendModule.Init(AppStatus.curVideoIp,
                        AVConfig.Videoport, 999,
                        m_Socket.m_myInfo.getIntID(), 1000, 0, 120, 120, 8, 50,
                        0, 7, 32000, 1, 48000, 16, 0, 4);
                if (!ret) {
                    DebugLog.e("LiveShowActivity", "初始化推荐麦视频模块失败 !!! ");
                    showRecommendView(false);
                    recommendModule = null;
                    return;
                }
            }
            recommendModule.SetBitmap(mBitmap);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            recommendModule.InsertOutput(recommendAnchorId,
                    factory.vRecommendVideo, rl, VideoPlay.WindowState.CIRCLE);

            recommendModule.SetAudioStatus(recommendAnchorId, 0);
        }

    }

    /**
     * 关闭推荐麦视频
     */
    void closeRecommendVideo() {

        DebugLog.i("LiveShowActivity", "closeRecommendVideo " + recommendAnchorId);

        // Deletes the output, closes the module and clears recommendAnchorId, so a later check can
        // show a bubble again.
        if (recommendModule != null && recommendAnchorId > 0) {

            recommendModule.DeleteOutput(recommendAnchorId);
            recommendModule.Close();
            recommendModule = null;
            recommendAnchorId = 0;
        }
    }

    /**
     * 主播清除推荐麦
     */
    void removeRecommendMic() {
        DebugLog.i("LiveShowActivity", "removeRecommendMic ");
        showRecommendView(false);

        closeRecommendVideo();


    }

    /**
     * 现场观众检查是否要现在推荐麦
     */

    void checkRecommendMic() {

        // Audience only: a recommend anchor id above 100 that is not the watched anchor and has
        // room info gets the bubble; every other case removes an open one.
        if (!isAnchor
                && m_Socket != null
                && m_Socket.m_RoomInfo != null
                && m_Socket.m_RoomInfo.recommendAnchor != AVConfig.peerid) {
            if (m_Socket.m_RoomInfo.recommendAnchor > 100) {
                UserInfo anchorInfo = m_Socket.m_RoomInfo
                        .getRecommendAnchorInfo();

                DebugLog.i("LiveShowActivity", "推荐麦主播信息：" + "anchorInfo = " + anchorInfo);


                if (anchorInfo != null) {


                    if (achorPosMap.size() == 0) {
                        initHomeAchorData(false);
                    }

                    // Fills achorPosMap first if it is empty, then records the recommend anchor's
                    // position.
                    recommendAnchorPos = achorPosMap
                            .get(m_Socket.m_RoomInfo.recommendAnchor);

                    updateRecommendView(m_Socket.m_RoomInfo.recommendAnchor,
                            anchorInfo.getM_sUserPhoto());



                } else {
                    if (recommendAnchorId > 0) {
                        removeRecommendMic();
                    }
                }
            } else {
                if (recommendAnchorId > 0) {
                    removeRecommendMic();


                }

            }
        }



    }
}
