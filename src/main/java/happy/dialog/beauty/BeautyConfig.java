package happy.dialog.beauty;

import happy.util.PrefUtil;

/**
 * 当前美颜设置：滑杆原值(0..100)、换算后的参数和滤镜名；保存在 beautyParam 里
 */
public class BeautyConfig {
	private static final String KEY = "beautyParam";
	/**
	 * The field order must match the parsing order in load and the writing order in reset.
	 */
	private static final String DEFAULT = "50,50,50,50,30,30,origin";
	public static int skinSmoothValue = 50;
	public static int skinRuddyValue = 50;
	public static int skinToneValue = 50;
	public static int eyeBrightenValue = 50;
	public static int faceThinValue = 30;
	public static int eyeEnlargeValue = 30;
	public static String filterName = "origin";

	public static float skinSmooth;
	public static float skinRuddy;
	public static float skinTone;
	public static float eyeBrighten;
	public static float faceThin;
	public static float eyeEnlarge;

	/**
	 * 读出保存的美颜设置(beautyParam：磨皮,美白,亮眼,红润,大眼,美型,滤镜名，与美颜面板的顺序相同)，
	 * 由滑杆原值算出参数(与 BeautyItem 的换算相同)
	 */
	public static void load() {
		try {
			// Parsing stops at the first missing or bad field. Fields before it are already
			// updated: for example, "40,60" changes only skinSmoothValue and skinToneValue.
			String[] saved = PrefUtil.getPrefStringValue(KEY, DEFAULT).split(",");
			skinSmoothValue = Integer.parseInt(saved[0]);
			skinToneValue = Integer.parseInt(saved[1]);
			eyeBrightenValue = Integer.parseInt(saved[2]);
			skinRuddyValue = Integer.parseInt(saved[3]);
			eyeEnlargeValue = Integer.parseInt(saved[4]);
			faceThinValue = Integer.parseInt(saved[5]);
			filterName = saved[6];
		} catch (Exception e) {
			// 保存的值不全时沿用当前值
		}
		// Skin smooth spans 0 to 6 (50 gives 3.0). Skin tone is inverted: 0 gives 1.0, 50 gives
		// 0.5, 100 gives 0.0.
		skinSmooth = skinSmoothValue * 0.06f;
		skinRuddy = skinRuddyValue * 0.01f;
		skinTone = 1 - skinToneValue * 0.01f;
		eyeBrighten = eyeBrightenValue * 0.01f;
		faceThin = faceThinValue * 0.01f;
		eyeEnlarge = eyeEnlargeValue * 0.01f;
	}

	/**
	 * 美颜面板关闭时：保存当前设置，再按它重设参数
	 */
	public static void reset() {
		// A filter name containing a comma would be cut short on the next load, since only field 6
		// is read.
		PrefUtil.commitStringPref(KEY, skinSmoothValue + "," + skinToneValue + "," + eyeBrightenValue + ","
				+ skinRuddyValue + "," + eyeEnlargeValue + "," + faceThinValue + "," + filterName);
		// Re-reading keeps the float parameters in step with what was just saved.
		load();
	}
}
