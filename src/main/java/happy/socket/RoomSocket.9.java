package happy.socket;
import android.os.Handler;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import happy.util.MyBase64;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Iterator;

public class RoomSocket {
	private Handler m_hMessageHandler;
	private String m_sRoomID = null;
	private int m_nSerialNumber = 0;
	public UserInfo m_myInfo = new UserInfo();
	public RoomInfo m_RoomInfo = new RoomInfo();

	public int doConferItemMultiLuxurious(CBuffer buffer) {
		DebugLog.i("com.happy88.RoomSocket", "进入_doConferItemMultiLuxurious");
		int nRet = -1;

		// Only a packet of exactly header plus AVMultiRoomItemUnique length is parsed. Any other
		// length returns -1 with no state change and no message.
		if (buffer.GetBufferLen() == (Struct.AVHeader.nBufferLen + Struct.AVMultiRoomItemUnique.nBufferLen)) {
			String sMemo = "";
			String sFromUserName = null;
			String sToUserName = null;
			Struct.AVHeader o_AVHeader = new Struct.AVHeader();
			o_AVHeader.SetBuffer(buffer.m_buffer);

			Struct.AVMultiRoomItemUnique ConferItem = new Struct.AVMultiRoomItemUnique();
			ConferItem.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVMultiRoomItemUnique.nBufferLen);
			// The multi-room ID is taken from the header serial number, not from the item body.
			int nMultiRoomID = o_AVHeader.nSerialNumber;
			int nItemIndex = ConferItem.nItemIndex;
			int nItemNum = ConferItem.nNum;
			int nRetVal = ConferItem.nRetVal;
			int nFromUserID = ConferItem.nFromUserID;
			int nToUserID = ConferItem.nToUserID;
			int nSerialNum = ConferItem.nSerialNum;
			int nUserCash = ConferItem.nUserCash;
			int nToPlantFormID = ConferItem.nToPlantFormID;
			int nFromPlatID = ConferItem.szItemType;
			DebugLog.i("com.happy88.RoomSocket", "nMultiRoomID,nItemIndex=="
					+ nMultiRoomID + "; " + nItemIndex);

			// nReserver[3] 带回的是实际赠送者的ID
			if (ConferItem.nReserver[3] == Integer.valueOf(m_myInfo.GetID())) {
				// The sender is replaced only when the real sender is this client. The cash and
				// treasure-box updates below then apply to the local user.
				ConferItem.nFromUserID = ConferItem.nReserver[3];
				nFromUserID = ConferItem.nFromUserID;
			}

			try {
				// If decoding or charset conversion throws, the names keep whatever value they had
				// before the failure, possibly null. The exception is only printed and processing
				// continues.
				byte[] sValue = MyBase64.MyBase64_Decode(ConferItem.szUserName);
				sFromUserName = new String(sValue, "GB2312");
				sValue = MyBase64.MyBase64_Decode(ConferItem.szRecUserName);
				sToUserName = new String(sValue, "GB2312");
				// String.trim removes all characters up to U+0020, which includes NUL. The
				// fixed-size memo field's trailing zero bytes are therefore dropped.
				sMemo = new String(ConferItem.szAdvice, "GB2312").trim();
				DebugLog.i("com.happy88.RoomSocket", "赠言内容==" + sMemo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The sender and the receiver can both be the local user. In that case the cash is set
			// twice to the same server-supplied nUserCash.
			if (nRetVal == 1) {
				if (nFromUserID == Integer.valueOf(m_myInfo.GetID())) {
					m_myInfo.SetUserCash(nUserCash);
					String.valueOf(nItemIndex);
					// Only the sender's treasure box grows, by nReserver[0], and only when that
					// value is positive.
					if (ConferItem.nReserver[0] > 0) {
						AppStatus.m_UserInfo.m_nUserTreasureBox = AppStatus.m_UserInfo.m_nUserTreasureBox
								+ ConferItem.nReserver[0];
					}
				}
				if (nToUserID == Integer.valueOf(m_myInfo.GetID())) {
					m_myInfo.SetUserCash(nUserCash);
				}

				GiftItem Item = new GiftItem();
				Item.m_nItemIndex = nItemIndex;
				Item.m_nSendNum = 1;
				Item.m_nFromUserID = nFromUserID;
				Item.m_nToUserID = nToUserID;
				Item.m_nSerialNum = nSerialNum;
				Item.m_nItemNum = nItemNum;
				Item.m_sFromUserName = sFromUserName.trim();
				Item.m_sToUserName = sToUserName.trim();
				Item.m_nToPlantFormID = nToPlantFormID;
				Item.m_nFromPlatID = nFromPlatID;
				Item.m_sMemo = sMemo;
				// nReserver[4] equal to 1 marks the gift as hidden.
				if (ConferItem.nReserver[4] == 1) {
					Item.hiden = true;
				} else {
					Item.hiden = false;
				}
				if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler
							.obtainMessage(1129, 1, 0, Item));
				}
			} else {
				// On -1 the local cash is still synced to the server's value before the recharge
				// prompt is posted. The method then returns 0 early.
				if (nRetVal == -1) {
					String sMessage = "您的币不足，请充值!";
					m_myInfo.SetUserCash(ConferItem.nUserCash);
					m_hMessageHandler.sendMessage(m_hMessageHandler
							.obtainMessage(1132, 1, 0, sMessage));
					return 0;
				}
				String sMessage;
				if (nRetVal == -2) {
					sMessage = "赠送道具失败!";
				} else if (nRetVal == -3) {
					sMessage = "赠送失败，你的赠与对象离开了聊天室!";
				} else if (nRetVal == -4) {
					sMessage = "不能赠送道具给游客!";
				} else if (nRetVal == -6) {
					sMessage = "赠送道具达到上限!";
				} else if (nRetVal == -7) {
					sMessage = "礼物已下架!";
				} else {
					return 0;
				}
				if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler
							.obtainMessage(1132, 0, 0, sMessage));
				}
			}
			nRet = 0;
		}
		return nRet;
	}

	/**
	 * 现金礼物赠与
	 * 
	 * @param nIndex
	 *            礼物索引号
	 * @param nUserID
	 *            赠与对象ID
	 */
	public void conferItemLuxurious(int nIndex, int nUserID, int nNum,int nSerialNum) {
		DebugLog.i("com.happy88.RoomSocket", "进入_conferItemLuxurious");
		int nSendBufferLen = 0;
		nSendBufferLen = Struct.AVHeader.nBufferLen
				+ Struct.AVMultiRoomItemUnique.nBufferLen;

		Calendar time = Calendar.getInstance();
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 9217;
		// The header time is in whole seconds since the epoch, truncated to int.
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
		// The serial number is consumed before the recipient check. A send that fails because the
		// recipient left still advances the counter.
		AVHeader.nSerialNumber = m_nSerialNumber++;
		UserInfo RecItemUserInfo = m_RoomInfo.getUser(String.valueOf(nUserID));
		String sMessage = null;
		if (RecItemUserInfo == null) {
			sMessage = "赠送失败，你的赠与对象离开了聊天室!";
			if (m_hMessageHandler != null) {
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1132, 0, 0, sMessage));
			}
		} else {

			String sFromName = m_myInfo.GetName();
			String sToName = RecItemUserInfo.GetName();

			// Names are cut to 20 characters before GB2312 and Base64 encoding. This bounds the
			// encoded length that is checked further down.
			if (sFromName.length() > 20)
				sFromName = sFromName.substring(0, 20);
			if (sToName.length() > 20)
				sToName = sToName.substring(0, 20);

			try {
				byte szFromTmp[] = sFromName.getBytes("GB2312");
				sFromName = new String(MyBase64.MyBase64_Encode(szFromTmp));
				byte szToTmp[] = sToName.getBytes("GB2312");
				sToName = new String(MyBase64.MyBase64_Encode(szToTmp));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Nothing is sent, and no message is posted, when either Base64 name is longer than 49
			// characters. Twenty two-byte GB2312 characters make 40 bytes, which encode to 56
			// Base64 characters, so a name cut to 20 characters can still be dropped here.
			if (sFromName.length() <= 49 && sToName.length() <= 49) {
				// 发送礼物真实时间
				String strTMP = String.format("%02d.%02d %02d:%02d",
						time.get(Calendar.MONTH) + 1,
						time.get(Calendar.DAY_OF_MONTH),
						time.get(Calendar.HOUR_OF_DAY),
						time.get(Calendar.MINUTE));

				DebugLog.i("com.happy88.RoomSocket", "strTMP==" + strTMP);
				Struct.AVMultiRoomItemUnique SendItem = new Struct.AVMultiRoomItemUnique();
				SendItem.nItemIndex = nIndex;
				SendItem.nToUserID = nUserID;
				SendItem.nFromUserID = Integer.parseInt(m_myInfo.GetID());
				SendItem.szUserName = sFromName.getBytes();
				SendItem.szRecUserName = sToName.getBytes();
				SendItem.szDate = strTMP.getBytes();
				SendItem.nSendNum = 1;
				// The sent count is fixed at 1 and the serial at 0, whatever nNum and nSerialNum
				// were passed.
				SendItem.nSerialNum = 0;
				byte sendBuffer[] = new byte[nSendBufferLen];
				System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0,
						Struct.AVHeader.nBufferLen);
				System.arraycopy(SendItem.GetBuffer(), 0, sendBuffer,
						Struct.AVHeader.nBufferLen,
						Struct.AVMultiRoomItemUnique.nBufferLen);
				AddWriteBuffer(sendBuffer);
			}
		}
	}

	public void conferMultiItem(int nIndex, int nUserID, int nNum,int nSerialNum) {
		int nSendBufferLen = 0;
		nSendBufferLen = Struct.AVHeader.nBufferLen
				+ Struct.AVMultiRoomItem.nBufferLen;
		Calendar time = Calendar.getInstance();
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 1057545;
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
		AVHeader.nSerialNumber = m_nSerialNumber++;
		UserInfo RecItemUserInfo = m_RoomInfo.getUser(String.valueOf(nUserID));
		String sMessage = "";
		if (RecItemUserInfo == null) {
			sMessage = "赠送失败，你的赠与对象离开了聊天室!";
			if (m_hMessageHandler != null) {
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
						1132, 0, 0, sMessage));
			}
		} else {
			Struct.AVMultiRoomItem SendItem = new Struct.AVMultiRoomItem();
			SendItem.nItemIndex = nIndex;
			SendItem.nToUserID = nUserID;
			SendItem.nFromUserID = Integer.parseInt(m_myInfo.GetID());
			// Unlike the luxurious send, this packet carries the caller's count in nNum and
			// carries no names or date.
			SendItem.nNum = nNum;
			byte sendBuffer[] = new byte[nSendBufferLen];
			System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0,
					Struct.AVHeader.nBufferLen);
			System.arraycopy(SendItem.GetBuffer(), 0, sendBuffer,
					Struct.AVHeader.nBufferLen,
					Struct.AVMultiRoomItem.nBufferLen);
			AddWriteBuffer(sendBuffer);
		}

	}

	public int doConferItemMeteor(CBuffer buffer) {
		int nRet = -1;
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"
				+ buffer.GetBufferLen());

		if (buffer.GetBufferLen() == (Struct.AVHeader.nBufferLen + Struct.AVMultiRoomMeteor.nBufferLen)) {
			Struct.AVHeader o_AVHeader = new Struct.AVHeader();
			o_AVHeader.SetBuffer(buffer.m_buffer);

			Struct.AVMultiRoomMeteor pMeteorItem = new Struct.AVMultiRoomMeteor();
			pMeteorItem.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVMultiRoomMeteor.nBufferLen);
			int nRetVal = pMeteorItem.nRetVal;
			DebugLog.i("com.happy88.RoomSocket", "nRetVal:" + nRetVal);
			DebugLog.i("com.happy88.RoomSocket", "nItemIndex:"
					+ pMeteorItem.nItemIndex);

			// Only the sender's cash is updated, to the server's nCash. The new balance is posted
			// as a Long.
			if (nRetVal == 1) {
				int nFromeUserID = pMeteorItem.nUserID;
				DebugLog.i("com.happy88.RoomSocket", "nFromeUserID:"
						+ nFromeUserID);
				int nSerialNumber = o_AVHeader.nSerialNumber;
				int nRealItemIdx = pMeteorItem.nItemIndex;

				// A reply whose header serial number is 10 returns 0 without touching the local
				// cash or notifying the handler.
				if (nSerialNumber == 10) {
					return 0;
				}

				int nCash = pMeteorItem.nCash;
				DebugLog.i("com.happy88.RoomSocket", "我的币值:"
						+ m_myInfo.m_nUserCash);
				DebugLog.i("com.happy88.RoomSocket", "nCash:" + nCash);
				if (nFromeUserID == Integer.valueOf(m_myInfo.GetID())) {
					m_myInfo.SetUserCash(nCash);
					DebugLog.i("com.happy88.RoomSocket", "更新后的币值:"
							+ m_myInfo.m_nUserCash);
					if (m_hMessageHandler != null) {
						m_hMessageHandler.sendMessage(m_hMessageHandler
								.obtainMessage(
										1179,
										0, 0, Long.valueOf(m_myInfo.m_nUserCash)));
					}
				}
			} else
			{
				String sMessage = null;
				
				if (nRetVal == -1) {
					sMessage = "您的币不足，请充值!";
					m_hMessageHandler.sendMessage(m_hMessageHandler
							.obtainMessage(
									1132,
									1, 0, sMessage));
									
					return 0;
				}
				else if(nRetVal !=1)
					sMessage = "发送失败!";
				if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler
							.obtainMessage(
									1132, 0, 0,
									sMessage));
				}		
			}
			nRet = 0;
		}
		return nRet;
	}

	public int doFireBroadCast(CBuffer buffer) {
		String sRoomName = null;
		String sFromUserName = null;
		int nRet = -1;

		// The AVHeader is never parsed here. Only the body at offset AVHeader.nBufferLen is read.
		if (buffer.GetBufferLen() == (Struct.AVHeader.nBufferLen + Struct.AVFireBroadCast.nBufferLen)) {
			Struct.AVFireBroadCast pConferNew = new Struct.AVFireBroadCast();
			
			pConferNew.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVFireBroadCast.nBufferLen);

			try {

				int nItemIndex = pConferNew.nItemIndex;
				// Item indices 500 through 505 are all reported as 550. Later checks, such as the
				// 510 test, see the mapped value.
				if (nItemIndex >= 500 && nItemIndex <= 505) {
					nItemIndex = 550;
				}
				int nHide = pConferNew.nHide;
				int nMoneyTotal = pConferNew.nReserver[18];
				int nPeople = pConferNew.nReserver[17];
				int nMultiRoomID = pConferNew.nMultiRoomID;

				String sSendTime = new String(pConferNew.szDate, "GB2312")
						.trim();
				String sMemo = new String(pConferNew.szAdvice, "GB2312").trim();

				int nFromUserID = pConferNew.nFromID;
				int nToUserID = pConferNew.nToUserID;
				DebugLog.i("com.happy88.RoomSocket", "赠言sMemo:" + sMemo);
				DebugLog.i("com.happy88.RoomSocket", "nFromUserID:"
						+ nFromUserID);
				DebugLog.i("com.happy88.RoomSocket", "nToUserID:" + nToUserID);
				DebugLog.i("com.happy88.RoomSocket", "nMoneyTotal:"
						+ nMoneyTotal);
				DebugLog.i("com.happy88.RoomSocket", "nPeople:" + nPeople);
				// A failed name decode leaves the name null, but the item is still built and
				// possibly posted.
				try {
					byte[] sValue = MyBase64.MyBase64_Decode(pConferNew.szUserName);
					sFromUserName = new String(sValue, "GB2312").trim();
					 sValue = MyBase64.MyBase64_Decode(pConferNew.szRoomName);
					sRoomName = new String(sValue, "GB2312").trim();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 如果是神秘人，则名字显示为神秘人
				if (nHide == 1) {
					sFromUserName = "神秘人";
				}
				DebugLog.i("com.happy88.RoomSocket", "sFromUserName:"
						+ sFromUserName);
				DebugLog.i("com.happy88.RoomSocket", "sRoomName:" + sRoomName);
				DebugLog.i("com.happy88.RoomSocket", "nMultiRoomID:"
						+ nMultiRoomID);

				MeteorItem Item = new MeteorItem();
				Item.m_nRoomID = nMultiRoomID;
				Item.m_sRoomName = sRoomName;
				Item.m_nItemIndex = nItemIndex;
				Item.m_nSendNum = 1;
				Item.nReceiveType = pConferNew.nReceiveType;

				Item.m_nFromUserID = nFromUserID;
				Item.m_nToUserID = nToUserID;

				Item.m_sFromUserName = sFromUserName;
				Item.m_sData = sSendTime;
				Item.m_sMemo = sMemo;
				Item.isHiden = pConferNew.nHide == 1 ? true : false;

				// For item 510, a user whose GetLeader() is below 50 gets 0. That is below the > 0
				// threshold, so no notification is sent.
				if (nItemIndex == 510
						&& m_myInfo.GetLeader() < 50) {
					Item.m_sCash = 0;
				} else if (nPeople > 0 // 可能是0
						&& nFromUserID != Integer.valueOf(m_myInfo.GetID())) {
					// The share is the per-person average times two, using integer division. For
					// example, nMoneyTotal 1000 and nPeople 3 give (1000/3)*2 = 333*2 = 666. The
					// nPeople > 0 check keeps the division from running on zero, and the sender
					// never gets a share.
					Item.m_sCash = (nMoneyTotal / nPeople) * 2;
				}
				DebugLog.i("com.happy88.RoomSocket", "分得的币:" + Item.m_sCash);
				// 如果分不到币就不通知了
				if (Item.m_sCash > 0) {
					if (m_hMessageHandler != null) {
						m_hMessageHandler.sendMessage(m_hMessageHandler
								.obtainMessage(
										1178,
										Item));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			nRet = 0;
		}
		return nRet;
	}

	// 开始发流星雨
	public void onSendLiuXingYuNew() {
		// 填报文数据进去,最后调用AddWriteBuffer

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

		if (sFromName.length() > 20)
			sFromName = sFromName.substring(0, 20);

		try {
			byte szFromTmp[] = sFromName.getBytes("GB2312");
			sFromName = new String(MyBase64.MyBase64_Encode(szFromTmp));
			// The room name is encoded but not length-checked; only the sender name is limited to
			// 49.
			byte szRoomTmp[] = sRoomName.getBytes("GB2312");
			sRoomName= new String(MyBase64.MyBase64_Encode(szRoomTmp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (sFromName.length() <= 49) {

			// 发送礼物真实时间
			String strTMP = String.format("%02d.%02d %02d:%02d",
					time.get(Calendar.MONTH) + 1,
					time.get(Calendar.DAY_OF_MONTH),
					time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));

			DebugLog.i("com.happy88.RoomSocket", "strTMP==" + strTMP);
			Struct.AVMultiRoomMeteor SendItem = new Struct.AVMultiRoomMeteor();
			SendItem.nItemIndex = 502;
			// The price of item 550 is looked up and sent in nMeteorType, while the item index
			// sent is 502.
			SendItem.nMeteorType = getFireItemPrice(550);
			SendItem.nReceiveType = 0;
			SendItem.szItemType = (byte) Integer.parseInt(AppStatus.PLATE_ID);
			// The first 14 bytes of szRoomType are filled with 0 through 13.
			for (int i = 0; i < 14; i++)
				SendItem.szRoomType[i] = (byte) i;
			SendItem.nSendNum = 1;
			SendItem.nFly = 1;

			SendItem.nCountSendNum = 0;
			SendItem.nReserver[0] = 0;
			SendItem.nReserver[3] = 0;
			// Of the reserved fields, only nReserver[19] is set to a non-zero value, 1.
			SendItem.nReserver[19] = 1;
			SendItem.nUserID = Integer.parseInt(m_myInfo.GetID());
			SendItem.nRoomID = Integer.parseInt(m_sRoomID);
			SendItem.szUserName = sFromName.getBytes();
			SendItem.szRoomName = sRoomName.getBytes();
			SendItem.nRetVal = 0;
			byte sendBuffer[] = new byte[nSendBufferLen];
			System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0,
					Struct.AVHeader.nBufferLen);
			System.arraycopy(SendItem.GetBuffer(), 0, sendBuffer,
					Struct.AVHeader.nBufferLen,
					Struct.AVMultiRoomMeteor.nBufferLen);
			AddWriteBuffer(sendBuffer);
		}
	}

	private int getFireItemPrice(int index) {
		// 200000 is returned when no list entry's index matches or when parsing throws. Only the
		// first matching entry counts.
		int value = 200000;
		try {
			Iterator<GiftItemEntity> iterator = AppStatus.m_ItemsList.iterator();
			while (iterator.hasNext()) {
				GiftItemEntity theGift = iterator.next();
				// Each entry's sIndex is parsed as an integer. A non-numeric entry throws, ends
				// the search and leaves the default.
				if (Integer.valueOf(theGift.sIndex) == index) {
					value = Integer.valueOf(theGift.sItemvalue);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
