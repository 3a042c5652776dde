/*
 * Shows the user's PK history in the bottom list sheet, with a header above the rows that
 * summarizes total matches, win rate and reward. initViews adds the header after the base setup
 * has created the adapter. requestData fills both the rows, through fillData, and the header from
 * the same response.
 */
package happy.ui.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.entity.PKRecord;
import happy.util.ApiUrls;
import happy.util.HttpUtil;
import happy.util.DebugLog;
import happy.util.CachePref;

import org.apache.http.Header;
import org.json.JSONObject;

public class PKRecordFragment extends BottomListDialogFragment {
    View mHeaderView;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createRecordAdapter();
    }

    protected PKRecordAdapter createRecordAdapter() {
        return new PKRecordAdapter(R.layout.item_pk_record);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.my_record));
        // Must come after super.initViews, which creates mAdapter. The header sits above the first
        // row and scrolls with the list.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.title_pk_record, null);
        ((PKRecordAdapter) mAdapter).addHeaderView(mHeaderView);
    }

    @Override
    protected void requestData() {
        RequestParams params = new RequestParams();
        String token = CachePref.getKey();
        // Asks for page 1 each time. The response's history list feeds fillData, which decides
        // from its size whether load-more continues.
        HttpUtil.get(ApiUrls.buildUrl("myRecord", 1), token, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    DebugLog.e("请求PK战绩===>", response.toString());
                    Gson gson = new Gson();
                    PKRecord mPKRecord = gson.fromJson(response.toString(), PKRecord.class);
                    // Success is code "1". Other codes, and any exception while parsing or filling
                    // the header, lead to initEmptyView.
                    if (mPKRecord.getCode().equals("1")) {
                        fillData(mPKRecord.getData().getHisList());
                        ((TextView)mHeaderView.findViewById(R.id.tv_pk_number)).setText(String.format(getString(R.string.string_pk_times), mPKRecord.getData().getTPkNum()));
                        ((TextView)mHeaderView.findViewById(R.id.tv_pk_rate)).setText(mPKRecord.getData().getWRate());
                        ((TextView)mHeaderView.findViewById(R.id.tv_crystal_reward)).setText(mPKRecord.getData().getTReward() + "");
                    } else {
                        initEmptyView();
                    }
                } catch (Exception e) {
                    DebugLog.d("请求PK战绩异常===>");
                    initEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e("失败结果", responseString  + statusCode);
                // initEmptyView only re-inflates mEmptyView; the adapter shows that view only when
                // fillData or onLoadFailed passes it to setEmptyView.
                initEmptyView();
            }
        });
    }
}
