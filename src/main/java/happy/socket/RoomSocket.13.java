package happy.socket;
import android.os.Handler;
import android.text.TextUtils;
import happy.entity.AVConfig;
import happy.entity.RoomInfo;
import happy.entity.SpareBean;
import happy.socket.Struct.*;
import happy.util.DebugLog;
import happy.util.Util;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class RoomSocket
{
	
	public RoomInfo m_RoomInfo = new RoomInfo();
	private Handler m_hMessageHandler;
	private int hostidx = 0;

	public void sendLookUserNetInfo(String id, int sid, int tid, int m_nType)
	{
		byte[] szBuffer = null;
		String message = id;

		try
		{
			szBuffer = message.getBytes("GB2312");
		} catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		// If GB2312 were unavailable szBuffer would stay null and this line would throw; GB2312 is
		// expected to be present on Android.
		int nContentLen = szBuffer.length;

		// Total frame = header + fixed block + variable id bytes; the header's nMessageLength must
		// equal this whole size, not just the payload.
		int m_nSendBuffLen = AVHeader.nBufferLen + AVViewNetWorkInfo.nBufferLen + nContentLen;

		byte by[] = new byte[m_nSendBuffLen];

		AVHeader AVHeader = new AVHeader();
		AVHeader.nCommandID = 34669160;
		Calendar oCurrDate;
		oCurrDate = Calendar.getInstance();
		// Seconds since the epoch, truncated to int.
		AVHeader.nTime = (int) (oCurrDate.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = m_nSendBuffLen;

		AVViewNetWorkInfo AVViewNetWorkInfo = new AVViewNetWorkInfo();
		// Any non-zero type is sent as 1, so the wire field is only ever 0 or 1.
		if (m_nType == 0)
			AVViewNetWorkInfo.nRec = 0;
		else
			AVViewNetWorkInfo.nRec = 1;
		AVViewNetWorkInfo.nFromUserIdx = sid;
		AVViewNetWorkInfo.nToUserIdx = tid;
		AVViewNetWorkInfo.nMessageLength = nContentLen;

		System.arraycopy(AVHeader.GetBuffer(), 0, by, 0, AVHeader.nBufferLen);
		System.arraycopy(AVViewNetWorkInfo.GetBuffer(), 0, by, AVHeader.nBufferLen, AVViewNetWorkInfo.nBufferLen);
		try
		{
			// Re-encodes id with the same charset, so the copied byte count matches nContentLen
			// computed above.
			System.arraycopy(id.getBytes("GB2312"), 0, by, AVHeader.nBufferLen + AVViewNetWorkInfo.nBufferLen, nContentLen);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		AddWriteBuffer(by);

	}

	public int receiveUserNetInfo(CBuffer cbuffer)
	{
		int nResult = 0;
		AVViewNetWorkInfo AVViewNetWorkInfo = new AVViewNetWorkInfo();
		AVViewNetWorkInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
		String temp = "";
		// Rejects a negative length and any length that would run past either the declared buffer
		// length or the real array length; both are checked because GetBufferLen() and
		// m_buffer.length can differ.
		if (AVViewNetWorkInfo.nMessageLength < 0
				|| AVViewNetWorkInfo.nMessageLength > cbuffer.GetBufferLen() - AVHeader.nBufferLen - AVViewNetWorkInfo.nBufferLen
				|| AVViewNetWorkInfo.nMessageLength > cbuffer.m_buffer.length - AVHeader.nBufferLen - AVViewNetWorkInfo.nBufferLen)
		{
			return -1;
		}
		byte[] szContent = new byte[AVViewNetWorkInfo.nMessageLength];
		// Payload starts right after the header and the AVViewNetWorkInfo block; the bounds check
		// above guarantees nMessageLength bytes exist in both the declared length and the backing
		// array.
		System.arraycopy(cbuffer.m_buffer, AVHeader.nBufferLen + AVViewNetWorkInfo.nBufferLen, szContent, 0, AVViewNetWorkInfo.nMessageLength);
		try
		{
			// Decoded as GBK, which is a superset of the GB2312 used on the send side, so text
			// encoded by sendLookUserNetInfo decodes unchanged.
			temp = new String(szContent, "gbk").trim();
			if (!TextUtils.isEmpty(temp))
			{
				// A non-empty decoded text is sent as message 1279 and ends the call with 1; an
				// empty or whitespace-only text, or a decoding failure, falls through to message
				// 1278 carrying the two user indices instead.
				m_hMessageHandler.obtainMessage(1279, temp).sendToTarget();
				return 1;
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		m_hMessageHandler.obtainMessage(1278, AVViewNetWorkInfo.nFromUserIdx, AVViewNetWorkInfo.nToUserIdx).sendToTarget();

		return nResult;
	}

	public void sendLookAchorIntimacy(int nPeerID)
	{
		int m_nSendBuffLen = AVHeader.nBufferLen + AVViewNetWorkInfo.nBufferLen;

		byte by[] = new byte[m_nSendBuffLen];

		AVHeader AVHeader = new AVHeader();
		AVHeader.nCommandID = 34669168;
		Calendar oCurrDate;
		oCurrDate = Calendar.getInstance();
		AVHeader.nTime = (int) (oCurrDate.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = m_nSendBuffLen;

		AVIntimacyInfo AVIntimacyInfo = new AVIntimacyInfo();

		AVIntimacyInfo.nUserID = nPeerID;

		System.arraycopy(AVHeader.GetBuffer(), 0, by, 0, AVHeader.nBufferLen);
		System.arraycopy(AVIntimacyInfo.GetBuffer(), 0, by, AVHeader.nBufferLen, AVIntimacyInfo.nBufferLen);

		AddWriteBuffer(by);

	}

	public void receiveAchorIntimacy(CBuffer cbuffer)
	{
		AVIntimacyInfo AVIntimacyInfo = new AVIntimacyInfo();
		AVIntimacyInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
		m_hMessageHandler.obtainMessage(1280, String.valueOf(AVIntimacyInfo.nIntimacy)).sendToTarget();
	}
	
	public void receiveAchorIntimacy_new(CBuffer cbuffer)
	{
		AVTodayHostIntegralCntNew AVTodayHostIntegralCntNew = new AVTodayHostIntegralCntNew();
		AVTodayHostIntegralCntNew.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
		SpareBean sb = new SpareBean();
		sb.setData1(AVTodayHostIntegralCntNew.dwServerID);
		sb.setData2(AVTodayHostIntegralCntNew.dwRoomID);
		sb.setData3(AVTodayHostIntegralCntNew.dwHostID);
		sb.setData4(AVTodayHostIntegralCntNew.dwTodayIntegralCnt);
		m_hMessageHandler.obtainMessage(1274, sb).sendToTarget();
		
		
	}

	private int doConferItemMultiRoomItem(CBuffer cbuffer)
	{
		int nResult =-1; 
		// Only a frame of exactly header + AVMultiRoomItem size is accepted; shorter or longer
		// frames return -1 without notifying.
		if (cbuffer.GetBufferLen() != AVHeader.nBufferLen + AVMultiRoomItem.nBufferLen)
		{
			return -1;
		} else
		{
			AVMultiRoomItem AVMultiRoomItem = new AVMultiRoomItem();
			AVMultiRoomItem.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVMultiRoomItemUnique.nBufferLen);
			int nRet = AVMultiRoomItem.nRet;
			int nItemIndex = AVMultiRoomItem.nItemIndex;
			int nNum = AVMultiRoomItem.nNum;
			int nFromUserID = AVMultiRoomItem.nFromUserID;
			int nToUserID = AVMultiRoomItem.nToUserID;
			nResult = 0;
			String sMessage;
			// nRet 1 means success and sends nothing; -1 sends 1132 with arg1 = 1, any other value
			// sends 1132 with arg1 = 0 so the receiver can tell the two failures apart.
			if (nRet == 1)
			{
				// success: nothing to report
			} else if (nRet == -1)
			{
				sMessage = "\u60a8\u7684\u5e01\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c!";
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1132, 1, 0, sMessage));
			} else
			{
				sMessage = "\u8d60\u9001\u9053\u5177\u5931\u8d25!";
				if (m_hMessageHandler != null)
				{
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1132, 0, 0, sMessage));
				}

			}

		}
		return nResult;
	}
			

	private int onMultiRoomItemShow(CBuffer cbuffer)
	{
		int nResult = 0;
		AVPush AVPush = new AVPush();
		AVPush.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVPush.nBufferLen);

		// Payload length must be 1..100000 and fit in both the declared length and the array; a
		// length of 0 is treated as an error, not an empty message.
		if (AVPush.nMessageLength > 100000 || AVPush.nMessageLength <= 0
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.GetBufferLen()
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.m_buffer.length)
		{
			nResult = -1;
		} else
		{
			// One extra byte stays zero, so the decoded string always ends in a NUL that
			// interceptChar0Before can cut at, even when the payload has none.
			byte[] szContent = new byte[AVPush.nMessageLength + 1];
			System.arraycopy(cbuffer.m_buffer, AVHeader.nBufferLen + AVPush.nBufferLen, szContent, 0, AVPush.nMessageLength);
			try
			{
				String s = new String(szContent, "GB2312");
				String filtedString = Util.interceptChar0Before(s);
				if (!TextUtils.isEmpty(filtedString))
				{
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1284, 0, 0, filtedString));
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

		}

		return nResult;
	}

	private int onMultiRoomGiftRefresh(CBuffer cbuffer)
	{
		int nResult = 0;
		AVPush AVPush = new AVPush();
		AVPush.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVPush.nBufferLen);

		if (AVPush.nMessageLength > 100000 || AVPush.nMessageLength <= 0
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.GetBufferLen()
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.m_buffer.length)
		{
			nResult = -1;
		} else
		{
			// Extra zero byte guarantees a terminator for interceptChar0Before.
			byte[] szContent = new byte[AVPush.nMessageLength + 1];
			System.arraycopy(cbuffer.m_buffer, AVHeader.nBufferLen + AVPush.nBufferLen, szContent, 0, AVPush.nMessageLength);
			try
			{
				String s = new String(szContent, "GB2312");
				String filtedString = Util.interceptChar0Before(s);
				if (!TextUtils.isEmpty(filtedString))
				{
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1285, 0, 0, filtedString));
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

		}

		return nResult;
	}

	private int onIntimacyFlyScreen(CBuffer cbuffer)
	{
		int nResult = 0;
		AVPush AVPush = new AVPush();
		AVPush.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVPush.nBufferLen);

		if (AVPush.nMessageLength > 100000 || AVPush.nMessageLength <= 0
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.GetBufferLen()
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.m_buffer.length)
		{
			nResult = -1;
		} else
		{
			// Extra zero byte guarantees a terminator for interceptChar0Before.
			byte[] szContent = new byte[AVPush.nMessageLength + 1];
			System.arraycopy(cbuffer.m_buffer, AVHeader.nBufferLen + AVPush.nBufferLen, szContent, 0, AVPush.nMessageLength);
			try
			{
				String s = new String(szContent, "GB2312");
				String filtedString = Util.interceptChar0Before(s);
				if (!TextUtils.isEmpty(filtedString))
				{
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1295, 0, 0, filtedString));
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

		}

		return nResult;
	}

	private int onMyLevelUp(CBuffer cbuffer)
	{
		int nResult = 0;
		AVPush AVPush = new AVPush();
		AVPush.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVPush.nBufferLen);
		// Forwards the first two nPara values as arg1 and arg2 without a length check on the
		// frame.
		m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1296, AVPush.nPara[0], AVPush.nPara[1]));
		return nResult;
	}

	private int receiveRoomNumber(CBuffer cbuffer)
	{
		int nResult = -1;
		// Exact-size check: the frame must be the header plus one TAVMultiroomReMobNum, otherwise
		// -1 is returned and nothing is sent.
		if (cbuffer.GetBufferLen() != AVHeader.nBufferLen + TAVMultiroomReMobNum.nBufferLen)
		{
			return nResult;
		} else
		{
			AVHeader AVHeader = new AVHeader();
			AVHeader.SetBuffer(cbuffer.m_buffer);
			TAVMultiroomReMobNum AVRoomNumber = new TAVMultiroomReMobNum();
			AVRoomNumber.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, TAVMultiroomReMobNum.nBufferLen);
			m_hMessageHandler.obtainMessage(1297, AVRoomNumber).sendToTarget();
		}
		return 0;
	}

	private int todayHostLoveLiness(CBuffer cbuffer)
	{
		AVHeader AVHeader = new AVHeader();
		AVHeader.SetBuffer(cbuffer.m_buffer);
		AVTodayHostLoveLiness AVLoveLiness = new AVTodayHostLoveLiness();
		AVLoveLiness.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, TAVMultiroomReMobNum.nBufferLen);

		// Only reports when the host in the frame is the current peer; frames for other hosts are
		// dropped.
		if (AVLoveLiness.hostID == AVConfig.peerid && m_hMessageHandler != null)
		{
			m_hMessageHandler.obtainMessage(1298, AVLoveLiness).sendToTarget();
		}
		return 0;
	}

	private int onUserHiddenRoom(CBuffer cbuffer, int hiddenUserID)
	{
		// Returns a fixed non-zero code regardless of input; cbuffer is not read.
		int nResult = 0x2200240;
		m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1301, 0, 0, hiddenUserID));
		return nResult;
	}

	public void sendHostLeaveOrBackTip(int state)
	{
		Calendar oCurrDate = Calendar.getInstance();
		AVHeader AVHeader = new AVHeader();
		AVUpdateCompereState AVUpdateCompereState = new AVUpdateCompereState();
		byte[] sendBuffer = new byte[AVHeader.nBufferLen + AVUpdateCompereState.nBufferLen];

		AVHeader.nMessageLength = AVHeader.nBufferLen + AVUpdateCompereState.nBufferLen;
		AVHeader.nCommandID = 34669158;
		AVHeader.nTime = (int) (oCurrDate.getTimeInMillis() / 1000);
		AVHeader.nSerialNumber = 1;

		AVUpdateCompereState.nState = state;
		// hostidx is never assigned in this class, so it is sent as 0 unless set elsewhere.
		AVUpdateCompereState.nUserIdx = hostidx;

		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0, AVHeader.nBufferLen);
		System.arraycopy(AVUpdateCompereState.GetBuffer(), 0, sendBuffer, AVHeader.nBufferLen, AVUpdateCompereState.nBufferLen);
		AddWriteBuffer(sendBuffer);

	}

	public void createLiving()
	{
		int m_nSendBuffLen = AVHeader.nBufferLen + AVApplyPrivatePhoneInfo.nBufferLen;

		byte by[] = new byte[m_nSendBuffLen];

		AVHeader AVHeader = new AVHeader();
		AVHeader.nCommandID = 131072;
		Calendar oCurrDate;
		oCurrDate = Calendar.getInstance();
		AVHeader.nTime = (int) (oCurrDate.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = m_nSendBuffLen;

		AVApplyPrivatePhoneInfo AVApplyPrivatePhoneInfo = new AVApplyPrivatePhoneInfo();

		AVApplyPrivatePhoneInfo.nPrivatePhoneType = 1;
		System.arraycopy(AVHeader.GetBuffer(), 0, by, 0, AVHeader.nBufferLen);
		System.arraycopy(AVApplyPrivatePhoneInfo.GetBuffer(), 0, by, AVHeader.nBufferLen, AVApplyPrivatePhoneInfo.nBufferLen);

		AddWriteBuffer(by);

	}

	private void doCreateLiving(CBuffer cbuffer)
	{
		AVApplyPrivatePhoneInfo AVApplyPrivatePhoneInfo = new AVApplyPrivatePhoneInfo();
		AVApplyPrivatePhoneInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
		DebugLog.e("devlog", "AVApplyPrivatePhoneInfo.nResult");
		// Only a positive result is forwarded; zero or negative results produce no message.
		if (AVApplyPrivatePhoneInfo.nResult > 0)
		{
			m_hMessageHandler.obtainMessage(1302, AVApplyPrivatePhoneInfo.nResult, 0).sendToTarget();
		}
	}

	/**
	 * Decodes a fixed-size, zero-padded byte field. For {0x41,0x42,0,0} the text is built from the
	 * first 2 bytes only; a field with no zero uses all bytes. Null gives "", and an unknown
	 * charset falls back to the platform default.
	 */
	String byteToString(byte[] hp, String strCoding)
	{
		if (hp != null)
		{
			// length up to the first zero byte
			int len = hp.length;
			for (int i = 0; i < hp.length; i++)
			{
				if (hp[i] == 0)
				{
					len = i;
					break;
				}
			}
			byte[] newhp;
			if (len < hp.length)
			{
				newhp = new byte[len];
				System.arraycopy(hp, 0, newhp, 0, len);
			} else
				newhp = hp;
			try
			{
				return new String(newhp, strCoding);
			} catch (UnsupportedEncodingException e)
			{
				return new String(newhp);
			}
		} else
			return "";
	}

	public int displayMessage(CBuffer cbuffer)
	{
		DebugLog.i("com.happy88.RoomSocket", "displayMessage");
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():" + cbuffer.GetBufferLen());
		// Only a minimum size is enforced here, so trailing bytes beyond AVSendMessage are
		// ignored.
		if (cbuffer.GetBufferLen() < AVHeader.nBufferLen + AVSendMessage.nBufferLen)
		{
			return -1;
		} else
		{
			AVSendMessage m_SendMessage;
			m_SendMessage = new AVSendMessage();
			m_SendMessage.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
			byte hp[] = m_SendMessage.szContent;
			if (hp != null)
			{
				String content = byteToString(hp, "GB2312");
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1530, (String) content));

			}
		}

		return 0;
	}
	
	/**
	 * Stores the recommended anchor sent by the server and notifies the handler.
	 */
	private int onRecommendZB(CBuffer cbuffer)
	{
		int nResult = 0;
		AVMultiMobLineActiveInfo avMultiMobLineActiveInfo = new AVMultiMobLineActiveInfo();
		avMultiMobLineActiveInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVMultiMobLineActiveInfo.nBufferLen);
		// Kept in m_RoomInfo so the anchor stays readable after the handler message is consumed.
		m_RoomInfo.recommendAnchor =  avMultiMobLineActiveInfo.nToUserID;
		DebugLog.i("com.happy88.RoomSocket", "m_RoomInfo.recommendAnchor: " +m_RoomInfo.recommendAnchor);
		if(m_hMessageHandler != null)
		{
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1531, Integer.valueOf(avMultiMobLineActiveInfo.nToUserID)));
		}
		return nResult;
	}
	
	private int onMultiRoomGameMsg(CBuffer cbuffer)
	{
		DebugLog.e("\u6e38\u620f\u4e0b\u53d1\u4fe1\u606f");
		int nResult = 0;
		AVPush AVPush = new AVPush();
		AVPush.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVPush.nBufferLen);

		if (AVPush.nMessageLength > 100000 || AVPush.nMessageLength <= 0
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.GetBufferLen()
				|| AVHeader.nBufferLen + AVPush.nBufferLen + AVPush.nMessageLength > cbuffer.m_buffer.length)
		{
			nResult = -1;
		} else
		{
			// Same bounds and trailing-zero handling as onMultiRoomItemShow; only the handler
			// message (1290) differs, and any exception from decoding or filtering is swallowed,
			// not just encoding errors.
			byte[] szContent = new byte[AVPush.nMessageLength + 1];
			System.arraycopy(cbuffer.m_buffer, AVHeader.nBufferLen + AVPush.nBufferLen, szContent, 0, AVPush.nMessageLength);
			try
			{
				String s = new String(szContent, "GB2312");
				String filtedString = Util.interceptChar0Before(s);
				if (!TextUtils.isEmpty(filtedString))
				{
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1290, 0, 0, filtedString));
				}
				DebugLog.e("\u6e38\u620f\u4e0b\u53d1"+filtedString);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return nResult;
	}

	public void EndLiving()
	{
		int m_nSendBuffLen = AVHeader.nBufferLen + TAVOnlyUserID.nBufferLen;

		byte by[] = new byte[m_nSendBuffLen];

		AVHeader AVHeader = new AVHeader();
		AVHeader.nCommandID = 8467;
		Calendar oCurrDate;
		oCurrDate = Calendar.getInstance();
		AVHeader.nTime = (int) (oCurrDate.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = m_nSendBuffLen;

		TAVOnlyUserID AVOnlyUser = new TAVOnlyUserID();
		try
		{
			// The peer id is sent as its decimal text in the szUserID field; any failure,
			// including text longer than the field, leaves the field partly or wholly zero and the
			// frame is still sent.
			byte[] temp = (AVConfig.peerid+"").getBytes("GB2312");
			System.arraycopy(temp, 0, AVOnlyUser.szUserID, 0, temp.length);
		} catch (Exception e)
		{

		}
		System.arraycopy(AVHeader.GetBuffer(), 0, by, 0, AVHeader.nBufferLen);
		System.arraycopy(AVOnlyUser.GetBuffer(), 0, by, AVHeader.nBufferLen, TAVOnlyUserID.nBufferLen);
		AddWriteBuffer(by);
	}


	public void PrivatePhoneLeave(int nPrivatePhonePos)
	{
		int m_nSendBuffLen = AVHeader.nBufferLen + AVPrivatePhoneLeave.nBufferLen;

		byte by[] = new byte[m_nSendBuffLen];

		AVHeader AVHeader = new AVHeader();
		AVHeader.nCommandID = 131078;
		Calendar oCurrDate;
		oCurrDate = Calendar.getInstance();
		AVHeader.nTime = (int) (oCurrDate.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = m_nSendBuffLen;

		AVPrivatePhoneLeave AVPeerLeave = new AVPrivatePhoneLeave();
		// The leaving user is always the current peer, not a caller-supplied id.
		AVPeerLeave.nUserID = AVConfig.peerid;
		AVPeerLeave.nPrivatePhonePos = nPrivatePhonePos;
		System.arraycopy(AVHeader.GetBuffer(), 0, by, 0, AVHeader.nBufferLen);
		System.arraycopy(AVPeerLeave.GetBuffer(), 0, by, AVHeader.nBufferLen, AVPrivatePhoneLeave.nBufferLen);
		AddWriteBuffer(by);
	}
}
