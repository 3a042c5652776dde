/*
 * Checks the ranking tab of the main screen. setUp logs in, opens the tab and keeps the ListView
 * inside its PullToRefreshListView. tap clicks a tab and advances the main looper 500 ms so the
 * switch and its request can start, and rows and row read through the wrapped adapter because the
 * ListView's own HeaderViewListAdapter also counts header views. The tests cover the top-three
 * slots and rows of the total and wealth rankings, the week-star tab's gift list, and a
 * RankTopThree fed directly with two entries.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.entity.HallRankInfo;
import happy.freshView.PullToRefreshListView;
import happy.view.RankTopThree;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankHallFragmentTest {
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
		main = Host.loginAs("13800000001");
		main.findViewById(R.id.tab_rankBtn).performClick();
		Host.waitFor(() -> main.findViewById(R.id.rlv_ranking_list) != null, 3000);
		list = ((PullToRefreshListView) main.findViewById(R.id.rlv_ranking_list)).getRefreshableView();
	}

	@Test
	public void totalRankingsFromGiftsSent() {
		tap(R.id.tv_total_rank);
		assertTrue(Host.waitFor(() -> "主播甜甜".equals(text(R.id.first_name)), 5000));
		assertEquals("主播小鱼", text(R.id.second_name));
		assertEquals("主播糖糖", text(R.id.thred_name));
		assertEquals(0, rows());
		tap(R.id.tv_wealth);
		tap(R.id.tv_total_rank);
		// Entries beyond the top three go into the list rows; the total ranking above had none,
		// this one has one.
		assertTrue(Host.waitFor(() -> "巡管".equals(text(R.id.first_name)) && rows() == 1, 5000));
		View row = row(0);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_loveness)).getText().toString().startsWith("消费数量"));
		row.findViewById(R.id.rl_rank).performClick();
		// Tapping a row or a top slot starts a screen carrying that user's ID in the uid extra.
		assertEquals(1002, Host.nextStarted(1000).getIntExtra("uid", 0));
		main.findViewById(R.id.rl_first).performClick();
		assertEquals(1003, Host.nextStarted(1000).getIntExtra("uid", 0));
	}

	@Test
	public void weekStarTabAndFewerThanThreeShowsNoData() {
		tap(R.id.tv_gift);
		assertTrue(Host.waitFor(() -> "主播小鱼".equals(text(R.id.first_name)), 5000));
		RecyclerView stars = main.findViewById(R.id.rv_rank_tab);
		assertEquals(3, stars.getAdapter().getItemCount());
		// The second gift's star list has fewer than three entries, so the no-data view shows.
		stars.getChildAt(1).findViewById(R.id.rl_gfit).performClick();
		assertTrue(Host.waitFor(() -> main.findViewById(R.id.rl_nodata).isShown(), 5000));
	}

	/** A slot opens the one it shows, placed by rank: here two entries, second place first in the list. */
	@Test
	public void topSlotsOpenTheUserTheyShow() throws Exception {
		List<HallRankInfo> top = new ArrayList<>();
		// Each pair is rank then user ID, given out of order so the slots must be filled by rank
		// rather than by list position.
		for (int[] e : new int[][] { { 2, 1002 }, { 1, 1003 } }) {
			top.add(new HallRankInfo(new JSONObject().put("rank", e[0]).put("useridx", e[1]).put("nickname", "u" + e[1]).put("headimg", "")
					.put("loveliness", 1).put("sex", "1").put("consumptionlevel", 1).put("level", 1)));
		}
		RankTopThree three = new RankTopThree(main);
		three.setData(top, R.layout.rank_top_three);
		three.update(0);
		assertEquals("u1003", ((TextView) three.findViewById(R.id.first_name)).getText().toString());
		three.findViewById(R.id.rl_first).performClick();
		assertEquals(1003, Host.nextStarted(1000).getIntExtra("uid", 0));
		three.findViewById(R.id.rl_second).performClick();
		assertEquals(1002, Host.nextStarted(1000).getIntExtra("uid", 0));
		three.findViewById(R.id.rl_thred).performClick();
		// With two entries the third slot has no user, so tapping it starts nothing.
		assertEquals(null, Host.nextStarted(300));
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private int rows() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private View row(int i) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
