/*
 * Drives AdhocManager and AdhocServiceProxy against a running AdhocService and the radio stub from
 * RadioTestBase, checking results against the stub's property table. It covers getters and setters
 * that round-trip through AT commands and the parsing of routes, topology and frequency sections.
 * It also checks that replies reach the right client and request, that requests recover after a
 * failed reply or a lost radio, that a client made before the service binds later, and how the
 * foreground notification is posted and updated.
 */
package com.dt.adhoc.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dt.adhoc.R;
import com.dt.adhoc.platform.AMessage;
import com.dt.adhoc.platform.IMessageListener;
import com.dt.adhoc.platform.NotifyManager;
import com.dt.adhoc.platform.ServiceManager;
import com.dt.adhoc.service.struct.ClusterInfo;
import com.dt.adhoc.service.struct.FhFreqInfo;
import com.dt.adhoc.stubs.RadioUnitStub;

import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AdhocServiceTest extends RadioTestBase {
    private AdhocManager client() {
        // The service starts before the manager is made, so the manager can register at once.
        startService();
        return new AdhocManager(app, null);
    }

    @Test
    public void clientConnectsToRunningService() {
        // A positive id means the proxy has registered with the service; zero means it has not
        // yet.
        assertTrue(proxyOf(client()).mClientId > 0);
    }

    @Test
    public void gettersReturnWhatRadioReports() {
        AdhocManager mgr = client();
        Properties t = radio.table;
        assertEquals(t.getProperty("MANUFACTURER"), mgr.getManufacturer());
        assertEquals(t.getProperty("VERSION"), mgr.getVersion());
        assertEquals(t.getProperty("TEMPERATURE"), mgr.getTemperatrue());
        assertEquals(t.getProperty("DEVNO"), mgr.getDevno());
        assertEquals(t.getProperty("IP_ADDR"), mgr.getDevipaddr());
        assertEquals(Long.parseLong(t.getProperty("CLK")), mgr.getCclk());
        assertEquals(t.getProperty("NODE_SYNTYPE"), mgr.getNodesyntype());
        assertEquals(t.getProperty("NODE_WORKTYPE"), mgr.getNodeworktype());
        assertEquals(t.getProperty("NODE_NETSTATE"), mgr.getNodenetstate());
        assertEquals(t.getProperty("NODE_TYPE"), mgr.getNodetype());
        assertEquals(t.getProperty("RSRP"), mgr.getRsrp());
        assertEquals(t.getProperty("ISRP"), mgr.getIsrp());
        assertEquals(t.getProperty("NSR"), mgr.getNsr());
        assertEquals(t.getProperty("DATA_RATE"), mgr.getDatarate());
        assertEquals(t.getProperty("FHFLAG_0"), mgr.getFhflag_0());
        assertEquals(t.getProperty("FHFLAG_1"), mgr.getFhflag_1());
        assertEquals(t.getProperty("WORK_STATUS"), mgr.getWorkstatus());
        assertEquals(t.getProperty("SELFTEST_RESULT"), mgr.getSelftestresult());
        assertEquals(t.getProperty("CARRIERTXPOWER_0"), mgr.getCarriertxpower_0());
        assertEquals(t.getProperty("CARRIERFREQ_0"), mgr.getCarrierfreq_0());
        // The frequency sections come back parsed into FhFreqInfo rather than as text.
        assertEquals("FhFreqInfo [freqPointNum=3, fhBurstFlag=0, fhFreqPoint=[1420000, 1425000, 1430000]]",
                mgr.getCarrierfreqsect_0().toString());
        assertEquals(t.getProperty("CARRIERTXPOWER_1"), mgr.getCarriertxpower_1());
        assertEquals(t.getProperty("CARRIERFREQ_1"), mgr.getCarrierfreq_1());
        assertEquals("FhFreqInfo [freqPointNum=2, fhBurstFlag=1, fhFreqPoint=[1440000, 1445000]]",
                mgr.getCarrierfreqsect_1().toString());
        assertEquals(t.getProperty("NODEID"), mgr.getNodeid());
    }

    @Test
    public void routingTableAndTopology() {
        AdhocManager mgr = client();
        assertEquals("RouterInfo [routeinfs=[RouteItem [dstId=2, skipNum=1, nextSkip=2], RouteItem [dstId=3, skipNum=2, nextSkip=2]]]",
                mgr.getRouterinfo().toString());

        ArrayList<ClusterInfo> topo = mgr.getTopoinfo();
        assertEquals(2, topo.size());
        // Only the first cluster's members are checked here; the second cluster is checked in full
        // below.
        assertArrayEquals(new int[] {1, 2, 3}, topo.get(0).clusterMemID);
        ClusterInfo cluster = topo.get(1);
        assertEquals(2, cluster.clusterId);
        assertEquals(8, cluster.sn);
        assertEquals(25, cluster.liveCounter);
        assertEquals(2, cluster.memNum);
        assertArrayEquals(new int[] {4, 5}, cluster.clusterMemID);
        assertEquals(2, cluster.gateNum);
        assertEquals(5, cluster.gatewayInfos.get(0).gateWayId);
        assertEquals(1, cluster.gatewayInfos.get(0).neighbourClusterID);
        assertEquals(4, cluster.gatewayInfos.get(1).gateWayId);
        assertEquals(3, cluster.gatewayInfos.get(1).neighbourClusterID);
    }

    @Test
    public void settersChangeWhatRadioHolds() {
        AdhocManager mgr = client();
        mgr.setDevipaddr("192.168.10.9");
        assertEquals("192.168.10.9", mgr.getDevipaddr());
        mgr.setCclk(1800000000000L);
        assertEquals(1800000000000L, mgr.getCclk());
        mgr.setNodeworktype("3");
        assertEquals("3", mgr.getNodeworktype());
        mgr.setDatarate("6");
        assertEquals("6", mgr.getDatarate());
        // The first argument picks the flag index and the second gives its value, so flag 0
        // becomes 1 and flag 1 becomes 0.
        mgr.setFhflag("0", "1");
        mgr.setFhflag("1", "0");
        assertEquals("1", mgr.getFhflag_0());
        assertEquals("0", mgr.getFhflag_1());
        mgr.setWorkstatus("0", "1");
        // Two arguments reach the radio joined by a comma, and the get returns that joined text.
        assertEquals("0,1", mgr.getWorkstatus());
        mgr.setCarriertxpower_0("20");
        assertEquals("20", mgr.getCarriertxpower_0());
        mgr.setCarrierfreq_0("1400000");
        assertEquals("1400000", mgr.getCarrierfreq_0());
        mgr.setCarrierfreqsect_0(new FhFreqInfo(2, 1, new Integer[] {1400000, 1405000}));
        assertEquals("FhFreqInfo [freqPointNum=2, fhBurstFlag=1, fhFreqPoint=[1400000, 1405000]]",
                mgr.getCarrierfreqsect_0().toString());
        mgr.setCarriertxpower_1("21");
        assertEquals("21", mgr.getCarriertxpower_1());
        mgr.setCarrierfreq_1("1460000");
        assertEquals("1460000", mgr.getCarrierfreq_1());
        mgr.setCarrierfreqsect_1(new FhFreqInfo(1, 0, new Integer[] {1460000}));
        assertEquals("FhFreqInfo [freqPointNum=1, fhBurstFlag=0, fhFreqPoint=[1460000]]",
                mgr.getCarrierfreqsect_1().toString());
        mgr.setNodeid("9");
        assertEquals("9", mgr.getNodeid());
    }

    @Test
    public void proxyCallsOfItsOwn() throws Exception {
        startService();
        final LinkedBlockingQueue<AMessage> replies = new LinkedBlockingQueue<AMessage>();
        AdhocServiceProxy proxy = new AdhocServiceProxy(app, new IMessageListener.Stub() {
            @Override
            public void processMessage(AMessage message) {
                replies.add(message);
            }
        });
        assertEquals(radio.table.getProperty("MANUFACTURER"), proxy.getManufacturer());
        assertEquals(radio.table.getProperty("VERSION"), proxy.getVersion());

        // The reply comes asynchronously as an AMessage whose id is the event and whose obj is
        // null for the set's plain OK; poll gives null after two seconds, which then fails the
        // test at the next line.
        proxy.requestAT(AilEvent.EVENT_SET_DATA_RATE, 9);
        AMessage reply = replies.poll(2, TimeUnit.SECONDS);
        assertEquals(AilEvent.EVENT_SET_DATA_RATE, reply.getMsgid());
        assertNull(reply.getObj());
        assertEquals("9", radio.table.getProperty("DATA_RATE"));
    }

    @Test
    public void listenerThatThrowsStopsNoLaterMessage() {
        AdhocManager mgr = client();
        AdhocServiceProxy failing = new AdhocServiceProxy(app, new IMessageListener.Stub() {
            @Override
            public void processMessage(AMessage message) {
                throw new IllegalStateException("cannot take the message");
            }
        });
        // The throwing client must not keep the other client's reply from arriving.
        failing.requestAT(AilEvent.EVENT_GET_VERSION);
        assertEquals(radio.table.getProperty("VERSION"), mgr.getVersion());
    }

    @Test
    public void concurrentRequestsWithOneEventIdEachGetTheirOwnReply() throws Exception {
        final AdhocManager mgr = client();
        final String[] flags = new String[2];
        Thread first = new Thread(() -> flags[0] = mgr.getFhflag_0());
        Thread second = new Thread(() -> flags[1] = mgr.getFhflag_1());
        // The radio records each command before it answers, so holding its record holds the
        // first request until the second has been made too.
        synchronized (radio.received) {
            first.start();
            second.start();
            // Waits until either thread is stuck on the stub's record; the extra 100 ms gives the
            // other thread time to make its call before the lock is released.
            while (first.getState() != Thread.State.BLOCKED && second.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            Thread.sleep(100);
        }
        first.join();
        second.join();
        // Each caller gets its own value, although both calls were in flight at once.
        assertEquals(radio.table.getProperty("FHFLAG_0"), flags[0]);
        assertEquals(radio.table.getProperty("FHFLAG_1"), flags[1]);
    }

    @Test
    public void radioErrorOrRadioDownGiveNullAndNextRequestWorks() throws Exception {
        AdhocManager mgr = client();
        // With the key gone the stub cannot serve the get, which gives null; the next call still
        // works because the failed command was finished.
        radio.table.remove("TEMPERATURE");
        assertNull(mgr.getTemperatrue());
        assertEquals(radio.table.getProperty("VERSION"), mgr.getVersion());

        radio.stop();
        // With the radio down, the clock getter gives 0 and the string getters give null.
        assertEquals(0, mgr.getCclk());
        assertNull(mgr.getVersion());
        // A new stub on the same port is reached because the lost link cleared the socket, so the
        // next command connects again.
        radio = new RadioUnitStub(app.getResources().getInteger(R.integer.radio_port));
        assertEquals(Long.parseLong(radio.table.getProperty("CLK")), mgr.getCclk());
    }

    @Test
    public void clientMadeBeforeServiceConnectsOnBootBroadcast() {
        AdhocManager mgr = new AdhocManager(app, null);
        assertEquals(0, proxyOf(mgr).mClientId);

        // The service's ready broadcast makes the waiting client register, so its id turns
        // positive.
        startService();
        assertTrue(proxyOf(mgr).mClientId > 0);
        assertEquals(radio.table.getProperty("DEVNO"), mgr.getDevno());
    }

    @Test
    public void cleanStopsReplies() {
        AdhocManager mgr = client();
        assertEquals(radio.table.getProperty("NSR"), mgr.getNsr());
        mgr.clean();
        // After clean the client takes no more replies and gets null.
        assertNull(mgr.getNsr());
    }

    @Test
    public void foregroundNotificationPostedOnceAndOnUpdate() {
        startService();
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        Notification first = shadowOf(nm).getNotification(NotifyManager.AH_NOTIFICATION_ID);
        assertEquals(app.getString(R.string.status), first.extras.getCharSequence(Notification.EXTRA_INFO_TEXT));

        // A second start without an update extra keeps the very same notification object.
        startService();
        assertSame(first, shadowOf(nm).getNotification(NotifyManager.AH_NOTIFICATION_ID));

        // FOREGROUND_UPDATE posts a new notification under the same id, so there is still only
        // one.
        app.startService(new Intent(ServiceManager.ACTION_ADHOC_SERVICE).setPackage(app.getPackageName())
                .putExtra(NotifyManager.EXTRA_FOREGROUND_TYPE, NotifyManager.FOREGROUND_UPDATE));
        idle();
        assertNotSame(first, shadowOf(nm).getNotification(NotifyManager.AH_NOTIFICATION_ID));
        assertEquals(1, shadowOf(nm).size());
    }
}
