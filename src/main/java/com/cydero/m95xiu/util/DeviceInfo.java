/*
 * Collects device facts into static fields set once when the class loads, so rotation and later
 * changes do not update them. For memory, a maxMemory of 268435456 bytes gives 256.
 */
package com.cydero.m95xiu.util;

import android.content.res.Resources;
import android.os.Build;

/** What the room socket is told about this device when entering a room. */
public class DeviceInfo {

    /** Sent empty: current Android gives apps no device id. */
    public static String imei = "";
    public static String brand = Build.BRAND;
    public static int cores = Runtime.getRuntime().availableProcessors();
    /** Megabytes the app may use. */
    public static int memory = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    /** Screen width in pixels. */
    public static int screen = Resources.getSystem().getDisplayMetrics().widthPixels;
}
