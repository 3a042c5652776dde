package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import happy.application.AppStatus;
import happy.db.PDataBase;
import happy.dialog.CommonDialog;
import happy.ui.NewLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** The first launch loads the config, marks the install and, with no account, opens the login screen. */
	@Test
	public void firstLaunchLoadsConfigAndOpensLogin() {
		Start start = Host.build(Start.class, null).get();
		Intent next = Host.nextStarted(20000);
		assertNotNull(next);
		assertEquals(NewLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("更新配置文件中", ((TextView) start.findViewById(R.id.textView1)).getText().toString());
		assertTrue(new File(start.getFilesDir(), "baseconfig.xml").exists());
		assertTrue(AppStatus.isFirst);
		assertTrue(start.isFinishing());
	}

	/** The account saved by a login logs in by itself at the next launch. */
	@Test
	public void savedAccountLogsInAtNextLaunch() {
		logIn("13800000001");
		assertEquals(MainActivity.class.getName(), relaunch().getComponent().getClassName());
		assertEquals(1001, AppStatus.MYID);
	}

	/** A saved account the server refuses shows its reason and opens the login screen. */
	@Test
	public void refusedSavedAccountGoesToLogin() {
		saveAccount("1002", "wrongpass");
		Intent next = relaunch();
		assertEquals(NewLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("账号或密码错误", Host.toast());
	}

	private static ServerSocket silent;

	/** The config names one login server, which takes the connection but never answers: the login screen opens. */
	@Test
	public void silentLoginServerGoesToLogin() throws Exception {
		logIn("13800000001");
		int port = Start.ServerPort;
		// never accepted: the connection is made, the login times out. Left open, as the login
		// socket's thread goes on reading it after the screen has gone.
		silent = new ServerSocket(0, 5, InetAddress.getByName(server.StubServer.IP));
		try {
			// both the config, which the network receiver reloads the list from, and the list the app holds now
			Path config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "baseconfig.xml").toPath();
			Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replaceFirst("(<LoginInfo>.*?<Port>)\\d+", "$1" + silent.getLocalPort()).getBytes("UTF-8"));
			Start.loginiplist.clear();
			Start.loginiplist.add(server.StubServer.IP);
			Start.ServerPort = silent.getLocalPort();
			assertEquals(NewLogin.class.getName(), relaunch().getComponent().getClassName());
			assertEquals("服务器连接失败，请检查网络", Host.toast());
		} finally {
			Start.ServerPort = port;
		}
	}

	/** On the first install a saved account logs in and the guide is shown; its button opens the main screen. */
	@Test
	public void firstInstallShowsGuide() {
		saveAccount("1001", "123456");
		Intent next = relaunch();
		assertEquals(Guide.class.getName(), next.getComponent().getClassName());
		Guide guide = (Guide) Host.launch(next);
		guide.findViewById(R.id.guide_start).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
	}

	/** The start ad the backend gave at one launch shows at the next with its countdown; a tap on it offers its anchor's room. */
	@Test
	public void cachedAdCountsDownAndTapOpensItsRoom() {
		logIn("13800000001");
		Start start = Host.build(Start.class, null).get();
		Button skip = (Button) start.findViewById(R.id.bt_skip);
		assertTrue(Host.waitFor(() -> skip.getVisibility() == View.VISIBLE && skip.getText().toString().startsWith("跳过"), 10000));
		start.findViewById(R.id.iv_ad_show).performClick();
		Intent next = Host.nextStarted(20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Host.launch(next);
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("主播甜甜 (IDX:2001) 正在深圳直播，进入···"), 5000));
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(CommonDialog.RIGHT_BUTTON_TAG).performClick();
		assertEquals(LiveShowActivity.class.getName(), Host.nextStarted(2000).getComponent().getClassName());
		assertEquals(200001, happy.entity.AVConfig.m_nRoomID);
	}

	/** The emulator check: a device that looks like an emulator gets the warning and nothing else starts. */
	@Test
	public void emulatorGetsWarning() {
		ShadowBuild.setFingerprint("generic/sdk/generic:4.4/KK/1:eng/test-keys");
		Host.build(Start.class, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("疑似模拟器!!!类型2", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		assertEquals(null, Host.nextStarted(500));
	}

	private static Intent relaunch() {
		Host.build(Start.class, null);
		Intent next = Host.nextStarted(20000);
		assertNotNull("no screen after start; toast: " + Host.toast(), next);
		return next;
	}

	private static void logIn(String phone) {
		NewLogin login = (NewLogin) Host.startApp();
		((EditText) login.findViewById(R.id.login_main_phoneExt)).setText(phone);
		login.findViewById(R.id.login_main_nextBtn).performClick();
		Host.waitFor(() -> login.findViewById(R.id.phone_PWExt) != null && login.findViewById(R.id.phone_PWExt).isShown(), 5000);
		((EditText) login.findViewById(R.id.phone_PWExt)).setText("123456");
		login.findViewById(R.id.phone_goBtn).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted(15000).getComponent().getClassName());
	}

	/** A login record as the app keeps it (PDataBase.insertLogin), left from an earlier install. */
	private static void saveAccount(String user, String pwd) {
		PDataBase db = new PDataBase(RuntimeEnvironment.getApplication());
		db.open();
		db.insertLogin(user, pwd, Long.parseLong(user), 0, System.currentTimeMillis(), System.currentTimeMillis());
		db.close();
	}
}
