/*
 * Runs one second after a car animation starts and adds physical feedback for that car: a shaker
 * looked up by the car's shake key, and a device vibration.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;

import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.shake.ShakerHelper;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;

class CarShakeTask implements Runnable {

    final CarAnimCallback owner;

    private final ViewGroup container;

    private final CarInfo carInfo;

    private final Activity activity;

    CarShakeTask(CarAnimCallback owner, ViewGroup container, CarInfo carInfo,
            Activity activity) {
        this.owner = owner;
        this.container = container;
        this.carInfo = carInfo;
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no container, nothing happens, not even vibration.
        if (container == null) {
            return;
        }
		ShakerHelper shaker = LokApp.getInstance().getShakerCache().getShakers()
				.get(carInfo.getShakeKey());
		// The shaker runs only when the user allows shaking and the cache holds a shaker for this
		// key; a missing key simply skips it.
		if (UserManager.getInstance().isShakeEnabled() && shaker != null) {
            shaker.shake(500.0F);
        }
        LogUtil.debug("ffff","\u662f\u5426\u9707\u52a8\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002"+carInfo.getVibrate());
        // Vibration depends only on the car's vibrate flag equalling "1", not on the shake
        // setting; a null flag counts as off.
        if (carInfo.getVibrate()!=null&&carInfo.getVibrate().equals("1")) {
        	LiveActions.vibrate(activity);
		}

    }

}
