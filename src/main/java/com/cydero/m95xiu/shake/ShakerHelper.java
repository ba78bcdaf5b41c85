/*
 * Vibrates the phone through the system Vibrator service. The float duration is cast to long, so
 * 250.9 becomes 250 milliseconds. Android's VIBRATE permission is required.
 */
package com.cydero.m95xiu.shake;

import android.content.Context;
import android.os.Vibrator;

/**
 * Shakes the phone for a car's entrance.
 */
public class ShakerHelper {
    private final Context context;

    public ShakerHelper(Context context) {
        this.context = context;
    }

    /** millis long. */
    public void shake(float millis) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate((long) millis);
    }
}
