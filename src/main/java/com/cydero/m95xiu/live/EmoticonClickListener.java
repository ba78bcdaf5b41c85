/*
 * Handles taps in the live-room emoticon panel. Type 1 inserts the emoticon's value into the chat
 * input, and type 2 opens or closes the panel. Any other type is ignored.
 */
package com.cydero.m95xiu.live;

import com.cydero.m95xiu.View.emolive.OnEmoticonClickListener;
import com.cydero.m95xiu.model.Emoticon;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

class EmoticonClickListener implements OnEmoticonClickListener {
    final ChatInputController owner;

    EmoticonClickListener(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        switch (emoticon.getType()) {
            case 1: // insert text
                // Both conditions must hold: a VIP type of at least 1 and a level of at least 9.
                // For example, a VIP at level 8 only gets the toast.
                if (UserManager.getInstance().getUser().getVipType() >= 1 && UserManager.getInstance().getUser().getLevel() >= 9) {
                    owner.doEmoticonInsert(emoticon.getValue().toString());
                } else {
                    ToastUtil.showToast(owner.activity, "等级≥准爵的VIP才可使用此表情");
                }
                break;
            // No permission check applies here; this case only opens or closes the panel through
            // the owner.
            case 2:
                owner.toggleEmoticonPanel();
                break;
        }
    }
}
