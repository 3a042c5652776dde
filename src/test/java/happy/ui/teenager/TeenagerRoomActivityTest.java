/*
 * Opens a teen anchor's room after taking the first anchor from the teen list, then checks what
 * the room shows and how it closes or is restored. firstTeenAnchor has to run before the room is
 * launched, because it copies the anchor's id, head image, nickname, level and play URL into
 * AVConfig's static fields. The first test checks the anchor's nickname and id among the view
 * texts, and a VideoTxPlayFragment under the tag video. It also checks that AppStatus.isInRoom is
 * true on entry and false after close. The second test recreates the activity and expects a toast,
 * finishing and a start of happy.Start.
 */
package happy.ui.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnenix.live.R;

import happy.Host;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.ui.live.VideoTxPlayFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeenagerRoomActivityTest {

	@Before
	public void setUp() {
		Host.start();
		StubServer.reset();
		Host.loginAs("13800000001");
	}

	/** A teen anchor's room shows the anchor and plays its stream; close leaves the room. */
	@Test
	public void watchesAnchorAndCloses() {
		LiveInfoBean anchor = firstTeenAnchor();
		TeenagerRoomActivity room = (TeenagerRoomActivity) Host.launch(
				new Intent(RuntimeEnvironment.getApplication(), TeenagerRoomActivity.class));
		List<String> texts = Host.texts(room.findViewById(R.id.view_root));
		assertTrue(texts.toString(), texts.contains(anchor.nick));
		// The id is compared as its decimal string, because that is how it appears among the
		// texts.
		assertTrue(texts.contains(String.valueOf(anchor.userID)));
		assertTrue(room.getSupportFragmentManager().findFragmentByTag("video") instanceof VideoTxPlayFragment);
		assertTrue(AppStatus.isInRoom);
		room.findViewById(R.id.room_close).performClick();
		// Close finishes the room at once, so isFinishing and the cleared isInRoom hold without a
		// wait.
		assertTrue(room.isFinishing());
		assertFalse(AppStatus.isInRoom);
	}

	/** A room re-created from saved state is not rebuilt: it tells the user and returns to the start screen. */
	@Test
	public void restoredRoomGoesBackToStart() {
		firstTeenAnchor();
		ActivityController<TeenagerRoomActivity> c = Robolectric.buildActivity(TeenagerRoomActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TeenagerRoomActivity.class)).setup();
		// recreate destroys the activity and builds it again from saved state, which is the case
		// the room refuses to rebuild.
		c.recreate();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.room_init_exception), Host.toast());
		assertTrue(c.get().isFinishing());
		Intent next = Host.nextStarted(1000);
		// If nothing started within a second, next is null and this line throws instead of failing
		// the assertion.
		assertEquals(happy.Start.class.getName(), next.getComponent().getClassName());
	}

	/** Takes the first anchor of the teen list from the backend and sets the room up as the app's room entry does. */
	private static LiveInfoBean firstTeenAnchor() {
		TeenagerMainActivity home = (TeenagerMainActivity) Host.launch(
				new Intent(RuntimeEnvironment.getApplication(), TeenagerMainActivity.class));
		TeenagerMainFragment list = new TeenagerMainFragment();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		RecyclerView grid = findGrid(home.findViewById(R.id.home_pager_recyclerview));
		// Any non-empty list will do here, unlike the exact count of three in the grid test.
		assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 10000));
		LiveInfoBean bean = (LiveInfoBean) ((TeenagerAchorAdapter) grid.getAdapter()).getItem(0);
		// These static fields stay set after the test. Each test that needs them calls this again
		// and overwrites them.
		AVConfig.peerid = bean.userID;
		AVConfig.peerHeadImg = bean.imgHeadUrl;
		AVConfig.NikeName = bean.nick;
		AVConfig.baseLevel = bean.baseLevel;
		AVConfig.PlayUrl = bean.PlayUrl;
		return bean;
	}

	private static RecyclerView findGrid(android.view.View v) {
		// The search is depth-first and returns the first RecyclerView found, or null when there
		// is none.
		if (v instanceof RecyclerView) {
			return (RecyclerView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RecyclerView r = findGrid(((ViewGroup) v).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}
}
