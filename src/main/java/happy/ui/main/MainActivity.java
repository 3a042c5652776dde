/*
 * Runs the main hall screen. Four tab fragments (home, rank, activity, personal) share one
 * container and are switched by hiding all of them and then showing or lazily adding the chosen
 * one. The go-live button starts a chain of checks: camera and microphone permission, network,
 * then either direct entry or phone/ID binding and anchor-contract checks before the show setup
 * screen opens. onCreate may hand off to teenager mode or log in first, then registers push, the
 * network receiver, EventBus and a work thread that connects a UDP client, and onDestroy undoes
 * these. onStart runs a one-shot jump instruction from SharedPreferences to a room, a profile or a
 * web page.
 */
package happy.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import happy.application.ActivityHolder;
import happy.application.AppStatus;
import happy.dialog.AgreementDialog;
import happy.dialog.LiveConfirmDialog;
import happy.dialog.MessageDialog;
import happy.dialog.ProtocolDialog;
import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;
import happy.event.LiveEvent;
import happy.net.EventDispatcher;
import happy.net.UdpClient;
import happy.startup.LoginApi;
import happy.ui.NewLogin;
import happy.ui.OtherPersonInfoActivity;
import happy.ui.VerifiedNameActivity;
import happy.ui.WebViewActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseMainActivity;
import happy.ui.live.LiveRoomLauncher;
import happy.ui.live.StartingShowActivity;
import happy.ui.teenager.TeenagerDialog;
import happy.ui.teenager.TeenagerMainActivity;
import happy.util.ChatColorResolver;
import happy.util.DialogCallbacks;
import happy.util.FileCacheUtil;
import happy.util.HallUrlProvider;
import happy.util.HttpUtil2;
import happy.util.ApiUrls;
import happy.util.DateUtil;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.ObjectStore;
import happy.util.SpanBuilder;
import happy.util.ToastUtil;
import happy.util.TokenUtil;
import happy.util.ui.CacheHelper;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posted LiveEvent objects arrive through EventBus and are passed to an EventDispatcher. The back
 * key is offered first to the activity tab's web history.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener {

    private String TAG = "MainActivity";
    /**
     * Request code for the combined microphone and camera request; onRequestPermissionsResult acts
     * only on this code.
     */
    private static final int PERMISSION_ALL = 90;
    private FragmentManager fragmentManager;

    private ImageView tabLive; //到直播按钮
    private ImageView homeIcon, rankIcon, activityIcon, personIcon;
    LinearLayout tabHome; //首页tab
    LinearLayout tabRank; //排行榜tab
    LinearLayout tabActivity; // 活动
    LinearLayout tabPersonInfo; //个人详情tab
    /**
     * Each tab fragment stays null until switchTab first adds it or onCreate finds it again by tag
     * after recreation; hideAllFragments and switchTab both rely on null meaning "never added".
     */
    private HomeFragment1 homeFragment = null;
    private ActivityHallFragment activityFragment=null;
    private PersonInfoFragment personInfoFragment = null;
    private RankHallFragment rankFragment = null;


    private EventDispatcher eventDispatcher;
    /**
     * The work thread and its handler move the UDP login and connect off the main thread; message
     * what == 1 is the only one handled.
     */
    private HandlerThread workThread;
    private Handler workHandler;

    /**
     * Written on the work thread when message 1 runs, and closed and cleared on the main thread in
     * onDestroy.
     */
    private UdpClient udpClient = null;
    /**
     * Static screen size in pixels, set in onCreate from the default display's metrics; both read
     * 0 until then.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Values of the "type" intent extra. A missing extra reads as 0x02, so it is treated as
     * TYPE_OTHER.
     */
    public static int TYPE_LAUNCH = 0x01;
    public static int TYPE_OTHER = 0x02;

    public int startType;

    /**
     * Set up by initLiveLauncher so that room launches start their intent from this activity.
     */
    private LiveRoomLauncher liveLauncher = null;

    /**
     * Last room info parsed by jumpToRoom; the confirm button of showLiveConfirmDialog launches
     * this field, so it always uses the most recently fetched room.
     */
    private LiveInfoBean liveInfo = null;
    private int currentTab = -1;

    private String lastJumpUrl = "";
    private String lastRoomId = "0";




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_ALL) {
            // grantResults follow the order of the request array in checkPermissionsAndStartLive:
            // index 0 is RECORD_AUDIO and index 1 is CAMERA. Both must be granted to continue;
            // otherwise only a toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLiveIfAllowed();
            } else {
                ToastUtil.show("授权失败");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Notifies the home fragment only while it is the visible tab, so returning to the screen
        // on another tab does not refresh home.
        if (homeFragment.isVisible()) {
            homeFragment.onVisible();
        }
        // 用户信息为空时从缓存重新加载
        if (TextUtils.isEmpty(UserInformation.getInstance().getNickName())) {
            // An empty nickname means the in-memory user singleton holds no data, so it is
            // refilled from the file cache and the user id is copied into AVConfig for the live
            // code.
            UserInformation config = FileCacheUtil.loadUserInformation(this);
            UserInformation.getInstance().setUserInformation(config);
            AVConfig.m_nUserID = UserInformation.getInstance().getUserId();
        }
    }

    /**
     * Before API 23 there are no runtime permissions, so the live flow starts at once. On 23 and
     * later, the path depends on this app's targetSdkVersion. A target of 23 or more can ask at
     * runtime. A lower target cannot ask, so PermissionChecker is used, which also reflects
     * permissions turned off in settings, and the user only gets a toast.
     */
    private void checkPermissionsAndStartLive() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.M) {
            startLiveIfAllowed();
        } else {
            // Stays 0 if the package lookup fails, which sends the flow down the lower-target
            // branch.
            int targetVersion = 0;
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                targetVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //当targetSdkVersion>=23时
            if (targetVersion >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Asks only when at least one of the two is missing; the answer comes back
                    // later through onRequestPermissionsResult with PERMISSION_ALL.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA}, PERMISSION_ALL);
                } else {
                    startLiveIfAllowed();
                }
            }
            //当targetSdkVersion<23时
            else {
                if (PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startLiveIfAllowed();
                } else {
                    ToastUtil.show("亲，开播前请先检查录音和相机权限哦");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void recreate() {
        super.recreate();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainpage);
        // 0x02 is the default, so an intent without "type" counts as TYPE_OTHER.
        startType = getIntent().getIntExtra("type", 0x02);
        // True only for TYPE_LAUNCH with teenager mode on. The activity has then already been
        // finished and replaced, so none of the setup below runs.
        if (checkStartupGate()) {
            return;
        }
        //开启信鸽调试模式
        XGPushConfig.enableDebug(this,true);
        // On success the push token s is sent to the server. The reply is ignored except that
        // failures are logged, and a failed registration is only logged.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object s, int i) {
                LogUtil.log("信鸽 onSuccess " + s);
                //将信鸽token注册到服务器
                HttpUtil2.get(ApiUrls.registerPushUrl((String) s), new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtil.logError(TAG, "" + "statusCode =>" + statusCode + ", headers:" + headers.toString() + ", responseString:" + responseString);
                    }

                    @Override
                    public void onFinish() {
                        Log.i("mtr","onFinish");
                    }
                });
            }

            @Override
            public void onFail(Object s, int i, String s1) {
                LogUtil.log("信鸽 onFail " + s + " " + i + "  " + s1);
            }
        });
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the static screenWidth/screenHeight that other code reads later.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 注册监听网络
        try {
            // Wrapped so that a registration error is logged and does not stop onCreate; onDestroy
            // unregisters it with the same guard.
            NetworkUtil2.registerNetworkReceiver(this);
        } catch (Exception e) {
            LogUtil.log(TAG, "startNetWorkReceiver error.");
        }
        // Needed for onEvent to receive LiveEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 恢复数据
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments. Finding them
        // by the class-name tags that switchTab uses puts them back into the fields, so switchTab
        // shows them instead of adding a second copy.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment1) fragmentManager.findFragmentByTag(HomeFragment1.class.getName());
            rankFragment = (RankHallFragment) fragmentManager.findFragmentByTag(RankHallFragment.class.getName());
            activityFragment = (ActivityHallFragment) fragmentManager.findFragmentByTag(ActivityHallFragment.class.getName());
            personInfoFragment = (PersonInfoFragment) fragmentManager.findFragmentByTag(PersonInfoFragment.class.getName());
        }

        // 初始化界面
        initTabs();
        initWorkThread();
        // Created after EventBus registration; onEvent skips dispatch while this is still null.
        eventDispatcher = new EventDispatcher(this);
        ChatColorResolver.initColors(this);
        ChatColorResolver.loadColors(this);

        // 准备网络参数
        NetworkUtil2.prepareNetwork();
        LogUtil.logError(TAG, "lan = " + NetworkUtil2.getLanguage());
        // The UDP connection is attempted only when the server address AppStatus.A is set. Message
        // 1 does the login and connect on the work thread.
        if (AppStatus.A != null) {
            // 链接udp服务
            workHandler.obtainMessage(1).sendToTarget();
        }
        initLiveLauncher();
        showProtocolDialog();
        Log.i(TAG, "onCreate: " + startType);
        // For TYPE_LAUNCH the teen dialog is shown here; for other start types it is shown from
        // the login callback in checkStartupGate.
        if (startType == TYPE_LAUNCH) {
            showTeenModeDialog();
        }
    }

    // 启动类型为TYPE_LAUNCH时直接判断是否进入青少年模式，
    // 否则先登录，登录完成后再判断
    private boolean checkStartupGate() {
        // Returns true only when the activity has been redirected and finished. For non-launch
        // starts it logs in with the cached account and always returns false at once. The teen
        // check then runs in the success callback, which does nothing if the activity is already
        // finishing. Only success is handled here.
        if (startType == TYPE_LAUNCH) {
            return redirectToTeenager();
        }
        LoginApi.login(CacheHelper.getAccount(), CacheHelper.getPassword(), new LoginApi.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (isFinishing()) {
                    return;
                }
                if (!redirectToTeenager()) {
                    showTeenModeDialog();
                }
            }
        });
        return false;
    }

    /**
     * Starts the teenager home screen and finishes this one when teenager mode is on; a true
     * result tells callers to stop their own setup.
     */
    private boolean redirectToTeenager() {
        if (NetworkUtil2.isTeenagerMode()) {
            startActivity(new Intent(this, TeenagerMainActivity.class));
            finish();
            return true;
        } else {
            return false;
        }
    }

    private void showProtocolDialog() {
        // Two gates apply: the protocol dialog must be enabled, and the user must not have agreed
        // before, as stored under PROTOCOL_DIALOG_KEY in the "PROTOCOL" preferences.
        if (!NetworkUtil2.shouldShowProtocol()) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("PROTOCOL", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        boolean hasAgreedProtocolDialog = sp.getBoolean("PROTOCOL_DIALOG_KEY", false);
        LogUtil.logError("Nico", "hasAgreedProtocolDialog" + hasAgreedProtocolDialog);
        if (hasAgreedProtocolDialog) {
            return;
        }
        final ProtocolDialog dialog = new ProtocolDialog(this, false);
        // Builds the body text: intro, the policy link, a joining word, the service terms link,
        // and a closing line. Each link is colored and clickable and opens WebViewActivity with
        // the matching protocol URL and title.
        SpannableStringBuilder contentText = SpanBuilder.of(getString(R.string.string_content_protocol))
                .append(getString(R.string.string_policy_protocol))
                .color(ContextCompat.getColor(this, R.color.click_color)).endColor()
                .clickable(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        dialog.onLinkClick();
                        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                        // Protocol page type 2, shown under the policy title; the second link
                        // below uses type 3 with the service-terms title.
                        intent.putExtra("weburl", ApiUrls.protocolUrl(2, UserInformation.getInstance().getUserId()));
                        intent.putExtra("webtitle", getString(R.string.string_policy_protocol));
                        startActivity(intent);
                    }
                })
                .append(getString(R.string.string_and_protocol))
                .append(getString(R.string.string_service_term_protocol))
                .color(ContextCompat.getColor(this, R.color.click_color)).endColor()
                .clickable(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        dialog.onLinkClick();
                        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                        intent.putExtra("weburl", ApiUrls.protocolUrl(3, UserInformation.getInstance().getUserId()));
                        intent.putExtra("webtitle", getString(R.string.string_service_term_protocol));
                        startActivity(intent);

                    }
                })
                .append(getString(R.string.string_thanks_protocol))
                .build();
        dialog.setContent(getString(R.string.string_title_protocol), contentText, getString(R.string.string_app_disagrss), getString(R.string.string_app_agree));

        dialog.init();
        dialog.setCallback(new DialogCallbacks.ConfirmCallback() {
            @Override
            public void CancelClick() {
                // On disagree, all tracked activities are cleared and the flag is stored as false,
                // so the dialog returns next time. The user is then sent to the login screen and
                // this activity finishes.
                ActivityHolder.clear();
                editor.putBoolean("PROTOCOL_DIALOG_KEY", false).apply();
                startActivity(new Intent(MainActivity.this, NewLogin.class));
                MainActivity.this.finish();
            }

            @Override
            public void AgreeClick() {
                // Storing true makes later calls return early before building the dialog.
                editor.putBoolean("PROTOCOL_DIALOG_KEY", true).apply();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void showTeenModeDialog() {
        // Shows the teen dialog at most once per calendar day. The stored "yyyy-MM-dd" string is
        // compared with today; the empty default never matches, so the first run passes. Today is
        // stored even when hasShownTeenDialog suppresses the dialog, so a second call on the same
        // day does nothing either way.
        String date = ObjectStore.getString("OpenFistTime", "");
        String now = DateUtil.instance().format("yyyy-MM-dd");
        Log.i(TAG, "showTeenMode: " + date + now);
        if (!date.equals(now)) {
            ObjectStore.putString("OpenFistTime", now);
            if (!NetworkUtil2.hasShownTeenDialog()) {
                new TeenagerDialog(this).show();
            }
        }
    }

    private void initLiveLauncher() {
        // Routes the launcher's intent through this activity's startActivity.
        liveLauncher = new LiveRoomLauncher(this) {
            @Override
            protected void launch(Intent intent) {
                MainActivity.this.startActivity(intent);
            }
        };
    }

    /**
     * 初始化工作线程
     */
    private void initWorkThread() {
        workThread = new HandlerThread("work_thread");
        // The thread must be started before getLooper, which waits until the looper exists.
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Logs in to the UDP client with the current id, name and password, then
                    // connects to AppStatus.A/B. A false result is only logged, with no retry.
                    udpClient = new UdpClient(MainActivity.this);
                    udpClient.login((int) (AppStatus.MYID), AppStatus.m_UserInfo.GetUserName(), AppStatus.m_UserInfo.GetPassword(), 2);
                    boolean keepOnline = udpClient.connect(AppStatus.A, AppStatus.B);
                    if (keepOnline == false) {
                        LogUtil.logError(TAG, "UDP登录失败");
                    }
                }
            }
        };
    }

    private void initTabs() {
        tabLive = (ImageView) findViewById(R.id.tab_toliveBtn);
        tabHome = (LinearLayout) findViewById(R.id.tab_homepageBtn);
        tabPersonInfo = (LinearLayout) findViewById(R.id.tab_personinfoBtn);
        tabRank = (LinearLayout) findViewById(R.id.tab_rankBtn);
        tabActivity = (LinearLayout) findViewById(R.id.tab_activitylistBtn);

        homeIcon = (ImageView) findViewById(R.id.img_home);
        rankIcon = (ImageView) findViewById(R.id.img_rank);
        activityIcon = (ImageView) findViewById(R.id.img_activity);
        personIcon = (ImageView) findViewById(R.id.img_person);

        tabLive.setOnClickListener(this);
        tabHome.setOnClickListener(this);
        tabRank.setOnClickListener(this);
        tabActivity.setOnClickListener(this);
        tabPersonInfo.setOnClickListener(this);
        // Selects the home tab at start; this also builds or shows the home fragment.
        switchTab(0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs a one-shot jump instruction. StartAction is read and then reset to 0 with a
        // synchronous commit before acting, so each instruction runs once even if the jump later
        // returns early or fails. 0 means no jump, 1 and 2 open a room, 3 opens a profile, and 4
        // opens a web page.
        SharedPreferences pref2 = getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        int startAction = pref2.getInt("StartAction", 0);
        Intent callbackIntent2 = new Intent();
        editor.putInt("StartAction", 0);
        editor.commit();

        switch (startAction) {
            case 0: {
                //无需跳转
                break;
            }
            case 1: {
                // 房间id为0时不跳转
                String roomId = pref2.getString("jumpRoomidx", "");
                // Only case 1 treats room id "0" as "no room"; case 2 passes any id through, and
                // jumpToRoom ignores an empty one.
                if (roomId.equals("0")) {
                    return;
                }
                jumpToRoom(roomId);
                break;
            }
            case 2: {
                //房间
                String roomId = pref2.getString("jumpRoomidx", "");
                jumpToRoom(roomId);
                break;
            }
            case 3: {
                //个人主页
                callbackIntent2.setClass(this, OtherPersonInfoActivity.class);
                // A missing user id is passed as 0.
                int useridx = pref2.getInt("jumpUseridx", 0);
                callbackIntent2.putExtra("uid", useridx);
                startActivity(callbackIntent2);
                break;
            }
            case 4: {
                //webview
                callbackIntent2.setClass(this, WebViewBannerActivity.class);
                String url = pref2.getString("webURL", "");
                callbackIntent2.putExtra("weburl", url);
                String webtitle = pref2.getString("webtitle", "");
                callbackIntent2.putExtra("webtitle", webtitle);
                startActivity(callbackIntent2);
                break;
            }
        }
    }

    /**
     * Both a bound phone and a bound ID code are required. If either is missing, a message dialog
     * is shown, and its dismissal opens phone binding when the phone is missing, otherwise
     * real-name verification. When both are bound, levels 21 to 26 and level 36 need a signed
     * contract. For example, level 25 unsigned gets the agreement dialog, while level 27 or level
     * 36 signed goes straight to show setup.
     */
    private void checkContractAndStart() {
        if (!TextUtils.isEmpty(UserInformation.getInstance().getBindPhone()) &&
                !TextUtils.isEmpty(UserInformation.getInstance().getBindIDCode())) {
            if ((21 <= UserInformation.getInstance().getBaseLevel() && UserInformation.getInstance().getBaseLevel() <= 26
                    || UserInformation.getInstance().getBaseLevel() == 36) && !UserInformation.getInstance().getContractState()) {
                final AgreementDialog dialog = new AgreementDialog(MainActivity.this,
                        ApiUrls.anchorAgreementUrl(UserInformation.getInstance().getUserId(), UserInformation.getInstance().getRealName()), getString(R.string.anchor_agreement));
                dialog.setCallback(new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void CancelClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void AgreeClick() {
                        // Agreeing only starts the sign request; the show setup screen opens from
                        // signContract after the server confirms.
                        dialog.dismiss();
                        // 签合同
                        signContract();
                    }
                });
                dialog.show();
            } else {
                Intent callbackIntent1 = new Intent();
                callbackIntent1.setClass(this, StartingShowActivity.class);
                startActivity(callbackIntent1);
            }
        } else {
            String msg = getString(R.string.verify_tips);
            final MessageDialog dialog = new MessageDialog(MainActivity.this, msg);
            dialog.setDismissListener(new DialogCallbacks.DismissListener() {
                @Override
                public void onDismiss() {
                    Intent intent = new Intent();
                    //判断是没有手机号还是身份证号
                    if (TextUtils.isEmpty(UserInformation.getInstance().getBindPhone())) {
                        String phoneBindUrl = HallUrlProvider.buildUrl(MainActivity.this, ApiUrls.bindPhoneUrl());
                        intent.setClass(MainActivity.this, WebViewBannerActivity.class);
                        intent.putExtra("weburl", phoneBindUrl);
                        intent.putExtra("webtitle", getString(R.string.bind_phone));
                        startActivity(intent);
                    } else {
                        intent.setClass(MainActivity.this, VerifiedNameActivity.class);
                        startActivity(intent);
                    }
                }
            });
            dialog.setButtonText(getString(R.string.ok));
            // Falls back to the default head drawable when the user has no photo URL.
            if (TextUtils.isEmpty(AppStatus.m_UserInfo.getM_sUserPhoto())) {
                dialog.setHeadImage(R.drawable.defaulthead);
            } else {
                dialog.setHeadImageUrl(AppStatus.m_UserInfo.getM_sUserPhoto());
            }
            dialog.show();
        }
    }

    private void signContract() {
        // Posts with empty params; the user id and real name are carried in the URL.
        RequestParams rp = new RequestParams();
        HttpUtil2.post(ApiUrls.contractSignUrl(UserInformation.getInstance().getUserId(), UserInformation.getInstance().getRealName()), rp, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only code 1 marks the contract as signed and opens the show setup. Another
                    // code, or a reply without "code", only shows a server-failure toast.
                    int code = response.getInt("code");
                    if (code != 1) {
                        ToastUtil.show(R.string.main_fail_server);
                        return;
                    }
                    // Recording the signed state locally lets the next go-live tap skip the
                    // agreement dialog without asking the server again.
                    UserInformation.getInstance().setContractState(true);
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, StartingShowActivity.class);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.main_fail_server);
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Tab ids map to the switchTab indices 0 home, 1 rank, 2 activity and 3 personal. The live
        // button runs the permission step first.
        switch (view.getId()) {
            case R.id.tab_activitylistBtn: //活动
                switchTab(2);
                break;
            case R.id.tab_homepageBtn: //首页
                switchTab(0);
                break;

            case R.id.tab_personinfoBtn: //个人信息
                switchTab(3);
                break;
            case R.id.tab_rankBtn: //排行榜
                switchTab(1);
                break;
            case R.id.tab_toliveBtn:
                checkPermissionsAndStartLive();
                break;
        }
    }

    private void startLiveIfAllowed() {
        // Without a network only a toast is shown. The AppStatus.a flag or any user id in the
        // fixed list skips the binding and contract checks and opens show setup directly.
        if (!NetworkUtil2.isNetworkAvailable(MainActivity.this)) {
            ToastUtil.show(R.string.no_net);
        } else if (AppStatus.a || AppStatus.MYID == 190012 || AppStatus.MYID == 12120729 || AppStatus.MYID == 12013165 || AppStatus.MYID == 72405196 || AppStatus.MYID == 33597460 ||
                AppStatus.MYID == 34274365) {
            //这些账号直接进入
            // Go到准备开播
            Intent callbackIntent = new Intent();
            callbackIntent.setClass(this, StartingShowActivity.class);
            startActivity(callbackIntent);

        } else {
            checkContractAndStart();
        }

    }

    /**
     * 切换界面, 0首页, 1排行榜, 2活动, 3个人信息
     */
    private void switchTab(int idx) {
        // Every created fragment is hidden first, then the chosen one is shown or, on first use,
        // added under its class-name tag, which onCreate also uses to find it.
        // commitAllowingStateLoss lets a switch after state saving go through without an
        // exception, though that change may not survive recreation.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (idx) {
            case 0:
                updateTabIcons(0);

                if (homeFragment == null) {
                    homeFragment = new HomeFragment1();
                    transaction.add(R.id.content, homeFragment,
                            HomeFragment1.class.getName());
                } else {
                    transaction.show(homeFragment);
                    if (homeFragment.isVisible()) {
                        homeFragment.setUserVisible(true);
                    } else {
                        homeFragment.setUserVisible(false);
                    }
                }
                break;
            case 1: //排行榜
                updateTabIcons(1);
                if (rankFragment == null) {
                    rankFragment = new RankHallFragment();
                    transaction.add(R.id.content, rankFragment,
                            RankHallFragment.class.getName());
                } else {
                    transaction.show(rankFragment);
                }
                break;
            case 2: //活动
                updateTabIcons(2);

                if (activityFragment == null) {
                    activityFragment = new ActivityHallFragment();
                    transaction.add(R.id.content, activityFragment,ActivityHallFragment.class.getName());
                } else {
                    transaction.show(activityFragment);
                }
                break;

            case 3:// 个人信息
                updateTabIcons(3);
                if (personInfoFragment == null) {
                    personInfoFragment = new PersonInfoFragment();
                    transaction.add(R.id.content, personInfoFragment,
                            PersonInfoFragment.class.getName());
                } else {
                    transaction.show(personInfoFragment);
                }
                break;
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Null fragments were never added, so they are skipped.
        if (personInfoFragment != null) {
            transaction.hide(personInfoFragment);
        }

        if (rankFragment != null) {
            transaction.hide(rankFragment);
        }

        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }

        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
    }

    /**
     * 更新tab
     */
    private void updateTabIcons(int idx) {
        // Exactly one icon gets its "_c" drawable for the chosen index; any index other than 0 to
        // 3 leaves all icons unchanged.
        if (idx == 0) {//首页
            homeIcon.setImageResource(R.drawable.tabbar_home_c);
            rankIcon.setImageResource(R.drawable.tabbar_rank);
            activityIcon.setImageResource(R.drawable.tabbar_activity);
            personIcon.setImageResource(R.drawable.tabbar_me);
        } else if (idx == 1) {//排行榜
            homeIcon.setImageResource(R.drawable.tabbar_home);
            rankIcon.setImageResource(R.drawable.tabbar_rank_c);
            activityIcon.setImageResource(R.drawable.tabbar_activity);
            personIcon.setImageResource(R.drawable.tabbar_me);
        } else if (idx == 2) {//活动
            homeIcon.setImageResource(R.drawable.tabbar_home);
            rankIcon.setImageResource(R.drawable.tabbar_rank);
            activityIcon.setImageResource(R.drawable.tabbar_activity_c);
            personIcon.setImageResource(R.drawable.tabbar_me);
        } else if (idx == 3) {//我的
            homeIcon.setImageResource(R.drawable.tabbar_home);
            rankIcon.setImageResource(R.drawable.tabbar_rank);
            activityIcon.setImageResource(R.drawable.tabbar_activity);
            personIcon.setImageResource(R.drawable.tabbar_me_c);
        }

    }

    public void jumpToRoom(String roomId) {
        LogUtil.log("===u====" + roomId);
        // Null or empty ids are ignored. Any other id must be a decimal integer for
        // Integer.parseInt below.
        if (roomId == null || "".equals(roomId)) {
            return;
        }
        RequestParams rp = new RequestParams();
        String token = TokenUtil.getToken();
        HttpUtil2.getWithToken(ApiUrls.roomInfoUrl(Integer.parseInt(roomId)), token, rp, new JsonHttpResponseHandler() { //获取房间信息

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Fills the static AVConfig fields with the host's data and marks the viewer
                    // as not live and not secret. A missing required key throws, so no dialog
                    // appears. peerLevel uses optInt on "Baselevel" and so becomes 0 when absent,
                    // while baseLevel needs "BaseLevel".
                    JSONObject resp2 = response.getJSONObject("data");
                    AVConfig.isLive = false;
                    AVConfig.isSecret = false;
                    AVConfig.m_nRoomID = resp2.getInt("RoomId");
                    AVConfig.peerid = resp2.getInt("userid");
                    AVConfig.peerHeadImg = resp2.getString("headImg");
                    AVConfig.peerLevel = resp2.optInt("Baselevel");
                    AVConfig.NikeName = resp2.getString("nickName");
                    AVConfig.onlineCount = resp2.getLong("GetWafer");
                    AVConfig.baseLevel = resp2.getInt("BaseLevel");
                    AVConfig.livehome = resp2.getString("RoomName");
                    // With no liveRoomInfo the tip dialog is shown. With info that is not ended,
                    // the confirm dialog is shown; with ended info, the tip dialog again.
                    if (resp2.isNull("liveRoomInfo")) {
                        showLiveTipDialog(AVConfig.NikeName, AVConfig.peerid);
                        return;
                    }

                    // Stored in the field so that the confirm dialog's button launches this room.
                    liveInfo = new LiveInfoBean(resp2.getJSONObject("liveRoomInfo"));
                    if (!liveInfo.isEndliving) {
                        showLiveConfirmDialog(liveInfo.nick, liveInfo.location, liveInfo.userID);
                    } else {
                        showLiveTipDialog(AVConfig.NikeName, AVConfig.peerid);
                    }

                } catch (JSONException e) {
                    LogUtil.logError(TAG, "qrtdev" + e.getStackTrace());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A failed request adds nothing beyond the default handling; no dialog is shown.
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });
    }

    public void showLiveConfirmDialog(final String nick, final String location, final int userId) {
        // The message is formatted from the nick, user id and location. Confirm launches the
        // liveInfo field through liveLauncher with false and null, then dismisses; cancel only
        // dismisses.
        new LiveConfirmDialog(this, false) {

            @Override
            public DialogContent createContent() {
                DialogContent dialogContent = new DialogContent();
                dialogContent.message = getString(R.string.home_live_tips1, nick, userId, location);
                dialogContent.cancelText = getString(R.string.cancel);
                dialogContent.confirmText = getString(R.string.ok);
                return dialogContent;
            }

            @Override
            public void onCancel(LiveConfirmDialog ld) {
                dismiss();
            }

            @Override
            public void onConfirm(LiveConfirmDialog ld) {
                liveLauncher.launch(liveInfo, false, null);
                dismiss();
            }

            @Override
            public View createCustomView() {
                return null;
            }
        }.show();
    }

    public void showLiveTipDialog(final String nick, final int userId) {
        // Shows only an OK button, set as the cancel text, with the constructor flag true. Confirm
        // does nothing, and dismissing is left to cancel.
        new LiveConfirmDialog(this, true) {

            @Override
            public DialogContent createContent() {
                DialogContent dialogContent = new DialogContent();
                dialogContent.message = getString(R.string.home_live_tips2, nick, userId);
                dialogContent.cancelText = getString(R.string.ok);
                return dialogContent;
            }

            @Override
            public void onCancel(LiveConfirmDialog ld) {
                dismiss();
            }

            @Override
            public void onConfirm(LiveConfirmDialog ld) {

            }

            @Override
            public View createCustomView() {
                return null;
            }
        }.show();
    }

    @Override
    public boolean interceptBackKey(int keyCode) {
        // Back first steps back in the activity tab's web history. Returning true consumes the
        // key; false leaves it to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //活动tab的webView返回上一页
            if (activityFragment!=null
                    && activityFragment.webView!=null
                    && activityFragment.webView.canGoBack()){
                activityFragment.webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 恢复默认设置
        AppStatus.av = false;

        if (workHandler != null) {
            // Drops any connect message that has not run yet, so no new UdpClient is made after
            // teardown.
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }

        if (udpClient != null) {
            udpClient.close();
            udpClient = null;
        }
        try {
            // Guarded like the registration in onCreate, so a failure is logged and the remaining
            // cleanup still runs.
            NetworkUtil2.unregisterNetworkReceiver(this);
        } catch (Exception e) {
            LogUtil.log(TAG, "stopNetWorkReceiver error.");
        }
        EventBus.getDefault().unregister(this);
        // Released after EventBus unregistration, and nulled so that a late onEvent skips
        // dispatch.
        if (eventDispatcher != null) {
            eventDispatcher.release();
            eventDispatcher = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEvent event) {
        if (event == null) {
            return;
        }
        if (eventDispatcher != null) {
            eventDispatcher.dispatch(this, event);
        }
    }


}
