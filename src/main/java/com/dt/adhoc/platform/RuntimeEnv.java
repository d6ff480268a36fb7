/*
 * Holds process-wide facts filled in by init: the application context, this process's pid and
 * name, and a display name derived from that name. The app version name is loaded from the package
 * manager on first request and then cached.
 */
package com.dt.adhoc.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public final class RuntimeEnv {
	private static final String TAG = "RuntimeEnv";
	public static final String PKG_NAME = "com.dt.adhoc";

	public static Context appContext = null;
	public static int pid = 0;
	public static String procName = null;
	/**
	 * Stays "AdhocService" in the process named PKG_NAME; in any other process init replaces it
	 * with the part after the colon.
	 */
	public static String procDisplayName = "AdhocService";
	private static String sAppVersionName = null;

	public static String getAppVersionName() {
		if (sAppVersionName != null) {
			return sAppVersionName;
		}
		// Returns null before init. A failed load also leaves the name null, and the next call
		// tries again.
		if (appContext == null) {
			return null;
		}

		loadVersionName();
		return sAppVersionName;
	}

	private static synchronized void loadVersionName() {
		try {
			PackageInfo packInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			sAppVersionName = packInfo.versionName;
		} catch (RuntimeException e) {
			Log.e(TAG, "loadVersionName RuntimeException", e);
		} catch (Exception e) {
			Log.e(TAG, "loadVersionName exception", e);
		}
	}

	public static boolean init(Context context) {
		if (context == null) {
			Log.e(TAG, "init err, context=null.");
			return false;
		}
		// Storing the application context keeps the static field from holding a shorter-lived
		// context.
		appContext = context.getApplicationContext();

		pid = android.os.Process.myPid();

		ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : aManager.getRunningAppProcesses()) {
			if (appProcessInfo != null && pid == appProcessInfo.pid) {
				procName = appProcessInfo.processName;
			}
		}
		
		if(!procName.equals(PKG_NAME)){
			// Example: process "com.dt.adhoc:push" gets the display name "push". With no colon,
			// indexOf gives -1 and the whole name is kept.
			procDisplayName = procName.substring(procName.indexOf(":")+1);
		}

		return true;
	}
}
