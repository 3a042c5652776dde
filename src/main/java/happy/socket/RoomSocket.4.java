package happy.socket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.RoomInfo;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import happy.util.Utility;
import org.w3c.dom.Node;

public class RoomSocket {

    public static int nLoginResult;
    public RoomInfo m_RoomInfo = new RoomInfo();

    private Context m_Context;
    private Handler m_hMessageHandler;

    /******************************************************************************
     name: enterServerResponse
     function: 进入服务器响应
     return: 0 成功，非0失败
     *******************************************************************************/
    private int enterServerResponse(CBuffer in) {

        // Only a reply whose size is exactly header plus AVEnterVIPRoomRes is parsed as a full
        // login result. Any other size is checked only for the shorter common reply.
        if (in.GetBufferLen() != (Struct.AVHeader.nBufferLen + Struct.AVEnterVIPRoomRes.nBufferLen)) {

            DebugLog.i("com.happy88.RoomSocket", "普通登入...");
            // A short common reply is acted on only when its result is 0x0A. Every other short or
            // odd-sized reply returns -1 and sends no message.
            if (in.GetBufferLen() == (Struct.AVHeader.nBufferLen + Struct.AVCommonRes.nBufferLen)) {

                DebugLog.i("com.happy88.RoomSocket", "登入...");
                Struct.AVCommonRes tmpLR = new Struct.AVCommonRes();
                tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVCommonRes.nBufferLen);

                if (tmpLR.nResult == 0x0A) //在别处登入
                {
                    DebugLog.i("com.happy88.RoomSocket", "在别处登入");
                    // This path uses m_hMessageHandler without the null check that the full-reply
                    // branch applies.
                    m_hMessageHandler.sendMessage(
                            m_hMessageHandler.obtainMessage(1153, 0, 0, 0));
                    return 0;
                }
            }
            return -1;
        }

        Struct.AVEnterVIPRoomRes tmpLR = new Struct.AVEnterVIPRoomRes();
        tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVEnterVIPRoomRes.nBufferLen);

        // The result is masked to 0..255, so a negative byte such as -1 becomes 255 and reaches
        // the default case.
        nLoginResult = ((int) tmpLR.nResult) & 0x00FF;

        DebugLog.i("com.happy88.RoomSocket", "登入结果值nLoginResult==" + nLoginResult);

        // Every failure case sends message 1135 with the result code as arg1 and user text as obj.
        // Success sends 1134 with no payload. Codes that are not listed send arg1 = -1.
        switch (nLoginResult) {

            case 15:
                DebugLog.i("com.happy88.RoomSocket", "该房间只有VIP可以进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 15, 0, "该房间只有VIP以上可以进入！"));
                }
                break;

            case 5: // VIP才能进入此房间
                DebugLog.i("com.happy88.RoomSocket", "该房间只有VIP可以进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 5, 0, "该房间只有VIP以上可以进入！"));
                }
                break;

            case 20: // 房间人数已达到上限，稍后再进
                DebugLog.i("com.happy88.RoomSocket", "房间人数已达到上限，稍后再进");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 20, 0, "房间人数已达到上限，请稍后再进！"));
                }
                break;

            case 16: // 大亨、主持以上级别才能进入
                DebugLog.i("com.happy88.RoomSocket", "该房间只有大亨，主持以上级别可以进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 16, 0, "该房间只有大亨、主持以上级别可以进入！"));
                }
                break;

            case 0:  //登入成功：0
                DebugLog.i("com.happy88.RoomSocket", "登入成功");
                // Flags 0 to 3 are true for any character other than '0', not only for '1'.
                m_RoomInfo.m_bAutoGetPhone = (tmpLR.szReserver[0] == '0') ? false
                        : true;
                m_RoomInfo.m_bBlockSysInfo = (tmpLR.szReserver[1] == '0') ? false
                        : true; // 是否屏蔽系统消息
                m_RoomInfo.m_bCloseRoom = (tmpLR.szReserver[2] == '0') ? false
                        : true; // 是否关闭房间
                m_RoomInfo.m_bAllowVirtualCamera = (tmpLR.szReserver[3] == '0') ? false : true; // 是否允许虚拟摄像头
                // szReserver[4] holds two flags: '1' blocks both enter and leave notices, '3'
                // blocks only enter, and '2' blocks only leave.
                m_RoomInfo.m_bBlockEnterRoomInfo = (tmpLR.szReserver[4] == '1')
                        || (tmpLR.szReserver[4] == '3');     //是否屏蔽进入房间信息
                m_RoomInfo.m_bBlockLeaveRoomInfo = (tmpLR.szReserver[4] == '1')
                        || (tmpLR.szReserver[4] == '2');     //是否屏蔽离开房间信息
                m_RoomInfo.m_bAutoGetPrivatePhone = (tmpLR.szReserver[5] == '1') ? true : false;
                m_RoomInfo.m_nIsVipRoom = tmpLR.szReserver[15]; //是否为vip房间

                // nParam slots 3, 12, 13 and 14 are not read on success. Slot 3 is used only by
                // result 11.
                m_RoomInfo.m_bIsDice = (tmpLR.nParam[0] == 1);
                m_RoomInfo.m_nRoomDiceNum = tmpLR.nParam[1];
                m_RoomInfo.m_nRoomDiceByte = tmpLR.nParam[2];
                m_RoomInfo.m_nRoomChatGroupSetUp = tmpLR.nParam[4];
                m_RoomInfo.m_nMirrorRoomIdx = tmpLR.nParam[5];
                m_RoomInfo.m_nClientID = tmpLR.nParam[6];
                m_RoomInfo.m_nDepMasterId = tmpLR.nParam[7];
                m_RoomInfo.m_nDepMasterId2 = tmpLR.nParam[8];
                m_RoomInfo.m_bAllowColorWord = (tmpLR.nParam[9] == 1);
                m_RoomInfo.m_nActRoom = tmpLR.nParam[10];
                m_RoomInfo.m_nVideoType = tmpLR.nParam[11];
                m_RoomInfo.m_nSysBroadcast = tmpLR.nParam[15];
                m_RoomInfo.m_nVisitorPrivate = (tmpLR.nParam[16] == 1) ? true : false; //游客可不可以私聊
                // Integer.valueOf is given szAVIP[0] as it stands. If that element is a char, the
                // value stored is its character code, not a parsed digit.
                m_RoomInfo.m_bIsNew = Integer.valueOf(tmpLR.szAVIP[0]);//是否第一次登录

                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1134, 0, 0, null));
                }
                break;

            case 100:    //密码错误：100
                DebugLog.i("com.happy88.RoomSocket", "账号密码错误");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 100, 0, "您的账号密码错误，请重新登录！"));
                }
                break;

            case 10:
                DebugLog.i("com.happy88.RoomSocket", "账号在另一地点重复登录");

                // The on-hook flag is cleared only while AppStatus.setAttribute is non-null.
                if (AppStatus.setAttribute != null && AppStatus.isOnHook) {
                    AppStatus.isOnHook = false;
                }

                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 10, 0, "您的账号在异地登录，已退出房间。"));
                }
                break;

            case 2:
                DebugLog.i("com.happy88.RoomSocket", "房间密码错误");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 2, 0, "房间密码错误"));
                }
                break;

            case 6:
                DebugLog.i("com.happy88.RoomSocket", "被列入房间黑名单，不能进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 6, 0, "您被列入房间黑名单，不能进入！"));
                }
                break;

            case 9:
                DebugLog.i("com.happy88.RoomSocket", "房间关闭不能进房间");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 9, 0, "房间已关闭，不能进房间！"));
                }
                break;

            case 11:
                DebugLog.i("com.happy88.RoomSocket", "被踢出房，还差N分钟才能进入，N的值为nParam[3]");
                if (m_hMessageHandler != null) {
                    // For result 11, arg2 carries nParam[3], the number of minutes to wait before
                    // entering again.
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 11, tmpLR.nParam[3], "你被管理员踢出了房间,请稍候再试！"));
                }
                break;

            case 22:
                DebugLog.i("com.happy88.RoomSocket", "客户端版本太低");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 22, 0, "客户端版本太低，请更新程序！"));
                }
                break;

            case 8:
                DebugLog.i("com.happy88.RoomSocket", "房间人满，不能进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 8, 0, "房间人满，请稍后再试！"));
                }
                break;

            case 21:
                DebugLog.i("com.happy88.RoomSocket", "等级不够，努力升级，2级以后自由进出高级区");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 21, 0, "等级不够，请努力升级，2级以后自由进出高级区！"));
                }
                break;

            default:
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, -1, 0, "登录房间失败！"));
                }
                break;
        }

        // Returns 0 for every full-sized reply, including rejections. The outcome reaches the
        // caller only through the handler message.
        return 0;
    }

    @Deprecated
    /******************************************************************************
     name: enterServerVideo
     function: 进入视频服务器
     return: 0
     *******************************************************************************/
    private int enterServerVideo(CBuffer in) {
        DebugLog.i("com.happy88.RoomSocket", "更新视频中转");
        int num;
        int portnum;
        // A reply with an unexpected size is ignored and still returns 0, leaving the stored
        // addresses unchanged.
        if (in.GetBufferLen() != (Struct.AVHeader.nBufferLen + Struct.AVEnterVideoRes.nBufferLen)) {
            return 0;
        }
        Struct.AVEnterVideoRes tmpLR = new Struct.AVEnterVideoRes();
        tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen,
                Struct.AVEnterVideoRes.nBufferLen);

        String tempip = new String(tmpLR.szDXIP);
        String tempport = new String(tmpLR.szDXPort);
        String tempcnip = new String(tmpLR.szWTIP);
        String tempcnport = new String(tmpLR.szWtPort);

        // Each address and port field is cut at its first ';'. A field with no ';', or with ';' at
        // position 0, keeps the previous value.
        num = tempip.indexOf(";");
        portnum = tempport.indexOf(';');
        if (num > 0 && portnum > 0) {
            tempip = tempip.substring(0, num).trim();
            tempport = tempport.substring(0, portnum).trim();

            if (!TextUtils.isEmpty(tempip) && !TextUtils.isEmpty(tempport)) {
                m_RoomInfo.m_sVideoIP = tempip;
                // Integer.valueOf throws NumberFormatException if the port text is not numeric.
                // Nothing in this method catches it.
                m_RoomInfo.m_nVideoPort = Integer.valueOf(tempport);
            }

        }

        num = tempcnip.indexOf(";");
        portnum = tempcnport.indexOf(';');
        if (num > 0 && portnum > 0) {
            tempip = tempcnip.substring(0, num).trim();
            tempport = tempcnport.substring(0, portnum).trim();

            if (!TextUtils.isEmpty(tempip) && !TextUtils.isEmpty(tempport)) {
                m_RoomInfo.m_sCNCIP = tempip;
                m_RoomInfo.m_nCNCPort = Integer.valueOf(tempport);
            }
        }

        // getSPInfo returning 1 selects the CNC address pair. Any other value selects the video
        // pair. The pair is copied after parsing, so it may hold values stored by an earlier
        // reply.
        if (Utility.getSPInfo(m_Context) == 1)//运营商是联通时则走wt
        {
            m_RoomInfo.m_sTransIP = m_RoomInfo.m_sCNCIP;
            m_RoomInfo.m_nTransPort = m_RoomInfo.m_nCNCPort;
        } else {
            m_RoomInfo.m_sTransIP = m_RoomInfo.m_sVideoIP;
            m_RoomInfo.m_nTransPort = m_RoomInfo.m_nVideoPort;
        }

        DebugLog.i("com.happy88.RoomSocket", "视频IP、PORT：" + m_RoomInfo.m_sTransIP + "; " + m_RoomInfo.m_nTransPort);

        return 0;
    }

    /******************************************************************************
     name: initRoomInfo
     function: 初始化房间信息
     return: 0 成功，非0失败
     *******************************************************************************/
    private int initRoomInfo(CBuffer in) {
        DebugLog.i("com.happy88.RoomSocket", "进入_初始化房间信息");

        Struct.AVHeader header = new Struct.AVHeader();
        // Only the start of the buffer is read into the header. nMessageLength is then compared
        // against the full packet length below.
        header.SetBuffer(in.m_buffer);

        int overlen = header.nMessageLength;
        int contlength = 0;

        Struct.AVInitRoomUser tmpLR = new Struct.AVInitRoomUser();
        tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVInitRoomUser.nBufferLen);
        contlength = tmpLR.nMessageLength;

        // Rejects the packet unless the body length is non-negative, fits both the received length
        // and the backing array, and the header's total length equals header plus fixed part plus
        // body. For example, with a 20-byte header, a 12-byte fixed part and a 100-byte body,
        // overlen must be exactly 132.
        if (contlength < 0
                || contlength > in.GetBufferLen() - Struct.AVHeader.nBufferLen - Struct.AVInitRoomUser.nBufferLen
                || Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen + contlength > in.m_buffer.length
                || overlen != Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen + contlength) {

            return -1;
        }

        // One extra byte is allocated and left zero, so the XML bytes are followed by a
        // terminating zero.
        byte[] xml = new byte[contlength + 1];

        System.arraycopy(in.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen,
                xml, 0, contlength);

        MyXml RoomInfoXML = new MyXml();
        if (!RoomInfoXML.loadXML(xml)) {
            DebugLog.i("com.happy88.RoomSocket", "加载房间信息XML Failed");
            return -1;
        }

        // 查看是否有推荐麦
        RoomInfoXML.SelectNodeToList("//TJZB");
        // A non-numeric IDX makes parseInt throw outside the try block below, so the method exits
        // without returning a value.
        Node node_recom = RoomInfoXML.QueryNode(false);
        if (node_recom != null) {
            String IDX = RoomInfoXML.GetValueByName("IDX");
            if (IDX != null) {
                m_RoomInfo.recommendAnchor = Integer.parseInt(IDX);
                DebugLog.i("com.happy88.RoomSocket", "有推荐麦 " + m_RoomInfo.recommendAnchor);
            }
        }

        RoomInfoXML.SelectNodeToList("//RI");
        Node node = RoomInfoXML.QueryNode(false);

        String sBase64Temp = null;
        byte[] sValue = null;
        if (node != null) {

            // Fields are read in order inside one try block. If a later step fails, such as a
            // missing or non-numeric RO or RM, the earlier fields stay set and message 1176 is not
            // sent.
            try {
                String type = RoomInfoXML.GetValueByName("TP");
                if (TextUtils.isEmpty(type)) {
                    // An empty or absent TP is treated as state 0.
                    m_RoomInfo.m_RoomVoice.setState(0);
                } else {
                    m_RoomInfo.m_RoomVoice.setState(Integer.valueOf(type));
                }

                DebugLog.i("com.happy88.RoomSocket", "抬杠状态：" + m_RoomInfo.m_RoomVoice.getState());

                sBase64Temp = RoomInfoXML.GetValueByName("RN");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    // The RN, RD, PW and RT values are Base64 text that decodes to GB2312 bytes.
                    // An empty value leaves the earlier field untouched.
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.SetName(new String(sValue, "GB2312"));
                }

                sBase64Temp = RoomInfoXML.GetValueByName("RD");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.setRoomDes(new String(sValue, "GB2312"));
                }

                DebugLog.i("com.happy88.RoomSocket", "房间介绍：" + m_RoomInfo.m_sRoomDes);
                sBase64Temp = RoomInfoXML.GetValueByName("PW");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.setRoomPWD(new String(sValue, "GB2312"));
                }
                DebugLog.i("com.happy88.RoomSocket", "房间密码：" + m_RoomInfo.m_sRoomPWD);

                sBase64Temp = RoomInfoXML.GetValueByName("RT");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.setRoomOwnerScreenName(new String(sValue, "GB2312"));
                }

                // AVConfig.AchorNum is static, so this value is shared by every RoomSocket.
                // Integer.valueOf throws when RO is absent, which skips the rest of this block.
                AVConfig.AchorNum = Integer.valueOf(RoomInfoXML.GetValueByName("RO")); // 公麦人数
                m_RoomInfo.m_nRoomOwnerIDx = Integer.valueOf(RoomInfoXML.GetValueByName("RM"));

                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1176, 0, 0, null));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.i("com.happy88.RoomSocket", "解析房间信息出异常...");
            }
        }

        // Returns 0 even if the RI node was missing or parsing stopped early. Only a bad length or
        // an XML load failure returns -1.
        return 0;
    }

}
