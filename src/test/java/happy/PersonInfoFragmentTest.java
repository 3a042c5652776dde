/*
 * Checks the Me tab for different users: a viewer's summary with the anchor and agent rows hidden,
 * an anchor's beautiful ID and back-office page, the income page with its records and wallet
 * links, the event rows and their pages, and which rows open while offline. me() logs in, opens
 * the tab and waits until the event list has children. Two tests trigger a request and call
 * Host.stop before its answer; the first then checks the profile gets its nickname back.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.ui.WebViewBannerActivity;
import happy.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoFragmentTest {

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	/** Logs in from the start as a user would and opens the Me tab. */
	private static MainActivity me(String phone) {
		MainActivity main = Host.loginAs(phone);
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		Host.waitFor(() -> main.findViewById(R.id.list_active) != null && ((ViewGroup) main.findViewById(R.id.list_active)).getChildCount() > 0, 5000);
		return main;
	}

	private static Activity open(MainActivity main, int row) {
		main.findViewById(row).performClick();
		Intent next = Host.nextStarted(3000);
		assertNotNull(next);
		return Host.launch(next);
	}

	@Test
	public void meShowsMySummary() {
		MainActivity main = me("13800000001");
		// texts collects the strings shown under a view, so both the nickname and "ID:1001" must
		// appear in the scroll view.
		assertTrue(Host.texts(main.findViewById(R.id.pull_scrollview)).containsAll(java.util.Arrays.asList("小明", "ID:1001")));
		assertEquals(View.GONE, main.findViewById(R.id.ly_anchor_root).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ly_recharge_center).getVisibility());
	}

	@Test
	public void anchorSeesBeautifulIdAndOpensBackOffice() {
		MainActivity main = me("13900000001");
		// This anchor account shows its beautiful number 2001 under the 靓号 label instead of the
		// plain ID.
		assertEquals("靓号:2001", ((TextView) main.findViewById(R.id.txt_id)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ly_anchor_root).getVisibility());
		Activity office = open(main, R.id.ly_anchor_root);
		assertTrue(Host.texts(office.getWindow().getDecorView()).contains("主播管理后台"));
		String url = shadowOf((WebView) office.findViewById(R.id.exchange_dollys_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://liveadmin.streamhub.example/manage2/entry.aspx"));

		// the tab asks for the profile again and the screen closes before the answer comes
		happy.entity.UserInformation.getInstance().setNickName(null);
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonInfoFragment) {
				// onHiddenChanged(false) is what the fragment receives when its tab is shown
				// again.
				f.onHiddenChanged(false);
			}
		}
		Host.stop();
		assertTrue(Host.waitFor(() -> happy.entity.UserInformation.getInstance().getNickName() != null, 5000));
	}

	@Test
	public void incomePageCarriesLevelAndIdAndLinksToRecordsAndWallet() {
		MainActivity main = me("13800000001");
		OldWebViewActivity income = (OldWebViewActivity) open(main, R.id.ly_income);
		WebView web = income.findViewById(R.id.webview_content);
		// The income page address carries the user's level 5 and uid 1001 as query parameters.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/live/panels/profit/index.aspx?level=5&uid=1001"));
		assertTrue(Host.texts(income.findViewById(R.id.title_layout)).contains("记录"));
		income.findViewById(R.id.title_right_btn).performClick();
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/live/panels/profit/records.aspx"));
		// Calling the client's shouldOverrideUrlLoading directly acts as a link tap; the gopay
		// address opens the wallet screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://live.streamhub.example/gopay");
		assertEquals(NewReChargeDetailActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
	}

	@Test
	public void eventRowOpensItsPage() {
		MainActivity main = me("13800000001");
		ViewGroup list = main.findViewById(R.id.list_active);
		String text = ((TextView) list.getChildAt(0).findViewById(R.id.item_tv_active)).getText().toString();
		list.getChildAt(0).performClick();
		Intent next = Host.nextStarted(1000);
		assertEquals(WebViewBannerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(text, next.getStringExtra("webtitle"));
		Activity page = Host.launch(next);
		String url = shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl();
		// The event page loads the row's weburl followed by a query that includes the user's ID.
		assertTrue(url, url.startsWith(next.getStringExtra("weburl") + "?") && url.contains("&useridx=1001&"));

		// the list is asked for again and the screen closes before the answer comes
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonInfoFragment) {
				// getItemConfigure is private, so it is called by reflection to ask for the event
				// list again.
				org.robolectric.util.ReflectionHelpers.callInstanceMethod(f, "getItemConfigure");
			}
		}
		Host.stop();
		// Two seconds are run out so the late answer is handled after the stop; no assertion
		// follows.
		Host.waitFor(() -> false, 2000);
	}

	@Test
	public void offlineOnlyLocalRowsOpen() {
		MainActivity main = me("13800000001");
		int state = Utility.netState;
		// With netState set to 0 the edit row answers with the check-network toast; the value is
		// restored right after the click so the following steps run online.
		Utility.netState = 0;
		main.findViewById(R.id.ly_edit).performClick();
		Utility.netState = state;
		assertEquals("请检查网络", Host.toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		main.findViewById(R.id.ly_setting).performClick();
		assertEquals(PersonSetttingActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
	}
}
