package happy.socket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import happy.entity.AVConfig;
import happy.entity.PrivatePhoneInfo;
import happy.entity.RoomCompereinfoNew;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import happy.util.Util;
import happy.util.Utility;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class RoomSocket {
	public UserInfo m_myInfo = new UserInfo();
	private int m_nSerialNumber = 0;
	private String m_sRoomID = null;
	private String m_sRoomPWD = null;
	public RoomInfo m_RoomInfo = new RoomInfo();
	private int hostidx = 0;
	private String m_sKey = null;
	private int netType;

	private Context m_Context;
	private Handler m_hMessageHandler;

	//解析推送的文本消息并转发给界面
	private int onSendMobEndterroomMsg(CBuffer buffer){
		int nResult=0;
		Struct.AVPush message = new Struct.AVPush();
		message.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVPush.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVPush.nBufferLen;
		// Rejects the push unless the declared text length is positive, at most 100000, and fits
		// in both the received length and the backing array after the header and push struct;
		// otherwise the copy below could read past the data.
		if(message.nMessageLength > 100000 || message.nMessageLength <= 0
				|| message.nMessageLength > buffer.GetBufferLen() - nContentOffset
				|| message.nMessageLength > buffer.m_buffer.length - nContentOffset){
			return -1;
		}else{
			// One extra zero byte past the copied text, so the decoded string always ends in a NUL
			// that interceptChar0Before can cut at.
			byte[] szContent = new byte[message.nMessageLength+1];
			System.arraycopy(buffer.m_buffer, nContentOffset, szContent, 0, message.nMessageLength);
			String showMsg;
			try {
				// The text arrives as GB2312 bytes; an unsupported charset only logs the error,
				// and the method still returns 0 without posting anything.
				showMsg = new String(szContent, "GB2312");
				showMsg=Util.interceptChar0Before(showMsg);
				if(!TextUtils.isEmpty(showMsg)){
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1287, 0, 0, showMsg));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
		}
		return nResult;
	}

	//处理私密信息
	private int DoPrivatePhoneInfo(CBuffer buffer) {
		// Accepts only a packet of exactly header plus AVPrivatePhoneInfo size; any other length
		// returns -1 and leaves room state untouched.
		if(buffer.GetBufferLen()!=(Struct.AVHeader.nBufferLen+Struct.AVPrivatePhoneInfo.nBufferLen)){
			return -1;
		}
		Struct.AVPrivatePhoneInfo message = new Struct.AVPrivatePhoneInfo();
		message.SetBuffer(buffer.m_buffer,Struct.AVHeader.nBufferLen,Struct.AVPrivatePhoneInfo.nBufferLen);

		PrivatePhoneInfo privatePhoneInfo = new PrivatePhoneInfo();
		int nType = message.nType;
		privatePhoneInfo.setnType(nType);//0:有人上麦，1:取消上麦

		int nUserID = message.nUserID;
		privatePhoneInfo.setnUserID(nUserID);
		
		int nPrivatePos = message.nPrivatePhonePos;
		privatePhoneInfo.setnPrivatePhonePos(nPrivatePos);

		int nPrivateType = message.nPrivateType;
		privatePhoneInfo.setnPrivateType(nPrivateType);

		int nFansNum = message.nFansNum;
		privatePhoneInfo.setnFansNum(nFansNum);
		
		int nColorNum = message.nColorNum;
		privatePhoneInfo.setnColorNum(nColorNum);
		
		byte[] szReserver = message.szReserver;
		privatePhoneInfo.setSzReserver(szReserver);
		
		// Decodes the reserved bytes a second time, with offset 8, to pull out mobileVedioType
		// from the same message object.
		message.SetBuffer(szReserver, 8);
		privatePhoneInfo.setMobileVedioType(message.mobileVedioType);
		
		if (nType == 0) {
			// A user going on mic is stored by position, added as anchor and set as compere at
			// position minus one, so positions here are one-based.
			m_RoomInfo.m_privatePhoneInfo.put(nPrivatePos, privatePhoneInfo);
			UserInfo user = m_RoomInfo.m_mapUserList.get(nUserID);
			m_RoomInfo.AddAnchor(user);
			m_RoomInfo.SetCompere(nUserID, nPrivatePos-1);
			
			// Only the room's host (hostidx) going on mic updates AVConfig.peerid and notifies the
			// UI.
			if(nUserID == hostidx){
				AVConfig.peerid = hostidx;
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1136, nUserID, nPrivatePos, 0));
			}
			
			//判断是否是推荐主持上麦
			if(nUserID==m_RoomInfo.recommendAnchor){
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1532));
			}
			
		} else if(nType == 1) {
			m_RoomInfo.m_privatePhoneInfo.remove(nPrivatePos);
			m_RoomInfo.removeCompere(nUserID);
			if(nUserID == hostidx){
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1138, nUserID, 0, 0));
			}
			//判断是否是推荐主持下麦
			if(nUserID==m_RoomInfo.recommendAnchor){
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1533));
			}
		}
		// Sent after both branches, and for any other nType too, so the UI always gets the current
		// mic map and its size.
		m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1286,m_RoomInfo.m_privatePhoneInfo.size(),0,m_RoomInfo.m_privatePhoneInfo));
		return 0;
	}
	
	/**
	 * 处理连麦房间消息
	 * @param buffer
	 */
	private int DoRoomCompereinfoNew(CBuffer buffer){
		
		// Exact length check as with the private phone info; a mismatch returns -1.
		if(buffer.GetBufferLen() != (Struct.AVHeader.nBufferLen + Struct.TAVRoomCompereinfoNew.nBufferLen)){
			return -1;
		}
		Struct.TAVRoomCompereinfoNew message = new Struct.TAVRoomCompereinfoNew();
		message.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.TAVRoomCompereinfoNew.nBufferLen);
		
		RoomCompereinfoNew compereinfoNew = new RoomCompereinfoNew();
		int Id = message.Id;
		compereinfoNew.setId(Id);
		int nVideoType = message.nVideoType;
		compereinfoNew.setnVideoType(nVideoType);
		int nMainIdx = message.nMainIdx;
		compereinfoNew.setnMainIdx(nMainIdx);
		int nToUserIdx = message.nToUserIdx;
		compereinfoNew.setnToUserIdx(nToUserIdx);
		int nPhonePos = message.nPhonePos;
		compereinfoNew.setnPhonePos(nPhonePos);
		int nAction = message.nAction;//1: 开始连麦 ； 其他：结束连麦
		compereinfoNew.setnAction(nAction);
		int nColorNum = message.nColorNum;
		compereinfoNew.setnColorNum(nColorNum);
		int nAdminDo = message.nAdminDo;
		compereinfoNew.setnAdminDo(nAdminDo);
		int []nKey = message.nKey;
		compereinfoNew.setnKey(nKey);
		byte []szReserver = message.szReserver;
		compereinfoNew.setSzReserver(szReserver);
		
		// Any nAction other than 1 is treated as ending the link, not only a specific stop value.
		if(nAction == 1){//开始连麦
			m_RoomInfo.SetLineCompere(nPhonePos, compereinfoNew);
			// The handler may be null here; the private phone and text handlers call it without
			// this check.
			if(m_hMessageHandler!=null){
				m_hMessageHandler
				.sendMessage(m_hMessageHandler.obtainMessage(1271, nMainIdx, nToUserIdx, nPhonePos));
			}
		}else{//结束连麦
			m_RoomInfo.removeLineCompere(nPhonePos);
			if(m_hMessageHandler!=null){
				m_hMessageHandler
				.sendMessage(m_hMessageHandler.obtainMessage(1272, nMainIdx, 0, nPhonePos));
			}
		}
		return 0;
	} 
	
	/**
	 * 
	 * @param buffer
	 * @return
	 *
	 * 回复心跳
	 */
	private int doHeartBeat(CBuffer buffer){
		int nSendBuffer = Struct.AVHeader.nBufferLen;
		Calendar time = Calendar.getInstance();
		Struct.AVHeader header = new Struct.AVHeader();
		// A heartbeat reply is only the header, so the message length equals the header size.
		header.nMessageLength = nSendBuffer;
		header.nCommandID = 286331153; //心跳回复命令
		header.nTime = (int) (time.getTimeInMillis() / 1000);
		// Every outgoing packet takes the next serial number; the post-increment keeps them unique
		// per connection.
		header.nSerialNumber = this.m_nSerialNumber++;
		byte[] sendBuffer = new byte[nSendBuffer];
		System.arraycopy(header.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
		AddWriteBuffer(sendBuffer);//回复心跳
		return 0;
	}

	private int doGetRoomKey(CBuffer buffer) {
		// 把房间返回的密钥记录下来。
		DebugLog.i("com.happy88.RoomSocket", "得到从房间服发来的密钥");
		
		Calendar.getInstance();
		
		DebugLog.i("com.happy88.RoomSocket", "buffer.m_nBufferLen=="+buffer.m_nBufferLen);
		DebugLog.i("com.happy88.RoomSocket", "(Struct.AVHeader.nBufferLen+Struct.AVRoomKey.nBufferLen)=="+(Struct.AVHeader.nBufferLen+Struct.AVRoomKey.nBufferLen));
		
		// The key is kept only when the packet is exactly header plus AVRoomKey size; otherwise
		// nothing is sent and the method still returns 0.
		if(buffer.m_nBufferLen == (Struct.AVHeader.nBufferLen+Struct.AVRoomKey.nBufferLen)){
			Struct.AVRoomKey message = new Struct.AVRoomKey();
			message.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVRoomKey.nBufferLen);
			
			DebugLog.i("com.happy88.RoomSocket", "AVRoomKey.nKeyLength = " + message.Key.length);
			this.m_sKey = new String(message.Key); // 记录密钥

			String temp_pwd = m_myInfo.GetPassword(); //拿到 密码，判断密码的长度

			// Passwords shorter than 20 characters log in with the room key; 20 or more take the
			// md5 path.
			if(!TextUtils.isEmpty(temp_pwd)){
				if(temp_pwd.length()<20){
					enterRoomKey();//密钥方式登陆服务器。
				}else{
					enterRoomMd5();//md5方式登陆服务器
				}

			}else{
				DebugLog.i("com.happy88.RoomSocket", "密码参数为null");
			}
		}

		return 0;
	}

	private void enterRoomKey() {
		DebugLog.i("com.happy88.RoomSocket", "用密钥登陆房间enterRoomKey()");


		String sUserID = this.m_myInfo.GetID();
		String sUserPWD = this.m_myInfo.GetPassword();
		String sRoomID = this.m_sRoomID;
		Calendar time = Calendar.getInstance();
		Struct.AVHeader header = new Struct.AVHeader();

		Struct.AVEnterRoomKey message = new Struct.AVEnterRoomKey();
		byte[] sendBuffer = new byte[Struct.AVHeader.nBufferLen + Struct.AVEnterRoomKey.nBufferLen];
		header.nMessageLength = Struct.AVHeader.nBufferLen + Struct.AVEnterRoomKey.nBufferLen;
		header.nTime = (int) (time.getTimeInMillis() / 1000);
		header.nSerialNumber = this.m_nSerialNumber++;
		header.nCommandID = 4678;
		// These copies use the string length in characters but copy from the byte array, so they
		// line up only when each character is one byte; a value longer than its target field
		// throws.
		System.arraycopy(this.m_sKey.getBytes(), 0, message.byteKey, 0, this.m_sKey.length());
		System.arraycopy(sUserID.getBytes(), 0, message.UserID, 0, sUserID.length());
		System.arraycopy(sUserPWD.getBytes(), 0, message.Password, 0, sUserPWD.length());
		System.arraycopy(sRoomID.getBytes(), 0, message.RoomID, 0, sRoomID.length());
		// The room password is copied only when set and it fits the field; otherwise the field
		// stays empty.
		if ((this.m_sRoomPWD != null) && (this.m_sRoomPWD.getBytes().length <= message.RoomPassword.length)) {
			System.arraycopy(this.m_sRoomPWD.getBytes(), 0, message.RoomPassword, 0, this.m_sRoomPWD.length());
		}

		// The first three reserve bytes are fixed characters; the fourth carries the network type
		// from getSPInfo, with any value other than 1 to 3 sent as '4'.
		message.Reserve[0] = '1';
		message.Reserve[1] = '0';
		message.Reserve[2] = '7';
		netType = Utility.getSPInfo(m_Context);
		switch (netType) {
			case 1:
				message.Reserve[3] = '1';
				break;
			case 2:
				message.Reserve[3] = '2';
				break;
			case 3:
				message.Reserve[3] = '3';
				break;
			default:
				message.Reserve[3] = '4';
				break;
		}

		message.platidx = hostidx;
		System.arraycopy(header.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(message.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen, Struct.AVEnterRoomKey.nBufferLen);
		AddWriteBuffer(sendBuffer);// 发送登陆包
	}


	/**
	 * The md5 login path sends nothing yet, so a long password ends the login here.
	 */
	private void enterRoomMd5() {
		DebugLog.i("com.happy88.RoomSocket", "用户密码大于20位enterRoomMd5()");


	}


}
