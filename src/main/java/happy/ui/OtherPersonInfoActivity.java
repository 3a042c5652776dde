/*
 * Shows another user's profile, identified by the integer "uid" extra, and lets the viewer follow
 * or unfollow that user, browse who they follow and who follows them, view two web pages about
 * them, and enter their live room when one is open. onCreate binds views, wires listeners, and
 * then loadUserInfo fires the profile request, loads both web pages and fetches page 1 of both
 * lists. Every screen section therefore fills asynchronously from JSON callbacks that act only
 * when the reply's code is 1. Four tabs share one content area; currentTab records which list tab
 * is showing, which decides where the no-data view appears and which list a row follow action
 * updates. Rows report follow taps through the handler, which stores clickedUserId and
 * clickedPosition before followUser or unfollowUser runs, while the header follow button acts on
 * userId and keeps isFollowed and fanCount in step.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenteTix.NativeImage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.ConfirmDialog;
import happy.entity.AttentionAndFansInfo;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomLauncher;
import happy.util.ApiUrls;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.AttentionAdapter;
import happy.view.CircularImage;
import happy.view.LevelView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息中其他人个人信息界面
 */
public class OtherPersonInfoActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private String tag = "OtherPersonInfoActivity";
    /**
     * Set to this activity in onCreate and passed to the adapters and to the background blur call,
     * so it must be assigned before initViews builds the adapters.
     */
    private Context context = null;

    //头像背景
    private RelativeLayout backgroundLayout = null;

    // 头像
    private CircularImage headImage = null;
    // 关注
    private ImageView followImage = null;
    // 返回布局
    private FrameLayout backLayout = null;
    private ImageView backImage;

    //是否正在直播
    private ImageView livingStatusImage = null;
    //昵称
    private TextView nickText = null;
    // ID号
    private TextView idText = null;
    // 签名
    private TextView signText = null;
    // 性别图片
    private ImageView sexImage = null;

    //礼物榜单
    private View rankListLayout = null;
    // 等级条
    private View levelLayout = null;
    //关注按钮父布局
    private View attentionLayout = null;
    //粉丝按钮父布局
    private View fanLayout = null;
    //无数据
    private View noDataView = null;

    /**
     * Profile owner's id, read from the "uid" extra in onCreate and 0 if the extra is absent. It
     * feeds the header follow button and every profile, list and web page URL, while row actions
     * use clickedUserId instead.
     */
    private int userId = 0;

    private boolean loaded = false;

    //礼物榜单网页
    private WebView rankWebView = null;
    //等级信息网页
    private WebView levelWebView = null;

    /**
     * Shared loader instance. loadHeadImage fetches the bitmap through a listener instead of
     * binding it straight to a view, so the same bitmap can also feed the blurred background.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    //关注适配器
    private AttentionAdapter attentionAdapter = null;
    //粉丝适配器
    private AttentionAdapter fansAdapter = null;
    //用于存储关注数据
    private List<AttentionAndFansInfo> attentionList = new ArrayList<AttentionAndFansInfo>();
    //用于存储粉丝数据
    private List<AttentionAndFansInfo> fansList = new ArrayList<AttentionAndFansInfo>();

    //关注和粉丝的列表的刷新列表
    private PullToRefreshListView attentionListView = null;
    private PullToRefreshListView fansListView = null;
    //关注和粉丝的ListView
    private ListView attentionListWidget = null;
    private ListView fansListWidget = null;

    //礼物榜单
    private static final int rank_tab = 0;
    //等级信息
    private static final int level_tab = 1;
    //关注列表
    private static final int relation_tab = 2;
    //粉丝列表
    private static final int fans_tab = 3;

    //当前tab
    private int currentTab = rank_tab;

    //关注列表当前页码
    private int attentionPage = 1;
    //粉丝列表当前页码
    private int fansPage = 1;

    /**
     * Set by the handler from a row tap: the tapped person's id and their index in the list.
     * followUser and unfollowUser read both only after their request succeeds, so a second tap
     * before that reply arrives replaces the values the first reply will use.
     */
    private int clickedUserId = 0;
    private int clickedPosition = 0;
    // 当前用户正在直播的信息
    private LiveInfoBean liveInfo = null;
    // 首选项
    private SharedPreferences preferences = null;
    // 隐身进入图标
    private ImageView hiddenImage;

    // 直播间进入
    private LiveRoomLauncher liveRoomEnter = null;

    //礼物榜单链接
    private String rankUrl = null;

    //点击关注和粉丝
    private TextView rankTabText = null;
    private TextView levelTabText = null;
    /**
     * The follow and fan count labels double as the third and fourth tab captions, so
     * setTabSelected recolours them the same way as the rank and level captions.
     */
    private TextView attentionCountText = null;
    private TextView fanCountText = null;

    // 是否已经关注
    private boolean isFollowed = false;
    //粉丝数量
    private int fanCount = 0;

    //用户等级控件
    private LevelView levelView = null;

    /**
     * 用于接受列表中点击关注、取消关注的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only what 0 is handled. obj carries the row's user id as an Integer and arg1 the row
            // index. arg2 equal to 1 means that person is already followed, so the tap asks for
            // confirmation before unfollowing, while any other arg2 sends a follow request at
            // once.
            if (message.what == 0) {
                clickedUserId = (Integer) message.obj;
                clickedPosition = message.arg1;
                if (message.arg2 == 1) {
                    // 取消关注，显示确认提醒对话框
                    showUnfollowDialog();
                } else {
                    // 点了关注按钮，执行关注用户的操作
                    followUser();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_person_center);
        context = this;
        // Without the extra, userId stays 0 and every request in this screen is built for user 0.
        userId = getIntent().getIntExtra("uid", 0);
        // The order matters: initListeners attaches to views found by initViews, and loadUserInfo
        // writes to labels and configures the web views, so both must already exist. The launcher
        // is created last but still synchronously, before any click can reach the live-room icons.
        initViews();
        initListeners();
        loadUserInfo();
        initLiveEntry();
    }

    /**
     * 直播间接口入口
     */
    private void initLiveEntry() {
        // The anonymous subclass supplies startRoomActivity, so whatever Intent the launcher
        // builds is started from this activity.
        liveRoomEnter = new LiveRoomLauncher(this) {
            @Override
            protected void startRoomActivity(Intent intent) {
                OtherPersonInfoActivity.this.startActivity(intent);
            }
        };
    }

    /****
     * 初始化控件
     */
    private void initViews() {
        //头像背景
        backgroundLayout = (RelativeLayout) findViewById(R.id.ly_background);
        //返回按钮
        backImage = (ImageView) findViewById(R.id.txt_back);
        //是否在直播
        livingStatusImage = (ImageView) findViewById(R.id.living_status);
        //昵称
        nickText = (TextView) findViewById(R.id.txt_nick);
        //ID号
        idText = (TextView) findViewById(R.id.txt_id);
        //签名
        signText = (TextView) findViewById(R.id.txt_sign);
        //榜单列表
        rankListLayout = findViewById(R.id.ly_RankList);
        //等级信息
        levelLayout = findViewById(R.id.ly_level);
        //关注列表标签
        attentionLayout = findViewById(R.id.ly_attention);
        //粉丝列表标签
        fanLayout = findViewById(R.id.ly_fan);
        //关注数量
        attentionCountText = (TextView) findViewById(R.id.txt_attention_num);
        //粉丝数量
        fanCountText = (TextView) findViewById(R.id.txt_fan_num);
        //礼物榜单标签文字
        rankTabText = (TextView) findViewById(R.id.tv_rank);
        //等级信息标签文字
        levelTabText = (TextView) findViewById(R.id.tv_ly_level);
        //性别标签
        sexImage = (ImageView) findViewById(R.id.txt_sex);
        //头像
        headImage = (CircularImage) findViewById(R.id.image_head);
        //关注
        followImage = (ImageView) findViewById(R.id.img_follow);
        //无数据
        noDataView = findViewById(R.id.no_data);
        //返回布局
        backLayout = (FrameLayout) findViewById(R.id.ly_back);
        //等级信息控件
        levelView = (LevelView) findViewById(R.id.levelview);
        //隐身标志
        hiddenImage = (ImageView) findViewById(R.id.yinshen);
        //礼物榜单网页
        rankWebView = (WebView) findViewById(R.id.other_ranklist);
        //等级信息网页
        levelWebView = (WebView) findViewById(R.id.other_level);
        //关注列表刷新列表
        attentionListView = (PullToRefreshListView) findViewById(R.id.attention_pull_refresh_List);
        // Adapters and item listeners go on the inner ListView returned here, while visibility and
        // refresh completion are driven on the pull-to-refresh wrapper.
        attentionListWidget = attentionListView.getRefreshableView();
        //粉丝列表刷新列表
        fansListView = (PullToRefreshListView) findViewById(R.id.fans_pull_refresh_List);
        fansListWidget = fansListView.getRefreshableView();

        //关注列表适配器
        attentionAdapter = new AttentionAdapter(context, handler, attentionList, 2);
        // Both adapters receive the handler, which is how row follow buttons reach handleMessage.
        // They wrap attentionList and fansList, so the loaders change those lists directly and
        // then call notifyDataSetChanged.
        attentionListWidget.setAdapter(attentionAdapter);
        //粉丝列表适配器
        fansAdapter = new AttentionAdapter(context, handler, fansList, 2);
        fansListWidget.setAdapter(fansAdapter);

        //设置返回按钮图片资源
        backImage.setImageResource(NetworkUtil2.isArabic() ? R.drawable.ar_back_new : R.drawable.back_new);
    }

    /****
     * 设置标签选中效果
     */
    @SuppressWarnings("ResourceAsColor")
    private void setTabSelected(int i) {
        //灰色
        int grayColor = Color.parseColor("#5e5e5e");
        // Exactly one caption takes the title colour and the other three turn gray. An index
        // outside the four tab constants falls to default and leaves every colour unchanged.
        int titleColor = getResources().getColor(R.color.title_color);
        switch (i) {
            case rank_tab:
                rankTabText.setTextColor(titleColor);
                levelTabText.setTextColor(grayColor);
                attentionCountText.setTextColor(grayColor);
                fanCountText.setTextColor(grayColor);
                break;
            case level_tab:
                rankTabText.setTextColor(grayColor);
                levelTabText.setTextColor(titleColor);
                attentionCountText.setTextColor(grayColor);
                fanCountText.setTextColor(grayColor);
                break;
            case relation_tab:
                rankTabText.setTextColor(grayColor);
                levelTabText.setTextColor(grayColor);
                attentionCountText.setTextColor(titleColor);
                fanCountText.setTextColor(grayColor);
                break;
            case fans_tab:
                rankTabText.setTextColor(grayColor);
                levelTabText.setTextColor(grayColor);
                attentionCountText.setTextColor(grayColor);
                fanCountText.setTextColor(titleColor);
                break;
            default:
                break;
        }
    }

    /***
     * 初始化点击监听器
     */
    private void initListeners() {
        //关注列表刷新监听
        attentionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging: page 1 with init true makes loadAttentionList clear
                // the list before adding the response.
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                } else {
                    attentionPage = 1;
                    loadAttentionList(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                } else {
                    // Pull-up advances the page before the request. loadAttentionList undoes the
                    // increment if the request fails; for example, page 3 failing returns
                    // attentionPage to 2, so the next pull-up asks for page 3 again.
                    attentionPage++;
                    loadAttentionList(false);
                }
            }
        });

        //粉丝列表刷新监听
        fansListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                } else {
                    // The same paging rules as the attention list, applied to fansPage and
                    // loadFansList.
                    fansPage = 1;
                    loadFansList(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                } else {
                    fansPage++;
                    loadFansList(false);
                }
            }
        });


        //关注列表点击
        attentionListWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                    return;
                }
                Intent intent = new Intent(OtherPersonInfoActivity.this, OtherPersonInfoActivity.class);
                // Row positions count one leading non-data row, so tapping the first person gives
                // position 1 and reads list index 0. Each tap opens a new instance of this
                // activity for that user on top of the current one.
                intent.putExtra("uid", attentionAdapter.getList().get(position - 1).getUserId());
                startActivity(intent);
            }
        });


        //粉丝列表点击
        fansListWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                    return;
                }
                Intent intent = new Intent(OtherPersonInfoActivity.this, OtherPersonInfoActivity.class);
                intent.putExtra("uid", fansAdapter.getList().get(position - 1).getUserId());
                startActivity(intent);
            }
        });

        //点击礼物榜单标签
        rankListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption is highlighted before the network check. Offline, the rank caption
                // lights up while the previous content stays visible and currentTab keeps its old
                // value.
                setTabSelected(rank_tab);
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                    return;
                }
                currentTab = rank_tab;
                // The two web views and two lists are stacked in one area, so switching tabs hides
                // the other three views and the shared no-data view.
                noDataView.setVisibility(View.GONE);
                rankWebView.setVisibility(View.VISIBLE);
                levelWebView.setVisibility(View.GONE);
                attentionListView.setVisibility(View.GONE);
                fansListView.setVisibility(View.GONE);
            }
        });

        //点击等级信息标签
        levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the level page skips the network check and does not set currentTab,
                // so currentTab keeps its previous value while the level page shows.
                setTabSelected(level_tab);
                noDataView.setVisibility(View.GONE);
                rankWebView.setVisibility(View.GONE);
                levelWebView.setVisibility(View.VISIBLE);
                attentionListView.setVisibility(View.GONE);
                fansListView.setVisibility(View.GONE);
            }
        });

        //点击关注按钮
        followImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                    return;
                }
                if (NetworkUtil2.isFastClick()) {
                    ToastUtil.show(R.string.frequent_operation);
                    return;
                }
                // The header button acts on the profile owner (userId), not on clickedUserId.
                // isFollowed, seeded from IsMyFriend in loadUserInfo, picks between the unfollow
                // and the follow request.
                if (isFollowed) {
                    //已经关注，点击取消关注
                    RequestParams params = new RequestParams();
                    String tokenString = TokenUtil.getToken();
                    String url = ApiUrls.unfollowUrl(userId);
                    HttpUtil2.request(url, tokenString, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                            super.onSuccess(statusCode, headers, jsonObject);
                            try {
                                if (jsonObject.getInt("code") == 1) {
                                    // On the fans tab the viewer has just dropped out of this
                                    // user's fan list, so the list is reloaded from page 1. The
                                    // adapter list is cleared first so stale rows disappear before
                                    // the reply.
                                    if (currentTab == fans_tab) {
                                        fansPage = 1;
                                        if (fansAdapter != null && fansAdapter.getList().size() > 0) {
                                            fansAdapter.getList().clear();
                                        }
                                        loadFansList(true);
                                    }
                                    followImage.setImageResource(R.drawable.add2);
                                    ToastUtil.show(R.string.other_person_release_attention_success);
                                    // The viewer's own following count in the UserInformation
                                    // singleton drops by one. The pre-decrement below updates the
                                    // field and the label together; for example, fanCount 10 shows
                                    // the fan caption followed by " 9".
                                    UserInformation info = UserInformation.getInstance();
                                    info.setFollow(info.getFollow() - 1);

                                    /*粉丝数量减一*/
                                    fanCountText.setText(getString(R.string.person_fan) + " " + --fanCount);
                                    // Clearing isFollowed makes the next tap of this button take
                                    // the follow branch.
                                    followImage.setImageResource(R.drawable.noadd2);
                                    isFollowed = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String arg2, Throwable arg3) {
                            super.onFailure(statusCode, headers, arg2, arg3);
                            // Failure changes only the toast; isFollowed, fanCount and the icon
                            // keep their previous state.
                            ToastUtil.show(R.string.other_person_release_attention_fail);
                        }
                    });
                } else {
                    //没有关注，点击进行关注
                    RequestParams params = new RequestParams();
                    String tokenString = TokenUtil.getToken();
                    String url = ApiUrls.followUrl(userId);
                    HttpUtil2.request(url, tokenString, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                            super.onSuccess(statusCode, headers, jsonObject);
                            try {
                                // This is the unfollow branch mirrored. On code 1 the fans tab
                                // reloads, the viewer's following count rises by one, this
                                // profile's fan count goes up (10 becomes 11), and isFollowed
                                // turns true.
                                if (jsonObject.getInt("code") == 1) {
                                    if (currentTab == fans_tab) {
                                        fansPage = 1;
                                        if (fansAdapter != null && fansAdapter.getList().size() > 0) {
                                            fansAdapter.getList().clear();
                                        }
                                        loadFansList(true);
                                    }
                                    followImage.setImageResource(R.drawable.add2);
                                    ToastUtil.show(R.string.other_person_attention_success);
                                    UserInformation info = UserInformation.getInstance();
                                    info.setFollow(info.getFollow() + 1);

                                    /*粉丝数量加1*/
                                    fanCountText.setText(getString(R.string.person_fan) + " " + ++fanCount);

                                    followImage.setImageResource(R.drawable.add2);
                                    isFollowed = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String arg2, Throwable arg3) {
                            super.onFailure(statusCode, headers, arg2, arg3);
                            ToastUtil.show(R.string.other_person_attention_fail);
                        }
                    });
                }
            }
        });

        //点击关注标签
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                    return;
                }
                // currentTab is set before the load so loadAttentionList's empty-result branch
                // knows this tab is active and may show the no-data view.
                currentTab = relation_tab;
                setTabSelected(relation_tab);
                /*重置页码*/
                attentionPage = 1;
                loadAttentionList(true);
                rankWebView.setVisibility(View.GONE);
                levelWebView.setVisibility(View.GONE);
                // This check runs right after the request is sent, so it reads the list as it
                // stood before the reply. loadAttentionList changes the visibility again when its
                // data arrives.
                if (attentionList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    attentionListView.setVisibility(View.GONE);
                } else {
                    attentionListView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
                fansListView.setVisibility(View.GONE);
            }
        });

        //点击粉丝标签
        fanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil2.isNetworkAvailable(OtherPersonInfoActivity.this)) {
                    ToastUtil.show(R.string.no_net);
                    return;
                }
                // The same sequence as the attention tab, for the fans list: currentTab first,
                // then page 1 with init true, then visibility from the list as it stands before
                // the reply.
                currentTab = fans_tab;
                setTabSelected(fans_tab);
                /*重置页码*/
                fansPage = 1;
                loadFansList(true);
                rankWebView.setVisibility(View.GONE);
                levelWebView.setVisibility(View.GONE);
                attentionListView.setVisibility(View.GONE);
                if (fansList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    fansListView.setVisibility(View.GONE);
                } else {
                    fansListView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
            }
        });

        //返回按钮点击
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        livingStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering another room is refused while AppStatus.liveRoom is set. This icon
                // enters with false as the second argument, and liveInfo is only filled when the
                // profile reports an open room, which is also when this icon is made visible.
                if (AppStatus.liveRoom != null) {
                    ToastUtil.show(R.string.exit_room_first);
                    return;
                }
                liveRoomEnter.enterRoom(liveInfo, false, null);
            }
        });

        // Uses the same guard as the live icon but passes true as the second argument. This icon
        // is only made visible when AppStatus.canEnterHidden allows it.
        hiddenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppStatus.liveRoom != null) {
                    ToastUtil.show(R.string.exit_room_first);
                    return;
                }
                liveRoomEnter.enterRoom(liveInfo, true, null);
            }
        });
    }

    /**
     * 加载用户信息
     */
    @SuppressWarnings("deprecation")
    public void loadUserInfo() {
        // The profile request and the rest of this method run independently: the web pages and
        // both list loads start right away without waiting for the profile reply.
        RequestParams params = new RequestParams();
        String tokenString = TokenUtil.getToken();
        String url = ApiUrls.userInfoUrl(userId);
        HttpUtil2.request(url, tokenString, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    if (jsonObject.getInt("code") == 1) {
                        // org.json turns a JSON null into the text "null" through getString, so
                        // both that text and an empty string mean the user has no open room, and
                        // both live icons are hidden.
                        JSONObject data = jsonObject
                                .getJSONObject("data");
                        //是否直播
                        if (data.getString("liveRoomInfo").equals("null")
                                || TextUtils.isEmpty(data.getString("liveRoomInfo"))) {
                            livingStatusImage.setVisibility(View.GONE);
                            hiddenImage.setVisibility(View.GONE);
                        } else {
                            livingStatusImage.setVisibility(View.VISIBLE);
                            // Otherwise the field holds the room as a JSON string. It is parsed
                            // again into a LiveInfoBean, which the live icon clicks then use.
                            JSONObject liveObject = new JSONObject(data.getString("liveRoomInfo"));
                            liveInfo = new LiveInfoBean(liveObject);
                            //隐身图标显示，客户端无权限则隐藏
                            if (TextUtils.isEmpty(liveInfo.RoomPwd) || liveInfo.RoomPwd.equals("null")) {
                                if (AppStatus.canEnterHidden) {
                                    hiddenImage.setVisibility(View.VISIBLE);
                                } else {
                                    hiddenImage.setVisibility(View.GONE);
                                }
                            } else {
                                if (AppStatus.canEnterHidden) {
                                    hiddenImage.setVisibility(View.VISIBLE);
                                } else {
                                    hiddenImage.setVisibility(View.GONE);
                                }
                            }
                        }
                        //head image
                        loadHeadImage(headImage, data.getString("headImg"));

                        //等级>0需要显示为艳
                        if (data.getInt("NumberLevel") > 0) {
                            // A NumberLevel above zero switches to the special-number caption and
                            // takes its colour from NumberColor as hex RGB. Subtracting 0x01000000
                            // wraps the int so the alpha byte becomes FF; for example, "FF0000"
                            // gives 0x00FF0000 - 0x01000000 = 0xFFFF0000, opaque red. An empty
                            // colour falls back to white.
                            idText.setText(getString(R.string.person_beautiful_id)
                                    + data.getInt("userid"));
                            String number = data.optString("NumberColor");
                            if (number != null && number.length() > 0) {
                                int nnn = Integer.valueOf(number, 16) - 0x01000000;
                                idText.setTextColor(nnn);
                            } else {
                                idText.setTextColor(Color.WHITE);
                            }
                        } else {
                            idText.setText("ID:" + data.getInt("userid"));
                            idText.setTextColor(Color.WHITE);
                        }
                        //nick name
                        nickText.setText(data.getString("nickName"));
                        //个性签名
                        String sign = data.getString("userTrueName");
                        // An empty signature falls back to the default signature text.
                        if (sign == null || sign.length() == 0) {
                            sign = getString(R.string.other_default_sign);
                        }
                        signText.setText(sign);
                        attentionCountText.setText(getString(R.string.person_attention) + " "
                                + data.getString("Follow"));
                        //粉丝数量
                        fanCount = data.getInt("Fans");
                        // fanCount is kept as a field because the header follow button adjusts it
                        // locally instead of fetching the profile again.
                        fanCountText.setText(getString(R.string.person_fan) + " " + fanCount);
                        // IsMyFriend above zero means the viewer already follows this user. It
                        // seeds isFollowed and the button icon.
                        if (data.getInt("IsMyFriend") > 0) {
                            //已经关注过
                            isFollowed = true;
                            followImage.setImageResource(R.drawable.add2);
                        } else {
                            //没有关注过
                            isFollowed = false;
                            followImage.setImageResource(R.drawable.noadd2);
                        }
                        //sex
                        if (data.getInt("userSex") == 1) {
                            // A userSex of 1 or 2 picks an icon; any other value leaves the
                            // layout's default image.
                            sexImage.setImageResource(R.drawable.profile_male);
                        } else if (data.getInt("userSex") == 2) {
                            sexImage.setImageResource(R.drawable.profile_female);
                        }
                        //等级
                        levelView.setLevel(data.getInt("BaseLevel"), data.getInt("consumptionLevel"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                // A failed request only shows a toast, and the labels keep their layout defaults.
                super.onFailure(arg0, arg1, arg2, arg3);
                ToastUtil.show(R.string.load_fail);
            }

            @Override
            public void onFinish() {
                Log.i("hck", "onFinish");
            }
        });

        //榜单链接
        RequestParams params1 = new RequestParams();
        // The rank page URL carries the token, an empty Content and AppStatus.macAddress as
        // encoded query pairs, joined after "&".
        params1.add("key", TokenUtil.getToken());
        params1.add("Content", "");
        params1.add("mac", AppStatus.macAddress);
        rankUrl = ApiUrls.rankListUrl(userId) + "&"
                + params1.toString();

        // Both views first get cache-else-network. webSetting below is the rank view's same
        // settings object, though, so its later LOAD_NO_CACHE wins: the rank page always loads
        // fresh, while the level page may come from cache.
        rankWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        levelWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebSettings webSetting = rankWebView.getSettings();
        // JavaScript, zoom and plugin state are changed only on the rank view; the level view
        // keeps the defaults for these.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        rankWebView.getSettings().setSupportMultipleWindows(true);
        levelWebView.getSettings().setSupportMultipleWindows(true);

        // Each view gets a PageWebViewClient, so link taps in either page go through
        // shouldOverrideUrlLoading.
        rankWebView.setWebViewClient(new PageWebViewClient());
        levelWebView.setWebViewClient(new PageWebViewClient());

        rankWebView.loadUrl(NetworkUtil2.formatUrl(rankUrl));

        levelWebView.loadUrl(NetworkUtil2.formatUrl(ApiUrls.levelPageUrl(userId + "")));

        //关注
        loadAttentionList(true);
        //粉丝
        loadFansList(true);

        // The rank caption starts highlighted, matching currentTab's initial rank_tab value.
        setTabSelected(rank_tab);
    }

    /*加载头像，且显示头像背景*/
    private void loadHeadImage(final ImageView headImageView, String headUrl) {
        if (!headUrl.startsWith("http")) {
            headUrl = "http://" + headUrl;
        }
        imageLoader.loadImage(headUrl, AppStatus.headImageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the bundled default head is shown and blurred into the background, so
                // the backdrop still gets an image.
                headImage.setImageResource(R.drawable.defaulthead);
                NativeImage
                        .blurBitmapToView(((BitmapDrawable) context.getResources().getDrawable(R.drawable.defaulthead))
                                .getBitmap(), backgroundLayout, context);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The callbacks write to the headImage field rather than the headImageView
                // parameter, and the same bitmap is blurred into backgroundLayout.
                headImage.setImageBitmap(loadedImage);
                NativeImage.blurBitmapToView(loadedImage, backgroundLayout, context);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 加载关注列表数据
     */
    private void loadAttentionList(final Boolean init) {
        RequestParams params = new RequestParams();
        String tokenString = TokenUtil.getToken();
        String url = ApiUrls.attentionListUrl(userId, attentionPage);
        HttpUtil2.request(url, tokenString, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    if (jsonObject.getInt("code") == 1) {
                        // init true (a first-page load) replaces the list; false appends the next
                        // page to the existing rows.
                        if (init) {
                            attentionList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int length = jsonArray.length();
                        // An empty page means no more data when rows already exist, or no data at
                        // all when the list is empty.
                        if (length > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                AttentionAndFansInfo attentionInfo = new AttentionAndFansInfo(obj);
                                attentionList.add(attentionInfo);
                            }
                            attentionListView.setVisibility(View.VISIBLE);
                        } else {
                            if (attentionList != null && attentionList.size() > 0) {
                                /*没有更多数据了*/
                                ToastUtil.show(getString(R.string.refresh_nomoredata));
                            } else {
                                /*没有数据*/
                                attentionListView.onRefreshComplete();
                                // The no-data view is shared by both list tabs, so it is shown
                                // only while the attention tab is active.
                                attentionListView.setVisibility(View.GONE);
                                if (currentTab == relation_tab) {
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                                // Returning here skips notifyDataSetChanged, because the list is
                                // empty and already hidden.
                                return;
                            }
                        }
                        // Reached both after appending and after the no-more-data toast, so the
                        // refresh spinner closes in either case.
                        attentionAdapter.notifyDataSetChanged();
                        attentionListView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                ToastUtil.show(R.string.load_fail);
                // Only appends roll the page back; an init load was already on page 1.
                if (!init) {
                    attentionPage--;
                }
                attentionListView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载粉丝列表数据
     */
    private void loadFansList(final Boolean init) {
        RequestParams params = new RequestParams();
        String tokenString = TokenUtil.getToken();
        String url = ApiUrls.fansListUrl(userId, fansPage);
        HttpUtil2.request(url, tokenString, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    if (jsonObject.getInt("code") == 1) {
                        if (init) {
                            fansList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int length = jsonArray.length();
                        if (length > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                AttentionAndFansInfo fansInfo = new AttentionAndFansInfo(obj);
                                fansList.add(fansInfo);
                            }
                            LogUtil.log("粉丝列表", "拿到数据--开始初始化粉丝列表：");
                        } else {
                            if (fansList != null && fansList.size() > 0) {
                                /*没有更多数据了*/
                                ToastUtil.show(R.string.refresh_nomoredata);
                            } else {
                                /*没有数据*/
                                fansListView.onRefreshComplete();
                                fansListView.setVisibility(View.GONE);
                                if (currentTab == fans_tab) {
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                        }
                    }
                    // Unlike the attention loader, these two calls sit outside the code check. The
                    // list refreshes and the spinner closes even when code is not 1.
                    fansAdapter.notifyDataSetChanged();
                    fansListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                ToastUtil.show(R.string.load_fail);
                if (!init) {
                    fansPage--;
                }
                fansListView.onRefreshComplete();
            }
        });
    }

    /**
     * 显示取消关注确认框
     */
    private void showUnfollowDialog() {
        // The left button confirms and the right one only dismisses. unfollowUser then reads the
        // clickedUserId and clickedPosition stored by the handler.
        new ConfirmDialog(this, false) {
            @Override
            public void rightButtonClick(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void leftButtonClick(ConfirmDialog dialog) {
                dialog.dismiss();
                unfollowUser();
            }

            @Override
            public DialogInfo intiDialogInfo() {
                DialogInfo info = new DialogInfo();
                info.message = OtherPersonInfoActivity.this.getString(R.string.unfollow_friend_ensure);
                info.cancelText = OtherPersonInfoActivity.this.getString(R.string.cancel);
                info.okText = OtherPersonInfoActivity.this.getString(R.string.ok);
                return info;
            }
        }.show();
    }

    /**
     * 取消关注某人
     */
    private void unfollowUser() {
        RequestParams params = new RequestParams();
        String tokenString = TokenUtil.getToken();
        // Acts on the row's user, not the profile owner, and changes only the viewer's following
        // count; fanCount and the header button are left alone.
        String url = ApiUrls.unfollowUrl(clickedUserId);
        HttpUtil2.request(url, tokenString, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    if (jsonObject.getInt("code") == 1) {
                        UserInformation info = UserInformation.getInstance();
                        info.setFollow(info.getFollow() - 1);
                        // currentTab picks the list whose row is updated: relation_tab means the
                        // attention list, and any other tab means the fans list. The index check
                        // guards against the list having shrunk since the tap, for example after a
                        // refresh.
                        if (currentTab == relation_tab) {
                            if (attentionAdapter != null && attentionAdapter.getList().size() > 0
                                    && clickedPosition < attentionAdapter.getList().size()) {
                                // The row gets fid 0 and the list redraws; followUser sets 1 in
                                // the same way.
                                attentionAdapter.getList().get(clickedPosition).setFid(0);
                                attentionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (fansAdapter != null && fansAdapter.getList().size() > 0 && clickedPosition < fansAdapter.getList().size()) {
                                fansAdapter.getList().get(clickedPosition).setFid(0);
                                fansAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                ToastUtil.show(R.string.load_fail);
            }
        });
    }

    /**
     * 关注某人
     */
    private void followUser() {
        RequestParams params = new RequestParams();
        String tokenString = TokenUtil.getToken();
        // This mirrors unfollowUser with the follow URL: the viewer's following count rises by one
        // and the tapped row gets fid 1.
        String url = ApiUrls.followUrl(clickedUserId);
        HttpUtil2.request(url, tokenString, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    if (jsonObject.getInt("code") == 1) {
                        UserInformation info = UserInformation.getInstance();
                        info.setFollow(info.getFollow() + 1);
                        if (currentTab == relation_tab) {
                            if (attentionAdapter != null && attentionAdapter.getList().size() > 0
                                    && clickedPosition < attentionAdapter.getList().size()) {
                                attentionAdapter.getList().get(clickedPosition).setFid(1);
                                attentionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (fansAdapter != null && fansAdapter.getList().size() > 0 && clickedPosition < fansAdapter.getList().size()) {
                                fansAdapter.getList().get(clickedPosition).setFid(1);
                                fansAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                ToastUtil.show(R.string.load_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除handler
        if (handler != null) {
            // Dropping queued messages and then the reference keeps late row messages from being
            // handled after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is consumed here; auto-repeated events (repeat count
        // above 0) fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() ==0) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 设置该web页面不用打开新的浏览器打开
     */
    public class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // tel: links are swallowed: returning true with no action means nothing loads.
            if (url.indexOf("tel:") >= 0) {
                return true;
            }

            // Any URL containing gopay opens the recharge screen instead of loading in the page.
            if (url.contains("gopay")) {
                //充值
                Intent intent = new Intent(OtherPersonInfoActivity.this, NewReChargeDetailActivity.class);
                startActivity(intent);
                return true;
            }

            // 35 is the character code of '#'. A '#' after index 0 routes to the gift rank screen
            // with the trailing number as gif_id; for example, "...list#27" sends 27, and a
            // non-numeric tail leaves gif_id at 0.
            int temp = url.lastIndexOf(35);
            if (temp > 0) {
                int int1 = 0;
                try {
                    int1 = Integer.parseInt(url.substring(temp + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(OtherPersonInfoActivity.this, GifRankActivity.class);
                intent.putExtra("gif_id", int1);
                startActivity(intent);
                return true;
            }
            // All other links load inside the same WebView after NetworkUtil2.formatUrl, and
            // returning true tells the WebView that the link has been handled.
            view.loadUrl(NetworkUtil2.formatUrl(url));
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Both views use this client class, and this line hides the rank view whichever of the
            // two views reported the error.
            rankWebView.setVisibility(View.GONE);
        }
    }
}
