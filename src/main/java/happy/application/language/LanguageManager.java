package happy.application.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import happy.event.MessageEvent;

/**
 * 多语言: 按 setting_language 里保存的语言码(如 "zh-cn"、"en"、"ar-ae")给界面换语言
 */
public class LanguageManager {
	// 改语言之前的系统语言，语言码为空时用它
	private static Locale systemLocale;

	/**
	 * 记下系统语言，只在第一次调用时记
	 */
	public static void init(Context context) {
		// Must run before wrap is used with an empty code. Until then systemLocale is null and
		// wrap returns the context unchanged.
		if (systemLocale == null) {
			systemLocale = context.getResources().getConfiguration().locale;
		}
	}

	/**
	 * 返回按语言码换了语言的 Context；语言码为空时用系统语言，语言没变时原样返回
	 */
	public static Context wrap(Context context, String language) {
		Locale locale = systemLocale;
		if (!TextUtils.isEmpty(language)) {
			// "zh-cn" -> zh_CN, "en" -> en
			String[] parts = language.split("-");
			// Only the first two parts are used. The country is uppercased with Locale.US so
			// locale-specific case rules cannot alter it.
			locale = parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.US)) : new Locale(parts[0]);
		}
		// Returning the same context when nothing changes avoids building a new configuration.
		if (locale == null || locale.equals(context.getResources().getConfiguration().locale)) {
			return context;
		}
		// This also changes the process-wide default locale, which affects formatting and parsing
		// everywhere in the app.
		Locale.setDefault(locale);
		// Works on a copy so the incoming context's configuration is left untouched.
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(locale);
		return context.createConfigurationContext(config);
	}

	/**
	 * 保存语言码(空串 = 跟随系统)，并通知界面重启程序让新语言生效
	 */
	public static void setLanguage(Context context, String language) {
		SharedPreferences.Editor editor = context.getSharedPreferences("setting_language", Context.MODE_PRIVATE).edit();
		editor.putString("language", language);
		// commit writes synchronously, so the new code is stored before the event is posted.
		editor.commit();
		EventBus.getDefault().post(new MessageEvent(1));
	}
}
