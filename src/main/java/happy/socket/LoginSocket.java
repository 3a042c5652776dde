/*
 * Performs a login handshake over a TCP socket and turns the server's replies into Handler
 * messages. SetLoginInfo must run first: it stores the credentials and builds a Base64-encoded XML
 * device block and an MD5 of the device serial. ConnectServer opens the socket, checks field
 * lengths and calls login, which writes one packet (header, login struct, then the encoded block)
 * and starts a receive thread. That thread rebuilds whole packets in m_ReadBuffer and passes each
 * to work, which dispatches on the header command ID to doLoginRes or doServerList. Failures are
 * counted in LoginCount and reported through DoLoginStatic, so setDoLoginStatic must be called
 * before connecting.
 */
package happy.socket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;
import happy.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;

public class LoginSocket
{

	/*
	 * 数据格式为：
	 * 
	 * 包头+登录结构头（AVLogin）+PC信息（可选部分，通过nPcInfoLength确定长度）
	 */

	public interface DoLoginStatic{
		
		/**
		 * Receives the running failure count each time a connect, send, length check or receive
		 * step fails.
		 */
		public void LoginNext(int count);
		
		/**
		 * Called only after a login result of 0 has been stored and message 1034 has been sent.
		 */
		public void LoginIng();
		
	}
	
	DoLoginStatic lStatic;
	
	public void setDoLoginStatic(DoLoginStatic lStatic){
		this.lStatic = lStatic;
	}
	
	private String m_sServerType;
	private String m_sUser;
	private String m_sPassword;
	private int m_nLoginType;
	private String m_sHDSerial;
	private String m_IMEI;

	private String TAG = "cn.happy88.LoginSocket";
	private String m_sMChannel;
	private Context m_Context;

	private Socket m_LoginSocket;
	private InputStream m_is;
	private OutputStream m_os;

	/**
	 * The receive thread loops while this is true; it also exits on a short read or on a break.
	 */
	private boolean isRuning = true;

	private Thread m_ReceiveThread = null;

	private Handler m_hMessageHandler;

	/**
	 * Holds the bytes of the packet being received; null means the next pass starts a fresh
	 * header-sized buffer.
	 */
	private CBuffer m_ReadBuffer;

	private int m_nVer;

	/**
	 * Read timeout applied after connecting; a read that waits longer throws into the receive
	 * loop's catch.
	 */
	private int m_timeout = 3000;

	/**
	 * Set once a complete packet has been handed to work; after that, a receive exception ends the
	 * thread instead of counting a failure.
	 */
	boolean initLogin = false;
	
	public LoginSocket()
	{
	}

	public LoginSocket(Context con, int nVer)
	{
		m_Context = con;
		m_nVer = nVer;
	}

	public LoginSocket(Context con, Handler hMessageHandler)
	{
		m_Context = con;
		m_hMessageHandler = hMessageHandler;
	}

	/**
	 * 设置消息接收处理函数
	 * 
	 * @param hHandler
	 */
	public void SetHandler(Handler hHandler)
	{
		m_hMessageHandler = hHandler;
	}

	/**
	 * 设定登陆信息和服务器入口信息
	 * 
	 * @param sServerType
	 * @param sUser
	 * @param sPassword
	 */
	public void SetLoginInfo(String sServerType, String sUser, String sPassword, int nLoginType, String sHDSerial,
			String sMChannel)
	{

		this.m_sServerType = sServerType;
		this.m_sUser = sUser;
		this.m_sPassword = sPassword;
		this.m_nLoginType = nLoginType;
		// The raw serial and channel are wrapped in XML, and its Base64 form becomes the PC-info
		// part sent after the login struct.
		this.m_sHDSerial = "<log><clienttype>2</clienttype><deviceID>" + sHDSerial + "</deviceID><referrer>"
				+ sMChannel + "</referrer></log>";
		m_sHDSerial = new String(MyBase64.MyBase64_Encode(m_sHDSerial.getBytes()));
		// The login struct's HDSerial field gets the MD5 of the raw serial, not the XML block.
		m_IMEI = Utility.md5(sHDSerial);
		this.m_sMChannel = sMChannel;

		DebugLog.i(TAG, "ConnectServer::m_sUser=" + m_sUser + ";  m_sMChannel="
				+ m_sMChannel);
		DebugLog.v(TAG, "ConnectServer::m_sHDSerial=" + m_sHDSerial);
	}

	/**
	 * 外部接口调用，连接服务器，进入登陆状态
	 * 
	 * @param sServer
	 *            服务器IP
	 * @param nPort
	 *            服务器端口
	 */
	public boolean ConnectServer(String sServer, int nPort)
	{
		boolean result = false;
		try
		{
			DebugLog.i(TAG, "ConnectServer::sServer=" + sServer + ";  nPort=" + nPort);
			m_LoginSocket = new Socket();
			// The connect timeout is a fixed 3000 ms, separate from the read timeout set below.
			m_LoginSocket.connect(new InetSocketAddress(sServer, nPort), 3000);
			m_os = m_LoginSocket.getOutputStream();
			m_is = m_LoginSocket.getInputStream();
			m_LoginSocket.setSoTimeout(m_timeout);

			// User and password must be 1 to 20 characters and the channel at most 20; otherwise
			// nothing is sent and the attempt counts as failed without throwing.
			if ((m_sUser.length() > 0 && m_sUser.length() <= 20) && (m_sPassword.length() > 0 && m_sPassword.length() <= 20)
					&& m_sMChannel.length() <= 20)
			{
				login();
				result = true;
			}
			else
			{
				// LoginCount is not reset between calls, so two failed ConnectServer calls report
				// 1 and then 2.
				LoginCount++;
				lStatic.LoginNext(LoginCount);
			}

		}
		catch (Exception e)
		{
			// Connect errors and the exception thrown by login both land here and count as one
			// failed attempt.
			e.printStackTrace();
			LoginCount++;
			lStatic.LoginNext(LoginCount);
		}
		return result;
	}

	int LoginCount;
	
	public void login() throws Exception
	{
		AppCounter.Mark(9, m_sUser, 3, "向登录服务器发送-----登录包");
		Calendar time = Calendar.getInstance();
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();
		Struct.AVLogin AVLogin1 = new Struct.AVLogin();

		// Total packet size is header plus fixed login struct plus the Base64 block; Base64 output
		// is ASCII, so its character count equals its byte count.
		int nSendBuffer = Struct.AVHeader.nBufferLen + Struct.AVLogin.nBufferLen + m_sHDSerial.length();
		byte[] sendBuffer = new byte[nSendBuffer];
		AVHeader1.nMessageLength = nSendBuffer;

		AVHeader1.nCommandID = 8;
		// Header time is whole seconds since the epoch, cast to int.
		AVHeader1.nTime = (int) (time.getTimeInMillis() / 1000);
		AVHeader1.nSerialNumber = 1;

		System.arraycopy(m_sUser.getBytes(), 0, AVLogin1.User, 0, m_sUser.length());
		System.arraycopy(m_sPassword.getBytes(), 0, AVLogin1.Password, 0, m_sPassword.length());
		System.arraycopy(m_IMEI.getBytes(), 0, AVLogin1.HDSerial, 0, m_IMEI.length());
		System.arraycopy(m_sMChannel.getBytes(), 0, AVLogin1.MChannel, 0, m_sMChannel.length());
		AVLogin1.nPcInfoLength = m_sHDSerial.length();
		// Packet layout: header at offset 0, login struct right after it, then the block at offset
		// header length plus login length.
		System.arraycopy(AVHeader1.GetBuffer(), 0, sendBuffer, 0, Struct.AVHeader.nBufferLen);
		System.arraycopy(AVLogin1.GetBuffer(), 0, sendBuffer, Struct.AVHeader.nBufferLen, Struct.AVLogin.nBufferLen);
		System.arraycopy(m_sHDSerial.getBytes(), 0, sendBuffer, Struct.AVHeader.nBufferLen + Struct.AVLogin.nBufferLen,
				m_sHDSerial.length());

		try
		{
			m_os.write(sendBuffer, 0, sendBuffer.length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The IOException becomes a plain Exception that ConnectServer counts as a failure; no
			// receive thread is started in that case.
			throw new Exception();
		}

		// Reading starts only after the request is written, so the first bytes read belong to the
		// reply.
		m_ReceiveThread = new Thread(m_RunnableReceive);
		m_ReceiveThread.start();
	}

	/**
	 * 接收数据线程
	 */
	private Runnable m_RunnableReceive = new Runnable()
	{
		@Override
		public void run()
		{
			do
			{
				boolean bBreak = false;
				try
				{
					int nReadBytes = 0;
					if (m_ReadBuffer == null)
					{
						// Each packet starts in a header-sized buffer, so the first pass reads
						// exactly the header with its length field.
						m_ReadBuffer = new CBuffer(Struct.AVHeader.nBufferLen);
					}

					// Reads until the buffer is full; a read returning 0 or -1 ends the thread
					// without touching LoginCount.
					while (m_ReadBuffer.GetBufferLen() - m_ReadBuffer.GetRealLen() > 0)
					{
						byte[] tempBuffer = new byte[m_ReadBuffer.GetBufferLen() - m_ReadBuffer.GetRealLen()];
						nReadBytes = m_is.read(tempBuffer, 0, tempBuffer.length);
						if (nReadBytes <= 0)
						{
							return;
						}
						System.arraycopy(tempBuffer, 0, m_ReadBuffer.m_buffer, m_ReadBuffer.m_nEndPos, nReadBytes);
						m_ReadBuffer.SetPos(0, m_ReadBuffer.GetRealLen() + nReadBytes);						
					}

					if (bBreak)
					{
						
						LoginCount++;
						lStatic.LoginNext(LoginCount);
						break;
					}

					Struct.AVHeader AVHeader1 = new Struct.AVHeader();// 包头
					// The header is parsed from the start of the buffer, whether it holds only the
					// header or the whole packet.
					AVHeader1.SetBuffer(m_ReadBuffer.m_buffer);

					if (AVHeader1.nMessageLength < Struct.AVHeader.nBufferLen)
					{	
						m_ReadBuffer = null;
					}

					DebugLog.i(TAG, "AVHeader.nMessageLength, m_ReadBuffer.GetRealLen()==" + AVHeader1.nMessageLength
							+ "; " + m_ReadBuffer.GetRealLen());

					// When the declared length equals the bytes held, the packet is complete: a
					// copy goes to work and the buffer is cleared for the next header.
					if (AVHeader1.nMessageLength == m_ReadBuffer.GetRealLen())
					{						
						CBuffer tempbuffer = new CBuffer(m_ReadBuffer);

						m_ReadBuffer = null;
						initLogin = true;
						work(tempbuffer);	
					}
					else
					{						
						// Otherwise the buffer grows to the declared length, keeping the header
						// bytes already read, so the next pass reads only the body; with a
						// declared length of 100 and a header of H bytes, the next pass reads 100
						// − H bytes.
						if (AVHeader1.nMessageLength < 10 * 1024* 1024)
						{							
							CBuffer tempBuffer = new CBuffer(AVHeader1.nMessageLength);
							System.arraycopy(m_ReadBuffer.GetRealBuffer(), 0, tempBuffer.m_buffer, 0,
									m_ReadBuffer.GetRealLen());
							tempBuffer.SetPos(0, m_ReadBuffer.GetRealLen());
							m_ReadBuffer = tempBuffer;
						}
						else
						{
							// A declared length of 10 MB or more counts as a failure and ends the
							// thread.
							LoginCount++;
							lStatic.LoginNext(LoginCount);
							DebugLog.i(TAG, "else");
							break;
						}
					}				
				}
				catch (Exception e)
				{
					// Before any packet completes, exceptions such as a read timeout count as a
					// failed attempt and the loop retries; afterwards they end the thread.
					if(!initLogin){
						LoginCount++;
					lStatic.LoginNext(LoginCount);
					e.printStackTrace();
					}
					else
					{
						e.printStackTrace();
						break;
					}
				}
			}
			while (isRuning);
		}
	};

	/**
	 * 处理登陆反馈包信息
	 * @param buffer
	 * @return
	 */
	public int work(CBuffer buffer)
	{
		DebugLog.i(TAG, "进入work函数");

		int nResult = -1;
		Struct.AVHeader AVHeader1 = new Struct.AVHeader();// 包头
		AVHeader1.SetBuffer(buffer.m_buffer);	

		// Any command ID other than these two leaves the result at -1.
		switch (AVHeader1.nCommandID)
		{
		case 2: // 个人信息
		{
			DebugLog.i(TAG, "登录大厅发回来的个人信息");
			nResult = doServerList(buffer);
		}
			break;

		case -2147483647: // 登陆结果通知
		{
			nResult = doLoginRes(buffer);
		}
			break;
		}

		return nResult;
	}

	/**
	 * 处理登录数据
	 * 
	 * @param buffer
	 * @return
	 */
	@SuppressWarnings("static-access")
	public int doLoginRes(CBuffer buffer)
	{
		DebugLog.i(TAG, "进入doLoginRes函数");
		// Only a packet exactly the size of header plus result struct is parsed; any other size
		// sends nothing, and 0 is returned either way.
		if (buffer.m_nBufferLen == Struct.AVHeader.nBufferLen + Struct.AVLoginRes.nBufferLen)
		{
			Struct.AVLoginRes AVLoginRes1 = new Struct.AVLoginRes();
			AVLoginRes1.SetBuffer(buffer.m_buffer, Struct.AVHeader.nBufferLen, Struct.AVLoginRes.nBufferLen);

			byte nLoginResult = AVLoginRes1.nResult;		
			DebugLog.i(TAG, "登陆结果值：：" + nLoginResult);
			if (nLoginResult == 0)
			{
				// 登陆成功消息通知、进入大厅

				try
				{
					DebugLog.i(TAG, "登陆成功");
					
					AppCounter.Mark(9, m_sUser, 5, "登录----服务器成功");
					
					((AppStatus) m_Context.getApplicationContext()).setLogined(true);;
					
					// trim strips surrounding whitespace and NUL padding from the fixed byte
					// field; a non-numeric ID throws into the catch below.
					String id = new String(AVLoginRes1.UserID).trim();	
					AppStatus.m_UserInfo.SetID(id);	
					AppStatus.MYID = Long.valueOf(id);
					AppStatus.m_UserInfo.SetUserName(new String(AVLoginRes1.Reserver).trim());
					AppStatus.m_UserInfo.SetPassword(m_sPassword);
					DebugLog.i(TAG, "m_sID,m_sUserName==" + AppStatus.m_UserInfo.GetID() + ";"
							+ AppStatus.m_UserInfo.GetUserName());
					AppStatus.logintime = System.currentTimeMillis();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				DebugLog.i(TAG, "发送handler成功");
				// Runs after the try block, so the success message and LoginIng still follow when
				// storing user data failed.
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1034, 0, 0, null));
				lStatic.LoginIng();
			}
			else if (nLoginResult == 1)
			{
				// Codes 1, 3 and 5 each send message 1035 with the code in arg1 and a text in obj;
				// any other code sends nothing.
				DebugLog.i(TAG, "账号或密码错误");
				/**
				 * 账号或密码错误
				 */
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1035, 1,
						0, "账号或密码错误"));
			}
			else if (nLoginResult == 3)
			{
				DebugLog.i(TAG, "您的帐号被封三天");
				/**
				 * 封三天
				 */
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1035, 3,
						0, "您的IP被封"));
			}
			else if (nLoginResult == 5)
			{
				DebugLog.i(TAG, "登录失败");
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1035, 5,
						0, "登录失败"));
			}
		}

		return 0;
	}

	/**
	 * 解析个人信息数据
	 * 
	 * @param buffer
	 * @return
	 */
	public int doServerList(CBuffer buffer)
	{
		/**
		 * 真实服务器获取推荐人
		 */
		try
		{

			byte[] szServerList;
			// The payload is everything after the header; the array is one byte longer, and that
			// last byte stays zero.
			int nListLen = buffer.GetBufferLen() - Struct.AVHeader.nBufferLen;
			szServerList = new byte[nListLen + 1];
			System.arraycopy(buffer.m_buffer, Struct.AVHeader.nBufferLen, szServerList, 0, nListLen);
			try
			{
				DebugLog.v(TAG, "szServerList==" + new String(szServerList, "GB2312"));
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}

			ReferrerInfo referrer = new ReferrerInfo();
			MyXml xml = new MyXml();
			if (xml.loadXML(szServerList))
			{
				// All matching nodes write into one ReferrerInfo, so a later node overwrites the
				// values an earlier one set.
				xml.SelectNodeToList("//A");

				String sBase64Temp = "";
				while (xml.QueryNode(false) != null)
				{
					try
					{
						// 获取用户昵称
						sBase64Temp = xml.GetValueByName("NM");
						// Name fields are Base64 of GB2312 text; an empty value leaves the earlier
						// value unchanged.
						if (!TextUtils.isEmpty(sBase64Temp))
						{
							byte[] sValue = MyBase64.MyBase64_Decode(sBase64Temp);
							AppStatus.m_UserInfo.SetName(new String(sValue, "GB2312"));
						}
						// 获取推荐人昵称
						sBase64Temp = xml.GetValueByName("refName");
						if (!TextUtils.isEmpty(sBase64Temp))
						{
							referrer.m_sName = new String(MyBase64.MyBase64_Decode(sBase64Temp), "GB2312");
						}
						// 获取推荐人房间名
						sBase64Temp = xml.GetValueByName("refRoomName");
						if (!TextUtils.isEmpty(sBase64Temp))
						{
							referrer.m_sRefRoomName = new String(MyBase64.MyBase64_Decode(sBase64Temp), "GB2312");
						}

						// 获取推荐人头像URL
						referrer.m_sHeadUrl = xml.GetValueByName("refHeadURL");
						// 获取推荐人房间ID
						referrer.m_sRefRoomID = xml.GetValueByName("refRoomID");

						// 获取推荐人房间DXIP
						referrer.m_sRefRoomDXIP = xml.GetValueByName("refRoomDXIP");

						// 获取推荐人房间WTIP
						referrer.m_sRefRoomWTIP = xml.GetValueByName("refRoomWTIP");
						sBase64Temp = xml.GetValueByName("refRoomPort");
						if (!TextUtils.isEmpty(sBase64Temp))
						{
							referrer.m_nRefRoomPort = Integer.parseInt(sBase64Temp);
						}
					}
					catch (Exception e)
					{
						// A bad field, such as a non-numeric port, skips only the rest of that
						// node's fields.
						e.printStackTrace();
					}
					DebugLog.v(TAG, "推荐人昵称:" + referrer.m_sName);
					DebugLog.v(TAG, "推荐人头像:" + referrer.m_sHeadUrl);
					DebugLog.v(TAG, "推荐人房间ID:" + referrer.m_sRefRoomID);
					DebugLog.v(TAG, "推荐人房间名:" + referrer.m_sRefRoomName);
					DebugLog.v(TAG, "m_sRefRoomDXIP:" + referrer.m_sRefRoomDXIP);
					DebugLog.v(TAG, "m_sRefRoomWTIP:" + referrer.m_sRefRoomWTIP);
					DebugLog.v(TAG, "m_nRefRoomPort:" + referrer.m_nRefRoomPort);
				}
			}
			else
			{
				DebugLog.w(TAG, "xml.loadXML(szContent) Failed");
				// An XML load failure returns -1 without sending any Handler message.
				return -1;
			}
			// A referrer name decides the message: 1036 carries the referrer, 1037 carries
			// nothing, and parse errors below also send 1037.
			if (referrer != null && (!TextUtils.isEmpty(referrer.m_sName)))
			{
				m_hMessageHandler.sendMessage(m_hMessageHandler
						.obtainMessage(1036, 0, 0, referrer));
			}
			else
			{
				m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1037, 0, 0,
						null));
			}
			return 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			m_hMessageHandler.sendMessage(m_hMessageHandler.obtainMessage(1037, 0, 0,
					null));
			try
			{
				return -1;
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		
		return 0;
	}
}
