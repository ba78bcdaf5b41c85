/*
 * Reacts to the free-character count of a length-limited input. The send button gets the inactive
 * background when the count equals maxLength and the active one otherwise. Reaching zero free
 * characters shows a toast that names the limit.
 */
package com.cydero.m95xiu.View;

import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.ToastUtil;

class NormalInputLimitListener extends LengthLimitWatcher {
	final NormalInputView input;
	
	NormalInputLimitListener(NormalInputView input, TextView textView,
			int limit) {
		super(textView, limit);
		this.input=input;
	}

	@Override
	public void onCountChanged(int freeCount) {
		if (freeCount == input.maxLength) {
			input.sendButton.setBackgroundResource(R.drawable.btn_send_msg_false);
			// Padding is applied again after the background changes, because setting a background
			// drawable can replace the view's padding.
			input.sendButton
					.setPadding(
							ToastUtil.dpToPx(input.paddingDp), 0,
							ToastUtil.dpToPx(input.paddingDp), 0);
		} else {
			input.sendButton.setBackgroundResource(R.drawable.btn_send_msg_true);
			input.sendButton.setPadding(ToastUtil.dpToPx(input.paddingDp),
					0, ToastUtil.dpToPx(input.paddingDp), 0);
		}
		if (freeCount == 0) {
			ToastUtil.showToast(input.getContext(), "输入超过"
					+ input.maxLength + "字");
		}
	}
}
