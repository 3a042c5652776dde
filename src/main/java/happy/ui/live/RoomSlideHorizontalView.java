/*
 * Slides the child with id view_widgets sideways by changing its translationX, which is kept
 * between 0 and this view's width. onInterceptTouchEvent takes over a horizontal gesture once it
 * passes the paging touch slop and no child under the finger can scroll that way; onTouchEvent
 * then moves the content by each pointer delta. On release, settle picks a rest position from the
 * fling speed or the current offset, and animateTo runs settleAnimator, whose frames are turned
 * back into deltas for the same onDrag path. dragState moves between IDLE, DRAGGING and SETTLING,
 * and each state change and each content movement is reported to the SlideListener.
 */
package happy.ui.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.pelnenix.live.R;

public class RoomSlideHorizontalView extends ConstraintLayout {
    /**
     * Quintic ease-out, f(t) = (t-1)^5 + 1: f(0)=0, f(1)=1 and f(0.5)=0.96875, so most of the
     * distance is covered early.
     */
    private static final Interpolator interpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * When false, onTouchEvent declines events and no new drag can start; a settle already running
     * can still be caught by a touch-down in onInterceptTouchEvent.
     */
    private boolean canScroll = true;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int minFlingDistance;

    private VelocityTracker velocityTracker;
    /**
     * The pointer whose movement drives the drag; onPointerDown and onPointerUp switch it.
     */
    private int activePointerId;

    /**
     * The origin for the slop test and the settle distance; it is reset to the current x when a
     * drag starts, so the slop is not applied as a jump.
     */
    private float initialX;
    private float lastX;

    /**
     * Holds one of the DRAG_STATE_ constants and is changed only through setDragState.
     */
    private int dragState;
    private View contentView;
    /**
     * This view's own width, taken from onSizeChanged, used as the open offset and the clamp
     * limit; it is 0 before the first layout.
     */
    private int contentWidth;

    private ValueAnimator settleAnimator;
    /**
     * The previous animated value, kept so that each frame can be turned into a delta.
     */
    private float lastAnimatedX;
    private SlideListener slideListener;

    public RoomSlideHorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSlideHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public RoomSlideHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = context.getResources().getDisplayMetrics().density;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        // Multiplies the already scaled platform minimum by density and 4; at density 2 the
        // threshold is eight times that minimum.
        minFlingVelocity = (int) (configuration.getScaledMinimumFlingVelocity() * density * 4f);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // 25 dp in pixels, for example 75 px at density 3.
        minFlingDistance = (int) (density * 25 /* dps */);
        settleAnimator = new ValueAnimator();
        settleAnimator.setInterpolator(interpolator);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float nextAnimatedX = (float) animation.getAnimatedValue();
                // The animator yields absolute positions but onDrag takes deltas, so each frame
                // subtracts the previous value.
                final float dx = nextAnimatedX - lastAnimatedX;
                lastAnimatedX = nextAnimatedX;
                onDrag(dx);
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setDragState(DRAG_STATE_SETTLING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A drag that cancels the animation sets DRAGGING before cancel triggers this
                // callback, so the state stays DRAGGING instead of dropping to IDLE.
                if (dragState == DRAG_STATE_SETTLING) {
                    setDragState(DRAG_STATE_IDLE);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must exist as a descendant, because settle, moveContent and getIsClearMode use it
        // without a null check.
        contentView = findViewById(R.id.view_widgets);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event, whether intercepted or not, goes into the tracker, so the fling speed at
        // ACTION_UP covers the whole gesture.
        trackVelocity(ev);
        final int action = ev.getActionMasked();
        boolean isIntercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(ev.getActionIndex());
                initialX = lastX = ev.getX();
                // Touching during a settle switches to DRAGGING, which cancels the animation and
                // makes this method intercept at once, so the finger picks the content up where it
                // is.
                if (dragState == DRAG_STATE_SETTLING) {
                    // cancel settle
                    setDragState(DRAG_STATE_DRAGGING);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                onPointerDown(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0)
                    return false;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                // Measured from lastX, which stays at the down position until a child scrolls or a
                // drag begins.
                final float dx = x - lastX;
                final float absDx = Math.abs(dx);
                // Passing false keeps this view's own scroll ability out of the check, so only
                // descendants under the finger count. If one of them can scroll in the direction
                // of dx, the gesture is left to it and lastX follows the finger.
                if (canChildScroll(this, false, (int) dx, (int) x, (int) y)) {
                    lastX = x;
                    return false;
                }
                if (absDx >= touchSlop && isScrollEnabled()) {
                    setDragState(DRAG_STATE_DRAGGING);
                    lastX = x;
                    initialX = x;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                recycleVelocityTracker();
                break;
            }
        }
        // Intercepts exactly when a drag is active, including one started by the touch-down branch
        // above.
        if (dragState == DRAG_STATE_DRAGGING) {
            isIntercept = true;
        }
        return isIntercept;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the event, so with scrolling disabled the gesture is left to
        // other views.
        if (!isScrollEnabled()) {
            return false;
        }
        trackVelocity(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(ev.getActionIndex());
                initialX = lastX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                onPointerDown(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0)
                    return false;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                // Unlike in onInterceptTouchEvent, the slop here is measured from initialX and
                // must be strictly exceeded.
                final float dx = x - initialX;
                if (dragState == DRAG_STATE_DRAGGING) {
                    // While dragging, the content follows the per-event delta since lastX.
                    onDrag(x - lastX);
                } else if (Math.abs(dx) > touchSlop) {
                    setDragState(DRAG_STATE_DRAGGING);
                    lastX = x;
                    initialX = x;
                }
                lastX = x;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // trackVelocity at the top of this method guarantees a tracker here. The velocity
                // is computed in pixels per second, capped at maxFlingVelocity, and read before
                // the tracker is recycled.
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float xVel = velocityTracker.getXVelocity(activePointerId);
                recycleVelocityTracker();

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0)
                    return false;
                final float x = ev.getX(pointerIndex);
                // The distance from initialX, which was reset when the drag started.
                final float dx = x - initialX;
                settle(dx, xVel);
                break;
            }
        }
        return true;
    }

    public void setCanScroll(boolean can_scroll) {
        canScroll = can_scroll;
    }

    private boolean isScrollEnabled() {
        return canScroll;
    }

    private void settle(float dx, float xVel) {
        // The fling branch can aim at -width, but moveContent clamps any position below 0 back to
        // 0.
        float decorX = contentView.getTranslationX();
        int width = contentWidth;
        int duration;
        float targetX;
        // A fling needs both enough speed and enough distance; otherwise the current offset
        // decides the target.
        if (Math.abs(xVel) > minFlingVelocity && Math.abs(dx) > minFlingDistance) {
            // Flinging right opens fully only if the content is already right of 0; flinging left
            // returns to 0 unless it is already left of 0.
            if (xVel > 0) {
                targetX = decorX > 0 ? width : 0;
            } else {
                targetX = decorX < 0 ? -width : 0;
            }
            // Faster flings settle sooner, taking between 300 and 600 ms; half of maxFlingVelocity
            // gives 600 - 150 = 450 ms.
            duration = 600 - (int) (300 * (Math.abs(xVel) / (float) maxFlingVelocity));
        } else {
            // The thresholds depend on direction. With width 1000 and offset 500, a leftward drag
            // (dx < 0) stays open because 500 >= 400, while a rightward drag closes because 500 <
            // 600.
            if (dx < 0)
                targetX = decorX >= width / 5f * 2 ? width : decorX < -width / 5f * 3 ? -width : 0;
            else
                targetX = decorX >= width / 5f * 3 ? width : decorX < -width / 5f * 2 ? -width : 0;
            // 300 ms plus up to 200 ms in proportion to the remaining distance; for example, 500
            // of 1000 px left to go gives 400 ms.
            duration = 300 + (int) (200 * (Math.abs(targetX - decorX) / (float) width));
        }
        animateTo(decorX, targetX, duration);
    }

    private void animateTo(float fromX, float toX, int duration) {
        // Already at the target, so no animation runs and its start and end callbacks never fire;
        // the state is set to IDLE directly instead.
        if (fromX == toX) {
            setDragState(DRAG_STATE_IDLE);
            return;
        }
        // Seeded with the start value so the first frame's delta is measured from the current
        // translation.
        lastAnimatedX = fromX;
        settleAnimator.setFloatValues(fromX, toX);
        settleAnimator.setDuration(duration);
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null && settleAnimator.isRunning())
            settleAnimator.cancel();
    }

    private void onDrag(float dx) {
        // Zero deltas are skipped, so no empty scroll notification is sent.
        if (dx == 0) return;
        moveContent(dx);
    }

    // moves the content within [0, width] and returns the part of dx that did not fit
    private float moveContent(float dx) {
        if (dx == 0) return 0;
        float decorX = contentView.getTranslationX();
        decorX += dx;
        final int width = contentWidth;
        final float bufDecorX = decorX;
        // Example: width 1000, translation 950 and dx 100 give 1050, which is clamped to 1000; the
        // listener is told dx 50 and 50 is returned.
        if (decorX < 0) {
            decorX = 0;
        } else if (decorX > width) {
            decorX = width;
        }
        contentView.setTranslationX(decorX);
        // Subtracting the clamped overflow leaves only the distance actually moved, and that is
        // what the listener receives.
        dx -= bufDecorX - decorX;
        notifyScroll(contentView, dx);
        return bufDecorX - decorX;
    }

    public boolean getIsClearMode() {
        // True once the content sits at or beyond the full width.
        return contentView.getTranslationX() >= contentWidth;
    }

    private void notifyScroll(View views, float dx) {
        // Reports getX (left plus translation) truncated to int; the vertical values are always 0.
        if (slideListener != null)
            slideListener.onContentScrolled(views, (int) views.getX(), 0, (int) dx, 0);
    }

    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) != activePointerId)
            return;
        // When the active pointer lifts, tracking passes to the other of the first two pointers,
        // and both positions reset to it so the content does not jump.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        activePointerId = ev.getPointerId(newPointerIndex);
        initialX = lastX = ev.getX(newPointerIndex);
    }

    private void onPointerDown(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        // The newest pointer always becomes the active one.
        activePointerId = ev.getPointerId(pointerIndex);
        initialX = lastX = ev.getX(pointerIndex);
    }

    private boolean canChildScroll(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int scrollX = view.getScrollX();
            final int scrollY = view.getScrollY();
            final int count = group.getChildCount();

            // Children are checked from the last to the first, using coordinates shifted into each
            // child's space, including the parent's scroll offset.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight() && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canChildScroll(child, true, dx, x + scrollX - child.getLeft(), y +
                        scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // With canScrollHorizontally(-dx), a finger moving right (dx > 0) asks whether the view
        // can scroll toward its start. This can only be true for descendants, since the root call
        // passes checkV as false.
        return checkV && view.canScrollHorizontally(-dx);
    }

    public static final int DRAG_STATE_IDLE = 0;
    public static final int DRAG_STATE_DRAGGING = 1;
    public static final int DRAG_STATE_SETTLING = 2;

    void setDragState(int state) {
        // Unchanged states are ignored, so listeners see only real transitions.
        if (dragState == state) {
            return;
        }
        dragState = state;
        if (dragState == DRAG_STATE_DRAGGING) {
            // Stops ancestors from intercepting the rest of this gesture and halts any settle so
            // that the finger takes over.
            getParent().requestDisallowInterceptTouchEvent(true);
            cancelSettle();
        }
        if (slideListener != null)
            slideListener.onDragStateChanged(dragState);
    }

    public void setOnSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the animation from moving the content after detach; the end callback
        // then returns a settling state to IDLE.
        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
    }

    public interface SlideListener {
        void onDragStateChanged(int state);

        void onContentScrolled(@NonNull View view, int x, int y, int dx, int dy);
    }

}
