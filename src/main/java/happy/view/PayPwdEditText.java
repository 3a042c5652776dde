package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 分格的数字密码输入框：一个看不见的输入框接收按键，每格显示一位
 */
public class PayPwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        void onTextFinish(String text);
    }

    private EditText editText;
    private LinearLayout boxLayout;
    private TextView[] boxes = new TextView[0];
    private boolean showPwd;
    private OnTextFinishListener listener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The EditText takes the touches and digits, but its text, background and cursor are all
        // invisible. Only the boxes show anything.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // It is added after boxLayout, so it lies on top and receives the touches.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showText(s.toString());
                // Fires every time the text reaches full length. The boxes.length check keeps an
                // empty text from firing before initStyle, when 0 would equal 0.
                if (boxes.length > 0 && s.length() == boxes.length && listener != null) {
                    listener.onTextFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgResId        整个输入框的背景
     * @param pwdLength      格数(密码位数)
     * @param splitLineWidth 格间分隔线宽(dp)
     * @param splitColorId   分隔线颜色
     * @param pwdColorId     文字颜色
     * @param pwdSize        文字大小(sp)
     */
    public void initStyle(int bgResId, int pwdLength, float splitLineWidth, int splitColorId, int pwdColorId, int pwdSize) {
        // Can be called again to rebuild the boxes. Existing text is not trimmed, and only the
        // first pwdLength characters are shown.
        boxLayout.removeAllViews();
        boxLayout.setBackgroundResource(bgResId);
        // Caps input at pwdLength. With pwdLength 0 there are no boxes and the finish callback
        // never fires.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pwdLength) });
        // At least 1 px, so a fractional line still shows. 0.5 dp at density 1.5 is 0.75, which
        // truncates to 0 and becomes 1.
        int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth,
                getResources().getDisplayMetrics()));
        boxes = new TextView[pwdLength];
        for (int i = 0; i < pwdLength; i++) {
            // Dividers go only between boxes: n boxes get n − 1 lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(splitColorId));
                boxLayout.addView(line, new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(getResources().getColor(pwdColorId));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
            // Zero width with weight 1 splits the width left after the dividers equally among the
            // boxes.
            boxLayout.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
        // Redraws the current text in the new boxes.
        showText(editText.getText().toString());
    }

    /**
     * true 时每格显示数字，否则显示圆点
     */
    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
        showText(editText.getText().toString());
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    public String getPwdText() {
        return editText.getText().toString();
    }

    public void clearText() {
        // This triggers afterTextChanged, which empties the boxes. The finish listener does not
        // fire because the length is 0.
        editText.setText("");
    }

    private void showText(String text) {
        for (int i = 0; i < boxes.length; i++) {
            // Each entered character shows as its digit or as a dot. Boxes past the text length
            // are blank.
            boxes[i].setText(i < text.length() ? (showPwd ? String.valueOf(text.charAt(i)) : "●") : "");
        }
    }
}
