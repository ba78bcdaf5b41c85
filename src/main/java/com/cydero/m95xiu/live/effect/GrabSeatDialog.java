/*
 * Confirm dialog for grabbing a seat. On ok, if the activity's checkSeatCost accepts the seat, it
 * asks the activity's WebSocket client to grab the seat at the seat's index, with 2 as the first
 * argument.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.View.NormalDialog;
import com.cydero.m95xiu.live.bean.SeatUser;

class GrabSeatDialog extends NormalDialog {

    final ChairAnimQueue owner;

    private final SeatUser seatInfo;

    private final Activity activity;

    
    GrabSeatDialog(ChairAnimQueue owner, Context context, SeatUser seatInfo,
            Activity activity) {
        super(context);
        this.owner = owner;
        this.seatInfo = seatInfo;
        this.activity = activity;
    }

    @Override
    public void onOkClick(View view) {
Log.i("aaaa","index:"+seatInfo.getIndex());
        // checkSeatCost decides whether the grab goes ahead; when it returns false, nothing is
        // sent.
        if (seatInfo != null&&((LiveRoomActivity) activity)!=null&&((LiveRoomActivity) activity).checkSeatCost(seatInfo)) {
            if (activity != null && ((LiveRoomActivity) activity).getWebSocketClient() != null) {
                ((LiveRoomActivity) activity).getWebSocketClient().grabSeat(2, seatInfo.getIndex());
            }
        }
    }

}
