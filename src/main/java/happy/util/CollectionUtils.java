package happy.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空集合、空 Map、空字符串、长度为 0 的数组都算空
 */
public class CollectionUtils {

	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		if (o instanceof CharSequence) {
			return ((CharSequence) o).length() == 0;
		}
		// Arrays of any element type, primitives included, are measured through reflection.
		if (o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		}
		// Any other object, including a number 0, counts as not empty.
		return false;
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}
}
