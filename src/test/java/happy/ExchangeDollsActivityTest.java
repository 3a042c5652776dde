/*
 * Drives the exchange screen that an anchor account reaches from the profile tab. It feeds URLs to
 * the screen's web view client and checks which screen each link starts. setUp resets the backend,
 * logs in and opens the screen, so office and web are ready before any test runs. follow hands a
 * URL straight to shouldOverrideUrlLoading and then takes the intent the app started. Tests check
 * that intent's component and extras, then launch its target with Host.launch.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.pelnenix.live.R;
import com.sensetime.stlivenesslibrary.ui.LivenessNoteActivity;
import com.welvarex.liveness.ui.LivenessActivity;

import happy.ui.WebViewBannerActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDollsActivityTest {
	private ExchangeDollsActivity office;
	private WebView web;

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
		MainActivity main = Host.loginAs("13900000002");
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		// A condition that never holds turns waitFor into a plain 1.5 s run of the main looper,
		// which lets the tab switch settle before the next click.
		Host.waitFor(() -> false, 1500);
		main.findViewById(R.id.ly_anchor_root).performClick();
		// nextStarted returns null if nothing starts within 3 s, and launch then throws on the
		// null intent, so setUp fails here rather than in a test.
		office = (ExchangeDollsActivity) Host.launch(Host.nextStarted(3000));
		web = office.findViewById(R.id.exchange_dollys_view);
	}

	/** The page's link, as the web view hands it to the app. */
	private Intent follow(String url) {
		// The client's return value is ignored; the test only cares whether the app started a
		// screen for this URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		return Host.nextStarted(1000);
	}

	@Test
	public void bindPhoneLinkOpensBindPage() {
		Intent bind = follow("http://liveadmin.streamhub.example/manage2/bindphone");
		assertEquals(WebViewBannerActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("绑定手机", bind.getStringExtra("webtitle"));
		Activity page = Host.launch(bind);
		String url = shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl();
		// The loaded URL doubles as the failure message, so a mismatch shows what the bind page
		// actually loaded.
		assertTrue(url, url.startsWith("http://live.streamhub.example/Live/Panels/UserPhone/Index.aspx?") && url.contains("&useridx=2002&"));
	}

	@Test
	public void faceCheckRunsIntoTheDevicesMissingCamera() {
		Intent note = follow("http://liveadmin.streamhub.example/manage2/golinkface");
		assertEquals(LivenessNoteActivity.class.getName(), note.getComponent().getClassName());
		Activity noteScreen = Host.launch(note);
		noteScreen.findViewById(R.id.start_button).performClick();
		// The start button launches its screen for a result, so the intent is read from the
		// started-for-result record rather than through Host.nextStarted.
		Intent live = shadowOf(noteScreen).getNextStartedActivityForResult().intent;
		assertEquals(LivenessActivity.class.getName(), live.getComponent().getClassName());
		Activity liveness = Host.launch(live);
		// The liveness screen is expected to finish by itself within 5 s and report the camera
		// error code.
		assertTrue(Host.waitFor(liveness::isFinishing, 5000));
		assertEquals(LivenessActivity.RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED, shadowOf(liveness).getResultCode());
		// Hands that error code back to the note screen, which must stay open instead of finishing
		// with it.
		shadowOf(noteScreen).receiveResult(live, shadowOf(liveness).getResultCode(), null);
		assertFalse(noteScreen.isFinishing());
	}

	/** After the liveness screens: the face comparison here does not pass; a passing score (the test's own call) verifies. */
	@Test
	public void faceComparisonDecidesTheCheck() throws Exception {
		// Creating the recording first lets the RESULT_OK below be handled without running the
		// liveness screens at all.
		File data = new File(Environment.getExternalStorageDirectory(), "sjlive_welvarex/sjlivenessFile"); // what the liveness screen records
		data.getParentFile().mkdirs();
		java.nio.file.Files.write(data.toPath(), new byte[] { 1, 2, 3 });
		Intent note = follow("http://liveadmin.streamhub.example/manage2/golinkface");
		// The first RESULT_OK is scored with the backend's default face score, which the test
		// expects to fail.
		shadowOf(office).receiveResult(note, Activity.RESULT_OK, null);
		assertTrue(Host.waitFor(() -> "人脸比对未通过".equals(Host.toast()), 5000));
		// Raising the score to 0.9 makes the second, identical result pass; the order matters,
		// because the failure toast must come before the success toast.
		server.StubServer.faceScore(0.9);
		shadowOf(office).receiveResult(note, Activity.RESULT_OK, null);
		assertTrue(Host.waitFor(() -> "恭喜你成功通过认证！".equals(Host.toast()), 5000));
	}

	@Test
	public void oauthPhoneLinkOpensRealName() {
		Intent verify = follow("http://liveadmin.streamhub.example/manage2/oauthphone?phone=13900000002&have=1");
		assertEquals(VerifiedNameActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("13900000002", verify.getStringExtra("phone"));
	}
}
