/*
 * Puts a RecyclerView inside the pull-to-refresh base and judges pull readiness from the
 * RecyclerView's computed scroll offset, extent and range, not from getScrollY. The base builds
 * the inner view through createRefreshableView and then polls isReadyForPullStart and
 * isReadyForPullEnd. Both return false if that computation throws, so a failure blocks the pull
 * instead of crashing. On API 9 and above the inner view is a subclass that sends overscroll
 * events to OverscrollHelper for this outer widget.
 */
package happy.freshView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pelnenix.live.R;

import happy.util.DebugLog;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The Mode and AnimationStyle arguments go straight to the base class, which handles them.
     */
    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView;
        if (Build.VERSION.SDK_INT >= 9) {
            recyclerView = new InternalRecyclerViewSDK9(context, attrs);
        } else {
            recyclerView = new RecyclerView(context, attrs);
        }

        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean canPull = false;
        try {
            // A RecyclerView moves its children instead of its own scroll position, so the
            // computed offset, not getScrollY, tells whether the list is at its top.
            canPull = mRefreshableView.computeVerticalScrollOffset() == 0;
        } catch (Exception e) {
            DebugLog.showException(e);
        }
        return canPull;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean canPull = false;
        try {
            // Logs the three values that are compared below, on every readiness check.
            Log.i("PullToRefreshRecyclerVi", "isReadyForPullEnd: " + mRefreshableView.computeVerticalScrollExtent() + "  "
                    + mRefreshableView.computeVerticalScrollOffset() + "  " + mRefreshableView.computeVerticalScrollRange());
            // The list is ready when the visible extent plus the offset reaches the total range;
            // e.g. extent 800 plus offset 1200 against range 2000 gives 2000 >= 2000, so the
            // bottom is reached. When all three are 0, as with nothing to scroll, 0 >= 0 also
            // counts as ready.
            canPull = mRefreshableView.computeVerticalScrollExtent()
                    + mRefreshableView.computeVerticalScrollOffset() >=
                    mRefreshableView.computeVerticalScrollRange();
        } catch (Exception e) {
            DebugLog.showException(e);
        }
        return canPull;
    }

    @TargetApi(9)
    final class InternalRecyclerViewSDK9 extends RecyclerView {
        public InternalRecyclerViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // The helper receives the outer widget, and the super result is returned unchanged so
            // the list's own overscroll handling stays as it is.
            OverscrollHelper.overScrollBy(PullToRefreshRecyclerView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                    isTouchEvent);
            return returnValue;
        }

        /**
         * Height of the first child beyond the padded view height, never negative.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // Only the first attached child is measured, so for a list this is that one item's
                // height beyond the padded view height; e.g. a child of 300 in a view 1000 high
                // with no padding gives 0.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }
}
