/*
 * Part of the replacement backend for the app: a stand-in for the real server, written from the
 * app's own code. Loopback only. This file: entry points, ports, shared helpers.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.Function;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Starts the HTTP server (API, config files, pictures, pages), the TCP login server, the UDP
 * presence server and the TCP room server, all on 127.0.0.1, sharing the state in {@link Store}.
 * The app's host names reach them through {@code -Djdk.net.hosts.file=stubs/server/hosts}.
 */
public final class StubServer {
	/** TCP login server (baseconfig.xml LoginInfo/Port; also the port of GlobalDef's fallback list). */
	public static final int LOGIN_PORT = Integer.getInteger("stub.login.port", 7526);
	/** UDP presence server (baseconfig.xml LoginDT). */
	public static final int UDP_PORT = Integer.getInteger("stub.udp.port", 7527);
	/** TCP room server (RsIP/RsPort of every room object). */
	public static final int ROOM_PORT = Integer.getInteger("stub.room.port", 7528);
	/** HTTP server for every host of the app (hosts file); 80 unless -Dstub.http.port. */
	public static final int HTTP_PORT = Integer.getInteger("stub.http.port", 80);
	/** HTTPS server for the third-party host the app calls over https (hosts file); 443 unless -Dstub.https.port. */
	public static final int HTTPS_PORT = Integer.getInteger("stub.https.port", 443);
	/** Password of https.p12, the certificate of that host, which the host (test JVM) trusts as a device trusts the real one. */
	public static final String HTTPS_PASS = "stubpass";
	/** Loopback address every server listens on and hands out. */
	public static final String IP = System.getProperty("stub.ip", "127.0.0.1");
	/**
	 * DES key of the HTTP "key" token (happy/util/CachePref: DESCoder.encryptProcess, then Base64, then
	 * URL-encoding). DESCoder is missing from the tree; the project's DESCoder must use
	 * DES/ECB/PKCS5Padding with these 8 bytes. Tokens sent as plain Base64 or plain text are accepted too.
	 */
	public static final String DES_KEY = System.getProperty("stub.des.key", "HappyK88");

	static final Charset GB = Charset.forName("GB2312");
	static final Charset GBK = Charset.forName("GBK");
	static final Charset UTF8 = StandardCharsets.UTF_8;

	private static boolean started, owner;
	/** JVM-wide handle of the running servers, so a copy of this class in another class loader (e.g. a second Robolectric sandbox) reaches them. */
	private static final String BRIDGE = "stub.server.bridge";

	private StubServer() {
	}

	/** Runs every server until the process is killed. */
	public static void main(String[] args) throws Exception {
		start();
		log("stub backend up: http " + HTTP_PORT + ", login tcp " + LOGIN_PORT + ", presence udp " + UDP_PORT
				+ ", room tcp " + ROOM_PORT + " on " + IP);
		Thread.currentThread().join();
	}

	/** Starts all servers on daemon threads in this JVM (once); returns when they listen. */
	public static synchronized void start() {
		if (started) return;
		synchronized (System.getProperties()) {
			if (System.getProperties().get(BRIDGE) == null) {
				try {
					Store.get();
					Http.start();
					LoginServer.start();
					RoomServer.start();
				} catch (Exception e) {
					throw new IllegalStateException("stub server failed to start", e);
				}
				System.getProperties().put(BRIDGE, (Function<String, String>) StubServer::call);
				owner = true;
			}
		}
		started = true;
	}

	/** Last SMS code generated for a phone (register / reset password), or null. */
	public static String lastSmsCode(String phone) {
		return via("sms\t" + phone);
	}

	/** The address (path and query) of the last HTTP request to a path, as the app sent it, or null. */
	public static String lastAddress(String path) {
		return via("address\t" + path.toLowerCase());
	}

	/** Drops every room connection and reloads the seed data (accounts, rooms, gifts, ...). */
	public static void reset() {
		via("reset");
	}

	/** Ends the live show of a room, as its anchor does from the room. */
	public static void endLive(int roomId) {
		via("endlive\t" + roomId);
	}

	/** Sends a game notice (JSON) to everyone in a room, as the game server does when a game event happens. */
	public static void game(int roomId, String json) {
		via("game\t" + roomId + "\t" + json);
	}

	/** Current login token ("pwd" of the login/register answers) of a user, or null. */
	public static String tokenOf(int userId) {
		return via("token\t" + userId);
	}

	/** Builds the HTTP "key" token CachePref.getKey() makes for a user who logged in with pwdToken (not URL-encoded). */
	public static String keyFor(int userId, String pwdToken) {
		return via("key\t" + userId + "\t" + pwdToken);
	}

	/** Whether a user holds a presence (UDP) session. */
	public static boolean online(int userId) {
		return "1".equals(via("online\t" + userId));
	}

	/** A user's recharge orders, oldest first, each "piid channel paid|unpaid", comma-separated. */
	public static String orders(int userId) {
		return via("orders\t" + userId);
	}

	/** Sets the score the face-comparison stand-in answers until the next reset (0, which does not pass, before). */
	public static void faceScore(double score) {
		via("face\t" + score);
	}

	@SuppressWarnings("unchecked")
	private static String via(String cmd) {
		Object b = System.getProperties().get(BRIDGE);
		return b == null || owner ? call(cmd) : ((Function<String, String>) b).apply(cmd);
	}

	private static String call(String cmd) {
		String[] a = cmd.split("\t");
		switch (a[0]) {
			case "sms":
				return Store.get().lastSmsCode(a[1]);
			case "address":
				return Http.ADDRESSES.get(a[1]);
			case "reset":
				RoomServer.dropAll();
				LoginServer.SESSIONS.clear();
				Store.reload();
				return null;
			case "face":
				Store.get().faceScore = Double.parseDouble(a[1]);
				return null;
			case "endlive":
				RoomServer.endLive(Store.get().rooms.get(Integer.parseInt(a[1])));
				return null;
			case "game":
				RoomServer.game(Store.get().rooms.get(Integer.parseInt(a[1])), a[2]);
				return null;
			case "online":
				return LoginServer.SESSIONS.containsValue(Integer.parseInt(a[1])) ? "1" : "0";
			case "orders": {
				StringBuilder o = new StringBuilder();
				synchronized (Store.get()) {
					for (Store.Order x : Store.get().orders.values())
						if (x.user == Integer.parseInt(a[1])) o.append(o.length() > 0 ? "," : "").append(x.piid + " " + x.channel + " " + (x.paid ? "paid" : "unpaid"));
				}
				return o.toString();
			}
			case "token": {
				Store.User u = Store.get().user(Integer.parseInt(a[1]));
				return u == null ? null : u.token;
			}
			default: {
				Store.User u = Store.get().user(Integer.parseInt(a[1]));
				String plain = (u == null ? "" : u.loginName) + "_" + a[1] + "_HG*&IT^_456434_" + System.currentTimeMillis()
						+ "_" + (u == null ? "" : u.nick) + "_" + md5(a[2]);
				try {
					return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, plain.getBytes(UTF8)));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	// ---------------------------------------------------------------- shared helpers

	static void log(String s) {
		System.out.println("[stub] " + s);
	}

	/** The stubs/server folder (data files); -Dstub.dir overrides. */
	static File dir() {
		String d = System.getProperty("stub.dir");
		if (d != null) return new File(d);
		for (String c : new String[] { "stubs/server", "../stubs/server", "main/stubs/server" }) {
			File f = new File(c);
			if (new File(f, "seed.json").isFile()) return f;
		}
		return new File("stubs/server");
	}

	static byte[] readFile(String name) {
		try {
			File f = new File(dir(), name);
			if (f.isFile()) return java.nio.file.Files.readAllBytes(f.toPath());
			try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name)) {
				return in == null ? null : in.readAllBytes();
			}
		} catch (Exception e) {
			return null;
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes(UTF8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] des(int mode, byte[] data) throws Exception {
		byte[] k = new byte[8];
		byte[] src = DES_KEY.getBytes(UTF8);
		System.arraycopy(src, 0, k, 0, Math.min(8, src.length));
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "DES"));
		return c.doFinal(data);
	}

	/** Base64 (standard, padded) of the GB2312 bytes of s: names in the socket XML and structs. */
	static String b64gb(String s) {
		return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(GB));
	}

	static String b64(byte[] b) {
		return Base64.getEncoder().encodeToString(b);
	}

	/** Decodes Base64 GB2312 text; null when it is not valid Base64. */
	static String unb64gb(String s) {
		try {
			return new String(Base64.getDecoder().decode(s.trim()), GBK);
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] zlib(byte[] in) {
		Deflater d = new Deflater();
		d.setInput(in);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) out.write(buf, 0, d.deflate(buf));
		d.end();
		return out.toByteArray();
	}

	static int i32(byte[] b, int off) {
		if (off + 4 > b.length) return 0;
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	static long i64(byte[] b, int off) {
		return (i32(b, off) & 0xffffffffL) | ((long) i32(b, off + 4)) << 32;
	}

	static void put32(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >>> (8 * i));
	}

	static void put64(byte[] b, int off, long v) {
		for (int i = 0; i < 8; i++) b[off + i] = (byte) (v >>> (8 * i));
	}

	/** Copies the bytes of s (in cs) into a fixed field, cut to max bytes, never splitting a GB char. */
	static void putStr(byte[] b, int off, String s, int max, Charset cs) {
		if (s == null) return;
		byte[] src = s.getBytes(cs);
		int n = Math.min(src.length, max);
		if (n < src.length && cs != StandardCharsets.US_ASCII) {
			int i = 0;
			while (i < n) i += (src[i] & 0x80) != 0 ? 2 : 1;
			if (i > n) n -= 1;
		}
		System.arraycopy(src, 0, b, off, n);
	}

	/** Text of a zero-padded fixed field. */
	static String cstr(byte[] b, int off, int len, Charset cs) {
		int end = off;
		int lim = Math.min(b.length, off + len);
		while (end < lim && b[end] != 0) end++;
		return new String(b, off, end - off, cs).trim();
	}

	/** A whole TCP packet: 16-byte header (total length, command, time, serial) plus body. */
	static byte[] packet(int cmd, int serial, byte[] body) {
		byte[] p = new byte[16 + body.length];
		put32(p, 0, p.length);
		put32(p, 4, cmd);
		put32(p, 8, (int) (System.currentTimeMillis() / 1000));
		put32(p, 12, serial);
		System.arraycopy(body, 0, p, 16, body.length);
		return p;
	}
}
