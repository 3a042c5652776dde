package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;
import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.BigGiftShowBean;
import happy.entity.LiveInfoBean;
import happy.entity.UserInfo;
import happy.net.AnimFontItem;
import happy.net.SocketClient;
import happy.util.ApiUrls;
import happy.util.CacheKeyUtils;
import happy.util.CocosIdMapper;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.PictureLoader;
import happy.util.PixValue;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.HomeAnchorAdapter;
import happy.view.NewLiveShowFactory;
import happy.view.RoomRankView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity {

    public AnimationModule jniAnimation = null;// 动画接口类

    boolean isfristInit = true;

    // Socket对象
    public SocketClient m_Socket = null;


    public RelativeLayout mainLayout;

    private List<AnimFontItem> animFont = Collections.synchronizedList(new ArrayList<AnimFontItem>());//带文字动画
    ImageLoader imageLoader = ImageLoader.getInstance();
    public HomeAnchorAdapter homeAchorAdapter = null; // 聊天室用户列表

    private boolean isLoginRoomSuccess = false;//是否登入房间成功

    private int downMicAchorId = 0;


    private Drawable headImage = null;//背景

    public RoomRankView roomFrRankView = null;

    public UserInfo secretOne = new UserInfo();

    private String hot_json = null;

    List<BigGiftShowBean> BigGiftlist = new ArrayList<BigGiftShowBean>();

    Bitmap loadedNextImage;

    private PkWatcherHelper pkWatcherHelper;

    private Handler workHandler;

    public NewLiveShowFactory factory;


    /**
     * Maps a server gift index to a cocos animation, builds the banner bean and queues the
     * animation; the bean is appended to BigGiftlist even for branches that only play an
     * animation. Returns early, queuing nothing, when the index has no cocos id (id <= 0).
     */
    public void hasEffect(boolean isMultiple, int nItemIndex, String imgHeadUrl, String toHeadUrl, int nToUserIdx,
                          String nUserIdx, int nameUserId, String toFirstName, int firstname, String name,
                          String milStr, int nLabTime, int multiple, String multimedia, int userLevel) {
        LogUtil.d("LiveShowActivity", "hasEffect m_nItemIndex --- " + nItemIndex);
        final int cocosId = CocosIdMapper.toCocosId(nItemIndex);
        LogUtil.d("LiveShowActivity", "hasEffect cocosId --- " + cocosId);
        if (cocosId <= 0) {
            LogUtil.e("LiveShowActivity", "hasEffect cocosId 不对");
            return;
        }
        BigGiftShowBean bigGiftShowBean = new BigGiftShowBean();
        // Relative head paths are made absolute against the API base; already absolute "http" URLs
        // and empty strings are left as they are.
        if (!TextUtils.isEmpty(imgHeadUrl) && !imgHeadUrl.startsWith("http")) {
            imgHeadUrl = ApiUrls.getBaseUrl() + imgHeadUrl;
        }
        if (!TextUtils.isEmpty(toHeadUrl) && !toHeadUrl.startsWith("http")) {
            toHeadUrl = ApiUrls.getBaseUrl() + toHeadUrl;
        }
        // A sender id of 0 shows the secretOne name, and the head URL is reset to the bare base
        // URL, so the real avatar is never fetched for it.
        if (nameUserId == 0) {
            bigGiftShowBean.setUserNameCnt(secretOne.m_sName);
            imgHeadUrl = ApiUrls.getBaseUrl();
        } else {
            bigGiftShowBean.setUserNameCnt(nUserIdx + "[" + nameUserId + "]");
        }
        bigGiftShowBean.setHeadImage(imgHeadUrl);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String firstNameStr;
        // Receiver names longer than 6 chars keep only the first 5 plus "...", e.g. "abcdefgh"
        // with id 9 becomes "abcde...[9]".
        if (toFirstName.length() > 6) {
            firstNameStr = toFirstName.substring(0, 5) + "..." + "[" + firstname + "]";
        } else {
            firstNameStr = toFirstName + "[" + firstname + "]";
        }

        sb.append(getString(R.string.room_effect_fragment1, firstNameStr));
        sb.append(addOneDrawable());
        if (NetworkUtil2.useCompactText()) {
            sb.append(milStr);
        } else {
            sb.append(" ");
        }
        sb.append(name);

        // Multiple-gift banners drop the text built above; only the cocos id 220 gets the type 13
        // layout, raised by 3/5 of offsetY.
        if (isMultiple) {
            sb.clear();
            bigGiftShowBean.setUserNameCnt(nUserIdx + "(" + nameUserId + ")");
            // offsetY is set in initMoveGift to a quarter of screen height, so it is 0 until that
            // has run.
            if (cocosId == 220) {

                setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 13, 0, -offsetY * 3 / 5, cocosId, imgHeadUrl);
            } else {
                setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 11, 0, -offsetY / 3, cocosId, imgHeadUrl);
            }
        } else {
            // Cases here switch on the raw item index, not the cocos id; several indexes share one
            // layout type and vertical offset.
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

                // PK effects load both sender and receiver heads; type 30 is set before and again
                // inside the helper, with the same value.
                case 201200:
                case 201300:
                    LogUtil.d("LiveShowActivity", "hasEffect PK特效");
                    bigGiftShowBean.setTpye(30);
                    setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 30, 0, -offsetY, cocosId, imgHeadUrl, toHeadUrl);
                    break;
                case 40009:
                    setLargeGiftParamsWithHeadphoto(bigGiftShowBean, 99, 0, -offsetY, cocosId, imgHeadUrl, toHeadUrl);
                    break;
                // This case replaces the default text with its own three-part text and is the only
                // one shifted horizontally (50dp) instead of vertically.
                case 40005: {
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
                // Decree banner: a userLevel of 1 shows the secretOne name instead of the
                // sender's; the receiver and text are passed to the animation as well. Type 20 set
                // here is overwritten with 2 by setGiftParams.
                case 600: {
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
                // Winner banner: a sender id of 0 is shown as the secret_id string. In compact
                // text mode names longer than 6 chars are cut to 5 plus "...".
                case 201000:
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

                // Unlisted indexes get type 40 with no position and no head images.
                default:
                    bigGiftShowBean.setTpye(40);
                    setBaseGiftParams(bigGiftShowBean, 40, cocosId);
            }
        }
        // Set after the switch so any sb.clear() and rewrite in a case is what ends up stored.
        bigGiftShowBean.setGiftCnt(sb);
        BigGiftlist.add(bigGiftShowBean);
    }

    /**
     * Queues the animation with no head images and starts playback at once.
     */
    private void setBaseGiftParams(BigGiftShowBean bigGiftShowBean, int type, final int cocosId) {
        bigGiftShowBean.setTpye(type);
        addAnimationOrder(cocosId, "", "");
        playAnimation();
    }

    private void setGiftParams(BigGiftShowBean bigGiftShowBean, int type, final int cocosId, String receiverName, String text) {
        bigGiftShowBean.setTpye(type);
        addAnimationOrder(cocosId, "", "", receiverName, text);
        playAnimation();
    }

    private void setLargeGiftParams(BigGiftShowBean bigGiftShowBean, int type, int x, int y, final int cocosId) {
        bigGiftShowBean.setTpye(type);
        bigGiftShowBean.setPosition(x, y);
        addAnimationOrder(cocosId, "", "");
        playAnimation();
    }

    /**
     * With an empty URL the default asset head is used straight away. Otherwise the head is
     * downloaded first and the animation is queued only in the loader callback, so it plays after
     * the download ends, falling back to the default head on failure.
     */
    private void setLargeGiftParamsWithHeadphoto(BigGiftShowBean bigGiftShowBean, int type, int x, int y, final int cocosId,
                                                 String urlHead) {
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
        // The listener is set after start(); a loader that finished before this point would have
        // no listener to call.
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

    /**
     * Two-head variant: both URLs must be non-empty to download; if either is empty, or the
     * download fails, both slots use the default head.
     */
    private void setLargeGiftParamsWithHeadphoto(BigGiftShowBean bigGiftShowBean, int type, int x, int y, final int cocosId,
                                                 String urlHead, String toUrlHead) {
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
        // Play start/end callbacks come from the animation engine and are posted to the UI thread;
        // they are skipped once the context is gone.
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
        // Computed even when jniAnimation is null, since hasEffect uses offsetY for banner
        // placement.
        offsetY = getResources().getDisplayMetrics().heightPixels / 4;
    }

    MediaPlayer mediaPlayer;
    int offsetY;

    /**
     * Each call assigns a fresh player from MediaPlayer.create, so the one built on first use is
     * replaced, and an earlier player is not released here.
     */
    private void playMusic(int url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer = MediaPlayer.create(this, url);
        mediaPlayer.start();
    }

    protected void showceishenDanmu(BigGiftShowBean bigGiftShowBean) {
        factory.danmuView.addDanmu(bigGiftShowBean);
    }

    PopupWindow giftwindows;
    TextView vMoveContent;
    TextView vMoveUsername;

    /**
     * The popup and its views are built once and reused; later calls only refill the text, colour
     * and background and show it again. A transparent background is set on the window.
     */
    void showPopWindows(BigGiftShowBean bigGiftShowBean) {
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
        // The sender name is cleared and then appended so that spans in the name text are kept.
        vMoveUsername.setText("");
        vMoveUsername.append(bigGiftShowBean.getUserNameCnt());
        giftwindows.showAtLocation(mainLayout, Gravity.CENTER, bigGiftShowBean.offsetX, bigGiftShowBean.offsetY);
    }

    PopupWindow kingwindows;
    TextView kingname;

    /**
     * Same lazy, reused popup pattern as showPopWindows, with a 29dp high layout.
     */
    void showKingWindows(BigGiftShowBean bigGiftShowBean) {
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

    /**
     * Fetches room info and, on code 1 with a liveRoomInfo that is neither empty nor the literal
     * "null", enters the room through updateAnchorInfo. Any other code does nothing; only a
     * network failure shows a toast.
     */
    public void getAchorInfo(final int roomid, final boolean isChangeHome) {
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

    /**
     * Copies the room info into the static AVConfig before switching rooms; changeRoom reads these
     * fields, so this order must hold.
     */
    private void updateAnchorInfo(LiveInfoBean liveInfo, boolean isChangeRoom, final boolean isChangeHome) {
        if (liveInfo == null) {
            return;
        }
        AVConfig.isLive = false;
        AVConfig.m_nRoomID = liveInfo.roomID;
        // Stream IP and port are picked by ispType; types 3 and 4 take their own IP but reuse
        // RsPort, and any other value falls back to RsIP/RsPort.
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
        // Throws NumberFormatException if onlineCount is not a valid long.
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
        // On a room change the anchor head is loaded first and the room switch waits for it,
        // running on either success or failure; a cancelled load never switches. Otherwise the
        // preloaded loadedNextImage is used at once.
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


    /**
     * The flag is passed as isChangeHome by the callers. When true, netNone(1) is called and the
     * rest of the switch is left to message 1141 on workHandler; the socket is not re-entered
     * here.
     */
    private void changeRoom(boolean isLandScape) {
        if (headImage == null) {
            initBackImg();
        }
        if (isLandScape) {
            netNone(1);
        }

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
        // The old animation is closed and its queue cleared before a new one is created, so gifts
        // from the previous room do not play in the new one.
        closeAnimation();
        if (BigGiftlist != null) {
            BigGiftlist.clear();
        }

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
            // The handler and peer id are set before enterRoom so that replies for the new room
            // reach uiHandler.
            m_Socket.setHandler(uiHandler);
            m_Socket.setPeerId(AVConfig.peerid);

            homeAchorAdapter.setAnchorId(AVConfig.peerid);


            // The anchor who went off mic is removed from the list once; the id is reset to 0
            // after a match.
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
        initVideoData();

        addLookRecord();

        // Leaving a room while in PK ends PK mode and drops the helper so that the next room
        // starts with none.
        if (pkWatcherHelper != null) {//判断退出房间是否在Pk状态
            pkWatcherHelper.setInPk(false);
            factory.setPkMode(false);
            pkWatcherHelper.release();
            pkWatcherHelper = null;
        }
        if (isLandScape) {
            workHandler.obtainMessage(1141, 1, 0)
                    .sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads personal info for the current user; GetID must hold a numeric
        // string.
        if (requestCode == 1) {
            if (m_Socket != null) {
                if (m_Socket == null) {
                    return;
                }

                requestPersonal(Integer.parseInt(m_Socket.myInfo.GetID()));
            }
        }
    }
}
