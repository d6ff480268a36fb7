package com.dt.adhoc.service;

interface ILinkListener {
	void onLinkSetupRsp(boolean result, int serviceId);
	void onLinkStatusInd(int servType, int servState);
	void onLinkDeleteRsp(boolean result, int serviceId);
}
