/*
 * Exposes the adhoc service as calls that each run through a one-shot request thread: a public
 * method fills the thread's fields, starts it and calls perform, whose asyncDo records the
 * thread's reply Message under its event id in mTargetMessageList and then sends the request
 * through mServiceProxy. Replies and indications arrive at AdhocMessageListener.processMessage,
 * which uses the event id either to take the pending Message, attach the payload and send it on,
 * or to post the message to a HandlerThread that reports link and PTT indications to the
 * IStatusListener. Replies name only an event id, so perform holds one lock per id. clean()
 * releases the proxy and stops that thread.
 */
package com.dt.adhoc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.dt.adhoc.fw.AsyncResult;
import com.dt.adhoc.platform.AMessage;
import com.dt.adhoc.platform.IMessageListener;
import com.dt.adhoc.service.IGroupInfoCfgRspListener;
import com.dt.adhoc.service.ILinkListener;
import com.dt.adhoc.service.IPttListener;
import com.dt.adhoc.service.struct.ClusterInfo;
import com.dt.adhoc.service.struct.FhFreqInfo;
import com.dt.adhoc.service.struct.LinkStatusInd;
import com.dt.adhoc.service.struct.PttStatusInd;
import com.dt.adhoc.service.struct.RouterInfo;
import com.dt.adhoc.util.IpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: Handler read-write all param
 */
public class AdhocManager {
    /**
     * Log tag for the manager and its listener. Each request thread logs under its own TAG
     * instead, which shadows this one inside AdhocRequestThr and its subclasses.
     */
    private static final String TAG = AdhocManager.class.getSimpleName();

    /*
     * 群组类型
     */
    /* 全部群组 */
    public static final int GROUP_TYPE_ALL = 0x00000000;

    /* 邻居群组 */
    public static final int GROUP_TYPE_NEIGHBOR = 0x00000001;

    /* 一般群组 */
    public static final int GROUP_TYPE_GENERAL = 0x00000002;

    /*
     * 语音视频业务的类型
     */
    /* 音频业务 */
    public static final int SERV_TYPE_AUDIO = 0x00000008;

    /* 视频业务 */
    public static final int SERV_TYPE_VIDEO = 0x00000009;

    /*
     * 链路状态：
     */
    /* 链路有效 */
    public static final int SERV_STATUS_VALID = 0x00000000;

    /* 链路无效 */
    public static final int SERV_STATUS_INVALID = 0x00000001;

    /*
     * 返回值
     */
    public static final int RESULT_SUCC = 0x00000000;

    /*
     * 请求失败
     */
    public static final int RESULT_FAIL = 0x00000001;

    /*
     * 优先级
     */
	/* 低优先级 */
	public static final int PRIORITY_LOW = 0x00000000;

	/* 中优先级 */
	public static final int PRIORITY_MID = 0x00000001;

	/* 高优先级 */
	public static final int PRIORITY_HIGH = 0x00000002;

	/* 最高优先级 */
	public static final int PRIORITY_HIGHEST = 0x00000003;

	/*
     * 指定语音群组的信道状态
     */
    /* 空闲 */
    public static final int PTT_CHANLE_STATUS_IDLE = 0x00000000;

    /* 忙 */
    public static final int PTT_CHANLE_STATUS_BUSY = 0x00000001;


    /**
     * Created only when the application context is non-null. Every request thread's asyncDo sends
     * through it, and clean() releases it.
     */
    private AdhocServiceProxy mServiceProxy;

    /**
     * Application context kept from the constructor and passed to every request thread.
     */
    private Context mContext;

    /**
     * the AdhocService call back
     */
    private IStatusListener mCallback;

    /**
     * Pending reply Messages keyed by event id, with at most one entry per id. asyncDo adds an
     * entry before its request is sent, and processMessage removes it when the reply arrives. Both
     * touch the array only while synchronized on it, since SparseArray does no locking of its own.
     */
    private SparseArray<Message> mTargetMessageList = new SparseArray<Message>();

    /**
     * One lock per event id. A reply names only its event id, so requests with the same id run
     * one at a time.
     */
    private final SparseArray<Object> mRequestLocks = new SparseArray<Object>();

    /**
     * The listener whose HandlerThread clean() ends.
     */
    private AdhocMessageListener mMessageListener;

    /**
     * Keeps the application context and the status callback. When that context is non-null, it
     * then creates the listener, whose constructor starts its HandlerThread, and the service proxy
     * that is given that listener. With a null application context neither is created.
     */
    public AdhocManager(Context context, IStatusListener callback) {
        Log.i(TAG,"AdhocManager");
        // The context argument itself must be non-null, because getApplicationContext is called on
        // it before any check.
        mContext = context.getApplicationContext();
        mCallback = callback;

        if (mContext != null) {
            //获取Service的Proxy
            mMessageListener = new AdhocMessageListener();
            // The proxy gets the caller's context rather than mContext, plus this manager's
            // listener stub.
            mServiceProxy = new AdhocServiceProxy(context, mMessageListener);
        }
    }

    /**
     * 释放资源
     * 1.释放mServiceProxy
     */
    public void clean() {
        // Releases the proxy, then ends the listener's HandlerThread.
        mServiceProxy.clean();
        // quitSafely lets messages already due in the queue be handled first, then stops the
        // looper, so indications that processMessage posts after this are not delivered.
        mMessageListener.mHandlerThr.quitSafely();
    }

    /**
     * Binder stub the service calls with each message. It keeps two paths apart: replies to
     * pending requests go straight back to the Message their request thread registered, and
     * indications are queued to mHandlerThr so mCallback runs on one thread, in arrival order.
     */
    private class AdhocMessageListener extends IMessageListener.Stub {
    	/**
         * IndHandler线程
         */
        HandlerThread mHandlerThr = null;

        /**
         * Handler on mHandlerThr's looper; every indication reaches mCallback through it, one at a
         * time.
         */
        Handler mAHandler = null;
        public AdhocMessageListener(){
        	super();

        	/*
        	 * IndHandler线程
        	 */
        	mHandlerThr = new HandlerThread("AdhocMessageListener");
            // The thread is started before getLooper is called, since HandlerThread.getLooper
            // returns null for a thread that is not alive.
            mHandlerThr.start();
            mAHandler = new Handler(mHandlerThr.getLooper(), new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                	Log.i(TAG,"AdhocMessageListener, receive message:"+msg.what);
                	// mCallback is checked here as well as in processMessage. Returning false lets
                	// the Handler's own handleMessage run, which this plain Handler leaves empty.
                	if(mCallback == null){
                		return false;
                	}
                	/*
                	 * 对指示做特殊处理,上报给mCallback
                	 */
                    switch (msg.what) {
                    case AilEvent.EVENT_UNSOL_LINK_STATUS_IND: /*链路状态指示*/
                    {
                   		// msg.obj is cast by event id. If the service sends another type for either
                   		// indication, the cast throws ClassCastException on the handler thread.
                   		LinkStatusInd linkStatusInd = (LinkStatusInd)msg.obj;
                     	// Fields are passed as service type, status and service id. For example,
                     	// an indication with servType SERV_TYPE_AUDIO, status SERV_STATUS_INVALID
                     	// and servId 3 becomes onLinkStatusIndicated(8, 1, 3).
                     	mCallback.onLinkStatusIndicated(linkStatusInd.servType,linkStatusInd.status,linkStatusInd.servId);
                        break;
                    }

                    case AilEvent.EVENT_UNSOL_PTT_STATUS_IND: /*PTT状态指示*/
                    {
                   		PttStatusInd pttStatusInd = (PttStatusInd)msg.obj;
                   		// PTT indications report the channel status first, for instance
                   		// PTT_CHANLE_STATUS_BUSY, and then the group address.
                   		mCallback.onPTTStatusIndicated(pttStatusInd.status, pttStatusInd.groupIp);
                        break;
                    }

                    default:
                    {
                    	Log.e(TAG,"AdhocMessageListener, unknown message:"+msg.what);
                    	break;
                    }
                    }
                    return false;
                }
            });
        }

    	/**
    	 * Runs for each message the service delivers. For a request id, for example a version
    	 * reply, it takes the Message that VersionThr.asyncDo stored under EVENT_GET_VERSION,
    	 * removes it, sets the payload as its result and sends it to its target. Any other id goes
    	 * to mAHandler.
    	 */
    	@Override
		public void processMessage(AMessage message) throws RemoteException {

    		Log.i(TAG,"message.getDescription()="+message.getDescription());
    		if(isAsyncRequestEvent(message.getMsgid())){
				Message mess = null;
				// Lookup and removal share one lock, so two replies with the same id cannot both
				// claim one Message; the second finds nothing and is dropped.
				synchronized (mTargetMessageList) {

					int size = mTargetMessageList.size();
					Log.e(TAG, "mTargetMessageList.size()=" + size);
					Log.e(TAG, "key=" + message.getMsgid());

					mess = mTargetMessageList.get(message.getMsgid());

					// A reply with no pending entry, such as a second reply for the same id or one
					// for an id nobody registered, is logged and discarded, and mCallback never
					// sees it.
					if (mess == null) {
						Log.e(TAG, "processMessage, TargetMessage=nulll.");
						return;
					}

					// Once the entry is removed, a later reply with this id finds nothing, and the
					// id is free for the next request to register.
					mTargetMessageList.remove(message.getMsgid());
				}

    			// The payload is attached with a null exception. Sending happens after the table
    			// lock is released, so the table is not held during it.
    			AsyncResult.forMessage(mess, message.getObj(), null);
    			mess.sendToTarget();
    		} else {
    			// Indications are dropped here when no callback was given, without touching the
    			// handler thread.
    			if(mCallback == null){
    				return;
    			}
        		// Only the id and the payload are copied into a pooled Message; the switch on the
        		// handler thread then picks its case by what.
        		Message msg = mAHandler.obtainMessage();
        		msg.what = message.getMsgid();
        		msg.obj = message.getObj();
        		mAHandler.sendMessage(msg);
    		}
		}

		/**
         * 判断是否为异步请求响应
         * @param eventId
         * @return
         */
        private boolean isAsyncRequestEvent(int eventId){

        	// The range EVENT_START to EVENT_END covers every event id the request threads below
        	// register, including EVENT_SET_CLK for setCclk. A new request id outside this range
        	// would be treated as an indication, and its caller's reply would never be matched.
        	if(eventId < AilEvent.EVENT_START || eventId > AilEvent.EVENT_END){
        		return false;
        	}
        	// The two indications are handled in the switch. The four responses also bypass the
        	// pending table, and they reach the switch's default branch. Request ids must stay
        	// disjoint from this list.
        	if(eventId == AilEvent.EVENT_UNSOL_LINK_STATUS_IND
        			|| eventId == AilEvent.EVENT_UNSOL_PTT_STATUS_IND
        			|| eventId == AilEvent.EVENT_GROUP_INFO_CFG_RSP
        			|| eventId == AilEvent.EVENT_LINK_SETUP_RSP
        			|| eventId == AilEvent.EVENT_LINK_DEL_RSP
        			|| eventId == AilEvent.EVENT_PTT_PUSH_ON_RSP ){
        		return false;
        	}

        	// Every remaining id within the range is treated as a reply, so it is delivered only
        	// if a request thread registered that id.
        	return true;
        }
    }

    /**
     * Each getter follows this pattern: build a thread with its event id, start it, call
     * perform(true) and cast the result. A null result is returned as null, while a payload of
     * another type throws ClassCastException in the caller.
     */
    public String getManufacturer(){
        // The second and last arguments are the thread name and the log tag; here both are the
        // same text.
        ManufacturerThr thr = new ManufacturerThr(mContext,"ManufacturerThr",AilEvent.EVENT_GET_MANUFACTURER,"ManufacturerThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getVersion(){
        VersionThr thr = new VersionThr(mContext,"VersionThr",AilEvent.EVENT_GET_VERSION,"VersionThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getTemperatrue(){
        TemperatrueThr thr = new TemperatrueThr(mContext,"TemperatrueThr",AilEvent.EVENT_GET_TEMPERATURE,"TemperatrueThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getDevno(){
        DevnoThr thr = new DevnoThr(mContext,"DevnoThr",AilEvent.EVENT_GET_DEVNO,"DevnoThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getDevipaddr(){
        DevipaddrThr thr = new DevipaddrThr(mContext,"DevipaddrThr",AilEvent.EVENT_GET_IP_ADDR,"DevipaddrThr");
        thr.start();
        return (String) thr.perform(true);
    }
    /**
     * Setters call perform(false) and drop whatever comes back, so the caller gets no sign of the
     * outcome. The address is passed on without the IpUtil check that the link and group calls
     * use.
     */
    public void setDevipaddr(String ip){
        DevipaddrSetThr thr = new DevipaddrSetThr(mContext,"DevipaddrSetThr",AilEvent.EVENT_SET_IP_ADDR,"DevipaddrSetThr");
        thr.toSetIp = ip;
        thr.start();
        thr.perform(false);
    }

    /**
     * A null result becomes 0, so a caller cannot tell a missing reply from a clock value of 0.
     * For example, a reply of 1700 returns 1700, and no payload returns 0.
     */
    public long getCclk(){
        CclkThr thr = new CclkThr(mContext,"CclkThr",AilEvent.EVENT_GET_CLK,"CclkThr");
        thr.start();
        // perform(true) marks that a value is wanted back; the setters pass false.
        Object res = thr.perform(true);
        if(res == null){
            return 0;
        }else{
            // The cast unboxes the reply, and a payload that is not a Long throws
            // ClassCastException here.
            return (Long)res;
        }
    }
    public void setCclk(long time){
        // EVENT_SET_CLK is EVENT_END, the upper bound accepted by isAsyncRequestEvent. Ids above
        // it would never be matched.
        CclkSetThr thr = new CclkSetThr(mContext,"CclkSetThr",AilEvent.EVENT_SET_CLK,"CclkSetThr");
        // The time travels as a long and reaches requestAT through CclkSetThr.asyncDo.
        thr.time = time;
        thr.start();
        thr.perform(false);
    }

    public String getNodesyntype(){
        NodesyntypeThr thr = new NodesyntypeThr(mContext,"NodesyntypeThr",AilEvent.EVENT_GET_NODE_SYNTYPE,"NodesyntypeThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getNodeworktype(){
        NodeworktypeThr thr = new NodeworktypeThr(mContext,"NodeworktypeThr",AilEvent.EVENT_GET_NODE_WORKTYPE,"NodeworktypeThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public void setNodeworktype(String nodeworktype){
        NodeworktypeSetThr thr = new NodeworktypeSetThr(mContext,"NodeworktypeSetThr",AilEvent.EVENT_SET_NODE_WORKTYPE,"NodeworktypeSetThr");
        thr.nodeworktype = nodeworktype;
        thr.start();
        thr.perform(false);
    }

    public String getNodenetstate(){
        NodenetstateThr thr = new NodenetstateThr(mContext,"NodenetstateThr",AilEvent.EVENT_GET_NODE_NETSTATE,"NodenetstateThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getNodetype(){
        NodetypeThr thr = new NodetypeThr(mContext,"NodetypeThr",AilEvent.EVENT_GET_NODE_TYPE,"NodetypeThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public RouterInfo getRouterinfo(){
        RouterinfoThr thr = new RouterinfoThr(mContext,"RouterinfoThr",AilEvent.EVENT_GET_ROUTERINFO,"RouterinfoThr");
        thr.start();
        return (RouterInfo)thr.perform(true);
    }

    /**
     * The cast is unchecked and the list's element type is not verified, so a wrong element type
     * shows up only when an element is read as ClusterInfo.
     */
    public ArrayList<ClusterInfo> getTopoinfo(){
        TopoinfoThr thr = new TopoinfoThr(mContext,"TopoinfoThr",AilEvent.EVENT_GET_TOPOINFO,"TopoinfoThr");
        thr.start();
        return (ArrayList<ClusterInfo>)thr.perform(true);
    }

    public String getRsrp(){
        RsrpThr thr = new RsrpThr(mContext,"RsrpThr",AilEvent.EVENT_GET_RSRP,"RsrpThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getIsrp(){
        IsrpThr thr = new IsrpThr(mContext,"IsrpThr",AilEvent.EVENT_GET_ISRP,"IsrpThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getNsr(){
        NsrThr thr = new NsrThr(mContext,"NsrThr",AilEvent.EVENT_GET_NSR,"NsrThr");
        thr.start();
        return (String) thr.perform(true);
    }

    public String getDatarate(){
        DatarateThr thr = new DatarateThr(mContext,"DatarateThr",AilEvent.EVENT_GET_DATA_RATE,"DatarateThr");
        thr.start();
        return (String) thr.perform(true);
    }
    public void setDatarate(String Datarate){
        DatarateSetThr thr = new DatarateSetThr(mContext,"DatarateSetThr",AilEvent.EVENT_SET_DATA_RATE,"DatarateSetThr");
        thr.datarate = Datarate;
        thr.start();
        thr.perform(false);
    }

    public String getFhflag_0(){
        // getFhflag_0 and getFhflag_1 share event id EVENT_GET_FHFLAG and differ only in freqtype,
        // so one waits for the other to finish.
        FhflagThr thr = new FhflagThr(mContext,"Fhflag-0Thr",AilEvent.EVENT_GET_FHFLAG,"FhflagThr");
        // The frequency type text "0" is the extra argument that FhflagThr passes to requestAT;
        // getFhflag_1 differs only by sending "1".
        thr.freqtype = "0";
        thr.start();
        return (String) thr.perform(true);
    }

    public String getFhflag_1(){
        FhflagThr thr = new FhflagThr(mContext,"Fhflag-1Thr",AilEvent.EVENT_GET_FHFLAG,"FhflagThr");
        thr.freqtype = "1";
        thr.start();
        return (String) thr.perform(true);
    }
    
    /**
     * Both strings are forwarded unchecked, the frequency type first and the flag second.
     */
    public void setFhflag(String Freqtype,String Fhflag){
        FhflagSetThr thr = new FhflagSetThr(mContext,"FhflagSetThr",AilEvent.EVENT_SET_FHFLAG,"FhflagSetThr");
        thr.start();
        thr.Freqtype = Freqtype;
        thr.FhFlag = Fhflag;
        thr.perform(false);
    }

    public String getWorkstatus(){
        WorkstatusThr thr = new WorkstatusThr(mContext,"WorkstatusThr",AilEvent.EVENT_GET_WORK_STATUS,"WorkstatusThr");
        thr.start();
        return (String) thr.perform(true);
    }
    /**
     * Forwards the status and the operation type, in that order, as two strings.
     */
    public void setWorkstatus(String workstatus, String operateType){
        WorkstatusSetThr thr = new WorkstatusSetThr(mContext,"WorkstatusSetThr",AilEvent.EVENT_SET_WORK_STATUS,"WorkstatusSetThr");
        thr.start();
        thr.workstatus = workstatus;
        thr.operateType = operateType;
        thr.perform(false);
    }

    public String getSelftestresult(){
        SelftestresultThr thr = new SelftestresultThr(mContext,"SelftestresultThr",AilEvent.EVENT_GET_SELFTEST_RESULT,"SelftestresultThr");
        thr.start();
        return (String) thr.perform(true);
    }
    
    public String getCarriertxpower_0(){
        Carriertxpower_0Thr thr = new Carriertxpower_0Thr(mContext,"Carriertxpower_0Thr",AilEvent.EVENT_GET_CARRIERTXPOWER_0,"Carriertxpower_0Thr");
        thr.start();
        return (String) thr.perform(true);
    }
    /**
     * The power text is forwarded as given; no range or format check happens here.
     */
    public void setCarriertxpower_0(String carriertxpower){
        Carriertxpower_0SetThr thr = new Carriertxpower_0SetThr(mContext,"Carriertxpower_0SetThr",AilEvent.EVENT_SET_CARRIERTXPOWER_0,"Carriertxpower_0SetThr");
        thr.start();
        thr.carriertxpower = carriertxpower;
        thr.perform(false);
    }

    public String getCarrierfreq_0(){
        Carrierfreq_0Thr thr = new Carrierfreq_0Thr(mContext,"Carrierfreq_0Thr",AilEvent.EVENT_GET_CARRIERFREQ_0,"Carrierfreq_0Thr");
        thr.start();
        return (String) thr.perform(true);
    }
    public void setCarrierfreq_0(String carrierfreq){
        Carrierfreq_0SetThr thr = new Carrierfreq_0SetThr(mContext,"Carrierfreq_0SetThr",AilEvent.EVENT_SET_CARRIERFREQ_0,"Carrierfreq_0SetThr");
        thr.start();
        thr.carrierfreq = carrierfreq;
        thr.perform(false);
    }

    /**
     * Returns the reply cast to FhFreqInfo, or null when the result is null.
     */
    public FhFreqInfo getCarrierfreqsect_0(){
        Carrierfreqsect_0Thr thr = new Carrierfreqsect_0Thr(mContext,"Carrierfreqsect_0Thr",AilEvent.EVENT_GET_CARRIERFREQSECT_0,"Carrierfreqsect_0Thr");
        thr.start();
        return (FhFreqInfo)thr.perform(true);
    }
    /**
     * The section info object is handed on as given, and nothing here checks it.
     */
    public void setCarrierfreqsect_0(FhFreqInfo fhFreqInfo){
        Carrierfreqsect_0SetThr thr = new Carrierfreqsect_0SetThr(mContext,"Carrierfreqsect_0SetThr",AilEvent.EVENT_SET_CARRIERFREQSECT_0,"Carrierfreqsect_0SetThr");
        thr.start();
        thr.freqInfo = fhFreqInfo;
        thr.perform(false);
    }

    public String getCarriertxpower_1(){
        Carriertxpower_1Thr thr = new Carriertxpower_1Thr(mContext,"Carriertxpower_1Thr",AilEvent.EVENT_GET_CARRIERTXPOWER_1,"Carriertxpower_1Thr");
        thr.start();
        return (String) thr.perform(true);
    }
    public void setCarriertxpower_1(String carriertxpower){
        Carriertxpower_1SetThr thr = new Carriertxpower_1SetThr(mContext,"Carriertxpower_1SetThr",AilEvent.EVENT_SET_CARRIERTXPOWER_1,"Carriertxpower_1SetThr");
        thr.start();
        thr.carriertxpower = carriertxpower;
        thr.perform(false);
    }
    
    public String getCarrierfreq_1(){
        Carrierfreq_1Thr thr = new Carrierfreq_1Thr(mContext,"Carrierfreq_1Thr",AilEvent.EVENT_GET_CARRIERFREQ_1,"Carrierfreq_1Thr");
        thr.start();
        return (String) thr.perform(true);
    }
    public void setCarrierfreq_1(String carrierfreq){
        Carrierfreq_1SetThr thr = new Carrierfreq_1SetThr(mContext,"Carrierfreq_1SetThr",AilEvent.EVENT_SET_CARRIERFREQ_1,"Carrierfreq_1SetThr");
        thr.start();
        thr.carrierfreq = carrierfreq;
        thr.perform(false);
    }

    public FhFreqInfo getCarrierfreqsect_1(){
        Carrierfreqsect_1Thr thr = new Carrierfreqsect_1Thr(mContext,"Carrierfreqsect_1Thr",AilEvent.EVENT_GET_CARRIERFREQSECT_1,"Carrierfreqsect_1Thr");
        thr.start();
        return (FhFreqInfo)thr.perform(true);
    }
    public void setCarrierfreqsect_1(FhFreqInfo fhFreqInfo){
        Carrierfreqsect_1SetThr thr = new Carrierfreqsect_1SetThr(mContext,"Carrierfreqsect_1SetThr",AilEvent.EVENT_SET_CARRIERFREQSECT_1,"Carrierfreqsect_1SetThr");
        thr.start();
        thr.fhFreqInfo = fhFreqInfo;
        thr.perform(false);
    }
    
    public String getNodeid(){
        NodeidThr thr = new NodeidThr(mContext,"NodeidThr",AilEvent.EVENT_GET_NODEID,"NodeidThr");
        thr.start();
        return (String) thr.perform(true);
    }
    /**
     * The node id text is forwarded without any check, and nothing is returned.
     */
    public void setNodeid(String nodeid){
        NodeidSetThr thr = new NodeidSetThr(mContext,"NodeidSetThr",AilEvent.EVENT_SET_NODEID,"NodeidSetThr");
        thr.nodeid = nodeid;
        thr.start();
        thr.perform(false);
    }
    
    /**
     * Checks the group address and then each member address with IpUtil.isIP. It returns at the
     * first address that fails, after only logging it, so no thread is made and the listener is
     * not used. An empty member list passes; a null list throws NullPointerException in the loop.
     */
    public void requestGroupInfoCfg(String groupIp, List<String> memberIpList, IGroupInfoCfgRspListener listener){
    	if(!IpUtil.isIP(groupIp)){
    		Log.e(TAG, "参数错误,groupIp="+groupIp);
    		return;
    	}
    	for(String memberIP:memberIpList){
    		if(!IpUtil.isIP(memberIP)){
        		Log.e(TAG, "参数错误,memberIP="+memberIP);
        		return;
        	}
    	}
    	GroupInfoCfgThr thr = new GroupInfoCfgThr(mContext,"groupInfoCfgThr",AilEvent.EVENT_GROUP_INFO_CFG_REQ,"groupInfoCfgThr");
    	// The group type is always GROUP_TYPE_GENERAL, so callers cannot choose the neighbor or
    	// all types through this method.
    	thr.groupType = AdhocManager.GROUP_TYPE_GENERAL;
    	thr.groupIp = groupIp;
    	thr.memberIpList= memberIpList;
    	thr.listener = listener;
    	thr.start();
        thr.perform(false);
    }

    /**
     * 发起语音视频链路创建请求
     * @param servType
     * 				语音视频业务的类型
     * @param servRate
     * 				语音业务的码率,单位为Kps; 视频业务没有码率需求，因此不需要填写该字段
     * @param portList
     *				本次创建可被申请服务注入需求的业务端口(如："0-1023" "30001-40000")
     *				本端口数组的每个元素都代表一个端点
     * @param dstIp
     *				用于通信的本端指定IP地址
     * @param srcIp
     *				希望通信的对端IP地址,即本次语音、视频业务要发送数据到的对端IP地址
     * @param listener 
     * 				用于通知语音、视频链路状态 
     * @return >=0 创建的服务Id; <0 失败
     */
    public int requestLinkSetup(int servType, int servRate, ArrayList<Integer> portList, String dstIp, String srcIp, ILinkListener listener){
    	// Returns -1 for a bad address or a null listener before any thread is made; servType,
    	// servRate and portList are not checked.
    	if(!IpUtil.isIP(dstIp)){
    		Log.e(TAG, "参数错误,dstIp="+dstIp);
    		return -1;
    	}
    	if(!IpUtil.isIP(srcIp)){
    		Log.e(TAG, "参数错误,srcIp="+srcIp);
    		return -1;
    	}
    	if(listener == null){
    		Log.e(TAG, "参数错误arg err,listener="+listener);
    		return -1;
    	}
    	LinkSetupThr thr = new LinkSetupThr(mContext,"LinkSetupThr",AilEvent.EVENT_LINK_SETUP_REQ,"LinkSetupThr");
    	thr.servType = servType;
    	thr.servRate = servRate;
    	thr.portList = portList;
    	thr.dstIp = dstIp;
    	thr.srcIp = srcIp;
    	thr.listener = listener;
    	thr.start();
    	// The result is expected to be the service id as an Integer. For example, a reply of 4
    	// returns 4, while a null result returns -1, the same as a failed check above.
    	Object rslt = thr.perform(true);
    	if(rslt == null){
    		return -1;
    	}
        return (Integer)rslt;
    }
    
    /**
     * @Description 发起语音链路创建请求
     * @param servRate 语音业务的码率,单位为Kps
     * @param portList 本次创建可被申请服务注入需求的业务端口(如：“0-1023” “30001-40000”)
     * 本端口数组的每个元素都代表一个端点
     * @param dstIp 用于通信的本端指定IP地址
     * @param srcIp 希望通信的对端IP地址
     * @param listener ILinkListener
     * @return 若>=0;即是创建的服务Id;注意应用对服务Id非负数为有效值（小于0为无效值)
     * 						当其值为负数时，创建服务失败
     */
    public int requestAudioLinkSetup(int servRate, ArrayList<Integer> portList, String dstIp, String srcIp,ILinkListener listener) {
    	// Fixes the type to SERV_TYPE_AUDIO, value 8, and keeps every other argument and check of
    	// requestLinkSetup.
    	return requestLinkSetup(AdhocManager.SERV_TYPE_AUDIO,servRate,portList,dstIp,srcIp,listener);
    }
    
    /**
     * @Description 语音、视频链路注入时发起语音视频链路创建请求
     * @param portList 本次创建可被申请服务注入需求的业务端口(如："0-1023" "30001-40000")
     * 本端口数组的每个元素都代表一个端点
     * @param dstIp 用于通信的本端指定IP地址
     * @param srcIp 希望通信的对端IP地址
     * @param listener ILinkListener
     * @return 若>=0;即是创建的服务Id;注意应用对服务Id非负数为有效值（小于0为无效值)
     * 						当其值为负数时，创建服务失败
     */
    public int requestVideoLinkSetup(int servRate, ArrayList<Integer> portList, String dstIp, String srcIp, ILinkListener listener){
    	// Works like the audio form but uses SERV_TYPE_VIDEO, value 9; servRate is still forwarded
    	// as given.
    	return requestLinkSetup(AdhocManager.SERV_TYPE_VIDEO,servRate,portList,dstIp,srcIp,listener);
    }
    
    /**
     * @Description 通知Adhoc服务其通话链路的状态
     * @param serviceId 服务id
     * @param servStatus 改变此通话链路状态信息，
     * AdhocManager.SERV_STATUS_VALID 链路有效
     * AdhocManager.SERV_STATUS_INVALID 链路无效
     */
    public void linkStatusConfirm(int servType, int servStatus, int serviceId){
    	// No argument is checked here. The type, status and id are forwarded in that order, and
    	// nothing is returned.
    	LinkStatusConfirmThr thr = new LinkStatusConfirmThr(mContext,"linkStatusConfirmThr",AilEvent.EVENT_LINK_STATUS_CNF,"linkStatusConfirmThr");
    	thr.servType = servType;
    	thr.servStatus = servStatus;
    	thr.serviceId = serviceId;
    	thr.start();
        thr.perform(false);
    }
    
    /**
     * @Description 通知Adhoc服务其通话链路以断开(释放)
     * @param serviceId 服务id
     */
    public void requestLinkDelete(int servType, int serviceId){
    	// Forwards the type and id unchecked, and perform(false) leaves the caller without a
    	// result.
    	LinkDeleteThr thr = new LinkDeleteThr(mContext,"linkDeleteThr",AilEvent.EVENT_LINK_DEL_REQ,"linkDeleteThr");
    	thr.servType = servType;
    	thr.serviceId = serviceId;
    	thr.start();
        thr.perform(false);
    }
    
    /**
     * @Description PTT press 发起PTT请求接口
     * @param priority 语音发送优先级
     * AdhocManager.PRIORITY_LOW 低优先级
     * AdhocManager.PRIORITY_MID 中优先级
     * AdhocManager.PRIORITY_HIGH 高优先级
     * AdhocManager.PRIORITY_HIGHEST 最高优先级
     * @param groupIp 发送PTT的目的地址
     * @param listener IPttListener
     */
    public void requestPttPushOn(int priority, String groupIp, IPttListener listener){
    	// Neither the priority range nor the group address is checked here, unlike
    	// requestGroupInfoCfg, which validates its addresses.
    	PttPushOnThr thr = new PttPushOnThr(mContext,"PttPushOnThr",AilEvent.EVENT_PTT_PUSH_ON_REQ,"PttPushOnThr");
    	thr.priority = priority;
    	thr.groupIp = groupIp;
    	thr.listener = listener;
    	thr.start();
        thr.perform(false);
    }
    
    /**
     * @Description 请求释放ptt一次
     * @param groupIp 群组的ip地址
     */
    public void requestPttRelease(String groupIp){
    	// Sends the group address unchecked, and the caller gets no result.
    	PttReleaseThr thr = new PttReleaseThr(mContext,"PttReleaseThr",AilEvent.EVENT_PTT_RELEASE_REQ,"PttReleaseThr");
    	thr.groupIp = groupIp;
    	thr.start();
        thr.perform(false);
    }

    /**
     * 事件处理线程抽象基类
     */
    private abstract class AdhocRequestThr extends BaseSyncRequestThread {

        /**
         * Per-request log tag that shadows the manager's TAG inside this class and its subclasses,
         * so their Log calls name the request.
         */
        protected final String TAG;

        /**
         * The name and event id go to the base class; the lock table and the pending table below
         * are keyed by mAdhocEventId.
         */
        public AdhocRequestThr(Context context, String thrName, int eventid, String TAG){
            super(context, thrName, eventid);
            this.TAG = TAG;
        }

        @Override
        protected String getDescription() {
            // Gives the base class a readable name for the event, built from the id by
            // AilEventUtil.
            return AilEventUtil.eventToString(mAdhocEventId);
        }

        @Override
        protected String getTag() {
            return TAG;
        }

        /**
         * Takes the lock for this thread's event id, creating it on first use, and holds it for
         * the whole base perform. If two getVersion calls run at once, the first creates the lock
         * and runs, and the second finds the same lock and waits until the first's perform
         * returns. Requests with different ids do not wait on each other. Locks are never removed,
         * so the table holds one object for each id ever used.
         */
        @Override
        public Object perform(boolean hasATReturnValue) {
            Object lock;
            // Lookup and creation happen under one lock on the table; otherwise two callers could
            // each create a lock for the same id and run together.
            synchronized (mRequestLocks) {
                lock = mRequestLocks.get(mAdhocEventId);
                if (lock == null) {
                    lock = new Object();
                    mRequestLocks.put(mAdhocEventId, lock);
                }
            }
            synchronized (lock) {
                return super.perform(hasATReturnValue);
            }
        }

        /**
         * Registers the reply Message before anything is sent. Each subclass calls this first and
         * only then contacts the service, so a reply that arrives quickly still finds its entry.
         */
        @Override
        protected void asyncDo(Message response) {
            Log.d(TAG,"doAsynchronized, key="+mAdhocEventId);
            synchronized (mTargetMessageList) {
                // SparseArray.append with a key already present replaces the stored Message, left
                // only by an earlier request that timed out: perform lets one request an id at a time.
                mTargetMessageList.append(mAdhocEventId, response);
            }
        }

    }

    /**
     * Getter thread that sets the pattern for those below: register the reply Message, then send
     * only the event id through requestAT.
     */
    private class ManufacturerThr extends AdhocRequestThr{
        public ManufacturerThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            // A null reply yields null, and any non-String payload throws ClassCastException.
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            // Reversing these two steps would let a fast reply arrive before its entry exists and
            // be dropped at the null check in processMessage.
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    private class VersionThr extends AdhocRequestThr{
        public VersionThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String) result;
        }
    }
    

    private class TemperatrueThr extends AdhocRequestThr{
        public TemperatrueThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String) result;
        }
    }

    private class DevnoThr extends AdhocRequestThr{
        public DevnoThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class DevipaddrThr extends AdhocRequestThr{
        public DevipaddrThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    /**
     * toSetIp is the single extra argument that requestAT receives for this event.
     */
    private class DevipaddrSetThr extends AdhocRequestThr{

        public String toSetIp;

        public DevipaddrSetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,toSetIp);
        }
    }

    /**
     * Clock getter whose reply is expected as a Long, matching the cast in getCclk.
     */
    private class CclkThr extends AdhocRequestThr{
        public CclkThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            // Null-safe text for the result: 1700L becomes "1700", and a null result becomes the
            // text "null".
            return result == null ? "null" : String.valueOf((Long)result);
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    /**
     * Sets the clock through the requestAT overload that takes a long.
     */
    private class CclkSetThr extends AdhocRequestThr{

        public long time;

        public CclkSetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            // If this is called with a payload other than a String or null, the cast throws
            // ClassCastException.
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,time);
        }
    }

    private class NodesyntypeThr extends AdhocRequestThr{
        public NodesyntypeThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class NodeworktypeThr extends AdhocRequestThr{
        public NodeworktypeThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    /**
     * Carries the work type text to requestAT as its one extra argument.
     */
    private class NodeworktypeSetThr extends AdhocRequestThr{
        public String nodeworktype;
        public NodeworktypeSetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,nodeworktype);
        }
    }

    private class NodenetstateThr extends AdhocRequestThr{
        public NodenetstateThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class NodetypeThr extends AdhocRequestThr{
        public NodetypeThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class RouterinfoThr extends AdhocRequestThr{
        public RouterinfoThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            // A null reply gives the text "null"; otherwise RouterInfo's own toString is used.
            RouterInfo ri = ((RouterInfo)result);
            return ri == null ? "null" : ri.toString();
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class TopoinfoThr extends AdhocRequestThr{
        public TopoinfoThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            // Unchecked cast, as in getTopoinfo; a null list gives "null", otherwise the list's
            // toString.
            ArrayList<ClusterInfo> tinfo = ((ArrayList<ClusterInfo>)result);
            return tinfo == null ? "null" : tinfo.toString();
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class RsrpThr extends AdhocRequestThr{
        public RsrpThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class IsrpThr extends AdhocRequestThr{
        public IsrpThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class NsrThr extends AdhocRequestThr{
        public NsrThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class DatarateThr extends AdhocRequestThr{
        public DatarateThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    /**
     * Carries the rate text that setDatarate stores before start.
     */
    private class DatarateSetThr extends AdhocRequestThr{
        public String datarate;

        public DatarateSetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,datarate);
        }
    }

    /**
     * Both getFhflag methods use this class. freqtype picks which frequency type the request asks
     * about, and it must be set before asyncDo sends it.
     */
    private class FhflagThr extends AdhocRequestThr{

        public String freqtype;

        public FhflagThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,freqtype);
        }
    }
    /**
     * Sends two strings, Freqtype then FhFlag, in that order.
     */
    private class FhflagSetThr extends AdhocRequestThr{

        public String Freqtype;
        public String FhFlag;

        public FhflagSetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,Freqtype,FhFlag);
        }
    }

    private class WorkstatusThr extends AdhocRequestThr{
        public WorkstatusThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    /**
     * Carries workstatus and operateType, which are sent in that order.
     */
    private class WorkstatusSetThr extends AdhocRequestThr{

        public String workstatus;
        public String operateType;

        public WorkstatusSetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,workstatus,operateType);
        }
    }

    private class SelftestresultThr extends AdhocRequestThr{
        public SelftestresultThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }

        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    
    private class Carriertxpower_0Thr extends AdhocRequestThr{
        public Carriertxpower_0Thr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    /**
     * Power setting for the _0 carrier; the _1 class has the same shape under its own event id.
     */
    private class Carriertxpower_0SetThr extends AdhocRequestThr{

        public String carriertxpower;

        public Carriertxpower_0SetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,carriertxpower);
        }
    }

    private class Carrierfreq_0Thr extends AdhocRequestThr{
        public Carrierfreq_0Thr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class Carrierfreq_0SetThr extends AdhocRequestThr{

        public String carrierfreq;

        public Carrierfreq_0SetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,carrierfreq);
        }
    }
    private class Carrierfreqsect_0Thr extends AdhocRequestThr{
        public Carrierfreqsect_0Thr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            FhFreqInfo fi = (FhFreqInfo)result;
            return fi == null ? "null" : fi.toString();
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    /**
     * Holds the section info in freqInfo, while the _1 class holds the same kind of value in a
     * field named fhFreqInfo.
     */
    private class Carrierfreqsect_0SetThr extends AdhocRequestThr{
        public FhFreqInfo freqInfo;
        public Carrierfreqsect_0SetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            FhFreqInfo fi = (FhFreqInfo)result;
            // Null-safe text: a null result gives "null", otherwise FhFreqInfo's toString.
            return fi == null ? "null" : fi.toString();
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,freqInfo);
        }
    }
    
    private class Carriertxpower_1Thr extends AdhocRequestThr{
        public Carriertxpower_1Thr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    private class Carriertxpower_1SetThr extends AdhocRequestThr{

        public String carriertxpower;

        public Carriertxpower_1SetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,carriertxpower);
        }
    }
    
    private class Carrierfreq_1Thr extends AdhocRequestThr{
        public Carrierfreq_1Thr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class Carrierfreq_1SetThr extends AdhocRequestThr{

        public String carrierfreq;

        public Carrierfreq_1SetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,carrierfreq);
        }
    }
    private class Carrierfreqsect_1Thr extends AdhocRequestThr{
        public Carrierfreqsect_1Thr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            FhFreqInfo fi = (FhFreqInfo)result;
            return fi == null ? "null" : fi.toString();
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }

    private class Carrierfreqsect_1SetThr extends AdhocRequestThr{
        public FhFreqInfo fhFreqInfo;
        public Carrierfreqsect_1SetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            FhFreqInfo fi = (FhFreqInfo)result;
            return fi == null ? "null" : fi.toString();
        }

        protected void asyncDo(Message response) {
            super.asyncDo(response);
            // Forwards the object given to setCarrierfreqsect_1, unchecked.
            mServiceProxy.requestAT(mAdhocEventId,fhFreqInfo);
        }
    }
    
    private class NodeidThr extends AdhocRequestThr{
        public NodeidThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId);
        }
    }
    /**
     * Carries the id text from setNodeid as requestAT's one extra argument.
     */
    private class NodeidSetThr extends AdhocRequestThr{

        public String nodeid;

        public NodeidSetThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
            return (String)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestAT(mAdhocEventId,nodeid);
        }
    }
    
    /**
     * Unlike the getters and setters above, this sends through requestLinkSetup with all six
     * values, including the listener, rather than through requestAT.
     */
    private class LinkSetupThr extends AdhocRequestThr{
    	public int servType;
    	public int servRate;
    	public ArrayList<Integer> portList;
    	public String dstIp;
    	public String srcIp;
    	/**
    	 * listener has package access, unlike the public fields beside it; requestLinkSetup has
    	 * already rejected a null one.
    	 */
    	ILinkListener listener;
        public LinkSetupThr(Context context, String name, int eventid, String TAG){
            super(context,name,eventid, TAG);
        }
        @Override
        protected String toStringForResult(Object result) {
        	// Text of the service id: a reply of 4 becomes "4", and a null one becomes "null".
        	return result == null ? "null" : ""+(Integer)result;
        }
        protected void asyncDo(Message response) {
            super.asyncDo(response);
            mServiceProxy.requestLinkSetup(servType,servRate,portList,dstIp,srcIp,listener);
        }
    }
    
    /**
     * Its event id EVENT_GROUP_INFO_CFG_REQ is inside the request range and not excluded, so a
     * reply for it still has to arrive to release the pending entry.
     */
    private class GroupInfoCfgThr extends AdhocRequestThr{
    	/**
    	 * requestGroupInfoCfg always sets groupType to GROUP_TYPE_GENERAL.
    	 */
    	public int groupType;
    	public String groupIp;
    	public List<String> memberIpList;
    	public IGroupInfoCfgRspListener listener;
    	public GroupInfoCfgThr(Context context, String thrName, int eventid, String TAG){
    		super(context,thrName,eventid,TAG);
    	}
		@Override
		protected String toStringForResult(Object result) {
			// Returns null rather than describing the result, as LinkStatusConfirmThr,
			// LinkDeleteThr, PttPushOnThr and PttReleaseThr also do.
			return null;
		}
		@Override
		protected void asyncDo(Message response) {
			super.asyncDo(response);
			// The listener goes to the proxy together with the group type, the group address and
			// the member list.
			mServiceProxy.requestGroupInfoCfg(groupType, groupIp, memberIpList, listener);
		}
    	
    }
    
    /**
     * Its event id EVENT_LINK_STATUS_CNF is not on the exclusion list in isAsyncRequestEvent, so
     * its pending entry is freed only by a reply carrying that same id.
     */
    private class LinkStatusConfirmThr extends AdhocRequestThr{
    	public int servType;
    	public int servStatus;
    	public int serviceId;
    	public LinkStatusConfirmThr(Context context, String thrName, int eventid, String TAG) {
			super(context, thrName, eventid, TAG);
		}

		@Override
		protected String toStringForResult(Object result) {
			return null;
		}

		@Override
		protected void asyncDo(Message response) {
			super.asyncDo(response);
			// Forwards type, status and id in the order in which linkStatusConfirm received them.
			mServiceProxy.linkStatusConfirm(servType, servStatus, serviceId);
		}
    	
    }
    
    private class LinkDeleteThr extends AdhocRequestThr{
    	public int servType;
    	public int serviceId;
    	public LinkDeleteThr(Context context, String thrName, int eventid, String TAG) {
			super(context, thrName, eventid, TAG);
		}

		@Override
		protected String toStringForResult(Object result) {
			return null;
		}

		@Override
		protected void asyncDo(Message response) {
			super.asyncDo(response);
			// Removes by service type and service id only; no listener is passed for this request.
			mServiceProxy.requestLinkDelete(servType, serviceId);
		}
    	
    }
    
    /**
     * Passes priority, group address and listener to the proxy; the IPttListener is handed on as
     * given, with no null check like the one in requestLinkSetup.
     */
    private class PttPushOnThr extends AdhocRequestThr{
    	public int priority;
    	public String groupIp;
    	public IPttListener listener;
    	public PttPushOnThr(Context context, String thrName, int eventid, String TAG) {
			super(context, thrName, eventid, TAG);
		}

		@Override
		protected String toStringForResult(Object result) {
			return null;
		}

		@Override
		protected void asyncDo(Message response) {
			super.asyncDo(response);
			mServiceProxy.requestPttPushOn(priority, groupIp, listener);
		}
    	
    }
    
    /**
     * Releases by group address alone; no listener or priority is involved.
     */
    private class PttReleaseThr extends AdhocRequestThr{
    	public String groupIp;
    	public PttReleaseThr(Context context, String thrName, int eventid, String TAG) {
			super(context, thrName, eventid, TAG);
		}

		@Override
		protected String toStringForResult(Object result) {
			return null;
		}

		@Override
		protected void asyncDo(Message response) {
			super.asyncDo(response);
			mServiceProxy.requestPttRelease(groupIp);
		}
    	
    }
    
}
