/*
 * Lets a plain RelativeLayout, which has no scrolling content of its own, serve as the
 * pull-to-refresh target. The base builds it through createRefreshableView and then checks
 * readiness. A pull from the start is allowed whenever the layout's scrollY is 0, and a pull from
 * the end is never allowed. On API 9 and above the inner layout is a subclass that sends
 * overscroll to OverscrollHelper.
 */
package happy.freshView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnenix.live.R;

public class PullToRefreshRelativeLayout extends PullToRefreshBase<RelativeLayout> {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRelativeLayout(context, attrs);
    }

    public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected RelativeLayout createRelativeLayout(Context context, AttributeSet attrs) {

        RelativeLayout relativeLayout;

        if (Build.VERSION.SDK_INT >= 9) {
            relativeLayout = new InternalRelativeLayoutSDK9(context, attrs);
        } else {
            relativeLayout = new RelativeLayout(context, attrs);
        }

        relativeLayout.setId(R.id.view);
        return relativeLayout;

    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so a pull up from the bottom edge never starts for this layout.
        return false;
    }

    @TargetApi(9)
    final class InternalRelativeLayoutSDK9 extends RelativeLayout {

        public InternalRelativeLayoutSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverscrollHelper.overScrollBy(PullToRefreshRelativeLayout.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                    isTouchEvent);

            return returnValue;
        }

        /**
         * Scaled layout height beyond the padded view height, never negative.
         */
        private int getScrollRange() {
            // Takes the refreshable view's height times its scaleY, floored, then subtracts this
            // layout's padded height; e.g. height 600 at scale 1.5 gives 900, and 900 - 600 with
            // no padding leaves 300. At scale 1 with no padding the result is 0.
            return (int) Math.max(0, Math.floor((mRefreshableView.getHeight() * mRefreshableView.getScaleY()))
                    - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
    }
}
