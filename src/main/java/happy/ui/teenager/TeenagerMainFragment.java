/*
 * A two-column grid of teen-mode anchors built on BaseListFragment. loadData requests the page at
 * pageIndex for AppStatus.MYID and passes a JSON object reply to handleResponse; each of the three
 * failure callbacks calls showNoData(false). parseList turns a JSON array string into LiveInfoBean
 * items, and initAdapter attaches TeenagerAchorAdapter, whose holder casts every item to
 * LiveInfoBean.
 */
package happy.ui.teenager;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import happy.application.AppStatus;
import happy.entity.LiveInfoBean;
import happy.ui.base.BaseListFragment;
import happy.util.PixValue;
import happy.util.ApiUrls;
import happy.util.HttpUtil;
import happy.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 青少年模式下展示主播的Fragment
 */

public class TeenagerMainFragment extends BaseListFragment {
    @Override
    protected void initViews(View view) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The spacing is 5 dp converted through PixValue, and the span count 2 given to the
        // decoration matches the two columns of the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(PixValue.dip.valueOf(5), 2));
    }

    @Override
    protected void loadData() {
        // JsonHttpResponseHandler reports errors with an object body, an array body or a string
        // body, so all three onFailure forms are overridden and lead to the same empty state.
        HttpUtil.get(ApiUrls.getTeenagerAnchorListUrl(pageIndex, AppStatus.MYID), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                handleResponse(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showNoData(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showNoData(false);
            }

            @Override
            public void onFailure(int code, Header[] headers, String response, Throwable throwable) {
                super.onFailure(code, headers, response, throwable);
                showNoData(false);
            }
        });
    }

    @Override
    protected List<LiveInfoBean> parseList(String response) {
        final List<LiveInfoBean> nicknames = new ArrayList<LiveInfoBean>();
        try {
            // A string that is not a JSON array throws here before anything is added, so the
            // exception is printed and an empty list is returned; an element that is not an object
            // comes back from optJSONObject as null and is passed to the constructor as it is.
            JSONArray results = new JSONArray(response);
            for (int i = 0; i < results.length(); i++) {
                nicknames.add(new LiveInfoBean(results.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nicknames;
    }

    @Override
    protected void initAdapter() {
        adapter = new TeenagerAchorAdapter();
        recyclerView.setAdapter(adapter);
    }
}
