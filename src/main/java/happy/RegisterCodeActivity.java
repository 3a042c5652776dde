/*
 * Collects a phone verification code for sign-up details passed in by intent, registers the
 * account over HTTP, then logs into a socket server with the credentials the server returns.
 * onCreate reads the intent extras and requests a code. It also starts a 60-second resend
 * countdown, driven by a Timer that posts to the main-thread handler. A successful registration
 * stores userid and userpwd and posts 1033 to a background HandlerThread, which runs goLogin.
 * LoginSocket then reports back through m_Handler, whose 1034 case saves the account and opens
 * MainActivity, while setLoginDetect's repeating timer switches servers until login is seen or the
 * servers run out.
 */
package happy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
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
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCodeActivity extends  BaseActivity implements View.OnClickListener{

	/**
	 * sendTxt doubles as the resend button and the countdown label.
	 */
	TextView phoneNum,sendTxt;
	String phonenumber,password,nickName,codeNum,addressHead;
	EditText code;
	Button  EnterBtn;
	/**
	 * Drives the resend countdown; mHandler cancels it once the count reaches 0.
	 */
	Timer timer;
	/**
	 * Filled from the registration response's data object, then used by goLogin and saveAccount.
	 */
	String                      userid;
	String                      userpwd;
	LoginSocket m_LoginSocket;
	/**
	 * goLogin sets this to 1; the 1035 case uses it to allow one reconnect to the same server
	 * before giving up, resetting it to 0.
	 */
	int m_nLoginType;
	/**
	 * Login watchdog built by setLoginDetect; each handler case that ends an attempt cancels and
	 * nulls these, so later checks see no running timer.
	 */
	private Timer                           m_Timer                  = null;
	private TimerTask                       m_TimerTask              = null;
	private String m_sServer;
	private int m_nPort;
	/**
	 * Indexes into GlobalDef.serverAddr; the watchdog adds AppStatus.myLoginNumber on every tick
	 * while not logged in.
	 */
	private List<Integer> attemptedServerList = new ArrayList<Integer>();//登陆失败的服务器编号
	private PDataBase                       db = null;
	/**
	 * Worker thread so goLogin and its socket connect run off the main thread.
	 */
	private HandlerThread m_WorkThread;
	private Handler m_WorkHandler;
	
	
	private void initWorkThread(){

		m_WorkThread = new HandlerThread("work_thread");
		m_WorkThread.start();
		m_WorkHandler= new Handler(m_WorkThread.getLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WorkThreadHandleMessage(msg);
			}
		};
		
	}
	
	/**
	 * Only 1033 is acted on; exceptions from goLogin are printed and swallowed, leaving the screen
	 * unchanged.
	 */
	private void WorkThreadHandleMessage(Message msg){
		try {
			int nCommand = msg.what;
			switch (nCommand) {
			case 1033:{
				goLogin();
				break;
			}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_code);
		// getData must run before initview, which shows phonenumber, and initview before GetCode,
		// which changes sendTxt; db is only needed after a successful login.
		getData();
		initview();
		GetCode();
		initWorkThread();
		db = new PDataBase(this);
	}
	 
	/**
	 * The countdown arrives in arg1: 60 down to 1 shows the send-again text, and 0 re-enables
	 * sendTxt and cancels the timer.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg1>0){
				sendTxt.setText(getString(R.string.register_code_send_again,msg.arg1));
			}else{
				sendTxt.setBackgroundResource(R.drawable.loginbtn);
				sendTxt.setEnabled(true);
				sendTxt.setText(R.string.register_code_get);
				timer.cancel();
			}
		}
	};
	
	/**
	 * The code request and the countdown start together without waiting for the reply; reply code
	 * 1 means success, while 3, 2 and any other code each show their own toast, and the countdown
	 * keeps running either way.
	 */
	private void GetCode(){
		RequestParams params = new RequestParams();
		HttpUtil.get(DataLoader.SendPhoneCode(phonenumber),params,new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					DebugLog.v(TAG, "SendPhoneCode response = "+response);
					int code = response.getInt("code");
					if(code != 1){
						if(code == 3){
							ToastUtil.showToast(R.string.register_code_twice);
						}else if(code == 2){
							ToastUtil.showToast(R.string.register_code_get_wrong);
						}else{
							ToastUtil.showToast(R.string.register_code_get_fail);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();		
				}
			}
		});

		sendTxt.setEnabled(false);
		sendTxt.setBackgroundResource(R.drawable.unable_button_shape);
		// A new Timer is made on each call; sendTxt stays disabled until the count ends, so it
		// cannot be started twice from the button.
		timer = new Timer("obtain_code_timer");
		timer.schedule(new TimerTask() {
			private int time = 60;
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// Post-decrement: the first tick, at delay 0, carries 60, and the 61st tick, 60
				// seconds later, carries 0.
				msg.arg1 = time--;
				mHandler.sendMessage(msg);
			}
		}, 0,1000);
	}
 
	/**
	 * addressHead is only assigned when the headAddress extra is present, so otherwise it keeps
	 * its prior value.
	 */
	private void getData(){
		Intent i = getIntent();
		phonenumber =i.getStringExtra("phoneNumber");
		password =i.getStringExtra("PassWord");
		nickName = i.getStringExtra("nickName");
		if(i.getStringExtra("headAddress")!=null){
			addressHead =i.getStringExtra("headAddress");
		}
	}

	private void initview() {
		setTitle(R.string.register_code, 0);
		phoneNum = (TextView) this.findViewById(R.id.phoneNum);
		code = (EditText) this.findViewById(R.id.registercode);
		EnterBtn = (Button) this.findViewById(R.id.EnterBtn);
		EnterBtn.setOnClickListener(this);
		phoneNum.setText(phonenumber);
		sendTxt = (TextView) this.findViewById(R.id.sendTxt);
		sendTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.EnterBtn:
			if(TextUtils.isEmpty(code.getText().toString())){
				ToastUtil.showToast(R.string.register_code_not_empty);
			}else{
				// Disabled to block double submits; onFinish of the request and every m_Handler
				// message enable it again.
				EnterBtn.setEnabled(false);
				codeNum = code.getText().toString();
				EnterTabActivity();
			}
			break;
		case R.id.sendTxt:
			GetCode();
			break;
		}
	}

	/**
	 * Posts the registration form; on code 1 it reads data.userid and data.pwd (optString yields
	 * an empty string when absent) and hands login to the worker via 1033, otherwise it toasts the
	 * server's msg.
	 */
	private void EnterTabActivity() {
		RequestParams params = new RequestParams();
		params.put("tel", phonenumber);
		params.put("pwd", password);
		params.put("code", codeNum);
		params.put("nickname", nickName);
		params.put("headimg", addressHead);
		params.put("channel", AppStatus.ChannelCode);

		HttpUtil.post(DataLoader.Register(), params,new JsonHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					DebugLog.v(TAG, "Register response = "+response);
					if(response.optInt("code")==1){
						JSONObject object = response.getJSONObject("data");
						
						userid= object.optString("userid");
						userpwd = object.optString("pwd");
				    	// Login is queued on m_WorkThread instead of running in the HTTP callback.
				    	m_WorkHandler.sendMessage(m_WorkHandler.obtainMessage(1033));
				    	
						
					}else{
						ToastUtil.showToast(response.optString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				DebugLog.e(TAG, "Register faiture response = "+responseString);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				EnterBtn.setEnabled(true);
			}
			
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down outside an input hides the soft keyboard; the event is still passed to
		// super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so LoginSocket callbacks touch views safely; any exception in a case is swallowed.
     */
    private Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				EnterBtn.setEnabled(true);
				int nCommand = msg.what;

				switch (nCommand) {

				case 1034:

					{
						AppStatus.isGuest = false;
						AppCounter.Mark(4);
						if (m_Timer != null) {
							m_Timer.cancel();
							m_Timer = null;
							m_TimerTask = null;
						}
						if (AppStatus.isGuest == false) {
							saveAccount();
							//保存账号密码
							checkFirstLogin();
						}
						
						

						// Stores the current server index, AppStatus.myLoginNumber, under
						// login_number in happy88Properties.
						SharedPreferences settings = getSharedPreferences(
								"happy88Properties", MODE_PRIVATE);
						SharedPreferences.Editor localEditor = settings.edit();

						localEditor.putInt(
								"login_number",
								AppStatus.myLoginNumber);
						localEditor.commit();

						Utility.getMyInfoData();
						

						// goActivity also calls finish, so both calls target this activity.
						goActivity();
						finish();
					}

					break;
				// On the first attempt (type 1) it reconnects once to the same server; if that
				// connects and a watchdog task exists, a fresh watchdog starts and the case ends,
				// otherwise it stops the timer, marks the user a guest and toasts msg.obj.
				case 1035:
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
					}
					if (m_nLoginType == 1) {
						m_nLoginType = 0; // 登陆失败，重新登陆

						if (m_LoginSocket.ConnectServer(m_sServer, m_nPort)) {
							if (m_TimerTask != null) {
								setLoginDetect();
							}
							break;
						}
					}
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
						m_TimerTask = null;

					}

					AppStatus.isGuest = true;
					Toast.makeText(RegisterCodeActivity.this, msg.obj + "",
							Toast.LENGTH_SHORT).show();
					break;

                // Shows the network-timeout toast and stops the watchdog.
                case 1032:
					
					Toast.makeText(RegisterCodeActivity.this, getString(R.string.network_connection_outtime),
							Toast.LENGTH_SHORT).show();
					

					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
						m_TimerTask = null;
					}
					break;
                    
                // Sent by LoginNext when the IP list runs out and by the watchdog when no usable
                // server remains.
                case 1275:
                	Toast.makeText(RegisterCodeActivity.this, "服务器连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        		if(m_Timer != null){
        			m_Timer.cancel();
        			m_Timer = null;
        			m_TimerTask=null;
        		}
        		break;
        		
        		
       // Reports the current server before LoginNext moves to the next one.
       case 1040:
				upErrorInfo( m_sServer, Start.ServerPort, "login页面登陆不了", 2, userid);
			break;
				default:
					break;
				}

			} catch (Exception e) {

			}

		}
	};
	
	

	/**
	 * Clears the logged-in flag that the watchdog polls, then builds a LoginSocket that reports to
	 * m_Handler. LoginNext(count) tries Start.loginiplist[count], or posts 1275 once count reaches
	 * the list size; with three IPs, count 3 posts 1275. LoginIng starts the watchdog.
	 */
	private void goLogin() {

		Utility.getAppStatusInstance(RegisterCodeActivity.this).setLogined(false);
		m_LoginSocket = new LoginSocket(this, m_Handler);
		m_nLoginType = 1;
        
		m_LoginSocket.SetLoginInfo("0", userid, userpwd,
					m_nLoginType, AppStatus.IMEI,AppStatus.ChannelCode);

		m_LoginSocket.setDoLoginStatic(new LoginSocket.DoLoginStatic() {
			
            
			@Override
			public void LoginNext(int count) {
				if (count <Start.loginiplist.size()) {
					m_Handler.sendMessage(m_Handler.obtainMessage(
							1040));
					m_sServer = Start.loginiplist.get(count);
					m_nPort = Start.ServerPort;
					contentLogin();
				} else{
					m_Handler.sendMessage(m_Handler.obtainMessage(
							1275));
					
				}		
			}
			
			@Override
			public void LoginIng() {
				setLoginDetect();
				
			}
		});
		
		
		// A negative saved index is clamped to 0 before choosing the first server.
		if (AppStatus.myLoginNumber < 0) {
			AppStatus.myLoginNumber = 0;
		}

		m_sServer = Start.loginiplist.get(AppStatus.myLoginNumber);
		
		m_nPort = Start.ServerPort;
		AppCounter.Mark(9,userid,8,
				"Login界面----登录服务器的IP :" + m_sServer + ", 端口 ：" + m_nPort);
		sendConnectInfo();

	}
	
	
	/**
	 * Returns whether ConnectServer reported success; contentLogin ignores the result.
	 */
	private boolean sendConnectInfo() {

		boolean bConnected = false;
		if (m_LoginSocket.ConnectServer(m_sServer, m_nPort)) {
			bConnected = true;
		}

		return bConnected;
	}
	
	protected void contentLogin(){
		
    	sendConnectInfo();
    	
    }
	
	/**
	 * First runs after AppStatus.loginWaitingTime and then at that same interval. Each tick
	 * without a login records the current index, then scans serverAddr for the first index that is
	 * neither broken by address nor attempted, connecting on port 7526. Success stores that index
	 * and ends the scan; failure marks the address broken and moves on. Example: index 0
	 * attempted, 1 broken, 2 connects, so myLoginNumber becomes 2.
	 */
	protected void setLoginDetect() {

		m_TimerTask = new TimerTask() {
			@Override
			public void run() {
				if (!((AppStatus) getApplicationContext()).isLogined()) {
					// 每次超时的时候切换服务器

					int i = 0;
					attemptedServerList.add(AppStatus.myLoginNumber);

					for (i = 0; i < GlobalDef.serverAddr.length; i++) {

						if (!AppStatus.brokenServerList
								.contains(GlobalDef.serverAddr[i])
								&& !attemptedServerList.contains(i)) {

							m_sServer = GlobalDef.serverAddr[i];
							m_nPort = 7526;
							AppCounter
									.Mark(9,userid,10,
											"Login界面---changelogin切换登录服务器，登录服务器的IP :"
													+ m_sServer
													+ ", 端口 ："
													+ m_nPort);
							if (sendConnectInfo()) {
								// 连接上
								AppStatus.myLoginNumber = i;
								break;
							} else {
								// 没有连接上
								upErrorInfo(m_sServer, Start.ServerPort,
										"登陆超时了", 2, "userid");
								AppStatus.brokenServerList.add(m_sServer);

							}
						} else {
							upErrorInfo(m_sServer, Start.ServerPort,
									"登陆超时了", 2, "userid");
						}

					}

					// Keeps ticking only while broken plus attempted entries stay below the server
					// count; with 3 servers, 1 broken and 2 attempted give 3, so it posts 1275,
					// reports and stops itself.
					if (AppStatus.brokenServerList.size() < GlobalDef.serverAddr.length
							&& AppStatus.brokenServerList.size() + attemptedServerList.size() < GlobalDef.serverAddr.length) {

						DebugLog.i(TAG, "m_Timer 切换服务器登录:"
								+ AppStatus.myLoginNumber);

					} else {
						m_Handler.sendMessage(m_Handler.obtainMessage(
								1275));
						DebugLog.i(TAG, "m_Timer 所有服务器不是挂了就是没反应");
						upErrorInfo(m_sServer, Start.ServerPort,
								"所有服务器都挂了或者连接不上", 2, "userid");
						if (m_Timer != null) {
							m_Timer.cancel();
							m_TimerTask = null;
							m_Timer = null;
						}
					}

				} else {
					// Once logged in, the watchdog cancels itself.
					DebugLog.i(TAG, "m_Timer 已经登录.");
					if (m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
					}
				}
			}
		};

		// A daemon timer, so it does not keep the process alive.
		m_Timer = new Timer(true);
		m_Timer.schedule(m_TimerTask, AppStatus.loginWaitingTime,
				AppStatus.loginWaitingTime);

	}

  /**
   * Holds AppStatus.SQL_LOCK across open, insert and close; insert errors are swallowed, but close
   * still runs.
   */
  protected void saveAccount(){
			
		synchronized (AppStatus.SQL_LOCK){
			try {
				db.open();
				DebugLog.i(TAG, "记录登陆成功的用户信息:"+db.insertLogin(userid, userpwd, AppStatus.MYID, 0, System.currentTimeMillis(), System.currentTimeMillis()));
			} catch (Exception e) {
			}
			db.close();
		}
	}
  
	/**
	 * The first_login analytics event fires only while firstlogin is absent or false; the flag is
	 * then set true even if the event threw, so it fires at most once.
	 */
	protected void checkFirstLogin() {
		SharedPreferences settings = getSharedPreferences(
				"happy88Properties", MODE_PRIVATE);

		boolean isLogined = settings.getBoolean(
				"firstlogin", false);
		if (isLogined == false) {// 表示是首次登陆
			try {
				MobclickAgent.onEvent(RegisterCodeActivity.this, "first_login");
				DebugLog.i(TAG, "MobclickAgent.onEvent first_login.");
			} catch (Exception e) {
				DebugLog.i(TAG, "MobclickAgent.onEvent first_login error.");
			}

			SharedPreferences.Editor localEditor2 = settings.edit();
			localEditor2.putBoolean(
					"firstlogin", true);
			localEditor2.commit();
		}
	}

	 /**
	  * Sets AppStatus.isLoginChange before opening MainActivity and closing this screen.
	  */
	 protected void goActivity() {
			Intent intent = new Intent();
			AppStatus.isLoginChange = true;
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();	 
		}
}
