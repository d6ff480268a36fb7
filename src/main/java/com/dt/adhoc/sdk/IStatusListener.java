/*
 * Callback contract for PTT status and link status indications.
 */
package com.dt.adhoc.sdk;

/**
 * 提供PTT, linkstatus ind
 *
 */
public interface IStatusListener {
    void onPTTStatusIndicated(int pttStatus, String dstIp);
    void onLinkStatusIndicated(int serviceType, int linkStatus, int serviceId);

}
