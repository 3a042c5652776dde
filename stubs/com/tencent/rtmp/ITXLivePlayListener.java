/*
 * Stand-in for the Tencent LiteAV player listener (com.tencent.rtmp), which can't be had here: the
 * callbacks the app implements. The stand-in player never calls them.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

	void onPlayEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
