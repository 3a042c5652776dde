/*
 * Password step of phone login: the phone number comes in through setPhone, the user types a
 * password, and login posts both. A successful response hands the returned user id and password to
 * the listener with pageType 1. The forgot-password button lazily inflates a LoginForgetView from
 * a ViewStub on first use and swaps visibility between it and phoneLayout. The forget page's
 * showPage callback swaps them back after a successful reset.
 */
package happy.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.LoadingDialog;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 输入密码页面
 */

public class LoginPhoneView extends BaseLoginView implements View.OnClickListener {

    private TextView signText;
    private EditText passwordEdit;
    /**
     * Once inflated, setVisibility on the stub is passed on to the inflated LoginForgetView, which
     * is why this reference is still used to show and hide it.
     */
    private android.view.ViewStub forgetStub;
    private LoginForgetView forgetView;
    private View phoneLayout;

    private String password;
    /**
     * Set by setPhone and used by login; it stays null if setPhone was never called.
     */
    private String phone;

    public LoginPhoneView(Context context) {
        super(context);
    }

    public LoginPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        // Page id 1.
        pageType = 1;
        LayoutInflater.from(context).inflate(R.layout.stub_login_phone1, this, true);

        phoneLayout = findViewById(R.id.phone_layout);

        passwordEdit = (EditText) findViewById(R.id.phone_PWExt);
        signText = (TextView) findViewById(R.id.login_phone_sign_t);
        forgetStub = (ViewStub) findViewById(R.id.login_forget);
        findViewById(R.id.phone_back_Btn).setOnClickListener(this);
        findViewById(R.id.phone_forgetPW_Btn).setOnClickListener(this);
        findViewById(R.id.phone_goBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.phone_forgetPW_Btn:
                showForgetView();
                break;
            case R.id.phone_goBtn:
                // Taken untrimmed; only emptiness is checked before the request.
                password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(R.string.login_fail_pw);
                    return;
                }
                login();
                break;
        }
    }

    private void showForgetView() {
        // Inflates only once, since a ViewStub cannot be inflated a second time.
        if (forgetView == null) {
            forgetView = (LoginForgetView) forgetStub.inflate();
            // onLoginSuccess does nothing here; only showPage is used, to swap back to phoneLayout
            // after a successful reset.
            forgetView.setListener(new LoginListener() {
                @Override
                public void onLoginSuccess(int pageType, String uid, String password) {
                }

                @Override
                public void showPage(int pageType) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    forgetStub.setVisibility(GONE);
                }
            });
        }
        Log.e("LoginShuijingView", "showPhoneForget: " + phoneLayout);
        phoneLayout.setVisibility(GONE);
        forgetStub.setVisibility(View.VISIBLE);
    }

    /**
     * Also writes the number into the sign text, so signText must already be set up by setupViews.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        signText.setText(getString(R.string.login_phone_text_sign, phone));
    }

    /**
     * The typed password is sent as both pwd and oldpwd.
     */
    private void login() {
        RequestParams params = new RequestParams();
        params.put("tel", phone);
        params.put("pwd", password);
        params.put("oldpwd", password);

        HttpUtil.post(DataLoader.PhoneNumLogin(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(R.string.http_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    DebugLog.i("LoginShuijingView", "phone login success response code = " + response.optInt("code"));
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject object = response.getJSONObject("data");
                        String uid = object.optString("userid");
                        // The listener gets the password from the response, not the one typed.
                        String password = object.optString("pwd");
                        // Stored globally before the listener is told of the login.
                        AppStatus.showGetCoin = object.optBoolean("showgetcoin");
                        if (listener != null) {
                            listener.onLoginSuccess(pageType, uid, password);
                        }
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

            // Every failure overload ends in a toast: the JSONObject one uses http_fail, the text
            // and array ones use login_fail.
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
            public void onStart() {
                super.onStart();
                LoadingDialog.show(context);
            }

            // The loading dialog is dismissed here for every outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void resetViews() {
        passwordEdit.setText("");
        super.resetViews();
    }
}
