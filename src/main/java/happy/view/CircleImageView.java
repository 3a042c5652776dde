package happy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 飘屏等处用的圆形头像，画法同 CircularImage（圆形裁剪 + 描边，setCircleColor 设描边颜色）。
 */
public class CircleImageView extends CircularImage {

	/**
	 * Adds no behaviour of its own. Clipping, border and setCircleColor all come from
	 * CircularImage.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
