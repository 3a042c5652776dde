/*
 * Replacement for the unserved library MagicIndicator (com.github.hackware1993:MagicIndicator,
 * refused by the registry), written from this app's callers: the pager indicator interface, a view
 * drawn under the tabs that follows the pager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

	/** The pager scrolls (ViewPager.OnPageChangeListener.onPageScrolled). */
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	/** A page is selected. */
	void onPageSelected(int position);

	/** The pager's scroll state changes. */
	void onPageScrollStateChanged(int state);

	/** The tabs' positions, one entry per tab, once they are laid out. */
	void onPositionDataProvide(List<PositionData> dataList);
}
