package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;


import com.pelnenix.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		Host.start();
		main = Host.loginAs("13800000001");
	}

	@Test
	public void tabsSwitchSections() {
		// The go-live tab's parent holds all five tab labels in this order.
		assertEquals("[首页, 排行, 开播, 活动, 我的]", Host.texts((View) main.findViewById(R.id.tab_toliveBtn).getParent()).toString());
		assertTrue(shown(HomePageFragment.class));
		assertEquals(View.VISIBLE, main.findViewById(R.id.mLayout).getVisibility());

		tap(R.id.tab_rankBtn);
		assertTrue(shown(RankHallFragment.class));
		assertFalse(shown(HomePageFragment.class));
		assertEquals(View.GONE, main.findViewById(R.id.mLayout).getVisibility());
		assertEquals(R.drawable.tabbar_rank_c, icon(R.id.img_rank));
		assertEquals(R.drawable.tabbar_home, icon(R.id.img_home));

		tap(R.id.tab_activitylistBtn);
		assertTrue(shown(ActivityHallFragment.class));
		assertEquals(R.drawable.tabbar_activity_c, icon(R.id.img_activity));

		tap(R.id.tab_personinfoBtn);
		assertTrue(shown(PersonInfoFragment.class));
		assertFalse(shown(ActivityHallFragment.class));
		assertEquals(R.drawable.tabbar_me_c, icon(R.id.img_person));

		tap(R.id.tab_homepageBtn);
		assertTrue(shown(HomePageFragment.class));
		assertFalse(shown(PersonInfoFragment.class));
		assertEquals(View.VISIBLE, main.findViewById(R.id.mLayout).getVisibility());
		assertEquals(R.drawable.tabbar_home_c, icon(R.id.img_home));
		assertEquals(View.GONE, main.findViewById(R.id.rl_rank).getVisibility());
	}

	@Test
	public void backTwiceExits() {
		// Start with no recorded kills so wasKilled reflects only these two presses.
		ShadowProcess.clearKilledProcesses();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", Host.toast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		// Runs the looper for 300 ms so the fragment switch and the icon changes have landed
		// before the checks.
		Host.waitFor(() -> false, 300);
	}

	private boolean shown(Class<?> cls) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				// The first instance of the class decides; an added but hidden fragment counts as
				// not shown.
				return f.isVisible();
			}
		}
		return false;
	}

	private int icon(int id) {
		// Compares the resource the background was built from, so a drawable that only looks alike
		// fails.
		return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
	}
}
