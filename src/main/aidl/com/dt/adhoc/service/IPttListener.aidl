package com.dt.adhoc.service;

interface IPttListener {
	void onPttPushOnRsp(int result, String groupIp);
}
