/*
 * Stand-in for the Tencent LiteAV video view (com.tencent.rtmp.ui), which can't be had here: an
 * empty FrameLayout (inflatable from XML) on which no video is ever drawn.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

	public TXCloudVideoView(Context context) {
		super(context);
	}

	public TXCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
