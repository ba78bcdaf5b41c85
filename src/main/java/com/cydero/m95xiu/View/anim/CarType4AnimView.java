/*
 * Moves the entrance diagonally: x runs from one parent width left to one right while y runs from
 * one parent height down to one up, so it ends beyond the top right.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Flies from the bottom left to the top right, along its route image. */
public class CarType4AnimView extends BaseCarAnimView {

    public CarType4AnimView(Context context, String nickname) {
        super(context, nickname);
    }

    @Override
    protected Animation createDrive() {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -1f);
    }
}
