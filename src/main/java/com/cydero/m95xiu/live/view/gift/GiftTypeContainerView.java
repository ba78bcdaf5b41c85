/*
 * Holds one GiftGridAdapter at a time and replaces it on every setGifts. The panel's ModeCallback
 * is handed to each new adapter, so gift picks reach the panel's mode line.
 */
package com.cydero.m95xiu.live.view.gift;

import android.content.Context;
import android.widget.GridView;

import com.cydero.m95xiu.live.chat.GiftGridAdapter;

import java.util.List;

/**
 * The grid of one gift category's gifts, four to a row.
 */
public class GiftTypeContainerView extends GridView {

	private final GiftContainerView.ModeCallback callback;
	/**
	 * The category type of the last setGifts, 10001 for the backpack; 0 before the first call.
	 */
	private int giftType;
	private GiftGridAdapter adapter;

	public GiftTypeContainerView(Context context, GiftContainerView.ModeCallback callback) {
		super(context);
		this.callback = callback;
		setNumColumns(4);
	}

	public void setGifts(int type, List gifts, boolean withRedPacks) {
		giftType = type;
		// A fresh adapter every time, so any state the old adapter held is dropped with it.
		adapter = new GiftGridAdapter(getContext(), callback, type, gifts, withRedPacks);
		setAdapter(adapter);
	}

	public int getGiftType() {
		return giftType;
	}

	/** Redraws the counts after the backpack changed. */
	public void refreshBackpack() {
		// Before the first setGifts there is no adapter and nothing to redraw.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
