package happy.ui.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import happy.application.AppStatus;
import happy.entity.LiveInfoBean;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshGridView;
import happy.ui.base.BaseActivity;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.IntentToLive;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.NewAnchorAdapter;

/**
 * 首页的四页主播列表(关注、热门、最新、官方)，数据来自服务器，下拉刷新、上拉加载下一页
 */
public class AnchorListFactory {

    private static final String TAG = "AnchorListFactory";

    /**
     * 首页每销毁一次加一；之前发出的请求回来时发现它变了就丢掉结果
     */
    public int destroyCount;

    private BaseActivity activity;
    private LayoutInflater inflater;
    private IntentToLive intentToLive;

    public AnchorListFactory(final BaseActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
        // Rooms opened from any page start from the home activity.
        intentToLive = new IntentToLive(activity) {
            @Override
            protected void toLiveActivity(Intent i) {
                activity.startActivity(i);
            }
        };
    }

    public interface LiveTabListener {
        void onHotStateChanged();

        void onShowFollowTips();

        void onHideFollowTips();
    }

    /**
     * 一页主播网格；type 0 关注、1 热门、2 最新、3 官方
     */
    public class LiveListPage extends LivePageView {
        protected int type;
        /**
         * Last page that returned data: it starts at 1 and moves only on a non-empty response, so
         * an empty pull-up is retried with the same number next time.
         */
        protected int page = 1;
        protected ArrayList<LiveInfoBean> list = new ArrayList<LiveInfoBean>();
        protected NewAnchorAdapter adapter;
        protected PullToRefreshGridView gridView;

        public LiveListPage(BaseActivity activity, LayoutInflater inflater, int type) {
            this.type = type;
            // Inflated with no parent; the ViewPager adds the view later.
            contentView = inflater.inflate(R.layout.new_fragment_page, null);
            gridView = (PullToRefreshGridView) contentView.findViewById(R.id.new_anchor_gridview);
            adapter = new NewAnchorAdapter(activity, list, intentToLive);
            gridView.setAdapter(adapter);
            gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    refresh(1);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Asks for the page after the last one that had data, e.g. page 3 when page is
                    // 2.
                    refresh(page + 1);
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intentToLive.checkNetworkToLive(list.get(position), false, list);
                }
            });
            // Every page loads page 1 once here; FollowPage loads again each time it is shown.
            load(1);
        }

        private void refresh(int toPage) {
            // A netState of 0 means no network; no request starts, so the spinner is stopped here
            // because onFinish will not run.
            if (Utility.netState == 0) {
                ToastUtil.showToast("暂无网络，请检查网络");
                gridView.onRefreshComplete();
            } else {
                load(toPage);
            }
        }

        private String url(int toPage) {
            switch (type) {
                case 0:
                    return DataLoader.attentionLive(toPage, AppStatus.roomSoftVersion);
                case 1:
                    return DataLoader.hotLive(toPage, AppStatus.roomSoftVersion);
                case 2:
                    return DataLoader.newLive(toPage, AppStatus.roomSoftVersion);
                // Type 3 and any other value fall through to the official list.
                default:
                    return DataLoader.officialLive(toPage, AppStatus.roomSoftVersion);
            }
        }

        /**
         * 取第 toPage 页；第 1 页替换列表，后面的页接在后面(已在列表里的主播不再加)
         */
        protected void load(final int toPage) {
            // Snapshot of destroyCount; the callbacks compare against it to spot results from
            // before a destroy.
            final int count = destroyCount;
            HttpUtil.get(url(toPage), CachePref.getKey(), new RequestParams(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Stale response from before a destroy: list and adapter are left untouched.
                    if (count != destroyCount) {
                        return;
                    }
                    try {
                        // getInt and getJSONArray throw when a key is missing; the catch below
                        // logs that and skips the update.
                        if (response.getInt("code") != 1) {
                            return;
                        }
                        JSONArray arr = response.getJSONArray("data");
                        // Page 1 replaces the list even when it comes back empty; the no-more-data
                        // toast is shown only for later pages.
                        if (toPage == 1) {
                            list.clear();
                        } else if (arr.length() == 0) {
                            ToastUtil.showToast(R.string.refresh_nomoredata);
                        }
                        for (int i = 0; i < arr.length(); i++) {
                            LiveInfoBean bean = new LiveInfoBean(arr.getJSONObject(i));
                            boolean isAdd = true;
                            // Linear scan by userID, which also drops repeats inside the same
                            // response: 20 listed plus 20 new with 3 repeats leaves 37.
                            for (LiveInfoBean old : list) {
                                if (old.userID == bean.userID) {
                                    isAdd = false;
                                    break;
                                }
                            }
                            if (isAdd) {
                                list.add(bean);
                            }
                        }
                        // An empty page leaves page as it was, so pulling up again asks for the
                        // same page.
                        if (arr.length() > 0) {
                            page = toPage;
                        }
                        // Also runs after a page 1 clear with no results, so the grid empties.
                        adapter.notifyDataSetChanged();
                        onLoaded();
                    } catch (Exception e) {
                        DebugLog.e(TAG, "load " + type + ": " + e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    DebugLog.e(TAG, "load " + type + " failed: " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    DebugLog.e(TAG, "load " + type + " failed: " + statusCode);
                }

                @Override
                public void onFinish() {
                    // Runs after success and failure alike; stale requests skip it.
                    if (count == destroyCount) {
                        gridView.onRefreshComplete();
                    }
                }
            });
        }

        /**
         * 一页数据到了之后
         */
        protected void onLoaded() {
        }

        @Override
        public void release() {
            // Notifies so the grid does not keep rows for a list that is now empty.
            list.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 关注的主播
     */
    public class FollowPage extends LiveListPage {

        public FollowPage(BaseActivity activity, LayoutInflater inflater) {
            super(activity, inflater, 0);
        }

        /**
         * 正在直播的关注主播数
         */
        public int getFollowCount() {
            // Counts only the pages loaded so far.
            return list.size();
        }

        @Override
        public void onPageShown() {
            // Reloads page 1 every time the page is shown, replacing the list.
            load(1);
        }
    }

    /**
     * 热门主播；数据到了通知标签更新热门图标，并提示有几位关注的主播在播
     */
    public class HotPage extends LiveListPage {
        private LiveTabListener listener;

        public HotPage(BaseActivity activity, LayoutInflater inflater, LiveTabListener listener, TextView tabView) {
            super(activity, inflater, 1);
            this.listener = listener;
        }

        /**
         * 回到顶部重新取第一页
         */
        public void reload() {
            if (listener != null) {
                listener.onHideFollowTips();
            }
            // Scrolls to the top before loading so the fresh page 1 is in view.
            gridView.getRefreshableView().setSelection(0);
            load(1);
        }

        @Override
        protected void onLoaded() {
            if (listener != null) {
                // Called after every successful load, including pull-up pages.
                listener.onHotStateChanged();
                listener.onShowFollowTips();
            }
        }
    }
}
