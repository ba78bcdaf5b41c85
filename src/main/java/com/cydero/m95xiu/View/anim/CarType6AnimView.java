/*
 * Sets the shared effect drawable behind the car and fades the whole entrance from transparent to
 * opaque in place; the kept last frame leaves it opaque.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.calravik.nine.momo.R;

/** Fades in, in the middle of the screen, in its glow. */
public class CarType6AnimView extends BaseCarAnimView {

    public CarType6AnimView(Context context, String nickname) {
        super(context, nickname);
        getIv_effect().setImageResource(R.drawable.car_effect);
    }

    @Override
    protected Animation createDrive() {
        return new AlphaAnimation(0f, 1f);
    }
}
