/*
 * Translates menu icons into the numeric action codes of LiveGGActivity.onUserMenuAction and
 * passes the user given at construction with every call. It decides nothing itself, unlike
 * TalkingMenuDialog, which carries out each action directly.
 */
package com.cydero.m95xiu;

import android.content.Context;
import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.ChatOptionDialog;
import com.cydero.m95xiu.live.bean.AudienceUser;

/**
 * The game room's menu for a chat user: each entry, and the name, goes to the room's
 * onUserMenuAction with its code (0 profile, 1 private, 2 public, 3 kick, 4 mute, 5 gift, 6 report).
 */
class UserMenuDialog extends ChatOptionDialog {
    final LiveGGActivity activity;
    private final AudienceUser user;

    UserMenuDialog(LiveGGActivity activity, Context context, int theme, AudienceUser overlay, AudienceUser user) {
        super(context, theme, overlay);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onOptionSelected(int icon) {
        // Each code depends only on the icon, not on the order in which the base dialog shows the
        // entries. An icon outside these seven does nothing.
        switch (icon) {
            case R.drawable.ichat_talking_data:
                activity.onUserMenuAction(0, user);
                break;
            case R.drawable.ichat_talking_private:
                activity.onUserMenuAction(1, user);
                break;
            case R.drawable.ichat_talking_public:
                activity.onUserMenuAction(2, user);
                break;
            case R.drawable.ichat_talking_kick:
                activity.onUserMenuAction(3, user);
                break;
            case R.drawable.ichat_talking_gag:
                activity.onUserMenuAction(4, user);
                break;
            case R.drawable.ichat_talking_send_gift:
                activity.onUserMenuAction(5, user);
                break;
            case R.drawable.ichat_talking_inform:
                activity.onUserMenuAction(6, user);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNameClicked(View v) {
        // A name tap sends code 0, the same as the profile option.
        activity.onUserMenuAction(0, user);
    }
}
