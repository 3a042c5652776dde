package happy.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import happy.application.AppStatus;
import happy.socket.UDPLoginSocket;
import happy.util.DebugLog;

/**
 * 保持在线：主界面不在时(如青少年模式首页)由界面自己向在线服务器(UDP)登记。
 * 第一次 dispatch 连上，再次 dispatch 断开，两次调用包住界面的生命期。
 */
public class EventDispatcher {

	private static final String TAG = "EventDispatcher";
	private final Activity activity;
	private UDPLoginSocket udpSocket;

	public EventDispatcher(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Toggles: an open socket is closed and cleared; otherwise a new one is opened.
	 */
	public void dispatch() {
		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
			return;
		}
		// No server yet: nothing opens, and the next call tries again.
		if (AppStatus.SERVERIP == null) {
			return;
		}
		final UDPLoginSocket socket = new UDPLoginSocket(activity, new Handler(Looper.getMainLooper()));
		socket.SetLoginInfo((int) AppStatus.MYID, AppStatus.m_UserInfo.GetUserName(),
				AppStatus.m_UserInfo.GetPassword(), 2);
		// Stored before connecting, so a second dispatch can close it while the connect runs.
		udpSocket = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Connect blocks, so it runs off the main thread; failure is only logged.
				if (!socket.ConnectServer(AppStatus.SERVERIP, AppStatus.SERVERPORT)) {
					DebugLog.e(TAG, "UDP登录失败");
				}
			}
		}).start();
	}
}
