package happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 描边文字：先用一个同样排版的描边 TextView 画出黑色轮廓，再在上面画正常的文字。
 */
public class StrokeTextView extends TextView {

	private final TextView borderText;

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Built from the same attrs and style, so font and other text settings match this view.
		borderText = new TextView(context, attrs, defStyle);
		Paint paint = borderText.getPaint();
		// The outline is 2dp wide. Half of it lies inside the glyph and is covered by the fill.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setStyle(Paint.Style.STROKE);
		borderText.setTextColor(Color.BLACK);
		// 背景只由本控件画一次
		borderText.setBackgroundDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 描边层与本控件保持同样的文字、字号、对齐和大小
		CharSequence text = getText();
		// Sets the text only when it changed, instead of on every draw.
		if (!TextUtils.equals(text, borderText.getText())) {
			borderText.setText(text);
		}
		borderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
		borderText.setGravity(getGravity());
		borderText.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		// Measured and laid out at this view's exact size, so both layouts break lines in the same
		// places.
		borderText.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		borderText.layout(0, 0, getWidth(), getHeight());
		// The outline is drawn before super.onDraw so the normal text sits on top of it.
		borderText.draw(canvas);
		super.onDraw(canvas);
	}
}
