/*
 * Logs a user in to a server over UDP and then keeps the session alive with heartbeats, using
 * three java.util.Timer jobs on one DatagramSocket. SetLoginInfo must come before ConnectServer,
 * which opens the socket and starts two jobs: one receives every 500 ms, the other sends the login
 * datagram and resends it every 60 s. The first datagram received cancels the login job and goes
 * to doLoginRes. On a login response, doLoginRes keeps the message ID and starts a heartbeat every
 * 60 s; on a re-login command it sends the login again. close clears the credentials and cancels
 * everything.
 */
package happy.socket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import happy.application.AppStatus;
import happy.util.DebugLog;
import happy.util.Utility;

import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class UDPLoginSocket
{
	private String TAG = "sang";

	private Context m_Context = null;
	private Handler m_hMessageHandler;

	private DatagramSocket m_LoginSocket = null;
	/**
	 * Copied into the login body's nLogInType; SetLoginInfo overwrites this default.
	 */
	private int nLoginType = 2; // 0：普通用户直接登陆 1：注册机器人然后登陆 2：普通用户注册后登陆(这里的自动注册是以游客方式登陆)
								// 3：游客用户注册后登陆(这里的自动注册是以用户方式登陆)

	private int msgId = 0;
	/**
	 * Sent as nSendUserID in every header, for login and heartbeat alike.
	 */
	private int sIdx = 0;
	private String m_sUser = null;
	private String m_sPassword = null;
	private String sServer = null;
	private int nPort = 0;
	private Timer m_LoginTimer = null;
	private TimerTask m_LoginTask = null;// 登陆定时器

	private Timer m_HeartTimer = null;
	private TimerTask m_HeartTask = null;

	private Timer m_ReceiveTimer = null;
	private TimerTask m_ReceiveTask = null;

	/**
	 * Applied as the socket's receive timeout only from the first heartbeat on.
	 */
	private int m_timeout = 5000;// 5S
	/**
	 * The receive buffer is the size of a login datagram, header plus body; DatagramSocket
	 * truncates any longer reply to this length.
	 */
	private int nSendBuffer = Struct.AVUDPHeader.nBufferLen
			+ Struct.AVUDPLogin.nBufferLen;

	public UDPLoginSocket()
	{

	}

	public UDPLoginSocket(Context con, Handler uiHandler)
	{
		m_Context = con;
		m_hMessageHandler = uiHandler;
	}

	/**
	 * 设置处理Handler
	 * 
	 * @param hHandler
	 */
	public void SetHandler(Handler hHandler)
	{
		m_hMessageHandler = hHandler;
	}

	public void SetLoginInfo(int sIdx, String sUser, String sPassword,
			int nLoginType)
	{
		this.sIdx = sIdx;
		m_sUser = sUser;
		m_sPassword = sPassword;
		this.nLoginType = nLoginType;
		DebugLog.i(TAG, "ConnectServer::m_sUser=" + m_sUser);

	}

	/**
	 * Returns true once the jobs are scheduled, not when the server answers. It returns false when
	 * the user or password is empty (the socket already exists by then) or when setup throws.
	 */
	public boolean ConnectServer(final String sServer, final int nPort)
	{
		boolean isSuc = false;

		this.sServer = sServer;
		this.nPort = nPort;
		try
		{
			DebugLog.i(TAG, "ConnectServer::sServer=" + sServer + ";  nPort="
					+ nPort);
			m_LoginSocket = new DatagramSocket();
			if ((TextUtils.isEmpty(m_sUser) || TextUtils.isEmpty(m_sPassword)))
			{
				return false;
			}

			if (m_ReceiveTask != null)
			{
				m_ReceiveTask.cancel();
				m_ReceiveTask = null;
			}
			m_ReceiveTask = new TimerTask()
			{
				@Override
				public void run()
				{
					try
					{
						byte[] buf = new byte[nSendBuffer];
						DatagramPacket packet = new DatagramPacket(buf,
								buf.length);
						// receive blocks the timer's thread until a datagram arrives, so the next
						// 500 ms tick only begins after it returns; exceptions are caught and the
						// next tick tries again.
						m_LoginSocket.receive(packet);
						if (packet.getData() != null)
						{
							DebugLog.i(TAG, "udpClient: 收到-----------登录返回包");
							// Any received datagram stops further login resends, before its
							// command is checked.
							if (m_LoginTimer != null)
							{
								DebugLog.i(TAG, "m_LoginTimer.cancel()");
								m_LoginTimer.cancel();
								m_LoginTimer = null;
							}
							if (m_LoginTask != null)
							{
								DebugLog.i(TAG, "m_LoginTask.cancel()");
								m_LoginTask.cancel();
								m_LoginTask = null;
							}
							doLoginRes(packet.getData());
						} else
						{
							DebugLog.i(TAG, "udpClient: 收到的返回包是空");
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			if (m_ReceiveTimer != null)
			{
				m_ReceiveTimer.cancel();
				m_ReceiveTimer = null;
			}
			m_ReceiveTimer = new Timer();
			// 500 ms delay, then 500 ms between receive calls.
			m_ReceiveTimer.schedule(m_ReceiveTask, 500, 500);

			if (m_LoginTask != null)
			{
				m_LoginTask.cancel();
				m_LoginTask = null;
			}
			m_LoginTask = new TimerTask()
			{
				@Override
				public void run()
				{
					try
					{
						// Uses the final parameters captured by this task, not the fields.
						login(sServer, nPort);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			if (m_LoginTimer != null)
			{
				m_LoginTimer.cancel();
				m_LoginTimer = null;
			}
			m_LoginTimer = new Timer();
			// Sends after 500 ms and resends every 60 s until a received datagram cancels this
			// timer.
			m_LoginTimer.schedule(m_LoginTask, 500, 1000 * 60);
			isSuc = true;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return isSuc;
	}

	public void login(String sServer, int nPort) throws Exception
	{
		Struct.AVUDPHeader header = new Struct.AVUDPHeader();
		Struct.AVUDPLogin loginBody = new Struct.AVUDPLogin();

		// The header fills the first header-length bytes and the body follows at that offset,
		// giving one datagram of both lengths added.
		int nSendBuffer = Struct.AVUDPHeader.nBufferLen
				+ Struct.AVUDPLogin.nBufferLen;
		byte[] sendBuffer = new byte[nSendBuffer];

		header.nMessageLength = nSendBuffer;
		header.nCommandID = ProtocolDef.AV_UDP_LOGIN_USERINFO;

		Calendar time = Calendar.getInstance();
		// Seconds since the epoch cut to int, e.g. 12,345,678 ms gives 12,345.
		header.nTime = (int) (time.getTimeInMillis() / 1000);
		header.nSerialNumber = 1;
		header.nMsgID = 1;
		header.nSendUserID = sIdx;

		loginBody.nLogInType = nLoginType;
		// The MD5 text of the password is sent, never the password itself.
		String pwd = Utility.md5(m_sPassword);
		System.arraycopy(m_sUser.getBytes(), 0, loginBody.dcUserId, 0,
				m_sUser.length());
		System.arraycopy(pwd.getBytes(), 0, loginBody.chrUserPwd, 0,
				pwd.length());
		loginBody.dwHostIP = 0;
		loginBody.dwMsgID = 0;

		System.arraycopy(header.GetBuffer(), 0, sendBuffer, 0,
				Struct.AVUDPHeader.nBufferLen);
		System.arraycopy(loginBody.GetBuffer(), 0, sendBuffer,
				Struct.AVUDPHeader.nBufferLen, Struct.AVUDPLogin.nBufferLen);
		// 2、创建报文
		InetAddress serverAddr = InetAddress.getByName(sServer); // 服务器地址
		DatagramPacket packet = new DatagramPacket(sendBuffer,
				sendBuffer.length, serverAddr, nPort);
		m_LoginSocket.send(packet);
		DebugLog.i(TAG, "udpClient: 成功发送-----------登录包");
	}

	/**
	 * 登录包的返回
	 * 
	 * @param buffer
	 */
	public void doLoginRes(byte[] buffer)
	{
		// Only the header bytes are decoded; the rest of the reply is not read here.
		if (buffer.length > 0)
		{
			Struct.AVUDPHeader header = new Struct.AVUDPHeader();
			byte[] bufferHead = new byte[Struct.AVUDPHeader.nBufferLen];
			System.arraycopy(buffer, 0, bufferHead, 0,
					Struct.AVUDPHeader.nBufferLen);
			header.SetBuffer(bufferHead);

			DebugLog.i(TAG, "返回包命令--------->" + header.nCommandID);
			if (header.nCommandID == ProtocolDef.AV_UDP_LOGIN_RES)
			{
				// Kept so that each heartbeat echoes this message ID.
				msgId = header.nMsgID;
				// Cancelling the old heartbeat means repeated login responses still leave a single
				// heartbeat timer.
				if (m_HeartTask != null)
				{
					m_HeartTask.cancel();
					m_HeartTask = null;
				}
				if (m_HeartTimer != null)
				{
					m_HeartTimer.cancel();
					m_HeartTimer = null;
				}
				m_HeartTask = new TimerTask()
				{
					@Override
					public void run()
					{
						DebugLog.i(TAG, "心跳包发送");
						// Reads the fields set by ConnectServer when it runs.
						sendHeart(sServer, nPort);
					}
				};
				m_HeartTimer = new Timer();
				// First heartbeat 60 s after the login response, then every 60 s.
				m_HeartTimer.schedule(m_HeartTask, 1000 * 60, 1000 * 60);

			} else if (header.nCommandID == ProtocolDef.AV_UDP_RE_LOGIN)
			{
				// 重新登陆
				try
				{
					// Re-login uses the AppStatus server values, not those given to ConnectServer.
					login(AppStatus.SERVERIP, AppStatus.SERVERPORT);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else
			{
				DebugLog.i(TAG, "非法返回包");
			}
		}
	}

	/**
	 * 发送心跳包
	 */
	private void sendHeart(String sServer, int nPort)
	{
		Struct.AVUDPHeader header = new Struct.AVUDPHeader();

		int nSendBuffer = Struct.AVUDPHeader.nBufferLen;
		byte[] sendBuffer = new byte[nSendBuffer];

		header.nMessageLength = nSendBuffer;
		header.nCommandID = ProtocolDef.AV_UDP_HEAD_INFO;

		Calendar time = Calendar.getInstance();
		header.nTime = (int) (time.getTimeInMillis() / 1000);
		header.nSerialNumber = 1;
		header.nMsgID = msgId;
		header.nSendUserID = sIdx;

		System.arraycopy(header.GetBuffer(), 0, sendBuffer, 0,
				Struct.AVUDPHeader.nBufferLen);
		try
		{
			InetAddress serverAddr = null;
			DatagramPacket packet = null;
			// 2、创建报文
			serverAddr = InetAddress.getByName(sServer); // 服务器地址
			packet = new DatagramPacket(sendBuffer, sendBuffer.length,
					serverAddr, nPort);
			// 设置接收等待时间，必须设置，保证不会进入死等状态
			m_LoginSocket.setSoTimeout(m_timeout);
			m_LoginSocket.send(packet);
			DebugLog.i(TAG, "udpClient: 成功发送-----------心跳包");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static String binary(byte[] bytes, int radix)
	{
		// Signum 1 reads the bytes as unsigned, e.g. {0x01, 0xFF} in radix 16 gives "1ff"; leading
		// zero bytes drop out of the result.
		return new BigInteger(1, bytes).toString(radix);
	}

	public void close()
	{
		// With the credentials nulled, a later ConnectServer returns false until SetLoginInfo runs
		// again.
		m_sUser = null;
		m_sPassword = null;
		if (m_LoginSocket != null)
		{
			// Closing the socket makes a receive blocked on it throw, which the receive job
			// catches.
			m_LoginSocket.close();
			m_LoginSocket = null;
		}
		if (m_LoginTimer != null)
		{
			m_LoginTimer.cancel();
			m_LoginTimer = null;
		}
		if (m_LoginTask != null)
		{
			m_LoginTask.cancel();
			m_LoginTask = null;
		}
		if (m_HeartTimer != null)
		{
			m_HeartTimer.cancel();
			m_HeartTimer = null;
		}
		if (m_HeartTask != null)
		{
			m_HeartTask.cancel();
			m_HeartTask = null;
		}

		if (m_ReceiveTimer != null)
		{
			m_ReceiveTimer.cancel();
			m_ReceiveTimer = null;
		}
		if (m_ReceiveTask != null)
		{
			m_ReceiveTask.cancel();
			m_ReceiveTask = null;
		}
	}

}
