/*
 * Runs the login screen. It picks domestic or abroad third-party buttons by region, checks a phone
 * number with the server, and swaps the main layout for one of several lazily inflated sub-views:
 * register, phone, shuijing or edit. Third-party buttons go through ShareSDK with this activity as
 * the callback target. onComplete copies the platform profile into fields, and thirdPartyLogin
 * posts them to the login-or-register endpoint. Every success path, including sub-view callbacks
 * through onLoginSuccess, ends in loginWithAccount, which reads the shared userId and password
 * fields. Whichever path runs last must set those fields before it is called.
 */
package happy.ui.login;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.db.PDataBase;
import happy.startup.LoginApi;
import happy.dialog.LoadingDialog;
import happy.entity.UserInformation;
import happy.ui.NewLogin;
import happy.WebViewActivity;
import happy.ui.base.BaseActivity;
import happy.MainActivity;
import happy.util.SpanBuilder;
import happy.util.ToastUtil;
import happy.util.NetworkUtil2;
import happy.util.ApiUrls;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.Utility;
import happy.view.AreaCodePicker;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        PlatformActionListener, BaseLoginView.LoginListener {

    private static final String TAG = NewLogin.class.getSimpleName();

    /**
     * Each stub is inflated on first use by its show method. After inflation, setVisibility on the
     * stub is applied to the inflated view, which is how showPage hides a sub-view through its
     * stub.
     */
    private ViewStub registerStub, shuijingStub, phoneStub, editStub;
    // 水晶登录相关
    private LoginPhoneView phoneView;
    /**
     * These stay null until their show method first runs, and each listener is attached once, at
     * inflation.
     */
    private LoginShuijingView shuijingView;
    private LoginEditView editView;
    private LoginRegisterView registerView;

    private ImageView backgroundImage;
    private View mainLayout;
    private EditText phoneEditText;// 输入手机号

    // 登录相关
    private String userId;
    /**
     * Written from the intent extras, the login-or-register response or a sub-view callback, and
     * read by loginWithAccount and recordLoginInfo.
     */
    private String password;
    private String userName; // 授权的昵称
    private String headImage; // 授权的头像
    /**
     * Taken with optString, so it is never null; only the exact value "1" counts as first login.
     */
    private String isFirst; // 是否第一次登陆，1是


    /**
     * Any gender string other than "m" maps to 2, so a missing or empty gender becomes 2 unless
     * the Twitter branch overrides it.
     */
    private int gender; // 第三方登录性别 1男，2女
    /**
     * Set only by the Weibo branch, so other platforms send the empty default or a value left over
     * from an earlier Weibo attempt.
     */
    private String location = ""; // 第三方登录的位置
    private PDataBase loginRecordDb = null; // 本地数据库记录登录名和密码
    /**
     * Read from the "com_from" extra; getInt returns 0 when the key is absent, which leaves the
     * default path.
     */
    private int fromFlag = 0; // 1，注册成功后跳转。4，不跳转到主页面。

    String unionId; // 第三方登录的unionid
    /**
     * 1，QQ登录，2，微信登录，3，微博登录，5 Twitter登录，6，Facebook登录，7，谷歌plus登录 。
     */
    int platformType = 0; // 用户的平台
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits the app.
     */
    private long lastBackPressTime;
    /**
     * Captured when Next is tapped and reused by sendVerifyCode and by the register and phone
     * sub-views.
     */
    private String phone;
    /**
     * "+86" on the domestic layout, otherwise the area-code label's text, later replaced by any
     * picker selection.
     */
    private String areaCode;
    private TextView areaCodeText, protocolText;
    private View domesticLoginLayout, abroadLoginLayout;
    /**
     * Used only to check whether the WeChat app is installed before a WeChat login.
     */
    private IWXAPI wxApi;
    // 单账号登录后进入编辑界面
    boolean showEditAfterLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d(TAG, "login onCreate before");
        setContentView(R.layout.activity_login);
        DebugLog.d(TAG, "login onCreate after");
        // The database object is kept for the activity's life; recordLoginInfo opens and closes it
        // around each write.
        loginRecordDb = new PDataBase(this);
        wxApi = WXAPIFactory.createWXAPI(this,
                null);
        // initViews runs before the extras are read, so areaCode is already set by the time any
        // click arrives.
        initViews();
        Bundle b = getIntent().getExtras();
        // Extras are optional; without them userId and password stay null until a login path fills
        // them.
        if (b != null) {
            fromFlag = b.getInt("com_from");
            DebugLog.d(TAG, "m_flag==" + fromFlag);
            userId = b.getString("account");
            password = b.getString("password");
        }
    }

    private void initViews() {
        domesticLoginLayout = findViewById(R.id.other_login_domestic);
        abroadLoginLayout = findViewById(R.id.other_login_abroad);
        // 区分国内和国外的第三方登录按钮
        View areaCodeLayout = findViewById(R.id.ll_area_code);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        // The abroad layout wins if either check says so. For example, a China-region device on an
        // overseas network still gets the abroad buttons and the area-code picker.
        if (!NetworkUtil2.isChinaRegion() || NetworkUtil2.isOverseasNetwork(this)) {
            // 国外登录
            DebugLog.d(TAG, "国外登录方式");
            domesticLoginLayout.setVisibility(View.GONE);
            abroadLoginLayout.setVisibility(View.VISIBLE);
            areaCodeLayout.setVisibility(View.VISIBLE);
            // Abroad, the starting area code is whatever the label shows from the layout.
            areaCode = areaCodeText.getText().toString();
        } else {
            // 国内登录
            DebugLog.d(TAG, "国内登录方式");
            domesticLoginLayout.setVisibility(View.VISIBLE);
            abroadLoginLayout.setVisibility(View.GONE);
            areaCodeLayout.setVisibility(View.GONE);
            areaCode = "+86";
        }
        // Listeners go on both button sets whatever the region; only the set left visible above
        // can be tapped.
        findViewById(R.id.abroad_weixin_login_linear).setOnClickListener(
                this);
        findViewById(R.id.abroad_twitter_login_linear).setOnClickListener(
                this);
        findViewById(R.id.abroad_facebook_login_linear).setOnClickListener(
                this);
        findViewById(R.id.abroad_google_login_linear).setOnClickListener(
                this);
        findViewById(R.id.abroad_account_login_linear).setOnClickListener(
                this);
        areaCodeLayout.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.img_backgroud);
        mainLayout = findViewById(R.id.main_layout);
        phoneStub = (ViewStub) findViewById(R.id.phone_layout);
        registerStub = (ViewStub) findViewById(R.id.registe_layout);
        shuijingStub = (ViewStub) findViewById(R.id.shuijing_layout);
        editStub = (ViewStub) findViewById(R.id.edit_layout);

        // The phone field and Next button live inside mainLayout, so hiding mainLayout also hides
        // them while a sub-view is up.
        phoneEditText = (EditText) mainLayout
                .findViewById(R.id.login_main_phoneExt);

        mainLayout.findViewById(R.id.login_main_nextBtn)
                .setOnClickListener(this);
        // 微信登录
        mainLayout.findViewById(R.id.weixin_login_linear).setOnClickListener(
                this);
        // 微博登录
        mainLayout.findViewById(R.id.sina_login_linear).setOnClickListener(
                this);
        // QQ登录
        mainLayout.findViewById(R.id.qq_login_linear).setOnClickListener(this);
        // 水晶登录
        mainLayout.findViewById(R.id.shuijing_login_linear).setOnClickListener(this);

        protocolText = (TextView) findViewById(R.id.tv_protocol);

        // Builds the agreement line: the lead text, then the agreement title in the title color
        // and bold, with a click span that opens the agreement URL in WebViewActivity.
        SpannableStringBuilder spanBuilder = SpanBuilder
                .of(getString(R.string.login_tv_login_agreement))
                .append(getString(R.string.login_tv_agreement))
                .setForegroundColor(ContextCompat.getColor(this, R.color.title_color))
                .setBold()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击事件
                        protocolText.setHighlightColor(ContextCompat.getColor(LoginActivity.this,R.color.transparent));
                        Intent intent = new Intent(LoginActivity.this,
                                WebViewActivity.class);
                        String url = DataLoader.getAgreement();
                        intent.putExtra("weburl", url);
                        intent.putExtra("webtitle",getString(R.string.login_tv_agreement));
                        startActivity(intent);
                    }
                }).create();
        protocolText.setText(spanBuilder);
        // ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_main_nextBtn:
                phone = phoneEditText.getText().toString();
                // An empty number is always rejected, and under +86 the length must be exactly 11.
                // For example, a 10-digit number fails with +86 but passes with "+1", where any
                // non-empty input is sent.
                if (TextUtils.isEmpty(phone) || ("+86".equals(areaCode) && phone.length() != 11)) {
                    ToastUtil.showToast(R.string.login_fail_phone);
                    return;
                }
                // The check is asynchronous; which sub-view appears is decided in its response
                // handler.
                checkPhone(phone, areaCode);
                break;
            case R.id.qq_login_linear:
                loginPlatform(QQ.NAME);
                break;
            case R.id.sina_login_linear:
                loginPlatform(SinaWeibo.NAME);
                break;
            case R.id.weixin_login_linear:
            case R.id.abroad_weixin_login_linear:
                // Both the domestic and the abroad WeChat buttons require the installed app.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(R.string.login_fail_wx);
                    return;
                }
                loginPlatform(Wechat.NAME);
                break;
            case R.id.abroad_twitter_login_linear:
                loginPlatform(Twitter.NAME);
                break;
            case R.id.abroad_facebook_login_linear:
                loginPlatform(Facebook.NAME);
                break;
            case R.id.abroad_google_login_linear:
                // Google only authorizes instead of requesting user info, so onComplete reads its
                // profile from the platform's db alone.
                authorizePlatform(GooglePlus.NAME);
                break;
            // The abroad account button and the domestic shuijing button open the same sub-view.
            case R.id.abroad_account_login_linear: // 账号登录
            case R.id.shuijing_login_linear:
                showShuijingLogin();
                break;
            case R.id.ll_area_code: // 点击选择区号
                // A new picker is built on each tap. Its selection updates both the areaCode field
                // and the label, then dismisses the picker.
                final AreaCodePicker areaCodePicker = new AreaCodePicker(
                        LoginActivity.this);
                areaCodePicker
                        .setOnSelectedListener(new AreaCodePicker.AreaCodeListener() {
                            @Override
                            public void onSelected(String areaCode) {
                                areaCodePicker.dismiss();
                                LoginActivity.this.areaCode = areaCode;
                                areaCodeText.setText(areaCode);
                            }
                        });
                areaCodePicker.show(v);
                break;
        }
        // The early returns above for a bad phone number or missing WeChat skip this super call.
        super.onClick(v);
    }

    /**
     * Inflates once and reuses the view, hiding the main layout while it is shown.
     */
    private void showShuijingLogin() {
        if (shuijingView == null) {
            shuijingView = (LoginShuijingView) shuijingStub.inflate();
            shuijingView.setListener(this);
        }
        shuijingStub.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    private void showRegisterView() {
        if (registerView == null) {
            registerView = (LoginRegisterView) registerStub.inflate();
            registerView.setListener(this);
        }
        // The phone is pushed on every show, so returning and entering a new number updates the
        // register view.
        registerView.setPhone(phone);
        registerStub.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    private void showPhoneView() {
        if (phoneView == null) {
            phoneView = (LoginPhoneView) phoneStub.inflate();
            phoneView.setListener(this);
        }
        phoneStub.setVisibility(View.VISIBLE);
        phoneView.setPhone(phone);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * Called only from loginWithAccount when showEditAfterLogin is set. It hides the register
     * sub-view rather than the main layout, which is already gone.
     */
    private void showEditView() {
        if (editView == null) {
            editView = (LoginEditView) editStub.inflate();
            editView.setListener(this);
        }
        editStub.setVisibility(View.VISIBLE);
        registerView.setVisibility(View.GONE);
    }

    private void loginPlatform(String platName) {
        // The dialog shown here is dismissed by onComplete, onError or onCancel, whichever
        // ShareSDK calls.
        LoadingDialog.show(this);
        // 获取软件的实例
        Platform platform = ShareSDK.getPlatform(platName);

        // 强制性重新授权，加了这一句话会再次弹出授权页面,不加这一句将导致上次授权成功后不会弹出授权页面
        platform.removeAccount(true);

        // 设置监听
        platform.setPlatformActionListener(this);

        platform.SSOSetting(false);
        // showUser asks for the profile of the signed-in user; the result arrives in onComplete as
        // the res map with action ACTION_USER_INFOR.
        platform.showUser(null);

    }

    private void authorizePlatform(String platName) {
        LoadingDialog.show(this);
        // 获取软件的实例
        Platform platform = ShareSDK.getPlatform(platName);

        // 强制性重新授权，加了这一句话会再次弹出授权页面,不加这一句将导致上次授权成功后不会弹出授权页面
        platform.removeAccount(true);

        // 设置监听
        platform.setPlatformActionListener(this);

        platform.SSOSetting(false);
        platform.authorize();
    }

    private void checkPhone(final String num, final String areaCode) {
        // 手机号验证，code为0时未注册

        RequestParams params = new RequestParams();
        DebugLog.e("main", "num : " + num + " arcode : " + areaCode);
        params.put("tel", num);
        params.put("arcode", areaCode);
        String url = ApiUrls.checkPhoneUrl();
        DebugLog.d(TAG, "CheckPhone url = " + url);
        HttpUtil.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(LoginActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // optInt gives 0 for a missing or non-numeric code, so such a response is handled
                // like an unregistered number.
                int code = response.optInt("code");
                if (code == 0) {
                    // 未注册
                    sendVerifyCode(phone);
                    showRegisterView();
                } else {
                    showPhoneView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A plain-text failure shows the server text if there is any; the JSON failure
                // variants below show a generic message.
                if (!TextUtils.isEmpty(responseString)) {
                    ToastUtil.showToast(responseString);
                }
                DebugLog.e(TAG, "responseString : " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.http_fail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.http_fail);
            }
        });
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        DebugLog.e(TAG, "授权取消 arg1：" + arg1);
        DebugLog.e(TAG, "授权取消 Platform：" + arg0.getName());
        // A cancelled authorization only closes the dialog; no state is changed.
        LoadingDialog.dismiss();
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        DebugLog.e(TAG, "授权成功 plat.getDb().exportData()：" + plat.getDb().exportData());
        LoadingDialog.dismiss();
        // This block only writes debug output to a file. If it fails, a toast appears but
        // processing continues below.
        try {
            Utility.writeSDFile("sina_weixin.txt", "进入回调方法   onComplete");
            if (action == Platform.ACTION_USER_INFOR) {
                if (res != null) {
                    String aString = res.toString();
                    Utility.writeSDFile("sina_weixin.txt", "res :" + aString);
                    DebugLog.e(TAG, "授权成功 aString： " + aString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.authorize_fail);
        }
        if (plat == null) {
            DebugLog.e(TAG, "授权成功 plat == null ");
            ToastUtil.showToast(R.string.authorize_fail);
            return;
        }
        if (plat.getDb() == null) {
            DebugLog.e(TAG, "授权成功 plat.getDb() == null ");
            ToastUtil.showToast(R.string.authorize_fail);
            return;
        }
        try {
            // The profile is copied into fields from the platform's stored db; the per-platform
            // branches below then refine it.
            userName = plat.getDb().getUserName();

            final String token = plat.getDb().getToken();
            final String tokenSecret = plat.getDb().getTokenSecret();
            final String userId = plat.getDb().getUserId();
            unionId = plat.getDb().get("unionid");
            headImage = plat.getDb().getUserIcon();
            // For example, "m" gives 1, while "f", "" or null give 2.
            if ("m".equals(plat.getDb().getUserGender())) {
                gender = 1;
            } else {
                gender = 2;
            }
            String name = plat.getName();
            // Each platform name is mapped to the type code documented on platformType; an
            // unmatched name keeps the previous value.
            if (name.equals(SinaWeibo.NAME)) {
                platformType = 3;
                // Weibo is the only platform whose location is read from the res map.
                location = res.get("location").toString();
            } else if (name.equals(Wechat.NAME)) {
                platformType = 2;
            } else if (name.equals(Twitter.NAME)) {
                platformType = 5;
                // Twitter data comes from res only on a user-info callback. It replaces the avatar
                // when profile_image_url is present and replaces the nickname with res "name".
                if (action == Platform.ACTION_USER_INFOR && res != null) {
                    if (res.get("profile_image_url") != null) {
                        headImage = res.get("profile_image_url").toString();
                    }

                    try {
                        // A db gender such as "1" parses to 1; a non-numeric value throws and the
                        // value from the "m" check stays.
                        gender = Integer.parseInt(plat.getDb().get("gender"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (res != null) {
                        userName = (String) res.get("name");
                        // For Twitter the platform user id also serves as unionId.
                        unionId = userId;
                    }
                }
            } else if (name.equals(Facebook.NAME)) {
                platformType = 6;
            } else if (name.equals(GooglePlus.NAME)) {
                platformType = 7;
            } else if (name.equals(QQ.NAME)) {
                platformType = 1;
            }

            DebugLog.e(TAG, "授权成功 10");
            // The request starts on the UI thread. The final local userId, which is the platform's
            // id, shadows the field that later holds the server's user id.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    thirdPartyLogin(userId, unionId, token, tokenSecret,
                            userName, headImage, gender, location, platformType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.authorize_fail);
            try {
                Utility.writeSDFile("sina_weixin.txt", e.toString());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        DebugLog.e(TAG, "授权失败 Platform = " + plat.getName());
        DebugLog.e(TAG, "授权失败 onError = " + t.getMessage());
        // Like onCancel, an error only closes the dialog, leaving fields from earlier attempts as
        // they were.
        LoadingDialog.dismiss();
    }

    /**
     * 第三方登录，参数由授权回调返回
     *
     * @param openId
     * @param unionID
     * @param accessToken
     * @param tokenSecret
     * @param nickName
     * @param headImage
     * @param sex         1:男 2：女
     * @param location
     * @param type        平台类型
     */
    private void thirdPartyLogin(String openId, final String unionID,
                                 String accessToken, String tokenSecret, String nickName,
                                 String headImage, final int sex, String location, final int type) {
        DebugLog.e(TAG, "getData");

        DebugLog.e(TAG, "openId:" + openId);
        DebugLog.e(TAG, "unionID:" + unionID);
        // Token and secret are logged only as "***" or empty, never their values.
        DebugLog.e(TAG, "accessToken :" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        DebugLog.e(TAG, "tokenSecret :" + (TextUtils.isEmpty(tokenSecret) ? "" : "***"));
        DebugLog.e(TAG, "nickName :" + nickName);
        DebugLog.e(TAG, "headImage :" + headImage);
        try {
            // The file log carries only the id, nickname and avatar, not the token.
            Utility.writeSDFile("sina_weixin.txt", "openId:" + openId + ", nickName:" + nickName + ", headImage:"
                    + headImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DebugLog.e(
                "mo",
                "openId:" + openId
                        + ", nickName:" + nickName + ", headImage:" + headImage);

        RequestParams params = new RequestParams();
        params.put("openid", openId);
        params.put("unionID", unionID);
        params.put("token", accessToken);// 用户授权成功后，获得的代表用户的一个凭证
        params.put("tokenSecret", tokenSecret);
        params.put("nickname", nickName);// 用户昵称
        params.put("headimg", headImage);// 用户头像
        params.put("sex", sex); // 1:男 2：女
        params.put("location", location);// 用户地理位置
        // type carries the platformType code, so the server tells platforms apart by it, for
        // example 5 for Twitter.
        params.put("type", type); // 1：qq 2：微信
        params.put("channeid", "");
        params.put("buserid", "");
        params.put("channel", AppStatus.Channel);
        params.put("devicetype", 4);
        // No dialog is shown for this request; the one opened for authorization was already closed
        // in onComplete.
        HttpUtil.get(DataLoader.LoginOrRegister(), params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The response is masked before it goes to the file, so the stored pwd is
                    // never written there.
                    Utility.writeSDFile("sina_weixin.txt", "请求返回：" + maskLoginResponse(response));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    int code = response.getInt("code");
                    // Codes 1 and 2 both lead to a login; any other code shows a generic failure.
                    if (code == 1 || code == 2) {
                        JSONObject data = response.getJSONObject("data");
                        password = data.optString("pwd");
                        // optInt gives 0 for a missing userid, so userId is at least "0" and never
                        // empty. In practice the emptiness check below catches an empty pwd.
                        userId = data.optInt("userid") + "";
                        isFirst = data.optString("isfirst");
                        AppStatus.showGetCoin = data.optBoolean("showgetcoin");

                        if (TextUtils.isEmpty(userId)
                                || TextUtils.isEmpty(password)) {
                            Toast.makeText(LoginActivity.this,
                                    getString(R.string.login_input_empty),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Only QQ, WeChat and Weibo set AppStatus.loginType; other platforms leave
                        // it unchanged.
                        if (type == 1) {
                            AppStatus.loginType = 1;
                        } else if (type == 3) {
                            AppStatus.loginType = 3;
                        } else if (type == 2) {
                            AppStatus.loginType = 2;
                        }
                        AppStatus.isGuest = false;
                        if (isFirst.equals("1")) {
                            AppCounter.Mark(3);
                        }
                        // The server-issued userid and pwd now sit in the fields loginWithAccount
                        // reads.
                        loginWithAccount(1);
                    } else {
                        ToastUtil.showToast(R.string.login_fail_tips6);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!TextUtils.isEmpty(responseString)) {
                    ToastUtil.showToast(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.login_fail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.login_fail);
            }

            @Override
            public void onFinish() {
                Log.i("hck", "onFinish");
            }

        });
    }

    /**
     * 登录返回内容写入文件前隐藏密码
     */
    private static String maskLoginResponse(JSONObject response) {
        // Works on a copy parsed from the string form, so the caller's response keeps its real
        // pwd. For example {"data":{"pwd":"x"}} is written as {"data":{"pwd":"***"}}. An empty
        // string is returned if re-parsing fails.
        try {
            JSONObject copy = new JSONObject(response.toString());
            JSONObject data = copy.optJSONObject("data");
            if (data != null && data.has("pwd")) {
                data.put("pwd", "***");
            }
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 请求验证码
     */
    private void sendVerifyCode(String phone) {
        // The params are empty because DataLoader builds the phone number into the URL.
        RequestParams params = new RequestParams();
        HttpUtil.get(DataLoader.SendPhoneCode(phone), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only a code other than 1 is reported, using the server's msg. A network failure
                // has no handler here and shows nothing.
                try {
                    int code = response.getInt("code");
                    if (code != 1) {
                        String msg = response.optString("msg");
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param loginType 登录方式
     */
    public void loginWithAccount(int loginType) {
        // Only the success callback is handled; on failure nothing in this activity reacts.
        LoginApi.login(1, loginType, userId, password,
                new LoginApi.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // isGuest is set false here, so the guest check a few steps down passes
                        // inside this callback.
                        AppStatus.isGuest = false;
                        AppCounter.Mark(4);
                        // A flag of 1 marks a login that follows registration, so the new id is
                        // also stored as registID.
                        if (fromFlag == 1) {
                            AppStatus.registID = AppStatus.MYID + "";
                            AppCounter.Mark(6);
                            DebugLog.d(TAG, "注册成功登录返回");
                        }

                        // 登陆成功后，记录登录信息和首次登录统计
                        if (!AppStatus.isGuest) {
                            recordLoginInfo();
                            markFirstLogin();
                        }
                        // 记录登录次数
                        SharedPreferences.Editor sharedata = getSharedPreferences(
                                "happy88Properties", 0).edit();
                        // commit writes the count synchronously before the screen changes.
                        sharedata.putInt("login_number", AppStatus.myLoginNumber);
                        sharedata.commit();
                        Utility.getMyInfoData();
                        if (showEditAfterLogin) {
                            // The flag is cleared first so the next successful login goes to the
                            // main screen instead of the edit view again.
                            showEditAfterLogin = false;
                            showEditView();
                        } else {
                            // goToMain finishes on its own when fromFlag is not 4. With a flag of
                            // 4 no main screen starts, but the finish here still closes the login.
                            goToMain();
                            finish();
                        }
                    }
                });
    }

    protected void goToMain() {
        Intent intent = new Intent();
        // Set even when no main screen is launched, so fromFlag 4 still reports a login change.
        AppStatus.isLoginChange = true;
        // 除了fromFlag为4，其他的要跳转到主页面上
        if (fromFlag != 4) {
            intent.setClass(LoginActivity.this,
                    MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 登陆成功后，数据库记录登陆的账号和密码
     */
    protected void recordLoginInfo() {
        // The shared lock keeps database use from overlapping. Errors from open or insert are
        // swallowed, and close runs either way because it sits outside the try.
        synchronized (AppStatus.SQL_LOCK) { //保证同一时间只有一个操作数据库
            try {
                loginRecordDb.open();
                // The row stores userId, password and AppStatus.MYID, with the current time for
                // both timestamps.
                DebugLog.d(TAG, "记录登陆成功的用户信息:" + loginRecordDb
                        .insertLogin(userId,
                                password, AppStatus.MYID, 0,
                                System.currentTimeMillis(),
                                System.currentTimeMillis()));
            } catch (Exception e) {
            }
            loginRecordDb.close();
        }
    }

    /**
     * 友盟统计。首次登陆
     */
    protected void markFirstLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "happy88Properties", 0);
        // The event fires once per install's preferences. The flag is saved even if the event call
        // throws, so it is never retried.
        if (!sharedPreferences.getBoolean("firstlogin", false)) {
            try {
                MobclickAgent.onEvent(this,
                        "first_login");
                DebugLog.d(TAG, "MobclickAgent.onEvent first_login.");
            } catch (Exception e) {
                DebugLog.d(TAG, "MobclickAgent.onEvent first_login error.");
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstlogin", true);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        DebugLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the edit view only once it has been inflated; otherwise only the base
        // class sees them.
        if (editView != null) {
            editView.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held-key repeats are ignored, so only a fresh press counts toward the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            // For example, a first press at 10000 ms and a second at 11500 ms give 1500, which
            // exits. A second press at 12500 ms gives 2500, which shows the toast again and
            // restarts the window.
            if (now - lastBackPressTime > 2000) {
                ToastUtil.showToast(R.string.exit_tips);
                lastBackPressTime = now;
            } else {// 确认退出
                AppCounter.Mark(6);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                Utility.exitApp(this);
            }
            // Returning true means back never closes this activity the normal way; it only shows
            // the toast or exits the app.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginSuccess(int status, String userId, String pass) {
        // Status 0 from a sub-view asks for the edit view after login instead of the main screen.
        if (status == 0) {
            showEditAfterLogin = true;
        }
        this.userId = userId;
        this.password = pass;
        // The sub-view's credentials replace any earlier ones, then the shared login path runs.
        loginWithAccount(1);
    }

    @Override
    public void showPage(int step) {
        // The step numbers match the sub-views: 0 returns from register, 1 from phone and 3 from
        // shuijing, each restoring the main layout. Step 4 goes to main; 2 and any other value do
        // nothing.
        switch (step) {
            case 0:
                registerStub.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                phoneStub.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                shuijingStub.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                goToMain();
                break;
            default:
                break;
        }
    }
}
