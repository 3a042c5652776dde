/*
 * Replacement for the unserved library MagicIndicator (com.github.hackware1993:MagicIndicator,
 * refused by the registry), written from this app's callers: the tab position record, where one
 * tab and its content lie, in the navigator's pixels.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {

	public int left;
	public int top;
	public int right;
	public int bottom;
	public int contentLeft;
	public int contentTop;
	public int contentRight;
	public int contentBottom;

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	/** Horizontal centre of the tab. */
	public int horizontalCenter() {
		return left + width() / 2;
	}
}
