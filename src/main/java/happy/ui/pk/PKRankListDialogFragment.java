/*
 * Shows the PK ranking in the bottom list sheet, plus the current user's own rank in a fixed row
 * of the layout. requestData fetches the ranking once, passes the whole list to fillData and then
 * ends load-more, so no further pages are requested. The user's own row combines profile data from
 * UserInformation with the rank and streak from the response.
 */
package happy.ui.pk;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.PKRankList;
import happy.entity.UserInformation;
import happy.util.ApiUrls;
import happy.util.HttpUtil;
import happy.util.DebugLog;
import happy.util.CachePref;
import happy.view.CircularImage;

import org.apache.http.Header;
import org.json.JSONObject;

public class PKRankListDialogFragment extends BottomListDialogFragment {

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newRankAdapter();
    }

    protected PkRankListAdapter newRankAdapter() {
        return new PkRankListAdapter();
    }

    @Override
    int getLayoutId() {
        // Called only for its side effect, which sets the sheet height to the screen height
        // divided by 1.8; the layout id it returns is discarded.
        super.getLayoutId();
        return R.layout.fm_pk_rank_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.string_title_rank));
    }

    @Override
    protected void initEmptyView() {
        // setupEmptyRank does nothing, so mEmptyView stays null and the base class's setEmptyView
        // calls return without changes.
        setupEmptyRank();
    }

    @Override
    protected void requestData() {
        RequestParams params = new RequestParams();
        String token = CachePref.getKey();
        // Asks for page 1 whatever mPage holds.
        HttpUtil.get(ApiUrls.buildUrl("rank", 1), token, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DebugLog.e("请求PK排行榜===>", response.toString());
                Gson gson = new Gson();
                try {
                    PKRankList mPKRankList = gson.fromJson(response.toString(), PKRankList.class);
                    // A code of "1" marks success. Any other code, or an exception from parsing or
                    // a missing field, falls back to initEmptyView.
                    if (mPKRankList.getCode().equals("1")) {
                        fillData(mPKRankList.getData().getAllrank());
                        // Load-more is ended after this, even when the ranking fills a whole page
                        // of mPageSize rows.
                        showMyRank(mPKRankList.getData().getMyrank());
                        ((PkRankListAdapter)mAdapter).loadMoreEnd();
                    } else {
                        initEmptyView();
                    }
                } catch (Exception e) {
                    initEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure is only logged; the list keeps its previous state.
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e("失败结果", responseString  + statusCode);
            }
        });
    }

    private void showMyRank(PKRankList.DataBean.MyrankBean myrank) {
        CircularImage headImage = (CircularImage) mContentView.findViewById(R.id.pk_friend_head);
        TextView rankNumberView = (TextView) mContentView.findViewById(R.id.tv_rank_number);
        TextView winNumView = (TextView) mContentView.findViewById(R.id.pk_win_num);
        mContentView.findViewById(R.id.item_parent);

        TextView nameView = (TextView) mContentView.findViewById(R.id.pk_friend_name);
        TextView idView = (TextView) mContentView.findViewById(R.id.pk_friend_id);

        // The name, id and avatar come from the locally held profile, not from the response.
        UserInformation userInformation = UserInformation.getInstance();

        nameView.setText(userInformation.getNickName());
        idView.setText(userInformation.getUserId() + "");
        // The streak count is followed by 连胜 and drawn in a fixed purple.
        winNumView.setText(myrank.getWnum() + "连胜  ");
        winNumView.setTextColor(Color.parseColor("#a011ff"));
        // A rank of "0" shows the text 未上榜 instead of a number.
        if (!myrank.getRankNum().equals("0")) {
            rankNumberView.setText(myrank.getRankNum());
        } else {
            rankNumberView.setText("未上榜");
        }
        ImageLoader.getInstance().displayImage(userInformation.getHeadImage(), headImage, AppStatus.headOptions);
    }

    private void setupEmptyRank() {
    }
}
