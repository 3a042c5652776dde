package happy.util;

/**
 * 字符串空值处理
 */
public class StringUtils {

	/** null 时返回 def */
	public static String valueOrDefault(String value, String def) {
		return value == null ? def : value;
	}

	/** null 时返回空串 */
	public static String valueOrEmpty(String value) {
		// Only null is replaced; an empty string comes back unchanged.
		return valueOrDefault(value, "");
	}
}
