/*
 * Checks the app's web screens after logging in as user 1001: the query string each page is loaded
 * with, the JavaScript objects pages call back into, and how the WebViewClient routes links. A
 * link may stay in the page, go out as an intent, or open an app screen. The shadow WebView stands
 * in for a browser: getLastLoadedUrl shows what was loaded, and getJavascriptInterface returns the
 * object registered under a page name. Some tests set static fields of AppStatus and AVConfig
 * directly, and those fields stay shared between tests.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.BaseItemsDialog;
import happy.entity.AVConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Contact us and the web containers with their app hooks. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	/**
	 * Main screen left by setUp's login; the tests open their pages from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// loginAs is declared in PersonSetttingActivityTest and reused here.
		main = PersonSetttingActivityTest.loginAs("13800000001");
	}

	/**
	 * Pops the next activity intent the application started, or null if there is none; each call
	 * consumes one, so two calls in a row see different intents.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void contactUsPageAndItsHooks() throws Exception {
		Activity page = PersonSetttingActivityTest.openFromMe(main, R.id.ly_contact_us);
		assertEquals(WebViewActivity.class, page.getClass());
		WebView web = (WebView) page.findViewById(R.id.webview_content);
		String url = shadowOf(web).getLastLoadedUrl();
		// Host and type=button prefix of the support page.
		assertTrue(url, url.startsWith("http://cs.supportdesk.example/client_phone.aspx?type=button"));
		// The account ID, nickname and sex are appended last; those values belong to user 1001.
		assertTrue(url, url.endsWith("&cid=1001&name=小明&sex=1"));
		// a page opens a user's profile
		Object person = shadowOf(web).getJavascriptInterface("Js_to_person");
		// Called by reflection, as a page script would, knowing only the method name and its int
		// parameter.
		person.getClass().getMethod("GoPerson", int.class).invoke(person, 2001);
		// A condition that is never true turns waitFor into a 200 ms pause, so a start made off
		// the test thread can land before next() reads it.
		Host.waitFor(() -> false, 200);
		Intent profile = next();
		assertEquals(OtherPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(2001, profile.getIntExtra("uid", 0));
		// WeChat links leave the app; others stay in the page
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
		// The weixin: link leaves as an intent whose data is the same URL.
		assertEquals("weixin://dl/business", next().getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cs.supportdesk.example/chat.aspx");
		// A same-site link is loaded in the WebView itself, so the last loaded URL changes to it.
		assertEquals("http://cs.supportdesk.example/chat.aspx", shadowOf(web).getLastLoadedUrl());
		// a page on another site goes to the browser, away from the page's app hooks
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html");
		assertEquals("http://other.example/page.html", next().getDataString());
		// The last URL is still the chat page, which shows the other-site link was not loaded in
		// the WebView.
		assertEquals("http://cs.supportdesk.example/chat.aspx", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.ly_back).performClick();
		assertTrue(page.isFinishing());
	}

	/** After a start that logs in by itself, the contact page carries the account with its nickname and sex. */
	@Test
	public void contactUsAfterAutoLogin() {
		AppStatus.m_User = null; // a new process: no user yet
		// With the account saved by setUp's login, startApp lands on MainActivity, as the cast
		// expects.
		MainActivity again = (MainActivity) Host.startApp();
		Host.waitFor(() -> AppStatus.m_User != null && AppStatus.m_User.screen_name != null, 5000); // the nickname comes by its own request
		Activity page = PersonSetttingActivityTest.openFromMe(again, R.id.ly_contact_us);
		String url = shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl();
		// The nickname and sex now come from the user fetched after the automatic login.
		assertTrue(url, url.endsWith("&cid=1001&name=小明&sex=1"));
	}

	@Test
	public void incomePageSendsGoPayToTheWallet() {
		// OldWebViewActivity is built by hand with the type, weburl and webtitle extras that set
		// its mode, page and title.
		Intent i = new Intent(main, OldWebViewActivity.class);
		i.putExtra("type", "income");
		i.putExtra("weburl", happy.util.DataLoader.myIncome());
		i.putExtra("webtitle", "我的收益");
		Activity page = Host.launch(i);
		WebView web = (WebView) page.findViewById(R.id.webview_content);
		// The income page URL gets the user's ID appended.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&uid=" + AppStatus.MYID));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://live.streamhub.example/gopay");
		// A gopay URL opens the recharge screen instead of loading.
		assertEquals(NewReChargeDetailActivity.class.getName(), next().getComponent().getClassName());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
		// A tel: link starts no activity here.
		assertEquals(null, next());
	}

	/** An event page asks for a picture; one picked from the gallery is uploaded and its address handed back to the page. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eventPageUploadsAGalleryPicture() throws Exception {
		// Opens the Me tab, waits for its event list to have a row, taps the first row and
		// launches the page it starts.
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		Host.waitFor(() -> main.findViewById(R.id.list_active) != null && ((ViewGroup) main.findViewById(R.id.list_active)).getChildCount() > 0, 5000);
		((ViewGroup) main.findViewById(R.id.list_active)).getChildAt(0).performClick();
		Activity page = Host.launch(Host.nextStarted(1000));
		WebView web = (WebView) page.findViewById(R.id.webview_content);
		Object js = shadowOf(web).getJavascriptInterface("JsInterface");
		js.getClass().getMethod("localOpenFileUpload", String.class, String.class, String.class, String.class)
				.invoke(js, "done", "http://image.streamhub.example/About/UploadBase64", "1", "1001");
		((BaseItemsDialog) ShadowDialog.getLatestDialog()).vItems[1].performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		Host.pickFromGallery(page, pick);
		// Success is the page receiving a ComparisonSizeImage call with an http address, which
		// comes only after the upload returned one.
		assertTrue(shadowOf(web).getLastLoadedUrl(),
				Host.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:ComparisonSizeImage('http://"), 5000));
	}

	@Test
	public void prizePageCarriesTheUserAndRoom() {
		// The prize page reads the room and anchor from these static fields into its URL.
		AVConfig.m_nRoomID = 200001;
		AVConfig.peerid = 2001;
		Activity page = Host.launch(new Intent(main, ActivityPrizeWeb.class));
		String url = shadowOf((WebView) page.findViewById(R.id.wv_prize)).getLastLoadedUrl();
		// The key value at the end is not checked, only that the parameter is there.
		assertTrue(url, url.startsWith("http://live.streamhub.example//Live/panels/eventdraw/index.aspx?myidx=" + AppStatus.MYID
				+ "&roomid=200001&HostessIdx=2001&Content=&type=2&key="));
	}
}
