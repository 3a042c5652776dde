package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按 centerCrop 铺满控件，四个角裁成圆角。
 */
public class SelectableRoundedImageView extends ImageView {

	/** 圆角半径，dp */
	private static final int CORNER_RADIUS_DP = 8;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private final RectF rect = new RectF();
	private final float cornerRadius;

	private Drawable shaderDrawable;
	private Bitmap shaderBitmap;

	public SelectableRoundedImageView(Context context) {
		this(context, null);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// super.onDraw is never called, so scaleType and the image matrix have no effect. The
		// image appears only through the shader below.
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		if (bitmap == null) {
			return;
		}
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
		// centerCrop uses the larger ratio so the bitmap covers the rect. For example, a 200x100
		// area with a 100x100 bitmap gives 2: 200x200, with 50px cut from the top and bottom.
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap on the rect.
		shaderMatrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2f,
				rect.centerY() - bitmap.getHeight() * scale / 2f);
		// CLAMP repeats the edge pixels if the scaled bitmap does not fully reach an edge.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bitmapPaint);
	}

	/** 取得图片的位图；不是位图的图片按控件大小画一张，画过的留着用 */
	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The drawn bitmap is reused only while the drawable and the size stay the same. A change
		// to either redraws it.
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
}
