/*
 * Tests IpUtil's address check and numeric form, its shell commands sent to the radio's command
 * port, and AilEventUtil's event names. The shell test makes a named pipe at /dev/ttySA and reads
 * back what IpUtil writes there, one line per command. Invalid input must write nothing, so the
 * first lines read must come from the later valid call.
 */
package com.dt.adhoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dt.adhoc.sdk.AilEvent;
import com.dt.adhoc.sdk.AilEventUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpUtilTest {
    @Test
    public void isIpRules() {
        assertTrue(IpUtil.isIP("192.168.10.1"));
        assertTrue(IpUtil.isIP("255.0.0.9"));
        assertFalse(IpUtil.isIP("256.1.1.1"));
        // These are rejected: a first octet of 0, an octet with a leading zero, only three parts,
        // and a four-digit octet.
        assertFalse(IpUtil.isIP("0.1.1.1"));
        assertFalse(IpUtil.isIP("10.01.1.1"));
        assertFalse(IpUtil.isIP("1.1.1"));
        assertFalse(IpUtil.isIP("192.168.100.2550"));
        assertFalse(IpUtil.isIP(null));
        assertEquals(0xC0A80A01L, IpUtil.toNumeric("192.168.10.1"));
    }

    @Test
    public void shellCommandsGoToRadioCommandPort() throws Exception {
        // A FIFO stands in for the radio's command port; held open read-write, no writer blocks.
        File tty = new File("/dev/ttySA");
        // mkfifo must exit with 0, so the test needs a host where it can create /dev/ttySA.
        assertEquals(0, new ProcessBuilder("mkfifo", tty.getPath()).inheritIO().start().waitFor());
        try (RandomAccessFile port = new RandomAccessFile(tty, "rw")) {
            BufferedReader lines = new BufferedReader(new InputStreamReader(new FileInputStream(port.getFD())));
            IpUtil.configLmi("10.1.1");
            IpUtil.configLmi(null);
            IpUtil.doShellCmd("");
            IpUtil.doShellCmd(null);
            // A single valid configLmi writes three commands in order: interface down, address and
            // broadcast up, then the multicast route.
            IpUtil.configLmi("10.0.0.7");
            assertEquals("SA+SYSTEM=\"busybox ifconfig lmi40 down\"", lines.readLine());
            assertEquals("SA+SYSTEM=\"busybox ifconfig lmi40 10.0.0.7 broadcast 239.0.0.56 up\"", lines.readLine());
            assertEquals("SA+SYSTEM=\"busybox route add -net 239.0.0.0 netmask 255.255.255.0  dev lmi40\"", lines.readLine());
            IpUtil.doShellCmd("reboot");
            assertEquals("SA+SYSTEM=\"reboot\"", lines.readLine());
        } finally {
            tty.delete();
        }
    }

    @Test
    public void eventNames() throws Exception {
        for (Field field : AilEvent.class.getFields()) {
            // Each public field's name with "EVENT_" cut off is the expected text. eventToString
            // may also give it with a "REQUEST_" prefix, and START and END are skipped.
            String name = field.getName().substring("EVENT_".length());
            if (name.equals("START") || name.equals("END")) {
                continue;
            }
            String text = AilEventUtil.eventToString(field.getInt(null));
            assertTrue(name + " -> " + text, text.equals(name) || text.equals("REQUEST_" + name));
        }
        // 0 and 54 match no event and give "<unknown handle>".
        assertEquals("<unknown handle>", AilEventUtil.eventToString(0));
        assertEquals("<unknown handle>", AilEventUtil.eventToString(54));
    }
}
