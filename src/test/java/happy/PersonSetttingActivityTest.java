/*
 * Covers the settings screen reached from the Me tab. The toggles write booleans to the "Setting"
 * shared preferences. The change-password entry opens a web page whose JavaScript bridge hands out
 * a token only while the page stays on its starting host. Clear-cache empties the image loader's
 * disk cache and resets the shown size. loginAs and openFromMe are static and package-visible, so
 * other tests can open Me-tab entries the same way.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, change password, clear the image cache. */
@RunWith(RobolectricTestRunner.class)
public class PersonSetttingActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		main = loginAs("13800000001");
	}

	/**
	 * Host.start must come before Host.loginAs; the login needs the started host.
	 */
	static MainActivity loginAs(String phone) {
		Host.start();
		return Host.loginAs(phone);
	}

	/** Opens an entry of the Me tab and returns the screen it starts. */
	static Activity openFromMe(MainActivity main, int entry) {
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		// The Me tab's content may appear only after the tab click is handled, so the entry is
		// awaited before it is clicked.
		Host.waitFor(() -> main.findViewById(entry) != null, 3000);
		main.findViewById(entry).performClick();
		return Host.launch(Host.nextStarted(3000));
	}

	@Test
	public void togglesStoreTheSettings() {
		Activity s = openFromMe(main, R.id.ly_setting);
		// Mode 0 is MODE_PRIVATE. This is the same file the screen writes, so each click's effect
		// can be read back directly.
		SharedPreferences p = s.getSharedPreferences("Setting", 0);
		s.findViewById(R.id.noti_tglSound).performClick();
		s.findViewById(R.id.live_msg_tglSound).performClick();
		s.findViewById(R.id.live3g_tglSound).performClick();
		// Each default is the opposite of the expected value, so a key that was never written
		// fails the check. notify and liveAlert go from on to off; net goes from off to on and
		// back.
		assertFalse(p.getBoolean("notify", true));
		assertFalse(p.getBoolean("liveAlert", true));
		assertTrue(p.getBoolean("net", false));
		s.findViewById(R.id.live3g_tglSound).performClick();
		assertFalse(p.getBoolean("net", false));
	}

	@Test
	public void changePasswordOpensThePageOfThisAccount() throws Exception {
		Activity s = openFromMe(main, R.id.ly_setting);
		assertTrue(s.findViewById(R.id.txt_modify_pass).isShown());
		s.findViewById(R.id.txt_modify_pass).performClick();
		Activity page = Host.launch(Host.nextStarted(3000));
		assertEquals(OldWebViewActivity.class, page.getClass());
		WebView web = (WebView) page.findViewById(R.id.webview_content);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://live.streamhub.example//live/panels/Modify/index.aspx?LoginType="));
		// the page gets the token only while it stays on the host it was opened on
		Object js = shadowOf(web).getJavascriptInterface("myincome");
		Method key = js.getClass().getMethod("clickMyIncome");
		// Reporting a page start on the opened URL keeps the page on its own host, so the bridge
		// returns a non-empty token.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertTrue(((String) key.invoke(js)).length() > 0);
		// A page start on another host makes the same call return null.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://games.example/x", null);
		assertNull(key.invoke(js));
	}

	@Test
	public void clearCacheEmptiesTheImageCache() throws Exception {
		// A 2048-byte file in the disk cache directory makes the shown size 2 KB, so the label
		// ends in "KB" rather than in bytes.
		File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.png"))) {
			out.write(new byte[2048]);
		}
		Activity s = openFromMe(main, R.id.ly_setting);
		String size = ((TextView) s.findViewById(R.id.cache_size)).getText().toString();
		assertTrue(size, size.endsWith("KB"));
		s.findViewById(R.id.clear_cache).performClick();
		// The label is updated at once on the click and reads exactly "0B", and the file written
		// above is deleted.
		assertEquals("0B", ((TextView) s.findViewById(R.id.cache_size)).getText().toString());
		assertFalse(new File(dir, "cached.png").exists());
	}
}
