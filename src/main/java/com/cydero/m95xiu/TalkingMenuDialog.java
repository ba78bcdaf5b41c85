/*
 * Routes the choices of a chat user's option menu in the live room to the room activity. Profile,
 * report and name taps go through LiveActions. Mute and kick are sent over the room's web socket.
 * Private and public chat prepare the chat input and open it after a delay. Gift adds the user as
 * a recent receiver and switches the room to the gift panel. The dialog reads and changes the
 * activity's chatInput, handler and webSocketClient directly, so those must be set whenever an
 * option is chosen.
 */
package com.cydero.m95xiu;

import android.content.Context;
import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.ChatOptionDialog;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.util.LiveActions;

/**
 * Menu for a chat user. The option id is the drawable resource of the chosen icon.
 */
class TalkingMenuDialog extends ChatOptionDialog {
    final LiveRoomActivity activity;
    private final AudienceUser talkingUser;

    TalkingMenuDialog(LiveRoomActivity activity, Context context, int theme, AudienceUser overlay, AudienceUser user) {
        // overlay goes to the base dialog, while user is the one every option acts on.
        super(context, theme, overlay);
        this.activity = activity;
        this.talkingUser = user;
    }

    @Override
    public void onOptionSelected(int icon) {
        switch (icon) {
            case R.drawable.ichat_talking_data:
                LiveActions.openUserProfile(this.activity, this.talkingUser.getId());
                return;
            // Mute only happens when canMuteUser allows it. Input returns to public mode before
            // the request is sent.
            case R.drawable.ichat_talking_gag:
                if (this.activity.canMuteUser(this.talkingUser)) {
                    this.activity.chatInput.setPrivateChat(false);
                    // The user id is sent as its decimal string.
                    this.activity.webSocketClient.muteUser(String.valueOf(this.talkingUser.getId()));
                    return;
                }
                return;
            case R.drawable.ichat_talking_inform:
                LiveActions.reportUser(this.activity, this.talkingUser);
                return;
            // Kick follows the same pattern as mute, gated by canKickUser.
            case R.drawable.ichat_talking_kick:
                if (this.activity.canKickUser(this.talkingUser)) {
                    this.activity.chatInput.setPrivateChat(false);
                    this.activity.webSocketClient.kickUser(String.valueOf(this.talkingUser.getId()));
                    return;
                }
                return;
            // Sets the target and private mode first, then waits 200 ms before opening the input,
            // so the mode is in place when the input state changes.
            case R.drawable.ichat_talking_private:
                this.activity.chatInput.setTargetUser(this.talkingUser);
                this.activity.chatInput.setPrivateChat(true);
                this.activity.handler.postDelayed(new TalkingPrivateInputTask(this), 200);
                return;
            // Same as the private case, but in public mode.
            case R.drawable.ichat_talking_public:
                this.activity.chatInput.setTargetUser(this.talkingUser);
                this.activity.chatInput.setPrivateChat(false);
                this.activity.handler.postDelayed(new TalkingPublicInputTask(this), 200);
                return;
            // Gifting needs the gift bar. Without it the choice is ignored.
            case R.drawable.ichat_talking_send_gift:
                if (this.activity.giftBar != null) {
                    this.activity.giftBar.addRecentReceiver(this.talkingUser);
                    // The receiver is added first, so it is already in place when the panel state
                    // changes.
                    this.activity.updateAnimState(LiveAnimState.LAE_GIFT);
                    return;
                }
                return;
            // Any other icon does nothing.
            default:
                return;
        }
    }

    @Override
    public void onNameClicked(View v) {
        // Tapping the name does the same as the profile option.
        LiveActions.openUserProfile(this.activity, this.talkingUser.getId());
    }
}
