/*
 * Turns a choice in an audience row's option dialog into an action code for the hosting
 * LiveRoomActivity. AudienceAdapter builds the dialog with itself and the tapped user.
 * onOptionSelected reads the adapter's context and casts it, so that context must be a
 * LiveRoomActivity.
 */
package com.cydero.m95xiu.live.chat;

import android.content.Context;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.View.ChatOptionDialog;
import com.cydero.m95xiu.live.bean.AudienceUser;

    class AudienceMenuDialog extends ChatOptionDialog {
        /**
         * Kept only to reach the adapter's package-visible context when an option is chosen.
         */
        final AudienceAdapter owner;
        private final AudienceUser user;

        AudienceMenuDialog(AudienceAdapter outer, Context context, int theme, AudienceUser target, AudienceUser u) {
            super(context, theme, target);
            owner = outer;
            user = u;
        }

        @Override
        public void onOptionSelected(int option) {
            // Options arrive as drawable resource IDs, mapped as data 0, private 1, public 2, kick
            // 3, gag 4, send gift 5 and inform 6. Any other ID does nothing.
            switch(option) {
                case R.drawable.ichat_talking_data:
                    ((LiveRoomActivity) owner.context).onUserMenuAction(0, user);
                    break;
                case R.drawable.ichat_talking_gag:
                    ((LiveRoomActivity) owner.context).onUserMenuAction(4, user);
                    break;
                case R.drawable.ichat_talking_inform:
                    ((LiveRoomActivity) owner.context).onUserMenuAction(6, user);
                    break;
                case R.drawable.ichat_talking_kick:
                    ((LiveRoomActivity) owner.context).onUserMenuAction(3, user);
                    break;
                case R.drawable.ichat_talking_private:
                    ((LiveRoomActivity) owner.context).onUserMenuAction(1, user);
                    break;
                case R.drawable.ichat_talking_public:
                    ((LiveRoomActivity) owner.context).onUserMenuAction(2, user);
                    break;
                case R.drawable.ichat_talking_send_gift:
                    ((LiveRoomActivity) owner.context).onUserMenuAction(5, user);
                    break;
            }
        }
    }
