package happy.util;

import android.text.TextUtils;

/**
 * 新版界面用到而 DataLoader 里没有的接口地址
 */
public class ApiUrls {

	/**
	 * 手机号是否已注册
	 */
	public static String checkPhoneUrl() {
		// BASEURL goes through String.valueOf, so a null base becomes the text null in the URL.
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/loginphone.aspx?act=CheckPhone").toString();
	}

	/**
	 * 修改用户资料，只带有值的项(空串或负数表示不改)
	 */
	public static String getUpdateInfoUrl(String headImage, String sex, String signature, int isFamousPerson,
			String famousPersonTime) {
		StringBuilder url = new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/User.aspx?act=PutUserInfo");
		// Null or empty values are left out so the server keeps them; e.g. only sex "1" gives
		// ...act=PutUserInfo&usersex=1.
		if (!TextUtils.isEmpty(headImage)) {
			url.append("&headimg=").append(headImage);
		}
		if (!TextUtils.isEmpty(sex)) {
			url.append("&usersex=").append(sex);
		}
		if (!TextUtils.isEmpty(signature)) {
			// The signature is sent in the usertruename parameter.
			url.append("&usertruename=").append(signature);
		}
		// Only negative values are left out; 0 is still sent.
		if (isFamousPerson >= 0) {
			url.append("&isFamousPerson=").append(isFamousPerson);
		}
		if (!TextUtils.isEmpty(famousPersonTime)) {
			url.append("&famousPersonTime=").append(famousPersonTime);
		}
		return url.toString();
	}

	/**
	 * 青少年模式：设置密码(密码已做摘要)
	 */
	public static String getSetPasswordUrl(String password) {
		// Appended without encoding, so callers pass a URL-safe value.
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/teen.aspx?act=setpwd&pwd=").append(password).toString();
	}

	/**
	 * 青少年模式：验证密码(密码已做摘要)
	 */
	public static String getVerifyPasswordUrl(String password) {
		// Same rule as setpwd: the value is appended as given.
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/teen.aspx?act=verifypwd&pwd=").append(password).toString();
	}

	/**
	 * 青少年模式：开启(1)或关闭(0)
	 */
	public static String getSwitchTeenModeUrl(int mode) {
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/teen.aspx?act=switch&mode=").append(mode).toString();
	}

	/**
	 * 青少年模式：可看的主播列表
	 */
	public static String getTeenagerAnchorListUrl(int index, long userId) {
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/teen.aspx?act=anchorlist&index=").append(index)
				.append("&uid=").append(userId).toString();
	}

	/**
	 * 青少年模式首页(网页)
	 */
	public static String getTeenagerHomeUrl() {
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/teen/index.aspx").toString();
	}

	/**
	 * Google 充值项目列表
	 */
	public static String getGooglePayListUrl() {
		// Payment URLs are built on PAYURL, not BASEURL.
		return new StringBuilder(String.valueOf(DataLoader.PAYURL)).append("/newpay/googlepaylist.aspx").toString();
	}

	/**
	 * Google 支付完成后给用户充值
	 */
	public static String getGoogleRechargeUrl(int userId, String amount) {
		// The amount string is appended as given, without encoding.
		return new StringBuilder(String.valueOf(DataLoader.PAYURL)).append("/newpay/googlerecharge.aspx?userid=").append(userId)
				.append("&amount=").append(amount).toString();
	}

	/**
	 * 我的 PK 信息(前三名头像、今日任务、PK 场次)
	 */
	public static String getMyPkInfoUrl() {
		// Always asks for index 1.
		return buildUrl("mypkinfo", 1);
	}

	/**
	 * PK 接口: getPKList 可邀请的好友, myRecord 我的战绩, rank 排行榜
	 */
	public static String buildUrl(String act, int index) {
		// Both act and index are appended as given, with no check on either.
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/pk.aspx?act=").append(act).append("&index=")
				.append(index).toString();
	}

	/**
	 * PK 规则页
	 */
	public static String getRuleUrl() {
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/pk/rule.html").toString();
	}
}
