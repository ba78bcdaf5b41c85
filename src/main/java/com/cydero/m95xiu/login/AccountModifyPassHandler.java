/*
 * Delivers the result of a password change to its activity, and closes the loading dialog first
 * for every message, whatever its code.
 */
package com.cydero.m95xiu.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

class AccountModifyPassHandler extends Handler {

	 final AccountModifyPassActivity activity;

	AccountModifyPassHandler(AccountModifyPassActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		// A code of 1 means success and closes the screen. Any other code shows msg.obj as text,
		// so senders must set obj.
		if (msg.what == 1){
			ToastUtil.showToast(activity, R.string.t_modify_success, Toast.LENGTH_SHORT);
			activity.finish();
		}else{
			ToastUtil.showToast(activity, msg.obj.toString(), Toast.LENGTH_SHORT);
		}
	}
}
