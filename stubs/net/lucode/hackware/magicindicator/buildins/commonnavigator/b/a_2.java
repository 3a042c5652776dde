/*
 * Replacement for the unserved library MagicIndicator (com.github.hackware1993:MagicIndicator,
 * refused by the registry), written from this app's callers. The app names the library's tab
 * position record by its shrunk name (package model = "b", PositionData = "a_2"), so it stands
 * here under that name: where one tab and its content lie, in the navigator's pixels.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.b;

public class a_2 {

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
	public int b() {
		return left + width() / 2;
	}
}
