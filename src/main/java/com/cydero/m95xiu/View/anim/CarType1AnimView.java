/*
 * Moves the whole entrance from one parent width right of its place to one parent width left of
 * it, keeping its height, and puts the car's name after the driver's.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cydero.m95xiu.db.bean.CarInfo;

/** Drives in from the right and out to the left; the car's name follows the driver's. */
public class CarType1AnimView extends BaseCarAnimView {

    public CarType1AnimView(Context context, String nickname, CarInfo info) {
        super(context, nickname);
        // Replaces the text the base constructor set, so "Amy" with a car named "Falcon" shows
        // "Amy Falcon".
        nameText.setText(nickname + " " + info.getName());
    }

    @Override
    protected Animation createDrive() {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
    }
}
