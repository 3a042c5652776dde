package happy.view;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() and onScrollingFinished() methods are called whether the wheel scrolling is started and finished respectively.
 * Also onScrollingStarted() method is called whenever last wheel scrolling is not finished and new wheel scrolling is started.
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
