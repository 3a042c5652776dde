package happy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.List;

import happy.entity.LiveInfoBean;

import org.robolectric.android.controller.ActivityController;

/** What the live-room tests share: entering a room from the hall, reading the room, and a second room client. */
final class Room {
	/**
	 * Room strings and XML are GB2312 bytes, as the XML header below declares.
	 */
	static final Charset GB = Charset.forName("GB2312");

	private Room() {
	}

	/** Logs in and taps the room's cover in the hall's hot list, as a user does; waits for the room login. */
	static ActivityController<LiveShowActivity> enter(String phone, int roomId) {
		MainActivity main = Host.loginAs(phone);
		cover(home(main), roomId).performClick();
		Intent i = Host.nextStarted(5000);
		// A null intent means the room never opened; the latest toast in the message tells why.
		assertNotNull("no room; toast: " + toast(), i);
		ActivityController<LiveShowActivity> c = Host.build(LiveShowActivity.class, i);
		// The room login finishes after the activity is built, so it is awaited for up to 8 s.
		assertTrue(Host.waitFor(() -> loggedIn(c.get()), 8000));
		return c;
	}

	static HomePageFragment home(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof HomePageFragment) {
				HomePageFragment h = (HomePageFragment) f;
				// The hot list is filled from the server, so it is awaited until it has rows.
				assertTrue(Host.waitFor(() -> h.hotAdapter != null && h.hotAdapter.getCount() > 0, 8000));
				return h;
			}
		throw new AssertionError("no hall");
	}

	static View item(HomePageFragment h, int roomId) {
		for (int i = 0; i < h.hotAdapter.getCount(); i++)
			if (((LiveInfoBean) h.hotAdapter.getItem(i)).roomID == roomId)
				return h.hotAdapter.getView(i, null, h.hotListView.getRefreshableView());
		throw new AssertionError("room " + roomId + " not in the hall");
	}

	static View cover(HomePageFragment h, int roomId) {
		return item(h, roomId).findViewById(R.id.iv_cover);
	}

	/** The app's toasts carry their text in their own view. */
	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// Falls back to Host.toast when the latest toast has no view or no text in it.
		return t == null || t.getView() == null || Host.texts(t.getView()).isEmpty() ? Host.toast() : Host.texts(t.getView()).get(0);
	}

	static List<String> texts(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	/** The chat list's rows as its adapter draws them. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static List<String> chat(LiveShowActivity room) {
		RecyclerView rv = (RecyclerView) room.findViewById(R.id.chatlist);
		RecyclerView.Adapter a = rv.getAdapter();
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < a.getItemCount(); i++) {
			// Every row is created and bound anew, so rows off screen are read too, in adapter
			// order.
			RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
			a.bindViewHolder(h, i);
			out.addAll(Host.texts(h.itemView));
		}
		return out;
	}

	static boolean loggedIn(LiveShowActivity room) {
		// Reads a private field by name, so renaming that field breaks every room test.
		return org.robolectric.util.ReflectionHelpers.<Boolean>getField(room, "isLoginRoomSuccess");
	}

	static int audience(LiveShowActivity room) {
		RecyclerView rv = (RecyclerView) room.findViewById(R.id.id_recyclerview_horizontal);
		// -1 means no adapter yet, which is kept apart from an empty list (0).
		return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
	}

	static boolean clickText(View v, String text) {
		// Depth-first search; performClick is true only when a click listener ran, so a matching
		// text without one lets the search go on.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	static void back(Activity a) {
		// Both down and up are sent, since an activity handles back on key up.
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		// The condition is never true; this only runs the main looper for 100 ms so the back
		// handling finishes.
		Host.waitFor(() -> false, 100);
	}

	/** A second client in the room (another user's app), speaking the app's room protocol. */
	static final class Peer {
		final Socket sock;
		final DataInputStream in;
		final OutputStream out;
		final int uid, anchor, roomId;

		Peer(int uid, int roomId, int anchor, String roomPwd) throws Exception {
			this.uid = uid;
			this.anchor = anchor;
			this.roomId = roomId;
			sock = new Socket(server.StubServer.IP, server.StubServer.ROOM_PORT);
			// The 200 ms read timeout makes await give control back between reads, so the main
			// looper keeps running.
			sock.setSoTimeout(200);
			in = new DataInputStream(sock.getInputStream());
			out = sock.getOutputStream();
			// 304-byte little-endian body with fields at fixed offsets; unwritten bytes stay zero.
			// Nothing checks length: a string longer than its slot runs into the next field.
			ByteBuffer b = le(304);
			put(b, 0, String.valueOf(uid), GB);
			put(b, 20, "123456", GB);
			put(b, 60, String.valueOf(roomId), GB);
			put(b, 80, roomPwd, GB);
			b.putInt(100, anchor).putInt(124, 7).putInt(128, 1);
			send(582, b.array());
			// The constructor blocks until a packet with this command arrives, for at most 5 s,
			// and fails otherwise.
			assertTrue(await(0x80000220, 5000));
		}

		void chat(String text) throws Exception {
			// The text goes into the XML as is, so it must not contain markup characters. The
			// recipient name is Base64 of its GB2312 bytes.
			String x = "<?xml version=\"1.0\" encoding=\"GB2312\"?><Log><Fr></Fr><Fa></Fa><B>0</B><I>0</I><U>0</U><FC>0</FC><Tx>" + text
					+ "</Tx><Tp></Tp><To>" + Base64.getEncoder().encodeToString("主播".getBytes(GB)) + "</To><CF>" + uid + "</CF><CT>" + anchor
					+ "</CT><Ft></Ft><Fs>12</Fs><Rp>0</Rp></Log>";
			byte[] xml = x.getBytes(GB);
			// A 28-byte head with the XML length at 24, then the XML. For 100 bytes of XML: a
			// 128-byte body, and 144 bytes on the wire.
			ByteBuffer b = le(28 + xml.length);
			put(b, 1, String.valueOf(anchor), GB);
			b.putInt(24, xml.length);
			b.position(28);
			b.put(xml);
			send(565, b.array());
		}

		/** A horn as the app sends it: big (LH 0) carries the sender's anchor and room name, which a tap on it jumps to. */
		void horn(String text, boolean small, int hostId, String roomName) throws Exception {
			String x = "<?xml version=\"1.0\" encoding=\"GB2312\"?><Log><Fr>" + Base64.getEncoder().encodeToString("巡管".getBytes(GB))
					+ "</Fr><Fa></Fa><Tx>" + text + "</Tx><Rd>" + roomId + "</Rd><To>所有人</To><CF>" + uid + "</CF><CT>-1</CT><Mo>1</Mo><LH>"
					+ (small ? 1 : 0) + "</LH><LJ>" + (small ? 0 : hostId) + "</LJ><NH>" + Base64.getEncoder().encodeToString(roomName.getBytes(GB))
					+ "</NH></Log>";
			byte[] xml = x.getBytes(GB);
			ByteBuffer b = le(28 + xml.length);
			b.put(0, (byte) 1);
			put(b, 1, "-1", GB);
			b.putInt(24, xml.length);
			b.position(28);
			b.put(xml);
			send(102662, b.array());
		}

		void gift(int index, int to, int count) throws Exception {
			ByteBuffer b = le(76);
			b.put(0, (byte) 1);
			// Fixed 76-byte body with ints at offsets 4, 24 and 44.
			b.putInt(4, index).putInt(24, to).putInt(44, count);
			send(1057537, b.array());
		}

		/** What the anchor's app answers to a network-info request. */
		void netInfoReply(int to, String json) throws Exception {
			byte[] t = json.getBytes(GB);
			ByteBuffer b = le(16 + t.length);
			// The length at offset 12 counts the JSON's GB2312 bytes, not its characters.
			b.putInt(0, 1).putInt(4, to).putInt(8, uid).putInt(12, t.length);
			b.position(16);
			b.put(t);
			send(34669160, b.array());
		}

		void send(int cmd, byte[] body) throws Exception {
			ByteBuffer h = le(16 + body.length);
			// A 16-byte header: the whole packet's length (header included), the command, and the
			// time in seconds. Bytes 12-15 stay zero. A 304-byte login body gives a length of 320.
			h.putInt(0, 16 + body.length).putInt(4, cmd).putInt(8, (int) (System.currentTimeMillis() / 1000));
			h.position(16);
			h.put(body);
			out.write(h.array());
			out.flush();
		}

		/** Reads packets until one with this command comes (the main looper runs meanwhile). */
		boolean await(int cmd, long millis) {
			int[] seen = { 0 };
			return Host.waitFor(() -> {
				try {
					while (true) {
						byte[] h = new byte[16];
						in.readFully(h);
						ByteBuffer hb = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
						// The length in the header includes the header itself, so the body is that
						// minus 16. Each body is read and dropped.
						in.readFully(new byte[hb.getInt(0) - 16]);
						// Packets with other commands are skipped until this one comes or the read
						// times out.
						if (hb.getInt(4) == cmd) return true;
					}
				} catch (java.net.SocketTimeoutException e) {
					// A timeout returns false so waitFor can run the looper and try again.
					return false;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}, millis);
		}

		private static ByteBuffer le(int n) {
			// Every int in the protocol is little-endian.
			return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
		}

		private static void put(ByteBuffer b, int off, String s, Charset cs) {
			byte[] x = s.getBytes(cs);
			for (int i = 0; i < x.length; i++) b.put(off + i, x[i]);
		}
	}
}
