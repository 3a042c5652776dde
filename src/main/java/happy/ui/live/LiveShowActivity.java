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
import happy.h.AnimFontItem;
import happy.h.GiftMessage;
import happy.h.SocketClient;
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

/**
 * Suppresses the lint warning for non-static Handler subclasses, which keep a reference to this
 * activity for as long as their messages are queued.
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity {
    private static final String TAG = LiveShowActivity.class.getSimpleName();
    /**
     * Static, so the value is shared by every instance of this activity and survives recreation.
     * It starts true until something clears it.
     */
    public static boolean isAnchor = true;
    public AnimationModule jniAnimation = null;
    private Timer m_Timer;
    private boolean m_bLinked = false;
    private TimerTask m_TimerTask = null;
    /**
     * Counts reconnect attempts and starts at zero for each new activity instance.
     */
    private int reconnectCount = 0;


    boolean isfristInit = true;
    PopupWindow giftwindows;
    private BaseVideoFragment mVideoFragment;
    private View mVideoLayout;
    /**
     * Public and starts null, so any use before the connection is created must check for null.
     */
    public SocketClient m_Socket = null;

    private AnimatorSet animSetTwo = new AnimatorSet();
    private AnimatorSet animSet = new AnimatorSet();
    /**
     * Wrapped as synchronized so single calls from several threads are safe. Iterating over it
     * still needs a lock on the list itself. giftWorld below has no such wrapper, so it must stay
     * on one thread.
     */
    private List<AnimFontItem> animFont = Collections.synchronizedList(new ArrayList<AnimFontItem>());
    private AnimatorSet animSetWorld = new AnimatorSet();
    private List<GiftMessage> giftWorld = new ArrayList<>();
    private boolean isFirstInRoom = true;

    private Animation animation;
    private LayoutAnimationController controller;
    File cocosdir;

    GiftNoteDialog zyDialog;
    TextView vMoveUsername, vMoveContent;
    public int AchorNum;
    private GiftMessage jiehuItem;
    public boolean isMusicOpen;

    int Effectid;
    int EffectNum;
    Drawable oneDrawable;
    public RelativeLayout mainLayout;
    public RelativeLayout mainrRelativeLayout;
    public NewLiveShowFactory factory;

    ImageLoader imageLoader = ImageLoader.getInstance();
    public boolean isShowHome = false;
    private int homeAnchorNum = 0;
    public HomeAnchorAdapter homeAchorAdapter = null;
    public Map<String, UserInfo> homeAchorMap = new HashMap<>();
    public List<UserInfo> homeAchorList = new ArrayList<>();
    private boolean isLoginRoomSuccess = false;

    private int downMicAchorId = 0;
    MoreMenuFactory moreFactory;
    LineSelectDialog lineDialog;

    TextView kingname;
    PopupWindow kingwindows;

    String VideoIP;

    Drawable firstDrawable;

    private ImageView nextAnchorImage;
    LiveInfoBean nextImageBean;//需要预加载的图片显示

    LiveInfoBean nextLiveInfo;

    long touchTime;
    int tempDistance;
    int offsetY;
    MediaPlayer mediaPlayer;
    private View moblineView;
    View loadingView;

    SearchUserDialog searchUserDialog;

    boolean EXCEPTION_LEAVE = false;//是否是异常退出

    private Drawable headImage = null;

    public List<ActiveEntity> activeList = new ArrayList<>();

    private FloatingGiftView showFloatingView = null;
    private PkWatcherHelper pkWatcherHelper;

    public RoomRankView roomFrRankView = null;

    public boolean isYinShen = false;
    public UserInfo secretOne = new UserInfo();
    public UserInfo myInfo = new UserInfo();

    /**
     * The handler has to be built on this thread's looper, so the thread must be started before
     * workHandler is created.
     */
    private HandlerThread workThread;
    private Handler workHandler;

    /**
     * Each recognised close-system-dialogs reason (home press, recent apps, lock screen, assist)
     * sends the same leave tip with argument 0. Any other reason, or a missing reason extra, is
     * only logged.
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
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                LogUtil.b(LOG_TAG, "reason: " + reason);

                // The constant is the receiver of equals, so a null reason falls through every
                // branch instead of throwing.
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

    private boolean isAnchorLeave = false;

    /**
     * Static and shared by all instances. Nothing is put into it here, so it starts empty.
     */
    static final HashMap<Character, Integer> numMap =
            new HashMap<Character, Integer>();

    int DisplayTime = 2000;

    Bitmap loadedNextImage;

    /**
     * Vertical directions are positive and horizontal ones negative, so the sign alone tells the
     * axis. For example, -2 is right and 2 is down.
     */
    static final int MOVE_DIRECTION_DOWN = 2;
    static final int MOVE_DIRECTION_UP = 1;
    static final int MOVE_DIRECTION_LEFT = -1;
    static final int MOVE_DIRECTION_RIGHT = -2;

}
