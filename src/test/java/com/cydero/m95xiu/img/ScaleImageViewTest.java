/*
 * Checks ScaleImageView's double-tap zoom by sending raw MotionEvents at view point (50,60) and
 * reading the image matrix afterwards. tap dispatches one event and then recycles it. doubleTap
 * sends two down-up pairs whose downs are 150 ms apart in event time, counted from the current
 * uptime.
 */
package com.cydero.m95xiu.img;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleImageViewTest {

    private static void tap(ScaleImageView view, long time, int action) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 50, 60, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void doubleTap(ScaleImageView view) {
        long t = SystemClock.uptimeMillis();
        tap(view, t, MotionEvent.ACTION_DOWN);
        tap(view, t + 50, MotionEvent.ACTION_UP);
        tap(view, t + 150, MotionEvent.ACTION_DOWN);
        tap(view, t + 200, MotionEvent.ACTION_UP);
    }

    @Test
    public void doubleTapZoomsInAroundTheTapAndTheNextShowsTheWholeImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleImageView view = new ScaleImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Laying the view out at 200×200 fits the 100×100 bitmap at scale 2 before any tap.
        view.layout(0, 0, 200, 200);

        doubleTap(view);
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Fitted 100 px -> 200 px is scale 2; zoomed twice more is 4, and (50,60) stays in place.
        assertEquals(4f, values[0], 0.001f);
        float[] point = {25f, 30f};
        view.getImageMatrix().mapPoints(point);
        // Under scale 4, bitmap point (25,30) alone would land at (100,120). Landing at (50,60)
        // means a shift of (−50,−60), which keeps the tapped point fixed.
        assertEquals(50f, point[0], 0.001f);
        assertEquals(60f, point[1], 0.001f);

        doubleTap(view);
        // A second double tap leaves the matrix mode and shows the whole image again.
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
    }
}
