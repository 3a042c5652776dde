package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelnenix.live.R;
import com.zalveren.live.view.RefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HallRankingListActivityTest {

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	@Test
	public void charmRankingWithMyOwnRank() {
		HallRankingListActivity h = open("13900000002");
		RefreshListView list = h.findViewById(R.id.rlv_ranking_list);
		// The comparison is exact, including the tab and the space before the rank.
		assertTrue(Host.waitFor(() -> "我当前排名\t 第2位".equals(text(h, R.id.tv_own_rank)), 5000));
		ListAdapter a = list.getAdapter();
		// The list is read only once at least the podium's three rows are in.
		assertTrue(Host.waitFor(() -> a.getCount() >= 3, 5000));
		assertEquals("主播甜甜", ((TextView) a.getView(0, null, list).findViewById(R.id.tv_ll_nick_name)).getText().toString());
		View second = a.getView(1, null, list); // the podium's place 2, in its 185 dp row
		// A row from getView is not attached to the list, so it is measured at the list's width
		// and laid out by hand; otherwise its children keep zero height.
		second.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		second.layout(0, 0, second.getMeasuredWidth(), second.getMeasuredHeight());
		TextView charm = second.findViewById(R.id.tv_ll_loveness);
		assertTrue(charm.getHeight() >= charm.getLineHeight()); // the frame leaves the name, ID and charm room
	}

	@Test
	public void noCharmShowsLivePrompt() {
		// This account has no charm, so the own-rank field shows the prompt instead of a rank.
		HallRankingListActivity h = open("13800000001");
		assertTrue(Host.waitFor(() -> "开播收到亲密度就可以上排行".equals(text(h, R.id.tv_own_rank)), 5000));
	}

	private static HallRankingListActivity open(String phone) {
		Host.loginAs(phone);
		HallRankingListActivity h = (HallRankingListActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), HallRankingListActivity.class));
		// the own-rank request is posted for uptime 400 ms, long past on a device
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return h;
	}

	private static String text(HallRankingListActivity h, int id) {
		return ((TextView) h.findViewById(id)).getText().toString();
	}
}
