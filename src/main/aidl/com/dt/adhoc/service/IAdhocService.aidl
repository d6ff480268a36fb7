package com.dt.adhoc.service;

import com.dt.adhoc.platform.IMessageManager;
import com.dt.adhoc.service.IGroupInfoCfgRspListener;
import com.dt.adhoc.service.ILinkListener;
import com.dt.adhoc.service.IPttListener;
import com.dt.adhoc.service.struct.FhFreqInfo;

interface IAdhocService {
	IMessageManager getMessageMgr();

	void requestAT(int event, int clientId);
	void requestAT_intData(int event, int value, int clientId);
	void requestAT_longData(int event, long value, int clientId);
	void requestAT_FhFreqInfo(int event, in FhFreqInfo freqInfo, int clientId);
	void requestAT_strData(int event, String data, int clientId);
	void requestAT_strData_strData(int event, String data1, String data2, int clientId);

	String getManufacturer();
	String getVersion();

	void requestGroupInfoCfg(int action, String groupIp, in List<String> memberList, IGroupInfoCfgRspListener listener, int clientId);
	int requestLinkSetup(int servType, int rate, in List<String> portList, String tx, String rx, ILinkListener listener, int clientId);
	void linkStatusConfirm(int servType, int status, int servId, int clientId);
	void requestLinkDelete(int servType, int servId, int clientId);
	void requestPttPushOn(int priority, String groupIp, IPttListener listener, int clientId);
	void requestPttRelease(String groupIp, int clientId);
}
