/*
 * A Runnable that GiftPanelController posts with a one-second delay when the panel hides; it
 * reloads the gift categories.
 */
package com.cydero.m95xiu.live;

class RefreshTask
    implements Runnable
{

    final GiftPanelController panel;

    @Override
    public void run()
    {
        panel.loadGifts();
    }

    RefreshTask(GiftPanelController giftpanelcontroller)
    {
        panel = giftpanelcontroller;
    }
}
