/*
 * Opens the profile of the fan bound to a row when that row is tapped, using the adapter's context
 * and the fan's user id.
 */
package com.cydero.m95xiu.live.chat;

import android.view.View;

import com.cydero.m95xiu.live.model.FanBean;
import com.cydero.m95xiu.util.LiveActions;

class FansClickListener implements View.OnClickListener {
    private final FanBean bean;
    final FansExpandableAdapter adapter;

    FansClickListener(FansExpandableAdapter adapter, FanBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        LiveActions.openUserProfile(adapter.context, bean.getUserId());
    }
}
