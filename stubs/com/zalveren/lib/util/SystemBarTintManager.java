/*
 * Replacement for the app's own relocated copy of the SystemBarTint library (not in the source),
 * written from its callers: the served com.readystatesoftware.systembartint 1.0.3 under the name
 * the app imports.
 */
package com.zalveren.lib.util;

import android.app.Activity;

public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
