package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片居中裁成圆形，外面一圈描边（宽度 setBorder，颜色 setCircleColor）。
 */
public class CircularImage extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/** 描边宽度，像素 */
	private int borderWidth;
	private int borderColor = Color.WHITE;

	private Drawable shaderDrawable;
	private Bitmap shaderBitmap;

	public CircularImage(Context context) {
		this(context, null);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default border is 1 dp.
		borderWidth = dp(1);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 描边宽度，单位 dp，0 表示不描边
	 */
	public void setBorder(int width) {
		borderWidth = dp(width);
		invalidate();
	}

	/**
	 * 描边颜色
	 */
	public void setCircleColor(int color) {
		borderColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Without a drawable, or when padding leaves no room, the image area stays empty.
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		if (bitmap == null) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float radius = Math.min(w, h) / 2f;

		// 按 centerCrop 把图片铺满圆
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		// Scaling by the larger ratio makes the shorter bitmap side fill the diameter. For a 200
		// px diameter and a 400×200 bitmap: max(0.5, 1) = 1, and the extra width falls outside the
		// circle.
		shaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap on (cx, cy).
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		// The image and the stroke share the radius minus half the border. The stroke is centred
		// on that path, so its outer edge meets the circle's full radius.
		canvas.drawCircle(cx, cy, radius - borderWidth / 2f, bitmapPaint);

		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	/** 取得图片的位图；不是位图的图片按控件大小画一张，画过的留着用 */
	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The bitmap is re-rendered only when the drawable or the size changes. A drawable whose
		// content changes in place keeps the old bitmap.
		if (drawable != shaderDrawable || shaderBitmap == null || shaderBitmap.getWidth() != w
				|| shaderBitmap.getHeight() != h) {
			shaderBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(shaderBitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(c);
			shaderDrawable = drawable;
		}
		return shaderBitmap;
	}

	private int dp(int value) {
		// Adding 0.5 rounds to the nearest pixel. At density 1.5, 1 dp gives 2 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
