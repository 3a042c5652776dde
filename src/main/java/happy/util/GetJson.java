package happy.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 GET 请求（带表单时为 POST），返回响应正文（UTF-8）。只能在后台线程调用。
 */
public class GetJson {
	private static final int TIMEOUT = 11000;

	/**
	 * Throws on a network failure or a status other than 200, so callers can tell a failed request
	 * from an empty body.
	 */
	public static String getRequest(String url) throws IOException {
		return getRequest(url, null);
	}

	/** As {@link #getRequest(String)}; a form that is not null is sent as the body of a POST. */
	public static String getRequest(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			if (form != null) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(form.getBytes("UTF-8"));
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
