package happy.socket;

import android.os.Handler;
import happy.entity.ForbiddenUser;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import java.util.Calendar;

/**
 * Parses incoming room packets by command ID and hands the results to the UI handler as messages.
 * It also builds outgoing packets such as the talk ban. Each packet is a fixed-length AVHeader
 * followed by a body that starts at offset AVHeader.nBufferLen.
 */
public class RoomSocket {

    private int hostidx = 0;

    private Handler m_hMessageHandler;

    public RoomInfo m_RoomInfo = new RoomInfo();

    public int work(CBuffer bufferIn) {
        // The handlers below work on this copy, never on the caller's CBuffer object.
        CBuffer buffer = new CBuffer(bufferIn);
        int nResult = -1;
        Struct.AVHeader AVHeader1 = new Struct.AVHeader();

        AVHeader1.SetBuffer(buffer.m_buffer);
        // The negative case labels are 32-bit command IDs with the top bit set, read as signed
        // Java ints. They must stay written as int values to match what AVHeader.nCommandID holds.
        switch (AVHeader1.nCommandID) {
            case -2147483104: {//登录房间结果
                DebugLog.i("com.happy88.RoomSocket", "登录房间结果返回包");
                nResult = enterServerResponse(buffer);
                break;
            }
            case 269492569: {
                DebugLog.i("com.happy88.RoomSocket", "房间自己的个人信息包");
                initMySelfInfo(buffer);
                break;
            }
            // This ID is only logged. Its body is not parsed, unlike 269492569, which fills in the
            // user's own info.
            case 1057113: {
                DebugLog.i("com.happy88.RoomSocket", "房间自己的个人信息包");
                break;
            }
            case 1049217: {
                DebugLog.i("com.happy88.RoomSocket", "房间信息包");
                initRoomInfo(buffer);
                break;
            }
            case 576: {//用户进入房间
                DebugLog.i("com.happy88.RoomSocket", "用户进入房间");
                nResult = addRoomUser(buffer);
                break;
            }
            case 581: {//用户离开房间
                DebugLog.i("com.happy88.RoomSocket", "用户离开房间");
                nResult = userLeaveRoom(buffer);
                break;
            }
            case 565: {//公屏聊天消息
                DebugLog.i("com.happy88.RoomSocket", "收到聊天消息");
                nResult = showChatContent(buffer);
                break;
            }
            case 768: {//系统消息包
                DebugLog.i("com.happy88.RoomSocket", "系统消息包");
                nResult = displayMessage(buffer);
                break;
            }
            case 1573: {//禁言用户
                DebugLog.i("com.happy88.RoomSocket", "禁言用户");
                nResult = onStopTextTalk(buffer, true);
                break;
            }
            case 1574: {//取消禁言
                DebugLog.i("com.happy88.RoomSocket", "取消禁言");
                nResult = onStopTextTalk(buffer, false);
                break;
            }
            case -2147475069: {//加临时管理员
                DebugLog.i("com.happy88.RoomSocket", "加临临时管理员");
                nResult = doAddTmpAdminRes(buffer);
                break;
            }
            case -2147475072: {//加管理员
                DebugLog.i("com.happy88.RoomSocket", "加管理员");
                nResult = doAddAdminRes(buffer);
                break;
            }
            case 8592: {//取消管理员
                DebugLog.i("com.happy88.RoomSocket", "取消管理员");
                nResult = doDepriveAdminRight(buffer);
                break;
            }
            case 131081: {
                DebugLog.i("com.happy88.RoomSocket", "私麦返回包");
                nResult = DoPrivatePhoneInfo(buffer);
                break;
            }
            case 17928786: {//用户IP信息包
                DebugLog.i("com.happy88.RoomSocket", "中转信息---视频初始化所需要,这个是新增的针对丢包率自动更换视频IP");
                nResult = getVideoIpInfo(buffer);
                break;
            }
            case 8465: {//加入排麦序
                DebugLog.i("com.happy88.RoomSocket", "用户加入排麦序");
                nResult = applySpeakRes(buffer);
                break;
            }
            case 8468: {//从麦序中删除
                DebugLog.i("com.happy88.RoomSocket", "用户从麦序中删除");
                nResult = cancelSpeakRes(buffer);
                break;
            }
            case 8600: {//推荐麦BGID
                DebugLog.i("com.happy88.RoomSocket", "推荐麦修改");
                nResult = onRecommendZB(buffer);
                break;
            }
            case 629: {//踢出房间
                DebugLog.i("com.happy88.RoomSocket", "***踢出房间");
                nResult = kickUserRes(buffer, 0);
                break;
            }
            case 1057109: {//踢出房间并且拉入黑名单
                DebugLog.i("com.happy88.RoomSocket", "踢出房间并拉入房间黑名单");
                nResult = killUserRes(buffer, 1);
                break;
            }
            case 4160: {//踢出app整个客户端
                DebugLog.i("com.happy88.RoomSocket", "踢出整个客户端");
                nResult = killUserRes(buffer, 2);
                break;
            }
            case 34669168: {//接收主播的亲密度
                DebugLog.i("com.happy88.RoomSocket", "接收主播的亲密度");
                receiveAchorIntimacy(buffer);
                break;
            }
            case 18977619: {//接收主播的亲密度
                DebugLog.i("com.happy88.RoomSocket", "接收主播的亲密度");
                receiveAchorIntimacy_new(buffer);
                break;
            }
            case 18977635: {//日魅力值更新
                DebugLog.i("com.happy88.RoomSocket", "日魅力值更新s");
                nResult = todayHostLoveLiness(buffer);
                break;
            }

            case 1061920: {//游戏信息
                DebugLog.i("com.happy88.RoomSocket", "游戏信息");
                nResult = onMultiRoomGameMsg(buffer);
                break;
            }
            case 1061913: {//亲密度破5000W和1亿时出现喇叭飘屏
                DebugLog.i("com.happy88.RoomSocket", "亲密度破5000W或1亿时出现喇叭飘屏");
                nResult = onIntimacyFlyScreen(buffer);
                break;
            }
            case 1061657: {//卫星热门信息
                DebugLog.i("com.happy88.RoomSocket", "卫星热门信息");
                nResult = onMultiRoomGiftRefresh(buffer);
                break;
            }
            case 20026192: {//刷新包裹信息
                DebugLog.i("com.happy88.RoomSocket", "刷新包裹信息");
                OnBagInfo(buffer);
                break;
            }
            case 20026197: {//得到用户粉丝数
                DebugLog.i("com.happy88.RoomSocket", "得到用户粉丝数");
                nResult = onFansNum(buffer);
                break;
            }
            // Both the get and the refresh of the fan count share one parser, so their body
            // layouts must stay identical.
            case 20026196: {//刷新用户粉丝数
                DebugLog.i("com.happy88.RoomSocket", "刷新用户粉丝数");
                nResult = onFansNum(buffer);
                break;
            }
            case 20026181: {//呼出关注返回信息
                DebugLog.i("com.happy88.RoomSocket", "得到发起关注返回包");
                nResult = onFansBack(buffer);
                break;
            }
            case 20026182: {//得到与某用户关系
                DebugLog.i("com.happy88.RoomSocket", "得到与某个用户关系");
                nResult = onFansInfo(buffer);
                break;
            }
            case 34669159: {//收到关注主播并转发主播的提醒
                DebugLog.i("com.happy88.RoomSocket", "收到关注主播并转发主播的提醒");
                nResult = getAttentionHostTip(buffer);
                break;
            }
            case 34669158: {//主播接到电话，暂时离开提醒
                DebugLog.i("com.happy88.RoomSocket", "主播接到电话，暂时离开提醒");
                nResult = getHostLeaveTip(buffer);
                break;
            }
            case 86278: { //临时公告
                DebugLog.i("com.happy88.RoomSocket", "临时公告");
                nResult = doSendTempMessage(buffer);
                break;
            }
            case 16879879: { //大喇叭(发到所有平台))
                DebugLog.i("com.happy88.RoomSocket", "***大喇叭(发到所有平台)");
                nResult = doMultiRoomSysmsgAll(buffer);
                break;
            }
            case 2228760: { //烟花财神的喇叭，分币
                DebugLog.i("com.happy88.RoomSocket", "烟花财神的喇叭，分币");
                nResult = doFireBroadCast(buffer);
                break;
            }
            case 1057537: { //礼物推送信息
                DebugLog.i("com.happy88.RoomSocket", "收礼物(普通)");
                nResult = doConferItemMultiNew(buffer);
                break;
            }
            case 2228243://new礼物消息
            {
                DebugLog.i("com.happy88.RoomSocket", "新的刷花");
                nResult = DoConferItemMultiNewRes(buffer);
                break;
            }
            case 9217: { //收礼物(大型)
                DebugLog.i("com.happy88.RoomSocket", "收礼物(大型)");
                nResult = doConferItemMultiLuxurious(buffer);
                break;
            }

            case 17928785: { //中转信息---视频初始化所需要
                DebugLog.i("com.happy88.RoomSocket", "中转信息---视频初始化所需要");
                nResult = doTransInfo(buffer);
                break;
            }
            case 102980: { //主播麦克风开关
                DebugLog.i("com.happy88.RoomSocket", "主播麦克风开关");
                nResult = doRecvChangeAudio(buffer);
                break;
            }
            case 1057111: { //幸运道具中奖消息
                DebugLog.i("com.happy88.RoomSocket", "幸运道具中奖消息");
                nResult = doRecWinLucky(buffer);
                break;
            }
            case 102662: {// 小喇叭（本平台所有房间）
                DebugLog.i("com.happy88.RoomSocket", "***小喇叭（本平台所有房间）");
                nResult = showBroadCastContent(buffer);
                break;
            }
            case 102663: {
                nResult = doMultiRoomSysMsg(buffer);
                break;
            }
            case 34669160: {// 查看网络信息接收
                DebugLog.i("com.happy88.RoomSocket", "查看网络信息接收");
                nResult = receiveUserNetInfo(buffer);
                break;
            }
            case 17895697: {
                DebugLog.i("com.happy88.RoomSocket", "心跳包，防止被踢");
                nResult = doHeartBeat(buffer);
                break;
            }
            case 1057561:
                DebugLog.i("com.happy88.RoomSocket", "大型道具收发推送信息");
                nResult = onMultiRoomItemShow(buffer);
                break;
            case 1057545: {//大型道具收发(原子弹，卫星，泰坦尼克号)
                DebugLog.i("com.happy88.RoomSocket", "大型道具收发(原子弹，卫星，泰坦尼克号)");
                nResult = doConferItemMultiRoomItem(buffer);
                break;
            }
            case 104467: {
                DebugLog.i("com.happy88.RoomSocket", "收到烟花财神返回包");
                // This returns straight away instead of breaking. The result is the same as
                // setting nResult and breaking.
                return doConferItemMeteor(buffer);
            }
            case -2147475152: {
                DebugLog.i("com.happy88.RoomSocket", "用户成功上公麦");
                nResult = compereEnter(buffer);
                break;
            }
            // The packet for the host leaving the mic is only logged here. Nothing is parsed and
            // nothing is posted, and the result stays -1.
            case -2147475136: {

                DebugLog.i("com.happy88.RoomSocket", "主持人下麦");
                break;
            }
            case 34669414: {
                DebugLog.i("com.happy88.RoomSocket", "主播异常退出");
                nResult = DoCompereExceptionLeave(buffer);
            }

            // This break belongs to the 34669414 case above. The brace block closes without one,
            // so any case placed between them would change where that case ends.
            break;
            case 34669172: {
                DebugLog.i("com.happy88.RoomSocket", "房间人数更新");
                nResult = receiveRoomNumber(buffer);
                break;
            }
            case 34706035: {
                nResult = DoRoomCompereinfoNew(buffer);
                break;
            }
            //开宝箱的包
            case 2228759: {
                DebugLog.i("com.happy88.RoomSocket", "收到开宝箱的包");
                nResult = receiveOpenBox(buffer);
                break;
            }
            //跨平台用户查查
            case 1217121: {
                DebugLog.i("com.happy88.RoomSocket", "跨平台查用户昵称");
                nResult = onSearchPlanformUser(buffer);
                break;
            }
            case 35652160: { //隐身进场的包
                DebugLog.i("com.happy88.RoomSocket", "用户隐身进入房间");
                nResult = onUserHiddenRoom(buffer, AVHeader1.nSerialNumber);
                break;
            }
            case 641: {//用户列表压缩包 641
                DebugLog.i("com.happy88.RoomSocket", "------work收到用户列表压缩包，啦啦啦~~~~");
                nResult = initRoomUserCompass(buffer);
                break;
            }
            case 34669170: {
                DebugLog.i("com.happy88.RoomSocket", "连麦请求返回");
                nResult = onMultiMobLineRes(buffer);
                break;
            }
            case 34669171: {
                DebugLog.i("com.happy88.RoomSocket", "连麦结束");
                nResult = onMultiMobLineClose(buffer);
                break;
            }
            case 34706036: {
                DebugLog.i("com.happy88.RoomSocket", "发送手机进房间官方消息");
                nResult = onSendMobEndterroomMsg(buffer);
                break;
            }
            case 269492567: {//中奖广播
                DebugLog.i("com.happy88.RoomSocket", "devuser 中奖广播");
                nResult = DrawnBroadcast(buffer);
                break;
            }

            case 131073: {
                DebugLog.e("devtag", "主播開播返回包");
                doCreateLiving(buffer);
                break;
            }
            // Posts message 1151 with no arguments and no body parsing. Unlike the mob-line
            // handlers, this line does not check m_hMessageHandler for null first.
            case 8513: {
                m_hMessageHandler.obtainMessage(1151, 0, 0, null).sendToTarget();
                break;
            }
            case 20026176: {
                DebugLog.i("com.happy88.RoomSocket", "押注返回的包");
                OnTalkVoteRes(buffer);
                break;
            }
            case 20026177: {
                DebugLog.i("com.happy88.RoomSocket", "抬杠押注，刷新双方票数");
                OnTalkVoteCount(buffer);
                break;
            }

            case 20026178: {
                DebugLog.i("com.happy88.RoomSocket", "告知用户开始最终投票");
                OnTalkVoteStart(buffer);
                break;
            }
            case 20026180: {
                DebugLog.i("com.happy88.RoomSocket", "抬杠最终投票的结果");
                OnTalkVoteFinal(buffer);
                break;
            }

            case 20026183: {

                DebugLog.i("com.happy88.RoomSocket", "参与抬杠，获得随机幸运奖励");
                nResult = onTalkLuckyNum(buffer);

                break;
            }
            case 20026184: {

                nResult = onTalkCoinBag(buffer);
                break;
            }
            case 17928772: {

                DebugLog.i("com.happy88.RoomSocket", "刷新币");
                nResult = RefresCash(buffer);
                break;
            }
            case 17891908: {
              DebugLog.i("com.happy88.RoomSocket", "消费等级升级");
              nResult = onMyLevelUp(buffer);
              break;
            }
            // Unknown command IDs fall through to here and return -1, the same value as the cases
            // that only log and never set nResult.
            default:
                break;
        }

        return nResult;
    }

    /**
     * Shows the "host temporarily away" notice only when the user who dropped out is the current
     * host (hostidx). A drop by any other user is parsed and then ignored, and the method always
     * returns 0.
     */
    private int DoCompereExceptionLeave(CBuffer buffer){
        int nResult = 0;
        Struct.AVUpdateCompereState msg = new Struct.AVUpdateCompereState();
        msg.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVUpdateCompereState.nBufferLen);
        // hostidx starts at 0, so until it is assigned, only a packet for user index 0 produces
        // the notice.
        if(msg.nUserIdx == hostidx) {
            m_hMessageHandler.obtainMessage(1306, msg.nUserIdx, 0, "主播暂时离开，请耐心等待哦！").sendToTarget();
        }

        return nResult;
    }

    /**
     * Forwards a mob-line request as message 1291, with arg1 set to the requesting user and arg2
     * set to the position. When no handler is set, the packet is parsed and dropped.
     */
    private int onMultiMobLine(CBuffer buffer) {
        int nResult = 0;
        Struct.AVMultiMobLineInfo info = new Struct.AVMultiMobLineInfo();
        info.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiMobLineInfo.nBufferLen);
        if (m_hMessageHandler != null) {
            m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1291, info.nFromUserID, info.nPos));
        }
        return nResult;
    }

    /**
     * Reply to a mob-line request, posted as message 1292 with arg1 set to the target user and
     * arg2 set to the result code.
     */
    private int onMultiMobLineRes(CBuffer buffer) {
        int nResult = 0;
        Struct.AVMultiMobLineInfo info = new Struct.AVMultiMobLineInfo();
        info.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiMobLineInfo.nBufferLen);
        if (m_hMessageHandler != null) {
            m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1292, info.nToUserID, info.nRet));
        }
        return nResult;
    }

    /**
     * End of a mob-line session, posted as message 1293 with the same arg layout as the reply,
     * 1292.
     */
    private int onMultiMobLineClose(CBuffer buffer) {
        int nResult = 0;
        Struct.AVMultiMobLineInfo info = new Struct.AVMultiMobLineInfo();
        info.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiMobLineInfo.nBufferLen);
        if (m_hMessageHandler != null) {
            m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1293, info.nToUserID, info.nRet));
        }
        return nResult;
    }

    /**
     * Builds and queues a talk-ban request, or a request to lift the ban. The packet uses the same
     * command IDs, 1573 and 1574, that work() dispatches for the server's answer.
     */
    public void sendStopTextTalk(int nUserIdx, boolean isForbidden) {
        // The total length is the header plus the body. For example, a 20-byte header and a
        // 12-byte body give a 32-byte buffer, which is also written into nMessageLength.
        int m_nSendBuffLen = Struct.AVHeader.nBufferLen + Struct.AVMultiStopUserTextTalk.nBufferLen;
        byte[] sendBuffer = new byte[m_nSendBuffLen];
        Struct.AVHeader AVHeader1 = new Struct.AVHeader();

        AVHeader1.nCommandID = isForbidden ? 1573 : 1574;
        Calendar cal = Calendar.getInstance();
        // Seconds since the epoch, cast to int. The value fits in a signed int until the year
        // 2038.
        AVHeader1.nTime = (int) (cal.getTimeInMillis() / 1000);
        AVHeader1.nMessageLength = m_nSendBuffLen;
        Struct.AVMultiStopUserTextTalk stop = new Struct.AVMultiStopUserTextTalk();
        // Only the target user is filled in. The sender and result fields of the body keep their
        // default values.
        stop.nToUserId = nUserIdx;
        // The header must be copied before the body. The body's offset, AVHeader.nBufferLen,
        // assumes the header occupies the front of the buffer.
        System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);

        System.arraycopy(stop.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen, Struct.AVMultiStopUserTextTalk.nBufferLen);
        AddWriteBuffer(sendBuffer);
    }

    /**
     * Handles the server's answer for both banning and unbanning. The ForbiddenUser message is
     * always posted, whatever the result, so the UI also receives failures.
     */
    private int onStopTextTalk(CBuffer buffer, boolean isForbidden) {
        int nResult = 0;
        Struct.AVMultiStopUserTextTalk stop = new Struct.AVMultiStopUserTextTalk();
        stop.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiStopUserTextTalk.nBufferLen);
        // The result code is carried even when it is not 1. In that case the user IDs and names
        // stay unset.
        ForbiddenUser user = new ForbiddenUser(stop.nRes);
        user.isForbidden = isForbidden;

        // Only a result of 1 fills in the users and changes local state.
        if (stop.nRes == 1) {
            user.fromUserId = stop.nFromUserId;
            user.toUserId = stop.nToUserId;
            // Room users are keyed by the decimal string of their ID, not by the int itself.
            UserInfo from = m_RoomInfo.getUser(String.valueOf(user.fromUserId));
            // Either user may not be in the local room list. In that case the name stays unset,
            // but the message is still sent.
            if (from != null) {
                user.fromUserName = from.GetName();
            }
            UserInfo to = m_RoomInfo.getUser(String.valueOf(user.toUserId));
            if (to != null) {
                user.toUserName = to.GetName();
                // Updates the local talk-ban flag of the target user, so later checks see the new
                // state without waiting for another user-list packet.
                to.SetStopTextTalk(isForbidden);

            }
        }
        // Unlike the mob-line handlers, this line does not check m_hMessageHandler for null first.
        m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1288, user));
        DebugLog.i("com.happy88.RoomSocket", "禁言或取消---" + user);
        return nResult;
    }

}
