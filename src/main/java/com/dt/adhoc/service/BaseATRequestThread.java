/*
 * Runs one AT request on its own looper thread and lets another thread block until the answer
 * comes back. run() prepares a looper, builds the handler under the object lock and wakes any
 * waiter. perform(), called after start(), waits for that handler and hands performAT a response
 * Message bound to it, then waits on the same lock in 100 ms steps. The handler stores the result,
 * sets the done flag, notifies and quits the looper, so each thread serves a single request.
 */
package com.dt.adhoc.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dt.adhoc.fw.AsyncResult;

public abstract class BaseATRequestThread extends Thread {
	protected final static int EVENT_PERFORM_AT = 1;
	private boolean mDown = false;
	private Handler mHandler;
	private Object mResult = null;
	private final long mMaxTimeExecute;
	public BaseATRequestThread(String name, long maxtime){
		super(name);
		// Number of 100 ms waits allowed. For example, 3000 gives 30, about 3 s, and any value
		// below 200 still allows one wait.
		mMaxTimeExecute = maxtime / 100;
	}
	
	public BaseATRequestThread(String name){
		super(name);
		mMaxTimeExecute = 10;
	}
	
	public void run() {
		Looper.prepare();
		synchronized (this) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					AsyncResult ar = (AsyncResult) msg.obj;
					switch (msg.what) {
					case EVENT_PERFORM_AT:
						Log.i(getTag(), new StringBuilder()
								.append("Handle ").append(getDescription()).append("'s result.").toString());
						synchronized (BaseATRequestThread.this) {
							// Only a result without an exception is kept, so an error, a null
							// result and a timeout all give the caller null.
							if (ar.exception == null && ar.result != null)
								mResult = ar.result;
							mDown = true;
							Log.d(getTag(),"[handleMessage]thread="+Thread.currentThread().getId());
							BaseATRequestThread.this.notifyAll();
						}
						Looper.myLooper().quitSafely();
						break;
					}
				}
			};
			this.notifyAll();
		}
		Looper.loop();
		Log.e(getTag(), "[run()]thread over.");
	}
	/**
	 * Sends the AT request and waits for its result or the timeout.
	 */
	Object perform() {
		// wait for the handler to be created
		try {
			synchronized (this) {
				// Never ends if the thread was not started, because only run() sets mHandler.
				while (mHandler == null)
					wait(10);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message response = Message.obtain(mHandler, EVENT_PERFORM_AT);
		Log.i(getTag(), new StringBuilder().append("send AT,").append(getDescription()).toString());
		performAT(response);
		long times = mMaxTimeExecute;
		synchronized (this) {
			while (!mDown)
				try {
					Log.i(getTag(), new StringBuilder()
							.append("Wait AT (").append(getDescription()).append(") for done.").toString());
					times--;
					this.wait(100);
					if (times <= 0) {
						Log.e(getTag(), new StringBuilder().append("Error AT (").append(getDescription()).append(") timeout.").toString());
						return mResult;
					}
				} catch (InterruptedException e) {
					// An interrupted caller stops waiting as on a timeout and keeps its interrupt flag.
					Thread.currentThread().interrupt();
					return mResult;
				}
		}
		Log.d(getTag(), "[perform] thread=" + Thread.currentThread().getId());
		Log.i(getTag(), new StringBuilder().append("Done! AT result=").append(toStringForResult(mResult)).toString());
		return mResult;
	}

	/**
	 * no sync,wait to override
	 *
	 * @param response
	 */
	protected abstract void performAT(Message response);

	protected abstract String getTag();

	protected abstract String getDescription();

	protected abstract String toStringForResult(Object result);
}
