package happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（0~100）：灰色底环上从 12 点钟方向顺时针画出当前进度。
 */
public class RoundProgressBarWidthNumber extends View {

	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float ringWidth;
	private int progress = 0;

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The ring stroke is 3dp.
		ringWidth = 3 * getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，超出 0~100 的按边界算
	 */
	public void setProgress(int progress) {
		// For example, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		// Centres a square of side size and moves in by half the stroke so the ring stays inside
		// the view. For example, a 100x60 view with no padding gives size 60 and left = 20 +
		// ringWidth/2.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + ringWidth / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + ringWidth / 2;
		oval.set(left, top, left + size - ringWidth, top + size - ringWidth);
		paint.setColor(0x66ffffff);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xffffc01d);
		// -90 starts at 12 o'clock. Progress 25 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}
