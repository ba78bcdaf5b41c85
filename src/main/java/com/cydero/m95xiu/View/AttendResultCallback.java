/*
 * Finishes a follow or unfollow started from the profile header. onFollowResult always closes the
 * loading dialog first. It then either shows a failure toast and leaves the button as it was, or
 * sets the button's text and top icon to match the new state.
 */
package com.cydero.m95xiu.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.listener.FollowListener;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * The end of a follow or unfollow from the profile header: the loading dialog closes and, when the
 * server took it, the follow button shows the new state.
 */
class AttendResultCallback implements FollowListener {
	final UserHeadView headView;

	AttendResultCallback(UserHeadView headView) {
		this.headView = headView;
	}

	@Override
	public void onFollowResult(boolean follow, boolean success) {
		LoadingDialog.dismiss();
		// follow names the action that was tried, so the failure toast says which one failed.
		if (!success) {
			ToastUtil.showToast(headView.context, follow ? "关注失败" : "取消关注失败");
		} else if (follow) {
			headView.attendText.setText("已关注");
			headView.attendText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_attend_success, 0, 0);
		} else {
			headView.attendText.setText("关注");
			headView.attendText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_document_attend, 0, 0);
		}
	}
}
