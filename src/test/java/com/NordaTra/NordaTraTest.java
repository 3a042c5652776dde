/*
 * Drives the AV screens through Robolectric in one pass. The main activity's start button leads to
 * the Test activity, whose config menu item opens a dialog that commits a room ID only when every
 * field it checks is filled. The same start item toggles between starting and stopping a session
 * and leaves m_avmodule null after stop, and GetUserID's dialog refuses an empty ID but closes on
 * cancel. Every step works on the one Test instance, so each assertion depends on the state the
 * earlier steps left behind.
 */
package com.NordaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.pelnenix.live.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The AV test screens on the AV stand-in: config dialog, start and stop, user choice. */
@RunWith(RobolectricTestRunner.class)
public class NordaTraTest {
	@org.junit.Test
	public void configStartAndChooseUser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.start_button).performClick();
		// The start button launches the next screen through the application, so the intent is read
		// from the application's shadow and handed to buildActivity to create Test with it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Test test = Robolectric.buildActivity(Test.class, next).setup().get();

		test.onOptionsItemSelected(new RoboMenuItem(Test.MENU_CONFIG));
		Dialog config = ShadowDialog.getLatestDialog();
		assertEquals("203.0.113.10", ((EditText) config.findViewById(R.id.EditTextIP)).getText().toString());
		((EditText) config.findViewById(R.id.EditTextRoomID)).setText("200001");
		config.findViewById(R.id.ButtonOK).performClick();
		// The text 200001 typed into the dialog reaches m_config as the integer 200001 once OK
		// accepts it.
		assertEquals(200001, test.m_config.m_nRoomID);
		assertFalse(config.isShowing());
		// an emptied number keeps the dialog open and the config as it was
		test.onOptionsItemSelected(new RoboMenuItem(Test.MENU_CONFIG));
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.EditTextRoomID)).setText("200002");
		((EditText) again.findViewById(R.id.EditTextPort)).setText("");
		again.findViewById(R.id.ButtonOK).performClick();
		assertTrue(again.isShowing());
		// Still 200001, not 200002: the rejected OK must leave the config untouched, including the
		// room ID typed alongside the empty port.
		assertEquals(200001, test.m_config.m_nRoomID);

		// start opens a session on the AV engine; the item, now "Stop", closes it
		RoboMenuItem start = new RoboMenuItem(Test.MENU_START);
		// The same menu item object is passed to both calls, so the title the first call writes is
		// the one the second call sees and flips back.
		start.setTitle("Start");
		test.onOptionsItemSelected(start);
		assertEquals("Stop", start.getTitle().toString());
		test.onOptionsItemSelected(start);
		assertEquals("Start", start.getTitle().toString());
		assertEquals(null, test.m_avmodule);

		test.GetUserID();
		Dialog choose = ShadowDialog.getLatestDialog();
		((EditText) choose.findViewById(R.id.EditTextUserID)).setText("");
		// An empty user ID keeps the dialog showing; only cancel dismisses it here.
		choose.findViewById(R.id.ButtonOK).performClick();
		assertTrue(choose.isShowing());
		choose.findViewById(R.id.ButtonCancel).performClick();
		assertFalse(choose.isShowing());
	}
}
