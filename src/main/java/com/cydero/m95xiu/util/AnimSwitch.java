/*
 * Reports animations as off exactly when DeviceUtil.isLowEndDevice() says the device is low end.
 */
package com.cydero.m95xiu.util;

/**
 * The master switch of the room's queued animations: off on a phone too weak for them.
 */
public class AnimSwitch {

    public static boolean isOff() {
        return DeviceUtil.isLowEndDevice();
    }
}
