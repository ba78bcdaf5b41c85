/*
 * Turns message codes into live-room UI changes. Codes 1 to 3 show share-result toasts and code 5
 * starts the player. Codes 6 and 7 show and hide a progress bar around requests on a fixed set of
 * chat routes. Code 7 for the seat-grab route closes the loading dialog, and unknown codes such as
 * 4 are ignored.
 */
package com.cydero.m95xiu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

class LiveRoomHandler extends Handler {
    final LiveRoomActivity activity;

    LiveRoomHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is read as a String only for codes 6 and 7; the other codes ignore it.
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(activity, "分享成功");
                return;
            case 2:
                ToastUtil.showToast(activity, "取消分享");
                return;
            case 3:
                ToastUtil.showToast(activity, "分享失败或未安装微信客户端");
                return;
            // Code 5 pushes requestUrl to the bottom bar only while the user is not kicked out.
            case 5:
                // A null bottomBar also drops the message silently.
                if (activity.bottomBar != null && !activity.stateManager.isKicked()) {
                    activity.bottomBar.startPlayer(activity.requestUrl);
                    return;
                }
                return;
            case 6:
                // A non-String obj would throw ClassCastException here; a null id is only logged.
                String sId = (String) msg.obj;
                Log.v("ffff", "onSendMsgStartListener--" + sId);
                if (sId != null) {
                    // Only these chat routes show the progress bar.
                    if (sId.equals("chat.chatHandler.send") || sId.equals("chat.chatHandler.sendGift") || sId.equals("chat.chatHandler.onlineList") || sId.equals("chat.chatHandler.threeList") || sId.equals("chat.chatHandler.kicking") || sId.equals("chat.chatHandler.NoTalking")) {
                        if (activity.progressBar != null) {
                            activity.progressBar.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    } else if (sId.equals("chat.chatHandler.GrabSeat")) {
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // Code 7 marks a response for the same routes as code 6 and hides the bar again.
            case 7:
                String rId = (String) msg.obj;
                Log.v("ffff", "<<< ResponseData >>>" + rId);
                if (rId != null) {
                    if (rId.equals("chat.chatHandler.send") || rId.equals("chat.chatHandler.sendGift") || rId.equals("chat.chatHandler.onlineList") || rId.equals("chat.chatHandler.threeList") || rId.equals("chat.chatHandler.kicking") || rId.equals("chat.chatHandler.NoTalking")) {
                        // If progressBar is null, the reply is only logged.
                        if (activity.progressBar != null) {
                            activity.progressBar.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    } else if (rId.equals("chat.chatHandler.GrabSeat")) {
                        // Only this route dismisses the loading dialog.
                        LoadingDialog.dismiss();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
