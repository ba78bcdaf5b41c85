/*
 * Sets the shared effect drawable and moves the entrance from one parent height below its place to
 * one parent height above it. The effect image travels with the car because the animation runs on
 * the whole frame.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calravik.nine.momo.R;

/** Rises from the bottom and leaves at the top, in its glow. */
public class CarType7AnimView extends BaseCarAnimView {

    public CarType7AnimView(Context context, String nickname) {
        super(context, nickname);
        getIv_effect().setImageResource(R.drawable.car_effect);
    }

    @Override
    protected Animation createDrive() {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -1f);
    }
}
