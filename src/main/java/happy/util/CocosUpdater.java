/*
 * Extracts every entry of a zip archive into a target directory, overwriting files already there,
 * and getInstance hands out one shared, lazily created updater. Failures are printed and
 * swallowed, so a partly written directory can remain after an error.
 */
package happy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * cocos 动画包更新：把下载的 zip 包解到动画目录
 */
public class CocosUpdater {
	private static CocosUpdater instance;

	public static synchronized CocosUpdater getInstance() {
		if (instance == null) {
			instance = new CocosUpdater();
		}
		return instance;
	}

	/**
	 * 把 zipPath 的包解到目录 dirPath(同名文件覆盖)
	 */
	public void update(String dirPath, String zipPath) {
		File dir = new File(dirPath);
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buf = new byte[4096];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				// Entries whose resolved path is not strictly inside dir, such as ../x or the
				// directory itself, are skipped. The trailing separator keeps a sibling such as
				// dir2 from matching dir.
				if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					// read returns -1 at the end of the current entry, not the whole archive, so
					// this loop copies exactly one file.
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
