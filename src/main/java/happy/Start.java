/*
 * Splash screen that runs first at launch. On a device the emulator check passes, it saves the
 * launch extras, starts a location lookup and shows a cached ad with a countdown. A background
 * HandlerThread loads the config and then logs in with the stored account through LoginSocket.
 * Results come back to the main-thread m_Handler as message codes, and navigation to Guide or
 * MainActivity waits until both login success (auto_login_finish) and the end of the countdown
 * (ad_also_need_time, skip or ad click) have happened. A repeating detect timer switches servers
 * while login is pending, and both timers are cancelled on navigation or in onDestroy.
 */
package happy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.ui.NewLogin;
import happy.counter.AppCounter;
import happy.db.PDataBase;
import happy.entity.Attribute;
import happy.entity.User;
import happy.global.GlobalDef;
import happy.socket.LoginSocket;
import happy.task.AsyncDataLoader;
import happy.util.ADInformation;
import happy.util.ApplicationUtil;
import happy.util.CheckEmulator;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.PrefUtil;
import happy.util.SIMCardInfo;
import happy.util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Start extends BaseActivity {
	public final static String TAG = "Start";
	/**
	 * Port used with every loginiplist entry by goLogin and the LoginNext callback; this class
	 * reads it but never assigns it.
	 */
	public static int ServerPort;
	/**
	 * Static, so it outlives this activity; within this class it is written only by setUser from
	 * getAccountFromDB and read through getUser_2.
	 */
	private static User user;

	private static String SUCCESS_CODE = "A00006";
	/**
	 * Static server list shared across the process; goLogin and the config step call
	 * Utility.initServerGroups when it is empty, before indexing it with AppStatus.myLoginNumber.
	 */
	public static List<String> loginiplist = new ArrayList<String>();
	// 当前配置
	private String m_sAccount = null;
	private String m_sPassword = null;
	// 是否初始化成功

	private boolean isInited = false;
	private boolean isWaitingNetLinked = false;
	private PDataBase db = null;
	private LoginSocket m_LoginSocket = null;
	private String m_sServer;
	private int m_nPort;
	private int m_nVer;
	/**
	 * Set to 1 in goLogin just before it is passed to LoginSocket.SetLoginInfo.
	 */
	private int m_nLoginType = 0;
	/**
	 * init creates this timer with no task; setLoginDetect later replaces it with one that runs
	 * changeLogin repeatedly until login succeeds or every server has failed.
	 */
	private Timer m_Timer = null;
	private TimerTask m_TimerTask = null;
	/**
	 * Indexes into GlobalDef.serverAddr already tried by this activity; changeLogin appends the
	 * current myLoginNumber on every tick, so an index can appear more than once.
	 */
	private List<Integer> attemptedServerList = new ArrayList<Integer>();

	private AsyncDataLoader faceLoaderTask;
	private Handler m_WorkHandler;
	private HandlerThread m_WorkThread;
	private TextView runTips = null;

	private LocationClient mLocationClient = null;

	private int show_time = 0;

	/**
	 * Set only by message 1034; the countdown's end check reads it to decide between navigating
	 * now and reverting to the plain loading image.
	 */
	private boolean auto_login_finish = false;

	private ImageView iv_AD_show = null;

	private Button bt_skip = null;

	private String AD_info_file_name = "ADInformation";

	private ADInformation ADInfo;

	/**
	 * Seconds left on the ad countdown, starting at -1. It is set to 2 with no cached ad, to the
	 * ad's show time plus 1 after its image loads, and to 0 if the image fails. Each 1039 tick
	 * decrements it before testing, so a show time of 3 gives labels 3, 2, 1 and ends on the
	 * fourth tick.
	 */
	private int ad_also_need_time = -1;

	private ImageLoader img_loader = ImageLoader.getInstance();
	/**
	 * Disc caching lets the image prefetched by get_ad_infomation be shown from cache on the next
	 * launch.
	 */
	private DisplayImageOptions img_display_options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();

	private TimerTask m_ADtimerTask = null;
	private Timer m_AD_timer = null;

	/**
	 * Either flag, once set, makes the next 1039 end the countdown; isADClick also selects the
	 * ad's jump target when navigating.
	 */
	private boolean isADClick = false;

	private boolean isBtSkipClick = false;

	/**
	 * If CheckEmulator returns a positive type, only a non-cancelable dialog is shown and its
	 * button exits the process. Otherwise the view, ad and login setup run only when the network
	 * check passes; no other path in this class runs initView, initAD or init.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckEmulator checker = new CheckEmulator();
		int nEmulatorType = checker.Check(this);
		if (nEmulatorType > 0) {

			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
					"警告").setMessage("疑似模拟器!!!" + "类型" + nEmulatorType)
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							System.exit(0);

						}
					}).create();
			alertDialog.show();
		}

		else {
			setContentView(R.layout.startpage);

			// Stores the incoming StartAction (default 0) and jumpRoomidx extras in the shared
			// preferences; an ad click later overwrites StartAction with its own target.
			SharedPreferences prefs = getSharedPreferences("happy88Properties",
					0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("StartAction", getIntent().getIntExtra("StartAction",
					0));
			editor.putString("jumpRoomidx",
					getIntent().getStringExtra("jumpRoomidx"));
			editor.commit();

			getMyLocationInfo();
			AppStatus.startApp = true;
			DebugLog.i(TAG,
					"onCreate TaskID:" + getTaskId() + "," + getLocalClassName());
			 // Static reference to this activity, cleared again in onDestroy.
			 AppStatus.startInstance = this;
			try {
				Utility.startNetWorkReceiver(this);
			} catch (Exception e) {
				DebugLog.i(TAG, "startNetWorkReceiver error.");
			}
			// 检查网络不通 加等待
			if (!Utility.CheckConnectionOther(this)) {
				isWaitingNetLinked = true;
			} else {
				initView();
				initAD();
				init();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// get the start info
	private void initAD() {
		// Each tick posts 1039 to the main handler. With no cached ad the timer starts at once
		// with a count of 2, so ticks at 0 ms and 1000 ms end the countdown. With a cached ad it
		// starts only after the image loads; on a load failure the count is 0 and no timer starts,
		// so the 1034 login message navigates directly. The server fetch at the end only refreshes
		// the cache for the next launch.
		m_ADtimerTask = new TimerTask() {

			@Override
			public void run() {
				m_Handler
						.sendMessage(m_Handler.obtainMessage(1039));
			}
		};
		m_AD_timer = new Timer(true);
		ADInfo = (ADInformation) PrefUtil
				.serializableIn(AD_info_file_name);
		if (ADInfo == null) {
			iv_AD_show.setBackgroundResource(R.drawable.loading);
			iv_AD_show.setClickable(false);
			ad_also_need_time = 2;
			m_AD_timer.schedule(m_ADtimerTask, 0, 1000);
		} else {
			img_loader.displayImage(ADInfo.getAd_img_path(), iv_AD_show,
					img_display_options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							DebugLog.e(TAG, "on load img failed");
							ad_also_need_time = 0;
							iv_AD_show
									.setBackgroundResource(R.drawable.loading);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The +1 offsets the decrement that each tick does before updating the
							// label, as traced on ad_also_need_time.
							ad_also_need_time = ADInfo.getAd_show_time() + 1;
							DebugLog.e("devnote", "" + ad_also_need_time);
							// Login success can cancel and null the ad timer while the image is
							// still loading (the count is still -1 then), so it is only scheduled
							// if it still exists.
							if (m_AD_timer != null) {
								m_AD_timer.schedule(m_ADtimerTask, 0, 1000);
							}
							bt_skip.setVisibility(View.VISIBLE);

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
		get_ad_infomation();
	}

	/**
	 * Refreshes the cached ad for the next launch. With code 1 it parses data, prefetches the
	 * image into the loader's cache and serializes the info. Any other code, parse exception or
	 * HTTP failure deletes the cache, so the next launch shows the loading drawable.
	 */
	private void get_ad_infomation() {
		String AD_Url = DataLoader.getADInfo();
		HttpUtil.get(AD_Url, new JsonHttpResponseHandler() {
			/**
			 * isSuccess + data
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int retCode = response.getInt("code");
					if (retCode == 1) {// 1 表示有广告 下载图片 写入缓存
						JSONObject resultObj = response.optJSONObject("data");
						ADInformation ADJSONInfo = new ADInformation(resultObj);
						img_loader.loadImage(ADJSONInfo.getAd_img_path(), img_display_options, null);
						PrefUtil.serializableOut(ADJSONInfo, AD_info_file_name);
						DebugLog.e(TAG, "write ad complate");
					} else {// 否则表示没有广告 删除缓存
						PrefUtil.serializableDelete(AD_info_file_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PrefUtil.serializableDelete(AD_info_file_name);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				PrefUtil.serializableDelete(AD_info_file_name);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				PrefUtil.serializableDelete(AD_info_file_name);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				PrefUtil.serializableDelete(AD_info_file_name);
			}

		});
	}

	// get my location
	void getMyLocationInfo() {
		// Requests updates every 1000 ms in high-accuracy mode with GPS and address info. The
		// listener stops the client after the first non-null fix, so this works as a one-shot fill
		// of AppStatus.province and city.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类

		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02"); // 返回的定位结果使用gcj02坐标系
		option.setScanSpan(1000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Runs on each location callback until a non-null result arrives; null results are ignored and
	 * the client keeps running.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				AppStatus.province = location.getProvince();
				AppStatus.city = location.getCity();
				mLocationClient.stop();
			}
		}
	}

	/**
	 * Must run before initAD, which sets the background of iv_AD_show and the visibility of
	 * bt_skip.
	 */
	private void initView() {
		runTips = (TextView) findViewById(R.id.textView1);
		iv_AD_show = (ImageView) findViewById(R.id.iv_ad_show);
		bt_skip = (Button) findViewById(R.id.bt_skip);
		iv_AD_show.setOnClickListener(this);
		bt_skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both clicks post a 1039 at once instead of waiting for the next timer tick. The ad image
		// counts only when a cached ADInfo exists, because the jump target is read from it.
		switch (v.getId()) {
		case R.id.bt_skip:
			isBtSkipClick = true;
			bt_skip.setVisibility(View.GONE);
			if (m_Handler != null) {
				m_Handler.sendMessage(m_Handler
						.obtainMessage(1039));
			}
			break;
		case R.id.iv_ad_show:
			if (ADInfo != null) {
				isADClick = true;
				if (m_Handler != null) {
					m_Handler.sendMessage(m_Handler
							.obtainMessage(1039));
				}
			}
		}
	}

	/**
	 * Order matters: db is created before initAttribute uses it, and the worker thread must exist
	 * before 1038 is posted to it.
	 */
	private void init() {
		db = new PDataBase(this);
		AppStatus.MAC = getUniqueID();
		SIMCardInfo siminfo = new SIMCardInfo(this);

		// The provider name overrides AppStatus.yyShop only when it is non-empty; otherwise the
		// previous value stays.
		if (!TextUtils.isEmpty(siminfo.getProvidersName())) {
			AppStatus.yyShop = siminfo.getProvidersName();
		}
		// 当前使用的网络类型
		AppStatus.netType = Utility.getNetWorkType(this);
		DebugLog.i(TAG, "imei:" + AppStatus.IMEI);
		TelephonyManager tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		AppStatus.IMEI = tel.getDeviceId();

		// On NameNotFoundException the version fields keep their previous values.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			AppStatus.APP_VERSION = info.versionName;
			AppStatus.APP_VERCODE = info.versionCode;
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
		setNotification();
		initAttribute();

		// 表情加载
		if (AppStatus.facesMap == null) {
			loadFaceXml();
		}

		// 打点
		AppCounter.Mark(1);
		// 1038 starts the background chain of config refresh, then account load, then login.
		initWorkThread();
		m_WorkHandler.sendMessage(m_WorkHandler
				.obtainMessage(1038));
		m_Timer = new Timer(true);
	}

	/**
	 * 设置常驻的notbar
	 */
	@SuppressLint("NewApi")
	private void setNotification() {
		// Posts an ongoing, non-clearable notification whose tap relaunches Start in a new or
		// reset task. It always uses id 0, so repeated calls replace it. Pressing Back in
		// onKeyDown cancels it again.
		NotificationManager nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		CharSequence contentTitle = getString(R.string.app_name); // 通知栏标题
		CharSequence contentText = getString(R.string.app_notification); // 通知栏内容

		Intent notificationIntent = new Intent("android.intent.action.MAIN");
		notificationIntent.addCategory("android.intent.category.LAUNCHER");
		notificationIntent.setClass(this, Start.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Above API 11 the compat builder is used; both branches add the same ongoing and no-clear
		// flags and default lights.
		PendingIntent contentItent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		if (Build.VERSION.SDK_INT > 11) {
			// 用NotificationCompat.Builder来构建

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			Notification notification = builder
					.setContentIntent(contentItent)
					.setSmallIcon(R.drawable.ic_noti)
					.setLargeIcon(
							BitmapFactory.decodeResource(
									this.getResources(),
									R.drawable.ic_notification))
					.setWhen(System.currentTimeMillis()).setAutoCancel(false)
					.setOngoing(true).setContentTitle(contentTitle)
					.setContentText(contentText).getNotification();
			notification.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
			notification.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用
			notification.defaults = Notification.DEFAULT_LIGHTS;
			nm.notify(0, notification);
		} else {
			Notification notification = new Notification(R.drawable.ic_notification,
					getString(R.string.app_name), System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
			notification.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用
			notification.defaults = Notification.DEFAULT_LIGHTS;
			nm.notify(0, notification);
		}
	}

	/**
	 * With no user it installs a default Attribute; otherwise it loads the user's settings under
	 * SQL_LOCK. Any exception closes the db and falls back to a default Attribute. Within this
	 * class user is set only later by getAccountFromDB, so here it holds whatever an earlier run
	 * in the same process left, or null.
	 */
	private void initAttribute() {
		try {
			if (getUser_2() == null) {
				AppStatus.setAttribute = new Attribute();
			} else {
				synchronized (AppStatus.SQL_LOCK) {
					db.open();
					AppStatus.setAttribute = db.getSetAttributeByUID(getUser_2().id);
					db.close();
				}
			}
			
		} catch (Exception e) {
			DebugLog.i(TAG,"initAttribute error.");
			e.printStackTrace();
			db.close();
			AppStatus.setAttribute = new Attribute();
		}
		
	}

	/**
	 * Database access, config work and socket connects run on this looper through
	 * WorkThreadHandleMessage instead of the UI thread; onDestroy quits it.
	 */
	private void initWorkThread() {
		m_WorkThread = new HandlerThread("work_thread");
		m_WorkThread.start();
		// 创建工作线程Handler
		m_WorkHandler = new Handler(m_WorkThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WorkThreadHandleMessage(msg);
			}
		};
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main looper. It receives
	 * codes from LoginSocket, both timers, the worker thread and clicks. Any exception while
	 * handling a message is caught and only logged.
	 */
	Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int nCommand;

				nCommand = msg.what;
				Intent i = new Intent(Start.this, NewLogin.class);
				Intent i2 = new Intent(Start.this, MainActivity.class);

				switch (nCommand) {
				// Navigates to NewLogin only when the tip matches the wrong-credentials text; any
				// other tip is ignored.
				case 1035:
					String msgTip = (String) msg.obj;
					if (msgTip.equals("账号或密码错误")) {
						Toast.makeText(Start.this, msgTip, Toast.LENGTH_SHORT)
								.show();
						startActivity(i);
						finish();
					}
					break;
				case 1275: // 登录列表里的服务器都试过了
					// When the first connect already failed, goLogin has sent the user to Login.
					if (!isFinishing()) {
						Toast.makeText(Start.this, "服务器连接失败，请检查网络",
								Toast.LENGTH_SHORT).show();
						startActivity(i);
						finish();
					}
					break;
				// Sent by changeLogin once every server is broken or attempted; it always returns
				// to NewLogin.
				case 1032:
					Toast.makeText(Start.this, (String) msg.obj,
							Toast.LENGTH_SHORT).show();

					// 自动登录失败
					startActivity(i);
					finish();
					break;
				// While the ad countdown is still running and skip was not pressed, only the login
				// detect timer is stopped; the countdown's end then navigates, because
				// auto_login_finish is now true. Otherwise navigation happens here and the pending
				// 1039 ticks are removed.
				case 1034: // 登录成功
				{
					DebugLog.i(TAG, "devnote 登录成功");
					auto_login_finish = true;
					if (ad_also_need_time > 0 && !isBtSkipClick) {
						DebugLog.i(TAG, "正在展示");
						m_Timer.cancel();

						m_TimerTask.cancel();
						m_Timer = null;
						m_TimerTask = null;
					} else {
						AppCounter.Mark(4);
						Utility.getMyInfoData();
						if (m_AD_timer != null) {
							m_AD_timer.cancel();
							m_AD_timer = null;
							m_ADtimerTask.cancel();
							m_ADtimerTask = null;
						}
						m_Handler.removeMessages(1039);
						// On a first run this branch opens Guide without stopping the login timer
						// or finishing.
						if (AppStatus.isFirst == true) {
							startActivity(new Intent(Start.this, Guide.class));
							DebugLog.v(TAG, "获取推荐人信息失败，不做任何处理.");
						} else {
							DebugLog.i(TAG, "跳转到main");
							startActivity(i2);
							if (m_Timer != null) {
								m_Timer.cancel();
								m_TimerTask.cancel();
								m_Timer = null;
								m_TimerTask = null;
							}
							DebugLog.i(TAG, "登录成功后开始获取用户信息.");
							// Saves the server index that is now in use, so the next launch's
							// GetFirstOpenStatus starts from it.
							SharedPreferences prefs = getSharedPreferences(

									"happy88Properties", 0);

							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("login_number",

							AppStatus.myLoginNumber);

							editor.commit();
							ApplicationUtil app = new ApplicationUtil(Start.this);
							app.writeGlobalStatus();
							finish();
						}
					}
				}
					break;
				case 1037:// 获取推荐人信息
					DebugLog.v(TAG, "获取推荐人信息失败，不做任何处理.");
					break;
				case 1238:
					DebugLog.v(TAG, "更新提示:" + msg.obj.toString());
					runTips.setText(msg.obj.toString());
					break;

				// The countdown ends when the count reaches 0 or on a click or skip. If login
				// already finished it navigates. If not, it reverts to the loading image and stops
				// the ad timer only once the count is spent, and a later 1034 then navigates
				// directly because the count is no longer positive.
				case 1039:
					// 更新广告UI
					ad_also_need_time--;
					DebugLog.v(TAG, "devnote at update WM_UPDATE_TIME"
							+ ad_also_need_time);
					if (ad_also_need_time <= 0 || isADClick || isBtSkipClick) {
						// already show or not need to show start AD
						if (auto_login_finish) {
							// 跳转
							AppCounter.Mark(4);
							Utility.getMyInfoData();
							if (AppStatus.isFirst) {
								startActivity(new Intent(Start.this, Guide.class));
								if (m_AD_timer != null) {
									m_AD_timer.cancel();
									m_AD_timer = null;
									m_ADtimerTask.cancel();
									m_ADtimerTask = null;
								}
								// This returns early, before the login timer is cancelled and
								// before finish, so a first-run launch leaves Start in the back stack.
								return;
							} else {
								// An ad click writes StartAction 2, 4 or 3 with the matching room
								// id, web link or anchor id into the preferences before
								// MainActivity starts; any other ad type leaves the preferences as
								// they are.
								if (isADClick) {
									SharedPreferences prefs = getSharedPreferences(
											"happy88Properties", 0);
									SharedPreferences.Editor editor = prefs
											.edit();
									switch (ADInfo.getAd_type()) {
									case 1: // 跳转直播间
										editor.putInt("StartAction", 2);
										editor.putString("jumpRoomidx", ADInfo
												.getAd_room_id() + "");
										editor.commit();
										break;
									case 2: // 跳转web
										editor.putInt("StartAction", 4);
										editor.putString("webURL", ADInfo
												.getAd_splink());
										editor.putString("webtitle", "");
										editor.commit();
										break;
									case 3: // 跳转主播
										editor.putInt("StartAction", 3);
										editor.putString("jumpUseridx", ADInfo
												.getAd_anchorid() + "");
										editor.commit();
										break;
									default:
										break;
									}
								}
								startActivity(i2);
							}
							if (m_Timer != null) {
								m_Timer.cancel();
								m_TimerTask.cancel();
								m_TimerTask = null;
								m_Timer = null;
							}
							if (m_AD_timer != null) {
								m_AD_timer.cancel();
								m_AD_timer = null;
								m_ADtimerTask.cancel();
								m_ADtimerTask = null;
							}
							DebugLog.i(TAG, "登录成功后开始获取用户信息.");
							SharedPreferences prefs = getSharedPreferences(
									"happy88Properties", 0);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("login_number",
									AppStatus.myLoginNumber);
							editor.commit();
							ApplicationUtil app = new ApplicationUtil(
									Start.this);
							app.writeGlobalStatus();
							finish();
						} else {
							// 切换成开机页
							DebugLog.e(TAG, "devnote 切换成启动页");
							bt_skip.setVisibility(View.GONE);
							iv_AD_show.setImageResource(R.drawable.loading);
							// After a click or skip with time left, the timer keeps ticking and
							// each tick comes back to this branch until login finishes.
							if (ad_also_need_time <= 0) {
								if (m_AD_timer != null) {
									m_AD_timer.cancel();
									m_AD_timer = null;
									m_ADtimerTask.cancel();
									m_ADtimerTask = null;
								}
							}
						}
					} else {
						// 广告展示中 更新倒计时
						bt_skip.setText("跳过" + ad_also_need_time + "S");
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				DebugLog.i(TAG, e.toString());
			}
		}
	};

	/**
	 * Runs on the worker thread. 1038 refreshes the first-open and daily flags, then either
	 * downloads the config files or, with a config already present, makes sure the server list is
	 * filled and posts 1033. On the download path nothing further is posted here. 1033 loads the
	 * stored account and logs in.
	 */
	private void WorkThreadHandleMessage(Message msg) {
		try {
			int nCommand;
			File file;

			nCommand = msg.what;
			switch (nCommand) {
			case 1033: {
				getAccountFromDB();
				autoLogin();
			}
				break;
			case 1038: {
				AppStatus.yyShopCurrent = Utility.getSPInfo(this);
				m_Handler.sendMessage(m_Handler.obtainMessage(
						1238, 0, 0, "更新配置文件中"));
				GetFirstOpenStatus();
				file = new File(getFilesDir().getPath() + "/" + "baseconfig.xml");
				if (AppStatus.isEveryDayOpenFirst || !file.exists()) {
					Utility.downLoadConfigXmlStart(this, m_WorkHandler);
					Utility.downLoadStarEffectXml(this, m_WorkHandler);
				} else {
					if (loginiplist.size() < 1) {
						Utility.initServerGroups(this,
								AppStatus.yyShopCurrent);
					}
					m_WorkHandler.sendMessage(m_WorkHandler
							.obtainMessage(1033));
				}
			}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the last logged-in user into the static user and AppStatus.m_User under SQL_LOCK; the
	 * finally block ends the transaction and closes the db even after an exception.
	 */
	private void getAccountFromDB() {
		try {
			synchronized (AppStatus.SQL_LOCK) {
				db.open();
				db.beginTransaction();
				setUser(db.getLastLoginUser());
				AppStatus.m_User = getUser_2();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Runs on the worker thread. A missing user, empty login name or empty password opens NewLogin
	 * instead. Otherwise it posts two status tips, copies the credentials and starts the socket
	 * login.
	 */
	private void autoLogin() {
		if (getUser_2() == null || TextUtils.isEmpty(getUser_2().login_name)
				|| TextUtils.isEmpty(getUser_2().password)) {
			Intent intent = new Intent(this, NewLogin.class);

			startActivity(intent);

			finish();
		} else {
			m_Handler
					.sendMessage(m_Handler.obtainMessage(
							1238, 0, 0,
							"正在获取VIP账户 "));
			m_sAccount = getUser_2().login_name;
			m_sPassword = getUser_2().password;
			m_Handler.sendMessage(m_Handler.obtainMessage(
					1238, 0, 0, "正在登录"));
			// 开始登录
			goLogin();
			isInited = true;

		}
	}

	/**
	 * Sets AppStatus.isFirst, AppStatus.isEveryDayOpenFirst and AppStatus.myLoginNumber from the
	 * preferences; any exception leaves them as they were.
	 */
	private boolean GetFirstOpenStatus() {
		PackageManager pm = this.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(this.getPackageName(), 0);
			SharedPreferences prefs = getSharedPreferences(
					"happy88Properties", 0);

			int localVersion = prefs.getInt("LocalVersion", 0);
			m_nVer = info.versionCode;
			DebugLog.i(TAG, "localVersion,info.versionCode : " + localVersion + ", " + m_nVer);
			// LocalVersion is written only when it is still 0, so isFirst is true only on the very
			// first launch and a later version change does not reset it.
			if (localVersion == 0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("LocalVersion", m_nVer);
				editor.commit();
				AppStatus.isFirst = true;
			} else {
				AppStatus.isFirst = false;
			}
			// 判断是否是每日第一次打开程序
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// The yyyyMMdd text is parsed as a long, so any change of calendar day makes it differ
			// from recordDay; the first launch compares against the default 0.
			long today = Long.valueOf(sdf.format(dt));
			long recordDay = prefs.getLong("recordDay", 0);
			DebugLog.i(TAG, "today,recordDay: " + today + ", "+ recordDay);
			if (today != recordDay) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("recordDay", today);
				editor.commit();
				AppStatus.isEveryDayOpenFirst = true;
			} else {
				AppStatus.isEveryDayOpenFirst = false;
			}
			DebugLog.v(TAG, "从xml中获取到推荐人号：" + AppStatus.ChannelCode);

			// Defaults to -1 when no index was saved; goLogin raises negatives to 0 before
			// indexing loginiplist.
			AppStatus.myLoginNumber = prefs.getInt("login_number", -1);
			DebugLog.v(TAG, "从xml中获取上次的登录接口号选择："
					+ AppStatus.myLoginNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppStatus.isFirst;
	}

	/**
	 * Binds a new LoginSocket to m_Handler and registers two callbacks: LoginNext retries by list
	 * position and LoginIng starts the detect timer. It then connects synchronously to loginiplist
	 * at myLoginNumber. If that first connect fails it goes to NewLogin.
	 */
	private void goLogin() {
		DebugLog.i(TAG, "goLogin");
		m_LoginSocket = new LoginSocket(this, m_Handler);
		m_nLoginType = 1;
		m_LoginSocket.SetLoginInfo("0", m_sAccount, m_sPassword, m_nLoginType,
				AppStatus.IMEI, AppStatus.ChannelCode);
		m_LoginSocket.setDoLoginStatic(new LoginSocket.DoLoginStatic() {

			@Override
			public void LoginNext(final int count) {
				// With three servers, counts 0 to 2 each connect to that entry and count 3 posts
				// 1275, which sends the user to the login screen.
				if (count < loginiplist.size()) {
					m_Handler.sendMessage(m_Handler
							.obtainMessage(1040));
					m_sServer = Start.loginiplist.get(count);
					m_nPort = Start.ServerPort;

					contentLogin();
				} else {
					m_Handler
							.sendMessage(m_Handler
									.obtainMessage(1275));
				}

			}

					@Override
					public void LoginIng() {
						setLoginDetect();
					}
				});
		if (loginiplist.size() < 1) {
			Utility.initServerGroups(this, AppStatus.yyShopCurrent);
		}
		if (AppStatus.myLoginNumber < 0) {
			AppStatus.myLoginNumber = 0;
		}
		m_sServer = loginiplist.get(AppStatus.myLoginNumber);
		m_nPort = Start.ServerPort;
		if (sendConnectInfo()) {
		} else {
			Intent intent = new Intent(this, NewLogin.class);
			startActivity(intent);
			finish();
		}
	}

	protected void contentLogin() {
		sendConnectInfo();
	}

	/**
	 * The task first runs after loginWaitingTime and then repeats at that interval on the timer's
	 * own thread; the timer created in init is replaced here.
	 */
	protected void setLoginDetect() {
		m_Timer = new Timer(true);
		m_TimerTask = new TimerTask() {

			@Override
			public void run() {
				changeLogin();
			}
		};
		m_Timer.schedule(m_TimerTask, AppStatus.loginWaitingTime,

		AppStatus.loginWaitingTime);
	}

	/**
	 * Connects to the current m_sServer and m_nPort, so callers must set both first.
	 */
	private boolean sendConnectInfo() {
		boolean bConnected = false;
		if (m_LoginSocket.ConnectServer(m_sServer, m_nPort)) {
			bConnected = true;
		}
		return bConnected;
	}

	/**
	 * Runs on the timer thread. If not yet logged in, it marks the current index as attempted and
	 * tries each GlobalDef.serverAddr entry that is neither broken nor attempted. The first
	 * connect that succeeds stores its index in myLoginNumber; each failure joins the process-wide
	 * brokenServerList.
	 */
	private void changeLogin() {
		if (!((AppStatus) getApplicationContext()).isLogined()) {
			attemptedServerList.add(AppStatus.myLoginNumber);
			for (int i = 0; i < GlobalDef.serverAddr.length; i++) {
				// 如果在“已知挂掉”列表中，或者在“该软件已尝试列表”中，则不尝试
				if (AppStatus.brokenServerList.contains(GlobalDef.serverAddr[i])
						|| attemptedServerList.contains(i)) {
					continue;
				}
				// 否则，尝试这个服务器
				m_sServer = GlobalDef.serverAddr[i];
				m_nPort = 7526;
				if (sendConnectInfo()) {
					AppStatus.myLoginNumber = i;
					break;
				} else {
					AppStatus.brokenServerList.add(m_sServer);
				}
			}

			// With three servers, index 0 attempted and server 1 connecting, the sum is 1 and the
			// timer keeps running. On the next tick 0 and 1 are attempted and server 2 fails, so 1
			// + 2 = 3 and login gives up with 1032.
			if (AppStatus.brokenServerList.size() >= GlobalDef.serverAddr.length
					|| (AppStatus.brokenServerList.size() + attemptedServerList
							.size()) >= GlobalDef.serverAddr.length) {
				m_Handler.obtainMessage(1032,
						"切换登录时，服务器连接失败").sendToTarget();
				DebugLog.i(TAG, "所有服务器不是挂了就是没反应");
				// 所有服务器都已尝试，则停止切换
				if (m_Timer != null || m_TimerTask != null) {
					m_Timer.cancel();
					m_TimerTask.cancel();
					m_TimerTask = null;
					m_Timer = null;
				}
				if (m_AD_timer != null) {
					m_AD_timer.cancel();
					m_AD_timer = null;
					m_ADtimerTask.cancel();
					m_ADtimerTask = null;
				}
				return;
			} else {
				DebugLog.i(TAG, "切换服务器登录:" + AppStatus.myLoginNumber);
			}
		} else {
			DebugLog.i(TAG, "changeLogin 已经登录.");
			if (m_Timer != null || m_TimerTask != null) {
				m_TimerTask.cancel();
				m_TimerTask = null;
				m_Timer.cancel();
				m_Timer = null;
			}
		}
	}

	// 加载表情
	private void loadFaceXml() {
		// A loader that is still running is cancelled before a new one is started, so only one
		// load is in flight; init calls this only while AppStatus.facesMap is null.
		if (faceLoaderTask != null
				&& faceLoaderTask.getStatus() == AsyncTask.Status.RUNNING) {
			faceLoaderTask.cancel(true);
			faceLoaderTask = null;
		}
		faceLoaderTask = new AsyncDataLoader(asyncLoadFaceCallback);
		faceLoaderTask.execute();
	}

	/**
	 * Only onStart does work: it loads the face definitions through Utility and logs any exception
	 * instead of rethrowing it.
	 */
	private AsyncDataLoader.Callback asyncLoadFaceCallback = new AsyncDataLoader.Callback() {

		@Override
		public void onStart() {
			try {
				Utility.loadFaceXml(Start.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPrepare() {
		}

		@Override
		public void onFinish() {
		}
	};

	private List<String> browserDownloadsAddressList = new ArrayList<String>();

	@SuppressWarnings("unused")
	private void initAddress() {
		if (!browserDownloadsAddressList.isEmpty()) {
			browserDownloadsAddressList.clear();
		}
		browserDownloadsAddressList.add("UCDownloads");
		browserDownloadsAddressList.add("QQBrowser/Download");
		browserDownloadsAddressList.add("download");
		browserDownloadsAddressList.add("DolphinBrowserCN/download");
		browserDownloadsAddressList.add("MxBrowser/Downloads");
		browserDownloadsAddressList.add("baidu/flyflow/downloads");
		browserDownloadsAddressList.add("qihoo_browser/download");
		browserDownloadsAddressList.add("TTDownload");
		browserDownloadsAddressList.add("Download");
		browserDownloadsAddressList.add("go/downloads");
		browserDownloadsAddressList.add("");
	};

	/**
	 * Exposes the main handler so other objects can post the same message codes this class
	 * handles.
	 */
	public Handler getHandler() {
		return m_Handler;
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (!Utility.CheckConnectionOther(this)) {
			isWaitingNetLinked = true;
		}
	}

	@Override
	protected void onPause() {
		DebugLog.i(TAG, "onPause()");
		super.onPause();
	}

	@Override
	protected void onStop() {
		DebugLog.i(TAG, "onStop()");
		super.onStop();
	}

	/**
	 * Stops the network receiver, quits the worker looper and cancels both timers so no tick or
	 * changeLogin runs after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.i(TAG, "onDestroy()");
		AppStatus.startInstance = null;
		try {
			Utility.stopNetWorkReceiver(this);
		} catch (Exception e) {
			DebugLog.i(TAG, "stopNetWorkReceiver error.");
		}
		if (m_WorkThread != null) {

			m_WorkThread.quit();
			m_WorkThread = null;
		}
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
			m_TimerTask = null;
		}
		if (m_AD_timer != null) {
			m_AD_timer.cancel();
			m_AD_timer = null;
			m_ADtimerTask.cancel();
			m_ADtimerTask = null;
		}
	}

	/**
	 * A first Back press, with repeat count 0, cancels every notification of this app, including
	 * the ongoing one from setNotification, before normal key handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nManager.cancelAll();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hashes the device id, a 15-character build string and the Wi-Fi MAC with Utility.md5; string
	 * concatenation turns a null device id or MAC into the text null.
	 */
	public String getUniqueID() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String m_IMEI = tm.getDeviceId();
		String m_DEVID = "";
		// The string is "35" followed by one digit per build field, the field's length mod 10,
		// over 13 fields; a BOARD of length 12 adds the digit 2.
		m_DEVID = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		String m_WLANMAC = wm.getConnectionInfo().getMacAddress();
		String uniqueID = Utility.md5(m_IMEI + m_DEVID + m_WLANMAC);
		return uniqueID;
	}

	/**
	 * Static getter for the user that getAccountFromDB loaded, also read by initAttribute and
	 * autoLogin.
	 */
	public static User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		Start.user = user;
	}

}
