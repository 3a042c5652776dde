/*
 * Reports a connection when the mobile or Wi-Fi network is in any state other than DISCONNECTED,
 * so CONNECTING also counts as connected.
 */
package happy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	public static boolean isConnectNet(Context ctx){
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo GPRS = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo WIFI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean bIsConnect = false;
		// getNetworkInfo returns null for a network type the device lacks, and then only Wi-Fi is
		// checked.
		if(GPRS == null){
			if (WIFI.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				bIsConnect = false;
			} else {
				bIsConnect = true;
			}
		}else{
			if (GPRS.getState().equals(NetworkInfo.State.DISCONNECTED)
					&& WIFI.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				bIsConnect = false;
			} else {
				bIsConnect = true;
			}
		}
		return bIsConnect;
	}
}
