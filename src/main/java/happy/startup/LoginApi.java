package happy.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelnenix.live.R;

import happy.Start;
import happy.application.AppStatus;
import happy.socket.LoginSocket;
import happy.util.ToastUtil;
import happy.util.Utility;

/**
 * 会话登录: 用账号和密码令牌登录登录服务器(LoginSocket), 先试上次成功的服务器, 连不上按序号换下一个.
 * 成功回调 onSuccess; 服务器拒绝时提示它给的原因, 一个服务器都连不上时提示网络失败
 */
public class LoginApi {
	public interface LoginCallback {
		void onSuccess();
	}

	public static void login(int serverType, int loginType, String userId, String password, final LoginCallback callback) {
		final Context context = AppStatus.mContext;
		// Bound to the calling thread's looper, so login must be called from a looper thread and
		// callbacks run there.
		final Handler loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only 1034 is success; 1035 shows the server's text from msg.obj, 1275 the
				// network-failure string, other codes are ignored.
				if (msg.what == 1034) {
					callback.onSuccess();
				} else if (msg.what == 1035 || msg.what == 1275) {
					ToastUtil.showToast(msg.what == 1035 ? String.valueOf(msg.obj) : context.getString(R.string.http_fail));
				}
			}
		};
		final LoginSocket loginSocket = new LoginSocket(context, loginHandler);
		loginSocket.SetLoginInfo("0", userId, password, loginType, AppStatus.IMEI, AppStatus.ChannelCode);
		loginSocket.setDoLoginStatic(new LoginSocket.DoLoginStatic() {
			@Override
			public void LoginNext(int count) {
				// count indexes the server list; past its end every server has failed.
				if (count < Start.loginiplist.size()) {
					loginSocket.ConnectServer(Start.loginiplist.get(count), Start.ServerPort);
				} else {
					loginHandler.sendEmptyMessage(1275);
				}
			}

			@Override
			public void LoginIng() {
			}
		});
		// 服务器列表要解析域名、连接也会阻塞，所以放在后台线程
		new Thread("login_thread") {
			@Override
			public void run() {
				// Builds the list only when empty; the second check catches a build that found
				// nothing.
				if (Start.loginiplist.size() < 1) {
					Utility.initServerGroups(context, AppStatus.yyShopCurrent);
				}
				if (Start.loginiplist.size() < 1) {
					loginHandler.sendEmptyMessage(1275);
					return;
				}
				// Starts at the last successful server, or 0 when that index is out of range.
				int index = AppStatus.myLoginNumber;
				if (index < 0 || index >= Start.loginiplist.size()) {
					index = 0;
				}
				loginSocket.ConnectServer(Start.loginiplist.get(index), Start.ServerPort);
			}
		}.start();
	}
}
