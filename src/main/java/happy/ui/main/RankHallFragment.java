/*
 * Shows the hall leaderboards. Four category tabs (anchor, wealth, home, gift) sit on top, and the
 * first three share four period tabs (day, week, month, total); each pair maps to a numeric rank
 * id for ApiUrls.rankListUrl. Every tab change or pull ends in loadRankList, which puts entries
 * ranked 1 to 3 into the RankTopThree list header, puts the rest into the list adapter and toggles
 * the no-data view. The gift tab shows a horizontal strip of week stars, and picking one reloads
 * the list from starRankUrl. Three underlines slide with 400 ms translation animations whose
 * offsets are kept in fields, and clicks are ignored while one runs.
 */
package happy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pelnenix.live.R;

import happy.entity.HallRankInfo;
import happy.entity.WeekStarInfo;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.ui.OtherPersonInfoActivity;
import happy.ui.base.BaseFragment;
import happy.util.ApiUrls;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.util.TranslationUtil;
import happy.view.CommonAdapter;
import happy.view.LevelView;
import happy.view.RankTopThree;
import happy.view.ViewHolder;
import happy.view.WeekStarAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  大厅榜单
 */
public class RankHallFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set again in onActivityCreated, because the retained instance can outlive the activity that
     * first set it.
     */
    private Context context;
    private View rootView;
    private TextView dayRankTab;
    private TextView weekRankTab;
    private TextView monthRankTab;
    private TextView totalRankTab;
    private TextView anchorTab;
    private TextView wealthTab;
    private TextView homeTab;
    private TextView giftTab;
    private TextView rankLineView;
    private View tabLine;
    private PullToRefreshListView listView;
    private RelativeLayout rankTabLayout;
    private RelativeLayout giftTabLayout;
    private RecyclerView weekStarList;
    public TextView weekStarLine;
    private View noDataView;
    private WeekStarAdapter weekStarAdapter;
    private CommonAdapter<HallRankInfo> rankAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * 1-based page number sent with rankListUrl. Every replacing load resets it to 1, and only a
     * pull-up raises it.
     */
    private int pageIndex = 1;
    /**
     * Rows shown by rankAdapter: entries ranked outside 1 to 3 on a first page, plus every entry
     * of each appended page.
     */
    private List<HallRankInfo> rankList = new ArrayList<>();
    /**
     * 0 anchor, 1 wealth, 2 home, 3 gift, matching the switchTab calls in onClick. It also picks
     * the value label in each row and the header's rank type.
     */
    public int currentTab = 0; //主播

    public int periodType = 0; // 0--day; 1-week rank; 2-month rank;  3-total rank
    private List<WeekStarInfo> weekStars = new ArrayList<>();
    /**
     * Set true only when the gift tab is chosen and false on the other tabs, so it blocks both
     * pull callbacks while star lists are shown. It is not toggled around single requests.
     */
    private boolean loading = false;
    /**
     * Position in weekStars of the chosen star. It survives tab switches, so coming back to the
     * gift tab reloads the same star.
     */
    private int selectedStarIndex = 0;
    /**
     * Id of the list being shown, 61 to 72 as laid out in selectRankTab; switchTab sets 0 for the
     * gift tab, whose lists use starRankUrl instead.
     */
    public int rankId;
    /**
     * True between the start and end of the current underline animation; onClick and star clicks
     * return early while it holds.
     */
    private boolean animating;
    float scrollX = 0f;

    private RankTopThree topThreeView = null;
    /**
     * Entries ranked 1 to 3 from the last replacing load, shown in topThreeView.
     */
    private List<HallRankInfo> topThreeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is retained across configuration changes, so its lists persist
        // while the views are rebuilt; the tab state goes back to anchor/day with them.
        setRetainInstance(true);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rank_hall, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // getView() returns the layout inflated in onCreateView, which has already run by this
        // point.
        rootView = getView();
        initViews();
        bindListeners();
        // Must follow initViews, because it reads weekStarAdapter.itemWidth and the views found
        // there.
        initRankList();
    }

    private void bindListeners() {
        dayRankTab.setOnClickListener(this);
        weekRankTab.setOnClickListener(this);
        monthRankTab.setOnClickListener(this);
        totalRankTab.setOnClickListener(this);
        anchorTab.setOnClickListener(this);
        wealthTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefreshDown(PullToRefreshBase<ListView> refreshView) {
                // A networkState of 0 is treated as offline: only a toast is shown and no request
                // starts.
                if (NetworkUtil2.networkState == 0) {
                    if (getActivity() != null)
                        ToastUtil.showToast(R.string.no_net);
                } else {
                    if (!loading) {
                        // Pull-down always reloads page 1 and replaces the lists.
                        pageIndex = 1;
                        loadRankList(ApiUrls.rankListUrl(rankId, pageIndex), true);
                    }
                }
            }

            @Override
            public void onRefreshUp(PullToRefreshBase<ListView> refreshView) {
                if (NetworkUtil2.networkState == 0) {
                    if (getActivity() != null)
                        ToastUtil.showToast(R.string.no_net);
                } else {
                    if (!loading) {
                        // Pull-up asks for the next page and appends its rows. The counter is not
                        // moved back when that page comes back empty.
                        pageIndex++;
                        loadRankList(ApiUrls.rankListUrl(rankId, pageIndex), false);
                    }
                }
            }
        });

        weekStarAdapter.setOnStarClickListener(new WeekStarAdapter.OnStarClickListener() {
            @Override
            public void onStarClick(RecyclerView.ViewHolder holder, WeekStarInfo info, int position) {
                // Ignored mid-animation so starLineX is not changed while the underline is still
                // moving.
                if (animating)
                    return;
                // The old star is cleared in both its view and its WeekStarInfo, so a rebound item
                // shows the right state.
                if (weekStarAdapter.selectedHolder != null) {
                    ((WeekStarAdapter.StarViewHolder) weekStarAdapter.selectedHolder).starView.setSelected(false);
                    weekStars.get(selectedStarIndex).setSelect(false);
                }
                ((WeekStarAdapter.StarViewHolder) holder).starView.setSelected(true);
                info.setSelect(true);

                // The underline animates only while the old selected star is laid out; otherwise
                // starLineX stays as the scroll listener left it.
                if (layoutManager.findViewByPosition(selectedStarIndex) != null) {
                    // starAnimator must run before selectedStarIndex is updated below, since it
                    // measures the distance from the old index; with a 200 px item width, going
                    // from star 1 to star 4 moves by scale(600).
                    ObjectAnimator[] animators = new ObjectAnimator[]{
                            starAnimator(position),
                    };
                    playAnimators(animators);
                }
                weekStarAdapter.selectedHolder = holder;
                selectedStarIndex = position;
                // Star lists always load as a full replacement, because pulling is disabled on the
                // gift tab.
                loadRankList(ApiUrls.starRankUrl(info.getId()), true);
            }
        });
        weekStarList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the star underline under the selected star while the strip scrolls
                // horizontally.
                View firstView = layoutManager.getChildAt(0);
                if (firstView != null) {
                    if (layoutManager.findViewByPosition(selectedStarIndex) != null) {
                        // The first callback stores the selected star's x as a baseline, and later
                        // offsets are taken from it; with a baseline of 100 and the star scrolled
                        // to 40, the line moves to -60.
                        if (firstScroll) {
                            starLineStartX = layoutManager.findViewByPosition(selectedStarIndex).getX();
                            firstScroll = false;
                        }
                        starLineX = layoutManager.findViewByPosition(selectedStarIndex).getX() - starLineStartX;
                        ViewHelper.setTranslationX(weekStarLine, starLineX);
                    } else {
                        // When the selected star is not laid out, the line is moved to minus two
                        // item widths (after scale).
                        starLineX = TranslationUtil.scale(-2 * weekStarAdapter.itemWidth);
                        ViewHelper.setTranslationX(weekStarLine, starLineX);
                    }

                    scrollX = Math.min(scrollX, firstView.getX());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void initViews() {
        dayRankTab = rootView.findViewById(R.id.tv_day_rank);
        weekRankTab = rootView.findViewById(R.id.tv_week_rank);
        monthRankTab = rootView.findViewById(R.id.tv_month_rank);
        totalRankTab = rootView.findViewById(R.id.tv_total_rank);
        anchorTab = rootView.findViewById(R.id.tv_anchor);
        wealthTab = rootView.findViewById(R.id.tv_wealth);
        homeTab = rootView.findViewById(R.id.tv_home);
        giftTab = rootView.findViewById(R.id.tv_gift);
        rankLineView = rootView.findViewById(R.id.tv_rank_line);
        tabLine = rootView.findViewById(R.id.tv_tab_line);
        listView = rootView.findViewById(R.id.rlv_ranking_list);
        rankTabLayout = rootView.findViewById(R.id.rl_tab_rank);
        giftTabLayout = rootView.findViewById(R.id.rl_tab_gift_rank);
        weekStarList = rootView.findViewById(R.id.rv_rank_tab);
        weekStarLine = rootView.findViewById(R.id.tv_week_star_line);
        noDataView = rootView.findViewById(R.id.rl_nodata);
        weekStarAdapter = new WeekStarAdapter(context, weekStars);

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; both sizes are overwritten right after.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                -2, -2);
        // One star item wide and 1.5 dp tall, pinned to the strip's bottom edge.
        lp.width = (int) (weekStarAdapter.itemWidth);
        lp.height = NetworkUtil2.dpToPx(context, 1.5f);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        weekStarLine.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                -2, -2);
        // A quarter of the screen, one period tab each.
        lp2.width = MainActivity.screenWidth / 4;
        lp2.height = NetworkUtil2.dpToPx(context, 1.5f);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rankLineView.setLayoutParams(lp2);

        // Gets the same topThreeList object that loadRankList clears and refills; setRankType is
        // called on it after each replacing load.
        topThreeView = new RankTopThree(getActivity());
        topThreeView.setData(topThreeList, R.layout.rank_top_three);
    }

    private void initRankList() {
        // Screen width minus 100 dp, split over four category tabs. At 1080 px and density 3 this
        // is (1080 - 300) / 4 = 195, and the offset is (195 - 90) / 2 = 52 after integer division,
        // which centres a 30 dp line in the first tab.
        tabWidth = (MainActivity.screenWidth - NetworkUtil2.dpToPx(context, 100f)) / 4;
        int offset = (tabWidth - NetworkUtil2.dpToPx(context, 30f)) / 2;
        // The starting offset is mirrored for right-to-left layouts.
        tabLineX = NetworkUtil2.isRtl() ? -offset : offset;
        tabLine.setTranslationX(tabLineX);
        tabLineWidth = MainActivity.screenWidth / 4;
        // Cached once as an int for starAnimator.
        starItemWidth = (int) weekStarAdapter.itemWidth;

        initWeekStarList();
        rankAdapter = new CommonAdapter<HallRankInfo>(context, rankList, R.layout.hall_rank_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, HallRankInfo info) {
                RelativeLayout layout = (RelativeLayout) viewHolder.findView(R.id.rl_rank);
                layout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = layout.getLayoutParams();
                // Each bound row is forced to 70 dp tall.
                lp.height = NetworkUtil2.dpToPx(context, 70f);
                layout.setLayoutParams(lp);

                viewHolder.setText(R.id.tv_rank, String.valueOf(info.getRank()));
                viewHolder.setText(R.id.tv_nick_name, info.getNickname());
                // A positive cutelevel shows the beautiful-id prefix, tinted with cutecolor when
                // that is non-zero. The else branch sets the default colour again so a recycled
                // row does not keep a tint.
                if (info.getCutelevel() > 0) {
                    viewHolder.setText(R.id.tv_id, getString(R.string.person_beautiful_id) + info.getUseridx());
                    if (info.getCutecolor() != 0) {
                        viewHolder.setTextColor(R.id.tv_id, info.getCutecolor());
                    }
                } else {
                    viewHolder.setText(R.id.tv_id, "ID:" + info.getUseridx());
                    viewHolder.setTextColorRes(R.id.tv_id, R.color.rank_id_color);
                }
                // Only the label changes by tab (3 amount, 1 consumption, others charm); the
                // number is always getLoveliness, formatted.
                if (currentTab == 3)
                    viewHolder.setText(R.id.tv_loveness, getString(R.string.rank_amount) + NetworkUtil2.formatNumber(context, info.getLoveliness()));
                else if (currentTab == 1)
                    viewHolder.setText(R.id.tv_loveness, getString(R.string.rank_consumption) + NetworkUtil2.formatNumber(context, info.getLoveliness()));
                else
                    viewHolder.setText(R.id.tv_loveness, getString(R.string.rank_charm_value) + NetworkUtil2.formatNumber(context, info.getLoveliness()));
                // Only "1" shows the male icon; any other value, null included, shows the female
                // icon.
                if ("1".equals(info.getSex())) {
                    viewHolder.setImageResource(R.id.img_sex, R.drawable.profile_male);
                } else {
                    viewHolder.setImageResource(R.id.img_sex, R.drawable.profile_female);
                }
                LevelView levelView = (LevelView) viewHolder.findView(R.id.levelview);
                levelView.setLevels(info.getLevel(), info.getConsumptionLevel());
                // A relative path is prefixed with the image base URL and stored back into the
                // entry, so later binds of the same row see an absolute URL and do not prefix it
                // twice.
                if (!info.getHeadimg().startsWith("http:") && !info.getHeadimg().startsWith("https:")) {
                    info.setHeadimg(ApiUrls.imageBaseUrl() + info.getHeadimg());
                }
                viewHolder.loadImage(R.id.image_head, info.getHeadimg(),
                        NetworkUtil2.dpToPx(context, 49f),
                        NetworkUtil2.dpToPx(context, 49f));
                // The user id rides on the view's tag so the click handler can read it from the
                // view it is given and pass it as the "uid" extra.
                layout.setTag(info.getUseridx());
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OtherPersonInfoActivity.class);
                        intent.putExtra("uid", (Integer) v.getTag());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(rankAdapter);

        ((ListView) listView.getRefreshableView()).addHeaderView(topThreeView);

        // Startup state is anchor/day, id 61, matching the two tabs marked selected just below.
        rankId = 61;
        currentTab = 0;
        periodType = 0;
        rankLineX = 0;
        loading = false;
        pageIndex = 1;
        anchorTab.setSelected(true);
        dayRankTab.setSelected(true);

        loadRankList(ApiUrls.rankListUrl(rankId, pageIndex), true);
    }

    private void initWeekStarList() {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekStarList.setLayoutManager(layoutManager);

        weekStarList.setAdapter(weekStarAdapter);
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug("=====left=" + tabLine.getX());
        if (animating)
            return;
        // The four period tabs share one branch: selectRankTab moves the highlight and returns the
        // id, and the list reloads from page 1.
        switch (v.getId()) {
            case R.id.tv_day_rank:
            case R.id.tv_month_rank:
            case R.id.tv_total_rank:
            case R.id.tv_week_rank:
                rankTabLayout.setVisibility(View.VISIBLE);
                giftTabLayout.setVisibility(View.GONE);
                rankId = selectRankTab(v.getId());
                pageIndex = 1;
                loadRankList(ApiUrls.rankListUrl(rankId, pageIndex), true);
                break;
            case R.id.tv_anchor:
                // Category tabs pass their index and the id of their day list: anchor 0/61, home
                // 2/69, wealth 1/65. Gift is 3 with id 0, which is unused because gift lists come
                // from starRankUrl.
                switchTab(0, false, anchorTab, 61);
                break;
            case R.id.tv_home:
                switchTab(2, false, homeTab, 69);
                break;
            case R.id.tv_wealth:
                switchTab(1, false, wealthTab, 65);
                break;
            case R.id.tv_gift:
                switchTab(3, true, giftTab, 0);

                break;
        }
    }

    /**
     * Maps period and currentTab to an id: day 61/65/69, week 62/66/70, month 63/67/71, total
     * 64/68/72 for anchor/wealth/home, and any other tab uses the anchor column. For example,
     * wealth plus month gives 67.
     */
    public int selectRankTab(int id) {
        clearRankSelection();
        int rank = 61;
        if (id == R.id.tv_day_rank) {
            dayRankTab.setSelected(true);
            // periodAnimator reads the old periodType, so it runs before periodType is assigned in
            // each branch.
            ObjectAnimator[] animators = new ObjectAnimator[]{
                    periodAnimator(0),
            };
            playAnimators(animators);
            periodType = 0;
            switch (currentTab) {
                case 1:
                    rank = 65;
                    break;
                case 2:
                    rank = 69;
                    break;
                default:
            }
        } else if (id == R.id.tv_week_rank) {
            weekRankTab.setSelected(true);
            ObjectAnimator[] animators = new ObjectAnimator[]{
                    periodAnimator(1),
            };
            playAnimators(animators);
            periodType = 1;
            switch (currentTab) {
                case 1:
                    rank = 66;
                    break;
                case 2:
                    rank = 70;
                    break;
                default:
                    rank = 62;
            }
        } else if (id == R.id.tv_month_rank) {
            ObjectAnimator[] animators = new ObjectAnimator[]{
                    periodAnimator(2),
            };
            playAnimators(animators);
            periodType = 2;
            monthRankTab.setSelected(true);
            switch (currentTab) {
                case 1:
                    rank = 67;
                    break;
                case 2:
                    rank = 71;
                    break;
                default:
                    rank = 63;
            }
        } else if (id == R.id.tv_total_rank) {
            ObjectAnimator[] animators = new ObjectAnimator[]{
                    periodAnimator(3),
            };
            playAnimators(animators);
            periodType = 3;
            totalRankTab.setSelected(true);
            switch (currentTab) {
                case 1:
                    rank = 68;
                    break;
                case 2:
                    rank = 72;
                    break;
                default:
                    rank = 64;
            }
        }
        return rank;
    }

    /**
     * TAB切换
     */
    public void switchTab(int tabPosition, boolean isGiftTab, TextView tv, int rank) {
        // Any category switch restarts at day, page 1, with the new tab and the day tab
        // highlighted.
        pageIndex = 1;
        clearAnchorSelection();
        clearRankSelection();
        tv.setSelected(true);
        dayRankTab.setSelected(true);
        rankId = rank;

        // The category underline moves by one tab width per step, from its stored offset; with
        // tabWidth 195, going from anchor (0) to home (2) adds scale(390). This must happen before
        // currentTab is updated further down.
        float x = tabLineX + TranslationUtil.scale(tabWidth * (tabPosition - currentTab));
        ObjectAnimator t1 = translationAnimator(tabLine, tabLineX, x);
        // The end value is stored as the start of the next move, since the animators never read
        // the view's current translation.
        tabLineX = x;
        // The period underline slides back to day by -tabLineWidth per step of the old periodType;
        // from total (3) with tabLineWidth 270 that is scale(-810). periodType is only reset after
        // this.
        float rx = rankLineX + TranslationUtil.scale(-tabLineWidth * periodType);
        ObjectAnimator t2 = translationAnimator(rankLineView, rankLineX, rx);
        rankLineX = rx;

        ObjectAnimator[] animators = new ObjectAnimator[]{
                t1,
                t2,
        };
        playAnimators(animators);
        currentTab = tabPosition;
        periodType = 0;

        if (isGiftTab) {
            // The stored period offset is zeroed at once, while the animator built above still
            // runs to rx.
            rankLineX = 0;
            // Pulling is disabled and loading is set, so no paged rankListUrl request can start
            // while star lists are shown.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            loading = true;
            rankTabLayout.setVisibility(View.GONE);
            giftTabLayout.setVisibility(View.VISIBLE);
            // Stars are fetched once; later visits reuse the list and reload the selected star's
            // ranks.
            if (!weekStars.isEmpty() && weekStars.size() > 0) {
                loadRankList(ApiUrls.starRankUrl(weekStars.get(selectedStarIndex).getId()), true);
            } else {
                loadWeekStars();
            }
        } else {
            loading = false;
            rankTabLayout.setVisibility(View.VISIBLE);
            giftTabLayout.setVisibility(View.GONE);
            loadRankList(ApiUrls.rankListUrl(rankId, pageIndex), true);
            // Pulling in both directions is turned back on for the normal lists after the request
            // is sent.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private ObjectAnimator periodAnimator(int newPeriodType) {
        // Moves by one quarter-screen per period step from the stored offset; from week (1) to
        // total (3) at 270 px this is scale(540). rankLineX is updated as a side effect.
        float rx = rankLineX + TranslationUtil.scale(tabLineWidth * (newPeriodType - periodType));
        ObjectAnimator t2 = translationAnimator(rankLineView, rankLineX, rx);
        rankLineX = rx;
        return t2;
    }

    private ObjectAnimator starAnimator(int newSelectedStarIndex) {
        // Moves by one star item width per step from the stored offset and stores the end value in
        // starLineX.
        float rx = starLineX + TranslationUtil.scale(starItemWidth * (newSelectedStarIndex - selectedStarIndex));
        ObjectAnimator t2 = translationAnimator(weekStarLine, starLineX, rx);
        starLineX = rx;
        return t2;
    }

    public void clearAnchorSelection() {
        anchorTab.setSelected(false);
        giftTab.setSelected(false);
        homeTab.setSelected(false);
        wealthTab.setSelected(false);
    }

    public void clearRankSelection() {
        dayRankTab.setSelected(false);
        weekRankTab.setSelected(false);
        monthRankTab.setSelected(false);
        totalRankTab.setSelected(false);
    }

    /**
     * Offsets that the code tracks itself: each animator gets its start value from these fields,
     * so they must be updated every time a line moves.
     */
    public int tabWidth;
    public int tabLineWidth;
    float tabLineX = 0;
    float rankLineX = 0;
    float starLineX = 0;
    /**
     * The baseline for the star underline is captured only once per fragment instance.
     */
    boolean firstScroll = true;
    private int starItemWidth;
    float starLineStartX = 0;

    /**
     * Builds a fresh set for each call and runs the given animators over 400 ms, switching the
     * animating flag on at start and off at end.
     */
    public void playAnimators(ObjectAnimator[] animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (animatorSet.isRunning())
            return;

        // Each animator is added in its own playTogether call with no ordering between them, so
        // all of them start together.
        for (int i = 0; i < animators.length; i++) {
            animatorSet.playTogether(new Animator[]{animators[i]});
        }
        animatorSet.setDuration(400L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public ObjectAnimator translationAnimator(View target, float x, float x1) {
        // Animates the target's translationX between the two given values.
        return ObjectAnimator.ofFloat(target, "translationX", x, x1);
    }

    /**
     * Created on the fragment's thread, so the refresh indicator is ended there. What 1 is the
     * only message handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Fetches the star list (starRankUrl with id 0) and, if it has entries, replaces weekStars and
     * loads the ranks of the star at selectedStarIndex.
     */
    public void loadWeekStars() {
        String token = TokenUtil.getToken();
        RequestParams params = new RequestParams();
        HttpUtil2.get(ApiUrls.starRankUrl(0), token, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Here the code is read as a string and compared with "1", while loadRankList
                    // reads it with getInt.
                    if ("1".equals(response.getString("code"))) {
                        JSONArray array = response.getJSONObject("data").getJSONArray("DataList");
                        if (array.length() > 0) {
                            giftTabLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // The old stars are dropped only once the new answer has at least one
                            // entry.
                            weekStars.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                WeekStarInfo info = new WeekStarInfo(json);
                                weekStars.add(info);
                            }
                            weekStarAdapter.notifyDataSetChanged();

                            loadRankList(ApiUrls.starRankUrl(weekStars.get(selectedStarIndex).getId()), true);
                        } else {
                            // No stars, a failed request or an unreadable answer all hide the
                            // strip and show the no-data view.
                            giftTabLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } else {
                        giftTabLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    giftTabLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                giftTabLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * isReplace true clears and rebuilds both lists; false appends a page to rankList only. Each
     * answer with a non-1 code is ignored apart from the onFinish handling.
     */
    public void loadRankList(String url, final boolean isReplace) {
        RequestParams params = new RequestParams();
        HttpUtil2.get(url, TokenUtil.getToken(), params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("code");
                    if (status == 1) {
                        JSONArray array = response.getJSONObject("data").getJSONArray("DataList");
                        // Hidden again below if a replacing load has fewer than three entries.
                        if (array.length() > 0) {
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (isReplace) {
                                // Both lists are cleared before the length check, so a replacing
                                // answer with one or two entries leaves them empty and shows the
                                // no-data view.
                                rankList.clear();
                                topThreeList.clear();
                                if (array.length() < 3) {
                                    handler.sendMessage(handler.obtainMessage(1));
                                    noDataView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    return;
                                }

                                for (int i = 0; i < array.length(); i++) {
                                    HallRankInfo info = new HallRankInfo(array.getJSONObject(i));
                                    // Ranks 1 to 3 go to the header; a rank of 0 or less or above
                                    // 3 becomes a normal row.
                                    if (info.getRank() > 0 && info.getRank() <= 3) {
                                        topThreeList.add(info);
                                    } else {
                                        rankList.add(info);
                                    }
                                }
                            } else {
                                // Appended pages go wholly into rankList, whatever their ranks.
                                for (int i = 0; i < array.length(); i++) {
                                    HallRankInfo info = new HallRankInfo(array.getJSONObject(i));
                                    rankList.add(info);
                                }
                            }
                            // After a replacement, the list scrolls back to its header and the
                            // header is told which tab's data it holds.
                            if (rankAdapter != null && isReplace) {
                                ((ListView) listView.getRefreshableView()).smoothScrollToPosition(0);
                                topThreeView.setRankType(currentTab);
                            }
                        } else {
                            // An empty further page only toasts; an empty first page shows the
                            // no-data view.
                            if (!isReplace) {
                                ToastUtil.showToast(R.string.no_rank_tip);
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                        }
                        if (isReplace)
                            topThreeView.setRankType(currentTab);
                        // Runs for every code-1 answer except the early return for fewer than
                        // three entries.
                        rankAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // Any other code, a failure or an unreadable answer leaves the lists unchanged,
                // but the refresh spinner is stopped after every answer.
                handler.sendMessage(handler.obtainMessage(1));
            }
        });
    }
}
