/*
 * Tests AdhocManager's WNU features end to end: requests go through the started service to
 * RadioUnitStub, and its replies come back as callbacks. Every callback is turned into a line of
 * text in one queue, whether it comes from the manager's IStatusListener, the shared LinkListener
 * or a per-request listener. next() takes these lines in arrival order, waiting at most 2 s. Tests
 * also read radio.received to check the exact AT line that was sent, or that invalid input sent
 * nothing.
 */
package com.dt.adhoc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dt.adhoc.service.IGroupInfoCfgRspListener;
import com.dt.adhoc.service.IPttListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class WnuTest extends RadioTestBase {
    /**
     * A blocking queue, because callbacks arrive on threads other than the test's, and next() must
     * be able to wait for them.
     */
    private final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<String>();
    private AdhocManager mgr;

    private final LinkListener link = new LinkListener() {
        @Override
        public void onLinkSetupRsp(boolean result, int serviceId) {
            heard.add("setup " + result + " " + serviceId);
        }

        @Override
        public void onLinkStatusInd(int servType, int servState) {
            heard.add("link status " + servType + " " + servState);
        }

        @Override
        public void onLinkDeleteRsp(boolean result, int serviceId) {
            heard.add("delete " + result + " " + serviceId);
        }
    };

    @Before
    public void connect() {
        startService();
        // Created after startService in @Before, so each test begins with the service up and this
        // listener recording PTT and link indications.
        mgr = new AdhocManager(app, new IStatusListener() {
            @Override
            public void onPTTStatusIndicated(int pttStatus, String dstIp) {
                heard.add("ptt " + pttStatus + " " + dstIp);
            }

            @Override
            public void onLinkStatusIndicated(int serviceType, int linkStatus, int serviceId) {
                heard.add("indicated " + serviceType + " " + linkStatus + " " + serviceId);
            }
        });
    }

    private String next() throws InterruptedException {
        // Gives null when nothing arrives within 2 s, so an assertEquals against a missing
        // callback fails instead of blocking.
        return heard.poll(2, TimeUnit.SECONDS);
    }

    private static ArrayList<Integer> ports(Integer... ports) {
        return new ArrayList<Integer>(Arrays.asList(ports));
    }

    @Test
    public void groupConfiguration() throws Exception {
        mgr.requestGroupInfoCfg("239.0.0.9", Arrays.asList("192.168.10.2", "192.168.10.3"), new IGroupInfoCfgRspListener.Stub() {
            @Override
            public void onGroupInfoCfgRsp(int result, String groupIp) {
                heard.add("group " + result + " " + groupIp);
            }
        });
        assertEquals("group " + AdhocManager.RESULT_SUCC + " 239.0.0.9", next());
        // By the stub's field layout this line holds opcode, memberNum 2, type 2, reserved 0, the
        // group and both members. That is 7 fields, which is the 5 + memberNum the stub checks
        // for.
        assertEquals("AT+WNU=17,2,2,0,239.0.0.9,192.168.10.2,192.168.10.3", radio.received.get(radio.received.size() - 1));

        int sent = radio.received.size();
        mgr.requestGroupInfoCfg("239.0.0.256", Arrays.asList("192.168.10.2"), null);
        mgr.requestGroupInfoCfg("239.0.0.9", Arrays.asList("192.168.10.2", "192.168.10"), null);
        assertEquals(sent, radio.received.size());
    }

    @Test
    public void audioAndVideoLinkSetup() throws Exception {
        int audio = mgr.requestAudioLinkSetup(16, ports(30001, 30002), "192.168.10.2", "192.168.10.1", link);
        assertTrue(audio >= 0);
        int video = mgr.requestVideoLinkSetup(0, ports(40000), "192.168.10.3", "192.168.10.1", link);
        assertTrue(video >= 0);
        // Each setup returns its own service id, and the two links must not share one.
        assertNotEquals(audio, video);
        ArrayList<String> got = new ArrayList<String>();
        // Two setups give six events: a setup response, a link status and an indication for each.
        // Their order across the two links is not fixed, hence containsAll. The 8 and 9 are the
        // service types the manager put in the requests; the stub echoes them back.
        for (int i = 0; i < 6; i++) {
            got.add(next());
        }
        int valid = AdhocManager.SERV_STATUS_VALID;
        assertTrue(got.toString(), got.containsAll(Arrays.asList("setup true " + audio, "setup true " + video,
                "link status 8 " + valid, "link status 9 " + valid,
                "indicated 8 " + valid + " " + audio, "indicated 9 " + valid + " " + video)));
    }

    @Test
    public void badLinkSetupSendsNothing() {
        int sent = radio.received.size();
        assertEquals(-1, mgr.requestAudioLinkSetup(16, ports(30001), "192.168.10.300", "192.168.10.1", link));
        assertEquals(-1, mgr.requestAudioLinkSetup(16, ports(30001), "192.168.10.2", "192.168.10.1", null));
        assertEquals(-1, mgr.requestVideoLinkSetup(0, ports(1, 2, 3, 4, 5), "192.168.10.2", "192.168.10.1", link));
        assertEquals(-1, mgr.requestVideoLinkSetup(0, ports(65536), "192.168.10.2", "192.168.10.1", link));
        assertEquals(sent, radio.received.size());
    }

    @Test
    public void linkConfirmAndDelete() throws Exception {
        int id = mgr.requestAudioLinkSetup(16, ports(30001), "192.168.10.2", "192.168.10.1", link);
        // Drops the setup's three events (response, link status and indication) so the next lines
        // read come from the delete.
        for (int i = 0; i < 3; i++) {
            next();
        }
        mgr.linkStatusConfirm(AdhocManager.SERV_TYPE_AUDIO, AdhocManager.SERV_STATUS_VALID, id);
        // The stub answers a confirm with OK only, so the sent line is the only thing there is to
        // check.
        assertEquals("AT+WNU=8,8,0," + id, radio.received.get(radio.received.size() - 1));

        mgr.requestLinkDelete(AdhocManager.SERV_TYPE_AUDIO, id);
        // The stub writes the delete response and the INVALID status indication in one reply, in
        // that order, which fixes the order in which they arrive here.
        assertEquals("delete true " + id, next());
        assertEquals("indicated 8 " + AdhocManager.SERV_STATUS_INVALID + " " + id, next());
    }

    @Test
    public void pttPressAndRelease() throws Exception {
        mgr.requestPttPushOn(AdhocManager.PRIORITY_HIGH, "239.0.0.9", new IPttListener.Stub() {
            @Override
            public void onPttPushOnRsp(int result, String groupIp) {
                heard.add("push " + result + " " + groupIp);
            }
        });
        assertEquals("push " + AdhocManager.RESULT_SUCC + " 239.0.0.9", next());
        // Pushing gives a response and then a BUSY indication. Release gives only an IDLE
        // indication.
        assertEquals("ptt " + AdhocManager.PTT_CHANLE_STATUS_BUSY + " 239.0.0.9", next());
        mgr.requestPttRelease("239.0.0.9");
        assertEquals("ptt " + AdhocManager.PTT_CHANLE_STATUS_IDLE + " 239.0.0.9", next());
    }
}
