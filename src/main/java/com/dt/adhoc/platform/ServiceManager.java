/*
 * Starts the app's resident services and schedules restarts. As a broadcast receiver, it starts
 * every service in RESIDENT_SERVICE_LIST on boot completion or on the restart action, and
 * restartService posts that restart action through AlarmManager after a delay. getDefault lazily
 * creates one shared instance, which BaseServiceProxy uses to call peekService.
 */
package com.dt.adhoc.platform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public final class ServiceManager extends BroadcastReceiver {
	public static final String TAG = "ServiceManager";
	public static final String ACTION_APP_RESTART = "com.dt.adhoc.action.APPLICATION_RESTART";
	public static final String ACTION_ADHOC_SERVICE= "com.dt.adhoc.action.ADHOC_SERVICE";

	/**
	 * volatile lets the double-checked creation in getDefault publish a fully built instance to
	 * other threads.
	 */
	private static volatile ServiceManager sServiceManager;

	private static final String[] RESIDENT_SERVICE_LIST = { ACTION_ADHOC_SERVICE };

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "------onReceive");
		// ignore intents without an action
		if (intent == null || intent.getAction() == null) {
			Log.i(TAG, "-- wrong intent");
			return;
		}
		String intentAction = intent.getAction();
		Log.i(TAG, new StringBuilder().append("Service start by boardcast. action=").append(intent.getAction()).toString());
		// Both actions lead to the same start; any other action is ignored.
		if (intentAction.equals(ACTION_APP_RESTART)) {
			startAllResidentServices(context);
		} else if (intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
			startAllResidentServices(context);
		}
	}

	public static void startAllResidentServices(Context context) {
		Log.i(TAG, "startAllResidentService ");
		for (String service_action : RESIDENT_SERVICE_LIST) {
			Log.d(TAG, new StringBuilder().append("startResidentService ").append(service_action).toString());
			Intent intent = new Intent(service_action);
			// Limiting the action intent to this package makes it resolve to this app's service.
			intent.setPackage(context.getPackageName());
			// Only the adhoc service asks to be placed in the foreground.
			if (ACTION_ADHOC_SERVICE.equals(service_action)) {
				intent.putExtra(NotifyManager.EXTRA_FOREGROUND_TYPE,
						NotifyManager.FOREGROUND_START);
			}
			context.startService(intent);
		}
	}

	public static ServiceManager getDefault() {
		if (sServiceManager == null) {
			synchronized (ServiceManager.class) {
				if (sServiceManager == null) {
					sServiceManager = new ServiceManager();
				}
			}
		}
		return sServiceManager;
	}

	public static void restartService(Context context, int delaySeconds) {
		Log.i(TAG, new StringBuilder().append("**** Service will restart in ").append(delaySeconds).append(" seconds! ****").toString());
		Intent intent = new Intent(ACTION_APP_RESTART);
		// Request code 0 with no flags reuses the same PendingIntent, so a new alarm replaces a
		// pending one. Example: delaySeconds 10 fires 10000 ms later on the elapsed-time clock and
		// wakes the device if it is asleep.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000L * delaySeconds, sender);
	}
}
