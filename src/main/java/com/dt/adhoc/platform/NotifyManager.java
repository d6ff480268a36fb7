/*
 * Builds the persistent notification shown while a service runs in the foreground. It also defines
 * the intent extras and values a start intent uses to ask for a foreground start or update. Only
 * NOTIFY_DEFAULT is supported; getNotification returns null for any other type.
 */
package com.dt.adhoc.platform;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dt.adhoc.R;
import com.dt.adhoc.util.AHConstants;

public class NotifyManager {
	private static final String TAG = "NotifyManager";
	
	/**
	 * Values for EXTRA_FOREGROUND_TYPE, read in BaseService.onStartCommand. A missing extra reads
	 * as FOREGROUND_NONE.
	 */
	public static final String EXTRA_FOREGROUND_TYPE = "com.dt.adhoc.EXTRA.EXTRA_FOREGROUND_TYPE";
	public static final int FOREGROUND_NONE = 0x0000;
	public static final int FOREGROUND_START = 0x0001;
	public static final int FOREGROUND_UPDATE = 0x0002;
	/**
	 * Every startForeground call uses this one id, so each update replaces the notification
	 * already shown.
	 */
	public static final int AH_NOTIFICATION_ID = -3569;
	
	public static final String EXTRA_NOTIFY_TYPE = "com.dt.adhoc.extra.NOTIFICATION_TYPE";
	public static final int NOTIFY_DEFAULT = 0x000;
	
	private Context mContext;
	
	public NotifyManager(Context context) {
		Log.d(TAG, "NotifyManager create");
		mContext = context;
	}
	
	/**
	 * Logs unknown types and returns null for them, so callers have to cope with a null result.
	 */
	public static Notification getNotification(Context context, int type) {
		Notification notify = null;

		switch (type) {
		case NOTIFY_DEFAULT : {
			notify = getDefaultNotification(context);
			break;
		}
		default : {
			Log.e(TAG, new StringBuilder().append("unknow notification type:").append(type).toString());
			break;
		}
		}
		return notify;
	}
	
	public static Notification getDefaultNotification(Context context) {
		Log.d(TAG, "getDefaultNotification");
		Notification.Builder builder = new Notification.Builder(context);
		// set status bar icon, force to app icon
		builder.setSmallIcon(context.getApplicationInfo().icon);
		// set title, force to app name
		builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		// get status text
		String text = context.getString(R.string.status);
		Log.i(TAG, new StringBuilder().append("getDefaultNotification:status=").append(text).toString());
		builder.setContentInfo(text);
		// Tapping the notification opens the activity for AHConstants.ACTION_ADHOC_MAIN. Request
		// code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras on
		// each build.
		Intent intent = new Intent(AHConstants.ACTION_ADHOC_MAIN);
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return builder.build();
	}
}
