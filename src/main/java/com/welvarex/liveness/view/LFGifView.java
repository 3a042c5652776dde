package com.welvarex.liveness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 循环播放 raw 目录里的 GIF 动作动画
 */
public class LFGifView extends View {

    private Movie mMovie;
    private long mMovieStart;

    public LFGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie 不支持硬件加速绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        // Decoding can yield null for unreadable data; onDraw then draws nothing.
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Zero means "not started yet", so a new resource restarts from its first frame on the
        // next draw.
        mMovieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to play. This also keeps the scale below from dividing by a zero width or
        // height.
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // Some GIFs report a duration of 0; without the fallback the modulo below would throw.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        // 等比缩放到控件内居中
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Requests the next frame right away, so the animation loops for as long as the view is
        // drawn.
        invalidate();
    }
}
