package com.dt.adhoc.service;

interface IGroupInfoCfgRspListener {
	void onGroupInfoCfgRsp(int result, String groupIp);
}
