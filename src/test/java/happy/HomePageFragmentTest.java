/*
 * Tests the home tab's four lists (hot, follow, latest and official) against live rooms served by
 * the test backend, through the fragment's own adapters, pager and pull views. logIn resets the
 * backend, logs in, takes the first fragment as the home page and waits for the hot list to fill,
 * so every test starts with data. Tests end rooms with endLive, refresh by pulling or tapping a
 * tab title, and wait for adapter counts to change. row maps an adapter position to its child
 * view, pull fakes a drag, and network switches connectivity off or back on; tearDown resets the
 * backend after each test.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnenix.live.R;

import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.freshView.PullToRefreshBase;
import happy.ui.WebViewBannerActivity;
import happy.view.SlideShowView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The hall lists of the home tab: each page against the backend's live rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h2400dp")
public class HomePageFragmentTest {
	private MainActivity main;
	private HomePageFragment home;

	private void logIn(String phone) {
		Host.start();
		server.StubServer.reset();
		main = Host.loginAs(phone);
		// The home page is taken to be the first fragment the main screen added.
		home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
		// The wait's result is not checked, so a slow first load surfaces in the test's own
		// asserts instead.
		Host.waitFor(() -> home.hotAdapter.getCount() > 0, 8000);
	}

	@After
	public void tearDown() {
		server.StubServer.reset();
	}

	@Test
	public void hotListShowsLiveRoomsAndBanner() {
		logIn("13800000001");
		Set<Integer> anchors = new HashSet<Integer>();
		for (int i = 0; i < home.hotAdapter.getCount(); i++) {
			anchors.add(home.hotAdapter.getItem(i).userID);
		}
		// Row order is not fixed, so the anchor ids are compared as a set.
		assertEquals(new HashSet<Integer>(Arrays.asList(2001, 2002, 2004)), anchors);
		ListView list = home.hotListView.getRefreshableView();
		View row = row(list, 0);
		LiveInfoBean first = home.hotAdapter.getItem(0);
		assertEquals(16, first.avBean.getBitSample()); // the last of the anchor's AV settings the item reads
		assertTrue(Host.texts(row).containsAll(Arrays.asList(first.nick, "(" + first.userID + ")", first.liveTitle)));
		assertEquals(View.GONE, row.findViewById(R.id.iv_yinshen).getVisibility());

		row.findViewById(R.id.iv_cover).performClick();
		Intent room = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveShowActivity.class.getName(), room.getComponent().getClassName());
		assertFalse(room.getBooleanExtra("isYinShen", true));
		// AVConfig.m_nRoomID is static, so opening a room leaves its id there for every later read
		// in the same run.
		assertEquals(first.roomID, AVConfig.m_nRoomID);

		row.findViewById(R.id.iv_head_pic).performClick();
		Intent person = shadowOf(main).getNextStartedActivity();
		assertEquals(OtherPersonInfoActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(first.userID, person.getIntExtra("uid", 0));

		// Position -1 selects the header just above the first item, which must be the slideshow
		// banner.
		ViewGroup banner = (ViewGroup) row(list, -1);
		assertTrue(banner instanceof SlideShowView && banner.isShown());
		Host.waitFor(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0, 5000); // the adverts come by their own request
		((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewBannerActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("weburl").endsWith("/live/panels/event/index.aspx"));
	}

	@Test
	public void hotRefreshPagingAndEmpty() {
		logIn("13800000001");
		// With room 200002 ended, a pull-down refresh leaves two hot rooms.
		server.StubServer.endLive(200002);
		pull(home.hotListView, true);
		Host.waitFor(() -> home.hotAdapter.getCount() == 2, 5000);
		assertEquals(2, home.hotAdapter.getCount());

		// A pull-up asks for page 2: the counter and the loading footer change at once. With no
		// further rooms, the page then falls back to 1 and the count stays at 2.
		pull(home.hotListView, false);
		assertEquals(2, home.hotPage);
		assertTrue(Host.texts(home.hotListView).contains("正在加载..."));
		Host.waitFor(() -> home.hotPage == 1, 5000);
		assertFalse(Host.texts(home.hotListView).contains("正在加载..."));
		assertEquals(2, home.hotAdapter.getCount());

		server.StubServer.endLive(200001);
		server.StubServer.endLive(200004);
		// Tapping the hot title reloads the list; with all three rooms ended it empties and shows
		// the empty toast.
		home.hotTxt.performClick();
		Host.waitFor(() -> home.hotAdapter.getCount() == 0, 5000);
		assertEquals("暂时无热门的美女主播哦!", Host.toast());
	}

	@Test
	public void followListShowsFollowedLiveAnchors() {
		logIn("13800000001");
		home.followTxt.performClick();
		Host.waitFor(() -> home.followAdapter.getCount() == 2, 5000);
		// The pager keeps follow at index 0, hot at 1 and latest at 2, as this and the later tests
		// check.
		assertEquals(0, home.pager.getCurrentItem());
		assertTrue(Host.texts(home.followListView).containsAll(Arrays.asList("(2001)", "(2002)")));

		pull(home.followListView, false);
		// waitFor's result is ignored, so the assert below is what fails if the toast never comes.
		Host.waitFor(() -> "没有更多数据了".equals(Host.toast()), 5000);
		assertEquals("没有更多数据了", Host.toast());
		assertEquals(2, home.followAdapter.getCount());
	}

	@Test
	public void emptyFollowLeadsToLatestAndHighLevelEntersHidden() {
		// This account follows no live anchor, so the empty view shows in place of the follow
		// list.
		logIn("13800000003");
		home.followTxt.performClick();
		View noData = home.getView().findViewById(R.id.ly_no_attention_data);
		Host.waitFor(noData::isShown, 5000);
		assertEquals(View.GONE, home.followListView.getVisibility());

		// The empty view's link switches the pager to the latest grid at index 2.
		noData.findViewById(R.id.txt_to_living).performClick();
		Host.waitFor(() -> home.recentAdapter.getCount() == 3, 5000);
		assertEquals(2, home.pager.getCurrentItem());

		home.hotTxt.performClick();
		Host.waitFor(() -> home.pager.getCurrentItem() == 1 && home.hotAdapter.getCount() == 3, 5000);
		// For this account the hidden-entry icon shows on the first hot row, and tapping it must
		// set isYinShen to true.
		View hidden = row(home.hotListView.getRefreshableView(), 0).findViewById(R.id.iv_yinshen);
		assertTrue(hidden.isShown());
		hidden.performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("isYinShen", false));
	}

	@Test
	public void latestGridAsksRoomPassword() {
		logIn("13800000001");
		home.recentTxt.performClick();
		Host.waitFor(() -> home.recentAdapter.getCount() == 3, 5000);
		// Finds the grid position of user 2004's room, since the order of the three rooms is not
		// fixed.
		int locked = -1;
		for (int i = 0; i < 3; i++) {
			if (home.recentAdapter.getList().get(i).userID == 2004) {
				locked = i;
			}
		}
		shadowOf(home.recentGridView.getRefreshableView()).performItemClick(locked);
		Dialog ask = ShadowDialog.getLatestDialog();
		EditText pwd = ask.findViewById(R.id.editText1);
		// A wrong password only toasts and starts nothing; the same dialog stays open for the
		// second try.
		pwd.setText("0000");
		ask.findViewById(R.id.right_button).performClick();
		assertEquals("密码错误", Host.toast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		pwd.setText("1234");
		ask.findViewById(R.id.right_button).performClick();
		assertEquals(LiveShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The accepted room's id replaces whatever an earlier click stored in the static field.
		assertEquals(200004, AVConfig.m_nRoomID);
		home.recentAdapter.getList().get(2).isEndliving = true; // the last show ends, and none comes after it
		shadowOf(home.recentGridView.getRefreshableView()).performItemClick(2);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void officialListRefreshesFromHomeTabAndEmpties() {
		logIn("13800000001");
		home.officialTxt.performClick();
		Host.waitFor(() -> home.officialAdapter.getCount() == 1, 5000);
		View row = row(home.officialListView.getRefreshableView(), 0);
		assertTrue(Host.texts(row).contains("(2001)"));
		assertEquals(View.GONE, row.findViewById(R.id.tv_live_home).getVisibility());

		pull(home.officialListView, false);
		Host.waitFor(() -> "没有更多数据了".equals(Host.toast()), 5000);
		assertEquals(1, home.officialPage);

		server.StubServer.endLive(200001);
		// Reselecting the home tab reloads the lists. After 200001 ends, the official list empties
		// and the follow list drops to one.
		main.findViewById(R.id.tab_homepageBtn).performClick();
		Host.waitFor(() -> home.officialAdapter.getCount() == 0 && home.followAdapter.getCount() == 1, 5000);
		assertEquals("暂时无官方的美女主播哦!", Host.toast());
		// The empty view is looked up within the official list's parent, because each page has its
		// own copy of that id.
		assertTrue(((View) home.officialListView.getParent()).findViewById(R.id.ly_no_attention_data).isShown());
		assertEquals(View.GONE, home.officialListView.getVisibility());
	}

	@Test
	public void offlineListsSaySo() {
		logIn("13800000001");
		// The finally block turns the network back on even when an assert fails, because start()
		// installs a connected Wi-Fi again.
		try {
			network(false);
			pull(home.hotListView, true);
			assertEquals("暂无网络，请检查网络", Host.toast());
			row(home.hotListView.getRefreshableView(), 0).findViewById(R.id.iv_cover).performClick();
			assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络连接失败，请检查网络！"));
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		} finally {
			network(true);
		}
	}

	private void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			Host.start();
		} else {
			// No active network, a disconnected Wi-Fi and no mobile entry mean every connectivity
			// check the app makes sees no link.
			shadowOf(cm).setActiveNetworkInfo(null);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		}
		// The broadcast tells registered receivers of the change, and the 200 ms looper run
		// delivers it before the caller continues.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.waitFor(() -> false, 200);
	}

	/** The row of adapter item i (-1: the last header above the items). */
	static View row(ListView list, int i) {
		// Subtracting the first visible position turns an adapter position into a child index; a
		// row scrolled off screen gives null.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/**
	 * Fakes a 400 px drag from the view's middle, down to refresh or up to load more, in ten MOVE
	 * steps 10 ms apart so the pull view sees a gradual drag. For example, step 5 of a pull-down
	 * lands at y0 + 200.
	 */
	static void pull(PullToRefreshBase<?> v, boolean down) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y0 = v.getHeight() / 2f, y1 = y0 + (down ? 400 : -400);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
	}
}
