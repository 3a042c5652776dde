package happy.util;

import android.content.Context;

import happy.entity.ChatColor;

/**
 * 聊天字体颜色：按颜色编号查颜色表
 */
public class ChatColorResolver {

	/**
	 * 颜色表；没有下发颜色表时为 null
	 */
	public static ChatColor chatColors;

	/**
	 * 编号对应的颜色；颜色表里没有这个编号时返回 null
	 */
	public static ChatColor.Colors resolve(Context context, int index) {
		if (chatColors == null || chatColors.colors == null) {
			return null;
		}
		for (ChatColor.Colors colors : chatColors.colors) {
			if (colors.index == index) {
				return colors;
			}
		}
		return null;
	}
}
