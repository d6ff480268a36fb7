/*
 * Static helpers convert and check dotted-quad IPv4 strings and pass shell commands to a device
 * file. configLmi checks the address with isIP, then on a background thread writes three commands
 * in order: take lmi40 down, bring it up with the new address, then after a one-second pause add a
 * route through it. doShellCmd writes one caller-given command the same way. Both return before
 * any write happens, and I/O failures are only logged, so callers get no success signal.
 */
package com.dt.adhoc.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpUtil {
    
    private static final String TAG = "IpUtil";

	public static long toNumeric(String ip) { //string ip to long
		Scanner sc = new Scanner(ip).useDelimiter("\\."); //we'll use Scanner to parse the String ip
		// Parts are read as long, so a first part of 128 or more shifted by 24 stays positive
		// instead of wrapping to a negative int.
		long lIp = sc.nextLong() << 24 | sc.nextLong() << 16 | sc.nextLong() << 8 | sc.nextLong();
		return lIp;
	}
	
	public static boolean isIP(String addr) {
		if(addr == null)
			return false;
		
		if(addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {           
			return false;
		}
		// dotted-quad IPv4 address, each part 0-255, first part not 0
		String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(rexp);      
		Matcher mat = pat.matcher(addr);   
        return mat.matches();
	}
	
    // commands are sent as SA+SYSTEM lines through /dev/ttySA
    public static void configLmi(final String ipAddr) {
        // The check runs on the caller's thread; a bad address is logged and nothing is written.
        if(ipAddr == null || !isIP(ipAddr)) {
            Log.e(TAG, "Invalid ipAddr, ipAddr="+ipAddr);
            return;
        }
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    String saCmdFile = "/dev/ttySA";
                    BufferedWriter writer =
                        new BufferedWriter(new FileWriter(saCmdFile));
                    
                    String cmd;
                    cmd = "busybox ifconfig lmi40 down";
                    Log.d(TAG, "updateip, cmd="+cmd);
                    writer.write("SA+SYSTEM=\"" + cmd + "\"\r\n");
                    writer.close();
                    // Each command reopens and closes the file, so each line reaches the device as
                    // its own write.
                    writer =
                            new BufferedWriter(new FileWriter(saCmdFile));
                    cmd = "busybox ifconfig lmi40 "+ipAddr+" broadcast 239.0.0.56 up";
                    Log.d(TAG, "updateip, cmd="+cmd);
                    writer.write("SA+SYSTEM=\"" + cmd + "\"\r\n");
                    writer.close();
                    
                    try
                    {
                        // Leaves one second after the up command before the route is added on
                        // lmi40.
                        Thread.sleep(1000);
                    }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                    
                    writer =
                            new BufferedWriter(new FileWriter(saCmdFile));
                    cmd = "busybox route add -net 239.0.0.0 netmask 255.255.255.0  dev lmi40";
                    Log.d(TAG, "updateip, cmd="+cmd);
                    writer.write("SA+SYSTEM=\"" + cmd + "\"\r\n");
                    writer.close();
                  
                } catch (IOException e) {
                    Log.i(TAG, "updateIp:IOException"+e.toString());
                    e.printStackTrace();
                }   
                
            }
        }, "configLmiThr").start();
    }
    
    public static void doShellCmd(final String cmd) {
        Log.d(TAG, "doShellCmd , cmd ="+cmd);
        // Null or empty commands are dropped before any thread starts.
        if(cmd == null || cmd.length() == 0) {
            Log.e(TAG, "doShellCmd arg err, cmd ="+cmd);
            return;
        }
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String saCmdFile = "/dev/ttySA";
                    BufferedWriter writer =
                        new BufferedWriter(new FileWriter(saCmdFile));
                    
                    Log.d(TAG, "updateip, cmd="+cmd);
                    writer.write("SA+SYSTEM=\"" + cmd + "\"\r\n");
                    writer.close();
                  
                } catch (IOException e) {
                    Log.i(TAG, "updateIp:IOException"+e.toString());
                    e.printStackTrace();
                }   
                
            }
        }, "doShellCmdThr").start();

    }
}
