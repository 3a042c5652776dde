package happy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.ActiveEntity;
import happy.entity.BigGiftShowBean;
import happy.entity.ForbiddenUser;
import happy.entity.GiftItemEntity;
import happy.entity.KickUser;
import happy.entity.PrivatePhoneInfo;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.SpareBean;
import happy.entity.UserEffect;
import happy.entity.UserInfo;
import happy.socket.ChatFont;
import happy.socket.GiftItem;
import happy.socket.MeteorItem;
import happy.socket.RoomSocket;
import happy.socket.Struct;
import happy.socket.TempMSG;
import happy.util.DebugLog;
import happy.util.ToastUtil;
import happy.view.BaseListDialog;
import happy.view.NewLiveShowFactory;
import happy.view.ShowFloatingView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * 视频直播类
 *
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements
        IAVCallback {

    public static boolean isAnchor = true;
    public int AchorNum;
    int EffectNum;
    int Effectid;
    public int moblineIdx;
    int recommendAnchorId;

    private BroadcastReceiver rec = null;
    /**
     * view工厂，存放所有view
     */
    public NewLiveShowFactory factory;
    public AVModule m_avmodule = null;

    private TimerTask m_TimerTask = null;
    private Timer m_Timer = null;
    boolean isfristInit = true;

    public RoomSocket m_Socket = null;
    private Timer timerVideoIp = null; // 每第5S去检测视频IP切换
    private TimerTask taskVideoIp = null;

    private boolean isFirstInRoom = true;
    public boolean isShowHome = false;
    public List<UserInfo> homeAchorList = new ArrayList<UserInfo>();

    private boolean isLoginRoomSuccess = false; // 是否进入房间成功了
    private int downMicAchorId = 0; // 主播下麦id
    boolean EXCEPTION_LEAVE = false;

    public List<ActiveEntity> activeList = new ArrayList<ActiveEntity>();

    private ShowFloatingView showFloatingView = null;

    public boolean isYinShen = false; // 是否被隐身进房间


    private BaseListDialog listDialog = null;
    private List<String> listDialogContent = new ArrayList<String>();
    private String BorrowingChannelTittle = ""; // 贷款借贷H5的Title
    private String BorrowingChannelUrl = ""; // 贷款借贷H5的URL
    public UserInfo secretOne = new UserInfo();// 神秘人
    public UserInfo myInfo = new UserInfo();// 自己
    private int posAchor = 1;


    private String hot_json = null;


    /**
     * This handler runs on the main thread and dispatches on msg.what. Each case casts msg.obj to
     * the type its sender posts, so a mismatched payload ends in the catch at the bottom.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int nCommand = msg.what;
                switch (nCommand) {
                    case 1124: {

                        ToastUtil.showToast(msg.obj.toString());
                        break;
                    }
                    case 1125: {
                        // 公屏面对面(私聊，密聊)

                        ChatFont privateFont = (ChatFont) msg.obj;
                        // A private message is shown only when the local user is its sender or its
                        // receiver. All others are dropped.
                        if (privateFont.colorFromUser != myInfo.getIntID()
                                && privateFont.colorToUser != myInfo.getIntID()) {
                            return;
                        }
                        DebugLog.i("私聊下发包", privateFont.colorFromUser + "--->"
                                + privateFont.colorToUser);
                        if (!TextUtils.isEmpty(privateFont.sChatContent)) {
                            // The sender counts as a real user only when the id is positive and
                            // the face path is not the mystery-person marker. Otherwise the shared
                            // secretOne profile is shown.
                            boolean isUser =
                                    privateFont.colorFromUser > 0
                                            && (TextUtils.isEmpty(privateFont.sFacePath) || !privateFont.sFacePath.equals("神秘人"));
                            UserInfo fromUser = isUser ? SearchUserInfo(privateFont.colorFromUser) : secretOne;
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
                        // A public chat line is shown only when it involves the local user or the
                        // current anchor (peerid), as sender or receiver.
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
                        factory.initTextFont();
                        factory.updateUsersData();
                        UserInfo myinfo = (UserInfo) msg.obj;
                            /*
                             * 自己第一次进房间，身份是用户而不是主播
							 */
                        if (isfristInit && myinfo.getHostidx() != myinfo.getIntID() && myinfo.getHostidx() == AVConfig.peerid) {
                            isfristInit = false;
                            // A user-effect list takes precedence. The default entry effect
                            // applies only when the list is empty and the spending level reaches
                            // AVConfig.ShowLevel.
                            if (myinfo.userEffectList.size() > 0) {
                                getUserEffect(myinfo, false);
                            } else if (myinfo.getSependLevel() >= AVConfig.ShowLevel) {
                                UserEffect usereffect = new UserEffect(4, 100);
                                RoomUserSimpleInfo roomUserSimpleInfo = new RoomUserSimpleInfo(myinfo, usereffect);
                                factory.addCuteEnter(roomUserSimpleInfo);
                            }
                            if (m_Socket.anchorInfo != null && m_Socket.anchorInfo.userEffectList.size() > 0) {
                                getUserEffect(m_Socket.anchorInfo, true);
                            }
                            myInfo = myinfo;
                        }
                        if (isYinShen) {
                            ToastUtil.showToast("您已隐身进入房间");
                        }
                        DebugLog.i("LiveShowActivity", "myinfo = " + myinfo);
                        showLotterCount();
                    }
                    break;
                    case 1128: {
                        DebugLog.v("本主播送礼");
                        GiftItem gi = (GiftItem) msg.obj;
                        if (gi.m_nFromUserID == AppStatus.MYID || gi.m_nToUserID == AppStatus.MYID) {
                            factory.setUserCash();
                        }
                        if (gi.m_nToUserID == AppStatus.MYID
                                || gi.m_nFromUserID == AppStatus.MYID
                                || gi.m_nToUserID == AVConfig.peerid
                                || gi.m_nFromUserID == AVConfig.peerid) {
                            Effectid = Integer.valueOf(factory
                                    .getGiftEffectID(gi.m_nItemIndex));
                            EffectNum = factory.getGiftEffectNum(gi.m_nItemIndex);
                            // A full effect plays only when the gift has an effect id and the sent
                            // count reaches that gift's threshold. Otherwise the plain gift
                            // display is used.
                            if (Effectid > 0 && gi.m_nSendNum >= EffectNum) {
                                hasEffect(Effectid, null, null, gi.m_nSendNum,
                                        gi.m_sFromUserName, gi.m_nFromUserID,
                                        gi.m_sToUserName, gi.m_nToUserID, "", 0, 0, "");
                                addChatGift(gi);
                            } else {
                                // Item 202 and gifts sent to oneself pass false as the second
                                // argument.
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
                            addChatGift(gItem);
                            Effectid = Integer.valueOf(factory.getGiftEffectID(gItem.m_nItemIndex));
                            EffectNum = factory.getGiftEffectNum(gItem.m_nItemIndex);
                            if (Effectid > 0 && gItem.m_nSendNum >= EffectNum) {
                                // A hidden sender's id is zeroed before the effect. The cash check
                                // below then matches only on the receiver.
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
                        // The anchor entering again clears the abnormal-leave flag, so that a
                        // later down-mic (1138) is handled again.
                        if (userInfo.getIntID() == AVConfig.peerid) {
                            EXCEPTION_LEAVE = false;
                        }
                        if (userInfo != null) {
                            UserInfo user = userInfo.clone();
                            String name = user.m_sName;
                            // The text reads "进入了房间" only when the user's host is the current
                            // anchor, and "进入了家族" otherwise.
                            String content = name + (userInfo.getHostidx() > 0 && userInfo.getHostidx() == AVConfig.peerid ?
                                    "进入了房间" : "进入了家族");
                            factory.addChatMsg(content, user,
                                    factory.CONTENT_TYPE_INFO, userInfo.GetLevel() <
                                            11 ? factory.EVENT_GUEST_ENTER_ROOM : 0);
                        }
                        // The effect list is used only for users hosted by the current anchor.
                        // Anyone else reaching ShowLevel gets the default entry effect.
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
                            // The low-balance dialog is built once and reused. Item 0 closes it, 1
                            // opens recharge, and 2 opens the web page with the borrowing title
                            // and URL.
                            if (listDialog == null) {
                                listDialog = new BaseListDialog(LiveShowActivity.this, "余额不足", listDialogContent);
                                listDialog.addListener(new BaseListDialog.CDialogInterface() {

                                    @Override
                                    public void onItemClick(final int position, String data) {
                                        final Intent intent = new Intent();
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
                        enterRoomSuccess();
                        break;

                    case 1135: {
                        int nErrorcode = msg.arg1;
                        String sDescription = msg.obj.toString();
                        failtoEnterRoom(nErrorcode, sDescription);
                        break;
                    }
                    case 1136: {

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
                            // Only the first successful entry skips this pause. Every later entry
                            // blocks the handler's thread for 1.2 s before it reads the mic slot
                            // and restarts the IP probe.
                            Thread.sleep(1200);
                        }

                        // The mic slot is looked up by the position in arg2. Any exception from
                        // here on is caught by the outer catch, so the probe timer below would not
                        // be restarted.
                        int toUserIdx = m_Socket.m_RoomInfo.m_privatePhoneInfo
                                .get(msg.arg2).getToUserIdx();
                        if (toUserIdx != 0) {
                            moblineIdx = toUserIdx;
                            addMoblineShow(moblineIdx);
                        }

                        // Cancel any earlier probe before starting a new one, so that only one
                        // timer at a time switches video IPs.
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
                            // num counts the ticks with moderate loss and is reset only when a
                            // switch happens. i is the next index into ipList and keeps its value
                            // across ticks. Once i passes the end of the list, every later switch
                            // reuses index 0.
                            int num = 0;
                            int i = 0;

                            public void run() {
                                if (m_avmodule != null) {
                                    int rate = m_avmodule.GetNetRate();
                                    byte[] rateByte = new byte[4];
                                    CopyByteFromInt(rate, rateByte, 0);
                                    // A packed value of zero means no loss was reported, and the
                                    // probe then never switches.
                                    int l_Rate = CopyIntFromByte(rateByte, 0, true); // 视频丢包率
                                    CopyIntFromByte(rateByte, 0, false);
                                    if (l_Rate != 0) {
                                        // The loss figure used for switching is the second byte of
                                        // the four-byte copy, masked to 0..255.
                                        int l_Rate_Low = rateByte[1] & 0xFF;
                                        // Loss of 100 or more switches at once on the next tick.
                                        // Loss of 16..99 must be seen on more than 8 ticks, which
                                        // is at least 9 × 5 s = 45 s, before a switch.
                                        if (l_Rate_Low >= 100) {
                                            // An empty ipList leaves the current IP as it is, and
                                            // num keeps counting.
                                            if (m_Socket != null && !m_Socket.ipList.isEmpty()) {
                                                if (i < m_Socket.ipList.size()) {
                                                    m_avmodule.SetBaseInfo(m_Socket.ipList.get(i),
                                                            m_Socket.m_RoomInfo.m_nTransPort, posAchor,
                                                            (int) AppStatus.MYID, 500);
                                                    // curVideoIp records the switch so that the
                                                    // network-info replies (1278/1279) report it.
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
                        // The first probe runs 5 s after entry, then every 5 s on the timer
                        // thread.
                        timerVideoIp.schedule(taskVideoIp, 5000, 5000);
                    }
                    break;

                    case 1138: {
                        // While EXCEPTION_LEAVE is set (by 1306), down-mic notices are ignored, so
                        // a dropped anchor does not end the show for viewers.
                        if (!EXCEPTION_LEAVE) {
                            downMicAchorId = msg.arg1;
                            // A viewer who sees the current anchor leave gets the end screen and
                            // releases the room. An anchor never takes this path.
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
                        // nReserve[4] == 1 hides the sender. The id is zeroed so that the chat
                        // line below uses secretOne instead of looking up a user.
                        if (oddsRes.nReserve[4] == 1) {
                            name1 = "神秘人";
                            oddsRes.nFromUseridx = 0;
                        } else if (isMe) {
                            // Only the local user's own win is added to the cached cash, before
                            // the display is refreshed.
                            m_Socket.m_myInfo.m_nUserCash += oddsRes.nCash;
                            factory.setUserCash();
                            name1 = "您";
                        } else {
                            // The sender name arrives as GBK bytes and is trimmed of padding.
                            name1 = new String(oddsRes.szReserve, "gbk").trim() + "(" + oddsRes.nFromUseridx + ")";
                        }
                        luckyMsg.append(name1);
                        luckyMsg.append("送出的");
                        luckyName = !TextUtils.isEmpty(getGiftName(oddsRes.nindex)) ? getGiftName(oddsRes.nindex) : "幸运道具";
                        luckyMsg.append(luckyName + "中");

                        // The total multiple is a weighted sum. For example, 2 hits at 10× plus 1
                        // hit at 50× gives 2·10 + 1·50 = 70.
                        int beishuSum = oddsRes.nOdds10 * 10 + oddsRes.nOdds50 * 50 + oddsRes.nOdds100 * 100 + oddsRes.nOdds500 * 500;
                        long cash = 0;
                        // Your own win lists each multiple that hit, for example "10倍2次, 50倍1次,
                        // 合计70倍". Others get only the total.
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

                            GiftItemEntity gift = getGiftItem(oddsRes.nindex);
                            if (gift != null) {
								/* 奖励币值 */
                                cash = beishuSum * Long.valueOf(gift.sItemvalue);
                            }
                        }

                        if (isMe || cash >= AVConfig.showlotteryNB) {
                            UserInfo user;
                            if (oddsRes.nFromUseridx == 0) {
                                user = secretOne;
                            } else {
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
                        int beishu = avOddsDrawn.nOdds10 * 10 + avOddsDrawn.nOdds50 * 50
                                + avOddsDrawn.nOdds100 * 100 + avOddsDrawn.nOdds500 * 500;
                        int fIdx = 0;
                        String f_head_url = null;
                        String fName;
                        String str_fidx;
                        if (avOddsDrawn.nHide == 0) {
                            fName = avOddsDrawn.FUserName;
                            fIdx = avOddsDrawn.nFIdx;
                            f_head_url = avOddsDrawn.szFHead;
                            str_fidx = "" + fIdx;
                        } else {
                            fName = "神秘人";
                            str_fidx = "神秘ID";
                        }
                        // arg1 2 shows the floating banner and 3 plays the full-screen effect. Any
                        // other value shows neither.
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

                        // Wins from other rooms also get a chat line naming that room. Wins in
                        // this room are left to their own messages.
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
                        openAudioShow(AVConfig.peerid);
                        break;
                    }

                    case 1204: {
                        DebugLog.e("LiveShowActivity", "来电话了或者打电话，关闭视频");
                        cancelAudioShow(AVConfig.peerid);
                        break;
                    }

                    case 1151: {
                        if (!isAnchor) {
                            boolean isEndLive = true;
                            // If the anchor no longer appears in the compere list, the show is
                            // treated as ended. A 1138 is then posted with peerid, so the same end
                            // path runs.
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
                            if (null != item && (item.m_nItemIndex == 510 || item.m_nItemIndex == 550)) {
                                StringBuffer buffer = new StringBuffer();
                                buffer.append(item.isHiden ? "神秘人" : item.m_sFromUserName);
                                buffer.append("为家族[");
                                buffer.append(item.m_sRoomName);
                                buffer.append("]所有");
                                // Receive type 0 means everyone, 2 means managers, and any other
                                // value means hosts.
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
                        // The reason is shown only when it differs from the action text, so the
                        // action is not repeated.
                        if (!beKick.reason.equals(beKick.type)) {
                            reason.append("因为");
                            reason.append(beKick.reason);
                            reason.append("，");
                        }
                        reason.append("您被管理员");
                        reason.append(beKick.type);
                        // A zero time means no duration is shown.
                        if (beKick.time > 0) {
                            reason.append(beKick.time);
                            reason.append("分钟");
                        }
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
                        // Anchors see who acted, with id. Viewers only see "管理员".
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

                        showSendMobMsg(msg.obj.toString());
                    }
                    break;
                    case 1284: {
                        // 上热一
                        String fromUserName = null, toUserName = null, fromUserIDX = null, toUserIDX = null,
                                liveHome = null, iconUrl1 = null, iconUrl2 = null;
                        int itemIDX, hiden, itemNum = 1;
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
                                // An empty id becomes "0". A missing key leaves it null,
                                // Integer.valueOf then throws at 803, and the catch below ends
                                // this case.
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
                                if (Effectid > 0 && itemNum >= EffectNum) {
                                    // A hidden sender is passed as id 0 so that the effect does
                                    // not identify them.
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
                            if (toUserId == AVConfig.peerid) {
                                int fromUserId = Integer.valueOf(fromUserIDX);
                                UserInfo fUser;

                                // A hidden or non-positive sender uses secretOne instead of a
                                // looked-up profile.
                                if (hiden == 0 && fromUserId > 0) {
                                    fUser = SearchUserInfo(fromUserId).clone();
                                } else {
                                    fUser = secretOne;
                                }

                                sb.append(fromUserName).append("带着").append(toUserName).append("，上热一啦！");
                                factory.addChatMsg(sb.toString(), new UserInfo[]{fUser, toUser},
                                        factory.CONTENT_TYPE_INFO, 0);
                            } else {
                                // With no room name, the line names only the receiver. With one,
                                // it adds a pseudo-user with id -1 for the room.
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
                        int m_Rate = 0;
                        if (m_avmodule != null) {
                            int rate = m_avmodule.GetNetRate();
                            byte[] rateByte = new byte[4];
                            CopyByteFromInt(rate, rateByte, 0);
                            m_Rate = CopyIntFromByte(rateByte, 0, true);
                        }

                        // The JSON is built by hand. 1279 parses these four keys on the receiving
                        // side.
                        String msgRec = "{\"mainIp\":\"" + AppStatus.mainIp + "\",\"firstVideoIp\":\"" + AppStatus.firstVideoIp + "\",\"curVideoIp\":\"" + AppStatus.curVideoIp + "\",\"rate\":\"" + m_Rate + "\"}";
                        if (m_Socket != null) {
                            m_Socket.sendLookUserNetInfo(msgRec, msg.arg1, msg.arg2, 1);
                        }

                        break;
                    }

                    case 1279: {
                        String rec = (String) msg.obj;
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
                        initHomeAchorData(true);
                        break;
                    }

                    case 1282: {
                        int achorId = msg.arg1;
                        getAchorInfo(achorId, false);
                        break;
                    }

                    case 1286: { // 连麦人数的更新
                        SparseArray<PrivatePhoneInfo> privatePhoneInfos = (SparseArray<PrivatePhoneInfo>) msg.obj;
                        int ppNum = 0;
                        for (int i = 0; i < privatePhoneInfos.size(); i++) {
                            PrivatePhoneInfo privatePhoneInfo = privatePhoneInfos.get(privatePhoneInfos
                                    .keyAt(i));
                            if (privatePhoneInfo != null
                                    && privatePhoneInfo.getMobileVedioType() == 1) {
                                ppNum += 1;
                            }
                        }
                        // An anchor always displays zero linked viewers.
                        if (isAnchor) {
                            ppNum = 0;
                        }
                        factory.updataLiveHome(ppNum);
                        // A viewer with the home list open has it cleared and reloaded through
                        // 1281.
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
                        if (forbidden.result == 1) {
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
                        if (msg.arg2 == 0) {
                            addMoblineShow(msg.arg1);
                        }
                        break;
                    }

                    case 1293: {
						/* 连麦结束 */
                        if (moblineIdx != 0) {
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
                        // The shown count is the low-price mic count plus AchorNum.
                        factory.setPersonNumData(roomNum.dwNum + AchorNum);
                        break;

                    case 1298: {
                        // 今日亲密度
                        Struct.AVTodayHostLoveLiness loveLiness = (Struct.AVTodayHostLoveLiness) msg.obj;
                        // The day's intimacy is updated only when the count is positive.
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
                        // Intimacy is updated only when both the room and the anchor in the
                        // message match the current ones.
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
                        initAVModuleData(msg.obj.toString(), msg.arg1);
                        break;
                    }
                    case 1302: {
                        // 开播返回包
                        DebugLog.e("LiveShowActivity", "--------------------开播返回包");
                        // Npos must be stored before the video is rebuilt. 1136 compares against
                        // it to avoid re-initialising the same slot, and 1267 reuses it after a
                        // reconnect.
                        AVConfig.Npos = msg.arg1;
                        initVideoData(msg.arg1);
                    }
                    break;
                    case 1306://主播掉线
                        // This flag suppresses down-mic handling until the anchor enters again
                        // (1130).
                        EXCEPTION_LEAVE = true;
                        break;
                    case 1267:
                        System.out
                                .println("yu---断线重连成功后...停止并重置线程");
                        // After a successful reconnect, the video is rebuilt at the stored slot
                        // and the reconnect timer is stopped.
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
                        netNone(0);
                        break;
                    }
                    case 1026: {
                        DebugLog.e("LiveShowActivity",
                                "uiHandler 网络可用之后重连服务器.");
                        linkServer();
                        break;
                    }
                }
            } catch (Exception e) {
                // An exception in any case is logged here, and the rest of that case is skipped.
                // The handler keeps running for later messages.
                DebugLog.showException(e);
            }
        }
    };

}
