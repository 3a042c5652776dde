package happy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.AVModelConfigBean;
import happy.entity.BigGiftShowBean;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.socket.ChatFont;
import happy.socket.GiftItem;
import happy.socket.RoomSocket;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.MyPhoneCallController;
import happy.util.ToastUtil;

import java.io.InputStream;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback {
    private ViewGroup toVideo;
    private ViewGroup myVideo;
    private TXCloudVideoView mVideoView;
    public static boolean isAnchor = true;
    // 数字字符对应的图片资源
    static final HashMap<Character, Integer> numMap = new HashMap<>();
    PopupWindow giftwindows;
    PopupWindow kingwindows;
    MediaPlayer mediaPlayer;
    public AVModule m_avmodule = null;
    public RoomSocket m_Socket = null;
    private AnimatorSet animSetTwo = new AnimatorSet();// for chat
    private AnimatorSet animSet = new AnimatorSet();// for chat
    private List<ChatFont> animFont = Collections.synchronizedList(new ArrayList<ChatFont>());
    // world gift animation playing now
    private AnimatorSet animSetWorld = new AnimatorSet();
    // list for world gift to be played
    private List<GiftItem> giftWorld = new ArrayList<GiftItem>();
    private String[] videoIPArray = null;
    private Bitmap blurHeadBitmap = null;
    private byte[] bt_avmodule_img = null;
    public  boolean isYinShen = false;
    public  AVModelConfigBean avbean;
    private List<String> listDialogContent = new ArrayList<>();
    private String BorrowingChannelTittle = "";
    private String BorrowingChannelUrl = "";
    public UserInfo secretOne = new UserInfo();
    public UserInfo myInfo = new UserInfo();
    private boolean isAnchorLeave = false;
    TXLivePlayer mLivePlayer;
    boolean m_bStartAV = false;
    private int posAchor = 1;
    private HandlerThread workThread;
    private Handler workHandler;
    private String hot_json = null;
    float lastX = 0.0F;
    float lastY = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;
    boolean isClearShow = false;
    int startMove = 0;
    int moveDirection = 0;
    // source 为图片资源 id
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // source must be a decimal resource id, as produced by numMap entries. Anything else
            // throws NumberFormatException.
            int rId = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(rId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    private MyPhoneCallController pCallController = null;
    // 等待播放的大礼物
    List<BigGiftShowBean> BigGiftlist = new ArrayList<>();
    Runnable giftPlayStartRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.v("LiveShowActivity", "giftPlayStartRunnable: " + BigGiftlist.size());
            if (BigGiftlist != null && BigGiftlist.size() > 0) {
                // Gifts are taken first in, first out, and one is shown per run.
                BigGiftShowBean bean = BigGiftlist.remove(0);
                DebugLog.v("LiveShowActivity", "giftPlayStartRunnable  bean: " + bean);
                // Gift types up to 10 use the gift popup, 11 to 15 use the king popup, 99 plays
                // music and is then shown as a type 5 popup, and 98 shows the danmu and plays its
                // music. Popups are skipped while the screen is cleared, but music and danmu still
                // play.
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
                    // The type is rewritten to 5 so the bean is shown with the ordinary gift popup
                    // style.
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
    Runnable giftPlayEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Exceptions are swallowed so that a player in the wrong state still lets the popups
            // below be dismissed.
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
    boolean IsEnding = false;
    boolean IsTietuOpen = false;
    boolean IsFalseOpen = false;
    boolean IsFilterOpen = true;
    boolean isMirroron = false;
    boolean isCamerafront = true;
    AVModule recommendModule = null;

    static {
        // 'x' maps to the multiplication sign image, and the digits map to their own images.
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
                            // The title is read only when a Url is present, and a missing Title
                            // throws and is caught below.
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
        freshVideoModleBlurImg(initAnchorImage(AVConfig.peerHeadImg));
    }

    /**
     * 设置背景图片，并保存为视频模块使用的字节数组
     *
     * @param bitmap
     */
    private void freshVideoModleBlurImg(Bitmap bitmap) {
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
        // Addresses that do not start with "http" get a plain http scheme added.
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // This is a synchronous download, so the caller's thread blocks until it finishes.
        Bitmap loadedImage = imageLoader.loadImageSync(url);
        // If the download fails, the bundled background is used instead, decoded at a quarter of
        // each dimension to save memory.
        if (loadedImage == null) {// 如果图片获取失败，使用背景图（本地图片）替代
            InputStream is = getResources().openRawResource(R.drawable.bg);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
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
        Matrix matrix = new Matrix();
        // 按比例缩放图片
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        // 计算出这次要缩放的比例
        float h = (float) AVConfig.m_nHeight / height;
        float w = (float) AVConfig.m_nWidth / width;
        // The larger of the two ratios is kept so that both sides reach at least the target size.
        // For example, with a 720x1280 target and a 360x480 image, h is about 2.67 and w is 2.0,
        // so 2.67 is used and the width overshoots to 960.
        h = h > w ? h : w;
        // 放大缩小比例的倍数
        matrix.postScale(h, h);
        // The filter flag smooths the scaled pixels. This bitmap is at least m_nWidth by
        // m_nHeight, so the crop below stays inside it.
        Bitmap dstbmp = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
        // 将上面创建的Bitmap转换成width*height大小
        Bitmap rotaBitmap = Bitmap.createBitmap(dstbmp, (dstbmp.getWidth() - AVConfig.m_nWidth) / 2, (dstbmp.getHeight() - AVConfig.m_nHeight) / 2, AVConfig.m_nWidth, AVConfig.m_nHeight);
        return rotaBitmap;
    }

    private byte[] getAVModuleImgByte(Bitmap bitmap) {
        DebugLog.v("LiveShowActivity", "SetBackground");
        // Converting to RGB_565 first means every pixel fills exactly one short, so the buffer
        // below is sized to width times height.
        Bitmap mRGB565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);

        int mBitmapSize = mRGB565Bitmap.getWidth() * mRGB565Bitmap.getHeight();
        ShortBuffer mBuf = ShortBuffer.allocate(mBitmapSize);
        short[] des_l = mBuf.array();
        byte[] des_z = new byte[des_l.length * 2];
        // The pixel copy fills mBuf, and des_l is the same backing array, so it holds the pixels
        // afterwards without a further copy.
        mRGB565Bitmap.copyPixelsToBuffer(mBuf);

        // convert short[] to byte[], low byte first
        for (int i = 0; i < des_l.length; i++) {
            des_z[i * 2] = (byte) (des_l[i] >> 0);
            des_z[i * 2 + 1] = (byte) (des_l[i] >> 8);
        }
        return des_z;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.e("LiveShowActivity", "tracer onCreate 1");
        init(savedInstanceState);

        // These two options always come first. The borrowing option is appended only if the
        // request below returns code 1 with a Url.
        listDialogContent.add("我没钱");
        listDialogContent.add("去充值");
        getBorrowingChannelInfo();
    }

    void init(Bundle savedInstanceState) {
        // A non-null state means the process was recreated after being killed. Instead of
        // restoring, the app is relaunched from its launch activity and this screen is closed.
        if (savedInstanceState == null) {
            DebugLog.e("LiveShowActivity", "tracer savedInstanceState is null");
            getIntentData();
            // getIntentData runs before the layout and the rest of the setup because isAnchor,
            // which it sets, decides what gets registered and initialised below.
            setContentView(R.layout.activity_liveshow);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AppStatus.roomApplication = this;
            AppStatus.activityList.add(this);
            createAnimation();
            initMoveGift();
            initUserInfo();
            startPhoneListenerService();
            // Only the anchor listens for the system dialog close broadcast, which is sent when
            // the home key is pressed.
            if (isAnchor) {
                registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }

            initview();

            // Viewers build the blurred background and its byte form before video starts, because
            // the video module later takes bt_avmodule_img.
            if (!isAnchor) {
                initVideoModleBlurImg();
            }
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Both chat animation sets share this listener. When either one ends, the next
                    // queued bullet message is started, and an empty queue just stops the chain.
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
            animSetWorld.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // When a world gift finishes, the next queued one is started, so world gifts
                    // play strictly one after another.
                    if (giftWorld == null || giftWorld.size() <= 0)
                        return;
                    animWorldBulletScreen(giftWorld.remove(0), true);

                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            if (!isAnchor)
                initVideoData(AVConfig.Npos);

            // This background thread serialises work handed to workThreadHandleMessage, keeping it
            // off the UI thread.
            workThread = new HandlerThread("work_thread");
            workThread.start();
            workHandler = new Handler(workThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    workThreadHandleMessage(msg);
                }
            };

            // This queues the first job on the worker thread, so it runs off the UI thread once
            // init has finished.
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

    public void sendHostLeaveOrBackTip(int iswhat) {
        if (m_Socket != null) {
            // isAnchorLeave is set only when a socket exists to send the tip.
            m_Socket.sendHostLeaveOrBackTip(iswhat);
            isAnchorLeave = true;
        }
    }

    private void getIntentData() {
        Intent in = getIntent();
        // isAnchor is static, so this value also applies to every other instance, and it defaults
        // to false when the extra is missing.
        isAnchor = in.getBooleanExtra("isAnchor", false);
        isYinShen = in.getBooleanExtra("isYinShen", false);
        avbean = (AVModelConfigBean) in.getSerializableExtra("avconfigbean");
    }

    private void initVideoData(int pos) {
        DebugLog.e("LiveShowActivity", "初始化视频 ################### PrivateType = " + AVConfig.PrivateType);
        // Any previous video is closed before switching sources.
        closeVideo();
        // Private type 10 is played through the RTMP player. Every other type resolves an address
        // on a separate thread and then uses AVModule.
        if (AVConfig.PrivateType == 10) {
            initTencentPlayer();
        } else {
            new AnalysisIPTask(pos).start();
        }
    }

    private void initTencentPlayer() {
        String path = AVConfig.PlayUrl;
        DebugLog.e("LiveShowActivity", "initTencentPlayer path = " + path);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "矮油！视频地址被偷啦···", Toast.LENGTH_LONG).show();
            return;
        }
        // The RTMP view and the AVModule views are mutually exclusive, and StartAV reverses these
        // visibilities.
        mVideoView.setVisibility(View.VISIBLE);
        myVideo.setVisibility(View.GONE);
        toVideo.setVisibility(View.GONE);
        // An earlier player is stopped and its view released before a new one is created, so only
        // one player drives mVideoView at a time.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mVideoView.onDestroy();
            mLivePlayer = null;
        }
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mVideoView);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);
        // The playback cache adjusts itself between 1 and 5 seconds.
        mPlayConfig.setMinAutoAdjustCacheTime(1);
        mPlayConfig.setMaxAutoAdjustCacheTime(5);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setRenderMode(0);
        mLivePlayer.startPlay(path, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
    }

    private void initAVModuleData(String VideoIP, int pos) {
        DebugLog.e("LiveShowActivity", "initAVModuleData ip:" + VideoIP + ", pos: "
                + pos);
        if (!m_bStartAV && StartAV(pos, VideoIP)) {
            m_bStartAV = true;
        } else {
            m_avmodule.Close();
            m_avmodule = null;
            m_bStartAV = false;
        }
        if (!isAnchor) {
            m_avmodule.SetBitmap(bt_avmodule_img);
        }
        InsertInput();
    }

    public boolean StartAV(int pos, String VideoIP) {

        DebugLog.e("LiveShowActivity", "StartAV m_avmodule: " + m_avmodule);
        mVideoView.setVisibility(View.GONE);
        myVideo.setVisibility(View.VISIBLE);
        toVideo.setVisibility(View.VISIBLE);
        // Any existing module is closed before a new one is created, so each call starts from a
        // fresh module.
        if (m_avmodule != null) {
            m_avmodule.Close();
            m_avmodule = null;
        }
        m_avmodule = new AVModule(this);

        // An empty address falls back to entry 1 of videoIPArray, and that entry is then removed
        // so a later retry moves on to the next one.
        if (VideoIP == null || VideoIP.equals("")) {
            VideoIP = videoIPArray[1];
            videoIPArray = removeVideoArrayIp(videoIPArray);

        }
        posAchor = pos;
        DebugLog.e("LiveShowActivity", "AVConfig.VideoType:" + AVConfig.VideoType);
        DebugLog.e("LiveShowActivity", "avbean:" + avbean);
        // The chosen address is published globally for use elsewhere.
        AppStatus.curVideoIp = VideoIP;
        // With video type 2, viewers use avbean settings when present or fixed defaults otherwise,
        // while the anchor uses the audio and video settings from the room info. Other video types
        // use one fixed configuration.
        if (AVConfig.VideoType == 2) {
            if (!isAnchor) {
                if (avbean == null) {
                    // On any failed Init the module is closed and set to null before returning
                    // false, so a null m_avmodule always follows a false result.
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


}
