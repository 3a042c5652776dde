package happy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，放不下时一直滚动（不需要获得焦点）。
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		this(context, null);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the scroll without limit.
		setMarqueeRepeatLimit(-1);
	}

	/** 跑马灯只在有焦点时滚动，这里总当作有焦点 */
	@Override
	public boolean isFocused() {
		// Any code that checks isFocused sees true here, even when another view holds focus.
		return true;
	}
}
