/*
 * Part of the replacement backend for the app: a stand-in for the real server, written from the
 * app's own code. This file: the HTTP API of every host the app names.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.Store.Gift;
import server.Store.Room;
import server.Store.User;

/**
 * One HTTP server answers for all the app's hosts (they all resolve to 127.0.0.1). Paths are matched
 * case-insensitively with repeated slashes collapsed; query, form and multipart parameters are merged;
 * GET and POST are alike; the caller is read from the "key" header or a key/token parameter.
 */
final class Http {
	static final String LIVE = "live.streamhub.example", IMG = "image.streamhub.example", PAY = "pay.streamhub.example",
			WWW = "www.streamhub.example", CFG = "img.streamapp.example";
	private static final int PAGE = 20;
	/** The address of the last request to each path (StubServer.lastAddress). */
	static final Map<String, String> ADDRESSES = new java.util.concurrent.ConcurrentHashMap<>();

	static String base(String host) {
		return "http://" + host + (StubServer.HTTP_PORT == 80 ? "" : ":" + StubServer.HTTP_PORT);
	}

	static void start() throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(StubServer.IP), StubServer.HTTP_PORT), 64);
		s.createContext("/", Http::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		}));
		Thread t = new Thread(s::start, "stub-http-start"); // the dispatcher thread inherits daemon from its creator
		t.setDaemon(true);
		t.start();
		t.join();
		// the third-party host the app calls over https (cloudapi.welvarex.cn): same handler, the certificate in https.p12
		com.sun.net.httpserver.HttpsServer h = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress(InetAddress.getByName(StubServer.IP), StubServer.HTTPS_PORT), 64);
		java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
		ks.load(new java.io.ByteArrayInputStream(StubServer.readFile("https.p12")), StubServer.HTTPS_PASS.toCharArray());
		javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, StubServer.HTTPS_PASS.toCharArray());
		javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		h.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
		h.createContext("/", Http::handle);
		h.setExecutor(s.getExecutor());
		Thread ht = new Thread(h::start, "stub-https-start");
		ht.setDaemon(true);
		ht.start();
		ht.join();
	}

	/** A request: normalised path, merged parameters (case-insensitive names), uploaded files. */
	static final class Req {
		String path, rawPath, act;
		final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, byte[]> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		String remote;
		User me;

		String p(String n) {
			String v = p.get(n);
			return v == null ? "" : v.trim();
		}

		int i(String n, int def) {
			try {
				return Integer.parseInt(p(n));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] body;
		String type;
		int status = 200;
		try {
			Req r = parse(ex);
			ADDRESSES.put(r.path, ex.getRequestURI().toString());
			Object out = route(r);
			if (out == null) {
				status = 404;
				out = "not found";
			}
			if (out instanceof JsonElement) {
				body = out.toString().getBytes(StubServer.UTF8);
				type = "application/json; charset=utf-8";
			} else if (out instanceof Object[]) { // {bytes, content type}
				body = (byte[]) ((Object[]) out)[0];
				type = (String) ((Object[]) out)[1];
			} else {
				body = out.toString().getBytes(StubServer.UTF8);
				type = out.toString().startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = ("error: " + e).getBytes(StubServer.UTF8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		java.net.URI uri = ex.getRequestURI();
		String raw = uri.getRawPath() == null ? "/" : uri.getRawPath();
		if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "/" + uri.getRawAuthority() + raw; // "//live/..." parses as an authority
		r.rawPath = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8").trim().replaceAll("/{2,}", "/");
		r.path = r.rawPath.toLowerCase();
		if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] in;
		try (InputStream is = ex.getRequestBody()) {
			in = is.readAllBytes();
		}
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (in.length > 0 && ct != null && ct.toLowerCase().startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (m.find()) multipart(in, m.group(1), r);
		} else if (in.length > 0 && in[0] == '{') { // a JSON body: its members count as parameters
			try {
				JsonObject j = new com.google.gson.Gson().fromJson(new String(in, StubServer.UTF8), JsonObject.class);
				for (Map.Entry<String, JsonElement> e : j.entrySet())
					if (!r.p.containsKey(e.getKey())) r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			} catch (RuntimeException ignored) {
			}
		} else if (in.length > 0) form(new String(in, StubServer.UTF8), r.p);
		r.act = r.p("act").toLowerCase();
		r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
		Store s = Store.get();
		for (String k : new String[] { ex.getRequestHeaders().getFirst("key"), r.p.get("key"), r.p.get("token") }) {
			if (r.me == null) r.me = s.userFromKey(k);
		}
		return r;
	}

	private static void form(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
			try {
				k = URLDecoder.decode(k, "UTF-8");
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception ignored) {
			}
			if (!k.isEmpty() && !into.containsKey(k)) into.put(k, v);
		}
	}

	private static void multipart(byte[] b, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StubServer.UTF8);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
			int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StubServer.UTF8), start);
			if (hdrEnd < 0) break;
			String hdr = new String(b, start, hdrEnd - start, StubServer.UTF8);
			int next = indexOf(b, delim, hdrEnd + 4);
			if (next < 0) break;
			byte[] data = java.util.Arrays.copyOfRange(b, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
			Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(hdr);
			if (n.find()) {
				if (hdr.contains("filename=")) r.files.put(n.group(1), data);
				else r.p.put(n.group(1), new String(data, StubServer.UTF8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- JSON helpers

	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v == null) j.add(k, JsonNull.INSTANCE);
			else if (v instanceof JsonElement) j.add(k, (JsonElement) v);
			else if (v instanceof Number) j.addProperty(k, (Number) v);
			else if (v instanceof Boolean) j.addProperty(k, (Boolean) v);
			else j.addProperty(k, v.toString());
		}
		return j;
	}

	static JsonObject ok(Object data) {
		return o("code", 1, "msg", "", "data", data);
	}

	static JsonObject ok(Object data, String msg) {
		return o("code", 1, "msg", msg, "data", data);
	}

	static JsonObject fail(int code, String msg) {
		return o("code", code, "msg", msg, "data", null);
	}

	static JsonObject login() {
		return fail(0, "请先登录");
	}

	static <T> List<T> page(List<T> all, int index) {
		int from = (Math.max(index, 1) - 1) * PAGE;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	// ---------------------------------------------------------------- PC scan login (happy/AccreditLoginActivity)

	/** The PC page asks for a code; its QR code holds the text the phone appends "&key=..&rec=.." to. */
	private static JsonObject scanNew() {
		Store s = Store.get();
		String code = Long.toString(System.nanoTime(), 36);
		synchronized (s) {
			s.scans.put(code, new int[] { 0, 0 });
		}
		return ok(o("code", code, "text", LIVE + "/live/pcscanlogin.aspx?act=accredit&code=" + code));
	}

	/** The phone's answer: key = Base64(DES(random_account_pwdToken)), rec 0 (always) or 1 (this time only). */
	private static JsonObject scanAccredit(Req r) {
		Store s = Store.get();
		String[] a;
		try {
			// the phone puts the Base64 in the address as it is: a '+' arrives as a space, also at either end, so the value is not trimmed
			byte[] enc = java.util.Base64.getMimeDecoder().decode(r.p.getOrDefault("key", "").replace(' ', '+'));
			a = new String(StubServer.des(javax.crypto.Cipher.DECRYPT_MODE, enc), StubServer.UTF8).split("_", 3);
		} catch (Exception e) {
			return fail(0, "授权信息无效");
		}
		User u = a.length == 3 ? s.byAccount(a[1]) : null;
		if (u == null || !s.credentialOk(u, a[2])) return fail(0, "账号或密码错误");
		synchronized (s) {
			int[] scan = s.scans.get(r.p("code"));
			if (scan == null) return fail(0, "二维码已失效");
			scan[0] = u.id;
			scan[1] = r.i("rec", 0);
		}
		return ok(null, "授权成功");
	}

	/** The PC page polls its code: the user who accredited it, or code 0 while waiting. */
	private static JsonObject scanCheck(Req r) {
		Store s = Store.get();
		synchronized (s) {
			int[] scan = s.scans.get(r.p("code"));
			if (scan == null) return fail(0, "二维码已失效");
			if (scan[0] == 0) return fail(0, "等待扫码");
			return ok(o("userid", scan[0], "rec", scan[1]));
		}
	}

	// ---------------------------------------------------------------- routing

	private static Object route(Req r) throws Exception {
		Object a = api(r);
		if (a != null) return a;
		String p = r.path;
		if (p.equals("/tgurl/baseconfig.xml") || p.equals("/tgurl/baseconfig.aspx")) return Files.baseConfig();
		if (p.endsWith("/itemconfig.xml")) return Files.itemXml();
		if (p.endsWith("/itemconfig.json")) return Files.itemJson();
		if (p.endsWith("/avatarshowp.xml")) return Files.gbFile("avatarshowp.xml");
		if (p.endsWith("/tracker.xml")) return Files.gbFile("tracker.xml");
		if (p.endsWith("/ziplist.json")) return o("ver", 1, "list", new JsonArray());
		if (p.endsWith("/animation.json")) return o("ver", 1, "list", new JsonArray());
		if (p.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$") || p.startsWith("/face/") || p.contains("/action/")) return Files.image(r.rawPath);
		return Files.page(r);
	}

	private static Object api(Req r) throws Exception {
		Store s = Store.get();
		switch (r.path + "|" + r.act) {
			// start-up, telemetry
			case "/live/ad.aspx|startpagead": return s.seed.startAd == null ? fail(0, "暂无开屏广告") : ok(JsonParser.parseString(s.seed.startAd.toString().replace("${LIVE}", base(LIVE))));
			case "/live/content.aspx|xgau": s.count("xgpush"); return ok(null);
			case "/live/content.aspx|getoperatingpositionlist": return ok(new JsonArray());
			case "/live/content.aspx|getendlivestat": return endStat(r);
			// login, register, password
			case "/live/loginphone.aspx|login": return phoneLogin(r);
			case "/live/loginphone.aspx|register": return register(r);
			case "/live/loginphone.aspx|changepwd": return changePwd(r);
			case "/live/loginphone.aspx|checkphone": return s.byPhone(r.p("tel")) == null ? fail(0, "未注册") : ok(null, "已注册");
			case "/live/about.aspx|sendphonecode": return sendCode(r);
			// user
			case "/live/user.aspx|userdetail": return userDetail(r);
			case "/live/user.aspx|putuserinfo": return putUserInfo(r);
			case "/live/user.aspx|realname": return realName(r);
			case "/live/user.aspx|checkrealname": return r.me == null ? login() : ok(o("name", r.me.realName, "creditID", r.me.creditID, "phone", r.me.phone));
			case "/live/user.aspx|realnamesemblance": return semblance(r);
			case "/data/verify_id_name|": return verifyIdName(r); // third party (cloudapi.welvarex.cn)
			case "/identity/liveness_selfie_verification|": return o("status", "OK", "verify_score", s.faceScore); // its face comparison: a stand-in
			case "/live/user.aspx|signcontract": if (r.me == null) return login(); r.me.contract = true; return ok(null, "签约成功");
			case "/live/user.aspx|followone": return follow(r, true);
			case "/live/user.aspx|deletefollow": return follow(r, false);
			case "/live/user.aspx|getfollowlist": return followList(r, true);
			case "/live/user.aspx|getfanslist": return followList(r, false);
			case "/live/user.aspx|search": return search(r);
			case "/live/user.aspx|getrecent": return recent(r);
			case "/live/user.aspx|addlookrecord": return lookRecord(r);
			// hall lists, go live
			case "/live/live.aspx|listpagehot": case "/live/live.aspx|listpagenew_v2":
			case "/live/live.aspx|listpagefollow": case "/live/live.aspx|listpageofficial": return ok(hall(r, r.act));
			case "/live/live.aspx|createliveing": return createLive(r);
			case "/live/live.aspx|getlovelinessrank500": return rank500(r);
			case "/live/live.aspx|getloveliness": return ownRank(r);
			case "/live/live.aspx|uploadheadimg": if (r.me == null) return login(); r.me.head = r.p("url"); return ok(null);
			case "/live/game.aspx|itemconfig": return menu();
			case "/live/panels/lovelinessrank/index.aspx|ranks": return roomRank(r);
			case "/live/panels/lovelinessrank/index.aspx|toggle": return toggleRank(r);
			case "/live/panels/lovelinessrank/index.aspx|getmyrank": return myRoomRank(r);
			case "/live/switch/index.aspx|wqd": return ok(o("Url", s.seed.borrowUrl.replace("${LIVE}", base(LIVE)), "Title", s.seed.borrowTitle));
			case "/live/switch/login.aspx|login": return ok(o("LoginType", 1));
			case "/live/update.aspx|": return ok(o("version", s.seed.appVersion, "url", s.seed.apkUrl.replace("${LIVE}", base(LIVE)), "content", s.seed.updateNote));
			case "/live/pcscanlogin.aspx|new": return scanNew();
			case "/live/pcscanlogin.aspx|accredit": return scanAccredit(r);
			case "/live/pcscanlogin.aspx|check": return scanCheck(r);
			// PK (new generation; paths chosen with the project's ApiUrls)
			case "/live/pk.aspx|mypkinfo": return pkInfo(r);
			case "/live/pk.aspx|getpklist": return pkFriends(r);
			case "/live/pk.aspx|myrecord": return o("code", "1", "msg", "", "data", o("hisList", new JsonArray(), "TPkNum", 0, "WRate", "0%", "TReward", 0));
			case "/live/pk.aspx|rank": return o("code", "1", "msg", "", "data", o("allrank", new JsonArray(), "myrank", o("wnum", 0, "rankNum", "0")));
			// teenager mode (new generation)
			case "/live/teen.aspx|setpwd": case "/live/teen.aspx|verifypwd": case "/live/teen.aspx|switch": return teen(r);
			case "/live/teen.aspx|anchorlist": return ok(hall(r, "listpagehot"));
			default:
		}
		switch (r.path) {
			case "/live/statisticinfo.aspx": s.count("stat" + r.p("type")); return ok(null);
			case "/live/androidexceptioninterface.aspx": s.count("loginbug"); return ok(null);
			case "/live/addexception.aspx": s.count("exception"); return ok(null);
			case "/myip": case "/live/myip": return o("code", 0, "msg", "", "data", o("region", "本机", "isp", "loopback", "city", "本机", "ip", r.remote));
			case "/live/registercheck.aspx": return registerCheck(r);
			case "/live/loginorregister.aspx": return thirdLogin(r);
			case "/about/uploadfile": return upload(r);
			case "/about/uploadbase64": return uploadBase64(r);
			case "/newpay/payback.ashx": return cash(r);
			case "/live/payconfignew.aspx": return payConfig();
			case "/newpay/paytype.aspx": return payTypes();
			case "/heepaysdk/paymobilecode": case "/webpay/paymobilecode": case "/newpay/createmobilewxpay.aspx":
			case "/newpay/createmobilealipay.aspx": case "/newpay/miniprogram.aspx": case "/newpay/helibao.aspx":
			case "/newpay/lejia.aspx": return bill(r);
			case "/newpay/googlepaylist.aspx": return googleList();
			case "/newpay/googlerecharge.aspx": return fail(0, "订单未完成支付");
			case "/live/roomevent_api.aspx": return events();
			case "/live/top_list.aspx": return hallRank(r);
			case "/live/top_list2.aspx": return weekStar(r);
			case "/live/liveshare.aspx": return share(r);
			case "/live/cy_userreport_api.aspx": return report(r);
			default:
		}
		switch (r.path) { // API files asked for an act they do not have
			case "/live/user.aspx": case "/live/live.aspx": case "/live/content.aspx": case "/live/loginphone.aspx":
			case "/live/about.aspx": case "/live/pk.aspx": case "/live/teen.aspx": case "/live/game.aspx": case "/live/ad.aspx":
			case "/live/switch/index.aspx": return fail(0, "未知接口: " + r.act);
			default: return null;
		}
	}

	// ---------------------------------------------------------------- login, register, password

	static boolean phoneOk(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}

	private static Object phoneLogin(Req r) {
		Store s = Store.get();
		String tel = r.p("tel"), pwd = r.p("pwd");
		if (!phoneOk(tel)) return fail(1022, "手机号格式不正确");
		User u = s.byPhone(tel);
		if (u == null) return fail(1021, "该手机号尚未注册");
		if (!u.password.equals(pwd)) return fail(1021, "密码错误");
		if (s.banned(u)) return fail(1021, "账号已被封禁");
		return ok(o("userid", u.id, "pwd", u.token, "showgetcoin", false));
	}

	private static Object register(Req r) {
		Store s = Store.get();
		String tel = r.p("tel"), pwd = r.p("pwd");
		if (!phoneOk(tel)) return fail(0, "手机号码格式不正确");
		if (pwd.length() < 6 || pwd.length() > 16) return fail(0, "密码长度为6-16位");
		if (s.byPhone(tel) != null) return fail(0, "该手机号已注册");
		if (!s.useSmsCode(tel, r.p("code"))) return fail(0, "验证码错误或已过期");
		User u = s.register(tel, pwd, r.p("nickname"), r.p("headimg"), "", 1);
		return ok(o("userid", u.id, "pwd", u.token, "showgetcoin", false), "注册成功");
	}

	private static Object changePwd(Req r) {
		Store s = Store.get();
		String tel = r.p("tel"), pwd = r.p("pwd");
		if (!phoneOk(tel)) return fail(1027, "手机号码格式不正确");
		User u = s.byPhone(tel);
		if (u == null) return fail(1028, "用户不存在");
		if (pwd.length() < 6 || pwd.length() > 16) return fail(0, "密码长度为6-16位");
		if (!s.useSmsCode(tel, r.p("code"))) return fail(1029, "验证码错误");
		synchronized (s) {
			u.password = pwd;
			s.newToken(u);
		}
		return ok(null, "密码修改成功");
	}

	private static Object sendCode(Req r) {
		Store s = Store.get();
		String tel = r.p("tel");
		if (!phoneOk(tel)) return fail(2, "手机号码不正确");
		if (s.smsAge(tel) < 30000) return fail(3, "验证码已发送，请稍后再试");
		s.newSmsCode(tel);
		return ok(null, "验证码已发送");
	}

	private static Object registerCheck(Req r) {
		String tel = r.p("phone"), pwd = r.p("pwd");
		if (!phoneOk(tel)) return fail(0, "手机号码格式不正确");
		if (pwd.length() < 6 || pwd.length() > 16) return fail(0, "密码长度为6-16位");
		if (Store.get().byPhone(tel) != null) return fail(0, "该手机号已注册");
		return ok(null);
	}

	private static Object thirdLogin(Req r) {
		Store s = Store.get();
		String openid = r.p("openid").isEmpty() ? r.p("unionID") : r.p("openid");
		if (openid.isEmpty()) return fail(0, "授权信息不完整");
		String oid = r.p("type") + ":" + openid;
		User u = null;
		boolean first = false;
		synchronized (s) {
			for (User x : s.users.values()) if (oid.equals(x.openid)) u = x;
			if (u == null) {
				u = s.register("", "", r.p("nickname"), r.p("headimg"), oid, r.i("sex", 1));
				if (!r.p("location").isEmpty()) u.city = r.p("location");
				first = true;
			}
		}
		if (s.banned(u)) return fail(0, "账号已被封禁");
		return ok(o("userid", u.id, "pwd", u.token, "isfirst", first ? "1" : "0", "showgetcoin", false));
	}

	// ---------------------------------------------------------------- user

	static JsonObject userDetail(User u, User me) {
		Store s = Store.get();
		synchronized (s) {
			Room rm = s.rooms.get(u.roomId);
			boolean online = System.currentTimeMillis() - u.lastSeen < 180000 || RoomServer.online(u.id);
			return o("userid", u.id, "nickName", u.nick, "headImg", u.head, "userTrueName", u.sign, "userSex", u.sex,
					"BaseLevel", u.baseLevel, "Baselevel", u.baseLevel, "consumptionLevel", u.consLevel,
					"Follow", s.followList(u.id).size(), "Fans", s.fanList(u.id).size(),
					"IsMyFriend", me != null && s.follows(me.id, u.id) ? 1 : 0, "IsHeFriend", me != null && s.follows(u.id, me.id) ? 1 : 0,
					"GetWafer", u.beans, "Wafer", (int) Math.min(Integer.MAX_VALUE, u.beans), "GiveCrystal", u.spent, "Crystal", u.cash,
					"RoomId", u.roomId, "RoomName", rm == null ? "" : rm.name, "sharedNum", u.shares, "NumberLevel", u.numberLevel,
					"NumberColor", u.numberColor, "userLocation", u.city, "userborn", u.born, "userbgimg", u.bg,
					"userState", online ? 1 : 0, "userRegister", 1, "userRole", u.roomId > 0 ? 1 : 0,
					"Recharge", 0, "Duration", (int) s.liveSecondsToday(u.id), "LoginType", u.openid.isEmpty() ? 1 : 2, "isfirst", 0,
					"pwd", me == u ? u.token : "", "phone", u.phone, "creditID", u.creditID, "semblance", u.semblance,
					"liveRoomInfo", rm != null && rm.live ? roomJson(rm, false) : null);
		}
	}

	private static Object userDetail(Req r) {
		User u = Store.get().user(r.i("uid", r.me == null ? 0 : r.me.id));
		return u == null ? fail(0, "用户不存在") : ok(userDetail(u, r.me));
	}

	private static Object putUserInfo(Req r) {
		User me = r.me;
		if (me == null) return login();
		String nick = r.p.get("nickname"), sex = r.p("usersex");
		if (nick != null && (nick.trim().isEmpty() || nick.trim().length() > 20)) return fail(0, "昵称长度为1-20个字符");
		if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) return fail(0, "性别参数错误");
		synchronized (Store.get()) {
			if (nick != null) me.nick = nick.trim();
			if (!sex.isEmpty()) me.sex = Integer.parseInt(sex);
			if (!r.p("headimg").isEmpty()) me.head = r.p("headimg");
			for (String k : new String[] { "usertruename", "signature", "sign" }) if (r.p.containsKey(k)) me.sign = r.p(k);
			if (r.p.containsKey("userlocation")) me.city = r.p("userlocation");
			if (r.p.containsKey("birthday")) me.born = r.p("birthday");
		}
		return ok(o("headImg", me.head, "nickName", me.nick), "修改成功");
	}

	private static Object realName(Req r) {
		if (r.me == null) return login();
		String name = r.p("name"), id = r.p("creditID");
		if (name.isEmpty()) return fail(0, "请输入真实姓名");
		if (!id.matches("\\d{17}[\\dXx]")) return fail(0, "身份证号码格式不正确");
		synchronized (Store.get()) {
			r.me.realName = name;
			r.me.creditID = id.toUpperCase();
			if (phoneOk(r.p("phone"))) r.me.phone = r.p("phone");
		}
		return ok(null, "实名认证成功");
	}

	/** The third party's two-factor check: result 1 name and ID number agree, 2 they do not, 3 no such ID number; 0 bad call. */
	private static Object verifyIdName(Req r) {
		Map<String, String> w = Store.get().seed.welvarex;
		if (!r.p("api_id").equals(w.get("apiId")) || !r.p("api_secret").equals(w.get("apiSecret"))) return o("result", 0, "message", "api_id or api_secret invalid");
		if (r.p("name").isEmpty() || !r.p("id_number").matches("\\d{17}[\\dXx]")) return o("result", 0, "message", "invalid name or id_number");
		for (Map<String, String> p : Store.get().seed.identities)
			if (p.get("id").equalsIgnoreCase(r.p("id_number"))) return o("result", p.get("name").equals(r.p("name")) ? 1 : 2);
		return o("result", 3);
	}

	private static Object semblance(Req r) {
		if (r.me == null) return login();
		double v;
		try {
			v = Double.parseDouble(r.p("semblance"));
		} catch (NumberFormatException e) {
			return fail(0, "参数错误");
		}
		if ((v > 1 ? v / 100 : v) < 0.6) return fail(0, "人脸比对未通过");
		r.me.semblance = true;
		return ok(null, "认证成功");
	}

	private static Object upload(Req r) {
		byte[] img = r.files.get("image");
		if (img == null && !r.files.isEmpty()) img = r.files.values().iterator().next();
		if (img == null || img.length == 0) return o("Code", 0, "code", 0, "msg", "没有收到图片");
		String url = store(img);
		return o("Code", 1, "code", 1, "msg", "上传成功", "Result", o("FileName", url), "data", o("url", url, "headImg", url));
	}

	private static Object uploadBase64(Req r) {
		try {
			String b = r.p("base64");
			byte[] img = java.util.Base64.getMimeDecoder().decode(b.substring(b.indexOf(',') + 1));
			return o("code", 100, "msg", "", "data", o("showimageurl", store(img)));
		} catch (Exception e) {
			return fail(0, "图片数据错误");
		}
	}

	private static String store(byte[] img) {
		Store s = Store.get();
		synchronized (s) {
			String name = "u" + (s.uploads.size() + 1) + "_" + (System.currentTimeMillis() % 100000) + ".jpg";
			s.uploads.put(name, img);
			return base(IMG) + "/upload/" + name;
		}
	}

	private static Object cash(Req r) {
		Store s = Store.get();
		User u = s.user(r.i("useridx", 0));
		boolean good = u != null && s.credentialMd5Ok(u, r.p("password"));
		return o("Idx", good ? String.valueOf(u.id) : "0", "Level", good ? u.baseLevel : 0, "Cash", good ? u.cash : 0);
	}

	// ---------------------------------------------------------------- follows, search

	private static Object follow(Req r, boolean on) {
		if (r.me == null) return login();
		Store s = Store.get();
		User t = s.user(r.i(on ? "followwho" : "fuserid", 0));
		if (t == null) return fail(0, "用户不存在");
		if (t == r.me) return fail(0, "不能关注自己");
		if (on) s.follow(r.me.id, t.id);
		else s.unfollow(r.me.id, t.id);
		return ok(null, on ? "关注成功" : "取消关注成功");
	}

	static JsonObject fItem(User u, User me, int owner) {
		Store s = Store.get();
		return o("Userid", u.id, "Nickname", u.nick, "Usersex", u.sex, "Baselevel", u.baseLevel, "Usertruename", u.sign,
				"Headimg", u.head, "ConsumptionLevel", u.consLevel, "GetWafer", (int) Math.min(Integer.MAX_VALUE, u.beans),
				"Crystal", (int) Math.min(Integer.MAX_VALUE, u.cash), "Fid", me != null && s.follows(me.id, u.id) ? 1 : 0,
				"Fuserid", owner, "Faddtime", s.followTime(owner, u.id) == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.followTime(owner, u.id))));
	}

	private static Object followList(Req r, boolean follows) {
		Store s = Store.get();
		int uid = r.i("uid", r.me == null ? 0 : r.me.id);
		if (s.user(uid) == null) return fail(0, "用户不存在");
		List<Integer> ids = follows ? s.followList(uid) : s.fanList(uid);
		JsonArray a = new JsonArray();
		for (int id : page(ids, r.i("index", 1))) {
			User u = s.user(id);
			if (u != null) a.add(fItem(u, r.me, uid));
		}
		return ok(a);
	}

	private static Object search(Req r) {
		JsonArray a = new JsonArray();
		for (User u : Store.get().search(r.p("k"))) if (a.size() < 50) a.add(fItem(u, r.me, 0));
		return ok(a);
	}

	private static Object recent(Req r) {
		if (r.me == null) return login();
		Store s = Store.get();
		JsonArray a = new JsonArray();
		synchronized (s) {
			for (int id : r.me.recent) {
				User u = s.users.get(id);
				Room rm = u == null ? null : s.rooms.get(u.roomId);
				if (u != null) a.add(o("Userid", u.id, "Nickname", u.nick, "Headimg", u.head, "IsEndLiveing", rm != null && rm.live ? 1 : 0));
			}
		}
		return ok(a);
	}

	private static Object lookRecord(Req r) {
		if (r.me == null) return login();
		int id = r.i("anchorid", r.i("peerid", r.i("uid", 0)));
		if (Store.get().user(id) == null) return fail(0, "用户不存在");
		Store.get().addRecent(r.me, id);
		return ok(null);
	}

	// ---------------------------------------------------------------- hall, rooms, going live

	/** The anchor's video and audio settings (MainAvinfo, and the room server's 17928785 type 3): a phone anchor's, those the app plays one with when they are missing. */
	static final String MAIN_AV = "<abt>1000</abt><vt>0</vt><vw>360</vw><vh>640</vh><vf>8</vf><vr>50</vr><at>7</at><as>32000</as>"
			+ "<ac>1</ac><ar>48000</ar><abs>16</abs>";

	/** Room object (create = answer of CreateLiveing: NicknameBase64, PushFlowUrl). */
	static JsonObject roomJson(Room rm, boolean create) {
		Store s = Store.get();
		synchronized (s) {
			User a = s.users.get(rm.anchorId);
			String ip = StubServer.IP, url = "rtmp://" + ip + ":1935/live/" + rm.id;
			long since = Store.periodStart(Calendar.DAY_OF_MONTH);
			return o("Userid", a.id, "Roomid", rm.id, "Nickname", a.nick, "NicknameBase64", StubServer.b64(a.nick.getBytes(StubServer.UTF8)),
					"Headimg", a.head, "Lrfronecover", rm.cover.isEmpty() ? a.head : rm.cover, "Lrtitle", rm.title,
					"Lrlocation", rm.location.isEmpty() ? a.city : rm.location, "Lrid", rm.lrid,
					"Lrcurrent", String.valueOf(RoomServer.viewers(rm.id)), "Lovenum", String.valueOf(s.beansSince(a.id, since)),
					"Lrtotal", String.valueOf(rm.liveViewers.size()),
					"Lrstarttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(rm.liveStart == 0 ? System.currentTimeMillis() : rm.liveStart)),
					"RoomName", rm.name, "LiveingEarnings", rm.liveValue, "RsIP", ip, "RsPort", StubServer.ROOM_PORT,
					"WtRsIP", ip, "WtRsPort", StubServer.ROOM_PORT, "YdIp", ip, "BgpIp", ip, "PrivateType", rm.relay ? (rm.pwd.isEmpty() ? 0 : 1) : 10,
					"DownRtmpUrl", url, "PushFlowUrl", create ? url : "", "Npos", Math.max(rm.slot, 1), "VideoType", 0,
					"Domain", ip, "SvIP", ip, "Videoport", 0, "IsEndLiveing", !rm.live, "Baselevel", a.baseLevel,
					"ConsumptionLevel", a.consLevel, "IsNew", System.currentTimeMillis() - a.regTime < 7 * 86400000L ? 1 : 0,
					"NumberLevel", a.numberLevel, "NumberColor", a.numberColor,
					"RoomPwd", rm.pwd.isEmpty() ? "" : StubServer.md5(rm.pwd), "Checked", 1, "MainAvinfo", MAIN_AV);
		}
	}

	private static JsonArray hall(Req r, String act) {
		Store s = Store.get();
		List<Room> l = s.liveRooms();
		switch (act) {
			case "listpagenew_v2": l.sort((a, b) -> Long.compare(b.liveStart, a.liveStart)); break;
			case "listpagefollow": l.removeIf(x -> r.me == null || !s.follows(r.me.id, x.anchorId)); break;
			case "listpageofficial": l.removeIf(x -> !s.user(x.anchorId).official); break;
			default:
				l.sort((a, b) -> a == b ? 0 : RoomServer.viewers(b.id) != RoomServer.viewers(a.id)
						? Integer.compare(RoomServer.viewers(b.id), RoomServer.viewers(a.id)) : Long.compare(b.liveValue, a.liveValue));
		}
		JsonArray a = new JsonArray();
		for (Room rm : page(l, r.i("index", r.i("page", 1)))) a.add(roomJson(rm, false));
		return a;
	}

	private static Object createLive(Req r) {
		Store s = Store.get();
		User me = r.me;
		if (me == null) return login();
		if (s.banned(me)) return fail(0, "账号已被封禁");
		String pwd = r.p("pwd");
		if (!pwd.isEmpty() && !pwd.matches("\\d{4}")) return fail(0, "房间密码必须是4位数字");
		Room rm = s.roomOf(me, true);
		synchronized (s) {
			rm.title = r.p("title");
			rm.cover = r.p("cover").startsWith("http") ? r.p("cover") : me.head;
			rm.location = r.p("location").isEmpty() || r.p("location").equals("null") ? me.city : r.p("location");
			rm.pwd = pwd;
			rm.prepared = true;
			rm.relay = true;
		}
		return ok(roomJson(rm, true), "创建成功");
	}

	private static Object endStat(Req r) {
		Store s = Store.get();
		User a = s.user(r.i("uid", 0));
		if (a == null) return fail(0, "用户不存在");
		synchronized (s) {
			Room rm = s.rooms.get(a.roomId);
			long coin = 0, users = 0, fans = 0, times = 0;
			if (rm != null && rm.live) {
				coin = rm.liveValue;
				users = rm.liveViewers.size();
				fans = rm.liveFans;
				times = (System.currentTimeMillis() - rm.liveStart) / 1000;
			} else if (rm != null && !rm.lastStat.isEmpty()) {
				coin = rm.lastStat.get("coin");
				users = rm.lastStat.get("usernum");
				fans = rm.lastStat.get("fansnum");
				times = rm.lastStat.get("times");
			}
			return ok(o("dollnum", coin, "coin", coin, "usernum", users, "fansnum", fans, "times", times,
					"todaytimes", s.liveSecondsToday(a.id), "isfollow", r.me != null && s.follows(r.me.id, a.id) ? 1 : 0));
		}
	}

	private static Object share(Req r) {
		Store s = Store.get();
		User u = r.me != null ? r.me : s.user(r.i("myidx", 0));
		if (u == null) return o("Result", 0);
		synchronized (s) {
			u.shares++;
		}
		return o("Result", 1);
	}

	private static Object report(Req r) {
		Store s = Store.get();
		User by = r.me != null ? r.me : s.user(r.i("userid", 0)), t = s.user(r.i("ByUserid", 0));
		if (by == null || t == null) return fail(0, "用户不存在");
		if (by == t) return fail(0, "不能举报自己");
		if (r.p("UrContent").isEmpty()) return fail(0, "请选择举报原因");
		synchronized (s) {
			s.reports.add(new String[] { String.valueOf(by.id), String.valueOf(t.id), r.p("UrContent"), String.valueOf(System.currentTimeMillis()) });
		}
		return ok(null, "举报成功，我们会尽快处理");
	}

	private static Object events() {
		JsonArray a = new JsonArray();
		for (Map<String, String> e : Store.get().seed.events) {
			JsonObject j = new JsonObject();
			for (Map.Entry<String, String> kv : e.entrySet()) {
				String v = kv.getValue().replace("${LIVE}", base(LIVE));
				if (v.matches("-?\\d+") && !kv.getKey().endsWith("Date")) j.addProperty(kv.getKey(), Integer.parseInt(v));
				else j.addProperty(kv.getKey(), v);
			}
			a.add(j);
		}
		return o("Status", 0, "Info", a);
	}

	private static Object menu() {
		JsonArray a = new JsonArray();
		for (Map<String, String> m : Store.get().seed.menu)
			a.add(o("Text", m.get("Text"), "Icon2X", StubServer.b64(Files.png(m.get("Text").hashCode())), "ClickUrl", m.get("ClickUrl").replace("${LIVE}", base(LIVE))));
		return ok(a);
	}

	// ---------------------------------------------------------------- rankings

	static JsonObject rItem(User u, int rank, long score, String name) {
		return o("useridx", u.id, "level", u.baseLevel, "nickname", name == null ? u.nick : name, "headimg", u.head, "rank", rank,
				"loveliness", score, "sex", String.valueOf(u.sex), "consumptionlevel", u.consLevel,
				"NumberLevel", u.numberLevel, "NumberColor", u.numberColor);
	}

	private static Object hallRank(Req r) {
		Store s = Store.get();
		int act = r.i("act", 0);
		if (act < 61 || act > 72) return fail(0, "参数错误");
		int kind = (act - 61) / 4, per = (act - 61) % 4;
		long since = Store.periodStart(per == 0 ? Calendar.DAY_OF_MONTH : per == 1 ? Calendar.WEEK_OF_YEAR : per == 2 ? Calendar.MONTH : -1);
		List<long[]> l = s.ranking(since, kind == 0 ? 't' : kind == 1 ? 'f' : 'r', 0, 0);
		JsonArray a = new JsonArray();
		int index = Math.max(r.i("index", 1), 1), rank = (index - 1) * PAGE;
		for (long[] e : page(l, index)) {
			rank++;
			User u;
			String name = null;
			if (kind == 2) {
				Room rm = s.rooms.get((int) e[0]);
				u = rm == null ? null : s.user(rm.anchorId);
				name = rm == null ? null : rm.name;
			} else u = s.user((int) e[0]);
			if (u != null) a.add(rItem(u, rank, e[1], name));
		}
		return ok(o("DataList", a));
	}

	private static Object weekStar(Req r) {
		Store s = Store.get();
		int act = r.i("act", 0);
		JsonArray a = new JsonArray();
		if (act == 0) {
			for (Gift g : s.gifts.values())
				if (g.star) a.add(o("id", g.index, "name", g.name, "photo", Files.giftPic(g), "giftid", g.index, "giftname", g.name, "giftimg", Files.giftPic(g)));
			return ok(o("DataList", a));
		}
		if (!s.gifts.containsKey(act)) return fail(0, "礼物不存在");
		int rank = 0;
		for (long[] e : s.ranking(Store.periodStart(Calendar.WEEK_OF_YEAR), 't', act, 0)) {
			User u = s.user((int) e[0]);
			if (u != null && rank < 50) a.add(rItem(u, ++rank, e[1], null));
		}
		return ok(o("DataList", a));
	}

	private static List<User> lovelinessList() {
		Store s = Store.get();
		List<User> l = new ArrayList<>();
		synchronized (s) {
			for (User u : s.users.values()) if (u.beans > 0) l.add(u);
		}
		l.sort((a, b) -> Long.compare(b.beans, a.beans));
		return l.size() > 500 ? l.subList(0, 500) : l;
	}

	private static Object rank500(Req r) {
		Store s = Store.get();
		List<User> l = lovelinessList();
		int index = Math.max(r.i("index", 1), 1), rank = (index - 1) * PAGE;
		JsonArray a = new JsonArray();
		for (User u : page(l, index))
			a.add(o("nickname", u.nick, "useridx", u.id, "headimg", u.head, "rank", ++rank, "loveliness", u.beans,
					"isfollowed", r.me != null && s.follows(r.me.id, u.id), "level", u.baseLevel, "sex", String.valueOf(u.sex),
					"consumptionlevel", u.consLevel, "NumberLevel", u.numberLevel, "NumberColor", u.numberColor));
		return ok(o("DataList", a));
	}

	private static Object ownRank(Req r) {
		if (r.me == null) return login();
		return ok(lovelinessList().indexOf(r.me) + 1);
	}

	private static Object roomRank(Req r) {
		Store s = Store.get();
		int anchor = r.i("anchoridx", 0), day = r.i("isDay", 1);
		User me = r.me != null ? r.me : s.user(r.i("useridx", 0));
		if (s.user(anchor) == null) return fail(0, "主播不存在");
		List<long[]> l = s.ranking(day == 1 ? Store.periodStart(Calendar.DAY_OF_MONTH) : 0, 'f', 0, anchor);
		JsonArray a = new JsonArray();
		int myrank = 0, rank = 0;
		for (long[] e : l) {
			User u = s.user((int) e[0]);
			if (u == null || rank >= 100) continue;
			rank++;
			if (me != null && u.id == me.id) myrank = rank;
			boolean hidden = s.hiddenRank.contains(u.id + ":" + anchor + ":" + day);
			JsonObject j = rItem(u, rank, e[1], hidden ? "神秘人" : null);
			if (hidden) j.addProperty("headimg", base(IMG) + "/head/hidden.png");
			a.add(j);
		}
		boolean hid = me != null && s.hiddenRank.contains(me.id + ":" + anchor + ":" + day);
		return ok(o("ishidden", hid, "myrank", String.valueOf(myrank), "users", a));
	}

	private static Object toggleRank(Req r) {
		Store s = Store.get();
		User me = r.me != null ? r.me : s.user(r.i("useridx", 0));
		if (me == null) return login();
		String k = me.id + ":" + r.i("anchoridx", 0) + ":" + r.i("isday", 1);
		synchronized (s) {
			if (!s.hiddenRank.remove(k)) s.hiddenRank.add(k);
		}
		return ok(null);
	}

	private static Object myRoomRank(Req r) {
		Store s = Store.get();
		User me = s.user(r.i("useridx", 0));
		List<long[]> l = s.ranking(0, 'f', 0, 0);
		int rank = 0;
		for (int i = 0; me != null && i < l.size(); i++) if (l.get(i)[0] == me.id) rank = i + 1;
		return ok(o("myrank", rank));
	}

	// ---------------------------------------------------------------- recharge (orders stay unpaid)

	private static Object payConfig() {
		Store s = Store.get();
		JsonArray opts = new JsonArray();
		for (Store.PayItem p : s.seed.payItems)
			opts.add(o("type", "1", "mode", String.valueOf(p.mode), "urlparam", "pay.aspx?amount=" + p.coins, "amount", p.amount, "name", p.name, "id", p.id));
		JsonArray cats = new JsonArray();
		cats.add(o("PayCategory", o("name", "充值", "paytype", "4", "iconurl", base(IMG) + "/pay/coin.png", "id", 1, "tip", "充值后星币即时到账", "tipjumpurl", ""),
				"PayOptions", opts));
		return o("payconfigs", cats);
	}

	private static Object payTypes() {
		JsonArray a = new JsonArray();
		a.add(o("Name", "微信支付", "PayUrl", "", "Type", "wxpay"));
		a.add(o("Name", "支付宝", "PayUrl", "", "Type", "alipay"));
		a.add(o("Name", "汇付宝", "PayUrl", "", "Type", "heepay"));
		a.add(o("Name", "银行卡", "PayUrl", base(PAY) + "/bankpay/index.aspx", "Type", "bankpay"));
		return ok(a);
	}

	private static Object bill(Req r) {
		Store s = Store.get();
		if (r.me == null) return login();
		Store.PayItem p = s.payItem(r.i("piid", 0));
		if (p == null) return fail(0, "充值项目不存在");
		if (p.mode != 0 && r.me.baseLevel >= 14) return fail(0, "您的当前等级已经大于VIP，不需要再次购买");
		String ch = r.path.substring(r.path.lastIndexOf('/') + 1);
		Store.Order od = s.newOrder(r.me, p.id, ch);
		String ts = String.valueOf(od.time / 1000), nonce = StubServer.md5(od.id).substring(0, 16);
		JsonObject wx = o("appid", "stubapp", "partnerid", "stubpartner", "prepayid", od.id, "noncestr", nonce, "timestamp", ts,
				"package", "Sign=WXPay", "sign", StubServer.md5(od.id + nonce + ts).toUpperCase());
		switch (ch) {
			case "createmobilewxpay.aspx": return ok(wx);
			case "helibao.aspx": wx.addProperty("code", 1); return wx;
			case "createmobilealipay.aspx":
				return ok(o("SignContent", "out_trade_no=" + od.id + "&subject=" + p.name + "&total_amount=" + p.amount + "&sign_type=RSA2"));
			case "miniprogram.aspx": {
				JsonArray pk = new JsonArray();
				pk.add(o("app_id", "stubapp", "prepay_id", od.id, "original_id", "gh_stub"));
				return o("code", 1, "appid", "stubapp", "package_json", pk);
			}
			case "lejia.aspx": return o("code", 1, "appid", "stubapp", "package_json", "{\"prepay_id\":\"" + od.id + "\"}", "original_id", "gh_stub");
			default: return ok(o("agent_bill_id", od.id, "token_id", "tk" + nonce, "agent_id", "stubagent"));
		}
	}

	private static Object googleList() {
		JsonArray a = new JsonArray();
		for (Store.PayItem p : Store.get().seed.payItems) if (p.mode == 0) a.add(o("amount", p.coins, "boundid", "coin_" + p.id, "price", p.amount, "name", p.name));
		return ok(a);
	}

	// ---------------------------------------------------------------- PK, teenager mode (new generation)

	private static Object pkInfo(Req r) {
		if (r.me == null) return login();
		JsonArray top = new JsonArray();
		List<User> l = lovelinessList();
		for (int i = 0; i < 3; i++) top.add(o("headimg", i < l.size() ? l.get(i).head : base(IMG) + "/head/empty.png"));
		return o("code", "1", "msg", "", "data", o("top3h", top, "statu", 0, "tpknum", 0));
	}

	private static Object pkFriends(Req r) {
		if (r.me == null) return login();
		Store s = Store.get();
		JsonArray a = new JsonArray();
		synchronized (s) {
			for (int id : s.followList(r.me.id)) {
				User u = s.users.get(id);
				Room rm = u == null ? null : s.rooms.get(u.roomId);
				if (rm != null && rm.live && rm.anchorId != r.me.id)
					a.add(o("name", u.nick, "fuidx", String.valueOf(u.id), "roomid", String.valueOf(rm.id), "headimg", u.head));
			}
		}
		return o("code", "1", "msg", "", "data", a);
	}

	private static Object teen(Req r) {
		User me = r.me;
		if (me == null) return login();
		String pwd = r.p("pwd").isEmpty() ? r.p("password") : r.p("pwd");
		synchronized (Store.get()) {
			switch (r.act) {
				case "setpwd":
					if (pwd.isEmpty()) return fail(0, "请输入密码");
					me.teenPwd = pwd;
					return ok(null, "设置成功");
				case "verifypwd":
					return !me.teenPwd.isEmpty() && me.teenPwd.equals(pwd) ? ok(null, "验证成功") : fail(0, "密码错误");
				default:
					int mode = r.i("mode", r.i("type", 0));
					if (mode == 1 && me.teenPwd.isEmpty()) return fail(0, "请先设置密码");
					me.teenMode = mode == 1;
					return ok(null, mode == 1 ? "已开启青少年模式" : "已关闭青少年模式");
			}
		}
	}

	/** Static config files, placeholder pictures and pages. */
	static final class Files {
		private Files() {
		}

		static Object[] baseConfig() {
			byte[] t = StubServer.readFile("baseconfig.xml");
			String x = new String(t, StubServer.UTF8).replace("${CFG}", base(CFG)).replace("${LIVE}", base(LIVE))
					.replace("${PAY}", base(PAY)).replace("${WWW}", base(WWW))
					.replace("${LOGIN_PORT}", String.valueOf(StubServer.LOGIN_PORT)).replace("${UDP_PORT}", String.valueOf(StubServer.UDP_PORT))
					.replace("${IP}", StubServer.IP);
			return new Object[] { x.getBytes(StubServer.UTF8), "text/xml; charset=utf-8" };
		}

		static String giftPic(Gift g) {
			return base(CFG) + "/clientconfigx/item/" + g.index + ".png";
		}

		/** Gift table, GB2312, from the seed gifts. */
		static Object[] itemXml() {
			Store s = Store.get();
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<root>\n");
			for (int i = 0; i < s.seed.giftTabs.size(); i++)
				b.append("<gifthead><giftname>").append(s.seed.giftTabs.get(i)).append("</giftname><gifttype>").append(i + 1).append("</gifttype></gifthead>\n");
			for (Gift g : s.gifts.values())
				b.append("<item><index>").append(g.index).append("</index><mobilepicname>").append(g.index).append(".png</mobilepicname><picname>")
						.append(g.index).append(".png</picname><itemname>").append(g.name).append("</itemname><itemvalue>").append(g.price)
						.append("</itemvalue><unitname>").append(g.unit).append("</unitname><type>").append(g.tab).append("</type><sort>").append(g.sort)
						.append("</sort><luxurious>").append(g.typeDB == 200 || g.typeDB == 300 ? 1 : 0).append("</luxurious><score>").append(g.price)
						.append("</score><Mark>01</Mark><TypeDB>").append(g.typeDB).append("</TypeDB><EffectId>").append(g.effectId)
						.append("</EffectId><EffNum>").append(g.effNum).append("</EffNum><Level>").append(g.level).append("</Level></item>\n");
			b.append("</root>\n");
			return new Object[] { b.toString().getBytes(StubServer.GB), "text/xml; charset=GB2312" };
		}

		/** The same table as JSON (new generation DownCocosService). */
		static JsonObject itemJson() {
			Store s = Store.get();
			JsonArray items = new JsonArray(), heads = new JsonArray();
			for (int i = 0; i < s.seed.giftTabs.size(); i++) {
				JsonArray names = new JsonArray();
				names.add(o("id", 0, "name", s.seed.giftTabs.get(i)));
				names.add(o("id", 1, "name", s.seed.giftTabs.get(i)));
				heads.add(o("NameAll", names, "sort", String.valueOf(i + 1), "type", String.valueOf(i + 1)));
			}
			for (Gift g : s.gifts.values()) {
				JsonArray names = new JsonArray();
				names.add(o("id", 0, "name", g.name));
				names.add(o("id", 1, "name", g.name));
				items.add(o("index", String.valueOf(g.index), "NameAll", names, "mobilepicname", g.index + ".png", "itemvalue", String.valueOf(g.price),
						"unitname", g.unit, "type", String.valueOf(g.tab), "sort", String.valueOf(g.sort), "Mark", "01", "TypeDB", String.valueOf(g.typeDB),
						"EffectId", String.valueOf(g.effectId), "EffNum", String.valueOf(g.effNum), "Level", String.valueOf(g.level)));
			}
			return o("item", items, "gheadphone", heads);
		}

		/** A UTF-8 file of stubs/server served in GB2312. */
		static Object[] gbFile(String name) {
			byte[] b = StubServer.readFile(name);
			String x = new String(b == null ? new byte[0] : b, StubServer.UTF8).replace("encoding=\"UTF-8\"", "encoding=\"GB2312\"");
			return new Object[] { x.getBytes(StubServer.GB), "text/xml; charset=GB2312" };
		}

		/** Uploaded pictures as stored; anything else a plain one-colour PNG. */
		static Object[] image(String rawPath) {
			String name = rawPath.substring(rawPath.lastIndexOf('/') + 1);
			byte[] up;
			synchronized (Store.get()) {
				up = rawPath.toLowerCase().startsWith("/upload/") ? Store.get().uploads.get(name) : null;
			}
			if (up != null) return new Object[] { up, "image/jpeg" };
			return new Object[] { png(rawPath.hashCode()), "image/png" };
		}

		/** A 32x32 PNG of one colour. */
		static byte[] png(int seed) {
			int rgb = (seed * 0x9E3779B9) | 0x404040;
			byte[] raw = new byte[32 * (1 + 32 * 3)];
			for (int y = 0; y < 32; y++)
				for (int x = 0; x < 32; x++) {
					int i = y * 97 + 1 + x * 3;
					raw[i] = (byte) (rgb >> 16);
					raw[i + 1] = (byte) (rgb >> 8);
					raw[i + 2] = (byte) rgb;
				}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			byte[] ihdr = new byte[13];
			ihdr[3] = 32;
			ihdr[7] = 32;
			ihdr[8] = 8;
			ihdr[9] = 2;
			chunk(out, "IHDR", ihdr);
			chunk(out, "IDAT", StubServer.zlib(raw));
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		}

		private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
			byte[] t = type.getBytes(StubServer.UTF8);
			byte[] len = { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length };
			CRC32 c = new CRC32();
			c.update(t);
			c.update(data);
			long v = c.getValue();
			out.writeBytes(len);
			out.writeBytes(t);
			out.writeBytes(data);
			out.writeBytes(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
		}

		/** Web pages: a plain page naming itself and, when given, the user it is about. */
		static String page(Req r) {
			String title = r.rawPath.equals("/") ? "首页" : r.rawPath.substring(r.rawPath.lastIndexOf('/') + 1);
			Store s = Store.get();
			User u = r.me;
			for (String k : new String[] { "useridx", "uid", "myidx", "userid" }) if (u == null && r.i(k, 0) > 0) u = s.user(r.i(k, 0));
			StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
					.append("</title></head><body><h3>").append(esc(r.rawPath)).append("</h3>");
			if (u != null)
				b.append("<p>").append(esc(u.nick)).append(" (ID ").append(u.id).append(") 等级 ").append(u.baseLevel).append(" 消费等级 ")
						.append(u.consLevel).append(" 收到 ").append(u.beans).append("</p>");
			return b.append("</body></html>").toString();
		}

		static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
}
