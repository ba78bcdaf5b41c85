/*
 * Maps a choice in the audience option dialog to an action code for LiveGGActivity.
 * GgAudienceAdapter builds the dialog with itself and the tapped user. onOptionSelected casts that
 * adapter's own context field, so the adapter must have been built with a LiveGGActivity.
 */
package com.cydero.m95xiu.live.chat;

import android.content.Context;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveGGActivity;
import com.cydero.m95xiu.View.ChatOptionDialog;
import com.cydero.m95xiu.live.bean.AudienceUser;

    class GgAudienceMenuDialog extends ChatOptionDialog {
        /**
         * Kept to reach GgAudienceAdapter's context, not the parent's field of the same name.
         */
        final GgAudienceAdapter owner;
        private final AudienceUser user;

        GgAudienceMenuDialog(GgAudienceAdapter outer, Context context, int theme, AudienceUser target, AudienceUser u) {
            super(context, theme, target);
            owner = outer;
            user = u;
        }

        @Override
        public void onOptionSelected(int option) {
            // Each drawable ID becomes a code: data 0, private 1, public 2, kick 3, gag 4, send
            // gift 5, inform 6. Unknown IDs are ignored.
            switch(option) {
                case R.drawable.ichat_talking_data:
                    ((LiveGGActivity) owner.context).onUserMenuAction(0, user);
                    break;
                case R.drawable.ichat_talking_gag:
                    ((LiveGGActivity) owner.context).onUserMenuAction(4, user);
                    break;
                case R.drawable.ichat_talking_inform:
                    ((LiveGGActivity) owner.context).onUserMenuAction(6, user);
                    break;
                case R.drawable.ichat_talking_kick:
                    ((LiveGGActivity) owner.context).onUserMenuAction(3, user);
                    break;
                case R.drawable.ichat_talking_private:
                    ((LiveGGActivity) owner.context).onUserMenuAction(1, user);
                    break;
                case R.drawable.ichat_talking_public:
                    ((LiveGGActivity) owner.context).onUserMenuAction(2, user);
                    break;
                case R.drawable.ichat_talking_send_gift:
                    ((LiveGGActivity) owner.context).onUserMenuAction(5, user);
                    break;
            }
        }
    }
