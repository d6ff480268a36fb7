package com.dt.adhoc.service;

import android.content.Context;
import android.util.Log;

/**
 * Default uncaught-exception handler of the process: on a crash it asks the restart callback to
 * schedule the restart, then hands the exception on to the handler that was there before, so the
 * process still ends as it would.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler sInstance = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private IRestartCallback mRestartCallback;

	public interface IRestartCallback {
		void restart();
	}

	public static CrashHandler getInstance() {
		return sInstance;
	}

	public void init(Context context, IRestartCallback callback) {
		mRestartCallback = callback;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own predecessor.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, new StringBuilder("uncaught exception in thread ").append(thread.getName()).toString(), ex);
		if (mRestartCallback != null) {
			mRestartCallback.restart();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
	
}
