/*
 * Shows live streamers in four swipeable pages (follow, hot, recent, official), each a
 * pull-to-refresh list or grid inflated into viewList in tab order and served to the ViewPager by
 * an anonymous PagerAdapter. Each page owns a bean list, an adapter and a page counter: pull-down
 * or a tap on the current tab's title resets the counter to 1 and refetches with isRefresh true,
 * while pull-up or a bind near the list's end increments it and appends. A JSON response whose
 * code is 1 has its "data" array turned into LiveInfoBean objects and merged, skipping userIDs
 * already present. Switching tabs moves num, the pager, the title styling in setIndexView and the
 * sliding cursor in changeCursor together. onActivityCreated must run initCursorPos, initToLive
 * and init in that order, because the adapters built in init capture intentToLive.
 */
package happy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshGridView;
import happy.freshView.PullToRefreshListView;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.IntentToLive;
import happy.util.InterfaceUtil;
import happy.util.PixValue;
import happy.util.ToastUtil;
import happy.util.TransformCrystal;
import happy.util.Util;
import happy.util.Utility;
import happy.view.CircularImage;
import happy.view.CommonAdapter;
import happy.view.LevelView;
import happy.view.NewAnchorAdapter;
import happy.view.SlideShowView;
import happy.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import happy.ui.base.BaseFragment;

public class HomePageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Log tag passed to DebugLog calls in the response handlers.
	 */
	String TAG = "HomepageFragment";

	/**
	 * The four tab indexes equal the order in which init adds pages to viewList and titles to
	 * titleviewList, so one index selects the page, the title and the cursor slot.
	 */
	private static final int TAB_NUMBER = 4;
	private static final int TAB_FOLLOW = 0;
	private static final int TAB_HOT = 1;
	private static final int TAB_RECENT = 2;
	private static final int TAB_OFFICIAL = 3;
	private ImageView cursor;
	private int offset = 0; // 动画图片偏移量
	private int tabWidth;// 单个Tab页宽度
	/**
	 * Updated in onPageSelected to the page just selected; starts on the hot tab.
	 */
	private int curTab = TAB_HOT;// 当前Tab
	/**
	 * Tab the cursor was last animated to; changeCursor starts its slide from here, and it begins
	 * at TAB_FOLLOW because the cursor is first drawn under the first slot.
	 */
	private int preTab = TAB_FOLLOW;
	/**
	 * Set once the banner is a header of the hot list, so the banner listener cannot add the same
	 * header a second time.
	 */
	private Boolean needBanner = false;
	/**
	 * Last page number requested for each tab; pull-down and setIndexView reset it to 1, pull-up
	 * and load-ahead increment it.
	 */
	public int hotPage = 1;
	public int followPage = 1;
	public int recentPage = 1;
	public int officialPage = 1;
	/**
	 * Load-ahead distance for hot: with 20 rows, binding row 15 (15 + 5 == 20) requests the next
	 * page.
	 */
	private final int hotLoadMoreLimt = 5;
	/**
	 * Load-ahead distance for recent: with 20 cells, binding cell 13 (13 + 7 == 20) requests the
	 * next page.
	 */
	private final int recentLoadMoreLimt = 7;

	public PullToRefreshGridView recentGridView;// 最新界面gridview
	public NewAnchorAdapter recentAdapter;
	LayoutInflater inflater;

	RelativeLayout mLayout;
	TextView followTxt;
	TextView hotTxt, recentTxt;
	TextView officialTxt;
	PagerAdapter pagerAdapter;

	public ViewPager pager;
	List<View> viewList;
	List<TextView> titleviewList;

	private ArrayList<LiveInfoBean> followList;// 关注界面数据列
	public CommonAdapter<LiveInfoBean> followAdapter;// 关注界面自定义适配器
	public PullToRefreshListView followListView;// 关注界面下拉刷新控件

	private ArrayList<LiveInfoBean> officialList;// 官方界面数据列
	public CommonAdapter<LiveInfoBean> officialAdapter;// 官方界面自定义适配器
	public PullToRefreshListView officialListView;// 官方界面下拉刷新控件

	private ArrayList<LiveInfoBean> hotList;// 热门界面数据列表
	public CommonAdapter<LiveInfoBean> hotAdapter;// 热门界面自定义适配器
	public PullToRefreshListView hotListView;// 热门界面下拉刷新控件

	private ArrayList<LiveInfoBean> recentList;// 最新界面数据列表
	private View followLyNoData;// follow 无数据布局
	private View officialLyNoData;// official 无数据布局
	private ImageView ivNoData;// 无数据图片
	private ImageView txtToLiving;// 跳转到最新页按钮
	/**
	 * Tab the user last chose; starts at 1 (hot), is the pager's first item in initPagerAdapter,
	 * and lets onClick tell a tap on the current tab from a tab switch.
	 */
	int num = 1;
	private SharedPreferences userSettings = null;

	private boolean isScorllTop = false;
	private SlideShowView slideShowView = null;
	private View recentView = null;
	private View view;

	private IntentToLive intentToLive = null;

	/**
	 * Shared by all three list adapters: RGB_565 stores 2 bytes per pixel instead of ARGB_8888's
	 * 4, broadcast_default shows while loading and defaulthead shows for an empty URI or a failed
	 * load, with memory and disk caching on.
	 */
	private DisplayImageOptions mImgOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.broadcast_default).showImageForEmptyUri(R.drawable.defaulthead)
			.showImageOnFail(R.drawable.defaulthead).cacheInMemory(true).cacheOnDisc(true).build();

	/**
	 * Keeps the inflater because the pages are inflated later in init, after the activity exists;
	 * the layout is not attached here since the fragment framework attaches the returned view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.new_fm_homepage, container, false);
	}

	/**
	 * Opens the first hot streamer and hands the whole hotList to the live screen; does nothing
	 * while the list is empty.
	 */
	public void GoHotFirstLive() {
		if (hotList.size() > 0) {
			LiveInfoBean bean = hotList.get(0);
			intentToLive.checkNetworkToLive(bean, false, hotList);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置在配置改变的时候fragment不用重新调用oncreate 也即fragment不被销毁
		setRetainInstance(true);

	}

	/**
	 * getView() only returns non-null after onCreateView, so the view is read here and then reused
	 * by every find call; initToLive runs before init because addRecentView passes intentToLive
	 * into NewAnchorAdapter.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = this.getView();
		initCursorPos(); // 初始化动画
		// 跳转
		initToLive();
		init();
	}

	/**
	 * The anonymous subclass makes IntentToLive launch its intent through this fragment's
	 * startActivity.
	 */
	private void initToLive() {
		intentToLive = new IntentToLive(getActivity()) {
			@Override
			protected void toLiveActivity(Intent i) {
				// 自定义跳转事件
				startActivity(i);
			}
		};
	}

	/**
	 * Example: on a 1080 px screen where dip(20) gives 40 and dip(10) gives 20, tabWidth = (1080 -
	 * 40) / 4 = 260, and a 60 px cursor gives offset = 20 + (260 - 60) / 2 = 120, centring it
	 * under the first tab.
	 */
	private void initCursorPos() {
		cursor = (ImageView) view.findViewById(R.id.bar);
		int cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.selected).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Integer division, so leftover pixels from an uneven split are dropped.
		tabWidth = (screenWidth - PixValue.dip.valueOf(20)) / TAB_NUMBER;
		offset = PixValue.dip.valueOf(10) + (tabWidth - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 将图片的位置在原来图片基础上向右移动offset

		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 切换动画
	 * @param page (关注TAB_FOLLOW0 热门TAB_HOT1 最新TAB_RECENT2 官方TAB_OFFICIAL3)
	 */
	private void changeCursor(int page) {
		if (preTab == page) {
			return;
		}
		// X runs from offset + preTab * tabWidth to offset + page * tabWidth; with offset 120 and
		// tabWidth 260, going from hot (1) to official (3) slides from 380 to 900.
		Animation animation = new TranslateAnimation(offset + preTab * tabWidth, offset + tabWidth * page, 0, 0);
		preTab = page;

		// Fill-after leaves the cursor at the end position; without it the cursor would snap back
		// to its start slot when the animation ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Pages must be added to viewList in the order follow, hot, recent, official so that pager
	 * positions equal the TAB_ constants.
	 */
	private void init() {
		mLayout = (RelativeLayout) view.findViewById(R.id.mLayout);
		pager = (ViewPager) view.findViewById(R.id.id_viewpager);

		hotTxt = (TextView) view.findViewById(R.id.tv_live_hot);
		followTxt = (TextView) view.findViewById(R.id.tv_live_follow);
		recentTxt = (TextView) view.findViewById(R.id.tv_live_recent);
		officialTxt = (TextView) view.findViewById(R.id.tv_official);

		viewList = new ArrayList<View>();
		titleviewList = new ArrayList<TextView>();
		titleviewList.add(followTxt);
		titleviewList.add(hotTxt);
		titleviewList.add(recentTxt);
		titleviewList.add(officialTxt);
		followTxt.setOnClickListener(this);
		hotTxt.setOnClickListener(this);
		recentTxt.setOnClickListener(this);
		officialTxt.setOnClickListener(this);
		addFollowView();

		addHotView();

		// The recent page is inflated and added here, before addRecentView, because addRecentView
		// wires the grid found inside recentView.
		recentView = inflater.inflate(R.layout.new_fragment_page, null);
		viewList.add(recentView);
		addRecentView();

		addOffcialView();
		// Runs last: the adapter counts viewList, and selecting num triggers setIndexView, which
		// needs every list and adapter created.
		initPagerAdapter();

	}

	/**
	 * Builds the follow page: list view, no-data layout and its image, the jump button, and an
	 * adapter binding followList rows to fm_homepage_lv_item.
	 */
	private void addFollowView() {

		View views = inflater.inflate(R.layout.attention_fragment_page, null);
		followListView = (PullToRefreshListView) views.findViewById(R.id.attention_anchor_gridview);

		followLyNoData = views.findViewById(R.id.ly_no_attention_data);
		ivNoData = (ImageView) views.findViewById(R.id.image);
		txtToLiving = (ImageView) views.findViewById(R.id.txt_to_living);
		viewList.add(views);

		followList = new ArrayList<LiveInfoBean>();
		followAdapter = new CommonAdapter<LiveInfoBean>(this.getActivity(), followList,
				R.layout.fm_homepage_lv_item) {
			@Override
			public void convert(ViewHolder holder, final LiveInfoBean bean) {
				// Makes the cover frame as tall as MainActivity.screenWidth.
				holder.setViewHeight(R.id.fl_pic, MainActivity.screenWidth);

				if (bean.isEndliving) {
					holder.setImageResource(R.id.iv_live_tip, R.drawable.live_end);
				} else {
					holder.setImageResource(R.id.iv_live_tip, R.drawable.live_in);
				}
				holder.setText(R.id.tv_location, bean.location);
				if (!TextUtils.isEmpty(bean.liveTitle)) {
					holder.setVisible(R.id.tv_live_title, true);
					holder.setText(R.id.tv_live_title, bean.liveTitle);
				} else {
					holder.setVisible(R.id.tv_live_title, false);
				}
				ImageView iv_cover = (ImageView) holder.getView(R.id.iv_cover);
				CircularImage iv_head = (CircularImage) holder.getView(R.id.iv_head_pic);
				iv_head.setCircleColor(mContext.getResources().getColor(R.color.title_color));
				// Picks one of three image paths: both URLs empty, both URLs the same, or two
				// different URLs.
				if (TextUtils.isEmpty(bean.imgCoverUrl) && TextUtils.isEmpty(bean.imgHeadUrl)) {
					// A reused row that already shows the default images keeps them, so the default
					// bitmaps are not decoded again on every bind.
					if (!"DefaultTag".equals(iv_cover.getTag())) {
						iv_cover.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.broadcast_default));
						iv_head.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.defaulthead));
						iv_cover.setTag("DefaultTag");
					}
				} else if (bean.imgCoverUrl.equals(bean.imgHeadUrl)) {
					if (!bean.imgCoverUrl.equals(iv_cover.getTag())) {
						ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_cover, mImgOptions);
						iv_cover.setTag(bean.imgCoverUrl);
						ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_head, mImgOptions);
					}
				} else {
					ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_cover, mImgOptions);
					ImageLoader.getInstance().displayImage(bean.imgHeadUrl, iv_head, mImgOptions);
				}

				holder.setText(R.id.id_usernick_tv, bean.nick);
				holder.setText(R.id.id_userid_tv, "(" + bean.userID + ")");
				// A cutecolor of 0 means no custom colour, so the id is drawn in black.
				if (bean.cutecolor != 0) {
					holder.setTextColor(R.id.id_userid_tv, bean.cutecolor);
				} else {
					holder.setTextColor(R.id.id_userid_tv, Color.parseColor("#000000"));
				}

				LevelView levelView = (LevelView) holder.getView(R.id.levelview);
				levelView.setLevelInfo(bean.baseLevel, bean.consumptionLevel);

				// Lovenum and onlineCount must be decimal integer strings; Long.parseLong throws
				// NumberFormatException for anything else, including an empty string.
				holder.setText(
						R.id.tv_watch_cout,
						"魅力值" + " 日:" + TransformCrystal.Transformcrystal(Long.parseLong(bean.Lovenum)) + "/" + "总:"
								+ TransformCrystal.Transformcrystal(Long.parseLong(bean.onlineCount)));

				holder.setOnClickListener(R.id.iv_head_pic, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), OtherPersonInfoActivity.class);
						intent.putExtra("uid", bean.userID);
						startActivity(intent);
					}
				});

				holder.setOnClickListener(R.id.iv_cover, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The whole followList goes with the chosen bean so the live screen
						// receives the entire list.
						intentToLive.checkNetworkToLive(bean, false, followList);
					}
				});

				// iv_yinshen is shown only when the current user's base level is 200 or more, and
				// its click opens the same bean with true as the second argument instead of false.
				View vYinShen = holder.getView(R.id.iv_yinshen);
				if (UserInformation.getInstance().getBaseLevel() >= 200) {
					vYinShen.setVisibility(View.VISIBLE);
					vYinShen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							intentToLive.checkNetworkToLive(bean, true, followList);
						}
					});
				} else {
					vYinShen.setVisibility(View.GONE);
				}

			}
		};
		followListView.setAdapter(followAdapter);

		// A netState of 0 is treated as offline: the toast shows and the indicator is closed, but
		// only while the fragment is attached to an activity.
		followListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						followListView.onRefreshComplete();
					}

				} else {
					// The list is emptied and the adapter told before the request, so the old rows
					// disappear while the first page loads.
					followList.clear();
					followAdapter.notifyDataSetChanged();
					followPage = 1;
					initFollowData(followPage, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						followListView.onRefreshComplete();
					}
				} else {
					// Unlike the other tabs, an empty later page does not step followPage back, so
					// each pull-up moves on to the next page number.
					followPage++;
					initFollowData(followPage, false);
				}
			}
		});
		// Jumps to the recent tab (index 2); setIndexView then loads recent data if that list is
		// still empty.
		txtToLiving.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				num = 2;
				pager.setCurrentItem(num);
				setIndexView();
			}
		});
	}

	/**
	 * Fetches one follow page; isRefresh true replaces followList with the response, false appends
	 * to it.
	 */
	public void initFollowData(int page, final boolean isRefresh) {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();

		// The request URL comes from DataLoader.attentionLive with the page and
		// AppStatus.roomSoftVersion, and the key read from CachePref is passed along with it.
		HttpUtil.get(DataLoader.attentionLive(page, AppStatus.roomSoftVersion), key, params,
				new JsonHttpResponseHandler() {

					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							// A null body changes nothing; a missing "code" or "data" raises
							// JSONException, caught below.
							if (response != null) {
								int code = response.getInt("code");
								// Only a response code of 1 changes the list; any other code only
								// ends the refresh indicator.
								if (code == 1) {

									JSONArray arr = response.getJSONArray("data");
									// A non-empty page hides the no-data layout and shows the list
									// again, since an earlier empty result may have swapped them.
									if (arr.length() > 0) {
										followLyNoData.setVisibility(View.GONE);
										followListView.setVisibility(View.VISIBLE);

										// Clearing happens only after a non-empty page arrives, so
										// a refresh that returns nothing leaves the old rows in
										// place.
										if (isRefresh) {
											followList.clear();
										}

										for (int i = 0; i < arr.length(); i++) {
											JSONObject obj = arr.getJSONObject(i);
											LiveInfoBean bean = new LiveInfoBean(obj);
											boolean isAdd = true;
											// A bean is dropped if its userID matches one already
											// in the adapter's list; for example, with ids 5 and 7
											// shown, a page with 7 and 9 adds only 9. Each check
											// scans the whole list.
											if (followAdapter != null && followAdapter.getList().size() > 0) {
												for (int j = 0; j < followAdapter.getList().size(); j++) {
													if (bean.userID == followAdapter.getList().get(j).userID) {
														isAdd = false;
														DebugLog.e(TAG, "提除重复的主播");
														break;
													}
												}
											}
											if (isAdd) {
												followList.add(bean);
											}
										}
									} else {
										// An empty first page or refresh shows the no-data image
										// (cat_nopeople when the user's follow count is 0, cat
										// otherwise); an empty later page only toasts that no more
										// data exists.
										if (followPage == 1 || isRefresh) {
											followLyNoData.setVisibility(View.VISIBLE);
											if (UserInformation.getInstance().getFollow() == 0) {
												ivNoData.setImageBitmap(Util.readBitMap(getActivity(),
														R.drawable.cat_nopeople));
											} else {
												ivNoData.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.cat));
											}
											followListView.setVisibility(View.GONE);

										} else {
											if (getActivity() != null) {
												ToastUtil.showToast(R.string.refresh_nomoredata);
											}
										}
									}
									// The adapter is notified before the indicator closes, so the
									// new rows are in place when the list settles.
									followAdapter.notifyDataSetChanged();
									followListView.onRefreshComplete();
								} else {
									followListView.onRefreshComplete();
								}

							}

						} catch (JSONException e) {
							// A malformed body still closes the pull indicator so the list does
							// not stay in the refreshing state.
							followListView.onRefreshComplete();
							e.printStackTrace();
						}

					}

					// Each failure overload of JsonHttpResponseHandler, whatever the shape of the
					// error body, closes the indicator and toasts; on a refresh it also hides the
					// list and shows the no-data image.
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DebugLog.e(TAG, "statusCode =>" + statusCode + ", headers:" + headers.toString()
								+ ", responseString:" + responseString);
						followListView.onRefreshComplete();
						ToastUtil.showToast("加载失败，请检查网络");
						if (isRefresh) {
							followListView.setVisibility(View.GONE);
							followLyNoData.setVisibility(View.VISIBLE);
							if (UserInformation.getInstance().getFollow() == 0) {
								ivNoData.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.cat_nopeople));
							} else {
								ivNoData.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.cat));
							}
							
						}

					}

					public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
							org.json.JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						followListView.onRefreshComplete();
						ToastUtil.showToast("加载失败，请检查网络");
						if (isRefresh) {
							followListView.setVisibility(View.GONE);
							followLyNoData.setVisibility(View.VISIBLE);
							if (UserInformation.getInstance().getFollow() == 0) {
								ivNoData.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.cat_nopeople));
							} else {
								ivNoData.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.cat));
							}
						}
					}

					public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						followListView.onRefreshComplete();
						ToastUtil.showToast("加载失败，请检查网络");
						if (isRefresh) {
							followListView.setVisibility(View.GONE);
							followLyNoData.setVisibility(View.VISIBLE);
							if (UserInformation.getInstance().getFollow() == 0) {
								ivNoData.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.cat_nopeople));
							} else {
								ivNoData.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.cat));
							}
						}
					}

					// Only logs; all list and indicator updates happen in the success and failure
					// callbacks.
					public void onFinish() {
						Log.i("hck", "onFinish");
					}
				});

	}

	/**
	 * Wires the recent grid: NewAnchorAdapter over recentList with load-ahead, a staggered layout
	 * animation, pull handlers and item clicks.
	 */
	private void addRecentView() {
		View views = inflater.inflate(R.layout.new_fragment_page, null);
		recentGridView = (PullToRefreshGridView) views.findViewById(R.id.new_anchor_gridview);
		// The grid inside recentView, which init already put in viewList, is the one kept; the
		// instance found in views on the line above is replaced.
		recentGridView = (PullToRefreshGridView) recentView.findViewById(R.id.new_anchor_gridview);

		recentList = new ArrayList<LiveInfoBean>();
		recentAdapter = new NewAnchorAdapter(getActivity(), recentList, intentToLive);
		recentAdapter
				.setOnGetViewListener(new InterfaceUtil.AdapterGetViewInterface() {

					@Override
					public void onGetView(int position, int Count) {
						// Triggers when the adapter builds the cell recentLoadMoreLimt positions
						// before the end, so the next page loads before the user reaches the
						// bottom.
						if (position + recentLoadMoreLimt == Count) {
							recentPage++;
							initRecentData(recentPage, false);
						}
					}
				});
		recentGridView.setAdapter(recentAdapter);
		// Children of the grid play the staggered fade-and-slide from getListAnim when the grid
		// lays out its cells.
		recentGridView.getRefreshableView().setLayoutAnimation(getListAnim());
		// Pull-down clears recentList before requesting page 1, and pull-up requests the next
		// page; both are skipped with a toast when offline.
		recentGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						recentGridView.onRefreshComplete();
					}

				} else {
					recentPage++;
					initRecentData(recentPage, false);
				}

			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						recentGridView.onRefreshComplete();
					}

				} else {
					recentList.clear();
					recentPage = 1;
					initRecentData(recentPage, true);
				}

			}
		});

		recentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// An ended stream opens the next live item in recentList instead of the clicked one.
				// If none is live, nothing opens.
				if (recentAdapter.getList().get(position).isEndliving) {
					for (int i = position + 1; i < recentList.size(); i++) {
						if (!recentList.get(i).isEndliving) {
							ToastUtil.showToast("直播已结束，正在自动切换到下一个主播");
							intentToLive.checkNetworkToLive(recentList.get(i), false, recentList);
							return;
						}
					}
				} else {
					// A live item opens directly, with recentList passed along as the list.
					intentToLive.checkNetworkToLive(recentAdapter.getList().get(position), false, recentList);
				}
			}
		});

	}

	/**
	 * Fetches one recent page; same merge rules as the follow tab, except that duplicates are
	 * checked against recentList itself.
	 */
	public void initRecentData(int page, final boolean isRefresh) {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.newLive(page, AppStatus.roomSoftVersion), key, params, new JsonHttpResponseHandler() {

			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {

					if (response != null) {
						int code = response.getInt("code");
						if (code == 1) {

							JSONArray arr = response.getJSONArray("data");
							if (arr.length() > 0) {

								// As with follow, clearing waits for a non-empty page.
								if (isRefresh) {
									recentList.clear();
								}
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);
									LiveInfoBean bean = new LiveInfoBean(obj);
									boolean isAdd = true;
									if (recentList.size() > 0) {
										for (int j = 0; j < recentList.size(); j++) {
											if (bean.userID == recentList.get(j).userID) {
												isAdd = false;
												break;
											}
										}
									}
									if (isAdd) {
										recentList.add(bean);
									}
								}
							} else {
								// An empty refresh clears the grid and toasts; an empty later page
								// steps recentPage back, so page 3 coming back empty sets it to 2
								// and the next pull-up asks for page 3 again. Both happen only
								// while attached to an activity.
								if (getActivity() != null) {
									if (isRefresh) {
										if (recentList.size() > 0) {
											recentList.clear();
										}
										ToastUtil.showToast("暂时没有美女主播哦!");
									} else {
										// Without this step back, each further pull-up would skip
										// one more page number.
										recentPage--;
									}
								}

							}
							recentGridView.onRefreshComplete();
							recentAdapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					recentGridView.onRefreshComplete();
					e.printStackTrace();
				}

			}

			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				recentGridView.onRefreshComplete();
				ToastUtil.showToast("加载失败，请检查网络");
				DebugLog.e(TAG, "statusCode =>" + statusCode + ", headers:" + headers.toString() + ", responseString:"
						+ responseString);
			}

			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				recentGridView.onRefreshComplete();
				ToastUtil.showToast("加载失败，请检查网络");
			}

			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
					org.json.JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				recentGridView.onRefreshComplete();
				ToastUtil.showToast("加载失败，请检查网络");
			}

			public void onFinish() {
				Log.i("hck", "onFinish");
			}
		});

	}

	/**
	 * Builds the official page like the follow page, but its rows hide tv_live_home and set no
	 * watch-count text, and its button also jumps to the recent tab.
	 */
	private void addOffcialView() {

		View views = inflater.inflate(R.layout.official_fragment_page, null);
		officialListView = (PullToRefreshListView) views.findViewById(R.id.official_anchor_gridview);
		officialLyNoData = views.findViewById(R.id.ly_no_attention_data);
		views.findViewById(R.id.txt_to_living).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				num = 2;
				pager.setCurrentItem(num);
				setIndexView();
			}
		});
		viewList.add(views);

		officialList = new ArrayList<LiveInfoBean>();
		officialAdapter = new CommonAdapter<LiveInfoBean>(this.getActivity(), officialList,
				R.layout.fm_homepage_lv_item) {
			@Override
			public void convert(ViewHolder holder, final LiveInfoBean bean) {
				// Rows use the same image and text binding as the follow tab, except the head view
				// is a plain ImageView with no circle colour.
				holder.setViewHeight(R.id.fl_pic, MainActivity.screenWidth);
				if (bean.isEndliving) {
					holder.setImageResource(R.id.iv_live_tip, R.drawable.live_end);
				} else {
					holder.setImageResource(R.id.iv_live_tip, R.drawable.live_in);
				}
				holder.setText(R.id.tv_location, bean.location);
				if (!TextUtils.isEmpty(bean.liveTitle)) {
					holder.setVisible(R.id.tv_live_title, true);
					holder.setText(R.id.tv_live_title, bean.liveTitle);
				} else {
					holder.setVisible(R.id.tv_live_title, false);
				}
				ImageView iv_cover = (ImageView) holder.getView(R.id.iv_cover);
				ImageView iv_head = (ImageView) holder.getView(R.id.iv_head_pic);
				if (TextUtils.isEmpty(bean.imgCoverUrl) && TextUtils.isEmpty(bean.imgHeadUrl)) {
					if (!"DefaultTag".equals(iv_cover.getTag())) {
						iv_cover.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.broadcast_default));
						iv_head.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.defaulthead));
						iv_cover.setTag("DefaultTag");
					}
				} else if (bean.imgCoverUrl.equals(bean.imgHeadUrl)) {
					if (!bean.imgCoverUrl.equals(iv_cover.getTag())) {
						ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_cover, mImgOptions);
						iv_cover.setTag(bean.imgCoverUrl);
						ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_head, mImgOptions);
					}
				} else {
					ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_cover, mImgOptions);
					ImageLoader.getInstance().displayImage(bean.imgHeadUrl, iv_head, mImgOptions);
				}

				holder.setText(R.id.id_usernick_tv, bean.nick);
				holder.setText(R.id.id_userid_tv, "(" + bean.userID + ")");
				if (bean.cutecolor != 0) {
					holder.setTextColor(R.id.id_userid_tv, bean.cutecolor);
				} else {
					holder.setTextColor(R.id.id_userid_tv, Color.parseColor("#000000"));
				}

				LevelView levelView = (LevelView) holder.getView(R.id.levelview);
				levelView.setLevelInfo(bean.baseLevel, bean.consumptionLevel);
				holder.setVisible(R.id.tv_live_home, false);
				holder.setOnClickListener(R.id.iv_head_pic, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), OtherPersonInfoActivity.class);
						intent.putExtra("uid", bean.userID);
						startActivity(intent);
					}
				});
				holder.setOnClickListener(R.id.iv_cover, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For an ended stream the scan starts at the row's adapter position; the
						// clicked bean fails the live check, so the first live bean at or after it
						// opens, and nothing opens if none is live.
						if (bean.isEndliving) {
							for (int i = holder.getPosition(); i < officialList.size(); i++) {
								if (!officialList.get(i).isEndliving) {
									ToastUtil.showToast("直播已结束，正在自动切换到下一个主播");
									intentToLive.checkNetworkToLive(officialList.get(i), false, officialList);
									return;
								}
							}
						} else {
							intentToLive.checkNetworkToLive(bean, false, officialList);
						}
					}
				});

				View vYinShen = holder.getView(R.id.iv_yinshen);
				if (UserInformation.getInstance().getBaseLevel() >= 200) {
					vYinShen.setVisibility(View.VISIBLE);
					vYinShen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							intentToLive.checkNetworkToLive(bean, true, officialList);
						}
					});
				} else {
					vYinShen.setVisibility(View.GONE);

				}

			}
		};

		officialListView.setAdapter(officialAdapter);
		// Pull-down here does not empty officialList first; the list is replaced only when the
		// response holds a non-empty page.
		officialListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						officialListView.onRefreshComplete();
					}

				} else {
					officialPage = 1;
					getOfficialDate(officialPage, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						officialListView.onRefreshComplete();
					}

				} else {
					officialPage++;
					getOfficialDate(officialPage, false);
				}
			}
		});

	}

	/**
	 * Builds the hot page: a 105 dp slide-show banner as list header, an adapter with load-ahead,
	 * pull handlers, and an initial page-1 request.
	 */
	private void addHotView() {
		View views = inflater.inflate(R.layout.hot_fragment_page, null);
		hotListView = (PullToRefreshListView) views.findViewById(R.id.hot_anchor_gridview);

		slideShowView = new SlideShowView(getActivity());//添加轮播插件
		slideShowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixValue.dip
				.valueOf(105)));
		// The listener adds the banner as a header only if needBanner is still false, so the
		// header is never added twice.
		slideShowView.setBannerChangerListener(new SlideShowView.OnBannerChangeListener() {
			@Override
			public void onListener(Boolean need) {

				if (need && needBanner == false) {
					needBanner = true;
					hotListView.getRefreshableView().addHeaderView(slideShowView);
				}
			}
		});
		viewList.add(views);

		hotList = new ArrayList<LiveInfoBean>();
		hotAdapter = new CommonAdapter<LiveInfoBean>(this.getActivity(), hotList, R.layout.fm_homepage_lv_item) {
			@Override
			public void convert(ViewHolder holder, final LiveInfoBean bean) {
				holder.setViewHeight(R.id.fl_pic, MainActivity.screenWidth);
				if (bean.isEndliving) {
					holder.setImageResource(R.id.iv_live_tip, R.drawable.newend);
				} else {
					holder.setImageResource(R.id.iv_live_tip, R.drawable.newlive);
				}
				holder.setText(R.id.tv_location, bean.location);
				if (!TextUtils.isEmpty(bean.liveTitle)) {
					holder.setVisible(R.id.tv_live_title, true);
					holder.setText(R.id.tv_live_title, bean.liveTitle);
				} else {
					holder.setVisible(R.id.tv_live_title, false);
				}
				ImageView iv_cover = (ImageView) holder.getView(R.id.iv_cover);
				CircularImage iv_head = (CircularImage) holder.getView(R.id.iv_head_pic);
				iv_head.setCircleColor(mContext.getResources().getColor(R.color.title_color));
				if (TextUtils.isEmpty(bean.imgCoverUrl) && TextUtils.isEmpty(bean.imgHeadUrl)) {
					if (!"DefaultTag".equals(iv_cover.getTag())) {
						iv_cover.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.broadcast_default));
						iv_head.setImageBitmap(Util.readBitMap(getActivity(), R.drawable.defaulthead));
						iv_cover.setTag("DefaultTag");
					}
				} else if (bean.imgCoverUrl.equals(bean.imgHeadUrl)) {
					if (!bean.imgCoverUrl.equals(iv_cover.getTag())) {
						ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_cover, mImgOptions);
						iv_cover.setTag(bean.imgCoverUrl);
						ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_head, mImgOptions);
					}
				} else {
					ImageLoader.getInstance().displayImage(bean.imgCoverUrl, iv_cover, mImgOptions);
					ImageLoader.getInstance().displayImage(bean.imgHeadUrl, iv_head, mImgOptions);
				}

				holder.setText(R.id.id_usernick_tv, bean.nick);
				holder.setText(R.id.id_userid_tv, "(" + bean.userID + ")");
				if (bean.cutecolor != 0) {
					holder.setTextColor(R.id.id_userid_tv, bean.cutecolor);
				} else {
					holder.setTextColor(R.id.id_userid_tv, Color.parseColor("#000000"));
				}

				LevelView levelView = (LevelView) holder.getView(R.id.levelview);
				levelView.setLevelInfo(bean.baseLevel, bean.consumptionLevel);

				holder.setText(
						R.id.tv_watch_cout,
						"魅力值" + " 日:" + TransformCrystal.Transformcrystal(Long.parseLong(bean.Lovenum)) + "/" + "总:"
								+ TransformCrystal.Transformcrystal(Long.parseLong(bean.onlineCount)));
				holder.setOnClickListener(R.id.iv_head_pic, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getActivity(), OtherPersonInfoActivity.class);
						intent.putExtra("uid", bean.userID);
						startActivity(intent);
					}
				});
				holder.setOnClickListener(R.id.iv_cover, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bean.isEndliving) {
							// Same ended-stream fallback as the official tab, scanning hotList
							// from the row's position.
							for (int i = holder.getPosition(); i < hotList.size(); i++) {
								if (!hotList.get(i).isEndliving) {
									ToastUtil.showToast("直播已结束，正在自动切换到下一个主播");
									intentToLive.checkNetworkToLive(hotList.get(i), false, hotList);
									return;
								}
							}
						} else {
							intentToLive.checkNetworkToLive(bean, false, hotList);
						}
					}
				});

				View vYinShen = holder.getView(R.id.iv_yinshen);
				if (UserInformation.getInstance().getBaseLevel() >= 200) {
					vYinShen.setVisibility(View.VISIBLE);
					vYinShen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							intentToLive.checkNetworkToLive(bean, true, hotList);
						}
					});
				} else {
					vYinShen.setVisibility(View.GONE);
				}

			}
		};
		// Same load-ahead as recent, but hotLoadMoreLimt rows before the end.
		hotAdapter.setOnGetViewListener(new InterfaceUtil.AdapterGetViewInterface() {

			@Override
			public void onGetView(int position, int Count) {

				if (position + hotLoadMoreLimt == Count) {
					hotPage++;
					getHotData(hotPage, false);
				}

			}
		});
		// The header is added before setAdapter because on older Android versions ListView refuses
		// addHeaderView once an adapter is set.
		hotListView.getRefreshableView().addHeaderView(slideShowView);
		needBanner = true;
		hotListView.setAdapter(hotAdapter);
		hotListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						hotListView.onRefreshComplete();
					}

				} else {
					hotPage = 1;
					getHotData(hotPage, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						ToastUtil.showToast("暂无网络，请检查网络");
						hotListView.onRefreshComplete();
					}

				} else {
					hotPage++;
					getHotData(hotPage, false);
				}
			}
		});

		// Starts loading hot data as soon as the page is built, without waiting for a tab to be
		// selected.
		getHotData(1, true);
	}

	/**
	 * Fetches one official page; an empty or failed refresh swaps the list for the no-data layout,
	 * and a non-empty page swaps it back.
	 */
	public void getOfficialDate(int page, final boolean isRefresh) {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();

		HttpUtil.get(DataLoader.officialLive(page, AppStatus.roomSoftVersion), key, params,
				new JsonHttpResponseHandler() {

					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							if (response != null) {
								int code = response.getInt("code");
								if (code == 1) {

									JSONArray arr = response.getJSONArray("data");
									if (arr.length() > 0) {
										officialLyNoData.setVisibility(View.GONE);
										officialListView.setVisibility(View.VISIBLE);
										if (isRefresh) {
											officialList.clear();
										}

										for (int i = 0; i < arr.length(); i++) {
											JSONObject obj = arr.getJSONObject(i);
											LiveInfoBean bean = new LiveInfoBean(obj);
											boolean isAdd = true;
											if (officialList != null && officialList.size() > 0) {
												for (int j = 0; j < officialList.size(); j++) {
													if (bean.userID == officialList.get(j).userID) {
														isAdd = false;
														break;
													}
												}
											}
											if (isAdd) {
												officialList.add(bean);
											}
										}
									}

									else {

										if (getActivity() != null) {
											if (isRefresh) {
												if (officialList.size() > 0) {
													officialList.clear();
												}

												officialLyNoData.setVisibility(View.VISIBLE);
												officialListView.setVisibility(View.GONE);

												ToastUtil.showToast("暂时无官方的美女主播哦!");
											} else {
												// An empty later page steps the counter back and
												// toasts, so the next pull-up requests the same page
												// again.
												officialPage--;
												ToastUtil.showToast(R.string.refresh_nomoredata);
											}

										}

									}

									officialAdapter.notifyDataSetChanged();
									officialListView.onRefreshComplete();
								}
							}

						} catch (JSONException e) {
							officialListView.onRefreshComplete();
							e.printStackTrace();
						}

					}

					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						officialListView.onRefreshComplete();
						// A failed refresh shows the no-data layout; a failed load-more leaves the
						// list visible.
						if (isRefresh) {
							officialLyNoData.setVisibility(View.VISIBLE);
							officialListView.setVisibility(View.GONE);
						}

						ToastUtil.showToast("加载失败，请检查网络");
						DebugLog.e(TAG, "statusCode =>" + statusCode + ", headers:" + headers.toString()
								+ ", responseString:" + responseString);

					}

					public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						officialListView.onRefreshComplete();
						if (isRefresh) {
							officialLyNoData.setVisibility(View.VISIBLE);
							officialListView.setVisibility(View.GONE);
						}
						ToastUtil.showToast("加载失败，请检查网络");
					}

					public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
							org.json.JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						officialListView.onRefreshComplete();
						if (isRefresh) {
							officialLyNoData.setVisibility(View.VISIBLE);
							officialListView.setVisibility(View.GONE);
						}

						ToastUtil.showToast("加载失败，请检查网络");
					}

					public void onFinish() {
						Log.i("hck", "onFinish");
					}
				});

	}

	/**
	 * Fetches one hot page; it logs the page and URL, then follows the same merge, dedupe and
	 * step-back rules as the recent tab.
	 */
	public void getHotData(int page, final boolean isRefresh) {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		DebugLog.i(TAG, "getHotData page: " + page);
		String url = DataLoader.hotLive(page, AppStatus.roomSoftVersion);
		DebugLog.i(TAG, "url: " + url);
		HttpUtil.get(url, key, params, new JsonHttpResponseHandler() {

			public void onStart() {
				super.onStart();
			}

			// A top-level JSON array or a plain string body is only logged; only the JSONObject
			// overload updates hotList.
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				DebugLog.e(TAG, "onSuccess 1" + response.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				DebugLog.e(TAG, "onSuccess 2" + responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {

					if (response != null) {
						int code = response.getInt("code");
						if (code == 1) {

							JSONArray arr = response.getJSONArray("data");
							if (arr.length() > 0) {

								if (isRefresh) {
									hotList.clear();
								}

								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);
									LiveInfoBean bean = new LiveInfoBean(obj);
									boolean isAdd = true;
									// Each new bean is checked against every bean already in
									// hotList by userID; a match is dropped.
									if (hotAdapter != null && hotList.size() > 0) {
										for (int j = 0; j < hotList.size(); j++) {
											if (bean.userID == hotList.get(j).userID) {
												isAdd = false;
												break;
											}
										}
									}
									if (isAdd) {
										hotList.add(bean);
									}
								}
							} else {

								if (getActivity() != null) {
									if (isRefresh) {
										if (hotList.size() > 0) {
											hotList.clear();
										}
										ToastUtil.showToast("暂时无热门的美女主播哦!");
									} else {
										// Steps back after an empty load-more, as in the recent
										// tab, and only while attached to an activity.
										hotPage--;
									}
								}

							}

							hotListView.onRefreshComplete();
							hotAdapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					hotListView.onRefreshComplete();
					e.printStackTrace();
				}

			}

			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				hotListView.onRefreshComplete();
				ToastUtil.showToast("加载失败，请检查网络");
				DebugLog.e(TAG, "statusCode =>" + statusCode + ", headers:" + headers.toString() + ", responseString:"
						+ responseString);
			}

			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				hotListView.onRefreshComplete();
				ToastUtil.showToast("加载失败，请检查网络");
			}

			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable,
					org.json.JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				hotListView.onRefreshComplete();
				ToastUtil.showToast("加载失败，请检查网络");
			}

			public void onFinish() {
				Log.i("hck", "onFinish");
			}
		});

	}

	/**
	 * Each grid child fades from 0 to 1 over 300 ms while sliding in from one own width to the
	 * left and one own height above; the 0.5 delay starts each next child half the animation's
	 * duration after the previous one.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		return controller;
	}

	/**
	 * The pages are fixed views kept in viewList: instantiateItem adds a page to the container and
	 * returns that view as its key, isViewFromObject compares by identity, and destroyItem removes
	 * the view again.
	 */
	private void initPagerAdapter() {
		pagerAdapter = new PagerAdapter() {

			// Works because instantiateItem returns the page view itself as the key.
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return viewList == null ? 0 : viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				if (viewList != null) {
					container.removeView(viewList.get(position));
				}
			}

			@Override
			public int getItemPosition(Object object) {

				return super.getItemPosition(object);
			}

			// Returns null only when viewList is null, which does not happen once init has run.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				if (viewList == null) {
					return null;
				}
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

		};
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// Folds an out-of-range num back into tab range, e.g. 5 % 4 = 1 (hot).
		if (num > viewList.size()) {
			num = num % TAB_NUMBER;
		}
		// Selecting the first tab and then calling setIndexView styles the titles and loads that
		// tab's data.
		pager.setCurrentItem(num);
		setIndexView();
	}

	/**
	 * Tapping the title of the tab already shown reloads that tab from page 1 and scrolls it to
	 * the top; tapping another title records it in num and moves the pager, whose settle callback
	 * then loads data.
	 */
	@Override
	public void onClick(View v) {
		
		// Titles are matched by reference against the four fields set in init.
		if (v == hotTxt) {
			if (num == TAB_HOT) {
				hotPage = 1;
				getHotData(hotPage, true);
				hotListView.getRefreshableView().smoothScrollToPosition(0);
				return;
			} else {
				num = TAB_HOT;
				hotAdapter.notifyDataSetChanged();
			}

		} else if (v == followTxt) {
			if (num == TAB_FOLLOW) {
				followPage = 1;
				followListView.getRefreshableView().smoothScrollToPosition(0);
				initFollowData(followPage, true);
				return;
			} else {
				num = TAB_FOLLOW;
				followAdapter.notifyDataSetChanged();
			}
		} else if (v == recentTxt) {
			if (num == TAB_RECENT) {
				recentPage = 1;
				initRecentData(recentPage, true);
				recentGridView.getRefreshableView().smoothScrollToPosition(0);
				return;
			} else {
				num = TAB_RECENT;
				recentAdapter.notifyDataSetChanged();
			}
		} else if (v == officialTxt) {
			if (num == TAB_OFFICIAL) {
				officialPage = 1;
				getOfficialDate(officialPage, true);
				officialListView.getRefreshableView().smoothScrollToPosition(0);
				return;
			} else {
				num = TAB_OFFICIAL;
				officialAdapter.notifyDataSetChanged();
			}
		}
		// Reached only when switching tabs; the reload branches above return before this.
		pager.setCurrentItem(num);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 2 is ViewPager.SCROLL_STATE_SETTLING; by then getCurrentItem already names the
		// target page, so the titles, data and num follow a swipe or a programmatic switch.
		if (state == 2) {
			setIndexView();
			num = pager.getCurrentItem();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// changeCursor returns early when the page equals preTab, so re-selecting the same page
		// does not animate.
		changeCursor(position);
		curTab = position;
	
	}

	// 更新标题样式，并按需加载当前页数据
	public void setIndexView() {
		// The selected title becomes 17 sp in pink and the others 15 sp in black.
		int position = pager.getCurrentItem();
		for (int i = 0; i < titleviewList.size(); i++) {
			if (position == i) {
				titleviewList.get(i).setTextSize(17f);

				titleviewList.get(i).setTextColor(Color.parseColor("#f96c8e"));
			} else {
				titleviewList.get(i).setTextSize(15f);
				titleviewList.get(i).setTextColor(Color.parseColor("#000000"));
			}
		}
		// Follow, recent and official load only when their list is empty, so returning to them
		// keeps the rows already loaded.
		if (position == 0) {
			if (followList.size() == 0) {

				followPage = 1;
				initFollowData(followPage, true);
			}
		} else if (position == 1) {
			// The hot tab, unlike the others, refetches page 1 every time it becomes current,
			// replacing its rows.
			hotPage = 1;
			getHotData(hotPage, true);
			
		} else if (position == 2) {
			if (recentList.size() == 0) {
				recentPage = 1;
				initRecentData(recentPage, true);
			}
		} else if (position == 3) {
			
			if (officialList.size() == 0) {
				officialPage = 1;
				getOfficialDate(officialPage, true);
			}
		}
	}
}
