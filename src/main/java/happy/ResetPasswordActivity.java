/*
 * Resets a forgotten password by phone number in two steps. The send link asks the server to text
 * a verification code and starts a 60-second countdown. The finish button checks the code and new
 * password on the device before posting them. The countdown runs on a Timer thread and posts each
 * remaining second to mHandler on the main looper, which updates the link and cancels the timer at
 * zero. mPhoneNum is set only in GetCode, so the reset sends the number typed when the code was
 * last requested, not what the field holds at submit time.
 */
package happy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.base.BaseActivity;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	EditText mPhoenNumEt;
	EditText mCodeEt;
	EditText mPasswordEt;
	TextView mSendTv;
	Button mFinishBtn;
	
	String mCode;
	String mPhoneNum;
	/**
	 * Code and new password are copied into these fields just before ResetPSW reads them.
	 */
	String mPassword;
	String mCodeNum;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		initview();
	}
	// 60 --1 计时器，60秒后才可再次发送
	Timer mTimer;
	
	// 获取验证码
	private void GetCode() {
		// Kept for the later reset request; onClick has already rejected an empty field.
		mPhoneNum = mPhoenNumEt.getText().toString();
		RequestParams params = new RequestParams();
		 HttpUtil.get(DataLoader.SendPhoneCode(mPhoneNum), params,
		 new JsonHttpResponseHandler() {
			 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			 		super.onSuccess(statusCode, headers, response);
			 		try {
			 			// Code 1 means the text was sent and shows nothing; 3 gets its own
			 			// message, and any other value a generic failure toast.
			 			if (response.getInt("code") != 1) {
			 				if (response.getInt("code") == 3) {
			 					ToastUtil.showToast(R.string.reset_pwd_code);
							} else {
								ToastUtil.showToast(R.string.reset_pwd_code_wrong);
							}
						}
			 		} catch (JSONException e) {
			 			e.printStackTrace();
			 		}
			 	}
		 });
		// Locked at once, before any response arrives, so a slow or failed request still keeps the
		// link disabled for the full countdown.
		mSendTv.setEnabled(false);
		mSendTv.setBackgroundResource(R.drawable.unable_button_shape);
		mTimer = new Timer("obtain_code_timer");
		// No delay and a 1000 ms period: the first run posts 60 at once, then 59 and so on, so
		// after 60 seconds a message carries 0 and the handler re-enables the link.
		mTimer.schedule(new TimerTask() {
			private int time = 60;

			@Override
			public void run() {
				// run executes on the Timer's own thread, so views are changed only through
				// mHandler.
				Message msg = mHandler.obtainMessage();
				msg.arg1 = time--;
				mHandler.sendMessage(msg);
			}
		}, 0, 1000);

	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any positive count shows the seconds left; 0 restores the link's background, text
			// and click state and cancels the timer so no later ticks are scheduled.
			if (msg.arg1 > 0) {
				mSendTv.setText(getString(R.string.register_code_send_again, msg.arg1));
			} else {
				mSendTv.setBackgroundResource(R.drawable.loginbtn);
				mSendTv.setEnabled(true);
				mSendTv.setText(R.string.register_code_get);
				mTimer.cancel();
			}
		}
	};
	
	private void initview() {
		setTitle(R.string.reset_pwd_forget, 0);
		mSendTv = (TextView) findViewById(R.id.id_send_tv);
		mPhoenNumEt = (EditText) findViewById(R.id.id_phoneNum_et);
		mCodeEt = (EditText) findViewById(R.id.id_code_et);
		mPasswordEt = (EditText) findViewById(R.id.id_password_et);
		mFinishBtn = (Button) findViewById(R.id.id_finish_Btn);

		mSendTv.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int len;
		switch (v.getId()) {
		case R.id.id_send_tv:
			if (TextUtils.isEmpty(mPhoenNumEt.getText().toString())) {
				ToastUtil.showToast(R.string.register_phone_number);
			} else {
				GetCode();
			}
			
			break;
		case R.id.id_finish_Btn:
			len =mCodeEt.getText().toString().length();
			String password = mPasswordEt.getText().toString();
			// Checks stop at the first failure, in this order: empty code, code not exactly 6
			// characters, empty password, password outside 6 to 16 characters. For example, a
			// 6-digit code with a 5-character password gets the format toast.
			if (TextUtils.isEmpty( mCodeEt.getText().toString())) {
				ToastUtil.showToast(R.string.register_code_not_empty);
			} else if(len !=6){
				ToastUtil.showToast(R.string.reset_pwd_code_demand);
			}else if (password.isEmpty() ) {
				ToastUtil.showToast(R.string.otherlogin_passward);
			}else if (password.length() < 6 || password.length() > 16) {
				ToastUtil.showToast(R.string.reset_pwd_format_wrong);
			}else {
				// Blocks repeated submits; onFinish in ResetPSW turns it back on once the request
				// ends, whether it succeeded or failed.
				mFinishBtn.setEnabled(false);	
				mCodeNum = mCodeEt.getText().toString();
				mPassword = mPasswordEt.getText().toString();
				ResetPSW();
			}
			
			break;
		}
	}

	/**
	 * Posts tel, pwd and code to the change-password endpoint. Code 1 closes the screen, 1027 to
	 * 1029 map to specific toasts, and any other code shows the server's msg text.
	 */
	private void ResetPSW() {
		RequestParams params = new RequestParams();
		params.put("tel", mPhoneNum);
		params.put("pwd", mPassword);
		params.put("code", mCodeNum);
		 HttpUtil.post(DataLoader.ChangePwd(), params, new JsonHttpResponseHandler() {
			 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			 		super.onFailure(statusCode, headers, throwable, errorResponse);
			 	}
			 public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
			 		super.onSuccess(statusCode, headers, response);
			 		try {
			 			DebugLog.v(TAG, "ResetPassword response = " + response);
			 			int code = response.getInt("code");
			 			if (code == 1) {
			 				ToastUtil.showToast(R.string.reset_pwd_success);
			 				
			 				ResetPasswordActivity.this.finish();
			 			} else if (code == 1027) {
			 				ToastUtil.showToast(R.string.reset_pwd_phone_wrong);
						}else if (code == 1028) {
							ToastUtil.showToast(R.string.reset_pwd_not_find_userinfo);
						}else if (code == 1029) {
							ToastUtil.showToast(R.string.reset_pwd_codes_wrong);
						}else{
							ToastUtil.showToast(response.getString("msg"));
						}
			 			
			 		} catch (JSONException e) {
			 			e.printStackTrace();
			 		}
			 	}
			 public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			 		super.onFailure(statusCode, headers, responseString,throwable);
			 		DebugLog.e(TAG,"ResetPassword onFailure response = " +responseString);
			 	}

			 // Runs after success or failure, so the finish button never stays disabled.
			 public void onFinish() {
			 		super.onFinish();
			 		mFinishBtn.setEnabled(true);
			 	}
		 });
	}

}
