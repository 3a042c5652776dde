/*
 * Account-and-password login page that makes no network call itself: on go it checks both fields,
 * sets AppStatus.loginType to 4 and passes the account and password to the listener with pageType
 * 3.
 */
package happy.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.util.NetworkUtil2;

/**
 * 功能: 输入帐号页面
 */

public class LoginShuijingView extends BaseLoginView implements View.OnClickListener {

    private EditText accountEdit, passwordEdit;
    private ImageButton backButton;

    private String account;
    private String password;

    public LoginShuijingView(Context context) {
        super(context);
    }

    public LoginShuijingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        // Page id 3.
        pageType = 3;
        LayoutInflater.from(context).inflate(R.layout.stub_login_shuijing, this, true);

        accountEdit = (EditText) findViewById(R.id.shuijing_NBExt);
        passwordEdit = (EditText) findViewById(R.id.shuijing_PWExt);

        backButton = (ImageButton) findViewById(R.id.shuijing_back_Btn);
        backButton.setOnClickListener(this);

        findViewById(R.id.shuijing_goBtn).setOnClickListener(this);

        // Picks the back image by layout direction, using the ar_back_new drawable when
        // NetworkUtil2.isRtl is true.
        backButton.setBackgroundResource(NetworkUtil2.isRtl() ? R.drawable.ar_back_new : R.drawable.back_new);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.shuijing_goBtn:
                // The account is trimmed and the password is not; if either is empty a toast is
                // shown and nothing else happens.
                account = accountEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    Toast.makeText(context, context.getResources().getString(R.string.login_input_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // loginType is set before the listener is called, even when no listener is
                // attached.
                AppStatus.loginType = 4;
                if (listener != null) {
                    listener.onLoginSuccess(pageType, account, password);
                }
                break;
        }
    }

    @Override
    protected void resetViews() {
        accountEdit.setText("");
        passwordEdit.setText("");
        super.resetViews();
    }
}
