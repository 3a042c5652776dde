/*
 * ShareSDK authorization page adapter that hides the ShareSDK logo before base setup runs.
 */
package happy.view;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class AuthorizeAdapterHideLogo extends AuthorizeAdapter {

	@Override
	public void onCreate() {
		hideShareSDKLogo();
		super.onCreate();
	}
}
