/*
 * A FrameLayout that lets the user drag the live-room content up or down to switch to the previous
 * or next anchor in a list. It intercepts a touch once vertical travel passes the paging slop and
 * no child under the finger can scroll that way. Finger movement then shifts liveMainView through
 * translationY, and an image strip sized to the exposed gap shows the neighbouring anchor's head
 * picture. On release a ValueAnimator plays the rest of the offset to 0 or to one view height.
 * When a full-height slide returns to IDLE, setDragState moves anchorIndex with wraparound,
 * notifies the SlideListener and resets the translations after 500 ms.
 */
package happy.ui.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.util.CollectionUtils;
import happy.util.DisplayUtil;

import java.util.List;

public class RoomSlideVerticalView extends FrameLayout {

    /**
     * Three states: resting, following the finger, and driven by offsetAnimator. Every change goes
     * through setDragState, which holds the side effects.
     */
    private static final class DragState {
        static final int IDLE = 0;
        static final int DRAGGING_FINGER = 1;
        static final int DRAGGING_ANIM = 2;
    }

    /**
     * Quintic ease-out, f(t) = (t-1)^5 + 1, which is fast at first and slows to zero. For example,
     * t = 0.5 gives 1 - 0.03125 = 0.96875, so almost all of the travel happens in the first half
     * of the duration.
     */
    private static final Interpolator decelerateInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * lastY is the Y of the previous handled event and is used for per-event deltas. downY is the
     * reference for slop checks and release distance. Both are rebased whenever the active pointer
     * changes, so switching fingers causes no jump.
     */
    private float lastY;
    private float downY;

    /**
     * Id of the pointer whose Y drives the drag. It changes in onPointerDown and onPointerUp.
     */
    private int activePointerId;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Release distance below which a fast swipe is not treated as a fling. It is 25 dp, so 50 px
     * at density 2.
     */
    private int minSlideDistance;

    /**
     * These two views stay null until the first global layout finds them.
     */
    private View widgetsView;
    private View liveMainView;
    private SlideListener slideListener;
    private VelocityTracker velocityTracker;

    private List<LiveInfoBean> anchors;
    /**
     * Position of the current anchor in anchors. applyOffset and setDragState read its neighbours
     * with wraparound.
     */
    private int anchorIndex;
    /**
     * Strip whose height follows the absolute offset. It shows the head image of the anchor being
     * revealed.
     */
    private ImageView nextAnchorImage;
    // 滑动距离 (视图高度)
    private int slideDistance;
    /**
     * While true, onTouchEvent refuses every event. onInterceptTouchEvent clears it on each down.
     */
    private boolean touchBlocked;
    private boolean loginSuccess;
    //拖动状态
    private int dragState;
    // 动画
    private ValueAnimator offsetAnimator;
    /**
     * Last value the animator produced. It lets the update listener apply only the change since
     * the previous frame.
     */
    private float animOffset;

    public RoomSlideVerticalView(Context context) {
        this(context, null);
    }

    public RoomSlideVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSlideVerticalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = context.getResources().getDisplayMetrics().density;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        velocityTracker = VelocityTracker.obtain();
        // The system minimum fling velocity is multiplied by density and by 4. At density 3 that
        // is the base value times 12, so only quick swipes count as flings.
        minFlingVelocity = (int) (configuration.getScaledMinimumFlingVelocity() * density * 4);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minSlideDistance = (int) (25 * density);
        // The child views are looked up once, on the first global layout. The listener then
        // removes itself so the lookups do not repeat.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nextAnchorImage = (ImageView) findViewById(R.id.next_anchor_image);
                widgetsView = findViewById(R.id.view_widgets);
                liveMainView = findViewById(R.id.liveshow_main);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        offsetAnimator = new ValueAnimator();
        offsetAnimator.setInterpolator(decelerateInterpolator);
        // applyOffset adds to the current translation, so the animator's absolute value is turned
        // into a delta. For example, animOffset 100 and a new value 140 apply +40.
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float curOffset = (float) animation.getAnimatedValue();
                final float addOffset = curOffset - animOffset;
                animOffset = curOffset;
                applyOffset(addOffset);
            }
        });
        // A finger grab calls setDragState(DRAGGING_FINGER) before it cancels the animator. The
        // end callback then sees a state other than DRAGGING_ANIM and does not force IDLE, so no
        // anchor change fires in the middle of the gesture.
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dragState == DragState.DRAGGING_ANIM) {
                    setDragState(DragState.IDLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setDragState(DragState.DRAGGING_ANIM);
            }
        });
        // The list starts as AVConfig.showList, and the index is set to the entry for
        // AVConfig.peerid.
        anchors = AVConfig.showList;
        anchorIndex = getIndexFromAnchorList();
    }

    /**
     * Linear search for the entry whose userID matches AVConfig.peerid. It returns 0 for a null or
     * empty list or when nothing matches.
     */
    private int getIndexFromAnchorList() {
        if (CollectionUtils.isEmpty(anchors)) {
            return 0;
        }
        final int size = anchors.size();
        for (int i = 0; i < size; i++) {
            if (AVConfig.peerid == anchors.get(i).userID) {
                return i;
            }
        }
        return 0;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One full slide equals the view's height, and the offset is clamped to plus or minus this
        // value.
        slideDistance = h;
    }

    /**
     * Returns true once the state is DRAGGING_FINGER, so the rest of the gesture goes to
     * onTouchEvent instead of the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide()) return false;
        trackMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(ev.getActionIndex());
                downY = lastY = ev.getY();
                // Touching down during the settle animation takes over the drag at once: entering
                // DRAGGING_FINGER cancels the animator, and the method then returns true.
                if (dragState == DragState.DRAGGING_ANIM) setDragState(DragState.DRAGGING_FINGER);
                touchBlocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) return false;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                final float yDiff = y - lastY;
                final float absDiff = Math.abs(yDiff);
                // When a child under the finger can still scroll this way, the event is left to
                // it. lastY follows along so that only later travel counts toward the slop.
                if (canChildScroll(this, false, (int) yDiff, (int) x, (int) y)) {
                    lastY = y;
                    return false;
                }
                // yDiff is measured from the down point or the last child-scroll event, so a slow
                // drag builds up until it reaches the slop.
                if (absDiff >= touchSlop) {
                    // Stops ancestors from taking over the vertical gesture from now on.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setDragState(DragState.DRAGGING_FINGER);
                    lastY = y;
                    downY = lastY;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is released at the end of a gesture, and trackMovement obtains a
                // fresh one on the next event.
                recycleVelocityTracker();
                break;
        }
        return dragState == DragState.DRAGGING_FINGER;
    }

    private void trackMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Returns true in every case except a blocked touch, a slide that is not allowed, or a lost
     * active pointer, so this view keeps receiving the event stream.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchBlocked) return false;
        if (!canSlide()) return false;
        trackMovement(event);
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(event.getActionIndex());
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                final int move_pointIndex = event.findPointerIndex(activePointerId);
                if (move_pointIndex < 0) return false;
                final float moveY = event.getY(move_pointIndex);
                final float moveDiffY = moveY - downY;
                // While dragging, the offset grows by the per-event delta from lastY. Before that,
                // the slop is checked against the total travel from downY.
                if (dragState == DragState.DRAGGING_FINGER) {
                    applyOffset(moveY - lastY);
                } else if (Math.abs(moveDiffY) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setDragState(DragState.DRAGGING_FINGER);
                    lastY = moveY;
                    downY = lastY;
                }
                lastY = moveY;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel settles with zero distance and velocity, so only the position
                // thresholds in the non-fling branch decide the target.
                settleAfterRelease(0, 0);
                break;
            case MotionEvent.ACTION_UP:
                handled = true;
                velocityTracker.addMovement(event);
                // Gives velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float vy = velocityTracker.getYVelocity(activePointerId);
                velocityTracker.clear();
                final int up_pointerIndex = event.findPointerIndex(activePointerId);
                if (up_pointerIndex < 0) return false;
                // downY was rebased when the drag began, so this measures the travel after the
                // slop was crossed.
                final float upDiffY = event.getY(up_pointerIndex) - downY;
                settleAfterRelease(upDiffY, vy);
                break;
        }
        if (!handled) {
            velocityTracker.addMovement(event);
        }
        return true;
    }

    /**
     * Chooses the target offset (0 or plus or minus slideDistance) and the duration. A fling needs
     * both speed and distance. It completes a slide only in the direction the content is already
     * offset, and otherwise returns to 0.
     */
    private void settleAfterRelease(float yOffset, float vy) {
        final float startOffset = liveMainView.getTranslationY();
        float endOffset;
        int duration;
        if (Math.abs(vy) > minFlingVelocity && Math.abs(yOffset) > minSlideDistance) {
            if (vy > 0) {
                endOffset = startOffset > 0 ? slideDistance : 0;
            } else {
                endOffset = startOffset < 0 ? -slideDistance : 0;
            }
            // Faster flings settle sooner: 300 ms at maximum velocity and 450 ms at half of it.
            duration = 600 - (int) (Math.abs(vy) / maxFlingVelocity * 300);
        } else {
            // The thresholds depend on the sign of the release distance. With height 1000 and
            // yOffset < 0, a start of 450 completes a downward slide (needs at least 400), but
            // -500 returns to 0 (needs below -600). With yOffset >= 0 the two thresholds swap.
            if (1.0f * yOffset < 0) {
                if (startOffset >= 1.0f * slideDistance / 5 * 2) {
                    endOffset = slideDistance;
                } else if (startOffset < -1.0f * slideDistance / 5 * 3) {
                    endOffset = -slideDistance;
                } else {
                    endOffset = 0;
                }
            } else {
                if (startOffset >= 1.0f * slideDistance / 5 * 3) {
                    endOffset = slideDistance;
                } else if (startOffset < -1.0f * slideDistance / 5 * 2) {
                    endOffset = -slideDistance;
                } else {
                    endOffset = 0;
                }
            }
            // 300 ms plus up to 200 ms in proportion to the remaining travel. For example, 450 to
            // 1000 with height 1000 takes 300 + 0.55 * 200 = 410 ms.
            duration = 300 + (int) (Math.abs(endOffset - startOffset) / slideDistance * 200);
        }
        animateOffset(startOffset, endOffset, duration);
    }

    private void animateOffset(float from, float to, int duration) {
        // With nothing to animate, the state goes straight to IDLE. If the view already sits at a
        // full offset, that still triggers the anchor change.
        if (from == to) {
            setDragState(DragState.IDLE);
            return;
        }
        animOffset = from;
        offsetAnimator.setFloatValues(from, to);
        offsetAnimator.setDuration(duration);
        offsetAnimator.start();
    }

    private void cancelAnimation() {
        if (offsetAnimator != null && offsetAnimator.isRunning()) {
            offsetAnimator.cancel();
        }
    }

    /**
     * Returns both views to their resting position after a slide completes. It does nothing before
     * the views have been found.
     */
    Runnable resetTranslationRunnable = new Runnable() {
        @Override
        public void run() {
            if (liveMainView == null || widgetsView == null) return;
            liveMainView.setTranslationY(0);
            widgetsView.setTranslationY(0.0F);
        }
    };

    /**
     * Clamps the new translation to plus or minus slideDistance and sizes the strip to the gap
     * plus 1 dp. It picks the neighbour: a positive offset pins the strip to the top and shows the
     * previous anchor, and a negative one pins it to the bottom and shows the next. At exactly 0
     * the gravity is left as it was and the current anchor is used.
     */
    private void applyOffset(float yOffset) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nextAnchorImage.getLayoutParams();
        float newTranslationY = liveMainView.getTranslationY() + yOffset;
        float offsetRatio;
        if (newTranslationY > slideDistance) {
            newTranslationY = slideDistance;
        } else if (newTranslationY < -slideDistance) {
            newTranslationY = -slideDistance;
        }
        offsetRatio = Math.abs(newTranslationY);
        lp.height = (int) offsetRatio + DisplayUtil.dp2px(getContext(), 1.0f);

        int nextAnchorIndex = anchorIndex;
        if (newTranslationY > 0) {
            lp.gravity = Gravity.TOP;
            nextAnchorIndex--;
            if (nextAnchorIndex < 0) {
                // Wraps backward. For example, index 0 in a list of 5 reveals index 4.
                nextAnchorIndex = anchors.size() - 1;
            }
        } else if (newTranslationY < 0) {
            lp.gravity = Gravity.BOTTOM;
            nextAnchorIndex++;
            if (nextAnchorIndex >= anchors.size()) {
                nextAnchorIndex = 0;
            }
        }
        nextAnchorImage.setLayoutParams(lp);
        final String headUrl = anchors.get(nextAnchorIndex).getImgHeadUrl();
        // The content description caches the URL that was last loaded, so the image reloads only
        // when the revealed anchor changes.
        if (!TextUtils.equals(headUrl, nextAnchorImage.getContentDescription())) {
            nextAnchorImage.setContentDescription(headUrl);
            ImageLoader.getInstance().displayImage(headUrl, nextAnchorImage, AppStatus.headOptions);
        }
        // Once the content sits exactly at a full offset, further writes are skipped, so a
        // completed slide stays in place until resetTranslationRunnable runs.
        if (Math.abs(liveMainView.getTranslationY()) != slideDistance) {
            liveMainView.setTranslationY(newTranslationY);
        }
    }

    /**
     * If the lifted finger was the active one, the other of the first two pointers takes over, and
     * downY and lastY are rebased to it.
     */
    private void onPointerUp(MotionEvent e) {
        final int pointerIndex = e.getActionIndex();
        final int pointerId = e.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // Pick a new pointer to pick up the slack.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = e.getPointerId(newPointerIndex);
            downY = lastY = e.getY(newPointerIndex);
        }
    }

    /**
     * The newest finger becomes the active pointer and sets a new reference point.
     */
    private void onPointerDown(MotionEvent e) {
        final int pointerIndex = e.getActionIndex();
        final float y = e.getY(pointerIndex);
        activePointerId = e.getPointerId(pointerIndex);
        downY = lastY = y;
    }

    // Checks whether a child under (x, y) can still scroll vertically in the direction of dy.
    private boolean canChildScroll(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Children are tested from the top-most down. The coordinates are converted into each
            // child's space using scroll and position. The root passes checkV false, so only
            // descendants are asked; canScrollVertically(-dy) asks whether content can move
            // against the finger.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() + child.getTranslationX() && x + scrollX < child.getRight() + child.getTranslationX()
                        && y + scrollY >= child.getTop() + child.getTranslationY() && y + scrollY < child.getBottom() + child.getTranslationY()) {
                    if (canChildScroll(child, true, dy, x + scrollX - (int) child.getX(), y + scrollY - (int) child.getY())) {
                        return true;
                    }
                }
            }
        }
        return checkV && v.canScrollVertically(-dy);
    }

    /**
     * The index must lie within anchors, because applyOffset and setDragState read the list at it
     * and at its neighbours.
     */
    public void setAnchorIndex(int index) {
        anchorIndex = index;
    }

    public void setOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    /**
     * Replaces the list without recomputing anchorIndex.
     */
    public void setAnchors(List<LiveInfoBean> anchors) {
        this.anchors = anchors;
    }

    /**
     * Setting the same state again does nothing, so the side effects below run only on real
     * transitions.
     */
    void setDragState(int state) {
        if (dragState == state) return;
        this.dragState = state;
        if (dragState == DragState.IDLE) {
            // Only a completed slide (offset one view height, to the pixel) advances the anchor; a
            // positive offset means the content was dragged down, so the previous anchor is
            // chosen, wrapping at both ends of the list.
            final float offset = liveMainView.getTranslationY();
            if (Math.round(Math.abs(offset)) == slideDistance) {
                anchorIndex += offset > 0 ? -1 : 1;
                if (anchorIndex < 0) {
                    anchorIndex = anchors.size() - 1;
                } else if (anchorIndex >= anchors.size()) {
                    anchorIndex = 0;
                }
                if (slideListener != null) {
                    slideListener.onAnchorChanged(anchors.get(anchorIndex).userID);
                }
                // The finished slide stays at full offset for 500 ms, then both views return to 0.
                postDelayed(resetTranslationRunnable, 500L);
            }
        } else if (dragState == DragState.DRAGGING_FINGER) {
            // Starting a finger drag shows the strip and stops any settle animation that is still
            // running.
            nextAnchorImage.setVisibility(VISIBLE);
            cancelAnimation();
        }
    }

    public void setLoginRoomSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    /**
     * Sliding needs a successful login, at least two anchors, and AVConfig.isLive being false.
     * After a completed slide that is resting at full offset, new gestures are refused until the
     * translation is reset.
     */
    public boolean canSlide() {
        if (!loginSuccess) {
            return false;
        }
        if (anchors == null || anchors.size() <= 1 || AVConfig.isLive) {
            return false;
        }
        if (Math.abs(liveMainView.getTranslationY()) >= slideDistance && dragState == DragState.IDLE) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator and any pending reset so neither runs against a detached view.
        cancelAnimation();
        removeCallbacks(resetTranslationRunnable);
        super.onDetachedFromWindow();
    }

}
