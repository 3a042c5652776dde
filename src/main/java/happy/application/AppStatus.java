package happy.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pelnenix.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import happy.LiveShowActivity;
import happy.entity.Attribute;
import happy.entity.Face;
import happy.entity.GiftHead;
import happy.entity.GiftItemEntity;
import happy.entity.Room;
import happy.entity.TrackerItemEntity;
import happy.entity.User;
import happy.entity.UserIcon;
import happy.entity.UserInfo;

/**
 * 应用程序: 全局状态(登录用户、房间、礼物与表情表、设备信息)与打开的界面
 */
public class AppStatus extends Application {
	// SharedPreferences 名与键
	public static final String APK_UPDATE = "apk_update";
	public static final String APK_NAME = "apk_name";
	public static final String fromActiviy = "fromActiviy";
	/**
	 * A shared monitor: only code that synchronizes on this object is serialized against each
	 * other.
	 */
	public static final Object SQL_LOCK = new Object();

	/**
	 * Both this and application stay null until onCreate runs.
	 */
	public static Context mContext;
	public static Application application;

	// 版本与渠道
	public static int APP_VERCODE;
	public static String APP_VERSION = "";
	public static String currentVersionName = "";
	public static String packageName = "";
	public static String PLATE_ID = "2";
	public static String Channel = "";
	public static String ChannelCode = "";
	public static int roomSoftVersion;
	public static boolean isTest = false;

	// 设备与网络
	public static String IMEI = "";
	public static String MAC = "";
	public static String yyShop;
	public static int yyShopCurrent;
	public static int netType;
	public static String city = "";
	public static String province = "";

	// 服务器
	public static String SERVERIP;
	public static int SERVERPORT;
	public static String ShareUrl = "";
	public static List<String> brokenServerList = new ArrayList<String>();
	public static int loginWaitingTime = 10000;
	public static String mainIp;
	public static String firstVideoIp;
	public static String curVideoIp;

	// 登录状态与用户
	public static long MYID;
	public static String registID;
	/**
	 * Starts as an empty UserInfo, so getUserInfo returns a non-null object even before login,
	 * unless it is reassigned.
	 */
	public static UserInfo m_UserInfo = new UserInfo();
	public static User m_User;
	public static Attribute setAttribute;
	public static Room INTENT_ROOM;
	public static boolean isGuest;
	public static boolean isFirst;
	public static boolean isEveryDayOpenFirst;
	public static boolean appRunningEnvironment;
	public static boolean isLoginChange;
	public static boolean startApp;
	public static int myLoginNumber;
	public static int loginType;
	public static boolean showGetCoin;
	public static long logintime;
	public static String room_anchor = "";
	public static String firstHeadType;
	// 青少年模式：已开启、已设过密码
	public static boolean teenModeOn;
	public static boolean teenPasswordSet;

	// 房间
	public static LiveShowActivity roomApplication;
	public static Activity startInstance;
	public static boolean inRoomIsLiving;
	public static boolean isInRoom; // 正在看某个直播间
	public static boolean roomEventReceived; // 进房后收到了主播上麦(直播开始)的消息
	public static boolean isOnHook;
	public static boolean isRecording;

	// 礼物、坐骑与表情
	public static List<GiftItemEntity> m_ItemsList = new ArrayList<GiftItemEntity>();
	public static List<GiftItemEntity> m_ItemsSelectList = new ArrayList<GiftItemEntity>();
	public static Map<String, String> m_ItemsURL = new HashMap<String, String>();
	// json 礼物表(DownCocosService)
	public static List<GiftItemEntity> giftList = new ArrayList<GiftItemEntity>();
	public static List<GiftItemEntity> allGiftList = new ArrayList<GiftItemEntity>();
	public static Map<Integer, String> giftImages = new HashMap<Integer, String>();
	public static List<GiftHead> giftHeads = new ArrayList<GiftHead>();
	public static List<TrackerItemEntity> m_tracker_ItemsList = new ArrayList<TrackerItemEntity>();
	public static Map<String, UserIcon> m_IconsMap = new HashMap<String, UserIcon>();
	public static Map<String, Face> faceHotKeyMap = new HashMap<String, Face>();
	public static Map<String, Face> allFaceHotKeyMap = new HashMap<String, Face>();
	public static Map<String, Face> keywordMap = new HashMap<String, Face>();
	public static Map<String, Face> facePathMap = new HashMap<String, Face>();
	public static Map<Integer, String> facesMap = new HashMap<Integer, String>();
	public static List<Face> faceList = new ArrayList<Face>();

	/**
	 * This is a plain ArrayList. Register, unregister and ActivityHolder lookups must stay on one
	 * thread, and changing it during a lookup's loop throws ConcurrentModificationException.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static DisplayImageOptions options;
	public static DisplayImageOptions headOptions;
	public static DisplayImageOptions avatarOptions;

	/**
	 * An instance field, unlike the statics, so it is read through the Application object.
	 */
	private boolean m_Logined;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		application = this;
		packageName = getPackageName();
		// Configured here, before any activity runs, because the loader must be initialised before
		// its first display call. LIFO serves the newest requests first, and only one size per
		// image is held in memory.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build());
		// RGB_565 uses 2 bytes per pixel instead of 4, but has no alpha channel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The default head image stands in while an image loads, when the URI is empty, and when
		// loading fails.
		headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaulthead)
				.showImageForEmptyUri(R.drawable.defaulthead).showImageOnFail(R.drawable.defaulthead)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Points to the same object as headOptions, not a copy.
		avatarOptions = headOptions;
	}

	public boolean isLogined() {
		return m_Logined;
	}

	public void setLogined(boolean logined) {
		m_Logined = logined;
	}

	public static UserInfo getUserInfo() {
		return m_UserInfo;
	}

	public static void register(Activity activity) {
		// Does not check for duplicates; registering twice adds two entries.
		activityList.add(activity);
	}

	public static void unregister(Activity activity) {
		// Removes only one entry, so an activity registered twice stays listed once.
		activityList.remove(activity);
	}
}
