/*
 * Covers background work after login: the main screen opening a presence session on the stub
 * server, the network state kept in Utility.netState and used to gate screens, and RestartService
 * relaunching the app after a delay. setWifi feeds a fake connectivity state and broadcasts it so
 * the app's receiver updates.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelnenix.live.R;

import happy.service.RestartService;
import happy.util.Utility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Background work: presence login, network tracking, restart service. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
	@Test
	public void mainScreenGoesOnlineAndTracksTheNetwork() {
		MainActivity main = PersonSetttingActivityTest.loginAs("13800000001");
		// Waits up to 5 seconds for the stub server to report user 1001 online.
		assertTrue("no presence session", Host.waitFor(() -> server.StubServer.online(1001), 5000));

		setWifi(main, NetworkInfo.State.DISCONNECTED);
		// With Wi-Fi down and mobile off, netState becomes 0 and the attention row shows a network
		// toast instead of opening a screen.
		assertEquals(0, Utility.netState);
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		Host.waitFor(() -> main.findViewById(R.id.ly_attention) != null, 3000);
		main.findViewById(R.id.ly_attention).performClick();
		assertEquals("请检查网络", Host.toast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		setWifi(main, NetworkInfo.State.CONNECTED);
		// Once Wi-Fi is connected, netState is 11 and the row opens AttentionActivity.
		assertEquals(11, Utility.netState);
		main.findViewById(R.id.ly_attention).performClick();
		assertEquals(happy.ui.AttentionActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private static void setWifi(Context c, NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		// Mobile is always disconnected here, so the active network and the Wi-Fi entry alone
		// decide the state the app reads.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// The broadcast reaches the app's receivers only when the main looper is idled, so the
		// state is updated before the caller asserts.
		c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void restartServiceRelaunchesTheAppAfterTwoSeconds() {
		Context app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(app, RestartService.class).putExtra("PackageName", app.getPackageName());
		Robolectric.buildService(RestartService.class, i).create().startCommand(0, 1);
		// At 1.9 seconds nothing has started. Another 0.2 seconds, 2.1 in total, passes the delay,
		// and Start is launched with the task cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Start.class.getName(), launch.getComponent().getClassName());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}
