/*
 * Applies a pick from the receiver popup. The position indexes panel.receivers, the same list the
 * popup's adapter was built on, so the picked user becomes selectedUser; the header is then
 * redrawn and the popup closes.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.live.bean.AudienceUser;

class ReceiverItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final GiftPanelController panel;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        AudienceUser audienceuser;
        // A null entry keeps the current receiver, and any exception from the lookup, such as a
        // stale position, falls back to the anchor.
        try
        {
            audienceuser = (AudienceUser)panel.receivers.get(i);
            if (audienceuser != null)
                panel.selectedUser = audienceuser;
        }
        catch (Exception exception)
        {
            panel.selectedUser = panel.selfUser;
        }
        panel.updateHeader();
        panel.receiverPopup.dismiss();
    }

    ReceiverItemClickListener(GiftPanelController giftpanelcontroller)
    {
        panel = giftpanelcontroller;
    }
}
