/*
 * Base for tests that drive the service against RadioUnitStub. Before each test a fresh stub
 * listens on the port read from R.integer.radio_port, and after each test it is stopped so the
 * next test can bind that port again. Subclasses call startService to start the resident services
 * and let their queued startup work run. proxyOf reads an AdhocManager's private mServiceProxy by
 * reflection.
 */
package com.dt.adhoc.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dt.adhoc.R;
import com.dt.adhoc.platform.ServiceManager;
import com.dt.adhoc.stubs.RadioUnitStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Runs the radio stand-in on the app's configured port; startService starts the service as a boot does. */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioTestBase {
    protected Application app;
    protected RadioUnitStub radio;

    @Before
    public void startRadio() throws Exception {
        app = RuntimeEnvironment.getApplication();
        radio = new RadioUnitStub(app.getResources().getInteger(R.integer.radio_port));
    }

    @After
    public void stopRadio() throws Exception {
        radio.stop();
    }

    protected void startService() {
        ServiceManager.startAllResidentServices(app);
        idle();
    }

    protected static void idle() {
        // Runs every task already queued on the Robolectric main looper, so work that
        // startAllResidentServices posted has finished before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AdhocServiceProxy proxyOf(AdhocManager manager) {
        return ReflectionHelpers.getField(manager, "mServiceProxy");
    }
}
