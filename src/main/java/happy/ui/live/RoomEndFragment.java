/*
 * Shows the end-of-live summary screen and reports its button taps to an OnEndActionListener.
 * onCreateView inflates the layout, binds the views and then starts a single HTTP request, so the
 * views exist before the response fills them. The isLive flag in AVConfig chooses between two
 * layouts: when set, the follow button is hidden; otherwise the doll, coin, new-fan and total-time
 * rows are hidden. The response's follow state can then show the follow button again, but only
 * when isLive is not set. Touches on the root layout are consumed, so they do not reach anything
 * behind it.
 */
package happy.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.entity.AVConfig;
import happy.ui.base.BaseFragment;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.Utility;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间结束界面的fragment
 */
public class RoomEndFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private TextView followButton;
    private TextView personNumber;
    private TextView liveTime;
    private TextView crystalNumber;
    private TextView watchOtherView;
    private TextView wawaNumber;
    private TextView fansNumber;
    private TextView totalTime;

    private View rootLayout;

    private OnEndActionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.new_end_living_show, container, false);

        initViews();
        loadEndData();

        return mParentView;
    }

    private void initViews() {
        rootLayout = mParentView.findViewById(R.id.ly_endlive_root);
        // The root gets a click listener, but onTouch returns true for it, so its clicks never
        // reach onClick.
        rootLayout.setOnClickListener(this);
        rootLayout.setOnTouchListener(this);


        /**************1.时间****************/
        liveTime = mParentView.findViewById(R.id.lrtimenew);
        /**********2.人气*********/
        personNumber = mParentView.findViewById(R.id.person_numbernew);

        crystalNumber = mParentView.findViewById(R.id.crystal_number);
        wawaNumber = mParentView.findViewById(R.id.wawa_number);
        fansNumber = mParentView.findViewById(R.id.fans_number);
        totalTime = mParentView.findViewById(R.id.lrtimenew_total);
        watchOtherView = mParentView.findViewById(R.id.tv_watch_other);

        followButton = mParentView.findViewById(R.id.follownew);

        if (AVConfig.isLive) {
            followButton.setVisibility(View.GONE);
        } else {
            mParentView.findViewById(R.id.ll_wawa).setVisibility(View.GONE);
            mParentView.findViewById(R.id.ll_crystal).setVisibility(View.GONE);
            mParentView.findViewById(R.id.ll_new_fans).setVisibility(View.GONE);
            mParentView.findViewById(R.id.ll_total_time).setVisibility(View.GONE);

        }

        followButton.setOnClickListener(this);

        /********************返回***************************/
        mParentView.findViewById(R.id.backnew).setOnClickListener(this);

        watchOtherView.setOnClickListener(this);


    }

    /**
     * 加载直播结束数据
     */
    private void loadEndData() {
        RequestParams requestParams = new RequestParams();
        // The request is identified by the room id lrid plus the cached key sent as a token. The
        // stats URL is built from the peer id.
        requestParams.put("lrid", AVConfig.lrid);
        String token = CachePref.getKey();

        String url;
        if (LiveShowActivity.isAnchor) {
            url = DataLoader.GetEndLiveStat(AVConfig.peerid);
        } else {
            url = DataLoader.GetEndLiveStat(AVConfig.peerid);
        }
        HttpUtil.get(url, token, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DebugLog.e(TAG, "LiveEnd " + response);
                // Fields are filled only when the code is 1. Missing numeric keys show as 0
                // through optInt or optLong, while a missing "data" object throws and is caught
                // below.
                if (response != null && 1 == response.optInt("code")) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        wawaNumber.setText(data.optInt("dollnum") + "");
                        crystalNumber.setText(data.optLong("coin") + "");
                        personNumber.setText(data.optInt("usernum") + "");
                        fansNumber.setText(data.optInt("fansnum") + "");

                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "HH:mm:ss");
                        // Formatting in GMT turns a duration in milliseconds into clock-style
                        // text. For example, 3725 seconds becomes 3,725,000 ms and shows as
                        // 01:02:05.
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        long time = data.optLong("times");
                        // A duration of zero or less leaves the label with its layout text instead
                        // of showing 00:00:00.
                        if (time > 0) {
                            String times = formatter.format(time * 1000);
                            liveTime.setText(times);
                        }

                        long totalTimes = data.optLong("todaytimes");
                        if (totalTimes > 0) {
                            String total = formatter.format(totalTimes * 1000);
                            totalTime.setText(total);
                        }
                        // A follow value of 0 or below means the viewer does not follow yet, so
                        // the button is offered, but only outside the isLive layout.
                        if (!AVConfig.isLive && data.optInt("isfollow") <= 0) {
                            followButton.setVisibility(View.VISIBLE);
                        } else {
                            followButton.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by Utility.canClicked show a warning toast and are dropped, for every view
        // including back.
        if (!Utility.canClicked()) {
            ToastUtil.showToast(R.string.frequent_operation);
            return;
        }
        switch (v.getId()) {
            case R.id.backnew:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.follownew:
                if (listener != null) {
                    listener.onFollowClick(AVConfig.peerid);
                }
                break;
            // The watch-other view and the root reach this branch and do nothing here.
            default:
                break;
        }
    }


    public void setListener(OnEndActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the root layout. Taps do not fall through to
        // views underneath, and the root's click listener is never fired.
        return true;
    }

    interface OnEndActionListener {
        /**
         * Receives the peer id from AVConfig as it is when the follow button is tapped.
         */
        void onFollowClick(int peerid);

        void onBackClick();
    }
}
