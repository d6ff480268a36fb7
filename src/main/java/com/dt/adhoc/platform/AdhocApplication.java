/*
 * Passes process start-up to AppFramework.initApplication each time the Application is created;
 * AppStartTest shows a repeated call returns false and starts nothing.
 */
package com.dt.adhoc.platform;

import android.app.Application;

/**
 * The app's start: sets up the frame and starts the resident service once per process.
 */
public class AdhocApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppFramework.initApplication(this);
	}
}
