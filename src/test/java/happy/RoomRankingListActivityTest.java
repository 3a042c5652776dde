package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelnenix.live.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomRankingListActivityTest {
	private RoomRankingListActivity r;

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
		Host.loginAs("13800000001");
		// The anchor's idx goes as a String extra.
		r = (RoomRankingListActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), RoomRankingListActivity.class).putExtra("hostidx", "2001"));
		// Switches to the total list before the test reads it; the idle lets that switch take
		// effect.
		r.findViewById(R.id.tv_total_rank).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void totalContributionsAndHideMyRank() throws InterruptedException {
		assertTrue(Host.waitFor(() -> "我当前排名\t第2位".equals(text(R.id.tv_own_rank)), 5000));
		assertEquals("巡管", text(R.id.first_name));
		assertEquals("小明", text(R.id.second_name));
		// Two taps a few milliseconds apart: the guard refuses the second with its toast, so only
		// the first toggle counts.
		r.findViewById(R.id.img_toggle).performClick();
		Thread.sleep(5); // the double-tap guard reads the wall clock
		r.findViewById(R.id.img_toggle).performClick();
		assertEquals("您切换频率过快,请稍后再操作", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString());
		assertTrue(Host.waitFor(() -> "您隐藏了您的排名".equals(text(R.id.tv_own_rank)), 5000));
		// With the own rank hidden, the second place shows the hidden-name label in place of the
		// user's name.
		assertEquals("神秘人", text(R.id.second_name));
	}

	private String text(int id) {
		return ((TextView) r.findViewById(id)).getText().toString();
	}
}
