/*
 * Covers the RoomActivity screen. Each test starts a fresh host and stub server, logs in, and
 * fills AVConfig's room fields in one of two ways: open() taps a hall cover, and startIn() sets
 * them by hand. It then builds RoomActivity and advances the main looper by one second so the
 * delayed room entry is sent. Tests wait for either the "video" fragment or a RoomEndFragment.
 * AVConfig's fields are static and shared across tests, so tearDown clears isLive and resets the
 * stub server; otherwise a live flag would carry into the next test.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.ui.live.RoomActivity;
import happy.ui.live.RoomEndFragment;
import happy.ui.live.VideoTxPlayFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The other version's room screen, started by its intent with a room the hall hands over. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {
	@After
	public void tearDown() {
		Host.stop();
		// Some tests set this static to true; clearing it keeps the next test from starting as a
		// live anchor.
		AVConfig.isLive = false;
		server.StubServer.reset();
	}

	/** Sets the room up as the hall's room entry does, then starts the room screen; waits for its delayed entry. */
	private static RoomActivity open(String phone, int roomId) {
		Host.start();
		server.StubServer.reset();
		MainActivity main = Host.loginAs(phone);
		// The tap fills AVConfig as the hall does. The intent it starts is only checked to exist;
		// RoomActivity is then built directly.
		Room.cover(Room.home(main), roomId).performClick();
		// The latest toast goes into the failure message to explain why no room opened.
		assertNotNull("no room; toast: " + Room.toast(), Host.nextStarted(5000));
		ActivityController<RoomActivity> c = Host.build(RoomActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class));
		// The main looper runs on a paused clock, so the delayed entry runs only when time is
		// advanced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the room entry is sent a second after start
		return c.get();
	}

	@Test
	public void watchTheAnchorAndLeave() {
		RoomActivity room = open("13800000001", 200002);
		assertTrue(Host.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("video") != null, 8000));
		// The video fragment must be the Tx player when watching, not only present.
		assertTrue(room.getSupportFragmentManager().findFragmentByTag("video") instanceof VideoTxPlayFragment);
		assertTrue(AppStatus.isInRoom);
		room.findViewById(R.id.room_close).performClick();
		assertTrue(room.isFinishing());
		// Closing the room also clears the global in-room flag.
		assertFalse(AppStatus.isInRoom);
		// a back press that comes before the finished room is gone
		assertTrue(room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void wrongRoomPasswordShowsTheEndPage() {
		// The room is started by hand with the typed password "0000", and the room answers with
		// its end page instead of video.
		RoomActivity room = startIn("13800000001", 200004, 2004, "0000");
		assertTrue(Host.waitFor(() -> endPage(room) != null, 8000));
		assertEquals(null, room.getSupportFragmentManager().findFragmentByTag("video"));
		// On the end page the close button is hidden.
		assertEquals(android.view.View.GONE, room.findViewById(R.id.room_close).getVisibility());
	}

	@Test
	public void liveExitAsksFirstThenEnds() {
		RoomActivity room = open("13800000001", 200002);
		// Set after the room opens, so that the close button asks before ending a live show
		// instead of just leaving.
		AVConfig.isLive = true;
		room.findViewById(R.id.room_close).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("您确定要结束直播么？"));
		// Cancel closes the dialog and leaves the room running.
		assertTrue(Room.clickText(ask.getWindow().getDecorView(), "取消"));
		assertFalse(room.isFinishing());
		room.findViewById(R.id.room_close).performClick();
		assertTrue(Room.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束直播"));
		assertTrue(Host.waitFor(() -> endPage(room) != null, 2000));
	}

	/** The control bar's sound button turns gift sounds off, then on, and the room says so. */
	@Test
	public void giftSoundToggle() {
		RoomActivity room = open("13800000001", 200002);
		room.findViewById(R.id.room_sound).performClick();
		assertTrue(Host.waitFor(() -> Room.texts(room).contains("礼物音效已关闭"), 2000));
		android.view.View bar = room.findViewById(R.id.room_control_bar);
		// The bar's bottom edge equals its parent's height.
		assertEquals(((android.view.View) bar.getParent()).getHeight(), bar.getBottom()); // at the bottom, not over the notice at the top
		room.findViewById(R.id.room_sound).performClick();
		assertTrue(Host.waitFor(() -> Room.texts(room).contains("礼物音效已开启"), 2000));
	}

	/** Live in the own room, the beauty panel keeps its settings for the next time it opens. */
	@Test
	public void beautySettingsAreKept() {
		// Set before the room starts, so the room comes up as the anchor's own live show; the
		// empty password means an open room.
		AVConfig.isLive = true;
		RoomActivity room = startIn("13900000003", 200003, 2003, "");
		assertTrue(Host.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("video") != null, 8000));
		android.view.View beauty = room.findViewById(R.id.room_beauty);
		assertTrue(beauty.isShown());
		beauty.performClick();
		// Runs the posted work so the panel dialog is actually shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog panel = ShadowDialog.getLatestDialog();
		android.widget.SeekBar skin = panel.findViewById(R.id.beauty_skin).findViewById(R.id.beauty_seek);
		// The skin slider starts at 50.
		assertEquals(50, skin.getProgress());
		skin.setProgress(80);
		panel.dismiss();
		// Used as a 100 ms pause; the condition is never true and the result is ignored.
		Host.waitFor(() -> false, 100);
		beauty.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog again = ShadowDialog.getLatestDialog();
		// A new dialog instance, so the 80 read next must come from kept settings, not from the
		// old slider.
		assertTrue(again != panel);
		assertEquals(80, ((android.widget.SeekBar) again.findViewById(R.id.beauty_skin).findViewById(R.id.beauty_seek)).getProgress());
	}

	/** Starts the room screen in a room given by hand (its own room for an anchor, or with a typed password). */
	private static RoomActivity startIn(String phone, int roomId, int peer, String pwd) {
		Host.start();
		server.StubServer.reset();
		Host.loginAs(phone);
		AVConfig.m_nRoomID = roomId;
		AVConfig.peerid = peer;
		// The stub server's address and room port, so the room connects to it as it would to a
		// hall-chosen server.
		AVConfig.m_sIP = server.StubServer.IP;
		AVConfig.m_nPort = server.StubServer.ROOM_PORT;
		AVConfig.userInputPassword = pwd;
		ActivityController<RoomActivity> c = Host.build(RoomActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class));
		// Same one-second advance as open(), for the delayed room entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return c.get();
	}

	private static RoomEndFragment endPage(RoomActivity room) {
		// Looks the end page up by type, since it is not found by tag; the result stays null until
		// the page is added.
		for (android.support.v4.app.Fragment f : room.getSupportFragmentManager().getFragments())
			if (f instanceof RoomEndFragment) return (RoomEndFragment) f;
		return null;
	}
}
