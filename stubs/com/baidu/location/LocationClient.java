/*
 * Stand-in for the Baidu location SDK client (com.baidu.location), which can't be had here: there
 * is no fix. start() delivers nothing, so the registered listeners are never called.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public void stop() {
	}
}
