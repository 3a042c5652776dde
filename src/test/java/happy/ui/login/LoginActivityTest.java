/*
 * Walks the login screen through its phone, password, account, registration and forgotten-password
 * pages against StubServer under Robolectric. setUp starts Host, clears the server, runs the start
 * screen and then launches LoginActivity. The tests type into EditTexts and click buttons. They
 * read the outcome from Host, which gives the latest toast, the next started Intent or a user's
 * stored record, and from the server's last SMS code for a phone. A page change is awaited by
 * polling isShown on a field of the next page.
 */
package happy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.pelnenix.live.R;

import happy.Host;
import happy.MainActivity;
import happy.application.AppStatus;
import server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity login;

	@Before
	public void setUp() {
		Host.start();
		// The server is cleared before the app starts, so no account change or SMS code from an
		// earlier test carries over.
		StubServer.reset();
		Host.startApp(); // the start screen loads the server config the login uses
		login = (LoginActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	/** Types the phone, goes on to the password page and taps log in with the given password. */
	private void phoneAndPassword(String phone, String password) {
		type(R.id.login_main_phoneExt, phone);
		login.findViewById(R.id.login_main_nextBtn).performClick();
		// The password field belongs to the next page, so the wait checks that it is both found
		// and shown. The result is not asserted, and on a timeout type throws on the missing
		// field.
		Host.waitFor(() -> login.findViewById(R.id.phone_PWExt) != null && login.findViewById(R.id.phone_PWExt).isShown(), 5000);
		type(R.id.phone_PWExt, password);
		login.findViewById(R.id.phone_goBtn).performClick();
	}

	@Test
	public void phoneAndPasswordLogIn() {
		phoneAndPassword("13800000001", "123456");
		// A null result means no screen started within fifteen seconds, and the failure message
		// then carries the last toast.
		Intent next = Host.nextStarted(15000);
		assertNotNull("no screen after login; toast: " + Host.toast(), next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefused() {
		phoneAndPassword("13800000001", "654321");
		Host.waitFor(() -> Host.toast() != null, 5000);
		// The exact refusal text must appear, and nextStarted then gets 500 ms to prove that no
		// screen opened.
		assertEquals("密码错误", Host.toast());
		assertNull(Host.nextStarted(500));
	}

	@Test
	public void emptyInputsAreChecked() {
		// Ten digits, one short of the eleven-digit numbers used elsewhere. The phone check fails
		// at once, so the toast is read without a wait.
		type(R.id.login_main_phoneExt, "1380000000");
		login.findViewById(R.id.login_main_nextBtn).performClick();
		assertEquals(login.getString(R.string.login_fail_phone), Host.toast());

		// An empty password is refused on the password page that phoneAndPassword already waited
		// for.
		phoneAndPassword("13800000001", "");
		assertEquals(login.getString(R.string.login_fail_pw), Host.toast());
	}

	@Test
	public void accountLogInAndItsEmptyCheck() {
		login.findViewById(R.id.shuijing_login_linear).performClick();
		// Go is clicked on the account page with both fields still empty, which gives the
		// empty-input toast before any login.
		login.findViewById(R.id.shuijing_goBtn).performClick();
		assertEquals(login.getString(R.string.login_input_empty), Host.toast());

		type(R.id.shuijing_NBExt, "1002");
		type(R.id.shuijing_PWExt, "123456");
		login.findViewById(R.id.shuijing_goBtn).performClick();
		Intent next = Host.nextStarted(15000);
		assertNotNull("no screen after login; toast: " + Host.toast(), next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	private boolean shown(int id) {
		// Polls for up to five seconds and returns whether the view was found and shown, so it can
		// sit inside assertTrue.
		return Host.waitFor(() -> login.findViewById(id) != null && login.findViewById(id).isShown(), 5000);
	}

	@Test
	public void registerNewPhoneThenProfilePage() throws Exception {
		type(R.id.login_main_phoneExt, "13700000078");
		login.findViewById(R.id.login_main_nextBtn).performClick();
		assertTrue(shown(R.id.register_CodeExt));
		// The code is taken from the server's record for this phone, so the wait proves the send
		// request arrived.
		assertTrue(Host.waitFor(() -> StubServer.lastSmsCode("13700000078") != null, 5000));
		// The fields are checked in order: an empty code first, then an empty password, each with
		// its own toast.
		login.findViewById(R.id.register_goBtn).performClick();
		assertEquals(login.getString(R.string.register_code_not_empty), Host.toast());
		type(R.id.register_CodeExt, StubServer.lastSmsCode("13700000078"));
		login.findViewById(R.id.register_goBtn).performClick();
		assertEquals(login.getString(R.string.otherlogin_passward), Host.toast());
		type(R.id.register_PWExt, "abc123");
		login.findViewById(R.id.register_goBtn).performClick();
		assertTrue("toast: " + Host.toast(), shown(R.id.edit_NickNameExt));
		login.findViewById(R.id.edit_goBtn).performClick();
		assertEquals(login.getString(R.string.login_fail_nickname), Host.toast());
		// The nickname holds a space and an ampersand, and the check on the stored JSON below
		// proves both arrive unchanged.
		type(R.id.edit_NickNameExt, "小 明&大明");
		login.findViewById(R.id.edit_checkSex_Btn).performClick();
		login.findViewById(R.id.edit_goBtn).performClick();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修改成功"), 5000));
		// The stored record for the current id must contain the nickname verbatim as a JSON field.
		String user = Host.userDetail((int) AppStatus.MYID);
		assertTrue(user, user.contains("\"nickName\":\"小 明&大明\""));
	}

	@Test
	public void resetForgottenPassword() {
		type(R.id.login_main_phoneExt, "13800000002");
		login.findViewById(R.id.login_main_nextBtn).performClick();
		assertTrue(shown(R.id.phone_forgetPW_Btn));
		login.findViewById(R.id.phone_forgetPW_Btn).performClick();
		// Asking for a code with the phone field empty gives the enter-phone toast. The code is
		// sent only on the second click.
		login.findViewById(R.id.forget_CodeBtn).performClick();
		assertEquals(login.getString(R.string.register_phone_number), Host.toast());
		type(R.id.forget_phoneExt, "13800000002");
		login.findViewById(R.id.forget_CodeBtn).performClick();
		assertTrue(Host.waitFor(() -> StubServer.lastSmsCode("13800000002") != null, 5000));
		type(R.id.forget_codeExt, StubServer.lastSmsCode("13800000002"));
		type(R.id.forget_PWExt, "654321");
		login.findViewById(R.id.forget_goBtn).performClick();
		// After the success toast the flow is back on the password page, where the new password
		// 654321 then logs in.
		assertTrue(Host.waitFor(() -> login.getString(R.string.reset_pwd_success).equals(Host.toast()), 5000));
		assertTrue(shown(R.id.phone_PWExt));
		type(R.id.phone_PWExt, "654321");
		login.findViewById(R.id.phone_goBtn).performClick();
		Intent next = Host.nextStarted(15000);
		assertNotNull("no screen after login; toast: " + Host.toast(), next);
	}
}
