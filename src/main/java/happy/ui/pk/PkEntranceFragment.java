/*
 * Shows the PK entry bottom sheet. When its views are set up, it fetches the user's PK info from
 * the server and fills in the top-three avatars, the task progress and the player count. Four
 * buttons each open a child dialog fragment, and all of them share one dialogCallback. That
 * callback passes submitted opponent data on to mCallback and collapses or re-expands this sheet
 * as a child shows or hides. dismissAll closes whichever children were opened, then closes this
 * sheet after a short delay.
 */
package happy.ui.pk;

import android.support.design.widget.BottomSheetBehavior;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.entity.MyPKInfo;
import happy.util.ApiUrls;
import happy.util.HttpUtil;
import happy.util.DebugLog;
import happy.util.CachePref;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * pk入口类
 */
public class PkEntranceFragment extends BottomSheetDialogFragment {

    /**
     * Each field holds the latest instance of one child dialog. It is set only in a click handler,
     * so it stays null until that dialog is first opened, and dismissAll relies on this.
     */
    private PKRankListDialogFragment rankDialog;
    private SelectPKFriendFragment friendDialog;
    private PKRecordFragment recordDialog;
    private PKRuleFragment ruleDialog;

    private DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void onDataSubmitted(String fuidx, String roomid, String hostname, String headimg) {
            // If mCallback is not set, the submitted opponent data is dropped.
            if (mCallback != null) {
                mCallback.onDataSubmitted(fuidx, roomid, hostname, headimg);
            }
        }

        @Override
        public void onVisibilityChanged(boolean isShowing) {
            Log.e(TAG, "nextFragmentState " + isShowing);
            // The sheet collapses while a child dialog is showing and expands again when the child
            // reports it is hidden.
            if (isShowing)
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };

    @Override
    protected void initViews() {
        // The request starts before the click listeners are wired up. Its response arrives later
        // and writes straight into mContentView.
        loadPkInfo();
        mContentView.findViewById(R.id.tv_pk_ranklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click creates a fresh instance and overwrites the field, so dismissAll can
                // only reach the most recently opened one of each kind.
                rankDialog = new PKRankListDialogFragment();
                rankDialog.setCallback(dialogCallback);
                rankDialog.show(getChildFragmentManager(), "rank");
            }
        });
        mContentView.findViewById(R.id.iv_fast_begin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendDialog = new SelectPKFriendFragment();
                friendDialog.setCallback(dialogCallback);
                friendDialog.show(getChildFragmentManager(), "friend");
            }
        });
        mContentView.findViewById(R.id.tv_my_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordDialog = new PKRecordFragment();
                recordDialog.setCallback(dialogCallback);
                recordDialog.show(getChildFragmentManager(), "record");
            }
        });
        mContentView.findViewById(R.id.tv_pk_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog = new PKRuleFragment();
                ruleDialog.setCallback(dialogCallback);
                ruleDialog.show(getChildFragmentManager(), "rule");
            }
        });
    }

    /**
     * 加载用户PK信息
     */
    private void loadPkInfo() {
        RequestParams params = new RequestParams();
        String token = CachePref.getKey();
        // The cached token goes with empty request params.
        HttpUtil.get(ApiUrls.getMyPkInfoUrl(), token, params, new JsonHttpResponseHandler() {

            //请求失败所调用的方法
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // A failure is only logged, and the views keep whatever the layout defines.
                DebugLog.e("first win ===>", responseString);
            }

            //请求成功所调用的方法
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                DebugLog.e("first win ===>", jsonObject.toString());
                try {
                    Gson g = new Gson();
                    // The JSONObject is turned back into a string so that Gson can map it onto
                    // MyPKInfo.
                    MyPKInfo myPkInfo = g.fromJson(jsonObject.toString(), MyPKInfo.class);
                    // Only code "1" updates the views; any other code is ignored.
                    if (myPkInfo.getCode().equals("1")) {
                        // Each avatar slot is guarded by the list size. For example, a list with
                        // two entries fills top1 and top2 and leaves top3 unchanged.
                        if (myPkInfo.getData().getTop3h().size() > 0) {
                            ImageLoader.getInstance().displayImage(myPkInfo.getData().getTop3h().get(0).getHeadimg(),
                                    (ImageView) mContentView.findViewById(R.id.iv_pk_top1));
                        }
                        if (myPkInfo.getData().getTop3h().size() > 1) {
                            ImageLoader.getInstance().displayImage(myPkInfo.getData().getTop3h().get(1).getHeadimg(),
                                    (ImageView) mContentView.findViewById(R.id.iv_pk_top2));
                        }
                        if (myPkInfo.getData().getTop3h().size() > 2) {
                            ImageLoader.getInstance().displayImage(myPkInfo.getData().getTop3h().get(2).getHeadimg(),
                                    (ImageView) mContentView.findViewById(R.id.iv_pk_top3));
                        }
                        // When statu is 1, the task shows "1/1"; any other value leaves the layout
                        // text in place. The player count below is filled from tpknum through a
                        // format string.
                        if (myPkInfo.getData().getStatu() == 1) {
                            ((TextView) mContentView.findViewById(R.id.tv_pk_task)).setText("1/1");
                        }
                        ((TextView) mContentView.findViewById(R.id.tv_pk_number)).setText(String.format(
                                mContext.getString(R.string.string_pk_playing_number), myPkInfo.getData().getTpknum()));
                    }
                } catch (Exception e) {
                    // Any exception, such as a null data object or a failed cast, ends the update
                    // at that point, so views set before it stay changed.
                    DebugLog.d("排行榜数据异常");
                }
            }
        });
    }

    @Override
    int getLayoutId() {
        return R.layout.fm_pk_entrance;
    }

    @Override
    protected int getPeekHeight() {
        // The peek height is a third of the base value with integer division, so 1000 gives 333.
        return mPeekHeight / 3;
    }

    /**
     * This lets the host close the whole PK flow, including any open child dialogs.
     */
    public void dismissAll() {
        if (rankDialog != null) {
            rankDialog.dismiss();
        }
        if (friendDialog != null) {
            friendDialog.dismiss();
        }
        if (recordDialog != null) {
            recordDialog.dismiss();
        }
        if (ruleDialog != null) {
            ruleDialog.dismiss();
        }
        // Closing this sheet is posted 500 ms later on the content view, so it runs on the UI
        // thread after the child dismissals have been issued.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }
}
