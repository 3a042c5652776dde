/*
 * Replacement for the unserved library MagicIndicator (com.github.hackware1993:MagicIndicator,
 * refused by the registry), written from this app's callers. The app names the library's
 * measurable tab title interface by its shrunk name (package abs = "a",
 * IMeasurablePagerTitleView = "b_2"), so it stands here under that name: a tab title told when it
 * is selected, deselected, left or entered, which reports the bounds of its content.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface b_2 {

	/** This tab became the selected one. */
	void a(int index, int totalCount);

	/** This tab is no longer the selected one. */
	void b(int index, int totalCount);

	/** The pager scrolls away from this tab; percent goes from 0 to 1. */
	void a(int index, int totalCount, float leavePercent, boolean leftToRight);

	/** The pager scrolls towards this tab; percent goes from 0 to 1. */
	void b(int index, int totalCount, float enterPercent, boolean leftToRight);

	int getContentLeft();

	int getContentTop();

	int getContentRight();

	int getContentBottom();
}
