/*
 * Checks that a TeenagerMainFragment added to the teen home lists three live rooms from StubServer
 * and draws the first anchor's nickname. The fragment is committed with commitNow so its views
 * exist at once. findGrid then walks down from the home_pager_recyclerview view to the first
 * RecyclerView. The grid gets an explicit 720x1280 measure and layout before Host.texts reads its
 * text.
 */
package happy.ui.teenager;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnenix.live.R;

import happy.Host;
import happy.entity.LiveInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeenagerMainFragmentTest {

	@Before
	public void setUp() {
		Host.start();
		StubServer.reset();
		Host.loginAs("13800000001");
	}

	/** The teen anchor list shows the live rooms from the backend in a two-column grid. */
	@Test
	public void showsTeenAnchors() {
		TeenagerMainActivity home = (TeenagerMainActivity) Host.launch(
				new Intent(RuntimeEnvironment.getApplication(), TeenagerMainActivity.class));
		TeenagerMainFragment list = new TeenagerMainFragment();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		RecyclerView grid = findGrid(home.findViewById(R.id.home_pager_recyclerview));
		// The count must be exactly three, so an extra or missing room fails after the ten-second
		// wait.
		assertTrue("no anchors", Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3, 10000));
		LiveInfoBean first = (LiveInfoBean) ((TeenagerAchorAdapter) grid.getAdapter()).getItem(0);
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 1280);
		assertTrue(Host.texts(grid).contains(first.nick));
	}

	private static RecyclerView findGrid(View v) {
		// The search is depth-first and returns the view itself when it is a RecyclerView. It
		// returns null when none is found below.
		if (v instanceof RecyclerView) {
			return (RecyclerView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				RecyclerView r = findGrid(((android.view.ViewGroup) v).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}
}
