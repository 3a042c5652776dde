package happy.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 下拉刷新里用的 NestedScrollView
 */
public class ObservableNestedScrollView extends NestedScrollView {

	/**
	 * With only this constructor, the view can be inflated from XML but not built in code from a
	 * Context alone.
	 */
	public ObservableNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
