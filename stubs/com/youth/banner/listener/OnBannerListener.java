/*
 * Replacement for the unserved library Banner 1.4.x (com.youth.banner:banner, refused by the
 * registry), written from this app's callers: the page click callback.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

	/** position: index of the tapped image in the list given to Banner.setImages. */
	void OnBannerClick(int position);
}
