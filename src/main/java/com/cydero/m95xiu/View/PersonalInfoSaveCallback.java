/*
 * Final step after a profile change. On success it shows a toast and, if a listener is set, passes
 * it the account, nickname and password of the refreshed user; it then closes the dialog. On
 * failure it shows the given message as a toast and leaves the dialog open for another try.
 */
package com.cydero.m95xiu.View;

import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

class PersonalInfoSaveCallback implements AnimEndListener {
	final PersonalInfoDialog dialog;

	PersonalInfoSaveCallback(PersonalInfoDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public void onResult(boolean success, String msg) {
		if (success) {
			ToastUtil.showToast(dialog.context, "个性化账号设置成功");
			if (dialog.resultListener != null) {
				PayInfo payInfo = new PayInfo();
				payInfo.setAccount(UserManager.getInstance().getUser().getAccount());
				payInfo.setNickname(UserManager.getInstance().getUser().getNickName());
				payInfo.setPassword(UserManager.getInstance().getUser().getPassword());
				dialog.resultListener.onPayResult(success, "", payInfo);
			}
			dialog.dismiss();
		} else {
			ToastUtil.showToast(dialog.context, msg);
		}
	}
}
