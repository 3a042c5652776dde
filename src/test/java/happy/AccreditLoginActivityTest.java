/*
 * Runs a scan-login handshake against the backend. pc creates a code for a PC session and polls
 * its state, while AccreditLoginActivity, opened with the scanned text, accredits it for the
 * logged-in user.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelnenix.live.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scan login: the screen the scanner's result opens with the scanned text. */
@RunWith(RobolectricTestRunner.class)
public class AccreditLoginActivityTest {
	/**
	 * Fetches the scan-login endpoint with the given query and parses the body as JSON, and any
	 * network failure is thrown to the test.
	 */
	private static JSONObject pc(String query) throws Exception {
		try (InputStream in = new URL("http://live.streamhub.example/live/pcscanlogin.aspx?" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void accreditingLogsThePcIn() throws Exception {
		MainActivity main = PersonSetttingActivityTest.loginAs("13800000001");
		JSONObject qr = pc("act=new").getJSONObject("data");
		String code = qr.getString("code");

		Activity empty = Host.launch(new Intent(main, AccreditLoginActivity.class).putExtra("text", ""));
		empty.findViewById(R.id.accredit_btn_all).performClick();
		// With empty scanned text, the accredit button leaves the screen open.
		assertFalse(empty.isFinishing());

		Activity screen = Host.launch(new Intent(main, AccreditLoginActivity.class).putExtra("text", qr.getString("text")));
		assertEquals("ID:1001", ((TextView) screen.findViewById(R.id.txt_id)).getText().toString());
		// Before accrediting, the check call answers code 0. After accrediting, it carries userid
		// 1001 and rec 1.
		assertEquals(0, pc("act=check&code=" + code).getInt("code"));
		screen.findViewById(R.id.accredit_btn_one).performClick();
		assertTrue(Host.waitFor(screen::isFinishing, 5000));
		JSONObject done = pc("act=check&code=" + code);
		assertEquals(done.toString(), 1001, done.getJSONObject("data").getInt("userid"));
		assertEquals(1, done.getJSONObject("data").getInt("rec"));
	}
}
