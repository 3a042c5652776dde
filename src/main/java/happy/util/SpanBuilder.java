package happy.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段拼带样式的文字: of(第一段).append(下一段).setXxx()...create()，样式作用于最后加入的一段
 */
public class SpanBuilder {
	private final SpannableStringBuilder builder = new SpannableStringBuilder();
	// 当前段的起点和它还没设上的样式
	private int start;
	private final List<Object> spans = new ArrayList<Object>();

	private SpanBuilder() {
	}

	public static SpanBuilder of(CharSequence text) {
		return new SpanBuilder().append(text);
	}

	public SpanBuilder append(CharSequence text) {
		// Styles collected for the previous segment are fixed onto it before the new text goes in.
		applySpans();
		// start marks the new segment, so styles set after this call cover only this text.
		start = builder.length();
		builder.append(text);
		return this;
	}

	public SpanBuilder setForegroundColor(int color) {
		spans.add(new ForegroundColorSpan(color));
		return this;
	}

	public SpanBuilder setBold() {
		spans.add(new StyleSpan(Typeface.BOLD));
		return this;
	}

	/**
	 * 点击样式先设，颜色和粗体盖在它的链接色上
	 */
	public SpanBuilder setClickSpan(ClickableSpan span) {
		spans.add(0, span);
		return this;
	}

	/**
	 * 一个字符位的图片(如热度图标)，宽高为 width x height dp
	 */
	public static SpannableString createImageSpan(Drawable drawable, int width, int height) {
		// The single "1" is the placeholder character the image draws over.
		SpannableString span = new SpannableString("1");
		drawable.setBounds(0, 0, PixValue.dip.valueOf(width), PixValue.dip.valueOf(height));
		span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	public SpannableStringBuilder create() {
		// Returns the same builder each time; a second call has no pending styles left.
		applySpans();
		return builder;
	}

	private void applySpans() {
		for (Object span : spans) {
			// EXCLUSIVE_EXCLUSIVE stops a span from growing over text appended later. For example,
			// of("Tom").setBold().append(": hi") bolds only 0..3.
			builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		spans.clear();
	}
}
