/*
 * Stand-in for the ShareSDK platform (cn.sharesdk.framework), which can't be had here: the user has
 * no such app and the platform cannot be reached. authorize(), showUser() and share() call the
 * listener's onError at once, with the action code the real SDK uses (1 sign-in, 8 user info,
 * 9 share). getDb() answers an empty PlatformDb.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Does nothing here. In ShareSDK this clears the platform's stored account.
	 */
	public void removeAccount(boolean removeCookie) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void authorize() {
		fail(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	private void fail(int action) {
		if (listener != null) {
			listener.onError(this, action, new Exception(name + " is not installed or cannot be reached"));
		}
	}

	/** What to share; the values go nowhere, since nothing is shared. */
	public static class ShareParams {

		public void setShareType(int type) {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String url) {
		}

		public void setText(String text) {
		}

		public void setImageData(Bitmap image) {
		}

		public void setImageUrl(String url) {
		}

		public void setImagePath(String path) {
		}

		public void setUrl(String url) {
		}
	}
}
