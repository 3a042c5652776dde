/*
 * Runs the app's sign-in screen. A phone number is checked with the server, which leads either to
 * password login or to SMS-code registration. Password reset, account-and-password login and
 * third-party sign-in through ShareSDK sit beside these. Each sign-in route ends by filling userId
 * and loginPasswordToken and calling loginToServer, which records the login and then opens
 * MainActivity or, right after a registration, the profile edit layout. There the avatar comes
 * from the camera or gallery, is rotation-corrected and cropped through the onActivityResult
 * request codes, then saved and uploaded before nickname and gender are submitted. Sub-screens are
 * ViewStubs inflated on first use, and one onClick dispatches every button by id.
 */
package happy.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.db.PDataBase;
import happy.dialog.HalfDialog;
import happy.entity.UserInformation;
import happy.exception.ImagePathException;
import happy.startup.LoginApi;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ImageUtil;
import happy.util.InterfaceUtil;
import happy.util.NetworkUtil2;
import happy.util.SpanBuilder;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.SendingProgressDialog;
import happy.view.AreaCodePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import happy.MainActivity;
import happy.WebViewActivity;

/**
 * Acts as its own click listener, ShareSDK platform listener and Handler callback, so every button
 * tap, every third-party sign-in result and every message routed to handleMessage arrives at this
 * one instance.
 */
public class NewLogin extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

    private final static String TAG = "NewLogin";
    /**
     * Screen width in pixels, read once in initViews. startCropIntent uses it as both outputX and
     * outputY, so a 1080-pixel-wide screen asks for a 1080 by 1080 crop.
     */
    private int screenWidth;

    /**
     * Each stub is inflated at most once, by its show method. Until then the matching View field
     * is null, and that null test decides whether to inflate and wire the listeners.
     */
    private ViewStub phoneStub;
    private ViewStub registerStub;
    private ViewStub quickStub;
    private ViewStub forgetStub;
    private ViewStub editStub;
    /**
     * 主布局
     */
    View mainLayout;
    /**
     * 输入手机号布局
     */
    View phoneView;
    /**
     * 注册布局
     */
    View registerView;
    /**
     * 用户名和密码连接登录，水晶秘钥
     */
    View quickLoginView;
    /**
     * 忘记密码弹出框
     */
    View forgetView;
    /**
     * 编辑界面
     */
    View editView;
    /**
     * 背景图片
     */
    ImageView backgroundImage;
    /**
     * Bound when the quick-login layout is first inflated; its background is chosen once, by the
     * Arabic check, at that moment.
     */
    private ImageButton quickBackButton;
    /**
     * 输入号码
     */
    String phoneNumber;
    /**
     * 输入密码
     */
    String loginPassword;

    // 登录
    EditText phoneInput; // 登录手机
    EditText quickAccountInput; // 快速登录，用户名
    EditText quickPasswordInput; // 快速登录，密码
    EditText phonePasswordInput; // 输入密码
    /**
     * These three inputs exist only after showForgetLayout has inflated the forget layout;
     * resetPassword and the forget_CodeBtn branch read them directly.
     */
    EditText forgetPhoneInput; // 忘记密码框手机
    EditText forgetCodeInput; // 忘记密码框验证码
    EditText forgetPasswordInput; // 忘记密码框新密码
    /**
     * Filled only after showRegisterLayout inflates the register layout; registerAccount reads
     * both when it builds the request.
     */
    EditText registerCodeInput; // 注册验证码
    EditText registerPasswordInput; // 注册密码
    EditText nicknameInput;// 昵称

    /**
     * Bound to the forget layout's code button, so it exists only after showForgetLayout.
     * countdownHandler writes the remaining seconds into it and re-enables it at zero.
     */
    TextView codeCountdownText; // 验证码倒计时
    TextView phoneSignText; // 登录标签
    TextView registerSignText; // 注册标签
    /**
     * Shows the chosen area code. In the overseas layout its initial text seeds areaCode, and the
     * picker rewrites both together.
     */
    TextView areaCodeText;

    /**
     * Only one of these two is visible, chosen in initViews from the region and network checks.
     */
    private View domesticLoginView; // 国内登录
    private View abroadLoginView; // 国外登录

    /**
     * Disabled while a reset or registration request is in flight and re-enabled from that
     * request's callbacks.
     */
    ImageButton forgetGoButton; // 前往
    ImageButton registerGoButton;
    /**
     * 选择图片弹出框
     */
    LinearLayout photoChoiceLayout;

    /**
     * Kept so that fadeInView can cancel a running fade before starting a new one.
     */
    AlphaAnimation fadeAnimation;
    ImageButton photoButton;
    ImageButton editGoButton;
    ImageButton sexButton;

    /**
     * Requested with request code 99; onRequestPermissionsResult matches that code before opening
     * the camera.
     */
    private final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    /**
     * Taken from the com_from extra, and 0 when the extra is absent. A value of 1 adds extra
     * bookkeeping in loginToServer, and a value of 4 makes navigateToMain skip starting
     * MainActivity.
     */
    private int fromType;

    /**
     * Fixed once per activity instance in onCreate; every cropped avatar is saved to this same
     * path before it is uploaded.
     */
    private String headImagePath = null; // 最终用来上传的图片路径
    /**
     * Set by openCamera. startCropIntent reads its EXIF rotation, and saveAndUploadAvatar deletes
     * the file once the avatar has been saved.
     */
    private String tempPath; // 相机返回的图片路径
    /**
     * Camera output target. On API 24 and above it is a FileProvider URI; below that it is a
     * MediaStore row whose DATA column is tempPath. After a successful capture, onActivityResult
     * passes it to cropImage.
     */
    private Uri cameraUri;
    /**
     * Created by openCamera and openImagePicker under external storage; on API 24 and above it
     * also becomes the crop output through cropUri.
     */
    private File cameraFile;
    /**
     * Where the crop activity writes its result. startCropIntent sets it and handleCroppedIntent
     * reads it back, because the crop intent asks for no inline data.
     */
    private Uri cropUri;

    /**
     * Avatar URL from the platform profile; for Twitter it is replaced by the profile_image_url
     * entry of the user map.
     */
    private String platformIcon = null;
    /**
     * Copied from the isfirst value of a third-party login response; the string 1 triggers the
     * first-login mark.
     */
    private String isFirstLogin = "";
    /**
     * Union id from the platform db; for Twitter it is replaced by the open id.
     */
    String unionId;
    /**
     * Only Sina Weibo fills this, from its user map; other platforms send the empty string.
     */
    private String location = "";
    /**
     * Holds 1 or 2. onComplete maps the platform gender m to 1 and anything else to 2, and the sex
     * button toggles between the two values.
     */
    int gender = 1; // 默认为男性
    String nickname = ""; // 昵称
    /**
     * Set from the upload response in uploadAvatar and sent by the edit screen's go button
     * together with the nickname and gender.
     */
    String avatarUrl = ""; // 头像
    /**
     * Created for each countdown by requestPhoneCode. countdownHandler cancels it at zero, and a
     * successful reset cancels and clears it.
     */
    Timer countdownTimer;
    /**
     * Account id and password token handed to LoginApi.login and saveLoginRecord. They are seeded
     * from the intent extras, the quick-login inputs, or the data object of a phone, registration
     * or third-party response.
     */
    private String userId = "";
    private String loginPasswordToken = "";
    /**
     * Opened and closed around each write in saveLoginRecord, under AppStatus.SQL_LOCK.
     */
    private PDataBase loginRecordStore = null;
    /**
     * Shared by several flows. Third-party sign-in starts it and the ShareSDK callbacks stop it,
     * while the HTTP requests start and stop it in onStart and onFinish.
     */
    private SendingProgressDialog loadingDialog;
    /**
     * Used only to check that the WeChat app is installed before a WeChat sign-in.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that creates
     * the activity; onComplete posts the server login through it.
     */
    private Handler handler = new Handler();
    /**
     * Null until initViews sets it, to +86 for the domestic layout or to the label text for the
     * overseas one; checkPhone sends it as arcode.
     */
    private String areaCode = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private TextView protocolText;//服务条款
    private Gson gson;

    private GsonBuilder gsonBuilder;

    /**
     * Receives one message per second from the countdown TimerTask, because the Timer thread
     * cannot touch views. The task sends 60, 59 and so on down to 0. The label reads 60s first,
     * and the button comes back on the 61st tick, about 60 seconds later.
     */
    Handler countdownHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 > 0) {
                codeCountdownText.setText(msg.arg1 + "s");
            } else {
                codeCountdownText.setEnabled(true); // 设置1分钟验证码按钮可点击
                codeCountdownText.setText(R.string.register_code_get);
                // Stops the Timer that has just sent zero, so no negative counts follow.
                countdownTimer.cancel();
            }
        }
    };

    /**
     * Platform code sent as type to the login-or-register request: 1 QQ, 2 WeChat, 3 Sina Weibo, 5
     * Twitter, 6 Facebook, 7 Google. onComplete assigns it.
     */
    int loginType = 0;
    /**
     * Set only by a successful registration. loginToServer reads it to show the profile edit
     * layout instead of leaving for the main screen, and clears it.
     */
    boolean registerFlag = false; // 第一次注册完成标志


    /**
     * Handles only the camera request made with code 99. A grant opens the camera; a denial, an
     * empty result or any other request code shows the enable-camera toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 99 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();

        } else {
            ToastUtil.showToast("请开启相机权限");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, which looks up every view by id. The intent
        // extras are read last, once the views exist.
        super.onCreate(savedInstanceState);
        DebugLog.i(TAG, "login onCreate before");
        setContentView(R.layout.loginpage_new);
        DebugLog.i(TAG, "login onCreate after");
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        loginRecordStore = new PDataBase(this);
        loadingDialog = new SendingProgressDialog(this);
        String iconPath = null;
        String path = getFilesDir().getAbsolutePath();

        try {
            iconPath = ImageUtil.initImagePath("/happy88/icon/", path + "/icon/");
        } catch (ImagePathException e) {
            e.printStackTrace();
        }
        // Builds a per-instance upload path from the icon directory, the MD5 of headurl_ plus the
        // user id plus _temp, the current time in milliseconds and .jpg. For example, user id 123
        // gives the MD5 of headurl_123_temp followed by a timestamp.
        headImagePath = iconPath + Utility.md5("headurl_" + AppStatus.MYID + "_temp") + System.currentTimeMillis() + ".jpg";

        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when com_from is absent, which matches neither special value used
            // later. The account and password extras become userId and loginPasswordToken, and are
            // null when missing.
            fromType = bundle.getInt("com_from");
            DebugLog.i(TAG, "m_flag==" + fromType);

            userId = bundle.getString("account");
            loginPasswordToken = bundle.getString("password");
        }

    }


    /**
     * 初始化相关控件
     */
    private void initViews() {
        // Default display width in pixels, kept for the square crop size.
        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        domesticLoginView = findViewById(R.id.other_login_domestic);
        abroadLoginView = findViewById(R.id.other_login_abroad);
        View areaCodeLayout = findViewById(R.id.ll_area_code);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        // Overseas mode applies when the device is outside the China region or on an overseas
        // network. It shows the abroad sign-in row and the area code selector, and takes the
        // selector's current label as the code.
        if (!NetworkUtil2.isChinaRegion() || NetworkUtil2.isOverseasNetwork(this)) {
            DebugLog.i(TAG, "国外登录方式");
            domesticLoginView.setVisibility(View.GONE);
            abroadLoginView.setVisibility(View.VISIBLE);
            areaCodeLayout.setVisibility(View.VISIBLE);
            areaCode = areaCodeText.getText().toString();
        } else {
            DebugLog.i(TAG, "国内登录方式");
            domesticLoginView.setVisibility(View.VISIBLE);
            abroadLoginView.setVisibility(View.GONE);
            areaCodeLayout.setVisibility(View.GONE);
            // Domestic mode fixes the code to +86, which is also the only code that the
            // phone-number length check in onClick applies to.
            areaCode = "+86";
        }

        // 国外版，国内版一样的:微信，facebook，twitter,google,快速登录水晶秘钥
        findViewById(R.id.abroad_weixin_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_twitter_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_facebook_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_google_login_linear).setOnClickListener(this);
        findViewById(R.id.abroad_account_login_linear).setOnClickListener(this);
        areaCodeLayout.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.img_backgroud);

        mainLayout = findViewById(R.id.main_layout);
        // Only the stubs are looked up here; their layouts are inflated later, on demand, by the
        // show methods.
        phoneStub = (ViewStub) findViewById(R.id.phone_layout);
        registerStub = (ViewStub) findViewById(R.id.registe_layout);
        quickStub = (ViewStub) findViewById(R.id.shuijing_layout);
        editStub = (ViewStub) findViewById(R.id.edit_layout);
        forgetStub = (ViewStub) findViewById(R.id.forget_layout);

        // The phone field and the domestic sign-in buttons live inside the main layout.
        phoneInput = (EditText) mainLayout.findViewById(R.id.login_main_phoneExt);
        mainLayout.findViewById(R.id.login_main_nextBtn).setOnClickListener(this);
        mainLayout.findViewById(R.id.weixin_login_linear).setOnClickListener(this);
        mainLayout.findViewById(R.id.sina_login_linear).setOnClickListener(this);
        mainLayout.findViewById(R.id.qq_login_linear).setOnClickListener(this);
        mainLayout.findViewById(R.id.shuijing_login_linear).setOnClickListener(this);

        protocolText = (TextView) findViewById(R.id.tv_protocol);
        // Builds the agreement line: the lead-in text, then the agreement title in the title color
        // and bold, with a click span that opens WebViewActivity on the agreement URL.
        SpannableStringBuilder ssb = SpanBuilder.of(getString(R.string.login_tv_login_agreement)).append(getString(R.string.login_tv_agreement)).setForegroundColor(ContextCompat.getColor(this, R.color.title_color)).setBold().setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A transparent highlight keeps the tapped span from showing a coloured
                // background.
                protocolText.setHighlightColor(ContextCompat.getColor(NewLogin.this, R.color.transparent));
                Intent protocolIntent = new Intent(NewLogin.this, WebViewActivity.class);
                protocolIntent.putExtra("weburl", DataLoader.getAgreement());
                protocolIntent.putExtra("webtitle", getString(R.string.login_tv_agreement));
                startActivity(protocolIntent);
            }
        }).create();

        protocolText.setText(ssb);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the span
        // does not respond.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        // Clicks from the main layout and from the inflated sub-layouts all land here and are
        // matched by view id. Branches that break reach super.onClick at the end; branches that
        // return early skip it.
        switch (v.getId()) {
            case R.id.weixin_login_linear:
            case R.id.abroad_weixin_login_linear:
                // WeChat sign-in needs the app installed. Without it the toast shows and no
                // loading dialog starts.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(R.string.login_fail_wx);
                    return;
                }
                loginWithPlatformUser(Wechat.NAME);
                break;
            case R.id.abroad_twitter_login_linear:
                loginWithPlatformUser(Twitter.NAME);
                break;
            case R.id.abroad_google_login_linear:
                // Google goes through authorize rather than showUser; onComplete then reads its
                // values from the platform db.
                authorizePlatform(GooglePlus.NAME);
                break;
            case R.id.qq_login_linear:
                loginWithPlatformUser(QQ.NAME);
                break;
            case R.id.sina_login_linear:
                loginWithPlatformUser(SinaWeibo.NAME);
                break;
            // 登录界面的水晶秘钥
            case R.id.shuijing_login_linear:
            case R.id.abroad_account_login_linear:
                showQuickLoginLayout();
                break;
            case R.id.abroad_facebook_login_linear:
                loginWithPlatformUser(Facebook.NAME);
                break;
            case R.id.ll_area_code:
                // A new picker is built on each tap. A selection dismisses it and updates both
                // areaCode and the label, so checkPhone sends the new code.
                final AreaCodePicker areaCodePicker = new AreaCodePicker(this);
                areaCodePicker.setOnSelectedListener(new AreaCodePicker.AreaCodeListener() {
                    @Override
                    public void onSelected(String areaCode) {
                        areaCodePicker.dismiss();
                        NewLogin.this.areaCode = areaCode;
                        areaCodeText.setText(areaCode);
                    }
                });
                areaCodePicker.show(v);
                break;
            // 输入手机号
            case R.id.login_main_nextBtn:
                phoneNumber = phoneInput.getText().toString();
                // With the +86 area code only exactly 11 characters pass. Content and other area
                // codes are not checked here, so the server decides whether the number is valid.
                if (TextUtils.isEmpty(phoneNumber) || ("+86".equals(areaCode) && phoneNumber.length() != 11)) {
                    ToastUtil.showToast(R.string.login_fail_phone);
                    return;
                }

                // checkPhone chooses between the register screen and the password screen from the
                // server's answer.
                checkPhone(phoneNumber, areaCode);
                break;
            case R.id.edit_back_Btn:
                navigateToMain();
                break;
            case R.id.edit_choice_photoBtn:
                // The fill-after fade set by fadeInView is cleared before the panel is hidden and
                // the picker opens.
                photoChoiceLayout.clearAnimation();
                photoChoiceLayout.invalidate();
                photoChoiceLayout.setVisibility(View.GONE);
                openImagePicker();
                break;
            case R.id.edit_take_photoBtn:// 拍照
                photoChoiceLayout.clearAnimation();
                photoChoiceLayout.invalidate();
                photoChoiceLayout.setVisibility(View.GONE);
                // With the camera permission granted, the camera opens at once. Otherwise the
                // permission is requested with code 99, and onRequestPermissionsResult opens the
                // camera after a grant.
                int camera = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                DebugLog.d("点击拍照");
                if (camera == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    DebugLog.e(TAG, "无权限");
                    ActivityCompat.requestPermissions(this, cameraPermissions, 99);
                }
                break;

            // 水晶返回主页面
            case R.id.shuijing_back_Btn:
                // Back buttons swap the inflated sub-layout out and the main layout in; the
                // sub-layout stays inflated for reuse.
                mainLayout.setVisibility(View.VISIBLE);
                quickLoginView.setVisibility(View.GONE);
                break;
            // 展示输入手机号界面
            case R.id.phone_back_Btn:
                mainLayout.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.GONE);
                break;
            case R.id.phone_forgetPW_Btn:
                showForgetLayout();
                break;
            // 输入密码的界面 ， 前往按钮（登录）
            case R.id.phone_goBtn:
                // Only emptiness is checked. The password goes to loginWithPhone as typed,
                // alongside the phone number captured on the first screen.
                loginPassword = phonePasswordInput.getText().toString();
                if (TextUtils.isEmpty(loginPassword)) {
                    ToastUtil.showToast(R.string.login_fail_pw);
                    return;
                }

                loginWithPhone();
                break;

            // 注册界面
            case R.id.register_back_Btn:
                mainLayout.setVisibility(View.VISIBLE);
                registerView.setVisibility(View.GONE);
                break;
            case R.id.register_goBtn:
                if (TextUtils.isEmpty(registerCodeInput.getText().toString())) {
                    ToastUtil.showToast(R.string.register_code_not_empty);
                    break;
                }
                if (TextUtils.isEmpty(registerPasswordInput.getText().toString())) {
                    ToastUtil.showToast(R.string.otherlogin_passward);
                    break;
                }
                // Disabled before the request so that a second tap cannot send a duplicate
                // registration; registerAccount's callbacks re-enable it.
                registerGoButton.setEnabled(false);
                registerAccount();
                break;

            // 水晶秘钥登录
            case R.id.shuijing_goBtn:
                // The account is trimmed, but the password is kept exactly as typed. Both go into
                // the shared credential fields that loginToServer reads.
                userId = quickAccountInput.getText().toString().trim();
                loginPasswordToken = quickPasswordInput.getText().toString();
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginPasswordToken)) {
                    Toast.makeText(NewLogin.this, this.getString(R.string.login_input_empty),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                AppStatus.loginType = 4; // 展示当前的登录类型是用户名+密码登录
                // 登录主方法
                loginToServer(1);
                break;

            // The nickname is trimmed and must not be empty. The request carries avatarUrl, which
            // stays empty unless an avatar upload has succeeded, plus the nickname and gender.
            case R.id.edit_goBtn:
                nickname = nicknameInput.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showToast(R.string.login_fail_nickname);
                    break;
                }
                updateUserInfo(avatarUrl, nickname, "", gender, "");
                break;
            case R.id.edit_checkSex_Btn: // 性别
                // Toggles between 1 and 2 and swaps the icon to match; this gender is the value
                // the edit request sends.
                if (gender == 1) {
                    sexButton.setBackgroundResource(R.drawable.edit_female);
                    gender = 2;
                } else {
                    sexButton.setBackgroundResource(R.drawable.edit_man);
                    gender = 1;
                }
                break;
            case R.id.edit_photo_Btn: // 自定义图像
                fadeInView(photoChoiceLayout);
                photoChoiceLayout.setVisibility(View.VISIBLE);
                break;

            // The forget layout is reached from the phone login layout, so its back button returns
            // there rather than to the main layout.
            case R.id.forget_back_Btn:
                phoneView.setVisibility(View.VISIBLE);
                forgetView.setVisibility(View.GONE);
                break;
            case R.id.forget_goBtn:
                if (TextUtils.isEmpty(forgetCodeInput.getText().toString())) {
                    ToastUtil.showToast(R.string.register_code_not_empty);
                    break;
                }
                if (TextUtils.isEmpty(forgetPasswordInput.getText().toString())) {
                    ToastUtil.showToast(R.string.otherlogin_passward);
                    break;
                }
                // Stays disabled until resetPassword's onFinish runs.
                forgetGoButton.setEnabled(false);
                resetPassword();
                break;
            case R.id.forget_CodeBtn: // 重置密码，发送验证码
                if (TextUtils.isEmpty(forgetPhoneInput.getText().toString())) {
                    ToastUtil.showToast(R.string.register_phone_number);
                    break;
                }
                // The button stays disabled until countdownHandler receives zero, which also keeps
                // a second countdown from starting meanwhile. Mode 2 makes requestPhoneCode start
                // the 60-second countdown.
                codeCountdownText.setEnabled(false);
                requestPhoneCode(forgetPhoneInput.getText().toString(), 2);
                break;

            default:
                break;
        }
        super.onClick(v);
    }


    /**
     * 忘记密码布局
     */
    private void showForgetLayout() {
        // Inflates and wires the forget layout on first use only. The code button doubles as the
        // countdown label, which is why codeCountdownText is bound here.
        if (forgetView == null) {
            forgetView = forgetStub.inflate();
            forgetPhoneInput = (EditText) forgetView.findViewById(R.id.forget_phoneExt);
            forgetCodeInput = (EditText) forgetView.findViewById(R.id.forget_codeExt);
            forgetPasswordInput = (EditText) forgetView.findViewById(R.id.forget_PWExt);

            forgetView.findViewById(R.id.forget_back_Btn).setOnClickListener(this);
            forgetGoButton = (ImageButton) forgetView.findViewById(R.id.forget_goBtn);
            forgetGoButton.setOnClickListener(this);
            codeCountdownText = (TextView) forgetView.findViewById(R.id.forget_CodeBtn);
            codeCountdownText.setOnClickListener(this);
        }
        // After inflation, setVisibility on a ViewStub is applied to the inflated view. This call
        // therefore shows the forget layout, and the next one hides the phone layout.
        forgetStub.setVisibility(View.VISIBLE);
        phoneStub.setVisibility(View.GONE);
    }

    /**
     * 用户名+密码的登录方式(国内为水晶密钥，国外为用户名+密码登录)
     */
    private void showQuickLoginLayout() {
        // Inflates on first use only; later calls just switch visibility from the main layout to
        // this one.
        if (quickLoginView == null) {
            quickLoginView = quickStub.inflate();
            quickAccountInput = (EditText) quickLoginView.findViewById(R.id.shuijing_NBExt);
            quickPasswordInput = (EditText) quickLoginView.findViewById(R.id.shuijing_PWExt);
            quickBackButton = (ImageButton) quickLoginView.findViewById(R.id.shuijing_back_Btn);
            quickBackButton.setOnClickListener(this);
            quickLoginView.findViewById(R.id.shuijing_goBtn).setOnClickListener(this);
            // 阿拉伯版本返回按钮，做点特殊处理
            quickBackButton.setBackgroundResource(NetworkUtil2.isArabic() ? R.drawable.ar_back_new : R.drawable.back_new);
        }
        quickStub.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * 注册布局 注册输入手机布局
     */
    private void showRegisterLayout() {

        // The layout is inflated once, but the sign text is reformatted on every call so that it
        // shows the phone number just entered.
        if (registerView == null) {
            registerView = registerStub.inflate(); // 注册布局
            registerCodeInput = (EditText) registerView.findViewById(R.id.register_CodeExt);
            registerSignText = (TextView) registerView.findViewById(R.id.login_register_sign_t);
            registerPasswordInput = (EditText) registerView.findViewById(R.id.register_PWExt);
            registerGoButton = (ImageButton) registerView.findViewById(R.id.register_goBtn);
            registerGoButton.setOnClickListener(this);

            registerView.findViewById(R.id.register_back_Btn).setOnClickListener(this);
        }
        registerSignText.setText(getString(R.string.register_phone_text_sign, phoneNumber));
        registerStub.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * 展示手机登录界面
     */
    private void showPhoneLoginLayout() {

        // Same pattern as the register layout: inflate once, then refresh the sign text with the
        // current phoneNumber on each call.
        if (phoneView == null) {
            phoneView = phoneStub.inflate();
            phonePasswordInput = (EditText) phoneView.findViewById(R.id.phone_PWExt);
            phoneSignText = (TextView) phoneView.findViewById(R.id.login_phone_sign_t);
            phoneView.findViewById(R.id.phone_back_Btn).setOnClickListener(this);
            phoneView.findViewById(R.id.phone_forgetPW_Btn).setOnClickListener(this);
            phoneView.findViewById(R.id.phone_goBtn).setOnClickListener(this);
        }
        phoneSignText.setText(getString(R.string.login_phone_text_sign, phoneNumber));
        phoneStub.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * 点击注册后，编辑照片界面
     */
    private void showEditLayout() {
        // Reached only from loginToServer after a fresh registration, so registerView has already
        // been inflated by the time it is hidden below.
        if (editView == null) {
            editView = editStub.inflate();
            editView.findViewById(R.id.edit_take_photoBtn).setOnClickListener(this);

            editView.findViewById(R.id.edit_back_Btn).setOnClickListener(this);
            photoChoiceLayout = (LinearLayout) editView.findViewById(R.id.edit_phone_checkLl);
            editView.findViewById(R.id.edit_choice_photoBtn).setOnClickListener(this);
            editView.findViewById(R.id.edit_take_photoBtn).setOnClickListener(this);
            sexButton = (ImageButton) editView.findViewById(R.id.edit_checkSex_Btn);
            sexButton.setOnClickListener(this);
            nicknameInput = (EditText) editView.findViewById(R.id.edit_NickNameExt);
            photoButton = (ImageButton) editView.findViewById(R.id.edit_photo_Btn);
            photoButton.setOnClickListener(this);

            editGoButton = (ImageButton) editView.findViewById(R.id.edit_goBtn);
            editGoButton.setOnClickListener(this);
        }
        editStub.setVisibility(View.VISIBLE);
        registerView.setVisibility(View.GONE);
    }

    /**
     * 第三方登录（获取用户信息）, sina, qq, 微信，facebook等
     *
     * @param platformName 平台名称
     */
    private void loginWithPlatformUser(String platformName) {
        // Clears any cached authorization first so that each tap authorizes again. showUser then
        // fetches the profile, and ShareSDK reports to onComplete, onCancel or onError, each of
        // which stops the loading dialog started here.
        loadingDialog.start();
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.removeAccount(true);
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);// 授权并获取用户信息
    }

    /**
     * 第三方登录（仅授权）
     *
     * @param platformName 平台名称
     */
    private void authorizePlatform(String platformName) {
        // Same setup as loginWithPlatformUser, but ends in authorize instead of showUser.
        loadingDialog.start();
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.removeAccount(true);
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.authorize();
    }

    /**
     * 验证手机号是否被注册过
     *
     * @param phone    手机号
     * @param areaCode 区号
     */
    private void checkPhone(final String phone, final String areaCode) {
        // Asks the server whether the number is registered. A code of 0 means unregistered: an SMS
        // code is requested in mode 1, without a countdown, and the register layout opens. Any
        // other code opens the password layout. phoneNumber holds the same value that was passed
        // in as phone.
        final RequestParams params = new RequestParams();

        DebugLog.e("main", "num : " + phone + " arcode : " + areaCode);
        params.put("tel", phone);
        params.put("arcode", areaCode);

        String url = ApiUrls.checkPhoneUrl();
        DebugLog.i(TAG, "CheckPhone url = " + url);
        HttpUtil.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

                loadingDialog.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                loadingDialog.stop();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (response.optInt("code") == 0) { // 未注册
                    requestPhoneCode(phoneNumber, 1);
                    showRegisterLayout();
                } else { // 已注册
                    showPhoneLoginLayout(); // 跳转到登陆界面
                }
            }

            // A plain-text failure shows the server text when there is any; the two JSON failure
            // overloads show the generic network message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!TextUtils.isEmpty(responseString)) {
                    ToastUtil.showToast(responseString);
                }
                DebugLog.e(TAG, "responseString : " + responseString);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.http_fail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.http_fail);
            }

        });
    }

    /**
     * 控件渐现
     *
     * @param view
     */
    private void fadeInView(View view) {
        // A null view is ignored. Any running fade is cancelled, then the view goes from alpha 0
        // to 1 over 500 ms, and fill-after keeps it at full opacity.
        if (view == null) {
            return;
        }
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        DebugLog.e(TAG, "授权取消 arg1：" + action);
        DebugLog.e(TAG, "授权取消 Platform：" + platform.getName());
        // Cancelling only closes the loading dialog; no other state changes.
        loadingDialog.stop();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {

        // Stops the loading dialog started by the sign-in call, then writes trace text and, for a
        // user-info result, the map keys to sina_weixin.txt. A failure there shows a toast, but
        // the method carries on.
        DebugLog.e(TAG, "授权成功 platform：" + (platform != null ? platform.getName() : null));
        loadingDialog.stop();
        try {
            Utility.writeSDFile("sina_weixin.txt", "进入回调方法   onComplete");
            if (action == Platform.ACTION_USER_INFOR && map != null) {
                String aString = map.keySet().toString();
                Utility.writeSDFile("sina_weixin.txt", "res keys :" + aString);
                DebugLog.e(TAG, "授权成功 keys： " + aString);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.authorize_fail);
        }

        // Without a platform or its db there are no credentials to read, so the method stops here.
        if (platform == null) {
            DebugLog.e(TAG, "授权成功 plat == null ");
            ToastUtil.showToast(R.string.authorize_fail);
            return;
        } else if (platform.getDb() == null) {
            DebugLog.e(TAG, "授权成功 plat.getDb() == null ");
            ToastUtil.showToast(R.string.authorize_fail);
            return;
        }

        try {
            String openId;
            // Nickname, token, secret, user id, union id and icon all come from the platform db;
            // the platform branches below override some of them.
            nickname = platform.getDb().getUserName();
            final String accessToken = platform.getDb().getToken();
            final String tokenSecret = platform.getDb().getTokenSecret();
            openId = platform.getDb().getUserId();

            unionId = platform.getDb().get("unionid");

            platformIcon = platform.getDb().getUserIcon();

            // Gender m maps to 1; any other value, including none, maps to 2.
            if ("m".equals(platform.getDb().getUserGender())) {
                gender = 1;
            } else {
                gender = 2;
            }
            String platName = platform.getName();
            if (platName.equals(SinaWeibo.NAME)) {
                loginType = 3;
                // Sina Weibo's location comes from the user map. A missing map or key throws and
                // ends in the catch below, which shows the authorization-failure toast.
                location = map.get("location").toString();

            } else if (platName.equals(Wechat.NAME)) {
                loginType = 2;
            } else if (platName.equals(Twitter.NAME)) {
                loginType = 5;
                // Twitter reads its icon, gender and name from the user-info map and the db, and
                // uses the open id as the union id.
                if (action == Platform.ACTION_USER_INFOR && map != null) {
                    if (map.get("profile_image_url") != null) {
                        platformIcon = map.get("profile_image_url").toString();
                    }

                    // A missing or non-numeric value keeps the gender chosen above.
                    try {
                        gender = Integer.parseInt(platform.getDb().get("gender"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (map != null) {
                        nickname = (String) map.get("name");
                        unionId = openId;
                    }
                }
            } else if (platName.equals(Facebook.NAME)) {
                loginType = 6;
            } else if (platName.equals(GooglePlus.NAME)) {
                loginType = 7;
            } else if (platName.equals(QQ.NAME)) {
                loginType = 1;
            }

            DebugLog.e(TAG, "授权成功 10");

            // A final copy is needed for the anonymous Runnable. The other arguments are fields,
            // read when the Runnable runs.
            final String finalOpenId = openId;

            // The request is posted to handler, so it runs on the thread that created the
            // activity.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loginWithThirdParty(finalOpenId, unionId, accessToken, tokenSecret, nickname, platformIcon, gender, location, loginType);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showToast(R.string.authorize_fail);
            try {
                Utility.writeSDFile("sina_weixin.txt", ex.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only logs and closes the loading dialog; no toast is shown.
        DebugLog.e(TAG, "授权失败 Platform = " + platform.getName());
        DebugLog.e(TAG, "授权失败 onError = " + t.getMessage());
        loadingDialog.stop();
    }

    // 用handler处理授权成功后不同提示
    @Override
    public boolean handleMessage(Message msg) {
        // what 1 shows a tip toast; what 2 shows a toast plus an information dialog with an OK
        // button. Returning false tells the Handler that the message was not consumed.
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(R.string.login_fail_tips1);
                break;
            case 2:
                ToastUtil.showToast(R.string.login_fail_tips2);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.login_fail_tips3);
                builder.setMessage(R.string.login_fail_tips4);
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 第三方登录
     *
     * @param userId
     * @param unionID
     * @param accessToken
     * @param tokenSecret
     * @param nickName
     * @param headImage
     * @param sex
     * @param location
     * @param type        1-qq 2-微信 3-新浪微博 5-twiter, 6-facebook , 7-Google
     */
    private void loginWithThirdParty(String userId, String unionID, String accessToken, String tokenSecret,
                                     String nickName, String headImage, int sex, String location, final int type) {
        // Sends the platform identity to the login-or-register endpoint as a GET. A code of 1 or 2
        // counts as success and leads to loginToServer; any other code shows the failure toast.
        DebugLog.e(TAG, "getData");
        DebugLog.e(TAG, "openId:" + userId);
        DebugLog.e(TAG, "unionID:" + unionID);
        DebugLog.e(TAG, "nickName :" + nickName);
        DebugLog.e(TAG, "headImage :" + headImage);

        try {
            Utility.writeSDFile("sina_weixin.txt", "type:" + type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DebugLog.e("mo", "openId:" + userId + ", nickName:" + nickName + ", headImage:"
                + headImage);
        RequestParams params = new RequestParams();
        params.put("openid", userId);
        params.put("unionID", unionID);
        params.put("token", accessToken);
        params.put("tokenSecret", tokenSecret);
        params.put("nickname", nickName);
        params.put("headimg", headImage);
        params.put("sex", sex);
        params.put("location", location);
        params.put("type", type);
        // channeid and buserid are sent empty, and devicetype is fixed at 4.
        params.put("channeid", "");
        params.put("buserid", "");
        params.put("channel", AppStatus.Channel);
        params.put("devicetype", 4);

        HttpUtil.get(DataLoader.LoginOrRegister(), params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                Log.i("hck", "onFinish");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Utility.writeSDFile("sina_weixin.txt", "请求返回 code：" + response.optInt("code"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    int code = response.getInt("code");

                    if (1 == code || 2 == code) { // 登录成功
                        // The data object supplies the password token, the user id, the
                        // first-login flag and the show-coin switch for AppStatus.
                        JSONObject jsonObject = response.getJSONObject("data");
                        NewLogin.this.loginPasswordToken = jsonObject.optString("pwd");
                        NewLogin.this.userId = "" + jsonObject.optInt("userid");
                        NewLogin.this.isFirstLogin = jsonObject.optString("isfirst");
                        AppStatus.showGetCoin = jsonObject.optBoolean("showgetcoin");
                        // userid is read with optInt, so a missing value becomes the string 0 and
                        // passes; only a missing pwd trips this check.
                        if (TextUtils.isEmpty(NewLogin.this.userId) || TextUtils.isEmpty(NewLogin.this.loginPasswordToken)) {
                            Toast.makeText(NewLogin.this, NewLogin.this.getString(R.string.login_input_empty), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // AppStatus.loginType is updated only for QQ, WeChat and Sina Weibo; other
                        // platforms leave its previous value.
                        if (type == 1) {
                            AppStatus.loginType = 1;
                        } else if (type == 3) {
                            AppStatus.loginType = 3;
                        } else if (type == 2) {
                            AppStatus.loginType = 2;
                        }

                        AppStatus.isGuest = false;
                        if (NewLogin.this.isFirstLogin.equals("1")) {
                            AppCounter.Mark(3);// 首次登录
                        }

                        // loginToServer reads the userId and loginPasswordToken just stored.
                        loginToServer(1);

                    } else { // 登录失败
                        ToastUtil.showToast(R.string.login_fail_tips6);
                    }
                } catch (JSONException e) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!TextUtils.isEmpty(responseString)) {
                    ToastUtil.showToast(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast( R.string.login_fail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast( R.string.login_fail);
            }

        });

    }

    /**
     * 使用手机号码+密码方式登录
     */
    private void loginWithPhone() {
        // Posts tel and the typed password, sending the same password as both pwd and oldpwd.
        final RequestParams params = new RequestParams();

        params.put("tel", phoneNumber);
        params.put("pwd", loginPassword);
        params.put("oldpwd", loginPassword);
        // 手机登陆
        HttpUtil.post(DataLoader.PhoneNumLogin(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.stop();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    DebugLog.v(TAG, "phone login success response code = " + response.optInt("code"));
                    int code = response.getInt("code");
                    // 1 is success and stores the returned credentials before loginToServer. 1022
                    // is a bad number format, 1021 shows the server message, and any other code
                    // shows the generic failure.
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        userId = data.optString("userid");
                        loginPasswordToken = data.optString("pwd");
                        AppStatus.showGetCoin = data.optBoolean("showgetcoin");

                        loginToServer(1);

                    } else if (code == 1022) { // 手机号格式不正确
                        ToastUtil.showToast(getString(R.string.otherlogin_phonenumber_format_wrong));
                    } else if (code == 1021) {
                        ToastUtil.showToast(response.getString("msg"));
                    } else { // 登录出错
                        ToastUtil.showToast(getString(R.string.login_fail));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.http_fail);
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
        });
    }


    /**
     * Posts the number, the new password and the SMS code from the forget layout. Codes not listed
     * in the comment below show the server message. onFinish re-enables the go button whatever the
     * outcome.
     */
    private void resetPassword() {
        final RequestParams params = new RequestParams();

        params.put("tel", forgetPhoneInput.getText().toString());
        params.put("pwd", forgetPasswordInput.getText().toString());
        params.put("code", forgetCodeInput.getText().toString());

        HttpUtil.post(DataLoader.ChangePwd(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.start();
            }

            @Override
            public void onFinish() {
                forgetGoButton.setEnabled(true);
                super.onFinish();
                loadingDialog.stop();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    DebugLog.v(TAG, "ResetPassword response = " + response);
                    // 1-成功,1027-手机号码错误， 1028-用户不存在,1029验证码输入错误
                    int code = response.getInt("code");
                    // Success stops any running countdown and returns to the main layout.
                    if (code == 1) {
                        ToastUtil.showToast(R.string.reset_pwd_success);
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        forgetView.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);

                    } else if (code == 1027) {
                        ToastUtil.showToast(R.string.reset_pwd_phone_wrong);
                    } else if (code == 1028) {
                        ToastUtil.showToast(R.string.reset_pwd_not_find_userinfo);
                    } else if (code == 1029) {
                        ToastUtil.showToast(R.string.reset_pwd_codes_wrong);
                    } else {
                        ToastUtil.showToast(response.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e(TAG, "ResetPassword onFailure response = " + responseString);
            }
        });
    }

    /**
     * 注册账户
     */
    private void registerAccount() {
        // Registers phoneNumber, which checkPhone found unregistered, with the typed password, the
        // SMS code and the app channel.
        final RequestParams params = new RequestParams();

        params.put("tel", phoneNumber);
        params.put("pwd", registerPasswordInput.getText().toString());
        params.put("code", registerCodeInput.getText().toString());
        params.put("channel", AppStatus.Channel);

        HttpUtil.post(DataLoader.Register(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                registerGoButton.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                registerGoButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    DebugLog.v(TAG, "Register response code = " + response.optInt("code"));

                    int code = response.optInt("code");
                    // registerFlag is set before loginToServer so that its success callback shows
                    // the profile edit layout instead of the main screen.
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        userId = data.optString("userid");
                        loginPasswordToken = data.optString("pwd");
                        registerFlag = true;
                        loginToServer(1);
                    } else {
                        ToastUtil.showToast(response.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                registerGoButton.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e(TAG, "Register faiture response = " + responseString);
                registerGoButton.setEnabled(true);
            }
        });
    }


    /**
     * 向手机发送验证码
     *
     * @param phone                 手机号
     * @param isNeedResponseSuccess 为 1 时只发送验证码，不启动倒计时
     */
    private void requestPhoneCode(String phone, final int isNeedResponseSuccess) {
        // The number goes into the URL built by DataLoader.SendPhoneCode, so the parameter set
        // stays empty. Only a response code other than 1 is reported, with the server message.
        RequestParams params = new RequestParams();

        HttpUtil.get(DataLoader.SendPhoneCode(phone), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if (code != 1) {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Mode 1 is the registration path and only sends the code. Any other mode, such as 2 from
        // the forget layout, also starts the countdown.
        if (isNeedResponseSuccess == 1) {
            return;
        }
        // 启动一个定时器，来改变倒计时
        countdownTimer = new Timer("obtain_code_timer");
        // Runs at once and then every 1000 ms. Each run sends the current count and then
        // decrements it, so the messages carry 60, 59 and so on down to 0.
        countdownTimer.schedule(new TimerTask() {
            private int secondsLeft = 60;

            @Override
            public void run() {
                Message m = countdownHandler.obtainMessage();
                m.arg1 = secondsLeft--;
                countdownHandler.sendMessage(m);
            }
        }, 0, 1000);
    }


    /**
     * Performs the final sign-in through LoginApi.login with userId and loginPasswordToken; every
     * call in this class passes 1 as loginProgress. Only the success callback is handled. It
     * records the login, stores the login count and refreshes the user's own data, then opens
     * either the edit layout or the main screen.
     */
    public void loginToServer(int loginProgress) {
        LoginApi.login(1, loginProgress, userId, loginPasswordToken, new LoginApi.LoginCallback() {
            @Override
            public void onSuccess() {

                // isGuest is set to false just above, so the check below always passes on this
                // path. The login record and the first-login mark are therefore saved on every
                // successful login.
                AppStatus.isGuest = false;

                AppCounter.Mark(4);

                // fromType comes from the "com_from" extra. A value of 1 also copies MYID into
                // registID and raises event 6 after login.
                if (1 == fromType) {
                    AppStatus.registID = "" + AppStatus.MYID;

                    AppCounter.Mark(6);
                    DebugLog.i(TAG, "注册成功登录返回");
                }

                // 如果是老用户,走登录保存用户数据库
                if (!AppStatus.isGuest) {
                    // Writes the credentials into the local login table and records the
                    // first-login analytics event once.
                    saveLoginRecord();
                    markFirstLogin();
                }

                // commit writes synchronously, so login_number is on disk before the screen
                // changes.
                SharedPreferences sp = getSharedPreferences("happy88Properties", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("login_number", AppStatus.myLoginNumber);
                ed.commit();

                Utility.getMyInfoData();

                if (registerFlag) {
                    // 刚注册登录成功，进入编辑头像和昵称界面
                    registerFlag = false;
                    // registerFlag is cleared first, so a later login from this instance goes
                    // straight to the main screen.
                    showEditLayout();
                } else {
                    // finish also runs when fromType is 4, where navigateToMain starts nothing, so
                    // the activity then closes without opening MainActivity.
                    navigateToMain();
                    finish();
                }
            }
        });

    }

    /**
     * Uploads the image file as an octet-stream part together with the user id. It then stores the
     * returned URL in avatarUrl and shows it on the photo button.
     */
    private void uploadAvatar(String filePath) {
        File file = new File(filePath);
        RequestParams params = new RequestParams();
        try {
            params.put("uid", AppStatus.getUserInfo().GetID());
            params.put("image", file, "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String requestParam = CachePref.getKey();
        HttpUtil.post(DataLoader.Uploadimage(), requestParam, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DebugLog.d("======throw======" + error);
                ToastUtil.showToast(R.string.register_upload_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    String ret = new String(response, "utf-8");
                    JSONObject jsonObject = new JSONObject(ret);
                    DebugLog.e(TAG, "上传头像返回 =》" + jsonObject);
                    // This response uses the capitalised keys Code, Result and FileName. A
                    // returned name without the http: prefix gets DataLoader.IMAGEURL in front;
                    // for example, a.jpg becomes IMAGEURL followed by a.jpg.
                    if (jsonObject.optInt("Code") == 1) {
                        String _file = jsonObject.getJSONObject("Result").getString("FileName");
                        if (!_file.startsWith("http:")) {
                            _file = DataLoader.IMAGEURL + _file;
                        }

                        avatarUrl = _file;
                        loadAvatar(photoButton, _file);
                    } else {
                        String _file = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(_file)) {
                            ToastUtil.showToast(_file);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交用户头像等信息
     *
     * @param sex
     * @param location
     */
    private void updateUserInfo(final String userId, final String nickName, final String headImage, final int sex,
                                final String location) {
        // Every value travels in the URL built by DataLoader.UpdateData. On success the response
        // refreshes the UserInformation singleton and a dialog shows the server message; its OK
        // button goes to the main screen. No failure callback is handled.
        RequestParams params = new RequestParams();
        String requestParam = CachePref.getKey();
        HttpUtil.get(DataLoader.UpdateData(userId, nickName, headImage, sex, location), requestParam, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DebugLog.e("dev", "修改后的信息 response =>" + response.toString());
                // 重新加载我的个人信息
                UserInformation.getInstance().analysisJsonObject(response);

                final String message = response.optString("msg");
                final HalfDialog dialog = new HalfDialog(NewLogin.this, message);
                dialog.setButtonClickListener(new InterfaceUtil.DialogButtonClick() {
                    @Override
                    public void ButtonClick() {
                        dialog.dismiss();
                        navigateToMain();
                    }
                });
                dialog.setButtonText(getString(R.string.ok));
                dialog.show();
            }
        });
    }

    /**
     * 跳转首页
     */
    protected void navigateToMain() {
        // isLoginChange is set in every case. With fromType 4, no activity is started and this one
        // is not finished here.
        Intent intent = new Intent();
        AppStatus.isLoginChange = true;

        if (4 != fromType) {
            intent.setClass(NewLogin.this, MainActivity.class);
            startActivity(intent);
            NewLogin.this.finish();
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar(ImageView imageView, String path) {
        String netUrl = path;
        if (!netUrl.startsWith("http")) {
            netUrl = "http://" + netUrl;
        }
        imageLoader.displayImage(netUrl, imageView, AppStatus.avatarOptions);

    }

    /**
     * 保存登录成功的用户记录
     */
    protected void saveLoginRecord() {
        // Serialised with any other code that locks AppStatus.SQL_LOCK. Inserts the login with the
        // current user id and the current time twice, then sets AppStatus.m_User to the last login
        // read back. close runs after the try even when the try fails.
        synchronized (AppStatus.SQL_LOCK) {
            try {
                loginRecordStore.open();

                DebugLog.i(TAG, "记录登陆成功的用户信息:" + loginRecordStore.insertLogin(userId, loginPasswordToken, AppStatus.MYID, 0, System.currentTimeMillis(), System.currentTimeMillis()));
                AppStatus.m_User = loginRecordStore.getLastLoginUser();
            } catch (Exception ex) {

            }
            loginRecordStore.close();
        }
    }

    /**
     * firstlogin defaults to false, so the analytics event fires on the first call only; the flag
     * is set even if sending the event throws.
     */
    protected void markFirstLogin() {
        SharedPreferences pref = getSharedPreferences("happy88Properties", MODE_PRIVATE);
        boolean firstLogin = pref.getBoolean("firstlogin", false);
        if (!firstLogin) {
            try {
                MobclickAgent.onEvent(this, "first_login");
                DebugLog.i(TAG, "MobclickAgent.onEvent first_login.");
            } catch (Exception ex) {
                DebugLog.i(TAG, "MobclickAgent.onEvent first_login error.");
            }

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("firstlogin", true);
            editor.commit();
        }
    }

    /**
     * Creates the file that later serves as crop output on API 24 and above, then starts a picker
     * with request code 2. API 19 to 23 uses ACTION_PICK on the media store. API 24 and up uses
     * GET_CONTENT with a FileProvider output and grant flags. Older versions use an openable
     * GET_CONTENT.
     */
    private void openImagePicker() {
        // 拍照图片文件

        cameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + System.currentTimeMillis() + ".jpg");
        // 目录存在性检查
        cameraFile.getParentFile().mkdirs();
        // 选择图片Intent
        Intent pickPhoto;
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24) {
            pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
        } else if (Build.VERSION.SDK_INT >= 24) {
            pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            pickPhoto.setType("image/*");
            pickPhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.pelnenix.live.fileProvider", cameraFile));
            pickPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
            pickPhoto.setType("image/*");
        }
        startActivityForResult(pickPhoto, 2);

    }

    /**
     * Creates a fresh cameraFile and a tempPath in the app icon directory. On API 24 and above the
     * photo goes to cameraFile through FileProvider; below, a MediaStore row whose DATA is
     * tempPath becomes the output. Any exception is only printed, and no camera starts.
     */
    private void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + System.currentTimeMillis() + ".jpg");
        // 目录存在性检查
        cameraFile.getParentFile().mkdirs();
        try {
            tempPath = ImageUtil.initImagePath("/happy88/icon/", getFilesDir().getAbsolutePath() + "/icon/") + System.currentTimeMillis() + "_temp.jpg";

            if (Build.VERSION.SDK_INT >= 24) {
                // FileProvider方案
                openCameraWithFileProvider();
            } else {

                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, tempPath);
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(openCameraIntent, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getUriForFile needs the authority to match a FileProvider declared for the app. The read
     * grant lets the camera app use the URI, and the result arrives with request code 1.
     */
    private void openCameraWithFileProvider() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = FileProvider.getUriForFile(this, "com.pelnenix.live.fileProvider", cameraFile);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, 1);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270 for the three rotate
     * tags, and 0 for normal, missing or mirrored orientations and for unreadable files.
     */
    public int readExifRotation(String fileName) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fileName);
            int orientationAttribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientationAttribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;
    }

    @Override
    protected void onDestroy() {
        DebugLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so that the analytics agent sees each visible session.
        MobclickAgent.onPause(this);
    }

    // 照相获取图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes are 2 for the gallery, 1 for the camera and 4 for the crop. On API 24 and
        // above the picked content URI is turned into a file path and re-wrapped as a FileProvider
        // URI; if that wrapping fails, uri stays null and the error toast shows.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    String path = ImageUtil.getPathFromUri(this, intent.getData());

                    File pickedFile = new File(path);
                    // 适配 安卓7.0的uri
                    uri = null;
                    try {
                        uri = FileProvider.getUriForFile(this, "com.pelnenix.live.fileProvider", pickedFile);
                    } catch (Exception e) {
                    }
                } else {
                    uri = intent.getData();
                }
                if (uri != null) {
                    cropImage(uri);
                } else {
                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 通知媒体库扫描拍照生成的文件
                Intent scameraAction = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                // The media scanner broadcast is sent for cameraFile. The crop then starts from
                // cameraUri, whichever kind of URI openCamera produced.
                scameraAction.setData(Uri.fromFile(cameraFile));
                sendBroadcast(scameraAction);
                cropImage(cameraUri);
            }

        } else if (requestCode == 4) { // 裁剪返回
            // A successful crop still needs a non-null intent here, even though the image itself
            // is read from cropUri.
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    handleCroppedIntent(intent);
                } else {
                    DebugLog.e(TAG, "onActivityResult  裁剪返回出错");
                }
            } else {
                DebugLog.e(TAG, "onActivityResult  fail");
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Reads the crop result from cropUri, because the crop was started with return-data set to
     * false.
     */
    private void handleCroppedIntent(Intent intent) {
        intent.getExtras();
        // cropUri 为裁剪图片保存路径
        try {
            Bitmap _bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));

            saveAndUploadAvatar(_bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap to headImagePath, deletes the camera temp file if it exists, then uploads.
     * The bitmap is recycled in finally, so callers must not use it afterwards.
     */
    private void saveAndUploadAvatar(Bitmap _bitmap) {
        try {
            ImageUtil.saveBitmap(_bitmap, headImagePath);
            // 删除相机生成的文件
            if (tempPath != null) {
                File tmp = new File(tempPath);
                if (tmp.exists()) {
                    tmp.delete();
                }
            }
            // 上传头像到服务端
            uploadAvatar(headImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_bitmap != null && !_bitmap.isRecycled()) {
                _bitmap.recycle();
            }
        }
    }

    /**
     * Always asks startCropIntent to correct the EXIF rotation.
     */
    public void cropImage(Uri uri) {
        startCropIntent(uri, true);
    }

    /**
     * @param uri
     * @param readFromExif 尝试读图像的旋转信息
     */
    private void startCropIntent(Uri uri, boolean readFromExif) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Requests a 1:1 crop of screenWidth by screenWidth, scaled up when needed and delivered
        // as a JPEG to cropUri under request code 4.
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", screenWidth);
        intent.putExtra("outputY", screenWidth);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false); // 不通过 intent 返回图片数据，结果写入 cropUri
        // On API 24 and above the result goes to cameraFile through a file URI, with read and
        // write grants; below that, to small.jpg at the external storage root.
        if (Build.VERSION.SDK_INT >= 24) {
            cropUri = Uri.fromFile(cameraFile);
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
            intent.setDataAndType(uri, "image/*");
        }
        // 对图像进行旋转校正操作
        if (!TextUtils.isEmpty(tempPath) && readFromExif) {
            // If the camera file at tempPath carries a 90, 180 or 270 degree EXIF rotation, it is
            // decoded, rotated and written back before the crop starts.
            int degree = readExifRotation(tempPath);
            if (degree != 0 && degree != 360) {
                Bitmap bitmap = ImageUtil.getBitmap(tempPath);
                bitmap = rotateBitmap(degree, bitmap);
                ImageUtil.saveBitmap(bitmap, tempPath);
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 4);
    }

    /**
     * @param degree 旋转度数
     * @param bitmap 目标
     */
    private Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Rotates by degree with filtering; at 90 degrees a 4000 by 3000 bitmap becomes 3000 by
        // 4000. Any failure, including running out of memory, returns the original bitmap
        // unchanged. On success the original is recycled, and only the result may be used.
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap result = null;
        try {
            try {
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            } catch (OutOfMemoryError e) {
                throw new OutOfMemoryError("内存溢出");
            }
        } catch (Throwable e) {
            return bitmap;
        }

        if (result == null) {
            return bitmap;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // 两次按返回键退出
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Auto-repeat events fail the repeat-count test and go to super. A press more than 2000 ms
        // after the last recorded one shows the exit tip; a second press within 2000 ms clears all
        // notifications and exits. Presses at 10000 and 11500 ms exit; presses at 10000 and 12500
        // ms show the tip again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) { // 大于两秒钟
                ToastUtil.showToast(R.string.exit_tips);
                lastBackPressTime = now;
            } else {
                AppCounter.Mark(6);

                NotificationManager vNoticeManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                vNoticeManager.cancelAll(); // 清除所有通知

                Utility.exitApp(this);
            }
            // A first-event back press is consumed either way, so the default back handling never
            // closes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
