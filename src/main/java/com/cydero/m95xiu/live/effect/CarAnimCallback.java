/*
 * Listens to one car animation view. One second after the view starts, a CarShakeTask runs the
 * shake and vibrate effects. Two seconds after it finishes, a CarClearTask empties the container
 * and advances the car queue. Both tasks are posted on the queue's handler, reached through
 * CarViewBuilder.owner.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cydero.m95xiu.callback.AnimViewCallback;
import com.cydero.m95xiu.db.bean.CarInfo;

class CarAnimCallback implements AnimViewCallback {

    final CarViewBuilder owner;

    private final ViewGroup container;

    private final CarInfo carInfo;

    private final Activity activity;

    CarAnimCallback(CarViewBuilder owner, ViewGroup container, CarInfo carInfo,
            Activity activity) {
        this.owner = owner;
        this.container = container;
        this.carInfo = carInfo;
        this.activity = activity;
    }

    @Override
    public void onAnimStart(View view) {
        owner.owner.handler.postDelayed(new CarShakeTask(this, container,
                carInfo, activity),1000);
    }

    @Override
    public void onAnimFinish(View view) {
        if (owner.owner.handler != null) {
            // The finished car view stays on screen for 2 s before it is removed and the queue
            // moves on.
            owner.owner.handler.postDelayed(new CarClearTask(this, container),
                    2 * 1000);
        }
    }

}
