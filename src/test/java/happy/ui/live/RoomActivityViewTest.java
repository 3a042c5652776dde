package happy.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import happy.Host;
import happy.entity.AVConfig;
import happy.ui.WebViewBannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room's activity banner: the backend's running activities for this room, a tap opens the activity's page. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityViewTest {

	@Test
	public void showsTheRoomsActivitiesAndOpensTheTappedOne() {
		Host.start();
		Host.loginAs("13800000001");
		// Both are statics the view reads; the peerid 2001 must come back in the page URL below.
		AVConfig.m_nRoomID = 200001;
		AVConfig.peerid = 2001;
		FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RoomActivityView banner = new RoomActivityView(room);
		banner.setVisibility(View.GONE); // as in its layout, until the list comes
		room.setContentView(banner);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		// The view makes itself visible only once the activity list has loaded, so visibility
		// shows the request finished.
		assertTrue(Host.waitFor(() -> banner.getVisibility() == View.VISIBLE && pager.getChildCount() == 1, 8000));
		assertEquals(1, pager.getAdapter().getCount()); // the seed's one activity, for all rooms

		pager.getChildAt(0).performClick();
		Intent web = shadowOf(room).getNextStartedActivity();
		assertEquals(WebViewBannerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("新人福利", web.getStringExtra("webtitle"));
		// Any host is accepted; only the path and the peerid query are fixed.
		assertTrue(web.getStringExtra("weburl").matches("http://[^/]+/live/panels/event/index\\.aspx\\?peerid=2001"));
	}
}
