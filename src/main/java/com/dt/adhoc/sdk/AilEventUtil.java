/*
 * Turns adhoc event codes into short readable names for logs, returning a fixed placeholder for
 * any code it does not know.
 */
package com.dt.adhoc.sdk;

/**
 * Implements AilEvent only so its constants can be used without qualification; the class has no
 * state.
 */
public class AilEventUtil implements AilEvent{
	/**
	 * A plain switch on the code. Because every case label is an AilEvent constant, two constants
	 * sharing a value would stop this class compiling, which keeps the codes distinct.
	 */
	public static String eventToString(int event) {

        switch (event) {

            // Each name is the constant name with EVENT_ dropped; for example, EVENT_GET_RSRP (17)
            // gives "GET_RSRP".
            case EVENT_SRVST:    return "SRVST";
            case EVENT_RESET:    return "RESET";
            
            case EVENT_GET_MANUFACTURER:    return "GET_MANUFACTURER";
            case EVENT_GET_VERSION:    return "GET_VERSION";
            case EVENT_GET_TEMPERATURE:    return "GET_TEMPERATURE";
            case EVENT_GET_DEVNO:    return "GET_DEVNO";
            case EVENT_GET_IP_ADDR:    return "GET_IP_ADDR";
            case EVENT_SET_IP_ADDR:    return "SET_IP_ADDR";
            case EVENT_GET_CLK:    return "GET_CLK";
            
            case EVENT_GET_NODE_SYNTYPE:    return "GET_NODE_SYNTYPE";
            case EVENT_GET_NODE_WORKTYPE:    return "GET_NODE_WORKTYPE";
            case EVENT_SET_NODE_WORKTYPE:    return "SET_NODE_WORKTYPE";
            case EVENT_GET_NODE_NETSTATE:    return "GET_NODE_NETSTATE";
            case EVENT_GET_NODE_TYPE:    return "GET_NODE_TYPE";
            case EVENT_GET_ROUTERINFO:    return "GET_ROUTERINFO";
            case EVENT_GET_TOPOINFO:    return "GET_TOPOINFO";
            
            //QUERY
            case EVENT_GET_RSRP:    return "GET_RSRP";
            case EVENT_GET_ISRP:    return "GET_ISRP";
            case EVENT_GET_NSR:    return "GET_NSR";
            case EVENT_GET_DATA_RATE:    return "GET_DATA_RATE";
            case EVENT_SET_DATA_RATE:    return "SET_DATA_RATE";
            case EVENT_GET_FHFLAG:    return "GET_FHFLAG";
            case EVENT_SET_FHFLAG:    return "SET_FHFLAG";
            case EVENT_GET_WORK_STATUS:    return "GET_WORK_STATUS";
            case EVENT_SET_WORK_STATUS:    return "SET_WORK_STATUS";
            case EVENT_GET_SELFTEST_RESULT:    return "GET_SELFTEST_RESULT";
            
            case EVENT_GET_CARRIERTXPOWER_0:    return "GET_CARRIERTXPOWER_0";
            case EVENT_SET_CARRIERTXPOWER_0:    return "SET_CARRIERTXPOWER_0";
            case EVENT_GET_CARRIERFREQ_0:    return "GET_CARRIERFREQ_0";
            case EVENT_SET_CARRIERFREQ_0:    return "SET_CARRIERFREQ_0";
            case EVENT_GET_CARRIERFREQSECT_0:    return "GET_CARRIERFREQSECT_0";
            case EVENT_SET_CARRIERFREQSECT_0:    return "SET_CARRIERFREQSECT_0";
            
            case EVENT_GET_CARRIERTXPOWER_1:    return "GET_CARRIERTXPOWER_1";
            case EVENT_SET_CARRIERTXPOWER_1:    return "SET_CARRIERTXPOWER_1";
            case EVENT_GET_CARRIERFREQ_1:    return "GET_CARRIERFREQ_1";
            case EVENT_SET_CARRIERFREQ_1:    return "SET_CARRIERFREQ_1";
            case EVENT_GET_CARRIERFREQSECT_1:    return "GET_CARRIERFREQSECT_1";
            case EVENT_SET_CARRIERFREQSECT_1:    return "SET_CARRIERFREQSECT_1";
            
            //启停广播报文
              case EVENT_GROUP_INFO_CFG_REQ:    return "GROUP_INFO_CFG_REQ";
              case EVENT_GROUP_INFO_CFG_RSP:    return "GROUP_INFO_CFG_RSP";
            
            //建立链路请求，链路状态确认，链路删除请求
              case EVENT_LINK_SETUP_REQ:    return "LINK_SETUP_REQ";
              case EVENT_LINK_SETUP_RSP:    return "LINK_SETUP_RSP";
              case EVENT_LINK_STATUS_CNF:    return "LINK_STATUS_CNF";
              case EVENT_LINK_DEL_REQ:    return "LINK_DEL_REQ";
              case EVENT_LINK_DEL_RSP:    return "LINK_DEL_RSP";
            
            //PTT 使能请求，PPT操作请求
              case EVENT_PTT_PUSH_ON_REQ:    return "PTT_PUSH_ON_REQ";
              case EVENT_PTT_PUSH_ON_RSP:    return "PTT_PUSH_ON_RSP";
              case EVENT_PTT_RELEASE_REQ:    return "PTT_RELEASE_REQ";
            
            // 上报
              case EVENT_UNSOL_PTT_STATUS_IND:    return "UNSOL_PTT_STATUS_IND";
              case EVENT_UNSOL_LINK_STATUS_IND:    return "UNSOL_LINK_STATUS_IND";
              
              // These two break the pattern and carry a REQUEST_ prefix, so EVENT_GET_NODEID (51)
              // logs as "REQUEST_GET_NODEID".
              case EVENT_GET_NODEID:    return "REQUEST_GET_NODEID";
              case EVENT_SET_NODEID:    return "REQUEST_SET_NODEID";
              case EVENT_SET_CLK:    return "SET_CLK";
              
            // Codes outside the consecutive range (1000, 1002 and 1003) each need their own case.
            case EVENT_SOCKET_IND : return "SOCKET_IND";
            
            case EVENT_ON : return "ON";
            case EVENT_OFF_OR_NOT_AVAIL : return "OFF_OR_NOT_AVAIL";
        }
        
        // Any other value, such as 0, 1001 or a code added to AilEvent without a case here, falls
        // through to this placeholder instead of throwing.
        return "<unknown handle>";
    }
}
