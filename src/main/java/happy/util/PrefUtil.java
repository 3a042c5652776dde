package happy.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import happy.application.AppStatus;

/**
 * 偏好设置与序列化对象的存取(应用私有目录)
 */
public class PrefUtil {
	private static final String PREF_NAME = "happy88Properties";

	private static SharedPreferences prefs() {
		return AppStatus.mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getPrefStringValue(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void commitStringPref(String key, String value) {
		// commit writes synchronously on the calling thread, and its result is ignored.
		prefs().edit().putString(key, value).commit();
	}

	public static int getPrefIntegerValue(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void commitIntegerPref(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void serializableOut(Serializable obj, String fileName) {
		// Overwrites any existing file. Failures are only logged, so callers cannot tell the write
		// failed.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(fileName)))) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object serializableIn(String fileName) {
		File f = file(fileName);
		if (!f.exists()) {
			return null;
		}
		// An unreadable stream or a class that no longer matches gives null, the same as a missing
		// file. Null means "nothing saved".
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void serializableDelete(String fileName) {
		file(fileName).delete();
	}

	private static File file(String fileName) {
		// Kept in the app's private files directory, keyed by plain file name.
		return new File(AppStatus.mContext.getFilesDir(), fileName);
	}
}
