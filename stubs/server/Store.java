/*
 * Part of the replacement backend for the app: a stand-in for the real server, written from the
 * app's own code. This file: the in-memory state shared by HTTP and sockets.
 */
package server;

import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

/** Accounts, rooms and lives, follows, gifts and balances, codes, orders, reports. One lock: the store. */
final class Store {
	static final class User {
		int id, sex = 1, baseLevel = 1, consLevel = 1, roomId, numberLevel, boxes, shares;
		String phone = "", password = "", nick = "", head = "", sign = "", province = "广东", city = "深圳";
		String loginName = "", born = "", bg = "", realName = "", creditID = "", openid = "", numberColor = "";
		long cash, beans, spent, regTime;
		boolean official, contract, semblance, teenMode;
		String teenPwd = "";
		transient String token;
		transient Set<String> tokens = new HashSet<>();
		transient long bannedUntil, lastSeen;
		transient List<Integer> recent = new ArrayList<>();
	}

	static final class Room {
		int id, anchorId;
		String name = "", title = "", cover = "", location = "", pwd = "";
		boolean live;
		List<Integer> admins = new ArrayList<>();
		transient int lrid, slot;
		transient boolean prepared;
		/** the show was created by CreateLiveing: its anchor's app sends the video through the media relay, not RTMP */
		transient boolean relay;
		/** the viewer on the anchor's mic (link-mic), 0 none */
		transient int linked;
		transient long liveStart, liveValue, anchorLostAt;
		transient int liveFans;
		transient Set<Integer> liveViewers = new HashSet<>();
		transient Set<Integer> muted = new HashSet<>(), black = new HashSet<>();
		transient Map<Integer, Long> kickedUntil = new HashMap<>();
		transient Map<String, Long> lastStat = new HashMap<>();
	}

	static final class Gift {
		int index, price, typeDB = 100, effectId, effNum, level, tab = 1, sort;
		String name = "", unit = "个";
		boolean star;
	}

	static final class GiftLog {
		long time;
		int from, to, room, index, count;
		long value;
	}

	static final class PayItem {
		int id, coins, mode;
		String name = "", amount = "";
	}

	static final class Order {
		String id, channel;
		int user, piid;
		long time;
		boolean paid;
	}

	/** The data file stubs/server/seed.json. */
	static final class Seed {
		List<User> users = new ArrayList<>();
		List<Room> rooms = new ArrayList<>();
		List<Gift> gifts = new ArrayList<>();
		List<String> giftTabs = new ArrayList<>();
		List<int[]> follows = new ArrayList<>();
		List<GiftLog> history = new ArrayList<>();
		List<PayItem> payItems = new ArrayList<>();
		List<Map<String, String>> events = new ArrayList<>(), menu = new ArrayList<>();
		Map<String, String> welvarex = new HashMap<>(); // the app's api_id / api_secret at the ID-check third party
		List<Map<String, String>> identities = new ArrayList<>(); // that third party's register: name, id
		String borrowUrl = "", borrowTitle = "";
		int hornPrice = 2500, bigHornPrice = 250000; // small and big horn, as the app tells and checks them
		int appVersion;
		String apkUrl = "", updateNote = "";
		com.google.gson.JsonObject startAd;
	}

	private static Store instance;
	private static final SecureRandom RND = new SecureRandom();
	private static final Pattern KEY_TEXT = Pattern.compile("_(\\d+)_HG\\*&IT\\^_456434_\\d+_.*_([0-9a-fA-F]{32})$", Pattern.DOTALL);

	final Seed seed;
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, Room> rooms = new LinkedHashMap<>();
	final Map<Integer, Gift> gifts = new LinkedHashMap<>();
	final Map<Integer, Map<Integer, Long>> following = new HashMap<>(); // who -> (whom -> since)
	final List<GiftLog> giftLog = new ArrayList<>();
	final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, millis}
	final Map<String, Order> orders = new LinkedHashMap<>();
	final List<String[]> reports = new ArrayList<>();
	final Set<String> hiddenRank = new HashSet<>(); // "user:anchor:isDay"
	final List<long[]> livedLog = new ArrayList<>(); // {anchor, start, end}
	final Map<String, Integer> counters = new HashMap<>();
	final Map<String, int[]> scans = new HashMap<>(); // PC scan-login code -> {user id, rec}; user 0 until the phone accredits
	final Map<String, byte[]> uploads = new HashMap<>();
	int nextUserId = 10001, nextRoomId = 300001, nextLrid = 1;
	/** What the stand-in of the third party's face comparison answers: no face can be compared here, so 0 unless a test sets it. */
	double faceScore;

	static synchronized Store get() {
		if (instance == null) instance = new Store();
		return instance;
	}

	static synchronized void reload() {
		instance = new Store();
	}

	private Store() {
		byte[] raw = StubServer.readFile("seed.json");
		if (raw == null) throw new IllegalStateException("stubs/server/seed.json not found (set -Dstub.dir)");
		seed = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(raw), StubServer.UTF8), Seed.class);
		long now = System.currentTimeMillis();
		for (User u : seed.users) {
			u.tokens = new HashSet<>();
			u.recent = new ArrayList<>();
			if (u.loginName == null || u.loginName.isEmpty()) u.loginName = u.phone.isEmpty() ? "u" + u.id : u.phone;
			if (u.head == null || u.head.isEmpty()) u.head = Http.base(Http.IMG) + "/head/" + u.id + ".png";
			if (u.regTime == 0) u.regTime = now - 30L * 86400000;
			newToken(u);
			users.put(u.id, u);
			nextUserId = Math.max(nextUserId, u.id + 1);
		}
		for (Room r : seed.rooms) {
			r.liveViewers = new HashSet<>();
			r.muted = new HashSet<>();
			r.black = new HashSet<>();
			r.kickedUntil = new HashMap<>();
			r.lastStat = new HashMap<>();
			if (r.admins == null) r.admins = new ArrayList<>();
			rooms.put(r.id, r);
			User a = users.get(r.anchorId);
			if (a != null) a.roomId = r.id;
			if (r.live) {
				r.live = false;
				startLive(r, now - 600000);
			}
			nextRoomId = Math.max(nextRoomId, r.id + 1);
		}
		for (Gift g : seed.gifts) gifts.put(g.index, g);
		for (int[] f : seed.follows) follow(f[0], f[1]);
		for (GiftLog g : seed.history) {
			Gift gift = gifts.get(g.index);
			g.time = now;
			g.value = gift == null ? 0 : (long) gift.price * g.count;
			giftLog.add(g);
			User from = users.get(g.from), to = users.get(g.to);
			if (to != null) g.room = to.roomId;
			if (from != null) from.spent += g.value;
			if (to != null) to.beans += g.value;
		}
	}

	// ---------------------------------------------------------------- accounts

	User user(int id) {
		synchronized (this) {
			return users.get(id);
		}
	}

	synchronized User byPhone(String phone) {
		for (User u : users.values()) if (!u.phone.isEmpty() && u.phone.equals(phone)) return u;
		return null;
	}

	/** Finds an account by id, login name or phone (the TCP/UDP logins send any of them). */
	synchronized User byAccount(String acc) {
		if (acc == null || acc.isEmpty()) return null;
		try {
			User u = users.get(Integer.parseInt(acc));
			if (u != null) return u;
		} catch (NumberFormatException ignored) {
		}
		for (User u : users.values()) if (acc.equals(u.loginName) || acc.equals(u.phone)) return u;
		return null;
	}

	/** A new login token ("pwd" of L1/L2/L7, at most 20 characters); old ones stay valid for the HTTP key. */
	synchronized String newToken(User u) {
		u.token = StubServer.md5(u.id + ":" + u.password + ":" + RND.nextLong()).substring(0, 16);
		u.tokens.add(u.token);
		return u.token;
	}

	/** The socket logins accept the current token or the account's own password. */
	synchronized boolean credentialOk(User u, String secret) {
		return u != null && secret != null && !secret.isEmpty()
				&& (secret.equals(u.token) || (!u.password.isEmpty() && secret.equals(u.password)));
	}

	/** UDP login sends md5 of the secret. */
	synchronized boolean credentialMd5Ok(User u, String md5) {
		return u != null && md5 != null && (md5.equalsIgnoreCase(StubServer.md5(u.token))
				|| (!u.password.isEmpty() && md5.equalsIgnoreCase(StubServer.md5(u.password))));
	}

	synchronized boolean banned(User u) {
		return u != null && u.bannedUntil > System.currentTimeMillis();
	}

	/** Caller of an HTTP request from its "key" token (see StubServer.DES_KEY). */
	User userFromKey(String key) {
		if (key == null || key.isEmpty() || key.equals("null")) return null;
		String k = key;
		if (k.contains("%")) {
			try {
				k = java.net.URLDecoder.decode(k, "UTF-8");
			} catch (Exception ignored) {
			}
		}
		k = k.replace(' ', '+').trim();
		synchronized (this) {
			for (User u : users.values()) if (k.equals(u.token)) return u;
		}
		List<String> texts = new ArrayList<>();
		try {
			byte[] raw = java.util.Base64.getMimeDecoder().decode(k);
			try {
				texts.add(new String(StubServer.des(javax.crypto.Cipher.DECRYPT_MODE, raw), StubServer.UTF8));
			} catch (Exception ignored) {
			}
			texts.add(new String(raw, StubServer.UTF8));
		} catch (Exception ignored) {
		}
		texts.add(k);
		for (String t : texts) {
			Matcher m = KEY_TEXT.matcher(t);
			if (!m.find()) continue;
			User u = user(Integer.parseInt(m.group(1)));
			if (u == null) continue;
			String h = m.group(2).toLowerCase();
			synchronized (this) {
				for (String tok : u.tokens) if (StubServer.md5(tok).equals(h)) return u;
				if (StubServer.md5(u.password).equals(h)) return u;
			}
		}
		return null;
	}

	synchronized User register(String phone, String password, String nick, String head, String openid, int sex) {
		User u = new User();
		u.id = nextUserId++;
		u.phone = phone == null ? "" : phone;
		u.password = password == null ? "" : password;
		u.openid = openid == null ? "" : openid;
		u.loginName = u.phone.isEmpty() ? "u" + u.id : u.phone;
		u.nick = nick == null || nick.trim().isEmpty() ? "用户" + u.id : nick.trim();
		u.head = head == null || head.isEmpty() ? Http.base(Http.IMG) + "/head/" + u.id + ".png" : head;
		u.sex = sex == 2 ? 2 : 1;
		u.regTime = System.currentTimeMillis();
		u.cash = 0;
		newToken(u);
		users.put(u.id, u);
		return u;
	}

	synchronized String newSmsCode(String phone) {
		String code = String.format("%06d", RND.nextInt(1000000));
		sms.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		StubServer.log("SMS code for " + phone + ": " + code);
		return code;
	}

	synchronized long smsAge(String phone) {
		String[] s = sms.get(phone);
		return s == null ? Long.MAX_VALUE : System.currentTimeMillis() - Long.parseLong(s[1]);
	}

	synchronized String lastSmsCode(String phone) {
		String[] s = sms.get(phone);
		return s == null ? null : s[0];
	}

	/** Checks and consumes a code (valid 10 minutes). */
	synchronized boolean useSmsCode(String phone, String code) {
		String[] s = sms.get(phone);
		if (s == null || code == null || !s[0].equals(code.trim()) || smsAge(phone) > 600000) return false;
		sms.remove(phone);
		return true;
	}

	// ---------------------------------------------------------------- follows

	synchronized boolean follows(int who, int whom) {
		Map<Integer, Long> m = following.get(who);
		return m != null && m.containsKey(whom);
	}

	synchronized boolean follow(int who, int whom) {
		if (follows(who, whom)) return false;
		following.computeIfAbsent(who, k -> new LinkedHashMap<>()).put(whom, System.currentTimeMillis());
		User a = users.get(whom);
		Room r = a == null ? null : rooms.get(a.roomId);
		if (r != null && r.live) r.liveFans++;
		return true;
	}

	synchronized boolean unfollow(int who, int whom) {
		Map<Integer, Long> m = following.get(who);
		return m != null && m.remove(whom) != null;
	}

	synchronized List<Integer> followList(int who) {
		Map<Integer, Long> m = following.get(who);
		List<Integer> l = m == null ? new ArrayList<>() : new ArrayList<>(m.keySet());
		Collections.reverse(l);
		return l;
	}

	synchronized List<Integer> fanList(int whom) {
		List<Integer> l = new ArrayList<>();
		for (Map.Entry<Integer, Map<Integer, Long>> e : following.entrySet()) if (e.getValue().containsKey(whom)) l.add(e.getKey());
		return l;
	}

	synchronized long followTime(int who, int whom) {
		Map<Integer, Long> m = following.get(who);
		Long t = m == null ? null : m.get(whom);
		return t == null ? 0 : t;
	}

	// ---------------------------------------------------------------- rooms and lives

	synchronized Room roomOf(User u, boolean create) {
		Room r = rooms.get(u.roomId);
		if (r == null && create) {
			r = new Room();
			r.id = nextRoomId++;
			r.anchorId = u.id;
			r.name = u.nick + "的直播间";
			rooms.put(r.id, r);
			u.roomId = r.id;
		}
		return r;
	}

	synchronized void startLive(Room r, long start) {
		if (r.live) return;
		r.live = true;
		r.prepared = false;
		r.slot = 1;
		r.lrid = nextLrid++;
		r.liveStart = start;
		r.liveValue = 0;
		r.liveFans = 0;
		r.anchorLostAt = 0;
		r.liveViewers.clear();
	}

	synchronized void endLive(Room r) {
		if (!r.live) return;
		long now = System.currentTimeMillis();
		r.live = false;
		r.anchorLostAt = 0;
		livedLog.add(new long[] { r.anchorId, r.liveStart, now });
		Map<String, Long> s = new HashMap<>();
		s.put("lrid", (long) r.lrid);
		s.put("coin", r.liveValue);
		s.put("usernum", (long) r.liveViewers.size());
		s.put("fansnum", (long) r.liveFans);
		s.put("times", (now - r.liveStart) / 1000);
		r.lastStat = s;
		r.muted.clear();
	}

	synchronized long liveSecondsToday(int anchor) {
		long since = periodStart(Calendar.DAY_OF_MONTH), now = System.currentTimeMillis(), t = 0;
		for (long[] l : livedLog) if (l[0] == anchor) t += Math.max(0, l[2] - Math.max(l[1], since));
		Room r = rooms.get(users.containsKey(anchor) ? users.get(anchor).roomId : -1);
		if (r != null && r.live) t += now - Math.max(r.liveStart, since);
		return t / 1000;
	}

	synchronized List<Room> liveRooms() {
		List<Room> l = new ArrayList<>();
		for (Room r : rooms.values()) if (r.live && users.containsKey(r.anchorId)) l.add(r);
		return l;
	}

	// ---------------------------------------------------------------- gifts and money

	/**
	 * Sender pays price x count, receiver gets the value as beans (score). Returns 1 or the client's
	 * failure code: -1 low balance, -2 failed, -7 gift withdrawn.
	 */
	synchronized int sendGift(User from, User to, Room room, int index, int count) {
		Gift g = gifts.get(index);
		if (g == null) return -7;
		if (count <= 0 || count > 9999 || from == to) return -2;
		long value = (long) g.price * count;
		if (from.cash < value) return -1;
		from.cash -= value;
		from.spent += value;
		from.consLevel = Math.max(from.consLevel, levelFor(from.spent));
		to.beans += value;
		GiftLog l = new GiftLog();
		l.time = System.currentTimeMillis();
		l.from = from.id;
		l.to = to.id;
		l.room = room == null ? 0 : room.id;
		l.index = index;
		l.count = count;
		l.value = value;
		giftLog.add(l);
		if (room != null && room.live && to.id == room.anchorId) room.liveValue += value;
		return 1;
	}

	/** Horn price is taken from the sender; false when the balance is too low. */
	synchronized boolean charge(User u, long price) {
		if (u.cash < price) return false;
		u.cash -= price;
		u.spent += price;
		return true;
	}

	static int levelFor(long spent) {
		int lv = 1;
		for (long t = 1000; spent >= t && lv < 50; t *= 2) lv++;
		return lv;
	}

	/** Start of the current day / week / month (Calendar field), 0 for all time. */
	static long periodStart(int field) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (field == Calendar.WEEK_OF_YEAR) c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		else if (field == Calendar.MONTH) c.set(Calendar.DAY_OF_MONTH, 1);
		else if (field != Calendar.DAY_OF_MONTH) return 0;
		return Math.min(c.getTimeInMillis(), System.currentTimeMillis());
	}

	/**
	 * Sums gift values since a time, keyed by receiver (by = 't'), sender ('f') or room ('r');
	 * only gifts of one index when index > 0 (then the sum counts pieces); only to one anchor when to > 0.
	 */
	synchronized List<long[]> ranking(long since, char by, int index, int to) {
		Map<Integer, Long> m = new LinkedHashMap<>();
		for (GiftLog g : giftLog) {
			if (g.time < since || (index > 0 && g.index != index) || (to > 0 && g.to != to)) continue;
			int k = by == 't' ? g.to : by == 'f' ? g.from : g.room;
			if (k == 0) continue;
			m.merge(k, index > 0 ? g.count : g.value, Long::sum);
		}
		List<long[]> l = new ArrayList<>();
		for (Map.Entry<Integer, Long> e : m.entrySet()) l.add(new long[] { e.getKey(), e.getValue() });
		l.sort((a, b) -> Long.compare(b[1], a[1]));
		return l;
	}

	synchronized long beansSince(int anchor, long since) {
		long t = 0;
		for (GiftLog g : giftLog) if (g.to == anchor && g.time >= since) t += g.value;
		return t;
	}

	synchronized Order newOrder(User u, int piid, String channel) {
		Order o = new Order();
		o.id = "S" + System.currentTimeMillis() + (100 + RND.nextInt(900));
		o.user = u.id;
		o.piid = piid;
		o.channel = channel;
		o.time = System.currentTimeMillis();
		orders.put(o.id, o);
		return o;
	}

	synchronized PayItem payItem(int id) {
		for (PayItem p : seed.payItems) if (p.id == id) return p;
		return null;
	}

	synchronized void count(String what) {
		counters.merge(what, 1, Integer::sum);
	}

	/** Users whose nick contains k, or whose id / room id is k. */
	synchronized List<User> search(String k) {
		List<User> l = new ArrayList<>();
		String q = k == null ? "" : k.trim().toLowerCase();
		for (User u : users.values()) {
			if (q.isEmpty()) break;
			if (u.nick.toLowerCase().contains(q) || String.valueOf(u.id).equals(q) || (u.roomId > 0 && String.valueOf(u.roomId).equals(q))) l.add(u);
		}
		return l;
	}

	synchronized void addRecent(User u, int anchor) {
		u.recent.remove(Integer.valueOf(anchor));
		u.recent.add(0, anchor);
		while (u.recent.size() > 20) u.recent.remove(20);
	}
}
