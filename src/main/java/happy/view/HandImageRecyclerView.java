package happy.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 观众头像横向列表：滚动后把最后一个可见的条目及其位置告诉 OnItemScrollChangeListener，
 * 用来在滚到末尾时加载更多。
 */
public class HandImageRecyclerView extends RecyclerView {

	public interface OnItemScrollChangeListener {
		void onChange(View view, int position);
	}

	private OnItemScrollChangeListener mItemScrollChangeListener;
	private int mLastPosition = NO_POSITION;

	public HandImageRecyclerView(Context context) {
		super(context);
	}

	public HandImageRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandImageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
		mItemScrollChangeListener = listener;
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		if (mItemScrollChangeListener == null || getChildCount() == 0) {
			return;
		}
		// The last attached child is taken as the last visible item.
		View lastView = getChildAt(getChildCount() - 1);
		int position = getChildAdapterPosition(lastView);
		// A position is reported only when it changes, so one item is not repeated while
		// scrolling. mLastPosition is never reset, so after new data the same position is not
		// reported again until it changes.
		if (position != NO_POSITION && position != mLastPosition) {
			mLastPosition = position;
			mItemScrollChangeListener.onChange(lastView, position);
		}
	}
}
