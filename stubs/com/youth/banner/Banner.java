/*
 * Replacement for the unserved library Banner 1.4.x (com.youth.banner:banner, refused by the
 * registry), written from this app's callers: a view that pages through a list of images, each
 * made and loaded by the caller's ImageLoader, moves to the next one every few seconds (back to
 * the first after the last) and reports taps by position.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	/** Time each image stays before the next one, in milliseconds. */
	private static final int DELAY_TIME = 2000;

	private final ViewPager viewPager;
	private final List<Object> imageList = new ArrayList<>();
	private final List<ImageView> pageViews = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private boolean autoPlaying;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			int count = pageViews.size();
			if (count > 1) {
				// After the last image, the pager scrolls back across every page to the first. The
				// library keeps an extra page at each end and loops forward without that backward
				// run.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
				handler.postDelayed(this, DELAY_TIME);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public Banner setImages(List<?> imageUrls) {
		imageList.clear();
		if (imageUrls != null) {
			imageList.addAll(imageUrls);
		}
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/** Makes a page for each image through the ImageLoader, shows the first and starts cycling. */
	public Banner start() {
		stopAutoPlay();
		pageViews.clear();
		for (int i = 0; i < imageList.size(); i++) {
			ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
			final int position = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnBannerClick(position);
					}
				}
			});
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), imageList.get(i), imageView);
			}
			pageViews.add(imageView);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pageViews.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(0, false);
		startAutoPlay();
		return this;
	}

	public void startAutoPlay() {
		handler.removeCallbacks(nextPage);
		autoPlaying = true;
		handler.postDelayed(nextPage, DELAY_TIME);
	}

	public void stopAutoPlay() {
		autoPlaying = false;
		handler.removeCallbacks(nextPage);
	}

	public void releaseBanner() {
		autoPlaying = false;
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// No page change under the user's finger; cycling goes on when the finger lifts.
		if (autoPlaying) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(nextPage);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(nextPage);
				handler.postDelayed(nextPage, DELAY_TIME);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(nextPage);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoPlaying) {
			handler.removeCallbacks(nextPage);
			handler.postDelayed(nextPage, DELAY_TIME);
		}
	}
}
