/*
 * Replacement for the unserved library MagicIndicator (com.github.hackware1993:MagicIndicator,
 * refused by the registry), written from this app's callers. The app names the library's pager
 * indicator interface by its shrunk name (package abs = "a", IPagerIndicator = "c"), so it stands
 * here under that name: a view drawn under the tabs that follows the pager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.b.a_2;

import java.util.List;

public interface c {

	/** The pager scrolls (ViewPager.OnPageChangeListener.onPageScrolled). */
	void a(int position, float positionOffset, int positionOffsetPixels);

	/** A page is selected. */
	void a(int position);

	/** The pager's scroll state changes. */
	void b(int state);

	/** The tabs' positions, one entry per tab, once they are laid out. */
	void a(List<a_2> dataList);
}
