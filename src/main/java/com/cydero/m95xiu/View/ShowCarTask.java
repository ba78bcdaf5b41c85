/*
 * A Runnable that shows the cars once the gift catalogue is ready. run shows them at once if
 * GiftManager is loaded; otherwise it asks GiftManager to load, with this as the listener. Both
 * load outcomes show the cars, so a failed load still hides the extra slots and leaves unknown ids
 * on the plain icon.
 */
package com.cydero.m95xiu.View;

import android.view.View;

import com.cydero.m95xiu.callback.GiftLoadListener;
import com.cydero.m95xiu.live.manager.CarManager;
import com.cydero.m95xiu.live.manager.GiftManager;

/**
 * Fills the header's car slots from the user's car ids ("2,3"), in order, and hides the slots left
 * over. Names and pictures come from the gift catalogue, which is asked for first when it is not
 * loaded yet.
 */
class ShowCarTask implements Runnable, GiftLoadListener {
	final UserHeadView headView;
	private final String allCar;

	ShowCarTask(UserHeadView headView, String allCar) {
		this.headView = headView;
		this.allCar = allCar;
	}

	@Override
	public void run() {
		if (GiftManager.getInstance().isLoaded()) {
			showCars();
		} else {
			GiftManager.getInstance().load(this);
		}
	}

	@Override
	public void onSuccess() {
		showCars();
	}

	@Override
	public void onFailure() {
		showCars();
	}

	private void showCars() {
		String[] ids = allCar.split(",");
		// With "2,3" and three slots, slot 0 gets car 2, slot 1 gets car 3 and slot 2 is hidden;
		// ids beyond the slot count are ignored.
		for (int i = 0; i < headView.carItems.length; i++) {
			if (i < ids.length) {
				// trim lets ids written as "2, 3" parse.
				headView.carItems[i].setCar(CarManager.getInstance().getCarMap().get(Integer.parseInt(ids[i].trim())));
				headView.carItems[i].setVisibility(View.VISIBLE);
			} else {
				headView.carItems[i].setVisibility(View.GONE);
			}
		}
	}
}
