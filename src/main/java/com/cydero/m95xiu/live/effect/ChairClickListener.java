/*
 * Handles taps on a seat notice. If the seat holder's id equals the logged-in user's uid, it shows
 * a toast saying the seat is already theirs. Otherwise it asks the ChairAnimQueue to open the grab
 * dialog.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.View;

import com.cydero.m95xiu.live.bean.SeatUser;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

class ChairClickListener implements View.OnClickListener {

    final ChairAnimQueue owner;

    private final SeatUser seatInfo;

    private final Activity activity;

    
    ChairClickListener(ChairAnimQueue owner, SeatUser seatInfo,
            Activity activity) {
        this.owner = owner;
        this.seatInfo = seatInfo;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       if (seatInfo.getUser().getId()==UserManager.getInstance().getUser().getUid()) {
		ToastUtil.showToast(activity, "你已抢下该座位");
	}else{
        owner.showGrabDialog(activity, seatInfo);
	}
    }

}
