/*
 * Returning true tells ExpandableListView the tap is handled, so its default expand and collapse
 * toggle never runs.
 */
package com.cydero.m95xiu.live.chat2;

import android.view.View;
import android.widget.ExpandableListView;

/** The fans list keeps every group open: a tap on a group header is consumed. */
class FansGroupClickListener implements ExpandableListView.OnGroupClickListener {

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
