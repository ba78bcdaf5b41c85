/*
 * Queues car arrival animations. enqueueCar filters and stores CarAnimData items, the shared
 * handler later calls show, and showCar posts a CarViewBuilder that builds and starts the view.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;

import com.cydero.m95xiu.callback.AnimQueueCallback;
import com.cydero.m95xiu.live.bean.CarAnimData;
import com.cydero.m95xiu.util.AnimSwitch;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;

public class CarAnimQueue extends GiftAnimBase {

	
	@Override
	protected void show(Activity activity, Object obj,
			ViewGroup container) {
		this.showCar(activity, (CarAnimData) obj, container);
	}

	
	public CarAnimQueue(Activity activity, int containerId, String tag,
			AnimQueueCallback callback) {
		super(activity, containerId, tag, callback);
	}

	
	public void enqueueCar(CarAnimData carInfo) {
		// Items are dropped without notice when the queue is missing or paused, when the user has
		// car animation turned off, or when the global AnimSwitch is off; car ids of zero or less
		// are dropped too.
		if (queue == null || paused ||!UserManager.getInstance().isCarAnimEnabled()||AnimSwitch.isOff()) {
			return;
		}
		if (carInfo.getCarId()<=0) {
			return;
		}
		if (callback != null) {
			callback.onEnqueue();
		}
		// Only an item that enters an empty queue sends message 2, and only while ready; items
		// added behind it are just offered.
		if (queue.isEmpty()) {
			queue.offer(carInfo);
			LogUtil.debug("ffff", "开始座驾 动画");
			if (handler != null && ready) {
				handler.sendEmptyMessage(2);
			}
		} else {
			queue.offer(carInfo);
		}

		LogUtil.debug("ffff", ">>>> 添加座驾动画 》》》》" + carInfo.getCarId());
	}

	protected void showCar(Activity activity, CarAnimData carInfo,
			ViewGroup container) {
		if (handler == null || carInfo == null) {
			return;
		}
		handler.post(new CarViewBuilder(this, carInfo, activity, container));
	}
}
