/*
 * Checks the About screen reached from the Me tab after login. It covers the version label, the
 * three term rows that open bundled pages in WebViewActivity, and the update check that compares
 * AppStatus.APP_VERCODE with the backend's version. alertDialog finds the update prompt among the
 * shown dialogs.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** About page with its terms and the update check against the backend's version. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	/**
	 * Returns the last AlertDialog shown, or null when none was, so a test can wait for the prompt
	 * or assert that it is absent.
	 */
	private static AlertDialog alertDialog() {
		AlertDialog found = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	/** The app is at the backend's version 237, so neither the main screen nor About offers an update. Each term row opens its page. */
	@Test
	public void aboutShowsVersionAndTermsAndNoUpdateAtTheBackendsVersion() throws Exception {
		MainActivity main = PersonSetttingActivityTest.loginAs("13800000001");
		Activity about = PersonSetttingActivityTest.openFromMe(main, R.id.ly_about);
		assertEquals("直播 V1.0", ((TextView) about.findViewById(R.id.about_ver)).getText().toString());
		// A condition that is never true makes waitFor wait the full 3 seconds, giving the update
		// check time to prompt if it would.
		Host.waitFor(() -> false, 3000);
		assertNull(alertDialog());

		// each term row opens its page, shipped with the app under the row's name
		for (int row : new int[] { R.id.ly_convention, R.id.ly_privacy, R.id.ly_service }) {
			about.findViewById(row).performClick();
			Intent terms = Host.nextStarted(2000);
			assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
			String url = terms.getStringExtra("weburl");
			assertTrue(url, url.startsWith("file:///android_asset/"));
			// The URL minus the asset prefix is the asset path, and the page's title tag must
			// equal the webtitle extra that the row passed.
			try (InputStream in = about.getAssets().open(url.substring("file:///android_asset/".length()))) {
				String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(page, page.contains("<title>" + terms.getStringExtra("webtitle") + "</title>"));
			}
		}
	}

	/** An install older than the backend's version is offered it, and the update downloads it. */
	@Test
	public void olderInstallIsOfferedTheBackendsVersion() {
		MainActivity main = PersonSetttingActivityTest.loginAs("13800000001");
		// Lowering the static version code by one makes the install look older than the backend's
		// version, which is what brings up the prompt.
		AppStatus.APP_VERCODE--; // as the install before this one
		Activity about = PersonSetttingActivityTest.openFromMe(main, R.id.ly_about);
		Host.waitFor(() -> alertDialog() != null, 5000);
		AlertDialog dialog = alertDialog();
		assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
		// The positive button starts the download, and the request is checked through the shadow
		// DownloadManager once it appears, within 2 seconds.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DownloadManager dm = (DownloadManager) about.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
		Host.waitFor(() -> shadowOf(dm).getRequestCount() > 0, 2000);
		ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf(dm).getRequest(0));
		assertEquals("http://live.streamhub.example/download/happy88.apk", req.getUri().toString());
	}
}
