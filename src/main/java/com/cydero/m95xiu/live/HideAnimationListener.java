/*
 * Finishes hiding the gift panel once its slide-out animation ends. It disables the send button,
 * so no gift can go out from a panel that cannot be seen, then sets the panel GONE.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.view.animation.Animation;

import com.cydero.m95xiu.live.util.BadgeResolver;

class HideAnimationListener extends BadgeResolver.LevelAnimListener
{

    final GiftPanelController panel;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd(animation);
        panel.sendButton.setEnabled(false);
        panel.giftTabsLayout.setVisibility(View.GONE);
    }

    HideAnimationListener(GiftPanelController giftpanelcontroller, View view)
    {
        super(view);
        panel = giftpanelcontroller;
    }
}
