/*
 * Abstract password prompt built from dlg_input. It compares the trimmed entry's Utility.md5 value
 * with the stored password, ignoring case. Submit runs check: empty input only shows a toast; a
 * match reports checkResult(true, text), hides the keyboard and dismisses; a mismatch uses one of
 * three attempts, and the last one reports checkResult(false, null) and dismisses. The other
 * button hides the keyboard, dismisses and calls the subclass's cancel.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelnenix.live.R;

import happy.util.ToastUtil;
import happy.util.Utility;

public abstract class InputDialog extends Dialog implements
		View.OnClickListener {
	EditText ed_input;
	Context context;
	String password;
	/**
	 * Attempts left, e.g. 3: wrong entries show hints with 2 and then 1, and the third ends the
	 * prompt; it is never reset.
	 */
	int pwInputCount = 3;// 密码输入次数

	public InputDialog(Context context, String password) {
		super(context, R.style.Theme_DataSheet);
		this.context = context;
		this.password = password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_input);
		ed_input = (EditText) findViewById(R.id.editText1);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.right_button).setOnClickListener(this);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	private  InputMethodManager inputMethodManager=null;

	@Override
	public void onClick(View v) {
		// Any clickable view other than right_button acts as the cancel button.
		if (v.getId() == R.id.right_button) {// 点击提交
			String content = ed_input.getText().toString().trim();
			check(content);
		} else {
			inputMethodManager.hideSoftInputFromWindow(ed_input.getWindowToken(),
					0);
			dismiss();
			cancel();
		}
	}

	public void check(String content) {
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(R.string.pwd_is_null);
		} else if (password != null
				&& password.equalsIgnoreCase(Utility.md5(content))) {
			checkResult(true, content);
			
			inputMethodManager.hideSoftInputFromWindow(ed_input.getWindowToken(),
					0);
			
			dismiss();

		} else {
			pwInputCount--;
			if (pwInputCount > 0) {
				ed_input.setText("");
				ed_input.setHint(context.getString(R.string.pwd_is_error_count,
						pwInputCount));
				ToastUtil.showToast(R.string.pwd_is_error);
			} else {
				checkResult(false, null);
				dismiss();
				ToastUtil.showToast(R.string.pwd_input_counts_over);
			}
		}
	}

	public abstract void checkResult(boolean isRight, String pwd);

	/**
	 * Redeclared abstract so every subclass must supply it; Dialog's back-key and touch-outside
	 * cancellation also call cancel(), so those paths reach this method too.
	 */
	@Override
	public abstract void cancel();
}
