/*
 * Edits a nickname passed in as the "name" extra, with a label showing how many of MAX_LENGTH
 * characters remain. Some characters are removed right after they are typed. Save rejects blank
 * input, strips line breaks, trims the text and returns it as the "nick" extra with result code 1
 * before finishing.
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
import happy.util.DebugLog;

public class EditNickActivity extends BaseActivity {

    private Button BtBack = null;
    private Button txtSave = null;
    private TextView txtNotice = null;
    private EditText edtNick = null;
    final int MAX_LENGTH = 10;
    /**
     * This count is only displayed. Text longer than 10 characters makes it negative: 12
     * characters show -2.
     */
    int Rest_Length = MAX_LENGTH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_nick);
        super.setTitle(R.string.update_nick, R.string.update_save);

        BtBack = (Button) findViewById(R.id.title_left_btn);
        txtSave = (Button) findViewById(R.id.title_right_btn);
        txtNotice = (TextView) findViewById(R.id.txt_notice);
        edtNick = (EditText) findViewById(R.id.edt_nick);
        edtNick.setText(getIntent().getStringExtra("name"));
        // Rest_Length still holds 10 here, so this branch always runs. A null "name" extra leaves
        // the field empty and the label shows 10.
        if (Rest_Length > 0){
            Rest_Length = MAX_LENGTH - edtNick.getText().length();
            txtNotice.setText("还能输入" + Rest_Length + "个字");
        }

        Editable etext = edtNick.getText();
        // The cursor is placed at the end of the text, so typing appends to the existing nickname.
        Selection.setSelection(etext, etext.length());// 光标追踪到文字末尾
        BtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String nick = edtNick.getText().toString();
                if (TextUtils.isEmpty(nick.trim())) {
                    Toast.makeText(EditNickActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // Example: " ab\ncd " has its line break removed to give " abcd ", then trim
                    // gives "abcd".
                    nick = nick.replaceAll("(\r\n|\n)", "").trim();
                    Intent intent = new Intent();
                    intent.putExtra("nick", nick);
                    // Result code 1 is the code EditDataActivity's onActivityResult checks before
                    // it reads "nick".
                    setResult(0x01, intent);
                    finish();
                }
            }
        });

        // 文字输入监听事件
        edtNick.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is updated here. beforeTextChanged shows the value from the previous
                // edit, and afterTextChanged shows the new one, so the label is current at the end
                // of each edit.
                Rest_Length = MAX_LENGTH - edtNick.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                txtNotice.setText("还能输入" + Rest_Length + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 过滤输入的表情字符
                int curPos = edtNick.getSelectionStart() - 1;
                // Checks only the char just before the cursor.
                if (curPos >= 0 && isEmojiCharacter(s.charAt(curPos))) {
                    Editable edit = edtNick.getText();
                    // The delete changes the Editable, so this watcher runs again and then checks
                    // the character now sitting before the cursor.
                    edit.delete(curPos, curPos + 1);
                }
                
                txtNotice.setText("还能输入" + Rest_Length + "个字");
                DebugLog.e("sang", "昵称 ："+edtNick.getText());
            }
        });

    }

    /**
     * Because && binds tighter than ||, this is true for control chars other than tab, LF and CR,
     * for surrogate halves, and for 0xE000 to 0xF8FF. The range from 0x10000 can never match a
     * char.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD)
                && ((codePoint < 0x20) || ((codePoint >= 0xD800) && (codePoint <= 0xDFFF))) || ((codePoint >= 0xE000) && (codePoint <= 0xF8FF))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
