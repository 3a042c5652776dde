/*
 * Lets the user edit a signature received in the "sign" extra and returns it to the caller with
 * result code 2. A line of notice text shows how many of MAX_LENGTH characters are left. The
 * TextWatcher callbacks share Rest_Length: onTextChanged recalculates it from the current text,
 * and the other two callbacks display it. afterTextChanged also deletes an emoji-range character
 * just before the cursor as soon as it is typed.
 */
package happy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.live.R;

import happy.base.BaseActivity;

public class EidtSignActivity extends BaseActivity {

	private Button BtBack = null;
	private Button BtSave = null;

	private TextView txtNotice = null;
	private EditText edtSign = null;

	final int MAX_LENGTH = 16;
	/**
	 * Rest_Length only tracks MAX_LENGTH minus the current length and is not clamped. Nothing here
	 * stops typing past 16 characters.
	 */
	int Rest_Length = MAX_LENGTH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_sign);
		super.setTitle(R.string.update_sign, R.string.update_save);
		
		BtBack = (Button) findViewById(R.id.title_left_btn);
		BtSave = (Button) findViewById(R.id.title_right_btn);		
		txtNotice = (TextView) findViewById(R.id.txt_notice);
		edtSign = (EditText) findViewById(R.id.edt_sign);
		
		String sigId = getIntent().getStringExtra("sign");
		edtSign.setText(sigId);
		// Rest_Length still holds its initial MAX_LENGTH here, so this branch always runs. For
		// example, an incoming "hello" gives 16 - 5 = 11.
		if(Rest_Length > 0) {
			Rest_Length = MAX_LENGTH - edtSign.getText().length();
			txtNotice.setText("还能输入"+Rest_Length+"个字");
		}
		Editable etext = edtSign.getText();  
		// Puts the cursor after the prefilled text so that typing appends to it.
		Selection.setSelection(etext, etext.length());
		
		BtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EidtSignActivity.this.finish();
			}
		});

		BtSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String sign = edtSign.getText().toString();
				 // Text made only of whitespace counts as empty.
				 if (TextUtils.isEmpty(sign.trim())){
					Toast.makeText(EidtSignActivity.this, "签名不能为空", Toast.LENGTH_SHORT).show();			
				} else {
					
					// Line breaks are removed before trimming, so " a\nb " becomes "ab".
					sign = sign.replaceAll("(\r\n|\n)", "").trim();
					
					Intent intent = new Intent();
					intent.putExtra("sign", sign);
					setResult(2, intent);
					finish();
				}
			}
		});
		
		edtSign.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				txtNotice.setText("还能输入"+Rest_Length+"个字");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 删除刚输入的表情字符
				int pos = edtSign.getSelectionStart()-1;
				// Only the single char just before the cursor is checked. Deleting it changes s
				// again, which notifies this watcher again, so the high half of a surrogate pair
				// is checked on that next pass.
				if (pos >= 0 && isEmojiCharacter(s.charAt(pos))){
					Editable edit = edtSign.getText();
					edit.delete(pos, pos+1);
				}
				txtNotice.setText("还能输入"+Rest_Length+"个字");
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Rest_Length = MAX_LENGTH - edtSign.getText().length();
			
			}
		});
	
	}
	
	/**
	 * A char cannot exceed 0xFFFF, so characters above the BMP are caught only through their
	 * 0xD800–0xDFFF surrogate halves. The test also matches control chars other than NUL, tab, LF
	 * and CR, and the 0xE000–0xF8FF private-use range.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return ((codePoint != 0x0) && (codePoint != 0x9)
				&& (codePoint != 0xA) && (codePoint != 0xD)
				&& ((codePoint < 0x20) || ((codePoint >= 0xD800) && (codePoint <= 0xDFFF))))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xF8FF)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
}
