/*
 * Stand-in for the ShareSDK authorization page adapter (cn.sharesdk.framework.authorize), which
 * can't be had here: no authorization page is ever shown, so these do nothing.
 */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	public void onCreate() {
	}

	public void hideShareSDKLogo() {
	}
}
