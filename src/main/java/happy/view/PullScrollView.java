/*
 * ScrollView that stretches a header view when the user keeps dragging down at the top. A pull
 * starts on a MOVE with scrollY 0 below the recorded start point, and it grows the header's layout
 * height by half the drag. On UP or CANCEL it hands over to springBack, which animates back and
 * then restores the header's original layout height value. The touch handler and the animator
 * share startY, pulling, headHeight and headParamsHeight. Without setView the view behaves as a
 * plain ScrollView.
 */
package happy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 个人中心的滚动视图：滚到顶部后继续往下拉，顶部背景（setView 传入）跟着拉长，
 * 松手后弹回原来的高度。
 */
public class PullScrollView extends ScrollView {

	/** 拉动距离与拉长距离之比 */
	private static final float FRICTION = 2.0f;

	private View headView;
	/** 头部原来的高度（像素）和布局里写的高度值 */
	private int headHeight;
	/**
	 * The layout height value, possibly WRAP_CONTENT or MATCH_PARENT, is kept apart from the pixel
	 * height so the original sizing rule returns after a pull.
	 */
	private int headParamsHeight;
	private float startY;
	private boolean pulling = false;
	private ValueAnimator backAnimator;

	public PullScrollView(Context context) {
		super(context);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 下拉时拉长的顶部视图
	 */
	public void setView(View view) {
		headView = view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按下常落在子控件上，这里也记下起点
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headView == null || headView.getLayoutParams() == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!pulling) {
					if (getScrollY() == 0 && ev.getY() > startY) {
						// 已经在顶部还往下拉：开始拉长头部
						pulling = true;
						if (backAnimator != null && backAnimator.isRunning()) {
							// 还在弹回：原高度沿用，从当前拉长的位置接着拉
							backAnimator.cancel();
							// Rebases startY so the stretch continues from its current size. With
							// headHeight 200, the header at 240 mid-bounce and the finger at 500,
							// startY becomes 420 and the next extra is 40, so nothing jumps.
							startY = ev.getY() - (headView.getHeight() - headHeight) * FRICTION;
						} else {
							headHeight = headView.getHeight();
							headParamsHeight = headView.getLayoutParams().height;
						}
					} else {
						// Resetting startY on every non-pulling move makes the pull measure from
						// where the top was reached, not from the original press.
						startY = ev.getY();
						break;
					}
				}
				// Half the finger travel: a 100 px drag adds 50 px.
				int extra = (int) ((ev.getY() - startY) / FRICTION);
				if (extra <= 0) {
					// 推回去了，交还给正常滚动
					setHeadHeight(headHeight);
					restoreHeadParams();
					pulling = false;
					startY = ev.getY();
					break;
				}
				setHeadHeight(headHeight + extra);
				// Consuming the move keeps ScrollView from also scrolling while the header
				// stretches.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					springBack();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeadHeight(int height) {
		ViewGroup.LayoutParams lp = headView.getLayoutParams();
		lp.height = height;
		headView.setLayoutParams(lp);
	}

	private void restoreHeadParams() {
		ViewGroup.LayoutParams lp = headView.getLayoutParams();
		lp.height = headParamsHeight;
		headView.setLayoutParams(lp);
	}

	/** 松手后头部弹回原高度，再恢复布局里原来的高度值 */
	private void springBack() {
		backAnimator = ValueAnimator.ofInt(headView.getHeight(), headHeight);
		backAnimator.setDuration(300);
		backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				// The final frame restores the layout value instead of fixing a pixel height.
				if (value == headHeight) {
					restoreHeadParams();
				} else {
					setHeadHeight(value);
				}
			}
		});
		backAnimator.start();
	}
}
