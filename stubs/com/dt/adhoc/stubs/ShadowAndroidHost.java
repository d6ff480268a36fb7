/*
 * Stand-in for the part of the Android system that Robolectric leaves out, listed in
 * robolectric.properties: startService creates the service for real and delivers onStartCommand,
 * and peekService answers with the binder that the running service published. The service is
 * created through Robolectric's real bound services (robolectric.bindRealServices), so the one
 * instance serves both the start and the service's bind to itself.
 */
package com.dt.adhoc.stubs;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts a service by binding it for real through Robolectric over a connection that stays open,
 * then posts onStartCommand to the main looper; peekService returns the first binder found in that
 * same Robolectric service record.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowAndroidHost extends ShadowContextImpl {
	/** Keeps a started service bound, so that it stays created as a started service does. */
	private static final ServiceConnection STARTED = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	/**
	 * One counter shared by all services, unlike Android, where each service numbers its own start
	 * ids from 1.
	 */
	private static int startId = 0;

	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		super.startService(service);
		Application app = RuntimeEnvironment.getApplication();
		ComponentName name = resolve(app, service);
		if (name == null) {
			return null;
		}
		app.bindService(service, STARTED, Context.BIND_AUTO_CREATE);
		// Runs on the main looper after the service's onCreate, as the system would.
		new Handler(Looper.getMainLooper()).post(() -> ((Service) ReflectionHelpers.getField(record(name), "service"))
				.onStartCommand(service, 0, ++startId));
		return name;
	}

	private static ComponentName resolve(Context context, Intent service) {
		ResolveInfo info = context.getPackageManager().resolveService(service, 0);
		return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
	}

	/** Robolectric's record of the real service created for name, or null. */
	private static Object record(ComponentName name) {
		ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
		Object services = ReflectionHelpers.getField(Shadow.extract(thread.getInstrumentation()), "realBoundServices");
		return ((Map<?, ?>) ReflectionHelpers.getField(services, "records")).get(name);
	}

	@Implements(BroadcastReceiver.class)
	public static class Receiver extends ShadowBroadcastReceiver {
		@Implementation
		protected IBinder peekService(Context myContext, Intent service) {
			ComponentName name = resolve(myContext, service);
			Object record = name == null ? null : record(name);
			if (record != null) {
				for (Object binder : ((Map<?, ?>) ReflectionHelpers.getField(record, "binders")).values()) {
					if (binder != null) {
						return (IBinder) binder;
					}
				}
			}
			return null;
		}
	}
}
