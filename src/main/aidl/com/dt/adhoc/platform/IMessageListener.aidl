package com.dt.adhoc.platform;

import com.dt.adhoc.platform.AMessage;

interface IMessageListener {
	void processMessage(in AMessage message);
}
