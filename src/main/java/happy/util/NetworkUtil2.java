package happy.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.pelnenix.live.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 地区、语言方向与网页地址的小工具
 */
public class NetworkUtil2 {

	/**
	 * 当前语言是否从右往左排版(如阿拉伯语)
	 */
	public static boolean isRtl() {
		// Follows the default locale's script direction, so Hebrew or Persian count as well, not
		// only Arabic.
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * 当前语言是否阿拉伯语
	 */
	public static boolean isArabic() {
		return "ar".equals(Locale.getDefault().getLanguage());
	}

	/**
	 * 设备地区是否中国大陆
	 */
	public static boolean isChinaRegion() {
		return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
	}

	/**
	 * 礼物表(DownCocosService)是否已加载过
	 */
	public static boolean giftListLoaded;

	/**
	 * 礼物表里礼物名的语言编号：1=中文，0=其他语言
	 */
	public static int getLanguageId() {
		// Only the language is checked, so any zh locale gets 1, whatever its region or script.
		return "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 0;
	}

	/**
	 * 所在移动网络的国家不是中国时为 true；没有移动网络时为 false
	 */
	public static boolean isOverseasNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// No telephony service or an empty country code (no SIM, no network) makes the result
		// false.
		String iso = tm == null ? null : tm.getNetworkCountryIso();
		return !TextUtils.isEmpty(iso) && !"cn".equalsIgnoreCase(iso);
	}

	/**
	 * 人数显示：一万以上写成 "1.2万"，不是数字时原样返回
	 */
	public static String formatNumber(Context context, String number) {
		long n;
		try {
			// trim lets " 123 " parse; a null number throws here and the catch hands null back.
			n = Long.parseLong(number.trim());
		} catch (Exception e) {
			return number;
		}
		if (n < 10000) {
			return String.valueOf(n);
		}
		// Locale.US keeps '.' as the decimal mark: 12345 gives "1.2" and 99999 gives "10.0" in the
		// string resource.
		return context.getString(R.string.number_ten_thousand, String.format(Locale.US, "%.1f", n / 10000.0));
	}

	/**
	 * 去掉首尾空白，没写协议的地址补上 http://；空地址原样返回
	 */
	public static String normalizeUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		url = url.trim();
		return url.contains("://") ? url : "http://" + url;
	}

	/**
	 * 播放地址后加上被看用户的 id: ?user=id
	 */
	public static String appendUserId(String url, int userId) {
		return url + "?user=" + userId;
	}

	/**
	 * 把地址里的空格和非 ASCII 字符(如中文昵称)按 UTF-8 转成 %XX，其余字符不变
	 */
	public static String encodeUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Keeps 0x21..0x7E, so '%', '?' and '&' pass through and already escaped parts stay as
			// they are.
			if (c > ' ' && c < 0x7f) {
				sb.append(c);
				continue;
			}
			// 代理对(如表情)两个 char 一起编码
			int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
			try {
				// "中" becomes %E4%B8%AD and an emoji pair gives four %XX groups; a lone high
				// surrogate at the end is encoded alone.
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java runtime must support, so this branch is not
				// reached in practice.
				sb.append(c);
			}
			// The loop's i++ then lands on the first char after what was just encoded.
			i = end - 1;
		}
		return sb.toString();
	}

	/**
	 * 是否显示等级文字(本程序一直显示)
	 */
	public static boolean isLevelShown() {
		return true;
	}

	/**
	 * 当前用户的会员级别，0=普通
	 */
	public static int getVipLevel() {
		return happy.application.AppStatus.m_UserInfo.GetIsVip();
	}

	/**
	 * 按会员级别切换会员图标
	 */
	public static void setVipIcon(android.widget.ImageView view, int vipLevel) {
		// Level picks the matching item when the image is a level-list drawable.
		view.setImageLevel(vipLevel);
	}

	/**
	 * 屏幕宽度不到 360dp 时为 true(文字要写短些)
	 */
	public static boolean isNarrowScreen() {
		android.util.DisplayMetrics dm = happy.application.AppStatus.mContext.getResources().getDisplayMetrics();
		// Width is in dp for the current orientation: 720px at density 2.0 is 360dp, which is not
		// narrow.
		return dm.widthPixels / dm.density < 360;
	}

	/**
	 * 在 builder 后接上 level 级的等级图标(一个字符位，18dp 高)
	 */
	public static void appendLevelIcon(Context context, android.text.SpannableStringBuilder builder, int level) {
		android.graphics.drawable.Drawable icon = context.getResources().getDrawable(LevelUtil.getLevelBgResource(level));
		builder.append(SpanBuilder.createImageSpan(icon, 36, 18));
	}
}
