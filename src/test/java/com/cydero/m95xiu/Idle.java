/*
 * Blocks a test until a condition holds, letting the main looper run its due work and other
 * threads post their answers between checks.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

/** Runs the paused main looper until a condition holds (up to 20 s), as HTTP and socket answers arrive on it. */
public class Idle {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            // idle() runs only tasks already due and leaves the clock alone, while the sleep gives
            // server threads time to post replies.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
