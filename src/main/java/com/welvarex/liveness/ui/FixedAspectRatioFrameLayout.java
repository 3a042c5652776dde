/*
 * Frame layout that forces a 480:640 width-to-height ratio and enlarges one side so that it covers
 * all of the space it is given.
 */
package com.welvarex.liveness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The FrameLayout that can keep the aspect ratio, view's width -> height. */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int aspectWidth = 480;
    private int aspectHeight = 640;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For 1080x1920 the height from the width is 640 * 1080 / 480 = 1440, which is less than 1920,
     * so the height stays 1920 and the width becomes 1440. For 1080x1200 the 1440 height is used
     * with the width of 1080. Both sizes are passed as EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w  = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        int newH = aspectHeight * w / aspectWidth;
        int newW;

        if (newH < h) {
            newH = h;
            newW = aspectWidth * h / aspectHeight;
        } else {
            newW = w;
        }

        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newW, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newH, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }
}
