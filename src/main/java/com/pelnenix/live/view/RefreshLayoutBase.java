package com.pelnenix.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenix.live.R;
import com.zalveren.live.listener.OnLoadListener;
import com.zalveren.live.listener.OnRefreshListener;

/**
 * Description: 下拉刷新、滑到底部自动加载的布局。自上而下依次是头部、内容视图（子类在
 * setupContentView 里创建）、尾部；平时向下滚动一个头部的高度把头部藏起来。
 */
public abstract class RefreshLayoutBase<T extends View> extends ViewGroup implements AbsListView.OnScrollListener {

    /**
     * IDLE moves to PULL_TO_REFRESH or RELEASE_TO_REFRESH while dragging, and to REFRESHING on
     * release. An upward drag at the bottom moves IDLE to LOADING. Only refreshComplete or
     * loadCompelte return to IDLE.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PULL_TO_REFRESH = 1;
    private static final int STATUS_RELEASE_TO_REFRESH = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_LOADING = 4;

    protected T mContentView;
    protected View mHeaderView;
    private View mFooterView;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;

    private int mStatus = STATUS_IDLE;
    /** 头部藏起来时的滚动位置，即头部高度 */
    private int mInitScrollY = 0;
    private ValueAnimator mScrollAnimator;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /** 这一次手势已经触发过加载 */
    private boolean mLoadedThisTouch = false;

    public RefreshLayoutBase(Context context) {
        this(context, null);
    }

    public RefreshLayoutBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        // The footer inflates the header layout, so it has the ptr_text and ptr_progress views
        // that setLabel looks up.
        mFooterView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        // This runs inside the base constructor, before the subclass's field initialisers. It must
        // assign mContentView before the addView calls below.
        setupContentView(context);
        addView(mHeaderView);
        addView(mContentView);
        addView(mFooterView);
        setLabel(mHeaderView, R.string.ptr_pull_down, false);
        setLabel(mFooterView, R.string.ptr_loading, true);
    }

    /** 创建内容视图并赋给 mContentView */
    protected abstract void setupContentView(Context context);

    /** 内容已经到顶，可以下拉 */
    protected abstract boolean isTop();

    /** 内容已经到底，可以加载更多 */
    protected abstract boolean isBottom();

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** 刷新结束，收起头部 */
    public void refreshComplete() {
        // A refreshComplete that arrives during a load is ignored, so it cannot cut the load
        // short.
        if (mStatus != STATUS_LOADING) {
            mStatus = STATUS_IDLE;
            setLabel(mHeaderView, R.string.ptr_pull_down, false);
            smoothScrollTo(mInitScrollY);
        }
    }

    /** 加载结束，收起尾部 */
    public void loadCompelte() {
        if (mStatus == STATUS_LOADING) {
            mStatus = STATUS_IDLE;
            smoothScrollTo(mInitScrollY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Header and footer get UNSPECIFIED height, so they keep their natural height.
        mHeaderView.measure(exactWidth, unspecified);
        mFooterView.measure(exactWidth, unspecified);
        // 内容视图占满整个可见区域
        mContentView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        // The children are stacked. With a 120 px header and a 1000 px view, the content spans
        // 120..1120 and the footer starts at 1120. At scrollY 120 only the content shows.
        for (View child : new View[]{mHeaderView, mContentView, mFooterView}) {
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        int headerHeight = mHeaderView.getMeasuredHeight();
        if (mInitScrollY != headerHeight) {
            mInitScrollY = headerHeight;
            // Only an idle layout is snapped to the new height, so an open header or footer stays
            // open.
            if (mStatus == STATUS_IDLE) {
                scrollTo(0, mInitScrollY);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 记下手指的起落，用来判断是不是在往上拖（加载更多）
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = ev.getY();
            // Reset on every new gesture, which allows one load per gesture.
            mLoadedThisTouch = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mLastY = ev.getY();
            // 已经在底部时继续往上拖，列表不再滚动，这里也要触发加载
            loadMoreIfNeeded();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // Only a downward drag past touch slop is taken from the child, and only while idle
            // with the content at the top.
            return dy > mTouchSlop && mStatus == STATUS_IDLE && isTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mStatus == STATUS_IDLE && isTop();
            case MotionEvent.ACTION_MOVE:
                if (mStatus == STATUS_REFRESHING || mStatus == STATUS_LOADING) {
                    return false;
                }
                // 拖动距离的一半作为头部露出的距离，最多露出两个头部高度
                int scrollY = mInitScrollY - (int) ((ev.getY() - mDownY) / 2);
                // The clamp to [-120, 120] limits the reveal to two header heights. An upward drag
                // cannot scroll past the hidden position.
                scrollY = Math.max(-mInitScrollY, Math.min(mInitScrollY, scrollY));
                scrollTo(0, scrollY);
                // From 0 the whole header is visible, so releasing here starts a refresh.
                if (scrollY <= 0) {
                    mStatus = STATUS_RELEASE_TO_REFRESH;
                    setLabel(mHeaderView, R.string.ptr_release_refresh, false);
                } else {
                    mStatus = STATUS_PULL_TO_REFRESH;
                    setLabel(mHeaderView, R.string.ptr_pull_down, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == STATUS_RELEASE_TO_REFRESH) {
                    mStatus = STATUS_REFRESHING;
                    setLabel(mHeaderView, R.string.ptr_refreshing, true);
                    // Scrolling to 0 keeps the header visible while refreshing.
                    smoothScrollTo(0);
                    if (mOnRefreshListener != null) {
                        // The status is already REFRESHING, so further drags are ignored until
                        // refreshComplete is called.
                        mOnRefreshListener.onRefresh();
                    }
                } else if (mStatus == STATUS_PULL_TO_REFRESH) {
                    // A short pull springs back without refreshing.
                    mStatus = STATUS_IDLE;
                    smoothScrollTo(mInitScrollY);
                }
                return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires only when this layout is registered as the AbsListView's scroll listener.
        loadMoreIfNeeded();
    }

    /** 手指往上拖到了底部才加载，避免数据一少就反复自动加载 */
    private void loadMoreIfNeeded() {
        // The check needs a net upward finger movement past slop, the content at the bottom, and
        // no load yet in this gesture.
        if (mOnLoadListener != null && mStatus == STATUS_IDLE && !mLoadedThisTouch
                && mDownY - mLastY > mTouchSlop && isBottom()) {
            mLoadedThisTouch = true;
            mStatus = STATUS_LOADING;
            // Scrolls one footer height past the hidden position, so the footer shows under the
            // content.
            smoothScrollTo(mInitScrollY + mFooterView.getMeasuredHeight());
            // The status stays LOADING, which blocks both refresh and another load, until
            // loadCompelte.
            mOnLoadListener.onLoadMore();
        }
    }

    private void smoothScrollTo(int y) {
        // The running animation is cancelled so two animators do not fight over scrollY.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    private static void setLabel(View loadingView, int textId, boolean busy) {
        ((TextView) loadingView.findViewById(R.id.ptr_text)).setText(textId);
        ((ProgressBar) loadingView.findViewById(R.id.ptr_progress)).setVisibility(busy ? View.VISIBLE : View.GONE);
    }
}
