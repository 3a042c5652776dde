/*
 * Stand-in for the cocos2d-x engine host activity (this app's fork), which can't be had here:
 * no engine, no GL surface. It is a support FragmentActivity because the app's subclasses call
 * getSupportFragmentManager(). getContext() answers the running instance, null once it is gone.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

public class Cocos2dxActivity extends FragmentActivity {

	private static Cocos2dxActivity sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	@Override
	protected void onDestroy() {
		if (sContext == this) {
			sContext = null;
		}
		super.onDestroy();
	}

	/** The fork puts the engine's surface into parent; with no engine nothing is added. */
	public void CreatFramelayout(ViewGroup parent) {
	}
}
