/*
 * Defines distinct integer codes for commands, queries, group configuration, link and PTT
 * exchanges and indications; AilEventUtil maps each one back to a name.
 */
package com.dt.adhoc.sdk;

public interface AilEvent {
    /**
     * The command and query codes run consecutively from EVENT_START (1), each one EVENT_START
     * plus an offset, so shifting EVENT_START shifts all of them together.
     */
    int EVENT_START = 1;
    
    //CMD
    int EVENT_SRVST = EVENT_START;
    int EVENT_RESET = EVENT_START + 1;
    
    int EVENT_GET_MANUFACTURER = EVENT_START + 2;
    int EVENT_GET_VERSION = EVENT_START + 3;
    int EVENT_GET_TEMPERATURE = EVENT_START + 4;
    int EVENT_GET_DEVNO = EVENT_START + 5;
    int EVENT_GET_IP_ADDR = EVENT_START + 6;
    int EVENT_SET_IP_ADDR = EVENT_START + 7;
    int EVENT_GET_CLK = EVENT_START + 8;
    
    int EVENT_GET_NODE_SYNTYPE = EVENT_START + 9;
    int EVENT_GET_NODE_WORKTYPE = EVENT_START + 10;
    int EVENT_SET_NODE_WORKTYPE = EVENT_START + 11;
    int EVENT_GET_NODE_NETSTATE = EVENT_START + 12;
    int EVENT_GET_NODE_TYPE = EVENT_START + 13;
    int EVENT_GET_ROUTERINFO = EVENT_START + 14;
    int EVENT_GET_TOPOINFO = EVENT_START + 15;
    
    //QUERY
    int EVENT_GET_RSRP = EVENT_START + 16;
    int EVENT_GET_ISRP = EVENT_START + 17;
    int EVENT_GET_NSR = EVENT_START + 18;
    int EVENT_GET_DATA_RATE = EVENT_START + 19;
    int EVENT_SET_DATA_RATE = EVENT_START + 20;
    int EVENT_GET_FHFLAG = EVENT_START + 21;
    int EVENT_SET_FHFLAG = EVENT_START + 22;
    int EVENT_GET_WORK_STATUS = EVENT_START + 23;
    int EVENT_SET_WORK_STATUS = EVENT_START + 24;
    int EVENT_GET_SELFTEST_RESULT = EVENT_START + 25;
    
    int EVENT_GET_CARRIERTXPOWER_0 = EVENT_START + 26;
    int EVENT_SET_CARRIERTXPOWER_0 = EVENT_START + 27;
    int EVENT_GET_CARRIERFREQ_0 = EVENT_START + 28;
    int EVENT_SET_CARRIERFREQ_0 = EVENT_START + 29;
    int EVENT_GET_CARRIERFREQSECT_0 = EVENT_START + 30;
    int EVENT_SET_CARRIERFREQSECT_0 = EVENT_START + 31;
    
    int EVENT_GET_CARRIERTXPOWER_1 = EVENT_START + 32;
    int EVENT_SET_CARRIERTXPOWER_1 = EVENT_START + 33;
    int EVENT_GET_CARRIERFREQ_1 = EVENT_START + 34;
    int EVENT_SET_CARRIERFREQ_1 = EVENT_START + 35;
    int EVENT_GET_CARRIERFREQSECT_1 = EVENT_START + 36;
    int EVENT_SET_CARRIERFREQSECT_1 = EVENT_START + 37;
    
    //启停广播报文
      int EVENT_GROUP_INFO_CFG_REQ = EVENT_START + 38;
      int EVENT_GROUP_INFO_CFG_RSP = EVENT_START + 39;
    
    //建立链路请求，链路状态确认，链路删除请求
      int EVENT_LINK_SETUP_REQ = EVENT_START + 40;
      int EVENT_LINK_SETUP_RSP = EVENT_START + 41;
      int EVENT_LINK_STATUS_CNF = EVENT_START + 42;
      int EVENT_LINK_DEL_REQ = EVENT_START + 43;
      int EVENT_LINK_DEL_RSP = EVENT_START + 44;
    
    //PTT 使能请求，PPT操作请求
      int EVENT_PTT_PUSH_ON_REQ = EVENT_START + 45;
      int EVENT_PTT_PUSH_ON_RSP = EVENT_START + 46;
      int EVENT_PTT_RELEASE_REQ = EVENT_START + 47;
    
    // 上报
      int EVENT_UNSOL_PTT_STATUS_IND = EVENT_START + 48;
      int EVENT_UNSOL_LINK_STATUS_IND = EVENT_START + 49;
    
    // 请求设置节点ID
      int EVENT_GET_NODEID = EVENT_START + 50;
      int EVENT_SET_NODEID = EVENT_START + 51;
      int EVENT_SET_CLK = EVENT_START + 52;
    /**
     * Marks the last consecutive code, so EVENT_START..EVENT_END spans 1..53; a code appended
     * after EVENT_SET_CLK needs EVENT_END moved to it.
     */
    int EVENT_END = EVENT_SET_CLK;
    
    /**
     * Equals 1000, which lies outside the consecutive range, as do the two codes below.
     */
    int EVENT_SOCKET_IND = EVENT_START + 999;
    
    /** SYNC EVENT*/
    int EVENT_ON = 1002;
    int EVENT_OFF_OR_NOT_AVAIL = 1003;
}
