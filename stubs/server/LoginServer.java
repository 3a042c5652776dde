/*
 * Part of the replacement backend for the app: a stand-in for the real server, written from the
 * app's own code (happy/socket/LoginSocket.java, UDPLoginSocket.java, Struct.java).
 * This file: the TCP login server and the UDP presence server.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.Store.User;

final class LoginServer {
	static final int AV_LOGIN = 8, AV_LOGIN_RES = 0x80000001;
	static final int UDP_LOGIN = 0x5001, UDP_LOGIN_RES = 0x5002, UDP_HEART = 0x5555;
	/** Presence sessions: session id -> user id. */
	static final Map<Integer, Integer> SESSIONS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT = new AtomicInteger(1000);

	private LoginServer() {
	}

	static void start() throws IOException {
		InetAddress lo = InetAddress.getByName(StubServer.IP);
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(lo, StubServer.LOGIN_PORT), 50);
		daemon("stub-login", () -> {
			while (true) {
				try {
					Socket c = ss.accept();
					daemon("stub-login-conn", () -> serve(c));
				} catch (IOException e) {
					StubServer.log("login accept: " + e);
				}
			}
		});
		DatagramSocket ds = new DatagramSocket(new InetSocketAddress(lo, StubServer.UDP_PORT));
		daemon("stub-presence", () -> {
			byte[] buf = new byte[2048];
			while (true) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					ds.receive(p);
					byte[] reply = presence(java.util.Arrays.copyOf(p.getData(), p.getLength()));
					if (reply != null) ds.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				} catch (IOException e) {
					StubServer.log("presence: " + e);
				}
			}
		});
	}

	static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** Command 8: header + AVLogin (User@0, Password@20, HDSerial@40, MChannel@72, nPcInfoLength@92) + PC info. */
	private static void serve(Socket c) {
		try (Socket sock = c) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			while (true) {
				byte[] h = new byte[16];
				in.readFully(h);
				int len = StubServer.i32(h, 0), cmd = StubServer.i32(h, 4);
				if (len < 16 || len > 1 << 20) return;
				byte[] body = new byte[len - 16];
				in.readFully(body);
				if (cmd != AV_LOGIN) continue;
				out.write(loginReply(body));
				out.flush();
			}
		} catch (IOException ignored) {
			// client closed
		}
	}

	static byte[] loginReply(byte[] body) {
		Store s = Store.get();
		byte[] res = new byte[141];
		if (body.length < 96) {
			res[0] = 5;
			return StubServer.packet(AV_LOGIN_RES, 1, res);
		}
		String acc = StubServer.cstr(body, 0, 20, StandardCharsets.US_ASCII), pwd = StubServer.cstr(body, 20, 20, StandardCharsets.US_ASCII);
		User u = s.byAccount(acc);
		if (u == null || !s.credentialOk(u, pwd)) res[0] = 1;
		else if (s.banned(u)) res[0] = 3;
		else {
			res[0] = 0;
			StubServer.putStr(res, 101, String.valueOf(u.id), 20, StandardCharsets.US_ASCII);
			StubServer.putStr(res, 121, u.loginName, 20, StandardCharsets.US_ASCII);
			synchronized (s) {
				u.lastSeen = System.currentTimeMillis();
			}
		}
		StubServer.log("login " + acc + " -> " + res[0]);
		return StubServer.packet(AV_LOGIN_RES, 1, res);
	}

	/** UDP: 24-byte header (len, cmd, time, serial, msgId@16, sendUserId@20); login body dcUserId@28, md5 pwd@48. */
	static byte[] presence(byte[] d) {
		if (d.length < 24) return null;
		int cmd = StubServer.i32(d, 4), uid = StubServer.i32(d, 20);
		Store s = Store.get();
		if (cmd == UDP_LOGIN && d.length >= 88) {
			User u = s.byAccount(StubServer.cstr(d, 28, 20, StandardCharsets.US_ASCII));
			if (u == null) u = s.user(uid);
			String md5 = StubServer.cstr(d, 48, 32, StandardCharsets.US_ASCII);
			if (u == null || !s.credentialMd5Ok(u, md5) || s.banned(u)) return null;
			int sid = NEXT.incrementAndGet();
			SESSIONS.put(sid, u.id);
			synchronized (s) {
				u.lastSeen = System.currentTimeMillis();
			}
			return udp(UDP_LOGIN_RES, sid, u.id);
		}
		if (cmd == UDP_HEART) {
			Integer id = SESSIONS.get(StubServer.i32(d, 16));
			User u = id == null ? null : s.user(id);
			if (u != null) synchronized (s) {
				u.lastSeen = System.currentTimeMillis();
			}
		}
		return null;
	}

	private static byte[] udp(int cmd, int msgId, int uid) {
		byte[] b = new byte[24];
		StubServer.put32(b, 0, 24);
		StubServer.put32(b, 4, cmd);
		StubServer.put32(b, 8, (int) (System.currentTimeMillis() / 1000));
		StubServer.put32(b, 12, 1);
		StubServer.put32(b, 16, msgId);
		StubServer.put32(b, 20, uid);
		return b;
	}
}
