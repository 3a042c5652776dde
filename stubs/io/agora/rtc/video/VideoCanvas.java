/*
 * Stand-in for the Agora video canvas (io.agora.rtc.video), which can't be had here: the view, render
 * mode and user a local or remote video is bound to. The stand-in engine draws nothing on it.
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

	public static final int RENDER_MODE_HIDDEN = 1;

	public View view;
	public int renderMode;
	public int uid;

	public VideoCanvas(View view, int renderMode, int uid) {
		this.view = view;
		this.renderMode = renderMode;
		this.uid = uid;
	}
}
