/*
 * Sends a guest from the live room to LoginActivity. Each button builds its own intent, starts the
 * login screen and then calls backToWelcome, so the room does not stay behind the login screen.
 */
package com.cydero.m95xiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;
import com.cydero.m95xiu.login.LoginActivity;

/**
 * Login prompt shown from the live room. Both buttons open LoginActivity and then leave the room.
 */
class LoginPromptDialog extends NormalDialog {
    final LiveRoomActivity activity;

    LoginPromptDialog(LiveRoomActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onOkClick(View v) {
        super.onOkClick(v);
        Intent it = new Intent(this.activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        // Only the OK path asks for QQ login. anchor_msg is passed on both paths, which requires
        // anchorInfo to be non-null.
        bundle.putBoolean("qqLogin", true);
        // anchorMsg is read when the button is pressed, so it is the current anchor's message at
        // that moment.
        bundle.putString("anchor_msg", this.activity.anchorInfo.anchorMsg);
        it.putExtras(bundle);
        // Login is started before backToWelcome, so the intent is sent while the room still
        // exists.
        this.activity.startActivity(it);
        this.activity.backToWelcome();
    }

    @Override
    public void onCancelClick(View v) {
        super.onCancelClick(v);
        // Without the qqLogin extra, LoginActivity receives only anchor_msg.
        Intent it = new Intent(this.activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("anchor_msg", this.activity.anchorInfo.anchorMsg);
        it.putExtras(bundle);
        this.activity.startActivity(it);
        this.activity.backToWelcome();
    }
}
