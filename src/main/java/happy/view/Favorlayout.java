package happy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 点赞飘心：每次 addFavor() 在底部中间冒出一颗随机颜色的心，沿一条随机的曲线飘到顶部并逐渐消失。
 */
public class Favorlayout extends RelativeLayout {

	private static final int[] COLORS = { 0xffff4081, 0xffff9800, 0xff7c4dff, 0xff03a9f4, 0xff4caf50, 0xffffeb3b };
	private static final long DURATION = 3000;

	private final Random random = new Random();
	/**
	 * One bitmap per colour, drawn the first time that colour is picked.
	 */
	private final Bitmap[] hearts = new Bitmap[COLORS.length];
	private final int heartSize;

	public Favorlayout(Context context) {
		this(context, null);
	}

	public Favorlayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Favorlayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 28 dp, truncated. At density 3 this gives 84 px.
		heartSize = (int) (28 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 飘一颗心
	 */
	public void addFavor() {
		final ImageView heart = new ImageView(getContext());
		heart.setImageBitmap(heartBitmap(random.nextInt(COLORS.length)));
		LayoutParams lp = new LayoutParams(heartSize, heartSize);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(heart, lp);

		// Before layout the size can be 0. Flooring at heartSize keeps the nextInt bounds
		// positive, since nextInt(0) throws.
		final int width = Math.max(getWidth(), heartSize);
		final int height = Math.max(getHeight(), heartSize);
		// 三阶贝塞尔曲线：起点在底部中间，终点在顶部随机位置，两个控制点左右随机
		final float x0 = (width - heartSize) / 2f, y0 = height - heartSize;
		final float x1 = random.nextInt(width), y1 = height * 2 / 3f;
		final float x2 = random.nextInt(width), y2 = height / 3f;
		// width - heartSize is 0 when the layout is no wider than a heart. max(1, …) keeps nextInt
		// legal, and the end point keeps the heart inside horizontally.
		final float x3 = random.nextInt(Math.max(1, width - heartSize)), y3 = 0;

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue();
				float u = 1 - t;
				// At t = 0 this gives (x0, y0), so the translation starts at zero. At t = 1 it
				// gives (x3, 0).
				float x = u * u * u * x0 + 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3;
				float y = u * u * u * y0 + 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t * y3;
				// 心本身排在底部中间，用平移把它放到曲线上
				heart.setTranslationX(x - x0);
				heart.setTranslationY(y - y0);
				heart.setAlpha(1 - t);
				// The heart grows from 0.4 to full size by t = 0.2, then stays at 1.
				float scale = Math.min(1f, 0.4f + t * 3);
				heart.setScaleX(scale);
				heart.setScaleY(scale);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the heart stops finished hearts piling up as children. onAnimationEnd
				// also fires after a cancel.
				removeView(heart);
			}
		});
		animator.start();
	}

	/** 画一颗实心的心，每种颜色只画一次 */
	private Bitmap heartBitmap(int index) {
		if (hearts[index] == null) {
			int s = heartSize;
			Bitmap bitmap = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Path path = new Path();
			path.moveTo(s / 2f, s * 0.9f);
			path.cubicTo(s * -0.2f, s * 0.45f, s * 0.2f, s * -0.1f, s / 2f, s * 0.28f);
			path.cubicTo(s * 0.8f, s * -0.1f, s * 1.2f, s * 0.45f, s / 2f, s * 0.9f);
			path.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(COLORS[index]);
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.STROKE);
			// The white outline is 1/16 of the size, 5.25 px for an 84 px heart, and is drawn over
			// the fill.
			paint.setStrokeWidth(s / 16f);
			paint.setColor(Color.WHITE);
			canvas.drawPath(path, paint);
			hearts[index] = bitmap;
		}
		return hearts[index];
	}
}
