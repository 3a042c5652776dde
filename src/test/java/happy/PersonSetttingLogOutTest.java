/*
 * Opens the settings screen directly over a logged-in main screen and taps log out. The next
 * activity must be the login screen, and both settings and main must be finishing. A fresh app
 * start must also land on the login screen, which shows the stored account no longer logs in by
 * itself.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelnenix.live.R;

import happy.ui.NewLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonSetttingLogOutTest {

	/** Log out from the settings: every open screen closes, the login screen opens and the next start asks for a login. */
	@Test
	public void logOutClosesScreensAndOpensLogin() {
		Host.start();
		MainActivity main = Host.loginAs("13800000001");
		// Launched by explicit intent rather than through the Me tab, so main is still open
		// underneath when log out runs.
		PersonSetttingActivity settings = (PersonSetttingActivity) Host.launch(new Intent(main, PersonSetttingActivity.class));
		settings.findViewById(R.id.txt_out).performClick();
		Intent next = Host.nextStarted(1000);
		assertEquals(NewLogin.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		// startApp runs a new launch; getting NewLogin here rather than MainActivity shows the
		// saved login was dropped.
		assertEquals(NewLogin.class.getName(), Host.startApp().getClass().getName());
	}
}
