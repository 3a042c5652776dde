/*
 * Hands a key and a string to native EncrptyString and returns its result; one overload supplies
 * the fixed key.
 */
package happy.util;

public class Des2Code {
	private static final String PASSWORD_CRYPT_KEY = "PLACEHOLDER_KEY";

	public static String getDes2Code(String password) {
		String s = EncrptyString(PASSWORD_CRYPT_KEY, password);
		return s;
	}

	public static String getDes2Code(String key, String password) {
		String s = EncrptyString(key, password);
		return s;
	}

	public static native String EncrptyString(String key, String valuesource);

	static {
		// A missing library fails class loading with UnsatisfiedLinkError.
		System.loadLibrary("Des2Code-jni");
	}
}
