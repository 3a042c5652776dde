package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Exit the app (I12): back twice on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {
	@Test
	public void secondBackWithinTwoSecondsExits() {
		MainActivity main = PersonSetttingActivityTest.loginAs("13800000001");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", Host.toast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
