/*
 * Opens the gift week-star ranking screen with a chosen gif_id after a login, and checks the top
 * three names, the tab bar, the jump to a ranked user and another gift's empty tab. Both tests
 * wait for the first-place name to arrive before touching the tabs. They also idle the main looper
 * for a second so the underline animation has ended before a tab is clicked. text reads a TextView
 * by id as a String.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnenix.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GifRankActivityTest {

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
		Host.loginAs("13800000001");
	}

	@Test
	public void weekStarRankingOfEachGift() {
		// gif_id 0 selects the first gift, whose ranking fills the three podium names below.
		GifRankActivity g = (GifRankActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), GifRankActivity.class).putExtra("gif_id", 0));
		RecyclerView tabs = g.findViewById(R.id.rv_rank_tab);
		assertTrue(Host.waitFor(() -> "主播小鱼".equals(text(g, R.id.first_name)), 5000));
		assertEquals(3, tabs.getAdapter().getItemCount());
		assertEquals(tabs.getChildAt(0).getHeight(), tabs.getHeight()); // the tab bar holds its items whole, gift names too
		assertEquals("主播甜甜", text(g, R.id.second_name));
		assertEquals("主播糖糖", text(g, R.id.thred_name));
		assertEquals("[返回]", Host.texts(g.findViewById(R.id.rl_back)).toString());
		g.findViewById(R.id.rl_first).performClick();
		// Tapping first place starts a profile screen whose uid extra is that anchor's id, 2002.
		assertEquals(2002, Host.nextStarted(1000).getIntExtra("uid", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the tab underline's 400 ms slide ends
		tabs.getChildAt(1).findViewById(R.id.rl_gfit).performClick();
		// The second gift tab is expected to have no ranking, so the no-data view must appear
		// after the switch.
		assertTrue(Host.waitFor(() -> g.findViewById(R.id.rl_nodata).isShown(), 5000));
	}

	/** A preselected gift past the server's list opens on the first gift, and the tabs still switch. */
	@Test
	public void preselectedGiftPastTheEndOpensTheFirst() {
		// Index 12 lies well past the three tabs the other test counts, yet the first gift's
		// ranking must still load.
		GifRankActivity g = (GifRankActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), GifRankActivity.class).putExtra("gif_id", 12));
		assertTrue(Host.waitFor(() -> "主播小鱼".equals(text(g, R.id.first_name)), 5000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		((RecyclerView) g.findViewById(R.id.rv_rank_tab)).getChildAt(1).findViewById(R.id.rl_gfit).performClick();
		assertTrue(Host.waitFor(() -> g.findViewById(R.id.rl_nodata).isShown(), 5000));
	}

	private static String text(GifRankActivity g, int id) {
		return ((TextView) g.findViewById(id)).getText().toString();
	}
}
