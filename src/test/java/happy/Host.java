/*
 * Test harness shared by the tests. It prepares the device and backend, drives the main looper
 * while background threads run, and starts the screens the app asks for by building them with
 * Robolectric. Every screen built goes into screens, so stop can destroy them newest first.
 * startApp, nextStarted and launch chain together, and loginAs builds on them to reach the main
 * screen. waitFor is the single polling loop behind every wait, while texts and toast read what a
 * view or toast shows.
 */
package happy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the host does for the tests and the start command: runs the replacement backend, lets the
 * main looper and the app's background work go on, and starts the screens the app asks for.
 */
public final class Host {
	/**
	 * Controllers of every screen built through build, in start order; stop destroys them and
	 * empties the list.
	 */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	private Host() {
	}

	/** Runs the backend and gives the app what a device on Wi-Fi has. */
	public static void start() {
		// the device trusts the certificate of the https host the app calls (the stub's, for cloudapi.welvarex.cn)
		System.setProperty("javax.net.ssl.trustStore", new java.io.File("stubs/server/https.p12").getAbsolutePath());
		// The trust-store properties are set before the backend starts and before the app opens
		// any https connection.
		System.setProperty("javax.net.ssl.trustStorePassword", server.StubServer.HTTPS_PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		server.StubServer.start();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is set by reflection so that getTypeName on the active network returns
		// WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// A fixed device id gives the app the same identifier in every test.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// the system's sticky connectivity broadcast, which a receiver gets as soon as it registers
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Runs the main looper until cond holds (the app's network and socket threads go on meanwhile). */
	public static boolean waitFor(BooleanSupplier cond, long millis) {
		// A wall-clock deadline gives background threads real time. Each round idles the main
		// looper, checks cond and sleeps 20 ms. With millis of 0 or less it returns false without
		// idling; it also returns false on interrupt.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Launches the app from its launcher screen and returns the screen it moves on to. */
	public static Activity startApp() {
		// The launcher screen is built without an intent and is expected to start its successor
		// within 20 s.
		build(Start.class, null);
		Intent next = nextStarted(20000);
		if (next == null) {
			throw new AssertionError("the start screen went nowhere; toast: " + toast());
		}
		return launch(next);
	}

	/** The next screen the app started (waiting for it), or null. */
	public static Intent nextStarted(long millis) {
		Intent[] found = new Intent[1];
		// The one-element array lets the lambda keep the intent it took. Each
		// getNextStartedActivity call takes the next queued intent, so a started screen is
		// returned only once.
		waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
		return found[0];
	}

	/** Starts the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			// The class comes from the intent's explicit component; an intent without one throws
			// before any screen is built.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return build(cls, intent).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts a screen as the system would; {@link #stop()} ends it. */
	public static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
		// setup takes the screen through create, start, post-create, resume and visible in one
		// call.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c;
	}

	/** Ends the screens the test started, so that none of them (room sockets, timers) runs on into the next test. */
	public static void stop() {
		// Ends screens newest first, skipping any that are already destroyed.
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (!screens.get(i).get().isDestroyed()) {
				screens.get(i).pause().stop().destroy();
			}
		}
		screens.clear();
	}

	/** The gallery's answer to a pick: a picture of the device (DCIM/me.png), handed back to the screen that asked. */
	public static void pickFromGallery(Activity screen, Intent pick) throws IOException {
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
		photo.getParentFile().mkdirs();
		writePicture(photo);
		// The result carries the written picture's file URI as its data, as a gallery pick would.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** Writes a 300x200 picture into the file, as a camera or cropper does. */
	public static void writePicture(File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The bitmap is left blank, so only its 300x200 size and the PNG format reach the
			// reader.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The backend's profile of a user, as the app's UserDetail request gets it. */
	public static String userDetail(int uid) throws Exception {
		// The \A delimiter makes next() return the whole response as one string; an empty response
		// makes next() throw.
		try (InputStream in = new URL("http://live.streamhub.example/live/User.aspx?act=UserDetail&uid=" + uid).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Text of the latest toast, also of one drawn with its own view (happy.util.ToastUtil). */
	public static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// A toast with a custom view has no plain text, so its visible texts are joined with
		// spaces instead; with no toast at all the result is null.
		if (t != null && ShadowToast.getTextOfLatestToast() == null && t.getView() != null) {
			return String.join(" ", texts(t.getView()));
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Texts of the visible text views of a screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped together with its whole subtree, and empty texts
		// are left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Starts the app and logs in by phone with the seed password, as NewLoginTest does; returns the main screen. */
	public static MainActivity loginAs(String phone) {
		// The cast assumes the screen after the launcher is the login screen.
		happy.ui.NewLogin login = (happy.ui.NewLogin) startApp();
		((android.widget.EditText) login.findViewById(com.pelnenix.live.R.id.login_main_phoneExt)).setText(phone);
		login.findViewById(com.pelnenix.live.R.id.login_main_nextBtn).performClick();
		// The password field appears only after the phone step, so both its presence and its
		// visibility are checked.
		waitFor(() -> login.findViewById(com.pelnenix.live.R.id.phone_PWExt) != null
				&& login.findViewById(com.pelnenix.live.R.id.phone_PWExt).isShown(), 5000);
		((android.widget.EditText) login.findViewById(com.pelnenix.live.R.id.phone_PWExt)).setText("123456");
		login.findViewById(com.pelnenix.live.R.id.phone_goBtn).performClick();
		// The main screen gets up to 15 s; if nothing starts, the latest toast goes into the
		// failure message.
		Intent next = nextStarted(15000);
		if (next == null) {
			throw new AssertionError("no screen after login; toast: " + toast());
		}
		return (MainActivity) launch(next);
	}
}
