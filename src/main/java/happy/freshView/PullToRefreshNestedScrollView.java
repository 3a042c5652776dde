/*
 * Wraps a nested scroll view that reports its scrolling in the pull-to-refresh base, so pulls are
 * judged by its scroll position. The base builds the inner view through createRefreshableView. It
 * then asks isReadyForPullStart and isReadyForPullEnd whether a pull may begin at the top or at
 * the bottom edge. On API 9 and above the inner view is a subclass whose overScrollBy also passes
 * each overscroll, with its scroll range, to OverscrollHelper for this outer widget.
 */
package happy.freshView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pelnenix.live.R;

import happy.view.ObservableNestedScrollView;

public class PullToRefreshNestedScrollView extends PullToRefreshBase<ObservableNestedScrollView> {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected ObservableNestedScrollView createScrollView(Context context, AttributeSet attrs) {
        ObservableNestedScrollView scrollView;
        // View.overScrollBy exists from API level 9, so only the subclass built here reports
        // overscroll to OverscrollHelper.
        if (Build.VERSION.SDK_INT >= 9) {
            scrollView = new InternalNestedScrollViewSDK9(context, attrs);
        } else {
            scrollView = new ObservableNestedScrollView(context, attrs);
        }

        // Android saves and restores view state only for views that have an id, so the fixed id
        // keeps the scroll position across recreation.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // The view is at the bottom once the scroll offset reaches the child's height minus
            // this container's height; e.g. a child of 1500 in a container of 500 is ready once
            // scrollY >= 1000. With no child, a pull from the end is never allowed.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    @TargetApi(9)
    final class InternalNestedScrollViewSDK9 extends ObservableNestedScrollView {
        public InternalNestedScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // The helper receives the outer widget, not this inner view, and the super result is
            // returned unchanged, so normal scrolling is unaffected.
            OverscrollHelper.overScrollBy(PullToRefreshNestedScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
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
                // e.g. a child of 1200 in a view 800 high with paddings of 20 and 30 gives 1200 -
                // 750 = 450.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }
}
