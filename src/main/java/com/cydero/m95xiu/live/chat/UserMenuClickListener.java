/*
 * Reads the AudienceUser from a tapped view's tag and, when present, has the ChatMessageAdapter's
 * activity, which must be a LiveRoomActivity, show that user's menu.
 */
package com.cydero.m95xiu.live.chat;

import android.view.View;

import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.live.bean.AudienceUser;

class UserMenuClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;

	UserMenuClickListener(ChatMessageAdapter outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		AudienceUser user = (AudienceUser) v.getTag();
		if (user != null) {
			((LiveRoomActivity) owner.activity).showUserMenu(user);
		}
	}
}
