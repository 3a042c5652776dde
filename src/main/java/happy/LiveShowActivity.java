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

/**
 * Suppresses the lint warning for Handler subclasses declared as inner classes, which hold a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback {

    private static final String TAG = "LiveShowActivity";
    /**
     * Static, so the value is shared by every instance of this activity and survives while the
     * process lives; it starts as true until set otherwise.
     */
    public static boolean isAnchor = true;
    /**
     * Static and shared by all instances; a HashMap allows one value per character, so a second
     * put for the same key replaces the first.
     */
    static final HashMap<Character, Integer> numMap = new HashMap<Character, Integer>();
    private BroadcastReceiver rec = null;// 网络类型变化监听接收器
    // 处理聊天或礼物信息等
    public NewLiveShowFactory factory;
    // 显示界面布局

    public RelativeLayout mainLayout;
    public RelativeLayout mainrRelativeLayout;

    public AVModelConfigBean avbean;// 接口返回的对象信息

    public AVModule m_avmodule = null;// 用于操作音视频
    public AnimationModule jniAnimation = null;
    private boolean m_bLinked = false;// 是否连接成功
    private TimerTask m_TimerTask = null;
    /**
     * Counts reconnect attempts and starts at zero for each new instance.
     */
    private int reconnectCount = 0;// 重连次数

    /**
     * Horizontal directions are negative and vertical ones positive, so the sign alone tells the
     * axis and the magnitude tells the side within it.
     */
    static final int MOVE_DIRECTION_LEFT = -1;
    static final int MOVE_DIRECTION_RIGHT = -2;
    static final int MOVE_DIRECTION_UP = 1;
    static final int MOVE_DIRECTION_DOWN = 2;
    private Timer m_Timer;
    boolean isfristInit = true;
    public RoomSocket m_Socket = null;// 用于聊天等的服务器
    // 礼物动画
    private AnimatorSet animSetTwo = new AnimatorSet();
    // 动画以及聊天记录显示列表LinearLayout
    private AnimatorSet animSet = new AnimatorSet();
    /**
     * Wrapped with Collections.synchronizedList so single add, remove and get calls are safe from
     * several threads; iterating still has to hold the list's own lock.
     */
    private List<ChatFont> animFont = Collections.synchronizedList(new ArrayList<ChatFont>());

    // 全服广播
    private AnimatorSet animSetWorld = new AnimatorSet();
    /**
     * Unlike animFont this list has no synchronization, so it should only be touched from one
     * thread.
     */
    private List<GiftItem> giftWorld = new ArrayList<GiftItem>();

    PopTrackerFactory trackerFactory;

    // 加速进入房间
    private Timer timerVideoIp = null;
    private TimerTask taskVideoIp = null;
    /**
     * Starts true so the first room entry can be told apart from later ones.
     */
    private boolean isFirstInRoom = true;// 第一次进入

    ImageLoader imageLoader = ImageLoader.getInstance();
    public boolean isShowHome = false;// 是否显示home
    public HomeAchorAdapter homeAchorAdapter = null;
    public Map<Integer, Integer> achorPosMap = new HashMap<Integer, Integer>();
    public Map<String, UserInfo> homeAchorMap = new HashMap<String, UserInfo>();// 存储房间内man的信息
    public List<UserInfo> homeAchorList = new ArrayList<UserInfo>();

    private boolean isLoginRoomSuccess = false;// 是否登录成功
    private int downMicAchorId = 0;
    private String[] videoIPArray = null;
    boolean EXCEPTION_LEAVE = false;

    private Bitmap blurHeadBitmap = null;// 高斯模糊头像
    private byte[] bt_avmodule_img = null;

    // 活动
    public List<ActiveEntity> activeList = new ArrayList<ActiveEntity>();// 存放活动数据
    private ShowFloatingView showFloatingView = null;

    public boolean isYinShen = false;
    private BaseListDialog listDialog = null;
    private List<String> listDialogContent = new ArrayList<String>();
    private String BorrowingChannelTittle = "";
    private String BorrowingChannelUrl = "";
    public UserInfo secretOne = new UserInfo();
    public UserInfo myInfo = new UserInfo();

    // 系统广播监听按键
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // These keys and values are compared verbatim with the "reason" extra of
        // ACTION_CLOSE_SYSTEM_DIALOGS, so changing their spelling stops the matching reason from
        // sending the leave tip.
        private String LOG_TAG = "HomeReceiver";
        private String SYSTEM_DIALOG_REASON_KEY = "reason";
        private String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Comparing against the constant keeps a broadcast that arrives with no action from
            // dispatching further; every other action is ignored, so this receiver only reacts to
            // system-dialog closes.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                DebugLog.i(LOG_TAG, "reason: " + reason);

                // The constant-first equals calls tolerate a missing "reason" extra: a null reason
                // matches nothing and sends no tip. Any reason outside these four, such as a plain
                // dialog dismissal, is also ignored.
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
    private boolean isAnchorLeave = false;
    boolean m_bStartAV = false;
    public int AchorNum;

    public int moblineIdx;
    private View moblineView;
    private VideoPlay videoPlay;

    int EffectNum;
    int Effectid;
    private Animation animation;
    private LayoutAnimationController controller;
    Drawable firstDrawable;
    PopupWindow giftwindows;
    TextView kingname;
    PopupWindow kingwindows;
    Bitmap loadedNextImage;
    View loadingView;
    TXLivePlayer mLivePlayer;
    private TXCloudVideoView mVideoView;
    MediaPlayer mediaPlayer;
    private ViewGroup myVideo;
    private ImageView nextAnchorImage;
    LiveInfoBean nextImageBean;
    LiveInfoBean nextLiveInfo;
    int offsetY;
    Drawable oneDrawable;
    int recommendAnchorId;
    int recommendAnchorPos;
    int tempDistance;
    private ViewGroup toVideo;
    TextView vMoveContent;
    TextView vMoveUsername;
    public LinearLayout.LayoutParams videoLinearLayout;
    /**
     * Paired with workThread: the handler can only be built on the thread's looper after the
     * thread has been started.
     */
    private Handler workHandler;
    private HandlerThread workThread;
    private int posAchor = 1;

    private MagicModule mMagicModule = null;// 用于处理美颜

}
