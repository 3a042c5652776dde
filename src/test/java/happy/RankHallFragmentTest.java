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

import happy.freshView.PullToRefreshListView;

import java.time.Duration;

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
		// The ranking list exists only after the tab has been built.
		Host.waitFor(() -> main.findViewById(R.id.rlv_ranking_list) != null, 3000);
		// Rows are read through the header adapter that pull-to-refresh puts around the list.
		list = ((PullToRefreshListView) main.findViewById(R.id.rlv_ranking_list)).getRefreshableView();
	}

	@Test
	public void totalRankingsFromGiftsSent() {
		tap(R.id.tv_total_rank);
		assertTrue(Host.waitFor(() -> "主播甜甜".equals(text(R.id.first_name)), 5000));
		assertEquals("主播小鱼", text(R.id.second_name));
		assertEquals("主播糖糖", text(R.id.thred_name));
		// Exactly three are ranked, so all of them are on the podium and the list below stays
		// empty.
		assertEquals(0, rows());
		tap(R.id.tv_wealth);
		// Tapping total again after the wealth tab loads that tab's total ranking: one podium set
		// and one row.
		tap(R.id.tv_total_rank);
		assertTrue(Host.waitFor(() -> "巡管".equals(text(R.id.first_name)) && rows() == 1, 5000));
		View row = row(0);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_loveness)).getText().toString().startsWith("消费数量"));
		row.findViewById(R.id.rl_rank).performClick();
		// A row tap opens that user's profile with the uid as an extra.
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
		stars.getChildAt(1).findViewById(R.id.rl_gfit).performClick();
		// The second star has fewer than three ranked users, so the no-data view shows in place of
		// the podium.
		assertTrue(Host.waitFor(() -> main.findViewById(R.id.rl_nodata).isShown(), 5000));
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		// Moving the main looper clock on 500 ms lets the tap's posted and delayed work run before
		// the next step.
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
