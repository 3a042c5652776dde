/*
 * Signs a user in by phone number and password, first over HTTP and then through a LoginSocket
 * connection to a game server. A button click checks the fields and posts them; a code-1 reply
 * stores the returned userid and pwd and sends message 1033 to a background HandlerThread, which
 * runs Login() to open the socket. Socket and timer results return to m_Handler as numeric codes:
 * 1034 saves the account and opens MainActivity, while 1032, 1275 and 1035 report failures. While
 * the login is pending, a repeating timer from setLoginDetect tries other addresses in
 * GlobalDef.serverAddr. The main handler, the timer thread and the socket callbacks all share
 * m_sServer, m_nPort, m_Timer and m_TimerTask.
 */
package happy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.umeng.analytics.MobclickAgent;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.counter.AppCounter;
import happy.db.PDataBase;
import happy.global.GlobalDef;
import happy.socket.LoginSocket;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginActivity extends BaseActivity implements View.OnClickListener{
	EditText PhoneNum;
	EditText PassWrod;
	Button LoginBtn;
	TextView ForgetBtn;
	/**
	 * The success branch of m_Handler checks this for 1, which marks a login reached from
	 * registration. goActivity skips opening MainActivity when it is 4.
	 */
	private int m_flag = 0;
	String userid;
	String userpwd;

	LoginSocket m_LoginSocket;

	private String m_sServer;
	private int m_nPort;
	int m_nLoginType;

	private Timer m_Timer = null;
	private TimerTask m_TimerTask = null;

	// 保存正在尝试的服务器
	private List<Integer> attemptedServerList = new ArrayList<Integer>();
	private PDataBase db = null;
	String phonenumber;
	String password;

	/**
	 * Built with no Looper argument, so it runs on the thread that creates the activity. Every
	 * message re-enables LoginBtn before the switch, and any exception in a branch is swallowed.
	 */
	private Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				LoginBtn.setEnabled(true);
				switch (msg.what) {
				// Connection timeout: shows a toast and stops the server-switching timer so no
				// more retries run.
				case 1032:
					Toast.makeText(OtherLoginActivity.this, getString(R.string.network_connection_outtime),
							Toast.LENGTH_SHORT).show();
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
						m_TimerTask = null;
					}
					break;
				case 1034:// 登陆成功
					// 设置为登陆成功
					AppStatus.isGuest = false;
					AppCounter.Mark(4);
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
						m_TimerTask = null;
					}// 关闭计时器
					if (m_flag == 1) {// 注册过来登陆
						AppStatus.registID = AppStatus.MYID + "";// 保存注册id
						AppCounter.Mark(6);
						DebugLog.i(TAG, "注册成功登录返回");
					}
					if (!AppStatus.isGuest) {// 如果不是游客登陆！
						saveAccount();
						checkFirstLogin();
					}
					// 保存当前登录服务器的序号
					SharedPreferences happy88Preferences = getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = happy88Preferences.edit();
					editor.putInt("login_number", AppStatus.myLoginNumber);
					editor.commit();
					Utility.getMyInfoData();
					goActivity();
					// goActivity already finishes the screen when m_flag is not 4; this call also
					// closes it when m_flag is 4.
					finish();
					break;
				case 1275:
					Toast.makeText(OtherLoginActivity.this, "服务器连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
						m_TimerTask = null;
					}
					break;
				case 1035:// 连接断开
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
					}
					if (m_nLoginType == 1) {// 如果是主动登陆连接断开，则走被动登陆流程。游客登陆不走被动流程。
						m_nLoginType = 0;
						// Reconnects to the same server and port, now with login type 0, so a
						// second disconnect takes the else branch below.
						boolean isLoginsucess = m_LoginSocket.ConnectServer(m_sServer, m_nPort);
						if (isLoginsucess) {
							// 发起尝试， 并启用计时器
							if (m_TimerTask != null) {
								setLoginDetect();
							}
						} else {
							if (m_Timer != null) {
								m_Timer.cancel();
								m_Timer = null;
								m_TimerTask = null;
							}
							AppStatus.isGuest = true;// 当前为游客登陆。
							Toast.makeText(OtherLoginActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (m_Timer != null) {
							m_Timer.cancel();
							m_Timer = null;
							m_TimerTask = null;
						}
						AppStatus.isGuest = true;// 当前为游客登陆。
						Toast.makeText(OtherLoginActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
					}
					break;
				// Reports a failed server to the backend with the user id. The LoginNext fallback
				// and each skipped or failed server in the timer task send this code.
				case 1040:
					// 登陆失败，app上报服务器 。
					upErrorInfo(m_sServer, Start.ServerPort, (String) msg.obj, 2, userid);
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otherlogin);
		initview();
		db = new PDataBase(this);
	}

	private void initview() {
		setTitle(R.string.otherlogin_login, R.string.otherlogin_register);
		PhoneNum = (EditText) findViewById(R.id.phoneNum);
		PassWrod = (EditText) findViewById(R.id.passwordTxt);
		LoginBtn = (Button) findViewById(R.id.otherLoginBtn);
		ForgetBtn = (TextView) findViewById(R.id.forgetpw);
		ForgetBtn.setOnClickListener(this);
		// Starts the worker thread before the click listener is set, so m_WorkHandler exists
		// before any login reply can post 1033 to it.
		initWorkThread();
		ForgetBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastUtil.showToast("渠道：" + AppStatus.Channel + AppStatus.ChannelCode);
				return false;
			}
		});
		LoginBtn.setOnClickListener(this);
	}

	private HandlerThread m_WorkThread;
	private Handler m_WorkHandler;

	/**
	 * Runs Login() and its socket connect on a dedicated looper thread instead of the main thread.
	 */
	private void initWorkThread() {
		m_WorkThread = new HandlerThread("work_thread");
		m_WorkThread.start();
		m_WorkHandler = new Handler(m_WorkThread.getLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WorkThreadHandleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forgetpw:
			Intent resetPwd = new Intent(this, ResetPasswordActivity.class);
			startActivity(resetPwd);
			break;
		case R.id.otherLoginBtn:
			OtherLogin();

			break;
		}
	}

	/**
	 * The worker handles only 1033. Exceptions are printed and do not reach m_Handler, so the
	 * button state is not touched from here.
	 */
	private void WorkThreadHandleMessage(Message msg) {
		try {
			int cmd = msg.what;
			switch (cmd) {
			case 1033:
				Login();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clickRight() {
		Intent register = new Intent(this, RegisterActivity.class);
		startActivity(register);
	}

	/**
	 * The only phone check is a length of exactly 11 characters. "1380013800" (10 characters) is
	 * rejected, and no digit check is made.
	 */
	private void OtherLogin() {
		phonenumber = PhoneNum.getText().toString();
		password = PassWrod.getText().toString();
		if (phonenumber.length() != 11) {
			ToastUtil.showToast(getString(R.string.otherlogin_phonenumber_wrong));
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(getString(R.string.otherlogin_passward));
		} else {
			dologin();
		}
	}

	/**
	 * The button stays disabled until onFinish, which runs after success or any failure. The same
	 * typed password is sent as both pwd and oldpwd. The later socket login uses the pwd returned
	 * in data, not the typed one.
	 */
	private void dologin() {
		LoginBtn.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("tel", phonenumber);
		params.put("pwd", password);
		params.put("oldpwd", password);
		HttpUtil.post(DataLoader.PhoneNumLogin(), params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtil.showToast(getString(R.string.login_fail));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					DebugLog.v(TAG, "phone login success response = " + response);
					// A reply with no "code" field throws here. The catch only prints it, so the
					// user sees no toast for that case.
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject object = response.getJSONObject("data");
						userid = object.optString("userid");
						userpwd = object.optString("pwd");
						// Hands the socket login to the worker thread. userid and userpwd must be
						// set before this message is sent, because Login() reads them.
						m_WorkHandler.sendMessage(m_WorkHandler.obtainMessage(1033));
					} else if (code == 1022) {
						ToastUtil.showToast(getString(R.string.otherlogin_phonenumber_format_wrong));
					} else if (code == 1021) {
						ToastUtil.showToast(response.getString("msg"));
					} else {
						ToastUtil.showToast(getString(R.string.login_fail));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast(getString(R.string.login_fail));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtil.showToast(getString(R.string.login_fail));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoginBtn.setEnabled(true);
			}
		});
	}

	/**
	 * Clears the logged-in flag, so the timer task treats the user as not logged in until the
	 * socket reports success. It then builds a LoginSocket that replies to m_Handler, with login
	 * type 1.
	 */
	private void Login() {
		Utility.getAppStatusInstance(this).setLogined(false);
		m_LoginSocket = new LoginSocket(this, m_Handler);
		m_nLoginType = 1;
		m_LoginSocket.SetLoginInfo("0", userid, userpwd, m_nLoginType, AppStatus.IMEI, AppStatus.ChannelCode);
		m_LoginSocket.setDoLoginStatic(new LoginSocket.DoLoginStatic() {
			public void LoginNext(int m_Next) {
				// Fallback through Start.loginiplist: with 3 entries, m_Next 2 posts 1040 and
				// tries the third address, and m_Next 3 posts 1275.
				if (m_Next < Start.loginiplist.size()) {
					m_Handler.sendMessage(m_Handler.obtainMessage(1040, 0, 0,"login页面登陆不了"));
					m_sServer = Start.loginiplist.get(m_Next);
					m_nPort = Start.ServerPort;
					contentLogin();
				} else {
					m_Handler.sendMessage(m_Handler.obtainMessage(1275));
				}
			}

			@Override
			public void LoginIng() {
				setLoginDetect();
			}
		});
		if (AppStatus.myLoginNumber < 0) {// 防止数组越界错误。
			AppStatus.myLoginNumber = 0;
		}
		m_sServer = Start.loginiplist.get(AppStatus.myLoginNumber);
		m_nPort = Start.ServerPort;
		AppCounter.Mark(9, userid, 8, "Login界面----登录服务器的IP :" + m_sServer + ", 端口 ：" + m_nPort);
		sendConnectInfo();// 去登录吧！
	}

	protected void contentLogin() {
		sendConnectInfo();// 去登录吧！
	}

	/********************************************************************************* 主动检测 - ********************************************************* */
	protected void setLoginDetect() {
		// Each run first records myLoginNumber as attempted. It then tries the first address that
		// is neither broken nor attempted, on port 7526. A successful connect records its index
		// and stops the scan; a failed one is reported and marked broken. Example with 4
		// addresses, 1 broken and 2 attempted: 1<4 and 1+2<4, so the timer keeps running. With 3
		// attempted, 1+3 is not below 4, so it posts 1275, reports the failure and cancels the
		// timer.
		m_TimerTask = new TimerTask() {
			public void run() {
				if (!((AppStatus) getApplicationContext()).isLogined()) {
					// 当前Server尝试
					attemptedServerList.add(AppStatus.myLoginNumber);
					// 选择尝试新的Server
					for (int i = 0; i < GlobalDef.serverAddr.length; i++) {
						if (AppStatus.brokenServerList.contains(GlobalDef.serverAddr[i])) {
							m_Handler.sendMessage(m_Handler.obtainMessage(1040, 0, 0,"登录超时"));
							continue;
						}
						if (attemptedServerList.contains(i)) {
							m_Handler.sendMessage(m_Handler.obtainMessage(1040, 0, 0,"登录超时"));
							continue;
						} else {
							m_sServer = GlobalDef.serverAddr[i];
							m_nPort = 7526;
							AppCounter.Mark(9, userid, 10, "Login界面---changelogin切换登录服务器，登录服务器的IP :" + m_sServer + ", 端口 ：" + m_nPort);
							boolean b = sendConnectInfo();
							if (b) {
								AppStatus.myLoginNumber = i;
								break;
							}
							m_Handler.sendMessage(m_Handler.obtainMessage(1040, 0, 0,"登录超时"));
							AppStatus.brokenServerList.add(m_sServer);
						}
					}
					if (AppStatus.brokenServerList.size() < GlobalDef.serverAddr.length && AppStatus.brokenServerList.size()
							+ attemptedServerList.size() < GlobalDef.serverAddr.length) {
						DebugLog.i(TAG, "m_Timer 切换服务器登录:" + AppStatus.myLoginNumber);
					} else {
						m_Handler.sendMessage(m_Handler.obtainMessage(1275));
						DebugLog.i(TAG, "m_Timer 所有服务器不是挂了就是没反应");
						// 所有服务器不是挂了就是没反应
						upErrorInfo(m_sServer, Start.ServerPort, "所有服务器都挂了或者连接不上", 2, userid);
						if (m_Timer != null) {
							m_Timer.cancel();
							m_TimerTask = null;
							m_Timer = null;
						}
					}// 否则goon
				} else {
					// Already logged in: only the timer is cancelled, and m_TimerTask keeps its
					// value.
					DebugLog.i(TAG, "m_Timer 已经登录.");
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
					}
				}
			}
		};
		// A daemon timer, so it does not keep the process alive. The first run waits
		// loginWaitingTime ms, and later runs repeat at that same interval.
		m_Timer = new Timer(true);
		m_Timer.schedule(m_TimerTask, AppStatus.loginWaitingTime, AppStatus.loginWaitingTime);
	}

	// 去连接服务器登录-----------------------------------------------------------------------------------------------------------------------
	private boolean sendConnectInfo() {
		boolean it = false;
		boolean isLoginsucess = m_LoginSocket.ConnectServer(m_sServer, m_nPort);
		if (isLoginsucess) {// 登录。
			it = true;
		}
		return it;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down outside the fields hides the soft keyboard, but only when a focused view
		// has a window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/*
	 * userid ，password 保存
	 */
	protected void saveAccount() {
		// Holds the shared SQL lock, so this insert cannot overlap other code that locks on it. It
		// stores userid, the server-issued pwd, MYID, 0 and the current time twice. Errors are
		// swallowed, and close runs even if open failed.
		synchronized (AppStatus.SQL_LOCK) {
			try {
				db.open();
				DebugLog.i(TAG, "记录登陆成功的用户信息:"
						+ db.insertLogin(userid, userpwd, AppStatus.MYID, 0, System.currentTimeMillis(), System.currentTimeMillis()));
			} catch (Exception e) {
			}
			db.close();
		}
	}

	/*
	 * 判断是否第一次登录，一位SharedPreferences 标志，是记录；否则不记录。
	 */
	protected void checkFirstLogin() {
		// 判断第一次登陆！
		SharedPreferences happy88Preferences = getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
		// A missing key reads as false, so the first successful login sends the first_login
		// analytics event once. It then sets the flag with a synchronous commit.
		boolean isLogined = happy88Preferences.getBoolean("firstlogin", false);
		if (!isLogined) {
			// 第一次登陆成功
			try {
				MobclickAgent.onEvent(this, "first_login");
				DebugLog.i(TAG, "MobclickAgent.onEvent first_login.");
			} catch (Exception e) {
				DebugLog.i(TAG, "MobclickAgent.onEvent first_login error.");
			}
			SharedPreferences.Editor editor = happy88Preferences.edit();
			editor.putBoolean("firstlogin", true);
			editor.commit();
		}
	}

	/**
	 * 登录成功后跳转到主界面
	 */
	protected void goActivity() {
		Intent intent = new Intent();
		// Sets the login-changed flag even when m_flag is 4 and no activity is started.
		AppStatus.isLoginChange = true;
		if (m_flag != 4) {
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			finish();
		}
	}

}
