/*
 * Options dialog that remembers the list position it was built for. On OK it first runs the base
 * dialog's OK handling, then has the activity apply the service setting for that position, passing
 * itself as the dialog.
 */
package com.cydero.m95xiu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.View.VipDialog;

class LiveRoomOptionsDialog extends VipDialog {
    final LiveRoomActivity activity;
    private final int position;

    LiveRoomOptionsDialog(LiveRoomActivity activity, Context context, String title, String[] list, String[] info, AdapterView.OnItemClickListener listener, int position) {
        super(context, title, list, info, listener);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onOkClick(View v) {
        super.onOkClick(v);
        this.activity.applyServiceSetting(this, this.position);
    }
}
