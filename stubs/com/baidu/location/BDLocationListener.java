/*
 * Stand-in for the Baidu location SDK listener (com.baidu.location), which can't be had here: the
 * callback the app implements. The stand-in client never calls it (no fix).
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
