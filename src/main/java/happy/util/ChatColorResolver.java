package happy.util;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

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
		// Linear search; when indexes repeat, the first matching entry wins.
		for (ChatColor.Colors colors : chatColors.colors) {
			if (colors.index == index) {
				return colors;
			}
		}
		return null;
	}

	public static final String GIFT_LIST_LOADED = "happy.action.GIFT_LIST_LOADED";

	/**
	 * 礼物表加载完(成功或失败)：发出本程序内的广播 GIFT_LIST_LOADED
	 */
	public static void onGiftListLoaded(Context context) {
		// setPackage limits delivery to receivers inside this app.
		context.sendBroadcast(new Intent(GIFT_LIST_LOADED).setPackage(context.getPackageName()));
	}

	/**
	 * 缓存下发的明星信息
	 */
	public static void saveStarInfo(Context context, JSONObject starInfo) {
		LocalCache.writeObject(context, starInfo.toString(), "StarInfo");
	}
}
