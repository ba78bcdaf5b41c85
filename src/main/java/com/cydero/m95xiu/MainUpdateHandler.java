/*
 * Handles update notices for the main screen. Message 0 carries a download URL in its obj.
 */
package com.cydero.m95xiu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.ToastUtil;

class MainUpdateHandler extends Handler {
    final MainActivity activity;

    MainUpdateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String url = (String) msg.obj;
                if (url != null) {
                    // Off Wi-Fi the user is asked first through a dialog; on Wi-Fi a toast is
                    // shown and the download starts without asking. A null URL or any other code
                    // does nothing.
                    if (!ToastUtil.isWifiConnected(this.activity)) {
                        this.activity.showUpdateDialog(url);
                        return;
                    } else {
                        ToastUtil.showToast(this.activity, R.string.auto_update, Toast.LENGTH_SHORT);
                        this.activity.downloadUpdate(url);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
