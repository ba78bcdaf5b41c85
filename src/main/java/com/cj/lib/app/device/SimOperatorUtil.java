/*
 * Reads the SIM's carrier and identifiers through the TelephonyManager that phone() fetches on
 * every call. getOperatorType maps the SIM's operator code onto 0 to 3 by regular expressions and
 * falls back to 0. The three id getters turn a null answer or a missing phone permission
 * (SecurityException) into an empty string, so callers get "" rather than an exception or null
 * from them.
 */
package com.cj.lib.app.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's carrier and numbers, for the pay channels and the login request.
 */
public class SimOperatorUtil {

    /** 1 China Mobile, 2 China Telecom, 3 China Unicom, 0 none or another. */
    public static int getOperatorType(Context context) {
        String operator = phone(context).getSimOperator();
        // An empty operator string also matches none of the patterns below and ends at 0.
        if (operator == null) {
            return 0;
        }
        // matches() needs the whole code to fit the pattern, so "46002" gives 1 while a longer
        // code such as "460020" falls through to 0.
        if (operator.matches("4600[027]")) {
            return 1;
        }
        if (operator.matches("460(03|05|11)")) {
            return 2;
        }
        if (operator.matches("4600[169]")) {
            return 3;
        }
        return 0;
    }

    public static String getImsi(Context context) {
        try {
            String imsi = phone(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIccid(Context context) {
        try {
            String iccid = phone(context).getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The SIM card's own number, for the one-key sign-up. */
    public static String getPhoneNumber(Context context) {
        try {
            String number = phone(context).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
