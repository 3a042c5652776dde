/*
 * Base screen for a recharge detail page. On creation it reads the room, anchor and master ids
 * from the intent and fills the account header from the cached user singleton. It also loads the
 * chat icon table into a shared static map if that map is empty, requests a borrowing-channel
 * link, and starts a background balance refresh, then asks the subclass for payment info.
 * Subclasses supply the layout through generateLayout and the payment options through getPayInfos.
 * The balance is shown twice: first from the cached value, then again when LoadUserCashTask
 * finishes.
 */
package happy.ui.recharge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserIcon;
import happy.entity.UserInformation;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseActivity;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.GetJson;
import happy.util.HttpUtil;
import happy.util.MyXml;
import happy.util.NetworkUtil2;
import happy.util.Utility;
import happy.view.LevelView;
import happy.VipPrivilegeActivity;

import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRechargeDetailActivity extends BaseActivity {
    protected TextView mAccount, mBalance, mLevel, mTip, typeTip;
    protected ProgressBar mProgressBar;
    protected ImageView mVipprivilegeImageview;
    protected LevelView mLevelIconImageview;
    protected View viewBorrowingChannel;
    protected LinearLayout mPaytypeRelativeLayout;
    /**
     * The ids are kept as strings built from int extras, so a missing extra becomes "0" rather
     * than empty.
     */
    protected String masterid = "";
    protected String roomid = "";
    protected String anchorid = "";
    protected String BorrowingChannelTittle = "";
    protected String BorrowingChannelUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBaseView runs, because every findViewById there looks
        // inside the layout the subclass returns.
        setContentView(generateLayout());
        masterid = getIntent().getIntExtra("masterid", 0) + "";
        roomid = getIntent().getIntExtra("roomid", 0) + "";
        anchorid = getIntent().getIntExtra("anchorid", 0) + "";

        initBaseView();
        // AppStatus.m_IconsMap is static and shared, so once any screen has filled it the raw XML
        // is not parsed again.
        if (AppStatus.m_IconsMap.isEmpty()) {
            loadIconsXml();
        }
        getBorrowingChannelInfo();
        // The balance fetch runs off the UI thread, and getPayInfos is called right away without
        // waiting for it or for the borrowing-channel reply.
        new LoadUserCashTask().execute();
        getPayInfos();
    }

    /**
     * 获取支付信息
     */
    protected abstract void getPayInfos();

    protected abstract int generateLayout();

    protected void initBaseView() {
        mAccount = (TextView) findViewById(R.id.account_textview);
        mBalance = (TextView) findViewById(R.id.balance_textview);
        mLevel = (TextView) findViewById(R.id.level_textview);
        mTip = (TextView) findViewById(R.id.tip_textview);
        typeTip = (TextView) findViewById(R.id.type_textview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_cash);
        mLevelIconImageview = (LevelView) findViewById(R.id.levelview);
        viewBorrowingChannel = findViewById(R.id.borrowing_channel);
        mVipprivilegeImageview = (ImageView) findViewById(R.id.vipprivilege_imageview);
        mPaytypeRelativeLayout = (LinearLayout) findViewById(R.id.pay_type_rlayout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_cash);
        // The url and title fields are read when the click happens, not when the listener is set,
        // so a click before the async reply arrives passes empty strings.
        viewBorrowingChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseRechargeDetailActivity.this, WebViewBannerActivity.class);
                intent.putExtra("weburl", BorrowingChannelUrl);
                intent.putExtra("webtitle", BorrowingChannelTittle);
                startActivity(intent);
            }
        });
        setTitle(getString(R.string.recharge_my_crystal));
        mAccount.setText(UserInformation.getInstance().getNickName() + "");
        mBalance.setText(UserInformation.getInstance().getCrystal() + "");
        // When levels are hidden, only the text view is removed; the LevelView icon below is still
        // filled.
        if (!NetworkUtil2.isLevelShown())
            mLevel.setVisibility(View.GONE);
        else {
            mLevel.setText(Utility.getStatus(UserInformation.getInstance().getBaseLevel(), 0));
        }
        mLevelIconImageview.setLevelInfo(UserInformation.getInstance().getBaseLevel(), UserInformation.getInstance().getConsumptionLevel());
        NetworkUtil2.setVipIcon(mVipprivilegeImageview, NetworkUtil2.getVipLevel());
        mVipprivilegeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseRechargeDetailActivity.this, VipPrivilegeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Parses the raw chatgif resource as GB2312 text and turns each "item" node into a UserIcon
     * keyed by its idx. A failure on one item is logged and skipped, and the loop moves on to the
     * next node.
     */
    private void loadIconsXml() {
        DebugLog.i(TAG, "loadIconsXml::" + AppStatus.m_IconsMap.size());
        if (!AppStatus.m_IconsMap.isEmpty())
            return;

        MyXml xmlFile = new MyXml();

        try {
            InputStream in = this.getResources().openRawResource(R.raw.chatgif);
            xmlFile.loadIS(in, "GB2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // parsing is attempted even if opening the resource failed
        try {
            xmlFile.SelectNodeToList("item");
            while (xmlFile.QueryNode(false) != null) {
                UserIcon userIcon = new UserIcon();
                try {
                    userIcon.idx = xmlFile.GetValueByName("idx");
                    userIcon.image = xmlFile.GetValueByName("gif");
                    // The drawable name is the gif file name minus its last four characters, so
                    // "smile.gif" becomes "smile". getIdentifier returns 0 when no drawable has
                    // that name. A name shorter than four characters throws and lands in the
                    // per-item catch.
                    userIcon.imageId = getResources().getIdentifier(userIcon.image.substring(0, userIcon.image.length() - 4), "drawable", getPackageName());
                    userIcon.name = xmlFile.GetValueByName("name");
                    userIcon.type = xmlFile.GetValueByName("type");
                    AppStatus.m_IconsMap.put(userIcon.idx, userIcon);
                } catch (Exception ex) {
                    DebugLog.e(TAG, "icon =" + userIcon.toString());
                    DebugLog.e(TAG, "loadIconsXml()::Exception=" + ex.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends isandroid, channel and version along with the cached token. The url and title fields
     * change only on a reply with code 1 and a non-empty Url; otherwise they keep their earlier
     * values.
     */
    private void getBorrowingChannelInfo() {
        RequestParams params = new RequestParams();
        String token = CachePref.getKey();
        params.put("isandroid", "1");
        params.put("channel", AppStatus.Channel);
        params.put("version", AppStatus.currentVersionName);
        HttpUtil.get(DataLoader.getBorrowingChannel(), token, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    try {
                        int code = response.getInt("code");
                        if (code == 1) {
                            JSONObject dataObj = response.getJSONObject("data");
                            // optString yields an empty string for a missing key, so this check
                            // avoids the JSONException that getString would throw.
                            if (!TextUtils.isEmpty(dataObj.optString("Url"))) {
                                // Url is stored before Title is read, so a reply with a Url but no
                                // Title leaves the url set and the title unchanged.
                                BorrowingChannelUrl = dataObj.getString("Url");
                                BorrowingChannelTittle = dataObj.getString("Title");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e(TAG, "statusCode =>" + statusCode + ", headers:" + Arrays.toString(headers) + ", responseString:" + responseString);
            }
        });
    }

    /**
     * Returns 1 when the server reply carries an Idx, -1 when the reply is empty or has no Idx,
     * and 0 when an exception is caught.
     */
    private class LoadUserCashTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return fetchUserCash(params);
        }

        //在doInBackground 方法执行结束之后在运行，并且运行在UI 线程当中 可以对UI 空间进行设置
        @Override
        protected void onPostExecute(Integer result) {
            updateBalanceView(result);
        }

        /**
         * Sends the user id, user name and the md5 of the password as a form. A matching Idx
         * updates both AppStatus.m_UserInfo and the UserInformation singleton with the new level
         * and cash. Cash is read with optLong, so a missing value gives 0, while a missing Level
         * throws and leaves result at 0.
         */
        protected Integer fetchUserCash(Void... arg0) {
            String email = AppStatus.m_UserInfo.GetUserName();
            String userId = AppStatus.m_UserInfo.GetID();
            String passWord = AppStatus.m_UserInfo.GetPassword();
            String sUrl = DataLoader.getUserCash();
            String form = "useridx=" + userId + "&username=" + email + "&password=" + Utility.md5(passWord);
            String getFriendsResults = "";
            int result = 0;
            DebugLog.d("<<UserCash_______url:" + sUrl);
            try {
                getFriendsResults = GetJson.getRequest(sUrl, form);
                if (!TextUtils.isEmpty(getFriendsResults)) {
                    JSONObject obj = new JSONObject(getFriendsResults);
                    if (!obj.isNull("Idx")) {
                        if (obj.getString("Idx").equals(AppStatus.m_UserInfo.GetID())) {
                            AppStatus.m_UserInfo.SetLevel(obj.getInt("Level"));
                            AppStatus.m_UserInfo.SetUserCash(obj.optLong("Cash"));
                            UserInformation.getInstance().setCrystal(obj.optLong("Cash"));
                            UserInformation.getInstance().setBaseLevel(obj.getInt("Level"));
                        }
                        // An Idx that differs from the current user still gives result 1, but
                        // nothing is updated, so the old cached cash is shown.
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Integer.valueOf(result);
        }

        /**
         * Runs on the UI thread from onPostExecute. It hides the spinner in every case and shows
         * m_nUserCash only for result 1; both -1 and 0 show the failure text.
         */
        protected void updateBalanceView(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result.intValue() == 1) {
                mBalance.setVisibility(View.VISIBLE);
                mBalance.setText("" + AppStatus.m_UserInfo.m_nUserCash);
            } else {
                mBalance.setText(R.string.loading_data_fail);
            }
            super.onPostExecute(result);
        }
    }
}
