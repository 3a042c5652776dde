package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnenix.live.R;

import happy.GifRankActivity;
import happy.Host;
import happy.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewRankListActivityTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void rankPageLoadsAndGiftLinkOpensGiftRank() {
		MainActivity main = Host.loginAs("13800000001");
		main.findViewById(R.id.rl_rank).performClick();
		// The rank tap starts another activity, so its intent is taken from the started queue
		// (waiting up to 2000 ms) and launched by hand.
		WebViewRankListActivity page = (WebViewRankListActivity) Host.launch(Host.nextStarted(2000));
		WebView web = page.findViewById(R.id.wv_content);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("/live/panels/ranking/superstar.aspx?myidx=1001"));
		// A "#2" suffix on the loaded ranking URL is treated as a gift link; the 2 after the hash
		// comes back as the gif_id extra checked below.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "#2");
		Intent next = Host.nextStarted(1000);
		assertEquals(GifRankActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("gif_id", -1));
	}
}
