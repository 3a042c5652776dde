/*
 * A four-digit keypad screen that handles teen-mode passwords in several modes, chosen by the
 * "type" intent extra. Mode 1 collects a new password and moves to mode 2 to confirm it; a
 * matching pair is sent to the server and, on success, teen mode is switched on. Modes 3 and 5
 * check the password with the server and then close the screen, and mode 3 also resets the teen
 * usage time. Modes 4 and 6 check the password, switch teen mode off (0) or on (1), and restart
 * into the main or teen home activity. The mode field is shared by the input listener and by back
 * handling, which blocks leaving modes 3 and 5 until the password is accepted.
 */
package happy.ui.teenager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.counter.AppCounter;
import happy.application.AppStatus;
import com.loopj.android.http.JsonHttpResponseHandler;
import happy.ui.base.BaseActivity;
import happy.MainActivity;
import happy.util.ToastUtil;
import happy.util.FragmentUtils;
import happy.util.CachePref;
import happy.util.ApiUrls;
import happy.util.BackPressUtil;
import happy.util.HttpUtil;
import happy.util.Utility;
import happy.util.ui.TeenTimeManager;
import happy.view.PayPwdEditText;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 功能描述: 设置密码
 */

public class SetPasswordActivity extends BaseActivity {
    SharedPreferences teenPrefs;

    /**
     * Starts from the "type" extra and is moved between 1 and 2 by the input listener while a new
     * password is being set.
     */
    int mode;
    String firstPassword;
    String confirmPassword;

    PayPwdEditText passwordInput;
    TextView tipsView;

    /**
     * Set only by the success callbacks of modes 3 and 5, so that onBackPressed falls through to
     * normal back once the password has been accepted.
     */
    private boolean passwordVerified;

    /**
     * verifyPassword invokes this only when the server replies with code 1; wrong passwords and
     * network failures never reach it.
     */
    public interface VerifyCallback {
        void onVerified();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        teenPrefs = getSharedPreferences("TEEN_MODE", Context.MODE_PRIVATE);

        tipsView = (TextView)findViewById(R.id.teen_tips);
        // A missing extra defaults to 1, the set-password flow; any value the switch does not
        // handle keeps the title and tips from the layout.
        mode = getIntent().getIntExtra("type", 1);
        switch (mode) {
            case 3:
                setTitle(getString(R.string.login_tips7));
                tipsView.setText(R.string.teen_timeout);
                tipsView.setTextSize(16);
                break;
            case 4:
                setTitle(getString(R.string.login_tips7));
                tipsView.setText(R.string.remove_teen_mode);
                tipsView.setTextSize(16);
                break;
            case 5:
                setTitle(getString(R.string.login_tips7));
                tipsView.setText(R.string.teen_night);
                tipsView.setTextSize(16);
                break;
            case 6:
                setTitle(getString(R.string.login_tips7));
                tipsView.setText("请输入您的密码");
                tipsView.setTextSize(20);
                break;
            case 1:
                setTitle(getString(R.string.setting_password));
                tipsView.setText("请输入四位密码");
                tipsView.setTextSize(20);
                break;
            default:
                break;
        }

        passwordInput = (PayPwdEditText) findViewById(R.id.set_pet);
        passwordInput.initStyle(R.drawable.edit_num_bg, 4, 0.33f,
                R.color.gray_text, R.color.black, 20);
        passwordInput.setShowPwd(true);
        passwordInput.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(String text) {
                // Reads the entered digits from the widget itself rather than from the listener's
                // text argument.
                String currentPassword = passwordInput.getPwdText().toString();
                switch (mode) {
                    // Stores the first entry, clears the boxes and switches to mode 2, so the next
                    // completed entry is treated as the confirmation.
                    case 1:
                        firstPassword = currentPassword;
                        passwordInput.clearText();
                        tipsView.setText(R.string.confer_password);
                        mode = 2;
                        break;
                    case 2:
                        confirmPassword = currentPassword;
                        // On a match the password is submitted; on a mismatch the flow returns to
                        // mode 1 and both entries must be typed again.
                        if (confirmPassword.equals(firstPassword)) {
                            submitPassword(currentPassword);
                        } else {
                            ToastUtil.showToast("两次密码不一致");
                            mode = 1;
                            tipsView.setText("请输入四位密码");
                            passwordInput.clearText();
                        }
                        break;
                    case 3:
                        verifyPassword(currentPassword, new VerifyCallback() {
                            @Override
                            public void onVerified() {
                                passwordVerified = true;
                                ToastUtil.showToast("验证成功，继续使用");
                                // Zeroes the accumulated usage time and sets the flag on
                                // TeenTimerTask before closing the screen.
                                TeenTimeManager.getInstance().setUsedTime(0L);
                                TeenTimerTask.timeoutVerified = true;
                                finish();
                            }
                        });
                        break;
                    case 4:
                        // Target 0 turns teen mode off after a successful check; mode 6 below
                        // passes 1 to turn it on.
                        verifyAndSwitchMode(currentPassword, 0);
                        break;
                    case 5:
                        verifyPassword(currentPassword, new VerifyCallback() {
                            @Override
                            public void onVerified() {
                                // 验证密码成功，继续观看
                                passwordVerified = true;
                                ToastUtil.showToast("验证成功，继续使用");
                                finish();
                            }
                        });
                        break;
                    case 6:
                        verifyAndSwitchMode(currentPassword, 1);
                        break;
                }
            }
        });
    }

    /**
     * Stores the new password on the server and then turns teen mode on. The password passes
     * through Utility.md5 before it is put into the URL.
     */
    private void submitPassword(String currentPassword) {
        RequestParams params = new RequestParams();
        // Every request in this class sends the cached key as the "key" parameter; the password
        // goes only as an MD5 digest inside the URL.
        params.put("key", CachePref.getKey());
        HttpUtil.get(ApiUrls.getSetPasswordUrl(Utility.md5(currentPassword)),
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers, JSONObject object) {
                        super.onSuccess(code, headers, object);
                        // Code 1 records that a password exists and at once requests teen mode on
                        // through switchTeenMode(1); any other code marks the password as unset.
                        if (object.optInt("code") == 1) {
                            AppStatus.teenPasswordSet = true;
                            switchTeenMode(1);
                        } else {
                            AppStatus.teenPasswordSet = false;
                            ToastUtil.showToast(R.string.teenager_fail);
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(code, headers, s, throwable);
                        // A network failure only shows a toast; the boxes are not cleared and mode
                        // stays 2, so the next entry is again compared with firstPassword.
                        ToastUtil.showToast(R.string.verify_f);
                    }
                });
    }

    private void verifyPassword(String currentPassword, final VerifyCallback callback) {
        RequestParams params = new RequestParams();
        params.put("key", CachePref.getKey());
        // A reply with code 1 runs the callback; any other code, or a transport failure, shows a
        // toast and clears the boxes so the user can type again.
        HttpUtil.get(ApiUrls.getVerifyPasswordUrl(Utility.md5(currentPassword)),
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers, JSONObject object) {
                        super.onSuccess(code, headers, object);
                        if (object.optInt("code") == 1) {
                            callback.onVerified();
                        } else {
                            ToastUtil.showToast(R.string.verify_f);
                            passwordInput.clearText();
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(code, headers, s, throwable);
                        ToastUtil.showToast(R.string.verify_f);
                        passwordInput.clearText();
                    }
                });
    }

    private void verifyAndSwitchMode(String currentPassword, final int targetMode) {
        // Chains the calls in order: verify, then switchTeenMode, which on success opens the
        // target activity.
        verifyPassword(currentPassword, new VerifyCallback() {
            @Override
            public void onVerified() {
                // 验证密码成功后切换模式
                switchTeenMode(targetMode);
            }
        });
    }

    private void switchTeenMode(final int targetMode) {
        Log.i(TAG, "switch teen mode: " + targetMode);
        RequestParams params = new RequestParams();
        params.put("key", CachePref.getKey());
        HttpUtil.get(ApiUrls.getSwitchTeenModeUrl(targetMode),
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers, JSONObject object) {
                        super.onSuccess(code, headers, object);
                        // Code 1 updates AppStatus.teenModeOn, and turning the mode on also zeroes
                        // the used time; other codes and failures only show a toast and leave this
                        // screen open.
                        if (object.optInt("code") == 1) {
                            if (targetMode == 0) {
                                AppStatus.teenModeOn = false;
                                ToastUtil.showToast(getString(R.string.close_teen_mode));
                            } else {
                                AppStatus.teenModeOn = true;
                                TeenTimeManager.getInstance().setUsedTime(0L);
                                ToastUtil.showToast(getString(R.string.open_teen_mode));
                            }
                            startTargetActivity(targetMode);
                        } else {
                            ToastUtil.showToast(R.string.teenager_fail);
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(code, headers, s, throwable);
                        ToastUtil.showToast(R.string.teenager_fail);
                    }
                });
    }

    private void startTargetActivity(int targetMode) {
        FragmentUtils.hideSoftInput(this);
        // 跳转到对应Activity
        Intent targetIntent;
        // Target 1 opens TeenagerMainActivity; any other value opens MainActivity.
        if (targetMode == 1) {
            targetIntent = new Intent(SetPasswordActivity.this, TeenagerMainActivity.class);
        } else {
            targetIntent = new Intent(SetPasswordActivity.this, MainActivity.class);
        }
        // NEW_TASK together with CLEAR_TASK clears the current task, so the target becomes the
        // root of a fresh stack and this screen is removed without calling finish().
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(targetIntent);
    }

    @Override
    public void back() {
        // Routes the toolbar back action through onBackPressed so that the same guard applies.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 验证密码模式下，如果验证成功则允许返回
        if ((mode == 3 || mode == 5) && !passwordVerified) {
            // In modes 3 and 5 before verification, back cannot leave the screen: a second press
            // within 2000 ms calls AppCounter.Mark(6) and exits the app, and a single press only
            // shows a toast.
            if (BackPressUtil.isPressedAgainWithin(2000)) {
                AppCounter.Mark(6);
                Utility.exitApp(this);
            } else {
                ToastUtil.showToast(R.string.exit_tips);
            }
            return;
        }
        super.onBackPressed();
    }
}
