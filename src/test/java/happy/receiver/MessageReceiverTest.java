/*
 * Robolectric test of the push receiver's notifications. The same empty push result is shown
 * twice, first with no login and then after Host.loginAs. Before login the notification has no tap
 * action. After login a second one is posted whose tap opens Start with ACTION_MAIN. pushes()
 * keeps only the receiver's own notifications by their ticker text, so other notifications on the
 * manager do not disturb the counts.
 */
package happy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushShowedResult;

import happy.Host;
import happy.Start;
import happy.application.AppStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

	/** A push shown while the main screen runs posts a notification whose tap opens the start screen; before that it opens nothing. */
	@Test
	public void pushNotificationTapOpensStart() {
		Host.start();
		// a new process: no screen of an earlier test in this JVM is still registered
		AppStatus.activityList.clear();
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With no user logged in, the notification is posted but carries a null contentIntent.
		new MessageReceiver().onNotifactionShowedResult(app, new XGPushShowedResult());
		assertEquals(1, pushes(nm).size());
		assertNull(pushes(nm).get(0).contentIntent);

		Host.loginAs("13800000001");
		new MessageReceiver().onNotifactionShowedResult(app, new XGPushShowedResult());
		List<Notification> pushes = pushes(nm);
		assertEquals(2, pushes.size());
		// The order getAllNotifications returns is not relied on, so the one with a tap intent is
		// picked from the two.
		Notification shown = pushes.get(0).contentIntent != null ? pushes.get(0) : pushes.get(1);
		// The saved intent is the one the PendingIntent would send, so its component and action
		// can be read without sending it.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Start.class.getName(), tap.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, tap.getAction());
	}

	/** The notifications the receiver posted (its ticker), not the start screen's ongoing one. */
	private static List<Notification> pushes(NotificationManager nm) {
		List<Notification> out = new ArrayList<Notification>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// String.valueOf turns a missing ticker into "null", so notifications without a ticker
			// are skipped rather than throwing.
			if ("新消息".equals(String.valueOf(n.tickerText))) {
				out.add(n);
			}
		}
		return out;
	}
}
