/*
 * Tests the phone and password login screen and the two-step sign-up it opens. setUp starts Host
 * and the app, then launches OtherLoginActivity; each test types into fields, clicks, and checks
 * the resulting toast or the next started screen, with StubServer answering wrong passwords,
 * avatar uploads and SMS codes and recording request addresses. Sign-up runs through gallery, crop
 * and upload, then the code screen, which logs in and reaches MainActivity.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.ui.EditPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OtherLoginActivityTest {
	private OtherLoginActivity login;

	@Before
	public void setUp() {
		Host.start();
		StubServer.reset();
		Host.startApp();
		login = (OtherLoginActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), OtherLoginActivity.class));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The old login screen: phone must have 11 digits, password not empty, a wrong password gets the server's word; then the main screen. */
	@Test
	public void phoneAndPasswordLogin() {
		// Ten digits, one short of eleven, gets the wrong-number toast before any password check.
		type(login, R.id.phoneNum, "1380000000");
		login.findViewById(R.id.otherLoginBtn).performClick();
		assertEquals(login.getString(R.string.otherlogin_phonenumber_wrong), Host.toast());
		type(login, R.id.phoneNum, "13800000001");
		login.findViewById(R.id.otherLoginBtn).performClick();
		assertEquals(login.getString(R.string.otherlogin_passward), Host.toast());
		type(login, R.id.passwordTxt, "654321");
		login.findViewById(R.id.otherLoginBtn).performClick();
		// The server's error text arrives asynchronously, so the test waits for it instead of
		// reading the toast at once.
		assertTrue(Host.waitFor(() -> "密码错误".equals(Host.toast()), 5000));
		type(login, R.id.passwordTxt, "123456");
		login.findViewById(R.id.otherLoginBtn).performClick();
		Intent next = Host.nextStarted(15000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A successful login stores the user's ID, 1001 for this phone, in AppStatus.MYID.
		assertEquals(1001, AppStatus.MYID);
		assertFalse(StubServer.lastAddress("/live/loginphone.aspx").contains("pwd")); // the password goes in the body
	}

	/** Checks of the sign-up's first step, in the code's order: nickname, phone empty / not 11, password under 6 / over 16. */
	@Test
	public void registerStepOneChecks() {
		RegisterActivity reg = openRegister();
		// Each row is nickname, phone and password, paired by index with the toasts array; each
		// row fixes only the previous row's fault, so each click meets the next check. For example
		// row four has 11 digits but the 5-character password "12345", under the minimum of 6, and
		// row five's password has 17 characters, over 16.
		String[][] cases = { { "", "", "" }, { "新人", "", "" }, { "新人", "1380000", "" }, { "新人", "13800000099", "12345" },
				{ "新人", "13800000099", "12345678901234567" } };
		int[] toasts = { R.string.nickname_cannt_null, R.string.register_phone_number, R.string.register_phone_number_input_wrong,
				R.string.register_password_length_enough, R.string.register_password_length_beyond };
		for (int i = 0; i < cases.length; i++) {
			type(reg, R.id.nickName, cases[i][0]);
			type(reg, R.id.phoneNum, cases[i][1]);
			type(reg, R.id.passwordTxt, cases[i][2]);
			reg.findViewById(R.id.nextBtn).performClick();
			assertEquals(reg.getString(toasts[i]), Host.toast());
		}
	}

	/** A gallery picture cropped and uploaded as the avatar, then the SMS code (empty code checked) registers and logs in. */
	@Test
	public void registerWithAvatarAndSmsCode() throws Exception {
		RegisterActivity reg = openRegister();
		reg.findViewById(R.id.defult_log).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.head_photo_choice).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
		// pickFromGallery answers the pick intent with a picture, after which the register screen
		// starts the crop editor for a result.
		Host.pickFromGallery(reg, pick);
		Intent crop = shadowOf(reg).getNextStartedActivityForResult().intent;
		EditPictureActivity edit = Robolectric.buildActivity(EditPictureActivity.class, crop).setup().get();
		edit.findViewById(R.id.txt_save).performClick();
		// The cropped picture is saved as live_cropImage.jpg and returned in the filePath extra.
		assertEquals("live_cropImage.jpg", shadowOf(edit).getResultIntent().getStringExtra("filePath"));
		// The crop result is handed back to the register screen, which starts the avatar upload
		// that the success toast confirms.
		shadowOf(reg).receiveResult(crop, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(Host.waitFor(() -> reg.getString(R.string.register_upload_success).equals(Host.toast()), 8000));
		// Clearing the pending intents makes nextStarted below return the step-two screen.
		shadowOf(reg).clearNextStartedActivities(); // the gallery and crop screens

		type(reg, R.id.nickName, "新人");
		type(reg, R.id.phoneNum, "13800000099");
		type(reg, R.id.passwordTxt, "abcdef");
		reg.findViewById(R.id.nextBtn).performClick();
		Intent step2 = Host.nextStarted(5000);
		// The uploaded avatar's address travels to step two in the headAddress extra.
		assertTrue(step2.getStringExtra("headAddress").contains("/upload/u"));
		assertFalse(StubServer.lastAddress("/live/registercheck.aspx").contains("pwd"));
		RegisterCodeActivity code = (RegisterCodeActivity) Host.launch(step2);
		assertTrue(Host.waitFor(() -> StubServer.lastSmsCode("13800000099") != null, 5000));
		TextView send = code.findViewById(R.id.sendTxt);
		// Once the SMS has gone out, the resend text is disabled and counts down in seconds.
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+秒后重新发送"));
		code.findViewById(R.id.EnterBtn).performClick();
		assertEquals(code.getString(R.string.register_code_not_empty), Host.toast());
		// The code is read back from what StubServer recorded for this phone.
		type(code, R.id.registercode, StubServer.lastSmsCode("13800000099"));
		code.findViewById(R.id.EnterBtn).performClick();
		Intent next = Host.nextStarted(15000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppStatus.MYID > 0);
		assertFalse(StubServer.lastAddress("/live/loginphone.aspx").contains("pwd"));
	}

	private RegisterActivity openRegister() {
		login.findViewById(R.id.title_right_btn).performClick();
		return (RegisterActivity) Host.launch(Host.nextStarted(3000));
	}
}
