/*
 * Stand-in for the Tencent LiteAV pusher listener (com.tencent.rtmp), which can't be had here: the
 * callbacks the app implements. The stand-in pusher never calls them.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

	void onPushEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
