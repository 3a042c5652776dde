/*
 * Pull-to-refresh list. setupContentView creates a plain ListView, registers this layout as its
 * scroll listener and hides its scrollbar. The public setters forward divider, empty-view, footer
 * and selection settings to that list, and each one does nothing while mContentView is still null.
 * isTop and isBottom apply the same visible-position and child-edge tests as the grid version,
 * combined with this layout's scroll offset and header height.
 */
package com.pelnenix.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class RefreshListView extends RefreshAdaterView<ListView> {

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupContentView(Context context) {
        mContentView = new ListView(context);
        mContentView.setOnScrollListener(this);
        mContentView.setVerticalScrollBarEnabled(false);
    }

    public void setDividerAndHeight(Drawable divider, int dividerHeight) {
        if (mContentView != null) {
            mContentView.setDivider(divider);
            mContentView.setDividerHeight(dividerHeight);
        }
    }

    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
        if (mContentView != null) {
            mContentView.setFooterDividersEnabled(false);
        }
    }

    public void setHeadDividersEnabled(boolean headerDividersEnabled) {
        if (mContentView != null) {
            mContentView.setHeaderDividersEnabled(false);
        }
    }

    public void setEmpty(View empty) {
        if (mContentView != null) {
            // The list displays this view in place of its items while the adapter is empty.
            mContentView.setEmptyView(empty);
        }
    }

    public void addFooterView(View view) {
        if (mContentView != null) {
            // After a footer is added, getAdapter returns a wrapping adapter whose count includes
            // the footer, so isBottom's count and last-position checks include it too.
            mContentView.addFooterView(view);
        }
    }

    public void setSelection(int position) {
        if (mContentView != null) {
            mContentView.setSelection(position);
        }
    }

    @Override
    protected boolean isTop() {
        // Example: with a header measured at 150px and row 0 flush at the top, a scrollY of 150
        // yields true and 160 yields false.
        return mContentView.getFirstVisiblePosition() == 0
                && this.getScrollY() <= mHeaderView.getMeasuredHeight()
                && isFirstChildAtTop();
    }

    public boolean isFirstChildAtTop() {
        boolean result = false;
        if (mContentView.getCount() > 0) {
            if (mContentView.getFirstVisiblePosition() == 0) {
                View firstChildView = mContentView.getChildAt(0);
                if (firstChildView != null && firstChildView.getTop() == 0) {
                    result = true;
                }
            }
        } else if (mContentView.getFirstVisiblePosition() == 0) {
            result = true;
        }

        return result;
    }

    public boolean isLastChildAtBottom() {
        boolean result = false;
        if (mContentView.getCount() > 0) {
            // getChildAt takes an on-screen index, so the last position is shifted by the first
            // visible one. For example, positions 20 to 27 map the last to child 7.
            if (mContentView.getLastVisiblePosition() == mContentView.getAdapter().getCount() - 1) {
                View lastVisibleChild = mContentView.getChildAt(mContentView.getLastVisiblePosition()
                        - mContentView.getFirstVisiblePosition());
                if (lastVisibleChild != null) {
                    int height = mContentView.getHeight();
                    int bottom = lastVisibleChild.getBottom();
                    // A bottom exactly equal to the list height still counts as fully shown.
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
        // A list with fewer than two adapter items never counts as bottom.
        return mContentView != null
                && mContentView.getAdapter() != null
                && mContentView.getAdapter().getCount() >= 2
                && isLastChildAtBottom();
    }
}
