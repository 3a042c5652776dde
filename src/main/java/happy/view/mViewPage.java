/*
 * Stops the ViewPager from intercepting or handling touch events while AppStatus.isRecording is
 * true, so swipes cannot change pages; key events go to ViewPager unchanged.
 */
package happy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import happy.application.AppStatus;

public class mViewPage extends ViewPager {

	public mViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!AppStatus.isRecording) {
			return super.onInterceptTouchEvent(event);
		}
		// Returning false leaves the touch to child views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!AppStatus.isRecording) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		return super.executeKeyEvent(event);
	}
}
