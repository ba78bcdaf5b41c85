/*
 * Routes a tap on the pinned backpack tab into LiveGiftCategoryScrollView's own selection. The
 * owner's listener is told only when selectCategory returns true.
 */
package com.cydero.m95xiu.View;

import android.view.View;

/**
 * A tap on the pinned backpack tab picks it like any other tab.
 */
class BagClickListener implements View.OnClickListener {

	final LiveGiftCategoryScrollView owner;

	BagClickListener(LiveGiftCategoryScrollView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The tapped view's tag must hold the tab index as an Integer, or the cast fails; the
		// listener gets owner.selectedIndex as it stands after the call.
		if (owner.selectCategory(((Integer) view.getTag()).intValue()) && owner.listener != null) {
			owner.listener.onCategorySelected(owner.selectedIndex);
		}
	}
}
