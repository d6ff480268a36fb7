/*
 * Holds the intent action strings the adhoc code uses for its main action and service boot.
 */
package com.dt.adhoc.util;

public class AHConstants {

	public static final String ACTION_ADHOC_MAIN = "com.dt.adhoc.action.ADHOC_MAIN";
    public static final String ACTION_ADHOC_BOOT = "com.dt.adhoc.action_adhoc_service_boot";
}
