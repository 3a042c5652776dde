/*
 * Drives repeated reconnection of a BaseSocket and reports every outcome through the Callback. A
 * failed reConnect calls linkServer, whose timer calls reConnect again every 10 s and counts the
 * attempts. A success stops the timer, and the tenth tick gives up through handleOutofTimes. The
 * two volatile flags gate both entry points, so after a success, or once the timer runs, further
 * calls do nothing until setBackStatus clears them.
 */
package happy.socket;

import android.content.Context;

import happy.entity.SocketInfo;
import happy.util.DebugLog;
import happy.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SocketReConnect
{
	private String TAG = "SocketReConnect";

	/**
	 * Set only after start succeeds; while it is true, reConnect returns at once.
	 */
	private volatile boolean mLinked;
	private Callback mCallback;
	private BaseSocket mBaseSocket;
	/**
	 * True once a retry timer has been started, so linkServer never starts a second one.
	 */
	private volatile boolean mRelinkServer = false;
	private Context mContext;

	// 用来循环重连的变量
	private Timer mTimer; // 定时器定时检查重新连接状态
	private TimerTask mTimerTask; // 定时器任务
	private int mCount = 0; // 重新连接已经达到的次数
	/**
	 * mCount is raised before the test, so ticks 1 to 9 call reConnect; on tick 10 the test 10 <
	 * 10 fails and the out-of-times path runs.
	 */
	private int mMaxCout = 10; // 最大连接次数
	
	public static final String KEY_CONN_STATUS = "conn_status";

	public SocketReConnect(BaseSocket sBaseSocket, Context sContext,
			Callback sCallback)
	{
		mBaseSocket = sBaseSocket;
		mCallback = sCallback;
		mContext = sContext;
	}

	/**
	 * 重新建立连接
	 */
	public void reConnect()
	{
		if (!mLinked)
		{
			DebugLog.i(TAG, "ReConnect");
			String sMessage;
			// The old connection is quit before a new SocketInfo is fetched and start is tried.
			mBaseSocket.QuitSocket();
			Map<String, Object> info = new HashMap<String, Object>();
			if (NetWorkUtil.isConnectNet(mContext))
			{
				sMessage = "正在重新建立连接...第" + (mCount + 1) + "次连接";
				mCallback.promptSomething(sMessage);
				mBaseSocket.mSocketInfo = mCallback.getSocketInfo(info);
				if (mBaseSocket.start())
				{
					mLinked = true;
					mCount = 0;
					mCallback.handleConnSuc(info);
					sMessage = "服务器重连成功...";
					mCallback.promptSomething(sMessage);
					closeTimerTask();
				} else
				{
					sMessage = "服务器连接失败，请稍后再试...";
					mCallback.promptSomething(sMessage);
					// Only the first failure starts the timer; later failures find mRelinkServer
					// set and return.
					linkServer();
				}
			} else
			{
				sMessage = "网络未连接，请重设网络！";
				if (mCallback != null)
				{
					mCallback.promptSomething(sMessage);
					mCallback.handleNoNet(info);
				}
			}
		}
	}

	/**
	 * 服务器断线刷新
	 */
	public void linkServer()
	{
		if (!mRelinkServer)
		{
			closeTimerTask();
			mTimer = new Timer();
			mTimerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					mCount++;
					if (mCount < mMaxCout)
					{
						// 重新建立连接
						reConnect();
					} else
					{
						// 超过指定次数后
						Map<String, Object> info = new HashMap<String, Object>();
						mCallback.handleOutofTimes(info);
						// 取消timer定时任务
						if (null != mTimer)
						{
							mTimer.cancel();
						}
						mCount = 0;
					}
				}
			};
			// First retry after 1 s, then one every 10 s.
			mTimer.schedule(mTimerTask, 1000, 10000);
			mRelinkServer = true;
		}
	}

	/**
	 * 设置标志位
	 */
	public void setBackStatus()
	{
		// Both flags must be cleared after a drop, or reConnect and linkServer stay inert.
		mLinked = false;
		mRelinkServer = false;
	}

	private void closeTimerTask()
	{
		// 取消timer定时任务
		if (null != mTimer)
		{
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	public interface Callback
	{
		// 将运行期间状态返回以便修改状态量
		public void handleConnSuc(Map<String, Object> info);

		public void handleNoNet(Map<String, Object> info);

		public void handleOutofTimes(Map<String, Object> info);

		public void promptSomething(String promptInfo);

		public SocketInfo getSocketInfo(Map<String, Object> info);
	}
}
