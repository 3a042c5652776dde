package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pelnenix.live.R;

import happy.Host;
import happy.MainActivity;
import happy.OtherPersonInfoActivity;
import happy.dialog.CommonDialog;
import happy.freshView.PullToRefreshListView;
import happy.view.AttentionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Follow list of the Me tab. The stub gives 13800000001 two followed users and 13800000003 none.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	@Test
	public void myFollowsListUnfollowAndFollowAgain() {
		AttentionActivity a = open("13800000001");
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.attention_pull_refresh_List)).getRefreshableView();
		AttentionAdapter follows = (AttentionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The adapter sits behind the list's header wrapper. The test waits for both rows before
		// touching them.
		Host.waitFor(() -> follows.getCount() == 2, 5000);
		assertEquals(2, follows.getCount());
		assertTrue(list.isShown());
		// Only the opening of a profile screen is checked here, not which user it shows.
		shadowOf(list).performItemClick(1);
		assertEquals(OtherPersonInfoActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
		// A row view is built anew to reach its follow button. Unfollowing a followed user asks
		// for confirmation first.
		follows.getView(0, null, list).findViewById(R.id.tv_attentionOrFans_btn).performClick();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000);
		// The dialog's left button confirms the unfollow; the flag clearing below depends on it.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(CommonDialog.LEFT_BUTTON_TAG).performClick();
		assertTrue(Host.waitFor(() -> !follows.getItems().get(0).getIsAttention(), 5000));
		// Following again shows no dialog and sets the flag back.
		follows.getView(0, null, list).findViewById(R.id.tv_attentionOrFans_btn).performClick();
		assertTrue(Host.waitFor(() -> follows.getItems().get(0).getIsAttention(), 5000));
	}

	@Test
	public void noFollowsShowsNoData() {
		AttentionActivity a = open("13800000003");
		assertTrue(Host.waitFor(() -> a.findViewById(R.id.nodata_relative).isShown(), 5000));
		assertFalse(a.findViewById(R.id.attention_pull_refresh_List).isShown());
	}

	private static AttentionActivity open(String phone) {
		MainActivity main = Host.loginAs(phone);
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		Host.waitFor(() -> main.findViewById(R.id.ly_attention) != null, 3000);
		main.findViewById(R.id.ly_attention).performClick();
		return (AttentionActivity) Host.launch(Host.nextStarted(2000));
	}
}
