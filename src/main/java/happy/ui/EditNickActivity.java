/*
 * Edits the user's nickname: the name passed in the "name" extra is shown with a live count of
 * characters left out of 10. Each edit strips a character the emoji check flags. Saving rejects
 * blank input, removes line breaks, trims, and returns the name under "nick" with result code 1.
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

/**
 * 编辑昵称
 */
public class EditNickActivity extends BaseActivity implements View.OnClickListener {
	private TextView noticeText = null;
	private EditText nickEdit = null;
	/**
	 * The count shown is maxLength minus the current length; a name longer than 10 gives a
	 * negative count.
	 */
	final int maxLength = 10;
	int remainingCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_nick);
		super.setTitle(R.string.update_nick, R.string.update_save);
		noticeText = (TextView) findViewById(R.id.txt_notice);
		nickEdit = (EditText) findViewById(R.id.edt_nick);
		String nick = getIntent().getStringExtra("name");
		nickEdit.setText(nick);
		
		if (remainingCount > 0) {
			remainingCount = maxLength - nickEdit.getText().length();
			noticeText.setText(getString(R.string.input_text, remainingCount));
		}
		Editable txt = nickEdit.getText();
		// Puts the cursor at the end of the preset name.
		Selection.setSelection(txt, txt.length());
		nickEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Shows the count from before this edit; onTextChanged updates it and
				// afterTextChanged shows the new value.
				noticeText.setText(getString(R.string.input_text, remainingCount));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				remainingCount = maxLength - nickEdit.getText().length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				/******为 Emoji 添加******/
				int selectionStart = nickEdit.getSelectionStart() - 1;
				// Checks only the character just before the cursor, the one most likely just
				// typed. A flagged character is removed, and that removal runs the watcher again.
				// For an emoji stored as two surrogate chars, the second pass then removes the
				// other half.
				if (selectionStart >= 0) {
					if (isEmojiCharacter(s.charAt(selectionStart))) {
						nickEdit.getText().delete(selectionStart, selectionStart + 1);
					}
				}
				noticeText.setText(getString(R.string.input_text, remainingCount));
			}
		});
	}

	@Override
	public void clickRight() {
		String content = nickEdit.getText().toString();

		// Blank or all-space input shows a toast and keeps the screen open.
		if (TextUtils.isEmpty(content.trim())) {
			ToastUtil.show(R.string.nickname_cannt_null);
			return;
		}
		// Line breaks are removed before trimming, so "  Tom\n " returns as "Tom".
		content = content.replaceAll("(\r\n|\n)", "");
		String nick = content.trim();

		Intent intent = new Intent();
		intent.putExtra("nick", nick);
		setResult(1, intent);
		finish();
	}

	/***
     * Emoji说明
     * 为了支持Emoji，增加此方法。
     * 检查Edit输入文本是否有Emoji
     *
     * @return 该字符需要删除时返回 true
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // For a char this is true for control codes below 0x20 other than NUL, tab, LF and CR, and
        // for any value above 0xD7FF, which covers the surrogate halves emoji are stored in.
        return ((codePoint != 0x0) &&
                (codePoint != 0x9) &&
                (codePoint != 0xA) &&
                (codePoint != 0xD) &&
                ((codePoint < 0x20) || (codePoint > 0xD7FF))) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
