/*
 * Applies a length limit to the chat box and restyles the send button as the count changes. When
 * the count reaches zero, it shows a toast naming the input's maximum length.
 */
package com.cydero.m95xiu.live;

import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.View.LengthLimitWatcher;

class WordLimitWatcher extends LengthLimitWatcher {
    final ChatInputController owner;

    WordLimitWatcher(ChatInputController owner, TextView textview, int maxlength) {
        super(textview, maxlength);
        this.owner = owner;
    }

    @Override
    public void onCountChanged(int count) {
        // When the count equals the input's max length, the button takes the false background.
        // Text stays white in both branches.
        if (count != owner.chatInput.getMaxLength()) {
            owner.sendButton.setBackgroundResource(R.drawable.btn_send_msg_true);
            owner.sendButton.setTextColor(owner.activity.getResources().getColor(R.color.white));
        } else {
            owner.sendButton.setBackgroundResource(R.drawable.btn_send_msg_false);
            owner.sendButton.setTextColor(owner.activity.getResources().getColor(R.color.white));
        }
        // This check is separate from the one above, so a zero count can get the button style and
        // the toast together.
        if (count == 0) {
            ToastUtil.showToast(owner.activity, "最多只能输入" + owner.chatInput.getMaxLength() + "字哦!");
        }
    }
}
