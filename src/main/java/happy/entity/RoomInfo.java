/*
 * Holds the client-side state of one room: its settings flags, server endpoints, media descriptors
 * and several membership collections that change through the add and delete methods. Users live in
 * both m_mapUserList, keyed by ID string, and m_userList, in arrival order. AddRoomUser and
 * DeleteUser change both together and reset m_nUserNum to the map's size. Anchors follow the same
 * pattern with m_mapAnchorList and m_nAnchorNum. Compere positions are a fixed array of 100 slots
 * where -1 means empty, while line comperes sit in a SparseArray keyed by position. Every field is
 * public, so writing a collection directly leaves its count stale until the next add or delete.
 */
package happy.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import happy.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RoomInfo {
    /**
     * Only labels the DebugLog output of this class.
     */
    private String TAG = "com.happy88.RoomInfo";

    public int m_bIsNew;				/**IsNew(毒购/新人)*/

    public boolean m_bAutoGetPhone;		/**自动上麦 */
    public boolean m_bBlockSysInfo;		/**屏蔽系统消息*/
    public boolean m_bCloseRoom;	    /**是否关闭*/
    public boolean m_bAllowVirtualCamera;	/**允许私密视频*/
    public boolean m_bBlockEnterRoomInfo;	/**屏蔽用户进入提示*/
    public boolean m_bBlockLeaveRoomInfo;	/**屏蔽用户离开提示*/
    public boolean m_bAutoGetPrivatePhone;	/**自动接受私密邀请*/
    public boolean m_bAllowColorWord;		/**允许发送彩色文字*/
    public boolean m_bIsDice;
    public boolean m_nVisitorPrivate;

    public int m_nVideoType;
    public int recommendAnchor;					/**主播id*/
    public int m_nUserNum;						/**游客数量*/
    public int m_nAnchorNum;					/**主播数量*/
    public int m_nAdminNum;						/**管理员数量 */
    public int m_nActRoom;						/**房间活动*/
    public int m_nClientID;						/**开启IP穿透后，本地用户ID为CLIENTID + USERID*/
    public int m_nIsVipRoom=0;					/**VIP房*/
    public int m_nRoomOwnerIDx;					/**拥有者类型idx*/
    public int m_nRoomDiceByte;					/**骰子类型和数目*/
    public int m_nRoomDiceNum;					/**骰子数目*/
    public int m_nRoomChatGroupSetUp;			/**语音组(1.上麦；2，主播；3，游客)*/
    public int m_nSysBroadcast;					/**系统状态栏公告*/
    public int m_nDepMasterId;					/**专属主播*/
    public int m_nDepMasterId2;					/**律师*/
    public int m_nMirrorRoomIdx;				/**镜像房标志*/
    /**
     * The constructor sets every slot to -1, which SetCompere and removeCompere treat as empty;
     * valid positions are 0 to 99.
     */
    public int[] m_nCompereID = new int[100];	/**主持人*/

    public String m_sRoomName;					/**房间名字*/
    public String m_sRoomPWD;					/**房间密码*/
    public String m_sRoomDes;					/**房间描述*/
    public String m_sRoomOwnerScreenName;		/**拥有者电话房号*/
    public String m_sVideoIP; 					/**视频服务器IP*/
    public int m_nVideoPort;					/**视频服务器端口*/
    public String m_sTransIP;					/**转发服务器IP*/
    public int m_nTransPort;					/**转发服务器端口*/
    public String m_sCNCIP;						/**CNC(如网通，电信等)服务器IP*/
    public int m_nCNCPort;						/**CNC(如网通，电信等)服务器端口*/
    public SparseArray<PrivatePhoneInfo> m_privatePhoneInfo = new SparseArray<PrivatePhoneInfo>();		/**私密电话*/
    public SparseArray<RoomCompereinfoNew> m_RoomCompereInfo = new SparseArray<RoomCompereinfoNew>(); /**单线主播*/

    // 用户列表
    public Map<String, UserInfo> m_mapUserList = new HashMap<String, UserInfo>();
    /**
     * Holds the same UserInfo objects as m_mapUserList, in arrival order; change it only together
     * with the map, or the two drift apart.
     */
    public ArrayList<UserInfo> m_userList = new ArrayList<UserInfo>();
    // 主播列表
    public Map<String, UserInfo> m_mapAnchorList = new HashMap<String, UserInfo>();
    // 排麦列表
    public ArrayList<UserInfo> m_listMicList = new ArrayList<UserInfo>();

    public VideoInfo m_videoInfo = new VideoInfo();
    public AudioInfo m_audioInfo = new AudioInfo();
    public VideoInfo m_big_videoInfo = new VideoInfo();
    public AudioInfo m_big_audioInfo	= new AudioInfo();
    public VideoInfo m_live_videoInfo = new VideoInfo();
    public AudioInfo m_live_audioInfo = new AudioInfo();
    public VideoInfo m_private_videoInfo = new VideoInfo();
    public AudioInfo m_private_audioInfo = new AudioInfo();
    public RoomVoice m_RoomVoice = new RoomVoice();
    public Map<String, Object> AtUserList = new HashMap<String, Object>();

    public RoomInfo(){
        // Fills all 100 compere slots with -1 so an empty slot holds -1 rather than the int
        // default 0.
        for (int i =0;i<m_nCompereID.length;i++){
            m_nCompereID[i] = -1;
        }
    }

    public void SetName(String sRoomName){
        m_sRoomName = sRoomName;
    }

    public void setRoomDes(String sRoomDes){
        m_sRoomDes = sRoomDes;
    }

    public void setRoomPWD(String sRoomPWD){
        m_sRoomPWD = sRoomPWD;
    }

    public void setRoomOwnerScreenName(String sRoomOwnerScreenName){
        m_sRoomOwnerScreenName = sRoomOwnerScreenName;
    }

    public String getRoomDes(String sRoomDes){
        m_sRoomDes = sRoomDes;
        return sRoomDes;
    }

    //增加用户到用户列表
    public boolean AddRoomUser(UserInfo userInfo){
    // Returns true only when the user was new and got added; a null argument, one of the five IDs
    // listed below, an ID already in the map, or an exception all give false.
    boolean blResult = false;
    try {
        if(userInfo != null){
            // These five IDs are never added to the room list; any other ID, null included, goes
            // on to the duplicate check.
            if (!TextUtils.equals( userInfo.GetID(),"900221") && !TextUtils.equals( userInfo.GetID(),"900222") && !TextUtils.equals( userInfo.GetID(),"900223") && !TextUtils.equals( userInfo.GetID(),"90080") && !TextUtils.equals( userInfo.GetID(),"90040")) {
                UserInfo user = m_mapUserList.get(userInfo.GetID());
                if (user == null) {
                    // Map and list are written together so both hold the same object; m_nUserNum
                    // follows the map size, e.g. the third distinct user sets it to 3.
                    m_mapUserList.put(userInfo.GetID(), userInfo);
                    m_userList.add(userInfo);
                    m_nUserNum = m_mapUserList.size();
                    blResult = true;
                } else {
                    DebugLog.w(TAG, "用户表要添加的用户已存在！");
                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
        DebugLog.i(TAG, "用户表添加用户出异常啦啦");
    }
    return blResult;
}

    //从用户列表删除用户
    public boolean DeleteUser(String sUserID) {
        // The ID is trimmed before use, so " 1001 " deletes user "1001"; a blank ID returns false,
        // and a null one throws inside the try and also returns false.
        boolean blResult = false;
        try {
            if(!TextUtils.isEmpty(sUserID.trim())){
                // The list entry is found through the map, so this must run before the map
                // removal; in the other order getUser would return null and the user would stay in
                // m_userList.
                m_userList.remove(getUser(sUserID.trim()));
                m_mapUserList.remove(sUserID.trim());
                m_nUserNum = m_mapUserList.size();
                DebugLog.v(TAG, "房间剩余人数：" + m_nUserNum);
                // True means the ID was non-blank, not that a user was actually removed.
                blResult = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            blResult = false;
        }
        return  blResult;
    }

    //增加主播到主播列表
    public boolean AddAnchor(UserInfo userInfo){
        // Adds to the anchor map only, never to the user collections; an ID already present is
        // left as it is and gives false.
        boolean blResult = false;
        if(userInfo != null){
            try {
                UserInfo user = m_mapAnchorList.get(userInfo.GetID());
                if (null == user){
                    m_mapAnchorList.put(userInfo.GetID(), userInfo);
                    m_nAnchorNum = m_mapAnchorList.size();
                    blResult = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return blResult;
    }

    /** 删除主播 */
    public boolean DeleteAnchor(String sUserID){
        // Reports true whether or not the ID was present; m_nAnchorNum is recomputed either way.
        boolean  blResult = false;
        try {
            m_mapAnchorList.remove(sUserID);
            m_nAnchorNum = m_mapAnchorList.size();
            blResult = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return blResult;
    }

    /** 设置主持人 */
    public int SetCompere(int nUserID, int npos) {
        // Returns npos after writing the slot, or -1 when that slot already holds nUserID or when
        // npos is outside 0 to 99 and the index exception is caught. Example: if slot 3 holds
        // 1234, SetCompere(1234, 3) returns -1, while SetCompere(5678, 3) overwrites the slot and
        // returns 3. Other slots are not checked, so one user may sit in several.
        try {
            if(m_nCompereID[npos] != nUserID){
                m_nCompereID[npos] = nUserID;
            }else{
                npos = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            npos = -1;
        }


        return npos;
    }


    /** 删除主持人 */
    public boolean removeCompere(int nUserID){
        boolean bReult = false;
        try {
            // Scans from slot 0 and clears only the first match before returning; a user in two
            // slots needs two calls, and no match gives false.
            for (int i =0;i<m_nCompereID.length;i++){
                if(m_nCompereID[i] == nUserID){
                    m_nCompereID[i] = -1;
                    return  true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return bReult;
    }


    /** 设置单线主播 */
    public int SetLineCompere(int npos,RoomCompereinfoNew RoomCompereinfoNew) {
        try {
            // SparseArray.put replaces any entry already at npos, so each position keeps at most
            // one line compere.
            m_RoomCompereInfo.put(npos, RoomCompereinfoNew);
        } catch (Exception e) {
            e.printStackTrace();
            npos = -1;
        }


        return npos;
    }


    /** 删除单线主播 */
    public boolean removeLineCompere(int npos){
        boolean bRet = false;
        try {
            // Returns true whether or not an entry existed at npos; only an exception gives false.
            RoomCompereinfoNew ro = m_RoomCompereInfo.get(npos);
            if(ro != null){
                m_RoomCompereInfo.delete(npos);
            }
            bRet = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return bRet ;
    }

    //添加排麦用户到排麦列表
    public boolean addWaitMicUser(UserInfo userInfo){
        boolean blResult = false;
        if(userInfo != null){
            try {
                // Appends without a duplicate check, so list order is queue order and the same
                // user can appear twice.
                m_listMicList.add(userInfo);
                blResult = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blResult;
    }

    //从安麦列表中删除排麦用户
    public boolean deleteWaitMicUser(UserInfo userInfo){
        boolean blResult = false;
        if(userInfo != null){
            try {
                // List.remove drops only the first element equal to userInfo and reports whether
                // one was found.
                blResult = m_listMicList.remove(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blResult;
    }

    /** 用户名ID */
    public UserInfo getUser(String UserID) {

        // Keys are ID strings, so a numeric ID must be converted first, as getAnchorInfo does with
        // anchorId+"".
        return m_mapUserList.get(UserID);
    }


    @Override
    public String toString() {
        // Lists only the boolean settings and m_nIsVipRoom; no collections or server fields are
        // included.
        String informationString = "RoomInfo[ " +
                "m_bAutoGetPhone=" + m_bAutoGetPhone +
                ", m_bBlockSysInfo=" + m_bBlockSysInfo + ", m_bCloseRoom=" + m_bCloseRoom +
                ", m_bAllowVirtualCamera=" + m_bAllowVirtualCamera
                + ", m_bBlockEnterRoomInfo=" + m_bBlockEnterRoomInfo + ", m_bBlockLeaveRoomInfo=" + m_bBlockLeaveRoomInfo
                + ", m_bAutoGetPrivatePhone=" + m_bAutoGetPrivatePhone
                + ", m_nIsVipRoom=" + m_nIsVipRoom + " ]";
        return informationString;
    }

    /**
     * 获取当前专属推荐主播  个人资料
     * @param anchorId
     * @return
     */
    public UserInfo getAnchorInfo(int anchorId){
        // Returns the room user for anchorId only when some private-phone entry has that user ID
        // and the user is also in m_mapUserList; otherwise it returns null. Example: an entry with
        // nUserID 42 plus user "42" in the map gives that UserInfo, but without the map entry the
        // result is null.
        UserInfo userInfo=null;
        if(m_privatePhoneInfo.size()>0){
        for(int i=0;i<m_privatePhoneInfo.size();i++){
            // SparseArray keys can have gaps, so entries are read by index through keyAt instead
            // of by counting keys.
            int key = m_privatePhoneInfo.keyAt(i);
            PrivatePhoneInfo info = m_privatePhoneInfo.get(key);
            if(info!=null){
                if(info.getnUserID()==anchorId){
                    return m_mapUserList.get(anchorId+"");
                }
            }
        }}
        return userInfo;
    }

    public UserInfo getRecommendAnchorInfo(){
        // Uses recommendAnchor, so the result stays null until that field holds an ID that
        // getAnchorInfo can match.
        return getAnchorInfo(recommendAnchor);
    }
}
