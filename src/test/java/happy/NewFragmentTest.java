/*
 * Adds NewFragment to a logged-in main screen and checks its RefreshGridView against the backend's
 * live rooms. Three rooms load; ending one and pulling down reloads two; pulling up brings a toast
 * and no new rows; a tap opens LiveShowActivity with that room's ID in AVConfig; and a reused cell
 * falls back to the default head when the anchor has no photo. The tall screen qualifier gives the
 * grid height to lay out its cells, and drag() fakes the pulls with MotionEvents timed on the
 * uptime clock.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.pelnenix.live.R;
import com.zalveren.live.view.RefreshGridView;

import happy.entity.AVConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The standalone latest-rooms grid (an older page of the latest rooms): the backend's live rooms, refresh, and on to a room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h2400dp")
public class NewFragmentTest {

	@After
	public void tearDown() {
		server.StubServer.reset();
	}

	@Test
	public void latestGridRefreshesAndOpensRoom() {
		Host.start();
		server.StubServer.reset();
		MainActivity main = Host.loginAs("13800000001");
		NewFragment page = new NewFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		RefreshGridView refresh = page.getView().findViewById(R.id.new_anchor_gridview);
		// The GridView holding the adapter and item clicks sits in a private field of
		// RefreshGridView, so it is read by reflection.
		GridView grid = ReflectionHelpers.getField(refresh, "mContentView");
		assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 8000));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the grid out
		// Room 200002 stops being live on the server before the pull, so the reload shows as one
		// row fewer.
		server.StubServer.endLive(200002);
		drag(refresh, 600);
		// the page reloads 400 ms after the pull (uptime)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 2, 5000));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// A negative drag starts low on the view at y 1000 and moves up; with no further rooms the
		// page answers with a toast and keeps its two rows.
		drag(refresh, -600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(Host.waitFor(() -> "亲，美女再多，也要慢慢欣赏哦！".equals(Host.toast()), 5000));
		assertEquals(2, grid.getAdapter().getCount());

		shadowOf(grid).performItemClick(0);
		Intent room = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveShowActivity.class.getName(), room.getComponent().getClassName());
		// Opening a room writes its roomID into the static AVConfig.m_nRoomID.
		assertEquals(((happy.view.NewAnchorAdapter) grid.getAdapter()).getList().get(0).roomID, AVConfig.m_nRoomID);

		// a cell that showed an anchor's photo, reused for an anchor without one, shows the default head
		happy.view.NewAnchorAdapter adapter = (happy.view.NewAnchorAdapter) grid.getAdapter();
		android.view.View cell = adapter.getView(0, null, grid);
		android.view.View head = cell.findViewById(R.id.iv_main_gridview_item_back);
		assertTrue(Host.waitFor(() -> head.getTag() != null, 5000)); // the photo has loaded
		adapter.getList().get(0).imgHeadUrl = "";
		// Passing the old cell as convertView reuses it the way a scrolling grid does.
		adapter.getView(0, cell, grid);
		// The tag records what the head view shows; "DefaultTag" means the earlier photo was
		// replaced by the default head.
		assertEquals("DefaultTag", head.getTag());
	}

	/**
	 * Sends DOWN, ten MOVEs each covering a tenth of dy 10 ms apart, and UP at 120 ms; for dy 600
	 * the finger starts at y 100 and moves in 60-pixel steps to y 700. Times start from the
	 * current uptime so they line up with the looper clock.
	 */
	private static void drag(RefreshGridView v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = dy > 0 ? 100 : 1000;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
