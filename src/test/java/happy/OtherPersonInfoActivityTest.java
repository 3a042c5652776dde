/*
 * Drives another user's profile screen through the app's own search. It logs in during setUp, then
 * open() types an id, taps the first hit and waits for the profile to load. The follow test
 * depends on the app's double-click guard: a second tap 5 ms after the first is refused with a
 * toast while the first request still completes. A 900 ms pause then lets the next tap through.
 * The fan-list test finds its row by user id, follows that user with one tap, and unfollows only
 * after the confirm dialog's right button is pressed.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.dialog.CommonDialog;
import happy.freshView.PullToRefreshListView;
import happy.view.AttentionAndFansAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonInfoActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		Host.start();
		// Clears follow state left by earlier tests, so the fan counts below start at 0.
		server.StubServer.reset();
		main = Host.loginAs("13800000001");
	}

	@Test
	public void profileFollowAndUnfollow() {
		OtherPersonInfoActivity p = open("2003");
		assertEquals("ID:2003", text(p, R.id.txt_id));
		assertEquals("粉丝 0", text(p, R.id.txt_fan_num));
		p.findViewById(R.id.img_follow).performClick();
		// Only a few ms of real time pass, so the app's guard sees the next tap as a repeat of
		// this one.
		sleep(5);
		p.findViewById(R.id.img_follow).performClick();
		// The refusal is shown at once on the tap, so no wait is needed; the first tap's request
		// is still running and its success toast is awaited next.
		assertEquals("你操作频繁，请稍后操作", toast());
		Host.waitFor(() -> "关注成功".equals(toast()), 5000);
		assertEquals("粉丝 1", text(p, R.id.txt_fan_num));
		// Opening the profile a second time through search shows the new count also comes back
		// from the server, not only from the label just updated.
		assertEquals("粉丝 1", text(open("2003"), R.id.txt_fan_num));
		// Enough real time passes that the unfollow tap is not treated as a repeat of the earlier
		// taps.
		sleep(900);
		p.findViewById(R.id.img_follow).performClick();
		Host.waitFor(() -> "取消关注成功".equals(toast()), 5000);
		assertEquals("粉丝 0", text(p, R.id.txt_fan_num));
	}

	@Test
	public void fanRowsFollowAndUnfollowAfterConfirm() {
		OtherPersonInfoActivity p = open("2001");
		ListView list = ((PullToRefreshListView) p.findViewById(R.id.fans_pull_refresh_List)).getRefreshableView();
		AttentionAndFansAdapter fans = (AttentionAndFansAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The wait is bounded at 5 s and its result is ignored, so a slow load fails on the exact
		// count check that follows.
		Host.waitFor(() -> fans.getCount() == 4, 5000);
		assertEquals(4, fans.getCount());
		p.findViewById(R.id.ly_fan).performClick();
		assertTrue(list.isShown());
		// Position 1 is the adapter's first row, because the list wraps it with a header, as the
		// uid check against getList().get(0) shows.
		shadowOf(list).performItemClick(1);
		assertEquals(fans.getList().get(0).getUserId(), Host.nextStarted(1000).getIntExtra("uid", 0));
		int row = 0;
		while (fans.getList().get(row).getUserId() != 1002) row++;
		// A fresh row built with a null convertView is bound to the current item, so its button
		// acts on that user.
		fans.getView(row, null, list).findViewById(R.id.tv_attentionOrFans_btn).performClick();
		// A final copy of the index so the lambdas below can use it.
		final int r = row;
		// getFid reads 1 once this row's user is followed and 0 once unfollowed.
		assertTrue(Host.waitFor(() -> fans.getList().get(r).getFid() == 1, 5000));
		fans.getView(row, null, list).findViewById(R.id.tv_attentionOrFans_btn).performClick();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000);
		// For a followed row the button opens a dialog first; its right button confirms the
		// unfollow.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(CommonDialog.RIGHT_BUTTON_TAG).performClick();
		assertTrue(Host.waitFor(() -> fans.getList().get(r).getFid() == 0, 5000));
	}

	private OtherPersonInfoActivity open(String id) {
		main.findViewById(R.id.rl_search).performClick();
		Activity search = Host.launch(Host.nextStarted(5000));
		EditText edit = search.findViewById(R.id.search_edit);
		edit.setText(id);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView list = search.findViewById(R.id.search_anchor_list);
		Host.waitFor(() -> list.getAdapter() != null, 5000);
		shadowOf(list).performItemClick(0);
		OtherPersonInfoActivity p = (OtherPersonInfoActivity) Host.launch(Host.nextStarted(2000));
		// The ID label ends with the id only once the profile has loaded, so this wait keeps the
		// tests from reading text left over from a different profile.
		assertTrue(Host.waitFor(() -> text(p, R.id.txt_id).endsWith(id), 10000));
		return p;
	}

	/** Real time passes (the app's double-click guard reads the wall clock); the main looper waits. */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of cutting the pause short without notice.
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Returns null when no toast has been shown yet. Otherwise it reads the app's own toast
		// layout (toast_txt), not a platform message.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
	}
}
