/*
 * Shows a paged list inside a bottom sheet. Subclasses supply the adapter and a requestData that
 * answers by calling fillData or onLoadFailed. initViews finds the views, builds the empty view,
 * wires the adapter and starts the first load, then attaches the pull-to-refresh and back
 * handlers. mPage is shared state: pull-to-refresh resets it to 1, a load-more request increments
 * it, and a failed load-more rolls it back. fillData uses mPage and the result size against
 * mPageSize to choose between replacing and appending rows, and to tell the adapter whether more
 * pages remain.
 */
package happy.ui.pk;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnenix.live.R;

import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshRecyclerView;
import happy.MainActivity;
import happy.util.NetWorkUtil;
import happy.util.ToastUtil;

import java.util.List;

public abstract class BottomListDialogFragment<T, Adapter extends BaseQuickAdapter<T, BaseViewHolder>> extends BottomSheetDialogFragment {
    private ImageView mBackView;
    private PullToRefreshRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;
    protected Adapter mAdapter;
    protected View mEmptyView;
    /**
     * Page 1 is the first page; fillData and onLoadFailed compare it to 1 to decide between
     * replacing and appending, or between showing the empty view and rolling back.
     */
    protected int mPage = 1;
    /**
     * A result shorter than this is taken as the last page, and fillData then calls loadMoreEnd.
     */
    protected int mPageSize = 20;
    private TextView mTitleView;

    @Override
    int getLayoutId() {
        // Also sets mPeekHeight, which the base class applies as the peek height right after this
        // call. On a 1920-pixel screen, 1920 / 1.8 truncates to 1066.
        setContainerHeight((int) (MainActivity.screenHeight / 1.8f));
        return R.layout.view_base_list;
    }

    @Override
    protected void initViews() {
        mRefreshView = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.refresh_view);
        mRecyclerView = mRefreshView.getRefreshableView();
        mBackView = (ImageView) mContentView.findViewById(R.id.iv_back);
        mTitleView = (TextView) mContentView.findViewById(R.id.tv_title);
        // The empty view must exist before setupList runs, because setupList starts the first load
        // and a failure on page 1 hands mEmptyView to the adapter.
        initEmptyView();
        setupList();
        initListeners();
    }

    /**
     * 设置空页面
     */
    protected void initEmptyView() {
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.include_empty_view, null);
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        if (mTitleView != null)
            mTitleView.setText(title);
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // Without a network the pull indicator is closed and the load counts as failed, so a
        // load-more that already raised mPage is rolled back.
        if (!NetWorkUtil.isConnectNet(mContext)) {
            ToastUtil.showToast(getString(R.string.notNetworking));
            mRefreshView.onRefreshComplete();
            onLoadFailed();
            return;
        }

        requestData();
    }

    /**
     * 设置列表内容
     */
    protected void setupList() {
        mAdapter = createAdapter();
        // Must follow createAdapter, since setLoadMoreListener returns early while mAdapter is
        // null.
        setLoadMoreListener();
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        loadData();
    }

    protected void setLoadMoreListener() {
        if (mAdapter == null || mLoadMoreListener == null || mRecyclerView == null) {
            return;
        }

        mAdapter.setOnLoadMoreListener(mLoadMoreListener, mRecyclerView);
    }

    /**
     * Field initializers run at construction, so this listener already exists when setupList
     * registers it.
     */
    BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            mPage++;
            loadData();
        }
    };

    /**
     * 创建List Adapter
     */
    protected abstract Adapter createAdapter();

    /**
     * 创建布局管理器
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected void initListeners() {
        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // Closes the pull indicator after 400 ms, whatever the request's outcome.
                    mRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshView.onRefreshComplete();
                        }
                    }, 400);

                    mPage = 1;
                    loadData();
                }
            });
        }

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void requestData();

    /**
     * 刷新列表数据
     */
    protected void fillData(List<T> result){
        if (mRefreshView == null || mAdapter == null) {
            return;
        }

        // Examples: page 1 with 20 rows replaces the list and calls loadMoreComplete. Page 2 with
        // 12 rows appends them and calls loadMoreEnd. Page 1 with no rows clears the list and
        // shows the empty view.
        if (result != null && result.size() > 0) {
            if (mPage <= 1) {
                mAdapter.setNewData(result);
            } else {
                mAdapter.addData(result);
            }
        } else {
            if (mPage == 1) {
                mAdapter.setNewData(null);
            }
        }

        if (result == null || result.size() == 0) {
            if (mPage <= 1) {
                setEmptyView(mEmptyView);
            } else {
                mAdapter.loadMoreEnd();
            }
        } else if (result.size() < mPageSize) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 加载数据出错
     */
    protected void onLoadFailed() {
        if (mPage == 1) {
            setEmptyView(mEmptyView);
        } else {
            // Rolling back makes the next load-more ask for the same page again. A failure on page
            // 3 leaves mPage at 2, and the retry raises it back to 3.
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * 设置空视图
     */
    protected void setEmptyView(View emptyView){
        // A null empty view leaves the adapter's current empty view unchanged.
        if (mAdapter == null || emptyView == null) {
            return;
        }

        mAdapter.setEmptyView(emptyView);
    }

    /**
     * Returning false means the sheet can't be swiped away and taps outside it don't cancel the
     * dialog.
     */
    @Override
    protected boolean isHideable() {
        return false;
    }
}
