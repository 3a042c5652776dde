/*
 * Provides a paged list screen with pull-to-refresh, where subclasses supply the request, the
 * parsing and the adapter. The root view is inflated once and reused, then views are bound,
 * subclass setup runs and the first load starts. A subclass's response reaches handleResponse,
 * which checks the code, parses the data and either replaces or appends items depending on
 * pageIndex. Failures show an empty or no-network panel on the first page, or a toast on later
 * pages, and loadState records which panel was last shown.
 */
package happy.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnenix.live.R;

import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshRecyclerView;
import happy.freshView.PullToRefreshScrollView;
import happy.util.CollectionUtils;
import happy.util.Utility;
import happy.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseListFragment<T,Adapter extends BaseQuickAdapter> extends BaseFragment {
    protected Adapter adapter;
    protected RecyclerView recyclerView;
    protected PullToRefreshRecyclerView refreshRecyclerView;
    protected PullToRefreshScrollView noDataLayout;
    protected TextView noDataTips;
    /**
     * Starts at 0; becomes 1 when the no-network panel is shown and 2 when the empty-data panel is
     * shown. Only the panel click handler reads it.
     */
    int loadState = 0;
    /**
     * Page to load next: reset to 1 on pull-down and advanced only after a non-empty page is
     * added, so after the first page arrives it is 2 and a pull-up appends.
     */
    protected int pageIndex = 1;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Returns the same inflated tree on later calls instead of inflating again.
        if (rootView == null) {
            // getLayoutId is private and always returns -1, so the default layout is always used.
            int layoutId = getLayoutId() == -1 ? R.layout.home_simple_layout : getLayoutId();
            rootView = inflater.inflate(layoutId, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initViews(view);
        // initViews runs before the first load, while the adapter is still created lazily in
        // handleResponse.
        loadData();
    }

    protected void bindViews(View view){
        refreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.home_pager_recyclerview);
        // BOTH enables pull-down to refresh and pull-up to load more.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = refreshRecyclerView.getRefreshableView();
        noDataLayout = (PullToRefreshScrollView) view.findViewById(R.id.ly_no_data);
        noDataTips = (TextView) view.findViewById(R.id.nodata_tips);
        PullToRefreshBase.OnRefreshListener2 onRefreshListener =  new PullToRefreshBase.OnRefreshListener2<PullToRefreshRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshRecyclerView> refreshView) {
                // A netState of 0 is treated as offline, so the no-network panel is shown and no
                // request is made.
                if (Utility.netState == 0) {
                    showNoData(true);
                } else {
                    pageIndex = 1;
                    // Clearing the old items and resetting the page lets appendData take its
                    // replace path.
                    if(adapter != null && adapter.getData() != null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    loadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshRecyclerView> refreshView) {
                if (Utility.netState == 0) {
                    showNoData(true);
                } else {
                    loadData();
                }
            }
        };
        refreshRecyclerView.setOnRefreshListener(onRefreshListener);
        // Pulling the empty panel triggers the same refresh and load-more handling as pulling the
        // list.
        noDataLayout.setOnRefreshListener(onRefreshListener);
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the no-network panel is shown and still offline only shows a toast.
                if((loadState == 1) && (Utility.netState == 0)){
                    ToastUtil.showToast(R.string.none_data_again);
                } else {
                    loadData();
                }
            }
        });
    }

    private int getLayoutId() {
        return -1;
    }

    public void showNoData(boolean invalidNet) {
        // Ends the spinners on both views before swapping which one is visible.
        stopRefreshing();
        if (!invalidNet) {
            loadState = 2;
            noDataTips.setText(R.string.string_data_empty);
        } else {
            loadState = 1;
            noDataTips.setText(R.string.refresh_nonet);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        refreshRecyclerView.setVisibility(View.GONE);

    }

    protected void hideNoData() {
        if (noDataLayout.getVisibility() == View.VISIBLE) {
            noDataLayout.setVisibility(View.GONE);
            refreshRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    protected void stopRefreshing() {
        refreshRecyclerView.onRefreshComplete();
        noDataLayout.onRefreshComplete();
    }

    protected void handleResponse(JSONObject response) {
        stopRefreshing();
        // initAdapter must assign adapter, since appendData calls it directly.
        if(adapter == null){
            initAdapter();
        }
        // A response counts as an error when it is empty or its "code" is not 1.
        boolean isError = CollectionUtils.isEmpty(response) || response.optInt("code") != 1;
        if (isError) {
            onLoadFailed();
            return;
        }

        hideNoData();
        String data = response.optString("data");
        List<T> list = parseList(data);
        appendData(list);
    }

    /**
     * 刷新或加载更多添加数据
     */
    private void appendData(List<T> list) {
        if (CollectionUtils.isEmpty(list)) {
            onLoadFailed();
        }else{
            // The first page replaces the list and later pages append. An empty page never
            // advances pageIndex, so the next pull-up requests the same page again.
            if (pageIndex == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            pageIndex++;
        }
    }

    protected void onLoadFailed() {
        // A failure on the first page means nothing to show; on later pages it is taken as the end
        // of the list.
        if (pageIndex == 1) {
            showNoData(false);
        } else {
            ToastUtil.showToast(R.string.refresh_nomoredata);
        }
    }

    /**
     * Called on first view creation, on pull-down after resetting pageIndex, on pull-up and on a
     * tap of the empty panel.
     */
    protected abstract void loadData();
    protected abstract void initViews(View view);
    protected abstract List<T> parseList(String data);
    protected abstract void initAdapter();
}
