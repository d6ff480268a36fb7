package com.dt.adhoc.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseATRequestThreadTest {
    @Test(timeout = 10000)
    public void interruptedCallerStopsWaitingAndKeepsItsInterrupt() {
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
        thr.start();
        assertNull(thr.perform());
        assertTrue(Thread.interrupted());
    }
}
