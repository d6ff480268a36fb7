/*
 * Client-side handle to a service. It looks up the service's binder without starting it, watches
 * that binder for death, and registers the caller's listener through the subclass's
 * IMessageManager to get a client id. mService is cached once found. binderDied clears it and the
 * client id, so the next getService or isConnected call peeks again and registers the listener
 * again.
 */
package com.dt.adhoc.platform;

import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public abstract class BaseServiceProxy implements IBinder.DeathRecipient {

	private final String TAG = "BaseServiceProxy";
	protected Context mContext = null;
	private IMessageManager mMsgMgr = null;
	private IBinder mService = null;
	protected IMessageListener mListener = null;

	/**
	 * Id the service returned on registration. 0 means not registered, which is also what the
	 * service returns for a null listener.
	 */
	public int mClientId = 0;

	@Override
	public void binderDied() {
		Log.e(getTag(), "binderDied , maybe service is died.");
		// reset related member variables
		mService.unlinkToDeath(BaseServiceProxy.this, 0);
		mService = null;
		mClientId = 0;
	}

	public BaseServiceProxy(Context context, IMessageListener listener) {
		mContext = context;
		mListener = listener;
		bindService();
	}

	public abstract void clean();

	public abstract String getTag();

	protected IBinder getService() {
		if (mService != null) {
			return mService;
		}
		if (peekService()) {
			return mService;
		} else {
			return null;
		}
	}

	/**
	 * Only peeks: it neither starts nor binds the service, so it finds a binder only when the
	 * service is already running and bound.
	 */
	protected void bindService() {
		peekService();
	}

	private boolean peekService() {
		Intent intent = getServiceIntent();
		Log.i(getTag(), new StringBuilder("peek service now,context=").append(mContext.toString()).append(",intent=").append(intent.toString()).toString());
		// BroadcastReceiver.peekService needs a receiver instance, which is why the shared
		// ServiceManager is used here.
		IBinder service = ServiceManager.getDefault().peekService(mContext, intent);
		if (service != null) {
			Log.i(getTag(), new StringBuilder("peek service success, intent=").append(intent.toString()).toString());
			// The listener is registered only for a new binder, so repeated peeks of the same live
			// service do not register it twice.
			if (service != mService) {
				mService = service;
				// peek成功，也就更新了mService，此时往mService添加一个death通知
				try {
					mService.linkToDeath(BaseServiceProxy.this, 0);
					Log.i(getTag(), "linkToDeath success");
				} catch (RemoteException e) {
					// The binder is already dead: keep no service, so that a later call peeks again.
					Log.e(getTag(), "linkToDeath fail", e);
					mService = null;
					return false;
				}
				addMessageListener();
			}
			return true;
		}
		return false;
	}

	protected abstract Intent getServiceIntent();

	protected abstract IMessageManager getMsgMgr() throws RemoteException;

	private void addMessageListener() {
		try {
			mMsgMgr = getMsgMgr();
			if (mMsgMgr != null && mListener != null) {
				mClientId = mMsgMgr.addMessageListener(mListener);
				Log.i(getTag(), new StringBuilder("mMsgMgr.addMessageListener, mclientid=").append(mClientId).toString());
			}
			Log.i(TAG, new StringBuilder("mMsgMgr= ").append(mMsgMgr).append(", mListener=").append(mListener).toString());
		} catch (DeadObjectException e) {
			// Peeks again. If the peek finds the same binder, it returns without registering
			// again.
			bindService(); // 不管后果，再次bindService先
			Log.e(getTag(), "DeadObjectException in addMessageListener,maybe service is down.");
			Log.e(getTag(), "", e);
		} catch (Exception e) {
			Log.e(getTag(), "addMessageListener() Exception", e);
		}
	}

	/**
	 * Does nothing when registration never obtained a manager or there is no listener. Failures
	 * are logged, and mClientId is left as it was.
	 */
	public void removeMessageListener() {
		if (mMsgMgr != null && mListener != null) {
			try {
				mMsgMgr.removeMessageListener(mListener);
			} catch (DeadObjectException e) {
				Log.e(getTag(), "DeadObjectException in removeMessageListener,maybe service is down.");
				Log.e(getTag(), "", e);
			} catch (Exception e) {
				Log.e(getTag(), "removeMessageListener() Exception", e);
			}
		}
	}

	public boolean isConnected() {
		if (mService != null) {
			return true;
		}
		return peekService();
	}
}
