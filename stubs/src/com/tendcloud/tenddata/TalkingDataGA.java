package com.tendcloud.tenddata;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata.TalkingDataGA): the
 * session and event calls the app makes, doing nothing. No report leaves the device.
 */
public class TalkingDataGA {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(String eventId, Map eventData) {
    }
}
