/*
 * Part of the replacement backend for the app: a stand-in for the real server, written from the
 * app's own code (happy/socket/RoomSocket*.java, Struct.java, ProtocolDef.java).
 * This file: the TCP room server (entry, user list, chat, horn, gifts, admin actions, going live).
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import server.Store.Gift;
import server.Store.Room;
import server.Store.User;

final class RoomServer {
	// client -> server and server -> client command ids (happy/socket/ProtocolDef.java)
	static final int ENTER = 582, ENTER_RES = 0x80000220, INIT_USER_INFO_64 = 269492569, INIT_ROOM_INFO = 1049217,
			USER_LIST_Z = 641, ADD_USER = 576, DEL_USER = 581, ADD_USER_HIDE = 35652160, HEART = 0x01111111,
			HEART_RES = 0x11111111, SEND_MESSAGE = 768, TEXT_TALK = 565, HORN = 102662, STOP_TALK = 1573,
			STOP_TALK_CANCEL = 1574, KICK = 629, KICK_TO_LOGIN = 4160, KICK_BLACKLIST = 1057109, OPEN_BOX = 2228759,
			GIFT = 1057537, GIFT_DISPLAY = 2228243, GIFT_LUXURY = 9217, GIFT_ITEM = 1057545, GIFT_SHOW = 1057561,
			REFRESH_CASH = 17928772, FOLLOW = 34669159, NET_INFO = 34669160, INTIMACY = 34669168,
			COMPERE_STATE = 34669158, START_LIVE = 131072, START_LIVE_RES = 131073, PHONE_INFO = 131081,
			PHONE_LEAVE = 131078, END_LIVE = 8467, COMPERE_EXCEPTION_LEAVE = 34669414, ROBOT_NUM = 34669172,
			TODAY_CNT = 18977619, TODAY_LOVELINESS = 18977635, GAME_MSG = 1061920, TRANS_INFO_MOB = 17928786,
			TRANS_INFO = 17928785, MOBLINE = 34669170, MOBLINE_CLOSE = 34669171;

	/** One client connection. Packets go out through its own writer thread, in order. */
	static final class Session {
		final Socket sock;
		final LinkedBlockingQueue<byte[]> q = new LinkedBlockingQueue<>();
		final Deque<Long> chats = new ArrayDeque<>();
		volatile long lastIn = System.currentTimeMillis();
		volatile boolean gone;
		User user;
		Room room;
		boolean hidden, ended;

		Session(Socket s) {
			sock = s;
		}

		void send(byte[] p) {
			if (!gone) q.offer(p);
		}

		/** Sends what is queued, then closes. */
		void closeAfterFlush() {
			gone = true;
			q.offer(new byte[0]);
		}
	}

	static final List<Session> SESSIONS = new CopyOnWriteArrayList<>();
	private RoomServer() {
	}

	static void start() throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(StubServer.IP), StubServer.ROOM_PORT), 100);
		LoginServer.daemon("stub-room", () -> {
			while (true) {
				try {
					Socket c = ss.accept();
					c.setTcpNoDelay(true);
					Session se = new Session(c);
					LoginServer.daemon("stub-room-out", () -> writer(se));
					LoginServer.daemon("stub-room-in", () -> reader(se));
				} catch (IOException e) {
					StubServer.log("room accept: " + e);
				}
			}
		});
		Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "stub-room-timer");
			t.setDaemon(true);
			return t;
		}).scheduleAtFixedRate(RoomServer::tick, 30, 30, TimeUnit.SECONDS);
	}

	private static void writer(Session se) {
		try {
			OutputStream out = se.sock.getOutputStream();
			while (true) {
				byte[] p = se.q.take();
				if (p.length == 0) break;
				out.write(p);
				out.flush();
			}
		} catch (Exception ignored) {
			// closed
		} finally {
			try {
				se.sock.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void reader(Session se) {
		try {
			DataInputStream in = new DataInputStream(se.sock.getInputStream());
			while (!se.gone) {
				byte[] h = new byte[16];
				in.readFully(h);
				int len = StubServer.i32(h, 0), cmd = StubServer.i32(h, 4);
				if (len < 16 || len > 1 << 20) break;
				byte[] body = new byte[len - 16];
				in.readFully(body);
				se.lastIn = System.currentTimeMillis();
				try {
					handle(se, cmd, body);
				} catch (RuntimeException e) {
					StubServer.log("room command " + cmd + ": " + e);
				}
			}
		} catch (IOException ignored) {
			// peer closed
		}
		leave(se, true);
	}

	/** Heartbeats every 30 s; silent sessions are dropped; a live show whose anchor vanished ends after 60 s. */
	private static void tick() {
		long now = System.currentTimeMillis();
		byte[] hb = StubServer.packet(HEART, 0, new byte[0]);
		for (Session se : SESSIONS) {
			if (now - se.lastIn > 100000) leave(se, true);
			else se.send(hb);
		}
		Store s = Store.get();
		synchronized (s) {
			for (Room r : s.rooms.values())
				if (r.live && r.anchorLostAt > 0 && now - r.anchorLostAt > 60000) endLive(r);
		}
	}

	static int viewers(int roomId) {
		int n = 0;
		for (Session se : SESSIONS) if (se.room != null && se.room.id == roomId && se.user.id != se.room.anchorId) n++;
		return n;
	}

	static boolean online(int uid) {
		for (Session se : SESSIONS) if (se.user != null && se.user.id == uid) return true;
		return false;
	}

	static void dropAll() {
		for (Session se : SESSIONS) {
			SESSIONS.remove(se);
			se.ended = true;
			se.closeAfterFlush();
		}
	}

	private static List<Session> inRoom(Room r) {
		List<Session> l = new ArrayList<>();
		for (Session se : SESSIONS) if (se.room == r) l.add(se);
		return l;
	}

	private static void toRoom(Room r, byte[] p) {
		for (Session se : inRoom(r)) se.send(p);
	}

	private static Session find(Room r, int uid) {
		for (Session se : SESSIONS) if (se.room == r && se.user.id == uid) return se;
		return null;
	}

	// ---------------------------------------------------------------- dispatcher

	private static void handle(Session se, int cmd, byte[] b) {
		Store s = Store.get();
		if (cmd == ENTER) {
			enter(se, b);
			return;
		}
		if (cmd == HEART_RES || se.user == null) return;
		synchronized (s) {
			switch (cmd) {
				case TEXT_TALK: chat(se, b); break;
				case HORN: horn(se, b); break;
				case STOP_TALK: case STOP_TALK_CANCEL: mute(se, cmd, b); break;
				case KICK: kick(se, b); break;
				case KICK_TO_LOGIN: kill(se, b); break;
				case OPEN_BOX: openBox(se); break;
				case GIFT: gift(se, StubServer.i32(b, 4), StubServer.i32(b, 24), StubServer.i32(b, 44)); break;
				case GIFT_LUXURY: luxury(se, b); break;
				case GIFT_ITEM: anchorItem(se, StubServer.i32(b, 4), StubServer.i32(b, 8), StubServer.i32(b, 16)); break;
				case FOLLOW: toRoom(se.room, StubServer.packet(FOLLOW, 1, java.util.Arrays.copyOf(b, 8))); break;
				case NET_INFO: netInfo(se, b); break;
				case INTIMACY: intimacy(se, b); break;
				case COMPERE_STATE:
					if (se.user.id == se.room.anchorId) toRoom(se.room, StubServer.packet(COMPERE_STATE, 1, java.util.Arrays.copyOf(b, 60)));
					break;
				case START_LIVE: startLive(se); break;
				case MOBLINE: mobLine(se); break;
				case MOBLINE_CLOSE:
					if (se.user.id == se.room.linked || se.user.id == se.room.anchorId) unlink(se.room);
					break;
				case PHONE_LEAVE: case END_LIVE:
					if (se.user.id == se.room.anchorId) {
						se.ended = true;
						endLive(se.room);
					}
					break;
				default:
			}
		}
	}

	// ---------------------------------------------------------------- entry and leaving

	private static void enter(Session se, byte[] b) {
		Store s = Store.get();
		if (b.length < 160) return;
		String uid = StubServer.cstr(b, 0, 20, StandardCharsets.US_ASCII), pwd = StubServer.cstr(b, 20, 40, StandardCharsets.US_ASCII);
		String roomId = StubServer.cstr(b, 60, 20, StandardCharsets.US_ASCII), roomPwd = StubServer.cstr(b, 80, 20, StubServer.GBK);
		int toIdx = StubServer.i32(b, 100), hide = StubServer.i32(b, 156);
		synchronized (s) {
			User u = s.byAccount(uid);
			Room r = null;
			try {
				r = s.rooms.get(Integer.parseInt(roomId));
			} catch (NumberFormatException ignored) {
			}
			if (r == null && s.users.get(toIdx) != null) r = s.rooms.get(s.users.get(toIdx).roomId);
			int res = 0, minutes = 0;
			long now = System.currentTimeMillis();
			Long kicked = r == null || u == null ? null : r.kickedUntil.get(u.id);
			if (u == null || !s.credentialOk(u, pwd)) res = 100;
			else if (s.banned(u)) res = 6;
			else if (r == null) res = 9;
			else if (r.black.contains(u.id)) res = 6;
			else if (kicked != null && kicked > now) {
				res = 11;
				minutes = (int) ((kicked - now + 59999) / 60000);
			} else if (!r.pwd.isEmpty() && u.id != r.anchorId && u.baseLevel < 500 && !r.pwd.equals(roomPwd)) res = 2;
			if (res != 0) {
				se.send(enterRes(res, minutes));
				se.closeAfterFlush();
				StubServer.log("enter room " + roomId + " by " + uid + " refused: " + res);
				return;
			}
			if (se.room != null && se.room != r && SESSIONS.remove(se)) left(se); // a second entry on one connection
			for (Session o : SESSIONS)
				if (o != se && o.user == u && o.room == r) { // a stale connection of the same user: replace it quietly
					SESSIONS.remove(o);
					o.ended = true;
					o.closeAfterFlush();
				}
			se.user = u;
			se.room = r;
			se.hidden = hide == 1;
			boolean anchor = u.id == r.anchorId;
			if (anchor) r.anchorLostAt = 0;
			else {
				if (r.live) r.liveViewers.add(u.id);
				s.addRecent(u, r.anchorId);
			}
			SESSIONS.add(se);
			se.send(enterRes(0, 0));
			byte[] info = new byte[184];
			StubServer.put64(info, 0, u.cash);
			StubServer.put64(info, 8, u.beans);
			StubServer.put64(info, 16, u.boxes);
			se.send(StubServer.packet(INIT_USER_INFO_64, 0, info));
			se.send(roomInfo(r));
			se.send(transInfo(TRANS_INFO_MOB, 0, "<ts>" + StubServer.IP + "</ts>"));
			se.send(transInfo(TRANS_INFO, 3, Http.MAIN_AV + "<ab>1</ab>"));
			se.send(userList(r, se));
			if (r.live) se.send(phoneInfo(0, r.anchorId, r.slot, r.linked));
			se.send(anchorTotals(r, TODAY_LOVELINESS));
			se.send(anchorTotals(r, TODAY_CNT));
			byte[] add = se.hidden ? StubServer.packet(ADD_USER_HIDE, u.id, new byte[0]) : xmlPacket(ADD_USER, "<?xml version=\"1.0\" encoding=\"GB2312\"?><RU>" + userXml(u, r) + "</RU>", false);
			for (Session o : inRoom(r))
				if (o != se) {
					o.send(add);
					if (anchor && r.live) o.send(phoneInfo(0, r.anchorId, r.slot));
				}
			audience(r);
			StubServer.log("user " + u.id + " entered room " + r.id + (anchor ? " (anchor)" : ""));
		}
	}

	/** Removes a session: 581 to the others; a live anchor dropping abnormally gets 34669414 and a grace time. */
	static void leave(Session se, boolean abnormal) {
		Store s = Store.get();
		synchronized (s) {
			if (!SESSIONS.remove(se)) {
				se.closeAfterFlush();
				return;
			}
			se.closeAfterFlush();
			Room r = se.room;
			if (r == null) return;
			left(se);
			if (se.user.id == r.anchorId && r.live && abnormal && !se.ended && find(r, se.user.id) == null) {
				r.anchorLostAt = System.currentTimeMillis();
				byte[] st = new byte[60];
				StubServer.put32(st, 4, r.anchorId);
				toRoom(r, StubServer.packet(COMPERE_EXCEPTION_LEAVE, 0, st));
			}
		}
	}

	/** 581 and the new audience count to the room a session has left. */
	private static void left(Session se) {
		if (se.user.id == se.room.linked) unlink(se.room);
		byte[] del = new byte[40];
		StubServer.putStr(del, 0, String.valueOf(se.user.id), 20, StandardCharsets.US_ASCII);
		toRoom(se.room, StubServer.packet(DEL_USER, 0, del));
		audience(se.room);
	}

	private static byte[] enterRes(int result, int minutes) {
		byte[] b = new byte[144];
		b[0] = (byte) result;
		for (int i = 1; i <= 6; i++) b[i] = '0'; // szReserver flags as ASCII '0'
		StubServer.put32(b, 64 + 3 * 4, minutes);
		return StubServer.packet(ENTER_RES, 0, b);
	}

	/** Header + int length + text (GB2312); 641 compresses the text with zlib. */
	private static byte[] xmlPacket(int cmd, String xml, boolean zip) {
		byte[] x = xml.getBytes(StubServer.GB);
		byte[] data = zip ? StubServer.zlib(x) : x;
		byte[] body = new byte[4 + data.length];
		StubServer.put32(body, 0, x.length);
		System.arraycopy(data, 0, body, 4, data.length);
		return StubServer.packet(cmd, 0, body);
	}

	private static byte[] roomInfo(Room r) {
		User a = Store.get().users.get(r.anchorId);
		return xmlPacket(INIT_ROOM_INFO, "<?xml version=\"1.0\" encoding=\"GB2312\"?><RoomInfo><RI><TP>0</TP><RN>" + StubServer.b64gb(r.name)
				+ "</RN><RD>" + StubServer.b64gb(r.title) + "</RD><RT>" + StubServer.b64gb(a == null ? "" : a.nick) + "</RT><RO>1</RO><RM>"
				+ r.anchorId + "</RM></RI></RoomInfo>", false);
	}

	/**
	 * Relay information: 17928786 type 0, the host name of the media relay (the room JSON's Domain; its Videoport 0), where the old
	 * client sends and fetches video; 17928785 type 3, the phone anchor's video and audio settings the AV module starts with.
	 */
	private static byte[] transInfo(int cmd, int type, String xml) {
		byte[] x = xml.getBytes(StubServer.GB);
		byte[] b = new byte[12 + x.length];
		StubServer.put32(b, 0, type);
		StubServer.put32(b, 4, x.length);
		System.arraycopy(x, 0, b, 12, x.length);
		return StubServer.packet(cmd, 0, b);
	}

	/** Full user list for one receiver: everybody visible, the receiver himself, the anchor while live. */
	private static byte[] userList(Room r, Session to) {
		Map<Integer, User> list = new LinkedHashMap<>();
		User a = Store.get().users.get(r.anchorId);
		if (a != null && (r.live || find(r, a.id) != null)) list.put(a.id, a);
		for (Session se : inRoom(r)) if (!se.hidden || se == to) list.put(se.user.id, se.user);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?><RoomUser><RU>");
		for (User u : list.values()) x.append(userXml(u, r));
		x.append("</RU><PL></PL><CV>");
		if (r.live) x.append("<UI><ID>").append(r.anchorId).append("</ID><POS>").append(r.slot - 1).append("</POS><TOIDX>").append(r.linked).append("</TOIDX></UI>");
		x.append("</CV></RoomUser>");
		return xmlPacket(USER_LIST_Z, x.toString(), true);
	}

	static boolean isLeader(User u, Room r) {
		return u.id == r.anchorId || r.admins.contains(u.id) || u.baseLevel >= 500;
	}

	private static String userXml(User u, Room r) {
		String info = (isLeader(u, r) ? 50 : 0) + "#" + u.baseLevel + "#" + (u.baseLevel >= 14 ? 1 : 0) + "#0#" + (r.muted.contains(u.id) ? 1 : 0)
				+ "#0#0#0#0#1#0#0#0#0#0#0#0#0#0#0#0#0#" + r.anchorId;
		return "<UI><ID>" + u.id + "</ID><PW>" + esc(u.head) + "</PW><UN>" + StubServer.b64gb(u.loginName) + "</UN><NM>" + StubServer.b64gb(u.nick)
				+ "</NM><PRO>" + esc(u.province) + "</PRO><CITY>" + esc(u.city) + "</CITY><ML>" + u.consLevel + "</ML>"
				+ (u.id == r.anchorId ? "<RO>1</RO>" : "") + "<SX>" + u.sex + "</SX><LVS></LVS><INFO>" + info + "</INFO></UI>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 131081: nType 0 on mic / 1 off, user, slot (>= 1). */
	private static byte[] phoneInfo(int type, int uid, int slot) {
		return phoneInfo(type, uid, slot, 0);
	}

	/** 131081 with the viewer linked to that mic (szReserver[12..15], 0 none). */
	private static byte[] phoneInfo(int type, int uid, int slot, int linked) {
		byte[] b = new byte[44];
		StubServer.put32(b, 36, linked);
		StubServer.put32(b, 0, type);
		StubServer.put32(b, 4, uid);
		StubServer.put32(b, 8, slot);
		StubServer.put32(b, 32, 1); // szReserver[8..11] mobileVedioType: a phone anchor (the room's anchor list shows these)
		return StubServer.packet(PHONE_INFO, 0, b);
	}

	/** 18977635 (today's beans and total loveliness) or 18977619 (today's count) of the room's anchor. */
	private static byte[] anchorTotals(Room r, int cmd) {
		Store s = Store.get();
		User a = s.users.get(r.anchorId);
		long today = s.beansSince(r.anchorId, Store.periodStart(Calendar.DAY_OF_MONTH));
		byte[] b = new byte[cmd == TODAY_LOVELINESS ? 40 : 32];
		StubServer.put64(b, 0, 1);
		StubServer.put64(b, 8, r.id);
		StubServer.put64(b, 16, r.anchorId);
		StubServer.put64(b, 24, today);
		if (cmd == TODAY_LOVELINESS) StubServer.put64(b, 32, a == null ? 0 : a.beans);
		return StubServer.packet(cmd, 0, b);
	}

	/** 34669172 to the room: dwNum is the room's robots, which the app adds to its own user list's count (the seed has none). */
	private static void audience(Room r) {
		byte[] b = new byte[12];
		StubServer.put32(b, 0, r.anchorId);
		StubServer.put32(b, 4, Math.max(r.slot, 1));
		StubServer.put32(b, 8, 0);
		toRoom(r, StubServer.packet(ROBOT_NUM, 0, b));
	}

	// ---------------------------------------------------------------- going live

	private static void startLive(Session se) {
		Room r = se.room;
		byte[] res = new byte[36];
		StubServer.put32(res, 0, 1);
		if (se.user.id != r.anchorId) {
			StubServer.put32(res, 4, -1);
			se.send(StubServer.packet(START_LIVE_RES, 0, res));
			return;
		}
		boolean was = r.live;
		Store.get().startLive(r, System.currentTimeMillis());
		r.anchorLostAt = 0;
		StubServer.put32(res, 4, r.slot);
		se.send(StubServer.packet(START_LIVE_RES, 0, res));
		toRoom(r, phoneInfo(0, r.anchorId, r.slot));
		if (!was) {
			for (Session o : inRoom(r)) if (o.user.id != r.anchorId) r.liveViewers.add(o.user.id);
			StubServer.log("room " + r.id + " is live");
		}
	}

	/** 1061920: a game notice (GB2312 JSON after an AVPush) to everyone in a room, as the game server sends it. */
	static void game(Room r, String json) {
		byte[] j = json.getBytes(StubServer.GB);
		byte[] push = new byte[20 + j.length];
		StubServer.put32(push, 16, j.length);
		System.arraycopy(j, 0, push, 20, j.length);
		toRoom(r, StubServer.packet(GAME_MSG, 0, push));
	}

	static void endLive(Room r) {
		if (!r.live) return;
		unlink(r);
		int slot = r.slot;
		Store.get().endLive(r);
		toRoom(r, phoneInfo(1, r.anchorId, slot));
		StubServer.log("room " + r.id + " live ended");
	}

	/** 34669170 from a viewer: he joins the live anchor's mic, one viewer at a time; the room learns it (nRet 0), a refusal (nRet -1) goes to him alone. */
	private static void mobLine(Session se) {
		Room r = se.room;
		boolean ok = r.live && r.linked == 0 && se.user.id != r.anchorId;
		if (ok) r.linked = se.user.id;
		byte[] p = mobLineInfo(MOBLINE, ok ? 0 : -1, r.anchorId, se.user.id, r.slot);
		if (ok) toRoom(r, p);
		else se.send(p);
	}

	/** 34669171 to the room: the linked viewer is off the mic. */
	private static void unlink(Room r) {
		if (r.linked == 0) return;
		toRoom(r, mobLineInfo(MOBLINE_CLOSE, 0, r.anchorId, r.linked, r.slot));
		r.linked = 0;
	}

	/** AVMultiMobLineInfo (56): nRet, nFromUserID (the anchor), nToUserID (the linked viewer), nPos (the mic slot). */
	private static byte[] mobLineInfo(int cmd, int ret, int from, int to, int pos) {
		byte[] b = new byte[56];
		StubServer.put32(b, 0, ret);
		StubServer.put32(b, 4, from);
		StubServer.put32(b, 8, to);
		StubServer.put32(b, 12, pos);
		return StubServer.packet(cmd, 0, b);
	}

	// ---------------------------------------------------------------- chat and horn

	private static void chat(Session se, byte[] b) {
		if (b.length < 28) return;
		int type = b[0], len = StubServer.i32(b, 24);
		String toId = StubServer.cstr(b, 1, 20, StandardCharsets.US_ASCII);
		Room r = se.room;
		if (r.muted.contains(se.user.id)) {
			se.send(talk(10, "", "<Log/>"));
			return;
		}
		long now = System.currentTimeMillis();
		while (!se.chats.isEmpty() && now - se.chats.peekFirst() > 3000) se.chats.pollFirst();
		if (se.chats.size() >= 8) { // more than 8 lines in 3 s: "too fast"
			se.send(talk(4, "0", "<Log/>"));
			return;
		}
		se.chats.addLast(now);
		Document d = parse(b, 28, len);
		if (d == null) return;
		Element log = d.getDocumentElement();
		set(d, log, "CF", String.valueOf(se.user.id));
		if (!se.hidden) set(d, log, "Fr", StubServer.b64gb(se.user.nick));
		String xml = write(d);
		if (type == 1) { // private: only the target (the sender echoed it already)
			int to;
			try {
				to = Integer.parseInt(toId);
			} catch (NumberFormatException e) {
				return;
			}
			Session t = find(r, to);
			if (t != null) t.send(talk(1, toId, xml));
			else se.send(talk(5, "0", "<Log/>"));
		} else toRoom(r, talk(type, toId, xml));
	}

	private static byte[] talk(int type, String toId, String xml) {
		byte[] x = xml.getBytes(StubServer.GB);
		byte[] body = new byte[28 + x.length];
		body[0] = (byte) type;
		StubServer.putStr(body, 1, toId, 20, StandardCharsets.US_ASCII);
		StubServer.put32(body, 24, x.length);
		System.arraycopy(x, 0, body, 28, x.length);
		return StubServer.packet(TEXT_TALK, 0, body);
	}

	private static void horn(Session se, byte[] b) {
		Store s = Store.get();
		if (b.length < 28) return;
		Document d = parse(b, 28, StubServer.i32(b, 24));
		if (d == null) return;
		Element log = d.getDocumentElement();
		int price = "1".equals(text(log, "LH")) ? s.seed.hornPrice : s.seed.bigHornPrice; // LH 1 the small horn
		if (!s.charge(se.user, price)) {
			system(se, "余额不足，发送喇叭需要" + price + "星币");
			return;
		}
		set(d, log, "CF", String.valueOf(se.user.id));
		set(d, log, "FID", String.valueOf(se.user.id));
		String fr = text(log, "Fr");
		if (fr != null && !fr.isEmpty()) set(d, log, "Fr", StubServer.b64gb(se.user.nick));
		set(d, log, "PW", text(log, "Fa") == null || text(log, "Fa").isEmpty() ? se.user.head : text(log, "Fa"));
		if (text(log, "Mo") == null) set(d, log, "Mo", "1");
		if (text(log, "LH") == null) set(d, log, "LH", "0");
		if (text(log, "NH") == null) set(d, log, "NH", StubServer.b64gb(se.room.name));
		byte[] x = write(d).getBytes(StubServer.GB);
		byte[] body = new byte[28 + x.length];
		body[0] = 1;
		StubServer.putStr(body, 1, "-1", 20, StandardCharsets.US_ASCII);
		StubServer.put32(body, 24, x.length);
		System.arraycopy(x, 0, body, 28, x.length);
		byte[] p = StubServer.packet(HORN, 0, body);
		for (Session o : SESSIONS) o.send(p);
		cash(se);
	}

	/** 768 system line to one client. */
	private static void system(Session se, String text) {
		byte[] b = new byte[316];
		StubServer.putStr(b, 0, "0", 20, StandardCharsets.US_ASCII);
		StubServer.putStr(b, 20, String.valueOf(se.user.id), 20, StandardCharsets.US_ASCII);
		StubServer.putStr(b, 40, text, 215, StubServer.GB);
		se.send(StubServer.packet(SEND_MESSAGE, 0, b));
	}

	/** The client's XML as GB2312 whatever its declaration says. */
	private static Document parse(byte[] b, int off, int len) {
		if (len <= 0 || off + len > b.length) return null;
		String x = new String(b, off, len, StubServer.GBK).replace("\0", "").replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
		Document d = parseXml(x);
		if (d == null) { // chat text written without escaping: escape what stands between <Tx> and </Tx>
			Matcher m = Pattern.compile("(?s)<Tx>(.*)</Tx>").matcher(x);
			if (m.find()) d = parseXml(x.substring(0, m.start(1)) + esc(m.group(1)) + x.substring(m.end(1)));
		}
		return d;
	}

	private static Document parseXml(String x) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			return f.newDocumentBuilder().parse(new InputSource(new StringReader(x)));
		} catch (Exception e) {
			return null;
		}
	}

	private static String text(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name)) return n.getTextContent();
		return null;
	}

	private static void set(Document d, Element e, String name, String value) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name)) {
				n.setTextContent(value);
				return;
			}
		Element c = d.createElement(name);
		c.setTextContent(value);
		e.appendChild(c);
	}

	private static String write(Document d) {
		try {
			java.io.StringWriter w = new java.io.StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(d), new StreamResult(w));
			return "<?xml version=\"1.0\" encoding=\"GB2312\"?>" + w;
		} catch (Exception e) {
			return "<Log/>";
		}
	}

	// ---------------------------------------------------------------- gifts and money

	/** The receiver must be in the room, or be the anchor on mic. */
	private static User receiver(Room r, int to) {
		if (to == r.anchorId && r.live) return Store.get().users.get(to);
		Session t = find(r, to);
		return t == null ? null : t.user;
	}

	private static void cash(Session se) {
		byte[] b = new byte[112];
		StubServer.put64(b, 0, 4);
		StubServer.put64(b, 8, se.user.cash);
		StubServer.put64(b, 16, se.user.beans);
		se.send(StubServer.packet(REFRESH_CASH, 0, b));
	}

	private static byte[] itemReply(int ret, int index, int from, int to, int count, User sender, User recv, int master) {
		byte[] b = new byte[76];
		b[0] = 1;
		StubServer.put32(b, 4, index);
		StubServer.put32(b, 8, count);
		StubServer.put32(b, 12, count);
		StubServer.put32(b, 16, ret);
		StubServer.put32(b, 20, from);
		StubServer.put32(b, 24, to);
		StubServer.put32(b, 28, master);
		StubServer.put32(b, 32, (int) Math.min(Integer.MAX_VALUE, sender.cash));
		StubServer.put32(b, 36, recv == null ? 0 : (int) Math.min(Integer.MAX_VALUE, recv.beans));
		StubServer.put32(b, 44, count);
		return StubServer.packet(GIFT, 0, b);
	}

	private static byte[] display(int index, User from, User to, int count) {
		byte[] b = new byte[72];
		StubServer.put32(b, 0, index);
		StubServer.put32(b, 4, from.id);
		StubServer.put32(b, 8, from.consLevel);
		StubServer.putStr(b, 12, from.nick, 19, StubServer.GB);
		StubServer.put32(b, 32, to.id);
		StubServer.put32(b, 36, to.consLevel);
		StubServer.putStr(b, 40, to.nick, 19, StubServer.GB);
		StubServer.put32(b, 60, count);
		StubServer.put32(b, 64, count);
		StubServer.put32(b, 68, count);
		return StubServer.packet(GIFT_DISPLAY, 0, b);
	}

	/** Normal gift (1057537): result to the sender, balance, copy to the receiver, display to the room. */
	private static void gift(Session se, int index, int to, int count) {
		Store s = Store.get();
		Room r = se.room;
		User from = se.user, recv = receiver(r, to);
		Gift g = s.gifts.get(index);
		int ret = recv == null ? -3 : g != null && g.level > from.consLevel ? -6 : s.sendGift(from, recv, r, index, count);
		se.send(itemReply(ret, index, from.id, to, count, from, recv, r.anchorId));
		if (ret != 1) return;
		cash(se);
		Session rs = find(r, recv.id);
		if (rs != null && rs != se) rs.send(itemReply(1, index, from.id, to, count, from, recv, r.anchorId));
		toRoom(r, display(index, from, recv, count));
		toRoom(r, anchorTotals(r, TODAY_LOVELINESS));
	}

	/** Luxury gift (9217): names as sent (Base64 GB2312), each receiver gets his own balance in nUserCash. */
	private static void luxury(Session se, byte[] b) {
		Store s = Store.get();
		if (b.length < 348) return;
		Room r = se.room;
		int index = StubServer.i32(b, 0), to = StubServer.i32(b, 16);
		User from = se.user, recv = receiver(r, to);
		int ret = recv == null ? -3 : s.sendGift(from, recv, r, index, 1);
		String fromName = StubServer.cstr(b, 44, 50, StandardCharsets.US_ASCII), toName = StubServer.cstr(b, 94, 50, StandardCharsets.US_ASCII);
		if (StubServer.unb64gb(fromName) == null || fromName.isEmpty()) fromName = StubServer.b64gb(from.nick);
		if (StubServer.unb64gb(toName) == null || toName.isEmpty()) toName = StubServer.b64gb(recv == null ? "" : recv.nick);
		byte[] body = new byte[348];
		StubServer.put32(body, 0, index);
		StubServer.put32(body, 4, 1);
		StubServer.put32(body, 8, ret);
		StubServer.put32(body, 12, from.id);
		StubServer.put32(body, 16, to);
		StubServer.put32(body, 20, r.anchorId);
		StubServer.put32(body, 28, recv == null ? 0 : (int) Math.min(Integer.MAX_VALUE, recv.beans));
		StubServer.put32(body, 36, 1);
		StubServer.putStr(body, 44, fromName.length() <= 49 ? fromName : StubServer.b64gb(""), 49, StandardCharsets.US_ASCII);
		StubServer.putStr(body, 94, toName.length() <= 49 ? toName : StubServer.b64gb(""), 49, StandardCharsets.US_ASCII);
		System.arraycopy(b, 144, body, 144, 12);
		StubServer.put32(body, 264, 1);
		StubServer.put32(body, 268 + 12, from.id);
		StubServer.put32(body, 268 + 16, se.hidden ? 1 : 0);
		if (ret != 1) {
			StubServer.put32(body, 24, (int) Math.min(Integer.MAX_VALUE, from.cash));
			se.send(StubServer.packet(GIFT_LUXURY, r.id, body));
			return;
		}
		for (Session o : inRoom(r)) {
			byte[] mine = body.clone();
			User u = o.user;
			StubServer.put32(mine, 24, u == from || u == recv ? (int) Math.min(Integer.MAX_VALUE, u.cash) : 0);
			o.send(StubServer.packet(GIFT_LUXURY, r.id, mine));
		}
		toRoom(r, anchorTotals(r, TODAY_LOVELINESS));
	}

	/** Anchor item (1057545): only to the anchor on mic; shown with 1057561 and 2228243. */
	private static void anchorItem(Session se, int index, int num, int to) {
		Store s = Store.get();
		Room r = se.room;
		User from = se.user, recv = to == r.anchorId && r.live ? s.users.get(to) : null;
		int ret = recv == null ? -2 : s.sendGift(from, recv, r, index, num);
		byte[] b = new byte[20];
		StubServer.put32(b, 0, ret);
		StubServer.put32(b, 4, index);
		StubServer.put32(b, 8, num);
		StubServer.put32(b, 12, from.id);
		StubServer.put32(b, 16, to);
		se.send(StubServer.packet(GIFT_ITEM, 0, b));
		if (ret != 1) return;
		cash(se);
		String json = Http.o("FUserName", from.nick, "nHide", se.hidden ? 1 : 0, "TUserName", recv.nick, "nFIdx", from.id, "nTIdx", recv.id,
				"roomName", r.name, "itemnum", String.valueOf(num), "itemidx", String.valueOf(index), "szFHead", from.head, "szTHead", recv.head).toString();
		byte[] j = json.getBytes(StubServer.GB);
		byte[] push = new byte[20 + j.length];
		StubServer.put32(push, 16, j.length);
		System.arraycopy(j, 0, push, 20, j.length);
		toRoom(r, StubServer.packet(GIFT_SHOW, 0, push));
		toRoom(r, display(index, from, recv, num));
		toRoom(r, anchorTotals(r, TODAY_LOVELINESS));
	}

	/** Reward of each prize position of the treasure box (position 1 the top prize). */
	private static final int[] BOX_PRIZES = { 100, 80, 60, 40, 20, 10 };

	/** Treasure box: one box is spent, a prize position is drawn; its reward is added to the user's score (beans). */
	private static void openBox(Session se) {
		User u = se.user;
		byte[] b = new byte[148];
		StubServer.put32(b, 8, u.id);
		if (u.boxes <= 0) StubServer.put32(b, 0, 0);
		else {
			int pos = 1 + (int) (Math.random() * BOX_PRIZES.length);
			u.boxes--;
			u.beans += BOX_PRIZES[pos - 1];
			StubServer.put32(b, 0, 1);
			StubServer.put32(b, 16, BOX_PRIZES[pos - 1]);
			StubServer.put32(b, 20, pos);
		}
		StubServer.put32(b, 12, u.boxes);
		StubServer.putStr(b, 28, se.room.name, 49, StubServer.GBK);
		StubServer.putStr(b, 78, u.nick, 49, StubServer.GBK);
		se.send(StubServer.packet(OPEN_BOX, 0, b));
	}

	// ---------------------------------------------------------------- admin actions

	private static boolean mayManage(User admin, User target, Room r) {
		return target != null && admin != target && isLeader(admin, r) && target.id != r.anchorId && target.baseLevel < 500;
	}

	/** 1573 / 1574: body nToUserId@4, nRes@8, nFromUserId@12. */
	private static void mute(Session se, int cmd, byte[] b) {
		Room r = se.room;
		int to = StubServer.i32(b, 4);
		Session t = find(r, to);
		byte[] res = new byte[36];
		StubServer.put32(res, 4, to);
		StubServer.put32(res, 12, se.user.id);
		if (!mayManage(se.user, t == null ? null : t.user, r)) {
			StubServer.put32(res, 8, 0);
			se.send(StubServer.packet(cmd, 0, res));
			return;
		}
		if (cmd == STOP_TALK) r.muted.add(to);
		else r.muted.remove(to);
		StubServer.put32(res, 8, 1);
		toRoom(r, StubServer.packet(cmd, 0, res));
	}

	/** 629: szUserID@1, szReason@81 (23), nTime@104 minutes. */
	private static void kick(Session se, byte[] b) {
		Room r = se.room;
		int to;
		try {
			to = Integer.parseInt(StubServer.cstr(b, 1, 20, StandardCharsets.US_ASCII));
		} catch (NumberFormatException e) {
			to = 0;
		}
		Session t = find(r, to);
		byte[] res = new byte[108];
		StubServer.putStr(res, 1, String.valueOf(to), 20, StandardCharsets.US_ASCII);
		if (!mayManage(se.user, t == null ? null : t.user, r)) {
			res[0] = 1;
			se.send(StubServer.packet(KICK, 0, res));
			return;
		}
		int minutes = Math.max(1, StubServer.i32(b, 104));
		StubServer.putStr(res, 21, t.user.nick, 19, StubServer.GB);
		StubServer.putStr(res, 41, String.valueOf(se.user.id), 20, StandardCharsets.US_ASCII);
		StubServer.putStr(res, 61, se.user.nick, 19, StubServer.GB);
		System.arraycopy(b, 81, res, 81, Math.min(23, b.length - 81));
		StubServer.put32(res, 104, minutes);
		r.kickedUntil.put(to, System.currentTimeMillis() + minutes * 60000L);
		toRoom(r, StubServer.packet(KICK, 0, res));
		t.ended = true;
		leave(t, false);
	}

	/** 4160 from a super admin bans from the hall; from the anchor or a room admin it blacklists in the room (1057109). */
	private static void kill(Session se, byte[] b) {
		Store s = Store.get();
		Room r = se.room;
		int to = StubServer.i32(b, 8);
		Session t = find(r, to);
		User target = t != null ? t.user : s.users.get(to);
		byte[] res = java.util.Arrays.copyOf(b, 56);
		res[0] = 0;
		StubServer.put32(res, 4, se.user.id);
		if (!mayManage(se.user, target, r)) {
			res[0] = 1;
			se.send(StubServer.packet(KICK_TO_LOGIN, 0, res));
			return;
		}
		int minutes = Math.max(1, StubServer.i32(b, 52));
		java.util.Arrays.fill(res, 12, 32, (byte) 0);
		StubServer.putStr(res, 12, target.nick, 19, StubServer.GB);
		StubServer.put32(res, 52, minutes);
		int cmd;
		if (se.user.baseLevel >= 500) {
			cmd = KICK_TO_LOGIN;
			target.bannedUntil = System.currentTimeMillis() + minutes * 60000L;
		} else {
			cmd = KICK_BLACKLIST;
			r.black.add(to);
		}
		toRoom(r, StubServer.packet(cmd, 0, res));
		if (t != null) {
			t.ended = true;
			leave(t, false);
		}
		if (cmd == KICK_TO_LOGIN) for (Session o : SESSIONS) if (o.user == target) leave(o, false);
	}

	// ---------------------------------------------------------------- misc

	/** 34669160: a request (no text) goes to nToUserIdx, a reply (text) back to nFromUserIdx. */
	private static void netInfo(Session se, byte[] b) {
		if (b.length < 16) return;
		int len = StubServer.i32(b, 12);
		int target = len > 0 ? StubServer.i32(b, 4) : StubServer.i32(b, 8);
		Session t = find(se.room, target);
		if (t != null) t.send(StubServer.packet(NET_INFO, 0, b));
	}

	/** 34669168: nIntimacy = the anchor's total received value. */
	private static void intimacy(Session se, byte[] b) {
		Store s = Store.get();
		long uid = StubServer.i64(b, 0);
		User a = s.users.get((int) uid);
		byte[] res = new byte[16];
		StubServer.put64(res, 0, uid);
		StubServer.put64(res, 8, a == null ? 0 : a.beans);
		se.send(StubServer.packet(INTIMACY, 0, res));
	}
}
