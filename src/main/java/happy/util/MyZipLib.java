package happy.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib 解压（房间用户列表 641 的压缩包）。
 */
public class MyZipLib {

	/**
	 * Inflates a zlib stream. A broken or truncated stream gives what was inflated so far, or an
	 * empty array, so the caller's length check drops it; null is never returned.
	 */
	public static byte[] MyUnZip(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		// Initial capacity guesses a 4x ratio; the buffer grows past it when needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// No progress means more input is needed (truncated) or a preset dictionary.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			DebugLog.e("MyZipLib", "解压失败: " + e.getMessage());
		} finally {
			// end frees the native zlib memory now instead of at finalization.
			inflater.end();
		}
		return out.toByteArray();
	}
}
