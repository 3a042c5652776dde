package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 裁剪头像：图片显示在正方形裁剪框下，可拖动、双指缩放（始终盖满裁剪框），clip() 返回框内的图片
 */
public class ClipImageLayout extends FrameLayout {
	// 裁剪框距左右边的距离 (dp)
	private static final int HORIZONTAL_PADDING = 20;
	private static final float MAX_SCALE = 4f;

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final Paint shadePaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	private float minScale = 1f;
	private boolean matrixReady = false;
	private float lastX, lastY;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		shadePaint.setColor(0xaa000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				float factor = detector.getScaleFactor();
				// Clamps the factor so the total scale stays within [minScale, MAX_SCALE ×
				// minScale]. Example: with minScale 0.5, current scale 1.8 and a pinch of 1.5, the
				// factor is cut to about 1.11, which lands at 2.0.
				factor = Math.max(minScale / scale, Math.min(MAX_SCALE * minScale / scale, factor));
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		imageView.setImageBitmap(bm);
		// Resetting the flag makes initMatrix refit the new bitmap. Before layout the width is 0,
		// so onLayout does the fit later.
		matrixReady = false;
		initMatrix();
	}

	/** 裁剪框：居中的正方形 */
	private RectF frame() {
		float pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_PADDING, getResources().getDisplayMetrics());
		// The side is the shorter dimension minus 20 dp on each side. For 1080×1920 px at density
		// 3: pad 60, side 960, left 60, top 480.
		float side = Math.min(getWidth(), getHeight()) - 2 * pad;
		float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new RectF(left, top, left + side, top + side);
	}

	/** 图片缩放到刚好盖满裁剪框并居中 */
	private void initMatrix() {
		if (matrixReady || bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		RectF f = frame();
		// The larger ratio makes both dimensions cover the frame. For a 960 frame and a 1920×1080
		// bitmap: max(0.5, 0.889) = 0.889, and the height exactly fills the frame.
		minScale = Math.max(f.width() / bitmap.getWidth(), f.height() / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * minScale) / 2, (getHeight() - bitmap.getHeight() * minScale) / 2);
		matrixReady = true;
		applyMatrix();
	}

	private float currentScale() {
		float[] v = new float[9];
		matrix.getValues(v);
		// Only X is read. The matrix only ever gets uniform scaling and translation, so X and Y
		// scale are equal.
		return v[Matrix.MSCALE_X];
	}

	/** 不让图片边缘进入裁剪框 */
	private void applyMatrix() {
		RectF f = frame();
		// Callers check that bitmap is non-null before reaching here.
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(r);
		float dx = 0, dy = 0;
		// Scale never drops below minScale, so the image is at least as large as the frame. At
		// most one check in each pair applies.
		if (r.left > f.left) dx = f.left - r.left;
		if (r.right < f.right) dx = f.right - r.right;
		if (r.top > f.top) dy = f.top - r.top;
		if (r.bottom < f.bottom) dy = f.bottom - r.bottom;
		matrix.postTranslate(dx, dy);
		imageView.setImageMatrix(matrix);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// A size change refits the image to the new frame and discards the user's pan and
			// zoom.
			matrixReady = false;
		}
		initMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || !matrixReady) {
			// Touches are consumed even with no image, so parents never receive this gesture.
			return true;
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		// Re-anchors when a finger lifts, so the next one-finger move does not jump.
		case MotionEvent.ACTION_POINTER_UP:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging only happens with a single finger and no pinch in progress. The last point
			// is still updated so the drag does not jump afterwards.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		RectF f = frame();
		Path shade = new Path();
		shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		// The opposite winding cuts the frame out under non-zero fill, so the shade covers only
		// the area outside the frame.
		shade.addRect(f, Path.Direction.CCW);
		canvas.drawPath(shade, shadePaint);
		canvas.drawRect(f, borderPaint);
	}

	/** 裁剪框内的图片（原图像素） */
	public Bitmap clip() {
		if (bitmap == null) {
			return null;
		}
		// Makes sure the matrix is fitted if clip() runs before any layout pass has done it.
		initMatrix();
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF r = frame();
		// Maps the frame back through the inverse matrix into bitmap pixels.
		inverse.mapRect(r);
		// Clamps to the bitmap bounds to absorb rounding. The side is at least 1, because
		// createBitmap rejects a zero size.
		int x = Math.max(0, Math.round(r.left)), y = Math.max(0, Math.round(r.top));
		int w = Math.min(bitmap.getWidth() - x, Math.round(r.width()));
		int h = Math.min(bitmap.getHeight() - y, Math.round(r.height()));
		int side = Math.max(1, Math.min(w, h));
		return Bitmap.createBitmap(bitmap, x, y, side, side);
	}
}
