/*
 * Replacement for the unserved library MagicIndicator (com.github.hackware1993:MagicIndicator,
 * refused by the registry), written from this app's callers: the measurable tab title interface, a
 * tab title told when it is selected, deselected, left or entered, which reports the bounds of its
 * content.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Declares the four selection callbacks itself, whereas in MagicIndicator this interface inherits
 * them by extending IPagerTitleView.
 */
public interface IMeasurablePagerTitleView {

	/** This tab became the selected one. */
	void onSelected(int index, int totalCount);

	/** This tab is no longer the selected one. */
	void onDeselected(int index, int totalCount);

	/** The pager scrolls away from this tab; percent goes from 0 to 1. */
	void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

	/** The pager scrolls towards this tab; percent goes from 0 to 1. */
	void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

	int getContentLeft();

	int getContentTop();

	int getContentRight();

	int getContentBottom();
}
