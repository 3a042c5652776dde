/*
 * An ImageView that logs the type of each touch event and returns false from onTouchEvent, so it
 * never consumes touches itself.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ChatRoomOnTouchImageView extends ImageView {
	private final String TAG = "ChatRoomOnTouchImageView";

	public ChatRoomOnTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() is the raw action, so pointer actions from multi-touch match no case and
		// fall through to default.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "onTouchEvent action:ACTION_DOWN");
			break;

		case MotionEvent.ACTION_CANCEL:
			Log.d(TAG, "onTouchEvent action:ACTION_CANCEL");
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d(TAG, "onTouchEvent action:ACTION_MOVE");
			break;

		case MotionEvent.ACTION_UP:
			Log.d(TAG, "onTouchEvent action:ACTION_UP");
			break;

		default:
			break;
		}
		return false;
	}

	public void onClick(View v) {
		Log.d(TAG, "onClick");
	}

	public boolean onLongClick(View v) {
		Log.d(TAG, "onLongClick");
		return false;
	}

}
