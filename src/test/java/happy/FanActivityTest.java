package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pelnenix.live.R;

import happy.dialog.CommonDialog;
import happy.freshView.PullToRefreshListView;
import happy.view.AttentionAndFansAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FanActivityTest {

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	@Test
	public void myFansFollowBackAndRemove() {
		FanActivity f = open("13900000001");
		ListView list = ((PullToRefreshListView) f.findViewById(R.id.fans_pull_refresh_List)).getRefreshableView();
		AttentionAndFansAdapter fans = (AttentionAndFansAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// This user has four fans; the list loads in the background.
		Host.waitFor(() -> fans.getCount() == 4, 5000);
		assertEquals(4, fans.getCount());
		assertTrue(list.isShown());
		// Position 1 is the first fan because the pull-to-refresh list puts a header at position
		// 0.
		shadowOf(list).performItemClick(1);
		assertEquals(fans.getList().get(0).getUserId(), Host.nextStarted(1000).getIntExtra("uid", 0));
		// Rows are found by uid, since the server's order is not fixed.
		int back = row(fans, 1001), mutual = row(fans, 2002);
		// fid 0 means not yet followed back, and the button follows back, giving 1.
		assertEquals(0, fans.getList().get(back).getFid());
		fans.getView(back, null, list).findViewById(R.id.tv_attentionOrFans_btn).performClick();
		assertTrue(Host.waitFor(() -> fans.getList().get(back).getFid() == 1, 5000));
		// Unfollowing a mutual fan needs the confirm dialog's right button.
		fans.getView(mutual, null, list).findViewById(R.id.tv_attentionOrFans_btn).performClick();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(CommonDialog.RIGHT_BUTTON_TAG).performClick();
		assertTrue(Host.waitFor(() -> fans.getList().get(mutual).getFid() == 0, 5000));
	}

	@Test
	public void noFansShowsNoData() {
		FanActivity f = open("13800000001");
		assertTrue(Host.waitFor(() -> f.findViewById(R.id.nodata_relative).isShown(), 5000));
	}

	/**
	 * Throws IndexOutOfBoundsException if the uid is not in the list.
	 */
	private static int row(AttentionAndFansAdapter a, int uid) {
		int i = 0;
		while (a.getList().get(i).getUserId() != uid) i++;
		return i;
	}

	/**
	 * Each call logs in as the given phone and opens that user's fan list.
	 */
	private static FanActivity open(String phone) {
		MainActivity main = Host.loginAs(phone);
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		Host.waitFor(() -> main.findViewById(R.id.ly_fan) != null, 3000);
		main.findViewById(R.id.ly_fan).performClick();
		return (FanActivity) Host.launch(Host.nextStarted(2000));
	}
}
