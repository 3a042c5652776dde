package happy.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或文件夹大小。单位：1 B，2 KB，3 MB，4 GB。
 */
public class FileSizeUtil {
	private static final int SIZETYPE_B = 1;
	private static final int SIZETYPE_KB = 2;
	private static final int SIZETYPE_MB = 3;
	private static final int SIZETYPE_GB = 4;

	/**
	 * Size of a file or of everything under a folder, in the given unit, two decimals. A missing
	 * path is 0.
	 */
	public static double getFileSize(String filePath, int sizeType) {
		// Binary units, 1 KB being 1024 bytes; any sizeType other than 2, 3 or 4 counts bytes.
		return formatFileSize(getSize(new File(filePath)), sizeType);
	}

	/**
	 * 自动选择单位，如 "0B"、"12.5KB"、"3.02MB"。
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		return formatFileSize(getSize(new File(filePath)));
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		// Folders are summed recursively; one whose listing fails, where listFiles gives null,
		// adds 0.
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	private static String formatFileSize(long size) {
		// The pattern always keeps two decimals and drops a leading zero: 1536 bytes gives
		// "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		} else {
			return df.format((double) size / 1073741824) + "GB";
		}
	}

	private static double formatFileSize(long size, int sizeType) {
		double value;
		switch (sizeType) {
		case SIZETYPE_KB:
			value = (double) size / 1024;
			break;
		case SIZETYPE_MB:
			value = (double) size / 1048576;
			break;
		case SIZETYPE_GB:
			value = (double) size / 1073741824;
			break;
		default:
			value = size;
			break;
		}
		// Rounded to two places: 1536 bytes in MB is about 0.00146, giving 0.0.
		return Math.round(value * 100) / 100.0;
	}
}
