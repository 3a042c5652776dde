/*
 * Covers an anchor going live and what viewers see afterwards. prepare taps the main screen's
 * go-live button and launches StartingShowActivity. start taps its start button, builds
 * LiveShowActivity through a controller kept in a field, and waits until the room is logged in.
 * Room.Peer connects a second client to the stub room server as a viewer. got reads that client's
 * packets to check what the room sends it, and mobLine builds the link-mic bodies a viewer sends.
 * AVConfig's statics (room id, password, curLivingRoomId) are how the preparation screen passes
 * its choices to the room.
 */
package happy;

import static happy.Room.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnenix.live.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import happy.entity.AVConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Going live as anchor 2003 (room 200003) from the main screen's button. */
@RunWith(RobolectricTestRunner.class)
public class StartingShowActivityTest {
	/**
	 * Kept so that a test can later drive pause, stop and resume on the same room activity.
	 */
	private ActivityController<LiveShowActivity> controller;
	/**
	 * Set only by tests that connect a viewer; tearDown closes its socket only when it is set.
	 */
	private Room.Peer peer;

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	@After
	public void tearDown() throws Exception {
		// The viewer's socket is closed before the host stops, so nothing is left connected for
		// the next test.
		if (peer != null) peer.sock.close();
		Host.stop();
	}

	/**
	 * The button opens the preparation, a private show gets its password, the camera's picture shows and goes
	 * to the AV engine with the microphone's sound, and a viewer sees the anchor on the mic.
	 */
	@Test
	public void anchorGoesLiveFromTheMainButton() throws Exception {
		StartingShowActivity s = prepare(Host.loginAs("13900000003"));
		assertTrue(Room.texts(s).contains("同步到（阿杰的直播间）房间上私麦"));
		assertTrue(Room.texts(s).contains("定位中…")); // no location fix on this device
		((EditText) s.findViewById(R.id.startingshow_title)).setText("唱歌&聊天 今晚");
		s.findViewById(R.id.private_btn).performClick();
		String pwd = ((TextView) s.findViewById(R.id.passwordTxt)).getText().toString();
		// The private password is four digits with a non-zero first digit, and it is shown on
		// screen.
		assertTrue(pwd.matches("[1-9]\\d{3}") && s.findViewById(R.id.passwordTxt).isShown());
		LiveShowActivity room = start(s);
		assertTrue(Room.texts(room).contains("阿杰的直播间"));
		camera(room);
		// m_input is set once the camera's picture is fed to the AV engine.
		assertNotNull(ReflectionHelpers.getField(room.m_avmodule, "m_input"));
		peer = new Room.Peer(1001, 200003, 2003, pwd);
		// Command 131081 with body int 0 at offset 0 and 2003 at offset 4.
		assertTrue(got(peer, 131081, 0, 0, 4, 2003)); // on the mic
		// The stub server's details for user 2003 carry the title as Lrtitle.
		String anchor = Host.userDetail(2003);
		assertTrue(anchor, anchor.contains("\"Lrtitle\":\"唱歌&聊天 今晚\""));
	}

	/** No network stops at once; a user without an ID code is told why and sent to the real-name check. */
	@Test
	public void userWithoutIdCodeIsSentToTheRealNameCheck() {
		MainActivity main = Host.loginAs("13800000001");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline check.
		android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.tab_toliveBtn).performClick();
		// The toast is read at once, so the network check happens on the tap, before any request.
		assertEquals("暂无网络，请检查网络", toast());
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// With the network back, the same button shows the real-name notice, and its confirm opens
		// the check screen.
		assertEquals(VerifiedNameActivity.class.getName(), askedThenConfirmed(main).getComponent().getClassName());
	}

	/** A user without a bound phone (signed up through WeChat) is sent to bind one first. */
	@Test
	public void userWithoutPhoneIsSentToBindIt() {
		happy.ui.NewLogin login = (happy.ui.NewLogin) Host.startApp();
		// Switches the login form to id and password.
		login.findViewById(R.id.shuijing_login_linear).performClick();
		((EditText) login.findViewById(R.id.shuijing_NBExt)).setText("1009");
		((EditText) login.findViewById(R.id.shuijing_PWExt)).setText("123456");
		login.findViewById(R.id.shuijing_goBtn).performClick();
		MainActivity main = (MainActivity) Host.launch(Host.nextStarted(15000));
		Intent next = askedThenConfirmed(main);
		// Binding the phone is a web page with the title "绑定手机".
		assertEquals(happy.ui.WebViewBannerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("绑定手机", next.getStringExtra("webtitle"));
	}

	/** The share boxes exclude each other; the share (which fails here) still goes on to the show; no sync means no room. */
	@Test
	public void shareTargetsAndRoomSync() {
		StartingShowActivity s = prepare(Host.loginAs("13900000003"));
		CheckBox friends = (CheckBox) s.findViewById(R.id.sharefriends), qq = (CheckBox) s.findViewById(R.id.shareqq);
		// Sharing to friends is checked by default.
		assertTrue(friends.isChecked());
		qq.performClick();
		assertTrue(qq.isChecked());
		// Checking QQ clears the friends box.
		assertFalse(friends.isChecked());
		s.findViewById(R.id.connect_linearlayout).performClick();
		// The first tap turns room sync off and sets curLivingRoomId to 0; the second sets it back
		// to 200003.
		assertEquals(0, AVConfig.curLivingRoomId);
		s.findViewById(R.id.connect_linearlayout).performClick();
		assertEquals(200003, AVConfig.curLivingRoomId);
		s.findViewById(R.id.ShowStartingBtn).performClick();
		// A ProgressDialog with the sharing message was shown, so the share was tried even though
		// the next screen still starts.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog
				&& "正在分享...".equals(String.valueOf(shadowOf((android.app.ProgressDialog) d).getMessage()))));
		Intent i = Host.nextStarted(8000);
		assertNotNull("toast: " + toast(), i);
		assertTrue(i.getBooleanExtra("isAnchor", false));
		// The anchor's own room id is set for the room screen.
		assertEquals(200003, AVConfig.m_nRoomID);
	}

	/** The tools popup; the front camera has no flash; its sticker panel lists the stickers (the camera is the device's). */
	@Test
	public void cameraToolsAndStickers() {
		LiveShowActivity room = live(false);
		View tools = tools(room);
		// The camera starts as the front camera, so the flash gives this toast.
		tools.findViewById(R.id.setting_falsh).performClick();
		assertEquals("前置摄像头无法打开闪光灯", toast());
		// The settings button is tapped again to open the tools popup before the sticker entry.
		tools(room).findViewById(R.id.setting_tietu).performClick();
		PopupWindow stickers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewPager pager = (ViewPager) stickers.getContentView().findViewById(R.id.tracker_pager);
		// Builds pager page 0 directly, without waiting for layout.
		GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
		// Item 0 is the "off" entry and item 1 the first sticker.
		assertTrue(Host.texts(page.getAdapter().getView(0, null, page)).contains("关闭贴图"));
		assertTrue(Host.texts(page.getAdapter().getView(1, null, page)).contains("跑车"));
	}

	/** Swap to the rear camera, whose flash then comes on; the beauty filter goes off and the mirror on. */
	@Test
	public void swapCameraFlashFilterAndMirror() {
		LiveShowActivity room = live(false);
		Object camera = camera(room);
		// The camera swap comes first, so the flash tap acts on the rear camera; the filter and
		// mirror taps each flip their setting.
		for (int id : new int[] { R.id.setting_camera, R.id.setting_falsh, R.id.setting_flower, R.id.setting_jingxiang })
			tools(room).findViewById(id).performClick();
		assertFalse(ReflectionHelpers.<Boolean>getField(camera, "isFrontCamera"));
		assertTrue(ReflectionHelpers.<Boolean>getField(camera, "isFlashOn"));
		assertFalse(ReflectionHelpers.<Boolean>getField(camera, "isFilterOn"));
		assertTrue(ReflectionHelpers.<Boolean>getField(camera, "isMirror"));
	}

	/** Live help opens its page; the private show's password is told on request. */
	@Test
	public void liveHelpAndPrivatePassword() {
		LiveShowActivity room = live(true);
		tools(room).findViewById(R.id.setting_mima).performClick();
		// The toast tells the stored private password.
		assertEquals("当前密码是:" + AVConfig.userInputPassword, toast());
		// A private room's password is four digits.
		assertTrue(AVConfig.userInputPassword.matches("\\d{4}"));
		tools(room).findViewById(R.id.setting_help).performClick();
		Intent help = Host.nextStarted(2000);
		assertEquals(OldWebViewActivity.class.getName(), help.getComponent().getClassName());
		// The help page's title passes through the webtitle extra.
		assertEquals("开播帮助", help.getStringExtra("webtitle"));
		assertTrue(Room.texts(Host.launch(help)).contains("开播帮助"));
	}

	/** The home key tells the room the anchor is away; coming back tells it he is back. */
	@Test
	public void anchorAwayAndBack() throws Exception {
		live(false);
		peer = new Room.Peer(1001, 200003, 2003, "");
		// A close-system-dialogs broadcast with reason "homekey" is the same as a home-key press.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// Body int 0 at offset 0 means away; after the return, that int reads 1 while 2003 stays
		// at offset 4.
		assertTrue(got(peer, 34669158, 0, 0, 4, 2003));
		// The full lifecycle back to resumed, as when the anchor returns to the app.
		controller.pause().stop().restart().start().resume();
		assertTrue(got(peer, 34669158, 0, 1, 4, 2003));
	}

	/** Back asks first ("取消" keeps the show, "退出直播" ends it); the end page shows the show's figures. */
	@Test
	public void endTheShowAndSeeTheStatistics() throws Exception {
		LiveShowActivity room = live(false);
		peer = new Room.Peer(1001, 200003, 2003, "");
		Room.back(room);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("您确定要结束直播么？"));
		assertEquals("退出直播", ((TextView) ask.findViewById(R.id.tv_ok)).getText().toString());
		// Cancel only dismisses the dialog; the show goes on.
		ask.findViewById(R.id.tv_cancle).performClick();
		assertFalse(ask.isShowing());
		Room.back(room);
		// tv_ok holds "退出直播" and ends the show.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		// Same command as going on the mic, but with 1 at offset 0 instead of 0.
		assertTrue(got(peer, 131081, 0, 1, 4, 2003)); // off the mic: the show is over for the room
		TextView people = (TextView) room.findViewById(R.id.person_numbernew);
		assertTrue(Host.waitFor(() -> "1".equals(people.getText().toString()), 5000)); // 1001 watched
		// The show's length is shown as hh:mm:ss.
		assertTrue(((TextView) room.findViewById(R.id.lrtimenew)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		room.findViewById(R.id.backnew).performClick();
		assertTrue(room.isFinishing());
	}

	/**
	 * A viewer who joins the mic becomes the anchor's linked user, shown in his circle video; the mic takes one
	 * viewer at a time; when he leaves the mic his video goes and the mic is free.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewerJoinsTheAnchorsMic() throws Exception {
		LiveShowActivity room = live(false);
		peer = new Room.Peer(1001, 200003, 2003, "");
		// A link-mic request from viewer 1001 to anchor 2003.
		peer.send(34669170, mobLine(1001, 2003));
		// moblineIdx holds the linked viewer's id, and it is 0 when the mic is free.
		assertTrue(Host.waitFor(() -> ReflectionHelpers.<Integer>getField(room, "moblineIdx") == 1001, 5000));
		assertTrue(room.m_avmodule.GetOutputView(1001).isShown());
		View screen = room.getWindow().getDecorView(); // drawn as a device draws it each frame, the linked user's video in it
		// Drawing the window into a bitmap runs the draw path with the linked video in it; this
		// needs native graphics.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		Room.Peer other = new Room.Peer(1002, 200003, 2003, "");
		try {
			// The new viewer's packet has 2003 at offset 4 and 1001 at offset 36.
			assertTrue(got(other, 131081, 4, 2003, 36, 1001)); // who enters now learns who is on the mic
			other.send(34669170, mobLine(1002, 2003));
			// A second request while the mic is taken is refused: -1 at offset 0 and the requester
			// 1002 at offset 8.
			assertTrue(got(other, 34669170, 0, -1, 8, 1002));
			// Command 34669171 from 1001 ends its link, and the other viewer is told with 1001 at
			// offset 8.
			peer.send(34669171, mobLine(1001, 2003));
			assertTrue(got(other, 34669171, 0, 0, 8, 1001));
			assertTrue(Host.waitFor(() -> ReflectionHelpers.<Integer>getField(room, "moblineIdx") == 0, 5000));
			// The linked viewer's output view is removed.
			assertNull(room.m_avmodule.GetOutputView(1001));
		} finally {
			// Closed even when an assertion fails; peer is left for tearDown.
			other.sock.close();
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Taps the go-live button of the main screen; opens the preparation screen it starts. */
	private static StartingShowActivity prepare(MainActivity main) {
		main.findViewById(R.id.tab_toliveBtn).performClick();
		Intent i = Host.nextStarted(5000);
		// If the button starts nothing, the latest toast explains why.
		assertNotNull("toast: " + toast(), i);
		return (StartingShowActivity) Host.launch(i);
	}

	/** Starts the show from the preparation screen and opens the anchor's room; waits until the room is live. */
	private LiveShowActivity start(StartingShowActivity s) {
		s.findViewById(R.id.ShowStartingBtn).performClick();
		Intent i = Host.nextStarted(8000);
		assertNotNull("toast: " + toast(), i);
		assertTrue(i.getBooleanExtra("isAnchor", false));
		// Kept in the field so the lifecycle can be driven later.
		controller = Host.build(LiveShowActivity.class, i);
		LiveShowActivity room = controller.get();
		assertTrue(Host.waitFor(() -> Room.loggedIn(room), 8000)); // on the mic: the show is live
		return room;
	}

	private LiveShowActivity live(boolean privateRoom) {
		StartingShowActivity s = prepare(Host.loginAs("13900000003"));
		((CheckBox) s.findViewById(R.id.sharefriends)).setChecked(false); // no share
		if (privateRoom) s.findViewById(R.id.private_btn).performClick();
		return start(s);
	}

	/** The anchor camera's display, once its picture shows in the room. */
	private static Object camera(LiveShowActivity room) {
		// A one-element array lets the polled lambda hand its result out.
		Object[] echo = new Object[1];
		assertTrue(Host.waitFor(() -> {
			// Read anew on each poll, because the module and its echo appear only after the room
			// starts.
			Object magic = ReflectionHelpers.getField(room, "mMagicModule");
			echo[0] = magic == null ? null : ReflectionHelpers.getField(magic, "mVideoEcho");
			return echo[0] != null && ReflectionHelpers.<View>getField(echo[0], "mGlSurfaceView").isShown();
		}, 5000));
		return echo[0];
	}

	/** The camera tools popup of the anchor's settings button. */
	private static View tools(LiveShowActivity room) {
		room.findViewById(R.id.chat_txt_setBtn).performClick();
		// The latest popup window is the one the settings button just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The go-live button's real-name notice; its button leads on to the screen returned. */
	private static Intent askedThenConfirmed(Activity main) {
		main.findViewById(R.id.tab_toliveBtn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(d.getWindow().getDecorView()).contains("按照公安部规定，群众必须进行实名认证方可开启直播"));
		// Nothing has started before the notice is confirmed.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Room.clickText(d.getWindow().getDecorView(), "确定");
		return Host.nextStarted(2000);
	}

	/** AVMultiMobLineInfo (56 bytes) of a link-mic request or its end. */
	private static byte[] mobLine(int from, int to) {
		// Every byte is zero except from at offset 4 and to at offset 8, little-endian;
		// mobLine(1001, 2003) puts 1001 in bytes 4-7 and 2003 in bytes 8-11.
		return ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN).putInt(4, from).putInt(8, to).array();
	}

	/** Reads the peer's packets until one of cmd has these two ints (body offsets) or the time is up. */
	private static boolean got(Room.Peer p, int cmd, int off1, int v1, int off2, int v2) {
		return Host.waitFor(() -> {
			try {
				while (true) {
					// Each packet has a 16-byte header with the total length at offset 0 and the
					// command at offset 4.
					byte[] h = new byte[16];
					p.in.readFully(h);
					ByteBuffer hb = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
					// The body is the total length minus the header; a total of 72 gives a 56-byte
					// body.
					byte[] body = new byte[hb.getInt(0) - 16];
					p.in.readFully(body);
					ByteBuffer bb = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
					// Packets that don't match are read and dropped, and the loop reads the next
					// one.
					if (hb.getInt(4) == cmd && bb.getInt(off1) == v1 && bb.getInt(off2) == v2) return true;
				}
			} catch (java.net.SocketTimeoutException e) {
				// A read timeout ends this attempt with false, so waitFor tries again until its 5
				// s are up.
				return false;
			} catch (Exception e) {
				// Any other failure, such as a closed socket, fails the test.
				throw new IllegalStateException(e);
			}
		}, 5000);
	}
}
