package happy.socket;
import android.os.Handler;

import happy.application.AppStatus;
import happy.entity.RoomInfo;
import happy.entity.RoomVoiceInfo;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import happy.util.MyZipLib;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoomSocket
{
	private int m_nSerialNumber = 0;	//消息序列号
	public UserInfo m_myInfo = new UserInfo();//自己用户信息
	public RoomInfo m_RoomInfo = new RoomInfo();//房间信息
	private Handler m_hMessageHandler = null;//消息回调用
	/**
	 * Handles a single pushed voice or text entry. Only sub-type 1 is parsed and forwarded to the
	 * handler as message 1232; a bad length returns -1, and every other path returns 0.
	 */
	private int doVoiceInfo(CBuffer buffer)//处理返回来的语音信息
	{
		DebugLog.i("com.happy88.RoomSocket", "进入_处理抬杠信息");
		int nResult = -1;
		Struct.AVGetVoice stAVGetVoice = new Struct.AVGetVoice();
		stAVGetVoice.SetBuffer(buffer.m_buffer,Struct.AVHeader.nBufferLen,Struct.AVGetVoice.nBufferLen);
		// Rejects a payload length that is zero or negative, above 100000, or longer than the
		// bytes that follow the two headers, so the arraycopy below cannot read past the end of
		// the packet.
		if ((stAVGetVoice.dwMessageLength > 100000) ||(stAVGetVoice.dwMessageLength <= 0)
				|| (stAVGetVoice.dwMessageLength > buffer.m_buffer.length - Struct.AVHeader.nBufferLen - Struct.AVGetVoice.nBufferLen))
			return nResult;
		// One extra byte is allocated beyond the payload, so the buffer always ends with a zero
		// byte after the copied content.
		byte[] szContent = new byte[stAVGetVoice.dwMessageLength + 1];
		System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVGetVoice.nBufferLen, szContent, 0, stAVGetVoice.dwMessageLength);
		switch(stAVGetVoice.nType )
		{
			case 0:
					List<RoomVoiceInfo> bv_list = new ArrayList<RoomVoiceInfo>();
					break;
				case 1:
					RoomVoiceInfo m_RoomVoiceInfo = new RoomVoiceInfo();
					try
					{
						MyXml m_LeXml = new MyXml();
						DebugLog.i("com.happy88.RoomSocket", "szContent==" + new String(szContent));
						if (!m_LeXml.loadXML(szContent,"GB2312"))
						{
							// A payload that fails to parse as GB2312 XML returns 0 with nothing
							// sent to the handler.
							return 0;
						}
						m_LeXml.SelectNodeToList("//head");
						if (m_LeXml.QueryNode(false) != null)
						{
							m_RoomVoiceInfo.setTopicID(m_LeXml.GetValueByName("topicID"));
							m_RoomVoiceInfo.setVoiceindex(m_LeXml.GetValueByName("voiceindex"));
							m_RoomVoiceInfo.setParent(m_LeXml.GetValueByName("parent"));
							m_RoomVoiceInfo.setUseruseridx(m_LeXml.GetValueByName("useruseridx"));
							byte[] sValue = MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("userusername"));
							String sTemp = new String(sValue,"GB2312");
							m_RoomVoiceInfo.setUserusername(sTemp);
							m_RoomVoiceInfo.setUrl(m_LeXml.GetValueByName("url"));
							m_RoomVoiceInfo.setDate(m_LeXml.GetValueByName("date"));
							m_RoomVoiceInfo.setSeconds(m_LeXml.GetValueByName("seconds"));
							if(m_LeXml.GetValueByName("isread").equals("1") || m_LeXml.GetValueByName("isread") == "1")
							{
								m_RoomVoiceInfo.setIsread(true);
								m_RoomVoiceInfo.setState(1);
							}
							else
							{
								m_RoomVoiceInfo.setIsread(false);
								m_RoomVoiceInfo.setState(0);
							}
							m_RoomVoiceInfo.setLevel(m_LeXml.GetValueByName("level"));
							int nType = 1;
							// When the type field is absent, the entry counts as voice (1) if it
							// carries a url and as text (2) otherwise. The local nType then stays
							// 1, so the check further down never sets state 2 for such entries.
							if(m_LeXml.GetValueByName("type") == null)
							{
								if (m_RoomVoiceInfo.url != null && !m_RoomVoiceInfo.url.equals(""))
								{
									m_RoomVoiceInfo.setType(1);
								} else
								{
									m_RoomVoiceInfo.setType(2);
								}
							}else
							{
								nType = Integer.parseInt(m_LeXml.GetValueByName("type"));
								m_RoomVoiceInfo.setType(nType);
							}
							// Type 1000 overrides the read state set above and forces state 2. The
							// check is made on the stored type and again on nType below.
							if (m_RoomVoiceInfo.getType() == 1000)
							{
								m_RoomVoiceInfo.setState(2);
							}					
							if(m_LeXml.GetValueByName("txt") != null)
							{
								sValue = MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("txt"));
								sTemp = new String(sValue,"GB2312");
								m_RoomVoiceInfo.setTxt(sTemp);
							}else
							{
								m_RoomVoiceInfo.setTxt("");
							}
							if(nType == 1000) 
								m_RoomVoiceInfo.setState(2);
							if(m_LeXml.GetValueByName("AtUseridx") != null)
							{
								m_RoomVoiceInfo.AtUseridx = m_LeXml.GetValueByName("AtUseridx");
							}
							if(m_LeXml.GetValueByName("AtUserName") != null)
							{
								sValue = MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("AtUserName"));
								sTemp = new String(sValue,"GB2312");
								m_RoomVoiceInfo.AtUserName = sTemp;
							}
							if(m_LeXml.GetValueByName("image") != null)
							{
								m_RoomVoiceInfo.faceurl = m_LeXml.GetValueByName("image").trim().substring(0,4).equals("http")?m_LeXml.GetValueByName("image").trim():("http://"+m_LeXml.GetValueByName("image").trim());
							}
						}
					} catch(Exception e)
					{
						e.printStackTrace();
					}
					// The entry is forwarded even when parsing stopped partway through, so the
					// handler can receive a partly filled RoomVoiceInfo.
					AtUserListUpdate(m_RoomVoiceInfo,false);
					if (m_hMessageHandler != null)
					{
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1232,0,0,m_RoomVoiceInfo));
					}
					break;
				default:
					break;
		}
		return 0;
	}
	/**
	 * Updates the room's current topic from sub-type 0 and then posts message 1231 with no object;
	 * the handler is expected to read m_RoomInfo.m_RoomVoice itself.
	 */
	private int doTalkInfo(CBuffer buffer)//处理房间当前杠题的信息(新)
	{
		DebugLog.i("com.happy88.RoomSocket", "进入_房间当前杠题的信息(新)");
		int nResult = -1;
		Struct.AVGetVoice stAVGetVoice = new Struct.AVGetVoice();
		stAVGetVoice.SetBuffer(buffer.m_buffer,Struct.AVHeader.nBufferLen,Struct.AVGetVoice.nBufferLen);
		if ((stAVGetVoice.dwMessageLength > 100000) ||(stAVGetVoice.dwMessageLength <= 0)
				|| (stAVGetVoice.dwMessageLength > buffer.m_buffer.length - Struct.AVHeader.nBufferLen - Struct.AVGetVoice.nBufferLen))
			return nResult;
		byte[] szContent = new byte[stAVGetVoice.dwMessageLength + 1];
		System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVGetVoice.nBufferLen, szContent, 0, stAVGetVoice.dwMessageLength);
		switch(stAVGetVoice.nType )
		{
			case 0:
				List<RoomVoiceInfo> bv_list = new ArrayList<RoomVoiceInfo>();
				try
				{
					MyXml m_LeXml = new MyXml();
					byte[] sValue;
					String sTemp;
					if (!m_LeXml.loadXML(szContent,"GB2312"))
					{
						return 0;
					}
					m_LeXml.SelectNodeToList("//head");
					if (m_LeXml.QueryNode(false) != null)
					{
						m_RoomInfo.m_RoomVoice.setTopicID(m_LeXml.GetValueByName("topicID"));//主题ID 
						m_RoomInfo.m_RoomVoice.setTopicUserID(m_LeXml.GetValueByName("useridx"));//用户id
						sValue = MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("userusername"));//用户名
						sTemp = new String(sValue,"GB2312");
						m_RoomInfo.m_RoomVoice.setTopicUsername(sTemp);
						sValue = MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("title"));//话题标题
						sTemp = new String(sValue,"GB2312");
						m_RoomInfo.m_RoomVoice.setTopicTitle(sTemp);
						m_RoomInfo.m_RoomVoice.setTime1(m_LeXml.GetValueByName("time1"));
						m_RoomInfo.m_RoomVoice.setTime2(m_LeXml.GetValueByName("time2"));
						sTemp = new String(MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("tip1")),"GB2312");
						m_RoomInfo.m_RoomVoice.setTip1(sTemp);
						sTemp = new String(MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("tip2")),"GB2312");
						m_RoomInfo.m_RoomVoice.setTip2(sTemp);
						// Integer.valueOf throws when any vote or time field is missing or not
						// numeric. The catch below then leaves the later fields, including diTime,
						// as they were, but message 1231 is still sent.
						m_RoomInfo.m_RoomVoice.setVote1(Integer.valueOf(m_LeXml.GetValueByName("vote1")));
						m_RoomInfo.m_RoomVoice.setVote2(Integer.valueOf(m_LeXml.GetValueByName("vote2")));
						m_RoomInfo.m_RoomVoice.setVotetime(Integer.valueOf(m_LeXml.GetValueByName("votetime"))); //杠题剩余时间
						m_RoomInfo.m_RoomVoice.setEnabletxt(Integer.valueOf(m_LeXml.GetValueByName("enabletxt")));
						//服务器时间与本地时间的差值
						String[] tmpStr = new String(szContent,"GB2312").trim().split("<time>");						
						String serverTime;
						if(tmpStr.length > 1)
						{
							serverTime = tmpStr[1].trim();
							if(!serverTime.equals(""))
							{
								// SimpleDateFormat uses the device's default time zone here, so
								// the offset is only right when that zone matches the server's.
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								try
								{
	                                Date date = df.parse(serverTime);
	                                m_RoomInfo.m_RoomVoice.diTime = date.getTime() - System.currentTimeMillis();
								} catch (ParseException e)
								{
									e.printStackTrace();
									m_RoomInfo.m_RoomVoice.diTime = 0;
								}
							}
							else
							{
								m_RoomInfo.m_RoomVoice.diTime = 0;
							}
						}
						else
						{
							m_RoomInfo.m_RoomVoice.diTime = 0;
						}
					}
				} catch(Exception e)
				{
					e.printStackTrace();
				}
				if (m_hMessageHandler != null)
				{
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1231,0,0));
				}
				break;
			default:
				break;
		}
		return 0;
	}
	/**
	 * Builds the list of topic entries sent when a room is entered and posts it as message 1235.
	 * If the XML does not load, break leaves the block before the handler is called.
	 */
	private int doTalkList(CBuffer buffer)//处理进房间发一部分杠题列表下来(新)
	{
		DebugLog.i("com.happy88.RoomSocket", "进入_进房间发一部分杠题列表下来(新)");
		int nResult = -1;
		Struct.AVGetVoice stAVGetVoice = new Struct.AVGetVoice();
		stAVGetVoice.SetBuffer(buffer.m_buffer,Struct.AVHeader.nBufferLen,Struct.AVGetVoice.nBufferLen);
		if ((stAVGetVoice.dwMessageLength > 100000) ||(stAVGetVoice.dwMessageLength <= 0)
				|| (stAVGetVoice.dwMessageLength > buffer.m_buffer.length - Struct.AVHeader.nBufferLen - Struct.AVGetVoice.nBufferLen))
			return nResult;
		byte[] szContent = new byte[stAVGetVoice.dwMessageLength + 1];
		System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVGetVoice.nBufferLen, szContent, 0, stAVGetVoice.dwMessageLength);
		switch(stAVGetVoice.nType )
		{
			case 0:
				{
				List<RoomVoiceInfo> bv_list = new ArrayList<RoomVoiceInfo>();
					try
					{
						MyXml m_LeXml = new MyXml();
						boolean bRes = false;
						if (!m_LeXml.loadXML(szContent,"GB2312"))
						{
							break;
						}
						// The //topic/head node is selected and stepped past, then every //head
						// node is walked. Each node is converted by structureVoiceInfo and
						// registered with AtUserListUpdate.
						m_LeXml.SelectNodeToList("//topic/head");
						m_LeXml.QueryNode(false);
						bRes = m_LeXml.SelectNodeToList("//head");
						if(bRes)
						{
							while (m_LeXml.QueryNode(false) != null)
							{
								RoomVoiceInfo m_RoomVoiceInfo = structureVoiceInfo(m_LeXml);
								bv_list.add(m_RoomVoiceInfo);
								AtUserListUpdate(m_RoomVoiceInfo,true);
							}
						}else
						{
							
							DebugLog.w("com.happy88.RoomSocket", "SelectNodeToList(//head) Failed");
						}	
					} catch(Exception e)
					{
						e.printStackTrace();
					}
					if (m_hMessageHandler != null)
					{
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1235,
								0,0,bv_list));
					}
					break;
				}
				default:
					break;
		}
		return 0;
	}
	//请求更多杠题发言
	public void getTalkMore(int nIndex,int nFromUseridx,int nToUseridx)
	{
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		Struct.AVHeader stAVHeader = new Struct.AVHeader();//构造消息头
		stAVHeader.nCommandID = 20026216;
		stAVHeader.nTime = (int)(time.getTimeInMillis() / 1000);//客户端时间
		stAVHeader.nMessageLength = nSendBufferLen;//消息主体长度
		// Each outgoing packet takes the next serial number. The post-increment wraps after
		// Integer.MAX_VALUE.
		stAVHeader.nSerialNumber = m_nSerialNumber++;//消息序列号
		//设置消息内容
		Struct.AVColorWord stAv_GetMoreW = new Struct.AVColorWord();
		stAv_GetMoreW.nIndex = nIndex;
		stAv_GetMoreW.nFromUseridx = nFromUseridx;
		stAv_GetMoreW.nToUseridx = nToUseridx;
		//组包
		byte[] sendBuffer = new byte[nSendBufferLen];
		System.arraycopy(stAVHeader.GetBuffer(),0,sendBuffer,0,Struct.AVHeader.nBufferLen);
		System.arraycopy(stAv_GetMoreW.GetBuffer(),0,sendBuffer,Struct.AVHeader.nBufferLen,Struct.AVColorWord.nBufferLen);
		//发送消息
		AddWriteBuffer(sendBuffer);
	}
	/**
	 * Reads the current XML node into a new RoomVoiceInfo. Any exception stops filling at that
	 * field, and the partly filled object is still returned.
	 */
	private RoomVoiceInfo structureVoiceInfo(MyXml m_LeXml) //从xml当前节点中提取语音信息
	{
		byte[] sValue;
		String sTemp;
		RoomVoiceInfo m_RoomVoiceInfo = new RoomVoiceInfo();
		try
		{
			String topicID = m_LeXml.GetValueByName("topicID");
			m_RoomVoiceInfo.setTopicID(topicID);
			String voiceindex = m_LeXml.GetValueByName("voiceindex");
			m_RoomVoiceInfo.setVoiceindex(voiceindex);
			String parent = m_LeXml.GetValueByName("parent");
			m_RoomVoiceInfo.setParent(parent);
			String useruseridx = m_LeXml.GetValueByName("useruseridx");
			m_RoomVoiceInfo.setUseruseridx(useruseridx);
			String sBase64Temp = m_LeXml.GetValueByName("userusername");
			sValue = MyBase64.MyBase64_Decode(sBase64Temp);
			sTemp = new String(sValue,"GB2312");
			m_RoomVoiceInfo.setUserusername(sTemp);
			String url = m_LeXml.GetValueByName("url");
			m_RoomVoiceInfo.setUrl(url);
			String date = m_LeXml.GetValueByName("date");
			m_RoomVoiceInfo.setDate(date);
			String seconds = m_LeXml.GetValueByName("seconds");
			m_RoomVoiceInfo.setSeconds(seconds);
			if(m_LeXml.GetValueByName("isread").equals("1") || m_LeXml.GetValueByName("isread") == "1")
			{
				m_RoomVoiceInfo.setIsread(true);
				m_RoomVoiceInfo.setState(1);
			}
			else
			{
				m_RoomVoiceInfo.setIsread(false);
				m_RoomVoiceInfo.setState(0);
			}
			// A missing or non-numeric cash field throws here, so every later field (level, txt,
			// type, At user, image) stays unset.
			int cash = Integer.parseInt(m_LeXml.GetValueByName("cash"));
			m_RoomVoiceInfo.setCash(cash);
			String level = m_LeXml.GetValueByName("level");
			m_RoomVoiceInfo.setLevel(level);
			if(m_LeXml.GetValueByName("txt") != null)
			{
				sValue = MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("txt"));
				sTemp = new String(sValue,"GB2312");
				m_RoomVoiceInfo.setTxt(sTemp);
			}else
			{
				m_RoomVoiceInfo.setTxt("");
			}
			int nType = 1;
			
			if(m_LeXml.GetValueByName("type") == null)
			{
				if (url != null && !url.equals(""))
				{
					m_RoomVoiceInfo.setType(1);
				} else
				{
					m_RoomVoiceInfo.setType(2);
				}
			}else
			{
				nType = Integer.parseInt(m_LeXml.GetValueByName("type"));
				m_RoomVoiceInfo.setType(nType);
			}
			
			if(nType == 1000) 
				m_RoomVoiceInfo.setState(2);
			if(m_LeXml.GetValueByName("AtUseridx") != null)
			{
				m_RoomVoiceInfo.AtUseridx = m_LeXml.GetValueByName("AtUseridx");
			}
			if(m_LeXml.GetValueByName("AtUserName") != null)
			{
				sValue = MyBase64.MyBase64_Decode(m_LeXml.GetValueByName("AtUserName"));
				sTemp = new String(sValue,"GB2312");
				m_RoomVoiceInfo.AtUserName = sTemp;
			}
			if(m_LeXml.GetValueByName("image") != null)
			{
				m_RoomVoiceInfo.faceurl = m_LeXml.GetValueByName("image").trim().substring(0,4).equals("http")?m_LeXml.GetValueByName("image").trim():("http://"+m_LeXml.GetValueByName("image").trim());
			}
		} catch(Exception e)
		{
			e.printStackTrace();
			DebugLog.i("com.happy88.RoomSocket", "解析语音出异常");
		}
		return m_RoomVoiceInfo;
	}
	
	/**
	 * The refresh body is decoded and handed to the handler as message 1234, with no length check
	 * on the buffer.
	 */
	private int doRefreshVoiceInfo(CBuffer buffer)//处理抬杠信息刷新包
	{
		DebugLog.i("com.happy88.RoomSocket", "进入_处理抬杠信息刷新包");
		Struct.AVVoiceRes stAVVoiceRes = new Struct.AVVoiceRes();
		stAVVoiceRes.SetBuffer(buffer.m_buffer,Struct.AVHeader.nBufferLen,Struct.AVVoiceRes.nBufferLen);
		if (m_hMessageHandler != null)
		{
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1234,0,0,stAVVoiceRes));
		}
		return 0;
	}
	
	private int initMySelfInfo(CBuffer buffer)//初始化自己的信息
	{
		int nResult = -1;
		try
		{
			// Only a packet of exactly header plus AVInitUserInfo size is decoded; any other size
			// returns -1.
			if(buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVInitUserInfo.nBufferLen)
			{
				System.out.println("yu------buffer");
			}else
			{
				Struct.AVInitUserInfo stAVInitUserInfo = new Struct.AVInitUserInfo();
				stAVInitUserInfo.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,Struct.AVEnterVIPRoomRes.nBufferLen);
				m_myInfo.m_nUserCash = stAVInitUserInfo.nParam[0];
				if (m_myInfo.m_nUserCash  < 0 )
					m_myInfo.m_nUserCash = 0;
				m_myInfo.m_nUserScore = stAVInitUserInfo.nParam[1];
				if (m_myInfo.m_nUserScore  < 0 )
					m_myInfo.m_nUserScore = 0;
				m_myInfo.m_nUserTreasureBox = stAVInitUserInfo.nParam[2];
				// The shared AppStatus copy takes the raw treasure-box count before the clamp
				// below, so it can hold a negative value while m_myInfo holds 0.
				AppStatus.m_UserInfo.m_nUserTreasureBox=stAVInitUserInfo.nParam[2];
				if (m_myInfo.m_nUserTreasureBox  < 0 )
					m_myInfo.m_nUserTreasureBox = 0;
				nResult = 0;
			}
		}catch (Exception e) {
			e.printStackTrace();
			DebugLog.i("com.happy88.RoomSocket",
					"解析房间自己的个人信息出异常，用户币值可能出现不正常");
		}
		return nResult;
	}
	
	private int initRoomUserCompass(CBuffer buffer)//处理返回来的房间用户列表数据(压缩包)
	{
		DebugLog.i("com.happy88.RoomSocket", "---------进入_用户列表压缩包");
		Struct.AVInitRoomUser stAVInitRoomUser = new Struct.AVInitRoomUser();
		stAVInitRoomUser.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,Struct.AVInitRoomUser.nBufferLen);
		// nMessageLength is the expected size after unzipping. Output of any other size is dropped
		// without being processed.
		int nZiBufferLen  = stAVInitRoomUser.nMessageLength;
		
		int nHandleSize = buffer.GetBufferLen() - Struct.AVHeader.nBufferLen - Struct.AVInitRoomUser.nBufferLen;
		
		byte Data[];
		Data = new byte[nHandleSize];
		
		// The copy runs before the size check below. A packet shorter than the two headers gives a
		// negative size, and the array allocation above throws before the warning branch can run.
		System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen,Data, 0,  nHandleSize);
		if (nHandleSize>0)
		{
			byte Dest1[];
			Dest1 = MyZipLib.MyUnZip(Data);
			if(Dest1.length == nZiBufferLen) 
			{
				//把原始包头复制过来
				int nBUffLen = Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen + Dest1.length;
				CBuffer NewBuffer  = new CBuffer(nBUffLen);
				System.arraycopy(buffer.m_buffer,0,NewBuffer.m_buffer  , 0,  Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen);
				//把解压出来的内容复制到新的包头后面;
				System.arraycopy(Dest1,0,NewBuffer.m_buffer,Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen,Dest1.length);
				initRoomUser(NewBuffer);
			}
		}else
		{
			DebugLog.w("com.happy88.RoomSocket", "-------nHandleSize<0");
		}
		
		return 0;
	}
}
