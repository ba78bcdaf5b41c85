/*
 * Slides the whole entrance from one parent width left of its place to one parent width right of
 * it, keeping its height; the base class times the drive and sets no effect image.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Drives in from the left and out to the right. */
public class CarType2AnimView extends BaseCarAnimView {

    public CarType2AnimView(Context context, String nickname) {
        super(context, nickname);
    }

    @Override
    protected Animation createDrive() {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
    }
}
