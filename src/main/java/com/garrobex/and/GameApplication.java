/*
 * Keeps a static reference to the running Application once onCreate runs, so isReady reports
 * whether startup has reached that point.
 */
package com.garrobex.and;

import android.app.Application;

public class GameApplication extends Application {
	
	public static Application app = null;
	public static boolean hasad = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
	
	public static boolean isReady() {
		return app != null;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
