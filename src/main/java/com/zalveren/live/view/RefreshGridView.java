/*
 * Provides a pull-to-refresh container whose scrolling content is a three-column GridView, created
 * in setupContentView and stored in the inherited mContentView. isTop and isBottom decide from the
 * grid's first and last visible cells and their pixel edges whether it sits at its very top or
 * bottom. isTop also compares the container's own scrollY with the inherited header's measured
 * height. The grid sends its scroll events to this view, which registers itself as the listener.
 */
package com.zalveren.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnenix.live.view.RefreshAdaterView;

import happy.util.Utility;

public class RefreshGridView extends RefreshAdaterView<GridView>
{

    private String TAG = "RefreshGridView";

    public RefreshGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    public RefreshGridView(Context context)

    {
        this(context, null);
    }

    public RefreshGridView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void setupContentView(final Context context)
    {
        mContentView = new GridView(context);
        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(linearParams);
        // A ColorDrawable with color 0 is fully transparent, so pressed or selected cells show no
        // highlight.
        mContentView.setSelector(new ColorDrawable(0));
        mContentView.setNumColumns(3);
        mContentView.setHorizontalSpacing(Utility.dip2px(context, (float)5));
        mContentView.setVerticalSpacing(Utility.dip2px(context, (float)5));
        mContentView.setVerticalScrollBarEnabled(false);
        // Passing this only compiles because the base class implements
        // AbsListView.OnScrollListener.
        mContentView.setOnScrollListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        // There is no null check, so this works only after setupContentView has created the grid.
        mContentView.setOnItemClickListener(onItemClickListener);
    }

    public void smoothScrollToPosition(int position)
    {
        if (mContentView != null)
        {
            mContentView.smoothScrollToPosition(position);
        }
    }

    @Override
    protected boolean isTop()
    {
        // All three must hold: item 0 is the first visible cell, the container has scrolled no
        // further than the header height (header 120 px, scrollY 80 passes, 150 fails), and that
        // cell's top touches the grid's top edge.
        return mContentView.getFirstVisiblePosition() == 0
                && getScrollY() <= mHeaderView.getMeasuredHeight() && isListViewReachTopEdge();

    }

    public boolean isListViewReachTopEdge()
    {
        boolean result = false;
        // With items, the result is true only when item 0 is visible and its view's top is exactly
        // 0; a cell partly scrolled off (top -10) gives false. With no items, it is true while the
        // first visible position is 0.
        if (mContentView.getCount() > 0)
        {
            if (mContentView.getFirstVisiblePosition() == 0)
            {
                View topChildView = mContentView.getChildAt(0);
                if (topChildView != null)
                {
                    result = topChildView.getTop() == 0;
                }
            }
        }
        else
        {
            if (mContentView.getFirstVisiblePosition() == 0)
            {
                result = true;
            }
        }
        return result;
    }

    public int getTopScrollY()
    {
        // Scroll offset is the negated top of the first child plus the first visible position
        // times that child's height; top -30 at position 0 gives 30. It returns 0 when no child is
        // laid out.
        View c = mContentView.getChildAt(0);
        if (c == null)
        {
            return 0;
        }
        else
        {
            int top = c.getTop();
            int firstVisiblePosition = mContentView.getFirstVisiblePosition();
            return -top + firstVisiblePosition * c.getHeight();
        }
    }

    public boolean isListViewReachBottomEdge()
    {
        boolean result = false;
        if (mContentView.getCount() > 0)
        {
            // 判断是否滚动到底部
            if (mContentView.getLastVisiblePosition() == mContentView.getAdapter().getCount() - 1)
            {
                // Child indices count from the first visible position, so last minus first selects
                // the on-screen view of the last adapter item.
                View bottomChildView = mContentView.getChildAt(mContentView.getLastVisiblePosition()
                        - mContentView.getFirstVisiblePosition());
                if (bottomChildView != null)
                {
                    // 判断Listview底部Item的位置与Listview的高度
                    result = mContentView.getHeight() >= bottomChildView.getBottom();
                }
            }
        }
        return result;
    }

    @Override
    protected boolean isBottom()
    {
        // With fewer than two adapter items this never reports the bottom.
        return mContentView != null && mContentView.getAdapter() != null && mContentView.getAdapter().getCount() >= 2
                && isListViewReachBottomEdge();
    }
}
