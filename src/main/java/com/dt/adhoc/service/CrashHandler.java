package com.dt.adhoc.service;

/**
 * Takes no action: the thread and the exception are both ignored.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}
	
}
