/*
 * Rotates the number arrow back whenever the count popup closes, whether by a pick, the back key,
 * an outside touch or a second tap.
 */
package com.cydero.m95xiu.live;

class NumberDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    final GiftPanelController panel;

    @Override
    public void onDismiss()
    {
        panel.setViewAnimated(false, panel.numberSpinner);
    }

    NumberDismissListener(GiftPanelController giftpanelcontroller)
    {
        panel = giftpanelcontroller;
    }
}
