package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import happy.entity.GiftItemEntity;

import java.util.List;

/**
 * 礼物面板：礼物按每页 2 行 4 列分页放在 ViewPager 里，下面一排圆点指示当前页。
 * 点击礼物时回调 OnItemClickBack，position 是礼物在整个列表里的位置。
 */
public class GridViewGallery extends LinearLayout {

	/** 每页礼物数 */
	private static final int PAGE_ITEM_COUNT = 8;
	private static final int COLUMNS = 4;

	public interface OnItemClickBack {
		void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
	}

	private final ViewPager viewPager;
	private final LinearLayout dotLayout;
	private final GridView[] gridViews;
	private final ViewPager_GV_ItemAdapter[] adapters;
	private OnItemClickBack onItemClickBack;

	public GridViewGallery(Context context, List<GiftItemEntity> list) {
		super(context);
		setOrientation(VERTICAL);

		// Ceiling division with at least one page, even for an empty list. 17 gifts give 3 pages.
		int pageCount = Math.max(1, (list.size() + PAGE_ITEM_COUNT - 1) / PAGE_ITEM_COUNT);
		gridViews = new GridView[pageCount];
		adapters = new ViewPager_GV_ItemAdapter[pageCount];
		for (int i = 0; i < pageCount; i++) {
			// Grid positions are relative to the page. pageStart turns them into list indexes:
			// page 2, position 3 becomes 19.
			final int pageStart = i * PAGE_ITEM_COUNT;
			GridView gv = new GridView(context);
			gv.setNumColumns(COLUMNS);
			gv.setGravity(Gravity.CENTER);
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapters[i] = new ViewPager_GV_ItemAdapter(context, list, i, PAGE_ITEM_COUNT);
			gv.setAdapter(adapters[i]);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (onItemClickBack != null) {
						onItemClickBack.onItemClick(parent, view, pageStart + position, id);
					}
				}
			});
			gridViews[i] = gv;
		}

		viewPager = new ViewPager(context) {
			/** 高度不定时，按最高的一页礼物的高度来定 */
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Every page is measured, not just the attached ones, so the pager height stays
				// the same while swiping.
				if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
					int height = 0;
					int childWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
					for (GridView gv : gridViews) {
						// Integer.MAX_VALUE >> 2 is a large AT_MOST bound that still fits in
						// MeasureSpec's size bits.
						gv.measure(childWidth, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
						height = Math.max(height, gv.getMeasuredHeight());
					}
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return gridViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the GridView itself, as returned from instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each GridView is created once and reused. destroyItem detaches it, so it can be
				// added here again.
				container.addView(gridViews[position]);
				return gridViews[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(gridViews[position]);
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		dotLayout = new LinearLayout(context);
		dotLayout.setGravity(Gravity.CENTER);
		int dotSize = dp(6);
		for (int i = 0; i < pageCount; i++) {
			View dot = new View(context);
			LayoutParams lp = new LayoutParams(dotSize, dotSize);
			lp.leftMargin = lp.rightMargin = dotSize / 2;
			dotLayout.addView(dot, lp);
		}
		LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dotParams.topMargin = dotParams.bottomMargin = dp(6);
		addView(dotLayout, dotParams);
		// 只有一页时不显示圆点
		dotLayout.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
		selectDot(0);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setOnItemClick(OnItemClickBack onItemClickBack) {
		this.onItemClickBack = onItemClickBack;
	}

	/**
	 * 选中的礼物及数量，每页都按它显示角标
	 */
	public void setGiftNumData(SparseArray<PopDialogFactory.GiftData> giftData) {
		for (ViewPager_GV_ItemAdapter adapter : adapters) {
			// Every page's adapter gets the same data, including pages not currently shown.
			adapter.setGiftNumData(giftData);
		}
	}

	private void selectDot(int page) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The current page is white; the others are white at 0x66 alpha, about 40%.
			dot.setColor(i == page ? Color.WHITE : 0x66ffffff);
			dotLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
