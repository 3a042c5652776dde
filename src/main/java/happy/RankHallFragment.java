/*
 * A fragment that shows leaderboards in two rows of tabs: an outer row of four categories, where
 * index 3 is a week-star gift view, and an inner row of four periods (day, week, month, total). A
 * click maps the chosen category and period to a numeric rank type, slides underline indicators
 * and calls requestRank. requestRank fetches one page over HTTP and fills listRankList for the
 * pull-to-refresh list and list_top for its top-three header. In week-star mode, requestWeekStart
 * first loads a horizontal strip of WeekStarInfo entries, and picking an entry requests that
 * entry's ranking. onActivityCreated must run initView, then initListener, then initData, because
 * the listeners need the views and giftTabAdapter that initView creates.
 */
package happy;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pelnenix.live.R;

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
import happy.ui.base.BaseFragment;

public class RankHallFragment extends BaseFragment implements
		View.OnClickListener {
	// 黄金周星
	public TextView mtvWeekStarLine;
	
	/**
	 * Inner period tab for the weekly ranking (period index 1).
	 */
	private TextView mtvWeekRank;
	// 壕气金榜
	private TextView mtvMonthRank;
	// 每日热门
	private TextView mtvDayRank;
	// 星级主播
	private TextView mtvAnchor;
	// 人气土豪
	private TextView mtvWealth;
	// 真是壕哟
	private TextView mtvHome;
	// 周星
	private TextView mtvGift;
	/**
	 * Inner period tab for the overall ranking (period index 3).
	 */
	private TextView mtvTotalRank;
	// 排列表格显示,没数据广告图
	private RelativeLayout mrlTabRank;
	// 排名主播,土豪 居家 列表显示
	private PullToRefreshListView mrlvRanklinkList;
	// 礼物排序
	private RelativeLayout mrlTabGiftRank;
	private RecyclerView mrvTabGiftRank;
	/**
	 * Binds listRankList to rows of the pull-to-refresh list; created in initData, so nothing may
	 * call notifyDataSetChanged on it before then.
	 */
	private CommonAdapter<HallRankInfo> adapter;
	// 排名条目
	private List<HallRankInfo> listRankList = new ArrayList<HallRankInfo>();
	// 当前页数
	private int pageIndex = 1;
	// 排名选中背景
	private TextView mtvRankLine;
	private View view;
	private Context mcontext;
	// 0-主播排名,1-土豪排名,2-居家排名,3-周星)
	public int mcurrentTab = 0;
	/**
	 * Holds one of the rank constants 61 to 72, or 0 after the gift tab is chosen; pull-to-refresh
	 * builds its URL from this value.
	 */
	public int mcurrentRank;
	/**
	 * Period index: 0 day, 1 week, 2 month, 3 total. The indicator moves by (new index minus this)
	 * times rankLineOffset.
	 */
	public int mcurrentSelectRank = 0;
	private GiftTabAdapter giftTabAdapter;
	private LinearLayoutManager manager;
	private List<WeekStarInfo> mlistWeekStarInfo = new ArrayList<WeekStarInfo>();
	private View mtvTabLine;
	/**
	 * True while the week-star view is showing; both pull listeners skip their request in that
	 * state.
	 */
	private boolean isRequestWeekRank = false;
	/**
	 * Index into mlistWeekStarInfo of the selected entry. Starting at 0 makes the first entry the
	 * default request.
	 */
	private int weekStarLastPosition = 0;
	/**
	 * Horizontal step of the outer tab indicator per tab index, set in initData to 70dp in pixels.
	 */
	public int tabLineOffset;
	public int rankLineOffset;
	/**
	 * Step of the week-star indicator per item, equal to the adapter's item width.
	 */
	private int weekStarLineOffset;
	/**
	 * Set while an indicator animation plays; onClick and week-star item clicks do nothing until
	 * it clears.
	 */
	private boolean isRuning;
	/**
	 * Incremented by each requestRank call; a callback whose captured number no longer matches is
	 * dropped.
	 */
	private int rankRequestSeq = 0;
	/**
	 * Starts at 0, and onScrolled lowers it to the smallest X the first visible strip item has
	 * had, so it is never above 0.
	 */
	float itemMax = 0;
	private View noData;
	/**
	 * Header view of the list that shows list_top. requestRank fills that list in place and then
	 * calls update.
	 */
	private RankTopThree topThree = null;
	private List<HallRankInfo> list_top = new ArrayList<HallRankInfo>();

	/*********** 主播排名 *********/
	// 星光之星
	public static final int ANCHOR_DAY_RANK = 61;
	// 极限星梦
	public static final int ANCHOR_WEEK_RANK = 62;
	// 唯美钟情
	public static final int ANCHOR_MONTH_RANK = 63;
	// 纯色挚爱
	public static final int ANCHOR_TOTAL_RANK = 64;
	/* **********土豪排名 **************** */
	// 每日财星
	public static final int WEALTH_DAY_RANK = 65;
	// 每周金心
	public static final int WEALTH__WEEK_RANK = 66;
	// 每月金榜
	public static final int WEALTH__MONTH_RANK = 67;
	// 总金榜
	public static final int WEALTH__TOTAL_RANK = 68;

	/* **********人气排名 ***************** */
	// 居家小霸 每日房间排名排名
	public static final int HOME_DAY_RANK = 69;
	// 人气之星(每周房间排名)
	public static final int HOME__WEEK_RANK = 70;
	// 居家领袖(每月房间排名)
	public static final int HOME__MONTH_RANK = 71;
	// 居家楷模(总房间排名)
	public static final int HOME__TOTAL_RANK = 72;

	/******************* 网络请求数据 ******************/
	private static final int UI_HADLER_DATA_ERROR_NO_DATA = 1;

	/**
	 * Handles only message 1, which ends the pull-to-refresh spinner. HTTP callbacks send it so
	 * the spinner stops on every response path.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UI_HADLER_DATA_ERROR_NO_DATA:
				// 加载刷新完毕
				mrlvRanklinkList.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so the lists and counters
		// persist while views are looked up again in onActivityCreated.
		setRetainInstance(true);
		mcontext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rank_hall, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mcontext = getActivity();
		view = getView();
		// Order matters: initListener uses views and giftTabAdapter built by initView, and
		// initData issues the first request.
		initView();
		initListener();
		initData();
	}

	private void initListener() {
		mtvDayRank.setOnClickListener(this);
		mtvWeekRank.setOnClickListener(this);
		mtvMonthRank.setOnClickListener(this);
		mtvTotalRank.setOnClickListener(this);
		mtvAnchor.setOnClickListener(this);
		mtvWealth.setOnClickListener(this);
		mtvHome.setOnClickListener(this);
		mtvGift.setOnClickListener(this);

		mrlvRanklinkList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A netState of 0 counts as offline; the toast is shown only while the
						// fragment is attached.
						if (Utility.netState == 0) {
							if (getActivity() != null) {
								ToastUtil.showToast("暂无网络，请检查网络");
							}
						} else {
							if (!isRequestWeekRank) {
								// Pull-down starts again from page 1, and isRefresh true replaces
								// the list contents.
								pageIndex = 1;
								requestRank(
										DataLoader.GetRankList(mcurrentRank,
												pageIndex), true);
							}
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (Utility.netState == 0) {
							if (getActivity() != null) {
								ToastUtil.showToast("暂无网络，请检查网络");
							}
						} else {
							if (!isRequestWeekRank) {
								// Pull-up asks for the next page and appends it. For example,
								// after page 1 is shown, a pull-up requests page 2 with isRefresh
								// false.
								pageIndex = pageIndex + 1;
								requestRank(
										DataLoader.GetRankList(mcurrentRank,
												pageIndex), false);
							}
						}
					}
				});
		// 周星切换时逻辑判断
		giftTabAdapter
				.setOnItemClickListener(new GiftTabAdapter.OnItemClick() {

					@Override
					public void onItemClick(RecyclerView.ViewHolder itemHolder,
							WeekStarInfo weekStarInfo, int pos) {
						// Ignored while an indicator animation runs, so the previous and new
						// positions stay consistent.
						if (!isRuning) {
							// Clears the highlight on the previously selected holder and its model
							// entry before marking the new ones.
							if (giftTabAdapter.mlastViewHodler != null) {
								((GiftTabAdapter.ItemHolder) giftTabAdapter.mlastViewHodler).mtvWeekStar
										.setSelected(false);
								mlistWeekStarInfo.get(weekStarLastPosition)
										.setSelect(false);
							}
							((GiftTabAdapter.ItemHolder) itemHolder).mtvWeekStar
									.setSelected(true);
							weekStarInfo.setSelect(true);
							// If the previously selected item has scrolled off screen, its X
							// cannot serve as a start. The indicator enters from the right screen
							// edge when moving left, or from itemMax when moving right, and ends
							// at the new item's X. The child index is pos minus the first visible
							// position; for example, pos 5 with first visible 3 gives child 2.
							if (manager.findViewByPosition(weekStarLastPosition) == null) {
								int index = pos
										- manager.findFirstVisibleItemPosition();
								if (pos < weekStarLastPosition) {
									ObjectAnimator[] animator = {getTransltionAnimator(
											mtvWeekStarLine,MainActivity.screenWidth, manager
													.getChildAt(index).getX()) };
									animatorSet(animator);
								} else {
									ObjectAnimator[] animator = {getTransltionAnimator(
											mtvWeekStarLine,itemMax, manager
													.getChildAt(index).getX()) };
									animatorSet(animator);
								}
							} else {
								// Both items are visible, so the indicator moves by the item
								// distance times the item width. For example, from 1 to 4 with
								// width 100 it moves +300.
								ObjectAnimator[] animator = {getTransltionAnimator(
										mtvWeekStarLine,
										mtvWeekStarLine.getX(),
										mtvWeekStarLine.getX()
												+ (pos - weekStarLastPosition)
												* weekStarLineOffset) };
								animatorSet(animator);
							}
							// Records the new selection before the request, so a later gift-tab
							// click reuses this entry.
							giftTabAdapter.mlastViewHodler = itemHolder;
							weekStarLastPosition = pos;
							requestRank(
									DataLoader.GetWeekStar(weekStarInfo.getId()),
									true);
						}
					}
				});
		// 当滑动RecyclerView屏幕时逻辑判断
		mrvTabGiftRank
				.setOnScrollListener(new RecyclerView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int state) {

					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						
						// Keeps the indicator under the selected item while the strip scrolls; if
						// that item is off screen, the indicator is parked two item widths left of
						// zero, out of view.
						View v=manager.getChildAt(0);
						if(v!=null){
							if (manager.findViewByPosition(weekStarLastPosition) != null) {
								ViewHelper.setTranslationX(mtvWeekStarLine,manager.findViewByPosition(weekStarLastPosition).getX());
								} else {
									ViewHelper.setTranslationX(mtvWeekStarLine, -2*giftTabAdapter.with);
								}
							itemMax = Math.min(itemMax,v.getX());
						}
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化界面控件
	 */
	public void initView() {
		mtvDayRank = (TextView) view.findViewById(R.id.tv_day_rank);
		mtvWeekRank = (TextView) view.findViewById(R.id.tv_week_rank);
		mtvMonthRank = (TextView) view.findViewById(R.id.tv_month_rank);
		mtvTotalRank = (TextView) view.findViewById(R.id.tv_total_rank);

		mtvAnchor = (TextView) view.findViewById(R.id.tv_anchor);
		mtvWealth = (TextView) view.findViewById(R.id.tv_wealth);
		mtvHome = (TextView) view.findViewById(R.id.tv_home);
		mtvGift = (TextView) view.findViewById(R.id.tv_gift);
		mtvRankLine = (TextView) view.findViewById(R.id.tv_rank_line);

		mtvTabLine = view.findViewById(R.id.tv_tab_line);
		mrlvRanklinkList = (PullToRefreshListView) view
				.findViewById(R.id.rlv_ranking_list);
		mrlTabRank = (RelativeLayout) view.findViewById(R.id.rl_tab_rank);
		mrlTabGiftRank = (RelativeLayout) view
				.findViewById(R.id.rl_tab_gift_rank);
		mrvTabGiftRank = (RecyclerView) view.findViewById(R.id.rv_rank_tab);
		mtvWeekStarLine = (TextView) view.findViewById(R.id.tv_week_star_line);
		
		noData = view.findViewById(R.id.rl_nodata);
		giftTabAdapter=new GiftTabAdapter(mcontext, mlistWeekStarInfo);
		// The week-star indicator is one item wide and 1.5dp tall, pinned to the bottom of its
		// parent.
		android.widget.RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width=(int)giftTabAdapter.with;
		lp.height=Utility.dip2px(mcontext, 1.5f);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mtvWeekStarLine.setLayoutParams(lp);
		
		android.widget.RelativeLayout.LayoutParams lpRankLine=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The period indicator is a quarter of the screen wide, matching rankLineOffset, so each
		// step covers one of the four period tabs.
		lpRankLine.width=MainActivity.screenWidth/4;
		lpRankLine.height=Utility.dip2px(mcontext, 1.5f);
		lpRankLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mtvRankLine.setLayoutParams(lpRankLine);
		
		// topThree keeps the list_top reference given here; requestRank refills that same list
		// rather than replacing it.
		topThree=new RankTopThree(getActivity());
		topThree.setData(list_top, R.layout.rank_top_three);
	}

	private void initData() {

		// These offsets depend on giftTabAdapter and mcontext, which initView and
		// onActivityCreated have already set.
		tabLineOffset = Utility.dip2px(mcontext, 70);
		rankLineOffset = MainActivity.screenWidth / 4;
		weekStarLineOffset = (int) giftTabAdapter.with;
		// 初始化周星banner数据
		initGiftData();
		// 固定Adapter的初始化数据源
		adapter = new CommonAdapter<HallRankInfo>(mcontext, listRankList,
				R.layout.hall_rank_list_item) {
			@Override
			public void convert(ViewHolder holder, HallRankInfo t) {
				// The row is forced visible and 70dp tall on every bind, so recycled rows never
				// keep another size.
				RelativeLayout rlRank = holder.getView(R.id.rl_rank);
				rlRank.setVisibility(View.VISIBLE);
				android.view.ViewGroup.LayoutParams lp = rlRank
						.getLayoutParams();
				lp.height = Utility.dip2px(mcontext, 70);
				rlRank.setLayoutParams(lp);
				holder.setText(R.id.tv_rank, String.valueOf(t.getRank()));
				holder.setText(R.id.tv_nick_name, t.getNickname());
				String sid;
				// A positive cutelevel shows the special-ID label with its own color when that
				// color is nonzero; otherwise the plain ID label resets to the default color.
				if (t.getCutelevel() > 0) {// 靓号
					sid = getString(R.string.person_beautiful_id) + t.getUseridx();
					holder.setText(R.id.tv_id, sid);
					if (t.getCutecolor() != 0) {
						holder.setTextColor(R.id.tv_id, t.getCutecolor());
					}
				} else {
					sid = "ID:" + t.getUseridx();
					holder.setText(R.id.tv_id, sid);
					holder.setTextColorRes(R.id.tv_id, R.color.rank_id_color);
				}
				// The value label depends on the outer tab: 3 shows a count, 1 shows spending, and
				// any other tab shows a charm value. All are formatted by TransformCrystal.
				if (mcurrentTab == 3) {
					holder.setText(
							R.id.tv_loveness,
							"数量:"
									+ TransformCrystal.Transformcrystal(t
											.getLoveliness()));
				} else if (mcurrentTab == 1) {
					holder.setText(
							R.id.tv_loveness,
							"消费数量 :"
									+ TransformCrystal.Transformcrystal(t
											.getLoveliness()));
				} else {
					holder.setText(
							R.id.tv_loveness,
							"魅力值 :"
									+ TransformCrystal.Transformcrystal(t
											.getLoveliness()));
				}

				// 设置自定义male性别标示
				if ("1".equals(t.getSex())) {
					holder.setImageResource(R.id.img_sex, R.drawable.profile_male);
						} else {
					holder.setImageResource(R.id.img_sex, R.drawable.profile_female);
				}
				// 设置等级和土豪等级
				LevelView levelView = holder.getView(R.id.levelview);
				levelView.setLevelInfo(t.getLevel(), t.getConsumptionLevel());
				// 相对路径的头像补全图片服务器地址
				if (t.getHeadimg().startsWith("http:") || t.getHeadimg().startsWith("https:")) {
				} else {
					t.setHeadimg(DataLoader.IMAGEURL + t.getHeadimg());
				}
				holder.setImageforURL1(R.id.image_head, t.getHeadimg(),
						Utility.dip2px(mcontext, 49),
						Utility.dip2px(mcontext, 49));
				// The user index is stored boxed on the row, and the click handler casts it back
				// to pass it as "uid".
				rlRank.setTag(Integer.valueOf(t.getUseridx()));
				rlRank.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							 Intent intent = new Intent(mcontext,OtherPersonInfoActivity.class);
							 intent.putExtra("uid",(Integer) v.getTag());
							 startActivity(intent);
					}
				});
			}
		};
		// mlistview绑定固定adapter
		mrlvRanklinkList.setAdapter(adapter);
		// The top-three view sits above the ranked rows as a list header, so ranks 1 to 3 never
		// appear among the ordinary rows.
		mrlvRanklinkList.getRefreshableView().addHeaderView(topThree);
		// 默认每日排名 活跃主播排名数据
		mcurrentRank = ANCHOR_DAY_RANK;
		mcurrentTab = 0;
		mcurrentSelectRank = 0;
		isRequestWeekRank = false;
		pageIndex = 1;

		requestRank(DataLoader.GetRankList(mcurrentRank, pageIndex), true);
	}

	// 初始化周星banner数据
	private void initGiftData() {
		// 创建默认的线性LayoutManager
		manager = new LinearLayoutManager(mcontext);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mrvTabGiftRank.setLayoutManager(manager);
		mrvTabGiftRank.setAdapter(giftTabAdapter);
	}

	@Override
	public void onClick(View v) {
		// Logs the tab indicator's X on every click.
		DebugLog.i("=====left="+mtvTabLine.getX());
		if (!isRuning) {
			switch (v.getId()) {
			// 排名每日，每月，每周，总排名排名后其他地方的逻辑是一样的
			case R.id.tv_day_rank:
			case R.id.tv_total_rank:
			case R.id.tv_week_rank:
			case R.id.tv_month_rank:
				mrlTabRank.setVisibility(View.VISIBLE);
				mrlTabGiftRank.setVisibility(View.GONE);
				// 0-主播排名,1-土豪排名,2-居家排名,3-周星)
				mcurrentRank = getTypeRank(v.getId());
				// 拉去服务器数据
				pageIndex = 1;
				requestRank(DataLoader.GetRankList(mcurrentRank, pageIndex),
						true);
				break;
			
			// Each category tab resets to its daily rank; the gift tab passes 0 as its rank type
			// and switches to the week-star view.
			case R.id.tv_anchor:
				doTabSelect(0, false, mtvAnchor, ANCHOR_DAY_RANK);
				break;
			case R.id.tv_wealth:
				doTabSelect(1, false, mtvWealth, WEALTH_DAY_RANK);
				break;
			case R.id.tv_home:
				doTabSelect(2, false, mtvHome, HOME_DAY_RANK);
				break;
			case R.id.tv_gift:
				doTabSelect(3, true, mtvGift, 0);
				break;
			}
		}
	}

	// 设置每日，每月，每周，总排名排名的TextView 条目的滚动条和选中状态
	public int getTypeRank(int id) {
		// Returned unchanged if the id matches no period button.
		int type = ANCHOR_DAY_RANK;
		// Clears all four period highlights so only the chosen one ends up selected.
		setRankSelect();
		switch (id) {
		case R.id.tv_day_rank:// 每日
			mtvDayRank.setSelected(true);
			// Moves the indicator by the difference in period index. For example, from total (3)
			// to day (0) it moves -3 times rankLineOffset.
			ObjectAnimator[] dayAnimator = { getTransltionAnimator(mtvRankLine,
					mtvRankLine.getX(), mtvRankLine.getX()
							+ (0 - mcurrentSelectRank) * rankLineOffset) };

			animatorSet(dayAnimator);
			mcurrentSelectRank = 0;
			switch (mcurrentTab) {
			case 0:
				type = ANCHOR_DAY_RANK;
				break;
			case 1:
				type = WEALTH_DAY_RANK;
				break;
			case 2:
				type = HOME_DAY_RANK;
				break;
			// Any outer tab other than 0 to 2, including the gift tab, falls back to the anchor
			// constants.
			default:
				type = ANCHOR_DAY_RANK;
				break;
			}
			break;
		case R.id.tv_total_rank:// 总排名
			ObjectAnimator[] totalAnimator = { getTransltionAnimator(
					mtvRankLine, mtvRankLine.getX(), mtvRankLine.getX()
							+ (3 - mcurrentSelectRank) * rankLineOffset) };

			animatorSet(totalAnimator);
			mcurrentSelectRank = 3;

			mtvTotalRank.setSelected(true);
			switch (mcurrentTab) {
			case 0:
				type = ANCHOR_TOTAL_RANK;
				break;
			case 1:
				type = WEALTH__TOTAL_RANK;
				break;
			case 2:
				type = HOME__TOTAL_RANK;
				break;
			default:
				type = ANCHOR_TOTAL_RANK;
				break;
			}
			break;
		case R.id.tv_week_rank:// 每周排名
			mtvWeekRank.setSelected(true);
			ObjectAnimator[] weekAnimator = { getTransltionAnimator(
					mtvRankLine, mtvRankLine.getX(), mtvRankLine.getX()
							+ (1 - mcurrentSelectRank) * rankLineOffset) };

			animatorSet(weekAnimator);
			mcurrentSelectRank = 1;
			switch (mcurrentTab) {
			case 0:
				type = ANCHOR_WEEK_RANK;
				break;
			case 1:
				type = WEALTH__WEEK_RANK;
				break;
			case 2:
				type = HOME__WEEK_RANK;
				break;
			default:
				type = ANCHOR_WEEK_RANK;
				break;
			}
			break;

		case R.id.tv_month_rank:// 每月排名
			ObjectAnimator[] monthAnimator = { getTransltionAnimator(
					mtvRankLine, mtvRankLine.getX(), mtvRankLine.getX()
							+ (2 - mcurrentSelectRank) * rankLineOffset) };

			animatorSet(monthAnimator);
			mcurrentSelectRank = 2;
			mtvMonthRank.setSelected(true);
			switch (mcurrentTab) {
			case 0:
				type = ANCHOR_MONTH_RANK;
				break;
			case 1:
				type = WEALTH__MONTH_RANK;
				break;
			case 2:
				type = HOME__MONTH_RANK;
				break;
			default:
				type = ANCHOR_MONTH_RANK;
				break;
			}
			break;
		}
		return type;
	}

	// 设置tab页面 人气，主播，土豪，礼物的TextView 的滚动条和选中状态
	public void doTabSelect(int tabIndex, boolean isGift, TextView tvTab,
			int rankType) {
		// Any category switch restarts paging and resets the period to day, both highlighted and
		// animated.
		pageIndex = 1;
		setTabSelect();
		setRankSelect();
		tvTab.setSelected(true);
		mtvDayRank.setSelected(true);
		mcurrentRank = rankType;
		// The tab delta uses the old mcurrentTab, so that field is updated only after both
		// animators are built. For example, going from 0 to 2 moves by 2 times tabLineOffset.
		ObjectAnimator objectAnimator = getTransltionAnimator(mtvTabLine,
				mtvTabLine.getX(), mtvTabLine.getX() + (tabIndex - mcurrentTab)
						* tabLineOffset);
		ObjectAnimator rankAnimator = getTransltionAnimator(mtvRankLine,
				mtvRankLine.getX(), mtvRankLine.getX()
						+ (0 - mcurrentSelectRank) * rankLineOffset);
		ObjectAnimator[] objectAnimatorSet = { objectAnimator, rankAnimator };

		animatorSet(objectAnimatorSet);
		mcurrentTab = tabIndex;
		mcurrentSelectRank = 0;
		// Gift mode turns off pulling and shows the strip. It loads the strip first if it is
		// empty; otherwise it re-requests the ranking of the last selected entry.
		if (isGift) {
			mrlvRanklinkList.setMode(PullToRefreshBase.Mode.DISABLED);
			isRequestWeekRank = true;
			mrlTabRank.setVisibility(View.GONE);
			mrlTabGiftRank.setVisibility(View.VISIBLE);
			// 如果直接点击礼物时list没有数据则重新请求下周星列表
			if (mlistWeekStarInfo.isEmpty() || mlistWeekStarInfo.size() <= 0) {
				requestWeekStart();
			} else {
				requestRank(
						DataLoader.GetWeekStar(mlistWeekStarInfo.get(
								weekStarLastPosition).getId()), true);
			}
		} else {
			isRequestWeekRank = false;
			mrlTabRank.setVisibility(View.VISIBLE);
			mrlTabGiftRank.setVisibility(View.GONE);
			// Back in a ranking category, the list is fetched from page 1 and both pull directions
			// are enabled again.
			requestRank(DataLoader.GetRankList(mcurrentRank, pageIndex), true);
			mrlvRanklinkList.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	public void setTabSelect() {
		mtvAnchor.setSelected(false);
		mtvGift.setSelected(false);
		mtvHome.setSelected(false);
		mtvWealth.setSelected(false);

	}

	public void setRankSelect() {
		mtvDayRank.setSelected(false);
		mtvWeekRank.setSelected(false);
		mtvMonthRank.setSelected(false);
		mtvTotalRank.setSelected(false);
	}

	/**
	 * Plays the given animators together over 400 ms. The listener sets isRuning at the start and
	 * clears it at the end, which gates clicks.
	 */
	public void animatorSet(ObjectAnimator[] animator) {
		final AnimatorSet set = new AnimatorSet();
		if (!set.isRunning()) {
			for (int i = 0; i < animator.length; i++) {
				set.playTogether(animator[i]);
			}
		} else {
			return;
		}
		set.setDuration(400);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				isRuning = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isRuning = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		set.start();
	}

	/**
	 * Animates translationX from x to x1. Callers pass getX() as the start, which is the view's
	 * left plus its translation.
	 */
	public ObjectAnimator getTransltionAnimator(View v, float x, float x1) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v,
				"translationX", x, x1);
		return objectAnimator;
	}

	// 获取礼物榜
	public void requestWeekStart() {
		// 获取userykey
		String key = CachePref.getKey();
		RequestParams params = new RequestParams();
		HttpUtil.get(DataLoader.GetWeekStar(0), key, params,
				new JsonHttpResponseHandler() {
					// 开始
					@Override
					public void onStart() {
						super.onStart();

					}

					// 返回成功
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// org.json's getString also turns a numeric code into text, so both 1
							// and "1" pass.
							String result = response.getString("code");
							if ("1".equals(result)) {
								JSONObject object = response
										.getJSONObject("data");
								JSONArray arry = object
										.getJSONArray("DataList");
								// 如果返回有数据才进行更新listview
								if (arry.length() > 0) {
									mrlTabGiftRank
											.setVisibility(View.VISIBLE);
									noData.setVisibility(View.GONE);
									mrlvRanklinkList.setVisibility(View.VISIBLE);
									mlistWeekStarInfo.clear();
									for (int i = 0; i < arry.length(); i++) {
										JSONObject obj = arry
												.getJSONObject(i);

										WeekStarInfo weekStarInfo = new WeekStarInfo(
												obj);

										mlistWeekStarInfo.add(weekStarInfo);
									}
									giftTabAdapter.notifyDataSetChanged();
									requestRank(
											DataLoader
													.GetWeekStar(mlistWeekStarInfo
															.get(weekStarLastPosition)
															.getId()), true);
								}

								// 如果为空隐藏列表
								else {
									mrlTabGiftRank.setVisibility(View.GONE);
									noData.setVisibility(View.VISIBLE);
									mrlvRanklinkList.setVisibility(View.GONE);
								}

							} else {
								// 没有数据的时候让列表隐藏同时显示nodata
								mrlTabGiftRank.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
								mrlvRanklinkList.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// 没有数据的时候让列表隐藏同时显示nodata
							mrlTabGiftRank.setVisibility(View.GONE);
							noData.setVisibility(View.VISIBLE);
							mrlvRanklinkList.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}

					// 返回失败
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// 没有数据的时候让列表隐藏同时显示nodata
						mrlTabGiftRank.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
						mrlvRanklinkList.setVisibility(View.GONE);
					}
				});
	}

	/* **************** 数据请求 方法 ********** */
	/**
	 * 请求服务器数据
	 * 
	 * @param url
	 *            url
	 * @param isRefresh
	 *            true-下拉刷新,false-上拉加载
	 */
	public void requestRank(String url, final boolean isRefresh) {
		// The captured number identifies this call. For example, tapping week and then month
		// yields 5 and 6, and the reply to 5 is dropped in both callbacks.
		final int requestSeq = ++rankRequestSeq;
		// 获取userykey
		String key = CachePref.getKey();
		RequestParams params = new RequestParams();
		HttpUtil.get(url, key, params, new JsonHttpResponseHandler() {

			// 开始
			@Override
			public void onStart() {
				super.onStart();

			}

			// 返回成功
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (requestSeq != rankRequestSeq) {
					return;
				}
				try {
					int resultCode = response.getInt("code");
					if (resultCode == 1) {
						JSONObject object = response.getJSONObject("data");
						JSONArray array = object.getJSONArray("DataList");
						if (array.length() > 0) {
							noData.setVisibility(View.GONE);
							mrlvRanklinkList.setVisibility(View.VISIBLE);
							// A refresh clears both lists. Fewer than 3 rows stops the spinner,
							// shows noData and returns without notifying the adapter. For example,
							// 2 rows leave the empty view showing.
							if (isRefresh) {
								listRankList.clear();
								list_top.clear();
								if(array.length()<3){
									uiHandler
									.sendMessage(uiHandler
											.obtainMessage(UI_HADLER_DATA_ERROR_NO_DATA));
									noData.setVisibility(View.VISIBLE);
									mrlvRanklinkList.setVisibility(View.GONE);
									return;
								}
								for (int i = 0; i < array.length(); i++) {

									HallRankInfo info = new HallRankInfo(array
											.getJSONObject(i));
									// 前三名放入头部展示
									if (info.getRank() > 0
											&& info.getRank() <= 3) {
										list_top.add(info);
									} else
										listRankList.add(info);
								}

							} else {
								for (int i = 0; i < array.length(); i++) {
									HallRankInfo info = new HallRankInfo(array
											.getJSONObject(i));
									listRankList.add(info);
								}
							}
							if (adapter != null && isRefresh) {
								ListView lv = (ListView) mrlvRanklinkList
										.getRefreshableView();
								// After a refresh, the list scrolls back to the top and the header
								// is rebuilt from list_top for the current tab's labels.
								lv.smoothScrollToPosition(0);
								topThree.update(mcurrentTab);
							}
						} else {
							// An empty page while appending only shows a toast and keeps the rows
							// already shown; an empty refresh switches to the noData view.
							if (!isRefresh) {
								ToastUtil.showToast("暂时没有更多排名哦");
							} else {
								noData.setVisibility(View.VISIBLE);
								mrlvRanklinkList.setVisibility(View.GONE);
							}
						}
						if (isRefresh) {
							topThree.update(mcurrentTab);
						}
						adapter.notifyDataSetChanged();
						// The refresh spinner is stopped through the handler on every response
						// with code 1, whether or not rows came back. Responses with another code,
						// parse errors and failures send this message as well.
						uiHandler
								.sendMessage(uiHandler
										.obtainMessage(UI_HADLER_DATA_ERROR_NO_DATA));
					} else {
						uiHandler.sendEmptyMessage(UI_HADLER_DATA_ERROR_NO_DATA);
					}
				} catch (JSONException e) {
					// A malformed body stops the spinner and shows the empty view instead of the
					// list.
					e.printStackTrace();
					uiHandler.sendEmptyMessage(UI_HADLER_DATA_ERROR_NO_DATA);
					noData.setVisibility(View.VISIBLE);
					mrlvRanklinkList.setVisibility(View.GONE);
				}
			}

			// 返回失败
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Failures from superseded requests are ignored, so they cannot hide a list that a
				// newer request has filled.
				if (requestSeq != rankRequestSeq) {
					return;
				}
				uiHandler.sendEmptyMessage(UI_HADLER_DATA_ERROR_NO_DATA);
				noData.setVisibility(View.VISIBLE);
				mrlvRanklinkList.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Failures that carry a JSON body go to the String overload, so the stale check
				// and the empty view are shared.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
}
