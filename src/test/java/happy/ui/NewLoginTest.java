package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.pelnenix.live.R;

import happy.Host;
import happy.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewLoginTest {
	private NewLogin login;

	@Before
	public void setUp() {
		Host.start();
		login = (NewLogin) Host.startApp();
	}

	@Test
	public void phoneAndPasswordLogIn() {
		((EditText) login.findViewById(R.id.login_main_phoneExt)).setText("13800000001");
		login.findViewById(R.id.login_main_nextBtn).performClick();
		Host.waitFor(() -> login.findViewById(R.id.phone_PWExt) != null && login.findViewById(R.id.phone_PWExt).isShown(), 5000);
		((EditText) login.findViewById(R.id.phone_PWExt)).setText("123456");
		login.findViewById(R.id.phone_goBtn).performClick();
		Intent next = Host.nextStarted(15000);
		assertNotNull("no screen after login; toast: " + Host.toast(), next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
