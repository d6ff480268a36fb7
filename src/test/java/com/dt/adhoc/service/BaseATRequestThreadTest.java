/*
 * Checks that BaseATRequestThread.perform returns null when the radio never answers and the caller
 * is interrupted as it starts to wait, and that the interrupt flag stays set afterwards. It also
 * holds performWithin5s, which the sdk-package test reuses for the same check on
 * BaseSyncRequestThread.
 */
package com.dt.adhoc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseATRequestThreadTest {
    /**
     * Runs perform on a caller thread of its own and gives it 5 s: its result and whether the caller
     * ended interrupted, or "waiting" while it still waits.
     */
    public static Object[] performWithin5s(final Supplier<Object> perform) throws InterruptedException {
        // The outcome starts as {"waiting", false}. If the caller has not finished when the 5 s
        // run out, the returned array still says "waiting".
        final Object[] outcome = {"waiting", false};
        Thread caller = new Thread(() -> {
            Object result = perform.get();
            // Runs on the caller thread after perform returns. It reports, and clears, the
            // interrupt flag that perform left behind.
            outcome[1] = Thread.interrupted();
            outcome[0] = result;
        });
        caller.start();
        // Waits at most 5000 ms and does not stop the caller; a caller still blocked simply keeps
        // running.
        caller.join(5000);
        return outcome;
    }

    @Test
    public void interruptedCallerStopsWaitingAndKeepsItsInterrupt() throws Exception {
        BaseATRequestThread thr = new BaseATRequestThread("Unanswered") {
            @Override
            protected void performAT(Message response) {
                // The radio never answers, and the caller is interrupted as it starts to wait.
                Thread.currentThread().interrupt();
            }

            @Override
            protected String getTag() {
                return "Unanswered";
            }

            @Override
            protected String getDescription() {
                return "AT+NONE";
            }

            @Override
            protected String toStringForResult(Object result) {
                return String.valueOf(result);
            }
        };
        // The request thread must be running before perform is called on the caller thread.
        thr.start();
        Object[] outcome = performWithin5s(thr::perform);
        assertNull(outcome[0]);
        assertEquals(true, outcome[1]);
    }
}
