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
		return new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/loginphone.aspx?act=CheckPhone").toString();
	}

	/**
	 * 修改用户资料，只带有值的项(空串或负数表示不改)
	 */
	public static String getUpdateInfoUrl(String headImage, String sex, String signature, int isFamousPerson,
			String famousPersonTime) {
		StringBuilder url = new StringBuilder(String.valueOf(DataLoader.BASEURL)).append("/live/User.aspx?act=PutUserInfo");
		if (!TextUtils.isEmpty(headImage)) {
			url.append("&headimg=").append(headImage);
		}
		if (!TextUtils.isEmpty(sex)) {
			url.append("&usersex=").append(sex);
		}
		if (!TextUtils.isEmpty(signature)) {
			url.append("&usertruename=").append(signature);
		}
		if (isFamousPerson >= 0) {
			url.append("&isFamousPerson=").append(isFamousPerson);
		}
		if (!TextUtils.isEmpty(famousPersonTime)) {
			url.append("&famousPersonTime=").append(famousPersonTime);
		}
		return url.toString();
	}
}
