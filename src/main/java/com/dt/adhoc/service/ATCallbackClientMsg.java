/*
 * Defines the message ids used by ATCallbackClientMsg, an AMessage subclass whose id, description
 * and payload object go straight to the AMessage constructor, as does the Parcel it is rebuilt
 * from. The ids run without gaps from 0x01 to 0x34, so a new id should take the next free value to
 * stay distinct.
 */
package com.dt.adhoc.service;

import android.os.Parcel;

import com.dt.adhoc.platform.AMessage;

public final class ATCallbackClientMsg extends AMessage{
	// msgid
	public static final int MSGID_SRVST = 0x01;
	public static final int MSGID_RESET = 0x02;
	public static final int MSGID_GET_MANUFACTURER = 0x03;
	public static final int MSGID_GET_VERSION = 0x04;
	public static final int MSGID_GET_TEMPERATURE = 0x05;
	public static final int MSGID_GET_DEVNO = 0x06;
	public static final int MSGID_GET_IP_ADDR = 0x07;
	public static final int MSGID_SET_IP_ADDR = 0x08;
	public static final int MSGID_GET_CLK = 0x09;
	public static final int MSGID_GET_NODE_SYNTYPE = 0x0A;
	public static final int MSGID_GET_NODE_WORKTYPE = 0x0B;
	public static final int MSGID_SET_NODE_WORKTYPE = 0x0C;
	public static final int MSGID_GET_NODE_NETSTATE = 0x0D;
	public static final int MSGID_GET_NODE_TYPE = 0x0E;
	public static final int MSGID_GET_ROUTERINFO = 0x0F;
	public static final int MSGID_GET_TOPOINFO = 0x10;
	public static final int MSGID_GET_RSRP = 0x11;
	public static final int MSGID_GET_ISRP = 0x12;
	public static final int MSGID_GET_NSR = 0x13;
	public static final int MSGID_GET_DATA_RATE = 0x14;
	public static final int MSGID_SET_DATA_RATE = 0x15;
	public static final int MSGID_GET_FHFLAG = 0x16;
	public static final int MSGID_SET_FHFLAG = 0x17;
	public static final int MSGID_GET_WORK_STATUS = 0x18;
	public static final int MSGID_SET_WORK_STATUS = 0x19;
	public static final int  MSGID_GET_SELFTEST_RESULT = 0x1A;
	
	/**
	 * Carrier settings come in two parallel blocks of six ids: 0x1B to 0x20 for carrier 0 and 0x21
	 * to 0x26 for carrier 1. Each block runs get/set transmit power, get/set frequency, then
	 * get/set frequency section.
	 */
	public static final int  MSGID_GET_CARRIERTXPOWER_0 = 0x1B;
	public static final int  MSGID_SET_CARRIERTXPOWER_0 = 0x1C;
	public static final int  MSGID_GET_CARRIERFREQ_0 = 0x1D;
	public static final int  MSGID_SET_CARRIERFREQ_0 = 0x1E;
	public static final int  MSGID_GET_CARRIERFREQSECT_0 = 0x1F;
	public static final int  MSGID_SET_CARRIERFREQSECT_0 = 0x20;
	
	public static final int  MSGID_GET_CARRIERTXPOWER_1 = 0x21;
	public static final int  MSGID_SET_CARRIERTXPOWER_1 = 0x22;
	public static final int  MSGID_GET_CARRIERFREQ_1 = 0x23;
	public static final int  MSGID_SET_CARRIERFREQ_1 = 0x24;
	public static final int  MSGID_GET_CARRIERFREQSECT_1 = 0x25;
	public static final int  MSGID_SET_CARRIERFREQSECT_1 = 0x26;
	
	
	/**
	 * These group, link and PTT ids are numbered apart from the matching OPCODE_ constants in
	 * BaseWNUStruct. For example, MSGID_LINK_SETUP_REQ is 0x29 while OPCODE_LINK_SETUP_REQ is
	 * 0x05, so one kind of value must not be used in place of the other.
	 */
	public static final int MSGID_GROUP_INFO_CFG_REQ = 0x27;	//组信息配置请求
	public static final int MSGID_GROUP_INFO_CFG_RSP = 0x28;	//组信息配置响应
	public static final int MSGID_LINK_SETUP_REQ = 0x29;		//信道建立请求
	public static final int MSGID_LINK_SETUP_RSP = 0x2A;		//信道建立响应
	public static final int MSGID_LINK_STATUS_CNF = 0x2B;		//信道状态确认
	public static final int MSGID_LINK_DEL_REQ = 0x2C;			//信道删除请求
	public static final int MSGID_LINK_DEL_RSP = 0x2D;			//信道删除响应
	public static final int MSGID_PTT_PUSH_ON_REQ = 0x2E;		//PTT按键请求
	public static final int MSGID_PTT_PUSH_ON_RSP = 0x2F;		//PTT按键响应
	public static final int MSGID_PTT_RELEASE_REQ = 0x30;		//PTT释放请求
	public static final int MSGID_UNSOL_PTT_STATUS_IND = 0x31;		//PTTbusy/idle上报
	public static final int MSGID_UNSOL_LINK_STATUS_IND = 0x32;		//信道状态上报
	public static final int MSGID_GET_NODEID = 0x33;
	public static final int MSGID_SET_NODEID = 0x34;
	
	public ATCallbackClientMsg(int msgid, String desc, Object obj) {
		super(msgid,desc,obj);
	}
	
	/**
	 * Rebuilds a message from a Parcel by leaving all reading to AMessage, since this class adds
	 * no fields of its own.
	 */
	public ATCallbackClientMsg(Parcel source){
		super(source);
	}

	public int describeContents() {
		return super.describeContents();
	}
}
