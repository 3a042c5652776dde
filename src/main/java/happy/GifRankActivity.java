/*
 * Shows a ranking screen with a horizontal strip of week-star tabs loaded from the server, an
 * underline that slides under the selected tab, and a list whose ranks 1 to 3 go into a header
 * view and all other ranks into list rows. onCreate reads the starting tab index from the intent,
 * builds the views, attaches the tab click and scroll listeners, and then initDate sets up the
 * adapters and calls requestWeekStart. That request fills the tab list, clamps the start index,
 * places the strip and underline, and calls requestRank for the chosen tab; each later tab click
 * calls requestRank again with isRefresh true. Both requests refill lists that are shared with the
 * tab adapter, the top-three header and the list adapter, so the views change only after
 * notifyDataSetChanged or topThree.update.
 */
package happy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pelnenix.live.R;

import happy.base.BaseActivity;
import happy.entity.HallRankInfo;
import happy.entity.WeekStarInfo;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.TransformCrystal;
import happy.util.Utility;
import happy.view.CommonAdapter;
import happy.view.GiftTabAdapter;
import happy.view.LevelView;
import happy.view.RankTopThree;
import happy.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifRankActivity extends BaseActivity {
    private RecyclerView mrvTabGiftRank;
    private View mtvWeekStarLine;
    private PullToRefreshListView mrlvRanklinkList;
    private View noData;
    private RelativeLayout mrlTabGiftRank;
    private LinearLayoutManager manager;
    private GiftTabAdapter giftTabAdapter;
    private CommonAdapter<HallRankInfo> adapter;
    /**
     * True while an underline slide is playing, set by the listener in animatorSet; the tab click
     * handler ignores clicks while it is set.
     */
    private boolean isRuning;
    /**
     * Index into mlistWeekStarInfo of the tab to select first, read from the "gif_id" intent extra
     * with a default of 0, and reset to 0 when it is past the end of the loaded list.
     */
    private int gif_id = 0;
    // 1.星标榜
    private List<WeekStarInfo> mlistWeekStarInfo = new ArrayList<WeekStarInfo>();
    /**
     * Header view for ranks 1 to 3, created in initView and added above the list rows in initDate.
     */
    private RankTopThree topThree = null;
    /**
     * Entries ranked 1 to 3, handed to topThree in initView; requestRank clears and refills this
     * same list, so topThree shows the new entries on update.
     */
    private List<HallRankInfo> list_top = new ArrayList<>();
    /**
     * Backing list of the row adapter; after a refresh it holds every entry ranked outside 1 to 3,
     * and a load-more appends every entry.
     */
    private List<HallRankInfo> listRankList = new ArrayList<HallRankInfo>();
    /**
     * Pixels the underline moves per tab step, set in initDate to the tab width
     * giftTabAdapter.with.
     */
    private int weekStarLineOffset = 0;
    /**
     * Smallest x seen for the first visible tab while scrolling, starting at 0, so it stays 0 or
     * negative; it is the start x of the underline slide when the previous tab has scrolled off to
     * the left.
     */
    float itemMax = 0;

    /**
     * Adapter position of the selected tab; both listeners use it to find that tab's view, and it
     * is updated after each selection.
     */
    private int weekStarLastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_rank);
        // initView has to run first because it creates giftTabAdapter and finds the views that
        // initListener and initDate use; manager is only created in initDate, which works because
        // the listeners read it only when they fire.
        gif_id = getIntent().getIntExtra("gif_id", 0);
        initView();
        initListener();
        initDate();
    }

    private void initGiftData() {
        manager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which lays the tabs out in one row.
        manager.setOrientation(0);
        mrvTabGiftRank.setLayoutManager(manager);
        mrvTabGiftRank.setAdapter(giftTabAdapter);
    }

    // 1.初始化界面
    // ----------------------------------------------------------------
    private void initView() {
        super.setTitle(R.string.ranklist, 0);
        mrvTabGiftRank = (RecyclerView) findViewById(R.id.rv_rank_tab);
        mtvWeekStarLine = (View) findViewById(R.id.tv_week_star_line);
        mrlvRanklinkList = (PullToRefreshListView) findViewById(R.id.rlv_ranking_list);
        noData = findViewById(R.id.rl_nodata);
        mrlTabGiftRank = (RelativeLayout) findViewById(R.id.rl_tab_gift_rank);
        // 2.礼物榜
        giftTabAdapter = new GiftTabAdapter(this, mlistWeekStarInfo);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The underline is one tab wide and 1.5dp tall, pinned to the bottom of its parent; from
        // here on only its translationX changes its position.
        lp.width = (int) giftTabAdapter.with;
        lp.height = Utility.dip2px(this, 1.5f);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mtvWeekStarLine.setLayoutParams(lp);
        topThree = new RankTopThree(GifRankActivity.this);
        // topThree gets list_top itself, not a copy made here, which is why requestRank refills
        // that list in place.
        topThree.setData(list_top, R.layout.rank_top_three);
        // 4.刷新状态:DISABLED,从列表最顶部往下滑动不会出现刷新提示切禁止加载更多
        mrlvRanklinkList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 动画函数
     */
    public void animatorSet(ObjectAnimator[] animator) {
        // Plays the given animators together over 400ms, and the listener toggles isRuning at
        // start and end so tab clicks are held off until the slide finishes.
        AnimatorSet set = new AnimatorSet();
        if (set.isRunning()) {
            return;
        }
        // Every animator is added to the same set so that they all run at once.
        for (int i = 0; i < animator.length; i++) {
            set.playTogether(animator[i]);
        }
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isRuning = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isRuning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * 位移动画
     */
    public ObjectAnimator getTransltionAnimator(View view, float start,
                                                float x) {
        // translationX is an offset from the view's layout position, which is the left edge of its
        // parent because of the layout params set in initView.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX", start, x);
        return objectAnimator;
    }

    // 3.初始化监听器
    // ----------------------------------------------------------------
    private void initListener() {
        giftTabAdapter
                .setOnItemClickListener(new GiftTabAdapter.OnItemClick() {

                    @Override
                    public void onItemClick(
                            RecyclerView.ViewHolder itemHolder,
                            WeekStarInfo weekStarInfo, int position) {
                        // Skips the click so a second slide cannot start from a mid-animation x.
                        if (isRuning) {
                            return;
                        }
                        // Clears the selection on both the previous tab's view and its data item
                        // so that only one tab is selected; mlastViewHodler is null until the
                        // first click, and then only the new tab is marked.
                        if (giftTabAdapter.mlastViewHodler != null) {
                            ((GiftTabAdapter.ItemHolder) giftTabAdapter.mlastViewHodler).mtvWeekStar
                                    .setSelected(false);
                            mlistWeekStarInfo.get(weekStarLastPosition)
                                    .setSelect(false);
                        }
                        ((GiftTabAdapter.ItemHolder) itemHolder).mtvWeekStar
                                .setSelected(true);
                        weekStarInfo.setSelect(true);
                        // /////////////////切换星标榜/////////////////////
                        if (manager.findViewByPosition(weekStarLastPosition) == null) {
                            // Turns the adapter position into a child index among the visible
                            // tabs; for example, position 7 with the first visible tab at position
                            // 5 gives child 2.
                            int index = position
                                    - manager.findFirstVisibleItemPosition();
                            if (position < weekStarLastPosition) {
                                ObjectAnimator[] animator = new ObjectAnimator[1];
                                animator[0] = getTransltionAnimator(
                                        mtvWeekStarLine, MainActivity.screenWidth,
                                        manager.getChildAt(index).getX());
                                animatorSet(animator);
                            } else {
                                ObjectAnimator[] animator = new ObjectAnimator[1];
                                animator[0] = getTransltionAnimator(
                                        mtvWeekStarLine, itemMax, manager
                                                .getChildAt(index).getX());
                                animatorSet(animator);
                            }

                        } else {
                            // When the previous tab is visible, the underline moves from its
                            // current x by one tab width per step; for example, going from tab 2
                            // to tab 4 with 100px tabs moves it 200px right, and going left gives
                            // a negative distance.
                            ObjectAnimator[] animator = new ObjectAnimator[1];
                            animator[0] = getTransltionAnimator(
                                    mtvWeekStarLine, mtvWeekStarLine.getX(),
                                    mtvWeekStarLine.getX()
                                            + (position - weekStarLastPosition)
                                            * weekStarLineOffset);
                            animatorSet(animator);
                        }
                        // The holder and position are saved before the request so that the next
                        // click and the scroll listener refer to this tab.
                        giftTabAdapter.mlastViewHodler = itemHolder;
                        weekStarLastPosition = position;

                        // Loads the clicked tab's ranking by its id, with isRefresh true so the
                        // top three and the rows are replaced.
                        requestRank(DataLoader.GetWeekStar(weekStarInfo.getId()),
                                true);
                    }
                });
        mrvTabGiftRank.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int arg0, int arg1) {
                // On each scroll the underline follows the selected tab's view x; when that tab is
                // out of view it is parked two tab widths left of the strip's left edge. itemMax
                // keeps the most negative x of the first visible child.
                View view = manager.getChildAt(0);
                if (view != null) {
                    if (manager.findViewByPosition(weekStarLastPosition) != null) {
                        ViewHelper.setTranslationX(
                                mtvWeekStarLine,
                                manager.findViewByPosition(weekStarLastPosition)
                                        .getX());
                    } else {
                        ViewHelper.setTranslationX(mtvWeekStarLine,
                                -2 * giftTabAdapter.with);
                    }
                    itemMax = Math.min(itemMax, view.getX());
                }
            }
        });
    }

    // 4.初始化数据
    private void initDate() {
        initGiftData();
        // This is read only after initGiftData, because giftTabAdapter and its width already exist
        // by then.
        weekStarLineOffset = (int) giftTabAdapter.with;
        adapter = new CommonAdapter<HallRankInfo>(this, listRankList,
                R.layout.hall_rank_list_item) {
            @Override
            public void convert(ViewHolder helper, HallRankInfo item) {
                // Rows may be recycled, so visibility and height are set again on every bind
                // instead of relying on the layout.
                RelativeLayout rlRank = (RelativeLayout) helper.getView(R.id.rl_rank);
                rlRank.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = rlRank.getLayoutParams();
                lp.height = Utility.dip2px(GifRankActivity.this, 70);
                rlRank.setLayoutParams(lp);
                helper.setText(R.id.tv_rank, String.valueOf(item.getRank()));
                helper.setText(R.id.tv_nick_name, item.getNickname());
                // A positive cutelevel shows the ID with the localized beautiful-ID prefix and,
                // when it is nonzero, the item's own color; otherwise the row gets the plain "ID:"
                // prefix and the default rank ID color.
                if (item.getCutelevel() > 0) {
                    helper.setText(R.id.tv_id, getString(R.string.person_beautiful_id) + item.getUseridx());
                    if (item.getCutecolor() != 0) {
                        helper.setTextColor(R.id.tv_id, item.getCutecolor());
                    }
                } else {
                    helper.setText(R.id.tv_id, "ID:" + item.getUseridx());
                    helper.setTextColorRes(R.id.tv_id, R.color.rank_id_color);
                }
                helper.setText(R.id.tv_loveness,
                        "数量:" + TransformCrystal.Transformcrystal(item.getLoveliness()));
                // Only sex "1" shows the male icon; any other value shows the female icon.
                if ("1".equals(item.getSex())) {
                    helper.setImageResource(R.id.img_sex, R.drawable.profile_male);
                } else {
                    helper.setImageResource(R.id.img_sex, R.drawable.profile_female);
                }
                LevelView levelView = (LevelView) helper.getView(R.id.levelview);
                levelView.setLevelInfo(item.getLevel(),
                        item.getConsumptionLevel());

                // A relative image path gets DataLoader.IMAGEURL in front, and the result is
                // written back to the item, so later binds see "http:" or "https:" and do not add
                // the prefix again.
                if (!item.getHeadimg().startsWith("http:")
                        && !item.getHeadimg().startsWith("https:")) {
                    item.setHeadimg(DataLoader.IMAGEURL
                            + item.getHeadimg());
                }

                // The head image is loaded at 49dp by 49dp, converted to pixels for this screen.
                helper.setImageforURL1(R.id.image_head,
                        item.getHeadimg(), Utility.dip2px(GifRankActivity.this, 49),
                        Utility.dip2px(GifRankActivity.this, 49));
                // The click handler reads this tag back and passes it as the "uid" extra to
                // OtherPersonInfoActivity.
                rlRank.setTag(item.getUseridx());
                rlRank.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(GifRankActivity.this, OtherPersonInfoActivity.class);
                        intent.putExtra("uid", (Integer) v.getTag());
                        startActivity(intent);
                    }
                });
            }

        };
        // Before Android 4.4, a ListView does not accept addHeaderView after setAdapter, so the
        // top-three header is added first.
        mrlvRanklinkList.getRefreshableView().addHeaderView(topThree);
        mrlvRanklinkList.setAdapter(adapter);
        // Called last because its response handler notifies giftTabAdapter and calls requestRank,
        // which uses adapter and the header.
        requestWeekStart();
    }

    /**
     * 请求周星榜列表
     */
    public void requestWeekStart() {
        String key = CachePref.getKey();
        RequestParams params = new RequestParams();
        // Requests the tab list from DataLoader.GetWeekStar(0) with the cached key and no extra
        // parameters.
        HttpUtil.get(DataLoader.GetWeekStar(0), key, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // The tabs are shown only for code "1" with a non-empty DataList; any
                            // other code, an empty list, a JSON error or a network failure hides
                            // the tab strip and the ranking list and shows the no-data view.
                            if ("1".equals(response.getString("code"))) {
                                JSONArray arry = response.getJSONObject("data")
                                        .getJSONArray("DataList");
                                if (arry.length() > 0) {
                                    mrlTabGiftRank.setVisibility(View.VISIBLE);
                                    noData.setVisibility(View.GONE);
                                    mrlvRanklinkList.setVisibility(View.VISIBLE);
                                    // The list is cleared and refilled in place because
                                    // giftTabAdapter holds this same list object.
                                    mlistWeekStarInfo.clear();
                                    for (int i = 0; i < arry.length(); i++) {
                                        JSONObject object = arry
                                                .getJSONObject(i);
                                        WeekStarInfo weekStarInfo = new WeekStarInfo(
                                                object);
                                        mlistWeekStarInfo.add(weekStarInfo);
                                    }
                                    // Clamps the start index; for example, gif_id 5 with 4 tabs
                                    // becomes 0.
                                    if (gif_id >= mlistWeekStarInfo.size()) gif_id = 0;
                                    // Jumps the strip so the chosen tab is at the left edge, then
                                    // smooth-scrolls to make sure it is in view;
                                    // weekStarLastPosition is set so the scroll listener puts the
                                    // underline under that tab.
                                    manager.scrollToPositionWithOffset(gif_id, 0);
                                    mrvTabGiftRank.smoothScrollToPosition(gif_id);
                                    weekStarLastPosition = gif_id;
                                    DebugLog.e("rankdev", "" + mlistWeekStarInfo.size());
                                    // 选中项靠近列表末尾时,下划线需要额外偏移
                                    int temp_num = mlistWeekStarInfo.size() - 1 - gif_id;
                                    if (temp_num < 3) {
                                        float temp_float = 0;
                                        switch (temp_num) {
                                            case 0:
                                                temp_float = 2.5f;
                                                break;
                                            case 1:
                                                temp_float = 1.5f;
                                                break;
                                            case 2:
                                                temp_float = 0.5f;
                                                break;
                                        }

                                        ObjectAnimator[] animator = new ObjectAnimator[1];
                                        // Slides the underline from 0 to with * temp_float. For
                                        // example, with a tab width of 100px and one tab after the
                                        // selection, it moves to 150px. The switch leaves
                                        // temp_float at 0 for a negative temp_num.
                                        animator[0] = getTransltionAnimator(
                                                mtvWeekStarLine, 0, giftTabAdapter.with * (temp_float));
                                        animatorSet(animator);
                                    }

                                    // Runs after the list is refilled so the strip rebinds with
                                    // the new tabs.
                                    giftTabAdapter.notifyDataSetChanged();
                                    // 默认显示选中的星标榜
                                    requestRank(
                                            DataLoader.GetWeekStar(mlistWeekStarInfo
                                                    .get(gif_id).getId()), true);
                                } else {
                                    mrlTabGiftRank.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                    mrlvRanklinkList.setVisibility(View.GONE);
                                }
                            } else {
                                mrlTabGiftRank.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                                mrlvRanklinkList.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            mrlTabGiftRank.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            mrlvRanklinkList.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        mrlTabGiftRank.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        mrlvRanklinkList.setVisibility(View.GONE);
                    }

                });

    }

    /**
     * Loads one ranking page from url. With isRefresh true it replaces both lists, putting ranks 1
     * to 3 into list_top and the rest into listRankList; with false it appends every entry to
     * listRankList. A response whose integer code is not 1 leaves the lists and views as they
     * were.
     */
    public void requestRank(String url, final boolean isRefresh) {
        String key = CachePref.getKey();
        RequestParams params = new RequestParams();
        HttpUtil.get(url, key, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getInt("code") == 1) {
                                JSONArray array = response.getJSONObject("data")
                                        .getJSONArray("DataList");
                                if (array.length() > 0) {
                                    noData.setVisibility(View.GONE);
                                    mrlvRanklinkList.setVisibility(View.VISIBLE);
                                    if (isRefresh) {
                                        listRankList.clear();
                                        list_top.clear();
                                        // On a refresh with fewer than three entries, the screen
                                        // switches to the no-data view and returns before the
                                        // adapters are notified, so both lists stay empty.
                                        if (array.length() < 3) {
                                            mrlvRanklinkList.onRefreshComplete();
                                            noData.setVisibility(View.VISIBLE);
                                            mrlvRanklinkList.setVisibility(View.GONE);
                                            return;
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            HallRankInfo info = new HallRankInfo(
                                                    array.getJSONObject(i));
                                            // Any rank outside 1 to 3, including 0 or a negative
                                            // value, becomes a normal row.
                                            if (info.getRank() > 0
                                                    && info.getRank() <= 3) {
                                                list_top.add(info);
                                            } else {
                                                listRankList.add(info);
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < array.length(); i++) {
                                            HallRankInfo info = new HallRankInfo(
                                                    array.getJSONObject(i));
                                            listRankList.add(info);
                                        }
                                    }

                                    // After a refresh the list scrolls back to the top so that the
                                    // top-three header is in view.
                                    if (adapter != null && isRefresh) {
                                        ((ListView) mrlvRanklinkList
                                                .getRefreshableView())
                                                .smoothScrollToPosition(0);
                                        topThree.update(3);
                                    }
                                } else {
                                    // An empty page shows a toast on a load-more and the no-data
                                    // view on a refresh.
                                    if (!isRefresh) {
                                        ToastUtil.showToast("暂时没有更多排名哦");
                                    } else {
                                        noData.setVisibility(View.VISIBLE);
                                        mrlvRanklinkList.setVisibility(View.GONE);
                                    }
                                }
                                if (isRefresh) {
                                    topThree.update(3);
                                }
                                // The rows rebind for every code-1 response that reaches here, and
                                // any refresh indicator on the list is stopped.
                                adapter.notifyDataSetChanged();
                                mrlvRanklinkList.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            mrlvRanklinkList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        // A failed request leaves both lists unchanged but hides the ranking list
                        // behind the no-data view.
                        noData.setVisibility(View.VISIBLE);
                        mrlvRanklinkList.setVisibility(View.GONE);
                    }

                });

    }
}
