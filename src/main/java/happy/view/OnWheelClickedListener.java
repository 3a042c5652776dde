package happy.view;

/**
 * Wheel item click listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked (pressed and released 
 * in place where it was pressed) A wheel item may be clicked if it was pressed and released ON the 
 * wheel item 
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when an item in the wheel view is clicked 
	 * @param wheel the wheel view 
	 * @param index the index of clicked item 
	 */
	void onItemClicked(WheelView wheel, int index);
}
