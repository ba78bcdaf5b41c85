/*
 * Builds the on-screen car for one queued CarAnimData on the queue's handler. The car id selects
 * the catalogue info, the info type picks a view class, and the car image is decoded from a local
 * path. A CarAnimCallback then schedules the shake and the cleanup around the animation. Each
 * early exit calls owner.playNext so the queue keeps moving.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.anim.BaseCarAnimView;
import com.cydero.m95xiu.View.anim.CarType1AnimView;
import com.cydero.m95xiu.View.anim.CarType2AnimView;
import com.cydero.m95xiu.View.anim.CarType3AnimView;
import com.cydero.m95xiu.View.anim.CarType4AnimView;
import com.cydero.m95xiu.View.anim.CarType5AnimView;
import com.cydero.m95xiu.View.anim.CarType6AnimView;
import com.cydero.m95xiu.View.anim.CarType7AnimView;
import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.live.bean.CarAnimData;
import com.cydero.m95xiu.live.manager.CarManager;
import com.cydero.m95xiu.live.manager.LiveConfig;
import com.cydero.m95xiu.util.LogUtil;

/**
 * Builds and starts the view for one car. On an unknown car id or type it adds no view and moves
 * on to the next car.
 */
class CarViewBuilder implements Runnable {

    final CarAnimQueue owner;

    private final CarAnimData carInfo;

    private final Activity activity;

    private final ViewGroup container;

    CarViewBuilder(CarAnimQueue owner, CarAnimData carInfo, Activity activity,
            ViewGroup container) {
        this.owner = owner;
        this.carInfo = carInfo;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void run() {
		BaseCarAnimView v = null;
		// Names longer than six characters are cut to six plus an ellipsis; for example, a
		// nine-character name shows its first six characters followed by "...".
		String nickname = carInfo.getNickname();
		if (nickname.length() > 6) {
			nickname = nickname.substring(0, 6) + "...";
		}
		// Car details come from the car catalogue, keyed by the car id.
		CarInfo info = CarManager.getInstance().getCarMap().get(carInfo.getCarId());

		if (info == null) {
			owner.playNext();
			return;
		}
		LogUtil.info("fly_car", "------座驾类型--" + info.getType());
		LogUtil.info("fly_car", "------座驾名称--" + info.getName());
		// Types 1 to 7 each map to their own view class. Types 1, 2 and 4 get an effect image, 3
		// and 5 get a transparent one, and 6 and 7 get none. Any other type leaves v null.
		switch (Integer.valueOf(info.getType())) {
		case 6:
			v = new CarType6AnimView(activity, nickname);
			break;
		case 1:
			v = new CarType1AnimView(activity, nickname, info);
			v.getIv_effect().setImageResource(R.drawable.car_effect);
			break;
		case 4:
			v = new CarType4AnimView(activity, nickname);
			v.getIv_effect().setImageResource(R.drawable.f16_route);
			break;
		case 2:
			v = new CarType2AnimView(activity, nickname);
			v.getIv_effect().setImageResource(R.drawable.car_effect);
			break;
		case 3:
			v = new CarType3AnimView(activity, nickname);
			v.getIv_effect().setImageResource(R.color.transparent);
			break;
		case 5:
			v = new CarType5AnimView(activity, nickname);
			v.getIv_effect().setImageResource(R.color.transparent);
			break;
		case 7:
			v = new CarType7AnimView(activity, nickname);

			break;
		default:
			break;
		}

		// A null view, or a view with no car image view, ends this car at once and moves the queue
		// on without adding anything.
		if (v == null || v.getIv_car() == null) {
			owner.playNext();
			return;
		}
		v.getIv_car().setImageBitmap(
				BitmapFactory.decodeFile(LiveConfig.getInstance().getCarImagePath(info.getImageId())));
		// 添加座驾view，添加监听
		v.setOnAnimCallBack(new CarAnimCallback(this, container, info, activity));
		if (container != null) {
			container.addView(v);
			v.startAnim();
		}
    }

}
