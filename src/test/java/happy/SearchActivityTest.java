package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnenix.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private SearchActivity search;

	@Before
	public void setUp() {
		Host.start();
		Activity main = Host.loginAs("13800000001");
		// The search button only starts the search screen; Host.launch then opens it from the
		// intent.
		main.findViewById(R.id.rl_search).performClick();
		search = (SearchActivity) Host.launch(Host.nextStarted(5000));
	}

	@Test
	public void searchByIdOpensProfile() {
		ListView list = search("2002");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent next = Host.nextStarted(2000);
		assertEquals(OtherPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		// The profile screen gets the uid as an int extra, not a String.
		assertEquals(2002, next.getIntExtra("uid", 0));
	}

	@Test
	public void emptySearchShowsNoData() {
		// An empty key must end on the no-data view rather than a list.
		search("");
		assertTrue(search.findViewById(R.id.nodata_search).isShown());
	}

	private ListView search(String key) {
		EditText edit = search.findViewById(R.id.search_edit);
		edit.setText(key);
		// Enter on the edit field runs the search; there is no separate button tap.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView list = search.findViewById(R.id.search_anchor_list);
		// Either outcome ends the wait; callers check which one came.
		Host.waitFor(() -> search.findViewById(R.id.nodata_search).isShown() || list.getAdapter() != null, 5000);
		return list;
	}
}
