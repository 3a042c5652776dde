/*
 * Tests the activity tab's web page. setUp logs in and switches to the tab, and the tests then
 * drive the WebView's client by hand, since the shadow WebView only records loads. pageLoads plays
 * the callbacks of a finished load, back finds the title bar's back arrow, and install adds a
 * package so the app sees it as installed. The first test covers the URL, title, back arrow and
 * reload, and the second covers how each kind of link is routed.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnenix.live.R;

import happy.application.AppStatus;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity tab and the links its page hands to the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHallFragmentTest {
	private MainActivity main;
	private WebView web;

	@Before
	public void setUp() {
		Host.start();
		main = Host.loginAs("13800000001");
		main.findViewById(R.id.tab_activitylistBtn).performClick();
		// The web view may not exist right after the click, so the test waits up to 3 seconds
		// before reading it.
		Host.waitFor(() -> main.findViewById(R.id.activity_hall_webview) != null, 3000);
		web = main.findViewById(R.id.activity_hall_webview);
	}

	@Test
	public void activityTabShowsHallPageOfBackend() throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		// The hall URL must carry the logged-in user's id 1001 both as uid and as useridx.
		assertTrue(url, url.contains("/live/panels/room/talkevents.aspx?isandroid=1&uid=1001"));
		assertTrue(url, url.contains("&useridx=1001"));
		assertTrue(Host.texts(main.findViewById(R.id.title_layout)).contains("动态"));
		// Loads the same URL over the network to check that the backend renders the page for this
		// user.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("(ID 1001)"));
		}
		pageLoads();
		// At the hall page itself, the back arrow is hidden.
		assertEquals(View.GONE, back().getVisibility());

		// a link followed in the page shows the back arrow, which goes back in the page's history
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace("talkevents", "eventdetail"));
		pageLoads();
		assertEquals(View.VISIBLE, back().getVisibility());
		back().performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// shown again, the tab reloads the hall page
		main.findViewById(R.id.tab_homepageBtn).performClick();
		main.findViewById(R.id.tab_activitylistBtn).performClick();
		// A never-true condition just waits 300 ms for the reload after the tab is shown again.
		Host.waitFor(() -> false, 300);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		pageLoads();
		assertEquals(View.GONE, back().getVisibility());
	}

	@Test
	public void pageLinksStartGamesAndDownloads() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		String hall = shadowOf(web).getLastLoadedUrl();

		// A tel: link neither starts an activity nor navigates the web view.
		client.shouldOverrideUrlLoading(web, "tel:4000000000");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(hall, shadowOf(web).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(web, "http://dl.example/app/live.apk");
		Intent apk = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, apk.getAction());
		assertEquals(Uri.parse("http://dl.example/app/live.apk"), apk.getData());

		// A game link is launched only when the package named by gameID is installed, and before
		// that a toast asks for a download.
		String game = "http://dl.example/game?type=game&gameID=com.example.game";
		client.shouldOverrideUrlLoading(web, game);
		assertEquals("应用暂未安装，请点击下载", Host.toast());
		install("com.example.game");
		client.shouldOverrideUrlLoading(web, game);
		assertEquals(Uri.parse(game), shadowOf(main).getNextStartedActivity().getData());

		// A cocos game link starts sActivity directly and passes appid 2 plus the current user's
		// name and password as extras.
		String cocos = "http://dl.example/game?type=2dxgame&packName=com.example.cocos&sActivity=org.cocos2dx.GameActivity";
		client.shouldOverrideUrlLoading(web, cocos);
		assertEquals("该应用未安装, 请先下载", Host.toast());
		install("com.example.cocos");
		client.shouldOverrideUrlLoading(web, cocos);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals("org.cocos2dx.GameActivity", play.getComponent().getClassName());
		assertEquals("2", play.getStringExtra("appid"));
		assertEquals(AppStatus.m_UserInfo.GetUserName(), play.getStringExtra("uid"));
		assertEquals(AppStatus.m_UserInfo.GetPassword(), play.getStringExtra("upwd"));

		// Any other link loads in the web view itself.
		client.shouldOverrideUrlLoading(web, "http://dl.example/gamelist");
		assertEquals("http://dl.example/gamelist", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** What the web view does while the last asked-for page loads. */
	private void pageLoads() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL is pushed to history before the callbacks run, so the client sees the same
		// history a real load would leave.
		shadowOf(web).pushEntryToHistory(url);
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
	}

	private View back() {
		return ((android.view.ViewGroup) main.findViewById(R.id.title_layout)).findViewById(R.id.title_left_btn);
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registering the package in the shadow PackageManager is what makes the app's installed
		// check succeed.
		shadowOf(main.getPackageManager()).installPackage(info);
	}
}
