/*
 * Applies a pick from the count popup. Position i indexes numberOptions, the label shows that
 * value, and the parsed number goes into bagGiftCount in backpack mode or giftCount otherwise, so
 * position 5 gives 99. The popup then closes and its field is cleared so the next tap builds a new
 * one.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.widget.AdapterView;

class NumberItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final GiftPanelController panel;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        panel.numberView.setText(GiftPanelController.numberOptions[i]);
        if (!GiftPanelController.bagMode)
            GiftPanelController.giftCount = Integer.parseInt(GiftPanelController.numberOptions[i]);
        else
            GiftPanelController.bagGiftCount = Integer.parseInt(GiftPanelController.numberOptions[i]);
        panel.numberPopup.dismiss();
        panel.numberPopup = null;
    }

    NumberItemClickListener(GiftPanelController giftpanelcontroller)
    {
        panel = giftpanelcontroller;
    }
}
