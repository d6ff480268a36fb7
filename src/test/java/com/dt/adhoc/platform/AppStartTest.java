/*
 * Exercises the process start path under Robolectric. initApplication records the process name and
 * pid, installs CrashHandler and starts the resident service with a foreground-start extra, and
 * only once per process, while initSdk only records the process. Boot and restart broadcasts start
 * the service, and both restartService and a crash schedule a wake-up alarm about ten seconds
 * ahead that fires ACTION_APP_RESTART. The default notification's text and tap target are checked
 * too.
 */
package com.dt.adhoc.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.dt.adhoc.service.CrashHandler;
import com.dt.adhoc.util.AHConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // initApplication runs once per process; each test starts the app afresh.
        ReflectionHelpers.setStaticField(AppFramework.class, "mFramework", null);
        RuntimeEnv.procName = null;
        // Robolectric's own start of the app has already started the service, so the record is
        // cleared to show only this test's start.
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void applicationStartsFrameworkOnce() {
        // onCreate runs initApplication again on the reset state, as a fresh process would.
        app.onCreate();

        assertEquals("com.dt.adhoc", RuntimeEnv.procName);
        assertEquals(Process.myPid(), RuntimeEnv.pid);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceManager.ACTION_ADHOC_SERVICE, started.getAction());
        assertEquals(NotifyManager.FOREGROUND_START, started.getIntExtra(NotifyManager.EXTRA_FOREGROUND_TYPE, -1));

        shadowOf(app).clearStartedServices();
        // A second call in the same process returns false and starts nothing.
        assertFalse(AppFramework.initApplication(app));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void initSdkStartsNothing() {
        assertTrue(AppFramework.initSdk(app));
        assertEquals("com.dt.adhoc", RuntimeEnv.procName);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootAndRestartBroadcastsStartResidentServices() {
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, ServiceManager.ACTION_APP_RESTART}) {
            shadowOf(app).clearStartedServices();
            app.sendBroadcast(new Intent(action));
            // The broadcast's receiver runs only once the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action, ServiceManager.ACTION_ADHOC_SERVICE, shadowOf(app).getNextStartedService().getAction());
        }
        shadowOf(app).clearStartedServices();
        // An intent with no action starts nothing.
        new ServiceManager().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        // The delay is in seconds: the alarm is expected 10000 ms from now.
        ServiceManager.restartService(app, 10);
        assertRestartAlarm();
    }

    @Test
    public void crashSchedulesRestart() throws Exception {
        app.onCreate();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The uncaught exception reaches CrashHandler, which onCreate installed as the
                // default handler, and CrashHandler schedules the same restart alarm.
                throw new IllegalStateException("crash for the test");
            }
        });
        thread.start();
        thread.join();
        assertRestartAlarm();
    }

    private void assertRestartAlarm() {
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // One second of slack covers the time between scheduling and this check.
        assertEquals(SystemClock.elapsedRealtime() + 10000, alarm.getTriggerAtMs(), 1000);
        assertEquals(ServiceManager.ACTION_APP_RESTART, shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void defaultNotificationShowsStatusAndOpensMain() {
        Notification notification = NotifyManager.getNotification(app, NotifyManager.NOTIFY_DEFAULT);
        assertEquals("Ad hoc radio service running", notification.extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
        assertEquals("Adhoc", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(AHConstants.ACTION_ADHOC_MAIN, shadowOf(notification.contentIntent).getSavedIntent().getAction());

        // An unknown notification type gives null.
        assertNull(NotifyManager.getNotification(app, 7));
    }
}
