/*
 * Drives the reset-password screen under Robolectric with the stub server. Each input rule is
 * checked by clicking finish with one field wrong. The screen then resets with the code the stub
 * server recorded for the phone. Host.start and Host.startApp must run before the screen is
 * launched.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.pelnenix.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

	/** The program's own screen: the code must be 6 digits and the password 6-16; the sent code resets it. */
	@Test
	public void resetWithSmsCode() {
		Host.start();
		Host.startApp();
		ResetPasswordActivity reset = (ResetPasswordActivity) Host.launch(
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResetPasswordActivity.class));
		// With the phone field still empty, send must be refused with the phone prompt, before any
		// code is asked for.
		reset.findViewById(R.id.id_send_tv).performClick();
		assertEquals(reset.getString(R.string.register_phone_number), Host.toast());
		((EditText) reset.findViewById(R.id.id_phoneNum_et)).setText("13800000004");
		reset.findViewById(R.id.id_send_tv).performClick();
		// The code is sent asynchronously, so this polls up to 5 s for the stub server to record
		// one for this phone.
		assertTrue(Host.waitFor(() -> StubServer.lastSmsCode("13800000004") != null, 5000));
		((EditText) reset.findViewById(R.id.id_code_et)).setText("123");
		reset.findViewById(R.id.id_finish_Btn).performClick();
		assertEquals(reset.getString(R.string.reset_pwd_code_demand), Host.toast());
		((EditText) reset.findViewById(R.id.id_code_et)).setText(StubServer.lastSmsCode("13800000004"));
		((EditText) reset.findViewById(R.id.id_password_et)).setText("12345");
		reset.findViewById(R.id.id_finish_Btn).performClick();
		assertEquals(reset.getString(R.string.reset_pwd_format_wrong), Host.toast());
		((EditText) reset.findViewById(R.id.id_password_et)).setText("abcdef");
		reset.findViewById(R.id.id_finish_Btn).performClick();
		// Six letters is inside the range, and the screen finishing is the sign the reset went
		// through.
		assertTrue(Host.waitFor(reset::isFinishing, 5000));
		assertEquals(reset.getString(R.string.reset_pwd_success), Host.toast());
		assertFalse(StubServer.lastAddress("/live/loginphone.aspx").contains("pwd")); // the password goes in the body
	}
}
