/*
 * Receives the gift list from GiftManager and posts a GiftListRunnable on the controller's
 * handler, passing the list, gift, container and gift id. The frame animation is therefore built
 * in a handler message rather than inside the listener call; with a null handler the list is
 * dropped.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;

import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.model.GiftInfo;

import java.util.List;

/**
 * 礼物列表加载回调.
 * 
 */
class GiftListCallback implements GiftManager.GiftListListener {
    
	final GiftAnimController manager;
	private final Activity activity;
	private final GiftInfo gift;
	private final ViewGroup container;
	private final int giftId;
    
    GiftListCallback(GiftAnimController manager, Activity activity, GiftInfo gift, ViewGroup container,
                     int giftId) {
        this.manager = manager;
        this.activity = activity;
        this.gift = gift;
        this.container = container;
        this.giftId = giftId;
    }
    
    @Override
    public void onGiftList(final List list) {
        if (manager.handler != null) {
            manager.handler.post(new GiftListRunnable(this, activity, gift, container, giftId, list));
        }
    }
    
    
}
