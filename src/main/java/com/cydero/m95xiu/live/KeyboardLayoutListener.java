/*
 * Infers the soft keyboard's state from where the chat input layout sits in the window after each
 * layout pass, then updates the owner's flags, speaker icon and panel state to match.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.helper.anim.AnimState;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatInputController owner;

    KeyboardLayoutListener(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        int[] loc = new int[2];
        owner.inputLayout.getLocationInWindow(loc);
        // An input above 65% of the screen height means the keyboard pushed it up. For example,
        // y=1000 on a 1920 px screen gives 0.52 and counts as visible.
        if ((float) loc[1] / owner.screenHeight < 0.65) {
            owner.keyboardVisible = true;
            owner.updatePanelState(AnimState.AE_VISIABLE);
        } else {
            // When the keyboard is down, the emoticon flag is cleared as well, the speaker icon
            // returns to normal and the panel state becomes invisible.
            owner.keyboardVisible = false;
            owner.emoticonVisible = false;
            owner.hideEmoticonPanel();
            owner.emoticonPanel.setVisibility(View.VISIBLE);
            owner.speakerButton.setImageResource(R.drawable.live_speaker_normal);
            owner.updatePanelState(AnimState.AE_IN_VISIABLE);
        }
    }
}
