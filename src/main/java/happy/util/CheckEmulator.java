package happy.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 模拟器检测: 0 为真机; 1 有模拟器驱动文件, 2 系统属性是模拟器, 3 电话信息是模拟器
 */
public class CheckEmulator {
	private static final String[] QEMU_FILES = { "/dev/socket/qemud", "/dev/qemu_pipe",
			"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props" };

	/**
	 * Checks run in order and stop at the first hit, so a device matching several reports the
	 * lowest code.
	 */
	public int Check(Context context) {
		for (String path : QEMU_FILES) {
			if (new File(path).exists()) {
				return 1;
			}
		}
		if (Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || "google_sdk".equals(Build.PRODUCT)
				|| "sdk".equals(Build.PRODUCT)) {
			return 2;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId may return null; calling equals on the literal handles that.
			if ("000000000000000".equals(tm.getDeviceId()) || "Android".equals(tm.getNetworkOperatorName())) {
				return 3;
			}
		} catch (Exception e) {
			// 没有读取电话状态的权限时不按模拟器处理
		}
		return 0;
	}
}
