/*
 * Makes the back key close the receiver popup and clears its field so the next tap opens a new
 * one. Returning true consumes the back key, and any other key passes on with false.
 */
package com.cydero.m95xiu.live;

import android.view.KeyEvent;
import android.view.View;

class ReceiverKeyListener
    implements android.view.View.OnKeyListener
{

    final GiftPanelController panel;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && panel.receiverPopup.isShowing())
        {
            panel.receiverPopup.dismiss();
            panel.receiverPopup = null;
            return true;
        } else
        {
            return false;
        }
    }

    ReceiverKeyListener(GiftPanelController giftpanelcontroller)
    {
        panel = giftpanelcontroller;
    }
}
