/*
 * Application subclass that adds nothing beyond the default onCreate.
 */
package com.NordaTra;

import android.app.Application;

public class ExampleApplication extends Application
{

	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
