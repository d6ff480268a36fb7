package com.dt.adhoc.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSyncRequestThreadTest {
    /** A request that the service never answers; interrupt makes its caller be interrupted as it starts to wait. */
    private static BaseSyncRequestThread unanswered(long timeExe, final boolean interrupt) {
        return new BaseSyncRequestThread(null, "Unanswered", 0, timeExe) {
            @Override
            protected void asyncDo(Message msg) {
                if (interrupt) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            protected String getTag() {
                return "Unanswered";
            }

            @Override
            protected String getDescription() {
                return "none";
            }

            @Override
            protected String toStringForResult(Object result) {
                return String.valueOf(result);
            }
        };
    }

    @Test(timeout = 10000)
    public void timeoutUnderOneStepStillEnds() {
        BaseSyncRequestThread thr = unanswered(50, false);
        thr.start();
        assertNull(thr.perform(true));
    }

    @Test(timeout = 10000)
    public void interruptedCallerStopsWaitingAndKeepsItsInterrupt() {
        BaseSyncRequestThread thr = unanswered(1000, true);
        thr.start();
        assertNull(thr.perform(true));
        assertTrue(Thread.interrupted());
    }
}
