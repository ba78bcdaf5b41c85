/*
 * Handles a tap on a gift cell. It writes the selection into GiftPanelController's static fields,
 * maps the tapped gift's id to a mode number that it reports through the adapter's callback,
 * redraws the grid and notifies the static select listener. For giftType 10001 the id goes to
 * bagGiftType with bagMode switched on; otherwise it goes to giftId with bagMode switched off. The
 * GiftBean comes from the tapped view's tag, which GiftGridAdapter sets before attaching this
 * listener.
 */
package com.cydero.m95xiu.live.chat;

import android.view.View;

import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.live.GiftPanelController;
import com.cydero.m95xiu.live.manager.GiftManager;

class GiftClickListener implements View.OnClickListener {
    final GiftGridAdapter adapter;

    GiftClickListener(GiftGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // getView compares quantity with its own giftType, so only the grid that was tapped draws
        // the selection marker.
        GiftPanelController.quantity = adapter.giftType;
        if (adapter.giftType == 10001) {
            GiftPanelController.bagMode = true;
            GiftPanelController.bagGiftType = ((GiftBean) v.getTag()).getId();
            // The first match wins: a light gift gives 1, an effect gift 3, id 701 gives 2, id 702
            // gives 4, a lucky gift 5, a guard gift 6, and anything else 0. For example, an id
            // found in both the light and effect maps gives 1.
            if (GiftManager.getInstance().getLightGifts()
                    .containsKey(GiftPanelController.bagGiftType)) {
                adapter.callback.onModeChanged(1);
            } else if (GiftManager.getInstance().getEffectGifts().containsKey(
                    GiftPanelController.bagGiftType)) {
                adapter.callback.onModeChanged(3);
            } else if (GiftPanelController.bagGiftType == 701) {
                adapter.callback.onModeChanged(2);
            } else if (GiftPanelController.bagGiftType == 702) {
                adapter.callback.onModeChanged(4);
            } else if (GiftManager.getInstance().getLuckyGifts().containsKey(
                    GiftPanelController.bagGiftType)) {
                adapter.callback.onModeChanged(5);
            } else if (GiftManager.getInstance().getGuardGifts().containsKey(
                    GiftPanelController.bagGiftType)) {
                adapter.callback.onModeChanged(6);
            } else {
                adapter.callback.onModeChanged(0);
            }
        } else {
            GiftPanelController.bagMode = false;

            GiftPanelController.giftId = ((GiftBean) v.getTag()).getId();
            if (GiftManager.getInstance().getLightGifts()
                    .containsKey(GiftPanelController.giftId)) {
                adapter.callback.onModeChanged(1);
            } else if ((GiftManager.getInstance().getEffectGifts()
                    .containsKey(GiftPanelController.giftId))) {
                adapter.callback.onModeChanged(3);
            } else if (GiftPanelController.giftId == 701) {
                adapter.callback.onModeChanged(2);
            } else if (GiftPanelController.giftId == 702) {
                adapter.callback.onModeChanged(4);
            } else if (GiftManager.getInstance().getLuckyGifts().containsKey(
                    GiftPanelController.giftId)) {
                adapter.callback.onModeChanged(5);
            } else if (GiftManager.getInstance().getGuardGifts().containsKey(
                    GiftPanelController.giftId)) {
                adapter.callback.onModeChanged(6);
            } else {
                adapter.callback.onModeChanged(0);
            }
        }
        // The redraw moves the selection marker, and getView reports the mode again for the newly
        // selected cell.
        adapter.notifyDataSetChanged();

        // The listener is static, so a single listener hears selections from every
        // GiftGridAdapter.
        if (GiftGridAdapter.selectListener != null)
            GiftGridAdapter.selectListener.onGiftIdChanged(((GiftBean) v.getTag())
                    .getId());

    }
}
