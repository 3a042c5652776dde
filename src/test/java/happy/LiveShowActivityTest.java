/*
 * Drives the live room screen end to end under Robolectric against a local stub backend. Each test
 * starts the Host and resets StubServer, then enters a room either straight through Room.enter or
 * by tapping a hall cover. Asynchronous results from the server are polled with Host.waitFor. When
 * a test creates a Room.Peer, it is a second client in the same room that can chat, send gifts,
 * reply or wait for a given message code, and tearDown closes its socket. The controller field is
 * kept so a test can drive the room's lifecycle itself; main is set only by tests that go through
 * the hall.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static happy.Room.audience;
import static happy.Room.back;
import static happy.Room.chat;
import static happy.Room.clickText;
import static happy.Room.cover;
import static happy.Room.item;
import static happy.Room.loggedIn;
import static happy.Room.texts;
import static happy.Room.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.live.R;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Entering the room from the hall, watching, switching and leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveShowActivityTest {
	private MainActivity main;
	/**
	 * Set by enter(); one test later uses it to pause, stop and destroy the room.
	 */
	private ActivityController<LiveShowActivity> controller;
	/**
	 * Null unless a test opens a second client; tearDown closes its socket only when it was set.
	 */
	private Room.Peer peer;

	@Before
	public void setUp() {
		// Every test begins with a started Host and a freshly reset stub, so rooms, users and
		// ended shows from an earlier test don't carry over.
		Host.start();
		server.StubServer.reset();
	}

	@After
	public void tearDown() throws Exception {
		if (peer != null) peer.sock.close();
		Host.stop();
	}

	@Test
	public void enterFromHallShowsRoomAndWhatOthersDo() throws Exception {
		LiveShowActivity room = enter("13800000001", 200001);
		assertTrue(texts(room).contains("主播甜甜"));
		TextView count = (TextView) room.findViewById(R.id.livenumberTxt);
		// The result of this first wait is not checked; the assertEquals below reports the actual
		// count if the audience never reaches 2.
		Host.waitFor(() -> audience(room) == 2, 5000);
		assertEquals(2, audience(room)); // the anchor and me, from the stub's user list
		// The count label is polled on its own because it can lag the audience list.
		assertTrue(Host.waitFor(() -> count.getText().toString().equals("2人"), 5000));

		// Once a second client joins, the room must announce her and raise both the audience and
		// the label from 2 to 3.
		peer = new Room.Peer(1002, 200001, 2001, "");
		assertTrue(Host.waitFor(() -> chat(room).contains("小红进入了房间"), 5000));
		assertTrue(Host.waitFor(() -> audience(room) == 3 && count.getText().toString().equals("3人"), 5000));
		peer.chat("大家好");
		assertTrue(Host.waitFor(() -> chat(room).contains("小红:大家好"), 5000));
		// Before any gift her name must not be among the room's texts, so the next wait shows that
		// the gift is what adds it.
		assertFalse(texts(room).contains("小红"));
		peer.gift(1, 2001, 1); // a rose
		assertTrue(Host.waitFor(() -> texts(room).contains("小红"), 5000)); // her gift row
	}

	@Test
	public void noNetworkKeepsTheUserOutOfTheRoom() {
		main = Host.loginAs("13800000001");
		HomePageFragment home = home();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clears the active network and marks both Wi-Fi and mobile as disconnected; the sticky
		// CONNECTIVITY_ACTION broadcast then lets listeners see the change.
		shadowOf(cm).setActiveNetworkInfo(null); // Wi-Fi and mobile data off
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// A condition that never holds turns this wait into a 200 ms pause, so the broadcast is
		// handled before the click.
		Host.waitFor(() -> false, 200);
		cover(home, 200001).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(Host.texts(d.getWindow().getDecorView()).contains("网络连接失败，请检查网络！"));
		// The click must only show the error dialog and start no activity at all.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void roomLinkAsksThenOpensTheRoom() {
		main = Host.loginAs("13800000001");
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sjlive20://room?idx=2001"));
		// setClass sends the deep link explicitly to the share start page.
		link.setClass(main, SharePageStartActivity.class);
		Intent next = link;
		Activity shown = null;
		// The share page may hand over through several screens. Each intent that gets started is
		// launched in turn, until a MainActivity is shown or nothing new starts within 15 s.
		while (next != null && !(shown instanceof MainActivity)) {
			shown = Host.launch(next);
			next = Host.nextStarted(15000);
		}
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("主播甜甜 (IDX:2001) 正在深圳直播，进入···"), 8000));
		// The room is started only after the confirmation dialog is accepted.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Intent i = Host.nextStarted(5000);
		assertEquals(LiveShowActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void passwordRoomAsksForThePassword() {
		main = Host.loginAs("13800000001");
		cover(home(), 200004).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText pwd = (EditText) d.findViewById(R.id.editText1);
		// An empty password and then a wrong one each get their own toast, and neither may start
		// the room.
		pwd.setText("");
		d.findViewById(R.id.right_button).performClick();
		assertEquals(main.getString(R.string.pwd_is_null), toast());
		pwd.setText("4321");
		d.findViewById(R.id.right_button).performClick();
		assertEquals(main.getString(R.string.pwd_is_error), toast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		pwd.setText("1234");
		d.findViewById(R.id.right_button).performClick();
		// Robolectric only records started intents, so the room is launched from the recorded one.
		LiveShowActivity room = (LiveShowActivity) Host.launch(Host.nextStarted(5000));
		assertTrue(Host.waitFor(() -> loggedIn(room), 8000)); // the stub took the typed password
		assertTrue(texts(room).contains("主播糖糖"));
	}

	@Test
	public void hiddenEntryFromHall() throws Exception {
		// The peer joins before the login, so it is already in the room when the hidden entry
		// happens.
		peer = new Room.Peer(1002, 200001, 2001, "");
		main = Host.loginAs("13800000003");
		View yinshen = item(home(), 200001).findViewById(R.id.iv_yinshen);
		// The hidden-entry icon on this room's hall item must be visible for this account before
		// it is clicked.
		assertEquals(View.VISIBLE, yinshen.getVisibility());
		yinshen.performClick();
		LiveShowActivity room = (LiveShowActivity) Host.launch(Host.nextStarted(5000));
		assertTrue(Host.waitFor(() -> "您已隐身进入房间".equals(toast()), 8000));
		// The peer has to receive this message code within 5 s of the hidden entry.
		assertTrue(peer.await(35652160, 5000)); // the others learn only that someone entered hidden
	}

	@Test
	public void swipeUpOpensNextAnchorAndDownFromFirstHasNoMore() {
		LiveShowActivity room = enter("13800000001", 200001);
		// A downward drag of 80 px in the first room finds no previous anchor.
		drag(room, 0, 80);
		assertEquals("没有更多啦", toast());
		// If screenHeight were 0, the upward drag below would have no length.
		assertTrue(MainActivity.screenHeight > 0);
		// Half a screen upward switches to the next anchor, which is then logged into with a fresh
		// audience of 2.
		drag(room, 0, -MainActivity.screenHeight / 2);
		assertTrue(Host.waitFor(() -> texts(room).contains("主播小鱼"), 15000));
		assertTrue(Host.waitFor(() -> loggedIn(room) && audience(room) == 2, 8000));
	}

	@Test
	public void swipeSidewaysClearsAndRestoresTheScreen() {
		LiveShowActivity room = enter("13800000001", 200001);
		drag(room, 400, 0);
		// isClearShow is read directly: a 400 px rightward swipe sets it and a 400 px leftward
		// swipe clears it.
		assertTrue(room.isClearShow);
		drag(room, -400, 0);
		assertFalse(room.isClearShow);
		drag(room, 50, 0); // shorter than 80 dp: springs back
		assertFalse(room.isClearShow);
	}

	@Test
	public void roomAnchorListOpensAndSwitchesToTheTappedAnchor() throws Exception {
		LiveShowActivity room = enter("13800000001", 200001);
		assertTrue(texts(room).contains("甜甜的直播间(1)")); // one anchor on the room's mics
		// The header tap toggles the anchor list; the second tap at the end hides it again (GONE).
		room.factory.tv_live_home_linear.performClick();
		ListView list = room.factory.tv_live_home_list;
		assertTrue(Host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
		// The row is built straight from the adapter, so its head image can be tapped without a
		// layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(Host.texts(row).contains("主播甜甜"));
		// With the chat cleared and the peer's entry line seen, the later check proves that
		// switching wiped that line and left only the start message.
		room.factory.clearChatList();
		peer = new Room.Peer(1002, 200001, 2001, "");
		Host.waitFor(() -> chat(room).contains("小红进入了房间"), 5000);
		row.findViewById(R.id.head_image).performClick();
		// the room is entered again for that anchor: the chat starts over
		assertTrue(Host.waitFor(() -> chat(room).equals(java.util.Arrays.asList("开始获取视频...")), 8000));
		// Audience 3 after re-entry: the peer is still in the room alongside the anchor and this
		// user.
		assertTrue(Host.waitFor(() -> loggedIn(room) && audience(room) == 3, 8000));
		room.factory.tv_live_home_linear.performClick();
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void anchorEndingShowsEndPageAndBackLeaves() {
		LiveShowActivity room = enter("13800000001", 200001);
		// The stub ends the show from the server side, which makes the room show its end page.
		server.StubServer.endLive(200001);
		assertTrue(Host.waitFor(() -> room.findViewById(R.id.ly_endlive_root) != null, 5000));
		TextView people = (TextView) room.findViewById(R.id.person_numbernew);
		assertTrue(Host.waitFor(() -> people.getText().toString().equals("1"), 5000)); // 1001 watched this show
		room.findViewById(R.id.backnew).performClick();
		assertTrue(room.isFinishing());
	}

	@Test
	public void backClosesTheChatBarFirstThenLeavesTheRoom() throws Exception {
		LiveShowActivity room = enter("13800000001", 200001);
		peer = new Room.Peer(1002, 200001, 2001, "");
		// The send button opens the chat bar, so the first back only hides it and the second
		// finishes the room.
		room.findViewById(R.id.chat_txt_sendBtn).performClick();
		assertFalse(room.factory.isHideChatView());
		back(room);
		assertTrue(room.factory.isHideChatView());
		assertFalse(room.isFinishing());
		back(room);
		assertTrue(room.isFinishing());
		// Finishing doesn't run the lifecycle under Robolectric, so pause, stop and destroy are
		// driven here before the peer waits for the leave message.
		controller.pause().stop().destroy();
		assertTrue(peer.await(581, 5000)); // the stub tells the room that 1001 left
	}

	@Test
	public void longPressOnAnchorNameShowsNetworkInfo() throws Exception {
		// The peer is created before the room is entered, so it is present when the long press
		// sends its request.
		peer = new Room.Peer(2001, 200001, 2001, "");
		LiveShowActivity room = enter("13800000001", 200001);
		room.factory.livesignTxt.performLongClick();
		assertTrue(peer.await(34669160, 5000));
		// The room shows the network dialog only after this reply arrives; the JSON holds three IP
		// fields and a rate.
		peer.netInfoReply(1001, "{\"mainIp\":\"1.1.1.1\",\"firstVideoIp\":\"2.2.2.2\",\"curVideoIp\":\"3.3.3.3\",\"rate\":\"0\"}");
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络信息"));
	}

	// ---------------------------------------------------------------- helpers

	private LiveShowActivity enter(String phone, int roomId) {
		controller = Room.enter(phone, roomId);
		return controller.get();
	}

	private HomePageFragment home() {
		return Room.home(main);
	}

	/**
	 * Feeds a synthetic gesture straight to onTouchEvent. It sends DOWN at (300, 800), then four
	 * MOVE events 10 ms apart, each a quarter further, then UP at the full offset 60 ms after
	 * DOWN. For dx=400 the moves land at x=400, 500, 600 and 700, and UP is also at 700. All
	 * events share the down time t.
	 */
	private static void drag(Activity a, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 300, y = 800;
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			a.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// Idles the main looper for 800 ms so the slide animations finish before the caller reads
		// any state.
		ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS); // the slide animations
	}
}
