/*
 * Pairs a request's result with the exception that ended it and stores the pair in a Message's
 * obj, which is how ATChannel answers its pending command.
 */
package com.dt.adhoc.fw;

import android.os.Message;

/**
 * The outcome of an asynchronous request: its result, or the exception that ended it. It travels
 * back to the waiting thread as the obj of the response Message.
 */
public class AsyncResult {
	public Object result;
	public Throwable exception;

	public AsyncResult(Object r, Throwable ex) {
		result = r;
		exception = ex;
	}

	/**
	 * Wraps r and ex in a new AsyncResult and stores it in m.obj.
	 */
	public static void forMessage(Message m, Object r, Throwable ex) {
		m.obj = new AsyncResult(r, ex);
	}
}
