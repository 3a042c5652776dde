/*
 * Keeps one TCP session with a room server for a live room. It builds binary request packets and
 * turns replies and server pushes into changes on m_myInfo, m_RoomInfo and some static fields,
 * plus Handler messages for the UI. Every packet is an AVHeader, then a fixed-size Struct type
 * and, for some commands, a variable body of GB2312 XML, JSON or zipped data. connectServer opens
 * the socket, starts the receive thread and queues the login. That thread frames whole packets and
 * passes each one to work, which dispatches on nCommandID. All sends go through AddWriteBuffer's
 * single worker thread, and QuitRoom ends the session.
 */
package happy.socket;

import android.content.Context;
import android.os.Handler;

import happy.application.AppStatus;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import happy.entity.ForbiddenUser;
import android.text.TextUtils;
import happy.entity.AVConfig;
import happy.entity.PrivatePhoneInfo;
import happy.entity.RoomCompereinfoNew;
import happy.util.Util;
import happy.util.Utility;
import java.io.UnsupportedEncodingException;
import happy.util.MyBase64;
import happy.util.MyXml;
import org.w3c.dom.Node;
import happy.entity.RoomVoiceInfo;
import happy.util.MyZipLib;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import happy.entity.UserEffect;
import android.os.Message;
import happy.socket.Struct.AVColorWord;
import happy.socket.Struct.AVHeader;
import happy.socket.Struct.AVTempPost;
import happy.socket.Struct.AVTextTalk;
import happy.entity.GiftItemEntity;
import java.util.Iterator;
import happy.entity.KickUser;
import org.json.JSONException;
import org.json.JSONObject;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.NodeList;
import happy.entity.SpareBean;
import happy.socket.Struct.*;

/**
 * Two kinds of thread use this object. The receive thread runs work and every handler below, while
 * the public send methods run on whatever thread calls them. Only the user-map changes in
 * addRoomUser and userLeaveRoom take m_mapLock. Fields such as m_nSerialNumber, m_myInfo and
 * m_RoomInfo are otherwise read and written as plain fields, so a caller that reads room state
 * while packets arrive can see it part-way through an update.
 */
public class RoomSocket {
	/**
	 * Room number as text. SetRoomInfo sets it, every login packet carries it, and the meteor
	 * sends parse it with Integer.parseInt, so it must be numeric for those.
	 */
	private String m_sRoomID = null;
	/**
	 * Optional room password. The logins copy it only when it is present, and enterRoom replaces
	 * it whenever it is given a non-null value.
	 */
	private String m_sRoomPWD = null;
	/**
	 * Used to reach the AppStatus application object, the carrier lookup in Utility.getSPInfo and
	 * the effect lookup in Utility.getUserEffectObj.
	 */
	private Context m_Context;
	private static final String TAG = "com.happy88.RoomSocket";

	/**
	 * Target kept by SetRoomInfo. connectServer takes the address as arguments and does not read
	 * these two fields.
	 */
	private String m_sServer;
	private int m_nPort;
	/**
	 * Receives every UI notification. Many handlers post through it without a null check, so it
	 * must be set before the receive thread starts delivering packets.
	 */
	private Handler m_hMessageHandler;
	/**
	 * Replaced on every connectServer; QuitRoom closes it and sets it to null.
	 */
	private Socket m_Socket = null;
	/**
	 * The receive thread reads this flag on each pass and before it reports a disconnect. QuitRoom
	 * clears it and nothing in this class sets it back, so a receive thread started after QuitRoom
	 * exits on its first check.
	 */
	private volatile boolean m_isRunning = true;
	private Thread m_ReceiveThread = null;
	/**
	 * Serial number for requests that carry one. Because of the post-increment, the first such
	 * packet gets 0. Some sends use a fixed 1 or leave the header default instead, and the counter
	 * is not synchronized between the calling threads.
	 */
	private int m_nSerialNumber = 0;
	private String m_sContent;
	/**
	 * The user's own record. initRoomUser replaces this object with the entry parsed from the user
	 * list, carrying over ID, password, cash, score and treasure box, so references taken earlier
	 * still point at the old object.
	 */
	public UserInfo m_myInfo = new UserInfo();
	/**
	 * Set by initRoomUser to the list entry whose ID equals AVConfig.peerid.
	 */
	public UserInfo anchorInfo = new UserInfo();
	public RoomInfo m_RoomInfo = new RoomInfo();
	private OutputStream m_os;
	private InputStream m_is;
	/**
	 * Packet being assembled, owned by the receive thread. Null means the next read starts a new
	 * packet, and connectServer resets it before it starts a thread.
	 */
	private CBuffer m_ReadBuffer;
	/**
	 * getVideoIpInfo fills this with the ip values of a type 1 reply. Entries are appended, and
	 * nothing in this class removes them.
	 */
	public List<String> ipList = new ArrayList<String>();
	/**
	 * Key text stored by doGetRoomKey and copied into the key login packet by enterRoomKey.
	 */
	private String m_sKey = null;
	public int publicPhoneNum = 0;
	/**
	 * Lock taken around AddRoomUser in addRoomUser and around DeleteUser in userLeaveRoom. It is
	 * public, so other code that reads the user map can synchronize on the same object.
	 */
	public Object m_mapLock = new Object();
	/**
	 * Set to true when an XML body fails to load in initRoomUser, addRoomUser or
	 * doSendTempMessage.
	 */
	private boolean m_binitRoomUser = false;
	/**
	 * Becomes 1 once showChatContent reports the first robot sender, so only one 1180 message is
	 * posted for the life of this object.
	 */
	private int m_isRobot = 0;
	/**
	 * The last ChatFont passed to sendMessage or sendSpeaker.
	 */
	public ChatFont m_tLastFont = new ChatFont();
	private static final String CHARSET_GB2312 = "GB2312";
	/**
	 * Low byte of the last VIP-sized login reply. It is static, so every RoomSocket instance
	 * shares the same value.
	 */
	public static int nLoginResult;
	/**
	 * User index of the host being visited. The logins send it as nToUserIdx and platidx, and
	 * incoming user IDs are compared against it to spot events about that host.
	 */
	private int hostidx = 0;
	/**
	 * Hidden-entry flag from setUserInfo, sent as nHide in the login packet.
	 */
	boolean isYinShen;
	/**
	 * Carrier code from Utility.getSPInfo, cached by enterRoomKey each time it runs.
	 */
	private int netType;
	/**
	 * A single worker thread, so packets leave in the order AddWriteBuffer queued them and two
	 * writes never interleave on the stream.
	 */
	ExecutorService executorService = Executors.newFixedThreadPool(1);

	// 接收线程：读满一个完整的消息包后交给 work 处理
	private Runnable m_RunnableReceive = new Runnable() {

		@Override
		public void run() {
			// Runs until m_isRunning is false. An exception other than a read error is caught at
			// the bottom, and the loop keeps the partly filled buffer, so framing continues from
			// where it stopped.
			while (m_isRunning) {
				try {
					// A new packet starts with a buffer exactly one header long, so the first
					// reads fill only the header, before the body size is known.
					if (m_ReadBuffer == null) {
						m_ReadBuffer = new CBuffer(Struct.AVHeader.nBufferLen);
					}

					// Keeps reading until the buffer's capacity is used up. The header is examined
					// only once that is true.
					while (m_ReadBuffer.GetBufferLen() - m_ReadBuffer.GetRealLen() > 0) {
						int nReadBytes;
						try {
							// Reads into the free tail starting at m_nEndPos and asks for at most
							// the bytes still missing, so one read never takes bytes belonging to
							// the next packet.
							nReadBytes = m_is.read(m_ReadBuffer.m_buffer, m_ReadBuffer.m_nEndPos,
									m_ReadBuffer.GetBufferLen() - m_ReadBuffer.GetRealLen());
						} catch (SocketTimeoutException e) {
							continue;
						} catch (IOException e) {
							nReadBytes = -1;
						}

						// A read of 0 or -1, or a read error, is treated as the peer closing. The
						// thread posts message 1133 and then exits, and the next connectServer
						// starts a new receive thread.
						if (nReadBytes > 0) {
							// Grows the filled length by the bytes just read; for example, 10
							// bytes held plus a read of 6 gives a real length of 16.
							m_ReadBuffer.SetPos(0, m_ReadBuffer.GetRealLen() + nReadBytes);
							continue;
						}

						// 连接已断开，通知界面
						if (m_hMessageHandler != null && m_isRunning) {
							m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1133, 0, 0, Integer.valueOf(0)));
						}
						return;
					}

					// The header is parsed again each time the buffer is full: first from a
					// header-sized buffer, and again after the body has been read.
					Struct.AVHeader header = new Struct.AVHeader();
					header.SetBuffer(m_ReadBuffer.m_buffer);
					// A declared length shorter than a header cannot describe a packet. These
					// bytes are dropped and the next read starts a new packet.
					if (header.nMessageLength < Struct.AVHeader.nBufferLen) {
						m_ReadBuffer = null;
						continue;
					}

					// Worked case: with a header of H bytes and a packet that declares 200, the
					// first pass holds H bytes. A 200-byte buffer is made, the H bytes are copied
					// into it, and the inner loop reads the other 200 − H. On the next pass the
					// lengths match and the packet goes to work.
					if (header.nMessageLength != m_ReadBuffer.GetRealLen()) {
						// 10485760 bytes is 10 MiB. A larger declared length closes the socket
						// instead of allocating a buffer.
						if (header.nMessageLength < 10485760) {
							// 只读到包头，扩大缓冲区继续读取包体
							CBuffer tempBuffer = new CBuffer(header.nMessageLength);
							System.arraycopy(m_ReadBuffer.GetRealBuffer(), 0, tempBuffer.m_buffer, 0, m_ReadBuffer.GetRealLen());
							// Marks the copied header as already filled, so reading resumes right
							// after it.
							tempBuffer.SetPos(0, m_ReadBuffer.GetRealLen());
							m_ReadBuffer = tempBuffer;
							continue;
						}

						// 包长度异常，关闭连接
						m_Socket.close();
						// After closing the socket, the UI gets the same 1133 notice as for a
						// dropped connection, unless QuitRoom is under way.
						if (m_hMessageHandler != null && m_isRunning) {
							m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1133, 0, 0, Integer.valueOf(0)));
						}
						return;
					}

					// The handler runs on this thread, so a slow handler delays the reading of
					// later packets.
					work(m_ReadBuffer);
					// Clearing the buffer makes the next pass begin a new header-sized packet.
					m_ReadBuffer = null;
				} catch (Exception e) {
					// Exceptions from work and its handlers end up here, and the loop goes on to
					// the next packet.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Same effect as setRoomHandler. Both replace the handler used for every later notification,
	 * including those posted by the receive thread.
	 */
	public void setHandler(Handler uiHandler) {
		this.m_hMessageHandler = uiHandler;
	}

	/**
	 * Also set by setUserInfo. It is the login target and drives host-only checks such as
	 * getHostLeaveTip and DoCompereExceptionLeave.
	 */
	public void setHostidx(int hostidx) {
		this.hostidx = hostidx;
	}

	/**
	 * Only stores the context and handler; no socket is opened until connectServer.
	 */
	public RoomSocket(Context con, Handler uiHandler) {
		m_Context = con;
		m_hMessageHandler = uiHandler;
	}

	public void setRoomHandler(Handler uiHandler) {
		this.m_hMessageHandler = uiHandler;
	}

	/**
	 * Stores the room target. The login packets carry the room ID and password, but connectServer
	 * still needs the server and port passed to it.
	 */
	public void SetRoomInfo(String sServer, int nPort, String sRoomID, String sRoomPWD) {
		m_sServer = sServer;
		m_nPort = nPort;
		m_sRoomID = sRoomID;
		m_sRoomPWD = sRoomPWD;
	}

	/**
	 * A null user keeps the old ID and password but still updates the hidden flag and host index.
	 * In hidden mode the name, photo and both levels are copied from the UserInformation
	 * singleton.
	 */
	public void setUserInfo(UserInfo user, int hostidx, boolean isYinShen) {
		this.isYinShen = isYinShen;
		if (user != null) {
			m_myInfo.SetID(user.GetID());
			m_myInfo.SetPassword(user.GetPassword());
			if (isYinShen) {
				m_myInfo.SetName(UserInformation.getInstance().getNickName());
				m_myInfo.setM_sUserPhoto(UserInformation.getInstance().getHeadImage());
				m_myInfo.SetLevel(UserInformation.getInstance().getBaseLevel());
				m_myInfo.setSependLevel(UserInformation.getInstance().getConsumptionLevel());
			}

		}
		setHostidx(hostidx);
	}

	/**
	 * Returns false when the socket cannot be opened, and then no login is sent. When it returns
	 * true, the login has been queued but not necessarily written yet.
	 */
	public boolean connectServer(String sServer, int nPort) {
		try {
			// The old streams and socket are closed and cleared first so the new ones replace
			// them.
			if (m_is != null) {
				m_is.close();
				m_is = null;
			}

			if (m_os != null) {
				m_os.close();
				m_os = null;
			}

			if (m_Socket != null) {
				m_Socket.close();
				m_Socket = null;
			}

			// Connects synchronously, so on Android the caller has to be off the main thread. A
			// failure from the constructor lands in the catch below.
			m_Socket = new Socket(sServer, nPort);
			m_os = m_Socket.getOutputStream();
			m_is = m_Socket.getInputStream();
			// Three-second read timeout. The receive loop treats a timeout as nothing read and
			// waits again.
			m_Socket.setSoTimeout(3000);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// A receive thread is started when none is running. On a reconnect, a thread that is
		// still running keeps going and reads from the new m_is.
		if (m_ReceiveThread == null || !m_ReceiveThread.isAlive()) {
			// Drops any half-read packet from the previous connection, so the new thread starts on
			// a header boundary.
			m_ReadBuffer = null;
			m_ReceiveThread = new Thread(m_RunnableReceive);
			m_ReceiveThread.start();
		}

		// Queued only after the socket exists. The single write thread sends it after anything
		// that was queued earlier.
		sendLoginRoom();
		return true;
	}

	/**
	 * Sends the login packet, command 582 with an AVEnterRoomKeyNew body, built from m_myInfo, the
	 * stored room fields, the hidden flag and hostidx.
	 */
	private void sendLoginRoom() {
		DebugLog.e("sang", "发送登陆房间包");
		Struct.AVHeader header = new Struct.AVHeader();
		Struct.AVEnterRoomKeyNew enterRoomKey = new Struct.AVEnterRoomKeyNew();
		int nBufferLen = Struct.AVHeader.nBufferLen + Struct.AVEnterRoomKeyNew.nBufferLen;
		byte[] buffer = new byte[nBufferLen];

		header.nMessageLength = Struct.AVHeader.nBufferLen + Struct.AVEnterRoomKeyNew.nBufferLen;
		Calendar time = Calendar.getInstance();
		header.nTime = (int) (time.getTimeInMillis() / 1000);
		// Takes the next serial number and advances the counter.
		header.nSerialNumber = m_nSerialNumber++;
		header.nCommandID = 582;

		// Each string is copied from offset 0 into its fixed array in the struct; the rest of each
		// array stays as the struct created it.
		System.arraycopy(m_myInfo.GetID().getBytes(), 0, enterRoomKey.UserID, 0, m_myInfo.GetID().length());
		System.arraycopy(m_myInfo.GetPassword().getBytes(), 0, enterRoomKey.Password, 0, m_myInfo.GetPassword().length());
		System.arraycopy(m_sRoomID.getBytes(), 0, enterRoomKey.RoomID, 0, m_sRoomID.length());
		// The room password is optional; a null or empty value leaves its field as created.
		if (m_sRoomPWD != null && m_sRoomPWD.length() > 0)
			System.arraycopy(m_sRoomPWD.getBytes(), 0, enterRoomKey.RoomPassword, 0, m_sRoomPWD.length());

		// nHide follows the hidden-entry flag, nToUserIdx is the host being visited, and
		// nDeviceType is the fixed 7 this client sends.
		enterRoomKey.nHide = this.isYinShen ? 1 : 0;
		enterRoomKey.nToUserIdx = hostidx;
		enterRoomKey.nDeviceType = 7;
		enterRoomKey.networkType = AppStatus.yyShopCurrent;
		Struct.CopyByteFromInt(AppStatus.APP_VERCODE, enterRoomKey.szVersion, 0);
		enterRoomKey.nHaveCam = 1;
		// PLATE_ID is text parsed into an int, so a non-numeric value throws NumberFormatException
		// out of connectServer.
		enterRoomKey.nLoginPlatID = Integer.valueOf(AppStatus.PLATE_ID);
		// Header first, then the struct right after it, in one array sized for both.
		System.arraycopy(header.GetBuffer(), 0, buffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(enterRoomKey.GetBuffer(), 0, buffer, Struct.AVHeader.nBufferLen, Struct.AVEnterRoomKeyNew.nBufferLen);
		AddWriteBuffer(buffer);

	}

	/**
	 * Sends the older enter request, command 544 with AVEnterRoom, with a fixed serial number of
	 * 1. A non-null sRoomPwd replaces the stored room password before it is copied. A null one
	 * keeps the stored password but leaves this packet's password field unset.
	 */
	public void enterRoom(String sRoomPwd) {
		String sUserID = m_myInfo.GetID();
		String sPWD = m_myInfo.GetPassword();
		String sRoomID = m_sRoomID;
		Calendar time = Calendar.getInstance();

		Struct.AVHeader header = new Struct.AVHeader();
		Struct.AVEnterRoom enterRoomMsg = new Struct.AVEnterRoom();
		int nBufferLen = Struct.AVHeader.nBufferLen + Struct.AVEnterRoom.nBufferLen;
		byte[] buffer = new byte[nBufferLen];

		header.nMessageLength = Struct.AVHeader.nBufferLen + Struct.AVEnterRoom.nBufferLen;
		header.nCommandID = 544;
		header.nTime = (int) (time.getTimeInMillis() / 1000);

		header.nSerialNumber = 1;

		System.arraycopy(sUserID.getBytes(), 0, enterRoomMsg.UserID, 0, sUserID.length());
		System.arraycopy(sPWD.getBytes(), 0, enterRoomMsg.Password, 0, sPWD.length());
		System.arraycopy(sRoomID.getBytes(), 0, enterRoomMsg.RoomID, 0, sRoomID.length());
		if (sRoomPwd != null) {
			m_sRoomPWD = sRoomPwd;
			System.arraycopy(m_sRoomPWD.getBytes(), 0, enterRoomMsg.RoomPassword, 0, m_sRoomPWD.length());
		}

		System.arraycopy(header.GetBuffer(), 0, buffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(enterRoomMsg.GetBuffer(), 0, buffer, Struct.AVHeader.nBufferLen, Struct.AVEnterRoom.nBufferLen);

		AddWriteBuffer(buffer);
	}

	/**
	 * Queues the bytes for the write thread. m_os is read when the task runs, not when it is
	 * queued, so a write queued before a reconnect goes to the new stream. Write errors are
	 * printed and dropped. Once QuitRoom has shut the executor down, execute throws
	 * RejectedExecutionException to the caller.
	 */
	private void AddWriteBuffer(final byte[] buffer) {
		// 异步发送数据
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					m_os.write(buffer, 0, buffer.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Keeps the leading run of ASCII digits and zeroes everything from the first other byte up to
	 * index 19, which changes the caller's array. For example, the bytes "123ab" give "123".
	 */
	private String ByteArrayToString(byte[] byteArrayIn) {
		for (int i = 0; i < byteArrayIn.length; i++) {
			if (((byteArrayIn[i] & 0xFF) >= '0') && ((byteArrayIn[i] & 0xFF) <= '9')) {
				continue;
			} else {
				for (int j = i; j < 20; j++)
					byteArrayIn[j] = 0;
				break;
			}
		}

		String sByteArray = new String(byteArrayIn);
		sByteArray = sByteArray.trim();
		return sByteArray;
	}

	/**
	 * Applies the same digit cut as ByteArrayToString, then parses. Text that does not parse, such
	 * as an all-zero field, gives 0.
	 */
	private int ByteArrayToInt(byte[] byteArrayIn) {
		for (int i = 0; i < byteArrayIn.length; i++) {
			if (((byteArrayIn[i] & 0xFF) >= '0') && ((byteArrayIn[i] & 0xFF) <= '9')) {
				continue;
			} else {
				for (int j = i; j < 20; j++)
					byteArrayIn[j] = 0;
				break;
			}
		}

		String sByteArray = new String(byteArrayIn);
		sByteArray = sByteArray.trim();

		int result = 0;
		try {
			result = Integer.parseInt(sByteArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns null when the application object is not an AppStatus.
	 */
	private AppStatus getAppStatusInstance() {
		AppStatus app = null;
		try {
			app = (AppStatus) m_Context.getApplicationContext();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return app;
	}

	/**
	 * Stops the session. It clears the running flag, closes input, output and socket, then shuts
	 * the write executor down. An exception from any close skips the remaining steps.
	 */
	public void QuitRoom() {
		try {
			// Clearing the flag before closing means the read error caused by the close is not
			// reported as a dropped connection.
			m_isRunning = false;
			if (m_is != null) {
				m_is.close();
				m_is = null;
			}

			if (m_os != null) {
				m_os.close();
				m_os = null;
			}

			if (m_Socket != null) {
				m_Socket.close();
				m_Socket = null;
			}
			// Writes still queued run after this and find m_os null, so they fail inside their own
			// catch.
			executorService.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



    /**
     * Returns the handler's result, or -1 for commands it does not know. Handlers run on the
     * receive thread, and several post to m_hMessageHandler without a null check.
     */
    public int work(CBuffer bufferIn) {
        // The handlers below read the packet through this CBuffer and its m_buffer array.
        CBuffer buffer = new CBuffer(bufferIn);
        int nResult = -1;
        Struct.AVHeader AVHeader1 = new Struct.AVHeader();

        AVHeader1.SetBuffer(buffer.m_buffer);
        // Case values are the protocol command numbers. The negative ones are 32-bit IDs with the
        // top bit set.
        switch (AVHeader1.nCommandID) {
            case -2147483104: {//登录房间结果
                DebugLog.i("com.happy88.RoomSocket", "登录房间结果返回包");
                nResult = enterServerResponse(buffer);
                break;
            }
            // initMySelfInfo's result is not kept, so this case returns -1 even when the balances
            // were stored.
            case 269492569: {
                DebugLog.i("com.happy88.RoomSocket", "房间自己的个人信息包");
                initMySelfInfo(buffer);
                break;
            }
            // Only logged; no state changes for this command.
            case 1057113: {
                DebugLog.i("com.happy88.RoomSocket", "房间自己的个人信息包");
                break;
            }
            case 1049217: {
                DebugLog.i("com.happy88.RoomSocket", "房间信息包");
                initRoomInfo(buffer);
                break;
            }
            case 576: {//用户进入房间
                DebugLog.i("com.happy88.RoomSocket", "用户进入房间");
                nResult = addRoomUser(buffer);
                break;
            }
            case 581: {//用户离开房间
                DebugLog.i("com.happy88.RoomSocket", "用户离开房间");
                nResult = userLeaveRoom(buffer);
                break;
            }
            case 565: {//公屏聊天消息
                DebugLog.i("com.happy88.RoomSocket", "收到聊天消息");
                nResult = showChatContent(buffer);
                break;
            }
            case 768: {//系统消息包
                DebugLog.i("com.happy88.RoomSocket", "系统消息包");
                nResult = displayMessage(buffer);
                break;
            }
            case 1573: {//禁言用户
                DebugLog.i("com.happy88.RoomSocket", "禁言用户");
                nResult = onStopTextTalk(buffer, true);
                break;
            }
            case 1574: {//取消禁言
                DebugLog.i("com.happy88.RoomSocket", "取消禁言");
                nResult = onStopTextTalk(buffer, false);
                break;
            }
            case -2147475069: {//加临时管理员
                DebugLog.i("com.happy88.RoomSocket", "加临临时管理员");
                nResult = doAddTmpAdminRes(buffer);
                break;
            }
            case -2147475072: {//加管理员
                DebugLog.i("com.happy88.RoomSocket", "加管理员");
                nResult = doAddAdminRes(buffer);
                break;
            }
            case 8592: {//取消管理员
                DebugLog.i("com.happy88.RoomSocket", "取消管理员");
                nResult = doDepriveAdminRight(buffer);
                break;
            }
            // Private-mic slot changes; DoPrivatePhoneInfo also decides whether the host being
            // visited or the recommended anchor is involved.
            case 131081: {
                DebugLog.i("com.happy88.RoomSocket", "私麦返回包");
                nResult = DoPrivatePhoneInfo(buffer);
                break;
            }
            case 17928786: {//用户IP信息包
                DebugLog.i("com.happy88.RoomSocket", "中转信息---视频初始化所需要,这个是新增的针对丢包率自动更换视频IP");
                nResult = getVideoIpInfo(buffer);
                break;
            }
            case 8465: {//加入排麦序
                DebugLog.i("com.happy88.RoomSocket", "用户加入排麦序");
                nResult = applySpeakRes(buffer);
                break;
            }
            case 8468: {//从麦序中删除
                DebugLog.i("com.happy88.RoomSocket", "用户从麦序中删除");
                nResult = cancelSpeakRes(buffer);
                break;
            }
            case 8600: {//推荐麦BGID
                DebugLog.i("com.happy88.RoomSocket", "推荐麦修改");
                nResult = onRecommendZB(buffer);
                break;
            }
            // kickUserRes is given type 0, which selects the plain kick text and is the only type
            // that copies the kick duration.
            case 629: {//踢出房间
                DebugLog.i("com.happy88.RoomSocket", "***踢出房间");
                nResult = kickUserRes(buffer, 0);
                break;
            }
            // killUserRes uses the type only to pick the text: 1 for room blacklist, 2 for the
            // whole client.
            case 1057109: {//踢出房间并且拉入黑名单
                DebugLog.i("com.happy88.RoomSocket", "踢出房间并拉入房间黑名单");
                nResult = killUserRes(buffer, 1);
                break;
            }
            case 4160: {//踢出app整个客户端
                DebugLog.i("com.happy88.RoomSocket", "踢出整个客户端");
                nResult = killUserRes(buffer, 2);
                break;
            }
            // The two intimacy formats differ: this one posts the plain value as text, the next
            // one posts a SpareBean with server, room, host and daily count.
            case 34669168: {//接收主播的亲密度
                DebugLog.i("com.happy88.RoomSocket", "接收主播的亲密度");
                receiveAchorIntimacy(buffer);
                break;
            }
            case 18977619: {//接收主播的亲密度
                DebugLog.i("com.happy88.RoomSocket", "接收主播的亲密度");
                receiveAchorIntimacy_new(buffer);
                break;
            }
            case 18977635: {//日魅力值更新
                DebugLog.i("com.happy88.RoomSocket", "日魅力值更新s");
                nResult = todayHostLoveLiness(buffer);
                break;
            }

            case 1061920: {//游戏信息
                DebugLog.i("com.happy88.RoomSocket", "游戏信息");
                nResult = onMultiRoomGameMsg(buffer);
                break;
            }
            case 1061913: {//亲密度破5000W和1亿时出现喇叭飘屏
                DebugLog.i("com.happy88.RoomSocket", "亲密度破5000W或1亿时出现喇叭飘屏");
                nResult = onIntimacyFlyScreen(buffer);
                break;
            }
            case 1061657: {//卫星热门信息
                DebugLog.i("com.happy88.RoomSocket", "卫星热门信息");
                nResult = onMultiRoomGiftRefresh(buffer);
                break;
            }
            case 20026192: {//刷新包裹信息
                DebugLog.i("com.happy88.RoomSocket", "刷新包裹信息");
                OnBagInfo(buffer);
                break;
            }
            // The query reply and the push share the AVColorWord layout, so both commands go to
            // onFansNum.
            case 20026197: {//得到用户粉丝数
                DebugLog.i("com.happy88.RoomSocket", "得到用户粉丝数");
                nResult = onFansNum(buffer);
                break;
            }
            case 20026196: {//刷新用户粉丝数
                DebugLog.i("com.happy88.RoomSocket", "刷新用户粉丝数");
                nResult = onFansNum(buffer);
                break;
            }
            case 20026181: {//呼出关注返回信息
                DebugLog.i("com.happy88.RoomSocket", "得到发起关注返回包");
                nResult = onFansBack(buffer);
                break;
            }
            case 20026182: {//得到与某用户关系
                DebugLog.i("com.happy88.RoomSocket", "得到与某个用户关系");
                nResult = onFansInfo(buffer);
                break;
            }
            case 34669159: {//收到关注主播并转发主播的提醒
                DebugLog.i("com.happy88.RoomSocket", "收到关注主播并转发主播的提醒");
                nResult = getAttentionHostTip(buffer);
                break;
            }
            case 34669158: {//主播接到电话，暂时离开提醒
                DebugLog.i("com.happy88.RoomSocket", "主播接到电话，暂时离开提醒");
                nResult = getHostLeaveTip(buffer);
                break;
            }
            case 86278: { //临时公告
                DebugLog.i("com.happy88.RoomSocket", "临时公告");
                nResult = doSendTempMessage(buffer);
                break;
            }
            case 16879879: { //大喇叭(发到所有平台))
                DebugLog.i("com.happy88.RoomSocket", "***大喇叭(发到所有平台)");
                nResult = doMultiRoomSysmsgAll(buffer);
                break;
            }
            case 2228760: { //烟花财神的喇叭，分币
                DebugLog.i("com.happy88.RoomSocket", "烟花财神的喇叭，分币");
                nResult = doFireBroadCast(buffer);
                break;
            }
            case 1057537: { //礼物推送信息
                DebugLog.i("com.happy88.RoomSocket", "收礼物(普通)");
                nResult = doConferItemMultiNew(buffer);
                break;
            }
            case 2228243://new礼物消息
            {
                DebugLog.i("com.happy88.RoomSocket", "新的刷花");
                nResult = DoConferItemMultiNewRes(buffer);
                break;
            }
            case 9217: { //收礼物(大型)
                DebugLog.i("com.happy88.RoomSocket", "收礼物(大型)");
                nResult = doConferItemMultiLuxurious(buffer);
                break;
            }

            case 17928785: { //中转信息---视频初始化所需要
                DebugLog.i("com.happy88.RoomSocket", "中转信息---视频初始化所需要");
                nResult = doTransInfo(buffer);
                break;
            }
            case 102980: { //主播麦克风开关
                DebugLog.i("com.happy88.RoomSocket", "主播麦克风开关");
                nResult = doRecvChangeAudio(buffer);
                break;
            }
            case 1057111: { //幸运道具中奖消息
                DebugLog.i("com.happy88.RoomSocket", "幸运道具中奖消息");
                nResult = doRecWinLucky(buffer);
                break;
            }
            case 102662: {// 小喇叭（本平台所有房间）
                DebugLog.i("com.happy88.RoomSocket", "***小喇叭（本平台所有房间）");
                nResult = showBroadCastContent(buffer);
                break;
            }
            case 102663: {
                nResult = doMultiRoomSysMsg(buffer);
                break;
            }
            case 34669160: {// 查看网络信息接收
                DebugLog.i("com.happy88.RoomSocket", "查看网络信息接收");
                nResult = receiveUserNetInfo(buffer);
                break;
            }
            // A heartbeat from the server is answered at once; doHeartBeat queues the reply
            // packet.
            case 17895697: {
                DebugLog.i("com.happy88.RoomSocket", "心跳包，防止被踢");
                nResult = doHeartBeat(buffer);
                break;
            }
            case 1057561:
                DebugLog.i("com.happy88.RoomSocket", "大型道具收发推送信息");
                nResult = onMultiRoomItemShow(buffer);
                break;
            case 1057545: {//大型道具收发(原子弹，卫星，泰坦尼克号)
                DebugLog.i("com.happy88.RoomSocket", "大型道具收发(原子弹，卫星，泰坦尼克号)");
                nResult = doConferItemMultiRoomItem(buffer);
                break;
            }
            // This case returns directly, so doConferItemMeteor's result is what work returns.
            case 104467: {
                DebugLog.i("com.happy88.RoomSocket", "收到烟花财神返回包");
                return doConferItemMeteor(buffer);
            }
            case -2147475152: {
                DebugLog.i("com.happy88.RoomSocket", "用户成功上公麦");
                nResult = compereEnter(buffer);
                break;
            }
            // Only logged; no mic state is changed for this command.
            case -2147475136: {

                DebugLog.i("com.happy88.RoomSocket", "主持人下麦");
                break;
            }
            // The break after the closing brace still ends this case.
            case 34669414: {
                DebugLog.i("com.happy88.RoomSocket", "主播异常退出");
                nResult = DoCompereExceptionLeave(buffer);
            }

            break;
            case 34669172: {
                DebugLog.i("com.happy88.RoomSocket", "房间人数更新");
                nResult = receiveRoomNumber(buffer);
                break;
            }
            case 34706035: {
                nResult = DoRoomCompereinfoNew(buffer);
                break;
            }
            //开宝箱的包
            case 2228759: {
                DebugLog.i("com.happy88.RoomSocket", "收到开宝箱的包");
                nResult = receiveOpenBox(buffer);
                break;
            }
            //跨平台用户查查
            case 1217121: {
                DebugLog.i("com.happy88.RoomSocket", "跨平台查用户昵称");
                nResult = onSearchPlanformUser(buffer);
                break;
            }
            // onUserHiddenRoom takes the header's serial number as the hidden user's ID.
            case 35652160: { //隐身进场的包
                DebugLog.i("com.happy88.RoomSocket", "用户隐身进入房间");
                nResult = onUserHiddenRoom(buffer, AVHeader1.nSerialNumber);
                break;
            }
            // The zipped user list is unpacked and then parsed by initRoomUser.
            case 641: {//用户列表压缩包 641
                DebugLog.i("com.happy88.RoomSocket", "------work收到用户列表压缩包，啦啦啦~~~~");
                nResult = initRoomUserCompass(buffer);
                break;
            }
            case 34669170: {
                DebugLog.i("com.happy88.RoomSocket", "连麦请求返回");
                nResult = onMultiMobLineRes(buffer);
                break;
            }
            case 34669171: {
                DebugLog.i("com.happy88.RoomSocket", "连麦结束");
                nResult = onMultiMobLineClose(buffer);
                break;
            }
            case 34706036: {
                DebugLog.i("com.happy88.RoomSocket", "发送手机进房间官方消息");
                nResult = onSendMobEndterroomMsg(buffer);
                break;
            }
            case 269492567: {//中奖广播
                DebugLog.i("com.happy88.RoomSocket", "devuser 中奖广播");
                nResult = DrawnBroadcast(buffer);
                break;
            }

            case 131073: {
                DebugLog.e("devtag", "主播開播返回包");
                doCreateLiving(buffer);
                break;
            }
            // Posts 1151 without reading the body; this is the only thing this command does here.
            case 8513: {
                m_hMessageHandler.obtainMessage(1151, 0, 0, null).sendToTarget();
                break;
            }
            case 20026176: {
                DebugLog.i("com.happy88.RoomSocket", "押注返回的包");
                OnTalkVoteRes(buffer);
                break;
            }
            case 20026177: {
                DebugLog.i("com.happy88.RoomSocket", "抬杠押注，刷新双方票数");
                OnTalkVoteCount(buffer);
                break;
            }

            case 20026178: {
                DebugLog.i("com.happy88.RoomSocket", "告知用户开始最终投票");
                OnTalkVoteStart(buffer);
                break;
            }
            case 20026180: {
                DebugLog.i("com.happy88.RoomSocket", "抬杠最终投票的结果");
                OnTalkVoteFinal(buffer);
                break;
            }

            case 20026183: {

                DebugLog.i("com.happy88.RoomSocket", "参与抬杠，获得随机幸运奖励");
                nResult = onTalkLuckyNum(buffer);

                break;
            }
            case 20026184: {

                nResult = onTalkCoinBag(buffer);
                break;
            }
            case 17928772: {

                DebugLog.i("com.happy88.RoomSocket", "刷新币");
                nResult = RefresCash(buffer);
                break;
            }
            case 17891908: {
              DebugLog.i("com.happy88.RoomSocket", "消费等级升级");
              nResult = onMyLevelUp(buffer);
              break;
            }
            // Unknown commands are dropped and nResult stays -1.
            default:
                break;
        }

        return nResult;
    }

    /**
     * Posts 1306 with a fixed "host away" text only when the user index equals the host being
     * visited. It returns 0 either way.
     */
    private int DoCompereExceptionLeave(CBuffer buffer){
        int nResult = 0;
        Struct.AVUpdateCompereState msg = new Struct.AVUpdateCompereState();
        msg.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVUpdateCompereState.nBufferLen);
        if(msg.nUserIdx == hostidx) {
            m_hMessageHandler.obtainMessage(1306, msg.nUserIdx, 0, "主播暂时离开，请耐心等待哦！").sendToTarget();
        }

        return nResult;
    }

    /**
     * Posts 1291 with the requesting user in arg1 and the position in arg2.
     */
    private int onMultiMobLine(CBuffer buffer) {
        int nResult = 0;
        Struct.AVMultiMobLineInfo info = new Struct.AVMultiMobLineInfo();
        info.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiMobLineInfo.nBufferLen);
        if (m_hMessageHandler != null) {
            m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1291, info.nFromUserID, info.nPos));
        }
        return nResult;
    }

    /**
     * Posts 1292 with the target user and the server's result code.
     */
    private int onMultiMobLineRes(CBuffer buffer) {
        int nResult = 0;
        Struct.AVMultiMobLineInfo info = new Struct.AVMultiMobLineInfo();
        info.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiMobLineInfo.nBufferLen);
        if (m_hMessageHandler != null) {
            m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1292, info.nToUserID, info.nRet));
        }
        return nResult;
    }

    /**
     * Posts 1293 with the same layout as the request reply.
     */
    private int onMultiMobLineClose(CBuffer buffer) {
        int nResult = 0;
        Struct.AVMultiMobLineInfo info = new Struct.AVMultiMobLineInfo();
        info.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiMobLineInfo.nBufferLen);
        if (m_hMessageHandler != null) {
            m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1293, info.nToUserID, info.nRet));
        }
        return nResult;
    }

    /**
     * 1573 forbids chat and 1574 lifts the ban; work routes the same IDs back to onStopTextTalk.
     * No serial number is set.
     */
    public void sendStopTextTalk(int nUserIdx, boolean isForbidden) {
        int m_nSendBuffLen = Struct.AVHeader.nBufferLen + Struct.AVMultiStopUserTextTalk.nBufferLen;
        byte[] sendBuffer = new byte[m_nSendBuffLen];
        Struct.AVHeader AVHeader1 = new Struct.AVHeader();

        AVHeader1.nCommandID = isForbidden ? 1573 : 1574;
        Calendar cal = Calendar.getInstance();
        AVHeader1.nTime = (int) (cal.getTimeInMillis() / 1000);
        AVHeader1.nMessageLength = m_nSendBuffLen;
        Struct.AVMultiStopUserTextTalk stop = new Struct.AVMultiStopUserTextTalk();
        stop.nToUserId = nUserIdx;
        System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);

        System.arraycopy(stop.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen, Struct.AVMultiStopUserTextTalk.nBufferLen);
        AddWriteBuffer(sendBuffer);
    }

    /**
     * Builds a ForbiddenUser from nRes. Only nRes 1 fills the IDs and names and updates the
     * target's flag in the room list. 1288 is posted in every case so the UI can also report a
     * failure.
     */
    private int onStopTextTalk(CBuffer buffer, boolean isForbidden) {
        int nResult = 0;
        Struct.AVMultiStopUserTextTalk stop = new Struct.AVMultiStopUserTextTalk();
        stop.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVMultiStopUserTextTalk.nBufferLen);
        ForbiddenUser user = new ForbiddenUser(stop.nRes);
        user.isForbidden = isForbidden;

        if (stop.nRes == 1) {
            user.fromUserId = stop.nFromUserId;
            user.toUserId = stop.nToUserId;
            UserInfo from = m_RoomInfo.getUser(String.valueOf(user.fromUserId));
            if (from != null) {
                user.fromUserName = from.GetName();
            }
            UserInfo to = m_RoomInfo.getUser(String.valueOf(user.toUserId));
            // The target's flag in the room list changes only when the target is listed.
            if (to != null) {
                user.toUserName = to.GetName();
                to.SetStopTextTalk(isForbidden);

            }
        }
        m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1288, user));
        DebugLog.i("com.happy88.RoomSocket", "禁言或取消---" + user);
        return nResult;
    }



	//解析推送的文本消息并转发给界面
	private int onSendMobEndterroomMsg(CBuffer buffer){
		// Posts the pushed GB2312 text as 1287. The declared length must lie between 1 and 100000
		// and fit both the logical and the backing length, or -1 is returned.
		int nResult=0;
		Struct.AVPush message = new Struct.AVPush();
		message.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVPush.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVPush.nBufferLen;
		if(message.nMessageLength > 100000 || message.nMessageLength <= 0
				|| message.nMessageLength > buffer.GetBufferLen() - nContentOffset
				|| message.nMessageLength > buffer.m_buffer.length - nContentOffset){
			return -1;
		}else{
			// One spare zero byte at the end of the copy.
			byte[] szContent = new byte[message.nMessageLength+1];
			System.arraycopy(buffer.m_buffer, nContentOffset, szContent, 0, message.nMessageLength);
			String showMsg;
			try {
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
		// Needs exactly one AVPrivatePhoneInfo. Type 0 stores the info under its position, adds
		// the user as an anchor and sets the compere slot; type 1 removes both. Every accepted
		// packet ends with 1286.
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
		
		// Re-reads the reserve bytes from offset 8 to obtain mobileVedioType.
		message.SetBuffer(szReserver, 8);
		privatePhoneInfo.setMobileVedioType(message.mobileVedioType);
		
		if (nType == 0) {
			m_RoomInfo.m_privatePhoneInfo.put(nPrivatePos, privatePhoneInfo);
			UserInfo user = m_RoomInfo.m_mapUserList.get(String.valueOf(nUserID));
			m_RoomInfo.AddAnchor(user);
			// Positions are stored one lower as compere slots: private position 1 becomes slot 0.
			m_RoomInfo.SetCompere(nUserID, nPrivatePos-1);
			
			// When the host being visited takes a mic, AVConfig.peerid becomes that host and 1136
			// carries the user and position.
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
			// When the host being visited leaves the mic, 1138 is posted with its ID.
			if(nUserID == hostidx){
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1138, nUserID, 0, 0));
			}
			//判断是否是推荐主持下麦
			if(nUserID==m_RoomInfo.recommendAnchor){
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1533));
			}
		}
		// The map object itself is posted, so the UI sees later changes made by the receive
		// thread.
		m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1286,m_RoomInfo.m_privatePhoneInfo.size(),0,m_RoomInfo.m_privatePhoneInfo));
		return 0;
	}
	
	/**
	 * 处理连麦房间消息
	 * @param buffer
	 */
	private int DoRoomCompereinfoNew(CBuffer buffer){
		
		// Needs exactly one TAVRoomCompereinfoNew. nAction 1 stores the info as the line for
		// nPhonePos and posts 1271 (main, target, position); any other value removes it and posts
		// 1272 (main, 0, position).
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
		
		if(nAction == 1){//开始连麦
			m_RoomInfo.SetLineCompere(nPhonePos, compereinfoNew);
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
		// Answers a heartbeat with a header-only packet: command 286331153, the next serial number
		// and the current time. The incoming body is not read.
		int nSendBuffer = Struct.AVHeader.nBufferLen;
		Calendar time = Calendar.getInstance();
		Struct.AVHeader header = new Struct.AVHeader();
		header.nMessageLength = nSendBuffer;
		header.nCommandID = 286331153; //心跳回复命令
		header.nTime = (int) (time.getTimeInMillis() / 1000);
		header.nSerialNumber = this.m_nSerialNumber++;
		byte[] sendBuffer = new byte[nSendBuffer];
		System.arraycopy(header.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
		AddWriteBuffer(sendBuffer);//回复心跳
		return 0;
	}

	/**
	 * Accepts only a packet of exactly header plus AVRoomKey. It stores the key, then logs in with
	 * enterRoomKey when the password has fewer than 20 characters, or with enterRoomMd5 at 20 or
	 * more. A 6-character password takes the key route, and an empty one sends nothing.
	 */
	private int doGetRoomKey(CBuffer buffer) {
		// 把房间返回的密钥记录下来。
		DebugLog.i("com.happy88.RoomSocket", "得到从房间服发来的密钥");
		
		Calendar.getInstance();
		
		DebugLog.i("com.happy88.RoomSocket", "buffer.m_nBufferLen=="+buffer.m_nBufferLen);
		DebugLog.i("com.happy88.RoomSocket", "(Struct.AVHeader.nBufferLen+Struct.AVRoomKey.nBufferLen)=="+(Struct.AVHeader.nBufferLen+Struct.AVRoomKey.nBufferLen));
		
		if(buffer.m_nBufferLen == (Struct.AVHeader.nBufferLen+Struct.AVRoomKey.nBufferLen)){
			Struct.AVRoomKey message = new Struct.AVRoomKey();
			message.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVRoomKey.nBufferLen);
			
			DebugLog.i("com.happy88.RoomSocket", "AVRoomKey.nKeyLength = " + message.Key.length);
			// Built from the whole Key array, zero bytes included, so its length is the field's
			// length.
			this.m_sKey = new String(message.Key); // 记录密钥

			String temp_pwd = m_myInfo.GetPassword(); //拿到 密码，判断密码的长度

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

	/**
	 * Login with the key from doGetRoomKey, command 4678. It sends the key, ID, password, room ID,
	 * optional room password, a reserve code and platidx.
	 */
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
		System.arraycopy(this.m_sKey.getBytes(), 0, message.byteKey, 0, this.m_sKey.length());
		System.arraycopy(sUserID.getBytes(), 0, message.UserID, 0, sUserID.length());
		System.arraycopy(sUserPWD.getBytes(), 0, message.Password, 0, sUserPWD.length());
		System.arraycopy(sRoomID.getBytes(), 0, message.RoomID, 0, sRoomID.length());
		// The room password is copied only when its bytes fit the field; a longer one is left out.
		if ((this.m_sRoomPWD != null) && (this.m_sRoomPWD.getBytes().length <= message.RoomPassword.length)) {
			System.arraycopy(this.m_sRoomPWD.getBytes(), 0, message.RoomPassword, 0, this.m_sRoomPWD.length());
		}

		// Reserve starts with the characters '1', '0', '7', followed by one carrier digit.
		message.Reserve[0] = '1';
		message.Reserve[1] = '0';
		message.Reserve[2] = '7';
		netType = Utility.getSPInfo(m_Context);
		// getSPInfo results 1, 2 and 3 map to '1', '2' and '3'; any other value maps to '4'.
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


	private void enterRoomMd5() {
		DebugLog.i("com.happy88.RoomSocket", "用户密码大于20位enterRoomMd5()");


	}



    /******************************************************************************
     name: enterServerResponse
     function: 进入服务器响应
     return: 0 成功，非0失败
     *******************************************************************************/
    private int enterServerResponse(CBuffer in) {

        // Login result. A reply of any size other than header plus AVEnterVIPRoomRes returns -1,
        // unless it is a common-result reply with code 0x0A. Valid VIP-size replies return 0
        // whatever their code.
        if (in.GetBufferLen() != (Struct.AVHeader.nBufferLen + Struct.AVEnterVIPRoomRes.nBufferLen)) {

            DebugLog.i("com.happy88.RoomSocket", "普通登入...");
            if (in.GetBufferLen() == (Struct.AVHeader.nBufferLen + Struct.AVCommonRes.nBufferLen)) {

                DebugLog.i("com.happy88.RoomSocket", "登入...");
                Struct.AVCommonRes tmpLR = new Struct.AVCommonRes();
                tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVCommonRes.nBufferLen);

                // 0x0A is 10, the logged-in-elsewhere code; 1153 is posted and 0 returned.
                if (tmpLR.nResult == 0x0A) //在别处登入
                {
                    DebugLog.i("com.happy88.RoomSocket", "在别处登入");
                    m_hMessageHandler.sendMessage(
                            m_hMessageHandler.obtainMessage(1153, 0, 0, 0));
                    return 0;
                }
            }
            return -1;
        }

        Struct.AVEnterVIPRoomRes tmpLR = new Struct.AVEnterVIPRoomRes();
        tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVEnterVIPRoomRes.nBufferLen);

        // Only the low byte counts: a raw 0x0164 gives 0x64, which is 100, the password-error
        // case.
        nLoginResult = ((int) tmpLR.nResult) & 0x00FF;

        DebugLog.i("com.happy88.RoomSocket", "登入结果值nLoginResult==" + nLoginResult);

        // Each failure posts 1135 with the code as arg1 and a user-facing text as obj; success
        // posts 1134 with no object.
        switch (nLoginResult) {

            case 15:
                DebugLog.i("com.happy88.RoomSocket", "该房间只有VIP可以进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 15, 0, "该房间只有VIP以上可以进入！"));
                }
                break;

            case 5: // VIP才能进入此房间
                DebugLog.i("com.happy88.RoomSocket", "该房间只有VIP可以进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 5, 0, "该房间只有VIP以上可以进入！"));
                }
                break;

            case 20: // 房间人数已达到上限，稍后再进
                DebugLog.i("com.happy88.RoomSocket", "房间人数已达到上限，稍后再进");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 20, 0, "房间人数已达到上限，请稍后再进！"));
                }
                break;

            case 16: // 大亨、主持以上级别才能进入
                DebugLog.i("com.happy88.RoomSocket", "该房间只有大亨，主持以上级别可以进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 16, 0, "该房间只有大亨、主持以上级别可以进入！"));
                }
                break;

            case 0:  //登入成功：0
                DebugLog.i("com.happy88.RoomSocket", "登入成功");
                // Room flags come from szReserver characters, where '0' means false and any other
                // byte true. Indexes 4 and 5 follow their own rules.
                m_RoomInfo.m_bAutoGetPhone = (tmpLR.szReserver[0] == '0') ? false
                        : true;
                m_RoomInfo.m_bBlockSysInfo = (tmpLR.szReserver[1] == '0') ? false
                        : true; // 是否屏蔽系统消息
                m_RoomInfo.m_bCloseRoom = (tmpLR.szReserver[2] == '0') ? false
                        : true; // 是否关闭房间
                m_RoomInfo.m_bAllowVirtualCamera = (tmpLR.szReserver[3] == '0') ? false : true; // 是否允许虚拟摄像头
                // szReserver[4]: '1' hides both enter and leave notices, '3' only enter, '2' only
                // leave, and anything else neither.
                m_RoomInfo.m_bBlockEnterRoomInfo = (tmpLR.szReserver[4] == '1')
                        || (tmpLR.szReserver[4] == '3');     //是否屏蔽进入房间信息
                m_RoomInfo.m_bBlockLeaveRoomInfo = (tmpLR.szReserver[4] == '1')
                        || (tmpLR.szReserver[4] == '2');     //是否屏蔽离开房间信息
                m_RoomInfo.m_bAutoGetPrivatePhone = (tmpLR.szReserver[5] == '1') ? true : false;
                m_RoomInfo.m_nIsVipRoom = tmpLR.szReserver[15]; //是否为vip房间

                // nParam slots feed dice settings, chat group, mirror room, client ID, master IDs,
                // colour words, activity room, video type, broadcast and visitor private chat.
                m_RoomInfo.m_bIsDice = (tmpLR.nParam[0] == 1);
                m_RoomInfo.m_nRoomDiceNum = tmpLR.nParam[1];
                m_RoomInfo.m_nRoomDiceByte = tmpLR.nParam[2];
                m_RoomInfo.m_nRoomChatGroupSetUp = tmpLR.nParam[4];
                m_RoomInfo.m_nMirrorRoomIdx = tmpLR.nParam[5];
                m_RoomInfo.m_nClientID = tmpLR.nParam[6];
                m_RoomInfo.m_nDepMasterId = tmpLR.nParam[7];
                m_RoomInfo.m_nDepMasterId2 = tmpLR.nParam[8];
                m_RoomInfo.m_bAllowColorWord = (tmpLR.nParam[9] == 1);
                m_RoomInfo.m_nActRoom = tmpLR.nParam[10];
                m_RoomInfo.m_nVideoType = tmpLR.nParam[11];
                m_RoomInfo.m_nSysBroadcast = tmpLR.nParam[15];
                m_RoomInfo.m_nVisitorPrivate = (tmpLR.nParam[16] == 1) ? true : false; //游客可不可以私聊
                m_RoomInfo.m_bIsNew = Integer.valueOf(tmpLR.szAVIP[0]);//是否第一次登录

                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1134, 0, 0, null));
                }
                break;

            case 100:    //密码错误：100
                DebugLog.i("com.happy88.RoomSocket", "账号密码错误");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 100, 0, "您的账号密码错误，请重新登录！"));
                }
                break;

            case 10:
                DebugLog.i("com.happy88.RoomSocket", "账号在另一地点重复登录");

                // A duplicate login also turns off on-hook mode when setAttribute is non-null.
                if (AppStatus.setAttribute != null && AppStatus.isOnHook) {
                    AppStatus.isOnHook = false;
                }

                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 10, 0, "您的账号在异地登录，已退出房间。"));
                }
                break;

            case 2:
                DebugLog.i("com.happy88.RoomSocket", "房间密码错误");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 2, 0, "房间密码错误"));
                }
                break;

            case 6:
                DebugLog.i("com.happy88.RoomSocket", "被列入房间黑名单，不能进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 6, 0, "您被列入房间黑名单，不能进入！"));
                }
                break;

            case 9:
                DebugLog.i("com.happy88.RoomSocket", "房间关闭不能进房间");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 9, 0, "房间已关闭，不能进房间！"));
                }
                break;

            case 11:
                DebugLog.i("com.happy88.RoomSocket", "被踢出房，还差N分钟才能进入，N的值为nParam[3]");
                if (m_hMessageHandler != null) {
                    // Here arg2 carries nParam[3], the remaining wait described in the log text.
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 11, tmpLR.nParam[3], "你被管理员踢出了房间,请稍候再试！"));
                }
                break;

            case 22:
                DebugLog.i("com.happy88.RoomSocket", "客户端版本太低");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 22, 0, "客户端版本太低，请更新程序！"));
                }
                break;

            case 8:
                DebugLog.i("com.happy88.RoomSocket", "房间人满，不能进入");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 8, 0, "房间人满，请稍后再试！"));
                }
                break;

            case 21:
                DebugLog.i("com.happy88.RoomSocket", "等级不够，努力升级，2级以后自由进出高级区");
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, 21, 0, "等级不够，请努力升级，2级以后自由进出高级区！"));
                }
                break;

            // Codes not listed post 1135 with -1 and a generic failure text.
            default:
                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1135, -1, 0, "登录房间失败！"));
                }
                break;
        }

        return 0;
    }

    @Deprecated
    /******************************************************************************
     name: enterServerVideo
     function: 进入视频服务器
     return: 0
     *******************************************************************************/
    private int enterServerVideo(CBuffer in) {
        // Video relay address from an AVEnterVideoRes of exact size; a mismatch returns 0 without
        // changes. Each address and port string is cut at its first ';' and trimmed, so "A;B"
        // gives "A". A pair is applied only when both halves are non-empty.
        DebugLog.i("com.happy88.RoomSocket", "更新视频中转");
        int num;
        int portnum;
        if (in.GetBufferLen() != (Struct.AVHeader.nBufferLen + Struct.AVEnterVideoRes.nBufferLen)) {
            return 0;
        }
        Struct.AVEnterVideoRes tmpLR = new Struct.AVEnterVideoRes();
        tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen,
                Struct.AVEnterVideoRes.nBufferLen);

        String tempip = new String(tmpLR.szDXIP);
        String tempport = new String(tmpLR.szDXPort);
        String tempcnip = new String(tmpLR.szWTIP);
        String tempcnport = new String(tmpLR.szWtPort);

        num = tempip.indexOf(";");
        portnum = tempport.indexOf(';');
        // indexOf greater than 0 also skips a string that starts with ';'.
        if (num > 0 && portnum > 0) {
            tempip = tempip.substring(0, num).trim();
            tempport = tempport.substring(0, portnum).trim();

            if (!TextUtils.isEmpty(tempip) && !TextUtils.isEmpty(tempport)) {
                m_RoomInfo.m_sVideoIP = tempip;
                m_RoomInfo.m_nVideoPort = Integer.valueOf(tempport);
            }

        }

        num = tempcnip.indexOf(";");
        portnum = tempcnport.indexOf(';');
        if (num > 0 && portnum > 0) {
            tempip = tempcnip.substring(0, num).trim();
            tempport = tempcnport.substring(0, portnum).trim();

            if (!TextUtils.isEmpty(tempip) && !TextUtils.isEmpty(tempport)) {
                m_RoomInfo.m_sCNCIP = tempip;
                m_RoomInfo.m_nCNCPort = Integer.valueOf(tempport);
            }
        }

        // Carrier 1 selects the CNC pair; any other carrier selects the DX pair.
        if (Utility.getSPInfo(m_Context) == 1)//运营商是联通时则走wt
        {
            m_RoomInfo.m_sTransIP = m_RoomInfo.m_sCNCIP;
            m_RoomInfo.m_nTransPort = m_RoomInfo.m_nCNCPort;
        } else {
            m_RoomInfo.m_sTransIP = m_RoomInfo.m_sVideoIP;
            m_RoomInfo.m_nTransPort = m_RoomInfo.m_nVideoPort;
        }

        DebugLog.i("com.happy88.RoomSocket", "视频IP、PORT：" + m_RoomInfo.m_sTransIP + "; " + m_RoomInfo.m_nTransPort);

        return 0;
    }

    /******************************************************************************
     name: initRoomInfo
     function: 初始化房间信息
     return: 0 成功，非0失败
     *******************************************************************************/
    private int initRoomInfo(CBuffer in) {
        // Room info XML. The header's total length must equal header plus AVInitRoomUser plus body
        // exactly, and the body must fit in the buffer. Otherwise -1 is returned, and an XML load
        // failure also gives -1.
        DebugLog.i("com.happy88.RoomSocket", "进入_初始化房间信息");

        Struct.AVHeader header = new Struct.AVHeader();
        header.SetBuffer(in.m_buffer);

        int overlen = header.nMessageLength;
        int contlength = 0;

        Struct.AVInitRoomUser tmpLR = new Struct.AVInitRoomUser();
        tmpLR.SetBuffer(in.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVInitRoomUser.nBufferLen);
        contlength = tmpLR.nMessageLength;

        if (contlength < 0
                || contlength > in.GetBufferLen() - Struct.AVHeader.nBufferLen - Struct.AVInitRoomUser.nBufferLen
                || Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen + contlength > in.m_buffer.length
                || overlen != Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen + contlength) {

            return -1;
        }

        // One spare zero byte follows the body in the copy.
        byte[] xml = new byte[contlength + 1];

        System.arraycopy(in.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen,
                xml, 0, contlength);

        MyXml RoomInfoXML = new MyXml();
        if (!RoomInfoXML.loadXML(xml)) {
            DebugLog.i("com.happy88.RoomSocket", "加载房间信息XML Failed");
            return -1;
        }

        // 查看是否有推荐麦
        RoomInfoXML.SelectNodeToList("//TJZB");
        // QueryNode is used as a cursor: each call moves to the next node chosen by
        // SelectNodeToList, and GetValueByName reads from the current one, as the later while
        // loops rely on.
        Node node_recom = RoomInfoXML.QueryNode(false);
        if (node_recom != null) {
            String IDX = RoomInfoXML.GetValueByName("IDX");
            if (IDX != null) {
                // A non-numeric IDX is not caught here; it ends handling of this packet in the
                // receive loop's catch.
                m_RoomInfo.recommendAnchor = Integer.parseInt(IDX);
                DebugLog.i("com.happy88.RoomSocket", "有推荐麦 " + m_RoomInfo.recommendAnchor);
            }
        }

        RoomInfoXML.SelectNodeToList("//RI");
        Node node = RoomInfoXML.QueryNode(false);

        String sBase64Temp = null;
        byte[] sValue = null;
        if (node != null) {

            try {
                // A missing or empty TP sets the voice state to 0.
                String type = RoomInfoXML.GetValueByName("TP");
                if (TextUtils.isEmpty(type)) {
                    m_RoomInfo.m_RoomVoice.setState(0);
                } else {
                    m_RoomInfo.m_RoomVoice.setState(Integer.valueOf(type));
                }

                DebugLog.i("com.happy88.RoomSocket", "抬杠状态：" + m_RoomInfo.m_RoomVoice.getState());

                // RN, RD, PW and RT are Base64 of GB2312 text. An empty value leaves the earlier
                // room value unchanged.
                sBase64Temp = RoomInfoXML.GetValueByName("RN");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.SetName(new String(sValue, "GB2312"));
                }

                sBase64Temp = RoomInfoXML.GetValueByName("RD");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.setRoomDes(new String(sValue, "GB2312"));
                }

                DebugLog.i("com.happy88.RoomSocket", "房间介绍：" + m_RoomInfo.m_sRoomDes);
                sBase64Temp = RoomInfoXML.GetValueByName("PW");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.setRoomPWD(new String(sValue, "GB2312"));
                }
                DebugLog.i("com.happy88.RoomSocket", "房间密码：" + m_RoomInfo.m_sRoomPWD);

                sBase64Temp = RoomInfoXML.GetValueByName("RT");
                if (!TextUtils.isEmpty(sBase64Temp)) {
                    sValue = MyBase64.MyBase64_Decode(sBase64Temp);
                    m_RoomInfo.setRoomOwnerScreenName(new String(sValue, "GB2312"));
                }

                // RO and RM must be numbers. A missing one throws into the catch below, so 1176 is
                // not posted, although the fields set before it stay.
                AVConfig.AchorNum = Integer.valueOf(RoomInfoXML.GetValueByName("RO")); // 公麦人数
                m_RoomInfo.m_nRoomOwnerIDx = Integer.valueOf(RoomInfoXML.GetValueByName("RM"));

                if (m_hMessageHandler != null) {
                    m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1176, 0, 0, null));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.i("com.happy88.RoomSocket", "解析房间信息出异常...");
            }
        }

        return 0;
    }

//消息回调用
	private int doVoiceInfo(CBuffer buffer)//处理返回来的语音信息
	{
		// One voice entry. The body length must be 1 to 100000 and fit the backing array, or -1 is
		// returned. Only type 1 is parsed; other types return 0 without changes.
		DebugLog.i("com.happy88.RoomSocket", "进入_处理抬杠信息");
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
					break;
				case 1:
					RoomVoiceInfo m_RoomVoiceInfo = new RoomVoiceInfo();
					try
					{
						MyXml m_LeXml = new MyXml();
						DebugLog.i("com.happy88.RoomSocket", "szContent==" + new String(szContent));
						if (!m_LeXml.loadXML(szContent,"GB2312"))
						{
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
							// isread "1" gives read state 1 and anything else 0. A missing isread
							// throws and ends parsing with a partly filled entry.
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
							// Without a type tag, the type is 1 when a url is present and 2
							// otherwise.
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
					// Runs even after a parse exception, so a partly filled entry is still
					// recorded and posted as 1232.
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
	 * Current debate topic, type 0 only. The head fields go into m_RoomInfo.m_RoomVoice, and the
	 * vote, time and text numbers must parse. 1231 is posted after parsing even when an exception
	 * stopped it, but a failed XML load returns 0 without posting.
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
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								try
								{
	                                Date date = df.parse(serverTime);
	                                m_RoomInfo.m_RoomVoice.diTime = date.getTime() - System.currentTimeMillis();
								} catch (ParseException e)
								{
									e.printStackTrace();
									m_RoomInfo.m_RoomVoice.diTime = 0L;
								}
							}
							else
							{
								m_RoomInfo.m_RoomVoice.diTime = 0L;
							}
						}
						else
						{
							m_RoomInfo.m_RoomVoice.diTime = 0L;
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
	 * Initial topic list, type 0 only. Each head node becomes a RoomVoiceInfo added to bv_list and
	 * to the @ user list without per-user notices, and the list is posted as 1235. A failed XML
	 * load breaks out of the switch without posting.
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
						// This first selection and query have no effect on the result; the //head
						// selection below drives the loop.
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
		// Requests more topic replies with command 20026216, using AVColorWord's index and user
		// fields.
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		Struct.AVHeader stAVHeader = new Struct.AVHeader();//构造消息头
		stAVHeader.nCommandID = 20026216;
		stAVHeader.nTime = (int)(time.getTimeInMillis() / 1000);//客户端时间
		stAVHeader.nMessageLength = nSendBufferLen;//消息主体长度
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
	 * Builds one RoomVoiceInfo from the current head node, much like doVoiceInfo, but it also
	 * needs a numeric cash value. Any exception returns the entry as filled so far.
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
			// cash must parse; a missing or non-numeric value stops parsing here and leaves level,
			// text, type and image unset.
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
			
			// nType stays 1 when there is no type tag, so state 2 is set only when the tag itself
			// says 1000.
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
	 * Posts the parsed AVVoiceRes as 1234 without checking the packet length, and returns 0.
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
	
	/**
	 * Own balances, accepted only at exact size; otherwise -1 is returned. Negative cash, score or
	 * box values are clamped to 0 on m_myInfo, but the global AppStatus box gets the raw value
	 * first: -3 leaves the global at -3 and the own record at 0.
	 */
	private int initMySelfInfo(CBuffer buffer)//初始化自己的信息
	{
		int nResult = -1;
		try
		{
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
	
	/**
	 * Body is everything after header and AVInitRoomUser. After unzipping, it is kept only when
	 * its length equals the struct's nMessageLength. Any other result is dropped silently, and 0
	 * is returned in every case.
	 */
	private int initRoomUserCompass(CBuffer buffer)//处理返回来的房间用户列表数据(压缩包)
	{
		DebugLog.i("com.happy88.RoomSocket", "---------进入_用户列表压缩包");
		Struct.AVInitRoomUser stAVInitRoomUser = new Struct.AVInitRoomUser();
		stAVInitRoomUser.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,Struct.AVInitRoomUser.nBufferLen);
		int nZiBufferLen  = stAVInitRoomUser.nMessageLength;
		
		int nHandleSize = buffer.GetBufferLen() - Struct.AVHeader.nBufferLen - Struct.AVInitRoomUser.nBufferLen;
		
		byte Data[];
		Data = new byte[nHandleSize];
		
		System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen,Data, 0,  nHandleSize);
		if (nHandleSize>0)
		{
			byte Dest1[];
			Dest1 = MyZipLib.MyUnZip(Data);
			// With nMessageLength 5000, an unzipped body of 5000 bytes is rebuilt and parsed,
			// while 4999 bytes are ignored.
			if(Dest1.length == nZiBufferLen) 
			{
				//把原始包头复制过来
				int nBUffLen = Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen + Dest1.length;
				CBuffer NewBuffer  = new CBuffer(nBUffLen);
				// Header and struct are copied unchanged, so nMessageLength now describes the
				// unzipped body that initRoomUser checks against.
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


	
	/**
	 * InitRoomUser 消息处理
	 * @param in_CBuffer
	 * @return boolean
	 */	
	private boolean initRoomUser(CBuffer in_CBuffer)
	{
		// Reads three XML sections in order: users under RU/UI, the mic queue under PL/ID, and mic
		// holders under CV/UI. When at least one user node is found, 1127 is posted with m_myInfo.
		// It returns false on a bad length, a failed load or an empty own nickname.
		DebugLog.i("com.happy88.RoomSocket", "------进入_InitRoomUser");
		Struct.AVInitRoomUser tInitRoomUser = new Struct.AVInitRoomUser();
		//把AVHeader结构体以后的字节流转化为结构体
		tInitRoomUser.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVInitRoomUser.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVInitRoomUser.nBufferLen;
		if (tInitRoomUser.nMessageLength < 0 || tInitRoomUser.nMessageLength > in_CBuffer.m_buffer.length - nContentOffset)
		{
			DebugLog.w("com.happy88.RoomSocket", "AVInitRoomUser.nMessageLength out of range");
			return false;
		}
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
			// One try covers the whole user loop: an exception ends the loop, but the queue and
			// holder sections are still read.
			try {
			while (true)
			{
					if (xml.QueryNode(false) == null)
					break;
					temp_flag = true;
				tTmpUserInfo = structureUserInfo(xml);
				tTmpUserInfo.GetID();
				//特效相关
				String userEffectStr = xml.GetValueByName("LVSM");
				// The own entry is found by an ID match that ignores case. It inherits the
				// balances that initMySelfInfo stored and then becomes m_myInfo.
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
					// An empty own nickname returns false before the queue and holder sections and
					// before 1127.
					if (sTmpName.equals(""))
					{
						return false;
					}
					
				}
				
				//当用户LVSM节点的值不为空的时候，解析并加载用户拥有的特效
        		if(!TextUtils.isEmpty(userEffectStr)){
        			// A trailing ';' is removed before splitting, so "a;b;" yields the effects "a"
        			// and "b".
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
				
				// A user the room list refuses is skipped entirely, including the anchor check.
				if (!m_RoomInfo.AddRoomUser(tTmpUserInfo))
				{
					DebugLog.i("com.happy88.RoomSocket","用户列表添加用户出错");
					continue;
				}
				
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
			xml.SelectNodeToList("//PL/ID");
			while (true)
			{
				if (xml.QueryNode(false) == null)
				{
					break;
				}
				// "." reads the text of the current ID node itself.
				String sUserID = xml.GetValueByName(".");
				UserInfo tWaitUser = m_RoomInfo.m_mapUserList.get(sUserID);
				// The lookup result goes to addWaitMicUser as it is, which is null when the ID is
				// not in the user map.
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
					// Parse failures in this section are not caught here; they reach the receive
					// loop's catch, and then 1127 is not posted.
					sUserID = xml.GetValueByName("ID");
					nUserID = Integer.parseInt(sUserID);
					m_RoomInfo.AddAnchor(m_RoomInfo.m_mapUserList.get(sUserID));
					
					//上主持麦，开始并保存视频字段
					int nPos = Integer.parseInt(xml.GetValueByName("POS"));
					toUserIdx = xml.GetValueByName("TOIDX");
					m_RoomInfo.SetCompere(nUserID, nPos);
					// A TOIDX other than "0" records a line to that user at the same position,
					// with video type 0.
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
		// Reads one UI node into a new UserInfo. Any exception is caught and the partly filled
		// object is returned, so fields after the failing one keep their defaults.
		String sUserID;
		UserInfo tTmpUserInfo;
		//查询新建用户信息
		tTmpUserInfo = new UserInfo();
		try {
			sUserID = xml.GetValueByName("ID");
			tTmpUserInfo.SetID(sUserID);  // 用户UserID

			 String sUserPhoto = xml.GetValueByName("PW");
			 tTmpUserInfo.setM_sUserPhoto(sUserPhoto);  // 用户头像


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
			
			// A missing PRO value throws on contains and leaves all later fields unset.
			String mProvince= xml.GetValueByName("PRO");
			tTmpUserInfo.setProvince(mProvince);
			
			// For these municipalities and special regions, the province text also serves as the
			// city, and CITY is not read.
			if(mProvince.contains("北京")||mProvince.contains("上海")||mProvince.contains("天津")||mProvince.contains("重庆")||mProvince.contains("香港")||mProvince.contains("澳门")){
				tTmpUserInfo.setCity(mProvince);
			}else {
				String mcity = xml.GetValueByName("CITY");
				tTmpUserInfo.setCity(mcity);
			}
			
			// An empty ML gives spend level 0; otherwise it must parse as an int.
			String sependLevel = xml.GetValueByName("ML");
			if(TextUtils.isEmpty(sependLevel)){
				tTmpUserInfo.setSependLevel(0);
			}else {
				tTmpUserInfo.setSependLevel(Integer.parseInt(sependLevel));
			}
			
			// Any non-empty RO value sets isRO to 1, whatever it contains.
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
					// An LVS value containing ";9999;" marks rank type 5 at level 9999. This block
					// has its own catch, so a failure here does not stop the fields below.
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
			// INFO is split on '#' and read by position, so "40#5#1#..." gives leader 40, level 5
			// and VIP 1. Fewer than 15 fields throws before the guest flag is set.
			String[] str_info = sFullString.split("#");
			tTmpUserInfo.SetLeader(Integer.valueOf(str_info[0]));
			tTmpUserInfo.SetLevel(Integer.valueOf(str_info[1]));
			UserInfo cUser_info = AppStatus.m_UserInfo;
			// When this entry is the logged-in user, the global AppStatus record also takes the
			// level.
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
		   				
			// The host index is read only when there are at least 23 fields.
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

		// A user joins. Only the first UI node in the body is read. The new user is added under
		// m_mapLock and posted as 1130, and 0 is returned in every case.
		Struct.AVHeader tHeader = new Struct.AVHeader();
		tHeader.SetBuffer(in_CBuffer.m_buffer);
		int	 nMessageLength = tHeader.nMessageLength;//消息长度
				
		Struct.AVAddRoomUser tAddRoomUser = new Struct.AVAddRoomUser();
		tAddRoomUser.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen,Struct.AVAddRoomUser.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVAddRoomUser.nBufferLen;
		// The body length must fit the backing array after the header and struct, or 0 is returned
		// without changes.
		if (tAddRoomUser.nMessageLength < 0 || tAddRoomUser.nMessageLength > in_CBuffer.m_buffer.length - nContentOffset)
		{
			DebugLog.w("com.happy88.RoomSocket", "AVAddRoomUser.nMessageLength out of range");
			return 0;
		}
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
					// A missing UI node posts nothing; an exception while building the user is
					// logged and nothing is added.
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
	        				// Empty entries, such as those from ";;", are skipped here, unlike in
	        				// initRoomUser.
	        				if(TextUtils.isEmpty(effect)){
	        					continue;
	        				}
	        				UserEffect userEffect = Utility.getUserEffectObj(m_Context, effect);
	        				if(userEffect != null){
	        					tTmpUserInfo.userEffectList.add(userEffect);
	        				}
	        			}
	        		}
					
						synchronized (m_mapLock) {
							if (!m_RoomInfo.AddRoomUser(tTmpUserInfo))
							{
								DebugLog.i("com.happy88.RoomSocket", "addRoomUser()用户列表添加用户出错");
								// If the room list refuses the user, 0 is returned without posting
								// 1130.
								return 0;
							}
						}
					
					// Posted without a null check on m_hMessageHandler.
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
		// A user leaves. Other users are posted as 1131, then the user is removed from the map
		// under m_mapLock. If the user was an anchor, the anchor entry and the compere slot are
		// removed too.
		DebugLog.i("com.happy88.RoomSocket", "进入_userLeaveRoom");
		Struct.AVDelRoomUser tDelRoomUser = new Struct.AVDelRoomUser();
		tDelRoomUser.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVDelRoomUser.nBufferLen);
		String sUserID = (new String(tDelRoomUser.szUserID)).trim();
		// The UI is not told when the leaving user is the user's own account.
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
				// Integer.valueOf on the ID sits inside the try, so a non-numeric ID is logged and
				// the compere slot stays.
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
		// Chat message. Control types become 1124 notices. Other messages are parsed from the Log
		// XML into a ChatFont, filtered to those that involve the user or the peer, and posted as
		// 1125 or 1126. It returns -1 on a bad length and 0 otherwise.
		Struct.AVTextTalk tTextTalk = new Struct.AVTextTalk();
		tTextTalk.SetBuffer(in_CBuffer.m_buffer, Struct.AVHeader.nBufferLen,
				Struct.AVTextTalk.nBufferLen);

		// 判断是否符合协议
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVTextTalk.nBufferLen;
		// The text length must be 1 to 100000 and fit the backing array.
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
		// Types 20, 10, and 1 with szFree "1" post 1124 with arg1 0, 1 and 2 and are not parsed
		// further.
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
				// A failed XML load returns 0 with nothing posted.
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
					// CF and CT are parsed as numbers and then compared with user IDs; a
					// non-numeric value throws into the outer catch.
					tFont.colorFromUser =	Integer.valueOf(xml.GetValueByName("CF"));
					tFont.colorToUser =	Integer.valueOf(xml.GetValueByName("CT"));

					//不允许外来信息
					if ((tFont.colorFromUser != m_myInfo.getIntID() && tFont.colorFromUser != AVConfig.peerid) && (tFont.colorToUser != m_myInfo.getIntID() && tFont.colorToUser != AVConfig.peerid))
					{
						return 0;
					}
					
					if( tFont.colorToUser == m_myInfo.getIntID() )
					{
						// The recipient name is replaced with the Chinese word for "you" when the
						// message is for the user.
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
								// Only the first robot seen is reported; m_isRobot stays 1
								// afterwards.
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
		
			// Type 1, a message to the user or a message from the user counts as a direct message.
			// Everything else either becomes a notice or is posted as general chat.
			if (tTextTalk.nType == 1 || sToUserID.equals(m_myInfo.GetID()) || String.valueOf(tFont.colorFromUser).equals(m_myInfo.GetID()))
			{
				DebugLog.v("com.happy88.RoomSocket", "私聊或悄悄话nType,UserID==" + tTextTalk.nType + "; " + sToUserID);
				// Type 1 posts 1125 with arg1 2. Other direct messages post 1126 with arg1 nType+1
				// and arg2 1.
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
	 * Normal chat send; it records sContent as the last content sent.
	 */
	public boolean sendMessage(ChatFont tFont, String sContent,boolean bPrivate){
		return sendMessage(tFont, sContent, bPrivate, false);
	}



	/**
	 * Builds the Log XML from fourteen tag/value pairs and sends it as command 565 with an
	 * AVTextTalk header. Returns false only when the XML cannot be loaded; encoding problems are
	 * printed and the send still goes ahead.
	 */
	private boolean sendMessage(ChatFont tFont, String sContent, boolean bPrivate, boolean bValidateCode) {
		String sFromUser = null;
		String sToUser = null;
		// Tag names pair by index with sValue below; both arrays must keep the same order and
		// length.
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
		// Validation-code sends leave m_sContent as it was.
		if (!bValidateCode) {
			m_sContent = sContent;
		}
		byte[] buffer;

		try {


			// Sender and recipient names travel as Base64 of their GB2312 bytes. If encoding
			// fails, the value stays null.
			buffer = tFont.sFromUser.getBytes("GB2312");
			sFromUser = new String(MyBase64.MyBase64_Encode(buffer), "GB2312");

			buffer = tFont.sToUser.getBytes("GB2312");
			sToUser = new String(MyBase64.MyBase64_Encode(buffer), "GB2312");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// sTime must be numeric, or NumberFormatException reaches the caller. Tp is filled only
		// when it equals 10.
		int nTime = Integer.parseInt(tFont.sTime);
		sValue[0] = sFromUser;
		sValue[1] = tFont.sFacePath;
		sValue[2] = tFont.bIsBold ? "1" : "0";
		sValue[3] = tFont.bIsItalics ? "1" : "0";
		sValue[4] = tFont.bIsUnderLine ? "1" : "0";
		sValue[5] = String.valueOf(tFont.color);
		sValue[6] = sContent;
		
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
		// An empty Log document is loaded first, then GetSendTextXML builds the text, and the
		// result is loaded again to check it.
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
			// The header counts GB2312 bytes, not characters: three Chinese characters give six
			// bytes.
			sendData = sSendData.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		int nContentLen = sendData.length;
		int m_nSendBuffLen = AVHeader.nBufferLen + AVTextTalk.nBufferLen
				+ nContentLen;
		byte[] sendBuffer = new byte[m_nSendBuffLen];

		AVHeader AVHeader1 = new AVHeader();
		// Same ID as the incoming chat case in work.
		AVHeader1.nCommandID = 565;
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = m_nSendBuffLen;

		AVTextTalk AVTextTalk1 = new AVTextTalk();
		if (bPrivate) {
			AVTextTalk1.nType = 1; // 私聊
		} else {
			AVTextTalk1.nType = 0; // 公聊
		}
		AVTextTalk1.nMessageLength = sendData.length; 
		
		String sToUserIDX = String.valueOf(tFont.colorToUser);
		// szToUserID is set only when the ID text is shorter than 20 characters.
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

	/**
	 * Sends a temporary bulletin, command 86278, which work also routes to doSendTempMessage. The
	 * text is Base64-encoded inside a TempLog template with fixed formatting values.
	 */
	public boolean sendBulletin(int userID, String sContent) {

		int m_nSendBuffLen = AVHeader.nBufferLen + AVTempPost.nBufferLen;
		byte[] sendBuffer = new byte[m_nSendBuffLen];

		String xmlData = "";
		try {
			byte[] sValue = sContent.getBytes("GB2312");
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
		AVTempPost1.szContent = xmlData.getBytes();

		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0,
				AVHeader.nBufferLen);
		System.arraycopy(AVTempPost1.GetBuffer(), 0, sendBuffer,
				AVHeader.nBufferLen, AVTempPost.nBufferLen);

		AddWriteBuffer(sendBuffer);
		return true;
	}

	/**
	 * Asks for a user's fan count with command 20026197; the reply comes back to onFansNum through
	 * work.
	 */
	public boolean getFans(int userID) {
		DebugLog.i("com.happy88.RoomSocket", "查询用户粉丝数" + userID);
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = AVHeader.nBufferLen + AVColorWord.nBufferLen;
		AVHeader AVHeader1 = new AVHeader();
		AVHeader1.nCommandID = 20026197;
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
	 * Posts 1243 with the user in arg1 and the count in arg2; it returns 0 without checking the
	 * length.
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
	 * Follows a user with command 20026181; onFansBack handles the reply.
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
	 * Returns the server's nResult and posts 1244 with result, count and the followed user as an
	 * Integer.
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
	 * Asks for the relation to a user with command 20026182, putting nindex into the request's
	 * nIndex.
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
	 * Returns the server's nResult and posts 1245 with count, result and the reply's nIndex.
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
	 * Buys coin bag items with command 20026184, using nIndex 4 and the count in nNum.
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

			if (buffer.GetBufferLen() == AVHeader.nBufferLen
					+ AVColorWord.nBufferLen) {
				AVColorWord mCoinBag = new AVColorWord();
				mCoinBag.SetBuffer(buffer.m_buffer, AVHeader.nBufferLen,
						AVColorWord.nBufferLen);
				// Result 1 posts 1255 with success and the count; -1 posts 1255 with zeros. Any
				// other result posts nothing but still returns 0.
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
	 * Returns nResult and posts 1251 with user, index and the lucky number.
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
	 * Sends a speaker message, command 102662, built from 21 tag/value pairs. It returns false
	 * only when the XML cannot be loaded.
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
			// Replaces tFont.livehome with its Base64 form, so the caller's object is changed.
			tFont.livehome = new String(MyBase64.MyBase64_Encode(buffer));
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		sToUser = tFont.sToUser;
		sValue[0] = sFromUser;
		sValue[1] = tFont.sFacePath;
		sValue[2] = tFont.bIsBold ? "1" : "0";
		sValue[3] = tFont.bIsItalics ? "1" : "0";
		sValue[4] = tFont.bIsUnderLine ? "1" : "0";
		sValue[5] = String.valueOf(tFont.color);
		sValue[6] = sContent;
		sValue[7] = tFont.sTime;
		sValue[8] = sToUser;
		sValue[9] = String.valueOf(tFont.colorFromUser);
		sValue[10] = String.valueOf(tFont.colorToUser);
		sValue[11] = tFont.sFontType;
		sValue[12] = String.valueOf(tFont.nFontSize);
		sValue[13] = tFont.managerReply ? "1" : "0";
		// PFID, FID, ER and Mo have fixed values, and LH, LJ and NH come from the font's speaker,
		// host and live-home fields.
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
		// Same ID as the small-speaker case in work, which showBroadCastContent handles.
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



	// 发送抬杠语音
	public boolean sendVoice(RoomVoiceInfo mRoomVoiceInfo) {
		// Posts one debate reply, command 17928787 with nType 1, as GB2312 XML whose values pass
		// through xmlText. It returns false only when the XML does not load.
		MyXml xml = new MyXml();// 发送的抬杠消息组装成XML
		byte[] sValue;
		try {
			sValue = mRoomVoiceInfo.AtUserName.getBytes("GB2312");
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

			// The check loads the default-charset bytes, while the packet carries GB2312 bytes
			// whose length sets nContentLen.
			if (xml.loadXML(sSendData.getBytes()) == false) {
				System.out.print("组装发送抬杠语音:sSendData 数据异常!");
				return false;
			}
			// 构建发送缓冲区
			int nContentLen = sSendData.getBytes("GB2312").length;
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
			AVGetVoice.nType = 1;
			// The topic ID must be numeric; NumberFormatException is not caught here and reaches
			// the caller.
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
		// Also returns true after an encoding exception, even though nothing was queued then.
		return true;
	}

	/**
	 * Same packet as sendVoice but with more fields, and the caller's type goes into both the XML
	 * and the struct's nType. When the XML does not load, it only logs and sends nothing.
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
		// Escapes the five XML special characters, so "a<b" becomes "a&lt;b". A null value becomes
		// the text "null".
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
		// Sends a colour strip, command 566, from the user's own ID, which must parse as an int.
		DebugLog.i ("com.happy88.RoomSocket", "进入发送彩条_sendColorMessage");
		DebugLog.i ("com.happy88.RoomSocket", "nIndex,nToUseridx:" + nIndex + "; " + nToUseridx);
		Calendar time = Calendar.getInstance();
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 566;
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
		AVHeader.nSerialNumber = m_nSerialNumber++;

		Struct.AVColorWord AVColorWord = new Struct.AVColorWord();
		AVColorWord.nIndex = nIndex;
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
		// Types 1 and 5 update cash, 2 and 6 update score, and 4 and 7 update both. Any type of
		// the right size posts 1233; other sizes return -1 without posting.
		int nStatus = 0;
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVCashScoreBeanInfo.nBufferLen) {
			nStatus = -1;
		} else {
			Struct.AVCashScoreBeanInfo Cash = new Struct.AVCashScoreBeanInfo();
			Cash.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVCashScoreBeanInfo.nBufferLen);
			DebugLog.i ("com.happy88.RoomSocket", "刷新币cash:" + Cash.n64Cash + ", " + Cash.n64Score + ", " + Cash.nType);

			if (Cash.nType == 0x01 || Cash.nType == 0x05) {
				m_myInfo.SetUserCash(Cash.n64Cash);
			} else if (Cash.nType == 0x02 || Cash.nType == 0x06) {
				m_myInfo.setM_nUserScore(Cash.n64Score);
			} else if (Cash.nType == 0x04 || Cash.nType == 0x07) {
				m_myInfo.SetUserCash(Cash.n64Cash);
				m_myInfo.setM_nUserScore(Cash.n64Score);
			}

			if (m_hMessageHandler != null) {
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1233, 1,
						0, 0));
			}
		}
		return nStatus;
	}

	/**
	 * Needs exactly one AVMultiRoomDisplayItem. It copies the item fields and the zero-cut GB2312
	 * names into a GiftItem and posts it as 1128.
	 */
	public int DoConferItemMultiNewRes(CBuffer buffer) {
		int nStatus = 0;
		DebugLog.i ("com.happy88.RoomSocket", "进入_DoConferItemMultiNewRes");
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
		// Opens a treasure box for the given user with command 2228759; the reply comes back to
		// receiveOpenBox.
		Calendar time = Calendar.getInstance();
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
		// Posts the parsed AVOpenTBox as 1294 when the size is exact, and returns -1 otherwise.
		int nStatus = 0;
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

	/**
	 * Reply to conferItem. Result 1 updates the user's boxes or balance. Failures -1 to -7 post
	 * 1132 texts, and -1 also sets arg1 to 1. It returns -1 only for a wrong size.
	 */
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
			if (nRetVal == 0x01) {

				// When the user sent the gift, boxes won are added to the global AppStatus count.
				if (nFromUserID == m_myInfo.getIntID()) {
					String takeItem = String.valueOf(ConferItem.nItemIndex);

					 if(ConferItem.nBoxNum > 0){
						AppStatus.m_UserInfo.m_nUserTreasureBox = AppStatus.m_UserInfo.m_nUserTreasureBox+ConferItem.nBoxNum;
					}
				}
				if (ConferItem.nToUserID == m_myInfo.getIntID()) {
					DebugLog.i ("com.happy88.RoomSocket", "收金币:" + ConferItem.nToUserScore + ", "
							+ ConferItem.nToUserScore);

					// For a gift to the user, indexes 10000 to 20000 set cash and the rest set
					// score: index 15000 updates cash, index 500 updates score.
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
				// Posted without a null check; it returns 0 right away.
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
				// Result codes not listed post nothing.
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
		// Sends a normal gift with command 1057537. The receive side handles the same command in
		// doConferItemMultiNew.
		DebugLog.i ("com.happy88.RoomSocket", "进入送道具_conferItem");
		DebugLog.i ("com.happy88.RoomSocket", "nIndex,nUserID,nNum==" + nIndex + ", " + nUserID + ", " + nNum);
		Calendar time = Calendar.getInstance();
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



	/**
	 * Large gift result. It fixes the real sender from nReserver[3], decodes the Base64 names and
	 * posts a GiftItem as 1129 on success. It returns -1 only when the size is wrong.
	 */
	public int doConferItemMultiLuxurious(CBuffer buffer) {
		DebugLog.i("com.happy88.RoomSocket", "进入_doConferItemMultiLuxurious");
		int nRet = -1;

		if (buffer.GetBufferLen() == (Struct.AVHeader.nBufferLen + Struct.AVMultiRoomItemUnique.nBufferLen)) {
			String sMemo = "";
			String sFromUserName = null;
			String sToUserName = null;
			Struct.AVHeader o_AVHeader = new Struct.AVHeader();
			o_AVHeader.SetBuffer(buffer.m_buffer);

			Struct.AVMultiRoomItemUnique ConferItem = new Struct.AVMultiRoomItemUnique();
			ConferItem.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVMultiRoomItemUnique.nBufferLen);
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
				ConferItem.nFromUserID = ConferItem.nReserver[3];
				nFromUserID = ConferItem.nFromUserID;
			}

			try {
				byte[] sValue = MyBase64.MyBase64_Decode(ConferItem.szUserName);
				sFromUserName = new String(sValue, "GB2312");
				sValue = MyBase64.MyBase64_Decode(ConferItem.szRecUserName);
				sToUserName = new String(sValue, "GB2312");
				sMemo = new String(ConferItem.szAdvice, "GB2312").trim();
				DebugLog.i("com.happy88.RoomSocket", "赠言内容==" + sMemo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// On success, cash is updated when the user is sender or receiver, and boxes from
			// nReserver[0] are added for a sender.
			if (nRetVal == 1) {
				if (nFromUserID == Integer.valueOf(m_myInfo.GetID())) {
					m_myInfo.SetUserCash(nUserCash);
					String.valueOf(nItemIndex);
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
				// nReserver[4] equal to 1 marks a hidden sender.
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
				if (nRetVal == -1) {
					String sMessage = "您的币不足，请充值!";
					// Insufficient funds also resets cash to the server's value before 1132 is
					// posted.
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
					// Codes not listed return 0 without a notice.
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
		// Sends one large gift, command 9217. A recipient missing from the room list gets a 1132
		// notice instead. Names are cut to 20 characters and Base64-encoded, and the packet is
		// sent only when both encoded names are at most 49 characters.
		DebugLog.i("com.happy88.RoomSocket", "进入_conferItemLuxurious");
		int nSendBufferLen = 0;
		nSendBufferLen = Struct.AVHeader.nBufferLen
				+ Struct.AVMultiRoomItemUnique.nBufferLen;

		Calendar time = Calendar.getInstance();
		Struct.AVHeader AVHeader = new Struct.AVHeader();
		AVHeader.nCommandID = 9217;
		AVHeader.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = nSendBufferLen;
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

	/**
	 * Sends a multi-item gift, command 1057545, with the count in nNum, or posts 1132 when the
	 * recipient is not listed. doConferItemMultiRoomItem handles the reply.
	 */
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

	/**
	 * Meteor result. Needs the exact size, or -1 is returned. On success it updates the user's
	 * cash and posts 1179 only when the user sent it; on failure it posts a 1132 text.
	 */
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

			if (nRetVal == 1) {
				int nFromeUserID = pMeteorItem.nUserID;
				DebugLog.i("com.happy88.RoomSocket", "nFromeUserID:"
						+ nFromeUserID);
				int nSerialNumber = o_AVHeader.nSerialNumber;
				int nRealItemIdx = pMeteorItem.nItemIndex;

				// A header serial number of 10 is ignored with no update.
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

	/**
	 * Fireworks broadcast. When the size is exact it returns 0, and it posts a MeteorItem as 1178
	 * only when the computed share of coins is positive.
	 */
	public int doFireBroadCast(CBuffer buffer) {
		String sRoomName = null;
		String sFromUserName = null;
		int nRet = -1;

		if (buffer.GetBufferLen() == (Struct.AVHeader.nBufferLen + Struct.AVFireBroadCast.nBufferLen)) {
			Struct.AVFireBroadCast pConferNew = new Struct.AVFireBroadCast();
			
			pConferNew.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVFireBroadCast.nBufferLen);

			try {

				int nItemIndex = pConferNew.nItemIndex;
				// Indexes 500 to 505 are reported as 550, so 503 arrives at the UI as 550.
				if (nItemIndex >= 500 && nItemIndex <= 505) {
					nItemIndex = 550;
				}
				int nHide = pConferNew.nHide;
				// nReserver[18] holds the total coins and nReserver[17] the number of people.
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

				// Index 510 gives nothing to users with leader below 50. Otherwise others get
				// twice the integer share: 1000 coins among 3 people gives (1000/3)*2 = 666.
				if (nItemIndex == 510
						&& m_myInfo.GetLeader() < 50) {
					Item.m_sCash = 0;
				} else if (nPeople > 0 // 可能是0
						&& nFromUserID != Integer.valueOf(m_myInfo.GetID())) {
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
		// Sends the meteor variant with item index 502, command 104467, carrying the sender and
		// room names in Base64. Nothing is sent when the encoded sender name exceeds 49
		// characters.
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
			// The price comes from item 550 in the gift list, even though the index sent is 502.
			SendItem.nMeteorType = getFireItemPrice(550);
			SendItem.nReceiveType = 0;
			SendItem.szItemType = (byte) Integer.parseInt(AppStatus.PLATE_ID);
			// szRoomType is filled with the bytes 0 to 13.
			for (int i = 0; i < 14; i++)
				SendItem.szRoomType[i] = (byte) i;
			SendItem.nSendNum = 1;
			SendItem.nFly = 1;

			SendItem.nCountSendNum = 0;
			SendItem.nReserver[0] = 0;
			SendItem.nReserver[3] = 0;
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

	/**
	 * Returns the item's value from AppStatus.m_ItemsList. When the item is missing, or a value
	 * does not parse, the default of 200000 is used.
	 */
	private int getFireItemPrice(int index) {
		int value = 200000;
		try {
			Iterator<GiftItemEntity> iterator = AppStatus.m_ItemsList.iterator();
			while (iterator.hasNext()) {
				GiftItemEntity theGift = iterator.next();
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


	
	
	// Sends the meteor-shower item (index 510) to the room
	public void onSendLiuXingYu(){

		// Same packet layout as onSendLiuXingYuNew, but with index 510 and its own price, receive
		// type 2, no fly flag and item type 0.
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

		if (sFromName.length() > 20) {
			sFromName = sFromName.substring(0, 20);
		}

		
		byte[] szFromTmp;
		byte[] szRoomTmp;
		
		try {
			szFromTmp = sFromName.getBytes("GB2312");
			sFromName = new String(MyBase64.MyBase64_Encode(szFromTmp));
			
			szRoomTmp = sRoomName.getBytes("GB2312");
			sRoomName = new String(MyBase64.MyBase64_Encode(szRoomTmp));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		
		if (sFromName.length() > 49) {
			return;
		}
		
		String strTMP;
		
        strTMP =  String.format("%02d.%02d %02d:%02d",
 			   time.get(Calendar.MONTH)+1,
 			   time.get(Calendar.DAY_OF_MONTH),
			   time.get(Calendar.HOUR_OF_DAY),
 			   time.get(Calendar.MINUTE));
        
    	DebugLog.i("com.happy88.RoomSocket", "strTMP==" + strTMP);
   	
		Struct.AVMultiRoomMeteor SendItem = new Struct.AVMultiRoomMeteor();

		SendItem.nItemIndex = 510;
		SendItem.nMeteorType = getFireItemPrice(510);
		SendItem.nReceiveType = 2;
		SendItem.szItemType = 0;
		SendItem.nSendNum = 1;
		SendItem.nFly = 0;
		SendItem.nCountSendNum=0;
		SendItem.nReserver[0] = 0;
		
		SendItem.nUserID = Integer.parseInt(m_myInfo.GetID());
		SendItem.nRoomID = Integer.parseInt(m_sRoomID);

		SendItem.szUserName=sFromName.getBytes();
		SendItem.szRoomName = sRoomName.getBytes();
			
		SendItem.nRetVal = 0;

		byte[] sendBuffer = new byte[nSendBufferLen];
		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0,
				Struct.AVHeader.nBufferLen);
		System.arraycopy(SendItem.GetBuffer(), 0, sendBuffer,
				Struct.AVHeader.nBufferLen,
				Struct.AVMultiRoomMeteor.nBufferLen);

		AddWriteBuffer(sendBuffer);
	}
	

	/**
	 * Draw broadcast. The body is GB2312 JSON of length 1 to 100000. 1140 is posted with nPara[0],
	 * and its object is null when the JSON fails to parse.
	 */
	public int DrawnBroadcast(CBuffer buffer) {	
		int ret = 0;
		
		Struct.AVPush avpush = new Struct.AVPush();
		avpush.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVPush.nBufferLen);
		int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVPush.nBufferLen;
		Struct.AVOddsDrawn avObbsDrawn = null;
		if ((avpush.nMessageLength > 100000) || (avpush.nMessageLength <= 0)
				|| (avpush.nMessageLength > buffer.GetBufferLen() - nContentOffset)) {
			ret = -1;
		} else {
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
			if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1140,
							avpush.nPara[0], 0, avObbsDrawn));
			
			}				
		}
		
		return ret;		
	}
	
	
	/**
	 * Posts the parsed AVOddsRes as 1139 when the size is exact; otherwise it returns -1.
	 */
	public int doRecWinLucky(CBuffer buffer) {
		int ret = 0;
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
	

	/**
	 * Someone took the public mic. With nRes 1, the user becomes an anchor, gets compere slot
	 * nResInfo[0] and leaves the mic queue, and 1137 is posted with slot, ID and ID text.
	 */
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


				m_RoomInfo
						.AddAnchor(m_RoomInfo.m_mapUserList.get(sUserID));

				// The digit-cut ID must be numeric; NumberFormatException is not caught here.
				int nUserID = Integer.parseInt(sUserID);
				
				
				int nComperePos = avUserID.nResInfo[0];
				m_RoomInfo.SetCompere(nUserID, nComperePos);

				if (m_hMessageHandler != null) {
					m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(
							1137,
							nComperePos, nUserID, sUserID));
				}
				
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

	/**
	 * Forced mic removal: removes the compere and posts 1138 with user, compere ID and compere ID
	 * text when the size is exact.
	 */
	public int forceCompereLeaveRes(CBuffer buffer) {

		int ret = 0;

		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVApplyTalkWithOther.nBufferLen) {
			Struct.AVApplyTalkWithOther AVForce = new Struct.AVApplyTalkWithOther();
			AVForce.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVApplyTalkWithOther.nBufferLen);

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

	/**
	 * Whatever nRes is, a listed user is added to the mic queue; only nRes 1 posts 1165.
	 */
	public int applySpeakRes(CBuffer buffer) {
		int ret = 0;
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVOnlyUserIDRES.nBufferLen) {
			Struct.AVOnlyUserIDRES avUserID = new Struct.AVOnlyUserIDRES();

			avUserID.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVOnlyUserIDRES.nBufferLen);

			int nRes = avUserID.nRes;
			String sUserID = new String(avUserID.szUserID).trim();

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

	/**
	 * A listed user is removed from the mic queue whatever nRes is; only nRes 1 posts 1166.
	 */
	public int cancelSpeakRes(CBuffer buffer) {
		int ret = 0;
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				+ Struct.AVOnlyUserIDRES.nBufferLen) {
			Struct.AVOnlyUserIDRES avUserID = new Struct.AVOnlyUserIDRES();

			avUserID.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVOnlyUserIDRES.nBufferLen);

			int nRes = avUserID.nRes;
			String sUserID = new String(avUserID.szUserID).trim();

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
	
	/**
	 * Small-speaker push. Only type 1 is parsed. It posts 1167 with arg1 0, and only when Mo is
	 * "1" and LH is present. The text length must be 1 to 100000 and fit the packet, or -1 is
	 * returned.
	 */
	public int showBroadCastContent(CBuffer buffer) {
		int ret = 0;

		DebugLog.i("com.happy88.RoomSocket", "***进入_showBroadCastContent");
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():" + buffer.GetBufferLen());

		Struct.AVTextTalk AVText = new Struct.AVTextTalk();
		AVText.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
				Struct.AVTextTalk.nBufferLen);

		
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


					if (xml.loadXML(szContent, "GB2312") != true) {
						return 0;
					}

					xml.SelectNodeToList("//Log");
					ChatFont tFont = new ChatFont();
					
					if (xml.QueryNode(false) != null) {
						
						 // An empty sender name marks an anonymous message
						 String sBase64Temp=xml.GetValueByName("Fr");
						 // An empty Fr marks the message hidden and leaves the sender name empty.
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
						 
						 tFont.colorFromUser = Integer.valueOf(xml.GetValueByName("CF"));
						 tFont.sFacePath = xml.GetValueByName("PW");
						 tFont.sTime = xml.GetValueByName("Rd");
						 tFont.sChatContent = xml.GetValueByName("Tx");
						 // LJ must parse as an int, and NH must be present; either failure ends
						 // parsing in the catch with nothing posted.
						 tFont.currentHostID = Integer.valueOf(xml.GetValueByName("LJ"));
						 byte[] sValue=MyBase64.MyBase64_Decode(xml.GetValueByName("NH"));
						 tFont.livehome =new String(sValue,"GB2312");		
					
		                 DebugLog.i("com.happy88.RoomSocket", "***小喇叭内容：：" + tFont.sChatContent);
						 
						 if (xml.GetValueByName("Mo") !=null && xml.GetValueByName("Mo").equals("1") && xml.GetValueByName("LH") != null) {
							 tFont.nIsMobileLittleHorn = Integer.valueOf(xml.GetValueByName("LH"));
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

	/**
	 * System broadcast. Type 13 copies nUserIdx into the debate state and posts 1231. It returns 0
	 * for every type except 1, 2, 4, 6, 7 and 8, and -1 for a wrong size.
	 */
	public int doMultiRoomSysMsg(CBuffer buffer) 
	{
		int ret = -1;
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen
				             + Struct.AVMultiRoomSysMsg.nBufferLen) {
			

			Struct.AVMultiRoomSysMsg avmultiroomsysmsg = new Struct.AVMultiRoomSysMsg();
			avmultiroomsysmsg.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen
					, Struct.AVTextTalk.nBufferLen);
			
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
		
		// The buffer must hold at least header plus text struct, with any content following the
		// struct; the range check below uses the backing array length.
		if (buffer.GetBufferLen() >= Struct.AVHeader.nBufferLen
				+ Struct.AVTextTalk.nBufferLen) 
		{
			Struct.AVTextTalk AVText = new Struct.AVTextTalk();
			AVText.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen,
					Struct.AVTextTalk.nBufferLen);
                        
			String sToUserID = new String(AVText.szToUserID);
			
			// Only type 1 is parsed; it posts 1167 with arg1 1, which separates it from the
			// in-platform speaker.
			if(AVText.nType == 1){
				
				int nContentOffset = Struct.AVHeader.nBufferLen + Struct.AVTextTalk.nBufferLen;
				// A negative length or one past the backing array returns -1.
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
	
	/**
	 * Sends a room kick, command 0x275, which is 629, the same ID work routes to kickUserRes. ID
	 * and reason are copied as GB2312 bytes, and nTime is set to 5.
	 */
	public void kickUser(String sUserIdx,String sReason)
	{
		DebugLog.i("com.happy88.RoomSocket", "kick sUserIdx: " + sUserIdx);
		DebugLog.i("com.happy88.RoomSocket", "kick reason: " + sReason);
		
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
			System.arraycopy(temp, 0, kick.szUserID, 0, temp.length);
			
			temp = sReason.getBytes("GB2312");
			System.arraycopy(temp, 0, kick.szReason, 0, temp.length);
			
		} catch (UnsupportedEncodingException e) 
		{
			DebugLog.showException(e);
			return;
		}
		
		kick.nTime = 5;
		
		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0,
				Struct.AVHeader.nBufferLen);

		System.arraycopy(kick.GetBuffer(), 0, sendBuffer,
				Struct.AVHeader.nBufferLen, Struct.AVMULTIKickRoomUser.nBufferLen);	
      	
		AddWriteBuffer(sendBuffer);		
	}
	
	/**
	 * Kick result. nRet 1 posts the empty message 1528. Otherwise, the kicked user gets 1177 and
	 * others get 1529 with admin ID, admin name and user name. It returns 0 when handled.
	 */
	public int kickUserRes(CBuffer buffer,int type) 
	{
		int ret = -1;
		
		DebugLog.i("com.happy88.RoomSocket", "***进入_kickUserRes");
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():" + buffer.GetBufferLen());
		
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen	+ Struct.AVMULTIKickRoomUser.nBufferLen) 
		{
            Struct.AVMULTIKickRoomUser muKickRoom = new Struct.AVMULTIKickRoomUser();
            muKickRoom.SetBuffer(buffer.m_buffer,
                Struct.AVHeader.nBufferLen,
                Struct.AVMULTIKickRoomUser.nBufferLen);
            try 
            {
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
					if (type == 0) 
					kickUser.time = muKickRoom.nTime;
					
					String[] sTypes = {"踢出房间","踢出房间并拉黑","踢出大厅并封号"};
					
					// type indexes the three texts, so only 0, 1 and 2 are valid.
					kickUser.type = sTypes[type];
					
					DebugLog.i("com.happy88.RoomSocket","kickUser =="+ kickUser);
					
					// The comparison uses the UserInformation singleton's ID; killUserRes compares
					// with AVConfig.m_nUserID instead.
					if (kickUser.toUserId == UserInformation.getInstance().getUserId()) 
					{
						DebugLog.i("com.happy88.RoomSocket","被踢");
						
						m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1177,kickUser));
						
					} else {
						// The admin ID must be numeric; a failure is logged by the catch and 0 is
						// not returned.
						kickUser.fromUserId = Integer.valueOf(byteToString( muKickRoom.szAdminID, "GB2312"));
						kickUser.fromUserName = byteToString(muKickRoom.szAdminName, "GB2312");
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



	/**
	 * Sends a whole-client kick, command 4160, with the user name in szReserver, the reason in
	 * szReason and nTime 5. The sending admin is taken from UserInformation.
	 */
	public void killUser(int userIdx, String userName, String reason) {

		DebugLog.i("com.happy88.RoomSocket", "kick sUserIdx: " + userIdx);
		DebugLog.i("com.happy88.RoomSocket", "kick reason: " + reason);

        int m_nSendBuffLen = Struct.AVHeader.nBufferLen + Struct.AVKickAllUser.nBufferLen;
        byte[] sendBuffer= new byte[m_nSendBuffLen];
    	Struct.AVHeader AVHeader = new Struct.AVHeader();
        AVHeader.nCommandID = 4160;
        Calendar time = Calendar.getInstance();
        AVHeader.nTime = (int)(time.getTimeInMillis() /1000);
        AVHeader.nMessageLength = m_nSendBuffLen;

        Struct.AVKickAllUser kick = new Struct.AVKickAllUser();
		kick.nAdminID = UserInformation.getInstance().getUserId();
        kick.nUserID = userIdx;
        try {
        	byte []temp = userName.getBytes("GB2312");
    		System.arraycopy(temp,0,kick.szReserver,0,temp.length);
			temp = reason.getBytes("GB2312");
			System.arraycopy(temp, 0, kick.szReason, 0, temp.length);
		} catch (UnsupportedEncodingException e) {
			DebugLog.showException(e);
			return;
		}
        kick.nTime = 5;
		System.arraycopy(AVHeader.GetBuffer(),0,sendBuffer, 0,Struct.AVHeader.nBufferLen);
		System.arraycopy(kick.GetBuffer(),0, sendBuffer,Struct.AVHeader.nBufferLen, Struct.AVKickAllUser.nBufferLen);

		AddWriteBuffer(sendBuffer);
	}

	/**
	 * Returns 0 once the reply is handled and -1 when the length does not match exactly or an
	 * exception occurs. A sender missing from the room list leaves the sender name unset.
	 */
	public int killUserRes(CBuffer buffer,int type) {
		// The kicked user's name is read from szReserver up to the first zero byte.
		DebugLog.i("com.happy88.RoomSocket", "***进入_kickUserRes");
		int result = -1;
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():"+buffer.GetBufferLen());
		if (buffer.GetBufferLen() == Struct.AVHeader.nBufferLen + Struct.AVKickAllUser.nBufferLen) {
			Struct.AVKickAllUser kill = new Struct.AVKickAllUser();
	    	kill.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVKickAllUser.nBufferLen);
			try {
				if(kill.nRet == 1){
					m_hMessageHandler.sendEmptyMessage(1528);
				}else{
				KickUser kickUser = new KickUser();
				kickUser.fromUserId = kill.nAdminID;
				kickUser.toUserId = kill.nUserID;
				kickUser.reason = new String(kill.szReason, "GB2312").trim();
					if(type==2){
						kickUser.type = "踢出大厅并封号";
					}else{
						kickUser.type = "踢出房间并拉黑";
					}

				kickUser.toUserName = byteToString(kill.szReserver, "GB2312");
				UserInfo fromUser = m_RoomInfo.getUser(kickUser.fromUserId+"");
				if (fromUser != null) {
					kickUser.fromUserName = fromUser.m_sName;
				}
				DebugLog.i("com.happy88.RoomSocket", "kickUser =="+kickUser);
				// A kick aimed at the user returns 0 straight after posting 1177.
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
    	// Temporary bulletin. Needs exact size, a loadable TempLog document and a non-empty Tx, or
    	// -1 is returned. The message is posted as 1150.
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
	        			if(xml.QueryNode(false) != null){
	        				temp = xml.GetValueByName("Tx");
	        				if(TextUtils.isEmpty(temp)){
	        					return -1;
	        				}
	        				try {
	        			  		// If Base64 or GB2312 decoding fails, temp keeps the raw Tx text.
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
	        		// When no TempLog node is found, a TempMSG with a null message is still
	        		// posted.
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
	 * Sends the phone status, command 4177: 1 when isGuaJi is true, 0 otherwise. The header time
	 * is left at its default.
	 */
	public void onSendPhoneStaus(int UserID,boolean isGuaJi) {
		int nSendBufferLen = Struct.AVHeader.nBufferLen + Struct.AVPhoneStaus.nBufferLen;
    	Struct.AVHeader AVHeader = new Struct.AVHeader();
    	AVHeader.nCommandID = 4177;
    	AVHeader.nMessageLength = nSendBufferLen;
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
		// Admin grant. nRes 0 sets leader level 50 on the user's own record when the ID matches,
		// and on the listed user; any other nRes changes nothing. It returns 0 whenever the size
		// is exact.
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"+buffer.GetBufferLen());
		int result = -1;
		if(buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVOnlyUserIDRES.nBufferLen) {
			return result;
		}else {
			Struct.AVOnlyUserIDRES AdminRes = new Struct.AVOnlyUserIDRES();
			AdminRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVOnlyUserIDRES.nBufferLen);
			int nLeader = 50;//普通管理员
	    	int nRes = AdminRes.nRes;
			String sUserID = new String(AdminRes.szUserID).trim();
			if(nRes == 0){
				DebugLog.i("com.happy88.RoomSocket", "新管理员ID:"+sUserID);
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
	 * Same as doAddAdminRes, but it grants the temporary admin level 40.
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
		// Admin removal. The user ID arrives in AVNetSpeed's speed field, and leader level 0 is
		// set on the user's own record and on the listed user.
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"+buffer.GetBufferLen());
		int result = -1;
		if(buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVNetSpeed.nBufferLen) {
			return result;
		}else {
			Struct.AVNetSpeed cancelAdmin = new Struct.AVNetSpeed();
			cancelAdmin.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVNetSpeed.nBufferLen);
			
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
		// The length check uses GetRealLen, the bytes filled so far. A match posts 1162 with user
		// and mic state.
		DebugLog.i("com.happy88.RoomSocket", "buffer.GetBufferLen():"+buffer.GetBufferLen());
		int result = -1;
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
		// Media parameters. The body is wrapped in a Log element and decoded as GBK. Types 1 to 4
		// fill the public, big, mobile and private video and audio settings from the tags vt, vw,
		// vh, vf, vr, at, as, ac, abs, ar, ab and abt.
		int result = -1;
		DebugLog.v("com.happy88.RoomSocket", "doTransInfo buffer.GetBufferLen():"+buffer.GetBufferLen());
		Struct.AVHeader header = new Struct.AVHeader();
		header.SetBuffer(buffer.m_buffer);    		
		Struct.ATransInfoSet pVoteRes = new Struct.ATransInfoSet();
    	pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.ATransInfoSet.nBufferLen);
    	int nDataOffset = Struct.AVHeader.nBufferLen + Struct.ATransInfoSet.nBufferLen;
    	// A body longer than the packet returns -1. A zero or negative length also returns -1,
    	// because result stays unchanged.
    	if(pVoteRes.nLength > buffer.GetBufferLen() - nDataOffset
    			|| pVoteRes.nLength > buffer.m_buffer.length - nDataOffset){
    		return result;
    	}
    	if(pVoteRes.nLength>0){
  		  try {
  			 byte[] szContent= new byte[ pVoteRes.nLength+1] ;
  			 System.arraycopy(buffer.m_buffer,Struct.AVHeader.nBufferLen+Struct.ATransInfoSet.nBufferLen,szContent,0, pVoteRes.nLength);
  			 MyXml xml = new MyXml();
  			 String s = "<?xml version=\"1.0\" encoding=\"GB2312\"?><Log>"+new String(szContent,"GBK").trim()+"</Log>";
  			 DebugLog.v("com.happy88.RoomSocket", "s-->"+s);
  			  if (!xml.loadXML(s.getBytes())) {
			     return result;
			   }else{
			   	if(pVoteRes.type == 0){
			   		
			   	}else if(pVoteRes.type == 1){
			   		DebugLog.e("sang", "PC端公麦视频 type = "+pVoteRes.type);
			   		xml.SelectNodeToList("//Log");
			   		if(xml.QueryNode(false) != null){
			   			// A missing or non-numeric tag throws into the catch below. The fields set
			   			// before it stay, and 0 is still returned.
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

 //标识处理函数	
	
	public int getVideoIpInfo(CBuffer buffer)
	{
		// Relay addresses. The port is stored before the type is checked. Type 0 resolves the ts
		// host name into the relay IP. Type 1 appends every ip child of each Log node to ipList.
		// Returns -1 on bad length or XML.
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.SetBuffer(buffer.m_buffer);
		
		Struct.ATransInfoSet pVoteRes = new Struct.ATransInfoSet();
		pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.ATransInfoSet.nBufferLen);
		if (pVoteRes.nLength <= 0) return -1;
		if (pVoteRes.nLength > buffer.m_buffer.length - Struct.AVHeader.nBufferLen - Struct.ATransInfoSet.nBufferLen) return -1;
		try {
			byte[] szContent = new byte[pVoteRes.nLength + 1];
			System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.ATransInfoSet.nBufferLen, szContent, 0, pVoteRes.nLength);
			MyXml xml = new MyXml();
			String tmpString = "<?xml version=\"1.0\" encoding=\"GB2312\"?><Log>" + new String(szContent,"GBK").trim() + "</Log>";
			DebugLog.v("com.happy88.RoomSocket", "s-->" + tmpString);
			if (xml.loadXML(tmpString.getBytes()) == false) return -1;
			DebugLog.e("sang", "s------------->" + tmpString.toString() );
			m_RoomInfo.m_nTransPort = pVoteRes.port;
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
	
	/**
	 * Casts a vote, command 20026176, for the current topic and its owner. nType is the side; the
	 * topic ID and topic user must be numeric.
	 */
	public void DoTalkVote(int nType)
	{
		DebugLog.i("com.happy88.RoomSocket",  "DoTalkVote");
		Calendar time = Calendar.getInstance();
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 20026176;
		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nMessageLen;
		
		Struct.AVColorWord AVColorWord1 = new Struct.AVColorWord();
		AVColorWord1.nIndex = Integer.valueOf(m_RoomInfo.m_RoomVoice.getTopicID());
		AVColorWord1.nToUseridx = Integer.valueOf(m_RoomInfo.m_RoomVoice.getTopicUserID());
		AVColorWord1.nNum = nType;
		byte szReserve[] = new byte[20];
		// Bytes 16 to 19 of the reserve carry the int 4.
		Struct.CopyByteFromInt(4, szReserve, 16);
		AVColorWord1.szReserve = szReserve;
		
		byte[] MessageBuffer = new byte[nMessageLen];
		System.arraycopy(AVHeader1.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, MessageBuffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		AddWriteBuffer(MessageBuffer);
	}
	
	/**
	 * Final vote, command 20026179, for the current topic, with the side in nNum and a fresh
	 * serial number.
	 */
	public void DoTalkVoteFinal(int nType)
	{
		Calendar time = Calendar.getInstance();
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen;
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 20026179;
		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nMessageLen;
		AVHeader1.nSerialNumber = m_nSerialNumber++;
		
		Struct.AVColorWord AVColorWord1 = new Struct.AVColorWord();
		AVColorWord1.nIndex = Integer.valueOf(m_RoomInfo.m_RoomVoice.getTopicID());
		AVColorWord1.nNum = nType;
		
		
		byte[] MessageBuffer = new byte[nMessageLen];
		System.arraycopy(AVHeader1.GetBuffer(), 0, MessageBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVColorWord1.GetBuffer(), 0, MessageBuffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		AddWriteBuffer(MessageBuffer);
	}
	
	/**
	 * Posts 1252 with the vote result when the size is exact.
	 */
	private int OnTalkVoteRes(CBuffer buffer)
	{
		int nResponseFlag = 0;
		if (buffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVColorWord.nBufferLen) return -1;
	
		Struct.AVColorWord pVoteRes = new Struct.AVColorWord();
		pVoteRes.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVColorWord.nBufferLen);
		int nNum = pVoteRes.nResult;
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1252, nNum, 0, 0));
		
		return nResponseFlag;
	}

	/**
	 * Posts 1253 with both sides' counts, carried in the two user-index fields.
	 */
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
	
	/**
	 * Posts 1254 without reading the packet.
	 */
	private int OnTalkVoteStart(CBuffer buffer)
	{
		int nResponseFlag = 0;
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1254, 0, 0, 0));
		
		return nResponseFlag;
	}

	/**
	 * Posts 1256 with a map: nBlue and nRed are the side counts, plus nResult and nGZVote.
	 */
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
		 
		Map<String,Integer> fmap = new HashMap<String,Integer>();
		fmap.put("nBlue",nFNum);
		fmap.put("nRed",nSNum);
		fmap.put("nResult",result);
		fmap.put("nGZVote",GZVote);
		
		if (m_hMessageHandler != null)
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1256, 0, 0, fmap));
		
		return nResponseFlag;
	}
	
	/**
	 * Asks for bag contents with a header-only packet, command 20026192.
	 */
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
		// Posts 1257 with the count of the first item whose idx is 4 and whose p equals this
		// platform. The count is 0 when there is none or parsing failed; a bad length returns -1.
		int nResponseFlag = 0;
		
		Struct.AVGetVoice AVGetVoice1 = new Struct.AVGetVoice();
		AVGetVoice1.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVGetVoice.nBufferLen);	

		if ((AVGetVoice1.dwMessageLength > 100000) || (AVGetVoice1.dwMessageLength <= 0)) return -1;
		if (AVGetVoice1.dwMessageLength > buffer.m_buffer.length - Struct.AVHeader.nBufferLen - Struct.AVGetVoice.nBufferLen) return -1;
		byte[] szContent = new byte[AVGetVoice1.dwMessageLength + 1];
		System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen + Struct.AVGetVoice.nBufferLen, szContent, 0, AVGetVoice1.dwMessageLength);
		
		int num = 0;
		try {
			MyXml xml = new MyXml();
			if (xml.loadXML(szContent, "GB2312") == false) return nResponseFlag;
			xml.SelectNodeToList("//a");
			while (xml.QueryNode(false) != null){
				int idx = 0;
				// A missing or empty idx counts as 0, so that node never matches.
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
	
	/**
	 * Adds the poster to the @ list once per user ID, under the keys username, userid and
	 * imageUrl. Only a single-entry update posts 1258; list loads pass true to stay silent.
	 */
	private void AtUserListUpdate(RoomVoiceInfo m_RoomVoice, boolean bFlag)
	{
		if (m_RoomInfo.AtUserList.containsKey(m_RoomVoice.useruseridx) == false)
		{
			Map<String,String> fmap = new HashMap<String,String>();
			fmap.put("username", m_RoomVoice.userusername); 
			fmap.put("userid", m_RoomVoice.useruseridx);
			fmap.put("imageUrl", m_RoomVoice.faceurl);
			m_RoomInfo.AtUserList.put(m_RoomVoice.useruseridx, fmap);
			if ((bFlag == false) && (m_hMessageHandler != null))
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1258, 0, 0, fmap));
		}
	}
	
	/**
	 * 用户搜索(跨平台)
	 */
	public void SearchPlatFormUserInfo(int UserIdx, int nPlantFormId, int nCurrentPlatForm)
	{
		// Cross-platform user lookup, command 1217121, from the user's own ID and platform to the
		// target user and platform.
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVPlatUserInfo.nBufferLen;
		Calendar time = Calendar.getInstance();
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 1217121;
		AVHeader1.nMessageLength = nMessageLen;
		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nSerialNumber = m_nSerialNumber++ ;
		
		byte[] MessageBuffer = new byte[nMessageLen];
		
		Struct.AVPlatUserInfo pPlatUserInfo = new Struct.AVPlatUserInfo();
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
		// A wrong size or a non-zero nRet posts 1526 and returns -1. Success posts the nickname,
		// decoded from Base64 GB2312, as 1527.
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
	    // Sends a world prop as command 9217, the same command as conferItemLuxurious. The item
	    // type goes into nReserver[1] and the low byte of szItemType, with the fixed reserve
	    // values 3 and 1. The 20-character cut and the 49-character Base64 limit apply to both
	    // names.
	    Calendar time = Calendar.getInstance();  
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVMultiRoomItemUnique.nBufferLen;
		
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		AVHeader1.nCommandID = 9217;

		AVHeader1.nTime = (int)(time.getTimeInMillis() / 1000);
		AVHeader1.nMessageLength = nMessageLen;
		AVHeader1.nSerialNumber = m_nSerialNumber++;

		String sFromName = m_myInfo.GetName();
		String sToName = szUserName;
		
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
		
		if ((sFromName.length() > 49) || (sToName.length() > 49)) return;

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

		// Posts 1277 only when the event concerns the host being visited and the user is not that
		// host. State 0 gives the away text and any other state the back text. It returns 1 in
		// every case.
		int nResponseFlag = 1 ;

		Struct.AVUpdateCompereState pNewRes = new Struct.AVUpdateCompereState();
		pNewRes.SetBuffer(pBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVUpdateCompereState.nBufferLen);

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

		// Follow notice, command 34669159: nFUserIdx is the host and nTUserIdx the user, with
		// serial number 1.
		Calendar time = Calendar.getInstance();
		Struct.AVHeader  pavHeader = new Struct.AVHeader();
		Struct.AVFollowCompere followCompere = new Struct.AVFollowCompere();
		int nMessageLen = Struct.AVHeader.nBufferLen + Struct.AVFollowCompere.nBufferLen;
		byte[] MessageBuffer = new byte[nMessageLen];

		pavHeader.nMessageLength = Struct.AVHeader.nBufferLen +  Struct.AVFollowCompere.nBufferLen;
		pavHeader.nCommandID = 34669159;
		pavHeader.nTime = (int)(time.getTimeInMillis() / 1000);
		pavHeader.nSerialNumber = 1;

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
		// Posts 1276 with both user indexes and returns 1 when the size is exact; otherwise it
		// returns -1.
		if (pBuffer.GetBufferLen() != Struct.AVHeader.nBufferLen + Struct.AVFollowCompere.nBufferLen)
			return -1;	

		Struct.AVFollowCompere followCompere = new Struct.AVFollowCompere();

		followCompere.SetBuffer(pBuffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVFollowCompere.nBufferLen);

		m_hMessageHandler.obtainMessage(1276, followCompere.nFUserIdx, followCompere.nTUserIdx).sendToTarget();

		return 1;
	}



	/**
	 * Network-info request, command 34669160. nRec is 0 for type 0 and 1 otherwise, and the ID
	 * text is appended as GB2312 bytes.
	 */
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
		int nContentLen = szBuffer.length;

		int m_nSendBuffLen = AVHeader.nBufferLen + AVViewNetWorkInfo.nBufferLen + nContentLen;

		byte by[] = new byte[m_nSendBuffLen];

		AVHeader AVHeader = new AVHeader();
		AVHeader.nCommandID = 34669160;
		Calendar oCurrDate;
		oCurrDate = Calendar.getInstance();
		AVHeader.nTime = (int) (oCurrDate.getTimeInMillis() / 1000);
		AVHeader.nMessageLength = m_nSendBuffLen;

		AVViewNetWorkInfo AVViewNetWorkInfo = new AVViewNetWorkInfo();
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
			System.arraycopy(id.getBytes("GB2312"), 0, by, AVHeader.nBufferLen + AVViewNetWorkInfo.nBufferLen, nContentLen);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		AddWriteBuffer(by);

	}

	/**
	 * Non-empty GBK text posts 1279 and returns 1. Empty text posts 1278 with both user indexes
	 * and returns 0, and a bad length returns -1.
	 */
	public int receiveUserNetInfo(CBuffer cbuffer)
	{
		int nResult = 0;
		AVViewNetWorkInfo AVViewNetWorkInfo = new AVViewNetWorkInfo();
		AVViewNetWorkInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
		String temp = "";
		if (AVViewNetWorkInfo.nMessageLength < 0
				|| AVViewNetWorkInfo.nMessageLength > cbuffer.GetBufferLen() - AVHeader.nBufferLen - AVViewNetWorkInfo.nBufferLen
				|| AVViewNetWorkInfo.nMessageLength > cbuffer.m_buffer.length - AVHeader.nBufferLen - AVViewNetWorkInfo.nBufferLen)
		{
			return -1;
		}
		byte[] szContent = new byte[AVViewNetWorkInfo.nMessageLength];
		System.arraycopy(cbuffer.m_buffer, AVHeader.nBufferLen + AVViewNetWorkInfo.nBufferLen, szContent, 0, AVViewNetWorkInfo.nMessageLength);
		try
		{
			temp = new String(szContent, "gbk").trim();
			if (!TextUtils.isEmpty(temp))
			{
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

	/**
	 * Intimacy query, command 34669168, for nPeerID.
	 */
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

	/**
	 * Posts the intimacy as text in 1280 without checking the length.
	 */
	public void receiveAchorIntimacy(CBuffer cbuffer)
	{
		AVIntimacyInfo AVIntimacyInfo = new AVIntimacyInfo();
		AVIntimacyInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
		m_hMessageHandler.obtainMessage(1280, String.valueOf(AVIntimacyInfo.nIntimacy)).sendToTarget();
	}
	
	/**
	 * Posts a SpareBean as 1274: data1 to data4 are server, room, host and today's count.
	 */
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

	/**
	 * Multi-item gift result. nRet 1 posts nothing, -1 posts the recharge text with arg1 1, and
	 * anything else posts a generic failure. Returns 0 when the size is exact.
	 */
	private int doConferItemMultiRoomItem(CBuffer cbuffer)
	{
		int nResult =-1; 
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
			

	/**
	 * Push text validated like the other AVPush handlers and posted as 1284 when non-empty.
	 */
	private int onMultiRoomItemShow(CBuffer cbuffer)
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

	/**
	 * Same checks as onMultiRoomItemShow; the text is posted as 1285.
	 */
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

	/**
	 * Same checks again; the text is posted as 1295.
	 */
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

	/**
	 * Posts 1296 with the first two nPara values, without any length check.
	 */
	private int onMyLevelUp(CBuffer cbuffer)
	{
		int nResult = 0;
		AVPush AVPush = new AVPush();
		AVPush.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVPush.nBufferLen);
		m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1296, AVPush.nPara[0], AVPush.nPara[1]));
		return nResult;
	}

	/**
	 * Posts the parsed room count struct as 1297 when the size is exact; otherwise it returns -1.
	 */
	private int receiveRoomNumber(CBuffer cbuffer)
	{
		int nResult = -1;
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

	/**
	 * Posts the daily charm struct as 1298 only when it belongs to AVConfig.peerid.
	 */
	private int todayHostLoveLiness(CBuffer cbuffer)
	{
		AVHeader AVHeader = new AVHeader();
		AVHeader.SetBuffer(cbuffer.m_buffer);
		AVTodayHostLoveLiness AVLoveLiness = new AVTodayHostLoveLiness();
		AVLoveLiness.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, TAVMultiroomReMobNum.nBufferLen);

		if (AVLoveLiness.hostID == AVConfig.peerid && m_hMessageHandler != null)
		{
			m_hMessageHandler.obtainMessage(1298, AVLoveLiness).sendToTarget();
		}
		return 0;
	}

	/**
	 * Posts 1301 with the given user ID and returns 0x2200240 to work.
	 */
	private int onUserHiddenRoom(CBuffer cbuffer, int hiddenUserID)
	{
		int nResult = 0x2200240;
		m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1301, 0, 0, hiddenUserID));
		return nResult;
	}

	/**
	 * Tells the room the host is away or back, command 34669158, sending the state together with
	 * hostidx.
	 */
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
		AVUpdateCompereState.nUserIdx = hostidx;

		System.arraycopy(AVHeader.GetBuffer(), 0, sendBuffer, 0, AVHeader.nBufferLen);
		System.arraycopy(AVUpdateCompereState.GetBuffer(), 0, sendBuffer, AVHeader.nBufferLen, AVUpdateCompereState.nBufferLen);
		AddWriteBuffer(sendBuffer);

	}

	/**
	 * Starts a broadcast, command 131072, with private phone type 1; doCreateLiving handles the
	 * reply.
	 */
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

	/**
	 * Posts 1302 with nResult only when it is positive.
	 */
	private void doCreateLiving(CBuffer cbuffer)
	{
		AVApplyPrivatePhoneInfo AVApplyPrivatePhoneInfo = new AVApplyPrivatePhoneInfo();
		AVApplyPrivatePhoneInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen);
		DebugLog.e("devlog", "AVApplyPrivatePhoneInfo.nResult");
		if (AVApplyPrivatePhoneInfo.nResult > 0)
		{
			m_hMessageHandler.obtainMessage(1302, AVApplyPrivatePhoneInfo.nResult, 0).sendToTarget();
		}
	}

	/**
	 * Decodes up to the first zero byte, so "ab\0cd" gives "ab". An unknown charset falls back to
	 * the platform default, and null gives "".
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

	/**
	 * Needs at least header plus AVSendMessage. The content, cut at its first zero byte, is posted
	 * as 1530 without a null check on the handler.
	 */
	public int displayMessage(CBuffer cbuffer)
	{
		DebugLog.i("com.happy88.RoomSocket", "displayMessage");
		DebugLog.i("com.happy88.RoomSocket", "***buffer.GetBufferLen():" + cbuffer.GetBufferLen());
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
		// DoPrivatePhoneInfo compares mic users with this value to post 1532 and 1533.
		int nResult = 0;
		AVMultiMobLineActiveInfo avMultiMobLineActiveInfo = new AVMultiMobLineActiveInfo();
		avMultiMobLineActiveInfo.SetBuffer(cbuffer.m_buffer, AVHeader.nBufferLen, AVMultiMobLineActiveInfo.nBufferLen);
		m_RoomInfo.recommendAnchor =  avMultiMobLineActiveInfo.nToUserID;
		DebugLog.i("com.happy88.RoomSocket", "m_RoomInfo.recommendAnchor: " +m_RoomInfo.recommendAnchor);
		if(m_hMessageHandler != null)
		{
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1531, Integer.valueOf(avMultiMobLineActiveInfo.nToUserID)));
		}
		return nResult;
	}
	
	/**
	 * Game push, with the same checks as the other AVPush handlers. Non-empty text is posted as
	 * 1290, and every exception is caught.
	 */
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

	/**
	 * Ends the broadcast, command 8467, with AVConfig.peerid as text in szUserID; an encoding
	 * failure leaves that field unset.
	 */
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
			byte[] temp = (AVConfig.peerid+"").getBytes("GB2312");
			System.arraycopy(temp, 0, AVOnlyUser.szUserID, 0, temp.length);
		} catch (Exception e)
		{

		}
		System.arraycopy(AVHeader.GetBuffer(), 0, by, 0, AVHeader.nBufferLen);
		System.arraycopy(AVOnlyUser.GetBuffer(), 0, by, AVHeader.nBufferLen, TAVOnlyUserID.nBufferLen);
		AddWriteBuffer(by);
	}


	/**
	 * Leaves private mic position nPrivatePhonePos for AVConfig.peerid, command 131078.
	 */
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
		AVPeerLeave.nUserID = AVConfig.peerid;
		AVPeerLeave.nPrivatePhonePos = nPrivatePhonePos;
		System.arraycopy(AVHeader.GetBuffer(), 0, by, 0, AVHeader.nBufferLen);
		System.arraycopy(AVPeerLeave.GetBuffer(), 0, by, AVHeader.nBufferLen, AVPrivatePhoneLeave.nBufferLen);
		AddWriteBuffer(by);
	}
}
