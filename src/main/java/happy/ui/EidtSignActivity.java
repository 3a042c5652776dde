/*
 * Lets the user edit the signature passed in as the "sign" extra, shows how many characters
 * remain, and deletes emoji and control characters as they are typed; the right title button
 * returns the cleaned text with result code 2.
 */
package happy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.ui.base.BaseActivity;
import happy.util.ToastUtil;

public class EidtSignActivity extends BaseActivity implements View.OnClickListener {
	private TextView noticeView = null;
	private EditText signEdit = null;
	final int maxLength = 16;
	int remainingCount = maxLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_sign);
		super.setTitle(R.string.update_sign, R.string.update_save);

		this.noticeView = (TextView)this.findViewById(R.id.txt_notice);
		this.signEdit = (EditText)this.findViewById(R.id.edt_sign);
		this.signEdit.setText(getIntent().getStringExtra("sign"));

		// 显示剩余可输入字数
		if (remainingCount > 0) {
			remainingCount = maxLength - this.signEdit.getText().length();
			this.noticeView.setText(this.getString(R.string.input_text, remainingCount));
		}
		Editable etext = this.signEdit.getText();
		Selection.setSelection(etext, etext.length());
		this.signEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				remainingCount = maxLength - signEdit.getText().length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Shows the count from before the edit; afterTextChanged then overwrites it with
				// the updated value.
				noticeView.setText(getString(R.string.input_text, remainingCount));
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks only the character just before the cursor, the one just typed. Deleting
				// it changes the text again, so the watcher runs once more on the new character
				// before the cursor; an emoji's two surrogate halves are removed one after the
				// other.
				int index = signEdit.getSelectionStart() - 1;
				if (index >= 0 && isValidChar(s.charAt(index))) {
					signEdit.getText().delete(index, index + 1);
				}
				noticeView.setText(getString(R.string.input_text, remainingCount));
			}
		});
	}

	@Override
	public void clickRight() {
		String msg = this.signEdit.getText().toString();
		if (TextUtils.isEmpty(msg.trim())) {
			ToastUtil.show(R.string.sign_cannt_null);
			return;
		}
		//进行过滤回车事件
		msg = msg.replaceAll("(\r\n|\n)", "").trim();
		Intent intent = new Intent();
		intent.putExtra("sign", msg);
		setResult(2, intent);
		this.finish();
	}

	//过滤表情：返回 true 的字符会被删除
	private static boolean isValidChar(char r){
		// True for any char above 0xD7FF, which includes emoji surrogate halves, and for 0x01–0x1F
		// except tab, line feed and carriage return; 'A' (0x41) returns false and is kept.
		return (r != 0x0) &&
				(r != 0x9) &&
				(r != 0xA) &&
				(r != 0xD) &&
				((r < 0x20) || (r > 0xD7FF)) ||
				((r >= 0xE000) && (r <= 0xFFFD)) ||
				((r >= 0x10000) && (r <= 0x10FFFF));
	}
	
}
