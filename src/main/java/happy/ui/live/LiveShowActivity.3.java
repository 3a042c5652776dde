package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.RenteTix.NativeImage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.ActivityHolder;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.BigGiftShowBean;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.net.AnimFontItem;
import happy.net.GiftMessage;
import happy.net.SocketClient;
import happy.ui.base.BaseVideoFragment;
import happy.util.CallController;
import happy.util.CollectionUtils;
import happy.util.LogUtil;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.FloatingGiftView;
import happy.view.HomeAnchorAdapter;
import happy.view.NewLiveShowFactory;
import happy.view.RoomRankView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity {
    public static boolean isAnchor = true;
    // 数字字符对应的图片资源
    static final HashMap<Character, Integer> numMap = new HashMap<>();
    public NewLiveShowFactory factory;
    public  SocketClient m_Socket = null;
    private BaseVideoFragment mVideoFragment;
    private View mVideoLayout;
    private Handler workHandler;
    private HandlerThread workThread;
    private AnimatorSet animSetTwo = new AnimatorSet();
    private AnimatorSet animSet = new AnimatorSet();
    private List<AnimFontItem> animFont = Collections.synchronizedList(new ArrayList<>());
    private AnimatorSet animSetWorld = new AnimatorSet();
    private List<GiftMessage> giftWorld = new ArrayList<>();

    public boolean isShowHome = false;
    private int homeAnchorNum = 0;

    public HomeAnchorAdapter homeAchorAdapter = null;
    public List<UserInfo> homeAchorList = new ArrayList<>();

    private boolean isLoginRoomSuccess = false;

    private Drawable headImage = null;

    private FloatingGiftView showFloatingView = null;
    public RoomRankView roomFrRankView = null;

    public boolean isYinShen = false;
    public UserInfo secretOne = new UserInfo();
    public UserInfo myInfo = new UserInfo();

    private boolean isAnchorLeave = false;

    class ActiveSplashTimer implements Runnable {
        @Override
        public void run() {
            pager++;
            // Each tick advances pager and posts message 1299 with arg2 = pager % MaxSize, so the
            // index cycles 0..MaxSize-1; with MaxSize 3 the ticks give 1, 2, 0, 1. MaxSize must
            // stay above zero or the modulo throws.
            uiHandler.obtainMessage(1299, 1, pager % MaxSize).sendToTarget();
        }
    }

    private String hot_json = null;
    float lastX = 0.0F;
    float lastY = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;
    boolean isClearShow = false;
    int startMove = 0;
    int moveDirection = 0;
    long enterRoomTime = 0L;
    boolean isConnectedServer = false;

    /**
     * 按资源id取图片
     */
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String imageId) {
            int id = Integer.parseInt(imageId);
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    private CallController pCallController = null;

    List<BigGiftShowBean> BigGiftlist = new ArrayList<>();
    Runnable giftPlayStartRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("LiveShowActivity", "giftPlayStartRunnable: " + BigGiftlist.size());
            if (BigGiftlist != null && BigGiftlist.size() > 0) {
                // Only one queued bean is consumed per run; the next one is shown only when this
                // runnable is posted again.
                BigGiftShowBean mBigGiftShowBean = BigGiftlist.remove(0);

                LogUtil.d("LiveShowActivity", "giftPlayStartRunnable  bean: " + mBigGiftShowBean);
                // Type ranges pick the presentation: up to 10 uses the gift popup, 11 to 15 the
                // king popup, 99 and 98 have their own branches, and any other type is dequeued
                // and dropped without being shown.
                if (mBigGiftShowBean.getTpye() <= 10) {
                    // While the screen is in clear mode the popup is skipped, but the bean has
                    // already been removed, so it is not shown later.
                    if (!isClearShow) {
                        showPopWindows(mBigGiftShowBean);
                    }

                } else if (mBigGiftShowBean.getTpye() <= 15) {
                    if (!isClearShow) {
                        showKingWindows(mBigGiftShowBean);
                    }

                } else if (mBigGiftShowBean.getTpye() == 99) {
                    playMusic(R.raw.titanic);
                    // Type 99 plays its own music and is then shown through the ordinary popup
                    // with type rewritten to 5, so the popup code only ever sees types it already
                    // handles.
                    mBigGiftShowBean.setTpye(5);
                    if (!isClearShow) {
                        showPopWindows(mBigGiftShowBean);
                    }

                } else if (mBigGiftShowBean.getTpye() == 98) {
                    // The type 98 banner is shown even in clear mode; only its music depends on
                    // the gift audio setting.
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
            // Stop or release can throw if the player is in the wrong state; the exception is
            // swallowed so the popups below are still dismissed.
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    // The player is released but the field keeps its reference, so a later run
                    // calls stop on a released player and relies on the catch above.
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
    PopupWindow giftwindows;
    PopupWindow kingwindows;
    MediaPlayer mediaPlayer;
    private PkWatcherHelper pkWatcherHelper;
    private ImageView nextAnchorImage;

    boolean IsEnding = false;
    boolean IsFlashOpen = false;
    boolean IsFilterOpen = true;
    boolean isMirroron = false;
    boolean isCameraFront = true;
    int lineType = 0;
    boolean GiftAudioStatic = true;
    JSONObject itInfo = null;
    int pager = 0;
    int MaxSize = 1;
    ActiveSplashTimer activeSplashTimer = new ActiveSplashTimer();

    static {
        // 'x' maps to the multiplier sign image, so a count string such as "x12" can be drawn one
        // character image at a time.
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
        // The URL is read from AVConfig.peerHeadImg, so that value must be non-null before this
        // runs, or startsWith throws.
        Bitmap bitmap = initAnchorImage(AVConfig.peerHeadImg);
        freshBackImg(bitmap);
    }

    private void freshBackImg(Bitmap bitmap) {
        // The blurred drawable is kept in headImage and later used as the video placeholder and
        // layout background.
        headImage = NativeImage.blurBitmapToView(bitmap, mainrRelativeLayout, this);
    }

    private Bitmap initAnchorImage(final String url) {
        String aurl;
        if (!url.startsWith("http"))
            aurl = "http://" + url;
        else
            aurl = url;
        // loadImageSync blocks the calling thread while it downloads, and this runs from onCreate.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(aurl);
        if (bitmap == null) {
            InputStream is = this.getResources().openRawResource(R.drawable.bg);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The fallback resource is decoded at a quarter of its width and height to save
            // memory, since it is blurred anyway.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        }

        bitmap = cutAnchorBitmap(bitmap);
        return bitmap;
    }

    private Bitmap cutAnchorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleHeight = (float) AVConfig.m_nHeight / height;
        float scaleWidth = (float) AVConfig.m_nWidth / width;

        // The larger factor is used so the scaled image covers the target on both axes
        // (center-crop). A 1000x500 bitmap for a 720x1280 target gives factors 2.56 and 0.72; 2.56
        // yields 2560x1280, then 920 pixels are trimmed from each side.
        float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        // The offsets are half the overflow, which centres the crop; the scaled size is never
        // smaller than the target, so they are never negative.
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - AVConfig.m_nWidth) / 2,
                (bitmap.getHeight() - AVConfig.m_nHeight) / 2, AVConfig.m_nWidth, AVConfig.m_nHeight);
        return bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

    }

    void init(Bundle savedInstanceState) {
        // A restored instance means the process was recreated mid-room, so the room state is not
        // rebuilt; the app is relaunched from its launcher activity and this activity finishes.
        if (savedInstanceState == null) {
            LogUtil.e("LiveShowActivity", "zkzszd savedInstanceState is null");
            getIntentData();
            AppStatus.isLiveRoomOpen = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_liveshow);
            initview();
            AppStatus.liveShowActivity = this;
            ActivityHolder.addActivity(this);

            createAnimation();
            initMoveGift();

            GiftAudioStatic = TokenUtil.isGiftAudioOn();

            initUserInfo();
            addLookRecord();
            startPhoneListenerService();
            if (isAnchor)
                registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            // The background image must exist before initVideoData so the viewer's player gets
            // headImage as its placeholder.
            initBackImg();
            initVideoData();

            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                // Both bullet animations share this listener: when either finishes, the next
                // queued font item is animated, which keeps bullets shown one after another.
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
                    if (giftWorld != null && giftWorld.size() > 0) {
                        GiftMessage info = giftWorld.remove(0);
                        animWorldBulletScreen(info, true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            // Message 1141 starts the work on the background thread, whose looper is created here;
            // workThreadHandleMessage therefore runs off the UI thread.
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
        // Any previous fragment is closed first so that only one video fragment sits in the
        // container.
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
            mVideoFragment = VideoTxPlayFragment.newInstance(0, AVConfig.peerid);
            mVideoFragment.setPlaceholder(headImage);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.LiveShow_Video, mVideoFragment, "video");
        ft.commitAllowingStateLoss();
        if (!isAnchor) {
            // A viewer plays the PK stream when the PK helper has a non-empty play URL, and
            // otherwise the room's ordinary play URL.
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

        if (isAnchor) {
            mVideoFragment.playUrl(getVideoPushUrl());

            if (m_Socket != null) {
                LogUtil.e("LiveShowActivity", "\u53d1\u9001\u5f00\u64ad\u8bf7\u6c42socket");
                m_Socket.sendStartLive(getVideoPushUrl());
            }
        }
    }

    private String getVideoPushUrl() {
        // The PK push URL is used only while a PK is running and that URL is non-empty; every
        // other case pushes to the normal flow URL.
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
        // The PK fragment is created 200 ms after closeVideo, which gives the old fragment time to
        // release the stream; an empty pkPushUrl falls back to the normal push URL.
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
        // The placeholder user with ID "0" and level 0 stands in for a hidden sender in room
        // messages.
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

    public void sendHostLeaveOrBackTip(int code) {
        if (m_Socket != null) {
            m_Socket.sendLeaveOrBackTip(code);
            // The flag is set only when a socket exists to send the tip.
            isAnchorLeave = true;
        }
    }

    private void getIntentData() {
        getIntent();
        isAnchor = AVConfig.isLive;
        isYinShen = AVConfig.isSecret;
    }

    public static int dip2px(Context ctx, float px) {
        float k = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) (px * k + 0.5f);
    }


    public RelativeLayout mainrRelativeLayout;
    public RelativeLayout mainLayout;

    private void initview() {
        mainrRelativeLayout = (RelativeLayout) findViewById(R.id.liveshow_main);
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
                BigGiftShowBean showBean = new BigGiftShowBean();
                showBean.setFamilyName("909");
                showBean.setMultiple(1);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("fhgdsbfklb\u4f46\u80fd\u5426\u8003\u8651\u7684\u6dd1\u5973\u574asd\u5361\u5357\u65b9\u7684\u8bbe\u8ba1\u8d39\u7537\u751f\u7684\u8001\u5987\u5973\u7684\u8bbe\u8ba1\u8d39\u7537\u751f\u7684\u8001\u5987\u5973\u4e09\u7b49\u5956\u5357\u65b9\u4e86\u7b2c\u4e09\u6b3efhfghfh");
                showBean.setGiftCnt(stringBuilder);
                showceishenDanmu(showBean);
            }
        });
        factory = new NewLiveShowFactory(this, mainLayout, isYinShen);
        factory.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginRoomSuccess) {
                    if (!isAnchor) {
                        // The home button works only for viewers after room login succeeds; it
                        // switches between the anchor list and the normal room views.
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
                if (isAnchor) {
                    ToastUtil.show(R.string.anchor_exception3);
                    return;
                }
                // The view's tag must hold an Integer anchor ID, or the unboxing cast throws.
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


}
