/*
 * Bottom dialog list of friends to invite to a PK. requestData fetches the PK list with the cached
 * token, parses it with Gson and passes the data to fillData when the code is "1". A tap on a
 * child view of a row sends that friend's id, room id, name and head image to mCallback. When the
 * request fails, an empty view is built whose invite image shares the user's own link through
 * ShareHelper.
 */
package happy.ui.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.PKList;
import happy.util.ApiUrls;
import happy.util.HttpUtil;
import happy.util.DebugLog;
import happy.util.ShareHelper;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 选择PK好友
 */
public class SelectPKFriendFragment extends BottomListDialogFragment {

    /**
     * Created in initEmptyView and used by the invite image's click listener, so it stays null
     * until the empty view has been built.
     */
    private ShareHelper shareHelper;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createFriendAdapter();
    }

    /**
     * The casts in initViews assume mAdapter is a PKFriendAdapter, so an override of this factory
     * must still return that type.
     */
    protected PKFriendAdapter createFriendAdapter() {
        return new PKFriendAdapter(R.layout.item_friend_pk);
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.pk_with_friend));
        ((PKFriendAdapter) mAdapter).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes straight into the adapter's data list to pick the friend
                // that was tapped.
                PKList.DataBean friend = ((PKFriendAdapter)mAdapter).getData().get(position);
                String useridx = friend.getFuidx();
                String roomid = friend.getRoomid();
                String name = friend.getName();
                String headImg = friend.getHeadimg();
                DebugLog.e(TAG, useridx+" 11 " + roomid + " " + name);
                // Without a callback the tap does nothing, and no invitation toast is shown
                // either.
                if (mCallback != null) {
                    DebugLog.e(TAG, useridx+" 22 " + roomid + " " + name);
                    mCallback.onDataSubmitted(useridx, roomid, name, headImg);
                    ToastUtil.showToast(getString(R.string.invitation_send));
                }
            }
        });
    }

    /**
     * Despite the name, this only rebuilds the empty view, and it is reached from the request
     * failure path.
     */
    protected void setupKeyListener() {
        initEmptyView();
    }

    @Override
    protected void requestData() {
        RequestParams rp = new RequestParams();
        String token = CachePref.getKey();
        // The endpoint is built from "getPKList" with 1 as its second argument, and the cached
        // token is sent along with the empty params.
        HttpUtil.get(ApiUrls.buildUrl("getPKList", 1), token, rp, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                DebugLog.e("请求好友PK===>", jsonObject.toString());
                Gson g = new Gson();
                PKList pkList = g.fromJson(jsonObject.toString(), PKList.class);
                // The code is compared as the string "1". Any other code leaves the list untouched
                // without a message.
                if (pkList.getCode().equals("1")) {
                    fillData(pkList.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e("失败结果", responseString + statusCode);
                // A failed request falls back to the invite empty view.
                setupKeyListener();
            }
        });
    }

    @Override
    protected void initEmptyView() {
        // Inflated with no parent, so a fresh view replaces any earlier mEmptyView each time this
        // runs.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.include_empty_friend, null);
        ((TextView) mEmptyView.findViewById(R.id.tv_empty)).setText(R.string.string_invite);
        ImageView view = (ImageView) mEmptyView.findViewById(R.id.iv_invite);
        // A new ShareHelper is made on every call, replacing the one the previous empty view used.
        shareHelper = new ShareHelper(mContext);
        shareHelper.setShareListener(new ShareHelper.ShareListener() {
            @Override
            public void onShareCompleted() {
                ToastUtil.showToast(R.string.share_completed);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper's current share info is applied again before each share.
                shareHelper.setShareInfo(shareHelper.getShareInfo());
                // The share link is built from the user's own id, AppStatus.MYID cast to int, with
                // the user's own photo as the image.
                shareHelper.share(null, DataLoader.GetShareUrl((int) AppStatus.MYID), AppStatus.m_UserInfo.getM_sUserPhoto());
            }
        });
    }
}
