/*
 * Draws a row of dots, using one bitmap for the selected index and another for the rest. init must
 * run before anything shows: it decodes both bitmaps, works out spacing and margins, and only then
 * sets isInited, which onDraw checks.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelnenix.live.R;

import happy.util.DebugLog;
import happy.util.PixValue;

public class DotView extends View {

	private static final String TAG="DotView";
	private boolean isInited=false;
	private Context mContext;
	private Bitmap normalBitmap;
	private Bitmap selectBitmap;

	private int selection = 0;

	private int dotTotal = 0;

	private int dotWidth;

	private int dotHeight;

	/**
	 * 布局左边框的宽度
	 */
	private int leftWidth;
	
	private int topheight;

	/**
	 * 两点间的距离
	 */
	private int paddingWidth;
	
	private int viewWidth;
	
	private int viewHeight;

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public DotView(Context context) {
		super(context);
		mContext=context;
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}
	public void init(int totalDot){
		isInited=false;
		invalidate();
		dotTotal=totalDot;
		
		normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dark_dot);
        selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_dot);
        initLayout();
        isInited=true;
	}
	private void initLayout(){
		dotWidth = normalBitmap.getWidth();
		dotHeight = normalBitmap.getHeight();
		// viewWidth is the screen width, not the view's own width. Spacing starts at twice the dot
		// width with the row centred: a 720 px screen with 5 dots of 10 px gives (720 - 30 × 5 +
		// 20) / 2 = 295 as the left margin.
		paddingWidth=dotWidth*2;
		DisplayMetrics screenDpx = mContext.getResources().getDisplayMetrics();
		viewWidth = screenDpx.widthPixels;
		viewHeight=PixValue.dip.valueOf(10.0f);
		leftWidth=(viewWidth-(dotWidth+paddingWidth)*dotTotal+paddingWidth)/2;
		// If the row is too wide, the spacing drops to one dot width; if it is still too wide, the
		// leftover width is shared across the dotTotal - 1 gaps and the row starts at 0.
		if (leftWidth < 0) {
			paddingWidth = dotWidth;
			leftWidth = (viewWidth - (dotWidth + paddingWidth) * dotTotal + paddingWidth) / 2;
			if (leftWidth < 0) {
				paddingWidth = (viewWidth - dotWidth * dotTotal) / (dotTotal - 1);
				leftWidth = 0;
			}
		}
		
		// Centres the dots vertically within viewHeight.
		topheight=(viewHeight-dotHeight)/2;
	}
	public void setSelection(int selection) {
		// Indexes outside 0..dotTotal-1 are ignored and do not trigger a redraw.
		if (selection >= 0 && selection < dotTotal) {
			this.selection = selection;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (isInited) {
				if (dotTotal > 0) {
					// Each dot's left edge is leftWidth plus its index times one dot width and one
					// gap.
					for (int loop = 0; loop < dotTotal; loop++) {
						if (loop == selection) {
							canvas.drawBitmap(selectBitmap, leftWidth + (dotWidth + paddingWidth) * loop, topheight, null);
						} else {
							canvas.drawBitmap(normalBitmap, leftWidth + (dotWidth + paddingWidth) * loop, topheight, null);
						}
					}
				}
			}

		} catch (Exception e) {
			DebugLog.showException(e);
		}

	}

}
