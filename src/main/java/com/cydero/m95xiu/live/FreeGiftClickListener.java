/*
 * Click handler for the free gift panel: asks the room's socket client for the headline rank with
 * argument 1, or does nothing when the room or client is missing.
 */
package com.cydero.m95xiu.live;

import android.view.View;

class FreeGiftClickListener implements View.OnClickListener {
    final AnchorLevelView owner;

    FreeGiftClickListener(AnchorLevelView owner){this.owner = owner;}

    @Override
    public void onClick(View v) {
        if(null != owner.activity && null != owner.activity.getWebSocketClient()){
            owner.activity.getWebSocketClient().requestHeadlinesTop(1);
        }
    }
}
