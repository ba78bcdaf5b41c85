/*
 * Opens the live room of the tapped user from the fans list.
 */
package com.cydero.m95xiu;

import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;

class MyFansItemClickListener implements AdapterView.OnItemClickListener {
    final MyFansActivity activity;

    MyFansItemClickListener(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Position 1 maps to fans index 0. Position 0 gives index -1, and the exception it
            // throws is caught and printed, so that tap does nothing.
            LiveActions.openAnchorRoom(this.activity, (AnchorInfo) this.activity.fans.get(position - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
