package happy.socket;

import android.content.Context;
import android.os.Handler;

import happy.application.AppStatus;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.util.DebugLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RoomSocket {
	private String m_sRoomID = null;
	private String m_sRoomPWD = null;
	private Context m_Context;
	private static final String TAG = "com.happy88.RoomSocket";

	private String m_sServer;
	private int m_nPort;
	private Handler m_hMessageHandler;
	private Socket m_Socket = null;
	private volatile boolean m_isRunning = true;
	private Thread m_ReceiveThread = null;
	private int m_nSerialNumber = 0;
	private String m_sContent;
	public UserInfo m_myInfo = new UserInfo();
	public UserInfo anchorInfo = new UserInfo();
	public RoomInfo m_RoomInfo = new RoomInfo();
	private OutputStream m_os;
	private InputStream m_is;
	private CBuffer m_ReadBuffer;
	public List<String> ipList = new ArrayList<String>();
	private String m_sKey = null;
	public int publicPhoneNum = 0;
	public Object m_mapLock = new Object();
	private boolean m_binitRoomUser = false;
	private int m_isRobot = 0;
	public ChatFont m_tLastFont = new ChatFont();
	private static final String CHARSET_GB2312 = "GB2312";
	public static int nLoginResult;
	private int hostidx = 0;
	boolean isYinShen;
	private int netType;
	ExecutorService executorService = Executors.newFixedThreadPool(1);

	// 接收线程：读满一个完整的消息包后交给 work 处理
	private Runnable m_RunnableReceive = new Runnable() {

		@Override
		public void run() {
			while (m_isRunning) {
				try {
					if (m_ReadBuffer == null) {
						m_ReadBuffer = new CBuffer(Struct.AVHeader.nBufferLen);
					}

					// Fill the buffer to its full capacity before parsing. The first pass sizes it
					// to exactly one header, and the second pass sizes it to the whole message, so
					// a loop exit always means the buffer holds a complete unit.
					while (m_ReadBuffer.GetBufferLen() - m_ReadBuffer.GetRealLen() > 0) {
						int nReadBytes;
						try {
							nReadBytes = m_is.read(m_ReadBuffer.m_buffer, m_ReadBuffer.m_nEndPos,
									m_ReadBuffer.GetBufferLen() - m_ReadBuffer.GetRealLen());
						} catch (SocketTimeoutException e) {
							// The socket has a 3000 ms read timeout, and a timeout here is not a
							// disconnect. The loop simply retries the read. As a result,
							// m_isRunning is only re-checked once a complete unit has been read or
							// an exception escapes.
							continue;
						}

						// A read of 0 or -1 is treated as the peer closing. The thread posts
						// message 1133 and then exits for good, so m_ReceiveThread stays non-null
						// and connectServer will not start another receive thread.
						if (nReadBytes > 0) {
							m_ReadBuffer.SetPos(0, m_ReadBuffer.GetRealLen() + nReadBytes);
							continue;
						}

						// 连接已断开，通知界面
						if (m_hMessageHandler != null && m_isRunning) {
							m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1133, 0, 0, Integer.valueOf(0)));
						}
						return;
					}

					Struct.AVHeader header = new Struct.AVHeader();
					header.SetBuffer(m_ReadBuffer.m_buffer);
					// A declared length shorter than the header itself cannot be a valid message.
					// The bytes read are dropped and reading restarts with a fresh header-sized
					// buffer, which leaves the stream position unsynchronised.
					if (header.nMessageLength < Struct.AVHeader.nBufferLen) {
						m_ReadBuffer = null;
						continue;
					}

					// A header-sized buffer whose declared length differs from what has been read
					// needs a larger buffer to hold the body. For example, a header declaring 300
					// bytes gets a 300-byte buffer, the already-read header bytes are copied in,
					// and the outer loop reads the remaining bytes.
					if (header.nMessageLength != m_ReadBuffer.GetRealLen()) {
						// Declared lengths of 10485760 (10 MiB) or more are refused. Any length in
						// that range closes the socket instead of allocating a buffer.
						if (header.nMessageLength < 10485760) {
							// 只读到包头，扩大缓冲区继续读取包体
							CBuffer tempBuffer = new CBuffer(header.nMessageLength);
							System.arraycopy(m_ReadBuffer.GetRealBuffer(), 0, tempBuffer.m_buffer, 0, m_ReadBuffer.GetRealLen());
							tempBuffer.SetPos(0, m_ReadBuffer.GetRealLen());
							m_ReadBuffer = tempBuffer;
							continue;
						}

						// 包长度异常，关闭连接
						m_Socket.close();
						if (m_hMessageHandler != null && m_isRunning) {
							m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1133, 0, 0, Integer.valueOf(0)));
						}
						return;
					}

					work(m_ReadBuffer);
					// The next iteration starts a new header-sized buffer. This keeps each
					// message's bytes separate from the next one's.
					m_ReadBuffer = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void setHandler(Handler uiHandler) {
		this.m_hMessageHandler = uiHandler;
	}

	public void setHostidx(int hostidx) {
		this.hostidx = hostidx;
	}

	public RoomSocket(Context con, Handler uiHandler) {
		m_Context = con;
		m_hMessageHandler = uiHandler;
	}

	public void setRoomHandler(Handler uiHandler) {
		this.m_hMessageHandler = uiHandler;
	}

	public void SetRoomInfo(String sServer, int nPort, String sRoomID, String sRoomPWD) {
		m_sServer = sServer;
		m_nPort = nPort;
		m_sRoomID = sRoomID;
		m_sRoomPWD = sRoomPWD;
	}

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

	public boolean connectServer(String sServer, int nPort) {
		try {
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

			m_Socket = new Socket(sServer, nPort);
			m_os = m_Socket.getOutputStream();
			m_is = m_Socket.getInputStream();
			// The read timeout lets the blocking read in the receive thread return periodically
			// rather than block without limit.
			m_Socket.setSoTimeout(3000);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Only one receive thread is ever started per instance. On a reconnect, the existing
		// thread keeps running and reads from the new m_is.
		if (m_ReceiveThread == null) {
			m_ReceiveThread = new Thread(m_RunnableReceive);
			m_ReceiveThread.start();
		}

		sendLoginRoom();
		return true;
	}

	private void sendLoginRoom() {
		DebugLog.e("sang", "发送登陆房间包");
		Struct.AVHeader header = new Struct.AVHeader();
		Struct.AVEnterRoomKeyNew enterRoomKey = new Struct.AVEnterRoomKeyNew();
		int nBufferLen = Struct.AVHeader.nBufferLen + Struct.AVEnterRoomKeyNew.nBufferLen;
		byte[] buffer = new byte[nBufferLen];

		header.nMessageLength = Struct.AVHeader.nBufferLen + Struct.AVEnterRoomKeyNew.nBufferLen;
		Calendar time = Calendar.getInstance();
		header.nTime = (int) (time.getTimeInMillis() / 1000);
		// The serial number increments on each login packet. enterRoom instead always sends 1.
		header.nSerialNumber = m_nSerialNumber++;
		header.nCommandID = 582;

		// Only String.length() bytes are copied, so this matches the byte count only when the
		// default charset encodes one byte per character. The fixed-size field in the struct must
		// be at least that long.
		System.arraycopy(m_myInfo.GetID().getBytes(), 0, enterRoomKey.UserID, 0, m_myInfo.GetID().length());
		System.arraycopy(m_myInfo.GetPassword().getBytes(), 0, enterRoomKey.Password, 0, m_myInfo.GetPassword().length());
		System.arraycopy(m_sRoomID.getBytes(), 0, enterRoomKey.RoomID, 0, m_sRoomID.length());
		if (m_sRoomPWD != null && m_sRoomPWD.length() > 0)
			System.arraycopy(m_sRoomPWD.getBytes(), 0, enterRoomKey.RoomPassword, 0, m_sRoomPWD.length());

		enterRoomKey.nHide = this.isYinShen ? 1 : 0;
		enterRoomKey.nToUserIdx = hostidx;
		enterRoomKey.nDeviceType = 7;
		enterRoomKey.networkType = AppStatus.yyShopCurrent;
		Struct.CopyByteFromInt(AppStatus.APP_VERCODE, enterRoomKey.szVersion, 0);
		enterRoomKey.nHaveCam = 1;
		enterRoomKey.nLoginPlatID = Integer.valueOf(AppStatus.PLATE_ID);
		System.arraycopy(header.GetBuffer(), 0, buffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(enterRoomKey.GetBuffer(), 0, buffer, Struct.AVHeader.nBufferLen, Struct.AVEnterRoomKeyNew.nBufferLen);
		// Sending is queued onto the single-thread executor. Packets are therefore written in
		// submission order and never from the caller's thread.
		AddWriteBuffer(buffer);

	}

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

	private void AddWriteBuffer(final byte[] buffer) {
		// 异步发送数据
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// m_os is read when the task runs, not when it is queued. A task queued before
					// a reconnect therefore writes to whichever stream is current at that moment.
					m_os.write(buffer, 0, buffer.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private String ByteArrayToString(byte[] byteArrayIn) {
		for (int i = 0; i < byteArrayIn.length; i++) {
			if (((byteArrayIn[i] & 0xFF) >= '0') && ((byteArrayIn[i] & 0xFF) <= '9')) {
				continue;
			} else {
				// Zeroes from the first non-digit up to index 20, so the input must be at least 20
				// bytes long. Otherwise this throws ArrayIndexOutOfBoundsException.
				for (int j = i; j < 20; j++)
					byteArrayIn[j] = 0;
				break;
			}
		}

		String sByteArray = new String(byteArrayIn);
		sByteArray = sByteArray.trim();
		return sByteArray;
	}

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

		// A string that cannot be parsed, including one made empty by zeroing, returns 0.
		int result = 0;
		try {
			result = Integer.parseInt(sByteArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private AppStatus getAppStatusInstance() {
		AppStatus app = null;
		try {
			app = (AppStatus) m_Context.getApplicationContext();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return app;
	}

	public void QuitRoom() {
		try {
			// Clearing the flag first lets the receive loop exit after its current read ends. The
			// streams are then closed, and shutdown still lets already queued writes run.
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
			executorService.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
