/*
 * Hosts the app's main screen: a bottom tab bar that switches four fragments inside R.id.content,
 * plus the work done at startup. onCreate registers for push and sends the token to the server,
 * stores the screen size in static fields and builds the tabs. It also starts a background
 * HandlerThread that performs the UDP login when a server IP is already known, and it launches the
 * update check. onStart consumes a one-shot "StartAction" from shared preferences to jump to a
 * room, a profile or a web page; room jumps go through requestPersonInfo, which fills the AVConfig
 * statics and shows either an enter-room dialog or a live-ended dialog. onResume loads gift and
 * tracker data from the local cache or downloads it, and onDestroy tears down the handlers, the
 * socket and the network receiver.
 */
package happy;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.dialog.CommonDialog;
import happy.dialog.HalfDialog;
import happy.entity.AVConfig;
import happy.entity.GiftItemEntity;
import happy.entity.LiveInfoBean;
import happy.entity.TrackerItemEntity;
import happy.entity.UserInformation;
import happy.socket.UDPLoginSocket;
import happy.util.AutoUpdateUtil;
import happy.util.BaseConfig;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.IntentToLive;
import happy.util.InterfaceUtil;
import happy.util.LocalCache;
import happy.util.PixValue;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.WebURLUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import happy.ui.WebViewBannerActivity;
import happy.ui.WebViewRankListActivity;

/**
 * Implements OnClickListener so the four tab buttons and the go-live button share the single
 * onClick dispatcher further down.
 */
public class MainActivity extends FragmentActivity implements OnClickListener
{
	private String TAG = "MainActivity";
	/**
	 * Public static, so other code can read it without an instance; it holds 0 until onCreate has
	 * run, and is then in pixels.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private FragmentManager fragmentManager;
	/**
	 * Each of the four fragment fields stays null until its tab is first selected; setTabSelection
	 * adds the fragment then and afterwards only shows or hides it.
	 */
	private HomePageFragment homePageFragment = null;
	private RankHallFragment rankHallFragment = null;
	private ActivityHallFragment activityHallFragment = null;
	private PersonInfoFragment personInfoFragment = null;

	/**
	 * Bound to m_WorkThread's looper, so its messages run off the main thread; message what=1
	 * performs the UDP login. onDestroy sets it to null.
	 */
	private Handler m_WorkHandler;
	private HandlerThread m_WorkThread;
	/**
	 * Created on the work thread by the what=1 message and closed in onDestroy.
	 */
	private UDPLoginSocket udpSocket = null;
	private IntentToLive intentToLive = null;
	/**
	 * Room parsed from the last requestPersonInfo response; the confirm button of
	 * showDialogInterRoom reads this field, not its own arguments, to enter the room.
	 */
	private LiveInfoBean jumpLiveInfoBean = null;
	// 认证状态
	private int verifiedState = -1;
	private String BindPhone = "";
	private String BindPhoneIsHave = "0";

	RelativeLayout topRl;
	LinearLayout conLl;
	ImageView gotoliveBtn;
	LinearLayout homepageBtn; // 首页Fragment

	LinearLayout personinfoBtn; // 个人信息Fragment

	LinearLayout rankBtn; // 排行榜Fragment

	LinearLayout activitylistBtn; // 活动列表Fragment

	/**
	 * Passed to UDPLoginSocket as its callback target; handleMessage is empty, so any message it
	 * receives is dropped.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		}
	};

	private ImageView imageHome;
	private ImageView img_rank;
	private ImageView img_activity;

	private ImageView imagePerson;

	private View xinRankBtn;

	private View searchBtn = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		// 首次请求时读取礼物map的urllist数据到缓存
		if (AppStatus.m_ItemsList == null || AppStatus.m_ItemsList.isEmpty() || AppStatus.m_ItemsURL == null
				|| AppStatus.m_ItemsURL.isEmpty() || AppStatus.m_ItemsSelectList == null
				|| AppStatus.m_ItemsSelectList.isEmpty())
		{
			if (!Utility.DownStatc)
			{
				// Cleared before the cached map is merged in, so entries from an earlier load do
				// not remain alongside it.
				if (AppStatus.m_ItemsURL != null)
				{
					AppStatus.m_ItemsURL.clear();
				}

				// When the "GiftMap237" cache entry exists, the URL map, the gift config list and
				// the "GiftTotleList237" selection list are all read from the cache; otherwise
				// nothing is read and a download starts instead.
				if (LocalCache.readObject(this, "GiftMap237") != null)
				{
					AppStatus.m_ItemsURL.putAll((Map<String, String>) LocalCache.readObject(this,
							"GiftMap237"));
					AppStatus.m_ItemsList = LocalCache.readGiftConfig(this);
					AppStatus.m_ItemsSelectList = (List<GiftItemEntity>) LocalCache.readObject(this,
							"GiftTotleList237");

				} else
				{
					// The download runs on a plain background thread so that onResume does not
					// wait on the network.
					new Thread()
					{
						public void run()
						{
							Utility.downLoadGiftList();
						}
					}.start();
				}

				// Sits inside the gift branch, so tracker data is loaded only when gift data was
				// also missing; it reads the "m_tracker_ItemsList237" cache through
				// AppStatus.mContext and downloads in the background only when that entry is
				// absent.
				if (!Utility.DownTrackerStatc)
				{
					if (LocalCache.readData(AppStatus.mContext, "m_tracker_ItemsList237") == null)
					{
						new Thread()
						{
							public void run()
							{
								Utility.downLoadTrackerXml();

							}
						}.start();
					} else
					{
						AppStatus.m_tracker_ItemsList = (List<TrackerItemEntity>) LocalCache.readData(AppStatus.mContext,
								"m_tracker_ItemsList237");
					}
				}
			}
		}
		MobclickAgent.onResume(this);
		// homePageFragment is non-null here because onCreate selects tab 0. While it is visible,
		// pager item 1 reloads the hot list and item 0 the follow list, each at its current page
		// with false; items 2 and 3 are not refreshed on resume.
		if (homePageFragment.isVisible())
		{
			if (homePageFragment.pager.getCurrentItem() == 1)
			{
				homePageFragment.getHotData(homePageFragment.hotPage, false);
			} else if (homePageFragment.pager.getCurrentItem() == 0)
			{
				homePageFragment.initFollowData(homePageFragment.followPage, false);
			}
		}
	}

	public void onPause()
	{
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics library can track how long the page
		// was in front.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Adds this activity to AppStatus; onDestroy removes it again with unregister.
		AppStatus.register(this);
		setContentView(R.layout.mainpage);
		// 注册信鸽
		// 开启logcat输出，方便debug，发布时请关闭
		XGPushConfig.enableDebug(this, true);
		// 传递的参数为ApplicationContext
		XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback()
		{
			// On success, data is the push token. It is cast to String and sent to the URL built
			// by DataLoader.XGPush; a failed upload is only logged.
			@Override
			public void onSuccess(Object data, int flag)
			{
				DebugLog.i(TAG, "信鸽注册成功 ---------Token=》" + data);
				HttpUtil.get(DataLoader.XGPush((String) data), new JsonHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
					{
						super.onFailure(statusCode, headers, responseString, throwable);
						DebugLog.e(TAG, "statusCode =>" + statusCode + ", headers:" + headers.toString()
								+ ", responseString:" + responseString);
					}

					@Override
					public void onFinish()
					{
						Log.i("hck", "onFinish");
					};

				});
			}

			// A registration failure is ignored; nothing else in onCreate waits for the token.
			@Override
			public void onFail(Object data, int errCode, String msg)
			{
			}
		});
		// 获取当前手机分辨率信息
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
		// A failure to register the network receiver is only logged, so onCreate carries on;
		// onDestroy unregisters it with the same catch-and-log.
		try
		{
			Utility.startNetWorkReceiver(this);
		} catch (Exception e1)
		{
			DebugLog.i(TAG, "startNetWorkReceiver error.");
		}
		// Order matters: initViews selects tab 0, which uses the views it looks up, and
		// initWorkThread must run before the SERVERIP check below because that check posts to
		// m_WorkHandler.
		initViews();
		initWorkThread();
		Utility.initUDPServer(MainActivity.this);
		Utility.initGiftShowNumber(MainActivity.this);
		// The UDP login is queued only when a server address is already known; what=1 is the only
		// message the work handler acts on.
		if (AppStatus.SERVERIP != null)
		{
			m_WorkHandler.obtainMessage(1).sendToTarget();
		}
		String url = BaseConfig.GetConfig(this, "UpdateUrl");
		SharedPreferences sharedPreferences = null;
		sharedPreferences = getSharedPreferences(AppStatus.APK_UPDATE, 0);
		// The update check gets the APK name stored earlier (default "happy88.apk") and a fresh
		// name made unique by the current time in milliseconds, in the form "happy88<millis>.apk".
		String oldApkName = sharedPreferences.getString(AppStatus.APK_NAME, "happy88.apk");
		sharedPreferences.edit().commit();
		AutoUpdateUtil.getAutoInfo(this, oldApkName, "happy88" + System.currentTimeMillis() + ".apk", url,
				237);
		initToLive();
	}

	private void initToLive()
	{
		// IntentToLive is subclassed so that its room-entry intent is started from this activity.
		// It is created at the end of onCreate, before onStart can trigger the dialog whose
		// confirm button uses it.
		intentToLive = new IntentToLive(this)
		{

			@Override
			protected void toLiveActivity(Intent i)
			{
				MainActivity.this.startActivity(i);
			}
		};
	}

	private void initWorkThread()
	{
		// The handler must be built only after start(), because getLooper() needs the thread to be
		// running.
		m_WorkThread = new HandlerThread("work_thread");
		m_WorkThread.start();
		m_WorkHandler = new Handler(m_WorkThread.getLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 1:
						// Created here on the work thread, so the socket connect does not run on
						// the main thread. The login uses MYID cast to int, the stored user name
						// and password, and a final argument of 2.
						udpSocket = new UDPLoginSocket(MainActivity.this, uiHandler);
						udpSocket.SetLoginInfo((int) AppStatus.MYID, AppStatus.m_UserInfo.GetUserName(),
								AppStatus.m_UserInfo.GetPassword(), 2);

						// A failed connect is only logged; udpSocket stays set, and onDestroy
						// still closes it.
						if (!udpSocket.ConnectServer(AppStatus.SERVERIP, AppStatus.SERVERPORT))
						{
							DebugLog.e("sang", "UDP登录失败");
						}
						break;

					default:
						break;
				}
			}
		};
	}

	/**
	 * 初始化各个控件
	 */
	private void initViews()
	{
		topRl = (RelativeLayout) findViewById(R.id.mLayout);
		conLl = (LinearLayout) findViewById(R.id.content);
		gotoliveBtn = (ImageView) findViewById(R.id.tab_toliveBtn);
		homepageBtn = (LinearLayout) findViewById(R.id.tab_homepageBtn);
		personinfoBtn = (LinearLayout) findViewById(R.id.tab_personinfoBtn);
		rankBtn = (LinearLayout) findViewById(R.id.tab_rankBtn);
		activitylistBtn = (LinearLayout) findViewById(R.id.tab_activitylistBtn);
		imageHome = (ImageView) findViewById(R.id.img_home);
		img_rank = (ImageView) findViewById(R.id.img_rank);
		img_activity = (ImageView) findViewById(R.id.img_activity);
		imagePerson = (ImageView) findViewById(R.id.img_person);
		searchBtn = findViewById(R.id.rl_search);
		// Search and the rank shortcut get their own listeners instead of going through onClick.
		searchBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MainActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

		xinRankBtn = findViewById(R.id.rl_rank);
		xinRankBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MainActivity.this, WebViewRankListActivity.class);
				intent.putExtra("webtitle", "排行榜");
				intent.putExtra("weburl", DataLoader.GetHallRanlUrl());
				startActivity(intent);
			}
		});
		// Hidden straight after it is wired, so its listener can only fire if something later
		// makes the view visible again.
		xinRankBtn.setVisibility(View.GONE);

		// The tab buttons and the go-live button all dispatch by view id in onClick.
		gotoliveBtn.setOnClickListener(this);
		homepageBtn.setOnClickListener(this);
		rankBtn.setOnClickListener(this);
		activitylistBtn.setOnClickListener(this);
		personinfoBtn.setOnClickListener(this);
		// 默认显示首页
		setTabSelection(0);
	}

	/**
	 * 消息中心界面跳转到主界面的时候，做对应的操作
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		SharedPreferences sharedPreferences = null;
		SharedPreferences.Editor editor = null;
		sharedPreferences = getSharedPreferences("happy88Properties", 0);
		editor = sharedPreferences.edit();
		int startAction = sharedPreferences.getInt("StartAction", 0);
		Intent intent = new Intent();
		// 跳转动作只处理一次
		editor.putInt("StartAction", 0);
		editor.commit();
		String useridx;
		// StartAction 1 and 2 both read jumpRoomidx and call requestPersonInfo, but 1 skips the
		// call when the value is "0". Case 3 opens OtherPersonInfoActivity with the int
		// jumpUseridx (default 0), and case 4 opens WebViewBannerActivity with the stored URL and
		// title. Any other value, including the default 0, does nothing.
		switch (startAction)
		{
			case 1:
				useridx = sharedPreferences.getString("jumpRoomidx", "");
				if (!useridx.equals("0"))
				{
					requestPersonInfo(useridx);
				}
				break;

			case 2:
				useridx = sharedPreferences.getString("jumpRoomidx", "");
				requestPersonInfo(useridx);
				break;

			case 3:
				intent.setClass(this, OtherPersonInfoActivity.class);
				intent.putExtra("uid", sharedPreferences.getInt("jumpUseridx", 0));
				startActivity(intent);
				break;

			case 4:
				intent.setClass(this, WebViewBannerActivity.class);
				intent.putExtra("weburl", sharedPreferences.getString("webURL", ""));
				intent.putExtra("webtitle", sharedPreferences.getString("webtitle", ""));
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * 判断用户是否满足开播条件
	 */
	private void judgeOpenLiveState()
	{

		// Going live needs both a bound phone and an ID code. If either is empty, a dialog asks
		// for real-name verification, and its button goes to the phone-binding web page when the
		// phone is missing, or else to VerifiedNameActivity; a user lacking both is sent to bind
		// the phone first.
		if (TextUtils.isEmpty(UserInformation.getInstance().getBindPhone())
				|| TextUtils.isEmpty(UserInformation.getInstance().getBindIDCode()))
		{
			String strTittle = "按照公安部规定，群众必须进行实名认证方可开启直播";
			final HalfDialog dialog = new HalfDialog(MainActivity.this, strTittle);
			dialog.setButtonClickListener(new InterfaceUtil.DialogButtonClick()
			{
				public void ButtonClick()
				{
					Intent intent = new Intent();
					if (TextUtils.isEmpty(UserInformation.getInstance().getBindPhone()))// 没有绑定手机号，则跳转到绑定手机页
					{
						// The bind-phone URL from DataLoader is passed through
						// WebURLUtil.MosaicInfo with this activity before the web view loads it.
						String Url = WebURLUtil.MosaicInfo(MainActivity.this, DataLoader.getBindPhone());

						intent.setClass(MainActivity.this, WebViewBannerActivity.class);
						intent.putExtra("weburl", Url);
						intent.putExtra("webtitle", "绑定手机");
						startActivity(intent);
					} else
					// 已绑定手机号，则跳转到实名认证页
					{
						intent.setClass(MainActivity.this, VerifiedNameActivity.class);
						startActivity(intent);
					}
				}
			});
			dialog.setButtonText("确定");
			dialog.setIconURL(AppStatus.m_UserInfo.getM_sUserPhoto());
			dialog.show();
		} else
		{
			// 跳转到前置view
			Intent intent = new Intent();
			intent.setClass(this, StartingShowActivity.class);
			startActivity(intent);

		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
			case R.id.tab_homepageBtn:
				setTabSelection(0);
				break;
			case R.id.tab_rankBtn:
				setTabSelection(1);
				break;
			case R.id.tab_activitylistBtn:
				setTabSelection(2);
				break;
			case R.id.tab_personinfoBtn:
				setTabSelection(3);
				break;
			case R.id.tab_toliveBtn:
				// Connectivity is checked first; without a network, tapping go-live only shows a
				// toast.
				if (Utility.isNetworkConnected(this))
				{

					// 指定账号直接进入开播页面
					if (AppStatus.MYID == 190012 || AppStatus.MYID == 72405196)
					{
						intent = new Intent();
						intent.setClass(this, StartingShowActivity.class);
						startActivity(intent);
					} else
					{
						judgeOpenLiveState();
					}
				} else
				{
					ToastUtil.showToast("暂无网络，请检查网络");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示排行榜，2表示活动，3表示个人信息。
	 */
	private void setTabSelection(int index)
	{
		// 每次选中之前先清楚掉上次的选中状态
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every fragment that exists is hidden first, so only the one shown or added below ends up
		// visible in the container.
		hideFragments(transaction);

		switch (index)
		{
			case 0:
				setBtnBg(0);
				// The first selection adds the fragment; later selections take the else branch and
				// only show it.
				if (homePageFragment == null)
				{
					homePageFragment = new HomePageFragment();
					transaction.add(R.id.content, homePageFragment);
				} else
				{
					transaction.show(homePageFragment);
					// isVisible() still reflects the state before this uncommitted transaction, so
					// it is true only when Home is tapped while already on Home. The current pager
					// page is then reset to page 1, scrolled to the top and reloaded with true,
					// and page 3 also reloads the follow list. Coming back from another tab only
					// calls notifyDataSetChanged on the current page's adapter, with no request.
					// Pager items above 3 do nothing in either case.
					if (homePageFragment.isVisible())
					{
						switch (homePageFragment.pager.getCurrentItem())
						{
							case 0:
								homePageFragment.followPage = 1;
								homePageFragment.followListView.getRefreshableView().smoothScrollToPosition(0);
								homePageFragment.initFollowData(1, true);
								break;
							case 1:
								homePageFragment.hotPage = 1;
								homePageFragment.hotListView.getRefreshableView().smoothScrollToPosition(0);
								homePageFragment.getHotData(1, true);
								break;
							case 2:
								homePageFragment.recentPage = 1;
								homePageFragment.recentGridView.getRefreshableView().smoothScrollToPosition(0);
								homePageFragment.initRecentData(1, true);
								break;
							case 3:
								homePageFragment.officialPage = 1;
								homePageFragment.officialListView.getRefreshableView().smoothScrollToPosition(0);
								homePageFragment.getOfficialDate(1, true);
								// 同时刷新关注列表
								homePageFragment.followPage = 1;
								homePageFragment.followListView.getRefreshableView().smoothScrollToPosition(0);
								homePageFragment.initFollowData(1, true);
								break;

						}

					} else
					{
						switch (homePageFragment.pager.getCurrentItem())
						{
							case 0:
								homePageFragment.followAdapter.notifyDataSetChanged();
								break;
							case 1:
								homePageFragment.hotAdapter.notifyDataSetChanged();
								break;
							case 2:
								homePageFragment.recentAdapter.notifyDataSetChanged();
								break;
							case 3:
								homePageFragment.officialAdapter.notifyDataSetChanged();
								break;
						}
					}

				}
				break;

			case 1:
				setBtnBg(1);
				if (rankHallFragment == null)
				{
					rankHallFragment = new RankHallFragment();
					transaction.add(R.id.content, rankHallFragment);
				} else
				{
					transaction.show(rankHallFragment);
				}
				break;

			case 2:
				setBtnBg(2);
				if (activityHallFragment == null)
				{
					activityHallFragment = new ActivityHallFragment();
					transaction.add(R.id.content, activityHallFragment);
				} else
				{
					transaction.show(activityHallFragment);
				}
				break;

			case 3:
				setBtnBg(3);
				if (personInfoFragment == null)
				{
					personInfoFragment = new PersonInfoFragment();
					transaction.add(R.id.content, personInfoFragment);
				} else
				{
					transaction.show(personInfoFragment);
				}
				break;
		}
		// commitAllowingStateLoss lets the tab switch go through even after the activity's state
		// has been saved, at the cost of the change possibly being lost if that state is later
		// restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param fragmenttransaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction fragmenttransaction)
	{
		// Null fragments were never added to the transaction, so they are skipped.
		if (personInfoFragment != null)
		{
			fragmenttransaction.hide(personInfoFragment);
		}
		if (rankHallFragment != null)
		{
			fragmenttransaction.hide(rankHallFragment);
		}
		if (activityHallFragment != null)
		{
			fragmenttransaction.hide(activityHallFragment);
		}
		if (homePageFragment != null)
		{
			fragmenttransaction.hide(homePageFragment);
		}
	}

	/**
	 * 设置选中的button背景色
	 * 
	 * @param btn
	 */
	private void setBtnBg(int btn)
	{
		FrameLayout.LayoutParams layoutParam;
		// Only tab 0 shows the top bar topRl and gives the content a 75dp top margin to clear it;
		// tabs 1 to 3 hide the bar and use a 0dp top margin. Every tab keeps a 50dp bottom margin.
		// Each branch sets the selected "_c" icon and resets the other three icons, and values
		// outside 0 to 3 change nothing.
		if (btn == 0)
		{
			imageHome.setBackgroundResource(R.drawable.tabbar_home_c);
			img_rank.setBackgroundResource(R.drawable.tabbar_rank);
			img_activity.setBackgroundResource(R.drawable.tabbar_activity);
			imagePerson.setBackgroundResource(R.drawable.tabbar_me);
			topRl.setVisibility(View.VISIBLE);
			layoutParam = (FrameLayout.LayoutParams) conLl.getLayoutParams();
			layoutParam.setMargins(0, PixValue.dip.valueOf(75.0f), 0, PixValue.dip.valueOf(50.0f));
		} else if (btn == 1)
		{
			topRl.setVisibility(View.GONE);
			imageHome.setBackgroundResource(R.drawable.tabbar_home);
			img_rank.setBackgroundResource(R.drawable.tabbar_rank_c);
			img_activity.setBackgroundResource(R.drawable.tabbar_activity);
			imagePerson.setBackgroundResource(R.drawable.tabbar_me);
			layoutParam = (FrameLayout.LayoutParams) conLl.getLayoutParams();
			layoutParam.setMargins(0, PixValue.dip.valueOf(0.0f), 0, PixValue.dip.valueOf(50.0f));
		} else if (btn == 2)
		{
			topRl.setVisibility(View.GONE);
			imageHome.setBackgroundResource(R.drawable.tabbar_home);
			img_rank.setBackgroundResource(R.drawable.tabbar_rank);
			img_activity.setBackgroundResource(R.drawable.tabbar_activity_c);
			imagePerson.setBackgroundResource(R.drawable.tabbar_me);
			layoutParam = (FrameLayout.LayoutParams) conLl.getLayoutParams();
			layoutParam.setMargins(0, PixValue.dip.valueOf(0.0f), 0, PixValue.dip.valueOf(50.0f));
		} else if (btn == 3)
		{
			topRl.setVisibility(View.GONE);
			imageHome.setBackgroundResource(R.drawable.tabbar_home);
			img_rank.setBackgroundResource(R.drawable.tabbar_rank);
			img_activity.setBackgroundResource(R.drawable.tabbar_activity);
			imagePerson.setBackgroundResource(R.drawable.tabbar_me_c);
			layoutParam = (FrameLayout.LayoutParams) conLl.getLayoutParams();
			layoutParam.setMargins(0, PixValue.dip.valueOf(0.0f), 0, PixValue.dip.valueOf(50.0f));
		}
	}
	
	public void requestPersonInfo(String useridx)
	{
		DebugLog.i("===u===="+ useridx);
		// Null or empty ids return without sending a request. Any other id must parse as an int,
		// since Integer.parseInt throws NumberFormatException otherwise.
		if (useridx == null || "".equals(useridx))
		{
			return;
		}
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.UserDetail(Integer.parseInt(useridx)),key, params, new JsonHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				try
				{
			
					// Overwrites the AVConfig statics with the target user's room id, user id,
					// avatar, nickname, GetWafer count, level and room name. A missing field
					// throws JSONException, which is logged, and no dialog is shown.
					JSONObject obj = response.getJSONObject("data");
					AVConfig.m_nRoomID = obj.getInt("RoomId");
					AVConfig.peerid = obj.getInt("userid");
				
					AVConfig.peerHeadImg = obj.getString("headImg");
					AVConfig.NikeName = obj.getString("nickName");
					AVConfig.onlineCount = obj.getLong("GetWafer");
					AVConfig.baseLevel = obj.getInt("BaseLevel");
					AVConfig.livehome = obj.getString("RoomName");
					// A present liveRoomInfo that is still live is stored in jumpLiveInfoBean and
					// offered in the enter-room dialog. An ended room, or a null liveRoomInfo,
					// shows the live-ended dialog with the nickname and id just stored in
					// AVConfig.
					if (!obj.isNull("liveRoomInfo"))
					{
						jumpLiveInfoBean = new LiveInfoBean(obj.getJSONObject("liveRoomInfo"));
						if (!jumpLiveInfoBean.isEndliving)
						{
							showDialogInterRoom(jumpLiveInfoBean.nick, jumpLiveInfoBean.location, jumpLiveInfoBean.userID);
						}else{
							showEndLiveDialog(AVConfig.NikeName, AVConfig.peerid);
						}
					}else{
						showEndLiveDialog(AVConfig.NikeName, AVConfig.peerid);
					}
				
				} catch (JSONException e)
				{
					DebugLog.e(TAG, "devtag" +e.getStackTrace());
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
		});
	}
	
	public void showDialogInterRoom(final String name, final String city, final int idx)
	{
		// For example, name "A", city "X" and idx 1001 produce "A (IDX:1001) 正在X直播，进入···". Confirm
		// hands jumpLiveInfoBean to intentToLive.checkNetworkToLive and then dismisses the dialog;
		// cancel only dismisses it.
		CommonDialog dialog = new CommonDialog(MainActivity.this, false)
		{
			@Override
			public DialogInfo intiDialogInfo()
			{
				DialogInfo info = new DialogInfo();
				info.dialogContentText = name + " (IDX:" + idx + ")" + " 正在" + city + "直播，进入···";
				info.leftButtonText = "取消";
				info.rightButtonText = "确定";
				return info;
			}
			
			@Override
			public View initDialogContent()
			{
				return null;
			}
			
			@Override
			public void leftButtonClick(CommonDialog dialog)
			{
				dismiss();
			}
			
			@Override
			public void rightButtonClick(CommonDialog dialog)
			{
				intentToLive.checkNetworkToLive(jumpLiveInfoBean, false,null);
				dismiss();
			}
		};
		dialog.show();
	}
	
	public void showEndLiveDialog(final String name , final int idx)
	{
		// Single-button notice: only leftButtonText is set and that button dismisses the dialog,
		// while rightButtonClick does nothing. The constructor flag is true here and false in
		// showDialogInterRoom.
		CommonDialog dialog = new CommonDialog(MainActivity.this, true)
		{
			@Override
			public DialogInfo intiDialogInfo()
			{
				DialogInfo info = new DialogInfo();
				info.dialogContentText =name + " (IDX:" + idx + ")"+ "直播已经结束咯！";
				info.leftButtonText = "确定";
				return info;
			}
			
			@Override
			public View initDialogContent()
			{
				return null;
			}
			
			@Override
			public void leftButtonClick(CommonDialog dialog)
			{
				dismiss();
			}
			
			@Override
			public void rightButtonClick(CommonDialog dialog)
			{
			}
		};
		dialog.show();
	}
	
	// ==========退出程序================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a fresh Back press counts; repeats from holding the key go to the default handling.
		// A press more than 2000 ms after the last recorded one shows the toast and records the
		// time, and a press within 2000 ms exits. For example, presses at t=0 and t=1500 exit,
		// while presses at t=0 and t=2500 only show the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else
			{
				AppCounter.Mark(6); // 退出

				// Exit path: every activity registered in AppStatus that is not already finishing
				// is finished, all of this app's notifications are cancelled, and then the process
				// is killed.
				if (AppStatus.activityList != null)
				{
					for (Activity ac : AppStatus.activityList)
					{
						if (!ac.isFinishing())
						{
							ac.finish();
						}
					}
				}

				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();

				Process.killProcess(Process.myPid());
			}

			// Back is consumed in both branches, so a single press never reaches the default
			// handling, which would finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppStatus.unregister(this);
		// Pending messages are removed from both handlers before they are nulled, so a UDP login
		// still queued on the work thread does not run after this point.
		if (uiHandler != null)
		{
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if (m_WorkHandler != null)
		{
			m_WorkHandler.removeCallbacksAndMessages(null);
			m_WorkHandler = null;
		}
		// udpSocket is set only if the what=1 login ran, so it may still be null here.
		if (udpSocket != null)
		{
			udpSocket.close();
			udpSocket = null;
		}
		try
		{
			Utility.stopNetWorkReceiver(this);
		} catch (Exception e1)
		{
			DebugLog.i(TAG, "stopNetWorkReceiver error.");
		}
	}

	/**
	 * Time in milliseconds of the last Back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long exitTime = 0;
}
