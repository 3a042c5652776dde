/*
 * Shows a ranking screen: a horizontal strip of week-star tabs above a list whose entries ranked 1
 * to 3 go into a header view and the rest into list rows. On creation it reads a starting tab
 * index from the intent and fetches the tab list from the rank endpoint with id 0. It then selects
 * that index and fetches the rank list for that tab's id. A thin underline view follows the
 * selected tab: scroll events set its translationX from the tab's x offset, and tab taps animate
 * it by the distance between tabs. The fields selectedPosition, currentTranslation and animating
 * connect these paths, and a tap is ignored while an underline animation runs.
 */
package happy.ui;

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

import happy.entity.HallRankInfo;
import happy.entity.WeekStarInfo;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.FragmentUtils;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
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

public class GifRankActivity extends BaseActivity {
	/**
	 * Tab index from the "gif_id" extra, defaulting to 0; it is used both as a scroll position and
	 * as an index into weekStars.
	 */
	private int gifId = 0;
	private LinearLayoutManager layoutManager;
	private RecyclerView rankTabView;
	private View weekStarLine;
	private PullToRefreshListView rankListView;
	private View noDataView;
	private RelativeLayout rankTabLayout;
	private WeekStarAdapter weekStarAdapter;
	private RankTopThree topThreeView;
	private CommonAdapter<HallRankInfo> rankAdapter;
	private List<WeekStarInfo> weekStars = new ArrayList<>();
	private List<HallRankInfo> topRankList = new ArrayList<>();
	private List<HallRankInfo> rankList = new ArrayList<>();

	/**
	 * Copied from the adapter's item width in setupRankList and used as the per-tab step in
	 * createMoveAnimator.
	 */
	private int itemWidth = 0;
	/**
	 * Smallest x seen for the first visible tab, lowered on each scroll event.
	 */
	float minScrollX = 0;
	private int selectedPosition = 0;
	/**
	 * Last translationX given to the underline, by either the scroll listener or
	 * createMoveAnimator; it is the start value of the next move animation.
	 */
	float currentTranslation = 0;
	/**
	 * The selected tab's x is captured on the first scroll event where that tab has a view, and
	 * later translations are measured from it.
	 */
	boolean firstScroll = true;
	float initialX = 0;
	/**
	 * True from the start to the end of an underline animation set; while it is true, tab
	 * selection is ignored.
	 */
	private boolean animating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gif_rank);
		gifId = getIntent().getIntExtra("gif_id", 0);
		initViews();
		initListeners();
		setupRankList();
	}

	/**
	 * A horizontal layout manager is required before loadWeekStars calls
	 * scrollToPositionWithOffset and before the scroll listener calls findViewByPosition.
	 */
	private void setupRecyclerView() {
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rankTabView.setLayoutManager(layoutManager);
		rankTabView.setAdapter(weekStarAdapter);
	}

	private void initViews() {
		super.setTitle(R.string.rank_list, 0);
		rankTabView = (RecyclerView) findViewById(R.id.rv_rank_tab);
		weekStarLine = findViewById(R.id.tv_week_star_line);
		rankListView = (PullToRefreshListView) findViewById(R.id.rlv_ranking_list);
		noDataView = (View) findViewById(R.id.rl_nodata);
		rankTabLayout = (RelativeLayout) findViewById(R.id.rl_tab_gift_rank);

		weekStarAdapter = new WeekStarAdapter(this, weekStars);
		// The underline is one tab wide, 1.5dp tall and pinned to the bottom of its parent, so a
		// translation of n item widths moves it n tabs.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = (int) weekStarAdapter.itemWidth;
		layoutParams.height = NetworkUtil2.dip2px(this, 1.5f);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		weekStarLine.setLayoutParams(layoutParams);

		// The header is bound to topRankList, and loadRankList later refills that same list and
		// calls refresh on the header. Pull gestures on the list are turned off.
		topThreeView = new RankTopThree(this);
		topThreeView.setData(topRankList, R.layout.rank_top_three);
		rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * Each animator is added with play and no ordering, so all of them start together and share
	 * the 400 ms duration. The listener keeps animating true while the set runs.
	 */
	public void playAnimators(ObjectAnimator[] animators) {
		final AnimatorSet animSet = new AnimatorSet();
		if (animSet.isRunning()) {
			return;
		}
		for (int index = 0; index < animators.length; index++) {
			animSet.play(animators[index]);
		}
		animSet.setDuration(400);
		animSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animSet.start();
	}

	/**
	 * Animates only the translationX property; duration and start are left to playAnimators.
	 */
	public ObjectAnimator createTranslationAnimator(View view, float from, float to) {
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(view, "translationX", from, to);
		return animator;
	}

	private void initListeners() {
		weekStarAdapter
				.setOnItemSelectedListener(new WeekStarAdapter.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							RecyclerView.ViewHolder holder, WeekStarInfo info, int position) {
						if (animating) {
							return;
						}
						if (weekStarAdapter.selectedHolder != null) {
							((WeekStarAdapter.ItemHolder) weekStarAdapter.selectedHolder).tabView.setSelected(false);
							weekStars.get(selectedPosition).setSelect(false);
						}
						((WeekStarAdapter.ItemHolder) holder).tabView.setSelected(true);
						info.setSelect(true);

						// The underline is animated only if the previously selected tab still has
						// a laid-out view; otherwise it stays where the scroll listener last put
						// it.
						if (layoutManager
								.findViewByPosition(selectedPosition) != null) {
							// This must run before selectedPosition is updated below, because
							// createMoveAnimator measures the distance from the old position.
							ObjectAnimator animators[] = { createMoveAnimator(position) };
							playAnimators(animators);
						}

						weekStarAdapter.selectedHolder = holder;
						selectedPosition = position;
						loadRankList(ApiUrls.getRankUrl(info.getId()), true);

					}
				});

		rankTabView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				View firstView = layoutManager.getChildAt(0);
				// With no children laid out, no position can be measured, so the event is skipped.
				if (firstView == null) {
					return;
				} else {
					if (layoutManager.findViewByPosition(selectedPosition) != null) {
						if (firstScroll) {
							initialX = layoutManager.findViewByPosition(
									selectedPosition).getX();
							firstScroll = false;
						}

						// Example: if the selected tab was at x 240 on the first scroll and is now
						// at x 120, the translation becomes -120 and the underline shifts left
						// with the tab.
						currentTranslation = layoutManager.findViewByPosition(
								selectedPosition).getX()
								- initialX;
						ViewHelper.setTranslationX(weekStarLine,
								currentTranslation);
					} else {
						// selected tab scrolled out of view: move the line off screen
						currentTranslation = FragmentUtils.toOffset(-2 * weekStarAdapter.itemWidth);
						ViewHelper.setTranslationX(weekStarLine,
								currentTranslation);
					}
					minScrollX = Math.min(minScrollX, firstView.getX());
				}
			}
		});
	}

	private void setupRankList() {
		setupRecyclerView();
		itemWidth = (int) weekStarAdapter.itemWidth;
		// Binds each ranked user row; a tap on a row opens OtherPersonInfoActivity with the user
		// id stored in the row's tag.
		rankAdapter = new CommonAdapter<HallRankInfo>(this, rankList,
				R.layout.hall_rank_list_item) {
			@Override
			public void convert(ViewHolder holder, HallRankInfo info) {
				RelativeLayout rankLayout = (RelativeLayout) holder.getView(R.id.rl_rank);
				rankLayout.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = rankLayout.getLayoutParams();
				// Each row is forced to 70dp in height regardless of the item layout.
				layoutParams.height = NetworkUtil2.dip2px(GifRankActivity.this, 70f);
				rankLayout.setLayoutParams(layoutParams);
				holder.setText(R.id.tv_rank, String.valueOf(info.getRank()));
				holder.setText(R.id.tv_nick_name, info.getNickname());
				// A positive cute level shows the special-id label and applies its colour when
				// non-zero; otherwise the plain "ID:" label with the default rank colour is shown.
				if (info.getCutelevel() > 0) {
					holder.setText(
							R.id.tv_id, getString(R.string.person_beautiful_id)
									+ info.getUseridx());
					if (info.getCutecolor() != 0) {
						holder.setTextColor(R.id.tv_id, info
								.getCutecolor());
					}
				} else {
					holder.setText(R.id.tv_id, "ID:" + info.getUseridx());
					holder.setTextColorRes(R.id.tv_id, R.color.rank_id_color);
				}
				holder.setText(R.id.tv_loveness, getString(
								R.string.rank_amount)
								+ NetworkUtil2.formatNumber(GifRankActivity.this,
										info.getLoveliness()));
				// Only "1" selects the male icon; any other value, including null, selects the
				// female icon.
				if ("1".equals(info.getSex())) {
					holder.setImageResource(
							R.id.img_sex, R.drawable.profile_male);
				} else {
					holder.setImageResource(
							R.id.img_sex, R.drawable.profile_female);
				}
				LevelView levelView = (LevelView) holder.getView(R.id.levelview);
				levelView.setLevel(info.getLevel(), info.getConsumptionLevel());
				// Relative image paths are prefixed with the image host and written back into the
				// info, so later binds of the same row see an absolute URL and skip the prefix.
				if (!info.getHeadimg().startsWith("http:") && !info.getHeadimg().startsWith("https:")) {
					info.setHeadimg(ApiUrls.getImageHost() + info.getHeadimg());
				}
				holder.setImageUrl(R.id.image_head, info.getHeadimg(), NetworkUtil2.dip2px(GifRankActivity.this, 49f), NetworkUtil2.dip2px(GifRankActivity.this, 49f));
				rankLayout.setTag(info.getUseridx());
				rankLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int uid = (Integer) v.getTag();
						Intent intent = new Intent(
								GifRankActivity.this, OtherPersonInfoActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				});
			}
		};
		rankListView.setAdapter(rankAdapter);
		((ListView) rankListView.getRefreshableView()).addHeaderView(topThreeView);
		this.loadWeekStars();

	}

	/**
	 * Only code "1" with a non-empty DataList shows the tabs and list. A different code, an empty
	 * list, a JSON error or a network failure each hide both and show the no-data view.
	 */
	public void loadWeekStars() {
		final String token = TokenUtil.getToken();
		RequestParams params = new RequestParams();
		HttpUtil2.request(ApiUrls.getRankUrl(0), token, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if ("1".equals(response.getString("code"))) {
						JSONArray jsonArray = response.getJSONObject("data").getJSONArray("DataList");

						if (jsonArray.length() > 0) {
							rankTabLayout.setVisibility(View.VISIBLE);
							noDataView.setVisibility(View.GONE);
							rankListView.setVisibility(View.VISIBLE);
							weekStars.clear();
							for (int index = 0; index < jsonArray.length(); index++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(index);
								WeekStarInfo info = new WeekStarInfo(
										jsonObject);
								weekStars.add(info);
							}
							// The starting tab is scrolled into place and becomes the selected
							// position before the adapter is notified.
							layoutManager.scrollToPositionWithOffset(
									gifId, 0);
							rankTabView.smoothScrollToPosition(gifId);
							selectedPosition = gifId;
							LogUtil.e("rank_dev", weekStars.size() + "");
							// near the end of the list the selected tab is not at the left edge
							int desiredOffsetCount = weekStars.size() - 1
									- gifId;
							// Example: with 10 tabs, gifId 9 gives a count of 0 and moves the
							// underline 2.5 item widths, while gifId 7 gives 2 and moves it 0.5
							// widths. With a count of 3 or more, no animation runs and the
							// underline stays at 0.
							if (desiredOffsetCount < 3) {
								float tranSlation = 0.0f;
								switch (desiredOffsetCount) {
								case 0:
									tranSlation = 2.5f;
									break;
								case 1:
									tranSlation = 1.5f;
									break;
								case 2:
									tranSlation = 0.5f;
									break;
								}
								ObjectAnimator animators[] = { createTranslationAnimator(
										weekStarLine, 0,
										tranSlation * weekStarAdapter.itemWidth) };
								playAnimators(animators);
							}

							// The list is refreshed first, then the rank list for the tab at gifId
							// is loaded in replace mode.
							weekStarAdapter.notifyDataSetChanged();
							loadRankList(ApiUrls.getRankUrl(weekStars
									.get(Integer.valueOf(gifId)).getId()), true);
						} else {
							rankTabLayout.setVisibility(View.GONE);
							noDataView.setVisibility(View.VISIBLE);
							rankListView.setVisibility(View.GONE);
						}
					} else {
						rankTabLayout.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
						rankListView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					rankTabLayout.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					rankListView.setVisibility(View.GONE);
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				rankTabLayout.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				rankListView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * With type true, both lists are cleared and refilled, splitting out ranks 1 to 3. With type
	 * false, every entry is appended to rankList only. Here the code is read as an int.
	 */
	public void loadRankList(String requestUrl, final boolean type) {
		HttpUtil2.request(requestUrl,
				TokenUtil.getToken(), new RequestParams(), new JsonHttpResponseHandler() {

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
								JSONArray jsonArray = response.getJSONObject(
										"data").getJSONArray("DataList");

								if (jsonArray.length() > 0) {
									noDataView.setVisibility(View.GONE);
									rankListView.setVisibility(View.VISIBLE);
									if (type) {
										rankList.clear();
										topRankList.clear();
										// In replace mode, fewer than three entries counts as no
										// data: the method returns right after clearing, before
										// any notify call.
										if (jsonArray.length() < 3) {
											rankListView.onRefreshComplete();
											noDataView.setVisibility(View.VISIBLE);
											rankListView.setVisibility(View.GONE);
											return;
										}
										for (int index = 0; index < jsonArray
												.length(); index++) {
											HallRankInfo info = new HallRankInfo(
													jsonArray.getJSONObject(index));
											// Example: entries ranked 1, 2, 3, 4 and 5 put three
											// into the header list and two into the rows. A rank
											// of 0 or below goes to the rows.
											if (info.getRank() > 0
													&& info.getRank() <= 3) {
												topRankList.add(info);
											} else {
												rankList.add(info);
											}
										}
									} else {
										for (int index = 0; index < jsonArray
												.length(); index++) {
											HallRankInfo info = new HallRankInfo(
													jsonArray.getJSONObject(index));
											rankList.add(info);
										}
									}

									// In replace mode the list is scrolled back to the top so the
									// new header is visible.
									if (rankAdapter != null && type) {
										((ListView) rankListView.getRefreshableView())
												.smoothScrollToPosition(0);
										topThreeView.refresh(3);
									}
								} else {
									// An empty DataList in append mode only shows a toast; in
									// replace mode it shows the no-data view.
									if (type == false) {
										ToastUtil.show(
												R.string.no_more_rank_tip);
									} else {
										noDataView.setVisibility(View.VISIBLE);
										rankListView.setVisibility(View.GONE);
									}
								}
								if (type) {
									topThreeView.refresh(3);
								}
								// This is reached for every code-1 response except the early
								// return above. Other codes leave the views unchanged.
								rankAdapter.notifyDataSetChanged();
								rankListView.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							noDataView.setVisibility(View.VISIBLE);
							rankListView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// A network failure shows the no-data view but leaves the current list
						// contents in place.
						noDataView.setVisibility(View.VISIBLE);
						rankListView.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Adds the tab distance, converted by FragmentUtils.toOffset, to the current translation.
	 * Example: moving from tab 2 to tab 5 with itemWidth 100 adds toOffset(300).
	 * currentTranslation is updated before the animation runs, so the next move starts from the
	 * target.
	 */
	private ObjectAnimator createMoveAnimator(int position) {
		float target = currentTranslation
				+ FragmentUtils.toOffset((position - selectedPosition) * itemWidth);
		ObjectAnimator animator = createTranslationAnimator(
				weekStarLine, currentTranslation, target);
		currentTranslation = target;
		return animator;
	}

}
