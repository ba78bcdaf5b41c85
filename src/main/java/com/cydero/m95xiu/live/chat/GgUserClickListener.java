/*
 * Reads the AudienceUser from a tapped view's tag and, if one is there, asks the ChatListAdapter's
 * activity, cast to LiveGGActivity, to show its user menu.
 */
package com.cydero.m95xiu.live.chat;

import android.view.View;

import com.cydero.m95xiu.LiveGGActivity;
import com.cydero.m95xiu.live.bean.AudienceUser;

class GgUserClickListener implements View.OnClickListener {
	final ChatListAdapter owner;

	GgUserClickListener(ChatListAdapter outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		AudienceUser user = (AudienceUser) v.getTag();
		if (user != null) {
			((LiveGGActivity) owner.activity).showUserMenu(user);
		}
	}
}
