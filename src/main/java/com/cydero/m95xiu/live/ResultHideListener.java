/*
 * Finishes the egg panel's slide-out: it hides the container and returns the message tabs to the
 * first page.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.view.animation.Animation;

import com.cydero.m95xiu.live.util.BadgeResolver;

class ResultHideListener extends BadgeResolver.LevelAnimListener {
    final HitEggController controller;

    ResultHideListener(HitEggController controller, View v) {
        super(v);
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // GONE is set only after the slide ends, so the container stays visible while it animates
        // out.
        controller.container.setVisibility(View.GONE);
        // Each link of the activity, chat manager, tabs and pager chain is checked for null. Page
        // 0 is the public chat tab, as built in LiveChatController.
        if (controller.activity != null && controller.activity.getChatManager() != null && controller.activity.getChatManager().getTabsFragment() != null
                    && controller.activity.getChatManager().getTabsFragment().getViewPager() != null) {
            controller.activity.getChatManager().getTabsFragment().getViewPager().setCurrentItem(0);
        }
    }
}
