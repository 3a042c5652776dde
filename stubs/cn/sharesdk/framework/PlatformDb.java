/*
 * Stand-in for the ShareSDK account store (cn.sharesdk.framework), which can't be had here: it is
 * empty, since no user ever signs in; every value is null.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserName() {
		return null;
	}

	public String getToken() {
		return null;
	}

	public String getTokenSecret() {
		return null;
	}

	public String getUserId() {
		return null;
	}

	public String get(String key) {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserGender() {
		return null;
	}

	public String exportData() {
		return null;
	}
}
