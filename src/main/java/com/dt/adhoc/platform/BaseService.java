/*
 * Base for long-running services that push AMessage objects to listeners in other processes. On
 * creation the service binds to itself with the intent its subclass supplies, and once connected
 * it calls serviceReady. Start intents can move the service to the foreground or refresh its
 * notification. Clients register IMessageListener callbacks through the IMessageManager binder
 * from getMsgMgrBinder. Each callback gets a rising client id, kept as its cookie, which sendMsg
 * uses to pick one client and which onCallbackDied passes to onClientDown.
 */
package com.dt.adhoc.platform;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseService extends Service {
	protected String TAG = "BaseService";
	/**
	 * Lets FOREGROUND_START move the service to the foreground only on the first such intent.
	 * Later start intents of that type are ignored, while FOREGROUND_UPDATE always reposts the
	 * notification.
	 */
	private boolean mFirstStart = true;
	
	protected String getTag() {
		return TAG;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		bindToMyself();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int foreType = intent.getIntExtra(NotifyManager.EXTRA_FOREGROUND_TYPE,
					NotifyManager.FOREGROUND_NONE);
			// Type values other than the three listed match no case and do nothing.
			switch (foreType) {
				case NotifyManager.FOREGROUND_START: {
					if (mFirstStart) {
						Log.i(getTag(), "startForeground Service...");
						// start foreground
						startForeground(NotifyManager.NOTIFY_DEFAULT);
						Log.i(getTag(), "startForeground Service success.");
						mFirstStart = false;
					}
					break;
				}
				case NotifyManager.FOREGROUND_UPDATE: {
					Log.i(getTag(), "updateForeground service...");
					// get notify type
					int notifytype = intent.getIntExtra(NotifyManager.EXTRA_NOTIFY_TYPE,
							NotifyManager.NOTIFY_DEFAULT);
					// update foreground
					startForeground(notifytype);
					Log.i(getTag(), "updateForeground service success.");
					break;
				}
				case NotifyManager.FOREGROUND_NONE: {
					break;
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Any exception from building or posting the notification is logged and swallowed, so a bad
	 * type does not stop the service.
	 */
	private void startForeground(int notifyType) {
		try {
			startForeground(NotifyManager.AH_NOTIFICATION_ID, NotifyManager.getNotification(this, notifyType));
		} catch (Exception e) {
			Log.e(getTag(), new StringBuilder("startForeground service exception with type:").append(notifyType).toString(), e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Called from onCallbackDied with the dead listener's client id, or with 0 when no id was
	 * stored.
	 */
	public abstract void onClientDown(int clientId);

	/**
	 * BIND_AUTO_CREATE keeps the service alive while the binding lasts and leads to serviceReady
	 * through mConnection. If the subclass gives a null intent, binding is skipped and
	 * serviceReady is not reached this way.
	 */
	public void bindToMyself() {
		Intent intent = getServiceIntent();
		if (intent == null) {
			Log.w(getTag(), "intent=null, needn't bind to myself.");
			return;
		}
		Log.i(getTag(), new StringBuilder("bind to myself:").append(intent.getAction()).toString());
		if (!bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			Log.e(getTag(), "bind to myself failed");
			return;
		}
	}

	protected abstract Intent getServiceIntent();

	protected abstract void serviceReady();

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(getTag(), new StringBuilder().append("ServiceDisconnected ,name=").append(name).toString());
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(getTag(), new StringBuilder().append("ServiceConnected name=").append(name).append(",service=").append(service).toString());
			serviceReady();
		}
	};

	protected IBinder mMsgMgrBinder = new IMessageManager.Stub() {
		// Ids start at 1 so that 0 can mean "not registered". getAndIncrement gives distinct ids
		// even when registrations arrive on several binder threads at once.
		private AtomicInteger mClientId = new AtomicInteger(1);
		@Override
		public void removeMessageListener(IMessageListener listener) throws RemoteException {
			if (listener != null) {
				Log.i(getTag(), "removeMessageListener.");
				mMsgListeners.unregister(listener);
			}
		}

		@Override
		public int addMessageListener(IMessageListener listener) throws RemoteException {
			// A null listener is not registered and gets id 0.
			int clientId = 0;
			if (listener != null) {
				clientId = mClientId.getAndIncrement();
				// The id is stored as the callback cookie, and both sendMsg(msg, clientId) and
				// onCallbackDied read it back.
				mMsgListeners.register(listener, clientId);
				Log.i(getTag(), new StringBuilder("addMessageListener clientid[").append(clientId).append("] success.").toString());
			}
			return clientId;
		}
	};

	private final MessageListenerList mMsgListeners = new MessageListenerList();

	private class MessageListenerList extends RemoteCallbackList<IMessageListener> {
		@Override
		public void onCallbackDied(IMessageListener callback, Object cookie) {
			// Defaults to 0 when the callback was registered without a cookie.
			int cid = 0;
			if (cookie != null) {
				cid = (Integer) cookie;
			}
			Log.w(getTag(), new StringBuilder().append("onCallbackDied, maybe client[clientId=").append(cid).append("]process down!").toString());
			// Drops the dead listener, then lets the subclass release that client's state through
			// onClientDown.
			unregister(callback);
			onClientDown(cid);
			super.onCallbackDied(callback, cookie);
		}
	}

	public IBinder getMsgMgrBinder() {
		return mMsgMgrBinder;
	}

	public void sendMsg(AMessage msg) {
		Log.i(getTag(), new StringBuilder().append("sendMsg, ").append(msg).toString());
		if (msg == null) {
			Log.i(getTag(), "sendMsg, msg=null");
		}

		// beginBroadcast must always be paired with finishBroadcast, even when a listener throws,
		// and never nested on the same list. A RemoteException from one listener is logged and the
		// rest still get the message.
		final int n = mMsgListeners.beginBroadcast();
		IMessageListener listener = null;
		try {
			for (int i = 0; i < n; ++i) {
				listener = mMsgListeners.getBroadcastItem(i);
				if (listener != null) {
					try {
						listener.processMessage(msg);
						Log.i(getTag(), new StringBuilder().append("sendMsg, send to ").append(listener).toString());
					} catch (RemoteException e) {
						Log.e(getTag(), new StringBuilder().append("sendMsg, send fail,").toString(), e);
					}
				}
			}
		} finally {
			mMsgListeners.finishBroadcast();
		}
	}

	/**
	 * Delivers to the first listener whose cookie equals clientId and then stops, even if delivery
	 * threw. If no cookie matches, nothing is sent. Example: with listeners 1 and 2, sendMsg(m, 2)
	 * skips listener 1 and delivers once to listener 2.
	 */
	public void sendMsg(AMessage msg, Integer clientId) {
		Log.i(getTag(), new StringBuilder().append("sendMsg, ").append(msg).toString());
		if (msg == null) {
			Log.i(getTag(), "sendMsg, msg=null");
		}

		final int n = mMsgListeners.beginBroadcast();
		IMessageListener listener = null;
		Integer cookieId = -1;
		try {
			for (int i = 0; i < n; ++i) {
				cookieId = (Integer) mMsgListeners.getBroadcastCookie(i);
				// equals compares the values, so ids beyond the small Integer cache (for example
				// 1000) still match, where == could fail.
				if (cookieId != null && cookieId.equals(clientId)) {
					listener = mMsgListeners.getBroadcastItem(i);
					if (listener != null) {
						try {
							listener.processMessage(msg);
							Log.i(getTag(), new StringBuilder().append("sendMsg, send to ").append(listener).append(",clientId=").append(clientId).toString());
						} catch (RemoteException e) {
							Log.e(getTag(), new StringBuilder().append("sendMsg, send fail,").append(",clientId=").append(clientId).toString(), e);
						}
					}
					break;
				}
			}
		} finally {
			mMsgListeners.finishBroadcast();
		}
	}

	/**
	 * kill unregisters every listener and disables the list, so later registrations through this
	 * binder are refused.
	 */
	public void onDestroy() {
		mMsgListeners.kill();
		Log.i(getTag(), "mMsgListeners kill.");
		super.onDestroy();
	}
}
