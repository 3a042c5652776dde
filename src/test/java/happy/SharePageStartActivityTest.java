/*
 * Follows a share link end to end. First the sjlive20 link is resolved through the package manager
 * to prove the manifest routes it to SharePageStartActivity. That activity then forwards the idx
 * to Start with StartAction 1. Running Start auto-logs in with the account an earlier login saved
 * and starts the main screen. Once launched, the main screen shows a dialog offering the shared
 * anchor's room.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SharePageStartActivityTest {

	/** A sjlive20:// link starts the app with the shared idx; after the auto-login the main screen offers that anchor's live room. */
	@Test
	public void shareLinkStartsAppAndOffersRoom() {
		Host.start();
		// The login saves the account for auto-login; finishing the main screen leaves no main
		// screen open when the link arrives.
		Host.loginAs("13800000001").finish();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sjlive20://share?idx=2001"));
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(SharePageStartActivity.class.getName(), target.activityInfo.name);
		// Makes the intent explicit for the resolved activity, as it would be delivered.
		link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
		Robolectric.buildActivity(SharePageStartActivity.class, link).setup();

		Intent start = Host.nextStarted(1000);
		assertEquals(Start.class.getName(), start.getComponent().getClassName());
		// StartAction 1 and jumpRoomidx carry the shared idx on through Start.
		assertEquals(1, start.getIntExtra("StartAction", 0));
		assertEquals("2001", start.getStringExtra("jumpRoomidx"));
		Robolectric.buildActivity(Start.class, start).setup();
		// Start may load its config and log in first, hence the long wait.
		Intent main = Host.nextStarted(20000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Host.launch(main);
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog offer = ShadowDialog.getLatestDialog();
		// Joining with "|" keeps a match from spanning two separate texts.
		assertTrue(String.join("|", Host.texts(offer.getWindow().getDecorView())).contains("(IDX:2001)"));
	}
}
