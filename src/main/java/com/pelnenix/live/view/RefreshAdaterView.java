/*
 * Narrows the refresh layout to content views that are AbsListView subclasses, so callers can set
 * and read a ListAdapter on whatever list or grid a subclass builds into mContentView.
 */
package com.pelnenix.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Description: Adapter view 类型数据
 */

public abstract class RefreshAdaterView<T extends AbsListView> extends RefreshLayoutBase<T> {

    public RefreshAdaterView(Context context) {
        this(context, null);
    }

    public RefreshAdaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAdaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Forwards to the content view, so mContentView must already have been created by the
     * subclass.
     */
    public void setAdapter(ListAdapter adapter) {
        (mContentView).setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return (mContentView).getAdapter();
    }
}
