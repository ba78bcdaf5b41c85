/*
 * Handles the result of a follow or unfollow request sent from the attention button. It dismisses
 * the loading dialog, shows a toast with the outcome, and on success switches the button's icon
 * and text. A follow sets tag 20, the song-request mode. The button is re-enabled in every case,
 * which undoes the disable done before the request.
 */
package com.cydero.m95xiu.live;

import com.cydero.m95xiu.listener.FollowListener;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

class FollowCallback implements FollowListener {

	final LivePlayerPanel owner;
	FollowCallback(LivePlayerPanel owner) {
		this.owner = owner;
	}
	@Override
	public void onFollowResult(boolean follow, boolean result) {
		LoadingDialog.dismiss();
		if (follow) {
			if (result) {
				ToastUtil.showToast(owner.activity, "关注成功，你可收到Ta的开播提醒");
				owner.attentionButton
						.setCompoundDrawables(owner.songMicIcon, null, null, null);

				owner.attentionButton.setText("点歌");
				owner.attentionButton.setTag(new Integer(20));
			} else {
				ToastUtil.showToast(owner.activity, follow ? "关注失败" : "取消关注失败");
			}
		} else {
			if (result) {
				ToastUtil.showToast(owner.activity, "取消关注成功");
				owner.attentionButton
						.setCompoundDrawables(owner.noAttendIcon, null, null, null);
				owner.attentionButton.setText("关注 ");
			} else {
				ToastUtil.showToast(owner.activity, follow ? "关注失败" : "取消关注失败");
			}
		}
		owner.attentionButton.setEnabled(true);
	}
}
