/*
 * A Gallery that advances itself every timeout milliseconds and turns each fling into a
 * single-step move. Each constructor starts a background thread that schedules a repeating
 * TimerTask. Its ticks post message 1 to a Handler, which runs on the thread that built the view
 * and steps right, or steps left once the last item is selected. destroy cancels the task and the
 * timer; a cancelled Timer cannot schedule again.
 */
package happy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class GuideGallery extends Gallery
{
	/**
	 * Used as both the first delay and the period of the auto-advance, in ms; read once, when the
	 * task is scheduled.
	 */
	private int timeout = 4000;// 超时
	private final Timer scrollTimer = new Timer();
	private TimerTask scrollTask = null;
	private Thread m_ThreadScroll = new Thread()
	{

		public void run()
		{
			scrollTask = new TimerTask()
			{
				@Override
				public void run()
				{
					// Timer threads must not touch views, so each tick is passed to mHandler.
					mHandler.sendEmptyMessage(1);
				}
			};

			scrollTimer.schedule(scrollTask, timeout, timeout);
		}
	};

	private final Handler mHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
				case 1:
					int position = getSelectedItemPosition();
					// Example: with 5 items, when index 4 is selected the tick steps left to 3;
					// the next tick sees 3 < 4 and steps right back to 4, so at the end the
					// gallery moves back and forth between the last two items.
					if (position >= getCount() - 1)
					{
						GuideGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
					}
					else
					{
						GuideGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
					break;
			}
		}
	};

	public GuideGallery(Context context)
	{
		super(context);

		m_ThreadScroll.start();
	}
	
	public GuideGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		m_ThreadScroll.start();
	}
	
	public GuideGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		m_ThreadScroll.start();
	}

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int kEvent;
		// A finger moving right (e2.x greater than e1.x) counts as scrolling left, which shows the
		// previous item.
		if (isScrollingLeft(e1, e2))
		{
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		else
		{
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, null);
		// Sending one key step and returning true replaces the default fling momentum, so a fling
		// moves at most one item.
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
	{
		return e2.getX() > e1.getX();
	}

	public void destroy()
	{
		if (scrollTask != null)
		{
			scrollTask.cancel();
		}

		if (scrollTimer != null)
		{
			scrollTimer.cancel();
		}

		if (m_ThreadScroll != null)
		{
			m_ThreadScroll = null;
		}
	}
}
