/*
 * Registration step for a phone number supplied through setPhone: the user enters the code and a
 * password, and register posts them together with the channel from AppStatus. On code 1 the
 * returned user id and password go to the listener with pageType 0, and other codes show the
 * server message. The go button is disabled on submit and re-enabled from the failure callbacks,
 * after the success handling and in onFinish, so no outcome leaves it locked.
 */
package happy.ui.login;

import android.content.Context;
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

import happy.application.AppStatus;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegisterView extends BaseLoginView implements View.OnClickListener {

    private EditText codeEdit, passwordEdit;
    private TextView signText;
    private ImageButton goButton;
    /**
     * Set by setPhone and sent as tel; it stays null if setPhone was never called.
     */
    private String phone;

    public LoginRegisterView(Context context) {
        super(context);
    }

    public LoginRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        // Page id 0.
        pageType = 0;
        LayoutInflater.from(context).inflate(R.layout.stub_login_register, this, true);

        codeEdit = (EditText) findViewById(R.id.register_CodeExt);
        signText = (TextView) findViewById(R.id.login_register_sign_t);
        passwordEdit = (EditText) findViewById(R.id.register_PWExt);
        goButton = (ImageButton) findViewById(R.id.register_goBtn);
        goButton.setOnClickListener(this);
        findViewById(R.id.register_back_Btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_goBtn:
                // Code is checked before password, so only the first empty field is reported.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil.showToast(R.string.register_code_not_empty);
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtil.showToast(R.string.otherlogin_passward);
                } else {
                    goButton.setEnabled(false);
                    register();
                }
                break;
        }
    }

    /**
     * Also writes the number into the sign text, so signText must already be set up by setupViews.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        signText.setText(getString(R.string.register_phone_text_sign, phone));
    }

    private void register() {
        RequestParams params = new RequestParams();
        params.put("tel", phone);
        params.put("pwd", passwordEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());
        // AppStatus.Channel is sent with each registration.
        params.put("channel", AppStatus.Channel);

        HttpUtil.post(DataLoader.Register(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                goButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    DebugLog.i("LoginForgetView", "Register response code = " + response.optInt("code"));
                    // optInt gives 0 when code is absent, so a missing code falls through to the
                    // msg toast.
                    int code = response.optInt("code");
                    if (code == 1) {
                        // getJSONObject throws when data is missing; the catch only logs it and
                        // the listener is not called.
                        JSONObject object = response.getJSONObject("data");
                        String uid = object.optString("userid");
                        String password = object.optString("pwd");
                        if (listener != null) {
                            listener.onLoginSuccess(pageType, uid, password);
                        }
                    } else {
                        ToastUtil.showToast(response.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goButton.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e("LoginForgetView", "Register faiture response = " + responseString);
                goButton.setEnabled(true);
            }

            // Re-enables the button once more after any outcome, covering paths the callbacks
            // above miss.
            @Override
            public void onFinish() {
                super.onFinish();
                goButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void resetViews() {
        codeEdit.setText("");
        passwordEdit.setText("");
        super.resetViews();
    }
}
