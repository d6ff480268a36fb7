package com.dt.adhoc.platform;

import com.dt.adhoc.platform.IMessageListener;

interface IMessageManager {
	int addMessageListener(IMessageListener listener);
	void removeMessageListener(IMessageListener listener);
}
