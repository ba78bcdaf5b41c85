/*
 * Tells whether the device is a low-RAM device by asking the system activity service of the
 * application's context.
 */
package com.cydero.m95xiu.util;

import android.app.ActivityManager;
import android.content.Context;

import com.cydero.m95xiu.application.LokApp;

/**
 * What the phone can take.
 */
public class DeviceUtil {

    /** A phone that Android itself counts as low on memory. */
    public static boolean isLowEndDevice() {
        // The context comes from the application instance, so callers need none of their own and
        // can ask from anywhere.
        ActivityManager manager = (ActivityManager) LokApp.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return manager.isLowRamDevice();
    }
}
