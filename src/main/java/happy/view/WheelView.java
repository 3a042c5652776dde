package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件（OnWheelChangedListener / OnWheelClickedListener / OnWheelScrollListener 回调的对象）
 */
public class WheelView extends View {

	/**
	 * There is only the attrs constructor, so this view can be created only from XML.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
