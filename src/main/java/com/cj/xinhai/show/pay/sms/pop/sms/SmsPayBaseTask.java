/*
 * Constructing a task shows the dialog at once, so construction is the whole step. The user's
 * answer arrives later through the two empty hooks, which subclasses override.
 */
package com.cj.xinhai.show.pay.sms.pop.sms;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cydero.m95xiu.View.BaseDialog;

/**
 * The confirmation step before an SMS charge: a dialog asks the user to confirm the amount. Confirm calls
 * onPaySuccess; cancel, the back key or a touch outside call onPayFailure.
 */
public class SmsPayBaseTask {

	public SmsPayBaseTask(Context context, PayInfo info) {
		// The dialog calls the hooks as overridden by the subclass, so they run with whatever
		// state the subclass holds when the user answers.
		BaseDialog dialog = new BaseDialog(context) {
			@Override
			public void onConfirm(View v) {
				onPaySuccess();
			}

			@Override
			public void onCancel(View v) {
				onPayFailure();
			}
		};
		// This listener reports failure when the dialog is cancelled rather than answered through
		// its buttons.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				onPayFailure();
			}
		});
		// For example, money 30 gives "确认支付30元？".
		dialog.getContentView().setText("确认支付" + info.getMoney() + "元？");
		dialog.show();
	}

	public void onPaySuccess() {
	}

	public void onPayFailure() {
	}
}
