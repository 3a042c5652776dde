package happy.socket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.RoomCompereinfoNew;
import happy.entity.RoomInfo;
import happy.entity.UserEffect;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import happy.util.Utility;

public class RoomSocket {
	// 当前登录用户信息
	public								UserInfo	m_myInfo = new UserInfo();		
	public								UserInfo	anchorInfo = new UserInfo(); //主播信息 
	// 当前房间详细资料,初始化客户端后可调用
	public								RoomInfo	m_RoomInfo = new RoomInfo();
	public Object m_mapLock = new Object();
	private boolean m_binitRoomUser = false;//初始化
	private int m_isRobot = 0;//有无机器人  0：没有 1：有 
	private Context m_Context;
	//向界面传递消息
	private Handler						m_hMessageHandler;
	
	/**
	 * InitRoomUser 消息处理
	 * @param in_CBuffer
	 * @return boolean
	 */	
	private boolean initRoomUser(CBuffer in_CBuffer)
	{
		DebugLog.i("com.happy88.RoomSocket", "------进入_InitRoomUser");
		Struct.AVInitRoomUser tInitRoomUser = new Struct.AVInitRoomUser();
		//把AVHeader结构体以后的字节流转化为结构体
		tInitRoomUser.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVInitRoomUser.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen;
		// The content starts after the header and the AVInitRoomUser block, so its declared length
		// must fit in the bytes left; otherwise the arraycopy below would throw.
		if (tInitRoomUser.nMessageLength < 0 || tInitRoomUser.nMessageLength > in_CBuffer.m_buffer.length - nContentOffset)
		{
			DebugLog.w("com.happy88.RoomSocket", "AVInitRoomUser.nMessageLength out of range");
			return false;
		}
		// The array is one byte longer than the content and that last byte stays zero, so the XML
		// loader always gets a zero-terminated buffer.
		byte[] szContent = new byte[tInitRoomUser.nMessageLength + 1];
		System.arraycopy(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen, szContent, 0, tInitRoomUser.nMessageLength);
		MyXml xml = new MyXml();
		if(xml.loadXML(szContent))
		{
			// 查询当前用户列表资料
			UserInfo tTmpUserInfo; 
			DebugLog.i("com.happy88.RoomSocket", "用户列表");
			boolean bRes = xml.SelectNodeToList("//RU/UI");
			if (!bRes)
			{
				DebugLog.w("com.happy88.RoomSocket", "SelectNodeToList(//RU/UI) Failed");
			}
			boolean temp_flag = false;
			try {
			while (true)
			{
					// Each QueryNode call moves to the next //RU/UI node, and the loop ends when
					// none is left. temp_flag records that at least one user was read.
					if (xml.QueryNode(false) == null)
					break;
					temp_flag = true;
				tTmpUserInfo = structureUserInfo(xml);
				tTmpUserInfo.GetID();
				//特效相关
				String userEffectStr = xml.GetValueByName("LVSM");
				// This entry is the current user. The password, cash, score and treasure box held
				// locally are copied in before the new object replaces m_myInfo, because the list
				// entry would otherwise overwrite them.
				if(tTmpUserInfo.GetID().equalsIgnoreCase(m_myInfo.GetID())){
					DebugLog.i("com.happy88.RoomSocket", "---我自己---");
					tTmpUserInfo.SetID(m_myInfo.GetID());
					tTmpUserInfo.SetPassword(m_myInfo.GetPassword());
					tTmpUserInfo.m_nUserCash = m_myInfo.m_nUserCash;
					tTmpUserInfo.m_nUserScore = m_myInfo.m_nUserScore;
					tTmpUserInfo.m_nUserTreasureBox = m_myInfo.m_nUserTreasureBox;
					m_myInfo = tTmpUserInfo;
					String sTmpName = m_myInfo.GetName().trim();
					DebugLog.v("com.happy88.RoomSocket", "我的昵称，币值:" + sTmpName +";" +" "+ tTmpUserInfo.m_nUserCash);
					// An empty nickname for the current user ends the whole parse with false. The
					// mic queue, the host list and the refresh message below are then skipped.
					if (sTmpName.equals(""))
					{
						return false;
					}
					
				}
				
				//当用户LVSM节点的值不为空的时候，解析并加载用户拥有的特效
        		if(!TextUtils.isEmpty(userEffectStr)){
        			if (userEffectStr.endsWith(";")) {
						userEffectStr = userEffectStr.substring(0, userEffectStr.length()-1);
					}
        			String[] userEffectArray = userEffectStr.split(";");
        			for(String effect : userEffectArray){
        				UserEffect userEffect = Utility.getUserEffectObj(m_Context,effect);
        				if(userEffect!=null){
        					tTmpUserInfo.userEffectList.add(userEffect);
        				}
        			}
        		}
				
				// A user the room refuses to add is also never taken as the anchor, because
				// continue skips that check.
				if (!m_RoomInfo.AddRoomUser(tTmpUserInfo))
				{
					DebugLog.i("com.happy88.RoomSocket","用户列表添加用户出错");
					continue;
				}
				
				// The anchor is the listed user whose ID equals AVConfig.peerid.
				if(tTmpUserInfo.GetID().equalsIgnoreCase(AVConfig.peerid+"")){
					DebugLog.i("com.happy88.RoomSocket", "获取主播信息");
					anchorInfo = tTmpUserInfo;
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 麦序列表资料
			DebugLog.i("com.happy88.RoomSocket", "麦序列表xml.SelectNodeToList(//PL/ID);");
			// The mic queue and host entries look users up in m_mapUserList, so the user list has
			// to be parsed first. An ID missing from the map yields null, and that null is passed
			// on as is.
			xml.SelectNodeToList("//PL/ID");
			while (true)
			{
				if (xml.QueryNode(false) == null)
				{
					break;
				}
				String sUserID = xml.GetValueByName(".");
				UserInfo tWaitUser = m_RoomInfo.m_mapUserList.get(sUserID);
				m_RoomInfo.addWaitMicUser(tWaitUser);
			}
			
			// 查询当前主持人的资料
			DebugLog.i("com.happy88.RoomSocket", "主持人列表xml.SelectNodeToList(//CV/UI);");
			xml.SelectNodeToList("//CV/UI");
			while (true)
			{
				String sUserID,toUserIdx;
				int nUserID;
				//开始查询节点
				if (xml.QueryNode(false) == null)
				{
					break;
				}
					sUserID = xml.GetValueByName("ID");
					// ID and POS must be numeric. A parse failure here is not caught in this loop
					// and leaves the method as an exception.
					nUserID = Integer.parseInt(sUserID);
					m_RoomInfo.AddAnchor(m_RoomInfo.m_mapUserList.get(sUserID));
					
					//上主持麦，开始并保存视频字段
					int nPos = Integer.parseInt(xml.GetValueByName("POS"));
					toUserIdx = xml.GetValueByName("TOIDX");
					m_RoomInfo.SetCompere(nUserID, nPos);
					// A TOIDX of "0" means no line target, so a line is saved only for other
					// values.
					if(!TextUtils.equals(toUserIdx, "0")){
					RoomCompereinfoNew roomCompereInfo = new RoomCompereinfoNew();
					roomCompereInfo.setnToUserIdx(Integer.parseInt(toUserIdx));
					roomCompereInfo.setnVideoType(0);//默认为原视频
					m_RoomInfo.SetLineCompere(nPos, roomCompereInfo);//保存线路
					}
			}
			
			//刷新角色列表
			if(temp_flag && m_hMessageHandler != null)
			{
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1127,
						0, 0, m_myInfo));
			}
		}
		else
		{
			//是否设置过
			m_binitRoomUser = true;
			DebugLog.w("com.happy88.RoomSocket", "xml.loadXML(szContent) Failed");
			return false;
		}
		return true;
	}
	
	/**
	 * 从当前XML节点构造用户信息
	 * @param xml
	 * @return UserInfo
	 */
	private UserInfo structureUserInfo(MyXml xml) {
		String sUserID;
		UserInfo tTmpUserInfo;
		//查询新建用户信息
		tTmpUserInfo = new UserInfo();
		try {
			sUserID = xml.GetValueByName("ID");
			tTmpUserInfo.SetID(sUserID);  // 用户UserID

			 String sUserPhoto = xml.GetValueByName("PW");
			 tTmpUserInfo.setM_sUserPhoto(sUserPhoto);  // 用户头像


 			// UN, NM and RN are Base64 text in GB2312 and are left unset when empty.
 			String sBase64Temp = xml.GetValueByName("UN");
			if (!TextUtils.isEmpty(sBase64Temp))
			{
				byte[] sValue;
				sValue = MyBase64.MyBase64_Decode(sBase64Temp);
				tTmpUserInfo.SetUserName( new String(sValue, "GB2312") ); // 用户名称
			}
			
			sBase64Temp = xml.GetValueByName("NM");			
			if (!TextUtils.isEmpty(sBase64Temp))
			{
				byte[] sValue;
				sValue = MyBase64.MyBase64_Decode(sBase64Temp);
				tTmpUserInfo.SetName( new String(sValue, "GB2312") ); // 用户昵称
			}
			
			sBase64Temp = xml.GetValueByName("RN");
			if (!TextUtils.isEmpty(sBase64Temp))
			{
				byte[] sValue;
				sValue = MyBase64.MyBase64_Decode(sBase64Temp);
				tTmpUserInfo.SetRealName(new String(sValue, "GB2312") ); // 用户真实姓名
			}
			
			String mProvince= xml.GetValueByName("PRO");
			tTmpUserInfo.setProvince(mProvince);
			
			// For these municipalities and regions the city is the province value itself; CITY is
			// read only for other provinces.
			if(mProvince.contains("北京")||mProvince.contains("上海")||mProvince.contains("天津")||mProvince.contains("重庆")||mProvince.contains("香港")||mProvince.contains("澳门")){
				tTmpUserInfo.setCity(mProvince);
			}else {
				String mcity = xml.GetValueByName("CITY");
				tTmpUserInfo.setCity(mcity);
			}
			
			String sependLevel = xml.GetValueByName("ML");
			if(TextUtils.isEmpty(sependLevel)){
				tTmpUserInfo.setSependLevel(0);
			}else {
				tTmpUserInfo.setSependLevel(Integer.parseInt(sependLevel));
			}
			
			// RO counts as set on any non-empty value, so "0" also gives 1.
			sependLevel = xml.GetValueByName("RO");
			if(TextUtils.isEmpty(sependLevel)){
				tTmpUserInfo.setIsRO(0);
			}else {
				tTmpUserInfo.setIsRO(1);
			}
			
			
			
			String sSex = xml.GetValueByName("SX");
			tTmpUserInfo.SetSex(sSex);
			
			try {
				String sLevlS = xml.GetValueByName("LVS");
				if(!TextUtils.isEmpty(sLevlS)){
					// The special title needs ";9999;" with both semicolons; for example
					// "3;9999;1" sets rank type 5, level 9999.
					int index = sLevlS.indexOf(";9999;");
					if(index!=-1){
						//有符合预定格式的speciallevel，是9999的称号类型
						tTmpUserInfo.m_nRankType = 5;
						tTmpUserInfo.m_nRankLv = 9999;
					}
				}
			}catch(Exception e){
				DebugLog.i("com.happy88.RoomSocket", "构造用户信息 称谓获取失败");
			}
			
			String sFullString = xml.GetValueByName("INFO");
			// INFO is '#'-separated. Fields 0, 1, 2, 4, 5, 6, 7, 9, 10 and 14 are read by
			// position, so at least 15 fields are needed. Field 22 is optional and read only when
			// more than 22 fields exist.
			String[] str_info = sFullString.split("#");
			tTmpUserInfo.SetLeader(Integer.valueOf(str_info[0]));
			tTmpUserInfo.SetLevel(Integer.valueOf(str_info[1]));
			UserInfo cUser_info = AppStatus.m_UserInfo;
			// Keeps the level in AppStatus.m_UserInfo in step when this entry is the logged-in
			// user.
			if(tTmpUserInfo.GetID().equals(cUser_info.GetID()))
			{
				cUser_info.SetLevel(tTmpUserInfo.GetLevel());
			}
			tTmpUserInfo.SetIsVip(Integer.valueOf(str_info[2]));
			tTmpUserInfo.SetStopTextTalk((str_info[4].equals("1") ? true: false));
			tTmpUserInfo.setSpecialType(str_info[5]);
			tTmpUserInfo.SetSealIndex(str_info[6]);
			tTmpUserInfo.setSealTime(str_info[7]);
			tTmpUserInfo.setIsOnline(str_info[9]);
			tTmpUserInfo.SetUserSpecial(Integer.valueOf(str_info[10]));
			tTmpUserInfo.SetUserGuest((str_info[14].equals("1")?true:false));
		   				
			if(str_info.length>22)
			{
				tTmpUserInfo.setHostidx(Integer.valueOf(str_info[22]));
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			DebugLog.i("com.happy88.RoomSocket", "解析用户属性出异常");
		}
		
		return tTmpUserInfo;
	}
	/**
	 * AddRoomUser 消息处理
	 * @param in_CBuffer
	 * @return int
	 */	
	private int addRoomUser(CBuffer in_CBuffer)
	{

		Struct.AVHeader tHeader = new Struct.AVHeader();
		tHeader.SetBuffer(in_CBuffer.m_buffer);
		int	 nMessageLength = tHeader.nMessageLength;//消息长度
				
		Struct.AVAddRoomUser tAddRoomUser = new Struct.AVAddRoomUser();
		tAddRoomUser.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen,Struct.AVAddRoomUser.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVAddRoomUser.nBufferLen;
		if (tAddRoomUser.nMessageLength < 0 || tAddRoomUser.nMessageLength > in_CBuffer.m_buffer.length - nContentOffset)
		{
			DebugLog.w("com.happy88.RoomSocket", "AVAddRoomUser.nMessageLength out of range");
			return 0;
		}
		// The extra zero byte ends the content, as in initRoomUser.
		byte[] szContent = new byte[tAddRoomUser.nMessageLength + 1];
		System.arraycopy(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVAddRoomUser.nBufferLen, szContent, 0, tAddRoomUser.nMessageLength);							
		int	 nContlength = tAddRoomUser.nMessageLength;
		int  nUserOffline = Struct.AVHeader.nBufferLen + Struct.AVAddRoomUser.nBufferLen + nContlength;
		MyXml xml = new MyXml();
		if(!xml.loadXML(szContent))
		{
			m_binitRoomUser = true;
		}
		else
		{
			boolean bRes = xml.SelectNodeToList("//UI");
			if (!bRes)
			{
				DebugLog.w("com.happy88.RoomSocket", "SelectNodeToList(//UI) Failed");
			}
			else
			{
					try {
					// Only the first //UI node is used.
					if(xml.QueryNode(false)!=null)
					{
					// 查询新建用户信息
					UserInfo tTmpUserInfo = structureUserInfo(xml);			
					tTmpUserInfo.GetID();
					String userEffectStr = xml.GetValueByName("LVSM");
					if(!TextUtils.isEmpty(userEffectStr)){
	        			if (userEffectStr.endsWith(";")) {
							userEffectStr = userEffectStr.substring(0, userEffectStr.length()-1);
						}
	        			String[] userEffectArray = userEffectStr.split(";");
	        			for(String effect : userEffectArray){
	        				// Empty pieces, for example from ";;", are skipped here.
	        				if(TextUtils.isEmpty(effect)){
	        					continue;
	        				}
	        				UserEffect userEffect = Utility.getUserEffectObj(m_Context, effect);
	        				if(userEffect != null){
	        					tTmpUserInfo.userEffectList.add(userEffect);
	        				}
	        			}
	        		}
					
						// The map is changed under m_mapLock, the same lock userLeaveRoom uses for
						// deletion.
						synchronized (m_mapLock) {
							if (!m_RoomInfo.AddRoomUser(tTmpUserInfo))
							{
								DebugLog.i("com.happy88.RoomSocket", "addRoomUser()用户列表添加用户出错");
								return 0;
							}
						}
					
					// Sent only after a successful add; a refused user produces no message.
					m_hMessageHandler.obtainMessage(1130
							, 0, 0, tTmpUserInfo).sendToTarget();
					}
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.i("com.happy88.RoomSocket", "解析新进入房间用户异常");
					}
			}
		}
		
		return 0;
	}	
	/**
	 * userLeaveRoom 消息处理
	 * @param in_CBuffer
	 * @return int
	 */	
	private int userLeaveRoom(CBuffer in_CBuffer)
	{
		DebugLog.i("com.happy88.RoomSocket", "进入_userLeaveRoom");
		Struct.AVDelRoomUser tDelRoomUser = new Struct.AVDelRoomUser();
		tDelRoomUser.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVDelRoomUser.nBufferLen);
		String sUserID = (new String(tDelRoomUser.szUserID)).trim();
		if(!sUserID.equals(m_myInfo.GetID())){
			if (m_hMessageHandler != null)
			{
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1131,
						0, 0, sUserID));
			}
		}
		synchronized (m_mapLock) {
			m_RoomInfo.DeleteUser(sUserID);
		}
		
		/*
		 * 逐个排除主播，主持人
		 */
		try {
			//如果主播退出房间列表
			if(m_RoomInfo.m_mapAnchorList.containsKey(sUserID)){
				m_RoomInfo.DeleteAnchor(sUserID);
				//同时删除麦上权限
				m_RoomInfo.removeCompere(Integer.valueOf(sUserID));
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.i("com.happy88.RoomSocket", "用户离开房间时，管理员MAP表或主播MAP表、主持人数组删除出异常!");
		}
		
		return 0;
	}
	
	/**
	 * ShowChatContent 消息处理
	 * @param in_CBuffer
	 * @return int
	 */	
	private int showChatContent(CBuffer in_CBuffer)
	{
		Struct.AVTextTalk tTextTalk = new Struct.AVTextTalk();
		tTextTalk.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen,
				Struct.AVTextTalk.nBufferLen);

		// 判断是否符合协议
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVTextTalk.nBufferLen;
		// Empty, negative or oversized text (over 100000 bytes or beyond the buffer) is rejected
		// with -1 before any copy.
		if (tTextTalk.nMessageLength > 100000 || tTextTalk.nMessageLength <= 0
				|| tTextTalk.nMessageLength > in_CBuffer.m_buffer.length - nContentOffset)
		{
			return -1;
		}
		byte[] szContent = new byte[tTextTalk.nMessageLength + 1];
		System.arraycopy(in_CBuffer.m_buffer, nContentOffset, szContent, 0, tTextTalk.nMessageLength);
		
		//先对特殊消息类型，特别是禁言做处理
		String sFree = (new String(tTextTalk.szFree)).trim();
		DebugLog.i("com.happy88.RoomSocket", "AVTextTalk.nType,szFree:" + tTextTalk.nType + "; " + sFree);
		// Types 20 and 10, and type 1 with szFree "1", are notices only: the chat body is not
		// parsed. arg1 0, 1 or 2 tells the screen which notice it is.
		if( tTextTalk.nType == 20)
		{
			//发言受限，请升级！
			DebugLog.v("com.happy88.RoomSocket", "游客发言受限，请升级");
			if (m_hMessageHandler != null)
			{
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1124,
						0, 0, "游客发言受限，请升级！"));
			}
		}
		else if (tTextTalk.nType == 10)
		{
			//被禁言
			DebugLog.v("com.happy88.RoomSocket", "被管理员禁言");
			if (m_hMessageHandler != null)
			{
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1124,
						1, 0, "您已被管理员禁言！"));
			}
		}
		else if (tTextTalk.nType == 1 && sFree.equals("1"))
		{
			//不允许公聊
			DebugLog.v("com.happy88.RoomSocket", "当前房间不允许公聊");
			if (m_hMessageHandler != null)
			{
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1124,
						2, 0, "当前房间不允许公聊。"));
			}
		}
		else
		{
			
			ChatFont tFont = new ChatFont();
			try {
				// 获取聊天方，颜色字体大小等相关属性
				MyXml xml = new MyXml();
				// The chat XML is read as GB2312; if it fails to load, the message is dropped with
				// 0.
				if (!xml.loadXML(szContent, "GB2312"))
				{
					return 0;
				}
				xml.SelectNodeToList("//Log");
				if (xml.QueryNode(false) != null)
				{
					byte[] sValue;
					sValue = MyBase64.MyBase64_Decode(xml.GetValueByName("Fr"));
					tFont.sFromUser = new String(sValue, "GB2312");
					DebugLog.i("com.happy88.RoomSocket", "发送者的昵称:" + tFont.sFromUser);
					sValue = MyBase64.MyBase64_Decode(xml.GetValueByName("To"));
					tFont.sToUser = new String(sValue, "GB2312");
					DebugLog.i("com.happy88.RoomSocket", "接受者的昵称:" + tFont.sToUser);
					tFont.colorFromUser =	Integer.valueOf(xml.GetValueByName("CF"));
					tFont.colorToUser =	Integer.valueOf(xml.GetValueByName("CT"));

					//不允许外来信息
					if ((tFont.colorFromUser != m_myInfo.getIntID() && tFont.colorFromUser != AVConfig.peerid) && (tFont.colorToUser != m_myInfo.getIntID() && tFont.colorToUser != AVConfig.peerid))
					{
						return 0;
					}
					
					if( tFont.colorToUser == m_myInfo.getIntID() )
					{
						tFont.sToUser = "您";
					}
					
					tFont.sChatContent =  xml.GetValueByName("Tx");
					
					DebugLog.i("com.happy88.RoomSocket", "消息内容："+tFont.sChatContent);
					try{
						String sFacePath = xml.GetValueByName("Fa");
						tFont.sFacePath = sFacePath;
						// 添加机器人相关遍历 在"Rr"标签中
						String sRealRobot = xml.GetValueByName("Rr");
						if (!TextUtils.isEmpty(sRealRobot) ) {
							if (sRealRobot.trim().equals("robot")) {
								// Only the first robot seen is reported; m_isRobot is never reset
								// here.
								if(m_isRobot == 0){
									RobotInfo robot = new RobotInfo();
									robot.m_sIdx = tFont.colorFromUser;
									robot.m_sName = tFont.sFromUser;
									m_isRobot = 1;
									if(m_hMessageHandler != null){
										m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
												1180, 0, 0,
												robot));
									}
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			} 
			catch (Exception e){
				e.printStackTrace();
			}
			
			// 公聊、发给自己或自己发出的消息按聊天内容处理
			String sToUserID = (new String(tTextTalk.szToUserID)).trim();
		
			// Public chat, chat to me and chat from me go to 1125 (public) or 1126, with arg1 =
			// nType + 1.
			if (tTextTalk.nType == 1 || sToUserID.equals(m_myInfo.GetID()) || String.valueOf(tFont.colorFromUser).equals(m_myInfo.GetID()))
			{
				DebugLog.v("com.happy88.RoomSocket", "私聊或悄悄话nType,UserID==" + tTextTalk.nType + "; " + sToUserID);
				if(tTextTalk.nType == 1)
				{
					if (m_hMessageHandler != null)
					{
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
								1125,
								(tTextTalk.nType+1), 0, tFont));
					}
				}else{
					if (m_hMessageHandler != null)
					{
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
								1126,
								(tTextTalk.nType+1), 1, tFont));
					}
				}
			}else {
				//非公聊，非私信，非悄悄话
				if(tTextTalk.nType == 4)
				{
					if (m_hMessageHandler != null)
					{
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
								1124,
								10, 0, "发言太快了，休息一下吧！"));
					}
				}
				else if (tTextTalk.nType == 5)
				{
					if (m_hMessageHandler != null)
					{
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
								1124,
								11, 0, "对方已经屏蔽私聊。"));
					}
				}
				else
				{
					//一般消息
					if (m_hMessageHandler != null)
					{
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
								1126, 1,
								0, tFont));
					}
				}
			}
		}
		
		return 0;
	}

	/**
	 * Defaults the fourth flag to false.
	 */
	public boolean sendMessage(ChatFont tFont, String sContent,boolean bPrivate){
		return sendMessage(tFont, sContent, bPrivate, false);
	}
}
