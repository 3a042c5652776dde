package happy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import happy.application.AppStatus;
import happy.entity.ActiveEntity;
import happy.ui.WebViewBannerActivity;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大厅顶部的轮播横幅：自己向服务器取活动列表（面向所有房间的活动，RERoomID 为 0），
 * 每个活动一张图，每 4 秒自动翻页，下面一排圆点指示当前页；点图片打开活动网页。
 * 没有活动时收起（高度为 0），并通过 OnBannerChangeListener 告知不需要横幅。
 */
public class SlideShowView extends FrameLayout {

	private static final long PLAY_INTERVAL = 4000;

	public interface OnBannerChangeListener {
		/**
		 * need is false when there are no banners to show.
		 */
		void onListener(Boolean need);
	}

	private final List<ActiveEntity> banners = new ArrayList<ActiveEntity>();
	private final ViewPager viewPager;
	private final LinearLayout dotLayout;
	/**
	 * Uses the main looper so playTask and its page changes run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnBannerChangeListener bannerChangeListener;
	/** 已经取到结果并且没有横幅 */
	private boolean empty = false;
	private boolean attached = false;

	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (banners.size() > 1) {
				// Wraps from the last page to the first (with 3 banners: 2 → 0) and schedules the
				// next flip. With one or zero banners it stops.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
				handler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public SlideShowView(Context context) {
		super(context);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		dotLayout.setGravity(Gravity.CENTER);
		LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		dotParams.bottomMargin = dp(6);
		addView(dotLayout, dotParams);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// The request starts in the constructor, so the result can arrive before a listener is
		// set. The empty flag covers that case.
		loadBanners();
	}

	public void setBannerChangerListener(OnBannerChangeListener listener) {
		bannerChangeListener = listener;
		// Replays an empty result that arrived before this listener was set.
		if (empty && listener != null) {
			listener.onListener(false);
		}
	}

	/** 活动列表（与直播间活动同一个接口） */
	private void loadBanners() {
		RequestParams params = new RequestParams();
		params.put("Channel", AppStatus.Channel);
		params.put("AppPackage", "com.pelnenix.live");
		HttpUtil.get(DataLoader.getActive(), CachePref.getKey(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				List<ActiveEntity> list = new ArrayList<ActiveEntity>();
				// Only Status 0 counts as success. Any other status, or a missing Info, is treated
				// as no banners.
				JSONArray array = response.optInt("Status", -1) == 0 ? response.optJSONArray("Info") : null;
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.optJSONObject(i);
						// Only room-independent activities with an image are kept. optInt makes a
						// missing RERoomID count as 0.
						if (obj != null && obj.optInt("RERoomID") == 0 && !TextUtils.isEmpty(obj.optString("REImageUrl"))) {
							ActiveEntity entity = new ActiveEntity();
							entity.setRETitle(obj.optString("RETitle"));
							entity.setRELink(obj.optString("RELink"));
							entity.setREImageUrl(obj.optString("REImageUrl"));
							list.add(entity);
						}
					}
				}
				showBanners(list);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failed request collapses the view the same way an empty list does.
				showBanners(new ArrayList<ActiveEntity>());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				showBanners(new ArrayList<ActiveEntity>());
			}
		});
	}

	private void showBanners(List<ActiveEntity> list) {
		banners.clear();
		banners.addAll(list);
		if (banners.isEmpty()) {
			// 没有横幅就收起来
			empty = true;
			setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null) {
				lp.height = 0;
				setLayoutParams(lp);
			}
			// Both the pager and the dots are taken out of this view here.
			removeAllViews();
			if (bannerChangeListener != null) {
				bannerChangeListener.onListener(false);
			}
			return;
		}

		final List<ImageView> images = new ArrayList<ImageView>();
		for (final ActiveEntity entity : banners) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(entity.getREImageUrl(), image, AppStatus.options);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(entity.getRELink())) {
						return;
					}
					Intent intent = new Intent(getContext(), WebViewBannerActivity.class);
					intent.putExtra("weburl", entity.getRELink());
					intent.putExtra("webtitle", entity.getRETitle());
					getContext().startActivity(intent);
				}
			});
			images.add(image);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page reuses one ImageView instance. destroyItem must remove it before it
				// can be added again, because a View can have only one parent.
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(images.get(position));
			}
		});

		dotLayout.removeAllViews();
		// A single banner gets no dots.
		if (banners.size() > 1) {
			int dotSize = dp(6);
			for (int i = 0; i < banners.size(); i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
				// A 6dp dot with 3dp on each side puts 6dp between dots.
				lp.leftMargin = lp.rightMargin = dotSize / 2;
				dotLayout.addView(new View(getContext()), lp);
			}
			selectDot(0);
		}
		startPlay();
	}

	private void selectDot(int page) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			// The dot backgrounds are rebuilt on every page change: white for the current page,
			// translucent for the others.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == page ? Color.WHITE : 0x88ffffff);
			dotLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	/** 只在显示着并且多于一张时自动翻页 */
	private void startPlay() {
		// Clears any pending flip first, so repeated calls never queue two timers.
		handler.removeCallbacks(playTask);
		// Pages flip only while attached. onAttachedToWindow calls this again, and
		// onDetachedFromWindow removes the pending task.
		if (attached && banners.size() > 1) {
			handler.postDelayed(playTask, PLAY_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		handler.removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	private int dp(int value) {
		// Rounds to the nearest pixel, so 6dp at density 1.5 gives 9.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
