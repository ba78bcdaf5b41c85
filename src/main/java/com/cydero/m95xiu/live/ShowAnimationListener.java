/*
 * Finishes showing the gift panel once its slide-in animation ends. It keeps the panel VISIBLE and
 * re-enables the send button that HideAnimationListener disabled when the panel was hidden.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.view.animation.Animation;

import com.cydero.m95xiu.live.util.BadgeResolver;

class ShowAnimationListener extends BadgeResolver.LevelAnimListener
{

    final GiftPanelController panel;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd(animation);
        panel.giftTabsLayout.setVisibility(View.VISIBLE);
        panel.sendButton.setEnabled(true);
    }

    ShowAnimationListener(GiftPanelController giftpanelcontroller, View view)
    {
        super(view);
        panel = giftpanelcontroller;
    }
}
