/*
 * Rotates the receiver arrow back whenever the receiver popup closes, whichever way it was closed.
 */
package com.cydero.m95xiu.live;

class ReceiverDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    final GiftPanelController panel;

    @Override
    public void onDismiss()
    {
        panel.setViewAnimated(false, panel.receiverSpinner);
    }

    ReceiverDismissListener(GiftPanelController giftpanelcontroller)
    {
        panel = giftpanelcontroller;
    }
}
