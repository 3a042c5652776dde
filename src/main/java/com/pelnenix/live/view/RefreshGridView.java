/*
 * Pull-to-refresh grid. setupContentView builds a three-column GridView with 5dp spacing, a
 * transparent selector and no scrollbar, and registers this layout as its scroll listener. The
 * isTop and isBottom overrides report whether the grid is fully scrolled to its first or last
 * item. They combine the grid's visible positions and child edges with this layout's own scroll
 * offset and header height.
 */
package com.pelnenix.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import happy.util.Utility;

public class RefreshGridView extends RefreshAdaterView<GridView> {

    private String tag = "RefreshGridView";

    public RefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RefreshGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void setupContentView(Context context) {
        // mContentView stays null until this runs, and every accessor below dereferences it.
        mContentView = new GridView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        mContentView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mContentView.setNumColumns(3);
        mContentView.setHorizontalSpacing(Utility.dip2px(context, 5.0F));
        mContentView.setVerticalSpacing(Utility.dip2px(context, 5.0F));
        mContentView.setVerticalScrollBarEnabled(false);
        // This call only compiles because the layout implements AbsListView.OnScrollListener, so
        // it receives the grid's scroll events.
        mContentView.setOnScrollListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        (mContentView).setOnItemClickListener(listener);
    }

    @Override
    protected boolean isTop() {
        // All three must hold. Example: with a header measured at 120px, a layout scrollY of 120
        // passes and 121 fails.
        return (mContentView).getFirstVisiblePosition() == 0
                && this.getScrollY() <= mHeaderView.getMeasuredHeight()
                && isFirstChildAtTop();
    }

    public boolean isFirstChildAtTop() {
        boolean result = false;
        // With items present, the first child must sit flush at y=0. A top of -8 means part of row
        // 0 is hidden, so the result stays false.
        if ((mContentView).getCount() > 0) {
            if ((mContentView).getFirstVisiblePosition() == 0) {
                View firstChildView = (mContentView).getChildAt(0);
                if (firstChildView != null && firstChildView.getTop() == 0) {
                    result = true;
                }
            }
        } else if ((mContentView).getFirstVisiblePosition() == 0) {
            result = true;
        }

        return result;
    }

    /** Approximate scroll offset, assuming all rows share the first visible child's height. */
    public int getTopScrollY() {
        View itemView = (mContentView).getChildAt(0);
        if (itemView == null) {
            return 0;
        }

        int firstVisiblePosition = (mContentView).getFirstVisiblePosition();
        int top = itemView.getTop();
        int height = itemView.getHeight();
        // Example: first visible position 2, child height 200 and top -50 give 2*200 - (-50) =
        // 450.
        return firstVisiblePosition * height - top;
    }

    public boolean isLastChildAtBottom() {
        boolean result = false;
        if ((mContentView).getCount() > 0) {
            // The adapter's final item must be visible first. getChildAt counts only on-screen
            // children, so the adapter position is shifted by the first visible one. For example,
            // positions 9 to 14 map the last to child 5.
            if ((mContentView).getLastVisiblePosition() == (mContentView).getAdapter().getCount() - 1) {
                View lastVisibleChild = (mContentView).getChildAt((mContentView).getLastVisiblePosition()
                        - (mContentView).getFirstVisiblePosition());
                if (lastVisibleChild != null) {
                    int height = (mContentView).getHeight();
                    int bottom = lastVisibleChild.getBottom();
                    // The child must lie fully inside the grid. A bottom of 1010 in a 1000px grid
                    // is still clipped.
                    if (height >= bottom) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected boolean isBottom() {
        // A grid with zero or one item never reports bottom.
        return mContentView != null
                && mContentView.getAdapter() != null
                && mContentView.getAdapter().getCount() >= 2
                && isLastChildAtBottom();
    }
}
