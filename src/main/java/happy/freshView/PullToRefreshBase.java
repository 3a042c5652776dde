package happy.freshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenix.live.R;

/**
 * 下拉刷新 / 上拉加载的容器：上面是头部，中间是可刷新的视图，下面是尾部。
 * 头部和尾部平时被负的上下内边距藏起来，拖动时整个容器滚动把它们露出来；
 * 拉过头部高度后松手即进入刷新状态并回调监听器，调用 onRefreshComplete() 收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 拖动距离与滚动距离之比，越大越“重” */
    private static final float FRICTION = 2.0f;
    /** 头部（尾部）高度，dp */
    private static final int LOADING_VIEW_DP = 60;

    public enum Mode {
        /** 不能下拉也不能上拉 */
        DISABLED,
        /** 下拉刷新、上拉加载都可以 */
        BOTH
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Orientation {
        VERTICAL
    }

    public enum AnimationStyle {
        /** 转圈的进度条加提示文字 */
        ROTATE
    }

    /**
     * 刷新回调：下拉松手调用 onPullDownToRefresh，上拉松手调用 onPullUpToRefresh；
     * 只写 onRefresh 的监听两头都走它。
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * Does nothing by default, so a listener overriding none of the methods ignores refreshes.
         */
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        /**
         * Falls back to onRefresh unless overridden; likewise for pull-up.
         */
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }
    }

    /**
     * Adds no methods; same contract under a second name.
     */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    protected T mRefreshableView;

    private Mode mMode = Mode.BOTH;
    private State mState = State.RESET;
    /** 当前这次拖动 / 刷新是从头部（true）还是尾部（false） */
    private boolean mFromStart = true;
    private OnRefreshListener<T> mOnRefreshListener;

    private View mHeaderLayout;
    private View mFooterLayout;
    private int mLoadingViewSize;
    private final int mTouchSlop;
    private float mInitialY;
    private float mLastY;
    private boolean mIsBeingDragged = false;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp rounded to pixels: at density 3.0, 60*3+0.5 = 180.5, truncated to 180.
        mLoadingViewSize = (int) (LOADING_VIEW_DP * context.getResources().getDisplayMetrics().density + 0.5f);

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderLayout = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        // Footer reuses the header layout; only updateLoadingView gives it different text.
        mFooterLayout = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        // Order matters: header, view, footer, so the negative top and bottom padding hide exactly
        // the first and last.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingViewSize));

        @SuppressWarnings("unchecked")
        T view = (T) createRefreshableView(context, attrs);
        mRefreshableView = view;
        // Height 0 with weight 1 lets the view take all space the header and footer leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingViewSize));
        // 负的内边距把头部、尾部挤到可见区域之外
        setPadding(0, -mLoadingViewSize, 0, -mLoadingViewSize);
        // Sets the idle pull-down and pull-up labels while state is RESET.
        updateLoadingViews();
    }

    /**
     * Assigns mMode directly, so setMode's reset for DISABLED does not run here.
     */
    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        mMode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    /** 子类创建真正滚动的视图（ListView、GridView、RecyclerView……） */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已经到顶，可以开始下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新视图已经到底，可以开始上拉 */
    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * During a refresh only the mode changes; the open header stays until onRefreshComplete.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
        if (mode == Mode.DISABLED && mState != State.REFRESHING) {
            setState(State.RESET);
            setHeaderScroll(0);
        }
    }

    final Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * 刷新（加载）完成：恢复提示文字，把头部（尾部）收回去。
     */
    public final void onRefreshComplete() {
        // No effect when already reset, so a second call does nothing.
        if (mState != State.RESET) {
            setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting while disabled or refreshing leaves every touch to the child.
        if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Slop is measured from the down point.
                mInitialY = mLastY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is downward. Past slop at the top it pulls the header; upward at the
                // bottom, the footer.
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    startDrag(true, event.getY());
                } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
                    startDrag(false, event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the child.
        return mIsBeingDragged;
    }

    /**
     * Restarting from the current point keeps the slop distance out of the pull.
     */
    private void startDrag(boolean fromStart, float y) {
        mIsBeingDragged = true;
        mFromStart = fromStart;
        mInitialY = mLastY = y;
        // A running spring-back would fight the drag.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 空列表时可能直接落到这里
                mInitialY = mLastY = event.getY();
                // Claim the gesture only at an edge; otherwise later moves are not delivered here.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // Same slop test as interception, for gestures that reached here directly.
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (dy > mTouchSlop && isReadyForPullStart()) {
                        startDrag(true, event.getY());
                    } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
                        startDrag(false, event.getY());
                    }
                }
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        // Parks at exactly one loading-view height so the header or footer stays
                        // fully shown.
                        smoothScrollTo(mFromStart ? -mLoadingViewSize : mLoadingViewSize);
                        // State is already REFRESHING, so a listener that finishes at once can
                        // call onRefreshComplete.
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** 按拖动距离滚动容器，并切换“下拉刷新 / 松开刷新”提示 */
    private void pullEvent() {
        // Pull is capped at twice the loading-view height.
        int max = mLoadingViewSize * 2;
        int scroll;
        if (mFromStart) {
            // Friction 2: a 300 px downward drag gives round(-300/2) = -150; moving back past the
            // start clamps to 0.
            scroll = Math.max(-max, Math.min(0, Math.round((mInitialY - mLastY) / FRICTION)));
        } else {
            scroll = Math.min(max, Math.max(0, Math.round((mInitialY - mLastY) / FRICTION)));
        }
        setHeaderScroll(scroll);
        if (scroll != 0) {
            // Arms at one full loading height: with 180 px, scroll -180 or beyond.
            setState(Math.abs(scroll) >= mLoadingViewSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void callRefreshListener() {
        // Without a listener the view still enters REFRESHING and stays open until
        // onRefreshComplete.
        if (mOnRefreshListener != null) {
            if (mFromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** 负值露出头部，正值露出尾部 */
    final void setHeaderScroll(int value) {
        int max = mLoadingViewSize * 2;
        // Clamps every caller, including animation and overscroll values, to ±2 loading heights.
        scrollTo(0, Math.max(-max, Math.min(max, value)));
    }

    final void smoothScrollTo(int value) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Already there: no new animation starts.
        if (getScrollY() == value) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), value);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Going through setHeaderScroll clamps animated values too.
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    private void setState(State state) {
        // Labels are refreshed only on a real change.
        if (mState != state) {
            mState = state;
            updateLoadingViews();
        }
    }

    private void updateLoadingViews() {
        updateLoadingView(mHeaderLayout, true);
        updateLoadingView(mFooterLayout, false);
    }

    private void updateLoadingView(View layout, boolean start) {
        TextView text = (TextView) layout.findViewById(R.id.ptr_text);
        ProgressBar progress = (ProgressBar) layout.findViewById(R.id.ptr_progress);
        // Only the side that started the pull shows active text; the other keeps its idle label.
        boolean active = mState != State.RESET && mFromStart == start;
        int label;
        if (active && mState == State.REFRESHING) {
            label = start ? R.string.ptr_refreshing : R.string.ptr_loading;
        } else if (active && mState == State.RELEASE_TO_REFRESH) {
            label = start ? R.string.ptr_release_refresh : R.string.ptr_release_load;
        } else {
            label = start ? R.string.ptr_pull_down : R.string.ptr_pull_up;
        }
        text.setText(label);
        // The spinner shows only while refreshing.
        progress.setVisibility(active && mState == State.REFRESHING ? View.VISIBLE : View.GONE);
    }
}
