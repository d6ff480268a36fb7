/*
 * Tests that a synchronous request to the service whose answer never comes still returns to its
 * caller. The first case uses a 50 ms timeout. In the second, the caller is interrupted as it
 * begins to wait, and its interrupt flag must still be set afterwards. Each request thread is
 * started first. Its perform(true) then runs through the shared performWithin5s helper, so a
 * request that never returns leaves "waiting" in the outcome and fails the test instead of hanging
 * it.
 */
package com.dt.adhoc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.dt.adhoc.service.BaseATRequestThreadTest;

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

    private static Object[] performWithin5s(BaseSyncRequestThread thr) throws InterruptedException {
        thr.start();
        // The thread is started before perform is handed to the helper. The helper runs perform on
        // a separate caller thread and waits at most 5 s, so outcome[0] stays "waiting" if perform
        // never returns.
        return BaseATRequestThreadTest.performWithin5s(() -> thr.perform(true));
    }

    @Test
    public void timeoutUnderOneStepStillEnds() throws Exception {
        // A null result, rather than "waiting", shows that the 50 ms wait ended within the 5 s the
        // helper allows.
        assertNull(performWithin5s(unanswered(50, false))[0]);
    }

    @Test
    public void interruptedCallerStopsWaitingAndKeepsItsInterrupt() throws Exception {
        Object[] outcome = performWithin5s(unanswered(1000, true));
        assertNull(outcome[0]);
        // outcome[1] is what Thread.interrupted() saw on the caller right after perform returned,
        // so true means perform left the interrupt set.
        assertEquals(true, outcome[1]);
    }
}
