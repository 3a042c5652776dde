/*
 * Checks the language picker against the language saved in the "setting_language" preferences. The
 * saved choice shows a right-hand drawable on its row. Tapping another row saves its code, shows
 * the restart toast and starts RestartService with the package name.
 */
package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.Host;
import happy.service.RestartService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
	/**
	 * The application context, used both for the preferences and for launching the screen.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the screen created next already reads "en".
		app.getSharedPreferences("setting_language", Context.MODE_PRIVATE).edit().putString("language", "en").commit();
	}

	/** The saved language is ticked; choosing one stores it and restarts the app through RestartService. */
	@Test
	public void chooseLanguageRestartsApp() {
		LanguageActivity screen = (LanguageActivity) Host.launch(new Intent(app, LanguageActivity.class));
		// Index 2 of getCompoundDrawables is the right-hand drawable; only the saved language's
		// row has one.
		assertNotNull(((TextView) screen.findViewById(R.id.tv_english)).getCompoundDrawables()[2]);
		assertNull(((TextView) screen.findViewById(R.id.tv_cn_zh)).getCompoundDrawables()[2]);

		// Thai is stored as "th-th".
		screen.findViewById(R.id.tv_thailand).performClick();
		assertEquals("th-th", app.getSharedPreferences("setting_language", Context.MODE_PRIVATE).getString("language", null));
		assertEquals("程序将自动重启", Host.toast());
		// The restart shows up as a started service, not as an activity.
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(RestartService.class.getName(), restart.getComponent().getClassName());
		assertEquals(app.getPackageName(), restart.getStringExtra("PackageName"));
	}
}
