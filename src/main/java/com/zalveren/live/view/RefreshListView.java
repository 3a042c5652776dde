/*
 * Provides the same pull-to-refresh container with a plain ListView as content, created in
 * setupContentView without explicit layout params or spacing. Most public methods forward to the
 * list only when mContentView is non-null, so they do nothing before the list exists. isTop needs
 * item 0 flush with the list's top and the container's scroll within the header height. isBottom
 * needs at least two items and the last adapter item visible with its bottom inside the list's
 * height.
 */
package com.zalveren.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.pelnenix.live.view.RefreshAdaterView;

public class RefreshListView extends RefreshAdaterView<ListView>
{

    public RefreshListView(Context context)
    {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupContentView(Context context)
    {
        mContentView = new ListView(context);
        // Registering this hands the list's scroll callbacks to the base class, which must
        // implement AbsListView.OnScrollListener.
        mContentView.setOnScrollListener(this);
        mContentView.setVerticalScrollBarEnabled(false);
    }

    public void setDiver(Drawable drawable, int height)
    {
        // The drawable and its height in pixels are applied together, and only once the list
        // exists.
        if (mContentView != null)
        {
            mContentView.setDivider(drawable);
            mContentView.setDividerHeight(height);
        }
    }

    /**
     * 不再显示最末端的分割符（参数未使用，总是关闭）
     * 
     * @param enable 未使用
     */
    public void setFooterDividersEnabled(boolean enable)
    {
        if (mContentView != null)
        {
            mContentView.setFooterDividersEnabled(false);
        }
    }

    public void setHeadDividersEnabled(boolean enable)
    {
        if (mContentView != null)
        {
            // The enable argument is not read; header dividers are always turned off, as in
            // setFooterDividersEnabled.
            mContentView.setHeaderDividersEnabled(false);
        }
    }

    public void setEmpty(View view)
    {
        if (mContentView != null)
        {
            mContentView.setEmptyView(view);
        }
    }

    public void addHeaderView(View v)
    {
        if (mContentView != null)
        {
            // ListView counts header and footer views in getCount and in the adapter it wraps them
            // in, so they take part in the edge tests below.
            mContentView.addHeaderView(v);
        }
    }

    public void addFooterView(View v)
    {
        if (mContentView != null)
        {
            mContentView.addFooterView(v);
        }
    }

    public void removeFooterView(View v)
    {
        if (mContentView != null)
        {
            mContentView.removeFooterView(v);
        }
    }

    public void setSelection(int position)
    {
        if (mContentView != null)
        {
            mContentView.setSelection(position);
        }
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
        // The comparison is inclusive: with a 100 px header, scrollY 100 still passes.
        return mContentView.getFirstVisiblePosition() == 0
                && getScrollY() <= mHeaderView.getMeasuredHeight() && isListViewReachTopEdge();

    }

    public boolean isListViewReachTopEdge()
    {
        boolean result = false;
        // With no items, the top counts as reached while the first visible position is 0, which
        // covers an empty list showing its empty view.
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

    public boolean isListViewReachBottomEdge()
    {
        boolean result = false;
        if (mContentView.getCount() > 0)
        {
            // 判断是否滚动到底部
            if (mContentView.getLastVisiblePosition() == mContentView.getAdapter().getCount() - 1)
            {
                // With first visible 5 and last visible 12, child index 7 is the last adapter
                // item's view.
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
