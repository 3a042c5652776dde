package com.welvarex.liveness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动作超时环形进度条: 圆环按剩余时间比例绘制, 中间显示剩余秒数
 */
public class CircleTimeView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mLeftTime = 0;
    private int mMaxTime = 1;

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(3 * density);
        mCirclePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param leftTime 剩余时间, 毫秒
     * @param maxTime  总时间, 毫秒
     */
    public void setTime(int leftTime, int maxTime) {
        mLeftTime = leftTime;
        // A non-positive total becomes 1, so the sweep in onDraw never divides by zero and the
        // ring shows full or empty instead of NaN.
        mMaxTime = maxTime > 0 ? maxTime : 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mCirclePaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the ring's outer edge is not clipped by the view
        // bounds.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        // Starts at 12 o'clock and sweeps clockwise in proportion to time left. For example, 2500
        // of 10000 ms gives 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mLeftTime / mMaxTime, false, mCirclePaint);
        // Rounds up to whole seconds: 1 to 1000 ms shows "1", 1001 shows "2", and only 0 shows
        // "0".
        String seconds = String.valueOf((mLeftTime + 999) / 1000);
        // ascent is negative and descent positive, so subtracting half their sum puts the glyphs'
        // vertical middle on the view's centre line.
        float y = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(seconds, getWidth() / 2f, y, mTextPaint);
    }
}
