/*
 * Appends login and device query parameters to web URLs and parses query strings back into maps.
 * MosaicInfo reads the user, device and app fields held in AppStatus, CachePref and Utility, and
 * builds a daily sign from them. URLRequest uses TruncateUrlPage to isolate the query part before
 * splitting it into pairs.
 */
package happy.util;

import android.content.Context;

import happy.application.AppStatus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WebURLUtil {

	private WebURLUtil() {
	};

	/**
	 * 给url加上参数
	 */
	public static String MosaicInfo(Context context, String url) {
		if (url == null)
			return "";
		String info = "isandroid=1";
		// The sign hashes the device MAC, a fixed string and today's date as yyyyMMdd, so it
		// changes each day.
		String key = AppStatus.MAC + "SIGN_SALT_PLACEHOLDER" + Utility.formatDate(new Date(), "yyyyMMdd");// MD5计算公式
		key = Utility.md5(key).toUpperCase();
		// The MD5 is applied twice, and each round is uppercased before the next.
		key = Utility.md5(key).toUpperCase();

		// A parameter is added only when the URL does not already mention it, so values the caller
		// supplies are kept.
		if (!url.contains("uid=")) {
			info += "&uid=" + AppStatus.MYID;// 用户id
		}

		if (!url.contains("udid=")) {
			info += "&udid=" + AppStatus.MAC;// 用户的mac
		}

		if (!url.contains("sign=")) {
			info += "&sign=" + key;// md5加密
		}

		if (!url.contains("key=")) {
			info += "&key=" + CachePref.getKey();
		}
		if (!url.contains("uidnew=")) {
			info += "&uidnew=" + AppStatus.m_UserInfo.GetUserName();
		}
		if (!url.contains("useridx")) {
			info += "&useridx=" + AppStatus.m_UserInfo.getIntID();
		}

		if (!url.contains("pwd=")) {
			info += "&pwd="
					+ Utility.md5(
							AppStatus.getUserInfo().GetPassword())
							.toLowerCase();
		}

		if (!url.contains("bundle=")) {
			info += "&bundle=" + AppStatus.packageName;// 把app对应的包名传给服务器
		}
		
		if (!url.contains("version=")) {
			info += "&version=" + AppStatus.currentVersionName;// 把app对应的版本号传给服务器
		}

		if (url.contains("?"))
			url += "&" + info;
		else
			url += "?" + info;
		return url;
	}

	/**
	 * 截取链接传递过来的参数
	 */
	public static Map<String, String> URLRequest(String URL) {
		Map<String, String> mapRequest = new HashMap<String, String>();

		String[] arrSplit = null;

		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null) {
			return mapRequest;
		}
		// 每个键值为一组
		arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {
			String[] arrSplitEqual = null;
			arrSplitEqual = strSplit.split("[=]");

			// 解析出键值
			if (arrSplitEqual.length > 1) {
				// 正确解析
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

			} else {
				if (!"".equals(arrSplitEqual[0])) {
					// 只有参数没有值，值记为空串
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}

	/**
	 * 去掉URL中的路径，留下请求参数部分
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String[] arrSplit = null;

		// Lowercasing means every returned key and value is lowercase, and only the text between
		// the first and second '?' is kept.
		strURL = strURL.trim().toLowerCase();

		arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}

		return strAllParam;
	}

}
