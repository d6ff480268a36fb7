/*
 * The start: boots the app in Robolectric (standing in for the device) with the radio unit's
 * stand-in running. The manifest's Application starts the resident service, which posts its
 * notification and connects to the radio; one example client then reads and sets a few parameters,
 * sets up an audio link and presses and releases PTT, and prints what comes back. Run it with: mvn -B -q test -Dtest=AdhocStart
 */
package com.dt.adhoc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.dt.adhoc.R;
import com.dt.adhoc.platform.NotifyManager;
import com.dt.adhoc.sdk.AdhocManager;
import com.dt.adhoc.sdk.IStatusListener;
import com.dt.adhoc.sdk.LinkListener;
import com.dt.adhoc.service.IPttListener;
import com.dt.adhoc.stubs.RadioUnitStub;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdhocStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RadioUnitStub radio = new RadioUnitStub(app.getResources().getInteger(R.integer.radio_port));
        try {
            // The main looper runs the service's creation, its start and its bind to itself.
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                    .getNotification(NotifyManager.AH_NOTIFICATION_ID);
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + notification.extras.getCharSequence(Notification.EXTRA_INFO_TEXT));

            AdhocManager manager = new AdhocManager(app, new IStatusListener() {
                @Override
                public void onPTTStatusIndicated(int pttStatus, String dstIp) {
                    System.out.println("PTT status " + pttStatus + " for " + dstIp);
                }

                @Override
                public void onLinkStatusIndicated(int serviceType, int linkStatus, int serviceId) {
                    System.out.println("link " + serviceId + " of type " + serviceType + " status " + linkStatus);
                }
            });
            System.out.println("manufacturer: " + manager.getManufacturer());
            System.out.println("version: " + manager.getVersion());
            System.out.println("IP address: " + manager.getDevipaddr());
            System.out.println("clock: " + manager.getCclk());
            System.out.println("routes: " + manager.getRouterinfo());
            System.out.println("topology: " + manager.getTopoinfo());
            manager.setDevipaddr("192.168.10.2");
            manager.setDatarate("6");
            System.out.println("after set, IP address: " + manager.getDevipaddr() + ", data rate: " + manager.getDatarate());

            int servId = manager.requestAudioLinkSetup(16, new ArrayList<Integer>(Arrays.asList(30001, 30002)),
                    "192.168.10.2", "192.168.10.1", new LinkListener() {
                        @Override
                        public void onLinkSetupRsp(boolean result, int serviceId) {
                            System.out.println("link listener: setup of " + serviceId + (result ? " succeeded" : " failed"));
                        }

                        @Override
                        public void onLinkStatusInd(int servType, int servState) {
                            System.out.println("link listener: type " + servType + " status " + servState);
                        }

                        @Override
                        public void onLinkDeleteRsp(boolean result, int serviceId) {
                            System.out.println("link listener: delete of " + serviceId + (result ? " succeeded" : " failed"));
                        }
                    });
            System.out.println("audio link setup: service id " + servId);
            manager.requestPttPushOn(AdhocManager.PRIORITY_MID, "239.0.0.9", new IPttListener.Stub() {
                @Override
                public void onPttPushOnRsp(int result, String groupIp) {
                    System.out.println("PTT listener: push-on result " + result + " for " + groupIp);
                }
            });
            manager.requestPttRelease("239.0.0.9");
            // The radio's responses and indications arrive on the service's and the client's threads.
            Thread.sleep(500);
            manager.clean();
        } finally {
            radio.stop();
        }
    }
}
