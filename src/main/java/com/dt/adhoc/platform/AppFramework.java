/*
 * Boots the application process. It records the runtime environment, then, at most once per
 * process, installs the crash handler and starts the resident services. Its restart callback
 * schedules a restart broadcast ten seconds later.
 */
package com.dt.adhoc.platform;

import android.content.Context;
import android.util.Log;

import com.dt.adhoc.service.CrashHandler;

public class AppFramework {
	private static final String TAG = "AppFramework";
	private static AppFramework mFramework = null;
	private Context mContext = null;
	
	private AppFramework(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Only records the runtime environment. Unlike initApplication, it installs no crash handler
	 * and starts no services.
	 */
	public static boolean initSdk(Context context) {
		if (!RuntimeEnv.init(context)) {
			return false;
		}
		
		return true;
	}
	
	public static boolean initApplication(Context context){
		if (!RuntimeEnv.init(context)) {
			return false;
		}
		// The singleton blocks a second start. A repeated call still refreshes RuntimeEnv and then
		// returns false.
		if (mFramework != null) {
			Log.i(TAG, "application is already init.");
			return false;
		}
		mFramework = new AppFramework(context);
		mFramework.startServer();
		
		return true;
	}
	
	private void startServer() {
		Log.i(TAG, new StringBuffer().append("********** Process start [")
				.append(RuntimeEnv.procName).append(",pid:").append(RuntimeEnv.pid)
				.append("][").append(RuntimeEnv.getAppVersionName()).append("]************").toString());
		
		CrashHandler.getInstance().init(mContext, mRestartor);
		
		ServiceManager.startAllResidentServices(mContext);
	}
	
	/**
	 * Given to CrashHandler as its restart callback. It schedules the restart broadcast through
	 * AlarmManager with a 10-second delay.
	 */
	private CrashHandler.IRestartCallback mRestartor = new CrashHandler.IRestartCallback() {

		@Override
		public void restart() {
			ServiceManager.restartService(mContext, 10);
		}
	}; 
}
