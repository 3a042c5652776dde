/*
 * Shows the PK entrance bottom sheet over a logged-in MainActivity and follows its buttons to
 * child sheets for friends to invite, the record, the rank list and the rules, with data from
 * StubServer. Every test calls open first. open logs in the given phone, shows the sheet and waits
 * until the PK count text proves the backend answered. Child sheets are looked up by tag in the
 * entrance's child fragment manager. Invitations reach the callback set in open, which records
 * fuidx/roomid/hostname in submitted for comparison.
 */
package happy.ui.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.Host;
import happy.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PK entrance sheet and its sheets (rank, friends to invite, record, rules) against the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class PkEntranceFragmentTest {
	/**
	 * Holds one entry per onDataSubmitted call, in call order. JUnit builds a new instance for
	 * each test, so it starts empty every time.
	 */
	private final List<String> submitted = new ArrayList<String>();
	private MainActivity main;
	private PkEntranceFragment entrance;

	@After
	public void tearDown() {
		// The server is also cleared in open, so each test starts and ends with a reset backend.
		server.StubServer.reset();
	}

	private void open(String phone) {
		Host.start();
		server.StubServer.reset();
		main = Host.loginAs(phone);
		main.setTheme(R.style.Theme_AppCompat_Light_NoActionBar); // the sheet's host (the other room screen) has an AppCompat theme
		entrance = new PkEntranceFragment();
		entrance.setCallback(new BottomSheetDialogFragment.DialogCallback() {
			@Override
			public void onDataSubmitted(String fuidx, String roomid, String hostname, String headimg) {
				submitted.add(fuidx + "/" + roomid + "/" + hostname);
			}

			@Override
			public void onVisibilityChanged(boolean visible) {
			}
		});
		entrance.show(main.getSupportFragmentManager(), "pk");
		// The count text shows that the sheet has bound its data, so later reads see loaded views.
		assertTrue(Host.waitFor(() -> "已PK 0场".equals(text(entrance.mContentView, R.id.tv_pk_number)), 8000));
	}

	@Test
	public void inviteAFriendAnchorFromTheEntrance() {
		open("13800000001");
		assertEquals("0/1", text(entrance.mContentView, R.id.tv_pk_task));
		entrance.mContentView.findViewById(R.id.iv_fast_begin).performClick();
		SelectPKFriendFragment friends = (SelectPKFriendFragment) child("friend");
		assertEquals("和好友PK", text(friends.mContentView, R.id.tv_title));
		RecyclerView list = friends.mContentView.findViewById(R.id.refresh_view).findViewById(R.id.recyclerview);
		// The wait covers both the adapter's two items and two bound rows, because rows appear
		// after the data.
		assertTrue(Host.waitFor(() -> friends.mAdapter.getData().size() == 2 && list.getChildCount() >= 2, 8000));
		happy.entity.PKList.DataBean first = (happy.entity.PKList.DataBean) friends.mAdapter.getItem(0);
		assertTrue(first.getFuidx().matches("200[12]")); // the live anchors 1001 follows
		assertTrue(Host.texts(list.getChildAt(0)).contains("IDX:" + first.getFuidx()));
		list.getChildAt(0).findViewById(R.id.tv_invite).performClick();
		// The room id comes from the uid by turning 200 into 20000: 2001 becomes 200001, so the
		// expected entry is [2001/200001/name].
		assertEquals("[" + first.getFuidx() + "/" + first.getFuidx().replace("200", "20000") + "/" + first.getName() + "]", submitted.toString());
		assertEquals("邀请已发送", Host.toast());
	}

	@Test
	public void noFriendsOffersAShareThatFailsQuietly() {
		open("13800000003");
		entrance.mContentView.findViewById(R.id.iv_fast_begin).performClick();
		SelectPKFriendFragment friends = (SelectPKFriendFragment) child("friend");
		View empty = friends.mEmptyView;
		// For an account with no friends, the empty view is attached once the list has loaded.
		assertTrue(Host.waitFor(() -> empty.getParent() != null, 8000));
		assertEquals("还没有可以PK的好友，快去邀请吧", text(empty, R.id.tv_empty));
		empty.findViewById(R.id.iv_invite).performClick(); // this device has no WeChat
		// The condition never holds, so this is used as a pause of up to 300 ms for the share
		// attempt.
		Host.waitFor(() -> false, 300);
		assertTrue(submitted.isEmpty());
		assertTrue(!"分享成功".equals(Host.toast()));
	}

	@Test
	public void recordRankAndRuleSheets() {
		open("13800000001");
		entrance.mContentView.findViewById(R.id.tv_my_record).performClick();
		PKRecordFragment record = (PKRecordFragment) child("record");
		assertTrue(Host.waitFor(() -> "共PK 0场".equals(text(record.mHeaderView, R.id.tv_pk_number)), 8000));
		// With no PK records, the rate reads 0%.
		assertEquals("0%", text(record.mHeaderView, R.id.tv_pk_rate));

		entrance.mContentView.findViewById(R.id.tv_pk_ranklist).performClick();
		PKRankListDialogFragment rank = (PKRankListDialogFragment) child("rank");
		assertTrue(Host.waitFor(() -> "未上榜".equals(text(rank.mContentView, R.id.tv_rank_number)), 8000));
		assertEquals("1001", text(rank.mContentView, R.id.pk_friend_id));

		entrance.mContentView.findViewById(R.id.tv_pk_rule).performClick();
		PKRuleFragment rule = (PKRuleFragment) child("rule");
		// Only the end of the path is checked, whatever host the rule page comes from.
		assertTrue(rule.mWebView.getUrl().endsWith("/live/pk/rule.html"));
		rule.mContentView.findViewById(R.id.iv_back).performClick();
		Host.waitFor(() -> false, 100);
		// The back icon dismisses the rule sheet, and after a short pause it is no longer added.
		assertTrue(!rule.isAdded());
	}

	private android.support.v4.app.Fragment child(String tag) {
		// Showing a child sheet may not have run yet, so this waits up to two seconds before the
		// lookup. It fails with the tag as the message.
		Host.waitFor(() -> entrance.getChildFragmentManager().findFragmentByTag(tag) != null, 2000);
		android.support.v4.app.Fragment f = entrance.getChildFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, f);
		return f;
	}

	private static String text(View root, int id) {
		// A null root gives null, so a waitFor condition can call this before the content exists.
		return root == null ? null : String.valueOf(((TextView) root.findViewById(id)).getText());
	}
}
