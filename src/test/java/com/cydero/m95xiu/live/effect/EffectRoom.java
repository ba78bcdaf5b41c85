/*
 * Gives the effect tests one started activity whose content is a single FrameLayout with a fixed
 * id, which the queues find by that id. It also records every AnimQueueCallback call in told, in
 * order, each word followed by a space, so a test can compare the whole trail as one string.
 */
package com.cydero.m95xiu.live.effect;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import com.cydero.m95xiu.callback.AnimQueueCallback;

/** A started activity holding one effect container, as the room gives each queue one. */
class EffectRoom implements AnimQueueCallback {
    static final int CONTAINER = 0x7f0f0001;
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout container = new FrameLayout(activity);
    final StringBuilder told = new StringBuilder();

    EffectRoom() {
        container.setId(CONTAINER);
        activity.setContentView(container);
    }

    /** Lets ms of the room's time pass, in steps of 10 ms as a running clock would. */
    static void pass(long ms) {
        // The end is taken from the main looper's clock, which only moves when the looper is
        // idled, so the loop always ends.
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            // Each step idles at most 10 ms, and the last one is shortened to land exactly on end;
            // for example, pass(25) idles 10, 10, then 5 ms, so delayed posts fire in the order a
            // running clock would fire them.
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(10, end - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
        }
    }

    public void onAnimStart() {
        told.append("start ");
    }

    public void onAnimFinished() {
        told.append("finished ");
    }

    public void onNext() {
        told.append("next ");
    }

    public void onEnqueue() {
        told.append("enqueue ");
    }
}
