/*
 * Stand-in for the XG push SDK shown-notification result (com.tencent.android.tpush), which can't
 * be had here: never delivered; it holds nothing.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

	public String getTitle() {
		return null;
	}

	public String getContent() {
		return null;
	}

	public int getNotificationActionType() {
		return 0;
	}
}
