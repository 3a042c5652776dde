/*
 * Shows the current user's profile screen: an avatar with a blurred copy drawn into the header
 * background, the ID, nickname, sex icon, follow and fan counts, level badge, a server-configured
 * list of activity rows, and entry rows that open other screens. initPersonInfo draws everything
 * from the UserInformation singleton. updateInfo fetches user details, fills that singleton and
 * AppStatus.m_UserInfo, then redraws. getItemConfigure fetches the activity rows and hands them to
 * setViewGroup. initView must run after the view field is set and before any drawing, since every
 * other method uses the widgets it finds; both requests answer asynchronously and check isAdded
 * before redrawing.
 */
package happy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RenteTix.NativeImage;
import com.karics.library.zxing.android.CaptureActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.Utility;
import happy.view.LevelView;
import happy.view.PullScrollView;
import happy.view.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import happy.ui.base.BaseFragment;
import happy.ui.WebViewBannerActivity;
import happy.ui.EditHeadImageActivity;
import happy.ui.AttentionActivity;

/**
 * Handles clicks for all its rows itself through onClick, which tells them apart by comparing the
 * clicked view with the stored fields.
 */
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
    private View view, ly_scan_login;;
    private View txtEdit = null;//修改资料
    private TextView txtNick = null, txtId = null, txtSign = null,
            txtAttNum = null, txtFanNum = null;
    private ImageView txtSex = null;
    /**
     * Shared Universal Image Loader instance; setImageViewPic loads the avatar through it with
     * AppStatus.options.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SelectableRoundedImageView imgHead = null; // 用户头像
    private PullScrollView scrollView = null; // 滚动视图
    /**
     * Same view as lyBackground, found by the same id; the avatar blur is drawn into it.
     */
    RelativeLayout bgrl; // 背景视图
    private View lyAtten = null;  // 关注
    private View lyFan = null;  //粉丝
    private View lyWealth = null;// 我的财富
    private View lyIncome = null;  // 我的收益
    private View ly_recharge_center = null; //充值中心
    private View lySetting = null;  // 设置
    private View ly_contact_us = null;   // 联系我们
    private View lyAbout = null;  // 关于
    private View lyBackground = null; // 背景
    private String GAME_URL = "http://games.example/gamecenter/gamecenter.php?key=";

    /**
     * Container for the server-configured activity rows; the item-configure response clears it and
     * setViewGroup refills it.
     */
    private LinearLayout listActive = null;
    private LevelView levelView = null;// 贵族

    /**
     * Exchange-dolls entry, shown by initPersonInfo only for certain base levels.
     */
    private View viewAnchorRoot = null;

    /**
     * View references for one activity row built in setViewGroup; a new one is made for each row
     * and none is kept afterwards.
     */
    private class Holder {//个人中心上活动
        RelativeLayout listItem;
        ImageView ivFlag;
        ImageView ivRed;
        TextView tvContent;
    }

    private final String TAG = "PersonInfoFrament";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity re-creation, so fields such as imageLoader
        // survive a rotation while the view is inflated and looked up again.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_person_center, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view field must be set before initView, which looks up every widget from it.
        view = getView();
        initView();
        // Widgets exist by now, so the activity-row answer can fill listActive when it arrives;
        // initPersonInfo then draws the cached user data at once, before updateInfo's answer
        // replaces it.
        getItemConfigure();
        initPersonInfo();

        updateInfo();
        // With no connection the avatar request cannot succeed, so the default head is shown right
        // away.
        if (!Utility.isNetworkConnected(getActivity())) {
            imgHead.setImageResource(R.drawable.defaulthead);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws from the UserInformation singleton only and sends no request; fresh data comes
        // from updateInfo in onResume.
        initPersonInfo();
    }


    /**
     * Must run before initPersonInfo, onClick or either response handler, all of which use these
     * fields.
     */
    public void initView() {
        listActive = (LinearLayout) view.findViewById(R.id.list_active);
        lyAtten = view.findViewById(R.id.ly_attention);
        lyFan = view.findViewById(R.id.ly_fan);
        lyWealth = view.findViewById(R.id.ly_wealth);
        lyIncome = view.findViewById(R.id.ly_income);
        lySetting = view.findViewById(R.id.ly_setting);
        ly_contact_us = view.findViewById(R.id.ly_contact_us);
        lyAbout = view.findViewById(R.id.ly_about);
        ly_recharge_center = view.findViewById(R.id.ly_recharge_center);
        ly_scan_login = view.findViewById(R.id.ly_scan_login);

        lyBackground = view.findViewById(R.id.ly_background);
        bgrl = (RelativeLayout) view.findViewById(R.id.ly_background);  // 背景视图
        txtEdit = view.findViewById(R.id.ly_edit);
        txtNick = (TextView) view.findViewById(R.id.txt_nick);
        txtId = (TextView) view.findViewById(R.id.txt_id);
        txtAttNum = (TextView) view.findViewById(R.id.txt_attention);
        txtFanNum = (TextView) view.findViewById(R.id.txt_fan);
        txtSex = (ImageView) view.findViewById(R.id.txt_sex);
        levelView = (LevelView) view.findViewById(R.id.levelview);
        viewAnchorRoot = view.findViewById(R.id.ly_anchor_root);
        scrollView = (PullScrollView) view.findViewById(R.id.pull_scrollview);    // 滚动视图
        imgHead = (SelectableRoundedImageView) view.findViewById(R.id.image_head);

        txtEdit.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        lyFan.setOnClickListener(this);
        lyAtten.setOnClickListener(this);
        lyWealth.setOnClickListener(this);
        lyIncome.setOnClickListener(this);
        lySetting.setOnClickListener(this);
        ly_contact_us.setOnClickListener(this);
        lyAbout.setOnClickListener(this);
        ly_recharge_center.setOnClickListener(this);
        scrollView.setView(lyBackground);
        ly_scan_login.setOnClickListener(this);
        viewAnchorRoot.setOnClickListener(this);
    }

    /**
     * 初始化个人视图信息
     */
    private void initPersonInfo() {
        // Starts an asynchronous avatar load; the rest of the screen is filled synchronously from
        // the singleton.
        setImageViewPic(imgHead, UserInformation.getInstance().getHeadImage());

        // A cute level above zero gets the beautiful-ID prefix and the user's own colour, with a
        // colour of 0 treated as unset and replaced by white; otherwise the text is "ID:" plus the
        // ID, e.g. "ID:1024".
        if (UserInformation.getInstance().getCutelevel() > 0) {
            txtId.setText(getString(R.string.person_beautiful_id) + UserInformation.getInstance().getUserId());
            if (UserInformation.getInstance().getCutecolor() != 0) {
                txtId.setTextColor(UserInformation.getInstance().getCutecolor());
            } else {
                txtId.setTextColor(Color.WHITE);
            }
        } else {
            txtId.setText("ID:" + UserInformation.getInstance().getUserId());
            txtId.setTextColor(Color.WHITE);
        }

        txtNick.setText(UserInformation.getInstance().getNickName());
        UserInformation.getInstance().getUserTrueName();
        // Counts are turned into text through StringBuilder, so 12 shows as "12"; passing the int
        // straight to setText would make Android read it as a string resource id.
        txtAttNum.setText(new StringBuilder().append(UserInformation.getInstance().getFollow()).toString());
        txtFanNum.setText(new StringBuilder().append(UserInformation.getInstance().getFans()).toString());
        // Only sex value 1 shows the male icon; every other value shows the female one.
        if (UserInformation.getInstance().getUserSex() == 1) {
            txtSex.setImageResource(R.drawable.profile_male);
        } else {
            txtSex.setImageResource(R.drawable.profile_female);
        }
        // 设置贵族等级
        levelView.setLevelInfo(UserInformation.getInstance().getBaseLevel(), UserInformation.getInstance()
                .getConsumptionLevel());

        // 设置【代理充值】入口显示与否
        if (UserInformation.getInstance().getBaseLevel() == 36) {
            // Only base level 36 shows the agent recharge row.
            ly_recharge_center.setVisibility(View.VISIBLE);
        } else {
            ly_recharge_center.setVisibility(View.GONE);
        }

        // 设置兑换娃娃入口显示与否
        int baseLevel = UserInformation.getInstance().getBaseLevel();
        // Levels 21 through 26 and 36 show the exchange-dolls entry and any other level hides it,
        // so a level change takes effect on the next redraw.
        switch (baseLevel) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 36:
                DebugLog.e("sang", "level =>" + baseLevel);
                viewAnchorRoot.setVisibility(View.VISIBLE);
                break;
            default:
                viewAnchorRoot.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The first chain opens settings, scan, contact-us or about without checking the network.
        // For any other view, netState 0 shows a toast and returns before the second chain;
        // otherwise the second chain opens the matching screen. A view handled in the first chain
        // matches nothing in the second, so one click opens at most one screen.
        if (v == lySetting) {
            Intent intent = new Intent(getActivity(), PersonSetttingActivity.class);
            startActivity(intent);
        } else if (v == ly_scan_login) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivity(intent);
        } else if (v == ly_contact_us) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type", "contact_us");
            // The contact page address is built from the login name, screen name and gender held
            // in AppStatus.m_User.
            String url = DataLoader.getContactUs(AppStatus.m_User.login_name, AppStatus.m_User.screen_name, AppStatus.m_User.gender);
            intent.putExtra("weburl", url);
            intent.putExtra("webtitle", "联系我们");
            startActivity(intent);
        } else if (v == lyAbout) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        } else if (Utility.netState == 0) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (v == txtEdit) {
            Intent intent = new Intent(getActivity(), EditDataActivity.class);
            startActivity(intent);
        } else if (v == imgHead) {
            Intent intent = new Intent(getActivity(), EditHeadImageActivity.class);
            startActivity(intent);
        } else if (v == lyAtten) {
            Intent intent = new Intent(getActivity(), AttentionActivity.class);
            startActivity(intent);
        } else if (v == lyFan) {
            Intent intent = new Intent(getActivity(), FanActivity.class);
            startActivity(intent);
        } else if (v == lyIncome) {
            // Income opens as a web page under the wealth title string, while lyWealth below opens
            // the native recharge detail screen.
            Intent intent = new Intent(getActivity(), OldWebViewActivity.class);
            intent.putExtra("type", "income");
            String url = DataLoader.myIncome();
            intent.putExtra("weburl", url);
            intent.putExtra("webtitle", getResources().getString(R.string.person_mywealth));
            startActivity(intent);
        } else if (v == lyWealth) {
            Intent rechargeIntent = new Intent(getActivity(), NewReChargeDetailActivity.class);
            startActivity(rechargeIntent);
        } else if (v == ly_recharge_center) {
            Intent DailiIntent = new Intent(getActivity(), DaiLiRechargeActivity.class);
            startActivity(DailiIntent);// 打开充值界面
        } else if (v == viewAnchorRoot) {
            Intent anchorRootIntent = new Intent(getActivity(),
                    ExchangeDollsActivity.class);
            startActivity(anchorRootIntent);// 进入兑换时尚娃娃界面
        }
    }

    // 设置头像
    private void setImageViewPic(final ImageView iv, String url) {
        final String imageUrl;
        if (!url.startsWith("http")) {
            imageUrl = "http://" + url;
        } else {
            imageUrl = url;
        }
        imageLoader.loadImage(imageUrl, AppStatus.options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the avatar falls back to the default head and the same drawable is
                // blurred into the header; the cast holds only while defaulthead is a bitmap
                // resource, and the getActivity check skips the blur once the fragment is
                // detached.
                imgHead.setImageResource(R.drawable.defaulthead);
                if (getActivity() != null) {
                    Drawable draw1 = getActivity().getResources().getDrawable(R.drawable.defaulthead);
                    BitmapDrawable bd = (BitmapDrawable) draw1;
                    Bitmap bitmap = bd.getBitmap();
                    NativeImage.blurBitmapToView(bitmap, bgrl, getActivity());
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap serves both as the avatar and, blurred, as the header
                // background.
                imgHead.setImageBitmap(loadedImage);
                if (getActivity() != null) {
                    NativeImage.blurBitmapToView(loadedImage, bgrl, getActivity());
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches user details every time the fragment resumes; on first display this follows
        // right after the request sent from onActivityCreated.
        updateInfo();
    }

    /**
     * 获取相关配置文件 文件标示是个人中心模板
     */
    private void getItemConfigure() {
        RequestParams params = new RequestParams();
        // The request carries the channel and the app package name, plus the cached key passed to
        // HttpUtil.get.
        params.put("Channel", AppStatus.Channel);
        params.put("AppPackage", "com.pelnenix.live");
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.getItemConfigure(), key, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                        super.onSuccess(statusCode, headers, json);
                        try {
                            // Only code 1 rebuilds the list. Any other code leaves the rows from
                            // an earlier response in place, and an answer that comes after the
                            // fragment has left its screen draws nothing.
                            if (1 == json.getInt("code") && isAdded()) {
                                listActive.removeAllViews();
                                JSONArray jsonArray;
                                JSONObject childJsonObject;
                                List<String> text = new ArrayList<String>();
                                List<String> picFalg = new ArrayList<String>();
                                List<String> url = new ArrayList<String>();
                                jsonArray = json.getJSONArray("data");
                                // Builds three parallel lists with one entry per array item at the
                                // same index; optString turns a missing field into an empty
                                // string, so the lists stay equal in length. If an item is not an
                                // object, the caught JSONException leaves listActive empty, since
                                // it was already cleared.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    childJsonObject = jsonArray.getJSONObject(i);
                                    text.add(childJsonObject.optString("Text"));
                                    picFalg.add(childJsonObject.optString("Icon2X"));
                                    url.add(childJsonObject.optString("ClickUrl"));
                                }
                                DebugLog.e("zkzszd", "zkzszd" + url);
                                setViewGroup(text, url, picFalg);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }


                }
        );
    }

    /**
     * 将Base64字符串解码为位图，失败时返回null
     */
    private Bitmap stringtoBitmap(String string) {
        // Invalid Base64 makes Base64.decode throw, which is caught here, and bytes that are not
        // an image make decodeByteArray return null, so both cases yield null.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 配置个人活动资料
     */
    private void setViewGroup(final List<String> text, final List<String> url, List<String> picFlag) {
        // Appends one row per entry in text, reading url and picFlag at the same index, so those
        // lists must be at least as long as text. A null icon bitmap leaves the icon blank. Rows
        // are added to whatever listActive already holds, so the caller clears it first.
        for (int i = 0; i < text.size(); i++) {
            // Captured as final so each row's click listener reads its own index rather than the
            // loop variable.
            final int position = i;
            Holder hold = new Holder();
            // Inflated with no parent, so the row root's layout attributes are dropped and addView
            // gives it default layout parameters.
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.list_active_item, null);
            hold.listItem = (RelativeLayout) item.findViewById(R.id.item_ly_active);
            hold.ivFlag = (ImageView) item.findViewById(R.id.item_iv_active);
            hold.ivRed = (ImageView) item.findViewById(R.id.item_red_button);
            hold.tvContent = (TextView) item.findViewById(R.id.item_tv_active);
            hold.ivFlag.setImageBitmap(stringtoBitmap(picFlag.get(position)));
            hold.tvContent.setText(text.get(position));
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A click that Utility.isFastDoubleClick reports as too quick is ignored, so a
                    // double tap does not open two pages.
                    if (!Utility.isFastDoubleClick()) {
                        Intent i = new Intent(getActivity(), WebViewBannerActivity.class);
                        i.putExtra("webtitle", text.get(position));
                        i.putExtra("weburl", url.get(position));
                        startActivity(i);
                    }
                }
            });

            listActive.addView(item);
        }
    }

    /**
     * 更新个人信息资料
     */
    private void updateInfo() {
        // The parameter set is sent empty; the user ID travels in the address built by
        // DataLoader.UserDetail.
        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        // idx stays 0 when there is no user info or its ID is empty; otherwise the stored string,
        // e.g. "1024", is parsed to 1024.
        int idx = 0;
        if (AppStatus.m_UserInfo != null && !TextUtils.isEmpty(AppStatus.m_UserInfo.GetID())) {
            idx = Integer.valueOf(AppStatus.m_UserInfo.GetID());
        }
        HttpUtil.get(DataLoader.UserDetail(idx), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);
                try {
                    if (json.getInt("code") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        // 通过json返回信息来为单例模式填充数据
                        UserInformation.getInstance().analysisJsonObject(data);
                        AppStatus.m_UserInfo.SetName(data.getString("nickName"));
                        AppStatus.m_UserInfo.setM_sUserPhoto(data.getString("headImg"));
                        AppStatus.m_UserInfo.setM_shareNum(data.getInt("sharedNum"));
                        // The numeric userid is stored back as text, e.g. 1024 becomes "1024", the
                        // form this method parses on its next call.
                        AppStatus.m_UserInfo.SetID(new StringBuilder().append(data.getInt("userid")).toString());
                        // An answer that comes after the fragment has left its screen redraws nothing.
                        if (isAdded()) {
                            initPersonInfo();
                        }
                        DebugLog.i("===share====" + data.getInt("sharedNum"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish() {
                Log.i("hck", "onFinish");
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after it was hidden refetches user details; hiding it sends
        // nothing.
        if (!hidden) {
            updateInfo();
        }
    }

}
