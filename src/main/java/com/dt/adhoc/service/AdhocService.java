/*
 * Turns binder calls from SDK clients into AT commands and routes the radio's unsolicited WNU
 * messages back to them. Requests run on the caller's thread through runAT, which holds mATLock so
 * the ATChannel never has more than one command pending. Plain AT replies go back to the
 * requesting client as an ATCallbackClientMsg, or are returned directly by the binder getters.
 * Unsolicited lines are posted to a dedicated handler thread and parsed by handleUnsolicited,
 * which delivers each one to the listener that a request left in one of the three maps or, for
 * indications, to every client; onClientDown clears a departed client's listeners.
 */
package com.dt.adhoc.service;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.dt.adhoc.R;
import com.dt.adhoc.platform.AMessage;
import com.dt.adhoc.platform.BaseService;
import com.dt.adhoc.platform.IMessageManager;
import com.dt.adhoc.platform.ServiceManager;
import com.dt.adhoc.sdk.AdhocManager;
import com.dt.adhoc.sdk.AilEvent;
import com.dt.adhoc.sdk.AilEventUtil;
import com.dt.adhoc.service.struct.BaseWNUStruct;
import com.dt.adhoc.service.struct.ClusterInfo;
import com.dt.adhoc.service.struct.FhFreqInfo;
import com.dt.adhoc.service.struct.GroupInfoCfgReq;
import com.dt.adhoc.service.struct.GroupInfoCfgRsp;
import com.dt.adhoc.service.struct.LinkDelRsp;
import com.dt.adhoc.service.struct.LinkSetupRsp;
import com.dt.adhoc.service.struct.LinkStatusInd;
import com.dt.adhoc.service.struct.PttPushOnRsp;
import com.dt.adhoc.service.struct.PttStatusInd;
import com.dt.adhoc.service.struct.RouteItem;
import com.dt.adhoc.service.struct.RouterInfo;
import com.dt.adhoc.util.AHConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The resident service: serves IAdhocService to the SDK's clients and carries their requests to
 * the radio unit as AT commands, one at a time, over the ATChannel. A WNU request is the line
 * AT+WNU=opcode,fields...; the radio's WNU responses and indications come unasked as
 * +WNUMSG: opcode,fields...
 */
public class AdhocService extends BaseService {
	private static final String WNU = "WNU";
	private static final String WNU_MSG = "+WNUMSG:";

	private ATChannel mChannel;
	private final Object mATLock = new Object();
	private HandlerThread mIndThread;
	private Handler mIndHandler;
	/**
	 * Next link service id; it starts at 0 and only grows, so each setup gets a distinct id.
	 */
	private final AtomicInteger mServId = new AtomicInteger(0);
	/**
	 * Link listeners stay from setup until the delete response, while group and PTT listeners are
	 * removed on their one response. The maps are concurrent because binder threads add entries
	 * while the indication thread removes them.
	 */
	private final Map<Integer, ClientListener<ILinkListener>> mLinkListeners = new ConcurrentHashMap<Integer, ClientListener<ILinkListener>>();
	private final Map<String, ClientListener<IGroupInfoCfgRspListener>> mGroupListeners = new ConcurrentHashMap<String, ClientListener<IGroupInfoCfgRspListener>>();
	private final Map<String, ClientListener<IPttListener>> mPttListeners = new ConcurrentHashMap<String, ClientListener<IPttListener>>();

	/**
	 * A listener with the client that left it, so that onClientDown can forget it.
	 */
	private static class ClientListener<T> {
		final int clientId;
		final T listener;

		ClientListener(int clientId, T listener) {
			this.clientId = clientId;
			this.listener = listener;
		}
	}

	@Override
	public void onCreate() {
		TAG = "AdhocService";
		// The handler thread has to exist before the channel, because the channel's listener posts
		// onto mIndHandler from the reader thread. Posting keeps the reader free to read while
		// clients' listeners run, and it handles lines in the order they arrived.
		mIndThread = new HandlerThread("AdhocIndThr");
		mIndThread.start();
		mIndHandler = new Handler(mIndThread.getLooper());
		mChannel = new ATChannel(getString(R.string.radio_host), getResources().getInteger(R.integer.radio_port),
				new ATChannel.IUnsolicitedListener() {
					@Override
					public void onUnsolicited(final String line) {
						mIndHandler.post(new Runnable() {
							@Override
							public void run() {
								handleUnsolicited(line);
							}
						});
					}
				});
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Closing the channel first fails any command still waiting; quitSafely still runs the
		// lines that were already posted.
		mChannel.close();
		mIndThread.quitSafely();
		super.onDestroy();
	}

	@Override
	protected Intent getServiceIntent() {
		return new Intent(ServiceManager.ACTION_ADHOC_SERVICE).setPackage(getPackageName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	protected void serviceReady() {
		// Every client's AdhocBootReceiver peeks again and registers its listener.
		sendBroadcast(new Intent(AHConstants.ACTION_ADHOC_BOOT));
	}

	@Override
	public void onClientDown(int clientId) {
		forget(mLinkListeners, clientId);
		forget(mGroupListeners, clientId);
		forget(mPttListeners, clientId);
	}

	private static void forget(Map<?, ? extends ClientListener<?>> listeners, int clientId) {
		// Removing through the values iterator edits the concurrent map in place, so a client with
		// several listeners loses them all in one pass.
		Iterator<? extends ClientListener<?>> it = listeners.values().iterator();
		while (it.hasNext()) {
			if (it.next().clientId == clientId) {
				it.remove();
			}
		}
	}

	// RemoteCallbackList allows no nested broadcast, so messages go out one at a time.
	@Override
	public synchronized void sendMsg(AMessage msg) {
		super.sendMsg(msg);
	}

	@Override
	public synchronized void sendMsg(AMessage msg, Integer clientId) {
		super.sendMsg(msg, clientId);
	}

	/**
	 * Parses a WNU response or indication by its opcode and hands it to the listener of its request,
	 * or to every client.
	 */
	private void handleUnsolicited(String line) {
		Log.i(getTag(), new StringBuilder("unsolicited: ").append(line).toString());
		if (!line.startsWith(WNU_MSG)) {
			return;
		}
		try {
			// Fields follow the opcode, separated by commas and trimmed by toInt; for example, a
			// link setup response is opcode,servType,result,servId. A missing field or a bad
			// number raises a RuntimeException that is caught below, so a bad line is logged and
			// dropped.
			String[] f = line.substring(WNU_MSG.length()).split(",");
			switch (toInt(f[0])) {
			case BaseWNUStruct.OPCODE_GROUP_INFO_CFG_RSP: {
				GroupInfoCfgRsp rsp = new GroupInfoCfgRsp(f[2].trim(), toInt(f[1]));
				ClientListener<IGroupInfoCfgRspListener> l = mGroupListeners.remove(rsp.groupIp);
				if (l != null && l.listener != null) {
					l.listener.onGroupInfoCfgRsp(rsp.result, rsp.groupIp);
				}
				break;
			}
			case BaseWNUStruct.OPCODE_LINK_SETUP_RSP: {
				LinkSetupRsp rsp = new LinkSetupRsp();
				rsp.servType = toInt(f[1]);
				rsp.result = toInt(f[2]);
				rsp.servId = toInt(f[3]);
				// get, not remove: the link's listener must stay for its status indications and
				// its delete response.
				ClientListener<ILinkListener> l = mLinkListeners.get(rsp.servId);
				if (l != null) {
					l.listener.onLinkSetupRsp(rsp.result == AdhocManager.RESULT_SUCC, rsp.servId);
				}
				break;
			}
			case BaseWNUStruct.OPCODE_UNSOL_LINK_STATUS_IND: {
				LinkStatusInd ind = new LinkStatusInd(toInt(f[1]), toInt(f[2]), toInt(f[3]));
				ClientListener<ILinkListener> l = mLinkListeners.get(ind.servId);
				if (l != null) {
					l.listener.onLinkStatusInd(ind.servType, ind.status);
				}
				// The status also goes to every client, whether or not a link listener was found.
				indicate(ATCallbackClientMsg.MSGID_UNSOL_LINK_STATUS_IND, ind);
				break;
			}
			case BaseWNUStruct.OPCODE_LINK_DEL_RSP: {
				LinkDelRsp rsp = new LinkDelRsp(toInt(f[1]), toInt(f[2]), toInt(f[3]));
				ClientListener<ILinkListener> l = mLinkListeners.remove(rsp.servId);
				if (l != null) {
					l.listener.onLinkDeleteRsp(rsp.result == AdhocManager.RESULT_SUCC, rsp.servId);
				}
				break;
			}
			case BaseWNUStruct.OPCODE_PTT_PUSH_ON_RSP: {
				PttPushOnRsp rsp = new PttPushOnRsp(toInt(f[1]), f[2].trim());
				// The listener is removed, so a second push-on response for the same group finds
				// none.
				ClientListener<IPttListener> l = mPttListeners.remove(rsp.groupIp);
				if (l != null && l.listener != null) {
					l.listener.onPttPushOnRsp(rsp.result, rsp.groupIp);
				}
				break;
			}
			case BaseWNUStruct.OPCODE_UNSOL_PTT_STATUS_IND: {
				PttStatusInd ind = new PttStatusInd(toInt(f[1]), f[2].trim());
				indicate(ATCallbackClientMsg.MSGID_UNSOL_PTT_STATUS_IND, ind);
				break;
			}
			default:
				Log.w(getTag(), new StringBuilder("unknown WNU message: ").append(line).toString());
				break;
			}
		} catch (RemoteException e) {
			Log.e(getTag(), "listener call fail", e);
		} catch (RuntimeException e) {
			Log.e(getTag(), new StringBuilder("bad WNU message: ").append(line).toString(), e);
		}
	}

	/**
	 * Sends one WNU request, its opcode and then its fields in order; a collection gives one field
	 * an item. Returns whether the radio took it.
	 */
	private boolean requestWnu(int opcode, Object... fields) {
		// Example: requestWnu(op, 2, [30001, 30002], "x") builds "op,2,30001,30002,x", and a null
		// field appears as "null". Any non-null reply counts as taken, including the "" of a plain
		// OK.
		StringBuilder args = new StringBuilder().append(opcode);
		for (Object field : fields) {
			for (Object item : field instanceof Collection ? (Collection<?>) field : Collections.singletonList(field)) {
				args.append(',').append(item);
			}
		}
		return runAT(WNU, args.toString()) != null;
	}

	/**
	 * One AT command to the radio, waiting for its reply.
	 */
	private class ATRequestThread extends BaseATRequestThread {
		private final String mName;
		private final String mLine;

		ATRequestThread(String name, String args) {
			super(name);
			mName = name;
			// Example: name N with no args gives "AT+N" and with args "6" gives "AT+N=6";
			// performAT then waits for the reply line that starts with "+N:".
			mLine = args == null ? "AT+" + name : "AT+" + name + "=" + args;
		}

		@Override
		protected void performAT(Message response) {
			mChannel.send(mLine, "+" + mName + ":", response);
		}

		@Override
		protected String getTag() {
			return TAG;
		}

		@Override
		protected String getDescription() {
			return mLine;
		}

		@Override
		protected String toStringForResult(Object result) {
			return String.valueOf(result);
		}
	}

	/**
	 * Runs one AT command; returns the reply's value, "" for a plain OK, null for ERROR or no reply.
	 */
	private String runAT(String name, String args) {
		// Commands run one at a time because ATChannel.send abandons any command still pending, so
		// concurrent callers queue here and each holds the lock until perform yields its own reply
		// or failure.
		synchronized (mATLock) {
			ATRequestThread thr = new ATRequestThread(name, args);
			thr.start();
			return (String) thr.perform();
		}
	}

	private Object requestRadio(int event, String args) {
		// The event's name is used as the AT command name.
		return toResult(event, runAT(AilEventUtil.eventToString(event), args));
	}

	private void requestAT(int event, String args, int clientId) {
		reply(event, requestRadio(event, args), clientId);
	}

	private void reply(int msgid, Object result, int clientId) {
		// Sent only to clientId, with the event id as the message id.
		sendMsg(new ATCallbackClientMsg(msgid, AilEventUtil.eventToString(msgid), result), clientId);
	}

	private void indicate(int msgid, Object indication) {
		sendMsg(new ATCallbackClientMsg(msgid, AilEventUtil.eventToString(msgid), indication));
	}

	/**
	 * The reply's value as the type the SDK casts it to; a set's plain OK gives null.
	 */
	private Object toResult(int event, String value) {
		// null covers ERROR, no reply and a set's plain OK alike, so the client cannot tell them
		// apart from the result.
		if (value == null || value.length() == 0) {
			return null;
		}
		try {
			switch (event) {
			case AilEvent.EVENT_GET_CLK:
				return Long.valueOf(value);
			case AilEvent.EVENT_GET_ROUTERINFO:
				return toRouterInfo(value);
			case AilEvent.EVENT_GET_TOPOINFO:
				return toTopoInfo(value);
			case AilEvent.EVENT_GET_CARRIERFREQSECT_0:
			case AilEvent.EVENT_GET_CARRIERFREQSECT_1:
				return toFhFreqInfo(value);
			default:
				return value;
			}
		} catch (RuntimeException e) {
			Log.e(getTag(), new StringBuilder("bad reply for ").append(AilEventUtil.eventToString(event))
					.append(": ").append(value).toString(), e);
			return null;
		}
	}

	/**
	 * "dstId,skipNum,nextSkip;..." , one route a part.
	 */
	private static RouterInfo toRouterInfo(String value) {
		ArrayList<RouteItem> items = new ArrayList<RouteItem>();
		// Example: "2,1,2;3,2,2" gives RouteItem(2,1,2) and RouteItem(3,2,2), with fields in the
		// order dstId, skipNum, nextSkip.
		for (String route : value.split(";")) {
			String[] f = route.split(",");
			items.add(new RouteItem(toInt(f[0]), toInt(f[1]), toInt(f[2])));
		}
		return new RouterInfo(items);
	}

	/**
	 * "clusterId,sn,liveCounter,member member ...,gateWayId:neighbourClusterID ...;..." , one
	 * cluster a part.
	 */
	private static ArrayList<ClusterInfo> toTopoInfo(String value) {
		ArrayList<ClusterInfo> clusters = new ArrayList<ClusterInfo>();
		for (String cluster : value.split(";")) {
			// The -1 limit keeps trailing empty fields, so a cluster with no gateways still has
			// f[4]. Example: "2,8,25,4 5,5:1 4:3" gives cluster 2, with sn 8, members 4 and 5, and
			// gateways 5 to cluster 1 and 4 to cluster 3.
			String[] f = cluster.split(",", -1);
			ClusterInfo info = new ClusterInfo();
			info.clusterId = toInt(f[0]);
			info.sn = toInt(f[1]);
			info.liveCounter = toInt(f[2]);
			String[] members = words(f[3]);
			info.memNum = members.length;
			info.clusterMemID = new int[members.length];
			for (int i = 0; i < members.length; i++) {
				info.clusterMemID[i] = toInt(members[i]);
			}
			for (String gateway : words(f[4])) {
				String[] g = gateway.split(":");
				info.gatewayInfos.add(new ClusterInfo.GatewayInfo(toInt(g[0]), toInt(g[1])));
			}
			info.gateNum = info.gatewayInfos.size();
			clusters.add(info);
		}
		return clusters;
	}

	/**
	 * "freqPointNum,fhBurstFlag,point,..." , the same text a set writes.
	 */
	private static FhFreqInfo toFhFreqInfo(String value) {
		String[] f = value.split(",");
		// The first two fields are the count and the burst flag and the rest are points, so
		// "3,0,1420000,1425000,1430000" gives three points; freqPointNum is kept as sent and not
		// checked against them. With fewer than two fields the negative array size throws, and
		// toResult returns null.
		Integer[] points = new Integer[f.length - 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = toInt(f[i + 2]);
		}
		return new FhFreqInfo(toInt(f[0]), toInt(f[1]), points);
	}

	private static String toText(FhFreqInfo info) {
		// Writes exactly the layout toFhFreqInfo reads, so a set followed by a get returns the
		// same values.
		StringBuilder text = new StringBuilder().append(info.freqPointNum).append(',').append(info.fhBurstFlag);
		for (Integer point : info.fhFreqPoint) {
			text.append(',').append(point);
		}
		return text.toString();
	}

	private static String[] words(String text) {
		// Blank text gives no words rather than one empty string, which toInt would reject.
		return text.trim().length() == 0 ? new String[0] : text.trim().split(" +");
	}

	private static int toInt(String text) {
		return Integer.parseInt(text.trim());
	}

	private final IAdhocService.Stub mBinder = new IAdhocService.Stub() {
		@Override
		public IMessageManager getMessageMgr() {
			return IMessageManager.Stub.asInterface(getMsgMgrBinder());
		}

		@Override
		public void requestAT(int event, int clientId) {
			AdhocService.this.requestAT(event, null, clientId);
		}

		@Override
		public void requestAT_intData(int event, int value, int clientId) {
			AdhocService.this.requestAT(event, String.valueOf(value), clientId);
		}

		@Override
		public void requestAT_longData(int event, long value, int clientId) {
			AdhocService.this.requestAT(event, String.valueOf(value), clientId);
		}

		@Override
		public void requestAT_FhFreqInfo(int event, FhFreqInfo freqInfo, int clientId) {
			AdhocService.this.requestAT(event, toText(freqInfo), clientId);
		}

		@Override
		public void requestAT_strData(int event, String data, int clientId) {
			AdhocService.this.requestAT(event, data, clientId);
		}

		@Override
		public void requestAT_strData_strData(int event, String data1, String data2, int clientId) {
			// Two values travel as one comma-joined argument; for example, "0" and "1" give
			// AT+N=0,1.
			AdhocService.this.requestAT(event, data1 + "," + data2, clientId);
		}

		@Override
		public String getManufacturer() {
			return (String) requestRadio(AilEvent.EVENT_GET_MANUFACTURER, null);
		}

		@Override
		public String getVersion() {
			return (String) requestRadio(AilEvent.EVENT_GET_VERSION, null);
		}

		@Override
		public void requestGroupInfoCfg(int action, String groupIp, List<String> memberList,
				IGroupInfoCfgRspListener listener, int clientId) {
			GroupInfoCfgReq req = new GroupInfoCfgReq();
			req.type = action;
			req.groupId = groupIp;
			// The members become an array here and are later sent as one field each.
			req.memberId = memberList.toArray(new String[memberList.size()]);
			req.memberNum = req.memberId.length;
			// The listener is stored before the request, so a response that arrives right away
			// finds it; a later request for the same group replaces it.
			mGroupListeners.put(groupIp, new ClientListener<IGroupInfoCfgRspListener>(clientId, listener));
			requestWnu(req.msgHeader.opcode, req.memberNum, req.type, req.reserved, req.groupId, Arrays.asList(req.memberId));
			// The client is answered with null whether or not the radio took the request.
			reply(ATCallbackClientMsg.MSGID_GROUP_INFO_CFG_REQ, null, clientId);
		}

		@Override
		public int requestLinkSetup(int servType, int rate, List<String> portList, String tx, String rx,
				ILinkListener listener, int clientId) {
			int servId = mServId.getAndIncrement();
			mLinkListeners.put(servId, new ClientListener<ILinkListener>(clientId, listener));
			// Fields go out as servType, rate, port count, each port, tx, rx and servId; the
			// responses are matched back to this listener by the servId field they carry.
			if (!requestWnu(BaseWNUStruct.OPCODE_LINK_SETUP_REQ, servType, rate, portList.size(), portList, tx, rx, servId)) {
				mLinkListeners.remove(servId);
				servId = -1;
			}
			// The requesting client gets the id, or null on refusal, and the binder caller gets
			// the id or -1 as the return value.
			reply(ATCallbackClientMsg.MSGID_LINK_SETUP_REQ, servId < 0 ? null : Integer.valueOf(servId), clientId);
			return servId;
		}

		@Override
		public void linkStatusConfirm(int servType, int status, int servId, int clientId) {
			requestWnu(BaseWNUStruct.OPCODE_LINK_STATUS_CNF, servType, status, servId);
			reply(ATCallbackClientMsg.MSGID_LINK_STATUS_CNF, null, clientId);
		}

		@Override
		public void requestLinkDelete(int servType, int servId, int clientId) {
			requestWnu(BaseWNUStruct.OPCODE_LINK_DEL_REQ, servType, servId);
			reply(ATCallbackClientMsg.MSGID_LINK_DEL_REQ, null, clientId);
		}

		@Override
		public void requestPttPushOn(int priority, String groupIp, IPttListener listener, int clientId) {
			// A second push-on for the same group address before the response arrives replaces the
			// first listener.
			mPttListeners.put(groupIp, new ClientListener<IPttListener>(clientId, listener));
			requestWnu(BaseWNUStruct.OPCODE_PTT_PUSH_ON_REQ, priority, groupIp);
			reply(ATCallbackClientMsg.MSGID_PTT_PUSH_ON_REQ, null, clientId);
		}

		@Override
		public void requestPttRelease(String groupIp, int clientId) {
			requestWnu(BaseWNUStruct.OPCODE_PTT_RELEASE_REQ, groupIp);
			reply(ATCallbackClientMsg.MSGID_PTT_RELEASE_REQ, null, clientId);
		}
	};
}
