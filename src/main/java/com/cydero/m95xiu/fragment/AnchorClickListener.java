/*
 * Opens the room of the anchor stored as the tag of the clicked view, using the adapter's context;
 * LiveListAdapter.bindItem sets that tag on each cover icon before attaching this listener.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;

import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;

class AnchorClickListener implements View.OnClickListener {
    final LiveListFragment.LiveListAdapter adapter;

    AnchorClickListener(LiveListFragment.LiveListAdapter liveListAdapter){
        adapter = liveListAdapter;
    }

    @Override
    public void onClick(View v) {
        AnchorInfo user = (AnchorInfo) v.getTag();
        LiveActions.openAnchorRoom(adapter.context, user);
    }
}
