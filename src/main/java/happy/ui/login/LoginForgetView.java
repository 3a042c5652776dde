/*
 * Password-reset page: the user enters a phone number, requests a code, then submits the code with
 * a new password. The code button is disabled while sendCode runs and re-enabled on any failure.
 * On success a 60-second CountDownTimer shows the remaining seconds on it and restores it when
 * done. The go button is disabled for the length of resetPassword's request and re-enabled in its
 * onFinish. After a successful reset the page hides itself and calls listener.showPage with its
 * own pageType, which is how LoginPhoneView brings its own layout back.
 */
package happy.ui.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.dialog.LoadingDialog;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginForgetView extends BaseLoginView implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private ImageButton goButton;
    private TextView codeButton;

    /**
     * Created once in setupViews and reused: it is started only after a code was sent, and
     * cancelled on reset success, in resetViews and when it finishes.
     */
    private CountDownTimer countDownTimer;

    public LoginForgetView(Context context) {
        super(context);
    }

    public LoginForgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        // Page id 2.
        pageType = 2;
        LayoutInflater.from(context).inflate(R.layout.stub_login_forget, this, true);

        phoneEdit = (EditText) findViewById(R.id.forget_phoneExt);
        codeEdit = (EditText) findViewById(R.id.forget_codeExt);
        passwordEdit = (EditText) findViewById(R.id.forget_PWExt);
        findViewById(R.id.forget_back_Btn).setOnClickListener(this);

        goButton = (ImageButton) findViewById(R.id.forget_goBtn);
        goButton.setOnClickListener(this);
        codeButton = (TextView) findViewById(R.id.forget_CodeBtn);
        codeButton.setOnClickListener(this);

        // 60 000 ms in total with 1 000 ms ticks; onTick shows whole seconds left by integer
        // division, e.g. 59 500 ms remaining shows 59s.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText(R.string.register_code_get);
                countDownTimer.cancel();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forget_CodeBtn:
                // Only emptiness of the phone field is checked here; no format check happens on
                // this side.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.showToast(R.string.register_phone_number);
                } else {
                    // Disabled before the request to block repeat taps; sendCode's callbacks
                    // re-enable it on error, or the timer does after 60 s.
                    codeButton.setEnabled(false);
                    sendCode(phoneEdit.getText().toString());
                }
                break;
            case R.id.forget_goBtn:
                // Code is checked before password, so only the first empty field is reported.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil.showToast(R.string.register_code_not_empty);
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtil.showToast(R.string.otherlogin_passward);
                } else {
                    goButton.setEnabled(false);
                    resetPassword();
                }
                break;
        }
    }

    /**
     * Posts the phone, new password and code as the tel, pwd and code form fields; a loading
     * dialog covers the request from onStart to onFinish.
     */
    private void resetPassword() {
        RequestParams params = new RequestParams();
        params.put("tel", phoneEdit.getText().toString());
        params.put("pwd", passwordEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());

        HttpUtil.post(DataLoader.ChangePwd(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    DebugLog.i("LoginForgetView", "ResetPassword response = " + response);

                    // getInt throws when code is missing; the catch only logs it, so the user sees
                    // no message in that case.
                    int code = response.getInt("code");
                    // Code 1 counts as success; 1027, 1028 and 1029 each map to their own toast,
                    // and any other value shows the server msg.
                    if (code == 1) {
                        ToastUtil.showToast(R.string.reset_pwd_success);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Hiding first and then notifying lets the listener bring back the page
                        // this one covered.
                        setVisibility(GONE);
                        if (listener != null) {
                            listener.showPage(pageType);
                        }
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
                DebugLog.e("LoginForgetView", "ResetPassword onFailure response = " + responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(context);
            }

            // onFinish runs after both success and failure, so the go button is re-enabled and the
            // loading dialog dismissed either way.
            @Override
            public void onFinish() {
                goButton.setEnabled(true);
                super.onFinish();
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * The phone number goes to DataLoader.SendPhoneCode to form the post target; params is sent
     * empty.
     */
    private void sendCode(String phoneNumber) {
        RequestParams params = new RequestParams();
        HttpUtil.post(DataLoader.SendPhoneCode(phoneNumber), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        // The button stays disabled here; the timer's onFinish re-enables it after
                        // the countdown.
                        countDownTimer.start();
                    } else {
                        codeButton.setEnabled(true);
                        ToastUtil.showToast(response.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both failure overloads act the same, with a toast and a re-enable, so a JSON or a
            // text error body alike unlocks the button.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showToast(getString(R.string.send_fail));
                codeButton.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                super.onFailure(statusCode, headers, res, throwable);
                ToastUtil.showToast(getString(R.string.send_fail));
                codeButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void resetViews() {
        codeEdit.setText("");
        phoneEdit.setText("");
        passwordEdit.setText("");
        countDownTimer.cancel();
        super.resetViews();
    }
}
