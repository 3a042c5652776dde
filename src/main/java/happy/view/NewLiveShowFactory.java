package happy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import happy.ActivityPrizeWeb;
import happy.LiveShowActivity;
import happy.MainActivity;
import happy.OldWebViewActivity;
import happy.OtherPersonInfoActivity;
import happy.RoomRankingListActivity;
import happy.application.AppStatus;
import happy.cache.ByteCache;
import happy.cache.ImageCache;
import happy.dialog.NewPersonalInfoDialog;
import happy.entity.AVConfig;
import happy.entity.ActiveEntity;
import happy.entity.BigGiftShowBean;
import happy.entity.Face;
import happy.entity.GiftItemEntity;
import happy.entity.GiftNavigation;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.UserIcon;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.socket.ChatFont;
import happy.socket.GiftItem;
import happy.socket.Struct;
import happy.util.BaseConfig;
import happy.util.BaseRing;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ImageUtil;
import happy.util.IntegerUtil;
import happy.util.JsonParser;
import happy.util.MyXml;
import happy.util.PixValue;
import happy.util.RingNode;
import happy.util.ShareSdk;
import happy.util.ShareSdk.ShareSucuessCall;
import happy.util.StringFunction;
import happy.util.ToastUtil;
import happy.util.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Condition;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import static happy.LiveShowActivity.isAnchor;

public class NewLiveShowFactory implements OnClickListener {

    /**
     * Root of the inflated overlay layout. It is created in initview and added to rootView, every
     * findViewById in this class and its inner classes searches it, and showEndLiveActivity
     * empties it.
     */
    public ViewGroup view;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Avatars of the four horn banner rows. The click handlers on the first two cast the view's
     * tag to Long, so whoever fills those rows must tag them with a Long user id; 0 means there is
     * no profile to open.
     */
    public CircularImage sendUserHead;
    public CircularImage sendUserHead2;
    public CircularImage sendUserHead3;
    public CircularImage sendUserHead4;
    public TextView receiveWorldUName;
    public TextView sendUserName;
    public ImageView worldImage;
    public TextView sendUserName2;
    public TextView sendWorldUName;
    public TextView sendUserName3;
    public TextView sendUserName4;
    public TextView peerId;
    public ImageView peerLevel;
    public TextView livenumberTxt;
    public TextView livesignTxt;
    public TextView livesignfollow;
    public TextView roomname;
    public TextView roomname2;
    public TextView roomname3;
    public TextView roomname4;
    public int roomnameWidth;
    public int roomnameWidth2;
    public TextView bulletScreenText;
    public TextView bulletScreenText2;
    public TextView bulletScreenText3;
    public TextView bulletScreenText4;
    public TextView intimacy;
    public TextView intimacyDay;
    public CircularImage peerimage;
    public TextView show_gift_num;
    /**
     * Container handed in by the activity; initview adds the overlay to it at full width and
     * height.
     */
    ViewGroup rootView;
    public TextView livehome;
    public ListView tv_live_home_list;
    public View tv_live_home_linear;
    public ImageView tv_live_arror;
    /**
     * Horizontal strip of audience avatars, filled by updateUsersData through mAdapter.
     */
    HandImageRecyclerView mRecyclerView;
    public CircleRedDotView circleRedDotView;
    public View bulletScreenRelative;
    public View bulletScreenRelative2;
    public View bulletScreenRelative3;
    public View bulletScreenRelative4;
    public View bulletScreenWorld;
    public TextView tv_time;
    boolean isCommonMsg = true;
    public ShareSdk mshareSdk;
    private IWXAPI iwxapi;
    public CaishenFloatingView caishenFloatingView;

    // 表示聊天滚动列表的信息状态(大状态)
    protected int unreadNum;
    /**
     * True while the user has scrolled the chat away from its last row. addChat then counts unread
     * rows and shows the badge instead of auto-scrolling; scrolling back to the end or tapping the
     * badge resets it through showUnreadMsgView(false).
     */
    protected boolean isChatMiddle = false;

    // 创建一个信号量
    final Semaphore semp = new Semaphore(1);
    /**
     * Combined scale, move and fade played on animationIV. initAnima builds it once, so every
     * start reuses the same three children and the same end listener that hides the view.
     */
    AnimationSet set = new AnimationSet(true);

    /**
     * Audience adapter, created lazily on the first updateUsersData call under listLock.
     */
    public GalleryAdapter mAdapter;
    /**
     * Title and link for the room activity entry; initRoomActive sets both and the ry_active click
     * opens them in a web screen.
     */
    String active_title;
    String active_url;
    /**
     * Box page link built by initBoxGame; the ry_openurl click opens it.
     */
    String PageUrl;

    ImageView animationIV;
    private AnimationDrawable animationDrawable;
    private TextView msg_unread;
    View headerView;
    long nowTime;

    /**
     * The two entrance banners are created lazily by addCuteEnter and AddStarEnter; intimacyAdd is
     * created in initview.
     */
    CuteEnter cuteEnter;
    StarEnter starenter;
    IntimacyAdd intimacyAdd;

    private RelativeLayout ry_active;
    private RelativeLayout ry_box;
    private RelativeLayout ry_openurl;
    private ImageView iv_box;
    public StrokeTextView tv_box;
    private ImageView iv_active;
    /**
     * RGB_565 with memory and disk caching, used for the room activity entry image.
     */
    private DisplayImageOptions mImgOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
            .cacheOnDisc(true).build();
    private ToggleButton DanmuBtn;
    private ToggleButton hornToggleBtn;
    /**
     * Mirrors the danmu toggle: it picks the public or private hint for the text bar and is passed
     * to onButtonSendMessage as isPublic.
     */
    private boolean chatFlag = true;
    /**
     * Mirrors the horn toggle; true means a small horn and false a large one when
     * onButtonSendSpeaker runs.
     */
    private boolean hornFlag = true;
    private boolean chatOrHorn = true;

    RelativeLayout textbarRl;
    RelativeLayout hornbarRl;
    RelativeLayout toolbarRl;
    RelativeLayout mainlayout;
    private LinearLayout giftShowContent;
    public LinearLayout intimacyBottom;

    RecyclerView lvChat;

    Button msgBtn;
    Button sbmitBtn;
    Button hornBtn;
    Button giftBtn;
    Button backbtn;
    Button shareBtn;
    Button SettingBtn;
    EditText editTxt;
    EditText hornET;
    Button hornSendBtn;
    Favorlayout mFavorLayout;
    LinearLayout.LayoutParams leftParams;
    private LinearLayout.LayoutParams showContentParams;

    LiveShowActivity context;
    /**
     * Also used as the monitor for all chat list changes and for unreadNum and isChatMiddle, in
     * the scroll listener, the badge click, addChat and clearChatList.
     */
    ChatAdapter chatAdapter;
    LinearLayoutManager chatLinearLayoutManager;
    /**
     * The profile dialog currently shown; showPersonalInfoDialog dismisses and replaces it, so at
     * most one is tracked.
     */
    public NewPersonalInfoDialog personalInfoDialog;
    /**
     * Both popups are built once on first use and reused on every later show.
     */
    PopupWindow shareWindow;
    PopupWindow settingWindow;
    LayoutInflater inflater;
    private int touid = 0;
    /**
     * One ChatFont reused for every outgoing chat and horn message. Each send overwrites the
     * fields it needs, so fields a send leaves alone keep the values the previous send put there.
     */
    ChatFont m_Font = new ChatFont();

    /**
     * Decremented once a second by startTimer's task; while it is below zero each tick posts
     * message 2 to mHandler.
     */
    private int recLen = -1;
    private Timer gifttimer;
    private TimerTask gifttask;
    ImageView giftimag;
    private int danmuHeight;
    private Paint paint;
    private List<GiftNavigation> navs;

    public List<GiftItem> giftItemList = new ArrayList<GiftItem>();
    /**
     * Static, so each new factory replaces the instance seen by every other; the constructor
     * assigns both caches from their getInstance calls.
     */
    private static ImageCache mImageCache;
    static ByteCache byteCache;
    private static ImageLoader mIconLoader;
    private static Condition condition;
    /**
     * The gift picker popup. Each opener dismisses any existing one before building a new one, so
     * only one is live at a time.
     */
    PopDialogFactory factory;
    /**
     * Views of the quick-resend ring shown after a gift is chosen; mHandler messages 1 and 2 show
     * and count it down.
     */
    private TextView progressNumTV;
    private TextView progressNameTV;
    private ImageView progressIcon;
    private RoundProgressBarWidthNumber progressBar;
    private RelativeLayout progressRL;
    private final int PROGRESS_TIME = 30000;
    /**
     * One-permit semaphores that make the tasks of showCommonGift and showGifGift run one at a
     * time.
     */
    final Semaphore semp1 = new Semaphore(1);
    final Semaphore semp2 = new Semaphore(1);
    /**
     * Shrinks from six times size to normal around the view's centre; initview sets its 500 ms
     * duration and keeps the end state.
     */
    final ScaleAnimation animation = new ScaleAnimation(6, 1, 6, 1,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    // 创建一个线程池
    ExecutorService exec2 = Executors.newCachedThreadPool();
    /**
     * Cached pools that run the semaphore-guarded tasks of showCommonGift (exec1) and showGifGift
     * (exec2).
     */
    ExecutorService exec1 = Executors.newCachedThreadPool();
    /**
     * Cleared for 3 s after each successful chat send; while false, the submit button shows a
     * toast instead of sending.
     */
    boolean ifSend = true;
    /**
     * Whether the soft keyboard is taken to be open. The global layout listener sets it from the
     * window frame and toggleInput flips it when it toggles the keyboard.
     */
    private boolean inputState = false;
    /**
     * Set by showEndLiveActivity; while it is non-null, FollowOne's success path updates the end
     * screen instead of the overlay.
     */
    private LiveEnd liveEnd = null;
    private static final String TAG = "NewLiveShowFactory";

    /**
     * Starts a Timer whose task runs once a second on the Timer's own thread, decrementing recLen
     * and, once it is negative, asking mHandler for a ring countdown step.
     */
    private void startTimer() {
        gifttimer = new Timer();
        gifttask = new TimerTask() {
            @Override
            public void run() {
                recLen--;
                Log.e("heartdata", recLen + "");
                if (recLen < 0) {
                    // mHandler runs on the main looper, so the ring views are only touched on the
                    // UI thread even though this runs on the Timer thread.
                    mHandler.sendEmptyMessage(2);
                }
            }
        };
        // First run after one second, then every second.
        gifttimer.schedule(gifttask, 1000, 1000);
    }

    /**
     * Builds the fly-in effect for animationIV: the image grows from half to 1.5 times size while
     * it moves from three quarters across the screen to 120 px left of its place and down by three
     * sevenths of the screen height over 2 s, then fades. Example: on a 1080×1920 screen it starts
     * 810 px right and ends at x −120, y 822. The ImageView goes into the activity's content view
     * rather than the overlay, so it draws above the overlay.
     */
    private void initAnima() {

        // 设置缩放效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.5f, 0.5f,
                1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);

        // 设置平移效果
        TranslateAnimation translateAnimation = new TranslateAnimation(
                MainActivity.screenWidth * 3 / 4, -120, 0, MainActivity.screenHeight * 3 / 7);
        translateAnimation.setDuration(2000);

        // 设置渐隐效果
        AlphaAnimation Alphaanimation = new AlphaAnimation(1, 0);
        Alphaanimation.setDuration(1000);
        // The 2000 ms offset starts the one-second fade only after the scale and move finish, so
        // the whole set lasts 3 s.
        Alphaanimation.setStartOffset(2000);

        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        set.addAnimation(Alphaanimation);
        // Fill-after keeps the faded end state; the end listener then sets GONE so the view stays
        // hidden until it is shown again.
        set.setFillAfter(true);
        animationIV = new ImageView(context);
        LinearLayout.LayoutParams serParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        animationIV.setLayoutParams(serParams);
        context.addContentView(animationIV, serParams);
        set.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationIV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Setup runs in a fixed order: the inflater, caches, share SDK and WX API come first, then
     * initview builds and attaches every view, then initAnima adds the fly-in image. Afterwards it
     * starts a gift list download when none is cached and Utility.DownStatc is not set, fills the
     * peer header, and starts the removeGiftItem loop after 500 ms. isYinShen makes outgoing chat
     * and horn messages hide this user's name.
     */
    public NewLiveShowFactory(LiveShowActivity context, ViewGroup view, boolean isYinShen) {
        this.context = context;
        rootView = view;
        // Field initialisers, including the isYinShen = false declared further down, run before
        // this body, so this assignment is the value that stays.
        this.isYinShen = isYinShen;
        inflater = context.getLayoutInflater();
        byteCache = ByteCache.getInstance(context);
        mImageCache = ImageCache.getInstance(context);
        mshareSdk = new ShareSdk(context);
        iwxapi = WXAPIFactory.createWXAPI(context, null);
        initview();
        initAnima();

        // The download is started only when the global gift list is null or empty and the
        // DownStatc flag is not set.
        if ((AppStatus.m_ItemsList == null || AppStatus.m_ItemsList.size() <= 0) && !Utility.DownStatc) {
            Utility.downLoadGiftList();
        }

        String peerimg = AVConfig.peerHeadImg;
        if (!peerimg.startsWith("http")) {
            peerimg = "http://" + peerimg;
        }
        updatePeerInfo();
        // Starts the removeGiftItem loop; each run reposts itself after REMOVETIME ms, so it keeps
        // going until clearHandleMesseQuee clears the handler.
        mHandler.postDelayed(removeGiftItem, 500);
    }

    /**
     * Switches the room to its end state: it removes every child of the overlay, builds the
     * LiveEnd stats screen into the activity when a context is present, and dismisses any gift,
     * profile, share or setting popup that is open. Afterwards liveEnd is non-null, which changes
     * what FollowOne does on success.
     */
    public void showEndLiveActivity() {
        view.removeAllViews();
        if (context != null) {
            liveEnd = new LiveEnd(context);
        }

        if (factory != null) {
            factory.dismiss();
        }
        if (personalInfoDialog != null) {
            personalInfoDialog.dismiss();
        }
        if (shareWindow != null) {
            shareWindow.dismiss();
        }
        if (settingWindow != null) {
            settingWindow.dismiss();
        }
    }

    /**
     * Cancels any recognition in progress and then releases the recognizer. mIat is created in
     * initview, so this must not run before the constructor has finished.
     */
    public void destroySpeech() {
        mIat.cancel();
        mIat.destroy();
    }

    /**
     * Resets and then sets the dictation parameters; the press handler calls it before every
     * startListening. Results come back as JSON, which printResult parses, in Simplified Chinese
     * with punctuation on, using the engine named by mEngineType and end-point values of 500000 at
     * both ends.
     */
    public void setParam() {

        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");

        // 设置前端点检测
        mIat.setParameter("vad_bos", "500000");

        // 设置后端点检测
        mIat.setParameter("vad_eos", "500000");

        // 设置标点
        mIat.setParameter("asr_ptt", "1");

    }

    /**
     * Merges one recognition result into the running transcript. Each result JSON carries a
     * sentence number sn, and the parsed text is stored under that key in the LinkedHashMap
     * mIatResults, so a later result with the same sn replaces the earlier text while different
     * keys keep arrival order. speech_msg is then rebuilt by joining every stored piece: sn 1
     * "hello" and sn 2 "world" give "helloworld".
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If parsing throws, sn stays null and the text is stored under the null key, which a
            // LinkedHashMap accepts.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        speech_msg = resultBuffer.toString();
    }

    /**
     * Inflates the overlay, attaches it to rootView at full size, looks up the views the rest of
     * the class uses and installs every listener. Order matters in places: CaishenFloatingView and
     * IntimacyAdd search the overlay, so they come after the inflate; intimacyAdd must exist
     * before setDayIntimacy runs; the chat adapter must exist before the listeners that lock on
     * it. peerId, tv_time and backbtn are looked up in the activity's own layout rather than in
     * the overlay.
     */
    private void initview() {
        view = (ViewGroup) context.getLayoutInflater().inflate(
                R.layout.liveshow_factory, null);
        lvChat = (RecyclerView) view.findViewById(R.id.chatlist);
        peerId = (TextView) context.findViewById(R.id.peerId);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 沉浸式状态栏下需要留出状态栏的高度
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the overlay gets 25 dp of top padding and peerId sits 115 dp
            // down; older versions place peerId 90 dp down with no padding. mainlayout is assigned
            // only in this branch, so getMainView returns null on older versions.
            mainlayout = (RelativeLayout) view.findViewById(R.id.rootview);
            mainlayout.setPadding(0, PixValue.dip.valueOf(25), 0, 0);
            layoutParam.setMargins(0, PixValue.dip.valueOf(115), 0, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParam.setMarginEnd(PixValue.dip.valueOf(5));
            peerId.setLayoutParams(layoutParam);
        } else {
            layoutParam.setMargins(0, PixValue.dip.valueOf(90), 0, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParam.setMarginEnd(PixValue.dip.valueOf(5));
            peerId.setLayoutParams(layoutParam);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Attaching here puts the overlay into the activity's hierarchy before any listener or
        // measurement uses it.
        rootView.addView(view, lp);
        // CaishenFloatingView looks up its views in the overlay during construction, so it has to
        // come after the inflate above.
        caishenFloatingView = new CaishenFloatingView();
        show_gift_num = (TextView) view.findViewById(R.id.show_gift_num);
        bulletScreenWorld = view.findViewById(R.id.bulletScreenWorld);
        sendWorldUName = (TextView) view.findViewById(R.id.sendWorldUName);
        receiveWorldUName = (TextView) view
                .findViewById(R.id.receiveWorldUName);
        worldImage = (ImageView) view.findViewById(R.id.worldImage);
        bulletScreenRelative = view.findViewById(R.id.bulletScreenRelative);
        roomname = (TextView) view.findViewById(R.id.roomname);
        roomname2 = (TextView) view.findViewById(R.id.roomname2);
        sendUserHead = (CircularImage) view.findViewById(R.id.sendUserHead);
        circleRedDotView = (CircleRedDotView) view
                .findViewById(R.id.crd_dot);
        ry_active = (RelativeLayout) view.findViewById(R.id.ry_active);
        // The activity entry stays hidden until initRoomActive supplies its link, title and image.
        ry_active.setVisibility(View.GONE);
        iv_active = (ImageView) view.findViewById(R.id.iv_active);
        ry_active.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Called with 0 before each handler here opens another screen over the room, as in
                // the box and ranking handlers.
                context.sendHostLeaveOrBackTip(0);
                Intent i = new Intent(context, OldWebViewActivity.class);
                i.putExtra("webtitle", active_title);
                i.putExtra("weburl", active_url);
                i.putExtra("type", "active");
                i.putExtra("share", false);
                context.startActivity(i);

            }
        });

        ry_box = (RelativeLayout) view.findViewById(R.id.ry_box);
        ry_box.setVisibility(View.INVISIBLE);

        ry_openurl = (RelativeLayout) view.findViewById(R.id.ry_openurl);
        iv_box = (ImageView) view.findViewById(R.id.iv_box);
        tv_box = (StrokeTextView) view.findViewById(R.id.tv_box);
        iv_box.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openLottery();
            }
        });
        ry_openurl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.sendHostLeaveOrBackTip(0);
                Intent i = new Intent(context, OldWebViewActivity.class);
                i.putExtra("webtitle", "开宝箱");
                i.putExtra("weburl", PageUrl);
                i.putExtra("type", "openBox");
                i.putExtra("share", false);
                context.startActivity(i);
            }
        });
        // Makes the box entry visible again right after it was hidden above, and builds PageUrl
        // from the configured base URL plus the cached key, so PageUrl is ready before the first
        // click.
        initBoxGame();
        sendUserHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be a Long set by whoever fills this row, since unboxing a missing
                // tag throws; 0 means no user to show.
                long idx = (Long) sendUserHead.getTag();
                if (idx != 0) {
                    showPersonalInfoDialog((int) idx);
                }
            }
        });
        sendUserName = (TextView) view.findViewById(R.id.sendUserName);
        bulletScreenText = (TextView) view.findViewById(R.id.bulletScreenText);
        bulletScreenRelative2 = view.findViewById(R.id.bulletScreenRelative2);
        sendUserHead2 = (CircularImage) view.findViewById(R.id.sendUserHead2);
        sendUserHead2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long idx = (Long) sendUserHead2.getTag();
                if (idx != 0) {
                    showPersonalInfoDialog((int) idx);
                }
            }
        });
        sendUserName2 = (TextView) view.findViewById(R.id.sendUserName2);
        bulletScreenText2 = (TextView) view.findViewById(R.id.bulletScreenText2);
        bulletScreenRelative3 = view.findViewById(R.id.bulletScreenRelative3);
        roomname3 = (TextView) view.findViewById(R.id.roomname3);
        sendUserHead3 = (CircularImage) view.findViewById(R.id.sendUserHead3);
        sendUserName3 = (TextView) view.findViewById(R.id.sendUserName3);
        bulletScreenText3 = (TextView) view.findViewById(R.id.bulletScreenText3);
        bulletScreenRelative4 = view.findViewById(R.id.bulletScreenRelative4);
        roomname4 = (TextView) view.findViewById(R.id.roomname4);
        sendUserHead4 = (CircularImage) view.findViewById(R.id.sendUserHead4);
        sendUserName4 = (TextView) view.findViewById(R.id.sendUserName4);
        bulletScreenText4 = (TextView) view.findViewById(R.id.bulletScreenText4);
        // All four horn rows start hidden; clearHorn hides them the same way.
        bulletScreenRelative.setVisibility(View.GONE);
        bulletScreenRelative2.setVisibility(View.GONE);
        bulletScreenRelative3.setVisibility(View.GONE);
        bulletScreenRelative4.setVisibility(View.GONE);
        intimacy = (TextView) view.findViewById(R.id.intimacy);
        intimacyDay = (TextView) view.findViewById(R.id.intimacyDay);
        intimacyAdd = new IntimacyAdd();
        // Passing 0 as the increase sends setDayIntimacy down its plain-text branch, so the first
        // display writes the number directly, with no +N float, and records the current peer in
        // intimacyAnchor.
        setDayIntimacy(AVConfig.intimacyDay, 0L);

        tv_time = (TextView) context.findViewById(R.id.tv_time);
        // Formatted with the device's default locale and time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String str_date = sDateFormat.format(new Date());
        tv_time.setText(str_date);
        livehome = (TextView) view.findViewById(R.id.tv_live_home);
        tv_live_arror = (ImageView) view.findViewById(R.id.tv_live_arror);
        if (isAnchor) {
            tv_live_arror.setVisibility(View.GONE);
        } else {
            tv_live_arror.setVisibility(View.VISIBLE);
        }
        tv_live_home_list = (ListView) view
                .findViewById(R.id.tv_live_home_list);
        tv_live_home_linear = view.findViewById(R.id.tv_live_home_linear);

        // A throwaway TextView at text size 35 lends its Paint, giving a paint that measures text
        // at that size.
        TextView temp = new TextView(context);
        temp.setTextSize(35);
        paint = temp.getPaint();

        // One and a half times the 35 dp line height.
        danmuHeight = (int) (PixValue.dip.valueOf(35) * 1.5);
        leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.gravity = Gravity.LEFT;
        leftParams.setMargins(PixValue.dip.valueOf(8),
                PixValue.dip.valueOf(2), PixValue.dip.valueOf(21),
                PixValue.dip.valueOf(2));

        toolbarRl = (RelativeLayout) view.findViewById(R.id.chat_toolbar_rl);
        textbarRl = (RelativeLayout) view.findViewById(R.id.chat_txtbar_rl);
        hornbarRl = (RelativeLayout) view.findViewById(R.id.horn_txtbar_rl);

        msgBtn = (Button) view.findViewById(R.id.chat_txt_sendBtn);
        hornBtn = (Button) view.findViewById(R.id.chat_txt_hornBtn);
        sbmitBtn = (Button) view.findViewById(R.id.chat_txt_submitBtn);
        SettingBtn = (Button) view.findViewById(R.id.chat_txt_setBtn);
        hornSendBtn = (Button) view.findViewById(R.id.horn_txt_submitBtn);

        giftBtn = (Button) view.findViewById(R.id.chat_txt_giftBtn);
        editTxt = (EditText) view.findViewById(R.id.chat_txt_editTxt);
        hornET = (EditText) view.findViewById(R.id.horn_txt_editTxt);

        livenumberTxt = (TextView) view.findViewById(R.id.livenumberTxt);
        livesignfollow = (TextView) view.findViewById(R.id.livesignfollow);
        if (isAnchor) {
            livesignfollow.setVisibility(View.GONE);
        } else {
            livesignfollow.setVisibility(View.VISIBLE);
        }
        livesignTxt = (TextView) view.findViewById(R.id.livesignTxt);
        // A long press on the peer name asks the socket to look up the peer's network info, sent
        // under this user's id.
        livesignTxt.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                context.m_Socket.sendLookUserNetInfo("",
                        (int) AppStatus.MYID, AVConfig.peerid, 0);
                return true;
            }
        });

        shareBtn = (Button) view.findViewById(R.id.chat_txt_shareBtn);
        // Only the anchor sees the settings button; viewers keep its space but cannot see it.
        if (!isAnchor) {
            SettingBtn.setVisibility(View.INVISIBLE);
        }
        SettingBtn.setOnClickListener(this);

        chatLinearLayoutManager = new LinearLayoutManager(context);
        lvChat.setLayoutManager(chatLinearLayoutManager);
        chatAdapter = new ChatAdapter();
        lvChat.setAdapter(chatAdapter);
        msg_unread = (TextView) view.findViewById(R.id.msg_unread);

        // When scrolling stops, compares the last visible row with the last adapter row under the
        // chatAdapter lock. At the end the badge, counter and isChatMiddle reset; anywhere else
        // isChatMiddle turns on, so new rows are counted as unread instead of scrolled to.
        // Example: with 50 rows endCount is 49, and stopping with row 47 as the last visible sets
        // isChatMiddle.
        lvChat.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int arg0, int arg1) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Shares its monitor with addChat and clearChatList, so the count and the flag
                    // cannot change halfway through a row being added.
                    synchronized (chatAdapter) {
                        int endCount = chatAdapter.getItemCount() - 1;
                        DebugLog.e(TAG, "lvChat onScrollStateChanged view" +
                                ".getLastVisiblePosition(): " + chatLinearLayoutManager.findLastVisibleItemPosition());
                        DebugLog.e(TAG, "lvChat onScrollStateChanged endCount : " + endCount);
                        if (chatLinearLayoutManager.findLastVisibleItemPosition() == endCount) {
                            showUnreadMsgView(false);
                        } else {
                            isChatMiddle = true;
                        }
                    }
                }
            }
        });

        // Tapping the badge clears the unread state and scrolls to the newest row under the same
        // lock.
        msg_unread.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                synchronized (chatAdapter) {
                    showUnreadMsgView(false);
                    lvChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });

        DanmuBtn = (ToggleButton) view.findViewById(R.id.chat_txt_checkBtn);
        hornToggleBtn = (ToggleButton) view
                .findViewById(R.id.horn_txt_checkBtn);
        backbtn = (Button) context.findViewById(R.id.chat_txt_backBtn);
        peerimage = (CircularImage) view.findViewById(R.id.peerimage);
        peerLevel = (ImageView) view.findViewById(R.id.peerlevel);

        peerimage.setOnClickListener(this);
        mFavorLayout = (Favorlayout) view.findViewById(R.id.zan);
        mFavorLayout.setOnClickListener(this);

        showContentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        showContentParams.gravity = Gravity.LEFT;
        showContentParams.bottomMargin = -PixValue.dip.valueOf(25);
        showContentParams.topMargin = -PixValue.dip.valueOf(25);
        giftShowContent = (LinearLayout) view.findViewById(R.id.gift_content_ll);
        animation.setDuration(500);//设置动画持续时间
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        msgBtn.setOnClickListener(this);
        hornBtn.setOnClickListener(this);
        sbmitBtn.setOnClickListener(this);
        hornSendBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        intimacy.setOnClickListener(this);
        intimacyDay.setOnClickListener(this);
        livesignfollow.setOnClickListener(this);
        // The hint is swapped only when it currently shows the other mode's text, so an @-name
        // hint set by a whisper stays in place. The tag is cleared whenever the hint is swapped,
        // because the tag holds the whisper target id.
        DanmuBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) { // 开启弹幕功能
                    chatFlag = true;
                    if (editTxt.getHint().equals(
                            context.getString(R.string.live_sendmsg_private))) {
                        editTxt.setHint(context
                                .getString(R.string.live_sendmsg_public));
                        editTxt.setTag(null);
                    }
                } else { // 关闭弹幕功能
                    chatFlag = false;
                    if (editTxt.getHint().equals(
                            context.getString(R.string.live_sendmsg_public))) {
                        editTxt.setHint(context
                                .getString(R.string.live_sendmsg_private));
                        editTxt.setTag(null);
                    }
                }
            }
        });

        // Only hornFlag and the hint change here; the cost and type are decided when
        // onButtonSendSpeaker runs.
        hornToggleBtn
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            hornFlag = true;
                            hornET.setHint(context
                                    .getString(R.string.live_sendmsghorn_small));

                        } else {
                            hornFlag = false;
                            hornET.setHint(context
                                    .getString(R.string.live_sendmsghorn_big));
                        }
                    }
                });

        mRecyclerView = (HandImageRecyclerView) view
                .findViewById(R.id.id_recyclerview_horizontal);
        // 设置RecyclerView布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                context);
        // Horizontal orientation lays the audience avatars out side by side.
        linearLayoutManager
                .setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        setIntimacy("" + AVConfig.onlineCount);
        // Passing 0 shows the home name without a count suffix.
        updataLiveHome(0);

        // 点击输入栏以外的区域时收起键盘
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked and false is returned, so the touch still reaches
                // child views after the keyboard is hidden and the toolbar restored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isShouldHideInput(v, event)) {
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        toolbarRl.setVisibility(View.VISIBLE);
                        textbarRl.setVisibility(View.GONE);
                        hornbarRl.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // Losing focus always resets to the public hint, even when the danmu toggle is off, and
        // drops any whisper target stored in the tag.
        editTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editTxt.setHint(context
                            .getString(R.string.live_sendmsg_public));
                    editTxt.setTag(null);
                } else {
                    InputMethodManager inputManager = (InputMethodManager) editTxt
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editTxt, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        // Losing focus resets the horn hint to the small-horn text regardless of the horn toggle.
        hornET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hornET.setHint(context
                            .getString(R.string.live_sendmsghorn_small));
                } else {
                    InputMethodManager inputManager = (InputMethodManager) hornET
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(hornET, 0);
                }
            }
        });

        // 根据可见区域的变化判断软键盘是否弹出，并滚动界面
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Compares the root view's height with the visible window frame.
                        // heightDifference equals r.top, the space above the frame, when nothing
                        // covers the bottom; anything larger is treated as the keyboard, and the
                        // overlay scrolls up by the extra amount. Example: root 1920 and frame
                        // 60–1920 give 60, so the keyboard is closed; frame 60–1100 gives 880, so
                        // height is 820 and the overlay scrolls 820 px.
                        Rect r = new Rect();
                        textbarRl.getWindowVisibleDisplayFrame(r);
                        int screenHeight = textbarRl.getRootView()
                                .getHeight();
                        int heightDifference = screenHeight
                                - (r.bottom - r.top);

                        if (heightDifference == r.top) {
                            // inputState makes each branch act once per open or close, since
                            // onGlobalLayout fires on every layout pass.
                            if (inputState) {
                                setParamsHeight(false);
                                view.scrollTo(0, 0);
                                inputState = false;
                            }
                        } else {
                            if (!inputState) {
                                setParamsHeight(true);
                                height = heightDifference - r.top;
                                view.scrollTo(0, height);
                                inputState = true;
                            }
                        }
                    }
                });
        progressNumTV = (TextView) view.findViewById(R.id.gift_progress_num);
        progressNameTV = (TextView) view.findViewById(R.id.gift_progress_name);
        progressRL = (RelativeLayout) view
                .findViewById(R.id.gift_progress_view);
        progressIcon = (ImageView) view.findViewById(R.id.gift_progress_icon);
        progressBar = (RoundProgressBarWidthNumber) view
                .findViewById(R.id.gift_progress);
        // A confirmed share raises the local share count, refreshes the red dot and opens the
        // prize page for a result with request code 1.
        mshareSdk.setShareSucessListener(new ShareSucuessCall() {
            @Override
            public void sucessCall() {
                AppStatus.m_UserInfo.setM_shareNum(AppStatus.m_UserInfo.getM_shareNum() + 1);
                Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                isCirCleVisible();
                Intent intent = new Intent(context,ActivityPrizeWeb.class);
                context.startActivityForResult(intent,1);
            }
        });
        // Sets the red dot from the current share count once at start.
        isCirCleVisible();
        intimacyBottom = (LinearLayout) view.findViewById(R.id.tv_line_intimacy_bottom);

        //语音输入
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        chat_txt_speechBtn = (Button) view.findViewById(R.id.chat_txt_speechBtn);
        speech_linear = (RelativeLayout) view.findViewById(R.id.speech_linear);
        speech_back = (Button) view.findViewById(R.id.speech_back);
        speech_btn = (Button) view.findViewById(R.id.speech_btn);
        mllSpeak = (LinearLayout) view.findViewById(R.id.ll_speak);
        mimgSpeak = (ImageView) view.findViewById(R.id.img_speak);
        // Swaps the send, horn, gift and speech buttons for the voice panel; hiddenSpeekLayout
        // swaps them back.
        chat_txt_speechBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                msgBtn.setVisibility(View.GONE);
                hornBtn.setVisibility(View.GONE);
                giftBtn.setVisibility(View.GONE);
                chat_txt_speechBtn.setVisibility(View.GONE);
                speech_linear.setVisibility(View.VISIBLE);
            }
        });

        speech_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenSpeekLayout();
            }
        });

        // Push-to-talk: pressing starts dictation and releasing stops it, provided the network
        // state is not 0. Returning true keeps the whole gesture with this button, so ACTION_UP
        // arrives here.
        speech_btn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // 按住事件发生后执行代码的区域
                    case MotionEvent.ACTION_DOWN:
                        if (Utility.netState == 0) {
                            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        } else {
                            if (context != null && context.m_avmodule != null) {
                                // While recording, the peer's audio status is set to 0, and so is
                                // the co-host line's when moblineIdx is not 0; release sets them
                                // back to 1.
                                context.m_avmodule.SetAudioStatus(AVConfig.peerid, 0);
                                if (context.moblineIdx != 0) {
                                    context.m_avmodule.SetAudioStatus(context.moblineIdx, 0);
                                }
                            }
                            // Clearing first makes each press start a fresh transcript; otherwise
                            // printResult would join results from the previous press.
                            mIatResults.clear();
                            // 设置听写参数
                            setParam();

                            // A non-zero return is an error code from the recognizer, which is
                            // only logged; the listener gets no callbacks in that case.
                            int ret = mIat.startListening(mRecognizerListener);
                            if (ret != 0) {
                                DebugLog.e("speechlog", "语音听写失败,错误码：" + ret);
                            } else {
                                DebugLog.i(TAG, "开始听写");
                            }
                        }
                        break;
                    // 松开按钮事件执行代码的区域
                    case MotionEvent.ACTION_UP:
                        if (Utility.netState == 0) {
                            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        } else {
                            mIat.stopListening();
                            mllSpeak.setVisibility(View.GONE);
                            if (context != null && context.m_avmodule != null) {
                                context.m_avmodule.SetAudioStatus(AVConfig.peerid, 1);
                                context.m_avmodule.SetAudioStatus(context.moblineIdx, 1);
                            }
                            DebugLog.i(TAG, "停止听写");
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // The recommend-mic entry is routed through onClick, which hands it to the activity.
        lyRecommendMic = (RelativeLayout) view.findViewById(R.id.ry_recommend_mic);
        vRecommendVideo = (RelativeLayout) view.findViewById(R.id.recommend_video);
        vRecommendMic = (ImageView) view.findViewById(R.id.recommend_mic);
        lyRecommendMic.setOnClickListener(this);

    }

    public RelativeLayout lyRecommendMic;
    public RelativeLayout vRecommendVideo;
    public ImageView vRecommendMic;

    /**
     * True when neither the text bar nor the horn bar is showing.
     */
    public boolean isHideChatView() {
        return textbarRl.getVisibility() != View.VISIBLE && hornbarRl.getVisibility() != View.VISIBLE;
    }

    /**
     * Returns to the toolbar only when one of the input bars is visible.
     */
    public void hideChatView() {
        if (textbarRl.getVisibility() == View.VISIBLE || hornbarRl.getVisibility() == View.VISIBLE) {
            textbarRl.setVisibility(View.GONE);
            hornbarRl.setVisibility(View.GONE);
            toolbarRl.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenSpeekLayout() {
        speech_linear.setVisibility(View.GONE);
        msgBtn.setVisibility(View.VISIBLE);
        hornBtn.setVisibility(View.VISIBLE);
        giftBtn.setVisibility(View.VISIBLE);
        chat_txt_speechBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the peer's head image, id text and name from AVConfig; the image is skipped when
     * peerHeadImg is null.
     */
    public void updatePeerInfo() {
        if (context != null) {
            if (AVConfig.peerHeadImg != null)
                imageLoader.displayImage(AVConfig.peerHeadImg, peerimage,
                        AppStatus.options);

            peerId.setText("桃花号: " + AVConfig.peerid);
            livesignTxt.setText(AVConfig.NikeName);
        }
    }

    /**
     * Parses the count as a long and shows it through cashTrans. Text that is not a whole number
     * makes Long.valueOf throw NumberFormatException to the caller.
     */
    public void setIntimacy(String strNum){
        long valueLong = Long.valueOf(strNum);
        if (intimacy != null) {
            intimacy.setText("魅力值:" + cashTrans(valueLong));
        }
    }

    /**
     * Last day charm value passed to setDayIntimacy; the +N float's end listener writes it to the
     * label.
     */
    long valueIntimacyDay;
    /**
     * Peer id whose day value is shown; a change of peer makes the next update write the number
     * directly instead of animating.
     */
    int intimacyAnchor;

    /**
     * Shows the day charm value. When a value is already shown, dValue is positive and the peer is
     * unchanged, it only floats +dValue and leaves the label to the animation's end listener;
     * otherwise it writes num at once and records the current peer. valueIntimacyDay is stored in
     * both cases, so the label ends on the latest num. Example: showing 100, a call with (130, 30)
     * for the same peer floats +30 and the label reads 130 when the float ends.
     */
    public void setDayIntimacy(long num, long dValue) {
        if (valueIntimacyDay > 0 && dValue > 0 && intimacyAnchor == AVConfig.peerid) {
            intimacyAdd.addIntimacy(dValue);
        } else {
            // Locks on the label itself, the same monitor the float's end listener uses, so the
            // two writers do not interleave.
            synchronized (intimacyDay) {
                if (intimacyDay != null) {
                    intimacyDay.setText("日魅力值:" + num);
                }
            }
            intimacyAnchor = AVConfig.peerid;
        }
        valueIntimacyDay = num;
    }

    /**
     * Formats a large count: values from 100000000 up are shown in units of 亿 with four decimals,
     * values from 1000000 up in units of 万 with two decimals, and anything smaller as plain
     * digits. Examples: 250000000 gives "2.5000亿", 1234567 gives "123.46万", 999999 gives "999999".
     * String.format uses the default locale, so the decimal separator follows the device.
     */
    String cashTrans(long cash) {
        String s;
        if (cash >= 100000000) {
            double number = cash / 100000000.000;
            s = String.valueOf(String.format("%.4f", number)) + "亿";
        } else if (cash >= 1000000) {
            double number = cash / 10000.000;
            s = String.valueOf(String.format("%.2f", number)) + "万";
        } else {
            s = "" + cash;
        }
        return s;
    }

    /**
     * Hiding also resets isChatMiddle and unreadNum, so a hide call doubles as marking the chat as
     * read at the bottom. Showing needs isChatMiddle and a positive count; for example 3 gives
     * "3条未读消息".
     */
    void showUnreadMsgView(boolean isShow) {
        if (!isShow) { // 关闭显示的时候，直接有效
            isChatMiddle = false;
            unreadNum = 0;
            msg_unread.setVisibility(View.GONE);
        } else { // 打开显示只有在图层在中间才有效
            if (isChatMiddle && isShow && unreadNum > 0) {
                msg_unread.setVisibility(View.VISIBLE);
                msg_unread.setText(unreadNum + "条未读消息");
            }
        }
    }


    /**
     * The red dot stays until the user has shared at least once; any positive share count hides
     * it.
     */
    public void isCirCleVisible() {
        if (AppStatus.m_UserInfo.getM_shareNum() > 0) {
            circleRedDotView.setVisibility(View.INVISIBLE);
        } else {
            circleRedDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the family home name, falling back to the peer nickname when none is set, and appends
     * the count in parentheses unless it is 0; home "Star" with 12 gives "Star(12)".
     */
    public void updataLiveHome(int num) {
        if (!TextUtils.isEmpty(AVConfig.livehome)) {
            if (num == 0) {
                livehome.setText(AVConfig.livehome);
            } else {
                livehome.setText(AVConfig.livehome + "(" + num + ")");
            }

        } else {
            if (num == 0) {
                livehome.setText(AVConfig.NikeName);
            } else {
                livehome.setText(AVConfig.NikeName + "(" + num + ")");
            }
        }
    }

    private void setParamsHeight(boolean flag) {
        if (!flag) {
            context.uiHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Asks the server for the user's details and shows the follow button only when IsMyFriend is
     * 0. A response whose code is not 1, or that lacks a field, which makes getInt throw, leaves
     * the button as it was.
     */
    public void isMyFriend(int uid) {
        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.UserDetail(uid), key, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getInt("code") == 1) {
                                JSONObject data = response
                                        .getJSONObject("data");
                                int isFollow = data.getInt("IsMyFriend");
                                if (isFollow != 0) {
                                    livesignfollow.setVisibility(View.GONE);
                                } else {
                                    livesignfollow.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a fresh profile dialog for uid after closing any earlier one. Callers pass −1 for a
     * sender with id 0, and nothing is shown for it. The dialog's callbacks lead back into this
     * class: follow, whisper, mute, home page, report, send gift, and kick or kill through the
     * socket.
     */
    public void showPersonalInfoDialog(final int uid) {

        if (uid == -1) {
            return;
        }
        if (personalInfoDialog != null) {
            if (personalInfoDialog.isShowing())
                personalInfoDialog.dismiss();
            personalInfoDialog = null;
        }

        personalInfoDialog = new NewPersonalInfoDialog(context, uid, isAnchor);
        personalInfoDialog.setCanceledOnTouchOutside(true);
        personalInfoDialog
                .addListener(new NewPersonalInfoDialog.CDialogInterface() {
                    @Override
                    public void concern(int uid) {
                        FollowOne(uid);
                    }

                    @Override
                    public void whisper(RoomUserSimpleInfo user) {
                        // Whispering switches to the text bar and puts an @name hint on the field;
                        // the target id goes into editTxt's tag.
                        if (user == null) return;

                        textbarRl.setVisibility(View.VISIBLE);
                        toolbarRl.setVisibility(View.GONE);
                        hornbarRl.setVisibility(View.GONE);
                        editTxt.requestFocus();

                        if (user.uid == AVConfig.peerid) {
                            editTxt.setHint(context.getString(R.string.live_sendmsgat)
                                    + AVConfig.NikeName);
                            // onButtonSendMessage reads this tag back whenever the hint starts
                            // with the @ prefix.
                            editTxt.setTag(user.uid);
                        } else {
                            // SearchUserName returns an empty name when the user is no longer in
                            // the room list, which leads to the toast below.
                            String userName = SearchUserName(user.uid);
                            if (!TextUtils.isEmpty(userName)) {
                                editTxt.setHint(context.getString(R.string.live_sendmsgat)
                                        + userName);
                                editTxt.setTag(user.uid);
                            } else {
                                Toast.makeText(context, "该用户已经离开房间", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void gag(RoomUserSimpleInfo user, boolean isForbidden) {
                        // Muting is sent only while the socket exists and the user is still in the
                        // room.
                        if (context != null && context.m_Socket != null && context.hasUser(user.uid)) {
                            context.m_Socket.sendStopTextTalk(user.uid, isForbidden);
                        } else {
                            ToastUtil.showToast("该用户已离开家族");
                        }
                    }

                    @Override
                    public void homepage(int uid) {
                        Intent intent = new Intent(context,
                                OtherPersonInfoActivity.class);
                        intent.putExtra("uid", uid);
                        context.startActivity(intent);
                    }

                    @Override
                    public void popTip(int type, int uid) {
                        // Only type 1, the report action, is handled; other types are ignored.
                        switch (type) {
                            case 1: // 举报
                                ShowReportDialog(uid);
                                break;
                        }
                    }

                    @Override
                    public void sendgift(RoomUserSimpleInfo user) {
                        if (user == null) return;
                        if (context != null && context.hasUser(user.uid)) {
                            if (factory != null) {
                                factory.dismiss();
                                factory = null;
                            }
                            // The picker gets mHandler; message 1 there expects a map with GIFT,
                            // IDX, NUM and NAME entries and shows the quick-resend ring.
                            factory = new PopDialogFactory(context,
                                    mHandler);
                            factory.sendGiftMsgShow(user.nickname, user.uid, "");
                        } else {
                            ToastUtil.showToast("该用户已离开家族");
                        }
                    }

                    @Override
                    public void onMic(int uid) {
                    }

                    @Override
                    public void kick(RoomUserSimpleInfo user, String reason,
                                     int type) {
                        if (context != null && context.m_Socket != null && context.hasUser(user.uid)) {
                            // Type 0 sends kickUser with the id as a string; any other type sends
                            // killUser with the id and nickname.
                            if (type == 0) {
                                context.m_Socket.kickUser("" + user.uid,
                                        reason);
                            } else {
                                context.m_Socket.killUser(user.uid,
                                        user.nickname, reason);
                            }
                        } else {
                            ToastUtil.showToast("该用户已离开家族");
                        }
                    }
                });
        personalInfoDialog.show();
    }

    /**
     * Builds the share popup on first use and shows it at the bottom on every call. Each platform
     * button dismisses the popup first, then shares the peer's room link and head image; the two
     * WX buttons first check that the app is installed. Width −1 is MATCH_PARENT and the height is
     * 230 dp.
     */
    public void share(View v) {
        if (shareWindow == null) {
            shareWindow = new PopupWindow(-1, Utility.dip2px(context, 230));
            final View viewShare = inflater.inflate(R.layout.pop_share, null);
            LinearLayout llFriend = (LinearLayout) viewShare.findViewById(R.id.ll_share_friend);
            LinearLayout llWeixin = (LinearLayout) viewShare.findViewById(R.id.ll_share_weixin);
            LinearLayout llQQ = (LinearLayout) viewShare.findViewById(R.id.ll_share_qq);
            LinearLayout llSina = (LinearLayout) viewShare.findViewById(R.id.ll_share_sina);
            RelativeLayout tvPrize = (RelativeLayout) viewShare.findViewById(R.id.rl_prize);

            tvPrize.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareWindow != null && shareWindow.isShowing()) {
                        shareWindow.dismiss();
                    }
                    Intent intent = new Intent(context,ActivityPrizeWeb.class);
                    context.startActivityForResult(intent,1);
                }
            });
            llFriend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareWindow != null && shareWindow.isShowing()) {
                        shareWindow.dismiss();
                    }
                    if (!iwxapi.isWXAppInstalled()) {
                        Toast.makeText(context, "您未安装微信，无法进行此操作", Toast.LENGTH_SHORT).show();
                    } else {
                        mshareSdk.setSharePlatform(mshareSdk.getFriendsSharePlatform());
                        mshareSdk.share(null, DataLoader.GetShareUrl(AVConfig.peerid), AVConfig.peerHeadImg);
                    }
                }
            });

            llWeixin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareWindow != null && shareWindow.isShowing()) {
                        shareWindow.dismiss();
                    }
                    if (!iwxapi.isWXAppInstalled()) {
                        Toast.makeText(context, "您未安装微信，无法进行此操作", Toast.LENGTH_SHORT).show();
                    } else {
                        mshareSdk.setSharePlatform(mshareSdk.getWinXinSharePlatform());
                        mshareSdk.share(null, DataLoader.GetShareUrl(AVConfig.peerid), AVConfig.peerHeadImg);
                    }
                }
            });

            llSina.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareWindow != null && shareWindow.isShowing()) {
                        shareWindow.dismiss();
                    }
                    mshareSdk.setSharePlatform(mshareSdk.getSinaSharePlatform());
                    mshareSdk.share(null, DataLoader.GetShareUrl(AVConfig.peerid), AVConfig.peerHeadImg);
                }
            });
            llQQ.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareWindow != null && shareWindow.isShowing()) {
                        shareWindow.dismiss();
                    }
                    mshareSdk.setSharePlatform(mshareSdk.getQQSharePlatform());
                    mshareSdk.share(null, DataLoader.GetShareUrl(AVConfig.peerid), AVConfig.peerHeadImg);
                }
            });
            shareWindow.setContentView(viewShare);
            // A background drawable together with focusable lets a touch outside the popup or the
            // back key dismiss it.
            shareWindow.setBackgroundDrawable(new BitmapDrawable());
            shareWindow.setFocusable(true);
            shareWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        shareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The listener is created on every call, but the window is built only once, so only the first
     * call's listener is attached. Each item acts through the activity or a web screen and then
     * dismisses the window. The password item is made visible only when a password was set at the
     * time the window was first built.
     */
    public void showSetting(View v) {
        OnClickListener settingClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.setting_camera:
                        context.setCamera();
                        settingWindow.dismiss();
                        break;
                    case R.id.setting_flower:
                        context.setFilter();
                        settingWindow.dismiss();
                        break;
                    case R.id.setting_falsh:
                        context.setFlash();
                        settingWindow.dismiss();
                        break;
                    case R.id.setting_jingxiang:
                        context.setJingXiang();
                        settingWindow.dismiss();
                        break;
                    case R.id.setting_tietu:
                        context.setTietu();
                        settingWindow.dismiss();
                        break;
                    case R.id.setting_music:
                        settingWindow.dismiss();
                        break;
                    case R.id.setting_help:
                        Intent i = new Intent(context, OldWebViewActivity.class);
                        i.putExtra("webtitle", "开播帮助");
                        i.putExtra("weburl", DataLoader.getLiveHelp());
                        i.putExtra("type", "help");
                        i.putExtra("share", false);
                        context.startActivity(i);
                        settingWindow.dismiss();
                        break;
                    case R.id.setting_mima:
                        ToastUtil.showToast("当前密码是:" + AVConfig.userInputPassword);
                        settingWindow.dismiss();
                        break;
                }
            }
        };
        if (settingWindow == null) {
            settingWindow = new PopupWindow(-1, Utility.dip2px(context, 230));
            final View viewShare = inflater.inflate(R.layout.pop_setting, null);
            viewShare.findViewById(R.id.setting_flower).setOnClickListener(
                    settingClickListener);
            viewShare.findViewById(R.id.setting_camera).setOnClickListener(
                    settingClickListener);
            viewShare.findViewById(R.id.setting_falsh).setOnClickListener(
                    settingClickListener);
            viewShare.findViewById(R.id.setting_help).setOnClickListener(
                    settingClickListener);
            viewShare.findViewById(R.id.setting_jingxiang).setOnClickListener(
                    settingClickListener);
            viewShare.findViewById(R.id.setting_mima).setOnClickListener(
                    settingClickListener);
            viewShare.findViewById(R.id.setting_tietu).setOnClickListener(
                    settingClickListener);
            viewShare.findViewById(R.id.setting_music).setOnClickListener(
                    settingClickListener);

            if (!TextUtils.isEmpty(AVConfig.userInputPassword)) {
                viewShare.findViewById(R.id.setting_mima).setVisibility(
                        View.VISIBLE);
            }
            settingWindow.setContentView(viewShare);
            settingWindow.setBackgroundDrawable(new BitmapDrawable());
            settingWindow.setFocusable(true);
            settingWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        settingWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the peer's nickname for the peer id; otherwise it scans the socket's room user list
     * comparing ids as strings. It returns an empty string when the socket is gone or no one
     * matches, and null entries are skipped.
     */
    public String SearchUserName(int id) {
        String sName = "";
        if (id == AVConfig.peerid) {
            sName = AVConfig.NikeName;
        } else {
            // 在socket中查找出该房间的用户
            if (context.m_Socket != null) {
                List<UserInfo> userlist = context.m_Socket.m_RoomInfo.m_userList;
                for (UserInfo user : userlist) {
                    if (user == null) {
                        continue;
                    }
                    if (TextUtils.equals(user.GetID(), String.valueOf(id))) {
                        sName = user.m_sName;
                        break;
                    }
                }
            }
        }
        return sName;
    }

    /**
     * Returns the cached mute flag for id; it gives false when the socket is gone, the id is −1 or
     * the user is not found.
     */
    public boolean SearchUserStopTalk(int id) {
        boolean stopTalk = false;
        if (context.m_Socket != null && id != -1) {
            List<UserInfo> userList = context.m_Socket.m_RoomInfo.m_userList;
            for (UserInfo user : userList) {
                if (user == null) {
                    continue;
                }
                if (TextUtils.equals(user.GetID(), String.valueOf(id))) {
                    stopTalk = user.GetStopTextTalk();
                    break;
                }
            }
        }
        return stopTalk;
    }

    /**
     * Updates only the cached flag on the matching UserInfo; nothing is sent to the server here.
     */
    public void setUserStopTalk(int id, boolean isStopTalk) {
        if (context.m_Socket != null && id != -1) {
            List<UserInfo> userList = context.m_Socket.m_RoomInfo.m_userList;
            for (UserInfo user : userList) {
                if (user == null) {
                    continue;
                }
                if (TextUtils.equals(user.GetID(), String.valueOf(id))) {
                    user.SetStopTextTalk(isStopTalk);
                    break;
                }
            }
        }
    }

    /**
     * Reverse lookup from name to id: the peer's nickname maps to the peer id, otherwise the first
     * room user with that exact name and a non-empty id wins. It returns −1 when nothing matches,
     * and an id that is not numeric makes Integer.parseInt throw.
     */
    public int SearchUserIdx(String userName) {
        int colorToUser = -1;
        if (!TextUtils.isEmpty(userName) && TextUtils.equals(userName, AVConfig.NikeName)) {
            colorToUser = AVConfig.peerid;
        } else {
            if (context.m_Socket != null) {
                List<UserInfo> userlist = context.m_Socket.m_RoomInfo.m_userList;
                for (UserInfo user : userlist) {
                    if (user == null) {
                        continue;
                    } else {
                        if (TextUtils.equals(user.m_sName, userName) && !TextUtils.isEmpty(user.GetID())) {
                            colorToUser = Integer.parseInt(user.GetID());
                            break;
                        }
                    }
                }
            }
        }
        return colorToUser;
    }

    /**
     * Same lookup as SearchUserName, returning the head image path instead; empty when not found.
     */
    public String SearchUserPhoto(int id) {
        String photo = "";
        if (id == AVConfig.peerid) {
            photo = AVConfig.peerHeadImg;
        } else {
            // 在socket中查找出该房间的用户
            if (context.m_Socket != null) {
                List<UserInfo> userlist = context.m_Socket.m_RoomInfo.m_userList;
                for (UserInfo user : userlist) {
                    if (user == null) {
                        continue;
                    } else {
                        if (TextUtils.equals(user.GetID(), String.valueOf(id))) {
                            photo = user.getM_sUserPhoto();
                            break;
                        }
                    }
                }
            }
        }
        return photo;
    }


    private void showInviteSpeakDialog(final int useridx) {
    }


    /**
     * Plays lucky-multiple badges on one gift banner. luckyMultiple caches it on the banner under
     * tag_three, so repeated hits on one banner queue through one semaphore: start hands the
     * result to luckyExec, whose worker blocks until the previous badge is dismissed and then
     * posts the show to the UI thread. dissmissRunnable hides the badge after 7 s and releases the
     * permit for the next hit.
     */
    class luckyHolder {
        View giftView;
        ImageView multiView;
        ImageView lightView;
        Semaphore semp;

        public luckyHolder(View itemView) {
            giftView = itemView;
            multiView = (ImageView) giftView
                    .findViewById(R.id.giftuser_imag_multiple);
            lightView = (ImageView) giftView
                    .findViewById(R.id.giftuser_imag_500bg);
            semp = new Semaphore(1);
        }

        public void start(Struct.AVOddsRes oddsRes) {
            luckyExec.execute(new StartRunnable(oddsRes));
        }

        void showLucky(Struct.AVOddsRes oddsRes) {
            // Only the highest tier present is shown: 500 over 100 over 50. The 500 tier also
            // spins the light twice, 3 s per turn, since a repeat count of 1 means two runs.
            if (oddsRes.nOdds500 > 0) {
                multiView.setImageResource(R.drawable.multiple_500);
                lightView.setVisibility(View.VISIBLE);
                RotateAnimation animation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(3000);
                animation.setRepeatCount(1);
                lightView.startAnimation(animation);
            } else if (oddsRes.nOdds100 > 0) {
                multiView.setImageResource(R.drawable.multiple_100);
                lightView.setVisibility(View.INVISIBLE);
            } else if (oddsRes.nOdds50 > 0) {
                multiView.setImageResource(R.drawable.multiple_50);
                lightView.setVisibility(View.INVISIBLE);
            }
            multiView.setVisibility(View.VISIBLE);
            // The 7000 ms end time matches the postDelayed below; removeGiftItem reads it from
            // tag_four and keeps the banner until the badge has hidden.
            long luckyFinishTime = System.currentTimeMillis() + 7000;
            giftView.setTag(R.id.tag_four, luckyFinishTime);
            if (mHandler != null) {
                mHandler.postDelayed(dissmissRunnable, 7000);
            }
        }

        Runnable dissmissRunnable = new Runnable() {
            @Override
            public void run() {
                multiView.setVisibility(View.INVISIBLE);
                lightView.setVisibility(View.INVISIBLE);
                semp.release();
            }
        };

        /**
         * Runs on a luckyExec thread so that waiting for the permit never blocks the UI thread.
         */
        class StartRunnable implements Runnable {
            Struct.AVOddsRes oddsRes;

            public StartRunnable(Struct.AVOddsRes oddsRes) {
                this.oddsRes = oddsRes;
            }

            @Override
            public void run() {
                try {
                    semp.acquire();
                    context.runOnUiThread(new ShowRunnable(oddsRes));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        class ShowRunnable implements Runnable {
            Struct.AVOddsRes oddsRes;

            public ShowRunnable(Struct.AVOddsRes oddsRes) {
                this.oddsRes = oddsRes;
            }

            @Override
            public void run() {
                showLucky(oddsRes);
            }
        }
    }


    public void addGiftShowItem(GiftItem giftItem) {
        if (giftItem != null && !updateShowItem(giftItem)) {
            UserInfo user = (UserInfo) context.m_Socket.m_RoomInfo
                    .m_mapUserList.get(String
                            .valueOf(giftItem.m_nFromUserID));
            String peerimg = "";
            if (user != null) {
                peerimg = user.getM_sUserPhoto();
                if (!TextUtils.isEmpty(peerimg) && !peerimg.startsWith("http")) {
                    peerimg = "http://" + peerimg;
                }
            }
            giftItem.m_nFromUserPhoto = peerimg;
            giftList.add(giftItem);
        }

        // Only one item is promoted per call, so with two banners showing and three queued, a call
        // adds a single banner.
        if (giftShowContent.getChildCount() < 3 && giftList.size() > 0) {
            addGiftShowItemView(giftList.get(0));
            giftList.remove(0);
        }
    }

    /**
     * Merges a gift into an existing combo and returns true, or returns false when nothing
     * matches. For a shown banner it restarts the rising count from where it is now to the new
     * total and clears tag_second; for a queued item it only adds to its count. Example: a banner
     * showing 10 that gets 5 more animates from 10 to 15 over 50 ms.
     */
    private boolean updateShowItem(GiftItem giftItem) {
        int count = giftShowContent.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View itemView = giftShowContent.getChildAt(i);
                GiftItem mGiftItem = (GiftItem) itemView
                        .getTag(R.id.tag_first);
                if (giftItem.m_nFromUserID == mGiftItem.m_nFromUserID
                        && giftItem.m_nToUserID == mGiftItem.m_nToUserID
                        && giftItem.m_nItemIndex == mGiftItem.m_nItemIndex
                        ) {
                    RiseNumberTextView rnTextView = (RiseNumberTextView) itemView
                            .findViewById(R.id.gift_number);
                    if (rnTextView.isRunning()) {
                        rnTextView.cancel();
                    }
                    float startNum;
                    // getAnimatedNum is null before the count has ever run; the stored total is
                    // then the start.
                    if (rnTextView.getAnimatedNum() == null) {
                        startNum = (float) mGiftItem.m_nSendNum;
                    } else {
                        startNum = Float.valueOf(rnTextView.getAnimatedNum());
                    }

                    mGiftItem.m_nSendNum += giftItem.m_nSendNum;
                    rnTextView.withNumber(mGiftItem.m_nSendNum, startNum);
                    rnTextView.setDuration(getDuration(mGiftItem.m_nSendNum,
                            startNum));
                    rnTextView.start();
                    itemView.setTag(R.id.tag_first, mGiftItem);
                    // Without tag_second, removeGiftItem will not slide this banner out; the
                    // count's end listener sets it again to 5 s after the new count finishes.
                    itemView.setTag(R.id.tag_second, null);
                    return true;
                }
            }
        }
        if (giftList.size() > 0) {
            for (GiftItem gi : giftList) {
                if (giftItem.m_nFromUserID == gi.m_nFromUserID
                        && giftItem.m_nToUserID == gi.m_nToUserID
                        && giftItem.m_nItemIndex == gi.m_nItemIndex
                        ) {
                    gi.m_nSendNum += giftItem.m_nSendNum;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inflates one banner, fills the names (神秘人 for id 0 or an empty name), the sender avatar and
     * the gift image, then slides it in from the left over 500 ms and starts the rising count from
     * 0 only when the slide ends. The banner is inserted at index 0 when the slide starts, so the
     * newest banner is on top. When the count ends, tag_second is set to now plus 5 s, the time
     * removeGiftItem uses to dismiss it.
     */
    private void addGiftShowItemView(GiftItem g) {
        final GiftItem giftItem = g;

        final View view = inflater.inflate(R.layout.liveshow_giftshowitem,
                null);
        view.setTag(R.id.tag_first, giftItem);
        final RiseNumberTextView rnTextView = (RiseNumberTextView) view
                .findViewById(R.id.gift_number);
        TextView usernameTextView = (TextView) view
                .findViewById(R.id.username);
        TextView toUsernameTextView = (TextView) view
                .findViewById(R.id.tousername);
        ImageView giftImage = (ImageView) view.findViewById(R.id.giftimage);

        final int iconIdx = giftItem.m_nFromUserID;
        final int toIconIdx = giftItem.m_nToUserID;

        if (context.m_Socket != null) {
            if (iconIdx == 0) {
                giftItem.m_sFromUserName = "神秘人";
            }
            if (toIconIdx == 0) {
                giftItem.m_sToUserName = "神秘人";
            }
        }
        if (TextUtils.isEmpty(giftItem.m_sFromUserName)) {
            giftItem.m_sFromUserName = "神秘人";
        }
        if (TextUtils.isEmpty(giftItem.m_sToUserName)) {
            giftItem.m_sToUserName = "神秘人";
        }

        usernameTextView.setText(giftItem.m_sFromUserName);
        toUsernameTextView.setText(giftItem.m_sToUserName);
        CircularImage imageView = (CircularImage) view
                .findViewById(R.id.giftuser_imag);
        imageView.setBorder(0);
        imageLoader.displayImage(giftItem.m_nFromUserPhoto, imageView,
                AppStatus.options);
        // The gift image is found by picture name in the selected gift list, then mapped to a URL
        // through m_ItemsURL; an unknown index looks up an empty name.
        imageLoader.displayImage(AppStatus.m_ItemsURL.get(getGiftItemPicname(giftItem.m_nItemIndex)), giftImage, AppStatus.options);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sender id of 0 becomes −1, which showPersonalInfoDialog ignores.
                showPersonalInfoDialog((iconIdx == 0) ? -1
                        : iconIdx);
            }
        });

        rnTextView.withNumber(giftItem.m_nSendNum, 0);
        // At 10 ms per unit, a gift of 99 counts up from 0 in 990 ms.
        rnTextView.setDuration(getDuration(giftItem.m_nSendNum, 0));
        rnTextView.setOnEndListener(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                view.setTag(R.id.tag_second, System.currentTimeMillis() + 5000);
            }
        });

        // Starting at minus the measured width puts the banner fully off-screen to the left before
        // it slides to 0.
        ObjectAnimator tarnslationX = ObjectAnimator
                .ofFloat(view, "translationX",
                        new float[]{
                                -NewLiveShowFactory.this.getViewWidth(view),
                                0}).setDuration(500);
        tarnslationX.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                giftShowContent.addView(view, 0, showContentParams);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                rnTextView.start();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        tarnslationX.setInterpolator(new LinearInterpolator());
        tarnslationX.start();


    }

    /**
     * Plays the lucky badge on every banner whose sender, receiver and gift index match the odds
     * result, creating that banner's luckyHolder on its first hit. When no banner matches, nothing
     * is shown.
     */
    public void luckyMultiple(Struct.AVOddsRes oddsRes) {
        int count = giftShowContent.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View itemView = giftShowContent.getChildAt(i);
                GiftItem mGiftItem = (GiftItem) itemView
                        .getTag(R.id.tag_first);
                if (oddsRes.nFromUseridx == mGiftItem.m_nFromUserID
                        && oddsRes.nToUseridx == mGiftItem.m_nToUserID
                        && oddsRes.nindex == mGiftItem.m_nItemIndex
                        ) {
                    Object object = itemView.getTag(R.id.tag_three);
                    luckyHolder lucky;
                    if (object != null) {
                        lucky = (luckyHolder) object;
                    } else {
                        lucky = new luckyHolder(itemView);
                        itemView.setTag(R.id.tag_three, lucky);
                    }
                    lucky.start(oddsRes);
                }
            }
        }
    }

    /**
     * Both the slide-out duration and the polling period of removeGiftItem.
     */
    private final int REMOVETIME = 500;
    private final long REMAINTIME = 1000 * 5;
    /**
     * Gifts waiting for a free banner slot, oldest first.
     */
    private List<GiftItem> giftList = new ArrayList<GiftItem>();

    /**
     * Runs every REMOVETIME ms on the main looper. For each banner it takes the dismiss time from
     * tag_second, moves it later to tag_four when a lucky badge ends later, and once that time has
     * passed slides the banner right by its width over 500 ms; when the slide ends it removes the
     * view and calls addGiftShowItem(null) to promote the next queued gift. A banner with no
     * tag_second, whose count is still running, is never removed.
     */
    Runnable removeGiftItem = new Runnable() {
        @Override
        public void run() {
            try {
                int childCount = giftShowContent.getChildCount();
                if (childCount > 0) {

                    for (int i = 0; i < childCount; i++) {
                        final View childView = giftShowContent.getChildAt(i);
                        Long removeItemTime = (Long) childView
                                .getTag(R.id.tag_second);
                        Long luckyFinishTime = (Long) childView
                                .getTag(R.id.tag_four);

                        long dismissTime = removeItemTime != null ? removeItemTime
                                : 0;
                        // 幸运倍数展示未结束时，推迟到展示结束再移除
                        if (dismissTime > 0 && luckyFinishTime != null
                                && luckyFinishTime > dismissTime) {
                            dismissTime = luckyFinishTime;
                        }
                        // Example: a count that ends at time t sets t+5000; a badge started at
                        // t+3000 sets tag_four to t+10000, so the slide begins at the first poll
                        // after t+10000.
                        if (dismissTime > 0
                                && dismissTime < System.currentTimeMillis()) {
                            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                                    childView, "translationX", new float[]{0, childView.getWidth()});
                            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    // Removal waits for the animated fraction to reach 1, the
                                    // final frame of the slide.
                                    if (valueAnimator.getAnimatedFraction() >= 1) {
                                        giftShowContent.removeView(childView);
                                        addGiftShowItem(null);
                                    }
                                }
                            });
                            objectAnimator.setDuration(REMOVETIME).start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The repost sits outside the try, so one failing pass does not stop the loop.
            mHandler.postDelayed(this, REMOVETIME);
        }
    };

    /**
     * Duration of a rising count at 10 ms per unit of increase, truncated to long; counting from 3
     * to 20 takes 170 ms.
     */
    private long getDuration(int sumNum, float startNum) {
        long t = 0;
        t = (long) ((sumNum - startNum) * 10f);
        return t;
    }

    /**
     * Measures the view with the WRAP_CONTENT constant passed as both specs and returns its
     * measured width. If measuring throws, half the activity's main layout width is returned
     * instead.
     */
    private int getViewWidth(View view) {
        try {
            view.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            return context.mainLayout.getWidth() / 2;
        }
        return view.getMeasuredWidth();
    }

    /**
     * Same as getViewWidth for height, falling back to a tenth of the main layout height.
     */
    private int getViewHeight(View view) {
        try {
            view.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            return context.mainLayout.getHeight() / 10;
        }
        return view.getMeasuredHeight();
    }

    /**
     * Audience list reused by getUserData, which reassigns it to each new sorted copy; listLock
     * guards updateUsersData, where it is rebuilt.
     */
    List<UserInfo> data = new ArrayList<UserInfo>();
    Object listLock = new Object();

    /**
     * Reads the bundled face config as GB2312 and registers each FC node in
     * AppStatus.allFaceHotKeyMap under its trimmed, upper-cased HK value, with the image path made
     * from the FaceWebUrl config plus the node's pic value. A node whose fields throw while being
     * read is logged and skipped, and a repeated hot key replaces the earlier face.
     */
    public void loadFaceXmlAll() {
        MyXml FaceXml = new MyXml();
        FaceXml.loadIS(context.getResources().openRawResource(R.raw.faceconfig),
                "GB2312");
        FaceXml.SelectNodeToList("FC");

        String sDaiLiUrl = BaseConfig.GetConfig(context, "FaceWebUrl");
        while (FaceXml.QueryNode(false) != null) {
            try {
                Face face = new Face();
                face.sHotKey = FaceXml.GetValueByName("HK").trim()
                        .toUpperCase(Locale.getDefault());
                face.sFilePath = sDaiLiUrl + FaceXml.GetValueByName("pic");
                face.sName = FaceXml.GetValueByName("CN");
                AppStatus.allFaceHotKeyMap.put(face.sHotKey, face);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search of the selected gift list, comparing the index as a string; it returns an
     * empty string when the gift is not listed.
     */
    public String getGiftItemPicname(int giftIdx) {
        String value = "";
        for (GiftItemEntity gn : AppStatus.m_ItemsSelectList) {
            if (TextUtils.equals(gn.sIndex, String.valueOf(giftIdx))) {
                value = gn.sPicname;
                break;
            }
        }
        return value;
    }

    public String getGiftItemName(int giftIdx) {
        String value = "";
        for (GiftItemEntity gn : AppStatus.m_ItemsSelectList) {
            if (TextUtils.equals(gn.sIndex, String.valueOf(giftIdx))) {
                value = gn.sItemname;
                break;
            }
        }

        return value;
    }

    /**
     * Unlike the name lookups, the default for an unknown gift is "0".
     */
    public String getGiftEffectID(int giftIdx) {
        String value = "0";
        for (GiftItemEntity gn : AppStatus.m_ItemsSelectList) {
            if (TextUtils.equals(gn.sIndex, String.valueOf(giftIdx))) {
                value = gn.EffectId;
                break;
            }
        }

        return value;
    }

    /**
     * Returns 0 for an unknown gift. For a listed gift whose EffNum is not an integer it returns
     * 99999, so "5" gives 5 and "abc" gives 99999.
     */
    public int getGiftEffectNum(int giftIdx) {
        int value = 0;
        for (GiftItemEntity gn : AppStatus.m_ItemsSelectList) {
            if (TextUtils.equals(gn.sIndex, String.valueOf(giftIdx))) {
                value = 99999;
                try {
                    value = Integer.valueOf(gn.EffNum);
                } catch (Exception e) {

                }
                break;
            }
        }
        return value;
    }

    /**
     * Loads a gift picture cached under the app's files directory in item/, stored under the MD5
     * of imageName. It returns null when the file is missing or undecodable or anything throws.
     */
    private Bitmap getItemBitmap(String imageName) {
        Bitmap bm = null;
        try {

            String Rom_Path = context
                    .getFilesDir().getAbsolutePath();
            String path_icon = ImageUtil.initImagePath(Rom_Path + "/item/");

            String temp_imageName = Utility.md5(imageName);
            if (new File(path_icon + temp_imageName).exists()) {
                bm = ImageUtil.getBitmap(path_icon + temp_imageName);
                if (bm != null) {
                    return bm;
                }
            }
            DebugLog.i(TAG, "礼物图片找不到--" + imageName);
        } catch (Exception e) {
            DebugLog.e(TAG, "未找到图片--" + imageName);
        } catch (OutOfMemoryError oe) {
            bm.recycle();
            System.gc();
            oe.printStackTrace();
        }
        return null;
    }

    /**
     * One handler for every view initview registers with this: the back, favor, peer header,
     * follow, charm, recommend-mic, toolbar and submit buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_txt_backBtn:
                // The anchor must confirm through the end-live dialog; a viewer quits the room and
                // nulls the socket before finishing, so later callbacks see no socket.
                if (isAnchor) {
                    context.ShowEndLiveDialog();
                    break;
                }
                if (context.m_Socket != null) {
                    context.m_Socket.QuitRoom();
                    context.m_Socket = null;
                }
                context.finish();
                break;
            case R.id.zan:
                int[] leftTop1 = new int[2];
                giftBtn.getLocationOnScreen(leftTop1);
                giftBtn.getRight();
                giftBtn.getTop();
                // Saves a point derived from the gift button's position to CachePref just before
                // the favor heart is added.
                getLocation(giftBtn);
                mFavorLayout.addFavor();
                hideEditText(v);
                break;
            case R.id.peerimage:
                showPersonalInfoDialog(AVConfig.peerid);
                break;
            case R.id.livesignfollow:
                // Disabled until FollowOne's onFinish re-enables it, so repeated taps do not send
                // several requests.
                livesignfollow.setEnabled(false);
                FollowOne(AVConfig.peerid);
                break;
            case R.id.intimacy:
            case R.id.intimacyDay:
                context.sendHostLeaveOrBackTip(0);
                Intent intent = new Intent(context, RoomRankingListActivity.class);
                intent.putExtra("hostidx", String.valueOf(AVConfig.peerid));
                context.startActivity(intent);
                break;
            case R.id.ry_recommend_mic:
                if (context != null) {
                    context.clickRecommendMic();
                }
                break;
            case R.id.chat_txt_sendBtn:
                toolbarRl.setVisibility(View.GONE);
                textbarRl.setVisibility(View.VISIBLE);
                hornbarRl.setVisibility(View.GONE);
                editTxt.requestFocus();
                // The hint follows the danmu toggle, and clearing the tag drops any whisper
                // target, so the next message goes to the peer.
                if (chatFlag) {
                    editTxt.setHint(context.getString(R.string.live_sendmsg_public));
                    editTxt.setTag(null);
                } else {
                    editTxt.setHint(context.getString(R.string.live_sendmsg_private));
                    editTxt.setTag(null);
                }
                context.foldHomeAchorList();
                break;
            case R.id.chat_txt_giftBtn:
                if (factory != null) {
                    factory.dismiss();
                    factory = null;
                }
                factory = new PopDialogFactory(context, mHandler);
                factory.sendGiftMsgShow(AVConfig.NikeName, AVConfig.peerid, "");
                break;
            case R.id.chat_txt_shareBtn:
                share(v);
                break;
            case R.id.chat_txt_hornBtn:
                toolbarRl.setVisibility(View.GONE);
                textbarRl.setVisibility(View.GONE);
                hornbarRl.setVisibility(View.VISIBLE);
                hornET.requestFocus();
                if (hornFlag) {
                    hornET.setHint(context.getString(R.string.live_sendmsghorn_small));
                } else {
                    hornET.setHint(context.getString(R.string.live_sendmsghorn_big));
                }
                context.foldHomeAchorList();
                break;
            case R.id.chat_txt_setBtn:
                showSetting(v);
                break;
            case R.id.chat_txt_submitBtn:
                // Empty text is ignored, and during the 3 s throttle a toast is shown instead of
                // sending; the field is cleared in every case.
                String content = editTxt.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (ifSend) {
                        onButtonSendMessage(chatFlag, content.trim());
                    } else {
                        Toast.makeText(context, "你发言太快了,请休息一下再发言.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                editTxt.setText("");
                break;
            case R.id.horn_txt_submitBtn:
                // The horn text is trimmed before the emptiness test, so whitespace alone counts
                // as empty.
                String hornContent = hornET.getText().toString().trim();
                if (!TextUtils.isEmpty(hornContent)) {
                    onButtonSendSpeaker(hornFlag);
                    hornET.setText("");
                } else {
                    Toast.makeText(context, "请随便说点什么吧", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets m_Font to defaults taken from the socket's own user info; the socket and its m_myInfo
     * must exist when this runs.
     */
    public void initTextFont() throws UnsupportedEncodingException {
        m_Font.bIsBold = false;
        m_Font.bIsItalics = false;
        m_Font.bIsUnderLine = false;
        m_Font.color = 0;
        m_Font.colorFromUser = context.m_Socket.m_myInfo.getIntID();
        m_Font.nFontSize = 12;
        m_Font.nLevel = context.m_Socket.m_myInfo.GetLevel();
        m_Font.sFacePath = "";
        m_Font.sFontType = "Times New Roman";
        m_Font.sFromUser = context.m_Socket.m_myInfo.GetName();
        m_Font.managerReply = true;
    }

    /**
     * Sends one chat line through the socket. After the empty, network and login checks it
     * resolves the recipient from the hint: an @-prefixed hint takes the id from editTxt's tag,
     * any other hint targets the peer. A private send needs base level 11 or above and is echoed
     * locally as a whispered row. The text is converted to HTML and filtered, &nbsp; becomes a
     * space, results longer than 400 characters are refused, and a successful send blocks sends
     * for 3 s. Exceptions are logged, not thrown.
     */
    protected void onButtonSendMessage(boolean isPublic, String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showToast("不能发送空消息！");
            } else if (Utility.netState == 0) {
                ToastUtil.showToast("无网络连接，不能发送消息");
            } else if (((AppStatus) context.getApplicationContext()).isLogined()) {
                String hint = editTxt.getHint().toString();
                if (!TextUtils.isEmpty(hint)) {
                    UserInfo toUser;
                    if (hint.startsWith(context.getString(R.string.live_sendmsgat))) {
                        m_Font.nIsPrivateMessage = 0;
                        int colorToUser = Integer.parseInt(editTxt.getTag().toString());
                        toUser = context.SearchUserInfo(colorToUser);
                        if (toUser == null) {
                            Toast.makeText(context, m_Font.sToUser + " 已经离开房间",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        m_Font.sToUser = toUser.m_sName;
                        m_Font.colorToUser = colorToUser;
                    } else {
                        m_Font.nIsPrivateMessage = 0;
                        m_Font.colorToUser = AVConfig.peerid;
                        m_Font.sToUser = AVConfig.NikeName;
                        toUser = context.m_Socket.anchorInfo;
                        if (toUser == null) {
                            DebugLog.e(TAG, "socket里面的主播信息没有");
                            return;
                        }
                    }
                    if (!isPublic) {
                        UserInformation userInfo = UserInformation.getInstance();
                        if (userInfo.getBaseLevel() < 11) {
                            ToastUtil.showToast("红V以上用户才能使用");
                            return;
                        }
                        if (isYinShen) {
                            // Example: whispering "hi" to Bob adds "神秘人:[悄]@Bob, hi"; ChatHolder
                            // colours the [悄] marker red.
                            String content = "神秘人:[悄]@" + m_Font.sToUser + ", " + msg;
                            addChatMsg(content, new UserInfo[]{context.secretOne, toUser},
                                    CONTENT_TYPE_CHAT, EVENT_PRIVATE_CHAT);
                        } else {
                            String content = userInfo.getNickName() + ":[悄]@" + m_Font.sToUser + ", " + msg;
                            addChatMsg(content, new UserInfo[]{context.myInfo, toUser},
                                    CONTENT_TYPE_CHAT, EVENT_PRIVATE_CHAT);
                        }
                    }
                }
                m_Font.sFromUser = context.m_Socket.m_myInfo.GetName();
                // Android's default charset is UTF-8, so for a hidden user this yields the same
                // text, sent as the face path.
                m_Font.sFacePath = isYinShen ? new String("神秘人".getBytes(), "utf-8") : "";
                m_Font.sFontType = "Times New Roman";
                m_Font.sTime = "0";
                String str = StringFunction.FilterHtml(Html.toHtml(SpannableString.valueOf(msg)));
                if (!TextUtils.isEmpty(str) && str.contains("&nbsp;")) {
                    str = str.replace("&nbsp;", " ");
                }
                // The limit applies to the converted HTML string, not to what was typed;
                // Html.toHtml writes characters outside ASCII as numeric entities, so each such
                // character counts for several.
                if (str.length() > 400) {
                    Toast.makeText(context, "聊天内容最多能发送50个字！", Toast.LENGTH_LONG).show();
                } else {
                    m_Font.sChatContent = str;
                    // The third argument marks the message private when isPublic is false.
                    if (context.m_Socket.sendMessage(m_Font, str, !isPublic)) {
                        // 发言间隔限制
                        ifSend = false;
                        context.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ifSend = true;
                            }
                        }, 3000);
                    } else {
                        Toast.makeText(context, "消息发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.showException(e);
        }
    }

    /**
     * Shows the report dialog. On a response with code "1" it toasts the server's msg when
     * present; any other code gives a failure toast, and a null response or an exception gives the
     * error toast. A response with no code shows nothing.
     */
    private void ShowReportDialog(int uid) {
        ReportDialog reportDialog = new ReportDialog(context, uid);
        reportDialog.addListener(new ReportDialog.CDialogInterface() {
            @Override
            public void report(JSONObject response) {
                if (response != null) {
                    if (response.has("code")) {
                        try {
                            if (TextUtils.equals(response.getString("code"), "1")) {
                                if (response.has("msg")) {
                                    String msg = response.getString("msg");
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "举报失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "举报异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "举报异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        reportDialog.show();
    }

    /**
     * Saves a point: the horizontal centre of v on screen and a y half its height above its top.
     * Example: at (100, 1800) with a natural size of 80×60 it saves x 140 and y 1770. UNSPECIFIED
     * specs give the view's natural size, which can differ from its laid-out size.
     */
    public void getLocation(View v) {
        int[] loc = new int[4];
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        loc[0] = location[0];
        loc[1] = location[1];
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        loc[2] = v.getMeasuredWidth();
        loc[3] = v.getMeasuredHeight();
        int x = loc[0] + loc[2] / 2;
        int y = loc[1] - loc[3] / 2;
        CachePref.saveZanx(x);
        CachePref.saveZany(y);
    }

    /**
     * toggleSoftInput flips the keyboard instead of setting it, so this acts only when inputState
     * disagrees with the requested state and depends on inputState being correct.
     */
    public void toggleInput(Context context, boolean state) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputState != state) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputState = state;
        }
    }

    /**
     * Hides the keyboard and the text bar and shows the toolbar; the horn bar is left as it is.
     */
    public void hideEditText(View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        toolbarRl.setVisibility(View.VISIBLE);
        textbarRl.setVisibility(View.GONE);
    }

    /**
     * Queues a task on exec2 that waits for semp2, posts message 3 to mHandler and holds the
     * permit for 4 s, so queued calls are spaced at least 4 s apart.
     */
    private void showGifGift() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    semp2.acquire();
                    Message msg = mHandler.obtainMessage();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                    Thread.sleep(4000);
                    semp2.release();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        exec2.execute(run);
    }

    /**
     * Queues a task on exec1 that holds semp1 for 500 ms, spacing queued calls half a second
     * apart.
     */
    public void showCommonGift(String giftname, int uid, int giftid) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    semp1.acquire();
                    Thread.sleep(500);
                    semp1.release();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        exec1.execute(run);
    }

    private int SerchUserGiftNum(int uid, int giftid) {
        return 1;
    }

    /**
     * True when the touch falls outside textbarRl's rectangle in the window. The comparisons are
     * strict, so a touch exactly on an edge counts as outside and hides the keyboard.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = {0, 0};
            textbarRl.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + textbarRl.getHeight();
            int right = left + textbarRl.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void SendDanmuAction(String str) {
        RequestParams params = new RequestParams();
        params.put("content", str);
        String key = CachePref.getKey();
    }

    public void SendDanmu(String str, int uid) {
    }

    /**
     * Builds the audience adapter on the first call, with its scroll and click listeners; then,
     * while the socket exists, refreshes it from getUserData and stores the room's full user count
     * in context.AchorNum. Everything runs under listLock, which also covers the shared data list.
     */
    public void updateUsersData() {
        synchronized (listLock) {
            if (mAdapter == null) {
                mAdapter = new GalleryAdapter(context, getUserData());
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setOnItemScrollChangeListener(new HandImageRecyclerView.OnItemScrollChangeListener() {
                    @Override
                    public void onChange(View view, int position) {
                        // 滚动到末尾时多加载10条
                        if (mAdapter.getItemCount() - 1 == position) {
                            // Reaching the last shown avatar raises the adapter's display count by
                            // 10, so 20 shown becomes 30.
                            mAdapter.count = mAdapter.getItemCount() + 10;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                mAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each avatar's tag holds its user id as text.
                        showPersonalInfoDialog(Integer.parseInt(view.getTag().toString()));
                    }
                });
            }
            if (context.m_Socket != null) {
                mAdapter.setmDatas(getUserData());
                mAdapter.notifyDataSetChanged();
                context.AchorNum = context.m_Socket.m_RoomInfo.m_userList.size();
            }
        }
    }

    public void setPersonNumData(int number) {
        if (livenumberTxt != null) {
            livenumberTxt.setText(number + "人");
        }
    }

    /**
     * Sorts a copy of the room list, sets peerLevel from the peer's level when the peer is
     * present, and keeps only the first 200 entries. The comparator puts the peer after every
     * other user, so in rooms of more than 200 the peer's entry is among those cut.
     */
    private List<UserInfo> getUserData() {
        data.clear();
        data = compareList(context.m_Socket.m_RoomInfo.m_userList);
        for (int i = 0; i < data.size(); i++) {
            UserInfo user = data.get(i);
            if (user.getIntID() == AVConfig.peerid) {
                peerLevel.setImageBitmap(Utility.getStatusIcon(context, user.m_nLevel));
                break;
            }
        }
        if (data.size() > 200) {
            data.subList(200, data.size()).clear();
        }
        return data;
    }

    /**
     * Orders a copy of the list: null entries go last and the peer after every other user, then
     * level 36 comes first, then higher getSependLevel, then higher GetLevel, then lower getIsRO,
     * and finally lower id. Example: A at level 36, B at level 10 and C at level 12 both with
     * spend level 3, and the peer, sort as A, C, B, peer. Any exception from the sort is logged
     * and the copy is returned in whatever order it has.
     */
    private List<UserInfo> compareList(List<UserInfo> list) {
        List<UserInfo> tempUserList = new ArrayList<UserInfo>();
        tempUserList.addAll(list);
        try {
            Collections.sort(tempUserList, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo object1, UserInfo object2) {
                    if (object1 == null) {
                        return 1;
                    }
                    if (object2 == null) {
                        return -1;
                    }
                    if (object1.getIntID() == AVConfig.peerid) {
                        return 1;
                    }
                    if (object2.getIntID() == AVConfig.peerid) {
                        return -1;
                    }
                    if (object1.GetLevel() == 36 && object2.GetLevel() != 36) {
                        return -1;
                    }
                    if (object2.GetLevel() == 36 && object1.GetLevel() != 36) {
                        return 1;
                    }
                    if (object1.getSependLevel() > object2.getSependLevel()) {
                        return -1;
                    }
                    if (object1.getSependLevel() < object2.getSependLevel()) {
                        return 1;
                    }
                    if (object1.GetLevel() > object2.GetLevel()) {
                        return -1;
                    }
                    if (object1.GetLevel() < object2.GetLevel()) {
                        return 1;
                    }
                    if (object1.getIsRO() < object2.getIsRO()) {
                        return -1;
                    }
                    if (object1.getIsRO() > object2.getIsRO()) {
                        return 1;
                    }
                    if (object1.getIntID() >= object2.getIntID()) {
                        return 1;
                    }
                    return -1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempUserList;
    }

    public void setUserDataCount() {
    }

    public void ChangeImageData() {
    }

    private void InviteVoice(int accepteduid, int uid) {
    }

    /**
     * The transcript rebuilt by printResult; the final recognition result sends it as a chat
     * message.
     */
    private String speech_msg;
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
                DebugLog.e("speechlog", "初始化失败，错误码：" + code);
            }
        }
    };
    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;
    /**
     * Insertion-ordered, so joining its values keeps sentences in the order they first arrived.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private Button chat_txt_speechBtn = null;
    private RelativeLayout speech_linear = null;
    private Button speech_back = null;
    private Button speech_btn = null;
    private LinearLayout mllSpeak;
    private String mEngineType = "cloud";
    private ImageView mimgSpeak;
    private boolean isYinShen = false;
    /**
     * onResult may arrive several times per utterance. Each call merges into the transcript, and
     * only the last one, marked isLast, sends it or shows the toast for an empty result. Errors
     * and the end of speech hide the speaking indicator.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            mllSpeak.setVisibility(View.VISIBLE);
            DebugLog.e(TAG, "开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            DebugLog.e("speechlog", "" + error.getPlainDescription(true));
            mllSpeak.setVisibility(View.GONE);
        }

        @Override
        public void onEndOfSpeech() {
            mllSpeak.setVisibility(View.GONE);
            DebugLog.e(TAG, "结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            DebugLog.e(TAG, "说话回调");
            printResult(results);
            if (isLast) {
                DebugLog.i(TAG, "isLast =>" + isLast);
                if (TextUtils.isEmpty(speech_msg)) {
                    Toast.makeText(context, "无效的语音，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    // The recipient still comes from editTxt's hint and tag, so a pending whisper
                    // target also applies to a voice message.
                    onButtonSendMessage(true, speech_msg);
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            DebugLog.i(TAG, "当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * Main-looper handler for the quick-resend gift ring. Message 1 shows the ring full at 100,
     * updates the name, number image and gift icon only when they changed, and makes a tap on the
     * ring resend the same gift. Message 2 lowers the ring by 1 and reposts itself every 300 ms,
     * so a full ring empties in about 30 s and then hides.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 点击一个礼物
                    progressRL.setVisibility(View.VISIBLE);
                    progressBar.setProgress(100);
                    // Dropping any pending countdown before sending a new one keeps a single chain
                    // running; otherwise each chosen gift would add a chain and the ring would
                    // drain faster.
                    mHandler.removeMessages(2);
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                    final GiftItemEntity ge = (GiftItemEntity) data
                            .get("GIFT");
                    final int nToUserID = (Integer) data.get("IDX");
                    final int num = (Integer) data.get("NUM");
                    final String s1 = data.get("NAME") == null ? "" : data
                            .get("NAME").toString();
                    progressNameTV.setText(s1);
                    // The cached number and index skip rebuilding the number image or reloading
                    // the icon when the same gift is chosen again.
                    if (quickGiftNum != num) {
                        progressNumTV.setText(Html.fromHtml(context
                                        .getNumImage(String.valueOf(num)),
                                context.imageGetter, null));
                        quickGiftNum = num;
                    }
                    int index = Integer.parseInt(ge.sIndex);
                    if (quickGiftIndex != index) {
                        imageLoader.displayImage(
                                AppStatus.m_ItemsURL
                                        .get(getGiftItemPicname(index)),
                                progressIcon, AppStatus.options);
                        quickGiftIndex = index;
                    }

                    mHandler.sendEmptyMessage(2);
                    progressBar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A successful resend refills the ring to 100, restarting its roughly
                            // 30 s window.
                            if (context.sendItem(nToUserID, ge, num)) {
                                progressBar.setProgress(100);
                            }

                        }
                    });
                    break;
                case 2:// 刷新礼物圈圈
                    int roundProgress = progressBar.getProgress();
                    // The pre-decrement lowers the local copy and passes it on, so a ring at 1
                    // becomes 0 and is hidden below.
                    progressBar.setProgress(--roundProgress);
                    if (roundProgress <= 0) {
                        progressRL.setVisibility(View.INVISIBLE);
                        mHandler.removeMessages(2);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                    break;
            }
        }
    };
    /**
     * Keyboard offset computed by the global layout listener and used as the overlay's scroll
     * distance.
     */
    private int height = 0;
    ExecutorService luckyExec = Executors.newCachedThreadPool();

    /**
     * The next countdown step then reads 0, lowers it below zero and hides the ring.
     */
    public void clearGiftProgress() {
        progressBar.setProgress(0);
    }

    /**
     * Removes every pending message and runnable, including the removeGiftItem loop, and then
     * drops the handler, so code that checks mHandler for null stops posting.
     */
    public void clearHandleMesseQuee() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Empties the queue, cancels running counts and removes every banner, walking from the last
     * child to the first so the remaining indexes stay valid.
     */
    public void clearGiftShow() {
        giftList.clear();
        int count = giftShowContent.getChildCount();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                View itemView = giftShowContent.getChildAt(i);
                RiseNumberTextView rnTextView = (RiseNumberTextView) itemView
                        .findViewById(R.id.gift_number);
                if (rnTextView.isRunning()) {
                    rnTextView.cancel();
                }
                giftShowContent.removeView(itemView);
            }
        }
    }

    public void clearHorn() {
        bulletScreenRelative.setVisibility(View.GONE);
        bulletScreenRelative2.setVisibility(View.GONE);
        bulletScreenRelative3.setVisibility(View.GONE);
        bulletScreenRelative4.setVisibility(View.GONE);
    }


    /**
     * Starting at −1 makes the first message 1 always set the number image and icon.
     */
    int quickGiftIndex = -1;
    int quickGiftNum = -1;

    /**
     * 获取等级图标资源
     *
     * @param level       会员等级
     * @param leader      普通等级的id值
     * @param actorornews 是否游客
     * @param skinType    性别
     * @return 0:会员等级图标 1:普通等级图标
     */
    public static int[] getImageResource(int level, int leader,
                                         boolean actorornews, String skinType, int returnHead) {

        // count[0] holds the member-level icon and count[1] the ordinary one; 0 means no icon.
        int[] count = new int[2];

        // Level 1 with actorornews gives only the lv1 icon; count[1] stays 0.
        if (level == 1 && actorornews) {
            count[0] = R.drawable.lv1;
        } else {
            // Levels of 200 and above skip everything else and return only the mapped ordinary
            // icon.
            if (level >= 200) {
                count[0] = 0;
                count[1] = AppStatus.m_IconsMap.get(String.valueOf(level)).imageId;
                return count;
            }
            if (level <= 36 && AppStatus.m_IconsMap.get(String.valueOf(level)) != null) {
                count[0] = AppStatus.m_IconsMap.get(String.valueOf(level)).imageId;
            }
            // A leader of 100 or more with a mapped entry takes that icon; otherwise the icon
            // depends on skinType, which must not be null because equals is called on it.
            if (leader >= 100 && AppStatus.m_IconsMap.get(String.valueOf(leader)) != null) {
                count[1] = AppStatus.m_IconsMap.get(String.valueOf(leader)).imageId;
            } else {
                if (skinType.equals("男")) {
                    count[1] = R.drawable.boy_1;
                } else {
                    count[1] = R.drawable.girl_1;
                }
            }
            return count;
        }

        return count;
    }

    // 加载等级图标配置
    private void loadIconsXml() {
        DebugLog.i("NewLiveShowFactory", "loadIconsXml::" + AppStatus.m_IconsMap.size());

        // The config is loaded only once per process, while the shared map is empty.
        if (AppStatus.m_IconsMap.isEmpty()) {
            MyXml ItemXml = new MyXml();
            try {
                ItemXml.loadIS(
                        context.getResources().openRawResource(R.raw.chatgif),
                        "GB2312");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ItemXml.SelectNodeToList("item");
                UserIcon icon = null;
                while (ItemXml.QueryNode(false) != null) {
                    icon = new UserIcon();
                    try {
                        icon.idx = ItemXml.GetValueByName("idx");
                        icon.image = ItemXml.GetValueByName("gif");
                        // The drawable name is the gif value minus its last four characters, so
                        // "lv3.gif" resolves "lv3"; an unknown name gives id 0.
                        icon.imageId = context.getResources().getIdentifier(
                                icon.image.substring(0,
                                        icon.image.length() - 4), "drawable",
                                context.getPackageName());
                        icon.name = ItemXml.GetValueByName("name");
                        icon.type = ItemXml.GetValueByName("type");
                        AppStatus.m_IconsMap.put(icon.idx, icon);
                    } catch (Exception e) {
                        DebugLog.e(TAG, "icon =" + icon.toString());
                        DebugLog.e(TAG, "loadIconsXml()::Exception=" + e.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a horn after checks in this order: non-empty text, base level 12 or above, enough
     * coins (2500 for a small horn, 250000 for a large one), and a login. A hidden user sends an
     * empty sender name. The text is HTML-converted, filtered and run through UnicodeToGBK2, and
     * results over 100 characters are refused. Small horns carry host id 0 and large ones the peer
     * id, and both carry the family home name or else the peer nickname.
     */
    protected void onButtonSendSpeaker(boolean isSmall) {
        try {
            if ("".equals(hornET.getText().toString().trim())) {
                Toast.makeText(context, "不能发送空消息...", Toast.LENGTH_LONG).show();
            } else if (UserInformation.getInstance().getBaseLevel() < 12) {
                Toast.makeText(context, "橙V及以上会员可以发喇叭",
                        Toast.LENGTH_LONG).show();

            } else {
                if (isSmall) {
                    if (context.m_Socket.m_myInfo.m_nUserCash < 2500) {
                        Toast.makeText(context, "发送喇叭需要消耗2500币,金币不足",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    m_Font.nIsMobileLittleHorn = 1;
                } else {
                    if (context.m_Socket.m_myInfo.m_nUserCash < 250000) {
                        Toast.makeText(context, "发送喇叭需要消耗250000币,金币不足",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    m_Font.nIsMobileLittleHorn = 0;
                }

                if (((AppStatus) context.getApplicationContext()).isLogined()) {

                    m_Font.sFromUser = isYinShen ? ""
                            : UserInformation.getInstance().getNickName();
                    m_Font.sFacePath = UserInformation.getInstance()
                            .getHeadImage();
                    m_Font.nIsPrivateMessage = 0;
                    m_Font.colorToUser = -1;
                    m_Font.sToUser = "所有人";
                    m_Font.managerReply = true;
                    m_Font.sFontType = "Times New Roman";
                    m_Font.sTime = String.valueOf(AVConfig.m_nRoomID);
                    String str = StringFunction.FilterHtml(Html
                            .toHtml(hornET.getText()));
                    str = StringFunction.UnicodeToGBK2(str);
                    if (str.length() > 100) {
                        Toast.makeText(context, "喇叭内容最多能发送100个字符！", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        DebugLog.i(TAG, "可以发送小喇叭:" + str);
                        if (isSmall) {
                            m_Font.currentHostID = 0;
                        } else {
                            m_Font.currentHostID = AVConfig.peerid;
                        }

                        if (!TextUtils.isEmpty(AVConfig.livehome)) {
                            m_Font.livehome = AVConfig.livehome;
                        } else {
                            m_Font.livehome = AVConfig.NikeName;
                        }

                        m_Font.sChatContent = str;
                        // Keeps the last horn text sent in priMessage.
                        priMessage = str;
                        context.m_Socket.sendSpeaker(m_Font, str);
                        hornET.setText("");
                    }
                } else {
                    Toast.makeText(context, "房间连接失败，请重新登录房间",
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the balance only while the gift picker is open.
     */
    public void setUserCash() {
        if (factory != null && factory.isShowing()) {
            factory.setUserCash();
        }
    }

    /**
     * Binds one chat row. COLOR_NAME colours names and COLOR_RED the whisper marker. contentType
     * indexes color_content, giving 0 blue, 1 white and 2 red in line with CONTENT_TYPE_INFO, CHAT
     * and GIFT, so a bean's contentType must be 0 to 2.
     */
    class ChatHolder extends RecyclerView.ViewHolder {
        View view;
        LevelView vLevel;
        TextView vContent;

        static final int COLOR_BLUE = 0xff7ba0ff;
        static final int COLOR_RED = 0xffff7b7b;
        static final int COLOR_WHITE = 0xffffffff;
        static final int COLOR_NAME = 0xffffe07b;
        int[] color_content = {0xff7ba0ff, 0xffffffff, 0xffff7b7b};

        public ChatHolder(View view) {
            super(view);
            this.view = view;
            vLevel = (LevelView) itemView.findViewById(R.id.chat_levelview);
            vContent = (TextView) view.findViewById(R.id.chat_user_content);
            // The anchor's rows use larger text, at 17.
            if (isAnchor) {
                vContent.setTextSize(17f);
            }
        }

        /**
         * Type 1 is plain text, type 2 a row from one user, type 3 a row naming several users, and
         * anything else is rendered as HTML.
         */
        public void setData(ChatContentBean bean) {
            if (bean != null)
                switch (bean.type) {
                    case 1://普通
                        vLevel.setVisibility(View.GONE);
                        vContent.setTextColor(color_content[bean.contentType]);
                        // Without colour markup, the text up to and including the first colon is
                        // coloured as a name, so "Ann:hello" colours "Ann:"; otherwise the content
                        // is rendered as HTML.
                        if (!bean.content.contains("color") && bean.content.contains(":")) {
                            int len1 = bean.content.indexOf(":") + 1;
                            Spannable span = new SpannableString(bean.content);
                            span.setSpan(new ForegroundColorSpan(COLOR_NAME), 0, len1, Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                            vContent.setText(span);
                        } else {
                            vContent.setText(Html.fromHtml(bean.content));
                        }
                        break;

                    case 2://公聊
                        UserInfo user = bean.users[0];
                        if (user != null) {
                            if (user.getIntID() > 0) {
                                vLevel.setVisibility(View.VISIBLE);
                                vLevel.setLevelInfo(user.GetLevel(), user.getSependLevel());
                            } else {
                                vLevel.setVisibility(View.GONE);
                            }
                            vContent.setTextColor(color_content[bean.contentType]);
                            String oldName;
                            // len1 covers the name and its colon. With no colon, or a colon first,
                            // the user's name length is used and no colon is included. Example:
                            // "Ann:hi" gives len1 4 and oldName "Ann".
                            int len1 = bean.content.indexOf(":") + 1;
                            if (len1 > 1) {
                                oldName = bean.content.substring(0, len1 - 1);
                            } else {
                                len1 = user.GetName().length();
                                oldName = user.GetName();
                            }
                            // For a sender with level 3 or less and a city, viewers who are the
                            // anchor or have base level 21 to 26 or 36 see the city after the
                            // name, so "Ann" becomes "Ann(Rome)" and len1 grows by 6. The user is
                            // cloned so the shared UserInfo keeps its name. The bean is rewritten
                            // in place, so on a rebind the contains check finds the city and does
                            // not add it twice.
                            if (!TextUtils.isEmpty(user.City) && user.m_nLevel <= 3 &&
                                    (isAnchor || (UserInformation.getInstance().getBaseLevel() >= 21 &&
                                            UserInformation.getInstance().getBaseLevel() <= 26) ||
                                            UserInformation.getInstance().getBaseLevel() == 36) && !oldName.contains(user.City)) {

                                UserInfo u2 = user.clone();
                                String newName = oldName + "(" + user.City + ")";
                                bean.content = bean.content.replace(oldName, newName);
                                len1 += newName.length() - oldName.length();
                                u2.SetName(newName);
                                bean.users[0] = u2;
                            }
                            Spannable span = new SpannableString(bean.content);
                            span.setSpan(new ForegroundColorSpan(COLOR_NAME), 0, len1, Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (bean.clickSpans != null) {
                                if (bean.clickSpans[0] != null) {
                                    span.setSpan(bean.clickSpans[0], 0, len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    vContent.setMovementMethod(LinkMovementMethod.getInstance());//设置了这个click才能响应事件
                                }
                            }
                            String qiao = "[悄]";
                            // Colours the [悄] marker red only on whisper rows.
                            if (bean.event == EVENT_PRIVATE_CHAT && bean.content.contains(qiao)) {
                                int start = bean.content.indexOf(qiao);
                                if (start != -1) {
                                    len1 = start + qiao.length();
                                    span.setSpan(new ForegroundColorSpan(COLOR_RED), start, len1, Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            vContent.setText(span);
                        }
                        break;
                    // Names are searched in order, each search starting after the previous match,
                    // so a repeated name colours successive occurrences. Click spans are applied
                    // only when there is one slot per user.
                    case 3://点名1个或多个
                        user = bean.users[0];
                        if (user != null) {
                            if (user.getIntID() > 0) {
                                vLevel.setVisibility(View.VISIBLE);
                                vLevel.setLevelInfo(user.GetLevel(), user.getSependLevel());
                            } else {
                                vLevel.setVisibility(View.GONE);
                            }
                            vContent.setTextColor(color_content[bean.contentType]);
                            int start = 0;
                            // The same city rule as type 2, checked per named user.
                            if (isAnchor || (UserInformation.getInstance().getBaseLevel() >= 21 &&
                                    UserInformation.getInstance().getBaseLevel() <= 26) ||
                                    UserInformation.getInstance().getBaseLevel() == 36) {
                                for (int i = 0; i < bean.users.length; i++) {
                                    UserInfo u = bean.users[i];
                                    String oldName = u.GetName();
                                    if (!TextUtils.isEmpty(u.City) && u.m_nLevel <= 3 && !oldName.contains(u.City)) {
                                        UserInfo u2 = u.clone();
                                        String newName = oldName + "(" + u2.City + ")";
                                        bean.content = bean.content.replace(oldName, newName);
                                        bean.users[i] = u2;
                                    }
                                }
                            }
                            Spannable span = new SpannableString(bean.content);
                            for (int i = 0; i < bean.users.length; i++) {
                                UserInfo u = bean.users[i];
                                String name = u.GetName();
                                int html = bean.content.indexOf(name, start);
                                if (html >= 0) {
                                    start = html + name.length();
                                    span.setSpan(new ForegroundColorSpan(COLOR_NAME), html, start, Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                                    if (bean.clickSpans != null && bean.clickSpans.length >= bean.users.length) {
                                        if (bean.clickSpans[i] != null) {
                                            span.setSpan(bean.clickSpans[i], html, html + name.length(), Spannable
                                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            String qiao = "[悄]";
                            if (bean.event == EVENT_PRIVATE_CHAT && bean.content.contains(qiao)) {
                                int html = bean.content.indexOf(qiao);
                                if (html > 0) {
                                    start = html + qiao.length();
                                    span.setSpan(new ForegroundColorSpan(COLOR_RED), html, start, Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            vContent.setMovementMethod(LinkMovementMethod.getInstance());//设置了这个click才能响应事件
                            vContent.setText(span);
                        }
                        break;
                    default:
                        DebugLog.e("ChatContentAdapter", "其他 -- " + bean.content);
                        vLevel.setVisibility(View.GONE);
                        vContent.setTextColor(color_content[bean.contentType]);
                        vContent.setText(Html.fromHtml(bean.content));
                        break;
                }
        }
    }

    /**
     * Holds the chat rows; every change goes through addContent or clearData, which addChat and
     * clearChatList call under the chatAdapter lock.
     */
    class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {
        List<ChatContentBean> list = new ArrayList<>();
        /**
         * True while the last row is a guest-entry row, which the next added row will overwrite.
         */
        boolean isGuestEndLine;

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ChatHolder holder, int position) {
            if (holder != null && position < list.size()) {
                holder.setData(list.get(position));
            }
        }

        @Override
        public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.chart_content_view, parent, false);
            ChatHolder holder = new ChatHolder(view);
            return holder;
        }

        /**
         * A guest-entry row stays only while it is the last row: the next row of any kind
         * overwrites it, so an entry notice shows until something else arrives.
         */
        public void addContent(ChatContentBean bean) {
            // 连续的进场消息只保留最后一条
            if (bean.event == EVENT_GUEST_ENTER_ROOM) {
                if (isGuestEndLine) {
                    list.set(list.size() - 1, bean);
                } else {
                    list.add(bean);
                    isGuestEndLine = true;
                }
            } else {
                if (isGuestEndLine) {
                    list.set(list.size() - 1, bean);
                } else {
                    list.add(bean);
                }
                isGuestEndLine = false;
            }

            // The cap is 200 rows. Adding the 201st row drops the oldest one, and while the user
            // is scrolled up the unread count goes down by one only when the dropped row was
            // itself unread.
            if (list.size() > 200) {
                list.remove(0);
                // addChat raises unreadNum only after this returns, so the new row is not yet
                // counted here. With 201 rows and unreadNum 200, the unread rows are indexes 0 to
                // 199 and the dropped row 0 was one of them, so 200 >= 200 lowers the count to
                // 199.
                if (isChatMiddle && unreadNum >= list.size()) {
                    unreadNum--;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Also resets isGuestEndLine, so the next entry row is appended rather than overwriting.
         */
        public void clearData() {
            list.clear();
            isGuestEndLine = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Click span on a name: draws in COLOR_NAME without underline, and a tap on a positive id
     * opens that user's profile and clears the tap highlight.
     */
    class ChatClickSpan extends ClickableSpan {
        int id;

        public ChatClickSpan(int id) {
            this.id = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ChatHolder.COLOR_NAME);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (id > 0) {
                showPersonalInfoDialog(id);
                avoidHintColor(widget);
            }
        }
    }

    /**
     * One chat row. The constructor used sets type: 1 for text only, 2 for one user and 3 for
     * several users.
     */
    class ChatContentBean {
        public String content;
        public int type;
        public int contentType;
        public int event;
        public ClickableSpan[] clickSpans;
        public UserInfo[] users;

        public ChatContentBean(String content) {
            this.content = content;
            type = 1;
        }

        public ChatContentBean(String content, UserInfo user) {
            this.content = content;
            users = new UserInfo[]{user};
            type = 2;
        }

        public ChatContentBean(String content, UserInfo[] users) {
            this.content = content;
            this.users = users;
            type = 3;
        }

        /**
         * The span array is sized to users on first use, so this needs a bean built with users.
         */
        public void addClicableSpan(int index, ClickableSpan span) {
            if (clickSpans == null) {
                clickSpans = new ClickableSpan[users.length];
            }
            clickSpans[index] = span;
        }

        @Override
        public String toString() {
            return "ChatContentBean [content=" + content + ", type=" + type
                    + ", contentType=" + contentType + ", event=" + event
                    + ", clickSpans=" + Arrays.toString(clickSpans)
                    + ", users=" + Arrays.toString(users) + "]";
        }

    }

    /**
     * Resets the unread state and empties the rows under the adapter lock, so no row is added
     * halfway through.
     */
    public void clearChatList() {
        synchronized (chatAdapter) {
            showUnreadMsgView(false);
            chatAdapter.clearData();
        }

    }

    /**
     * Asks the socket to open the box for this user; nothing is sent when the socket is gone.
     */
    protected void openLottery() {
        if (context.m_Socket != null)
            context.m_Socket.sendOpenBox((int) AppStatus.MYID);
    }

    /**
     * Adds a text-only row, coloured as gift or info; empty content is ignored.
     */
    public void addChatMsg(String content, boolean isGift) {
        if (!TextUtils.isEmpty(content)) {
            ChatContentBean bean = new ChatContentBean(content);
            bean.contentType = isGift ? CONTENT_TYPE_GIFT : CONTENT_TYPE_INFO;
            addChat(bean);
        }
    }

    /**
     * user must not be null, since its id is read; a positive id makes the row's name clickable.
     */
    public void addChatMsg(String content, UserInfo user, int contentType,
                           int event) {
        if (!TextUtils.isEmpty(content)) {
            final ChatContentBean bean = new ChatContentBean(content, user);
            if (user.getIntID() > 0) {
                bean.addClicableSpan(0, new ChatClickSpan(user.getIntID()));
            }
            bean.contentType = contentType;
            bean.event = event;
            addChat(bean);
        }

    }

    /**
     * Each entry must be non-null; entries with a positive id get a click span at their own index.
     */
    public void addChatMsg(String content, UserInfo[] users, int contentType,
                           int event) {
        if (!TextUtils.isEmpty(content) && users != null) {
            ChatContentBean bean = new ChatContentBean(content, users);
            for (int i = 0; i < users.length; i++) {
                UserInfo user = users[i];
                if (user.getIntID() > 0) {
                    bean.addClicableSpan(i, new ChatClickSpan(user.getIntID()));
                }
            }
            bean.contentType = contentType;
            bean.event = event;
            addChat(bean);
        }
    }

    /**
     * Appends under the chatAdapter lock. While the user is scrolled up, each row that is not a
     * guest entry adds one unread and the badge refreshes; otherwise the list scrolls to the new
     * last row.
     */
    void addChat(ChatContentBean bean) {
        synchronized (chatAdapter) {
            chatAdapter.addContent(bean);
            if (isChatMiddle) {
                if (bean.event != EVENT_GUEST_ENTER_ROOM) {
                    unreadNum++;
                }
                showUnreadMsgView(true);
            } else {
                lvChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * contentType values index ChatHolder.color_content; the EVENT values mark rows addContent and
     * ChatHolder treat specially.
     */
    public int CONTENT_TYPE_INFO = 0;
    public int CONTENT_TYPE_CHAT = 1;
    public int CONTENT_TYPE_GIFT = 2;
    public int EVENT_GUEST_ENTER_ROOM = 1;
    public int EVENT_PRIVATE_CHAT = 2;
    private String priMessage = "";

    /**
     * A transparent highlight stops the tapped name from staying tinted after its click span
     * fires.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources()
                    .getColor(android.R.color.transparent));
        }
    }

    /**
     * Follows uid over HTTP; the response body is not read. For the peer, success raises the local
     * follow count and either marks the end screen's button as followed or hides the overlay
     * button, announces the follow to the room and adds a local chat line. onFinish re-enables the
     * follow button disabled in onClick, whether the request succeeded or failed.
     */
    private void FollowOne(final int uid) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.AddFollow(uid), key, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (uid == AVConfig.peerid) { // 关注主播
                            if (liveEnd != null) {
                                liveEnd.attendAnchor();
                                UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
                            } else {
                                livesignfollow.setVisibility(View.GONE);
                                UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
                                if (context != null && context.m_Socket != null) {
                                    context.m_Socket.sendAttentionNocation((int) AppStatus.MYID, AVConfig.peerid);
                                    addChatMsg(context.m_Socket.m_myInfo.m_sName + ":关注了主播", false);
                                }

                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);

                        Toast.makeText(context, "关注失败", 0).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        livesignfollow.setEnabled(true);
                    }
                });
    }

    /**
     * Unfollows uid over HTTP. For the peer, success shows the follow button again and lowers the
     * local follow count; any success or failure shows a toast.
     */
    private void delFollowOne(final int uid) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.DeleteFollow(uid), key, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (uid == AVConfig.peerid) { // 取消关注主播
                            livesignfollow.setVisibility(View.VISIBLE);
                            UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() - 1);
                        }
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void SendGiftForHttp(int uid, int gifid, int lrid, String content) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("giftid", gifid);
        params.put("lrid", lrid);
        params.put("content", content);
        String key = CachePref.getKey();
    }

    /**
     * Entrance banner for special-number users: a 243×26 dp strip starting off-screen to the left
     * at the bottom of lianghao_view. It slides in over 500 ms, sweeps a light across twice at 1 s
     * each, then slides back. cutes and sempEnter are shared with StarEnter, so each worker shows
     * the oldest queued entry of either kind with its own class's banner, and entries appear at
     * least 3 s apart.
     */
    class CuteEnter {
        View parent;
        TextView tvNumber;
        TextView tvUsername;
        ImageView ivBack;
        LevelView ivLevel;
        ImageView ivIcon;
        ImageView ivLight;
        android.animation.AnimatorSet set = new android.animation.AnimatorSet();
        int INTERVAL_TIME = 3000;
        boolean isRun = true;
        int animCount = 0;
        int BACK_RES = R.drawable.lianghao_1a_bac;
        int ICON_RES = R.drawable.lianghao_icon;

        public CuteEnter() {
            initView();
            initAnim();
        }

        private void initView() {
            parent = inflater.inflate(R.layout.ly_lianghao, null);
            tvNumber = (TextView) parent.findViewById(R.id.tv_number);
            tvUsername = (TextView) parent.findViewById(R.id.tv_username);
            ivBack = (ImageView) parent.findViewById(R.id.iv_back);
            ivLevel = (LevelView) parent.findViewById(R.id.iv_levelview);
            ivIcon = (ImageView) parent.findViewById(R.id.iv_icon);
            ivLight = (ImageView) parent.findViewById(R.id.iv_light);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    PixValue.dip.valueOf(243), PixValue.dip.valueOf(26));

            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The negative margin hides the strip fully; translationX of 243 dp brings it to the
            // left edge, and 0 moves it back out.
            lp.leftMargin = -PixValue.dip.valueOf(243);
            RelativeLayout lianghao_view = (RelativeLayout) view.findViewById(R.id.lianghao_view);
            lianghao_view.addView(parent, lp);
        }

        private void initAnim() {
            android.animation.ObjectAnimator appear = android.animation.ObjectAnimator.ofFloat(parent,
                    "translationX", new float[]{PixValue.dip.valueOf(243)});
            appear.setInterpolator(new DecelerateInterpolator());
            appear.setDuration(500);
            android.animation.ObjectAnimator disappear = android.animation.ObjectAnimator.ofFloat(parent,
                    "translationX", new float[]{0});
            disappear.setInterpolator(new DecelerateInterpolator());
            disappear.setDuration(500);
            android.animation.ObjectAnimator light = android.animation.ObjectAnimator.ofFloat(ivLight,
                    "translationX", new float[]{PixValue.dip.valueOf(243)});
            light.setInterpolator(new DecelerateInterpolator());
            light.setDuration(1000);
            light.setRepeatCount(1);
            // The order is appear, then the light sweep, then disappear.
            set.play(appear).before(light);
            set.play(disappear).after(light);
        }

        private void initThread() {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (isRun && !thread.isInterrupted()) {
                            if (cutes.isEmpty()) {
                                synchronized (lock) {
                                    lock.wait();
                                    DebugLog.i(TAG, "Thread Lock.wait() : " + System.currentTimeMillis());
                                }
                                if (cutes.isEmpty()) {
                                    DebugLog.e(TAG, "你在开玩笑，继续等着吧");
                                    continue;
                                }
                            }
                            if (isRun) {
                                while (isRun && animCount > 0) {
                                    Thread.sleep(100);
                                }
                                context.runOnUiThread(showGiftRunnable);
                                Thread.sleep(INTERVAL_TIME);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.showException(e);
                    }
                }
            });
            thread.start();
        }

        Thread thread;
        Runnable showGiftRunnable = new Runnable() {
            @Override
            public void run() {
                int num = cutes.size();
                DebugLog.i(TAG, "run num: " + num);
                if (num > 0) {
                    RoomUserSimpleInfo user = cutes.get(0);
                    cutes.remove(0);
                    show(user);
                }
            }
        };

        /**
         * cutelevel 1 to 5 picks a background by offsetting from BACK_RES, so those drawables need
         * consecutive ids; level 3 uses BACK_RES + 2. Level 100 uses b_bac and hides the icon.
         */
        private void show(RoomUserSimpleInfo user) {
            DebugLog.v("CuteEnter", "show " + user);
            tvNumber.setText("" + user.uid);
            tvUsername.setText(user.nickname);
            if (user.cutelevel <= 5) {
                ivBack.setImageResource(BACK_RES + user.cutelevel - 1);
            } else if (user.cutelevel == 100) {
                ivBack.setImageResource(R.drawable.b_bac);
            }
            ivIcon.setImageResource(ICON_RES);
            if (user.cutelevel == 100) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
            }
            ivLevel.setLevelInfo(user.hat, user.level);
            set.start();
        }

        /**
         * The entry is added under lock, which also wakes anything waiting on it; a pooled worker
         * then shows it once it gets the permit.
         */
        public void addUser(RoomUserSimpleInfo user) {
            synchronized (lock) {
                cutes.add(user);
                lock.notify();
            }
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    try {
                        // 获取信号量
                        sempEnter.acquire();
                        // runOnUiThread returns before the banner is shown, so the 3 s hold counts
                        // from posting, not from the end of the animation.
                        context.runOnUiThread(showGiftRunnable);
                        Thread.sleep(INTERVAL_TIME);
                        // 释放信号量
                        sempEnter.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // 运行线程
            exec.execute(run);
        }

        public void finish() {
            isRun = false;
        }

    }

    /**
     * 星级入场
     */
    class StarEnter {
        /**
         * Works like CuteEnter, but fades a 290×45 dp banner in at the top over 1 s, slides the
         * gift image 260 dp over 1.5 s and fades out over 1 s. Its 4.5 s interval leaves a
         * one-second gap after the 3.5 s of animation.
         */
        View parent;
        TextView tvNumber;
        TextView tvUsername;
        ImageView ivBack;
        LevelView ivLevel;
        ImageView ivgift;
        ImageView starIcon;
        android.animation.AnimatorSet set = new android.animation.AnimatorSet();
        int INTERVAL_TIME = 4500;
        boolean isRun = true;
        int animCount = 0;
        int BACK_RES = R.drawable.starenter1;
        int ICON_RES = R.drawable.s_enter_1;

        public StarEnter() {
            initView();
            initAnim();
        }

        private void initView() {
            parent = inflater.inflate(R.layout.ly_star_enter, null);
            tvNumber = (TextView) parent.findViewById(R.id.tv_number);
            tvUsername = (TextView) parent.findViewById(R.id.tv_username);
            ivBack = (ImageView) parent.findViewById(R.id.iv_back);
            ivLevel = (LevelView) parent.findViewById(R.id.iv_levelview);
            starIcon = (ImageView) parent.findViewById(R.id.star_icon);
            ivgift = (ImageView) parent.findViewById(R.id.iv_gift);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    PixValue.dip.valueOf(290), PixValue.dip.valueOf(45));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            RelativeLayout lianghao_view = (RelativeLayout) view.findViewById(R.id.lianghao_view);
            parent.setVisibility(View.INVISIBLE);
            lianghao_view.addView(parent, lp);
        }

        private void initAnim() {
            android.animation.ObjectAnimator appear = android.animation.ObjectAnimator.ofFloat(parent,
                    "alpha", new float[]{0, 1});
            appear.setInterpolator(new DecelerateInterpolator());
            appear.setDuration(1000);
            android.animation.ObjectAnimator disappear = android.animation.ObjectAnimator.ofFloat(parent,
                    "alpha", new float[]{1, 0});
            disappear.setInterpolator(new DecelerateInterpolator());
            disappear.setDuration(1000);
            android.animation.ObjectAnimator light = android.animation.ObjectAnimator.ofFloat(ivgift,
                    "translationX", new float[]{PixValue.dip.valueOf(260)});
            light.setInterpolator(new DecelerateInterpolator());
            light.setDuration(1500);
            set.play(appear).before(light);
            set.play(disappear).after(light);
        }

        Thread thread;
        Runnable showGiftRunnable = new Runnable() {
            @Override
            public void run() {
                int num = cutes.size();
                DebugLog.i(TAG, "run num: " + num);
                if (num > 0) {
                    RoomUserSimpleInfo user = cutes.get(0);
                    cutes.remove(0);
                    show(user);
                }
            }
        };

        private void show(RoomUserSimpleInfo user) {
            DebugLog.v("CuteEnter", "show " + user);
            tvNumber.setText("" + user.uid);
            tvUsername.setText(user.nickname);
            // For effect types up to 3, effectlevel picks the background and star icon by offset,
            // so level 2 uses starenter1 + 1 and s_enter_1 + 1.
            if (user.effexttype <= 3) { // 星级入场
                ivBack.setImageResource(BACK_RES + user.effectlevel - 1);
            }
            if (user.effexttype <= 3) { // 星级入场
                starIcon.setImageResource(ICON_RES + user.effectlevel - 1);
            }
            ivLevel.setLevelInfo(user.hat, user.level);
            parent.setVisibility(View.VISIBLE);
            set.start();
        }

        public void addUser(RoomUserSimpleInfo user) {
            synchronized (lock) {
                cutes.add(user);
                lock.notify();
            }
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        // 获取信号量
                        sempEnter.acquire();
                        context.runOnUiThread(showGiftRunnable);
                        Thread.sleep(INTERVAL_TIME);
                        // 释放信号量
                        sempEnter.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // 运行线程
            exec.execute(run);
        }

        public void finish() {
            isRun = false;
        }

    }

    /**
     * 日魅力值增加的动画
     */
    class IntimacyAdd {
        RelativeLayout vParent;

        public IntimacyAdd() {
            vParent = (RelativeLayout) view.findViewById(R.id.intimacyAdd);
        }

        /**
         * Pool of reusable +N labels; getView reuses an idle node and creates a new label only
         * when all are in use, so rapid increases float side by side.
         */
        BaseRing views = new BaseRing();

        void addIntimacy(long value) {
            AddView view = getView();
            view.show(value);
        }

        AddView getView() {
            RingNode node = views.getUnusedNode();

            DebugLog.v(TAG, "getUnusedNode node: " + node);
            AddView view;
            if (node == null) {
                view = new AddView();
                views.addNode(view);
            } else {
                view = (AddView) node;
            }
            return view;
        }

        class AddView extends RingNode {
            TextView tv;
            Animation animation;
            AddViewAnimationListener listener;

            public AddView() {
                tv = new TextView(context);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                tv.setShadowLayer(1, 0, 1, Color.BLACK);
                vParent.addView(tv, lp);
                animation = AnimationUtils.loadAnimation(context, R.anim.intimacy_add_anim);
                listener = new AddViewAnimationListener(tv, this);
                animation.setAnimationListener(listener);

            }

            /**
             * Marks the node used so getView skips it; the end listener releases it.
             */
            void show(long value) {
                tv.setText("+" + value);
                tv.startAnimation(animation);
                used();
            }
        }

        class AddViewAnimationListener implements AnimationListener {

            private View mView;
            private AddView addView;

            public AddViewAnimationListener(View view, AddView addView) {
                mView = view;
                this.addView = addView;
            }

            public void setVisibilityView(View view) {
                mView = view;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Writes the latest valueIntimacyDay, not the value this float was for, so the
                // label always ends on the newest total.
                synchronized (intimacyDay) {
                    if (intimacyDay != null) {
                        intimacyDay.setText("日魅力值:" + valueIntimacyDay);
                    }
                }
                if (mView != null) {
                    mView.setVisibility(View.GONE);
                }
                if (addView != null)
                    addView.release();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (mView != null) {
                    mView.setVisibility(View.VISIBLE);
                }
                mView.setAlpha(1.0f);
            }
        }
    }

    // 创建一个线程池
    ExecutorService exec = Executors.newCachedThreadPool();
    /**
     * One permit shared by both entrance banners, so cute and star entrances never play at the
     * same time.
     */
    final Semaphore sempEnter = new Semaphore(1);
    /**
     * Created lazily by addCuteEnter or AddStarEnter and shared by both banner kinds.
     */
    List<RoomUserSimpleInfo> cutes;
    Object lock;

    /**
     * The banner, list and lock are all created before addUser runs, because addUser locks on lock
     * and adds to cutes.
     */
    public void addCuteEnter(RoomUserSimpleInfo user) {
        if (cuteEnter == null) cuteEnter = new CuteEnter();
        if (cutes == null) cutes = new ArrayList<RoomUserSimpleInfo>();
        if (lock == null) lock = new Object();
        cuteEnter.addUser(user);
    }

    void AddStarEnter(RoomUserSimpleInfo user) {
        if (starenter == null) starenter = new StarEnter();
        if (cutes == null) cutes = new ArrayList<RoomUserSimpleInfo>();
        if (lock == null) lock = new Object();
        starenter.addUser(user);
    }

    public void initBoxGame(){
        ry_box.setVisibility(View.VISIBLE);
        PageUrl = BaseConfig.GetConfig(context,"BaoXiangTopURL") + "?key=" + CachePref.getKey();
    }


    /**
     * Shows the room activity entry. The key and peer id are appended after "?", so the configured
     * link must not already carry a query.
     */
    public void initRoomActive(ActiveEntity entity){
        ry_active.setVisibility(View.VISIBLE);
        active_url = entity.getRELink()+"?key=" + CachePref.getKey() + "&peerid=" +AVConfig.peerid;
        active_title = entity.getRETitle();
        imageLoader.displayImage(entity.getREImageUrl(), iv_active, mImgOptions);
    }

    public void showRoomActive(boolean isShow){
        if(ry_active != null){
            ry_active.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Null below API 19, where initview does not look up mainlayout.
     */
    public RelativeLayout getMainView(){
        return mainlayout;
    }

    /**
     * Floating big-gift banner that crosses the overlay over 10 s. Tapping it moves to roomIDX
     * through the activity, unless that room is the current peer or this user is broadcasting. Its
     * views live in the overlay, so initview builds it after the inflate.
     */
    public class CaishenFloatingView {

        int roomIDX;
        View view_floating;
        CircleImageView head;
        TextView tv_family;
        TextView tv_content_head;
        ImageView iv_multiple;
        AnimatorSet animFloating;

        /**
         * Fills the banner from a bean. The multiple image is built from one drawable per digit,
         * offset from bei_num_0, so the digit drawables need consecutive ids; each later digit is
         * joined with addHorizontalBitmap(newDigit, soFar) and the bei image is added last.
         */
        public void showView(BigGiftShowBean bean){
            roomIDX = bean.getRoomIDX();
            view_floating.setVisibility(View.VISIBLE);
            imageLoader.displayImage(bean.getHeadImage(), head, AppStatus.options);
            tv_family.setText("【"+bean.getFamilyName()+"】");
            tv_content_head.setText(bean.getGiftCnt());
            Vector v = IntegerUtil.getIntBit(bean.getMultiple());
            Bitmap bt_multiple = null;
            int num_0 = R.drawable.bei_num_0;
            if(v.size() > 0){
                bt_multiple = BitmapFactory.decodeResource(context.getResources(), (int)v.get(0) + num_0);
            }
            for(int i = 1; i < v.size(); i++){
                bt_multiple = ImageUtil.addHorizontalBitmap(BitmapFactory.decodeResource(context.getResources(), (int)v.get(i) + num_0),bt_multiple);
            }
            bt_multiple = ImageUtil.addHorizontalBitmap(bt_multiple, BitmapFactory.decodeResource(context.getResources(), R.drawable.bei));
            iv_multiple.setImageBitmap(bt_multiple);
            view_floating.setVisibility(View.VISIBLE);
            // The banner enters from the right edge and moves to minus the overlay's width plus
            // the screen width; on a 1080 px screen with a 1080 px overlay it goes from 1080 to
            // −2160.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view_floating, "translationX", new float[]{MainActivity.screenWidth,-view.getWidth()- MainActivity.screenWidth});
            animFloating.play(anim);
            animFloating.setDuration(10000);
            animFloating.start();
        }

        /**
         * Same as the bean version, with the text built as "恭喜" + name + "[" + id + "]送出" + gift +
         * "中".
         */
        public void showView(int roomIDX, String head_url, String user_name, String user_id,String gif_name,String room_name,int multiple){
            this.roomIDX = roomIDX;
            view_floating.setVisibility(View.VISIBLE);
            imageLoader.displayImage(head_url, head, AppStatus.options);
            tv_family.setText("【"+room_name+"】");
            String str_content = "恭喜"+user_name+"["+user_id+"]送出"+gif_name+"中";
            tv_content_head.setText(str_content);
            Vector v = IntegerUtil.getIntBit(multiple);
            Bitmap bt_multiple = null;
            int num_0 = R.drawable.bei_num_0;
            if(v.size() > 0){
                bt_multiple = BitmapFactory.decodeResource(context.getResources(), (int)v.get(0) + num_0);
            }
            for(int i = 1; i < v.size();i++){
                bt_multiple = ImageUtil.addHorizontalBitmap(BitmapFactory.decodeResource(context.getResources(), (int)v.get(i) + num_0), bt_multiple);
            }
            bt_multiple = ImageUtil.addHorizontalBitmap(bt_multiple, BitmapFactory.decodeResource(context.getResources(), R.drawable.bei));
            iv_multiple.setImageBitmap(bt_multiple);
            view_floating.setVisibility(View.VISIBLE);
            ObjectAnimator anim = ObjectAnimator.ofFloat(view_floating, "translationX", new float[]{MainActivity.screenWidth,-view.getWidth()- MainActivity.screenWidth});
            animFloating.play(anim);
            animFloating.setDuration(10000);
            animFloating.start();
        }

        public CaishenFloatingView(){
            init();
        }

        private void init(){
            animFloating = new AnimatorSet();
            view_floating = view.findViewById(R.id.rl_caishen_floating_view);
            view_floating.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View view) {
                    if(roomIDX == AVConfig.peerid){
                        ToastUtil.showToast("你已经在当前房间");
                    }else{
                        if(isAnchor){
                            ToastUtil.showToast("正在开播,无法传送");
                        }else{
                            context.getAchorInfo(roomIDX,true);
                        }
                    }
                }
            });
            head = (CircleImageView) view.findViewById(R.id.floating_head);
            tv_family = (TextView) view.findViewById(R.id.tv_floating_family);
            tv_content_head = (TextView) view.findViewById(R.id.tv_floating_content_head);
            iv_multiple = (ImageView) view.findViewById(R.id.iv_multiple);
            head.setCircleColor(Color.parseColor("#fec01d"));
            head.bringToFront();
        }
    }

    /**
     * 直播结束界面
     */
    private class LiveEnd implements View.OnClickListener, View.OnTouchListener {
        TextView crystalNum;
        View endLiveRoot;
        TextView fansNum;
        TextView followBtn;
        TextView lrtime;
        TextView lrtimetotal;
        TextView personNum;
        TextView wawaNum;
        Activity activity;

        /**
         * Inflates the end screen into the activity's liveshow_main layout and requests the room's
         * end stats.
         */
        public LiveEnd(Activity ac) {
            activity = ac;
            initview();
            getdata();
        }

        private void initview() {
            ViewGroup root = (ViewGroup) activity.findViewById(R.id.liveshow_main);
            View view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.new_end_living_show, root);
            endLiveRoot = view.findViewById(R.id.ly_endlive_root);
            endLiveRoot.setOnClickListener(this);
            endLiveRoot.setOnTouchListener(this);
            lrtime = (TextView) view.findViewById(R.id.lrtimenew);
            personNum = (TextView) view.findViewById(R.id.person_numbernew);
            crystalNum = (TextView) view.findViewById(R.id.crystal_number);
            wawaNum = (TextView) view.findViewById(R.id.wawa_number);
            fansNum = (TextView) view.findViewById(R.id.fans_number);
            lrtimetotal = (TextView) view.findViewById(R.id.lrtimenew_total);
            followBtn = (TextView) view.findViewById(R.id.follownew);
            if (isAnchor) {
                followBtn.setVisibility(View.GONE);
            }
            TextView backBtn = (TextView) view.findViewById(R.id.backnew);
            followBtn.setOnClickListener(this);
            backBtn.setOnClickListener(this);
        }

        /**
         * Requests the end stats for lrid. On code 1 it fills the doll, coin, user and fan counts,
         * shows durations in seconds as HH:mm:ss (3725 gives 01:02:05), and shows the follow
         * button only to a viewer who does not follow yet.
         */
        private void getdata() {
            RequestParams params = new RequestParams();
            params.put("lrid", AVConfig.lrid);
            String key = CachePref.getKey();
            HttpUtil.get(isAnchor ? DataLoader.GetEndLiveStat(AVConfig.peerid)
                            : DataLoader.GetEndLiveStat(AVConfig.peerid), key, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            DebugLog.e(TAG, "LiveEnd " + response);
                            if (response != null && response.optInt("code") == 1) {
                                try {
                                    JSONObject res = response.getJSONObject("data");
                                    wawaNum.setText("" + res.optInt("dollnum"));
                                    crystalNum.setText("" + res.optInt("coin"));
                                    personNum.setText("" + res.optInt("usernum"));
                                    fansNum.setText("" + res.optInt("fansnum"));
                                    SimpleDateFormat formattertotal = new SimpleDateFormat("HH:mm:ss");
                                    // GMT keeps the formatted value an elapsed time, unshifted by
                                    // the device's time zone.
                                    formattertotal.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                                    long time = res.optLong("times");
                                    if (time > 0) {
                                        String t1 = formattertotal.format(1000L * time);
                                        lrtime.setText(t1);
                                    }
                                    long totaltime = res.optLong("todaytimes");
                                    if (totaltime > 0) {
                                        String t2 = formattertotal.format(1000L * totaltime);
                                        lrtimetotal.setText(t2);
                                    }
                                    if (!isAnchor && res.optInt("isfollow") <= 0) {
                                        followBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        followBtn.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }

        /**
         * Utility.canClicked throttles taps; follow goes through FollowOne and back finishes the
         * activity.
         */
        @Override
        public void onClick(View v) {
            if (activity != null) {
                if (!Utility.canClicked()) {
                    ToastUtil.showToast("你的操作频繁，请稍后操作！");
                } else {
                    switch (v.getId()) {
                        case R.id.follownew:
                            FollowOne(AVConfig.peerid);
                            break;
                        case R.id.backnew:
                            activity.finish();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * Called by FollowOne on success while this screen is showing, so the button cannot be
         * pressed again.
         */
        public void attendAnchor() {
            followBtn.setText(R.string.followed_anchor);
            followBtn.setEnabled(false);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            // 拦截触摸事件，避免传递到下层界面
            return true;
        }
    }

    /**
     * Bit flags, each a distinct power of two, so several can be combined with | and tested with
     * &.
     */
    interface SpecialSignal {
        int MYISLIANG = 2;
        int MYISVIDEO = 1;
        int MYLISTNEWBABY = 128;
        int MYLISTNEWUSER = 256;
        int MYLISTPHON = 64;
        int MYLISTZUN = 512;
        int MYPRIVATALL = 32;
        int MYPRIVATEO = 16;
        int MYPRIVATEV = 8;
        int MYPUBLIC = 4;
    }

}
