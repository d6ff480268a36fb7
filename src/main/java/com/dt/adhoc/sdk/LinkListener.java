/*
 * Abstract Binder stub whose subclasses implement the link setup, status and delete callbacks;
 * instances fit the ILinkListener parameter of requestLinkSetup.
 */
package com.dt.adhoc.sdk;

import android.os.RemoteException;

import com.dt.adhoc.service.ILinkListener;

public abstract class LinkListener extends ILinkListener.Stub{
	public abstract void onLinkSetupRsp(boolean result, int serviceId)
			throws RemoteException;

	public abstract void onLinkStatusInd(int servType, int servState)
			throws RemoteException;

	public abstract void onLinkDeleteRsp(boolean result, int serviceId)
			throws RemoteException;
}
