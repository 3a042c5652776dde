package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡：文字上盖一层纯色涂层，手指划过的地方被刮开露出文字。
 */
public class ScratchTextView extends TextView {
	private int maskColor;
	private float touchTolerance;
	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Bitmap maskBitmap;
	private Canvas maskCanvas;
	private float lastX, lastY;
	private boolean inited = false;

	public ScratchTextView(Context context) {
		super(context);
	}

	public ScratchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScratchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param maskColor      涂层颜色(ARGB)
	 * @param paintStrokeWidth 刮开的笔画宽度(dp)
	 * @param touchTolerance 手指移动超过这个距离(px)才刮
	 */
	public void initScratchCard(int maskColor, int paintStrokeWidth, float touchTolerance) {
		this.maskColor = maskColor;
		this.touchTolerance = touchTolerance;
		// CLEAR makes the stroked pixels of the mask bitmap transparent, so the text drawn
		// underneath shows through.
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(paintStrokeWidth * getResources().getDisplayMetrics().density);
		inited = true;
		// If the view is already laid out, onSizeChanged may not come again, so the mask is
		// created here.
		if (getWidth() > 0 && getHeight() > 0) {
			createMask(getWidth(), getHeight());
		}
	}

	private void createMask(int w, int h) {
		maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas(maskBitmap);
		maskCanvas.drawColor(maskColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A resize builds a fresh, fully covered mask, so anything already scratched is covered
		// again.
		if (inited && w > 0 && h > 0) {
			createMask(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (maskBitmap != null) {
			// The mask is drawn after the text so that it covers the text.
			canvas.drawBitmap(maskBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until both initScratchCard and a non-zero size have happened, touches are handled as a
		// normal TextView.
		if (maskCanvas == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move under touchTolerance on both axes adds nothing to the path.
			if (Math.abs(x - lastX) >= touchTolerance || Math.abs(y - lastY) >= touchTolerance) {
				// A curve through midpoints smooths the stroke between touch samples.
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			break;
		default:
			// Other actions, such as cancel, are consumed without drawing.
			return true;
		}
		// The whole path since ACTION_DOWN is drawn again each time. Clearing pixels that are
		// already clear changes nothing.
		maskCanvas.drawPath(path, erasePaint);
		invalidate();
		return true;
	}
}
