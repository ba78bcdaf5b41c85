/*
 * Slides the entrance from one parent height above its place to one parent height below it,
 * keeping its horizontal place; the base class times the drive and keeps its last frame.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Comes down from the top and leaves at the bottom. */
public class CarType3AnimView extends BaseCarAnimView {

    public CarType3AnimView(Context context, String nickname) {
        super(context, nickname);
    }

    @Override
    protected Animation createDrive() {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 1f);
    }
}
