/*
 * Wraps a GridView built from the same layout attributes as the pull-to-refresh container, so the
 * base class can stretch it vertically. The base class asks isReadyForPullStart and
 * isReadyForPullEnd whether the grid sits at its top or bottom edge. Both answer true for an empty
 * adapter, so an empty grid can be pulled either way. setAdapter and setOnItemClickListener simply
 * forward to the wrapped grid.
 */
package happy.freshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 网格的列数、间距等照抄布局里写给本控件的属性 */
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // 不与外层共用布局里的 id，免得保存状态时互相覆盖
        gridView.setId(View.NO_ID);
        gridView.setVisibility(View.VISIBLE);
        return gridView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (mRefreshableView.getCount() == 0) {
            return true;
        }
        // Child 0 is the first visible cell, and it must sit no higher than the top padding, so a
        // grid scrolled even a few pixels is not ready.
        View first = mRefreshableView.getChildAt(0);
        return mRefreshableView.getFirstVisiblePosition() == 0
                && first != null && first.getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = mRefreshableView.getCount();
        if (count == 0) {
            return true;
        }
        int last = mRefreshableView.getLastVisiblePosition();
        // Child views are indexed from the first visible position: with positions 4 to 11 visible,
        // the last cell is child 7.
        View lastChild = mRefreshableView.getChildAt(last - mRefreshableView.getFirstVisiblePosition());
        return last == count - 1 && lastChild != null
                && lastChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }
}
