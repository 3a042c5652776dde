/*
 * Reloads stored shop info into AppStatus, empties the login IP list, then rebuilds server groups
 * from that info; NetworkReceiver starts it on each Wi-Fi connect.
 */
package happy.util;

import android.content.Context;

import happy.Start;
import happy.application.AppStatus;

class ShopInfoUpdater implements Runnable {
	private final Context context;
	ShopInfoUpdater (Context context) {
		this.context = context;
	}
	@Override
	public void run() {
		AppStatus.yyShopCurrent = Utility.getSPInfo(context);
		if (Start.loginiplist.size() > 0) {
			Start.loginiplist.clear();
		}
		Utility.initServerGroups(context, AppStatus.yyShopCurrent);
	}
}
