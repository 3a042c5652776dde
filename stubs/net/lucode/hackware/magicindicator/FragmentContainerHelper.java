/*
 * Replacement for the unserved library MagicIndicator (com.github.hackware1993:MagicIndicator,
 * refused by the registry), written from this app's callers: the position helper an indicator
 * uses to find where a tab lies.
 */
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Holds only the static position helper, while MagicIndicator's FragmentContainerHelper is also an
 * instance class that moves attached indicators when the shown fragment changes.
 */
public class FragmentContainerHelper {

	/**
	 * The position of tab index: the list's own entry when index is inside the list; outside it,
	 * a made-up entry one tab width further per step, past the first or the last tab, so an
	 * indicator can slide off the ends.
	 */
	public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
		if (index >= 0 && index <= positionDataList.size() - 1) {
			return positionDataList.get(index);
		}
		PositionData result = new PositionData();
		PositionData reference;
		int offset;
		if (index < 0) {
			reference = positionDataList.get(0);
			offset = index * reference.width();
		} else {
			reference = positionDataList.get(positionDataList.size() - 1);
			offset = (index - positionDataList.size() + 1) * reference.width();
		}
		result.left = reference.left + offset;
		result.top = reference.top;
		result.right = reference.right + offset;
		result.bottom = reference.bottom;
		result.contentLeft = reference.contentLeft + offset;
		result.contentTop = reference.contentTop;
		result.contentRight = reference.contentRight + offset;
		result.contentBottom = reference.contentBottom;
		return result;
	}
}
