/*
 * Drives the app's launch screen up to the login or main screen. Once onResume finds a network, it
 * asks for phone-state and storage permissions; a grant runs initAfterPermission, which stores
 * launch extras, starts location, may show an ad with a one-second countdown, fills AppStatus,
 * posts an ongoing notification and hands data loading to a background HandlerThread. That thread
 * posts messages back through the UI handler to doHandler, ending with an auto-login. The main
 * screen opens only when the login has succeeded and the ad countdown is over, skipped or clicked,
 * whichever comes last; missing credentials or one specific login failure open NewLogin instead.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.db.AttributeDao;
import happy.entity.Attribute;
import happy.entity.User;
import happy.net.Session;
import happy.startup.LoginApi;
import happy.stats.ActionLogger;
import happy.ui.base.BaseActivity;
import happy.ui.base.HandlerCallback;
import happy.ui.main.MainActivity;
import happy.util.ADInformation;
import happy.util.ApiUrls;
import happy.util.ChannelInfo;
import happy.util.ChatColorResolver;
import happy.util.DeviceUtil;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.ObjectStore;
import happy.util.PermissionHelper;
import happy.util.ToastUtil;
import happy.util.UserInfoLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Start extends BaseActivity implements HandlerCallback {
    /**
     * Set by initAfterPermission so that later onResume calls, such as the one after the
     * permission dialog closes, do not request permissions and initialise a second time.
     */
    private boolean started;
    private String loginName = null;
    private String password = null;
    /**
     * Both intents are created in initAfterPermission, before the work thread can post any login
     * result that uses them.
     */
    private Intent loginIntent, mainIntent;
    /**
     * 网络不可用
     */
    private boolean networkUnavailable = false;
    /**
     * Created in initAppStatus, then reused by loadDatabaseAttributes on the work thread; every
     * use holds AppStatus.dbLock.
     */
    private AttributeDao attributeDao = null;
    /**
     * 开启新的线程来初始化数据
     */
    private HandlerThread workThread;
    /**
     * Bound to workThread's looper, so the 1038 data load runs off the UI thread.
     */
    private Handler workHandler;
    private final Session session = null;
    /**
     * Cancelled and nulled on every exit path; the null checks there let several paths run the
     * cleanup without cancelling twice.
     */
    private Timer timer = null;
    private TimerTask mTimerTask = null;
    private final List<Integer> integerList = new ArrayList<Integer>();
    private TextView statusText = null;
    private LocationClient locationClient = null;
    /**
     * Set when doHandler handles the login-success message; the countdown branch of doHandler
     * reads it to decide between entering main and falling back to the plain splash.
     */
    private volatile boolean loggedIn = false;
    private ImageView adImage = null;
    private Button skipButton = null;

    /**
     * ObjectStore key for the last ad the server returned: read at startup, then overwritten or
     * removed by fetchAdInfo, so a newly fetched ad first shows on the next launch.
     */
    private final String adCacheKey = "ADInformation";
    /**
     * Stays -1 when no ad is loaded, so a login success enters main at once. With an ad it is show
     * time + 1 because the first tick fires with no delay: show time 3 gives 4, ticks at 0s, 1s
     * and 2s show 3, 2 and 1, and the tick at 3s reaches 0 and moves on.
     */
    private int adCountdown = -1;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * RGB_565 stores two bytes per pixel instead of four, and the disk cache lets the image
     * prefetched by fetchAdInfo be reused on the next launch.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
    private ADInformation adInfo;
    private TimerTask adTask = null;
    private Timer adTimer = null;
    /**
     * Either flag ends the countdown early; adClicked also decides, from the ad's type, which
     * StartAction is written before entering main.
     */
    private boolean adClicked = false;
    private boolean skipClicked = false;
    /**
     * Both must be granted before initAfterPermission runs; a denial sends the user to system
     * settings.
     */
    private final String[] permissions = new String[]{"android.permission.READ_PHONE_STATE",
                                                      "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Delivers UI messages to doHandler through the HandlerCallback interface.
     */
    private BaseActivity.UiHandler handler = new BaseActivity.UiHandler(this, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startpage);
        // bindViews also starts the network receiver, which onDestroy stops.
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network nothing starts; the permission request and all initialisation wait for
        // a later resume that finds a network.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            networkUnavailable = true;
            return;
        }
        if (started) {
        } else {
            requestPermissions();
        }
    }

    private void loadAd() {
        // Posts one countdown tick per run and posts nothing once HttpUtil2.stopped is set.
        adTask = new TimerTask() {
            @Override
            public void run() {
                if (HttpUtil2.stopped) return;
                handler.sendMessage(handler.obtainMessage(1039));
            }
        };

        // A daemon timer, so its thread does not keep the process alive.
        adTimer = new Timer(true);

        adInfo = (ADInformation) ObjectStore.load(adCacheKey);
        // With no cached ad the default splash is shown and the count is 2: the immediate tick
        // brings it to 1 and the tick after one second to 0, so the splash lasts about one second.
        if (adInfo == null) {
            adImage.setBackgroundResource(R.drawable.bg_start);
            adImage.setClickable(false);
            adCountdown = 1 + 1;
            adTimer.schedule(adTask, 0, 1000);
        } else {
            // A cached ad is displayed from its image path and can be skipped or clicked for its
            // show time.
            imageLoader.displayImage(adInfo.getAd_img_path(), adImage, displayOptions);
            adCountdown = adInfo.getAd_show_time() + 1;
            LogUtil.e("zkszd", "" + adCountdown);
            adTimer.schedule(adTask, 0, 1000);
            skipButton.setVisibility(View.VISIBLE);
        }
        // Runs on every launch, even after showing a cached ad, to refresh the cache for next
        // time.
        fetchAdInfo();
    }

    private void fetchAdInfo() {
        HttpUtil2.request(ApiUrls.getAdUrl(), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject dataObject = response.optJSONObject("data");
                        ADInformation adInformation = new ADInformation(dataObject);
                        // A null listener only warms the image cache, so the image is ready when
                        // the ad is shown next launch.
                        imageLoader.loadImage(adInformation.getAd_img_path(), displayOptions, null);
                        ObjectStore.save(adInformation, adCacheKey);
                        LogUtil.e("StartActivity", "write ad complate");
                    } else {
                        ObjectStore.remove(adCacheKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ObjectStore.remove(adCacheKey);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ObjectStore.remove(adCacheKey);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ObjectStore.remove(adCacheKey);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ObjectStore.remove(adCacheKey);
            }
        });
    }

    /**
     * The listener stops this client after its first non-null fix, so it reports once per launch.
     */
    private void startLocation() { // 创建定位客户端
        locationClient = new LocationClient(getApplicationContext());
        LocationReceiver locationRec = new LocationReceiver();
        locationClient.registerLocationListener(locationRec);// 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void bindViews() {
        statusText = (TextView) findViewById(R.id.textView1);
        adImage = (ImageView) findViewById(R.id.iv_ad_show);
        skipButton = (Button) findViewById(R.id.bt_skip);

        // The activity itself is the click listener; onClick tells the two views apart by id.
        adImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // A failure here is only logged; startup continues without the receiver.
        try {
            NetworkUtil2.startNetworkReceiver(this);
            NetworkUtil2.checkNetworkState();
        } catch (Exception e) {
            LogUtil.i("StartActivity", "startNetWorkReceiver error.");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_ad_show:
                // A click counts only when an ad was loaded. The extra 1039 message makes the
                // countdown branch run at once; because adClicked is set, it leaves the countdown
                // and either enters main or waits for login.
                if (adInfo != null) {
                    adClicked = true;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(1039));
                    }
                }
                break;
            case R.id.bt_skip:
                // Skipping hides the button and forces an immediate tick, which leaves the
                // countdown because skipClicked is set.
                skipClicked = true;
                skipButton.setVisibility(View.GONE);
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(1039));
                }
                break;
        }
    }

    /**
     * Steps run in an order that later steps rely on: the intents exist before any login message
     * arrives, initAppStatus creates attributeDao before the work thread uses it, and
     * startWorkThread runs before workHandler is used.
     */
    private void initAfterPermission() {
        started = true;
        loginIntent = new Intent(this, NewLogin.class);
        mainIntent = new Intent(this, MainActivity.class);
        SharedPreferences.Editor mEditor = getSharedPreferences("happy88Properties", MODE_PRIVATE).edit();
        // Stores the launch extras StartAction (default 0) and jumpRoomidx; a clicked ad can
        // overwrite these before enterMain.
        mEditor.putInt("StartAction", getIntent().getIntExtra("StartAction", 0)).putString("jumpRoomidx", getIntent().getStringExtra("jumpRoomidx")).commit();
        startLocation();
        AppStatus.startPageOpened = true;
        LogUtil.i("StartActivity", "onCreate TaskID:" + this.getTaskId() + "," + this.getLocalClassName());
        // When ads are hidden, no ad timer runs and adCountdown stays -1, so a login success goes
        // straight to enterMain.
        if (!AppStatus.hideAd)
            loadAd();
        initAppStatus();
        showNotification();
        ActionLogger.log(1);
        startWorkThread();
        // ask the work thread to initialise data
        workHandler.sendMessage(workHandler.obtainMessage(1038));
        // Daemon timer that the login-success branch cancels.
        timer = new Timer(true);
    }

    /**
     * Reached from two paths: a login success after the countdown has ended, or the end of the
     * countdown after login. A set HttpUtil2.stopped makes it return without leaving the splash.
     */
    private void enterMain() {
        if (HttpUtil2.stopped) {
            return;
        }
        ActionLogger.log(4);
        NetworkUtil2.reportNetworkState();
        LogUtil.i("StartActivity", "登录成功后开始获取用户信息.");
        SharedPreferences.Editor mEditor = getSharedPreferences("happy88Properties", MODE_PRIVATE).edit();
        // checkVersionAndDate reads this same key back as AppStatus.loginNumber on the next
        // launch.
        mEditor.putInt("login_number", AppStatus.loginNumber);
        mEditor.commit();
        new UserInfoLoader(this).load();
        LogUtil.i("StartActivity", "跳转到main");
        mainIntent.putExtra("type", MainActivity.TYPE_OTHER);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void doHandler(Message msg) {
        // Any exception while handling a message is only logged, so the splash stays open instead
        // of the activity crashing.
        try {
            String message = null;
            switch (msg.what) {
                case 1037: // recommender info failed
                    {
                        LogUtil.d("StartActivity", "获取推荐人信息失败，不做任何处理.");
                        break;
                    }
                case 1238: // status text update
                    {
                        LogUtil.d("StartActivity", "更新提示:" + msg.obj);
                        // Status text posted by the work thread before it starts loading.
                        statusText.setText(msg.obj.toString());
                        break;
                    }
                case 1317: // start automatic login
                    {
                        autoLogin();
                        break;
                    }
                case 1034: { // login succeeded
                    LogUtil.i("StartActivity", "登录成功");
                    loggedIn = true;
                    // While the ad still counts and was not skipped, the login only sets loggedIn
                    // and cancels the login timer; the next tick that leaves the countdown calls
                    // enterMain.
                    if (adCountdown > 0 && !skipClicked) {
                        LogUtil.i("StartActivity", "正在展示");
                        timer.cancel();
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                        }
                        timer = null;
                        mTimerTask = null;
                    } else {
                        enterMain();
                        if (timer != null) {
                            timer.cancel();
                            if (mTimerTask != null) {
                                mTimerTask.cancel();
                            }
                            timer = null;
                            mTimerTask = null;
                        }
                    }
                    break;
                }
                case 1035: { // login failed
                    message = (String) msg.obj;
                    // Only a failure whose text equals fail_message2 shows a toast and opens the
                    // login screen; any other failure leaves the splash as it is.
                    if (message.equals(getString(R.string.fail_message2))) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        startActivity(loginIntent);
                        finish();
                    }
                    break;
                }
                case 1032: { // show info and go to login
                    message = (String) msg.obj;
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    startActivity(loginIntent);
                    finish();
                    break;
                }
                case 1039: { // ad countdown tick
                    // Every tick lowers the count, including the extra ticks sent by a click or
                    // skip.
                    adCountdown--;
                    LogUtil.d("StartActivity", "zkzszd at update WM_UPDATE_TIME" + adCountdown);
                    // While still counting, the skip label is built from the skip text, the
                    // seconds left and the seconds unit.
                    if (adCountdown > 0 && !adClicked && !skipClicked) {
                        skipButton.setText(getString(R.string.skip) + adCountdown + getString(R.string.second));
                    } else {
                        // The countdown is over or was cut short: a logged-in user enters main,
                        // otherwise the screen falls back to the plain splash and waits for the
                        // login message.
                        if (loggedIn) {
                            if (adClicked) {
                                SharedPreferences.Editor editor = getSharedPreferences("happy88Properties", MODE_PRIVATE).edit();
                                LogUtil.d("StartActivity", "zkzszd AD Type= " + adInfo.getAd_type());
                                // Maps the ad type to a start action: type 1 writes StartAction 2
                                // with the room id, type 2 writes 4 with the web link and an empty
                                // title, type 3 writes 3 with the anchor id; any other type keeps
                                // the values copied from the launch intent.
                                switch (adInfo.getAd_type()) {
                                    case 1:
                                        editor.putInt("StartAction", 2);
                                        editor.putString("jumpRoomidx", "" + adInfo.getAd_room_id());
                                        editor.commit();
                                        break;
                                    case 2:
                                        editor.putInt("StartAction", 4);
                                        editor.putString("webURL", adInfo.getAd_splink());
                                        editor.putString("webtitle", "");
                                        editor.commit();
                                        break;
                                    case 3:
                                        editor.putInt("StartAction", 3);
                                        editor.putString("jumpUseridx", "" + adInfo.getAd_anchorid());
                                        editor.commit();
                                        break;
                                }
                            }
                            enterMain();
                            Log.v("StartActivity", "doHandler:  m_AD_timer cancel " + adTimer);
                            if (timer != null) {
                                timer.cancel();
                                if (mTimerTask != null) mTimerTask.cancel();
                                mTimerTask = null;
                                timer = null;
                            }
                            if (adTimer != null) {
                                Log.v("StartActivity", "doHandler:  m_AD_timer cancel============ ");
                                adTimer.cancel();
                                adTimer = null;
                                adTask.cancel();
                                adTask = null;
                            }
                        } else {
                            LogUtil.e("StartActivity", "zkzszd 切换成启动页");
                            skipButton.setVisibility(View.GONE);
                            adImage.setImageResource(R.drawable.bg_start);
                            // The ad timer stops here only once the count has reached zero. After
                            // a click with time left, ticks go on; a login success then sees a
                            // positive count, only sets loggedIn, and the next tick enters main
                            // with the ad's action.
                            if (adCountdown <= 0 && adTimer != null) {
                                adTimer.cancel();
                                adTimer = null;
                                adTask.cancel();
                                adTask = null;
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.i("StartActivity", e.toString());
        }
    }

    @SuppressLint("NewApi")
    private void showNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String title = getString(com.tencent.jg.R.string.app_name);
        String message = getString(R.string.app_notification);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, Start.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_noti).
                setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification))
                .setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true)
                .setContentTitle(title).
                setContentText(message);
        Notification notification = mBuilder.getNotification();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        nm.notify(0, notification);
    }

    /**
     * Fills global AppStatus fields with device code, channel, network type, IMEI, version and the
     * current attribute; the channel is kept only when it is non-empty.
     */
    private void initAppStatus() {

        AppStatus.deviceCode = DeviceUtil.getDeviceCode(this);
        ChannelInfo channelInfo = new ChannelInfo(this);
        if (!TextUtils.isEmpty(channelInfo.getChannel())) {
            AppStatus.channel = channelInfo.getChannel();
        }
        AppStatus.networkType = NetworkUtil2.getNetworkType(this);
        AppStatus.imei = DeviceUtil.getImei(this);
        LogUtil.i("StartActivity", "imei:" + AppStatus.imei);
        PackageManager pm = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
            AppStatus.versionName = info.versionName;
            AppStatus.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            attributeDao = new AttributeDao(this);
            // user is set only by loadDatabaseAttributes, which runs later on the work thread, so
            // on this instance's first pass this takes the default Attribute branch.
            if (getUser() == null) {
                AppStatus.attribute = new Attribute();
            } else {
                synchronized (AppStatus.dbLock) {
                    attributeDao.open();
                    AppStatus.attribute = attributeDao.getAttribute(getUser().id);
                    attributeDao.close();
                }
            }
        } catch (Exception e) {
            LogUtil.i("StartActivity", "initAttribute error.");
            e.printStackTrace();
            // On failure the DAO is closed and a default Attribute is used, so AppStatus.attribute
            // is not left unset.
            attributeDao.close();
            AppStatus.attribute = new Attribute();
        }
    }

    private void startWorkThread() {
        // onDestroy quits this thread, which ends its looper.
        workThread = new HandlerThread("work_thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleWorkMessage(msg);
            }
        };
    }

    /**
     * The steps in 1038 run in order: post the status text, set chat colours, set the version and
     * date flags, load the stored user, then post 1317 so that autoLogin on the UI side reads the
     * user only after it has been loaded.
     */
    private void handleWorkMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1038: // initialise data
                    String updateMessage = getString(R.string.update_message);
                    handler.sendMessage(handler.obtainMessage(1238, 0, 0, updateMessage));
                    ChatColorResolver.init();
                    AppStatus.chatColors = ChatColorResolver.resolve(this);
                    checkVersionAndDate();
                    loadDatabaseAttributes();
                    handler.sendMessage(handler.obtainMessage(1317));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The finally block ends the transaction and closes the DAO even if opening or reading throws.
     * A failure to read the user leaves it null, which sends autoLogin to the login screen. A
     * failure to read the user's attribute keeps the default Attribute.
     */
    private void loadDatabaseAttributes() {
        try {
            synchronized (AppStatus.dbLock) {
                attributeDao.open();
                attributeDao.beginTransaction();
                setUser(attributeDao.getLoginUser());
                if (getUser() != null) {
                    AppStatus.attribute = attributeDao.getAttribute(getUser().id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            attributeDao.endTransaction();
            attributeDao.close();
        }
    }

    /**
     * Missing stored user, login name or password goes straight to NewLogin. Otherwise only the
     * success callback is handled here, posting 1034 so doHandler decides when to enter main.
     */
    private void autoLogin() {
        if (getUser() == null || TextUtils.isEmpty(getUser().login_name) || TextUtils.isEmpty(getUser().password)) {
            Intent intent = new Intent(this, NewLogin.class);
            startActivity(intent);
            finish();
        } else {
            loginName = getUser().login_name;
            password = getUser().password;
            LoginApi.setPassword(password);
            LoginApi.login(loginName, password, new LoginApi.LoginListener() {

                @Override
                public void onLoginSuccess() {
                    handler.sendMessage(handler.obtainMessage(1034));
                }

            });
        }
    }

    /**
     * Sets AppStatus.firstInstall, AppStatus.newDay and AppStatus.loginNumber from the shared
     * preferences file. Any exception is only printed, leaving the flags as they were.
     */
    private void checkVersionAndDate() {
        PackageManager pm = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
            SharedPreferences sp = getSharedPreferences("happy88Properties", MODE_PRIVATE);
            int localVersion = sp.getInt("LocalVersion", 0);
            int curVersion = info.versionCode;
            LogUtil.i("StartActivity", "localVersion,info.versionCode : " + localVersion + ", " + curVersion);
            // A stored version of 0 means none was ever saved, so this counts as the first run
            // after install; the stored code is written only then.
            if (localVersion == 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("LocalVersion", curVersion);
                editor.commit();
                AppStatus.firstInstall = true;// 这个安装后的第一次
            } else {
                AppStatus.firstInstall = false;// 表示其它情况。。。
            }
            Date today = new Date(); // 获取当日日期
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); // 格式化当日日期
            // The day is stored as a yyyyMMdd number, so comparing it with the stored value
            // detects the first launch of each calendar day, which is then stored.
            long todayDate = Long.valueOf(formatter.format(today));
            long recordDay = sp.getLong("recordDay", 0);
            LogUtil.i("StartActivity", "today,recordDay: " + todayDate + ", " + recordDay);
            if (todayDate != recordDay) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("recordDay", todayDate);
                editor.commit();
                AppStatus.newDay = true;// 表示跨天
            } else {
                AppStatus.newDay = false;
            }
            // -1 when no login number has been saved yet; enterMain saves it back under the same
            // key.
            AppStatus.loginNumber = sp.getInt("login_number", -1);
            LogUtil.d("StartActivity", "从xml中获取上次的登录接口号选择：" + AppStatus.loginNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        LogUtil.i("StartActivity", "onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.i("StartActivity", "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("StartActivity", "onDestroy()");
        try {
            NetworkUtil2.stopNetworkReceiver(this);
        } catch (Exception e) {
            LogUtil.i("StartActivity", "stopNetWorkReceiver error.");
        }
        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            mTimerTask = null;
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
            adTask.cancel();
            adTask = null;
        }
        handler.removeMessages(1039);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without key repeat cancels every notification of the app, including the ongoing one
        // posted by showNotification.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancelAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    private User getUser() {
        return user;
    }

    private void setUser(User user) {
        this.user = user;
    }

    /**
     * Written on the work thread by loadDatabaseAttributes and read on the UI side by autoLogin
     * after the 1317 message.
     */
    private User user;

    // 百度 LBS 定位 返回，并停掉定位
    class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the client keeps running; the first non-null fix sets the
            // location fields and stops it.
            if (location == null) return;
            AppStatus.country = location.getCountry();
            AppStatus.province = location.getProvince();
            AppStatus.city = location.getCity();
            LogUtil.e("StartActivity", "country: " + AppStatus.country + ", province: " + AppStatus.province + ", city: " + AppStatus.city);
            Start.this.locationClient.stop();
        }
    }

    private PermissionHelper permissionHelper;

    private void requestPermissions() {
        LogUtil.i("StartActivity", "requestPermission. ");
        if (permissionHelper == null) {
            // Created once with request code 10; each call replaces its callback.
            permissionHelper = new PermissionHelper(this, 10);
        }
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                LogUtil.i("StartActivity", "permission onGrand");
                initAfterPermission();
            }

            @Override
            public void onDenied() {
                LogUtil.e("StartActivity", "permission onNoGrand");
                // The toast asks the user to enable the permissions by hand and restart the app;
                // the activity then opens system settings and finishes.
                ToastUtil.show("请手动开启权限并重启APP");
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
            }
        });
        permissionHelper.request(permissions);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            LogUtil.i("StartActivity", "onRequestPermissionsResult");
            // Forwards the result to the helper, which calls onGranted or onDenied above.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
