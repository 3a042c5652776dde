/*
 * Keeps one TCP socket and its input and output streams for subclasses to share. connectServer
 * opens the socket and caches both streams, so it must run before AddWriteBuffer; until then
 * writes are skipped. AddWriteBuffer writes bytes straight to the stream and passes any
 * IOException to the optional callback. QuitSocket closes the streams and socket. start here does
 * nothing and returns false.
 */
package happy.socket;

import happy.entity.SocketInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class BaseSocket{

	protected Socket mSocket = null;// socket
	protected InputStream mInputStream;// 输入流
	protected OutputStream mOutputStream;// 输出流
	protected SocketInfo mSocketInfo = null;

	/**
	 * Optional; when null, write failures are only printed.
	 */
	protected ExceptionCallback mExceptionCallback;

	public interface ExceptionCallback {
		void handleException(Exception e);
	}

	/**
	 * 将数据压入到队列尾部（添加到发送队列）
	 * 
	 * @param buffer
	 *            byte[]
	 */
	protected void AddWriteBuffer(byte[] buffer) {
		// Nothing is queued: the write happens on the caller's thread. When the socket or stream
		// is missing or closed, the bytes are dropped without an error.
		try {
			if (mSocket != null && null != mSocket && !mSocket.isClosed()
					&& mOutputStream != null) {
				mOutputStream.write(buffer, 0, buffer.length);
			}
		} catch (IOException e) {
			if (mExceptionCallback != null) {
				mExceptionCallback.handleException(e);
			}
			e.printStackTrace();
		}
	}

	/**
	 * 连接服务器
	 * 
	 * @param sServer
	 *            服务器地址
	 * @param nPort
	 * @throws IOException
	 */
	protected void connectServer(String sServer, int nPort, int timeout)
			throws IOException {
		// The Socket(String, int) constructor connects at once with no connect timeout. The
		// timeout set below applies only to later reads from mInputStream.
		mSocket = new Socket(sServer, nPort);
		mInputStream = mSocket.getInputStream();
		mOutputStream = mSocket.getOutputStream();
		mSocket.setSoTimeout(timeout);
	}

	protected boolean start() {
		return false;
	}

	public void QuitSocket() {
		try {
			if (mInputStream != null) {
				mInputStream.close();
				mOutputStream = null;
			}

			if (mOutputStream != null) {
				mOutputStream.close();
				mInputStream = null;
			}
			// Clearing mSocket makes later AddWriteBuffer calls skip the write.
			if (mSocket != null) {
				mSocket.close();
				mSocket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
