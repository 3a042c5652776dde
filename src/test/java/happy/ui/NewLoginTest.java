/*
 * Drives the NewLogin screen through its panels against the stub server. Entering a phone leads to
 * a password panel for a known number or a register panel for a new one. The forgotten-password,
 * account-ID, third-party and agreement paths start from there. Tests type and click through the
 * helpers at the bottom, then check toasts, the next started activity, or what the stub server
 * recorded, such as the last SMS code sent to a phone.
 */
package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.Host;
import happy.MainActivity;
import happy.WebViewActivity;
import happy.application.AppStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewLoginTest {
	/**
	 * The screen under test; every helper reads this field, so reassigning it moves them all to
	 * the new instance.
	 */
	private NewLogin login;

	@Before
	public void setUp() {
		Host.start();
		// Host.start must come first; startApp is expected to land on the login screen, as the
		// cast requires.
		login = (NewLogin) Host.startApp();
	}

	/** A registered phone gets the password panel, and the right password opens the main screen. */
	@Test
	public void phoneAndPasswordLogIn() {
		enterPhone("13800000001");
		assertTrue(shown(R.id.phone_PWExt));
		// panel lists every text in the password panel in order, so a wording or layout change
		// fails here.
		assertEquals("[返回, 请输入手机号13800000001的登录密码, 忘记密码？, 登录]", panel(R.id.phone_goBtn));
		type(R.id.phone_PWExt, "123456");
		click(R.id.phone_goBtn);
		// Allows up to 15 s for the login round trip.
		Intent next = Host.nextStarted(15000);
		assertNotNull("no screen after login; toast: " + Host.toast(), next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(StubServer.lastAddress("/live/loginphone.aspx").contains("pwd")); // the password goes in the body
	}

	/** Login checks: a phone that is not 11 digits, an empty password, a wrong password. */
	@Test
	public void phoneAndPasswordMistakes() {
		// Seven digits; the 11-digit check refuses it with a toast at once.
		type(R.id.login_main_phoneExt, "1380000");
		click(R.id.login_main_nextBtn);
		assertEquals(login.getString(R.string.login_fail_phone), Host.toast());
		enterPhone("13800000002");
		// An empty password is refused with a toast, checked right after the click.
		click(R.id.phone_goBtn);
		assertEquals(login.getString(R.string.login_fail_pw), Host.toast());
		type(R.id.phone_PWExt, "654321");
		click(R.id.phone_goBtn);
		// A wrong password is only known from the server's answer, hence the wait; no screen
		// starts after it.
		assertTrue(Host.waitFor(() -> "密码错误".equals(Host.toast()), 5000));
		assertNull(Host.nextStarted(300));
	}

	/** A new phone gets an SMS code; register with it, then set the nickname and sex and go on. */
	@Test
	public void registerWithSmsCodeThenProfile() {
		// An unregistered phone gets the register panel, and an SMS code is sent.
		enterPhone("13700000077");
		assertTrue(shown(R.id.register_CodeExt));
		assertEquals("[返回, 验证码已发送至手机13700000077, 注册]", panel(R.id.register_goBtn));
		assertTrue(Host.waitFor(() -> StubServer.lastSmsCode("13700000077") != null, 5000));
		click(R.id.register_goBtn);
		assertEquals(login.getString(R.string.register_code_not_empty), Host.toast());
		// Picks a code sure to differ from the one sent: 000000, or 111111 when 000000 is the real
		// code.
		type(R.id.register_CodeExt, "000000".equals(StubServer.lastSmsCode("13700000077")) ? "111111" : "000000");
		type(R.id.register_PWExt, "abc123");
		click(R.id.register_goBtn);
		assertTrue(Host.waitFor(() -> "验证码错误或已过期".equals(Host.toast()), 5000));
		type(R.id.register_CodeExt, StubServer.lastSmsCode("13700000077"));
		click(R.id.register_goBtn);
		// The nickname panel appears only after registration succeeds; the toast is printed on
		// failure.
		assertTrue("toast: " + Host.toast(), Host.waitFor(() -> shown(R.id.edit_NickNameExt), 15000));
		assertTrue(AppStatus.MYID > 0);
		assertFalse(StubServer.lastAddress("/live/loginphone.aspx").contains("pwd"));
		assertEquals("[跳过, 设置头像, 完成]", panel(R.id.edit_goBtn));

		click(R.id.edit_goBtn);
		// An empty nickname is refused before anything is sent.
		assertEquals(login.getString(R.string.login_fail_nickname), Host.toast());
		type(R.id.edit_NickNameExt, "新人小张");
		// After this click the screen's gender is 2, as asserted at the end.
		click(R.id.edit_checkSex_Btn);
		click(R.id.edit_goBtn);
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("修改成功"));
		assertEquals(2, login.gender);
	}

	/** Forgotten password: the code is needed, a wrong code is refused, the right one sets the new password. */
	@Test
	public void resetForgottenPassword() {
		enterPhone("13800000002");
		// The forget panel's phone field starts empty, so the first code request is refused until
		// a phone is typed.
		click(R.id.phone_forgetPW_Btn);
		assertEquals("[返回, 获取验证码, 完成]", panel(R.id.forget_goBtn));
		click(R.id.forget_CodeBtn);
		assertEquals(login.getString(R.string.register_phone_number), Host.toast());
		type(R.id.forget_phoneExt, "13800000002");
		click(R.id.forget_CodeBtn);
		assertTrue(Host.waitFor(() -> StubServer.lastSmsCode("13800000002") != null, 5000));
		// The code button stays disabled once a code has been sent.
		assertFalse(login.findViewById(R.id.forget_CodeBtn).isEnabled());
		click(R.id.forget_goBtn);
		assertEquals(login.getString(R.string.register_code_not_empty), Host.toast());
		String code = StubServer.lastSmsCode("13800000002");
		// Same wrong-code choice as in registration.
		type(R.id.forget_codeExt, "000000".equals(code) ? "111111" : "000000");
		type(R.id.forget_PWExt, "newpass1");
		click(R.id.forget_goBtn);
		assertTrue(Host.waitFor(() -> login.getString(R.string.reset_pwd_codes_wrong).equals(Host.toast()), 5000));
		type(R.id.forget_codeExt, code);
		click(R.id.forget_goBtn);
		assertTrue(Host.waitFor(() -> login.getString(R.string.reset_pwd_success).equals(Host.toast()), 5000));
		assertFalse(StubServer.lastAddress("/live/loginphone.aspx").contains("pwd"));
		// After a reset the screen is back on the phone-entry panel.
		assertTrue(login.findViewById(R.id.main_layout).isShown());

		// Logging in with the new password proves the reset was stored.
		enterPhone("13800000002");
		type(R.id.phone_PWExt, "newpass1");
		click(R.id.phone_goBtn);
		assertEquals(MainActivity.class.getName(), Host.nextStarted(15000).getComponent().getClassName());
	}

	/** The account-ID login; both fields are needed. */
	@Test
	public void accountIdLogIn() {
		// Switches to the account-ID panel; both fields empty gives the empty-input toast.
		click(R.id.shuijing_login_linear);
		click(R.id.shuijing_goBtn);
		assertEquals(login.getString(R.string.login_input_empty), Host.toast());
		// The padded ID still logs in as 1003.
		type(R.id.shuijing_NBExt, " 1003 ");
		type(R.id.shuijing_PWExt, "123456");
		click(R.id.shuijing_goBtn);
		assertEquals(MainActivity.class.getName(), Host.nextStarted(15000).getComponent().getClassName());
		assertEquals(1003, AppStatus.MYID);
		assertEquals(4, AppStatus.loginType);
	}

	/** Third-party buttons: WeChat is not installed; QQ's sign-in fails and only closes the waiting dialog. */
	@Test
	public void thirdPartyButtons() {
		click(R.id.weixin_login_linear);
		// With WeChat absent, the click only shows a toast.
		assertEquals(login.getString(R.string.login_fail_wx), Host.toast());
		click(R.id.qq_login_linear);
		// A never-true condition makes this a 300 ms pause.
		Host.waitFor(() -> false, 300);
		Dialog waiting = ShadowDialog.getLatestDialog();
		// The waiting dialog may never have appeared, or may have closed; either passes.
		assertTrue(waiting == null || !waiting.isShowing());
		assertNull(Host.nextStarted(300));
		assertFalse(login.isFinishing());
	}

	/** The agreement link opens the web page titled with the agreement. */
	@Test
	public void agreementOpensWebPage() {
		TextView protocol = (TextView) login.findViewById(R.id.tv_protocol);
		Spanned text = (Spanned) protocol.getText();
		// The first ClickableSpan in the protocol text is the agreement link.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);
		Intent next = Host.nextStarted(1000);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(login.getString(R.string.login_tv_agreement), next.getStringExtra("webtitle"));
		WebViewActivity page = (WebViewActivity) Host.launch(next);
		assertTrue(Host.texts(page.getWindow().getDecorView()).contains(login.getString(R.string.login_tv_agreement)));
	}

	/** The room's guest prompt opens this screen with com_from=4; after login it closes back to the room. */
	@Test
	public void loginFromRoomReturnsToRoom() {
		Intent fromRoom = new Intent(login, NewLogin.class);
		fromRoom.putExtra("com_from", 4);
		// A fresh instance built with com_from=4; setup runs its lifecycle through to resumed.
		login = Robolectric.buildActivity(NewLogin.class, fromRoom).setup().get();
		enterPhone("13800000001");
		type(R.id.phone_PWExt, "123456");
		click(R.id.phone_goBtn);
		// From the room, login finishes this screen instead of starting the main screen.
		assertTrue(Host.waitFor(() -> login.isFinishing(), 15000));
		assertNull(Host.nextStarted(300));
		assertEquals(1001, AppStatus.MYID);
	}

	/**
	 * Waits up to 5 s for the phone panel to hide; the wait's result is ignored, so a missed
	 * switch fails at the test's next check.
	 */
	private void enterPhone(String phone) {
		type(R.id.login_main_phoneExt, phone);
		click(R.id.login_main_nextBtn);
		Host.waitFor(() -> !login.findViewById(R.id.main_layout).isShown(), 5000);
	}

	/**
	 * Null check first, since the id may not be in the current layout.
	 */
	private boolean shown(int id) {
		return login.findViewById(id) != null && login.findViewById(id).isShown();
	}

	/** The words a login panel shows, its buttons' too. */
	private String panel(int button) {
		// The button's parent is taken as the panel, and Host.texts gathers the words under it.
		return Host.texts((android.view.View) login.findViewById(button).getParent()).toString();
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the listener right away on the test thread, so synchronous toasts can be
	 * checked on the next line.
	 */
	private void click(int id) {
		login.findViewById(id).performClick();
	}
}
