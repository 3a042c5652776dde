/*
 * Covers the teen-mode password screen in the modes chosen by its type extra. Type 1 sets a new
 * password, 6 turns teen mode on with an existing one, 3 checks again after the usage limit, 5 is
 * the night check and 4 turns teen mode off. setUp clears StubServer, turns teen mode off in
 * AppStatus and logs in, because these flags are static. Digits go in through enter. Results come
 * from tips, the toast, AppStatus, TeenTimeManager and started, which drains the app's
 * started-intent queue until a matching screen appears.
 */
package happy.ui.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.Host;
import happy.MainActivity;
import happy.application.AppStatus;
import happy.util.ui.TeenTimeManager;
import happy.view.PayPwdEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

	@Before
	public void setUp() {
		Host.start();
		StubServer.reset();
		AppStatus.teenModeOn = false;
		Host.loginAs("13800000001");
	}

	/** A 4-digit password typed twice is stored, teen mode goes on and the teen home opens. */
	@Test
	public void setPasswordTurnsTeenModeOn() {
		SetPasswordActivity a = open(1);
		enter(a, "1234");
		// After a first full entry, the tip switches to the confirm prompt, and the second entry
		// must match it.
		assertEquals(a.getString(R.string.confer_password), tips(a));
		enter(a, "1234");
		assertNotNull(started(TeenagerMainActivity.class, 0, 10000));
		assertEquals(a.getString(R.string.open_teen_mode), Host.toast());
		assertTrue(AppStatus.teenModeOn && AppStatus.teenPasswordSet);
	}

	/** Checks: fewer than four digits do nothing; two different entries start over. */
	@Test
	public void setPasswordMistakes() {
		SetPasswordActivity a = open(1);
		// Three digits leave the tip at its four-digit prompt, and nothing else happens.
		enter(a, "123");
		assertEquals("请输入四位密码", tips(a));
		enter(a, "1234");
		// A mismatch clears the box and goes back to the first step, so the tip reverts and teen
		// mode stays off.
		enter(a, "5678");
		assertEquals("两次密码不一致", Host.toast());
		assertEquals("请输入四位密码", tips(a));
		assertEquals("", a.passwordInput.getPwdText());
		assertFalse(AppStatus.teenModeOn);
	}

	/** With a password already set, the right one turns teen mode on; a wrong one is refused. */
	@Test
	public void turnOnWithExistingPassword() {
		setPassword("2468");
		SetPasswordActivity a = open(6);
		enter(a, "1357");
		// A wrong password clears the input and opens nothing. The 300 ms wait below only confirms
		// that no teen home appeared.
		assertTrue(Host.waitFor(() -> a.getString(R.string.verify_f).equals(Host.toast()), 5000));
		assertEquals("", a.passwordInput.getPwdText());
		assertNull(started(TeenagerMainActivity.class, 0, 300));
		enter(a, "2468");
		assertNotNull(started(TeenagerMainActivity.class, 0, 10000));
		assertEquals(a.getString(R.string.open_teen_mode), Host.toast());
	}

	/** After the usage limit the right password resets the used time and lets the user go on. */
	@Test
	public void reenterAfterUsageLimit() {
		setPassword("2468");
		// The used time is set to exactly the limit and the verified flag is cleared. The right
		// password must then reset the time to 0 and set the flag.
		TeenTimeManager.getInstance().setUsedTime(TeenTimerTask.USE_LIMIT);
		TeenTimerTask.timeoutVerified = false;
		SetPasswordActivity a = open(3);
		enter(a, "2468");
		// This mode ends by finishing itself, not by starting a new screen.
		assertTrue(Host.waitFor(a::isFinishing, 5000));
		assertEquals("验证成功，继续使用", Host.toast());
		assertEquals(0L, TeenTimeManager.getInstance().getUsedTime());
		assertTrue(TeenTimerTask.timeoutVerified);
	}

	/** The teen home's timer asks for the password once the limit is used up (at night: the night check). */
	@Test
	public void teenHomeTimerAsksForPassword() {
		TeenTimeManager.getInstance().setUsedTime(TeenTimerTask.USE_LIMIT);
		TeenTimerTask.timeoutVerified = true;
		// The expected type follows the clock. From 22:00 through 05:59 the night check (5) is
		// asked, otherwise the usage check (3). At 23:00, for example, type 5 is expected and
		// timeoutVerified stays true.
		int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), TeenagerMainActivity.class));
		assertNotNull(started(SetPasswordActivity.class, hour >= 22 || hour < 6 ? 5 : 3, 5000));
		// Only in the daytime case does the flag set to true above end up false.
		assertEquals(hour >= 22 || hour < 6, TeenTimerTask.timeoutVerified);
	}

	/** Checks (night screen): back cannot close it before the check, a wrong password is refused. */
	@Test
	public void nightCheckMistakes() {
		setPassword("2468");
		SetPasswordActivity a = open(5);
		assertEquals(a.getString(R.string.teen_night), tips(a));
		// Back before a passed check only shows the exit tip, and the screen keeps running.
		a.onBackPressed();
		assertEquals(a.getString(R.string.exit_tips), Host.toast());
		assertFalse(a.isFinishing());
		enter(a, "0000");
		assertTrue(Host.waitFor(() -> a.getString(R.string.verify_f).equals(Host.toast()), 5000));
		assertFalse(a.isFinishing());
		enter(a, "2468");
		assertTrue(Host.waitFor(a::isFinishing, 5000));
	}

	/** From the teen home, the password turns teen mode off and the normal main screen opens. */
	@Test
	public void turnOffFromTeenHome() {
		// setPassword returns the teen home intent it caught, and launching it gives a home whose
		// quit button can be clicked.
		Activity home = Host.launch(setPassword("2468"));
		home.findViewById(R.id.teen_quit).performClick();
		SetPasswordActivity a = (SetPasswordActivity) Host.launch(started(SetPasswordActivity.class, 4, 5000));
		enter(a, "1111");
		assertTrue(Host.waitFor(() -> a.getString(R.string.verify_f).equals(Host.toast()), 5000));
		// A wrong password leaves teen mode on.
		assertTrue(AppStatus.teenModeOn);
		enter(a, "2468");
		assertNotNull(started(MainActivity.class, 0, 10000));
		assertEquals(a.getString(R.string.close_teen_mode), Host.toast());
		assertFalse(AppStatus.teenModeOn);
	}

	/** Sets a password through the type-1 screen; returns the intent of the teen home it opens. */
	private Intent setPassword(String pwd) {
		SetPasswordActivity a = open(1);
		enter(a, pwd);
		enter(a, pwd);
		Intent home = started(TeenagerMainActivity.class, 0, 10000);
		assertNotNull("no teen home; toast: " + Host.toast(), home);
		return home;
	}

	private SetPasswordActivity open(int type) {
		// The type goes in as an int extra, and started reads it back with a default of 1.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("type", type);
		return (SetPasswordActivity) Host.launch(i);
	}

	private static void enter(Activity a, String digits) {
		PayPwdEditText box = (PayPwdEditText) a.findViewById(R.id.set_pet);
		// The box keeps its digits in a child EditText. The whole string is set on every EditText
		// child, so one call fills the box.
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof EditText) {
				((EditText) box.getChildAt(i)).setText(digits);
			}
		}
	}

	private static String tips(Activity a) {
		return ((TextView) a.findViewById(R.id.teen_tips)).getText().toString();
	}

	/** The next started screen of that class (and "type" extra, when type > 0), skipping others. */
	private static Intent started(Class<?> cls, int type, long millis) {
		// This is a one-element array because the lambda cannot assign a local variable. It stays
		// null on a timeout.
		Intent[] found = new Intent[1];
		Host.waitFor(() -> {
			Intent i;
			// Each intent is taken off the queue as it is read, so non-matching screens are
			// dropped for good and a later call will not see them.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// Type 0 matches any screen of the class. Otherwise a missing extra counts as 1,
				// so a request for type 1 also matches intents without it.
				if (i.getComponent().getClassName().equals(cls.getName()) && (type == 0 || i.getIntExtra("type", 1) == type)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, millis);
		return found[0];
	}
}
