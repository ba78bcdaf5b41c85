/*
 * Runs on the handler's thread the UI work that GiftPanelController posts as numbered messages, so
 * callbacks reach the coin label, the panel state and toasts through the message queue. Each what
 * code picks one action. Code 0 stores arg1 as the user's coin balance, saves it and hides the
 * panel. Codes 1, 3 and 5 show toasts. Codes 2 and 4 redraw the balance label from the stored
 * user.
 */
package com.cydero.m95xiu.live;

import android.os.Handler;
import android.os.Message;

import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

class GiftHandler extends Handler
{

    final GiftPanelController panel;

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 0:
        {
            // The balance is stored before the label is rebuilt, because the label text below
            // reads it back from UserManager.
            UserManager.getInstance().getUser().setCoins(message.arg1);
            UserManager.getInstance().updateUserInfo();
            panel.userCoinsView.setText((new StringBuilder()).append("\u79C0\u5E01\u4F59\u989D\uFF1A").append(UserManager.getInstance().getUser().getCoins()).toString());
            panel.setViewState(AnimState.AE_IN_VISIABLE);
            break;
        }
        case 1:
        {
            String s = (String)message.obj;
            // A null obj falls back to a fixed message, so a sender may leave out the text.
            if (s != null)
                ToastUtil.showToast(panel.activity, s);
            else
                ToastUtil.showToast(panel.activity, "\u4EB2,\u7CFB\u7EDF\u7E41\u5FD9,\u8BF7\u7A0D\u540E\u91CD\u8BD5");
            break;
        }
        case 2:
            panel.userCoinsView.setText((new StringBuilder()).append("\u79C0\u5E01\u4F59\u989D\uFF1A").append(UserManager.getInstance().getUser().getCoins()).toString());
            break;
        case 3:
            ToastUtil.showToast(panel.activity, "\u5145\u503C\u5931\u8D25");
            break;
        case 4:
            panel.userCoinsView.setText((new StringBuilder()).append("\u79C0\u5E01\u4F59\u989D\uFF1A").append(UserManager.getInstance().getUser().getCoins()).toString());
            break;
        case 5:
            ToastUtil.showToast(panel.activity, "\u652F\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            break;
        default:
            break;
        }
    }

    GiftHandler(GiftPanelController giftpanelcontroller)
    {
        panel = giftpanelcontroller;
    }
}
