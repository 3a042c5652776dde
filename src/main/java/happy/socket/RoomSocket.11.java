package happy.socket;
import android.os.Handler;
import android.text.TextUtils;
import happy.entity.AVConfig;
import happy.entity.KickUser;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class RoomSocket {
	private int m_nSerialNumber = 0;
    /*************************************
     * 本地信息
     *************************************/
    /** 用户本地信息 */
    public UserInfo	m_myInfo = new UserInfo();
    /** 房间信息 */
    public RoomInfo m_RoomInfo = new RoomInfo();

	private boolean m_binitRoomUser = false;
	
	private Handler m_hMessageHandler;

	/**
	 * Sends a kick request made of a header plus one AVKickAllUser record. If either string cannot
	 * be encoded as GB2312, nothing is sent.
	 */
	public void killUser(int userIdx, String userName, String reason) {

		DebugLog.i("com.happy88.RoomSocket", "kick sUserIdx: " + userIdx);
		DebugLog.i("com.happy88.RoomSocket", "kick reason: " + reason);

        int m_nSendBuffLen = Struct.AVHeader.nBufferLen + Struct.AVKickAllUser.nBufferLen;
        byte[] sendBuffer= new byte[m_nSendBuffLen];
    	Struct.AVHeader AVHeader = new Struct.AVHeader();
        AVHeader.nCommandID = 4160;
        Calendar time = Calendar.getInstance();
        // The header time is in whole seconds, not milliseconds. For example, 1700000123456 ms
        // becomes 1700000123.
        AVHeader.nTime = (int)(time.getTimeInMillis() /1000);
        AVHeader.nMessageLength = m_nSendBuffLen;

        Struct.AVKickAllUser kick = new Struct.AVKickAllUser();
		kick.nAdminID = UserInformation.getInstance().getUserId();
        kick.nUserID = userIdx;
        try {
        	// Each encoded string must fit its fixed field, or arraycopy throws. The rest of each
        	// field keeps its zero bytes.
        	byte []temp = userName.getBytes("GB2312");
    		System.arraycopy(temp,0,kick.szReserver,0,temp.length);
			temp = reason.getBytes("GB2312");
			System.arraycopy(temp, 0, kick.szReason, 0, temp.length);
		} catch (UnsupportedEncodingException e) {
			DebugLog.showException(e);
			return;
		}
        // The record always carries the fixed value 5 here, whatever the caller passes.
        kick.nTime = 5;
		// The header goes first at offset 0, and the kick record follows directly at
		// AVHeader.nBufferLen.
		System.arraycopy(AVHeader.GetBuffer(),0,sendBuffer, 0,Struct.AVHeader.nBufferLen);
		System.arraycopy(kick.GetBuffer(),0, sendBuffer,Struct.AVHeader.nBufferLen, Struct.AVKickAllUser.nBufferLen);

		AddWriteBuffer(sendBuffer);
	}

	/**
	 * Returns 0 once the reply is handled and -1 when the length does not match exactly or an
	 * exception occurs. Any missing sender in the room list throws and is caught, which leaves -1.
	 */
	public int killUserRes(CBuffer buffer,int type) {
		DebugLog.i("com.happy88.RoomSocket", "***进入_kickUserRes");
		int result = -1;
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():"+buffer.GetBufferLen());
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen + Struct.AVKickAllUser.nBufferLen) {
			Struct.AVKickAllUser kill = new Struct.AVKickAllUser();
	    	kill.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVKickAllUser.nBufferLen);
			try {
				// nRet == 1 is reported only as message 1528, and no KickUser is built.
				if(kill.nRet == 1){
					m_hMessageHandler.sendEmptyMessage(1528);
				}else{
				KickUser kickUser = new KickUser();
				kickUser.fromUserId = kill.nAdminID;
				kickUser.toUserId = kill.nUserID;
				kickUser.reason = new String(kill.szReason, "GB2312").trim();
					// type 2 is labelled as a hall kick with ban. Every other value is labelled as
					// a room kick with blacklist.
					if(type==2){
						kickUser.type = "踢出大厅并封号";
					}else{
						kickUser.type = "踢出房间并拉黑";
					}

				// szReserver carries the target's name, matching how killUser packs it.
				kickUser.toUserName = byteToString(kill.szReserver, "GB2312");
				kickUser.fromUserName = m_RoomInfo.getUser(kickUser.fromUserId+"").m_sName;
				DebugLog.i("com.happy88.RoomSocket", "kickUser =="+kickUser);
				// When this client is the target, message 1177 is sent and the method returns at
				// once. Other targets are announced with 1529.
				if (kickUser.toUserId== AVConfig.m_nUserID){
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1177,kickUser));
						return 0;
				}else{
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1529, kickUser));
				}
			}
				result = 0;
	    	}catch (Exception e) {
	    		DebugLog.showException(e);
			}
		}
		return result;
	}
	//接收临时公告
	public int doSendTempMessage(CBuffer buffer) {
    	int result = -1;
		if(buffer.GetBufferLen() == Struct.AVHeader.nBufferLen + Struct.AVTempPost.nBufferLen) {
    		Struct.AVTempPost TempPost = new Struct.AVTempPost();
    		TempPost.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVTempPost.nBufferLen);
    		int FromeUserID = TempPost.nFromUserIdx;
			String temp = null;
    		DebugLog.i("com.happy88.RoomSocket", "FromeUserID:" + FromeUserID);
    		DebugLog.i("com.happy88.RoomSocket", "szContent:" + TempPost.szContent);
    		MyXml xml = new MyXml();

	        if (!xml.loadXML(TempPost.szContent)) {
	        	 m_binitRoomUser = true;
	        }else {
	        	boolean bRes = xml.SelectNodeToList("//TempLog");
	        	if (!bRes) {
	        		DebugLog.w("com.happy88.RoomSocket", "SelectNodeToList(//TempLog Failed" );
	        	}else {
	        		try {
	        			// If no node is returned, temp stays null and the message below is still
	        			// sent with a null text.
	        			if(xml.QueryNode(false) != null){
	        				temp = xml.GetValueByName("Tx");
	        				// An empty or missing Tx ends the method with -1, and no message is
	        				// posted.
	        				if(TextUtils.isEmpty(temp)){
	        					return -1;
	        				}
	        				try {
	        			  		// Tx is Base64-encoded GB2312 text. If decoding fails, temp keeps
	        			  		// the still-encoded string.
	        			  		byte[] sValue = MyBase64.MyBase64_Decode(temp);
	        			  		temp = new String(sValue,"GB2312");
	        			  		DebugLog.i("com.happy88.RoomSocket", "临时公告内容:"+temp);
	        				} catch (Exception e) {
	        					// 解码失败时保留原始内容
	        					e.printStackTrace();
	        				}
	        			}
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        			DebugLog.i("com.happy88.RoomSocket", "解析临时公告XML异常");
	        		}
	        		TempMSG tempMSG = new TempMSG();
	        		tempMSG.m_nFromUserID = FromeUserID;
	        		tempMSG.m_sMessage = temp;
	        		if(m_hMessageHandler != null){
	        		m_hMessageHandler.sendMessage(
	        		m_hMessageHandler.obtainMessage(1150,
	        				0,
	        				0,
	        				tempMSG));
	        		}
    	  		  	result = 0;
	        	}
	        }
		}
		return result;
	}
	/**
	 * Reports the phone state for UserID, with 1 when isGuaJi is true and 0 otherwise.
	 */
	public void onSendPhoneStaus(int UserID,boolean isGuaJi) {
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVPhoneStaus.nBufferLen;
    	Struct.AVHeader AVHeader = new Struct.AVHeader();
    	AVHeader.nCommandID = 4177;
    	AVHeader.nMessageLength = nSendBufferLen;
    	// Each send takes the next serial number, and the counter is incremented after use.
    	AVHeader.nSerialNumber = m_nSerialNumber++;
    	Struct.AVPhoneStaus AVPhoneStaus = new Struct.AVPhoneStaus();
    	if(isGuaJi){
    		AVPhoneStaus.nStatusNum = 1;
    	}else{
    		AVPhoneStaus.nStatusNum = 0;
    	}
    	AVPhoneStaus.nUserID = UserID;

    	byte[] sendBuffer = new byte[nSendBufferLen];
		System.arraycopy(AVHeader.GetBuffer(),0,sendBuffer,0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVPhoneStaus.GetBuffer(),0,sendBuffer,Struct.AVHeader.nBufferLen, Struct.AVPhoneStaus.nBufferLen);

        AddWriteBuffer(sendBuffer);
	}
	
	/**
	 * 接收被设置为管理员的返回
	 * @param buffer 接收到的数据缓冲区
	 * @return 成功返回0 不成功返回-1
	 */
	public int doAddAdminRes(CBuffer buffer) {
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"+buffer.GetBufferLen());
		int result = -1;
		if(buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVOnlyUserIDRES.nBufferLen) {
			return result;
		}else {
			Struct.AVOnlyUserIDRES AdminRes = new Struct.AVOnlyUserIDRES();
			AdminRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVOnlyUserIDRES.nBufferLen);
			int nLeader = 50;//普通管理员
	    	int nRes = AdminRes.nRes;
			// trim strips the zero padding of the fixed-size ID field, so the result can be
			// compared with GetID().
			String sUserID = new String(AdminRes.szUserID).trim();
			if(nRes == 0){
				DebugLog.i("com.happy88.RoomSocket", "新管理员ID:"+sUserID);
	    		if (m_myInfo.GetID().equals(sUserID)) {//是否为自己
	    			m_myInfo.SetLeader(nLeader);
				}
	    		// Users not in the room list are skipped without error.
	    		UserInfo user = m_RoomInfo.m_mapUserList.get(sUserID);
	    		if(user !=null){
	    			user.SetLeader(nLeader);
	    		}
			}
			result = 0;
		}
		return result;
	}
	
	/**
	 * Same layout and flow as doAddAdminRes, but it grants leader level 40.
	 */
	public int doAddTmpAdminRes(CBuffer buffer) {
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"+buffer.GetBufferLen());
		int result = -1;
		if(buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVOnlyUserIDRES.nBufferLen) {
			return result;
		}else {
			Struct.AVOnlyUserIDRES AdminRes = new Struct.AVOnlyUserIDRES();
			AdminRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVOnlyUserIDRES.nBufferLen);
			int nLeader = 40;//临时管理员
	    	int nRes = AdminRes.nRes;
			String sUserID = new String(AdminRes.szUserID).trim();
			if(nRes == 0){
				DebugLog.i("com.happy88.RoomSocket", "新临时管理员ID:"+sUserID);
	    		if (m_myInfo.GetID().equals(sUserID)) {//是否为自己
	    			m_myInfo.SetLeader(nLeader);
				}
	    		UserInfo user = m_RoomInfo.m_mapUserList.get(sUserID);
	    		if(user !=null){
	    			user.SetLeader(nLeader);
	    		}
			}
			result = 0;
		}
		return result;
	}
	
	/**
	 * 接收管理员放弃自己的权限
	 * @param buffer 接收到的数据缓冲区
	 * @return 成功返回0 不成功返回-1
	 */
	public int doDepriveAdminRight(CBuffer buffer) {
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"+buffer.GetBufferLen());
		int result = -1;
		// This reply uses the AVNetSpeed layout, and its speed field holds the user index whose
		// rights are removed.
		if(buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVNetSpeed.nBufferLen) {
			return result;
		}else {
			Struct.AVNetSpeed cancelAdmin = new Struct.AVNetSpeed();
			cancelAdmin.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVNetSpeed.nBufferLen);
			
			// Level 0 clears admin rights on this client and on the room list entry, if present.
			int nLeader = 0;//将被取消管理员
			int useridx = cancelAdmin.speed;
			String sUserID = String.valueOf(useridx);
	    	UserInfo user = m_RoomInfo.m_mapUserList.get(sUserID);
	    	DebugLog.i("com.happy88.RoomSocket", "被取消管理的用户的ID:"+useridx);
	    	if (m_myInfo.GetID().equals(sUserID)) {//是否为自己
	    		m_myInfo.SetLeader(nLeader);
			}
	    	if(user!=null){
	    		user.SetLeader(nLeader);
	    	}
			result = 0;
		}
		return result;
	}
	
	/**
	 * 接收房间主播改变消息
	 * @param buffer
	 * @return 成功返回0 不成功返回-1
	 */
	public int doRecvChangeAudio(CBuffer buffer) {
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"+buffer.GetBufferLen());
		int result = -1;
		// This check uses GetRealLen, unlike the other handlers, which check GetBufferLen.
		if(buffer.GetRealLen() != Struct.AVHeader.nBufferLen + Struct.AVUserAudioChange.nBufferLen) {
			return result;
		}
		Struct.AVUserAudioChange AudioChange = new Struct.AVUserAudioChange();
		AudioChange.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVUserAudioChange.nBufferLen);
			result = 0;
			if(m_hMessageHandler != null){
			m_hMessageHandler.sendMessage(
					m_hMessageHandler.obtainMessage(1162, AudioChange.nUserID, AudioChange.nState, 0));	
			}
			DebugLog.i("com.happy88.RoomSocket", "主播麦克风开关ID:"+AudioChange.nUserID+",	状态："+AudioChange.nState);
		return result;
	}
	//接收音视频参数并更新房间信息
	public int doTransInfo(CBuffer buffer){
		int result = -1;
		DebugLog.v("com.happy88.RoomSocket", "doTransInfo buffer.GetBufferLen():"+buffer.GetBufferLen());
		Struct.AVHeader header = new Struct.AVHeader();
		header.SetBuffer(buffer.m_buffer);    		
		Struct.ATransInfoSet pVoteRes = new Struct.ATransInfoSet();
    	pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.ATransInfoSet.nBufferLen);
    	int nDataOffset = Struct.AVHeader.nBufferLen + Struct.ATransInfoSet.nBufferLen;
    	// nLength must fit both the reported length and the backing array after the fixed part.
    	// For example, with a 100-byte buffer and a 60-byte offset, nLength may be at most 40.
    	if(pVoteRes.nLength > buffer.GetBufferLen() - nDataOffset
    			|| pVoteRes.nLength > buffer.m_buffer.length - nDataOffset){
    		return result;
    	}
    	if(pVoteRes.nLength>0){
  		  try {
  			 // The extra trailing zero byte is removed by trim after decoding.
  			 byte[] szContent= new byte[ pVoteRes.nLength+1] ;
  			 System.arraycopy(buffer.m_buffer,Struct.AVHeader.nBufferLen+Struct.ATransInfoSet.nBufferLen,szContent,0, pVoteRes.nLength);
  			 MyXml xml = new MyXml();
  			 // The payload is a list of bare elements, so it is wrapped in a Log root to form one
  			 // document that //Log can select.
  			 String s = "<?xml version=\"1.0\" encoding=\"GB2312\"?><Log>"+new String(szContent,"GBK").trim()+"</Log>";
  			 DebugLog.v("com.happy88.RoomSocket", "s-->"+s);
  			  if (!xml.loadXML(s.getBytes())) {
			     return result;
			   }else{
			   	// type 0 parses the XML but updates nothing.
			   	if(pVoteRes.type == 0){
			   		
			   	}else if(pVoteRes.type == 1){
			   		DebugLog.e("sang", "PC端公麦视频 type = "+pVoteRes.type);
			   		xml.SelectNodeToList("//Log");
			   		if(xml.QueryNode(false) != null){
			   			// Fields are assigned one by one. A missing or non-numeric value throws
			   			// and is caught, which leaves the earlier fields of this block already
			   			// updated.
			   			m_RoomInfo.m_videoInfo.nCodecType = Integer.valueOf(xml.GetValueByName("vt"));
			   			m_RoomInfo.m_videoInfo.nCapWidth = Integer.valueOf(xml.GetValueByName("vw"));
			   			m_RoomInfo.m_videoInfo.nCapHeight = Integer.valueOf(xml.GetValueByName("vh"));
			   			m_RoomInfo.m_videoInfo.nCapFrame = Integer.valueOf(xml.GetValueByName("vf"));
			   			m_RoomInfo.m_videoInfo.nBitRate = Integer.valueOf(xml.GetValueByName("vr"));
			   			
			   			m_RoomInfo.m_audioInfo.nCodecType = Integer.valueOf(xml.GetValueByName("at"));
			   			m_RoomInfo.m_audioInfo.nSample = Integer.valueOf(xml.GetValueByName("as"));
			   			m_RoomInfo.m_audioInfo.nChannels = Integer.valueOf(xml.GetValueByName("ac"));
			   			m_RoomInfo.m_audioInfo.nBitSample = Integer.valueOf(xml.GetValueByName("abs"));
			   			m_RoomInfo.m_audioInfo.nBitRate = Integer.valueOf(xml.GetValueByName("ar"));
			   			m_RoomInfo.m_audioInfo.bOpenAudio = Integer.valueOf(xml.GetValueByName("ab"));
			   			m_RoomInfo.m_audioInfo.nSetBufferTime = Integer.valueOf(xml.GetValueByName("abt"));
			   			}
			   		
			   	}else if(pVoteRes.type == 2){
			   		DebugLog.e("sang", "大视频 type = "+pVoteRes.type);
			   		xml.SelectNodeToList("//Log");
			   		if(xml.QueryNode(false) != null){
			   			// type 2 fills the big video and audio settings with the same tags as type
			   			// 1.
			   			m_RoomInfo.m_big_videoInfo.nCodecType = Integer.valueOf(xml.GetValueByName("vt"));
			   			m_RoomInfo.m_big_videoInfo.nCapWidth = Integer.valueOf(xml.GetValueByName("vw"));
			   			m_RoomInfo.m_big_videoInfo.nCapHeight = Integer.valueOf(xml.GetValueByName("vh"));
			   			m_RoomInfo.m_big_videoInfo.nCapFrame = Integer.valueOf(xml.GetValueByName("vf"));
			   			m_RoomInfo.m_big_videoInfo.nBitRate = Integer.valueOf(xml.GetValueByName("vr"));
			   			
			   			m_RoomInfo.m_big_audioInfo.nCodecType = Integer.valueOf(xml.GetValueByName("at"));
			   			m_RoomInfo.m_big_audioInfo.nSample = Integer.valueOf(xml.GetValueByName("as"));
			   			m_RoomInfo.m_big_audioInfo.nChannels = Integer.valueOf(xml.GetValueByName("ac"));
			   			m_RoomInfo.m_big_audioInfo.nBitSample = Integer.valueOf(xml.GetValueByName("abs"));
			   			m_RoomInfo.m_big_audioInfo.nBitRate = Integer.valueOf(xml.GetValueByName("ar"));
			   			m_RoomInfo.m_big_audioInfo.bOpenAudio = Integer.valueOf(xml.GetValueByName("ab"));
			   			m_RoomInfo.m_big_audioInfo.nSetBufferTime = Integer.valueOf(xml.GetValueByName("abt"));
			   			}
			   		
			   	}else if(pVoteRes.type == 3){
			   		DebugLog.e("sang", "手机端视频 type = "+pVoteRes.type);
			   		xml.SelectNodeToList("//Log");
			   		if(xml.QueryNode(false) != null){
			   			// type 3 fills the live settings.
			   			m_RoomInfo.m_live_videoInfo.nCodecType = Integer.valueOf(xml.GetValueByName("vt"));
			   			m_RoomInfo.m_live_videoInfo.nCapWidth = Integer.valueOf(xml.GetValueByName("vw"));
			   			m_RoomInfo.m_live_videoInfo.nCapHeight = Integer.valueOf(xml.GetValueByName("vh"));
			   			m_RoomInfo.m_live_videoInfo.nCapFrame = Integer.valueOf(xml.GetValueByName("vf"));
			   			m_RoomInfo.m_live_videoInfo.nBitRate = Integer.valueOf(xml.GetValueByName("vr"));
			   			
			   			m_RoomInfo.m_live_audioInfo.nCodecType = Integer.valueOf(xml.GetValueByName("at"));
			   			m_RoomInfo.m_live_audioInfo.nSample = Integer.valueOf(xml.GetValueByName("as"));
			   			m_RoomInfo.m_live_audioInfo.nChannels = Integer.valueOf(xml.GetValueByName("ac"));
			   			m_RoomInfo.m_live_audioInfo.nBitSample = Integer.valueOf(xml.GetValueByName("abs"));
			   			m_RoomInfo.m_live_audioInfo.nBitRate = Integer.valueOf(xml.GetValueByName("ar"));
			   			m_RoomInfo.m_live_audioInfo.bOpenAudio = Integer.valueOf(xml.GetValueByName("ab"));
			   			m_RoomInfo.m_live_audioInfo.nSetBufferTime = Integer.valueOf(xml.GetValueByName("abt"));
			   			}
			   		
			   	}else if(pVoteRes.type == 4){
			   		DebugLog.e("sang", "PC端私麦视频 type = "+pVoteRes.type);
			   		xml.SelectNodeToList("//Log");
			   		if(xml.QueryNode(false) != null){
			   			// type 4 fills the private settings.
			   			m_RoomInfo.m_private_videoInfo.nCodecType = Integer.valueOf(xml.GetValueByName("vt"));
			   			m_RoomInfo.m_private_videoInfo.nCapWidth = Integer.valueOf(xml.GetValueByName("vw"));
			   			m_RoomInfo.m_private_videoInfo.nCapHeight = Integer.valueOf(xml.GetValueByName("vh"));
			   			m_RoomInfo.m_private_videoInfo.nCapFrame = Integer.valueOf(xml.GetValueByName("vf"));
			   			m_RoomInfo.m_private_videoInfo.nBitRate = Integer.valueOf(xml.GetValueByName("vr"));
			   			
			   			m_RoomInfo.m_private_audioInfo.nCodecType = Integer.valueOf(xml.GetValueByName("at"));
			   			m_RoomInfo.m_private_audioInfo.nSample = Integer.valueOf(xml.GetValueByName("as"));
			   			m_RoomInfo.m_private_audioInfo.nChannels = Integer.valueOf(xml.GetValueByName("ac"));
			   			m_RoomInfo.m_private_audioInfo.nBitSample = Integer.valueOf(xml.GetValueByName("abs"));
			   			m_RoomInfo.m_private_audioInfo.nBitRate = Integer.valueOf(xml.GetValueByName("ar"));
			   			m_RoomInfo.m_private_audioInfo.bOpenAudio = Integer.valueOf(xml.GetValueByName("ab"));
			   			m_RoomInfo.m_private_audioInfo.nSetBufferTime = Integer.valueOf(xml.GetValueByName("abt"));
			   			}
			   		
			   	}
			    	
	    	  }
	        } catch (Exception e) {
	        	e.printStackTrace();
				DebugLog.i("com.happy88.RoomSocket", e.toString());
			}
		        result = 0;
    	}
		return result;
	}
}
