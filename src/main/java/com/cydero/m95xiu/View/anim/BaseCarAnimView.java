/*
 * Builds a full-screen entrance: an effect image filling the frame and, centred over it, a column
 * holding a 160x80 dp car image above the white, shadowed nickname. startAnim tells the callback
 * the drive began, runs the subclass's createDrive animation on the whole frame for DRIVE_TIME,
 * and posts the finish runnable after the same delay to report onAnimFinish. Detaching removes
 * that pending runnable, so a view taken away mid-drive does not report finishing. Subclasses pick
 * only the motion and may change the effect image or name text after calling super.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydero.m95xiu.callback.AnimViewCallback;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * A car entrance: the effect image behind the car, the car and the driver's name below it. Each
 * car type gives its own path across the screen; the callback is told when the drive starts and
 * when it is over.
 */
public abstract class BaseCarAnimView extends FrameLayout {

    /**
     * Milliseconds. startAnim uses it both as the animation length and as the delay before the
     * finish callback, which keeps the two in step.
     */
    static final long DRIVE_TIME = 3000;

    private ImageView iv_effect;

    private ImageView iv_car;

    protected TextView nameText;

    private AnimViewCallback callback;

    /**
     * Reads callback when it runs, not when it is posted, so the callback set at finishing time is
     * the one told.
     */
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onAnimFinish(BaseCarAnimView.this);
            }
        }
    };

    public BaseCarAnimView(Context context, String nickname) {
        super(context);
        iv_effect = new ImageView(context);
        addView(iv_effect, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout car = new LinearLayout(context);
        car.setOrientation(LinearLayout.VERTICAL);
        car.setGravity(Gravity.CENTER_HORIZONTAL);
        iv_car = new ImageView(context);
        car.addView(iv_car, new LinearLayout.LayoutParams(ToastUtil.dpToPx(160), ToastUtil.dpToPx(80)));
        nameText = new TextView(context);
        nameText.setText(nickname);
        nameText.setTextColor(Color.WHITE);
        nameText.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        car.addView(nameText);
        addView(car, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getIv_effect() {
        return iv_effect;
    }

    public ImageView getIv_car() {
        return iv_car;
    }

    public void setOnAnimCallBack(AnimViewCallback callback) {
        this.callback = callback;
    }

    public void startAnim() {
        if (callback != null) {
            callback.onAnimStart(this);
        }
        Animation drive = createDrive();
        drive.setDuration(DRIVE_TIME);
        // Keeps the last frame once the animation ends, instead of jumping back to the laid-out
        // position.
        drive.setFillAfter(true);
        startAnimation(drive);
        postDelayed(finish, DRIVE_TIME);
    }

    /** The path of this car type across the screen. */
    protected abstract Animation createDrive();

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(finish);
        super.onDetachedFromWindow();
    }
}
