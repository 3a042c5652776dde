package happy.socket;

import android.os.Handler;
import android.os.Message;
import happy.socket.Struct.AVColorWord;
import happy.socket.Struct.AVHeader;
import happy.socket.Struct.AVTempPost;
import happy.socket.Struct.AVTextTalk;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * Builds binary request packets (header, fixed struct, optional text body) for room commands and
 * hands them to AddWriteBuffer; the on* methods parse replies and forward them to
 * m_hMessageHandler.
 */
public class RoomSocket {
	private int m_nSerialNumber = 0;

	private Handler m_hMessageHandler;
	public ChatFont m_tLastFont = new ChatFont();
	private String m_sContent;

	/**
	 * Sends a chat line as XML wrapped in an AVTextTalk packet. Returns false only when the XML
	 * fails to load; encoding errors are printed and the send continues.
	 */
	private boolean sendMessage(ChatFont tFont, String sContent, boolean bPrivate, boolean bValidateCode) {
		String sFromUser = null;
		String sToUser = null;
		// Tag names pair by index with sValue, so both arrays must keep the same length and order.
		String[] sInfo = new String[] { 
				"Fr", 
				"Fa", 
				"B", 
				"I", 
				"U",
				"FC", 
				"Tx", 
				"Tp",
				"To",
				"CF",
				"CT",
				"Ft",
				"Fs", 
				"Rp" };

		String[] sValue = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		m_tLastFont = tFont;
		// When bValidateCode is true, m_sContent keeps the previous message text.
		if (!bValidateCode) {
			m_sContent = sContent;
		}
		byte[] buffer;

		try {


			// Sender and receiver names are GB2312 bytes, Base64-encoded; an exception here leaves
			// sFromUser or sToUser null.
			buffer = tFont.sFromUser.getBytes("GB2312");
			sFromUser = new String(MyBase64.MyBase64_Encode(buffer), "GB2312");

			buffer = tFont.sToUser.getBytes("GB2312");
			sToUser = new String(MyBase64.MyBase64_Encode(buffer), "GB2312");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// sTime must parse as an integer, or this throws NumberFormatException before anything is
		// sent.
		int nTime = Integer.parseInt(tFont.sTime);
		sValue[0] = sFromUser;
		sValue[1] = tFont.sFacePath;
		sValue[2] = tFont.bIsBold ? "1" : "0";
		sValue[3] = tFont.bIsItalics ? "1" : "0";
		sValue[4] = tFont.bIsUnderLine ? "1" : "0";
		sValue[5] = String.valueOf(tFont.color);
		sValue[6] = sContent;
		
		// The Tp tag carries sTime only when it equals 10; otherwise it goes out empty.
		if (nTime == 10) {
			sValue[7] = tFont.sTime;
		} else {
			sValue[7] = "";
		}

		sValue[8] = sToUser;
		sValue[9] = String.valueOf(tFont.colorFromUser);
		sValue[10] = String.valueOf(tFont.colorToUser);
		sValue[11] = tFont.sFontType;
		sValue[12] = String.valueOf(tFont.nFontSize);
		sValue[13] = tFont.managerReply ? "1" : "0";

		MyXml xml = new MyXml();
		if (!xml.loadXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Log></Log>"
				.getBytes())) {
			return false;
		}
		String sSendData = xml.GetSendTextXML(sInfo, sValue, sInfo.length);
		Calendar time = Calendar.getInstance();

		// Re-parsing the generated XML rejects a malformed body before it is framed.
		if (!xml.loadXML(sSendData.getBytes())) {
			return false;
		}

		byte[] sendData = null;
		try {
			sendData = sSendData.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Packet layout is header, AVTextTalk struct, then the GB2312 XML body. For example, a
		// 120-byte body gives nMessageLength = AVHeader.nBufferLen + AVTextTalk.nBufferLen + 120.
		int nContentLen = sendData.length;
		int m_nSendBuffLen = AVHeader.nBufferLen + AVTextTalk.nBufferLen
				+ nContentLen;
		byte[] sendBuffer = new byte[m_nSendBuffLen];

		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 565;
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = m_nSendBuffLen;

		AVTextTalk AVTextTalk1 = new AVTextTalk();
		if (bPrivate) {
			AVTextTalk1.nType = 1; // 私聊
		} else {
			AVTextTalk1.nType = 0; // 公聊
		}
		// This length is the body alone, while the header length covers the whole packet.
		AVTextTalk1.nMessageLength = sendData.length; 
		
		// szToUserID is filled from colorToUser as a decimal string and is left unset when that
		// string has 20 or more characters.
		String sToUserIDX = String.valueOf(tFont.colorToUser);
		if (sToUserIDX.length() < 20) { 
			AVTextTalk1.szToUserID = sToUserIDX.getBytes();
		}

		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVTextTalk1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVTextTalk.nBufferLen);

		// The body is encoded a second time here. It must produce the same bytes as sendData,
		// because nContentLen came from that array.
		try {
			System.arraycopy(sSendData.getBytes("GB2312"), 0, sendBuffer,
					AVHeader.nBufferLen + AVTextTalk.nBufferLen, nContentLen);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AddWriteBuffer(sendBuffer);
		return true;
	}

	/**
	 * Sends a bulletin as a fixed-size AVTempPost. The XML text goes in szContent, so the packet
	 * has no variable-length body.
	 */
	public boolean sendBulletin(int userID, String sContent) {

		int m_nSendBuffLen = AVHeader.nBufferLen + AVTempPost.nBufferLen;
		byte[] sendBuffer = new byte[m_nSendBuffLen];

		String xmlData = "";
		try {
			byte[] sValue = sContent.getBytes("GB2312");
			// Only the Tx text is Base64-encoded. The style tags around it are fixed values.
			xmlData = new String(MyBase64.MyBase64_Encode(sValue));

			xmlData = "<TempLog><B>0</B><I>0</I><U>0</U><FC>000000</FC><Si>14</Si><Ff>宋体</Ff><Fa></Fa><Ac>000000</Ac><Tx>"
					+ xmlData + "</Tx></TempLog>";

		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar time = Calendar.getInstance();

		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 86278; // 公告客户端请求指令
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = m_nSendBuffLen;

		AVTempPost AVTempPost1 = new AVTempPost();
		AVTempPost1.nFromUserIdx = userID;
		// getBytes() here uses the platform default charset, unlike the GB2312 used for the
		// content itself.
		AVTempPost1.szContent = xmlData.getBytes();

		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVTempPost1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVTempPost.nBufferLen);

		AddWriteBuffer(sendBuffer);
		return true;
	}

	/**
	 * Requests the fan count for userID, and the reply arrives in onFansNum. Commands sent through
	 * AVColorWord take the next serial number.
	 */
	public boolean getFans(int userID) {
		DebugLog.i("com.happy88.RoomSocket", "查询用户粉丝数" + userID);
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = AVHeader.nBufferLen + AVColorWord.nBufferLen;
		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 20026197;
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nSendBufferLen;
		// The post-increment means the first request goes out with serial 0.
		AVHeader1.nSerialNumber = m_nSerialNumber++;
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.nIndex = 0;
		AVColorWord1.nFromUseridx = 0;
		AVColorWord1.nToUseridx = userID;
		byte[] sendBuffer = new byte[nSendBufferLen];

		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVColorWord.nBufferLen);
		AddWriteBuffer(sendBuffer);
		return true;
	}

	/**
	 * Reads AVColorWord right after the header and posts message 1243 with arg1 = nFromUseridx and
	 * arg2 = nNum. Nothing is posted when no handler is set.
	 */
	private int onFansNum(CBuffer buffer) {
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.SetBuffer(buffer.m_buffer, AVHeader.nBufferLen,
				AVColorWord.nBufferLen);
		if (m_hMessageHandler != null) {
			Message msg = m_hMessageHandler.obtainMessage(
					1243, AVColorWord1.nFromUseridx,
					AVColorWord1.nNum);
			m_hMessageHandler.sendMessage(msg);
		}

		return 0;
	}

	/**
	 * Asks to follow userID, and the reply arrives in onFansBack.
	 */
	public boolean doFans(int userID) {
		DebugLog.i("com.happy88.RoomSocket",  "发起关注:" + userID);
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = AVHeader.nBufferLen + AVColorWord.nBufferLen;
		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 20026181;
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nSendBufferLen;
		AVHeader1.nSerialNumber = m_nSerialNumber++;
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.nIndex = 0;
		AVColorWord1.nFromUseridx = 0;
		AVColorWord1.nToUseridx = userID;
		byte[] sendBuffer = new byte[nSendBufferLen];

		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVColorWord.nBufferLen);
		AddWriteBuffer(sendBuffer);
		return true;
	}

	/**
	 * Posts 1244 with arg1 = result, arg2 = nNum and obj = nToUseridx. Returns the result, or -1
	 * when the struct keeps its initial value.
	 */
	private int onFansBack(CBuffer buffer) {
		int nResult = -1;
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.SetBuffer(buffer.m_buffer, AVHeader.nBufferLen,
				AVColorWord.nBufferLen);
		DebugLog.i("com.happy88.RoomSocket", "得到发起关注返回包"
				+ AVColorWord1.toString());
		nResult = AVColorWord1.nResult;
		if (m_hMessageHandler != null) {
			Message msg = m_hMessageHandler.obtainMessage(
					1244, nResult, AVColorWord1.nNum,
					Integer.valueOf(AVColorWord1.nToUseridx));
			m_hMessageHandler.sendMessage(msg);
		}
		return nResult;
	}

	/**
	 * Queries the relation with userID. nindex travels in the packet and comes back as the obj of
	 * message 1245.
	 */
	public boolean doFansInfo(int userID, int nindex) {
		DebugLog.i("com.happy88.RoomSocket", "查询与某个用户关系:" + userID + "|"
				+ nindex);
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = AVHeader.nBufferLen + AVColorWord.nBufferLen;
		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 20026182;
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nSendBufferLen;
		AVHeader1.nSerialNumber = m_nSerialNumber++;
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.nIndex = nindex;
		AVColorWord1.nFromUseridx = 0;
		AVColorWord1.nToUseridx = userID; // 查询userid的关注状态
		byte[] sendBuffer = new byte[nSendBufferLen];

		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVColorWord.nBufferLen);
		AddWriteBuffer(sendBuffer);
		return true;
	}

	/**
	 * Note the argument order: arg1 = nNum and arg2 = result, which is the reverse of onFansBack.
	 */
	private int onFansInfo(CBuffer buffer) {
		int nResult = -1;
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.SetBuffer(buffer.m_buffer, AVHeader.nBufferLen,
				AVColorWord.nBufferLen);
		DebugLog.i("com.happy88.RoomSocket",  "得到与某个用户关系"
				+ AVColorWord1.toString());
		nResult = AVColorWord1.nResult;
		if (m_hMessageHandler != null) {
			Message msg = m_hMessageHandler.obtainMessage(
					1245, AVColorWord1.nNum,
					nResult, Integer.valueOf(AVColorWord1.nIndex));
			m_hMessageHandler.sendMessage(msg);
		}
		return nResult;
	}

	/**
	 * nBagIdx is not placed in the packet. The struct always carries index 4 and the given nNum.
	 */
	public void doTalkCoinBag(int nNum, int nBagIdx) {
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = AVHeader.nBufferLen + AVColorWord.nBufferLen;
		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 20026184;
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nSendBufferLen;
		AVHeader1.nSerialNumber = m_nSerialNumber++;
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.nNum = nNum;
		AVColorWord1.nIndex = 4;
		byte[] sendBuffer = new byte[nSendBufferLen];

		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVColorWord.nBufferLen);
		AddWriteBuffer(sendBuffer);

	}

	// 包裹返回包：长度正确时按结果通知界面
	private int onTalkCoinBag(CBuffer buffer) {
		int ret = -1;
		try {

			// A reply of any other length is ignored and returns -1.
			if (buffer.GetBufferLen() == AVHeader.nBufferLen
					+ AVColorWord.nBufferLen) {
				AVColorWord mCoinBag = new AVColorWord();
				mCoinBag.SetBuffer(buffer.m_buffer, AVHeader.nBufferLen,
						AVColorWord.nBufferLen);
				// Result 1 posts 1255 with success 1 and the count, and -1 posts 1255 with 0, 0.
				// Other results post nothing but still return 0. m_hMessageHandler is not
				// null-checked here, so a missing handler is caught below.
				if (mCoinBag.nResult == 1) {
					m_hMessageHandler.obtainMessage(
							1255, 1,
							mCoinBag.nNum).sendToTarget();
				} else if (mCoinBag.nResult == -1) {
					m_hMessageHandler.obtainMessage(
							1255, 0, 0)
							.sendToTarget();
				}
				ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.i("com.happy88.RoomSocket",
					"用币买幸运亲亲包裹返回包");
		}
		return ret;
	}

	/**
	 * Posts 1251 with arg1 = nFromUseridx, arg2 = nIndex and obj = nNum.
	 */
	private int onTalkLuckyNum(CBuffer buffer) {
		int nResult = -1;
		AVColorWord AVColorWord1 = new AVColorWord();
		AVColorWord1.SetBuffer(buffer.m_buffer, AVHeader.nBufferLen,
				AVColorWord.nBufferLen);
		nResult = AVColorWord1.nResult;
		if (m_hMessageHandler != null) {
			Message msg = m_hMessageHandler.obtainMessage(
					1251, AVColorWord1.nFromUseridx,
					AVColorWord1.nIndex, Integer.valueOf(AVColorWord1.nNum));
			m_hMessageHandler.sendMessage(msg);
		}
		return nResult;
	}

	/**
	 * Sends a speaker message with command 102662, always flagged as type 1. The XML carries seven
	 * extra tags beyond those in sendMessage.
	 */
	public boolean sendSpeaker(ChatFont tFont, String sContent) {
		String sFromUser = null;
		String sToUser = null;
		String[] sInfo = new String[] { 
				"Fr", 
				"Fa", 
				"B", 
				"I", 
				"U",
				"FC", 
				"Tx", 
				"Rd",
				"To",
				"CF",
				"CT",
				"Ft",
				"Fs", 
				"Rt",
				"PFID",
				"FID",
				"ER",
				"Mo", // 手机喇叭
				"LH",
				"LJ",
				"NH"
				};

		String[] sValue = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "" };

		m_tLastFont = tFont;
		byte[] buffer;
		try {

			buffer = tFont.sFromUser.getBytes("GB2312");
			sFromUser = new String(MyBase64.MyBase64_Encode(buffer));

			buffer = tFont.sToUser.getBytes("GB2312");
			sToUser = new String(MyBase64.MyBase64_Encode(buffer));

			buffer = tFont.livehome.getBytes("GB2312");
			// This overwrites tFont.livehome with its Base64 form, so reusing the same ChatFont
			// encodes the value again.
			tFont.livehome = new String(MyBase64.MyBase64_Encode(buffer));
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		// This replaces the encoded receiver name with the raw tFont.sToUser, so To goes out
		// unencoded.
		sToUser = tFont.sToUser;
		sValue[0] = sFromUser;
		sValue[1] = tFont.sFacePath;
		sValue[2] = tFont.bIsBold ? "1" : "0";
		sValue[3] = tFont.bIsItalics ? "1" : "0";
		sValue[4] = tFont.bIsUnderLine ? "1" : "0";
		sValue[5] = String.valueOf(tFont.color);
		sValue[6] = sContent;
		// Rd always carries sTime, without the check that sendMessage applies.
		sValue[7] = tFont.sTime;
		sValue[8] = sToUser;
		sValue[9] = String.valueOf(tFont.colorFromUser);
		sValue[10] = String.valueOf(tFont.colorToUser);
		sValue[11] = tFont.sFontType;
		sValue[12] = String.valueOf(tFont.nFontSize);
		sValue[13] = tFont.managerReply ? "1" : "0";
		// PFID, ER and Mo are fixed at 1, 0 and 1, and FID repeats colorFromUser.
		sValue[14] = "1";
		sValue[15] = String.valueOf(tFont.colorFromUser);
		sValue[16] = "0";
		sValue[17] = "1";
		sValue[18] =  String.valueOf(tFont.nIsMobileLittleHorn);  // 手机喇叭
		sValue[19] =  String.valueOf(tFont.currentHostID);
		sValue[20] =  tFont.livehome;

		MyXml xml = new MyXml();
		if (!xml.loadXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Log></Log>"
				.getBytes())) {
			return false;
		}
		String sSendData = xml.GetSendTextXML(sInfo, sValue, sInfo.length);
		Calendar time = Calendar.getInstance();

		if (!xml.loadXML(sSendData.getBytes())) {
			return false;
		}

		byte[] sendData = null;
		try {
			sendData = sSendData.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		int nContentLen = sendData.length;
		int m_nSendBuffLen = AVHeader.nBufferLen + AVTextTalk.nBufferLen
				+ nContentLen;
		byte[] sendBuffer = new byte[m_nSendBuffLen];

		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 102662;
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = m_nSendBuffLen;

		AVTextTalk AVTextTalk1 = new AVTextTalk();
		
		AVTextTalk1.nType = 1;
		AVTextTalk1.nMessageLength = sendData.length;

		String sToUserIDX = String.valueOf(tFont.colorToUser);
		if (sToUserIDX.length() < 20) {
			AVTextTalk1.szToUserID = sToUserIDX.getBytes();
		}
		
		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVTextTalk1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVTextTalk.nBufferLen);

		try {
			System.arraycopy(sSendData.getBytes("GB2312"), 0, sendBuffer,
					AVHeader.nBufferLen + AVTextTalk.nBufferLen, nContentLen);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AddWriteBuffer(sendBuffer);
		return true;
	}
}
