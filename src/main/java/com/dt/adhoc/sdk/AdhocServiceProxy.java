/*
 * Client-side proxy that forwards calls to a bound adhoc service over Binder, built on
 * BaseServiceProxy, which supplies getService(), bindService() and mClientId. Each request method
 * first checks getService() for null. It then wraps the binder with IAdhocService.Stub.asInterface
 * and passes the call on together with mClientId. Every remote or runtime exception is caught and
 * printed, so callers see failure only as a null or -1 return, or not at all for void methods. A
 * static reference to the latest constructed proxy lets the nested boot receiver rebind it when a
 * broadcast arrives.
 */
package com.dt.adhoc.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.dt.adhoc.platform.BaseServiceProxy;
import com.dt.adhoc.platform.IMessageListener;
import com.dt.adhoc.platform.IMessageManager;
import com.dt.adhoc.platform.ServiceManager;
import com.dt.adhoc.service.IAdhocService;
import com.dt.adhoc.service.IGroupInfoCfgRspListener;
import com.dt.adhoc.service.ILinkListener;
import com.dt.adhoc.service.IPttListener;
import com.dt.adhoc.service.struct.FhFreqInfo;
import com.dt.adhoc.util.IpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All functions default failed when in exception case.
 */
public class AdhocServiceProxy extends BaseServiceProxy {

    private final String TAG = AdhocServiceProxy.class.getSimpleName();
    /**
     * Holds the most recently constructed proxy; each new instance overwrites it, and the boot
     * receiver reads it to rebind.
     */
    private static AdhocServiceProxy thisInstance = null;

    public AdhocServiceProxy(Context context, IMessageListener reqListener) {
        super(context, reqListener);
        thisInstance = this;
    }

    /**
     * Rebinds the latest proxy on any broadcast it receives; if no proxy has been constructed yet,
     * it only logs.
     */
    public static class AdhocBootReceiver extends BroadcastReceiver {
        private static final String TAG = "AdhocBootReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "-onReceive action =" + intent.getAction());
            if(thisInstance != null) {
                thisInstance.bindService();
            } else {
                Log.i(TAG, "-receive AdhocServiceProxy.this=null");
            }
        }
    }

    @Override
    public void clean() {
        // Only removes the message listener through the base class; no unbinding happens here.
        removeMessageListener();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    // for BaseServiceProxy
    @Override
    protected Intent getServiceIntent() {
        // Action-only intent; no component or package is set on it.
        return new Intent(ServiceManager.ACTION_ADHOC_SERVICE);
    }

    @Override
    protected IMessageManager getMsgMgr() throws RemoteException{
        // Throws RemoteException when the remote call fails; every caller in this class catches
        // it.
        return IAdhocService.Stub.asInterface(getService()).getMessageMgr();
    }

    public void addRequestResultListener(IMessageListener reqListener){
    	try {
            IMessageManager msgService = getMsgMgr();
            // A null manager or a null listener skips registration without any log.
            if(msgService != null && reqListener != null)
            	msgService.addMessageListener(reqListener);
        }catch( DeadObjectException dox ) {
            // A dead binder starts a rebind, but the listener is not registered again here, so
            // this call's registration is lost.
            bindService();
            Log.e(getTag(), "DeadObjectException in addMessageListener,maybe service is down.");
            Log.e(getTag(), "", dox);
        }catch(Exception ex) {
            Log.e(getTag(), "addMessageListener() Exception", ex);
        }
    }
    
    /**
     * Send requestEvent to modem via service.
     * 
     * @param requestEvent
     */
    public void requestAT(int requestEvent){
        // The same guard opens every request method: with no binder the request is dropped and
        // only logged, so a request made before binding completes is lost.
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
        	// mClientId from the base class travels with every request alongside the event code.
        	IAdhocService.Stub.asInterface(getService()).requestAT(requestEvent,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAT(int requestEvent, int value){
        if(null == getService()) {
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
        	// The overloads choose the remote method by argument type: requestAT(e, 5) reaches
        	// requestAT_intData, while requestAT(e, 5L) reaches requestAT_longData.
        	IAdhocService.Stub.asInterface(getService()).requestAT_intData(requestEvent, value,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAT(int requestEvent, long value){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
            IAdhocService.Stub.asInterface(getService()).requestAT_longData(requestEvent, value,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void requestAT(int requestEvent, FhFreqInfo freqInfo){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
            IAdhocService.Stub.asInterface(getService()).requestAT_FhFreqInfo(requestEvent, freqInfo,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void requestAT(int requestEvent, String ip){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
            IAdhocService.Stub.asInterface(getService()).requestAT_strData(requestEvent,ip,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void requestAT(int requestEvent, String ip, String mask){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
            IAdhocService.Stub.asInterface(getService()).requestAT_strData_strData(requestEvent, ip, mask,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getManufacturer(){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return null;
        }

        // Stays null if the remote call throws, so a null return covers both the unbound case and
        // a failed call.
        String retStr = null;
        try{
            retStr = IAdhocService.Stub.asInterface(getService()).getManufacturer();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return retStr;
    }
    
    public String getVersion(){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return null;
        }

        String retStr = null;
        try{
            retStr = IAdhocService.Stub.asInterface(getService()).getVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return retStr;
    }
    
    public void requestGroupInfoCfg(int action, String groupIp,
            List<String> MemberList, IGroupInfoCfgRspListener listener){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }
        
        try{
        	// MemberList, groupIp and the listener are sent as given, with no null or format
        	// checks on this side.
        	IAdhocService.Stub.asInterface(getService()).requestGroupInfoCfg(action,groupIp,MemberList, listener,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取链路建立的请求
     */
    public int requestLinkSetup(final int serviceType, final int rate,
            final ArrayList<Integer> portList, String tx, String rx, final ILinkListener listener){
        // tx is logged as the destination and rx as the source, and they are forwarded to the
        // service in that same order, tx then rx.
        Log.w(TAG, "requestLinkSetup, servType = " + serviceType);
        Log.w(TAG, "requestLinkSetup, servRate = " + rate);
        Log.w(TAG, "requestLinkSetup, dstIp = " + tx);
        Log.w(TAG, "requestLinkSetup, srcIp = " + rx);
        
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return -1;
        }

        if(null == portList) {
            Log.e(TAG, "null == portList !");
            return -1;
        }
        
        int size = portList.size();
        // These checks run before any remote call: there can be at most four ports, and both
        // addresses must pass IpUtil.isIP. Any failure returns -1 without contacting the service.
        if(size > 4 || !IpUtil.isIP(rx) || !IpUtil.isIP(tx)) {
            Log.e(TAG, "arg err!, portList.size()="+size+", srcIp="+rx+",dstIp="+tx);
            return -1;
        }
        
        ArrayList<String> portListString = new ArrayList<String>();
        // Ports are range-checked and turned into decimal strings. For example, [5060, 70000]
        // converts 5060 to "5060" and then returns -1 at 70000, so no partial list is ever sent.
        // Unboxing a null element throws here, outside the try.
        for(int port : portList) {
            if(port < 0 || port > 65535) {
                Log.w(TAG, "arg err!, port = " + port);
                return -1;
            }
            
            Log.w(TAG, "requestLinkSetup, port = " + port);
            portListString.add(Integer.toString(port));
        }

        try{
        	// A -1 from this method may come from the service or from any local check or failure
        	// above.
        	return IAdhocService.Stub.asInterface(getService()).requestLinkSetup(serviceType, rate, 
        	        portListString, tx,rx, listener,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Reached only when the remote call threw.
        return -1;
    }

    
    public void linkStatusConfirm(int serviceType, int status, int serviceId){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
        	IAdhocService.Stub.asInterface(getService()).linkStatusConfirm(serviceType, status, serviceId,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Package-private, like the two PTT methods below, so only code in this package can delete
     * links or drive PTT.
     */
    void requestLinkDelete(int serviceType, int serviceId){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
        	IAdhocService.Stub.asInterface(getService()).requestLinkDelete(serviceType, serviceId,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    void requestPttPushOn(int priority, String GroupIp, IPttListener mlistener){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }

        try{
        	IAdhocService.Stub.asInterface(getService()).requestPttPushOn(priority, GroupIp,mlistener,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    void requestPttRelease(String GroupIp){
        if(null == getService()){
            Log.e(TAG, "fail, service is null。。。!");
            return;
        }
        
        try{
        	IAdhocService.Stub.asInterface(getService()).requestPttRelease(GroupIp,mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
