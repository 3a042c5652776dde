/*
 * Shows the signed-in user's profile and routes taps from it to other screens. Fields are bound
 * once in initViews, then refreshUserInfo draws the shared UserInformation singleton into them:
 * names, ID, counts, level, and the head image with a blurred copy behind it. loadUserDetail
 * fetches fresh profile data, copies it into the singleton and AppStatus.currentUser, caches it
 * and redraws. It runs on creation, on every resume and whenever the fragment is unhidden. A
 * separate request fills a server-driven list of activity rows, and onClick opens the matching
 * screen, requiring a network for most targets.
 */
package happy.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenteTix.NativeImage;
import com.karics.library.zxing.android.CaptureActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.AgreementDialog;
import happy.entity.UserInformation;
import happy.ui.AboutActivity;
import happy.ui.AttentionActivity;
import happy.ui.DaiLiRechargeActivity;
import happy.ui.EditDataActivity;
import happy.ui.EditHeadImageActivity;
import happy.ui.ExchangeDollsActivity;
import happy.ui.FanActivity;
import happy.ui.NewReChargeDetailActivity;
import happy.ui.OldWebViewActivity;
import happy.ui.PersonSetttingActivity;
import happy.ui.WebViewActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.WebViewRankListActivity;
import happy.ui.base.BaseFragment;
import happy.util.ApiUrls;
import happy.util.DensityUtil;
import happy.util.DialogCallbacks;
import happy.util.FileCacheUtil;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.LevelView;
import happy.view.PullScrollView;
import happy.view.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主页面" 我"功能
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag used by loadUserDetail's start, finish and failure messages.
     */
    private final String tag = "PersonInfoFrament";
    /**
     * Shared profile state: loadUserDetail and onContractAgreed write it, refreshUserInfo and
     * onClick read it, so the screen shows whatever the last fetch stored.
     */
    private UserInformation userInfo = happy.entity.UserInformation.getInstance();
    private View rootView;
    private View editView = null;
    private TextView nickText = null;
    private TextView idText = null;
    private TextView signText = null;
    private TextView attentionText = null;
    private TextView fanText = null;
    private ImageView sexImage = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SelectableRoundedImageView headImage = null;
    private PullScrollView scrollView = null;
    private View rankView = null;
    private View attentionView = null;
    private View fanView = null;
    private View wealthView = null;
    private View incomeView = null;
    private View settingView = null;
    private View contactUsView = null;
    private View aboutView = null;
    private View backgroundView = null;
    /**
     * Same view as backgroundView, cast to RelativeLayout so the blurred head image can be drawn
     * into it.
     */
    RelativeLayout backgroundLayout;
    private String gameCenterUrl = "http://games.example/gamecenter/gamecenter.php?key=";
    /**
     * Container that showActiveItems fills with one inflated row per server entry.
     */
    private LinearLayout activeListLayout = null;
    private LevelView levelView = null;
    private View anchorRootView = null;
    private View rechargeCenterView = null;
    /**
     * Spacers whose visibility always follows anchorRootView and rechargeCenterView, so hidden
     * entries leave no gap.
     */
    private View anchorSpaceView, rechargeSpaceView;
    private View scanLoginView;
    private View levelClickView;

    /**
     * Groups one activity row's views while it is filled; a new holder is made for each row and
     * none is kept afterward.
     */
    private class ActiveItemHolder {
        View itemLayout;
        ImageView iconView;
        TextView titleView;
    }

    /**
     * Sends the app channel with a fresh key and turns the answer's "data" array into three
     * index-aligned lists of title, icon and link, which showActiveItems draws.
     */
    private void loadActiveList() {
        RequestParams params = new RequestParams();
        params.put("Channel", AppStatus.channel);
        String key = TokenUtil.createKey();
        HttpUtil2.requestWithKey(ApiUrls.getActiveListUrl(), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The list is cleared only on code 1, so a failed or non-1 response leaves the
                    // previous items in place instead of showing an empty list. An answer that
                    // comes after the fragment has left its activity draws nothing.
                    if (1 == response.getInt("code") && getActivity() != null) {
                        activeListLayout.removeAllViews();
                        List<String> titleList = new ArrayList<String>();
                        List<String> iconList = new ArrayList<>();
                        List<String> clickurlList = new ArrayList<>();
                        JSONArray array = response.getJSONArray("data");
                        JSONObject dataItem = null;
                        // optString yields an empty string for a missing key, so all three lists
                        // stay exactly as long as the array and index i matches across them.
                        for (int i = 0; i < array.length(); i++) {
                            dataItem = array.getJSONObject(i);
                            titleList.add(dataItem.optString("Text"));
                            iconList.add(dataItem.optString("Icon2X"));
                            clickurlList.add(dataItem.optString("ClickUrl"));
                        }
                        LogUtil.e("devtest", "devtest" + clickurlList);
                        showActiveItems(titleList, clickurlList,iconList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });
    }

    /**
     * Returns null when the text is not valid Base64, since Base64.decode throws and the catch
     * swallows it, or when the bytes are not an image, since decodeByteArray returns null; the row
     * then shows no icon.
     */
    private Bitmap decodeBase64Bitmap(String imgStr) {
        Bitmap icoBitmap = null;
        try {
            byte[] decodeBytes = Base64.decode(imgStr,
                    Base64.DEFAULT);
            icoBitmap = BitmapFactory.decodeByteArray(decodeBytes, 0,
                    decodeBytes.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return icoBitmap;
    }


    /**
     * Expects the three lists to be the same length and index-aligned; the loop runs over
     * titleList's size and reads the same index from the other two.
     */
    private void showActiveItems(final List<String> titleList, final List<String> clickurlList, List<String> iconList) {
        View itemView = null;
        ActiveItemHolder holder = null;
        for (int i = 0; i < titleList.size(); i++) {
            holder = new ActiveItemHolder();
            // Inflated with no parent, so the layout's root parameters are dropped; the explicit
            // LayoutParams set before addView supply width and height instead.
            itemView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_active_item, null);
            holder.itemLayout = (View) itemView
                    .findViewById(R.id.item_ly_active);
            holder.iconView = (ImageView) itemView
                    .findViewById(R.id.item_iv_active);
            holder.titleView = (TextView) itemView
                    .findViewById(R.id.item_tv_active);
            holder.iconView.setImageBitmap(decodeBase64Bitmap(iconList.get(i)));
            holder.titleView.setText(titleList.get(i));
            // A final copy of the loop index lets each row's listener open its own title and link
            // rather than the last one.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignores the tap when NetworkUtil2.isFastClick reports true, so quick
                    // repeated taps do not open the page twice.
                    if (NetworkUtil2.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(),
                            WebViewBannerActivity.class);
                    intent.putExtra("webtitle", titleList.get(index));
                    intent.putExtra("weburl", clickurlList.get(index));
                    startActivity(intent);
                }
            });
            // Each row fills the width and is a fixed 45 dp tall, converted to pixels for the
            // current screen by DensityUtil.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dpToPx(mContext, 45.0F)));
            activeListLayout.addView(itemView);
        }

    }


    /**
     * setRetainInstance(true) keeps this instance and its fields when the activity is recreated;
     * the view is still rebuilt, so onActivityCreated rebinds everything.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; container
        // only supplies layout parameters.
        View view = inflater.inflate(R.layout.new_person_center, container,
                false);
        return view;
    }


    /**
     * rootView must be set and initViews run first, because every later call writes into the bound
     * views. The two requests return later, while refreshUserInfo draws the stored profile right
     * away.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        initViews();
        loadActiveList();
        refreshUserInfo();
        loadUserDetail();
        // Without a network the head image is set to the default at once rather than waiting for
        // the image loader to fail.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            headImage.setImageResource(R.drawable.defaulthead);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshUserInfo();
    }

    /**
     * Every id looked up here must exist in new_person_center, since each result is used without a
     * null check. The pull-scroll view is given the background header it works with.
     */
    public void initViews() {
        rankView = rootView.findViewById(R.id.ly_rank);
        activeListLayout = (LinearLayout) rootView.findViewById(R.id.list_active);
        attentionView = rootView.findViewById(R.id.ly_attention);
        fanView = rootView.findViewById(R.id.ly_fan);
        wealthView = rootView.findViewById(R.id.ly_wealth);
        incomeView = rootView.findViewById(R.id.ly_income);
        settingView = rootView.findViewById(R.id.ly_setting);
        contactUsView = rootView.findViewById(R.id.ly_contact_us);
        aboutView = rootView.findViewById(R.id.ly_about);
        rechargeCenterView = rootView.findViewById(R.id.ly_recharge_center);
        scanLoginView = rootView.findViewById(R.id.ly_scan_login);

        levelClickView = rootView.findViewById(R.id.ly_level);
        // 背景
        backgroundView = rootView.findViewById(R.id.ly_background);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.ly_background);
        // 编辑
        editView = rootView.findViewById(R.id.ly_edit);
        nickText = (TextView) rootView.findViewById(R.id.txt_nick);
        idText = (TextView) rootView.findViewById(R.id.txt_id);
        signText = (TextView) rootView.findViewById(R.id.txt_sign);
        attentionText = (TextView) rootView.findViewById(R.id.txt_attention);
        fanText = (TextView) rootView.findViewById(R.id.txt_fan);
        sexImage = (ImageView) rootView.findViewById(R.id.txt_sex);
        levelView = (LevelView) rootView.findViewById(R.id.levelview);
        anchorRootView = rootView.findViewById(R.id.ly_anchor_root);

        scrollView = (PullScrollView) rootView.findViewById(R.id.pull_scrollview);
        headImage = (SelectableRoundedImageView) rootView.findViewById(R.id.image_head);
        anchorSpaceView = rootView.findViewById(R.id.space_anchor_root);
        rechargeSpaceView = rootView.findViewById(R.id.space_recharge_center);

        editView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        rankView.setOnClickListener(this);
        fanView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        wealthView.setOnClickListener(this);
        incomeView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        rechargeCenterView.setOnClickListener(this);
        scrollView.setView(backgroundView);
        scanLoginView.setOnClickListener(this);
        levelClickView.setOnClickListener(this);
        anchorRootView.setOnClickListener(this);
    }

    /**
     * Writes the singleton's values into the bound views and sets which level-gated entries are
     * visible; it must run after initViews.
     */
    private void refreshUserInfo() {
        // getHeadImage must not return null, because loadHeadImage calls startsWith on it.
        loadHeadImage(headImage, userInfo.getHeadImage());
        // A cutelevel above 0 shows the special-ID prefix string and the stored colour, with 0
        // meaning no colour, so the text falls back to white; otherwise a plain "ID:" label in
        // white.
        if (userInfo.getCutelevel() > 0) {
            idText.setText(getString(R.string.person_beautiful_id) + userInfo.getUserId());
            if (userInfo.getCutecolor() != 0) {
                idText.setTextColor(userInfo.getCutecolor());
            } else {
                idText.setTextColor(Color.WHITE);
            }
        } else {
            idText.setText("ID:" + userInfo.getUserId());
            idText.setTextColor(Color.WHITE);
        }

        nickText.setText(userInfo.getNickName());
        // The signature line comes from getUserTrueName; null or empty text falls back to the
        // default_sign string.
        String sign = userInfo.getUserTrueName();
        if (sign == null || sign.length() == 0) {
            sign = getString(R.string.default_sign);
        }
        signText.setText(sign);
        // Concatenating with an empty string turns each count into text before it is passed to
        // setText.
        attentionText.setText("" + userInfo.getFollow());
        fanText.setText("" + userInfo.getFans());
        // Only value 1 gives the male icon; any other value, including 0, gives the female one.
        if (userInfo.getUserSex() == 1) {
            sexImage.setImageResource(R.drawable.profile_male);
        } else {
            sexImage.setImageResource(R.drawable.profile_female);
        }

        levelView.setLevel(userInfo.getBaseLevel(), userInfo.getConsumptionLevel());
        // The recharge-center entry and its spacer appear only for base level 36.
        if (userInfo.getBaseLevel() == 36) {
            rechargeCenterView.setVisibility(View.VISIBLE);
            rechargeSpaceView.setVisibility(View.VISIBLE);
        } else {
            rechargeCenterView.setVisibility(View.GONE);
            rechargeSpaceView.setVisibility(View.GONE);
        }

        // The anchor entry shows for base levels 21 to 26 and 36, the same set onClick checks
        // before the income agreement.
        switch (userInfo.getBaseLevel()) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 36:
                LogUtil.e("tester", "level =>" + userInfo.getBaseLevel());
                anchorRootView.setVisibility(View.VISIBLE);
                anchorSpaceView.setVisibility(View.VISIBLE);
                break;
            default:
                anchorRootView.setVisibility(View.GONE);
                anchorSpaceView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Settings, scan login, contact us and about open even offline. After one of them opens, the
     * second chain matches none of those views, so nothing else runs. Every other target first
     * needs NetworkUtil2.netType to be nonzero.
     */
    public void onClick(View v) {
        // 设置
        if (v == settingView) {
            Intent intent = new Intent(getActivity(), PersonSetttingActivity.class);
            startActivity(intent);
        } else if (v == scanLoginView) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivity(intent);
        } else if (v == contactUsView) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type", "contact_us");
            intent.putExtra("weburl", ApiUrls.getContactUsUrl(AppStatus.currentUser.GetUserName(),
                    userInfo.getNickName(),
                    userInfo.getUserSex()));
            intent.putExtra("webtitle", getString(R.string.person_contact_us));
            startActivity(intent);
        } else if (v == aboutView) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        } else if (NetworkUtil2.netType == 0) {
            if (getActivity() != null) { // 如果当前界面，没有挂载到activity上，则下面的肯定不走咯
                ToastUtil.show(R.string.no_net);
            }
            return;
        }
        if (v == editView) {
            // 编辑
            Intent intent = new Intent(getActivity(), EditDataActivity.class);
            startActivity(intent);
        } else if (v == headImage) {
            // 修改头像
            Intent intent = new Intent(getActivity(), EditHeadImageActivity.class);
            startActivity(intent);
        } else if (v == rankView) {
            // 排行榜
            Intent intent = new Intent(getActivity(), WebViewRankListActivity.class);
            intent.putExtra("webtitle", getString(R.string.rank_list));
            intent.putExtra("weburl", ApiUrls.getRankListUrl());
            startActivity(intent);
        } else if (v == levelClickView) {
            // The level page URL is built from the encoded parameter string: user id, a fresh key,
            // an empty Content value and the device MAC from AppStatus.
            RequestParams params = new RequestParams();
            params.add("myidx", userInfo.getUserId() + "");
            params.add("key", TokenUtil.createKey());
            params.add("Content", "");
            params.add("mac", AppStatus.macAddress);
            Intent intent = new Intent(getActivity(), OldWebViewActivity.class);
            intent.putExtra("weburl", ApiUrls.getLevelUrl(params.toString()));
            intent.putExtra("type", "11");
            intent.putExtra("webtitle", getString(R.string.person_level));
            startActivity(intent);
        } else if (v == attentionView) {
            // 关注
            Intent intent = new Intent(getActivity(), AttentionActivity.class);
            startActivity(intent);
        } else if (v == fanView) {
            // 粉丝
            Intent intent = new Intent(getActivity(), FanActivity.class);
            startActivity(intent);
        } else if (v == incomeView) {
            // The parentheses group the level test before the &&. Level 23 with no signed contract
            // gets the agreement dialog; level 23 signed, or level 10 either way, goes straight to
            // the income page.
            if ((userInfo.getBaseLevel() >= 21 && userInfo.getBaseLevel() <= 26
                    || userInfo.getBaseLevel() == 36) && !userInfo.getContractState()) {
                final AgreementDialog dialog = new AgreementDialog(
                        getActivity(),
                        ApiUrls.getAgreementUrl(
                                userInfo.getUserId(),
                                userInfo.getRealName()),
                        getString(R.string.anchor_agreement));
                // Cancel only closes the dialog. Agree closes it and asks the server to sign; the
                // income page opens only after the server confirms.
                dialog.setCallback(new DialogCallbacks.ConfirmCallback() {
                    public void CancelClick() {
                        dialog.dismiss();
                    }

                    public void AgreeClick() {
                        dialog.dismiss();
                        onContractAgreed();
                    }
                });
                dialog.show();
            } else {
                Intent intent = new Intent(getActivity(), OldWebViewActivity.class);
                intent.putExtra("type", "income");
                intent.putExtra("weburl", ApiUrls.getIncomeUrl());
                intent.putExtra("webtitle", getResources().getString(R.string.person_mywealth));
                startActivity(intent);
            }
        } else if (v == wealthView) {
            //财产
            Intent intent = new Intent(getActivity(), NewReChargeDetailActivity.class);
            startActivity(intent);
        } else if (v == rechargeCenterView) {
            //代理充值中心
            Intent intent = new Intent(getActivity(), DaiLiRechargeActivity.class);
            startActivity(intent);
        } else if (v == anchorRootView) {
            Intent intent = new Intent(getActivity(), ExchangeDollsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Posts the sign request with empty params, with user id and real name carried in the URL.
     * Only success is handled, so a failed request leaves the contract unsigned and the next
     * income tap shows the dialog again.
     */
    private void onContractAgreed() {
        RequestParams params = new RequestParams();
        HttpUtil2.request(
                ApiUrls.getSignContractUrl(
                        userInfo.getUserId(),
                        userInfo.getRealName()),
                params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only code 1 marks the contract as signed and opens the income page;
                            // a response without "code" throws JSONException and nothing changes.
                            if (response.getInt("code") != 1) {
                                return;
                            }
                            userInfo.setContractState(true);
                            // 已离开界面则不再打开收益页
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), OldWebViewActivity.class);
                            intent.putExtra("type", "income");
                            intent.putExtra("weburl", ApiUrls.getIncomeUrl());
                            intent.putExtra("webtitle", getResources().getString(R.string.person_mywealth));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }




    private void loadHeadImage(final ImageView imageTarget, String headUrl) {
        if (!headUrl.startsWith("http")) {
            headUrl = "http://" + headUrl;
        }
        // 异步加载头像
        imageLoader.loadImage(headUrl, AppStatus.displayOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri,
                                                View view, FailReason failReason) {
                        headImage.setImageResource(R.drawable.defaulthead);
                        if (getActivity() != null) {
                            // The cast requires defaulthead to be a bitmap resource; the default
                            // image is then blurred into the background the same way a loaded head
                            // would be.
                            Bitmap b = ((BitmapDrawable) getActivity()
                                    .getResources().getDrawable(R.drawable.defaulthead)).getBitmap();
                            NativeImage.blurBitmapToView(b, backgroundLayout,
                                    getActivity());
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {
                        headImage.setImageBitmap(loadedImage);
                        if (getActivity() != null) {
                            NativeImage.blurBitmapToView(loadedImage, backgroundLayout,
                                    getActivity());
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri,
                                                   View view) {
                    }
                });
    }

    /**
     * Fetches the profile on every resume. Together with the call in onActivityCreated, the first
     * display sends two detail requests.
     */
    public void onResume() {
        // 刷新个人信息
        super.onResume();
        loadUserDetail();

    }

    /**
     * Uses user index 0 when there is no current user or its ID is empty. A non-numeric ID makes
     * Integer.valueOf throw NumberFormatException before any request is sent.
     */
    private void loadUserDetail() {
        RequestParams params = new RequestParams();
        String key = TokenUtil.createKey();
        int userIdx = 0;
        if (AppStatus.currentUser != null
                && !TextUtils.isEmpty(AppStatus.currentUser.GetID())) {
            userIdx = Integer
                    .valueOf(AppStatus.currentUser.GetID());
        }
        HttpUtil2.requestWithKey(ApiUrls.getUserDetailUrl(userIdx), key, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtil.debug(tag, "UserDetail onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogUtil.e(tag, "个人信息 response =>" + response.toString());
                        try {
                            // Only code 1 updates state. Fields are copied into both
                            // UserInformation and AppStatus.currentUser, then, while the fragment
                            // is in its activity, cached to a file and redrawn; a missing field
                            // throws JSONException partway through, leaving earlier fields already
                            // applied.
                            if (response.getInt("code") == 1) {
                                JSONObject data = response.getJSONObject("data");
                                userInfo.analysisJsonObject(data);
                                AppStatus.currentUser.SetName(data.getString("nickName"));
                                AppStatus.currentUser.setM_sUserPhoto(data.getString("headImg"));
                                AppStatus.currentUser.setM_shareNum(data.getInt("sharedNum"));
                                AppStatus.currentUser.SetID("" + data.getInt("userid"));
                                if (getActivity() != null) {
                                    FileCacheUtil.saveUserInfo(getActivity());
                                    refreshUserInfo();
                                }
                                // Logs the share count read from the same data object.
                                LogUtil.print("===share===="+data.getInt("sharedNum"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Both failure handlers leave the stored profile and the screen unchanged; the
                    // string variant also logs the raw response.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtil.e(tag, "个人信息 onFailure =>" + responseString);
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.debug(tag, "UserDetail onFinish");
                    }
                });
    }

    /**
     * Showing a hidden fragment through a transaction does not call onResume, so the profile is
     * refetched here when it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUserDetail();
        }
    }


}
