/*
 * Reads both settings from Java system properties on each call, so a property set at runtime takes
 * effect on the next payment.
 */
package com.cj.xinhai.show.pay.aa.util;

/**
 * The pay SDK's settings, read from Java system properties: m95xiu.pay.plugin (true: every payment goes to the
 * Luoke plugin) and m95xiu.pay.key, the key that signs the pay requests and that the pay server checks. No key
 * is built in: without one the server accepts no request.
 */
public class CpParamBuilder {

	public static boolean isPluginMode() {
		return Boolean.getBoolean("m95xiu.pay.plugin");
	}

	public static String getSignKey() {
		// An unset key gives the empty string, not null.
		return System.getProperty("m95xiu.pay.key", "");
	}
}
