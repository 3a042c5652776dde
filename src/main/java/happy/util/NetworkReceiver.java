/*
 * Reacts to connectivity broadcasts by recording the current link in Utility.netState and telling
 * the live room's UI handler about it. Wi-Fi is checked first, and the mobile network only if
 * Wi-Fi is not connected. If neither is connected, netState drops to 0 and message 1025 is sent. A
 * Wi-Fi connection also starts a fresh thread running ShopInfoUpdater. Any exception, such as a
 * missing network info, is printed and swallowed.
 */
package happy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import happy.application.AppStatus;

class NetworkReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			// Wi-Fi wins when both links are up, so netState becomes 11 rather than 22 in that
			// case.
			if (NetworkInfo.State.CONNECTED == state) {// 判断记录网络状态
				Utility.netState = 11;// WIFI
				if (null != AppStatus.roomApplication
						&& null != AppStatus.roomApplication.uiHandler
						&& AppStatus.inRoomIsLiving) {
					// 1026: 网络已连接
					AppStatus.roomApplication.uiHandler.obtainMessage(
							1026)
							.sendToTarget();
				}
				DebugLog.i("网络是WIFI");

				if (null != AppStatus.roomApplication
						&& null != AppStatus.roomApplication.uiHandler) {
					AppStatus.roomApplication.uiHandler
							.obtainMessage(1026)
							.sendToTarget();
					
				}
				DebugLog.i("网络是WIFI");
				Thread yyShopCurrentThread = new Thread(new ShopInfoUpdater(context));
				yyShopCurrentThread.start();
			} else {
				// Mobile info can be null, so it is checked before its state is read; a null falls
				// through to the no-network branch below.
				if (null != connManager.getNetworkInfo(connManager.TYPE_MOBILE) ) {
					NetworkInfo.State state1 = connManager.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE).getState();
					if (NetworkInfo.State.CONNECTED == state1) {// 判断记录网络状态
						Utility.netState = 22;// 移动网络
						if (null != AppStatus.roomApplication
								&& AppStatus.inRoomIsLiving) {
							AppStatus.roomApplication.uiHandler.obtainMessage(
									1026)
									.sendToTarget();
						}
						DebugLog.i("网络是2G/3G");
						
						// Returning here skips the no-network code that follows.
						return;
					}
				}
				Utility.netState = 0;// 无网络
				if (null != AppStatus.roomApplication
						&& AppStatus.inRoomIsLiving) {
					// 1025: 网络已断开
					AppStatus.roomApplication.uiHandler.obtainMessage(
							1025).sendToTarget();
				}
				DebugLog.e("网络未连接！" + AppStatus.roomApplication);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
