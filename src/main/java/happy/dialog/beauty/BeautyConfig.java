package happy.dialog.beauty;

/**
 * 当前美颜设置：滑杆原值(0..100)、换算后的参数和滤镜名
 */
public class BeautyConfig {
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
	 * 由滑杆原值算出参数(与 BeautyItem 的换算相同)
	 */
	public static void load() {
		skinSmooth = skinSmoothValue * 0.06f;
		skinRuddy = skinRuddyValue * 0.01f;
		skinTone = 1 - skinToneValue * 0.01f;
		eyeBrighten = eyeBrightenValue * 0.01f;
		faceThin = faceThinValue * 0.01f;
		eyeEnlarge = eyeEnlargeValue * 0.01f;
	}

	/**
	 * 恢复默认值
	 */
	public static void reset() {
		skinSmoothValue = 50;
		skinRuddyValue = 50;
		skinToneValue = 50;
		eyeBrightenValue = 50;
		faceThinValue = 30;
		eyeEnlargeValue = 30;
		filterName = "origin";
		load();
	}
}
