package happy.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.Host;
import happy.LiveShowActivity;
import happy.entity.AVConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other room screen's end page: the backend's statistics of the ended live, for a viewer and for the anchor. */
@RunWith(RobolectricTestRunner.class)
public class RoomEndFragmentTest {
	private final List<String> actions = new ArrayList<String>();
	private View page;

	@After
	public void tearDown() {
		// end() changes these statics, so they are put back here for later tests.
		AVConfig.isLive = false;
		LiveShowActivity.isAnchor = true;
		server.StubServer.reset();
	}

	/** Logs in, sets what the room screen sets for this room, lets the anchor end the live and shows the end page. */
	private void end(String phone, int anchor, int room, boolean asAnchor) {
		Host.start();
		// Reset before login so the seed is fresh and endLive acts on the seeded room.
		server.StubServer.reset();
		Host.loginAs(phone);
		AVConfig.peerid = anchor;
		AVConfig.m_nRoomID = room;
		AVConfig.isLive = asAnchor;
		LiveShowActivity.isAnchor = asAnchor;
		// The live is ended on the backend before the page is added, so the page's statistics
		// request finds an ended live.
		server.StubServer.endLive(room);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RoomEndFragment fragment = new RoomEndFragment();
		fragment.setListener(new RoomEndFragment.OnEndActionListener() {
			@Override
			public void onFollowClick(int peerid) {
				actions.add("follow " + peerid);
			}

			@Override
			public void onBackClick() {
				actions.add("back");
			}
		});
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		page = fragment.getView();
		// A duration of 00:1x:xx shows that the statistics response has been applied to the page.
		assertTrue(Host.waitFor(() -> text(R.id.lrtimenew).matches("00:1\\d:\\d\\d"), 8000)); // the seed's lives began 10 minutes ago
	}

	@Test
	public void aViewerSeesTheLiveAndFollowsTheAnchor() throws Exception {
		end("13800000001", 2004, 200004, false); // 1001 does not follow 2004
		assertEquals("0", text(R.id.person_numbernew));
		assertEquals(View.GONE, page.findViewById(R.id.ll_crystal).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_total_time).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.follownew).getVisibility());

		page.findViewById(R.id.follownew).performClick();
		// A tap this soon after the follow is refused with a toast, so only the follow is
		// recorded.
		page.findViewById(R.id.backnew).performClick(); // too soon after the last tap
		assertEquals("你的操作频繁，请稍后操作！", Host.toast());
		assertEquals("[follow 2004]", actions.toString());
		// Each following tap waits 600 ms after the one before, to get past the refusal window.
		Thread.sleep(600);
		page.findViewById(R.id.tv_watch_other).performClick(); // registered, does nothing
		Thread.sleep(600);
		page.findViewById(R.id.backnew).performClick();
		assertEquals("[follow 2004, back]", actions.toString());
	}

	@Test
	public void theAnchorSeesTheTotalsOfTheLive() throws Exception {
		end("13900000001", 2001, 200001, true);
		assertEquals(View.GONE, page.findViewById(R.id.follownew).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wawa).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_new_fans).getVisibility());
		assertEquals("4", text(R.id.fans_number)); // the backend counts the seed's four followers of 2001 as this live's fans
		// The totals read as value then label for each of the four cells, in layout order.
		assertEquals("[0, 观看人数, 0, 收到的币, 0, 娃娃数, 4, 新增粉丝]", Host.texts((View) page.findViewById(R.id.ll_wawa).getParent()).toString());
		// Only the format and a non-zero value are fixed, since the real elapsed time varies.
		assertTrue(text(R.id.lrtimenew_total).matches("\\d\\d:\\d\\d:\\d\\d") && !"00:00:00".equals(text(R.id.lrtimenew_total)));
		Thread.sleep(600);
		page.findViewById(R.id.backnew).performClick();
		assertEquals("[back]", actions.toString());
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
