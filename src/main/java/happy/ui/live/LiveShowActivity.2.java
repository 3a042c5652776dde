package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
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
import happy.entity.UserInfo;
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
import happy.ui.base.BaseVideoFragment;
import happy.util.BitmapUtil;
import happy.util.DialogCallbacks;
import happy.util.LogUtil;
import happy.util.ToastUtil;
import happy.view.FloatingGiftView;
import happy.view.NewLiveShowFactory;
import happy.view.RoomRankView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity {
    public static boolean isAnchor = true; //是否是主播
    public RelativeLayout mainrRelativeLayout;

    private BaseVideoFragment mVideoFragment;
    private PkWatcherHelper pkWatcherHelper;

    public NewLiveShowFactory factory;
    public SocketClient m_Socket = null;
    private boolean isFirstInRoom = true;
    boolean isfristInit = true;

    private Timer m_Timer;
    private TimerTask m_TimerTask = null;

    public boolean isShowHome = false;
    int   EffectNum;
    int   Effectid;
    public int   AchorNum;
    private int homeAnchorNum = 0;
    public List<UserInfo> homeAchorList = new ArrayList<UserInfo>();

    private boolean isLoginRoomSuccess = false;  //是否首次登录房间成功

    private int downMicAchorId = 0;
    boolean EXCEPTION_LEAVE = false;    //异常原因掉麦标志

    /***
     * 幸运大礼物翻开，展示中奖历
     */
    private FloatingGiftView showFloatingView = null;

    public RoomRankView roomFrRankView = null;
    public boolean isYinShen = false;
    public UserInfo secretOne = new UserInfo();//隐身人
    public UserInfo myInfo = new UserInfo();

    int DisplayTime = 2000;

    private String hot_json = null;
    private GiftMessage jiehuItem;

    long enterRoomTime = 0l;
    boolean isConnectedServer = false;
    ActiveSplashTimer activeSplashTimer = new ActiveSplashTimer();

    /**
     * Every message is handled on the main thread. The whole switch is wrapped in one try/catch,
     * so an exception in any case (a bad cast, a null field, a parse error) is logged and that
     * message is dropped; the activity stays up.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1134:
                        LogUtil.info("LiveShowActivity", "WM_ENTER_ROOM_SUCCESS 登录房间成功");
                        factory.addSystemMsg("系统消息:房间登录成功!", false);
                        startLive();
                        enterRoomSuccess();
                        break;
                    case 1136:
                        downMicAchorId = 0;
                        isLoginRoomSuccess = true;
                        AppStatus.isInRoom = true;
                        if (isFirstInRoom)
                            isFirstInRoom = false;
                        break;
                    case 1025:
                        LogUtil.error("LiveShowActivity", "无网络----取消重连线程");
                        netNone(0);
                        break;
                    case 1026: // 网络可用再重连服务器
                        LogUtil.error("LiveShowActivity", "uiHandler 网络可用之后重连服务器.");
                        linkServer();
                        break;
                    case 1267: // 断线重连成功后...停止断线重连的线程
                        LogUtil.debug("rb---断线重连成功后...停止并重置线程");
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
                        linkServer();
                        break;
                    case 1135:
                        failtoEnterRoom(msg.arg1, msg.obj.toString());
                        break;
                    case 1138:
                        {LogUtil.error("LiveShowActivity", "主播下麦 WM_COMPERE_LEAVE msg.arg1: " + msg.arg1);
                        if (!EXCEPTION_LEAVE) {     //如果不是网络导致的
                            downMicAchorId = msg.arg1;
                            // Only a viewer watching this anchor (peerid) is sent to the end
                            // screen. When the anchor's own client receives this, nothing is torn
                            // down.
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
                        LogUtil.error("LiveShowActivity", "自己被踢出房间.");
                        KickUser kickUser = (KickUser) msg.obj;
                        StringBuilder errorSB=new StringBuilder();
                        // Reason and type are compared before building the text, so a reason equal
                        // to the type is not printed twice. The ban length line is added only when
                        // time is positive. The text then goes through failtoEnterRoom with code
                        // 11.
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
                    // arg1 picks how the send failure is shown. 1 shows the recharge prompt, 2
                    // shows the send-failed tip and a toast, 3 writes to system chat, and any
                    // other value shows a toast only.
                    case 1132:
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
                        NoticeMessage notice = (NoticeMessage) msg.obj;
                        factory.addSystemMsg(getString(R.string.sysinfo_tip,notice.content), false);
                        break;
                    }
                    case 1149:
                        break;
                    case 1125: {
                        AnimFontItem item = (AnimFontItem) msg.obj;
                        if (item.fromUserId == myInfo.getIntID()
                                || item.toUserId == myInfo.getIntID()) {
                            LogUtil.info("私聊下发包", item.fromUserId + "--->" + item.toUserId);
                            // This uses return rather than break. That is equivalent here, since
                            // nothing follows the switch inside the try.
                            if (TextUtils.isEmpty(item.content))
                                return;
                            // A sender counts as a real user only when the id is positive and the
                            // head field is not the mystery-user marker. Otherwise the shared
                            // secretOne placeholder is shown as the sender.
                            boolean isNormalSecretMsg = (item.fromUserId > 0 && !(!TextUtils
                                    .isEmpty(item.fromHead) && item.fromHead
                                    .equals("神秘人"))) ? true : false; // 判断是否不是神秘人发言
                            UserInfo fromUser = isNormalSecretMsg ? SearchUserInfo(item.fromUserId) : secretOne;
                            String fromTo = "";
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
                        final AnimFontItem item2 = (AnimFontItem) msg.obj;
                        if (TextUtils.isEmpty(item2.content))
                            return;
                        boolean isSecretMsg = false;
                        boolean isReceive = false;
                        // Public chat is shown only when this user or the current anchor is the
                        // sender or the target. Chat about other rooms' anchors is dropped.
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
                        // A message counts as general (no @ target) when it is aimed at the anchor
                        // or at no one (toUserId <= 0). Otherwise it is rendered as "@name, text"
                        // with both users attached.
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
                        factory.refreshUserList();
                        factory.refreshAudienceCount();
                        UserInfo selfInfo = (UserInfo) msg.obj;
                        // This runs only on the first self-info for this anchor's room, and only
                        // when this user is not the host. The entry effect is the user's own
                        // effect list if it has one. Otherwise a default effect (4, 100) is used
                        // once the spend level reaches showEnterLevel.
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
                            if (m_Socket.anchorInfo != null && m_Socket.anchorInfo.userEffectList.size() > 0) {
                                getUserEffect(m_Socket.anchorInfo, true);
                            }
                            // myInfo is replaced only inside this first-init branch. Later 1127
                            // messages refresh the lists but keep the earlier myInfo.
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
                        // Cash is refreshed whenever this user sent or received the gift, even if
                        // the gift is not for this room's anchor.
                        if (giftMessage.fromUserId == AppStatus.myUserIdx || giftMessage.toUserId == AppStatus.myUserIdx) {
                            factory.refreshCash();
                        }
                        if (giftMessage.toUserId == AppStatus.myUserIdx || giftMessage.fromUserId == AppStatus.myUserIdx
                                || giftMessage.toUserId == AVConfig.peerid || giftMessage.fromUserId == AVConfig.peerid) {
                            GiftItemEntity entity = factory.getGiftById(giftMessage.itemId);
                            if (entity == null) {
                                LogUtil.error("LiveShowActivity", "显示普通道具 礼物不存在 id = " + giftMessage.itemId);
                                break;
                            }
                            LogUtil.debug("普通道具EffectId" + entity.EffectId);
                            // A null EffectId means no effect, so 0 is used. A non-numeric value
                            // throws NumberFormatException and is caught by the outer handler.
                            if (entity.EffectId == null) {
                                Effectid = 0;
                            } else {
                                Effectid = Integer.valueOf(entity.EffectId);
                            }
                            EffectNum = factory.getEffectNum(entity);
                            // The full effect plays only when the gift has an effect and the count
                            // reaches the threshold from getEffectNum. Smaller sends fall through
                            // to the plain gift display.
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
                                // The second argument is false for item 202, and for gifts a user
                                // sends to themselves. In all other cases it is true.
                                showGiftItem(giftMessage, giftMessage.itemId != 202
                                        && (giftMessage.fromUserId != AppStatus.myUserIdx || giftMessage.toUserId != AppStatus.myUserIdx));
                            }
                        }

                        showLotterCount();
                        break;
                    }
                    case 1129: {
                        LogUtil.info("显示大型道具");
                        GiftMessage bigGift = (GiftMessage) msg.obj;
                        if (bigGift.toUserId == AppStatus.myUserIdx || bigGift.fromUserId == AppStatus.myUserIdx
                                || bigGift.toUserId == AVConfig.peerid || bigGift.fromUserId == AVConfig.peerid) {
                            addChatGift(bigGift);
                            GiftItemEntity entity = factory.getGiftById(bigGift.itemId);
                            if (entity == null) {
                                LogUtil.error("LiveShowActivity", "显示普通道具 礼物不存在 id = " + bigGift.itemId);
                                break;
                            }
                            // Unlike case 1128, there is no null check here. A missing EffectId
                            // throws and the message is dropped by the outer catch.
                            Effectid = Integer.valueOf(entity.EffectId);
                            EffectNum = factory.getEffectNum(entity);
                            if (Effectid > 0 && bigGift.count >= EffectNum) {
                                // For a hidden sender, fromUserId is set to 0 before the effect.
                                // This also makes the later self-cash check miss when this user
                                // sent the gift hidden.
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
                        LogUtil.info("LiveShowActivity", "uiHandler 幸运道具中奖信息 ");
                        JSONObject luck_json = (JSONObject) msg.obj;
                        LogUtil.error("LiveShowActivity", "lucky json = " + luck_json);
                        boolean from_self = (luck_json.optInt("nFromUseridx") == AppStatus.myUserIdx);
                        long totalCash = luck_json.optLong("nCash");
                        long crash;
                        String from_name = "";
                        // The sender name is chosen in this order: hidden sender (nReserve4 "1")
                        // shows secretOne, then this user, then the Base64-decoded username with
                        // the id in brackets. The own cash balance is raised only in the second
                        // branch.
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
                        // Counts of wins at each multiplier. beishuSum weights them. For example,
                        // 2×10 plus 1×50 gives 70.
                        int[] beishus = new int[]{(luck_json.optInt("nOdds10")), (luck_json.optInt("nOdds50")),
                                (luck_json.optInt("nOdds100")), (luck_json.optInt("nOdds500"))};
                        int beishuSum = (luck_json.optInt("nOdds10")) * 10 + (luck_json.optInt("nOdds50")) * 50 + (luck_json.optInt("nOdds100")) * 100 + (luck_json.optInt("nOdds500")) * 500;
                        if (from_self) {
                            String[] beishus_text = new String[]{"10", "50", "100", "500"};
                            StringBuilder sb_1 = new StringBuilder();
                            int j = 0;
                            for (int i = 0; i < beishus.length; i++) {
                                if (beishus[i] > 0) {
                                    if (j > 0) {
                                        sb_1.append(", ");
                                    }
                                    // For this user the text lists each multiplier that hit, for
                                    // example "10x ... 2 times, 50x ... 1 times", and then the
                                    // total. Multipliers with zero hits are skipped.
                                    sb_1.append(beishus_text[i]).append(getString(R.string.lucky_award_x)).append(getString(R.string.lucky_award_reward)).append(beishus[i]).append(getString(R.string.lucky_award_times));
                                    j++;
                                }
                            }

                            sb_1.append(", ").append(getString(R.string.lucky_award_total)).append(beishuSum).append(getString(R.string.lucky_award_x)).append(getString(R.string.lucky_award_reward));

                            award_info = sb_1.toString();

                            LogUtil.debug("中奖倍数=====>" + beishuSum);
                            //中奖获得500倍，房间内隐藏截胡
                            if (beishuSum >= 500 && jiehuItem != null) {
                                if (luck_json.optInt("nItemindex") == jiehuItem.itemId) {
                                    LogUtil.debug("房间内中了500倍 隐藏截胡");
                                    if (factory.jiehuView.getVisibility() == View.VISIBLE) {
                                        factory.jiehuView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            crash = 0;
                        } else {
                            award_info = beishuSum + getString(R.string.lucky_award_x) + getString(R.string.lucky_award_reward);
                            // For other users, crash is the item value times the multiplier sum.
                            // This is compared with luckyShowCash, so only large wins by others
                            // reach chat. sItemvalue must parse as a long, or the outer catch
                            // drops the message.
                            long itemvalue = Long.valueOf(item3.sItemvalue);
                            crash = itemvalue * beishuSum;
                        }
                        if (from_self || crash >= AppStatus.luckyShowCash) {
                            String in_show = getString(
                                    R.string.lucky_award_tip1, from_name, item_name,
                                    award_info);
                            UserInfo from_user = null;
                            // A sender card is built only for a visible, non-zero sender id.
                            // Hidden or zero-id senders use secretOne.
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
                        // The odds banner shows only for 50x or higher. Wins made up only of 10x
                        // do not trigger it.
                        if (luck_json.optInt("nOdds50") > 0 ||
                                luck_json.optInt("nOdds100") > 0 || luck_json.optInt("nOdds500") > 0) {
                            factory.showLuckyOdds(luck_json);
                        }

                        LogUtil.info("LiveShowActivity", "totalCash = " + totalCash);
                        LogUtil.info("LiveShowActivity", "beishuSum = " + beishuSum);
                        LogUtil.info("LiveShowActivity", "crash = " + crash);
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
                        // The entering user's fields are read before the null check on the next
                        // line. A null obj would already have thrown at this point.
                        if (user.getIntID() == AVConfig.peerid)
                            EXCEPTION_LEAVE = false;
                        if (user != null && user.getHostidx() > 0 && user.getHostidx() == AVConfig.peerid) {
                            UserInfo enter_user = user.clone();
                            String userName = enter_user.m_sName;
                            String in_show = getString(R.string.user_enter_tip, userName);
                            // The last argument is 1 for users below level 11 and 0 from level 11
                            // upward.
                            factory.addChatMsg(in_show, enter_user, 0, user.GetLevel() < 11 ? 1 : 0);
                        }

                        // Custom entry effects apply only for this anchor's room. Every other case
                        // falls back to the default effect, gated by spend level.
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
                        // Only types 510 and 550 are shown. Any other type or a null object
                        // returns without output. Hidden users appear as system text with no user
                        // card attached.
                        if (dividend != null && (dividend.type == 510 || dividend.type == 550)) {
                            String dividendName = dividend.isHidden ? secretOne.m_sName : dividend.userName;
                            // role 0 is the user, role 2 is the manager, and anything else is the
                            // anchor.
                            String roleName = getString(dividend.role == 0 ? R.string.dividend_user
                                    : dividend.role == 2 ? R.string.dividend_manager : R.string.dividend_anchor);
                            String dividendTip = getString(dividend.type == 510 ? R.string.dividend_wealth
                                    : R.string.dividend_fireworks, dividendName, dividend.info, roleName,
                                    Integer.valueOf(dividend.count));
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
                        // Anchors do not show the home-anchor list, so both list cases are skipped
                        // for them.
                        if (isAnchor)
                            return;
                        homeAnchorNum = msg.arg1;
                        factory.showHomeAnchors(isShowHome,
                                homeAnchorNum);
                        break;

                    case 1282: {
                        int achorId = msg.arg1;
                        getAchorInfo(achorId,false);
                        break;
                    }

                    case 1281:
                        initHomeAchorData(true);
                        factory.showHomeAnchors(isShowHome,
                                homeAnchorNum);
                        break;

                    case 1286:
                        if (isAnchor)
                            return;
                        homeAnchorNum = msg.arg1;
                        factory.showHomeAnchors(isShowHome, homeAnchorNum);
                        // On refresh, the cached list is cleared before 1281 rebuilds it.
                        // Otherwise stale anchors would stay in the list.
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
                        if (msg.arg2 > 0) {
                            ToastUtil.show((String) msg.obj);
                        } else {
                            final AnimFontItem spItem = (AnimFontItem) msg.obj;
                            animBulletScreen(spItem);
                        }
                        break;
                    case 1287:
                        showSendMobMsg(msg.obj.toString());
                        break;

                    case 1290:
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
                        getItInfo(msg.arg1, msg.arg2);
                        break;
                    case 1294: {
                        AwardMessage awardMessage = (AwardMessage) msg.obj;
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
                            JSONObject gonggaoObject = new JSONObject(msg.obj.toString());
                            AnimFontItem msg_item = new AnimFontItem();
                            msg_item.fromHead = gonggaoObject.getString("HeadUrl");
                            msg_item.userName = gonggaoObject.getString("UserName");
                            // fromUserId and targetUserId are both read from touseridx.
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
                        // The cash update applies only when the room id and the anchor id both
                        // match the current room and anchor.
                        if (TextUtils.equals(bean.getData2().toString(), String.valueOf(AVConfig.m_nRoomID)))
                            if (TextUtils.equals(bean.getData3().toString(), String.valueOf(AVConfig.peerid))) {
                                long money = Long.valueOf(bean.getData4().toString());
                                factory.updateCash(money, -1, -1);
                            }
                        break;
                    }
                    case 1296:
                        if (msg.arg1 == AppStatus.myUserIdx && msg.arg2 > 0) {
                            factory.addSystemMsg(getString(R.string.comsuption_up,
                                    msg.arg2), false);
                        }
                        break;
                    case 1297: {
                        ServerMessages.AudienceCountMessage countMessage = (ServerMessages.AudienceCountMessage) msg.obj;
                        // The displayed count adds AchorNum to the audience count the server
                        // sends.
                        factory.setAudienceNum(countMessage.count + AchorNum);
                        break;
                    }
                    case 1298: {
                        ServerMessages.RoomCashMessage cashMessage = (ServerMessages.RoomCashMessage) msg.obj;
                        // A value of -1 in updateCash leaves that slot unchanged. 1298 updates
                        // only the anchor totals, while 1274 and 1280 update only the money slot.
                        if (cashMessage.anchorCash > 0L && factory != null) {
                            factory.updateCash(-1L, cashMessage.anchorCash, cashMessage.anchorBeans);
                        }
                        break;
                    }
                    case 1299:
                        if (msg.arg1 == 1) {
                            factory.showSplash(msg.arg2);
                        } else {
                            factory.hideSplash();
                        }
                        if (uiHandler != null) {
                            // activeSplashTimer is rescheduled after every splash message,
                            // whatever the show or hide state, with a delay of DisplayTime (2000
                            // ms).
                            uiHandler.postDelayed(activeSplashTimer, DisplayTime);
                        }
                        break;
                    case 1285:
                        hot_json = msg.obj.toString();
                        updateHotFlag(hot_json);
                        break;
                    case 1306:
                        EXCEPTION_LEAVE = true;
                        break;
                    case 1314: {
                        String phone_gift = (String) msg.obj;
                        showZYGift(phone_gift);
                        break;
                    }
                    case 1209: {
                        ServerMessages.SWJBroadcastMessage swjBroadcastMessage = (ServerMessages.SWJBroadcastMessage) msg.obj;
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
                                // The room id is added as a query parameter, using & when the URL
                                // already has a query and ? otherwise.
                                tipsMessage.url = tipsMessage.url.trim() + (tipsMessage.url.contains("?") ? "&" : "?")
                                        + "roomid=" + AVConfig.m_nRoomID;
                            }
                            if (tipsMessage.showType == 1) {
                                String cancelTitle = "";
                                ProtocolDialog dialog;
                                // cancelable 1 gives a cancel button with a cancellable dialog.
                                // For any other value the cancel title stays empty.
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
                        // In double-screen mode (PrivateType 10) the handler returns early.
                        // Otherwise the message is ignored.
                        if (AVConfig.PrivateType == 10) // 双画面模式
                            return;
                        break;
                    case 1542:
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
                            JSONObject json_big = new JSONObject(msg.obj.toString());
                            int hidden = json_big.optInt("nHide");
                            String fromUserName = null;
                            // Names and room names arrive as Base64 and are decoded. A hidden gift
                            // (nHide > 0) replaces the sender's name and id with secretOne's.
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
                            // An effect plays only when the message names an item. An unknown item
                            // returns and skips the chat line below as well.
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
                                    // For a hidden sender the effect is given sender id 0.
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
                            // nTIdx must be present and numeric here. If it is missing, toUserIdx
                            // is null and Integer.valueOf throws, so the chat line is dropped by
                            // the catch.
                            int target_useridx = Integer.valueOf(toUserIdx);
                            UserInfo user_2 = SearchUserInfo(target_useridx);
                            // There are three chat shapes. A gift to this room's anchor shows the
                            // sender and the anchor. A gift with no room name shows only the
                            // receiver. Otherwise the message is room-wide, and a placeholder user
                            // with id -1 is used for the room name.
                            if (target_useridx == AVConfig.peerid) { //被大道具砸中
                                int fromUseridx = Integer.valueOf(fromUserIdx);
                                UserInfo fromUser = hidden == 0 && fromUseridx > 0 ? SearchUserInfo(fromUseridx).clone() : secretOne;
                                fUserName_1.append(fromUserName).append(getString(R.string.big_gift_take)).append(toUserName).append(getString(R.string.big_gift_hot1));
                                factory.addChatMsg(fUserName_1.toString(), new UserInfo[]{fromUser, user_2}, 0, 0);
                                return;
                            }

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
                        Long money = Long.valueOf(msg.obj.toString());
                        factory.updateCash(money, -1, -1);
                        break;
                    }

                    case 1629:
                        factory.showPkPunish(false);
                        switchViewToPkMode(false);
                        leavePKVideo();
                        break;
                    case 1627: {
                        ServerMessages.PkNoticeMessage notice = (ServerMessages.PkNoticeMessage)msg.obj;
                        // A notice ends the PK view when the opponent id is 0, the time is
                        // negative, or the stage is STAGE_END. Otherwise it only moves the stage
                        // and timer forward.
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
                        long longValue = (Long) msg.obj;
                        m_Socket.selfInfo.SetUserCash(m_Socket.selfInfo.m_nUserCash + longValue);
                        if (factory != null && longValue > 0L) {
                            factory.addSystemMsg(getString(R.string.sysinfo_tip_pk_first_win, Long.valueOf(longValue)), false);
                            factory.refreshCash();
                        }
                        break;
                    }
                    // This case must run before the other PK cases. It switches the layout and
                    // sets stream ids, anchors and names on pkWatcherHelper, which the later PK
                    // stage and cash messages rely on.
                    case 1631: { //接收到pk信息后(必须优先处理这个)
                        LogUtil.info("LiveShowActivity", "PK_ROOM_INIT_INFO PK初始化");
                        mainrRelativeLayout.setBackground(ContextCompat.getDrawable(LiveShowActivity.this, R.color.color_room_background));
                        ServerMessages.PkRoomInitInfo pkInit = (ServerMessages.PkRoomInitInfo) msg.obj;
                        // PK is treated as live only when there is an opponent (toAnchorId > 0),
                        // the remaining time is not negative, and the stage is not STAGE_END.
                        // Anything else resets the room to the normal single view.
                        if (pkInit.toAnchorId > 0 && pkInit.remainTime >= 0 && pkInit.stage != PkWatcherHelper.STAGE_END) {
                            switchViewToPkMode(true);
                            //分别取得两边流id
                            pkWatcherHelper.setStreamIds(BitmapUtil.clean(new String(pkInit.fromStreamId, "UTF-8")),
                                    BitmapUtil.clean(new String(pkInit.toStreamId, "UTF-8")));
                            // The intro effect id depends on which side this anchor sits on,
                            // 201200 or 201300. It is chosen after setStreamIds so that
                            // isLeftAnchor sees the new ids. Names are Base64 text and are decoded
                            // here.
                            hasEffect(pkWatcherHelper.isLeftAnchor() ? 201200 : 201300, BitmapUtil.clean(pkInit.fromHead).trim(),
                                    BitmapUtil.clean(pkInit.toHead).trim(),
                                    new String(Base64.decode(BitmapUtil.clean(pkInit.fromName), Base64.DEFAULT)),
                                    new String(Base64.decode(BitmapUtil.clean(pkInit.toName), Base64.DEFAULT)));
                            pkWatcherHelper.setCash(pkInit.fromCash, pkInit.toCash, pkInit.fromAnchorId, pkInit.toAnchorId);
                            pkWatcherHelper.setStage(pkInit.stage, (long) pkInit.remainTime);//播放时间
                            pkWatcherHelper.setAnchors(pkInit.fromAnchorId, pkInit.toAnchorId);//设置主播id
                            pkWatcherHelper.setNames(pkInit.fromName, pkInit.toName, pkInit.fromAnchorId, pkInit.toAnchorId);
                            factory.setPkAnchors(pkInit.fromAnchorId, pkInit.toAnchorId);
                            // The punishment overlay is shown only when this user is the
                            // initiating anchor and the room joined during the punish stage.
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
                                // On an accepted invite, both cash totals start at 0 and the stage
                                // starts at STAGE_PK with 0 remaining. Later 1627 and 1628
                                // messages overwrite these values.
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
                        // Negative results are refusal reasons shown as toasts. Any other value,
                        // including 0 and positives, opens the invite dialog.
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
                        if (forbiddenUser.result == 1) {
                            // The user card's ban state is updated only when this user issued the
                            // ban. The chat line shows the issuer's name to anchors and the
                            // generic manager label to everyone else.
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
                        // Anchors never see the snipe banner.
                        if (isAnchor) {
                            LogUtil.debug("收到截胡包 主播不显示");
                            return;
                        }
                        LogUtil.debug("handler收到截胡包");
                        GiftMessage item = (GiftMessage) msg.obj;
                        showjiehu(item);
                        break;
                    }
                    case 1140: {
                        LogUtil.error("LiveShowActivity", "！！！！！！！中奖广播------！" + msg.arg1);
                        JSONObject win_json = (JSONObject) msg.obj;
                        int itemidx = win_json.optInt("itemidx");
                        GiftItemEntity win_item = factory.getGiftById(itemidx);
                        if (win_item == null) {
                            LogUtil.error("LiveShowActivity", "！！！！！！！中奖广播--------礼物居然找不到！！！！！！！！");
                            return;
                        }

                        // The multiplier sum is calculated the same way as in case 1139.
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

						boolean isHiden = win_json.optInt("nHide") == 0 ? false : true;
                        int fidx = 0;
						String fromHead = null;
                        String fromName = isHiden ? getString(R.string.secret_user) : new String(Base64.decode(win_json.optString("FUserName").getBytes(), Base64.DEFAULT));
                        // fidx is set only for visible winners. Hidden winners keep id 0 and show
                        // the secret labels for name and id.
                        String fIdx = isHiden ? getString(R.string.secret_id) : ("" + (fidx = win_json.optInt("nFIdx")));
                        if (!isHiden) {
                            fromHead = win_json.optString("szFHead");
                        }
                        // arg1 selects the display. 2 is the floating win card. 3 is the full
                        // effect, unless the win belongs to this anchor and this user is not the
                        // sender, in which case only the yuanbao fall plays.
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
                        // A non-positive start-live result is shown both as a toast and as a
                        // system message.
                        if (msg.arg1 <= 0) {
                            ToastUtil.show(R.string.anchor_exception4);
                            factory.addSystemMsg(getString(R.string.anchor_exception4),false);
                        }
                        break;

                    case 1312: {
                        int arg1 = msg.arg1;
                        int arg2 = msg.arg2;
                        HashMap linkInfo = (HashMap) msg.obj;
                        // The link-mic map must hold Integer values under these keys. A missing
                        // key unboxes null and throws.
                        int fromUserId = (Integer) linkInfo.get("nFromUserID");
                        int toUserId = (Integer) linkInfo.get("nToUserID");
                        int linkType = (Integer) linkInfo.get("type");
                        LogUtil.error("tbr", "被连麦的人处理连麦的类型：" + linkType);
                        m_Socket.handleLinkMic(fromUserId, toUserId, arg1, arg2, linkType);
                        break;
                    }
                    case 1313:
                        m_Socket.requestLinkMic(((Integer) msg.obj).intValue(), msg.arg2, msg.arg1, 0);
                        break;

                    case 1328:
                        factory.familyPanel.update(msg.obj.toString());
                        break;

                    case 1276: //房间收到关注主播的消息
                        // Follow notices are shown only to the anchor, only for this anchor, and
                        // only for a user currently in the room's user map.
                        if (isAnchor && msg.arg2 == AVConfig.peerid
                                && m_Socket.roomInfo.m_mapUserList.containsKey("" + msg.arg1)) {
                            UserInfo follower = m_Socket.roomInfo.m_mapUserList.get("" + msg.arg1);
                            LogUtil.info("LiveShowActivity", "username = " + follower.GetName());
                            // An anchor leaving is honoured only when EXCEPTION_LEAVE is false.
                            // Message 1306 sets that flag when the drop came from the network, and
                            // 1130 clears it when the anchor re-enters. A network drop therefore
                            // does not end the room for viewers.
                            factory.addChatMsg(getString(R.string.following_anchor, follower.GetName()), follower, 0, 0);
                        }
                        break;

                    case 1279: {
                        JSONObject inviteJson = new JSONObject((String) msg.obj);
                        // Invite results are passed on only for this user and only when the user
                        // card panel exists.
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
                        String operatorName = isAnchor ? kickedUser.fromUserName + "(" + kickedUser.fromUserId + ")"
                                : getString(R.string.authority_manager);
                        String kickTip = getString(R.string.be_kicked_msg1, kickedUser.toUserName, operatorName, kickedUser.type);
                        // The duration suffix is added only when time is not 0.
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
                        LogUtil.error("LiveShowActivity","uiHandler 改视频ip "+(String)msg.obj);
                        break;
                }
            } catch (Exception e) {
                LogUtil.printException(e);
            }
        }


    };
}
