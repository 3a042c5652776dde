package happy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动的文字：start() 后在 duration 毫秒内从起始值逐渐涨到目标值，结束时回调 EndListener。
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

	/**
	 * 数字涨到目标值时回调（被 cancel 的不算）
	 */
	public interface EndListener {
		void onEndFinish();
	}

	private float fromNumber;
	private float number;
	/** 目标是整数时只显示整数 */
	private boolean isInt;
	private long duration = 1000;
	private EndListener endListener;
	private ValueAnimator animator;
	/** 最近一次显示出来的数字，还没动过时为 null */
	private String animatedNum;

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void withNumber(float number, float fromNumber) {
		this.number = number;
		this.fromNumber = fromNumber;
		isInt = false;
	}

	@Override
	public void withNumber(int number, float fromNumber) {
		this.number = number;
		this.fromNumber = fromNumber;
		isInt = true;
	}

	@Override
	public void setDuration(long duration) {
		// A negative duration is treated as 0.
		this.duration = Math.max(0, duration);
	}

	@Override
	public void setOnEndListener(EndListener endListener) {
		this.endListener = endListener;
	}

	@Override
	public void start() {
		// Any earlier run is cancelled first. Its own flag then stops it from showing the target
		// or calling EndListener.
		cancel();
		animator = ValueAnimator.ofFloat(fromNumber, number);
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				showNumber((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// Each run gets its own flag. onAnimationEnd also follows a cancel, and without the
			// flag a cancelled run would jump to the target and report that it finished.
			private boolean canceled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!canceled) {
					showNumber(number);
					if (endListener != null) {
						endListener.onEndFinish();
					}
				}
			}
		});
		animator.start();
	}

	private void showNumber(float value) {
		// Integer mode truncates, so 2.7 shows "2". Locale.US keeps '.' as the separator, so
		// 3.14159 shows "3.14".
		animatedNum = isInt ? String.valueOf((int) value) : String.format(Locale.US, "%.2f", value);
		setText(animatedNum);
	}

	@Override
	public void cancel() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	public boolean isRunning() {
		return animator != null && animator.isRunning();
	}

	/**
	 * 当前显示的数字，还没开始滚动时为 null
	 */
	public String getAnimatedNum() {
		return animatedNum;
	}
}
