package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.entity.UserInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-name check reached from the Me tab through profile editing. Each test starts from a reset
 * stub server and a fresh login.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifiedNameActivityTest {
	private Intent verify;

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
		MainActivity main = Host.loginAs("13800000001");
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		// The condition is never true, so this only gives the Me tab 1500 ms to settle before its
		// edit entry is clicked.
		Host.waitFor(() -> false, 1500);
		main.findViewById(R.id.ly_edit).performClick();
		Host.launch(Host.nextStarted(3000)).findViewById(R.id.rl_real_name).performClick();
		// Kept as an intent, not an activity, so each submit() launches its own new screen.
		verify = Host.nextStarted(3000);
	}

	private VerifiedNameActivity submit(String name, String id) {
		VerifiedNameActivity a = (VerifiedNameActivity) Host.launch(verify);
		((EditText) a.findViewById(R.id.edt_name)).setText(name);
		((EditText) a.findViewById(R.id.edt_ID_code)).setText(id);
		a.findViewById(R.id.bt_next_step).performClick();
		return a;
	}

	@Test
	public void nameAndIdNumberVerify() {
		VerifiedNameActivity a = submit("", "110101199505051234");
		assertEquals("姓名不能为空！", Host.toast());
		a.findViewById(R.id.bt_next_step).performClick();
		((EditText) a.findViewById(R.id.edt_name)).setText("刘明");
		((EditText) a.findViewById(R.id.edt_ID_code)).setText("");
		a.findViewById(R.id.bt_next_step).performClick();
		assertEquals("身份证不能为空！", Host.toast());

		((EditText) a.findViewById(R.id.edt_ID_code)).setText("110101199505051234");
		a.findViewById(R.id.bt_next_step).performClick();
		// Only the pair 刘明 / 110101199505051234 passes against the stub. Success also stores the
		// ID number on the user singleton.
		assertTrue(Host.waitFor(() -> a.findViewById(R.id.rl_verified_ok).getVisibility() == View.VISIBLE, 8000));
		assertEquals("110101199505051234", UserInformation.getInstance().getBindIDCode());
	}

	@Test
	public void wrongNameOrUnknownIdNumberFail() {
		VerifiedNameActivity a = submit("张三", "110101199505051234");
		assertTrue(Host.waitFor(() -> a.findViewById(R.id.rl_verified_fail).getVisibility() == View.VISIBLE, 8000));
		assertEquals("认证信息不匹配\n认证失败！", ((TextView) a.findViewById(R.id.tv_failTips)).getText().toString());
		// A second screen is launched so that the first screen's fail panel cannot satisfy this
		// wait.
		VerifiedNameActivity b = submit("刘明", "110101199909091234");
		assertTrue(Host.waitFor(() -> b.findViewById(R.id.rl_verified_fail).getVisibility() == View.VISIBLE, 8000));
		assertEquals("查无此身份证号\n认证失败！", ((TextView) b.findViewById(R.id.tv_failTips)).getText().toString());
	}
}
