package happy.socket;
import android.os.Handler;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;
import happy.entity.RoomVoiceInfo;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import happy.util.Util;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class RoomSocket {
	// 请求包序列号
	private int m_nSerialNumber = 0;
	public UserInfo m_myInfo = new UserInfo();
	private Handler m_hMessageHandler;

	// 发送抬杠语音
	public boolean sendVoice(RoomVoiceInfo mRoomVoiceInfo) {
		MyXml xml = new MyXml();// 发送的抬杠消息组装成XML
		byte[] sValue;
		try {
			sValue = mRoomVoiceInfo.AtUserName.getBytes("GB2312");
			// AtUserName is sent as Base64 of its GB2312 bytes instead of going through xmlText.
			// Base64 output contains no XML special characters, so no escaping is needed.
			String AtUserName = new String(MyBase64.MyBase64_Encode(sValue));
			String sSendData = "<?xml version=\"1.0\" encoding=\"GB2312\"?>"
					+ "<voice><head>"
					+ "<topicID>" + xmlText(mRoomVoiceInfo.getTopicID())
					+ "</topicID>"
					+ "<parent>" + xmlText(mRoomVoiceInfo.getParent())
					+ "</parent>"
					+ "<useruseridx>" + xmlText(mRoomVoiceInfo.getUseruseridx())
					+ "</useruseridx>"
					+"<url>" + xmlText(mRoomVoiceInfo.getUrl())
					+ "</url>"
					+"<seconds>" + xmlText(mRoomVoiceInfo.getSeconds())
					+ "</seconds>"
					+"<txt>" + xmlText(mRoomVoiceInfo.getTxt())
					+"</txt>"
					+ "<AtUseridx>" + xmlText(mRoomVoiceInfo.AtUseridx)

					+ "</AtUseridx>"
					+"<AtUserName>" + AtUserName

					+ "</AtUserName>"
					+ "<image>" + xmlText(mRoomVoiceInfo.faceurl)
					+ "</image>"
					+"</head></voice>";
					DebugLog.i("com.happy88.RoomSocket", "组装发送抬杠语音:sSendData=" + sSendData);

			// The assembled XML must parse before anything is built or queued. If it doesn't,
			// nothing is sent and the method returns false.
			if (xml.loadXML(sSendData.getBytes()) == false) {
				System.out.print("组装发送抬杠语音:sSendData 数据异常!");
				return false;
			}
			// 构建发送缓冲区
			int nContentLen = sSendData.getBytes("GB2312").length;
			// The packet layout is header, then AVGetVoice body, then the XML bytes. If the header
			// were 20 bytes, the body 12 and the XML 100, the buffer would be 132 bytes and the
			// XML would start at offset 32.
			int m_nSendBuffLen = Struct.AVHeader.nBufferLen + Struct.AVGetVoice.nBufferLen + nContentLen;
			byte[] sendBuffer = new byte[m_nSendBuffLen];
			// 构建数据头
			Struct.AVHeader AVHeader = new Struct.AVHeader();
			AVHeader.nCommandID = 17928787;
			Calendar time = Calendar.getInstance();
			// This is the time in whole seconds since the epoch, narrowed to int.
			AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
			// The message length covers the whole packet, including the header itself, not just
			// the XML.
			AVHeader.nMessageLength = m_nSendBuffLen;
			// 设置协议体, 包头+协议体+抬杠语音
			Struct.AVGetVoice AVGetVoice = new Struct.AVGetVoice();
			// This method always sends type 1. sendRoomBicker takes the type as a parameter
			// instead.
			AVGetVoice.nType = 1;
			// topicID must be a decimal integer string. Integer.valueOf throws an unchecked
			// NumberFormatException otherwise, and the catch below only handles
			// UnsupportedEncodingException.
			AVGetVoice.nTopic = Integer.valueOf(mRoomVoiceInfo.getTopicID());
			AVGetVoice.dwMessageLength = nContentLen;
			// 写入包头和协议体
			System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
			System.arraycopy(AVGetVoice.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen,
					Struct.AVGetVoice.nBufferLen);
			// 构建最后发送内容
			try {
				System.arraycopy(sSendData.getBytes("GB2312"), 0, sendBuffer, Struct.AVHeader.nBufferLen
						+ Struct.AVGetVoice.nBufferLen, nContentLen);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 发送数据
			AddWriteBuffer(sendBuffer);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return true;
	}

	/**
	 * The type goes into the packet twice: as the <type> element in the XML and as
	 * AVGetVoice.nType in the binary body. Both must match what the receiver expects.
	 */
	public void sendRoomBicker(RoomVoiceInfo mRoomVoiceInfo, int type) {// 发送抬杠语音
		MyXml xml = new MyXml();// 发送的抬杠消息组装成XML
		String sSendData = "<?xml version=\"1.0\" encoding=\"GB2312\"?>"
				+ "<voice><head>" + "<topicID>"
				+ xmlText(mRoomVoiceInfo.getTopicID()) + "</topicID>"
				+ "<voiceindex>" + xmlText(mRoomVoiceInfo.voiceindex) + "</voiceindex>"
				+ "<parent>" + xmlText(mRoomVoiceInfo.getParent()) + "</parent>"
				+ "<useruseridx>" + xmlText(mRoomVoiceInfo.getUseruseridx()) + "</useruseridx>"
				+ "<userusername>" + xmlText(mRoomVoiceInfo.getUserusername()) + "</userusername>"
				+ "<url>" + xmlText(mRoomVoiceInfo.getUrl()) + "</url>"
				+ "<seconds>" + xmlText(mRoomVoiceInfo.getSeconds()) + "</seconds>"
				+ "<txt>" + xmlText(mRoomVoiceInfo.getTxt()) + "</txt>"
				+ "<width>" + xmlText(mRoomVoiceInfo.getImgWidth()) + "</width>"
				+ "<height>" + xmlText(mRoomVoiceInfo.getImgHeight()) + "</height>"
				+ "<type>" + type + "</type>"
				+ "<image>" + xmlText(mRoomVoiceInfo.faceurl) + "</image>"
				+ "</head></voice>";

		if (xml.loadXML(sSendData.getBytes()) == false) {
			DebugLog.e("组装发送抬杠语音:sSendData 数据异常!");
		} 
		else {
			byte[] sendData = null;
			try {
				sendData = sSendData.getBytes("GB2312");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// 构建发送缓冲区
			int nContentLen = sendData.length;
			// The layout matches sendVoice: header, then AVGetVoice, then the GB2312 XML bytes.
			// Offsets depend on nContentLen being the encoded byte length.
			int m_nSendBuffLen = Struct.AVHeader.nBufferLen + Struct.AVGetVoice.nBufferLen + nContentLen;
			byte[] sendBuffer = new byte[m_nSendBuffLen];
			// 构建数据头
			Struct.AVHeader AVHeader = new Struct.AVHeader();
			AVHeader.nCommandID = 17928787;
			Calendar time = Calendar.getInstance();
			AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
			AVHeader.nMessageLength = m_nSendBuffLen;
			// 设置协议体, 包头+协议体+抬杠语音
			Struct.AVGetVoice AVGetVoice = new Struct.AVGetVoice();
			AVGetVoice.nType = type;
			AVGetVoice.nTopic = Integer.valueOf(mRoomVoiceInfo.getTopicID());
			AVGetVoice.dwMessageLength = nContentLen;
			// 写入包头和协议体
			System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
			System.arraycopy(AVGetVoice.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen,
					Struct.AVGetVoice.nBufferLen);
			// 构建最后发送内容
			try {
				System.arraycopy(sSendData.getBytes("GB2312"), 0, sendBuffer, Struct.AVHeader.nBufferLen
						+ Struct.AVGetVoice.nBufferLen, nContentLen);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 发送数据
			AddWriteBuffer(sendBuffer);
		}
	}

	// 将值转为可放入XML元素内容的文本
	private static String xmlText(Object value) {
		// String.valueOf turns a null into the text "null", so a missing field is sent as that
		// word rather than as an empty element. The five XML special characters are escaped so a
		// value cannot close its element or break the envelope.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// 发送彩条
	public void sendColorMessage(int nIndex, int nToUseridx) {
		DebugLog.i ("com.happy88.RoomSocket", "进入发送彩条_sendColorMessage");
		DebugLog.i ("com.happy88.RoomSocket", "nIndex,nToUseridx:" + nIndex + "; " + nToUseridx);
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 566;
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
		// The serial number is post-incremented, so each numbered request gets the current value
		// and the next request gets one more.
		AVHeader.nSerialNumber = m_nSerialNumber++;

		Struct.AVColorWord AVColorWord = new Struct.AVColorWord();
		AVColorWord.nIndex = nIndex;
		// GetID must return a numeric string here, or Integer.valueOf throws.
		AVColorWord.nFromUseridx = Integer.valueOf(m_myInfo.GetID());
		AVColorWord.nToUseridx = nToUseridx;

		byte[] sendBuffer = new byte[nSendBufferLen];
		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVColorWord.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen,
				Struct.AVColorWord.nBufferLen);
		AddWriteBuffer(sendBuffer);
	}

	/** 刷新币和积分 **/
	public int RefresCash(CBuffer buffer) {
		int nStatus = 0;
		// Only a packet of exactly header plus one AVCashScoreBeanInfo is accepted. Any other
		// length returns -1 and leaves cash and score unchanged.
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVCashScoreBeanInfo.nBufferLen) {
			nStatus = -1;
		} else {
			Struct.AVCashScoreBeanInfo Cash = new Struct.AVCashScoreBeanInfo();
			Cash.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVCashScoreBeanInfo.nBufferLen);
			DebugLog.i ("com.happy88.RoomSocket", "刷新币cash:" + Cash.n64Cash + ", " + Cash.n64Score + ", " + Cash.nType);

			// Types 1 and 5 update cash only, 2 and 6 update score only, and 4 and 7 update both.
			// Any other type changes nothing, but the refresh message is still posted.
			if (Cash.nType == 0x01 || Cash.nType == 0x05) {
				m_myInfo.SetUserCash(Cash.n64Cash);
			} else if (Cash.nType == 0x02 || Cash.nType == 0x06) {
				m_myInfo.setM_nUserScore(Cash.n64Score);
			} else if (Cash.nType == 0x04 || Cash.nType == 0x07) {
				m_myInfo.SetUserCash(Cash.n64Cash);
				m_myInfo.setM_nUserScore(Cash.n64Score);
			}

			// Message 1233 is posted after the update, so the receiver reads the new values.
			if (m_hMessageHandler != null) {
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1233, 1,
						0, 0));
			}
		}
		return nStatus;
	}

	public int DoConferItemMultiNewRes(CBuffer buffer) {
		int nStatus = 0;
		DebugLog.i ("com.happy88.RoomSocket", "进入_DoConferItemMultiNewRes");
		// The length must match one AVMultiRoomDisplayItem exactly. Otherwise -1 is returned and
		// no message is posted.
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVMultiRoomDisplayItem.nBufferLen) {
			nStatus = -1;
		} else {
			Struct.AVMultiRoomDisplayItem ConferItem = new Struct.AVMultiRoomDisplayItem();
			ConferItem.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVMultiRoomDisplayItem.nBufferLen);
			GiftItem Item = new GiftItem();
			Item.m_nItemIndex = ConferItem.nItemIndex;
			Item.m_nFromUserID = ConferItem.nFromUserID;
			Item.m_nFromUserLevel = ConferItem.nFromLevel;
			Item.m_nToUserID = ConferItem.nToUserID;
			Item.m_nToUserLevel = ConferItem.nToLevel;
			Item.m_nSendNum = ConferItem.nSendNum;
			Item.m_nItemNum = ConferItem.nCountNum;

			try {
				// The names are fixed-width GB2312 byte fields. Each is trimmed and cut at its
				// first NUL so trailing padding is dropped. If decoding fails, the names stay
				// unset, but the item is still posted.
				Item.m_sFromUserName = Util.interceptChar0Before(new String(ConferItem.szFromName, "GB2312")
						.trim());
				Item.m_sToUserName = Util
						.interceptChar0Before(new String(ConferItem.szToName, "GB2312").trim());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (m_hMessageHandler != null) {
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1128, 1, 0, Item));
			}

		}
		return nStatus;
	}

	// 开宝箱
	public void sendOpenBox(int idx) {
		Calendar time = Calendar.getInstance();
		// The request body is a single AVOpenTBox carrying only the user index.
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVOpenTBox.nBufferLen;
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 2228759;
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
		AVHeader.nSerialNumber = m_nSerialNumber++;

		Struct.AVOpenTBox AVOpenTBox = new Struct.AVOpenTBox();
		AVOpenTBox.nUserIdx = idx;

		byte[] sendBuffer = new byte[nSendBufferLen];
		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVOpenTBox.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen,
				Struct.AVOpenTBox.nBufferLen);
		AddWriteBuffer(sendBuffer);
	}

	// 开宝箱结果
	private int receiveOpenBox(CBuffer buffer) {
		int nStatus = 0;
		// The result is read with the same AVOpenTBox layout used by sendOpenBox, so both sides
		// must keep that struct size in step.
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVOpenTBox.nBufferLen) {
			nStatus = -1;
		} else {
			Struct.AVHeader Header = new Struct.AVHeader();
			Header.SetBuffer(buffer.m_buffer);
			Struct.AVOpenTBox AVOpenTBox = new Struct.AVOpenTBox();
			AVOpenTBox.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVOpenTBox.nBufferLen);

			m_hMessageHandler.obtainMessage(1294, AVOpenTBox)
					.sendToTarget();
		}
		return nStatus;
	}

	public int doConferItemMultiNew(CBuffer buffer) {
		DebugLog.i ("com.happy88.RoomSocket", "进入_doConferItemMultiNew");
		int nStatus = 0;
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVMultiRoomItemMultiNew.nBufferLen) {
			nStatus = -1;
		} else {
			Struct.AVMultiRoomItemMultiNew ConferItem = new Struct.AVMultiRoomItemMultiNew();
			ConferItem.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVMultiRoomItemMultiNew.nBufferLen);

			int nItemIndex = ConferItem.nItemIndex;
			int nCurrentNum = ConferItem.nCurrentNum;
			int nRetVal = ConferItem.nRetVal;
			int nFromUserID = ConferItem.nFromUserID;
			int nToUserID = ConferItem.nToUserID;
			int nMasterID = ConferItem.nMasterID;
			int nSendNum = ConferItem.nSendNum;
			int nCharge = ConferItem.nCharge;
			DebugLog.i ("com.happy88.RoomSocket", "nItemIndex::" + nItemIndex);

			DebugLog.i ("com.happy88.RoomSocket", "nRetVal==" + ConferItem.nRetVal);
			// A nRetVal of 1 means success. The negative codes below are mapped to user-facing
			// texts.
			if (nRetVal == 0x01) {

				if (nFromUserID == m_myInfo.getIntID()) {
					String takeItem = String.valueOf(ConferItem.nItemIndex);

					 if(ConferItem.nBoxNum > 0){
						// Treasure boxes are added to the global AppStatus user rather than to
						// m_myInfo.
						AppStatus.m_UserInfo.m_nUserTreasureBox = AppStatus.m_UserInfo.m_nUserTreasureBox+ConferItem.nBoxNum;
					}
				}
				if (ConferItem.nToUserID == m_myInfo.getIntID()) {
					DebugLog.i ("com.happy88.RoomSocket", "收金币:" + ConferItem.nToUserScore + ", "
							+ ConferItem.nToUserScore);

					// For item indexes 10000 to 20000 inclusive, nToUserScore is stored as cash.
					// Every other index stores it as score.
					if (nItemIndex >= 10000 && nItemIndex <= 20000) {
						m_myInfo.SetUserCash(ConferItem.nToUserScore);
					} else {
						m_myInfo.m_nUserScore = ConferItem.nToUserScore;
					}
				} else {
					try {
						String sGiftSartType = "";
						getAppStatusInstance();
						for (GiftItemEntity gift : AppStatus.m_ItemsList) {
							if (Integer.valueOf(gift.sIndex) == nItemIndex) {
								break;
							}
						}
						if (sGiftSartType.equals("2") || sGiftSartType.equals("3")) {
							return 0;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				GiftItem Item = new GiftItem();
				Item.m_nItemIndex = ConferItem.nItemIndex;
				Item.m_nSendNum = ConferItem.nSendNum;
				Item.m_nFromUserID = ConferItem.nFromUserID;
				Item.m_nToUserID = ConferItem.nToUserID;
				Item.m_nItemNum = ConferItem.nCountNum;
			}else{
				String desc;
				// Insufficient balance (-1) is posted with arg1 = 1, while every other failure
				// uses arg1 = 0. This lets the receiver tell the two cases apart. Unlisted codes
				// post nothing.
				if (nRetVal == -1) {// 余额不足
					desc = "您的币不足，请充值!";
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1132,1, 0, desc));
					return 0;
				}
				if (nRetVal == -2) {
					desc="赠送道具失败!";
				} else if (nRetVal == -3) {
					desc="赠送失败，你的赠与对象离开了聊天室!";
				} else if (nRetVal == -4) {
					desc="不能赠送道具给游客!";
				} else if (nRetVal == -6) {
					desc="赠送道具达到上限!";
				} else if (nRetVal == -7) {
					desc="礼物已下架!";
				} else {
					desc=null;
				}
				if(desc!=null && m_hMessageHandler != null){
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1132,
							0, 0, desc));
				}
			}
		}
		return nStatus;
	}

	// 发送礼物
	public void conferItem(int nIndex, int nUserID, int nNum) {
		DebugLog.i ("com.happy88.RoomSocket", "进入送道具_conferItem");
		DebugLog.i ("com.happy88.RoomSocket", "nIndex,nUserID,nNum==" + nIndex + ", " + nUserID + ", " + nNum);
		Calendar time = Calendar.getInstance();
		// The request reuses the AVMultiRoomItemMultiNew layout that also carries the result. Only
		// the index, target, count, charge and bMsg are set, and every other field keeps its
		// default.
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVMultiRoomItemMultiNew.nBufferLen;// 包头+道具用户信息包
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 1057537;
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
		AVHeader.nSerialNumber = m_nSerialNumber++;
		Struct.AVMultiRoomItemMultiNew SendItem = new Struct.AVMultiRoomItemMultiNew();
		SendItem.nItemIndex = nIndex;
		SendItem.nToUserID = nUserID;
		SendItem.nSendNum = nNum;
		SendItem.nCharge = 0;
		SendItem.bMsg = 0x01;
		byte[] sendBuffer = new byte[nSendBufferLen];
		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(SendItem.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen,
				Struct.AVMultiRoomItemMultiNew.nBufferLen);
		AddWriteBuffer(sendBuffer);
	}

}
