/*
 * Custom view that draws a status mark icon with a level badge to its right showing the level
 * number. onMeasure derives every size from the view height, using 16dp when the height is not
 * exact, and onDraw reads those fields, so drawing depends on a measure pass having run first.
 * setLevelInfo stores the mark and level and asks for both a redraw and a re-layout.
 */
package happy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import happy.util.LevelUtil;
import happy.util.Utility;

public class LevelView extends View {
	private final String TAG = "LevelView";
	private Context context;
	private int curLevel = 1;
	private int curMark = 1;

	private Paint mPaint;
	private float mark_width = 0;
	private float mark_height = 0;
	private float level_width = 0;
	private float level_height = 0;

	private float lv_margin_mark_bottom = 0;
	private float lv_margin_mark_left = 0;
	private int lv_text_color = Color.parseColor("#ffffff");
	private Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
	private float lv_text_size = 0;
	private float lv_text_padding_left = 0;
	private Matrix mark_matrix = new Matrix();
	private Matrix lv_matrix = new Matrix();

	public void setLevelInfo(int mark, int level) {
		curMark = mark;
		curLevel = level;
		invalidate();
		requestLayout();
	}

	public LevelView(Context context) {
		this(context, null);
	}

	public LevelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mPaint = new Paint();
		mPaint.setTypeface(font);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Wrap-content or unspecified heights, and an exact height of zero, fall back to 16dp.
		if (heightSpecMode != MeasureSpec.EXACTLY || heightSpecSize == 0) {
			heightSpecSize = Utility.dip2px(context, 16);
		}
		// px2dip returns an int, so the dp height is whole and every ratio below is taken from
		// that rounded value.
		int heightDp = Utility.px2dip(context, heightSpecSize);

		// Example with a 16dp height at density 2: the mark is 32px square, the badge about 13dp
		// tall (26px) and 30dp wide (60px), it overlaps the mark by 8dp (16px), and the text is
		// 9dp, giving a measured width of 32 + 60 - 16 + 2 = 78px.
		mark_width = mark_height = heightSpecSize;
		level_height = Utility.dip2px(context, (float) (heightDp * 0.8125));
		level_width = Utility.dip2px(context, (float) (heightDp * 1.875));

		// Integer division, so an odd height drops the half; for example, 15dp gives a 7dp
		// overlap.
		lv_margin_mark_left = Utility.dip2px(context, heightDp / 2);// 0.5
		lv_margin_mark_bottom = Utility.dip2px(context,
				(float) (heightDp * 0.0625));// 0.0625
		lv_text_size = Utility.dip2px(context,
				(float) (heightDp * 0.5625));// 0.5625
		lv_text_padding_left = Utility.dip2px(context,
				(float) (heightDp * 0.43));

		// The badge starts lv_margin_mark_left into the mark, so that overlap is subtracted; 2
		// extra pixels are added to the width.
		float px_width = mark_width + level_width - lv_margin_mark_left + 2;
		setMeasuredDimension((int) Math.ceil(px_width),
				(int) Math.ceil(mark_height));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bt_mark = Utility.getStatusIcon(context, curMark);

		// The badge bitmap is scaled through lv_matrix into a new bitmap of level_width by
		// level_height; the same matrix is then reset to a plain translation to place it.
		Bitmap bt_levelBg = BitmapFactory.decodeResource(context.getResources(), LevelUtil.getLevelBgResource(curLevel));
		lv_matrix.setScale(level_width / bt_levelBg.getWidth(), level_height
				/ bt_levelBg.getHeight());
		Bitmap btScaleLevel = Bitmap.createBitmap(bt_levelBg, 0, 0,
				bt_levelBg.getWidth(), bt_levelBg.getHeight(), lv_matrix, false);
		float lv_x = lv_margin_mark_left;
		// The badge's bottom edge sits lv_margin_mark_bottom above the view's bottom edge.
		float lv_y = mark_height - level_height - lv_margin_mark_bottom;
		lv_matrix.setTranslate(lv_x, lv_y);
		canvas.drawBitmap(btScaleLevel, lv_matrix, mPaint);

		// The mark is drawn after the badge, so it covers the overlapping part; when there is no
		// mark icon, the level text is not drawn either.
		if (bt_mark != null && mark_matrix != null) {
			mark_matrix.setScale(mark_width / bt_mark.getWidth(), mark_height
					/ bt_mark.getHeight());
			bt_mark = Utility.getStatusIcon(context, curMark);
			canvas.drawBitmap(bt_mark, mark_matrix, mPaint);

			mPaint.setColor(lv_text_color);
			mPaint.setTextSize(lv_text_size);

			// Paint ascent is negative, so subtracting descent plus ascent and halving centres the
			// text vertically in the badge, offset by the badge's top, lv_y.
			float baseline = (level_height - (mPaint.descent() + mPaint
					.ascent())) / 2 + lv_y;

			String str_level = "" + curLevel;
			// The number is centred in the badge's width plus lv_text_padding_left, which moves it
			// right by half that padding, away from the area the mark covers.
			float text_x = lv_x
					+ (level_width + lv_text_padding_left - mPaint
							.measureText(str_level)) / 2;
			canvas.drawText(str_level, text_x, baseline, mPaint);
		}
	}

}
