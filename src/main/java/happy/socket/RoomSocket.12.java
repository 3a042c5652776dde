package happy.socket;
import android.os.Handler;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.RoomInfo;
import happy.entity.RoomVoiceInfo;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RoomSocket {	
	/**
	 * Most senders take this value and increment it, so each outgoing message gets a new number.
	 */
	private int m_nSerialNumber = 0;

	public UserInfo m_myInfo = new UserInfo(); //用户的基本信息
	public RoomInfo m_RoomInfo = new RoomInfo(); //存房间的信息
	public List<String> ipList = new ArrayList<String>();
	
	private int  hostidx = 0;
	private Handler m_hMessageHandler; //标识处理函数	
	
	public int getVideoIpInfo(CBuffer buffer)
	{
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.SetBuffer(buffer.m_buffer);
		
		Struct.ATransInfoSet pVoteRes = new Struct.ATransInfoSet();
		pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.ATransInfoSet.nBufferLen);
		if (pVoteRes.nLength <= 0) return -1;
		// The declared length must fit in what follows both headers, or the arraycopy below would
		// read past the end of the buffer.
		if (pVoteRes.nLength > buffer.m_buffer.length - Struct.AVHeader.nBufferLen - Struct.ATransInfoSet.nBufferLen) return -1;
		try {
			// One spare zero byte sits at the end; trim() removes it, since it also strips control
			// characters.
			byte[] szContent = new byte[pVoteRes.nLength + 1];
			System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.ATransInfoSet.nBufferLen, szContent, 0, pVoteRes.nLength);
			MyXml xml = new MyXml();
			// The payload is a run of elements with no single root, so it is wrapped in a Log
			// element before parsing.
			String tmpString = "<?xml version=\"1.0\" encoding=\"GB2312\"?><Log>" + new String(szContent,"GBK").trim() + "</Log>";
			DebugLog.v("com.happy88.RoomSocket", "s-->" + tmpString);
			if (xml.loadXML(tmpString.getBytes()) == false) return -1;
			DebugLog.e("sang", "s------------->" + tmpString.toString() );
			// The port is stored before the type branch, so it is updated for every type, even
			// when no address follows.
			m_RoomInfo.m_nTransPort = pVoteRes.port;
			// Type 0 carries one host name in the ts attribute, which is resolved to an address;
			// type 1 carries ip child elements.
			if (pVoteRes.type == 0)
			{
				String string1 = null;
				xml.SelectNodeToList("//Log");
				if (xml.QueryNode(false) != null)
					string1 = xml.GetValueByName("ts");
				InetAddress address = null;
				try {
					address = InetAddress.getByName(string1);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} //用域名拿到IP 
		        //得到IP地址
				String sIP = address.getHostAddress();
				AppStatus.firstVideoIp = sIP;
				m_RoomInfo.m_sTransIP = sIP;
				DebugLog.e("sang", "视频IP、PORT：" + m_RoomInfo.m_sTransIP + "; " + m_RoomInfo.m_nTransPort);
			}
			else if (pVoteRes.type == 1)
			{
				NodeList list1 = xml.GetNodeList("Log");
				int nCount = list1.getLength();
				for (int i = 0; i < nCount; ++i)
				{
					Node item = list1.item(i);
			        NodeList properties = item.getChildNodes();
			        for (int j = 0; j < properties.getLength(); j++) {
			            Node property = properties.item(j);
			            String nodeName = property.getNodeName();
			            if (nodeName.equals("ip")) {
			                 String nodeValue = property.getFirstChild().getNodeValue();
			            	 // Addresses are appended and ipList is not cleared here, so repeated
			            	 // replies add to the earlier entries.
			            	 ipList.add(nodeValue);
			            }
			            
			           }
			        DebugLog.e("sang", "ipList-->" + ipList.toString());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.i("com.happy88.RoomSocket",  e.toString());
		}
		return 0;
	}
	
	public void DoTalkVote(int nType)
	{
		DebugLog.i("com.happy88.RoomSocket",  "DoTalkVote");
		Calendar time = Calendar.getInstance();
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 20026176;
		// The time is sent as epoch seconds cast to int.
		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nMessageLen;
		
		Struct.AVColorWord AVColorWord1 = new Struct.AVColorWord();
		// Integer.valueOf throws NumberFormatException if the topic or user ID is not numeric
		// text.
		AVColorWord1.nIndex = Integer.valueOf(m_RoomInfo.m_RoomVoice.getTopicID());
		AVColorWord1.nToUseridx = Integer.valueOf(m_RoomInfo.m_RoomVoice.getTopicUserID());
		AVColorWord1.nNum = nType;
		byte szReserve[] = new byte[20];
		// This writes the int 4 into the last four bytes of the 20-byte reserve.
		Struct.CopyByteFromInt(4, szReserve, 16);
		AVColorWord1.szReserve = szReserve;
		
		byte[] MessageBuffer = new byte[nMessageLen];
		System.arraycopy(AVHeader1.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, MessageBuffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		AddWriteBuffer(MessageBuffer);
	}
	
	public void DoTalkVoteFinal(int nType)
	{
		Calendar time = Calendar.getInstance();
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 20026179;
		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nMessageLen;
		// DoTalkVoteFinal takes the next serial number; DoTalkVote leaves the header's default.
		AVHeader1.nSerialNumber = m_nSerialNumber++;
		
		Struct.AVColorWord AVColorWord1 = new Struct.AVColorWord();
		AVColorWord1.nIndex = Integer.valueOf(m_RoomInfo.m_RoomVoice.getTopicID());
		AVColorWord1.nNum = nType;
		
		
		byte[] MessageBuffer = new byte[nMessageLen];
		System.arraycopy(AVHeader1.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, MessageBuffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		AddWriteBuffer(MessageBuffer);
	}
	
	private int OnTalkVoteRes(CBuffer buffer)
	{
		int nResponseFlag = 0;
		// Only an exact header-plus-body length is accepted; any other size is dropped with -1 and
		// the handler is not told.
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen) return -1;
	
		Struct.AVColorWord pVoteRes = new Struct.AVColorWord();
		pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		int nNum = pVoteRes.nResult;
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1252, nNum, 0, 0));
		
		return nResponseFlag;
	}

	private int OnTalkVoteCount(CBuffer buffer)
	{
		int nResponseFlag = 0;
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen) return -1;
	
		Struct.AVColorWord pVoteRes = new Struct.AVColorWord();
		pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		int nFNum = pVoteRes.nFromUseridx;
		int nSNum = pVoteRes.nToUseridx;
		
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1253, nFNum, nSNum, 0));
		
		return nResponseFlag;
	}
	
	private int OnTalkVoteStart(CBuffer buffer)
	{
		int nResponseFlag = 0;
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1254, 0, 0, 0));
		
		return nResponseFlag;
	}

	private int OnTalkVoteFinal(CBuffer buffer)
	{
		int nResponseFlag = 0;
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen) return -1;
	
		Struct.AVColorWord pVoteRes = new Struct.AVColorWord();
		pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		int nFNum = pVoteRes.nFromUseridx;
		int nSNum = pVoteRes.nToUseridx;
		int result = pVoteRes.nResult;
		int GZVote = pVoteRes.nNum;
		 
		// The handler reads these keys: the from-user field is reported as blue and the to-user
		// field as red.
		Map<String,Integer> fmap = new HashMap<String,Integer>();
		fmap.put("nBlue",nFNum);
		fmap.put("nRed",nSNum);
		fmap.put("nResult",result);
		fmap.put("nGZVote",GZVote);
		
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1256, 0, 0, fmap));
		
		return nResponseFlag;
	}
	
	public void GetBagInfo()
	{
		int nMessageLen = Struct.AVHeader.nBufferLen;
		
		Calendar time = Calendar.getInstance();
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nMessageLength = nMessageLen;
		AVHeader1.nCommandID = 20026192;
		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nSerialNumber = m_nSerialNumber++;
		
		byte[] MessageBuffer = new byte[nMessageLen];
		System.arraycopy(AVHeader1.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);
		
		AddWriteBuffer(MessageBuffer);
	}	
	
	/**       
	 *<br> 功能简述:处理背包信息的回复，取出本平台 idx 为 4 的物品数量
	 */
	private int OnBagInfo(CBuffer buffer) {
		int nResponseFlag = 0;
		
		Struct.AVGetVoice AVGetVoice1 = new Struct.AVGetVoice();
		AVGetVoice1.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVGetVoice.nBufferLen);	

		// The body length must be positive, at most 100000, and fit in the received buffer.
		if ((AVGetVoice1.dwMessageLength > 100000) || (AVGetVoice1.dwMessageLength <= 0)) return -1;
		if (AVGetVoice1.dwMessageLength > buffer.m_buffer.length - Struct.AVHeader.nBufferLen - Struct.AVGetVoice.nBufferLen) return -1;
		// The extra byte leaves room for a zero terminator after the copied body.
		byte[] szContent = new byte[AVGetVoice1.dwMessageLength + 1];
		System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVGetVoice.nBufferLen, szContent, 0, AVGetVoice1.dwMessageLength);
		
		int num = 0;
		try {
			MyXml xml = new MyXml();
			// If the XML fails to load, the method returns before message 1257 is sent, so the
			// handler gets nothing.
			if (xml.loadXML(szContent, "GB2312") == false) return nResponseFlag;
			xml.SelectNodeToList("//a");
			// The first a element with idx 4 on this platform wins. A missing or empty idx counts
			// as 0. A missing or bad p or num throws; the exception is caught and 0 is reported.
			while (xml.QueryNode(false) != null){
				int idx = 0;
				if (xml.GetValueByName("idx") != null && !xml.GetValueByName("idx").equals("")){
					idx = Integer.parseInt(xml.GetValueByName("idx"));	
				}
				int p = Integer.parseInt(xml.GetValueByName("p"));	
				if(idx == 4 && p == Integer.parseInt(AppStatus.PLATE_ID))
				{
					num = Integer.parseInt(xml.GetValueByName("num"));
					break;	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1257, num, 0, 0));
		
		return nResponseFlag;
	}
	
	private void AtUserListUpdate(RoomVoiceInfo m_RoomVoice, boolean bFlag)
	{
		// Entries are keyed by user index; a user already in the list keeps the first entry and
		// triggers no message.
		if (m_RoomInfo.AtUserList.containsKey(m_RoomVoice.useruseridx) == false)
		{
			Map<String,String> fmap = new HashMap<String,String>();
			fmap.put("username", m_RoomVoice.userusername); 
			fmap.put("userid", m_RoomVoice.useruseridx);
			fmap.put("imageUrl", m_RoomVoice.faceurl);
			m_RoomInfo.AtUserList.put(m_RoomVoice.useruseridx, fmap);
			// Passing true fills the list silently; false also notifies the handler with the new
			// entry.
			if ((bFlag == false) && (m_hMessageHandler != null))
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1258, 0, 0, fmap));
		}
	}
	
	/**
	 * 用户搜索(跨平台)
	 */
	public void SearchPlatFormUserInfo(int UserIdx, int nPlantFormId, int nCurrentPlatForm)
	{
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVPlatUserInfo.nBufferLen;
		Calendar time = Calendar.getInstance();
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 1217121;
		AVHeader1.nMessageLength = nMessageLen;
		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nSerialNumber = m_nSerialNumber++ ;
		
		byte[] MessageBuffer = new byte[nMessageLen];
		
		Struct.AVPlatUserInfo pPlatUserInfo = new Struct.AVPlatUserInfo();
		// GetID() must return numeric text, or parseInt throws before anything is sent.
		pPlatUserInfo.nFIdx = Integer.parseInt(m_myInfo.GetID());
		pPlatUserInfo.nFPlantID = nCurrentPlatForm;
		pPlatUserInfo.nIdx = UserIdx;
		pPlatUserInfo.nPlantID = nPlantFormId ;
		
		System.arraycopy(AVHeader1.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(pPlatUserInfo.GetBuffer(), 0, MessageBuffer, Struct.AVHeader.nBufferLen, Struct.AVPlatUserInfo.nBufferLen);
			
		AddWriteBuffer(MessageBuffer);
	}
	
	
	
	
	/**       
	 *<br> 功能简述:跨平台查询到用户后回复的结果
	 */
	private int onSearchPlanformUser(CBuffer pBuffer)
	{
		// A length mismatch and a nonzero nRet both send 1526 with no payload, so the handler
		// cannot tell them apart.
		if (pBuffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVPlatUserInfo.nBufferLen)
		{
			if (m_hMessageHandler != null)
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1526));
			return -1;
		}

		int nResponseFlag = 0;

		Struct.AVPlatUserInfo pNewRes = new Struct.AVPlatUserInfo();
		pNewRes.SetBuffer(pBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVPlatUserInfo.nBufferLen);
		
		if (pNewRes.nRet != 0) {
			if (m_hMessageHandler != null)
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1526));
				
			return -1;
		}
		
		// The nickname arrives as Base64 of GB2312 bytes.
		byte[] nickname = MyBase64.MyBase64_Decode(new String(pNewRes.sNickName));
		String strMsg;
		try {
			strMsg = new String(nickname,"GB2312");
			if (m_hMessageHandler != null)
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1527,0,0,strMsg));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return nResponseFlag;
	}
	
	
	/**
	 * 广播礼物飞屏消息，主要用于房间礼物效果
	 */
	public void conferWorldProp(int nItemIndex, int nUserID, int nToPlantFormID, int nItemType, int nItemUnique, int nSendNum, String szUserName, String szAdvice)
	{
	    Calendar time = Calendar.getInstance();  
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVMultiRoomItemUnique.nBufferLen;
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 9217;

		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nMessageLen;
		AVHeader1.nSerialNumber = m_nSerialNumber++;

		String sFromName = m_myInfo.GetName();
		String sToName = szUserName;
		
		// Names are cut to 20 characters before encoding, which bounds the byte count only for
		// single-byte text.
		if (sFromName.length() > 20) sFromName = sFromName.substring(0,20);
		if (sToName.length() > 20) sToName = sToName.substring(0,20);
		try {
			byte[] buffer1 = sFromName.getBytes("GB2312");
			sFromName = new String(MyBase64.MyBase64_Encode(buffer1));
			byte[] buffer2 = sToName.getBytes("GB2312");
			sToName = new String(MyBase64.MyBase64_Encode(buffer2));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The limit applies after Base64. Base64 of n bytes is 4*ceil(n/3) characters, so 36 bytes
		// give 48 and pass, but 37 give 52. Twenty ASCII characters (20 bytes, 28 characters)
		// pass; twenty GB2312 double-byte characters (40 bytes, 56 characters) drop the whole
		// message.
		if ((sFromName.length() > 49) || (sToName.length() > 49)) return;

		// Calendar.MONTH counts from zero, hence the +1; for example, 7 March 09:05 gives "03.07
		// 09:05".
		String strTMP = String.format("%02d.%02d %02d:%02d", time.get(Calendar.MONTH)+1, time.get(Calendar.DATE), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		DebugLog.i("com.happy88.RoomSocket", "strTMP==" + strTMP);
		
		Struct.AVMultiRoomItemUnique SendItem = new Struct.AVMultiRoomItemUnique();
		SendItem.nItemIndex = nItemIndex;
		SendItem.nToUserID = nUserID;
		SendItem.nFromUserID = Integer.parseInt(m_myInfo.GetID());
		SendItem.szUserName = sFromName.getBytes();
		SendItem.szRecUserName = sToName.getBytes();
		SendItem.szDate = strTMP.getBytes();
		SendItem.nSendNum = 1;
		SendItem.nSerialNum = 0;
		
		SendItem.nToPlantFormID = nToPlantFormID;
		SendItem.nReserver = new int[20];
		
		SendItem.nReserver[1] = nItemType;
		SendItem.nReserver[2] = 3;
		SendItem.nReserver[18] = 1;
		
		// Only the low byte of the item type fits here; the full value also goes into
		// nReserver[1].
		SendItem.szItemType = (byte) (nItemType & 0xff);
		
		if (szAdvice != null) {
			try {
				SendItem.szAdvice = szAdvice.getBytes("GB2312"); 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		byte[] MessageBuffer = new byte[nMessageLen];
		System.arraycopy(AVHeader1.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(SendItem.GetBuffer(), 0, MessageBuffer, Struct.AVHeader.nBufferLen, Struct.AVMultiRoomItemUnique.nBufferLen);
	
		AddWriteBuffer(MessageBuffer);	
	}

	/**
	 * 主播离开提醒
	 */
	public int getHostLeaveTip(CBuffer pBuffer){

		// This always returns 1, whatever was received.
		int nResponseFlag = 1 ;

		Struct.AVUpdateCompereState pNewRes = new Struct.AVUpdateCompereState();
		pNewRes.SetBuffer(pBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVUpdateCompereState.nBufferLen);

		// This only reacts to the tracked host, and never when the local user is that host. A
		// state of 0 shows the away text; any other state shows the return text.
		if(pNewRes.nUserIdx == hostidx && hostidx != AVConfig.m_nUserID){
			if(pNewRes.nState == 0){
				m_hMessageHandler.obtainMessage(1277, pNewRes.nUserIdx, pNewRes.nState ,"主播暂时离开，请耐心等待哦！").sendToTarget();
			}else{
				m_hMessageHandler.obtainMessage(1277, pNewRes.nUserIdx, pNewRes.nState ,"主播回来了！").sendToTarget();

			}
		}
		return nResponseFlag;
	}




	/**
	 * 用户关注这个主播
	 */
	public void sendAttentionNocation(int curhostidx, int myidx){

		Calendar time = Calendar.getInstance();
		Struct.AVHeader  pavHeader = new Struct.AVHeader();
		Struct.AVFollowCompere followCompere = new Struct.AVFollowCompere();
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVFollowCompere.nBufferLen;
		byte[] MessageBuffer = new byte[nMessageLen];

		pavHeader.nMessageLength = Struct.AVHeader.nBufferLen +  Struct.AVFollowCompere.nBufferLen;
		pavHeader.nCommandID = 34669159;
		pavHeader.nTime = (int)(time.getTimeInMillis() / 1000);
		// This sender uses a fixed serial number of 1 instead of the counter.
		pavHeader.nSerialNumber = 1;

		// The host index goes in the From field and the local user in the To field.
		followCompere.nFUserIdx = curhostidx;
		followCompere.nTUserIdx = myidx;

		System.arraycopy(pavHeader.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);

		System.arraycopy(followCompere.GetBuffer(), 0, MessageBuffer, Struct.AVHeader.nBufferLen, Struct.AVFollowCompere.nBufferLen);
		AddWriteBuffer(MessageBuffer);		
	}



	/**
	 * 获得用户的关注提醒
	 */
	public int getAttentionHostTip(CBuffer pBuffer){
		if (pBuffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVFollowCompere.nBufferLen)
			return -1;	

		Struct.AVFollowCompere followCompere = new Struct.AVFollowCompere();

		followCompere.SetBuffer(pBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVFollowCompere.nBufferLen);

		// arg1 and arg2 pass on the From and To indices as they were received.
		m_hMessageHandler.obtainMessage(1276, followCompere.nFUserIdx, followCompere.nTUserIdx).sendToTarget();

		return 1;
	}
}
