package happy.socket;

import android.os.Handler;
import android.text.TextUtils;
import happy.entity.KickUser;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomSocket{

	private Handler m_hMessageHandler;

	private String m_sRoomID = null;

	private int m_nSerialNumber = 0;
	public UserInfo m_myInfo = new UserInfo();

	public RoomInfo m_RoomInfo = new RoomInfo();
	
	
	// Sends the meteor-shower item (index 510) to the room
	public void onSendLiuXingYu(){

		int nSendBufferLen = Struct.AVHeader.nBufferLen
				+ Struct.AVMultiRoomMeteor.nBufferLen;

		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 104467;
		Calendar time = Calendar.getInstance();
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
		AVHeader.nSerialNumber = m_nSerialNumber++;

		String sFromName = m_myInfo.GetName();
		String sRoomName = m_RoomInfo.m_sRoomName;

		// The name is cut to 20 characters before encoding, so the 49-character limit checked
		// after Base64 applies to at most 20 characters of GB2312 bytes.
		if (sFromName.length() > 20) {
			sFromName = sFromName.substring(0, 20);
		}

		
		byte[] szFromTmp;
		byte[] szRoomTmp;
		
		// If GB2312 is unavailable, both names stay as plain text and are sent without Base64
		// encoding.
		try {
			szFromTmp = sFromName.getBytes("GB2312");
			sFromName = new String(MyBase64.MyBase64_Encode(szFromTmp));
			
			szRoomTmp = sRoomName.getBytes("GB2312");
			sRoomName = new String(MyBase64.MyBase64_Encode(szRoomTmp));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		
		// Names whose Base64 form exceeds 49 characters are dropped silently, with no message
		// sent; the room name has no such check.
		if (sFromName.length() > 49) {
			return;
		}
		
		String strTMP;
		
        // The timestamp text is only logged; month is 0-based in Calendar, hence the +1, e.g.
        // January 5 14:07 gives "01.05 14:07".
        strTMP =  String.format("%02d.%02d %02d:%02d",
 			   time.get(Calendar.MONTH)+1,
 			   time.get(Calendar.DAY_OF_MONTH),
			   time.get(Calendar.HOUR_OF_DAY),
 			   time.get(Calendar.MINUTE));
        
    	DebugLog.i("com.happy88.RoomSocket", "strTMP==" + strTMP);
   	
		Struct.AVMultiRoomMeteor SendItem = new Struct.AVMultiRoomMeteor();

		SendItem.nItemIndex = 510;
		// The meteor type field carries the item's price as returned by getFireItemPrice for index
		// 510, not a separate type code.
		SendItem.nMeteorType = getFireItemPrice(510);
		SendItem.nReceiveType = 2;
		SendItem.szItemType = 0;
		SendItem.nSendNum = 1;
		SendItem.nFly = 0;
		SendItem.nCountSendNum=0;
		SendItem.nReserver[0] = 0;
		
		// Both IDs must be numeric strings; a non-numeric or null ID throws NumberFormatException
		// before anything is queued.
		SendItem.nUserID = Integer.parseInt(m_myInfo.GetID());
		SendItem.nRoomID = Integer.parseInt(m_sRoomID);

		// The Base64 text is turned into bytes with the platform default charset; Base64 output is
		// ASCII, so the bytes match in any ASCII-based charset.
		SendItem.szUserName=sFromName.getBytes();
		SendItem.szRoomName = sRoomName.getBytes();
			
		SendItem.nRetVal = 0;

		// The frame is the header followed directly by the item struct, and its total length is
		// the message length written into the header.
		byte[] sendBuffer = new byte[nSendBufferLen];
		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0,
				Struct.AVHeader.nBufferLen);
		System.arraycopy(SendItem.GetBuffer(), 0, sendBuffer,
				Struct.AVHeader.nBufferLen,
				Struct.AVMultiRoomMeteor.nBufferLen);

		AddWriteBuffer(sendBuffer);
	}
	

	public int DrawnBroadcast(CBuffer buffer) {	
		int ret = 0;
		
		Struct.AVPush avpush = new Struct.AVPush();
		avpush.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVPush.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVPush.nBufferLen;
		Struct.AVOddsDrawn avObbsDrawn = null;
		// The content length from the push header must be positive, at most 100000, and fit in the
		// bytes after the header and push struct; otherwise -1 is returned and nothing is sent.
		if ((avpush.nMessageLength > 100000) || (avpush.nMessageLength <= 0)
				|| (avpush.nMessageLength > buffer.GetBufferLen() - nContentOffset)) {
			ret = -1;
		} else {
			// One extra zero byte is allocated past the content, so the decoded string ends with a
			// NUL character.
			byte[] szContent = new byte[avpush.nMessageLength + 1];
			System.arraycopy(buffer.m_buffer, nContentOffset,
					szContent, 0, avpush.nMessageLength);
			String str_content;
			try {
				str_content = new String(szContent, "GB2312");
				avObbsDrawn = new Struct.AVOddsDrawn(new JSONObject(
						str_content));	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 									
			// On a decode or JSON error the handler still gets message 1140, with a null object.
			if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1140,
							avpush.nPara[0], 0, avObbsDrawn));
			
			}				
		}
		
		return ret;		
	}
	
	
	public int doRecWinLucky(CBuffer buffer) {
		int ret = 0;
		// Only a buffer of exactly header plus result struct is accepted; any other length returns
		// -1.
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVOddsRes.nBufferLen) {

			Struct.AVOddsRes avObbsRes = new Struct.AVOddsRes();
			avObbsRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVOddsRes.nBufferLen);
			
			if (m_hMessageHandler != null) {
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1139,
						0, 0, avObbsRes));				
			}			
		} else {
			ret = -1;
		}
		
		return ret;
	}
	

	public int compereEnter(CBuffer buffer) {

		int ret = 0;

		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVOnlyUserIDRES.nBufferLen) {
			Struct.AVOnlyUserIDRES avUserID = new Struct.AVOnlyUserIDRES();

			avUserID.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVOnlyUserIDRES.nBufferLen);

			int nRes = avUserID.nRes;
			String sUserID = ByteArrayToString(avUserID.szUserID);
			
			if (nRes == 1) {


				// The new anchor is looked up in the user map by the ID string; a user missing
				// from the map passes null to AddAnchor.
				m_RoomInfo
						.AddAnchor(m_RoomInfo.m_mapUserList.get(sUserID));

				// A non-numeric user ID throws here after the anchor has already been added.
				int nUserID = Integer.parseInt(sUserID);
				
				
				int nComperePos = avUserID.nResInfo[0];
				m_RoomInfo.SetCompere(nUserID, nComperePos);

				if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
							1137,
							nComperePos, nUserID, sUserID));
				}
				
				// A user who becomes compere is removed from the waiting-for-mic list.
				UserInfo userInfo = m_RoomInfo.getUser(sUserID);
				if (userInfo != null) {
					m_RoomInfo.deleteWaitMicUser(userInfo);
				}
			}

		} else {
			ret = -1;
		}

		return ret;
	}

	public int forceCompereLeaveRes(CBuffer buffer) {

		int ret = 0;

		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVApplyTalkWithOther.nBufferLen) {
			Struct.AVApplyTalkWithOther AVForce = new Struct.AVApplyTalkWithOther();
			AVForce.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVApplyTalkWithOther.nBufferLen);

			// The user whose compere slot is removed is the "from" user, while the message also
			// reports the "to" ID as both a number and a string.
			int nUserID = ByteArrayToInt(AVForce.szFromUser);
			int nCompereID = ByteArrayToInt(AVForce.szToUser);			
			String sCompereID = ByteArrayToString(AVForce.szToUser);

			if (!m_RoomInfo.removeCompere(nUserID)) {
				DebugLog.i("com.happy88.RoomSocket", "removeCompere(nUserID)删除主持人异常");
			}
			
			if (m_hMessageHandler != null) {
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1138, nUserID, nCompereID, sCompereID));
			}

		} else {
			ret = -1;
		}

		return ret;
	}

	public int applySpeakRes(CBuffer buffer) {
		int ret = 0;
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVOnlyUserIDRES.nBufferLen) {
			Struct.AVOnlyUserIDRES avUserID = new Struct.AVOnlyUserIDRES();

			avUserID.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVOnlyUserIDRES.nBufferLen);

			int nRes = avUserID.nRes;
			String sUserID = new String(avUserID.szUserID).trim();

			// The user is added to the mic queue whatever the result code; only the notification
			// depends on a result of 1.
			UserInfo userInfo = m_RoomInfo.getUser(sUserID);
			if (userInfo != null) {
				m_RoomInfo.addWaitMicUser(userInfo);
			}

			if (nRes == 1) {
				if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
							1165,
							0, 0, sUserID));
				}
			}
		} else {
			ret = -1;
		}
		return ret;
	}

	public int cancelSpeakRes(CBuffer buffer) {
		int ret = 0;
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVOnlyUserIDRES.nBufferLen) {
			Struct.AVOnlyUserIDRES avUserID = new Struct.AVOnlyUserIDRES();

			avUserID.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVOnlyUserIDRES.nBufferLen);

			int nRes = avUserID.nRes;
			String sUserID = new String(avUserID.szUserID).trim();

			// The user leaves the mic queue whatever the result code; only the notification
			// depends on a result of 1.
			UserInfo userInfo = m_RoomInfo.getUser(sUserID);
			if (userInfo != null) {
				m_RoomInfo.deleteWaitMicUser(userInfo);
			}

			if (nRes == 1) {
				if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
							1166,
							0, 0, sUserID));
				}
			}
		} else {
			ret = -1;
		}
		return ret;
	}	
	
	public int showBroadCastContent(CBuffer buffer) {
		int ret = 0;

		DebugLog.i("com.happy88.RoomSocket", "***进入_showBroadCastContent");
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():" + buffer.GetBufferLen());

		Struct.AVTextTalk AVText = new Struct.AVTextTalk();
		AVText.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
				Struct.AVTextTalk.nBufferLen);

		
		// Same bounds as the push handler: length must be in 1..100000 and fit after the header
		// and text struct, or -1 is returned.
		if ((AVText.nMessageLength > 100000) || (AVText.nMessageLength <= 0)
				|| (AVText.nMessageLength > buffer.GetBufferLen()
						- (Struct.AVHeader.nBufferLen + Struct.AVTextTalk.nBufferLen))) {
			ret = -1;
		} else {
			byte[] szContent0 = new byte[AVText.nMessageLength + 1];

			System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen
					+ Struct.AVTextTalk.nBufferLen, szContent0, 0,
					AVText.nMessageLength);
            
			
			try{
				
				String szContent0strString = new String(szContent0, "GB2312");
				
				szContent0strString=szContent0strString.trim();
				
				DebugLog.i("com.happy88.RoomSocket", "***小喇叭内容：：" + szContent0strString);
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
			
			String sToUserID = new String(AVText.szToUserID);
			
			DebugLog.i("com.happy88.RoomSocket", "***小喇叭类型：：" + AVText.nType);
			
			if(AVText.nType == 1){
				
				byte[] szContent = new byte[AVText.nMessageLength + 1];

				System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen
						+ Struct.AVTextTalk.nBufferLen, szContent, 0,
						AVText.nMessageLength);
				

				try {
					MyXml xml = new MyXml();


					// XML that fails to load ends the handler with 0, not -1.
					if (xml.loadXML(szContent, "GB2312") != true) {
						return 0;
					}

					xml.SelectNodeToList("//Log");
					ChatFont tFont = new ChatFont();
					
					if (xml.QueryNode(false) != null) {
						
						 // An empty sender name marks an anonymous message
						 String sBase64Temp=xml.GetValueByName("Fr");
						 if( !TextUtils.isEmpty(sBase64Temp))
						 {

							 byte[] sValue=MyBase64.MyBase64_Decode(sBase64Temp);
							 tFont.sFromUser =new String(sValue,"GB2312");
							 tFont.hiden=false;
						 }
						 else
						 {
							 tFont.sFromUser = "";
							 tFont.hiden=true;
						 }				
						 
						 // Integer.valueOf throws on a missing or non-numeric color or host field;
						 // the catch below then discards the whole message.
						 tFont.colorFromUser = Integer.valueOf(xml.GetValueByName("CF"));
						 tFont.sFacePath = xml.GetValueByName("PW");
						 tFont.sTime = xml.GetValueByName("Rd");
						 tFont.sChatContent = xml.GetValueByName("Tx");
						 tFont.currentHostID = Integer.valueOf(xml.GetValueByName("LJ"));
						 byte[] sValue=MyBase64.MyBase64_Decode(xml.GetValueByName("NH"));
						 tFont.livehome =new String(sValue,"GB2312");		
					
		                 DebugLog.i("com.happy88.RoomSocket", "***小喇叭内容：：" + tFont.sChatContent);
						 
						 // Only mobile messages ("Mo" equal to "1" with an "LH" value) reach the
						 // handler; all others are parsed and dropped.
						 if (xml.GetValueByName("Mo") !=null && xml.GetValueByName("Mo").equals("1") && xml.GetValueByName("LH") != null) {
							 tFont.nIsMobileLittleHorn = Integer.valueOf(xml.GetValueByName("LH"));
							 // The handler is used without a null check, so a null handler throws
							 // and is swallowed by the catch.
							 m_hMessageHandler.obtainMessage(
										1167, 0, 0, tFont).sendToTarget();
						 }
					}
				} 
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(AVText.nType == 2)
			{
			}
			else if(AVText.nType == 3)
			{
				if(sToUserID.equals(m_myInfo.GetID())){
					
				}else{
					
				}
			}
			else if(AVText.nType == 4)
			{
				if(sToUserID.equals(m_myInfo.GetID())){
					
				}else{
					
				}
			}
			else{
			}

		}

		return ret;
	}

	public int doMultiRoomSysMsg(CBuffer buffer) 
	{
		int ret = -1;
		// The length is checked against the system-message struct, but the struct is filled using
		// the text-talk length.
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				             + Struct.AVMultiRoomSysMsg.nBufferLen) {
			

			Struct.AVMultiRoomSysMsg avmultiroomsysmsg = new Struct.AVMultiRoomSysMsg();
			avmultiroomsysmsg.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen
					, Struct.AVTextTalk.nBufferLen);
			
			// These types, and type 8, leave the return value at -1; only the remaining types
			// return 0.
			if(avmultiroomsysmsg.nType == 1
					|| avmultiroomsysmsg.nType == 2
					|| avmultiroomsysmsg.nType == 4
					|| avmultiroomsysmsg.nType == 6
					|| avmultiroomsysmsg.nType == 7)
			{
			}
			else if(avmultiroomsysmsg.nType == 8)
			{
				DebugLog.i("com.happy88.RoomSocket", "***小喇叭发来的系统广播~~~");
			}
			else
			{
				if(avmultiroomsysmsg.nType == 13)
				{
					// For type 13 the user index field holds the new room-voice state.
					m_RoomInfo.m_RoomVoice.setState(avmultiroomsysmsg.nUserIdx);
					
					if(m_hMessageHandler!=null){
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1231));
					}
				}
				
				ret = 0;
			}
		}
		else
		{
			ret = -1;
		}
		return ret;
	}

	public int doMultiRoomSysmsgAll(CBuffer buffer) 
	{
		int ret = 0;
		
		DebugLog.i("com.happy88.RoomSocket", "***进入_doMultiRoomSysmsgAll");
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():" + buffer.GetBufferLen());
		
		// The whole buffer must equal header plus text struct, so content after the struct would
		// exceed this length; the range check below uses the backing array length instead.
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVTextTalk.nBufferLen) 
		{
			Struct.AVTextTalk AVText = new Struct.AVTextTalk();
			AVText.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVTextTalk.nBufferLen);
                        
			String sToUserID = new String(AVText.szToUserID);
			
			if(AVText.nType == 1){
				
				int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVTextTalk.nBufferLen;
				// A zero length is allowed here, unlike the other text handler.
				if (AVText.nMessageLength < 0
						|| AVText.nMessageLength > buffer.m_buffer.length - nContentOffset) {
					return -1;
				}
				
				byte[] szContent = new byte[AVText.nMessageLength + 1];

				System.arraycopy(buffer.m_buffer, nContentOffset, szContent, 0,
						AVText.nMessageLength);
				

				try {
					MyXml xml = new MyXml();

					if (xml.loadXML(szContent, "GB2312")) {

						xml.SelectNodeToList("//Log");
						ChatFont tFont = new ChatFont();
						
						if (xml.QueryNode(false) != null) {

						 byte[] sValue=MyBase64.MyBase64_Decode(xml.GetValueByName("Fr"));
						 tFont.sFromUser =new String(sValue,"GB2312");
						 tFont.colorFromUser = Integer.valueOf(xml.GetValueByName("CF"));
						 tFont.sChatContent = xml.GetValueByName("Tx");
						 tFont.sChatContent = xml.GetValueByName("Tx");
						 // The second argument 1 marks this as the all-rooms broadcast, unlike the
						 // 0 used in the single-room path.
						 m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1167,1,0,tFont));
						}
					}
					
				} 
				catch(Exception e){
					e.printStackTrace();
				}   
			}
			else if(AVText.nType == 2){
			}
			else if(AVText.nType == 3){
				sToUserID.equals(m_myInfo.GetID());
			}
			else if(AVText.nType == 4){
				sToUserID.equals(m_myInfo.GetID());
			}		
		}
		else{
			ret = -1;
		}
		return ret;		
	}
	
	public void kickUser(String sUserIdx,String sReason)
	{
		DebugLog.i("com.happy88.RoomSocket", "kick sUserIdx: " + sUserIdx);
		DebugLog.i("com.happy88.RoomSocket", "kick reason: " + sReason);
		
		// Unlike the meteor request, this header gets no serial number and keeps its default
		// value.
		int m_nSendBuffLen = Struct.AVHeader.nBufferLen
				+ Struct.AVMULTIKickRoomUser.nBufferLen;

		byte[] sendBuffer = new byte[m_nSendBuffLen];
 
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 0x275;
		Calendar time = Calendar.getInstance();
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		
		AVHeader.nMessageLength = m_nSendBuffLen;

		Struct.AVMULTIKickRoomUser kick = new Struct.AVMULTIKickRoomUser();
		
		try {
			
			byte[] temp = sUserIdx.getBytes("GB2312");
			// An ID or reason longer than its fixed field throws ArrayIndexOutOfBoundsException;
			// the catch only handles encoding errors.
			System.arraycopy(temp, 0, kick.szUserID, 0, temp.length);
			
			temp = sReason.getBytes("GB2312");
			System.arraycopy(temp, 0, kick.szReason, 0, temp.length);
			
		} catch (UnsupportedEncodingException e) 
		{
			DebugLog.showException(e);
			return;
		}
		
		// The kick duration sent is always 5.
		kick.nTime = 5;
		
		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0,
				Struct.AVHeader.nBufferLen);

		System.arraycopy(kick.GetBuffer(), 0, sendBuffer,
				Struct.AVHeader.nBufferLen, Struct.AVMULTIKickRoomUser.nBufferLen);	
      	
		AddWriteBuffer(sendBuffer);		
	}
	
	public int kickUserRes(CBuffer buffer,int type) 
	{
		int ret = -1;
		
		DebugLog.i("com.happy88.RoomSocket", "***进入_kickUserRes");
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():" + buffer.GetBufferLen());
		
		// Any other length returns -1 without notifying.
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen	+ Struct.AVMULTIKickRoomUser.nBufferLen) 
		{
            Struct.AVMULTIKickRoomUser muKickRoom = new Struct.AVMULTIKickRoomUser();
            muKickRoom.SetBuffer(buffer.m_buffer,
                Struct.AVHeader.nBufferLen,
                Struct.AVMULTIKickRoomUser.nBufferLen);
            try 
            {
            	// A result of 1 sends only message 1528 and carries no kick details.
            	if (muKickRoom.nRet == 1) 
            	{
            		m_hMessageHandler.sendEmptyMessage(1528);
				} 
            	else 
            	{
					KickUser kickUser = new KickUser();
					String sUserID = new String(muKickRoom.szUserID).trim();
					kickUser.toUserId=Integer.valueOf(sUserID);
					kickUser.reason = new String(muKickRoom.szReason, "GB2312").trim();
					// The duration is copied only for type 0; other types leave the KickUser
					// default.
					if (type == 0) 
					kickUser.time = muKickRoom.nTime;
					
					String[] sTypes = {"踢出房间","踢出房间并拉黑","踢出大厅并封号"};
					
					// The type must be 0, 1 or 2; any other value throws, is caught, and leaves
					// the return value at -1.
					kickUser.type = sTypes[type];
					
					DebugLog.i("com.happy88.RoomSocket","kickUser =="+ kickUser);
					
					// If the kicked user is this client, message 1177 is sent; otherwise the admin
					// and target names are read and message 1529 is sent.
					if (kickUser.toUserId == UserInformation.getInstance().getUserId()) 
					{
						DebugLog.i("com.happy88.RoomSocket","被踢");
						
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1177,kickUser));
						
					} else {
						kickUser.fromUserId = Integer.valueOf(byteToString( muKickRoom.szAdminID, "GB2312"));
						kickUser.fromUserName = byteToString(muKickRoom.szAdminName, "GB2312");
						// The target's name is read from the reserved field.
						kickUser.toUserName = byteToString( muKickRoom.szReserver, "GB2312");

						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
	                           1529, kickUser));
					}
				}
            	
            	ret = 0;
            } catch (Exception e) {
				DebugLog.showException(e);
			}
		}
			
		return ret;
	}	
}
