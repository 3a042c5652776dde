package happy.application.language;

import android.content.res.Resources;

import java.util.Locale;

/**
 * 系统语言(不受程序内切换语言影响)
 */
public class LocaleHelper {

	public static Locale getLocale() {
		// Takes the first entry of the system list. Configuration.getLocales needs API 24 or
		// later.
		return Resources.getSystem().getConfiguration().getLocales().get(0);
	}
}
